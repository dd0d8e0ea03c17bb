/*
 * Routes a click on the chsangpronew screen to one of two actions, chosen by the mode fixed when
 * the listener is created.
 */
package app.attendance;

import android.view.View;

import com.lormeno.shu_abookn.chsangpronew;

/**
 * Mode 0 closes the activity. Any other mode calls requestClassInfo with "1".
 */
public final class ChsangpronewClickListener implements View.OnClickListener {
    public final int mode;
    public final chsangpronew activity;

    public ChsangpronewClickListener(chsangpronew activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Because mode is final, each listener instance always performs the same action on every
        // click.
        switch (mode) {
            case 0:
                activity.finish();
                return;
            default:
                activity.requestClassInfo("1");
                return;
        }
    }
}
