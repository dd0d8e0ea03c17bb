/*
 * Records group expansion in an ExpandableListView by writing 1 into a per-group array of one of
 * five activity classes. The type passed to the constructor picks the class: 0 to 3 select
 * hnoticesearch, sangsenew, sresearchsearch or sub2, and any other value selects sub3. Each expand
 * event casts the stored activity to that class and marks the slot at the expanded group's
 * position, for example type 2 with group 3 sets selectedIndexes[3] to 1.
 */
package app.attendance;

import android.app.Activity;
import android.widget.ExpandableListView;

import com.lormeno.shu_abookn.hnoticesearch;
import com.lormeno.shu_abookn.sangsenew;
import com.lormeno.shu_abookn.sresearchsearch;
import com.lormeno.shu_abookn.sub2;
import com.lormeno.shu_abookn.sub3;

public final class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    // selects which activity type is wrapped
    public final int type;
    public final Activity activity;

    public GroupExpandListener(Activity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onGroupExpand(int groupPos) {
        // Each cast throws ClassCastException if the activity does not match type; a null array
        // skips the write, and a groupPos past the array's end throws.
        switch (type) {
            case 0: {
                hnoticesearch hnoticesearchVar = (hnoticesearch) activity;
                if (hnoticesearchVar.expandedCounts != null) {
                    hnoticesearchVar.expandedCounts[groupPos] = 1;
                }
                return;
            }
            case 1: {
                sangsenew sangsenewVar = (sangsenew) activity;
                if (sangsenewVar.expandedFlags != null) {
                    sangsenewVar.expandedFlags[groupPos] = 1;
                }
                return;
            }
            case 2: {
                sresearchsearch sresearchsearchVar = (sresearchsearch) activity;
                if (sresearchsearchVar.selectedIndexes != null) {
                    sresearchsearchVar.selectedIndexes[groupPos] = 1;
                }
                return;
            }
            case 3: {
                sub2 sub2Var = (sub2) activity;
                if (sub2Var.parentState != null) {
                    sub2Var.parentState[groupPos] = 1;
                }
                return;
            }
            // Negative values and values above 3 both land here.
            default: {
                sub3 sub3Var = (sub3) activity;
                if (sub3Var.ok != null) {
                    sub3Var.ok[groupPos] = 1;
                }
                return;
            }
        }
    }
}
