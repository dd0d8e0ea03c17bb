/*
 * Handles a tap on one of two choice buttons in a dialog. For the row's student, it sends a check
 * request through the chsang3 screen, then closes the dialog.
 */
package app.attendance;

import android.app.AlertDialog;
import android.view.View;

import com.lormeno.shu_abookn.chsang3;

public final class ChoiceDialogListener implements View.OnClickListener {
    public final int action;
    public final AlertDialog dialog;
    public final RowButtonClickListener holder;

    public ChoiceDialogListener(RowButtonClickListener holder, AlertDialog dialog, int action) {
        this.action = action;
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch(this.action) {
            case 0: {
                // holder.host must be an AttendanceAdapter whose context is a chsang3, and holder.item
                // must be a Chsang3StudentItem. Otherwise the casts throw.
                RowButtonClickListener holder = this.holder;
                ((chsang3)((AttendanceAdapter)holder.host).context).sendMacCheck(((Chsang3StudentItem)holder.item).key, "11");
                this.dialog.dismiss();
                break;
            }
            // Any action other than 0 lands here and sends "12" instead of "11". In both branches
            // the dialog is dismissed only after sendMacCheck returns, so a throwing cast leaves
            // it open.
            default: {
                RowButtonClickListener holder = this.holder;
                ((chsang3)((AttendanceAdapter)holder.host).context).sendMacCheck(((Chsang3StudentItem)holder.item).key, "12");
                this.dialog.dismiss();
            }
        }
    }
}
