/*
 * Click handler that closes its twopass_auth2 activity: the kind given to the constructor selects
 * a switch branch, but case 0 and the default branch both call finish(), so every kind ends the
 * screen the same way.
 */
package app.attendance;

import android.view.View;

import com.lormeno.shu_abookn.twopass_auth2;

public final class TwopassAuth2FinishClickListener implements View.OnClickListener {
    public final int kind;
    public final twopass_auth2 activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.activity.finish();
                return;
            default:
                this.activity.finish();
                return;
        }
    }

    public TwopassAuth2FinishClickListener(twopass_auth2 activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
