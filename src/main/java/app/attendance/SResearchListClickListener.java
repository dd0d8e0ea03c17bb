/*
 * Closes the sResearchList screen or opens sResearchWrite, depending on the action code given when
 * the listener is created.
 */
package app.attendance;

import android.content.Intent;
import android.view.View;

import com.lormeno.shu_abookn.sResearchList;
import com.lormeno.shu_abookn.sResearchWrite;

public final class SResearchListClickListener implements View.OnClickListener {
    public final int action;
    public final sResearchList activity;

    public SResearchListClickListener(sResearchList activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 finishes the list screen; any other value, such as 1, starts sResearchWrite
        // from the application context and leaves the list open underneath.
        switch(this.action) {
            case 0: {
                this.activity.finish();
                break;
            }
            default: {
                this.activity.startActivity(new Intent(this.activity.getApplicationContext(), sResearchWrite.class));
            }
        }
    }
}
