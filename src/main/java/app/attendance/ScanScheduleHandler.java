/*
 * When a message arrives, restarts a background BLE scan through the app-wide RxBleClient held by
 * Xidsys_App. Matches are delivered to ScanReceiver through a PendingIntent. The scan is restarted
 * only if the Bluetooth adapter is on and scan permission is granted. Otherwise nothing happens
 * and no retry is queued.
 */
package app.attendance;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lormeno.shu_abookn.CustomFirebaseMessagingService;
import com.lormeno.shu_abookn.ScanReceiver;
import com.lormeno.shu_abookn.Xidsys_App;

import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanSettings;

public final class ScanScheduleHandler extends Handler {
    public final BluetoothAdapter adapter;
    public final CustomFirebaseMessagingService service;

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        RxBleClient rxBleClient;
        CustomFirebaseMessagingService customFirebaseMessagingService = this.service;
        // Drops any other queued what=0 messages, so a burst of requests collapses into one
        // restart.
        removeMessages(0);
        // With the adapter off, the method returns without rescheduling. A later message is needed
        // to try again.
        if (this.adapter.isEnabled()) {
            Context applicationContext = customFirebaseMessagingService.getApplicationContext();
            rxBleClient = ((Xidsys_App) applicationContext.getApplicationContext()).rxBleClient;
            // Request code 42 and the same explicit intent are used for both stop and start, so
            // the stop call matches the PendingIntent of an earlier scan. From Android 12 (S) a
            // mutability flag is required, and FLAG_MUTABLE lets the system add scan results to
            // the intent.
            PendingIntent scanPendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.getBroadcast(customFirebaseMessagingService.getApplicationContext(), 42, new Intent(customFirebaseMessagingService.getApplicationContext(), (Class<?>) ScanReceiver.class), PendingIntent.FLAG_MUTABLE) : PendingIntent.getBroadcast(customFirebaseMessagingService.getApplicationContext(), 42, new Intent(customFirebaseMessagingService.getApplicationContext(), (Class<?>) ScanReceiver.class), 0);
            // Scanning is scheduled only when every scan permission is granted
            boolean has = rxBleClient.isScanRuntimePermissionGranted();
            if (has) {
                // Stopping first replaces a scan already registered with this PendingIntent
                // instead of adding a second one.
                rxBleClient.getBackgroundScanner().stopBackgroundBleScan(scanPendingIntent);
                // Low-latency mode with all-matches callbacks reports every matching advertisement
                // as it is seen.
                ScanSettings scanConfig = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES).build();
                // Match on manufacturer id 76 with empty data
                ScanFilter scanRequest = new ScanFilter.Builder().setManufacturerData(76, new byte[0]).build();
                rxBleClient.getBackgroundScanner().scanBleDeviceInBackground(scanPendingIntent, scanConfig, scanRequest);
            }
        }
    }

    public ScanScheduleHandler(CustomFirebaseMessagingService service, Looper looper, BluetoothAdapter adapter) {
        super(looper);
        this.service = service;
        this.adapter = adapter;
    }
}
