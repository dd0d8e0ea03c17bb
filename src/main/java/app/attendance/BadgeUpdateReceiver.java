/*
 * Shows a pending count on one of two badge buttons whenever a broadcast arrives, reading the
 * count and the target from static state in Xidstory_main; a zero count clears and hides the badge
 * instead.
 */
package app.attendance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lormeno.shu_abookn.BadgeButton;
import com.lormeno.shu_abookn.Xidstory_main;

public final class BadgeUpdateReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // badgeCount must hold a decimal integer string, since Integer.parseInt throws on null or
        // non-numeric text.
        int parseInt = Integer.parseInt(Xidstory_main.badgeCount);
        BadgeButton button;
        // userType 0 updates firstBadgeButton; any other value updates fourthBadgeButton.
        if (Xidstory_main.userType == 0) {
            if (parseInt != 0) {
                Xidstory_main.firstBadgeButton.setBadgeText(Integer.toString(parseInt));
                Xidstory_main.firstBadgeButton._badgeLayout.setVisibility(View.VISIBLE);
                return;
            }
            Xidstory_main.firstBadgeButton.setBadgeText("");
            button = Xidstory_main.firstBadgeButton;
        } else {
            if (parseInt != 0) {
                Xidstory_main.fourthBadgeButton.setBadgeText(Integer.toString(parseInt));
                Xidstory_main.fourthBadgeButton._badgeLayout.setVisibility(View.VISIBLE);
                return;
            }
            Xidstory_main.fourthBadgeButton.setBadgeText("");
            button = Xidstory_main.fourthBadgeButton;
        }
        // Reached only when the count is zero, after the text is cleared.
        button.hideBadge();
    }
}
