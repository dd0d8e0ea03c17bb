/*
 * Click handler for twopass_main buttons, with the action picked by the mode passed at
 * construction. Modes 0 and 1 both close the activity, and any other mode starts the twopass_sms
 * screen from the application context.
 */
package app.attendance;

import android.content.Intent;
import android.view.View;

import com.lormeno.shu_abookn.twopass_main;
import com.lormeno.shu_abookn.twopass_sms;

public final class NavigationClickListener implements View.OnClickListener {
    private final int mode;
    private final twopass_main activity;

    public NavigationClickListener(twopass_main activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
        case 0: {
            activity.finish();

            break;
        }

        case 1: {
            activity.finish();

            break;
        }

        default: {
            twopass_main t = activity;
			t.startActivity(new Intent(t.getApplicationContext(), twopass_sms.class));

            break;
        }
        }
    }
}
