/*
 * Handles the asynchronous HTTP replies for the chsang1 attendance screen, and the mode fixed at
 * construction picks the branch. Every success branch decodes the body with CryptoHelper.decode
 * and parses it as JSON, then reads xidedu.xmsg. On "NoLogin" it opens loginActivity in prelogin
 * mode, at most once per 10 seconds through the shared Xidstory_main.lastToastTime. On "Ok", modes
 * 0 and default write per-student statuses into the local xid_menu database, mode 1 drives the
 * activity's timers and step logic, and mode 2 loads device identifiers, rebuilds the MAC tables
 * and restarts Bluetooth discovery. Static fields on chsang1 carry state between branches, such as
 * sendCount, which mode 2 sets and modes 0 and default read.
 */
package app.attendance;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsang1;
import com.lormeno.shu_abookn.loginActivity;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.crypto.CryptoHelper;

/**
 * The mode passed to the constructor selects the branch of both onSuccess and onFailure, and any
 * value other than 0 to 3 takes the default branches.
 */
public final class Chsang1ResponseHandler extends AsyncHttpResponseHandler {
    // Selects which request this handler answers.
    public final int mode;
    /**
     * The chsang1 screen whose toasts, timers, Bluetooth adapter, database and list refreshes
     * these callbacks drive.
     */
    public final chsang1 activity;

    public Chsang1ResponseHandler(chsang1 chsang1, int n) {
        this.mode = n;
        this.activity = chsang1;
    }

