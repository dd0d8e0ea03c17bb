/*
 * Clears the stored state of a collapsed group in one of five expandable-list screens. The mode
 * given at construction picks the activity type to cast to and the int array to write. A collapse
 * then sets that array's entry at the group position to 0, and a null array is left untouched.
 */
package app.attendance;

import android.app.Activity;
import android.widget.ExpandableListView;

import com.lormeno.shu_abookn.hnoticesearch;
import com.lormeno.shu_abookn.sangsenew;
import com.lormeno.shu_abookn.sresearchsearch;
import com.lormeno.shu_abookn.sub2;
import com.lormeno.shu_abookn.sub3;

public final class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    public final int mode;
    public final Activity activity;

    public GroupCollapseListener(Activity activity, int i) {
        mode = i;
        this.activity = activity;
    }

    @Override
    public final void onGroupCollapse(int groupPosition) {
        // The mode must match the real type of activity, or the cast throws ClassCastException.
        // groupPosition must be below the array's length.
        switch (mode) {
            case 0:
                if (((hnoticesearch) activity).expandedCounts != null)
                    ((hnoticesearch) activity).expandedCounts[groupPosition] = 0;
                break;
            case 1:
                if (((sangsenew) activity).expandedFlags != null)
                    ((sangsenew) activity).expandedFlags[groupPosition] = 0;
                break;
            case 2:
                if (((sresearchsearch) activity).selectedIndexes != null)
                    ((sresearchsearch) activity).selectedIndexes[groupPosition] = 0;
                break;
            case 3:
                if (((sub2) activity).parentState != null)
                    ((sub2) activity).parentState[groupPosition] = 0;
                break;
            default:
                if (((sub3) activity).ok != null)
                    ((sub3) activity).ok[groupPosition] = 0;
                break;
        }
    }
}
