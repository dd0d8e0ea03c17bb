/*
 * Turns a tap on one of several choice buttons into a manual attendance check. The button's type
 * index picks a two-digit code string, which is sent with the tapped row's student key through the
 * hosting chsang1 activity. The RowButtonClickListener passed in supplies both the adapter (its
 * host) and the row item. The AlertDialog is the one holding the buttons. The type is fixed at
 * construction and only read in onClick, so the listener keeps no state of its own between taps.
 */
package app.attendance;

import android.app.AlertDialog;
import android.view.View;

import com.lormeno.shu_abookn.chsang1;

/**
 * All three fields are final, so a given instance always sends the same code for the same row
 * listener and dismisses the same dialog.
 */
public final class AttendCodeClickListener implements View.OnClickListener {
    /**
     * Values 0 to 28 each have their own case; any other value, including a negative one, falls to
     * the default branch, which sends "14".
     */
    public final int type;
    /**
     * Source of both target and payload: its host must be an AttendanceAdapter whose context is a
     * chsang1, and its item must be a Chsang1StudentItem, or the casts in onClick throw
     * ClassCastException.
     */
    public final RowButtonClickListener listener;
    /**
     * Closed only after the code is sent, so an exception from sendManualCheck leaves the dialog
     * open.
     */
    public final AlertDialog dialog;

    /**
     * Stores the arguments unchecked; a null listener or dialog fails only later, with a
     * NullPointerException when the button is tapped.
     */
    public AttendCodeClickListener(final RowButtonClickListener listener, final AlertDialog dialog, final int type) {
        this.type = type;
        this.listener = listener;
        this.dialog = dialog;
    }

