/*
 * Handles clicks on a GongStudTabnew screen, with the action chosen by the mode: 0 and 1 mark the
 * left or right tab button and move the pager to page 0 or 1.
 */
package app.attendance;

import android.view.View;

import com.lormeno.shu_abookn.GongStudTabnew;

public final class GongStudTabClickListener implements View.OnClickListener {
    public final int mode;
    public final GongStudTabnew tabActivity;

    public GongStudTabClickListener(GongStudTabnew gongStudTabnew, int mode) {
        this.mode = mode;
        this.tabActivity = gongStudTabnew;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0: {
                GongStudTabnew gongStudTabnew = this.tabActivity;
                gongStudTabnew.setTabButtonState("lbtn");
                gongStudTabnew.viewPager.setCurrentItem(0);
                return;
            }
            case 1: {
                GongStudTabnew gongStudTabnew = this.tabActivity;
                gongStudTabnew.setTabButtonState("rbtn");
                gongStudTabnew.viewPager.setCurrentItem(1);
                return;
            }
            // Every mode other than 0 and 1, including negatives, closes the screen.
            default:
                this.tabActivity.finish();
                return;
        }
    }
}
