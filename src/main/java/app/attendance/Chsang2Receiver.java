/*
 * Receives broadcasts for the chsang2 attendance screen, and the mode field picks the kind of
 * input. In mode 0 it handles Bluetooth discovery events: each found device is matched against the
 * roll_book_user2 rows of chsang2.rollNo by address or by cleaned name. A single match sets that
 * row's status to "2", several matches are logged in roll_book_macdel, and the two on-screen
 * counts are recomputed. After each discovery run ends, discovery restarts until listOffset
 * reaches pendingFlag + 3. In any other mode, an "strecv" message for the current roll number sets
 * status "2" for each listed MAC inside one transaction.
 */
package app.attendance;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.BaseBundle;

import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsang2;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class Chsang2Receiver extends BroadcastReceiver {

    public final int mode;
    public final chsang2 activity;

    public Chsang2Receiver(chsang2 activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onReceive(final Context context, Intent intent) {
        final chsang2 activity = this.activity;
        switch (mode) {
            case 0: {
                String action = intent.getAction();
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Short.MIN_VALUE is the fallback when the RSSI extra is absent, so such a
                    // device fails every rssi > delayOffset test for any delayOffset of
                    // Short.MIN_VALUE or above.
                    short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI,
                            Short.MIN_VALUE);
                    String charSequence;
                    String name = device.getName();
                    // getName() returns null when the remote name is unknown, and such a device
                    // then gets an empty name, which the guards below reject.
                    if (name == null) {
                        charSequence = "";
                    } else {
                        charSequence = device.getName();
                    }

                    // Only Hangul syllables, ASCII letters, digits and whitespace are kept, so for
                    // example "Kim's Phone!" becomes "Kims Phone".
                    charSequence = charSequence.replaceAll("[^가-힣xfe0-9a-zA-Z\\s]", "");
                    // The handle is stored on the activity and closed at the end of this branch,
                    // after the counts are shown.
                    activity.database = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

                    //학생의 블루투스 MAC주소 처리 시작
                    Cursor cursor66 = activity.database.rawQuery("select rno,rid from roll_book_user2 where rno=? and ( macid=? or macid=? )", new String[]{chsang2.rollNo, String.valueOf(device.getAddress()), charSequence});
                    // A row matches when its macid equals either the device address or the cleaned
                    // name, so the count separates devices that match one student, several
                    // students or none.
                    int count66 = cursor66.getCount();

                    device.getAddress();
                    Integer.toString(rssi);
                    Integer.toString(activity.delayOffset);

                    // With more than one matching row, each matched rno and rid is appended to
                    // roll_book_macdel and no status changes. Both branches require an RSSI above
                    // delayOffset, for example -60 against -80, and a name other than empty,
                    // "null" or "0".
                    if (rssi > activity.delayOffset && count66 > 1 && device.getAddress() != null && charSequence != null && !device.getAddress().equals("null") && !charSequence.equals("null") && !device.getAddress().equals("") && !charSequence.equals("") && !charSequence.equals("0")) {
                        cursor66.moveToFirst();
                        for (int kk = 0; kk < count66; kk++) {
                            String sql13 = "insert into roll_book_macdel(rno,rid) values(?,?)";
                            activity.database.execSQL(sql13, new Object[]{cursor66.getString(0), cursor66.getString(1)});
                            cursor66.moveToNext();
                        }
                    }

                    // With exactly one match, the update below uses the same WHERE clause as the
                    // count, so it sets status "2" and the current date and time on that single
                    // row. Zero matches change nothing.
                    if (rssi > activity.delayOffset && count66 == 1 && device.getAddress() != null && charSequence != null && !device.getAddress().equals("null") && !charSequence.equals("null") && !device.getAddress().equals("") && !charSequence.equals("") && !charSequence.equals("0")) {
                        device.getAddress();
                        Integer.toString(rssi);
                        Integer.toString(activity.delayOffset);

                        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy년 MM월 dd일",
                                Locale.KOREA);
                        DateFormat simpleDateFormat2 = new SimpleDateFormat("HH시 mm분", Locale.KOREA);
                        Date date = new Date(System.currentTimeMillis());
                        String formatStr1 = simpleDateFormat.format(date);
                        String timeFormatStr = simpleDateFormat2.format(date);
                        String type = chsang2.attendType;
                        String sql39 = "update roll_book_user2 set rstatus=\"2\",rdate=?,rtime=? where rno=? and ( macid=? or macid=?)";
                        activity.database.execSQL(sql39, new Object[]{formatStr1, timeFormatStr, chsang2.rollNo, device.getAddress(), charSequence});
                        // This query matches only on the cleaned name, so it finds the row only
                        // when macid still held a name. That row is recorded in roll_book_mac and
                        // its macid is replaced with the address, so later scans match it by
                        // address.
                        Cursor cursor73 = activity.database.rawQuery("select rno,rid from roll_book_user2 where rno=? and ( macid=? )", new String[]{chsang2.rollNo, charSequence});
                        cursor73.moveToFirst();
                        if (cursor73.getCount() != 0) {
                            // The count check limits roll_book_mac to at most one row per rno and
                            // rid.
                            Cursor cursor74 = activity.database.rawQuery("select rno,rid from roll_book_mac where rno=? and rid=? ", new String[]{chsang2.rollNo, String.valueOf(cursor73.getString(1))});
                            cursor74.moveToFirst();
                            if (cursor74.getCount() == 0) {
                                String sql63 = "insert into roll_book_mac(rno,rid,macid) values(?,?,?)";
                                activity.database.execSQL(sql63, new Object[]{cursor73.getString(0), cursor73.getString(1), device.getAddress()});
                            }
                            cursor74.close();

                            String sql39t = "update roll_book_user2 set macid=? where rno=? and rid=? ";
                            activity.database.execSQL(sql39t, new Object[]{device.getAddress(), chsang2.rollNo, cursor73.getString(1)});
                        }
                        cursor73.close();
                    }
                    cursor66.close();
                    // count2 counts rows in any of the listed statuses, and count3 counts "NONE",
                    // "0", "1", "11" and "21". A status in neither list is left out of both
                    // totals.
                    Cursor cursor68 = activity.database.rawQuery("select * from roll_book_user2 where rno=\"" + chsang2.rollNo + "\" and ( rstatus =\"2\" or rstatus=\"12\" or rstatus=\"22\" or rstatus=\"92\"  or rstatus=\"3\" or rstatus=\"13\" or rstatus=\"23\" or rstatus=\"4\" or rstatus=\"14\" or rstatus=\"24\" or rstatus=\"5\" or rstatus=\"6\" or rstatus=\"OUT\") ", null);
                    int count2 = cursor68.getCount();
                    cursor68.close();

                    Cursor cursor69 = activity.database.rawQuery("select * from roll_book_user2 where rno=\"" + chsang2.rollNo + "\" and ( rstatus =\"NONE\" or rstatus =\"1\" or rstatus=\"11\" or rstatus=\"21\" or rstatus=\"0\") ", null);
                    int count3 = cursor69.getCount();
                    cursor69.close();

                    chsang2.presentCountView.setText(activity.getText(2131492948).toString() + " : " + Integer.toString(count2) + activity.getText(R.string.menu_count_unit).toString());
                    chsang2.absentCountView.setText(activity.getText(2131492949).toString() + " : " + Integer.toString(count3) + activity.getText(R.string.menu_count_unit).toString());

                    activity.database.close();
                    activity.refreshLists();
                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                    // listOffset is static and rises on every discovery-finished broadcast, and
                    // discovery restarts while the new value stays below pendingFlag + 3. For
                    // example, with pendingFlag 0 and listOffset starting at 0, it restarts after
                    // the first and second runs and stops after the third.
                    if (++chsang2.listOffset < activity.pendingFlag + 3) {
                        BluetoothAdapter.getDefaultAdapter().startDiscovery();
                    }
                }
                break;
            }
            default:
                // The extras must be present and carry gubun, and only the value "strecv" is
                // handled.
                BaseBundle kk = intent.getExtras();
                if (kk.getString("gubun").equals("strecv")) {
                    String strrno = kk.getString("rno");
                    String strbody = kk.getString("value");
                    // Messages for any other roll number are ignored, and rollNo.equals returns
                    // false for a null rno.
                    if (chsang2.rollNo.equals(strrno)) {
                        // The value is a "#"-separated list of entries, each split on ";" with the
                        // MAC first. For example, "a;x#b;y" updates the rows whose macid is a or
                        // b.
                        String[] rsec = strbody.split("#");

                        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy년 MM월 dd일",
                                Locale.KOREA);
                        DateFormat simpleDateFormat2 = new SimpleDateFormat("HH시 mm분", Locale.KOREA);
                        Date date = new Date(System.currentTimeMillis());
                        String formatStr1 = simpleDateFormat.format(date);
                        String timeFormatStr = simpleDateFormat2.format(date);
                        // Rows are updated only when the list has at least five entries or the
                        // body contains Xidstory_main.macId anywhere.
                        if (rsec.length >= 5 || strbody.indexOf(Xidstory_main.macId) != -1) {
                            activity.database = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                            // All updates share one transaction that commits through
                            // setTransactionSuccessful before endTransaction. An entry without
                            // exactly two fields is skipped.
                            activity.database.beginTransaction();
                            for (int i = 0; i < rsec.length; i++) {
                                String strarr[] = rsec[i].split(";");
                                if (strarr.length == 2) {
                                    String sql16 = "update roll_book_user2 set rstatus=\"2\",rdate=?,rtime=? where rno=? and  macid=?";
                                    activity.database.execSQL(sql16, new Object[]{formatStr1, timeFormatStr, chsang2.rollNo, strarr[0]});
                                }
                            }
                            activity.database.setTransactionSuccessful();
                            activity.database.endTransaction();
                            activity.database.close();
                        }
                    }
                }
        }
    }
}
