/*
 * Keeps per-row checkbox state in sync when a box is tapped, with column 0 acting as the row's
 * select-all box. Kind 0 updates hnoticesearch.expandedState and refreshes expandableAdapter. Any
 * other kind applies the same logic to sresearchsearch.checkedFlags and taskRunner. Both are
 * static arrays shared with those screens, and each row must hold at least 200 columns.
 */
package app.attendance;

import android.view.View;
import android.widget.CheckBox;

import com.lormeno.shu_abookn.hnoticesearch;
import com.lormeno.shu_abookn.sresearchsearch;

public final class SelectionCheckListener implements android.view.View.OnClickListener{

    public final CheckBox checkBox;
    /**
     * Row and column index into the shared two-dimensional state array, and column 0 is the
     * select-all box.
     */
    public final int row;
    public final int column;
    public final int kind;

    public SelectionCheckListener(CheckBox checkBox, int newRow, int newColumn, int kind) {
        this.kind = kind;
        this.checkBox = checkBox;
        row = newRow;
        column = newColumn;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                if(checkBox.isChecked()) {
                    // The tapped cell always takes the box's new state first.
                    hnoticesearch.expandedState[row][column] = true;
                    // Ticking or unticking a single item clears the row's select-all flag. For
                    // example, unticking column 5 in row 2 sets both [2][5] and [2][0] to false.
                    if(column > 0) {
                        hnoticesearch.expandedState[row][0] = false;
                        hnoticesearch.expandableAdapter.notifyDataSetChanged();
                    }
                    // Only a tap on the select-all box goes on to change the rest of the row.
                    if(column != 0) {
                        return;
                    }
                    // Columns 1 to 199 copy the select-all state, so a row's columns 0 through 199
                    // all become true.
                    for(int i = 1; i < 200; i++) {
                        hnoticesearch.expandedState[row][i] = true;
                    }
                } else {
                    hnoticesearch.expandedState[row][column] = false;
                    if(column > 0) {
                        hnoticesearch.expandedState[row][0] = false;
                        hnoticesearch.expandableAdapter.notifyDataSetChanged();
                    }
                    if(column != 0) {
                        return;
                    }
                    for(int i = 1; i < 200; i++) {
                        hnoticesearch.expandedState[row][i] = false;
                    }
                }
                // Refreshes the list so that every row box shows the new state.
                hnoticesearch.expandableAdapter.notifyDataSetChanged();
                break;
            default:
                // Same rules as kind 0, applied to the research search's flags and its adapter.
                if(checkBox.isChecked()) {
                    sresearchsearch.checkedFlags[row][column] = true;
                    if(column > 0) {
                        sresearchsearch.checkedFlags[row][0] = false;
                        sresearchsearch.taskRunner.notifyDataSetChanged();
                    }
                    if(column != 0) {
                        return;
                    }
                    for(int i = 1; i < 200; i++) {
                        sresearchsearch.checkedFlags[row][i] = true;
                    }
                } else {
                    sresearchsearch.checkedFlags[row][column] = false;
                    if(column > 0) {
                        sresearchsearch.checkedFlags[row][0] = false;
                        sresearchsearch.taskRunner.notifyDataSetChanged();
                    }
                    if(column != 0) {
                        return;
                    }
                    for(int i = 1; i < 200; i++) {
                        sresearchsearch.checkedFlags[row][i] = false;
                    }
                }
                sresearchsearch.taskRunner.notifyDataSetChanged();
                break;
        }
    }
}
