/*
 * Carries a kind code and a target screen and, when run, performs the Bluetooth step for that kind
 * on the target's adapter. Every Bluetooth branch goes ahead only below API level 31 or when
 * BLUETOOTH_CONNECT is granted; otherwise it returns with nothing done. Scan-stopping kinds pass a
 * callback field of the screen, and stopLeScan stops only a scan that was started with that same
 * callback object.
 */
package app.task;

import androidx.core.content.ContextCompat;

import android.content.pm.PackageManager;
import android.os.Build;

import com.lormeno.shu_abookn.Chsang_Student_Beacon;
import com.lormeno.shu_abookn.MyOptionSangse2;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsangstu;
import com.lormeno.shu_abookn.chsangstu2;
import com.lormeno.shu_abookn.chsangstu3;
import com.lormeno.shu_abookn.chsangstunew1;

/**
 * Runs one of many unrelated actions chosen by kind, so target must be of the type that kind's
 * branch casts to, or run() throws ClassCastException. Kinds 13 to 19 stop a delayed Bluetooth LE
 * scan or disable the adapter; any other kind does nothing.
 */
public final class BluetoothStopRunnable implements Runnable {
    public final int kind;
    /**
     * Read only through the cast of the chosen branch; for a kind outside 13 to 19 it is never
     * read, so any value, including null, passes.
     */
    public final Object target;

    public BluetoothStopRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 13:
                // BLUETOOTH_CONNECT is a runtime permission only from API 31. Below that, the scan
                // is stopped without a check.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(((Chsang_Student_Beacon) this.target).getApplicationContext(), "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED) {
                    ((Chsang_Student_Beacon) this.target).bluetoothAdapter.stopLeScan(((Chsang_Student_Beacon) this.target).mLeScanCallback2);
                }
                return;
            // For MyOptionSangse2 the callback to stop is held in its refreshTask field.
            case 14:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(((MyOptionSangse2) this.target).getApplicationContext(), "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED) {
                    ((MyOptionSangse2) this.target).bluetoothAdapter.stopLeScan(((MyOptionSangse2) this.target).refreshTask);
                }
                return;
            // Xidstory_main.exitMode is compared with equals before any permission check, so it
            // must not be null when kind 15 runs; the same holds for kind 16 once the permission
            // test passes.
            case 15:
                // Exit mode "2" leaves the adapter enabled.
                if (!Xidstory_main.exitMode.equals("2")) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(((Xidstory_main) this.target).getApplicationContext(), "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED) {
                        ((Xidstory_main) this.target).bluetoothAdapter.disable();
                    }
                }
                return;
            // Here the permission is tested first and the exit mode inside it, and only "0"
            // disables, whereas kind 15 disables for every mode but "2"; e.g. mode "1" disables
            // the adapter under kind 15 but not under kind 16.
            case 16:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(((chsangstu) this.target).getApplicationContext(), "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED) {
                    // Only exit mode "0" disables the adapter.
                    if (Xidstory_main.exitMode.equals("0")) {
                        ((chsangstu) this.target).mBtAdapter.disable();
                    }
                }
                return;
            // Kinds 17 to 19 each stop the LE scan of their screen with that screen's own callback
            // field; the field names differ from screen to screen, so each cast must match its
            // field.
            case 17:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(((chsangstu2) this.target).getApplicationContext(), "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED) {
                    ((chsangstu2) this.target).bluetoothAdapter.stopLeScan(((chsangstu2) this.target).scanCallback);
                }
                return;
            case 18:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(((chsangstu3) this.target).getApplicationContext(), "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED) {
                    ((chsangstu3) this.target).bluetoothAdapter.stopLeScan(((chsangstu3) this.target).leScanCallback);
                }
                return;
            case 19:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(((chsangstunew1) this.target).getApplicationContext(), "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED) {
                    ((chsangstunew1) this.target).bluetoothAdapter.stopLeScan(((chsangstunew1) this.target).scanCallback);
                }
                return;
            default:
                return;
        }
    }
}
