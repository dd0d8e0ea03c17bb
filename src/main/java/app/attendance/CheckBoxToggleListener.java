/*
 * Records a checkbox's checked state into one of three shared static boolean arrays, chosen by the
 * mode given at construction. It then recounts the checked entries in that array and toggles a
 * shared view's visibility. Mode 0 uses gongprosangse.Check with gongprosangse.process, mode 1
 * uses gongstudtab2.std_chk with gongstudtab2.emptyLayout, and any other mode uses
 * ClassListFragment.weekSelections with ClassListFragment.weekLayout. Those static fields are read
 * at click time, so they must already be set when a click arrives.
 */
package app.attendance;

import android.view.View;
import android.widget.CheckBox;

import com.lormeno.shu_abookn.gongprosangse;
import com.lormeno.shu_abookn.gongstudtab2;

// Stores the checkbox state in the selection array picked by mode and shows the
// matching layout while at least one item is checked.
public final class CheckBoxToggleListener implements View.OnClickListener { public final int mode;
    public final CheckBox checkBox;
    /**
     * Slot written in the chosen array; an index at or past its length makes onClick throw
     * ArrayIndexOutOfBoundsException.
     */
    public final int index;

    public CheckBoxToggleListener(CheckBox checkBox, int index, int mode) {
        this.mode = mode;
        this.checkBox = checkBox;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        // Any mode other than 0 or 1, negative values included, falls to the default branch.
        switch (this.mode) {
            case 0:
                boolean checked = checkBox.isChecked();
                int index = this.index;
                boolean[] array = gongprosangse.Check;
                // The entry is assigned from the checkbox rather than flipped, so a repeated click
                // still leaves the array matching the checkbox.
                if (checked) {
                    array[index] = true;
                } else {
                    array[index] = false;
                }
                // Recounting the whole array takes in entries set by other listeners; e.g. {true,
                // false, true} gives count 2, so the layout stays visible after one box is
                // unchecked.
                int i = 0;
                int count = 0;
                while (true) {
                    boolean[] array2 = gongprosangse.Check;
                    if (i >= array2.length) break;
                    if (array2[i]) {
                        count += 1;
                    }
                    i++;
                }
                View loadingLayout = gongprosangse.process;
                // GONE applies only when no entry is checked, and it also removes the layout's
                // space.
                if (count > 0) {
                    loadingLayout.setVisibility(View.VISIBLE);
                } else {
                    loadingLayout.setVisibility(View.GONE);
                }
                break;
            case 1:
                // Same steps as mode 0, against gongstudtab2's array and layout.
                boolean checked2 = checkBox.isChecked();
                int index2 = this.index;
                boolean[] array3 = gongstudtab2.std_chk;
                if (checked2) {
                    array3[index2] = true;
                } else {
                    array3[index2] = false;
                }
                int i2 = 0;
                int count2 = 0;
                while (true) {
                    boolean[] array4 = gongstudtab2.std_chk;
                    if (i2 >= array4.length) break;
                    if (array4[i2]) {
                        count2 += 1;
                    }
                    i2++;
                }
                View emptyLayout = gongstudtab2.emptyLayout;
                if (count2 > 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
                break;
            default:
                // Same steps again, against ClassListFragment's week array and layout.
                boolean checked3 = checkBox.isChecked();
                int index3 = this.index;
                boolean[] array5 = ClassListFragment.weekSelections;
                if (checked3) {
                    array5[index3] = true;
                } else {
                    array5[index3] = false;
                }
                int i3 = 0;
                int count3 = 0;
                while (true) {
                    boolean[] array6 = ClassListFragment.weekSelections;
                    if (i3 >= array6.length) break;
                    if (array6[i3]) {
                        count3 += 1;
                    }
                    i3++;
                }
                View weekLayout = ClassListFragment.weekLayout;
                if (count3 > 0) {
                    weekLayout.setVisibility(View.VISIBLE);
                } else {
                    weekLayout.setVisibility(View.GONE);
                }
                break;
        }
    }
}
