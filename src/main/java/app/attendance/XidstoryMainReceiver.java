/*
 * Handles broadcasts for the main attendance screen in one of two modes fixed at construction.
 * Mode 0 restarts today's attendance refresh. It shows dialog 1, asks the activity to fetch,
 * clears the unread counter and reposts message 0 to refreshHandler after 100 ms. Any other mode
 * gathers Bluetooth discovery results into the shared static string Xidstory_main.deptLabel. When
 * discovery finishes, that string is saved to the local stmac_stu table, subjects starting within
 * five minutes are checked for device data, and the string is emptied. Both modes act only when
 * Xidstory_main.userType is 1.
 */
package app.attendance;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.lormeno.shu_abookn.Xidstory_main;

import java.text.SimpleDateFormat;
import java.util.Locale;
import app.util.RequestHelper;
import androidx.core.content.ContextCompat;

/**
 * In the default mode, FOUND broadcasts build the device list and DISCOVERY_FINISHED consumes and
 * clears it, so both actions must reach the same receiver.
 */
public final class XidstoryMainReceiver extends BroadcastReceiver {
    /**
     * 0 selects the refresh path; every other value selects the Bluetooth discovery path.
     */
    public final int mode;
    /**
     * Owner of the dialog, handler, database and signalLevel field that this receiver updates.
     */
    public final Xidstory_main activity;