    // Each button sends its attendance code for the selected item and closes the dialog
    @Override
    public final void onClick(final View view) {
        // Only the code string differs between branches. Each one sends, dismisses and returns, so
        // no case falls through. The item's first field is read at tap time, not at construction.
        // For example, type 2 sends "11", type 10 sends "12", and type 22 sends "13" just as type
        // 21 does.
        switch (this.type) {
            // Types 0 and 4 both send "13"; several types share each code, so a received code
            // alone does not tell which button was tapped.
            case 0:
                ((chsang1) ((AttendanceAdapter)this.listener.host).context).sendManualCheck(((Chsang1StudentItem)this.listener.item).first, "13");
                this.dialog.dismiss();
                return;
            case 1:
                ((chsang1) ((AttendanceAdapter)this.listener.host).context).sendManualCheck(((Chsang1StudentItem)this.listener.item).first, "14");
                this.dialog.dismiss();
                return;
            case 2:
                ((chsang1) ((AttendanceAdapter)this.listener.host).context).sendManualCheck(((Chsang1StudentItem)this.listener.item).first, "11");
                this.dialog.dismiss();
                return;
            case 3:
                ((chsang1) ((AttendanceAdapter)this.listener.host).context).sendManualCheck(((Chsang1StudentItem)this.listener.item).first, "12");
                this.dialog.dismiss();
                return;
            case 4:
                ((chsang1) ((AttendanceAdapter)this.listener.host).context).sendManualCheck(((Chsang1StudentItem)this.listener.item).first, "13");
                this.dialog.dismiss();
                return;
            case 5:
                ((chsang1) ((AttendanceAdapter)this.listener.host).context).sendManualCheck(((Chsang1StudentItem)this.listener.item).first, "14");
                this.dialog.dismiss();
                return;
            case 6:
                ((chsang1) ((AttendanceAdapter)this.listener.host).context).sendManualCheck(((Chsang1StudentItem)this.listener.item).first, "11");
                this.dialog.dismiss();
                return;
            case 7:
                ((chsang1) ((AttendanceAdapter)this.listener.host).context).sendManualCheck(((Chsang1StudentItem)this.listener.item).first, "12");
                this.dialog.dismiss();
                return;
            case 8:
                ((chsang1) ((AttendanceAdapter)this.listener.host).context).sendManualCheck(((Chsang1StudentItem)this.listener.item).first, "13");
                this.dialog.dismiss();
                return;
            case 9:
                ((chsang1) ((AttendanceAdapter)this.listener.host).context).sendManualCheck(((Chsang1StudentItem)this.listener.item).first, "14");
                this.dialog.dismiss();
                return;
            // Types 0 to 9 follow a 13, 14, 11, 12 cycle; from here it changes, with types 10 and
            // 11 giving "12" and "11", the reverse of types 6 and 7.
            case 10:
                ((chsang1) ((AttendanceAdapter)this.listener.host).context).sendManualCheck(((Chsang1StudentItem)this.listener.item).first, "12");
                this.dialog.dismiss();
                return;
            case 11:
                ((chsang1) ((AttendanceAdapter)this.listener.host).context).sendManualCheck(((Chsang1StudentItem)this.listener.item).first, "11");
                this.dialog.dismiss();
                return;
            case 12:
                ((chsang1) ((AttendanceAdapter)this.listener.host).context).sendManualCheck(((Chsang1StudentItem)this.listener.item).first, "12");
                this.dialog.dismiss();
                return;
            case 13:
                ((chsang1) ((AttendanceAdapter)this.listener.host).context).sendManualCheck(((Chsang1StudentItem)this.listener.item).first, "13");
                this.dialog.dismiss();
                return;
            case 14:
                ((chsang1) ((AttendanceAdapter)this.listener.host).context).sendManualCheck(((Chsang1StudentItem)this.listener.item).first, "14");
                this.dialog.dismiss();
                return;
            case 15:
                ((chsang1) ((AttendanceAdapter)this.listener.host).context).sendManualCheck(((Chsang1StudentItem)this.listener.item).first, "11");
                this.dialog.dismiss();
                return;
            case 16:
                ((chsang1) ((AttendanceAdapter)this.listener.host).context).sendManualCheck(((Chsang1StudentItem)this.listener.item).first, "12");
                this.dialog.dismiss();
                return;
            case 17:
                ((chsang1) ((AttendanceAdapter)this.listener.host).context).sendManualCheck(((Chsang1StudentItem)this.listener.item).first, "13");
                this.dialog.dismiss();
                return;
            case 18:
                ((chsang1) ((AttendanceAdapter)this.listener.host).context).sendManualCheck(((Chsang1StudentItem)this.listener.item).first, "14");
                this.dialog.dismiss();
                return;
            case 19:
                ((chsang1) ((AttendanceAdapter)this.listener.host).context).sendManualCheck(((Chsang1StudentItem)this.listener.item).first, "11");
                this.dialog.dismiss();
                return;
            case 20:
                ((chsang1) ((AttendanceAdapter)this.listener.host).context).sendManualCheck(((Chsang1StudentItem)this.listener.item).first, "12");
                this.dialog.dismiss();
                return;
            case 21:
                ((chsang1) ((AttendanceAdapter)this.listener.host).context).sendManualCheck(((Chsang1StudentItem)this.listener.item).first, "13");
                this.dialog.dismiss();
                return;
            // Type 22 repeats type 21's "13", so the remaining types run 23 to "14", 24 to "11",
            // then 25 back to "14".
            case 22:
                ((chsang1) ((AttendanceAdapter)this.listener.host).context).sendManualCheck(((Chsang1StudentItem)this.listener.item).first, "13");
                this.dialog.dismiss();
                return;
            case 23:
                ((chsang1) ((AttendanceAdapter)this.listener.host).context).sendManualCheck(((Chsang1StudentItem)this.listener.item).first, "14");
                this.dialog.dismiss();
                return;
            case 24:
                ((chsang1) ((AttendanceAdapter)this.listener.host).context).sendManualCheck(((Chsang1StudentItem)this.listener.item).first, "11");
                this.dialog.dismiss();
                return;
            case 25:
                ((chsang1) ((AttendanceAdapter)this.listener.host).context).sendManualCheck(((Chsang1StudentItem)this.listener.item).first, "14");
                this.dialog.dismiss();
                return;
            case 26:
                ((chsang1) ((AttendanceAdapter)this.listener.host).context).sendManualCheck(((Chsang1StudentItem)this.listener.item).first, "11");
                this.dialog.dismiss();
                return;
            case 27:
                ((chsang1) ((AttendanceAdapter)this.listener.host).context).sendManualCheck(((Chsang1StudentItem)this.listener.item).first, "12");
                this.dialog.dismiss();
                return;
            case 28:
                ((chsang1) ((AttendanceAdapter)this.listener.host).context).sendManualCheck(((Chsang1StudentItem)this.listener.item).first, "13");
                this.dialog.dismiss();
                return;
            // Reached for any type above 28 or below 0; it sends "14", the same code as types 1,
            // 5, 9, 14, 18, 23 and 25.
            default:
                ((chsang1) ((AttendanceAdapter)this.listener.host).context).sendManualCheck(((Chsang1StudentItem)this.listener.item).first, "14");
                this.dialog.dismiss();
                return;
        }
    }
}
