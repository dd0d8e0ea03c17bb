/*
 * Click handler for a two-page tab screen: style 0 selects the "lbtn" tab and shows pager page 0,
 * style 1 selects "rbtn" and shows page 1, and any other style closes the activity.
 */
package app.attendance;

import android.view.View;

import com.lormeno.shu_abookn.classtabnew;

public final class ClassTabNavListener implements View.OnClickListener {
    public final int styleMode;
    public final classtabnew tabActivity;

    /**
     * The style is fixed when the handler is built, so each button needs its own instance with its
     * own code.
     */
    public ClassTabNavListener(classtabnew tabActivity, int style) {
        this.styleMode = style;
        this.tabActivity = tabActivity;
    }

    @Override
    public void onClick(View v) {
        switch (this.styleMode) {
            case 0: {
                // "lbtn"
                classtabnew ctabL = tabActivity;
                ctabL.setSelectedTab("lbtn");
                ctabL.mPager.setCurrentItem(0);
                break;
            }
            case 1: {
                // "rbtn"
                classtabnew ctabR = tabActivity;
                ctabR.setSelectedTab("rbtn");
                ctabR.mPager.setCurrentItem(1);
                break;
            }
            default: {
                tabActivity.finish();
                break;
            }
        }
    }
}
