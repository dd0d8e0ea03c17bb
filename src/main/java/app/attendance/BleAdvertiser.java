/*
 * Holds a GATT server and an LE advertiser so that both can be released together. release clears
 * and closes the server, then stops advertising, and nulls each field so that a second call does
 * nothing.
 */
package app.attendance;

import android.bluetooth.BluetoothGattServer;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.BluetoothLeAdvertiser;

public final class BleAdvertiser extends AdvertiseCallback {
    public BluetoothGattServer gattServer;
    public BluetoothLeAdvertiser advertiser;

    public void release() {
        if (gattServer != null) {
            gattServer.clearServices();
            gattServer.close();
            gattServer = null;
        }
        if (advertiser != null) {
            // Passes this object as the callback, so only advertising that was started with this
            // instance is stopped.
            advertiser.stopAdvertising(this);
            advertiser = null;
        }
    }
}
