/*
 * Group-click handler for sangsenew's static groupList: a group whose expandFlag is "1" has the
 * flag reset to "0" and the adapter refreshed.
 */
package app.attendance;

import android.view.View;
import android.widget.ExpandableListView;

import com.lormeno.shu_abookn.sangsenew;

public final class ExpandToggleListener implements ExpandableListView.OnGroupClickListener {
    public ExpandToggleListener() {
    }

    @Override
    public final boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long j) {
        LectureRecord attendanceRow = sangsenew.groupList.get(i);
        if (!attendanceRow.expandFlag.equals("1")) {
            // Returning false lets ExpandableListView apply its default handling for the click,
            // while returning true below consumes it.
            return false;
        }
        attendanceRow.expandFlag = "0";
        sangsenew.adapter.notifyDataSetChanged();
        return true;
    }
}
