package app.attendance;

import android.view.View;

import com.lormeno.shu_abookn.SangseFilter;
import com.lormeno.shu_abookn.sangsenew;

public final class FilterClickListener implements View.OnClickListener {
    /**
     * Action 0 first copies the search text when tab 2 is showing.
     */
    public final int action; // 0 closes the filter, otherwise switches to tab 2
    public final SangseFilter filter;

    public FilterClickListener(SangseFilter filter, int action) {
        this.filter = filter;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // The text is stored in sangsenew.pendingText before finish, so it survives the
                // filter closing.
                if (SangseFilter.tabindex == 2) {
                    sangsenew.pendingText = SangseFilter.edt1.getText().toString();
                }
                filter.finish();
                break;
            default:
                // The static state is set before switchTab, so code reading tabindex during the
                // switch sees 2.
                SangseFilter.tabindex = 2;
                filter.switchTab(2);
                break;
        }
    }
}
