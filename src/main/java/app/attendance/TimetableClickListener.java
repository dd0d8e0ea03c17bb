/*
 * Opens a "시간표" alert dialog showing the stored message when the view is clicked. The mode only
 * changes the code given to the confirm button's DialogClickListener2: 22 for mode 0 and 23 for
 * any other value.
 */
package app.attendance;

import android.app.AlertDialog;
import android.view.View;

import com.lormeno.shu_abookn.timetable3;

public final class TimetableClickListener implements View.OnClickListener {
    public final int mode;
    public final timetable3 timetable;
    /**
     * Body text of the dialog, fixed when the listener is constructed.
     */
    public final String message;

    public TimetableClickListener(timetable3 timetable, String message, int i) {
        mode = i;
        this.timetable = timetable;
        this.message = message;
    }

    @Override
    public final void onClick(View view) {
        switch (mode)
        {
            case 0:
                this.timetable.getText(2131492921).toString();

                // THEME_HOLO_LIGHT styles the dialog, and show() both builds and displays it.
                new AlertDialog.Builder(this.timetable, AlertDialog.THEME_HOLO_LIGHT).setTitle("시간표").setMessage(this.message).setIcon(2131099954).setPositiveButton("확인", new DialogClickListener2(22)).show();
                break;

            default:
                this.timetable.getText(2131492921).toString();

                new AlertDialog.Builder(this.timetable, AlertDialog.THEME_HOLO_LIGHT).setTitle("시간표").setMessage(this.message).setIcon(2131099954).setPositiveButton("확인", new DialogClickListener2(23)).show();
                break;
        }

    }
}
