/*
 * Expands or collapses one group of a static expandable list on click, choosing by mode between
 * sub2's list and sub3's list. The adapter must be a ModeExpandableAdapter whose activity is the
 * matching sub2 or sub3, or the casts throw ClassCastException. A per-group int array on that
 * activity picks the direction; this listener never writes it, so it alternates only if that array
 * is updated elsewhere.
 */
package app.attendance;

import android.view.View;
import android.widget.BaseExpandableListAdapter;

import com.lormeno.shu_abookn.sub2;
import com.lormeno.shu_abookn.sub3;

// Collapses the group if it is marked as expanded (1), otherwise expands it.
public final class GroupToggleListener implements View.OnClickListener { public final int mode;
    public final BaseExpandableListAdapter adapter;
    public final int groupPosition;

    public GroupToggleListener(BaseExpandableListAdapter adapter, int groupPosition, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.groupPosition = groupPosition;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // groupPosition must lie within this array as well as within the list.
                int[] expandedStates = ((sub2) ((ModeExpandableAdapter) this.adapter).activity).parentState;
                int groupPosition = this.groupPosition;
                if (expandedStates[groupPosition] == 1) {
                    sub2.mClsExpList.collapseGroup(groupPosition);
                } else {
                    sub2.mClsExpList.expandGroup(groupPosition);
                }
                break;
            // Every mode other than 0 takes the sub3 path.
            default:
                int[] selectedPositions = ((sub3) ((ModeExpandableAdapter) this.adapter).activity).ok;
                int groupPosition2 = this.groupPosition;
                // Any value besides 1, such as 0, leads to expandGroup.
                if (selectedPositions[groupPosition2] == 1) {
                    sub3.eventListView.collapseGroup(groupPosition2);
                } else {
                    sub3.eventListView.expandGroup(groupPosition2);
                }
                break;
        }
    }
}
