/*
 * Handles clicks for a tabbed screen, with the action picked by a mode fixed at construction.
 * Modes 0 and 1 highlight a tab and move the pager to page 0 or 1. Modes 2 and 3 open the
 * notice-writing screen when page 0 is showing, and otherwise send an in-app broadcast. Any other
 * mode closes the activity.
 */
package app.attendance;

import android.content.Intent;
import android.view.View;

import com.lormeno.shu_abookn.HNoticeWrite;
import com.lormeno.shu_abookn.hgrouptabnew;

public final class TabButtonListener implements View.OnClickListener {

    public final int mode;

    public final hgrouptabnew activity;

    public TabButtonListener(hgrouptabnew hgrouptabnew2, int i) {
        this.mode = i;
        this.activity = hgrouptabnew2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                hgrouptabnew hgrouptabnew = this.activity;
                hgrouptabnew.selectTab("lbtn");
                hgrouptabnew.pager.setCurrentItem(0);
                return;
            case 1:
                hgrouptabnew hgrouptabnew2 = this.activity;
                hgrouptabnew2.selectTab("rbtn");
                hgrouptabnew2.pager.setCurrentItem(1);
                return;
            case 2:
                hgrouptabnew hgrouptabnew3 = this.activity;
                // On page 0 this button opens the writing screen; on any other page it broadcasts
                // a request whose "gubun" extra names the view action.
                if (hgrouptabnew3.pager.getCurrentItem() == 0) {
                    hgrouptabnew3.startActivity(new Intent(hgrouptabnew3.getApplicationContext(), HNoticeWrite.class));
                    return;
                }
                Intent intent = new Intent("com.xidsystem.xidstory_n.hgrouptab2");
                intent.putExtra("gubun", "chkview");
                // Setting the package limits delivery to receivers inside this app.
                intent.setPackage(hgrouptabnew3.getApplicationContext().getPackageName());
                hgrouptabnew3.sendBroadcast(intent);
                return;
            case 3:
                hgrouptabnew hgrouptabnew4 = this.activity;
                if (hgrouptabnew4.pager.getCurrentItem() == 0) {
                    hgrouptabnew4.startActivity(new Intent(hgrouptabnew4.getApplicationContext(), HNoticeWrite.class));
                    return;
                }
                Intent intent2 = new Intent("com.xidsystem.xidstory_n.hgrouptab2");
                // Differs from mode 2 only in sending "chkviewall" instead of "chkview".
                intent2.putExtra("gubun", "chkviewall");
                intent2.setPackage(hgrouptabnew4.getApplicationContext().getPackageName());
                hgrouptabnew4.sendBroadcast(intent2);
                return;
            default:
                // Reached for any mode other than 0 to 3.
                this.activity.finish();
        }
    }
}
