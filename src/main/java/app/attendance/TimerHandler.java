/*
 * Drives the timed steps of the chsang1 attendance screen by queuing one empty message at a time,
 * with a per-instance mode fixed at construction. Each mode counts its own tick field on the owner
 * or among chsang1's statics and posts the next message to the owner's matching timer until a
 * limit is reached. It then runs once, guarded by a static flag where one is set. The finishing
 * steps mark roll_book_user2 rows in the local xid_menu database as present, refresh the owner's
 * lists and title, and start the next network step, such as sendClassCheckSimple or sendRollBook.
 */
package app.attendance;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsang1;

import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import app.util.RequestHelper;

/**
 * Handler for chsang1 timer logic.
 * Mode indicates which code path to execute:
 * 0 = ticks every second and posts the class request on every tenth tick
 * 1 = scan countdown; when it runs out, marks the detected students present
 * 2 = waits five seconds, then requests the class info
 * 3 = waits five seconds, then sends or refreshes the roll book
 * 4 = waits until Bluetooth is enabled, then sends or refreshes the roll book
 * 5 = scan progress dialog; after ten seconds marks the scanned devices present
 * other = restores the list selections
 */
public final class TimerHandler extends Handler {
    /**
     * Chooses the branch of handleMessage. Message contents are never read, so only the mode
     * decides what a message does.
     */
    public final int mode;
    public final chsang1 owner;

