/*
 * Subclasses the platform advertise callback and overrides none of its methods.
 */
package app.attendance;

import android.bluetooth.le.AdvertiseCallback;

public final class BleAdvertiseCallback extends AdvertiseCallback {

}
