/*
 * Turns a child-row click into a flat index into the shared item list. A record flagged "1" is
 * reset to "0", the shared adapter is refreshed and the click is consumed; otherwise default
 * handling runs.
 */
package app.attendance;

import android.view.View;
import android.widget.ExpandableListView;

import com.lormeno.shu_abookn.sangsenew;

public final class ChildClickToggleListener implements ExpandableListView.OnChildClickListener {
    @Override
    public final boolean onChildClick(ExpandableListView expandablelistview, View view, int groupPosition, int childPosition, long id) {
        // the item list holds one entry per group for each child row
        int j = (sangsenew.groupList.size() * childPosition) + groupPosition;
        // With 3 groups, child 2 of group 1 reads index 3*2+1 = 7.
        LectureRecord record = sangsenew.itemList.get(j);

        if (record.expandFlag.equals("1")) {
            record.expandFlag = "0";
            sangsenew.adapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }
}