    /**
     * Every mode shows a toast on failure. Modes 1 and 2 use a different message resource and also
     * zero their counter and return code, then post message 0 to resultTimer or sendTimer
     * respectively.
     */
    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        switch (this.mode) {
            case 0: {
                this.activity.showToast(this.activity.getText(2131492906).toString());
                return;
            }
            case 1: {
                this.activity.showToast(this.activity.getText(2131492931).toString());
                chsang1.sfcnt = 0;
                this.activity.result_ret = 0;
                // Removing any queued message 0 first leaves at most one pending run on
                // resultTimer after a failure.
                this.activity.resultTimer.removeMessages(0);
                this.activity.resultTimer.sendEmptyMessage(0);
                return;
            }
            case 2: {
                this.activity.showToast(this.activity.getText(2131492931).toString());
                chsang1.pcnt = 0;
                this.activity.send_ret = 0;
                // Unlike mode 1, any message 0 already queued on sendTimer is not removed first,
                // so repeated failures can leave more than one run queued.
                this.activity.sendTimer.sendEmptyMessage(0);
                return;
            }
            case 3: {
                this.activity.showToast(this.activity.getText(2131492906).toString());
                return;
            }
            default: {
                this.activity.showToast(this.activity.getText(2131492906).toString());
                return;
            }
        }
    }

    /**
     * In every branch, a null body or an UnsupportedEncodingException while decoding is treated as
     * an empty response.
     */
    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        switch (this.mode) {
            case 0: {
                String response;
                if (responseBody != null) {
                    try {
                        // new String(responseBody) decodes the bytes with the platform default
                        // charset before CryptoHelper.decode runs on the text.
                        response = CryptoHelper.decode(new String(responseBody));
                    }
                    catch (UnsupportedEncodingException unsupportedEncodingException) {
                        unsupportedEncodingException.printStackTrace();
                        response = "";
                    }
                } else {
                    response = "";
                }
                // An empty response shows the toast but does not return. new JSONObject("") then
                // throws JSONException, which the catch below absorbs, so nothing else happens.
                if (response.equals("")) {
                    this.activity.showToast(this.activity.getText(2131492906).toString());
                }
                try {
                    JSONObject object = new JSONObject(response);
                    String message = object.getJSONObject("xidedu").getString("xmsg");
                    // The redirect needs more than 10000 ms since lastToastTime. For example, with
                    // lastToastTime at 50,000 ms a reply at 58,000 ms is ignored, while one at
                    // 60,001 ms opens the login screen and moves lastToastTime to 60,001.
                    if (message.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                        Xidstory_main.lastToastTime = System.currentTimeMillis();
                        Intent intent = new Intent(this.activity.getApplicationContext(), loginActivity.class);
                        intent.putExtra("mode", "prelogin");
                        this.activity.startActivity(intent);
                    }
                    if (message.equals("Ok")) {
                        // The database is opened for each reply. A JSONException inside the loop
                        // jumps to the catch, which skips the close and the list refresh, and rows
                        // already updated stay updated.
                        SQLiteDatabase database = this.activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        // Date and time are formatted once per reply with Korean-locale patterns,
                        // so every row this reply updates gets the same rdate and rtime.
                        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy\ub144 MM\uc6d4 dd\uc77c", Locale.KOREA);
                        DateFormat simpleDateFormat2 = new SimpleDateFormat("HH\uc2dc mm\ubd84", Locale.KOREA);
                        long l = System.currentTimeMillis();
                        Date now = new Date(l);
                        String date = simpleDateFormat.format(now);
                        String time = simpleDateFormat2.format(now);
                        // Each result entry needs both ss_id and sa_kind, because getString throws
                        // JSONException when either is missing and that ends the loop.
                        JSONArray result = object.getJSONArray("result");
                        int length = result.length();
                        for (int i = 0; i < length; ++i) {
                            String studentId = result.getJSONObject(i).getString("ss_id");
                            String string = result.getJSONObject(i).getString("sa_kind");
                            // While sendCount is 1, entries whose sa_kind is "0", "1", "11", "21"
                            // or "NONE" are skipped and leave the stored status as it is. Every
                            // other value, or any value when sendCount is not 1, is written.
                            if (chsang1.sendCount == 1) {
                                if (string.equals("0") || string.equals("1") || string.equals("11") || string.equals("21") || string.equals("NONE")) continue;
                                // Rows are matched on the first element of chsang1.drnoArray and
                                // the student id, so an entry whose id has no row under that roll
                                // number changes nothing.
                                database.execSQL("update roll_book_user2 set rstatus=?,rdate=?,rtime=? where rno=? and rid=?",
                                        new Object[]{string, date, time, chsang1.drnoArray[0], studentId});
                                continue;
                            }
                            database.execSQL("update roll_book_user2 set rstatus=?,rdate=?,rtime=? where rno=? and rid=?",
                                    new Object[]{string, date, time, chsang1.drnoArray[0], studentId});
                        }
                        database.close();
                        this.activity.refreshAttendanceListData();
                        this.activity.refreshAttendanceListData();
                    }
                }
                catch (JSONException jSONException) {
                    // The exception message is read and discarded, so a malformed reply ends the
                    // callback without any visible effect.
                    jSONException.getMessage();
                }
                return;
            }
            case 1: {
                String response;
                if (responseBody != null) {
                    try {
                        response = CryptoHelper.decode(new String(responseBody));
                    }
                    catch (UnsupportedEncodingException unsupportedEncodingException) {
                        unsupportedEncodingException.printStackTrace();
                        response = "";
                    }
                } else {
                    response = "";
                }
                if (response.equals("")) {
                    this.activity.showToast(this.activity.getText(2131492906).toString());
                }
                try {
                    // Mode 1 reads only xidedu.xmsg from the reply and writes nothing to the
                    // database.
                    String message = new JSONObject(response).getJSONObject("xidedu").getString("xmsg");
                    if (message.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                        Xidstory_main.lastToastTime = System.currentTimeMillis();
                        Intent intent = new Intent(this.activity.getApplicationContext(), loginActivity.class);
                        intent.putExtra("mode", "prelogin");
                        this.activity.startActivity(intent);
                    }
                    // A step of 0 or 1 disables the send button, resets mac_ret, turns
                    // Bluetooth on if it is off and starts statusTimer. At 2 or more, the
                    // activity finishes only when sms_reset is 1.
                    if (message.equals("Ok")) {
                        // Any pending message 0 on syncTimer is removed before a new one is
                        // posted, so at most one sync run stays queued.
                        this.activity.showToast(this.activity.getText(2131492929).toString());
                        this.activity.syncTimer.removeMessages(0);
                        this.activity.syncTimer.sendEmptyMessage(0);
                        // presentCount is reset on every Ok reply, whatever the value of step.
                        chsang1.presentCount = 0;
                        if (chsang1.step < 2) {
                            chsang1.nextBtn.setEnabled(false);
                            chsang1.titleView.setText(this.activity.getText(2131492947).toString());
                            this.activity.mac_ret = 0;
                            // BluetoothAdapter.enable() only starts turning the adapter on and
                            // returns at once, so statusTimer can run before the adapter reports
                            // itself enabled.
                            if (!this.activity.bluetoothAdapter.isEnabled()) {
                                this.activity.bluetoothAdapter.enable();
                            }
                            this.activity.statusTimer.sendEmptyMessage(0);
                        } else if (chsang1.sms_reset == 1) {
                            this.activity.finish();
                        }
                    }
                }
                catch (JSONException jSONException) {
                    jSONException.getMessage();
                }
                return;
            }
            case 2: {
                String response;
                if (responseBody != null) {
                    try {
                        response = CryptoHelper.decode(new String(responseBody));
                    }
                    catch (UnsupportedEncodingException unsupportedEncodingException) {
                        unsupportedEncodingException.printStackTrace();
                        response = "";
                    }
                } else {
                    response = "";
                }
                if (response.equals("")) {
                    this.activity.showToast(this.activity.getText(2131492906).toString());
                }
                try {
                    JSONObject object = new JSONObject(response);
                    String message = object.getJSONObject("xidedu").getString("xmsg");
                    if (message.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                        Xidstory_main.lastToastTime = System.currentTimeMillis();
                        Intent intent = new Intent(this.activity.getApplicationContext(), loginActivity.class);
                        intent.putExtra("mode", "prelogin");
                        this.activity.startActivity(intent);
                    }
                    if (message.equals("Ok")) {
                        // pushList and bluetoothDevices on Xidstory_main are replaced with new
                        // empty lists before the device rows are loaded.
                        Xidstory_main.pushList = new ArrayList<>();
                        Xidstory_main.bluetoothDevices = new ArrayList<>();
                        SQLiteDatabase database = this.activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        JSONArray users = object.getJSONArray("rollbookuser");
                        int length = users.length();
                        for (int i = 0; i < length; ++i) {
                            // Each rollbookuser entry must carry mac_id, mac_name, device_id,
                            // device_gubun and sugang_student_id. A missing key throws, and the
                            // general catch below ends the branch.
                            String macId = users.getJSONObject(i).getString("mac_id");
                            String macName = users.getJSONObject(i).getString("mac_name");
                            String deviceId = users.getJSONObject(i).getString("device_id");
                            String deviceType = users.getJSONObject(i).getString("device_gubun");
                            users.getJSONObject(i).getString("sugang_student_id");
                            // When mac_id is the literal "iPhone" or "Android", the URL-decoded
                            // mac_name is stored as macid instead. For example, mac_name
                            // "My%20Phone" is stored as "My Phone".
                            if (macId.equals("iPhone") || macId.equals("Android")) {
                                macId = URLDecoder.decode(macName);
                            }
                            // This update keys rows on chsang1.drno, while modes 0 and default key
                            // them on drnoArray[0].
                            database.execSQL("update roll_book_user2 set macid=?,did=?,dgubun=? where rid=? and rno=?;",
                                    new Object[]{macId, deviceId, deviceType, users.getJSONObject(i).getString("sugang_student_id"), chsang1.drno});
                            users.getJSONObject(i).getString("sugang_student_id");
                        }
                        // stmac is created if absent and only its rows for this roll number are
                        // deleted. roll_book_mac and roll_book_macdel are dropped and recreated
                        // empty, so they lose their rows for every roll number.
                        database.execSQL("create table if not exists stmac(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,mac_id TEXT,mac_g1 TEXT,mac_g2 TEXT);");
                        database.execSQL("delete from stmac where rno='" + chsang1.drno + "'");
                        database.execSQL("drop table if exists roll_book_mac");
                        database.execSQL("drop table if exists roll_book_macdel");
                        database.execSQL("create table if not exists roll_book_mac(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,macid TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT);");
                        database.execSQL("create table if not exists roll_book_macdel(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,macid TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT);");
                        // This only counts the rows for this roll number that are still in status
                        // 'NONE'. Zero loads the roll book, and any other count notifies about the
                        // pending entries. applyScannedDevices and refreshAttendanceListData then run in both
                        // cases.
                        Cursor cursor = database.rawQuery("select rid ,rname,dgubun,rstatus from roll_book_user2 where rno='" + chsang1.drno + "' and rstatus='NONE'", null);
                        // The count comes from getCount and does not depend on moveToFirst. The
                        // cursor and the database are both closed before the activity methods
                        // below run.
                        cursor.moveToFirst();
                        int count = cursor.getCount();
                        cursor.close();
                        database.close();
                        if (count == 0) {
                            this.activity.refreshAttendanceListData();
                        } else {
                            this.activity.sendWeekAttendPolicy();
                        }
                        this.activity.applyScannedDevices();
                        this.activity.refreshAttendanceListData();
                        // Any discovery still running is cancelled here, and a fresh discovery is
                        // started only at the end of this branch, after rollTimer has been posted.
                        if (this.activity.bluetoothAdapter.isDiscovering()) {
                            this.activity.bluetoothAdapter.cancelDiscovery();
                        }
                        chsang1.totalCount = 0;
                        System.currentTimeMillis();
                        // Setting sendCount to 1 makes later result updates in mode 0 and the
                        // default mode skip the statuses listed there.
                        chsang1.sendCount = 1;
                        // rollTimer receives message 0 before absentCount and totalCount are
                        // zeroed and before startDiscovery is called.
                        this.activity.rollTimer.sendEmptyMessage(0);
                        chsang1.absentCount = 0;
                        chsang1.totalCount = 0;
                        this.activity.bluetoothAdapter.startDiscovery();
                    }
                }
                catch (Exception exception) {
                    // This branch catches Exception rather than only JSONException, so failures
                    // from the SQLite calls or the Bluetooth adapter also end it with no visible
                    // effect.
                    exception.getMessage();
                }
                return;
            }
            case 3: {
                String response;
                if (responseBody != null) {
                    try {
                        response = CryptoHelper.decode(new String(responseBody));
                    }
                    catch (UnsupportedEncodingException unsupportedEncodingException) {
                        unsupportedEncodingException.printStackTrace();
                        response = "";
                    }
                } else {
                    response = "";
                }
                if (response.equals("")) {
                    this.activity.showToast(this.activity.getText(2131492906).toString());
                }
                try {
                    // Apart from the NoLogin redirect, a reply in mode 3 changes nothing, whatever
                    // xmsg holds.
                    String message = new JSONObject(response).getJSONObject("xidedu").getString("xmsg");
                    if (message.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                        Xidstory_main.lastToastTime = System.currentTimeMillis();
                        Intent intent = new Intent(this.activity.getApplicationContext(), loginActivity.class);
                        intent.putExtra("mode", "prelogin");
                        this.activity.startActivity(intent);
                    }
                    message.equals("Ok");
                }
                catch (JSONException jSONException) {
                    jSONException.getMessage();
                }
                return;
            }
            // The default branch performs the same status update as mode 0, including the
            // sendCount filter, but refreshes the list once.
            default: {
                String response;
                if (responseBody != null) {
                    try {
                        response = CryptoHelper.decode(new String(responseBody));
                    }
                    catch (UnsupportedEncodingException unsupportedEncodingException) {
                        unsupportedEncodingException.printStackTrace();
                        response = "";
                    }
                } else {
                    response = "";
                }
                if (response.equals("")) {
                    this.activity.showToast(this.activity.getText(2131492906).toString());
                }
                try {
                    JSONObject object = new JSONObject(response);
                    String message = object.getJSONObject("xidedu").getString("xmsg");
                    if (message.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                        Xidstory_main.lastToastTime = System.currentTimeMillis();
                        Intent intent = new Intent(this.activity.getApplicationContext(), loginActivity.class);
                        intent.putExtra("mode", "prelogin");
                        this.activity.startActivity(intent);
                    }
                    if (message.equals("Ok")) {
                        SQLiteDatabase database = this.activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy\ub144 MM\uc6d4 dd\uc77c", Locale.KOREA);
                        DateFormat simpleDateFormat2 = new SimpleDateFormat("HH\uc2dc mm\ubd84", Locale.KOREA);
                        long l = System.currentTimeMillis();
                        Date now = new Date(l);
                        String date = simpleDateFormat.format(now);
                        String time = simpleDateFormat2.format(now);
                        // Entries are read in array order. When two entries name the same ss_id
                        // and both are written, the later one's sa_kind is the one that remains.
                        JSONArray result = object.getJSONArray("result");
                        int length = result.length();
                        for (int i = 0; i < length; ++i) {
                            String studentId = result.getJSONObject(i).getString("ss_id");
                            String string = result.getJSONObject(i).getString("sa_kind");
                            if (chsang1.sendCount == 1) {
                                if (string.equals("0") || string.equals("1") || string.equals("11") || string.equals("21") || string.equals("NONE")) continue;
                                database.execSQL("update roll_book_user2 set rstatus=?,rdate=?,rtime=? where rno=? and rid=?",
                                        new Object[]{string, date, time, chsang1.drnoArray[0], studentId});
                                continue;
                            }
                            database.execSQL("update roll_book_user2 set rstatus=?,rdate=?,rtime=? where rno=? and rid=?",
                                    new Object[]{string, date, time, chsang1.drnoArray[0], studentId});
                        }
                        database.close();
                        this.activity.refreshAttendanceListData();
                    }
                }
                catch (JSONException jSONException) {
                    jSONException.getMessage();
                }
                return;
            }
        }
    }
}
