/*
 * Wraps newer Android platform calls for notification and job builders, menu items, text views,
 * StrictMode policies and broadcast receiver registration in one-line static methods. Each method
 * passes its arguments straight through, keeps no state, and has no ordering needs beyond those of
 * the wrapped call. The class holds only static members, so callers use it without an instance.
 */
package app.attendance;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.StrictMode;
import android.util.TypedValue;
import android.view.MenuItem;
import android.widget.TextView;

import com.lormeno.shu_abookn.hgrouptab;
import com.lormeno.shu_abookn.hgrouptab2;
import com.lormeno.shu_abookn.sgrouptab2;
import com.lormeno.shu_abookn.sgrouptab3;
import com.lormeno.shu_abookn.testchsangstu;
import com.lormeno.shu_abookn.twopass_main;

// Thin wrappers around newer platform APIs
public abstract class ApiCompat {
    /**
     * Passing null removes any settings text set earlier on this builder, and the builder is
     * returned so calls can be chained.
     */
    public static Notification.Builder clearSettingsText(Notification.Builder builder) {
        return builder.setSettingsText(null);
    }

    /**
     * When required is true, the scheduler holds the job while device storage is low.
     */
    public static void setRequiresStorageNotLow(JobInfo.Builder builder, boolean required) {
        builder.setRequiresStorageNotLow(required);
    }

    /**
     * Passing null clears any shortcut id set earlier on this builder.
     */
    public static Notification.Builder clearShortcutId(Notification.Builder builder) {
        return builder.setShortcutId(null);
    }

    /**
     * A zero duration is the builder's default and means no timeout, so the notification is not
     * cancelled automatically.
     */
    public static Notification.Builder clearTimeoutAfter(Notification.Builder builder) {
        return builder.setTimeoutAfter(0L);
    }

    /**
     * BADGE_ICON_NONE asks the launcher to show no badge icon for this notification.
     */
    public static Notification.Builder setBadgeIconNone(Notification.Builder builder) {
        return builder.setBadgeIconType(Notification.BADGE_ICON_NONE);
    }

    /**
     * The channel id passed here, such as the one from createChannel, must already be registered
     * with NotificationManager before the notification is posted.
     */
    public static Notification.Builder newNotificationBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    /**
     * GROUP_ALERT_ALL lets both the group summary and its child notifications make sound or
     * vibrate.
     */
    public static void setGroupAlertAll(Notification.Builder builder) {
        builder.setGroupAlertBehavior(Notification.GROUP_ALERT_ALL);
    }

    /**
     * When required is true, the scheduler holds the job while the battery is low.
     */
    public static void setRequiresBatteryNotLow(JobInfo.Builder builder, boolean required) {
        builder.setRequiresBatteryNotLow(required);
    }

    /**
     * RECEIVER_EXPORTED lets broadcasts from other apps reach this receiver. The registration
     * methods below use RECEIVER_NOT_EXPORTED instead.
     */
    public static void registerExportedReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    /**
     * Adds unbuffered I/O detection to the policy being built, so it must be called before
     * build().
     */
    public static void detectUnbufferedIo(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectUnbufferedIo();
    }

    /**
     * modifiers is the mask of KeyEvent meta-state flags that goes with the numeric shortcut.
     */
    public static void setNumericShortcut(MenuItem item, char shortcut, int modifiers) {
        item.setNumericShortcut(shortcut, modifiers);
    }

    public static void setIconTintList(MenuItem item, ColorStateList tint) {
        item.setIconTintList(tint);
    }

    /**
     * COMPLEX_UNIT_PX makes all three values pixels, so callers must convert sp or dp sizes first.
     */
    public static void setAutoSizeUniformWithConfiguration(TextView view, int minSize, int maxSize, int stepGranularity) {
        view.setAutoSizeTextTypeUniformWithConfiguration(minSize, maxSize, stepGranularity, TypedValue.COMPLEX_UNIT_PX);
    }

    /**
     * The preset sizes are also read as pixels because of COMPLEX_UNIT_PX.
     */
    public static void setAutoSizeUniformWithPresetSizes(TextView view, int[] presetSizes) {
        view.setAutoSizeTextTypeUniformWithPresetSizes(presetSizes, TypedValue.COMPLEX_UNIT_PX);
    }

    /**
     * This method and the five after it differ only in their first parameter type. Each uses
     * RECEIVER_NOT_EXPORTED, so the ActionReceiver gets only broadcasts from this app or the
     * system.
     */
    public static void registerOnHgrouptab2(hgrouptab2 hgrouptab2, ActionReceiver actionReceiver, IntentFilter filter) {
        hgrouptab2.registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void registerOnHgrouptab(hgrouptab hgrouptab, ActionReceiver actionReceiver, IntentFilter filter) {
        hgrouptab.registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void registerOnSgrouptab2(sgrouptab2 sgrouptab2, ActionReceiver actionReceiver, IntentFilter filter) {
        sgrouptab2.registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void registerOnSgrouptab3(sgrouptab3 sgrouptab3, ActionReceiver actionReceiver, IntentFilter filter) {
        sgrouptab3.registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void registerOnTestchsangstu(testchsangstu testchsangstu, ActionReceiver actionReceiver, IntentFilter filter) {
        testchsangstu.registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void registerOnTwopassMain(twopass_main twopass_main, ActionReceiver actionReceiver, IntentFilter filter) {
        twopass_main.registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * The same for any screen and receiver.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * The channel that the app's notifications are posted on.
     */
    public static NotificationChannel createChannel() {
        // The same string is both the channel id and its user-visible name, and it must match the
        // channelId given to newNotificationBuilder. Building the object registers nothing: it has
        // to be passed to NotificationManager.createNotificationChannel first.
        return new NotificationChannel("xidstory_channel", "xidstory_channel", NotificationManager.IMPORTANCE_DEFAULT);
    }
}
