/*
 * Handles the timetable screen's close and view buttons: action 0 finishes the activity, and any
 * other action flips the shared static listMode between "grid" and "list".
 */
package app.attendance;

import android.view.View;

import com.lormeno.shu_abookn.timetable3;

public final class TimetableToggleClickListener implements View.OnClickListener {
    public final int action;
    public final timetable3 activity;

    public TimetableToggleClickListener(timetable3 timetable3,int action) {
        this.action = action;
        activity = timetable3;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0 :
                activity.finish();
                break;
            default :
                // Any mode other than "grid" switches to grid. List mode hides timeColumn, shows
                // headerRow and labels the button "목록"; grid mode does the reverse and labels it
                // "표".
                if (timetable3.listMode.equals("grid")) {
                    timetable3.listMode = "list";
                    timetable3.actionButton.setText("목록");
                    activity.timeColumn.setVisibility(View.GONE);
                    activity.headerRow.setVisibility(View.VISIBLE);
                } else {
                    timetable3.listMode = "grid";
                    timetable3.actionButton.setText("표");
                    activity.timeColumn.setVisibility(View.VISIBLE);
                    activity.headerRow.setVisibility(View.GONE);
                }
                break;
        }
    }
}
