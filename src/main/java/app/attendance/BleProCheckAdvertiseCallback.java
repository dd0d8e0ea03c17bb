/*
 * Relays the result of starting BLE advertising to a ble_pro_check screen. A failure appends the
 * error code to its log; a success appends two fixed messages and calls sendResult. Both then call
 * the base AdvertiseCallback method.
 */
package app.attendance;

import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseSettings;

import com.lormeno.shu_abookn.ble_pro_check;

public final class BleProCheckAdvertiseCallback extends AdvertiseCallback {
    public final ble_pro_check check;

    public BleProCheckAdvertiseCallback(ble_pro_check ble_pro_check) {
        this.check = ble_pro_check;
    }

    @Override
    public final void onStartFailure(int i) {
        StringBuilder sb = new StringBuilder();
        sb.append("Advertising onStartFailure: ");
        sb.append(i);
        this.check.appendLog(sb.toString());
        super.onStartFailure(i);
    }

    @Override
    public final void onStartSuccess(AdvertiseSettings advertiseSettings) {
        this.check.appendLog("Advertising \uc131\uacf5");
        this.check.appendLog("\uad50\uc218\ubaa8\ub4dc \uc791\ub3d9 \uc2dc\uc791");
        // sendResult is reached only from a successful start.
        this.check.sendResult();
        super.onStartSuccess(advertiseSettings);
    }
}
