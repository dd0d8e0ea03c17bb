/*
 * Runs on the given looper and performs one of two scan-stop steps for the messaging service,
 * chosen by the action code rather than by the message. Code 0 clears pending what=0 messages on
 * the service handler, empties lastSfNum and turns LE scanning off. Any other code clears the same
 * messages and stops the background scan tied to a PendingIntent for ScanReceiver.
 */
package app.attendance;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lormeno.shu_abookn.CustomFirebaseMessagingService;
import com.lormeno.shu_abookn.ScanReceiver;
import com.lormeno.shu_abookn.Xidsys_App;

public final class ScanMessageHandler extends Handler {
    public final int action;
    public final CustomFirebaseMessagingService service;

    public ScanMessageHandler(CustomFirebaseMessagingService service, Looper looper, int action) {
        super(looper);
        this.action = action;
        this.service = service;
    }

    @Override
    public final void handleMessage(final Message msg) {
        CustomFirebaseMessagingService service = this.service;
        // The message's contents are ignored; only action decides the branch.
        switch (action) {
            case 0:
                // Drops queued what=0 messages on the service's own handler before stopping.
                service.handler.removeMessages(0);
                service.lastSfNum = "";
                service.setLeScanning(false);
                break;
            default:
                service.handler.removeMessages(0);
                // The scan client comes from the Xidsys_App application object.
                com.polidea.rxandroidble2.RxBleClient rxBleClient = ((Xidsys_App) service.getApplicationContext().getApplicationContext()).rxBleClient;
                PendingIntent firebasepscheIntent;
                // Android 12 and later require a PendingIntent to declare its mutability, so
                // FLAG_MUTABLE is set there, while older versions pass no flags.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                    firebasepscheIntent = PendingIntent.getBroadcast(service.getApplicationContext(),
                            42,
                            new Intent(service.getApplicationContext(), ScanReceiver.class),
                            PendingIntent.FLAG_MUTABLE);
                } else {
                    firebasepscheIntent = PendingIntent.getBroadcast(service.getApplicationContext(),
                            42, new Intent(service.getApplicationContext(), ScanReceiver.class),
                            0);
                }
                // stopping only matches a scan whose PendingIntent has the same request code (42)
                // and an equal intent for ScanReceiver, so both must stay in step with where the
                // scan is started.
                rxBleClient.getBackgroundScanner().stopBackgroundBleScan(firebasepscheIntent);
        }
    }
}
