/*
 * Receives the replies to requests sent from a chsang3 screen and turns them into writes to the
 * xid_menu database, toasts and the next step of the screen's Bluetooth roll call. The mode fixed
 * at construction picks the branch in both callbacks. onSuccess decodes the body with
 * CryptoHelper, parses it as JSON and acts only when xidedu.xmsg is "Ok". A JSON error is passed
 * to onFailure with the same mode, so parse errors and network errors share one recovery path.
 */
package app.attendance;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsang3;
import com.lormeno.shu_abookn.loginActivity;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.crypto.CryptoHelper;

/**
 * Handles the server replies for requests made from chsang3, as Chsang1ResponseHandler does for
 * chsang1: 0 and 4 classhk_simple (statuses), 1 resultrollbook2, 2 sendroolbook (devices), 3
 * week_attend_policy.
 */
public final class RollResponseHandler extends AsyncHttpResponseHandler {
    /**
     * Modes 1 and 2 have their own failure recovery. Mode 3 does nothing on success, and 0, 4 and
     * any unlisted value take the status-writing default branch of onSuccess.
     */
    public final int mode;
    public final chsang3 activity;

    public RollResponseHandler(chsang3 activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        switch (this.mode) {
            // Mode 1 zeroes both the static sendCountD and the screen's sentCount. It then
            // replaces any pending message 0 on resultHandler with a fresh one, so exactly one
            // retry tick is queued.
            case 1:
                this.activity.showToast(this.activity.getText(2131492931).toString());
                chsang3.sendCountD = 0;
                this.activity.sentCount = 0;
                this.activity.resultHandler.removeMessages(0);
                this.activity.resultHandler.sendEmptyMessage(0);
                return;
            // Mode 2 zeroes sendCountE and sendCount and posts message 0 without first removing an
            // earlier one, so two ticks can be queued if one was still pending.
            case 2:
                this.activity.showToast(this.activity.getText(2131492931).toString());
                chsang3.sendCountE = 0;
                this.activity.sendCount = 0;
                this.activity.sendHandler.sendEmptyMessage(0);
                return;
            default:
                this.activity.showToast(this.activity.getText(2131492906).toString());
        }
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Starts empty, so a null body or a decode that throws leads to the toast below and then
        // to a JSONException from parsing "", which sends the reply to onFailure. An empty reply
        // therefore shows two toasts.
        String response = "";
        if (responseBody != null) {
            try {
                response = CryptoHelper.decode(new String(responseBody));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (response.equals("")) {
            this.activity.showToast(this.activity.getText(2131492906).toString());
        }
        try {
            JSONObject object = new JSONObject(response);
            String message = object.getJSONObject("xidedu").getString("xmsg");
            // NoLogin opens loginActivity with mode "prelogin" at most once per 10000 ms (10 s),
            // measured against the static Xidstory_main.lastToastTime. For example, a second
            // NoLogin arriving 4 s after the first opens nothing.
            if (message.equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                Xidstory_main.lastToastTime = System.currentTimeMillis();
                Intent intent = new Intent(this.activity.getApplicationContext(), loginActivity.class);
                intent.putExtra("mode", "prelogin");
                this.activity.startActivity(intent);
            }
            // Any other message, NoLogin included, ends the reply here without calling onFailure,
            // so the mode 1 and 2 counters are not reset.
            if (!message.equals("Ok")) {
                return;
            }
            switch (this.mode) {
                case 1:
                    // Uploaded: while syncStage is below 2 the scan starts again, otherwise the
                    // screen closes once the exit button has set sendCountA.
                    this.activity.showToast(this.activity.getText(2131492929).toString());
                    this.activity.classHandler.removeMessages(0);
                    this.activity.classHandler.sendEmptyMessage(0);
                    chsang3.macStepState = 0;
                    // With syncStage 2 or more and sendCountA other than 1, the branch ends after
                    // the toast and resets above, and the screen stays open.
                    if (chsang3.syncStage < 2) {
                        chsang3.nextButton.setEnabled(false);
                        chsang3.headerView.setText(this.activity.getText(2131492947).toString());
                        this.activity.retryCount = 0;
                        if (!this.activity.bluetoothAdapter.isEnabled()) {
                            this.activity.bluetoothAdapter.enable();
                        }
                        this.activity.statusHandler.sendEmptyMessage(0);
                    } else if (chsang3.sendCountA == 1) {
                        this.activity.finish();
                    }
                    return;
                case 2: {
                    // The students' devices are stored, the scan tables start empty, and discovery
                    // restarts with the countdown.
                    Xidstory_main.pushList = new ArrayList<>();
                    // Both shared lists are replaced before the JSON is read, so they are already
                    // empty when a malformed reply goes on to onFailure.
                    Xidstory_main.bluetoothDevices = new ArrayList<>();
                    SQLiteDatabase database = this.activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                    int count;
                    try {
                    // A missing rollbookuser array throws JSONException, which skips the table
                    // rebuild, the policy request and the discovery restart. The finally block
                    // still closes the database.
                    JSONArray users = object.getJSONArray("rollbookuser");
                    for (int i = 0; i < users.length(); i++) {
                        JSONObject user = users.getJSONObject(i);
                        String macId = user.getString("mac_id");
                        if (macId.equals("iPhone") || macId.equals("Android")) {
                            macId = URLDecoder.decode(user.getString("mac_name"));
                        }
                        // Each user updates only rows matching both its sugang_student_id and the
                        // current chsang3.rollNo. An id with no such row is ignored without error.
                        database.execSQL("update roll_book_user2 set macid=?,did=?,dgubun=? where rid=? and rno=?;",
                                new Object[]{macId, user.getString("device_id"), user.getString("device_gubun"), user.getString("sugang_student_id"), chsang3.rollNo});
                    }
                    database.execSQL("create table if not exists stmac(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,mac_id TEXT,mac_g1 TEXT,mac_g2 TEXT);");
                    // stmac is cleared only for this roll, while roll_book_mac and
                    // roll_book_macdel are dropped and recreated empty, which discards their rows
                    // for every roll.
                    database.execSQL("delete from stmac where rno=?", new Object[]{chsang3.rollNo});
                    database.execSQL("drop table if exists roll_book_mac");
                    database.execSQL("drop table if exists roll_book_macdel");
                    database.execSQL("create table if not exists roll_book_mac(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,macid TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT);");
                    database.execSQL("create table if not exists roll_book_macdel(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,macid TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT);");
                    // count is the number of this roll's students still at status NONE. For
                    // example, 3 such students give count 3 and the policy request is sent, while
                    // 0 skips it.
                    Cursor cursor = database.rawQuery("select rid from roll_book_user2 where rno=? and rstatus='NONE'", new String[]{chsang3.rollNo});
                    count = cursor.getCount();
                    cursor.close();
                    } finally {
                        database.close();
                    }
                    if (count != 0) {
                        this.activity.sendWeekAttendPolicy();
                    }
                    this.activity.refreshRollLists();
                    // Discovery is cancelled first so that the startDiscovery call at the end
                    // begins a new scan.
                    if (this.activity.bluetoothAdapter.isDiscovering()) {
                        this.activity.bluetoothAdapter.cancelDiscovery();
                    }
                    chsang3.offsetDays = 0;
                    chsang3.delayCount = 1;
                    this.activity.attendHandler.sendEmptyMessage(0);
                    chsang3.sendCountC = 0;
                    this.activity.bluetoothAdapter.startDiscovery();
                    return;
                }
                case 3:
                    return;
                default: {
                    // Statuses from the server. Once sendroolbook has answered (delayCount 1), the
                    // absent kinds no longer overwrite what the scan found.
                    SQLiteDatabase database = this.activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                    try {
                    // One date string and one time string are taken before the loop, so every
                    // status written from one reply carries the same stamp. The escaped characters
                    // are literal text between the numeric fields.
                    Date now = new Date(System.currentTimeMillis());
                    String date = new SimpleDateFormat("yyyy\ub144 MM\uc6d4 dd\uc77c", Locale.KOREA).format(now);
                    String time = new SimpleDateFormat("HH\uc2dc mm\ubd84", Locale.KOREA).format(now);
                    JSONArray result = object.getJSONArray("result");
                    for (int i = 0; i < result.length(); i++) {
                        String studentId = result.getJSONObject(i).getString("ss_id");
                        String kind = result.getJSONObject(i).getString("sa_kind");
                        // Example: with delayCount 1, an entry with sa_kind "11" is skipped while
                        // "2" is written. With any other delayCount, both are written.
                        if (chsang3.delayCount == 1 && (kind.equals("0") || kind.equals("1") || kind.equals("11") || kind.equals("21") || kind.equals("NONE"))) {
                            continue;
                        }
                        // Rows are matched on rollNos[0], whereas mode 2 uses rollNo, so this
                        // branch updates the first roll in the array.
                        database.execSQL("update roll_book_user2 set rstatus=?,rdate=?,rtime=? where rno=? and rid=?",
                                new Object[]{kind, date, time, chsang3.rollNos[0], studentId});
                    }
                    } finally {
                        database.close();
                    }
                    this.activity.refreshRollLists();
                }
            }
        } catch (JSONException e) {
            // onFailure branches only on mode, so modes 1 and 2 reset their counters exactly as
            // after a network error, even though statusCode here is a successful one.
            onFailure(statusCode, headers, responseBody, e);
        }
    }
}
