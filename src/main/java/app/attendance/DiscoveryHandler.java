/*
 * Runs a timed Bluetooth discovery for a SearchPhone, with id choosing which of two roles this
 * handler plays. Any non-zero id polls once a second until the adapter is enabled, then shows
 * dialog 1, stops polling, starts the countdown and begins discovery. Id 0 is that countdown: it
 * raises phone.state on each tick, and past 12 it stops discovery, schedules CacheCleanupTask and
 * dismisses the progress dialog.
 */
package app.attendance;

import android.os.Handler;
import android.os.Message;

import com.lormeno.shu_abookn.SearchPhone;

public final class DiscoveryHandler extends Handler {
    public final int id;
    public final SearchPhone phone;

    public DiscoveryHandler(SearchPhone phone, int id) {
        this.id = id;
        this.phone = phone;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (this.id) {
            case 0:
                SearchPhone phone = this.phone;
                phone.state++;
                // If state starts at 0, the first tick comes at once and the thirteenth about 12
                // seconds later, which lifts state to 13 and ends the scan.
                if (phone.state <= 12) {
                    phone.cancelHandler.sendEmptyMessageDelayed(0, 1000L);
                } else {
                    phone.cancelHandler.removeMessages(0);
                    phone.bluetoothAdapter.cancelDiscovery();
                    new Handler().postDelayed(new CacheCleanupTask(1), 2000);
                    phone.progressDialog.dismiss();
                }
                break;
            default:
                phone = this.phone;
                if (!phone.bluetoothAdapter.isEnabled()) {
                    phone.scanHandler.sendEmptyMessageDelayed(0, 1000L);
                } else {
                    phone.showDialog(1);
                    phone.scanHandler.removeMessages(0);
                    phone.cancelHandler.sendEmptyMessage(0);
                    phone.bluetoothAdapter.startDiscovery();
                }
                break;
        }
    }
}
