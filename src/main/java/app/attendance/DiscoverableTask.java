/*
 * Timer task that, on each run, tries to put the default Bluetooth adapter into connectable and
 * discoverable mode for the given messaging service. It acts only when the scan mode is not
 * already 23, the value of BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE. From API level S
 * on, it also needs the BLUETOOTH_CONNECT permission to be granted.
 */
package app.attendance;

import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.lormeno.shu_abookn.CustomFirebaseMessagingService;

import java.lang.reflect.Method;
import java.util.TimerTask;

public final class DiscoverableTask extends TimerTask {

    public final CustomFirebaseMessagingService service;

    public DiscoverableTask(CustomFirebaseMessagingService customFirebaseMessagingService) {
        this.service = customFirebaseMessagingService;
    }

    @Override
    public final void run() {
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(this.service.getApplicationContext(), "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED) && BluetoothAdapter.getDefaultAdapter().getScanMode() != 23) {
            // Hidden BluetoothAdapter methods are reached by reflection; failures are ignored
            try {
                // If the method is absent, getMethod throws NoSuchMethodException, which the catch
                // swallows, so that run then changes nothing.
                Method method = BluetoothAdapter.getDefaultAdapter().getClass().getMethod("setDiscoverableTimeout", new Class[]{Integer.TYPE});
                if (method != null) {
                    method.invoke(BluetoothAdapter.getDefaultAdapter(), new Object[]{Integer.valueOf(0)});
                }
                Method method2 = BluetoothAdapter.getDefaultAdapter().getClass().getMethod("setScanMode", new Class[]{Integer.TYPE});
                if (method2 != null) {
                    // The discoverable timeout is set with 0 before the scan mode is switched to
                    // 23.
                    method2.invoke(BluetoothAdapter.getDefaultAdapter(), new Object[]{Integer.valueOf(23)});
                }
            } catch (Exception unused) {
            }
        }
    }
}
