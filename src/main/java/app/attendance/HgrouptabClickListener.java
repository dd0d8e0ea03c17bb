/*
 * Handles the buttons of the hgrouptab screen by mode. Modes 0 and 1 act on whichever tab the
 * static tabHost is showing, and any other mode closes the activity. On tab 0, both modes open
 * HNoticeWrite. On any other tab, they broadcast action com.lormeno.shu_abookn.hgrouptab2 with a
 * gubun extra: "chkview" for mode 0 and "chkviewall" for mode 1. The receiver registered for that
 * action decides what happens next.
 */
package app.attendance;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lormeno.shu_abookn.HNoticeWrite;
import com.lormeno.shu_abookn.hgrouptab;

public final class HgrouptabClickListener implements View.OnClickListener {
    public final int mode;
    public final hgrouptab activity;

    public HgrouptabClickListener(hgrouptab activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0: {
                int currentTab = hgrouptab.tabHost.getCurrentTab();
                Context context = this.activity;
                if (currentTab == 0) {
                    context.startActivity(new Intent(context.getApplicationContext(), HNoticeWrite.class));
                } else {
                    Intent intent = new Intent();
                    intent.setAction("com.lormeno.shu_abookn.hgrouptab2");
                    intent.putExtra("gubun", "chkview");
                    // setPackage limits delivery to receivers inside this app, so other installed
                    // apps do not get the broadcast.
                    intent.setPackage(context.getApplicationContext().getPackageName());
                    context.sendBroadcast(intent);
                }
                return;
            }
            case 1: {
                int currentTab = hgrouptab.tabHost.getCurrentTab();
                Context context = this.activity;
                if (currentTab == 0) {
                    context.startActivity(new Intent(context.getApplicationContext(), HNoticeWrite.class));
                } else {
                    Intent intent = new Intent();
                    intent.setAction("com.lormeno.shu_abookn.hgrouptab2");
                    // Only the gubun extra differs from mode 0: "chkviewall" in place of
                    // "chkview".
                    intent.putExtra("gubun", "chkviewall");
                    intent.setPackage(context.getApplicationContext().getPackageName());
                    context.sendBroadcast(intent);
                }
                return;
            }
            default:
                this.activity.finish();
                return;
        }
    }
}
