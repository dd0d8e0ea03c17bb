package app.attendance;

import android.bluetooth.BluetoothAdapter;

/**
 * Delayed cleanup posted by the screens. Kind 0 is ImageLoader's cleanupTask: it drops the
 * soft-referenced bitmaps once no image has been shown for 10 s. Every other kind is posted 2 s
 * after a screen cancelled Bluetooth discovery, and cancels a discovery that a receiver has
 * restarted since.
 */
public final class CacheCleanupTask implements Runnable {
    public final int kind;

    public CacheCleanupTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            ImageLoader.softBitmaps.clear();
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            if (adapter != null && adapter.isDiscovering()) {
                adapter.cancelDiscovery();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
