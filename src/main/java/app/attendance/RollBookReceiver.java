/*
 * Reacts to broadcasts for the chsang11 roll-call screen, recording attendance in the roll_book
 * tables of the xid_menu database. Mode 0 handles app broadcasts carrying '#'-separated entries
 * whose first ';' part is a macid, marking those students for the current roll number. Any other
 * mode handles Bluetooth discovery. A nearby device whose address or cleaned name matches exactly
 * one student row marks that student and stores the address, and the present and absent counts on
 * screen are recomputed. Both paths use the static rollNo, optionValue11 and twoCheck of chsang11.
 */
package app.attendance;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsang11;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class RollBookReceiver extends BroadcastReceiver {
    /**
     * 0 routes onReceive to commTask; any other value routes it to the Bluetooth discovery
     * handler.
     */
    public final int mode;
    public final chsang11 activity;

    public RollBookReceiver(chsang11 activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 0:
                commTask(context, intent);
                return;
            default:
                bluetoothFountListener(context, intent);
                return;
        }
    }

    private final void bluetoothFountListener(Context context, Intent intent) {
        String action = intent.getAction();
        final chsang11 activity = this.activity;

        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // A missing RSSI extra yields Short.MIN_VALUE, so the device is treated as having the
            // weakest possible signal in the threshold checks.
            int rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);

            String name = device.getName() != null ? device.getName() : "";
            // Keeps only Hangul syllables, ASCII letters, digits and whitespace; this cleaned name
            // is what gets compared with macid below.
            name = name.replaceAll("[^가-힣xfe0-9a-zA-Z\\s]", "");

            activity.database = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
            // Matches rows of the current roll whose macid equals either the hardware address or
            // the cleaned device name.
            Cursor cursor = activity.database.rawQuery(
                    "select rno,rid from roll_book_user2 where rno=? and ( macid=? or macid=? )",
                    new String[]{String.valueOf(chsang11.rollNo), String.valueOf(device.getAddress()), name});
            int cursorCount = cursor.getCount();

            // Several students matching one device is treated as ambiguous: each matching rno and
            // rid is logged in roll_book_macdel, and nobody is marked.
            if (rssi > activity.rssiThreshold
                    && cursorCount > 1
                    && device.getAddress() != null && name != null
                    && !device.getAddress().equals("null") && !name.equals("null")
                    && !device.getAddress().equals("") && !name.equals("")
                    && !name.equals("0")) {
                cursor.moveToFirst();
                for (int i = 0; i < cursorCount; i++) {
                    String queryString = "insert into roll_book_macdel(rno,rid) values(?,?)";
                    activity.database.execSQL(queryString, new Object[]{cursor.getString(0), cursor.getString(1)});
                    cursor.moveToNext();
                }
            }

            // Exactly one match, with enough signal and a non-empty address and name, marks that
            // student.
            if (rssi > activity.rssiThreshold
                    && cursorCount == 1
                    && device.getAddress() != null && name != null
                    && !device.getAddress().equals("null") && !name.equals("null")
                    && !device.getAddress().equals("") && !name.equals("")
                    && !name.equals("0")) {

                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA);
                SimpleDateFormat sdf2 = new SimpleDateFormat("HH시 mm분", Locale.KOREA);
                long dateTime = System.currentTimeMillis();
                Date date = new Date(dateTime);
                String dateString = sdf1.format(date);
                String timeString = sdf2.format(date);

                String queryString;
                chsang11.sentCount++;
                // Status "2" is written when optionValue11 is "0" or twoCheck is "1"; every other
                // combination writes "5". commTask applies the same rule.
                if (chsang11.optionValue11.equals("0") || chsang11.twoCheck.equals("1")) {
                    queryString = "update roll_book_user2 set rstatus=\"2\",rdate=?,rtime=? where rno=? and ( macid=? or macid=?)";
                } else {
                    queryString = "update roll_book_user2 set rstatus=\"5\",rdate=?,rtime=? where rno=? and ( macid=? or macid=?)";
                }
                activity.database.execSQL(queryString, new Object[]{dateString, timeString, String.valueOf(chsang11.rollNo), device.getAddress(), name});
                // Finds the row that matched by name rather than address. For that row the
                // hardware address is saved in roll_book_mac once per rno and rid, and written
                // into macid so a later scan matches by address.
                Cursor userCursor = activity.database.rawQuery(
                        "select rno,rid from roll_book_user2 where rno=? and ( macid=? )",
                        new String[]{String.valueOf(chsang11.rollNo), name});
                userCursor.moveToFirst();
                if (userCursor.getCount() != 0) {
                    Cursor c2 = activity.database.rawQuery(
                            "select rno,rid from roll_book_mac where rno=? and rid=? ",
                            new String[]{String.valueOf(chsang11.rollNo), String.valueOf(userCursor.getString(1))});
                    c2.moveToFirst();
                    if (c2.getCount() == 0) {
                        String queryString2 = "insert into roll_book_mac(rno,rid,macid) values(?,?,?)";
                        activity.database.execSQL(queryString2, new Object[]{userCursor.getString(0), userCursor.getString(1), device.getAddress()});
                    }
                    c2.close();
                    String queryString3 = "update roll_book_user2 set macid=? where rno=? and rid=? ";
                    activity.database.execSQL(queryString3, new Object[]{device.getAddress(), String.valueOf(chsang11.rollNo), userCursor.getString(1)});
                }
                userCursor.close();
            }
            cursor.close();

            // Present count: rows of this roll in any listed status, including the "2" and "5"
            // written above and "OUT".
            cursor = activity.database.rawQuery(
                    "select * from roll_book_user2 where rno=\"" + chsang11.rollNo + "\" and ( rstatus =\"2\" or rstatus=\"12\" or rstatus=\"22\" or rstatus=\"92\" or rstatus=\"3\" or rstatus=\"13\" or rstatus=\"23\" or rstatus=\"4\" or rstatus=\"14\" or rstatus=\"24\" or rstatus=\"5\"  or rstatus=\"35\" or rstatus=\"6\" or rstatus=\"36\" or rstatus=\"OUT\") ",
                    null);
            int a = cursor.getCount();
            cursor.close();

            // Absent count: rows still in NONE, 0, 1, 11 or 21. A row whose status is in neither
            // list is counted in neither number.
            cursor = activity.database.rawQuery(
                    "select * from roll_book_user2 where rno=\"" + chsang11.rollNo + "\" and ( rstatus =\"NONE\" or rstatus =\"1\" or rstatus=\"11\" or rstatus=\"21\" or rstatus=\"0\") ",
                    null);
            int b = cursor.getCount();
            cursor.close();

            chsang11.presentCountView.setText(activity.getText(R.string.present2).toString() + " : " + Integer.toString(a) + activity.getText(R.string.hyunwon2).toString());
            chsang11.absentCountView.setText(activity.getText(R.string.absent2).toString() + " : " + Integer.toString(b) + activity.getText(R.string.hyunwon2).toString());
            // Closed before loadAttendList, which runs after every found device whether or not any
            // row changed.
            activity.database.close();

            activity.loadAttendList();
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            // Each finished scan bumps pendingCount and restarts discovery until the count reaches
            // statusFlag + 3. For example, with statusFlag 0, scans ending at counts 1 and 2
            // restart, and the one reaching 3 stops.
            chsang11.pendingCount++;
            if (chsang11.pendingCount < activity.statusFlag + 3) {
                activity.bluetoothAdapter.startDiscovery();
            }
        }
    }

    /**
     * Only broadcasts whose gubun is "strecv" and whose rno equals the current rollNo are applied;
     * others return before any database work.
     */
    private final void commTask(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String gubun = bundle.getString("gubun");
        if (!gubun.equals("strecv")) return;

        String rNo = bundle.getString("rno");
        String rId = bundle.getString("value");
        if (!chsang11.rollNo.equals(rNo)) return;

        String[] rIdArray = rId.split("#");

        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA);
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH시 mm분", Locale.KOREA);
        long dateTime = System.currentTimeMillis();
        Date date = new Date(dateTime);
        String dateString = sdf1.format(date);
        String timeString = sdf2.format(date);

        // The list is applied only when it holds at least five entries or contains this device's
        // own macId. For example, "AA;1#BB;2" is ignored unless that text includes the id.
        if (rIdArray.length >= 5 || rId.indexOf(Xidstory_main.macId) != -1) {
            activity.database = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
            // All updates run in one transaction, so the whole batch is committed together before
            // the database closes.
            activity.database.beginTransaction();

            for (int i = 0; i < rIdArray.length; i++) {
                String[] string11 = rIdArray[i].split(";");

                // Entries that do not split into exactly two parts are skipped; the first part is
                // the value matched against macid.
                if (string11.length == 2) {
                    String q = "update roll_book_user2 set rstatus=\"2\",rdate=\"" + dateString + "\",rtime=\"" + timeString + "\" where rno=\"" + chsang11.rollNo + "\" and  macid=?";
                    if (!chsang11.optionValue11.equals("0") && !chsang11.twoCheck.equals("1")) {
                        q = "update roll_book_user2 set rstatus=\"5\",rdate=\"" + dateString + "\",rtime=\"" + timeString + "\" where rno=\"" + chsang11.rollNo + "\" and  macid=?";
                    }
                    activity.database.execSQL(q, new Object[]{string11[0]});
                }
            }
            activity.database.setTransactionSuccessful();
            activity.database.endTransaction();
            activity.database.close();
        }
    }
}
