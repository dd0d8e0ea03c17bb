/*
 * Two-way version of the attendance-code click handler. Type 0 sends "11" for the tapped row's
 * student through the hosting chsang1 activity, any other type sends "12", and the dialog is
 * closed after sending.
 */
package app.attendance;

import android.app.AlertDialog;
import android.view.View;

import com.lormeno.shu_abookn.chsang1;

/**
 * The casts on listener.host, its context and listener.item must hold exactly as in
 * AttendCodeClickListener.
 */
public final class AttendCodeDialogListener implements View.OnClickListener
{
    public final int type;
    public final RowButtonClickListener listener;
    public final AlertDialog dialog;

    public AttendCodeDialogListener(final RowButtonClickListener listener, final AlertDialog dialog, final int type) {
        this.type = type;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.type) {
            case 0:
                ((chsang1) ((AttendanceAdapter)this.listener.host).context).sendManualCheck(((Chsang1StudentItem)this.listener.item).first, "11");
                this.dialog.dismiss();
                return;
            // Any nonzero type, negative included, lands here.
            default:
                ((chsang1) ((AttendanceAdapter)this.listener.host).context).sendManualCheck(((Chsang1StudentItem)this.listener.item).first, "12");
                this.dialog.dismiss();
                return;
        }
    }
}
