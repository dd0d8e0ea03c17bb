/*
 * Keeps a grid of check states in sync when one checkbox is tapped: it records the box in the
 * shared sangsenew.checkedItems array, recomputes whether its whole column is now checked, then
 * refreshes the adapter and the selection count.
 */
package app.attendance;

import android.view.View;
import android.widget.CheckBox;

import com.lormeno.shu_abookn.sangsenew;

public final class CheckBoxClickListener implements View.OnClickListener {
    public final ModeExpandableAdapter host;
    public final CheckBox checkBox;
    public final int column;
    public final int row;

    public CheckBoxClickListener(ModeExpandableAdapter host, CheckBox checkBox, int column, int row) {
        this.host = host;
        this.checkBox = checkBox;
        this.column = column;
        this.row = row;
    }

    public final void onClick(View view) {
        if (checkBox.isChecked()) {
            // checkedItems is flat and row-major, with groupList.size() entries per row; with 3
            // groups, row 2 column 1 maps to index 2 * 3 + 1 = 7.
            sangsenew.checkedItems[row * sangsenew.groupList.size() + column] = true;
        } else {
            sangsenew.checkedItems[row * sangsenew.groupList.size() + column] = false;
        }

        int checkedCount = 0;
        // The row count is itemList.size() divided by groupList.size() with integer division; the
        // state must be written above before this count, or the tapped box would be counted with
        // its old value.
        for (int cj = 0; cj < sangsenew.itemList.size() / sangsenew.groupList.size(); cj++) {
            if (sangsenew.checkedItems[cj * sangsenew.groupList.size() + column]) {
                checkedCount++;
            }
        }

        // The column is flagged in groupExpandedStates only when every row in it is checked; a
        // single unchecked row clears the flag.
        if (checkedCount == (sangsenew.itemList.size() / sangsenew.groupList.size())) {
            sangsenew.groupExpandedStates[column] = true;
        } else {
            sangsenew.groupExpandedStates[column] = false;
        }

        sangsenew.adapter.notifyDataSetChanged();
        sangsenew.updateSelectionCount();
    }
}
