/*
 * Closes the twopass_sub3 activity on click; the mode is stored, but every value falls to the
 * default case, so it does not change the result.
 */
package app.attendance;

import android.view.View;

import com.lormeno.shu_abookn.twopass_sub3;

public final class FinishClickListener implements View.OnClickListener {
    public final int mode;
    public final twopass_sub3 activity;

    public FinishClickListener(twopass_sub3 activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            default: {
                activity.finish();
                break;
            }
        }
    }
}
