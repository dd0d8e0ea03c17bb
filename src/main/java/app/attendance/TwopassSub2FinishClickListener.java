/*
 * Closes the twopass_sub2 screen it was built with when the bound view is clicked.
 */
package app.attendance;

import android.view.View;

import com.lormeno.shu_abookn.twopass_sub2;

/**
 * Every kind closes the activity; kind is kept but does not change the outcome.
 */
public final class TwopassSub2FinishClickListener implements View.OnClickListener {

    public TwopassSub2FinishClickListener(twopass_sub2 activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    public final int kind;
    public final twopass_sub2 activity;

    @Override
    public void onClick(View view) {
        // default is listed before case 0, but the order has no effect because both bodies call
        // finish and return.
        switch (kind) {
            default:
                {
                    activity.finish();
                    return;
                }

            case 0:
                {
                    activity.finish();
                    return;
                }
        }
    }

}
