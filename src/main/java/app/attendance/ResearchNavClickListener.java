/*
 * Handles two buttons on the sgrouptab screen: type 0 starts the SResearchNewsang screen on top of
 * it, and any other type finishes the tab activity.
 */
package app.attendance;

import android.content.Intent;
import android.view.View;

import com.lormeno.shu_abookn.SResearchNewsang;
import com.lormeno.shu_abookn.sgrouptab;

public final class ResearchNavClickListener implements View.OnClickListener
{

    public final int type;
    public final sgrouptab tabActivity;

    public ResearchNavClickListener(final sgrouptab tabActivity, final int type) {
        this.type = type;
        this.tabActivity = tabActivity;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.type) {
            case 0:
                // Started without a request code, so no result comes back to this tab.
                this.tabActivity.startActivity(new Intent(this.tabActivity.getApplicationContext(), (Class)SResearchNewsang.class));
                return;
            default:
                this.tabActivity.finish();
                return;
        }
    }
}