    public XidstoryMainReceiver(Xidstory_main activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * The Intent is read only in the Bluetooth branch; mode 0 reacts to any broadcast it receives.
     */
    @Override
    public final void onReceive(Context context, Intent data) {
        switch (mode) {
            case 0:
                if (Xidstory_main.userType == 1) {
                    activity.showDialog(1);
                    activity.fetchTodayAttendance();
                    Xidstory_main.unreadCount = 0;
                    Xidstory_main.receiveStatusView.setText("갱신중.....");
                    // Removing any queued message 0 first keeps repeated broadcasts from stacking
                    // refreshes, so only one runs, 100 ms after the latest broadcast.
                    activity.refreshHandler.removeMessages(0);
                    activity.refreshHandler.sendEmptyMessageDelayed(0, 100L);
                    return;
                }
                return;
            default:
                // Only FOUND and DISCOVERY_FINISHED are acted on. Any other action, or a user type
                // other than 1, falls through to the final return.
                String action = data.getAction();
                // BLUETOOTH_CONNECT is a runtime grant only from API 31, so below that the check
                // is skipped.
                if (Xidstory_main.userType == 1 && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(activity.getApplicationContext(), "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED)) {
                    if ("android.bluetooth.device.action.FOUND".equals(action)) {
                        BluetoothDevice bluetoothDevice = (BluetoothDevice) data.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                        if (bluetoothDevice != null) {
                            // A missing RSSI reads as Short.MIN_VALUE. signalLevel keeps the
                            // largest value seen so far.
                            short shortExtra = data.getShortExtra("android.bluetooth.device.extra.RSSI", Short.MIN_VALUE);
                            if (shortExtra > activity.signalLevel) {
                                activity.signalLevel = shortExtra;
                            }
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(activity.getApplicationContext(), "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED) {
                                // getName needs BLUETOOTH_CONNECT from API 31, so the grant is
                                // checked right before the call.
                                String name = bluetoothDevice.getName();
                                // Devices whose address or name is missing, empty or the literal
                                // text "null" are skipped, though their RSSI has already fed
                                // signalLevel.
                                if (!(bluetoothDevice.getAddress() == null || name == null || bluetoothDevice.getAddress().equals("null") || name.equals("null") || bluetoothDevice.getAddress().equals("") || name.equals(""))) {
                                    // Characters outside the kept class are removed, so a name can
                                    // become empty here and still be stored.
                                    name = name.replaceAll("[^가-힣xfe0-9a-zA-Z\\s]", "");
                                    // each device is kept once as "address;name;rssi#"
                                    if (Xidstory_main.deptLabel.indexOf(bluetoothDevice.getAddress() + ";" + name) == -1) {
                                        // The lookup ignores the RSSI part, so a repeat sighting
                                        // of the same device keeps the first RSSI recorded.
                                        Xidstory_main.deptLabel = Xidstory_main.deptLabel + bluetoothDevice.getAddress() + ";" + name + ";" + Integer.toString(shortExtra) + "#";
                                    }
                                }
                            }
                        }
                        return;
                    } else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(action)) {
                        long currentTimeMillis = System.currentTimeMillis();
                        java.sql.Date date = new java.sql.Date(currentTimeMillis);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
                        String format = new SimpleDateFormat("HHmm", Locale.KOREA).format(date);
                        String str = simpleDateFormat.format(date);
                        // Quotes are removed because the list is spliced into a double-quoted SQL
                        // literal below.
                        Xidstory_main.deptLabel = Xidstory_main.deptLabel.replaceAll("\"", "");
                        Xidstory_main.deptLabel = Xidstory_main.deptLabel.replaceAll("'", "");
                        SQLiteDatabase openOrCreateDatabase = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        openOrCreateDatabase.execSQL("create table if not exists stmac_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,hdate TEXT,htime TEXT,mac_id TEXT,mac_g1 TEXT,mac_g2 TEXT);");
                        // One row per finished scan: hdate is yyyyMMdd, htime is HHmm and mac_id
                        // is the whole device list; mac_g1 and mac_g2 stay null.
                        openOrCreateDatabase.execSQL("insert into stmac_stu(hdate , htime , mac_id) values(\"" + str + "\",\"" + format + "\",\"" + Xidstory_main.deptLabel + "\");");
                        openOrCreateDatabase.close();
                        // date2 is five minutes ahead, so format3 is the HHmm five minutes from
                        // now and str2 is the current HHmm.
                        long currentTimeMillis2 = System.currentTimeMillis() + 300000;
                        java.sql.Date date2 = new java.sql.Date(currentTimeMillis2);
                        long currentTimeMillis3 = System.currentTimeMillis();
                        java.sql.Date date3 = new java.sql.Date(currentTimeMillis3);
                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
                        SimpleDateFormat timeFormat = new SimpleDateFormat("HHmm", Locale.KOREA);
                        simpleDateFormat2.format(date3);
                        String format3 = timeFormat.format(date2);
                        String str2 = timeFormat.format(date3);
                        SQLiteDatabase openOrCreateDatabase2 = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        // Only subjects with policy 0, 1 or 11 are candidates for the device
                        // check.
                        Cursor rawQuery = openOrCreateDatabase2.rawQuery("select sstarttime,sendtime,policy,pro_devicegubun,pro_deviceid,sno,sdcode from roll_book_subject_stu where policy='0' or policy='1' or policy='11'", null);
                        rawQuery.moveToFirst();
                        int count = rawQuery.getCount();
                        String deviceGubun = "";
                        String deviceId = "";
                        // Times compare as HHmm numbers. At 08:57, format3 is 0902, so a subject
                        // from 0900 to 0950 matches because 900 <= 902 and 950 >= 857. If several
                        // subjects match, the last one's device fields win.
                        for (int i2 = 0; i2 < count; i2++) {
                            // subjects running within the next five minutes
                            if (Long.parseLong(rawQuery.getString(0)) <= Long.parseLong(format3) && Long.parseLong(rawQuery.getString(1)) >= Long.parseLong(str2)) {
                                deviceGubun = rawQuery.getString(3);
                                deviceId = rawQuery.getString(4);
                                Cursor rawQuery2 = openOrCreateDatabase2.rawQuery(RequestHelper.buildQuery(rawQuery, 6, new StringBuilder("select sno from roll_book_subject_stu where sdcode='"), "' order by sstarttime"), null);
                                rawQuery2.moveToFirst();
                                if (rawQuery2.getCount() > 0) {
                                    rawQuery2.getString(0);
                                }
                                rawQuery2.close();
                            }
                            rawQuery.moveToNext();
                        }
                        rawQuery.close();
                        openOrCreateDatabase2.close();
                        // getAttendanceState runs only when the last matching subject had both
                        // device fields set.
                        if (!deviceGubun.equals("") && !deviceId.equals("")) {
                            activity.getAttendanceState();
                        }
                        // Clearing the list makes the next scan start empty, so devices are
                        // deduplicated within one scan only.
                        Xidstory_main.deptLabel = "";
                        return;
                    }
                }
                return;
        }
    }
}
