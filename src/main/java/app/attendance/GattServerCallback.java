/*
 * Answers GATT server requests through the server handle given at construction. Read requests
 * always get the same fixed string, sliced from the requested offset. Write requests are
 * acknowledged with success without storing the bytes sent.
 */
package app.attendance;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;

import java.util.Arrays;

public final class GattServerCallback extends BluetoothGattServerCallback  {

    public BluetoothGattServer server;
	
	public GattServerCallback(BluetoothGattServer gattServer){
		this.server = gattServer;
	}
    @Override
    public void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset, BluetoothGattCharacteristic characteristic) {
        characteristic.setValue("something you want to send");
        byte[] value = characteristic.getValue();
        // Clamping the offset to the length makes an offset past the end yield an empty array
        // instead of throwing; e.g. the 26-byte value read at offset 20 returns its last 6 bytes.
        value = Arrays.copyOfRange(value, Math.min(offset, value.length), value.length);
        server.sendResponse(device, requestId,  BluetoothGatt.GATT_SUCCESS, offset, value);

    }

    @Override
    public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId, BluetoothGattCharacteristic characteristic, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
        // The written bytes are ignored, and only a success status with no payload goes back.
        server.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, null);
    }
}
