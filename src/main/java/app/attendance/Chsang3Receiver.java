/*
 * Updates the roll_book_user2 attendance rows of the current roll (chsang3.rollNo) in the xid_menu
 * database from two kinds of broadcast, chosen by mode. Mode 0 reads a '#'-separated list of
 * 'macid;value' entries from an intent whose gubun is 'strecv' and marks each listed macid as
 * present. Any other mode handles Bluetooth discovery and matches each found device by its address
 * or its cleaned name. Each path that opens the database stores it in the screen's shared database
 * field and closes it at the end of that path. After a discovery hit, the screen's attend and
 * absent counts and its roll lists are refreshed, and discovery is restarted a bounded number of
 * times.
 */
package app.attendance;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.BaseBundle;

import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsang3;

import app.util.RequestHelper;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class Chsang3Receiver extends BroadcastReceiver {
    public final chsang3 screen;
    /**
     * 0 selects the roll-message path; any other value selects the Bluetooth discovery path.
     */
    public final int mode;

    public Chsang3Receiver(chsang3 chsang3, int i) {
        this.mode = i;
        this.screen = chsang3;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.mode) {
            case 0: {
                BaseBundle extras = intent.getExtras();
                if (extras.getString("gubun").equals("strecv")) {
                    String string = extras.getString("rno");
                    String string2 = extras.getString("value");
                    // A message for another roll number is ignored without touching the database.
                    if (!chsang3.rollNo.equals(string)) {
                        return;
                    }
                    String[] entries = string2.split("#");
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA);
                    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HH시 mm분", Locale.KOREA);
                    Date date = new Date(System.currentTimeMillis());
                    String day = simpleDateFormat.format(date);
                    String time = simpleDateFormat2.format(date);
                    // The entries are applied only when there are at least five of them or the raw
                    // value contains Xidstory_main.macId; for example 'a;1#b;2' meets neither
                    // condition and writes nothing.
                    if (entries.length >= 5 || string2.indexOf(Xidstory_main.macId) != -1) {
                        chsang3 screen = this.screen;
                        screen.database = screen.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        // All updates from one message run in a single transaction and are
                        // committed together by the setTransactionSuccessful and endTransaction
                        // pair below.
                        screen.database.beginTransaction();
                        // each entry is "macid;value"
                        for (String entry : entries) {
                            String[] split = entry.split(";");
                            // An entry that does not split into exactly two parts, such as 'x' or
                            // 'a;b;c', is skipped; only the first part is used, as the macid.
                            if (split.length == 2) {
                                // Every row of the roll with that macid gets status '2' and the
                                // current day and time strings formatted above.
                                screen.database.execSQL("update roll_book_user2 set rstatus=\"2\",rdate=?,rtime=? where rno=? and  macid=?", new Object[]{day, time, chsang3.rollNo, split[0]});
                            }
                        }
                        screen.database.setTransactionSuccessful();
                        screen.database.endTransaction();
                        screen.database.close();
                    }
                }
                return;
            }
            default: {
                String action = intent.getAction();
                boolean found = "android.bluetooth.device.action.FOUND".equals(action);
                chsang3 screen = this.screen;
                if (found) {
                    BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                    // If the intent has no RSSI extra, Short.MIN_VALUE is used, which fails the '>
                    // graceOffset' checks below unless graceOffset is lower still.
                    short shortExtra = intent.getShortExtra("android.bluetooth.device.extra.RSSI", Short.MIN_VALUE);
                    // A missing name becomes ''; every character other than a Hangul syllable, an
                    // ASCII letter, a digit or whitespace is stripped, so the cleaned name can
                    // equal a macid that was stored as a name.
                    String str = (bluetoothDevice.getName() != null ? bluetoothDevice.getName() : "").replaceAll("[^가-힣xfe0-9a-zA-Z\\s]", "");
                    screen.database = screen.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                    // A row matches when its macid equals either the device address or the cleaned
                    // name; the number of matches decides which branch below runs.
                    Cursor cursor = screen.database.rawQuery("select rno,rid from roll_book_user2 where rno=? and ( macid=? or macid=? )", new String[]{chsang3.rollNo, bluetoothDevice.getAddress(), str});
                    cursor.moveToFirst();
                    int count = cursor.getCount();
                    bluetoothDevice.getAddress();
                    Integer.toString(shortExtra);
                    Integer.toString(screen.graceOffset);
                    // several users share this device: queue them for removal of the mac binding
                    if (shortExtra > screen.graceOffset && count > 1 && bluetoothDevice.getAddress() != null && str != null && !bluetoothDevice.getAddress().equals("null") && !str.equals("null") && !bluetoothDevice.getAddress().equals("") && !str.equals("") && !str.equals("0")) {
                        // Reached only for a strong enough signal and more than one matching row:
                        // each matched (rno, rid) pair is copied into roll_book_macdel, and the
                        // cursor moves one row per insert.
                        for (int index = 0; index < count; index++) {
                            screen.database.execSQL("insert into roll_book_macdel(rno,rid) values(?,?)", new Object[]{cursor.getString(0), cursor.getString(1)});
                            cursor.moveToNext();
                        }
                    }
                    // Exactly one matching row, a strong enough signal, and a usable address and
                    // name together mark attendance.
                    if (shortExtra > screen.graceOffset && count == 1 && bluetoothDevice.getAddress() != null && str != null && !bluetoothDevice.getAddress().equals("null") && !str.equals("null") && !bluetoothDevice.getAddress().equals("") && !str.equals("") && !str.equals("0")) {
                        bluetoothDevice.getAddress();
                        Integer.toString(shortExtra);
                        Integer.toString(screen.graceOffset);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA);
                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HH시 mm분", Locale.KOREA);
                        Date date = new Date(System.currentTimeMillis());
                        String day = simpleDateFormat.format(date);
                        String time = simpleDateFormat2.format(date);
                        // chsang3.macStepState goes up once for each single-match hit.
                        chsang3.macStepState++;
                        // Sets status '2', with the current day and time, on the row matched by
                        // address or name.
                        screen.database.execSQL("update roll_book_user2 set rstatus=\"2\",rdate=?,rtime=? where rno=? and ( macid=? or macid=?)", new Object[]{day, time, chsang3.rollNo, bluetoothDevice.getAddress(), str});
                        // Looks for the row still bound by name; if one is found, its binding is
                        // moved to the address below, so later scans match it by address.
                        Cursor userCursor = screen.database.rawQuery("select rno,rid from roll_book_user2 where rno=? and ( macid=? )", new String[]{chsang3.rollNo, str});
                        userCursor.moveToFirst();
                        if (userCursor.getCount() != 0) {
                            Cursor macCursor = screen.database.rawQuery("select rno,rid from roll_book_mac where rno=? and rid=? ", new String[]{chsang3.rollNo, userCursor.getString(1)});
                            macCursor.moveToFirst();
                            // A roll_book_mac row for this (rno, rid) is inserted only once; an
                            // existing row is left unchanged.
                            if (macCursor.getCount() == 0) {
                                screen.database.execSQL("insert into roll_book_mac(rno,rid,macid) values(?,?,?)", new Object[]{userCursor.getString(0), userCursor.getString(1), bluetoothDevice.getAddress()});
                            }
                            macCursor.close();
                            screen.database.execSQL("update roll_book_user2 set macid=? where rno=? and rid=? ", new Object[]{bluetoothDevice.getAddress(), chsang3.rollNo, userCursor.getString(1)});
                        }
                        userCursor.close();
                    }
                    cursor.close();
                    // The counts are recomputed on every FOUND broadcast, whatever the signal or
                    // the match result: statuses '2', '12', '22' and '92' count as attended,
                    // 'NONE', '1', '11', '21' and '0' count as absent, and any other value is in
                    // neither count.
                    Cursor attendCursor = screen.database.rawQuery("select * from roll_book_user2 where rno=? and ( rstatus =\"2\" or rstatus=\"12\" or rstatus=\"22\" or rstatus=\"92\") ", new String[]{chsang3.rollNo});
                    int attendCount = attendCursor.getCount();
                    attendCursor.close();
                    Cursor absentCursor = screen.database.rawQuery("select * from roll_book_user2 where rno=? and ( rstatus =\"NONE\" or rstatus =\"1\" or rstatus=\"11\" or rstatus=\"21\" or rstatus=\"0\") ", new String[]{chsang3.rollNo});
                    int absentCount = absentCursor.getCount();
                    absentCursor.close();
                    // Each label is built as resource text + ' : ' + the number + the count
                    // resource text.
                    chsang3.attendCountView.setText(screen.getText(R.string.att).toString() + " : " + Integer.toString(attendCount) + screen.getText(R.string.count).toString());
                    chsang3.absentCountView.setText(screen.getText(R.string.absent).toString() + " : " + Integer.toString(absentCount) + screen.getText(R.string.count).toString());
                    screen.database.close();
                    // Runs after the database is closed.
                    screen.refreshRollLists();
                } else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(action) && ++chsang3.offsetDays < screen.sendStatus + 3) {
                    screen.bluetoothAdapter.startDiscovery();
                }
                return;
            }
        }
    }
}
