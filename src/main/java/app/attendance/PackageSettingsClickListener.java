/*
 * Handles two buttons: action 0 closes the screen, and any other code opens this app's details
 * page in system settings. When no activity handles that details intent, it falls back to the
 * general app list.
 */
package app.attendance;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.lormeno.shu_abookn.anne;

public final class PackageSettingsClickListener implements View.OnClickListener {
    public final int action;
    public final anne activity;

    public PackageSettingsClickListener(anne activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (action) {
            case 0:
                activity.finish();
                break;
            default:
                PackageInfo packageInfo = null;
                try {
                    // Looks up the app's own package. If this throws, packageInfo stays null and
                    // the click does nothing.
                    packageInfo = activity.getApplicationContext().getPackageManager().getPackageInfo(activity.getApplicationContext().getPackageName(),
                            0);
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                if (packageInfo != null) {
                    String pkg = packageInfo.packageName;
                    try {
                        final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        // The data URI is package: followed by the package name, which picks this
                        // app's page.
                        intent.setData(Uri.parse("package:" + pkg));
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e2) {
                        // Used when no activity handles the details intent.
                        activity.startActivity(new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS"));
                    }
                }
        }
    }
}