    public TimerHandler(chsang1 owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message paramAnonymousMessage) {
        chsang1 o = owner;
        switch (mode) {
            case 0: {
                // currcnt is static, so its count is shared by every handler and owner instance.
                chsang1.currcnt++;
                // The next tick is queued before the request is built, so a failed request does
                // not stop the once-a-second ticks.
                o.classTimer.sendEmptyMessageDelayed(0, 1000L);
                // Ticks 10, 20, 30 and so on post a request. Setting currcnt to 9 elsewhere makes
                // the next tick post at once.
                if (chsang1.currcnt % 10 == 0) {
                    JSONObject localJSONObject = new JSONObject();
                    try {
                        // Only the first drnoArray entry is sent.
                        localJSONObject.put("drno", chsang1.drnoArray[0]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String mqf = "";
                    try {
                        // If encoding fails, the key parameter is sent empty.
                        mqf = o.cipher.encode(localJSONObject.toString());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String url = Xidstory_main.getEndpointPrefix(o.getApplicationContext(), "") + "classhk_simple";
                    // This request sends the encoded body as the key parameter rather than mqf,
                    // and Chsang1ResponseHandler mode 4 takes the reply.
                    RequestParams params = RequestHelper.singleParam("key", mqf);
                    AsyncHttpClient client = new AsyncHttpClient();
                    client.setCookieStore(Xidstory_main.cookieStore);
                    client.setTimeout(25000);
                    client.setUserAgent(Xidstory_main.userAgent);

                    client.post(url, params, new Chsang1ResponseHandler(o, 4));
                }
                return;
            }
            case 1: {
                // mac_ret counts ticks on the owner, and the countdown lasts autoPeriod + 30 ticks
                // in all.
                o.mac_ret++;
                // Remaining seconds = autoPeriod + 30 - mac_ret, with a leading zero below 10.
                // With autoPeriod 0 and mac_ret 25, the title reads 00:00:05.
                String tmp = Long.toString(o.autoPeriod + 30 - o.mac_ret);
                if (o.autoPeriod + 30 - o.mac_ret < 10) tmp = "0" + Long.toString(o.autoPeriod + 30 - o.mac_ret);
                chsang1.titleView.setText("00:00:" + tmp);
                // With autoPeriod 0, ticks 1 to 29 queue another tick. Tick 30 shows 00:00:00 and
                // runs the finish below.
                if (o.mac_ret <= o.autoPeriod + 29) {
                    o.rollTimer.sendEmptyMessageDelayed(0, 1000L);
                    return;
                }
                // absentCount makes the finish run once, even if another message is already
                // queued.
                if (chsang1.absentCount == 0) {
                    chsang1.absentCount = 1;
                    // The flag is static and is set before any database work, so a failure below
                    // does not let the finish run again.
                    chsang1.totalCount = 10;
                    o.rollTimer.removeMessages(0);
                    o.bluetoothAdapter.cancelDiscovery();
                    // CacheCleanupTask(7) is posted to this thread's looper, so it runs two
                    // seconds later, after the synchronous database work below has ended.
                    new Handler().postDelayed(new CacheCleanupTask(7), 2000L);
                    SQLiteDatabase db = null;
                    Cursor cursor = null;
                    try {
                        DateFormat dateFormat = new SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA), timeFormat = new SimpleDateFormat("HH시 mm분", Locale.KOREA);
                        long now = System.currentTimeMillis();
                        Date date = new Date(now);
                        String cur_date = dateFormat.format(date);
                        String cur_time = timeFormat.format(date);
                        // One transaction covers the queued pushList statements and all status
                        // updates. On any exception the catch ends it without
                        // setTransactionSuccessful, so none of them are kept.
                        db = o.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        db.beginTransaction();
                        db.execSQL("create table if not exists stmac(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,mac_id TEXT,mac_g1 TEXT,mac_g2 TEXT);");
                        chsang1.classNameView.setText(chsang1.className + " " + o.getText(R.string.pushreg).toString() + " " + Integer.toString(Xidstory_main.pushList.size()));

                        // Each pushList element is cast to String and run as an SQL statement
                        // inside the transaction. A statement that throws aborts the whole finish.
                        if (Xidstory_main.pushList.size() != 0) {
                            for (int countL = 0; countL < Xidstory_main.pushList.size(); countL++) {
                                db.execSQL((String) Xidstory_main.pushList.get(countL));
                            }
                        }
                        // rid, macid and rstatus are parallel lists indexed by roll row, and
                        // mac_g12 holds one stmac mac_id string per stored row. stdList collects
                        // rid values to notify, each at most once.
                        final ArrayList<String> stdList = new ArrayList();
                        ArrayList<String> rid = new ArrayList();
                        ArrayList<String> rstatus = new ArrayList();
                        ArrayList<String> macid = new ArrayList();
                        ArrayList<String> mac_g12 = new ArrayList();
                        // Rows with macid "0", "null" or empty are left out, so every macid
                        // compared below is non-empty.
                        cursor = db.rawQuery("select rid,macid,rstatus from roll_book_user2 where rno=? and (macid <> \"0\"  and macid <> \"null\"  and macid <> \"\") ",
                                new String[]{String.valueOf(chsang1.drno)});
                        cursor.moveToFirst();
                        for (int countL = 0; countL < cursor.getCount(); countL++) {
                            rid.add(cursor.getString(0));
                            macid.add(cursor.getString(1));
                            rstatus.add(cursor.getString(2));
                            cursor.moveToNext();
                        }
                        cursor.close();

                        cursor = db.rawQuery("select mac_id from stmac where rno=?", new String[]{String.valueOf(chsang1.drno)});
                        cursor.moveToFirst();
                        for (int countL = 0; countL < cursor.getCount(); countL++) {
                            mac_g12.add(cursor.getString(0));
                            cursor.moveToNext();
                        }
                        cursor.close();

                        // Matching runs only when rssivalue is -70 or lower. Above that, no row is
                        // newly marked, and only rows already stored with status "2" reach the
                        // update loop.
                        if (o.rssivalue <= -70) {
                            for (int countL = 0; countL < mac_g12.size(); countL++) {
                                int mac_F;
                                // When macId is one of the three listed values, entries are
                                // searched for macName instead.
                                if (Xidstory_main.macId.equals("02:00:00:00:00:00") || Xidstory_main.macId.equals("Android") || Xidstory_main.macId.equals(""))
                                    mac_F = mac_g12.get(countL).toString().indexOf(Xidstory_main.macName);
                                else mac_F = mac_g12.get(countL).toString().indexOf(Xidstory_main.macId);

                                if (mac_F >= 0) {
                                    // An entry is a #-separated list of records. Each record holds
                                    // ;-separated fields: field 0, field 1 and an optional third
                                    // signal field. Example: "A;B;-85#C;D" yields the records
                                    // [A,B,-85] and [C,D].
                                    String[] mac_arr = mac_g12.get(countL).toString().split("#");
                                    for (int mcountL = 0; mcountL < mac_arr.length; mcountL++) {
                                        String[] mac_NP = mac_arr[mcountL].split(";");
                                        if (Xidstory_main.macId.equals("02:00:00:00:00:00") || Xidstory_main.macId.equals("Android") || Xidstory_main.macId.equals("")) {
                                            if (mac_NP.length >= 2 && mac_NP[1].equals(Xidstory_main.macName))
                                                chsang1.deviceName = mac_NP[0];
                                        }
                                        if (mac_NP.length == 3 || mac_NP.length == 2) {
                                            boolean tP = false;
                                            // A three-field record is skipped when its third field
                                            // has at least two characters and is at or below
                                            // rssivalue. With rssivalue -70, a record ending in
                                            // -85 is skipped and one ending in -60 counts;
                                            // two-field records always count. A non-numeric third
                                            // field throws NumberFormatException and aborts the
                                            // finish.
                                            if (mac_NP.length == 3 && mac_NP[2] != null && mac_NP[2].length() >= 2 && Integer.parseInt(mac_NP[2]) <= o.rssivalue)
                                                tP = true;
                                            if (!tP) {
                                                for (int scountL = 0; scountL < rid.size(); scountL++) {
                                                    // A roll row matches when its macid equals field 0
                                                    // or field 1. Every matching row is set to "2", but
                                                    // only matches from the first record are added to
                                                    // stdList, once each.
                                                    if (macid.get(scountL).equals(mac_NP[0]) || macid.get(scountL).equals(mac_NP[1])) {
                                                        rstatus.set(scountL, "2");
                                                        if (mcountL == 0) {
                                                            int checkR = 0;
                                                            for (int fcountL = 0; fcountL < stdList.size(); fcountL++) {
                                                                if (stdList.get(fcountL).equals(rid.get(scountL)))
                                                                    checkR++;
                                                            }
                                                            if (checkR == 0)
                                                                stdList.add(rid.get(scountL));
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Blanking the entry keeps the second pass from matching it
                                    // again, because a non-empty macid is never found in an empty
                                    // string.
                                    mac_g12.set(countL, "");
                                }
                            }
                            // At -90 or lower, a second pass lets each roll row already marked "2"
                            // take in the stmac entries that contain its own macid. Rows are
                            // visited in order, so a row marked during this pass is used only if
                            // it comes after the current one.
                            if (o.rssivalue <= -90) {
                                for (int countL = 0; countL < rid.size(); countL++) {
                                    for (int scountL = 0; scountL < mac_g12.size(); scountL++) {
                                        int mac_F;
                                        if (rstatus.get(countL).equals("2"))
                                            mac_F = mac_g12.get(scountL).toString().indexOf(macid.get(countL));
                                        else mac_F = -1;
                                        if (mac_F >= 0) {
                                            String[] mac_arr = mac_g12.get(scountL).toString().split("#");
                                            for (int mcountL = 0; mcountL < mac_arr.length; mcountL++) {
                                                String[] mac_NP = mac_arr[mcountL].split(";");
                                                if (mac_NP.length == 3 || mac_NP.length == 2) {
                                                    boolean tP = false;
                                                    if (mac_NP.length == 3 && mac_NP[2] != null && mac_NP[2].length() >= 2 && Integer.parseInt(mac_NP[2]) <= o.rssivalue)
                                                        tP = true;
                                                    if (!tP) {
                                                        for (int fcountL = 0; fcountL < rid.size(); fcountL++) {
                                                            if (macid.get(fcountL).equals(mac_NP[0]) || macid.get(fcountL).equals(mac_NP[1])) {
                                                                rstatus.set(fcountL, "2");
                                                                if (mcountL == 0) {
                                                                    int checkR = 0;
                                                                    for (int ecountL = 0; ecountL < stdList.size(); ecountL++) {
                                                                        if (stdList.get(ecountL).equals(rid.get(fcountL)))
                                                                            checkR++;
                                                                    }
                                                                    if (checkR == 0)
                                                                        stdList.add(rid.get(fcountL));
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            mac_g12.set(scountL, "");
                                        }
                                    }
                                }
                            }
                        }
                        // A row is updated only when its macid matches exactly one roll row for
                        // drno. The update selects by rid and skips rows already at "2", yet
                        // presentCount grows whenever the macid lookup finds one row.
                        for (int scountL = 0; scountL < rstatus.size(); scountL++) {
                            if (rstatus.get(scountL).equals("2")) {
                                cursor = db.rawQuery("select * from roll_book_user2 where rno=? and macid=?",
                                        new String[]{String.valueOf(chsang1.drno), macid.get(scountL)});
                                cursor.moveToFirst();
                                if (cursor.getCount() == 1) {
                                    // rdate and rtime get the date and time formatted in the
                                    // Korean pattern once, at the start of the finish.
                                    db.execSQL("update roll_book_user2 set rstatus=\"2\",rdate=?,rtime=? where rno=? and rstatus <> \"2\" and rid=? ",
                                            new Object[]{cur_date, cur_time, String.valueOf(chsang1.drno), String.valueOf(rid.get(scountL))});
                                    chsang1.presentCount++;
                                }
                                cursor.close();
                            }
                        }
                        // The commit and close happen before the screen calls below, which
                        // re-enable nextBtn, reload the lists, reset the title and notify the
                        // students in stdList.
                        db.setTransactionSuccessful();
                        db.endTransaction();
                        db.close();
                        chsang1.nextBtn.setEnabled(true);
                        o.refreshAttendanceListData();
                        chsang1.titleView.setText(o.getText(R.string.smState0).toString());
                        o.notifyStudents(stdList);
                    } catch (Exception ee) {
                        if (cursor != null && !cursor.isClosed()) cursor.close();
                        if (db != null && db.isOpen()) {
                            if (db.inTransaction()) db.endTransaction();
                            db.close();
                        }
                        ee.getMessage();
                        return;
                    }
                }
                return;
            }
            case 2: {
                // Each message that brings result_ret to 5 or below queues the next one. The first
                // message above 5 acts, so starting from 0 that is the sixth message, five seconds
                // after the first.
                o.result_ret++;
                if (o.result_ret <= 5) {
                    o.resultTimer.sendEmptyMessageDelayed(0, 1000L);
                    return;
                }
                // Mode 5 also sets sfcnt, so after mode 5 has run, this mode no longer requests
                // class info.
                if (chsang1.sfcnt == 0) {
                    chsang1.sfcnt = 1;
                    o.resultTimer.removeMessages(0);
                    chsang1.titleView.setText(o.getText(R.string.smState1).toString());
                    o.sendClassCheckSimple();
                }
                return;
            }
            case 3: {
                // This counts on send_ret the same way mode 2 does. The static pcnt makes the send
                // step run only once while pcnt stays 1.
                o.send_ret++;
                if (o.send_ret <= 5) {
                    o.sendTimer.sendEmptyMessageDelayed(0, 1000L);
                    return;
                }
                if (chsang1.pcnt != 0) return;
                else {
                    chsang1.pcnt = 1;
                    o.sendTimer.removeMessages(0);
                    chsang1.titleView.setText(o.getText(R.string.smState2).toString());
                    // With autoMode "1", setting currcnt to 9 makes the first poll tick post
                    // at once, and then the roll book is sent. Otherwise the lists are refreshed
                    // and polling continues from the current count.
                    if (chsang1.autoMode.equals("1")) {
                        chsang1.currcnt = 9;
                        o.classTimer.sendEmptyMessage(0);
                        o.sendRollBook();
                    } else {
                        o.refreshAttendanceListData();
                        o.classTimer.sendEmptyMessage(0);
                    }
                }
                return;
            }
            case 4: {
                // Polls every 100 ms, with no limit, while Bluetooth is off. Once it is on, this
                // runs the same step as mode 3, without the pcnt guard or the title change.
                if (!o.bluetoothAdapter.isEnabled()) {
                    o.statusTimer.sendEmptyMessageDelayed(0, 100L);
                    return;
                }
                o.statusTimer.removeMessages(0);
                if (chsang1.autoMode.equals("1")) {
                    chsang1.currcnt = 9;
                    o.classTimer.sendEmptyMessage(0);
                    o.sendRollBook();
                } else {
                    o.refreshAttendanceListData();
                    o.classTimer.sendEmptyMessage(0);
                }
                return;
            }
            case 5: {
                // notifyCount is static. Messages 1 to 10 queue the next one; the eleventh closes
                // the progress dialog and applies the scan.
                chsang1.notifyCount++;
                if (chsang1.notifyCount <= 10) {
                    o.reportTimer.sendEmptyMessageDelayed(0, 1000L);
                    return;
                }
                o.progressDialog.dismiss();
                o.removeDialog(1);
                // Each bluetoothDevices entry is cut to its first #-record and then to that
                // record's first ;-field, which is looked up as macid. Example: "A;B#C" yields
                // "A". Unlike mode 1, no signal field is checked here.
                if (Xidstory_main.bluetoothDevices.size() > 0) {
                    String mac_F;
                    for (int countL = 0; countL < Xidstory_main.bluetoothDevices.size(); countL++) {

                        DateFormat tdateFormat = new SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA), ttimeFormat = new SimpleDateFormat("HH시 mm분", Locale.KOREA);
                        long tnow = System.currentTimeMillis();
                        Date tdate = new Date(tnow);
                        String tcur_date = tdateFormat.format(tdate);
                        String tcur_time = ttimeFormat.format(tdate);

                        mac_F = (String) Xidstory_main.bluetoothDevices.get(countL);
                        String[] mac_NP = mac_F.split("#");
                        mac_NP = mac_NP[0].split(";");

                        // The database is opened and closed once per device with no transaction,
                        // so each update is written on its own.
                        SQLiteDatabase db = o.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        Cursor cursor = db.rawQuery("select * from roll_book_user2 where rno=? and macid=?",
                                new String[]{String.valueOf(chsang1.drno), mac_NP[0]});
                        // A device counts only when exactly one roll row for drno has that macid.
                        // presentCount then grows even if the row was already "2".
                        if (cursor.getCount() == 1) {
                            db.execSQL("update roll_book_user2 set rstatus=\"2\",rdate=?,rtime=? where rno=? and rstatus <> \"2\" and macid=?",
                                    new Object[]{tcur_date, tcur_time, String.valueOf(chsang1.drno), mac_NP[0]});
                            chsang1.presentCount++;
                        }
                        cursor.close();
                        db.close();
                    }
                    // The lists are reloaded only when at least one device was found.
                    o.refreshAttendanceListData();
                }
                // Setting sfcnt stops mode 2 from requesting class info; the request is made
                // directly here instead.
                chsang1.sfcnt = 1;
                o.reportTimer.removeMessages(0);
                chsang1.titleView.setText(o.getText(R.string.smState0).toString());
                o.sendClassCheckSimple();
                return;
            }
            default: {
                // The saved positions are restored one lower: an attendScrollPos of 5 selects
                // position 4.
                chsang1.attendListView.setSelection(chsang1.attendScrollPos - 1);
                chsang1.absentListView.setSelection(chsang1.absenceScrollPos - 1);
                Integer.toString(chsang1.absenceScrollPos);
                // Clears any queued restore messages, so the selection is applied only once.
                o.syncTimer.removeMessages(0);
                return;
            }
        }
    }
}
