/*
 * Marks every long click on an adapter item as handled by returning true, doing nothing with the
 * view, position or id.
 */
package app.attendance;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.lormeno.shu_abookn.sResearchList;

public final class ResearchItemLongClickListener implements AdapterView.OnItemLongClickListener {
    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        Button button = sResearchList.button1;
        return true;
    }
}
