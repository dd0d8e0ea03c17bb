package app.attendance;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import com.lormeno.shu_abookn.hgrouptab2;

/**
 * Copies a row checkbox state into a static selection array and refreshes the matching bar. Mode 0
 * writes hgrouptab2.checkedItems and any other mode writes NoticeListFragment.selectedFlags. position
 * must be a valid index into that array.
 */
public final class CheckBoxListener implements View.OnClickListener {
    public final int mode;
    public final ArrayAdapter adapter;
    public final CheckBox checkBox;
    public final int position;

    public CheckBoxListener(ArrayAdapter adapter, CheckBox checkBox, int position, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                listAdapterCheckboxClick();
                return;
            default:
                listAdapterCheckboxClick2();
                return;
        }
    }

    private final void listAdapterCheckboxClick() {
        if (checkBox.isChecked()) {
            hgrouptab2.checkedItems[position] = true;
        } else {
            hgrouptab2.checkedItems[position] = false;
        }
        hgrouptab2.updateDeleteBar();
    }

    private final void listAdapterCheckboxClick2() {
        if (checkBox.isChecked()) {
            NoticeListFragment.selectedFlags[position] = true;
        } else {
            NoticeListFragment.selectedFlags[position] = false;
        }
        NoticeListFragment.updateSelectionBar();
    }
}
