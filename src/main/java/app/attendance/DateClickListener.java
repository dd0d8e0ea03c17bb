/*
 * Handles clicks on the gongstudtab1 screen, choosing the action by the mode fixed at
 * construction. Modes 0 to 3 open a date picker set to the activity's mCalendar date, and the
 * picked date goes to a DatePickerListener built with the same mode. Mode 4 asks the activity to
 * reload its week list. Any other mode gathers the checked rows from gongstudtab1's static std_chk
 * and weekitems and starts gongil with them.
 */
package app.attendance;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;

import com.lormeno.shu_abookn.gongil;
import com.lormeno.shu_abookn.gongstudtab1;

import java.util.ArrayList;

public final class DateClickListener implements View.OnClickListener {

    /**
     * Each instance serves one button, and for modes 0 to 3 this value is passed unchanged to
     * DatePickerListener.
     */
    public final int mode;

    public final gongstudtab1 activity;

    public DateClickListener(gongstudtab1 activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so the dialog opens
                // on the date currently held in mCalendar.
                new DatePickerDialog(this.activity, new DatePickerListener(0), this.activity.mCalendar.get(1), this.activity.mCalendar.get(2), this.activity.mCalendar.get(5)).show();
                return;
            case 1:
                new DatePickerDialog(this.activity, new DatePickerListener(1), this.activity.mCalendar.get(1), this.activity.mCalendar.get(2), this.activity.mCalendar.get(5)).show();
                return;
            case 2:
                new DatePickerDialog(this.activity, new DatePickerListener(2), this.activity.mCalendar.get(1), this.activity.mCalendar.get(2), this.activity.mCalendar.get(5)).show();
                return;
            case 3:
                new DatePickerDialog(this.activity, new DatePickerListener(3), this.activity.mCalendar.get(1), this.activity.mCalendar.get(2), this.activity.mCalendar.get(5)).show();
                return;
            case 4:
                this.activity.loadWeekList();
                return;
            default:
                // Collects the values of all checked rows and opens the next screen with them
                ArrayList arrayList = new ArrayList();
                int i5 = 0;
                // Counts the checked rows so the String array given to toArray has exactly the
                // list's size; for std_chk {true, false, true} it ends at 2, and rows 0 and 2 are
                // sent.
                int i6 = 0;
                while (true) {
                    // std_chk and weekitems are parallel by index. The loop is bounded by std_chk, so
                    // weekitems must hold at least as many rows.
                    if (i5 >= gongstudtab1.std_chk.length) {
                        break;
                    }
                    if (gongstudtab1.std_chk[i5]) {
                        arrayList.add(((GongstudTab1SessionItem) gongstudtab1.weekitems.get(i5)).value1);
                        i6++;
                    }
                    i5++;
                }
                // With nothing checked, gongil is still started, with an empty array under
                // rnolist.
                this.activity.startActivity(new Intent(this.activity.getApplicationContext(), gongil.class).putExtra("rnolist", (String[]) arrayList.toArray(new String[i6])));
                return;
        }
    }
}
