/*
 * Handles a tap on one of two attendance dialog choices. It reads the item name from the row
 * listener, sends it with that choice's code through sendMacCheck on the chsang11 context of the
 * AttendanceAdapter host, then closes the dialog.
 */
package app.attendance;

import android.app.AlertDialog;
import android.view.View;

import com.lormeno.shu_abookn.chsang11;

public final class DialogChoiceListener implements View.OnClickListener {
    public final int type; // 0 sends code "11", otherwise "12"
    public final RowButtonClickListener holder;
    public final AlertDialog dialog;

    public DialogChoiceListener(RowButtonClickListener holder, AlertDialog dialog, int type) {
        this.type = type;
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                // holder.host must be an AttendanceAdapter whose context is a chsang11, and
                // holder.item must be a Chsang11StudentItem, or the casts throw
                // ClassCastException.
                RowButtonClickListener holder = this.holder;
                ((chsang11) ((AttendanceAdapter) holder.host).context)
                        .sendMacCheck((( app.attendance.Chsang11StudentItem) holder.item).name, "11");
                this.dialog.dismiss();
                break;
            default:
                holder = this.holder;
                ((chsang11) ((AttendanceAdapter) holder.host).context)
                        .sendMacCheck((( app.attendance.Chsang11StudentItem) holder.item).name, "12");
                this.dialog.dismiss();
                break;
        }
    }
}
