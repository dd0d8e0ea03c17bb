/*
 * Handles the server's replies to the attendance screen's HTTP requests, using one handler class
 * for several request kinds selected by an integer mode. On success, each mode decrypts the body
 * with CryptoHelper.decodingJson and reads the status in xidedu.xmsg. A "NoLogin" status opens the
 * login screen at most once per ten seconds. An "Ok" status applies that mode's effect: updating
 * rows in the local xid_menu SQLite tables, reloading the attendance list, or restarting Bluetooth
 * discovery through the chsang11 activity's handlers and static fields. On failure, a mode may
 * show a toast, reset retry counters and re-post a handler message.
 */
package attendance;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsang11;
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
 * One instance serves one request. The mode it was built with stays fixed, so the same mode drives
 * both onSuccess and onFailure for that request.
 */
public final class Chsang11ResponseHandler extends AsyncHttpResponseHandler {
    /**
     * The screen whose views, handlers, Bluetooth adapter and database this handler works on. Its
     * static fields (rollNo, rollNos, macCheckCount and others) also carry state between requests.
     */
    public final chsang11 activity;
    /**
     * Selects the reply handler: 0 save, 1 re-auth result, 2 member device refresh, 3 sign, and
     * any other value (for example 4 or -1) falls to the default result handler.
     */
    public final int mode;

    public Chsang11ResponseHandler(chsang11 activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Each case returns right after its handler, so exactly one handler runs per reply.
        switch (mode) {
            case 0:
                handleSaveAuthancinationDataResponse(statusCode, responseBody);
                return;
            case 1:
                handleSendResultAuthAnewResponse(statusCode, responseBody);
                return;
            case 2:
                handleSendAnewAuthMemberResponse(statusCode, responseBody);
                return;
            case 3:
                handleSendSignResponse(statusCode, responseBody);
                return;
            default:
                handleSendResultAuthResponse(statusCode, responseBody);
                return;
        }
    }

    /**
     * Writes the per-student statuses from the "result" array into roll_book_user2 for roll number
     * rollNos[0]. It then reloads the list and sends the roll book result, in that order.
     */
    private void handleSaveAuthancinationDataResponse(int statusCode, byte[] responseBody) {
        String s = "";
        try {
            // A null body leaves s empty. The toast below then fires, and new JSONObject("")
            // throws JSONException, which is caught at the end, so no database work happens.
            if (responseBody != null) {
                s = CryptoHelper.decodingJson(new String(responseBody));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (s.equals("")) {
            String message = activity.getText(R.string.toast_err1).toString();
            activity.showToast(message);
        }

        try {
            JSONObject json = new JSONObject(s);
            JSONObject obj = json.getJSONObject("xidedu");
            String smsg = obj.getString("xmsg");
            // The throttle is shared with other screens through Xidstory_main.lastToastTime. For
            // example, if the last launch was 4000 ms ago, 4000 is not above 10000, so no second
            // login screen opens.
            if (smsg.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                Xidstory_main.lastToastTime = System.currentTimeMillis();
                Intent intent = new Intent(activity.getApplicationContext(), loginActivity.class);
                intent.putExtra("mode", "prelogin");
                activity.startActivity(intent);
            }

            if (smsg.equals("Ok")) {
                SQLiteDatabase db = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                // Both formats use the Korean locale, and the time pattern produces strings like
                // "14시 05분". Every row updated in one reply gets the same day and time values,
                // since they are computed once before the loop.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA);
                SimpleDateFormat stf = new SimpleDateFormat("HH시 mm분", Locale.KOREA);
                long t = System.currentTimeMillis();
                Date daten = new Date(t);
                String daystr = sdf.format(daten);
                String daytime = stf.format(daten);

                JSONArray jarray = json.getJSONArray("result");
                for (int i = 0; i < jarray.length(); i++) {
                    String id = jarray.getJSONObject(i).getString("ss_id");
                    String status = jarray.getJSONObject(i).getString("sa_kind");
                    // macCheckCount is set to 1 by the member-refresh handler when a scan starts.
                    // After that, statuses "0", "1", "11", "21" and "NONE" from the server are not
                    // written, and any other status is written. Before that, every status is
                    // written.
                    if (chsang11.macCheckCount == 1) {
                        if (!status.equals("0") && !status.equals("1") && !status.equals("11") && !status.equals("21") && !status.equals("NONE")) {
                            // The WHERE clause leaves a row unchanged if its current rstatus is
                            // "2" or "12", so those two statuses cannot be overwritten by this
                            // reply.
                            String updateSQL = "update roll_book_user2 set rstatus=?,rdate=?,rtime=? where rno=? and rid=? and rstatus <> \"2\" and rstatus <> \"12\"";
                            db.execSQL(updateSQL, new Object[]{status, daystr, daytime, chsang11.rollNos[0], id});
                        }
                    } else {
                        String updateSQL = "update roll_book_user2 set rstatus=?,rdate=?,rtime=? where rno=? and rid=? and rstatus <> \"2\" and rstatus <> \"12\"";
                        db.execSQL(updateSQL, new Object[]{status, daystr, daytime, chsang11.rollNos[0], id});
                    }
                }
                db.close();
                // loadAttendList runs first, so the list reflects the updates before
                // sendResultRollBook starts the next request.
                activity.loadAttendList();
                activity.sendResultRollBook();
            }

        } catch (JSONException e) {
            e.getMessage();
        }
    }

    /**
     * On "Ok" after a re-authentication result, this restarts the roll call cycle. It may also
     * begin a new scan or close the screen, depending on retryCount.
     */
    private void handleSendResultAuthAnewResponse(int statusCode, byte[] responseBody) {
        String s = "";
        try {
            if (responseBody != null) {
                s = CryptoHelper.decodingJson(new String(responseBody));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (s.equals("")) {
            String message = activity.getText(R.string.toast_err1).toString();
            activity.showToast(message);
        }

        try {
            JSONObject json = new JSONObject(s);
            JSONObject obj = json.getJSONObject("xidedu");
            String smsg = obj.getString("xmsg");
            if (smsg.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                Xidstory_main.lastToastTime = System.currentTimeMillis();
                Intent intent = new Intent(activity.getApplicationContext(), loginActivity.class);
                intent.putExtra("mode", "prelogin");
                activity.startActivity(intent);
            }
            if (smsg.equals("Ok")) {
                activity.showToast(activity.getText(R.string.toast_err4).toString());
                // Removing pending what=0 messages before posting one leaves a single message 0
                // queued on rollCallHandler instead of stacking duplicates.
                activity.rollCallHandler.removeMessages(0);
                activity.rollCallHandler.sendEmptyMessage(0);
                chsang11.sentCount = 0;

                // With retryCount at 0 or 1, the screen resets the timer, disables the stop button
                // and triggers refreshHandler. At 2 or more, the activity only finishes if
                // stateCode1 is 1; otherwise nothing more happens.
                if (chsang11.retryCount < 2) {
                    chsang11.stopButton.setEnabled(false);
                    chsang11.titleView.setText(activity.getText(R.string.macStat2).toString());
                    activity.pendingTimer = 0;
                    // Bluetooth is switched on if it is off, before refreshHandler is triggered.
                    if (!activity.bluetoothAdapter.isEnabled()) {
                        activity.bluetoothAdapter.enable();
                    }

                    activity.refreshHandler.sendEmptyMessage(0);
                } else {
                    if (chsang11.stateCode1 == 1)
                        activity.finish();
                }
            }

        } catch (JSONException e) {
            e.getMessage();
        }
    }


    /**
     * Refreshes each student's device identifiers in roll_book_user2 and rebuilds the scan tables.
     * Then it starts a new Bluetooth discovery pass with macCheckCount set to 1.
     */
    private void handleSendAnewAuthMemberResponse(int statusCode, byte[] responseBody) {
        String s = "";
        try {
            if (responseBody != null) {
                s = CryptoHelper.decodingJson(new String(responseBody));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (s.equals("")) {
            String message = activity.getText(R.string.toast_err1).toString();
            activity.showToast(message);
        }

        try {
            JSONObject json = new JSONObject(s);
            JSONObject obj = json.getJSONObject("xidedu");
            String smsg = obj.getString("xmsg");
            if (smsg.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                Xidstory_main.lastToastTime = System.currentTimeMillis();
                Intent intent = new Intent(activity.getApplicationContext(), loginActivity.class);
                intent.putExtra("mode", "prelogin");
                activity.startActivity(intent);
            }

            if (smsg.equals("Ok")) {
                // Fresh empty lists replace the shared ones, so results from the previous scan are
                // discarded before discovery restarts.
                Xidstory_main.pushList = new ArrayList<>();
                Xidstory_main.bluetoothDevices = new ArrayList<>();
                SQLiteDatabase db = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                JSONArray jarray = json.getJSONArray("rollbookuser");
                for (int i = 0; i < jarray.length(); i++) {
                    String macid = jarray.getJSONObject(i).getString("mac_id");
                    String macname = jarray.getJSONObject(i).getString("mac_name");
                    String deviceid = jarray.getJSONObject(i).getString("device_id");
                    String devicegubun = jarray.getJSONObject(i).getString("device_gubun");
                    // For these two placeholder values, the device name is used instead,
                    // URL-decoded with the platform default charset. For example, "a%20b" becomes
                    // "a b".
                    if (macid.equals("iPhone") || macid.equals("Android")) {
                        macid = URLDecoder.decode(macname);
                    }

                    String updateSQL = "update roll_book_user2 set macid=?,did=?,dgubun=? where rid=? and rno=?;";
                    // This update keys on the static rollNo, while the save and result handlers
                    // use rollNos[0].
                    db.execSQL(updateSQL, new Object[]{macid, deviceid, devicegubun, jarray.getJSONObject(i).getString("sugang_student_id"), chsang11.rollNo});
                }
                db.execSQL("create table if not exists stmac(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,mac_id TEXT,mac_g1 TEXT,mac_g2 TEXT);");
                // Clears the stmac rows for the current roll number while keeping rows for other
                // roll numbers.
                db.execSQL("delete from stmac where rno='" + chsang11.rollNo + "'");
                // Dropping and then recreating both tables leaves roll_book_mac and
                // roll_book_macdel empty after every successful refresh.
                db.execSQL("drop table if exists roll_book_mac");
                db.execSQL("drop table if exists roll_book_macdel");
                db.execSQL("create table if not exists roll_book_mac(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,macid TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT);");
                db.execSQL("create table if not exists roll_book_macdel(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,macid TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT);");


                // Counts students of this roll number whose rstatus is still NONE. Zero only
                // reloads the list, while any other count first calls sendWeekPolicy.
                String selectSQL = "select rid ,rname,dgubun,rstatus from roll_book_user2 where rno='" + chsang11.rollNo + "' and rstatus='NONE'";
                Cursor c = db.rawQuery(selectSQL, null);
                c.moveToFirst();
                int cnt = c.getCount();

                c.close();
                db.close();
                if (cnt == 0) {
                    activity.loadAttendList();
                } else {
                    activity.sendWeekPolicy();
                }
                // These two calls run after either branch, so when cnt is 0 loadAttendList is
                // called twice.
                activity.updateAttendStatus();
                activity.loadAttendList();

                // Any discovery in progress is cancelled so that startDiscovery at the end begins
                // a new pass.
                if (activity.bluetoothAdapter.isDiscovering()) {
                    activity.bluetoothAdapter.cancelDiscovery();
                }
                chsang11.pendingCount = 0;
                long t = System.currentTimeMillis();
                // Setting macCheckCount to 1 here makes later save and result replies skip the
                // statuses listed there.
                chsang11.macCheckCount = 1;
                activity.presentHandler.sendEmptyMessage(0);
                chsang11.stateCode3 = 0;
                chsang11.pendingCount = 0;
                activity.bluetoothAdapter.startDiscovery();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Only the NoLogin handling has an effect here; an "Ok" reply changes nothing.
     */
    private void handleSendSignResponse(int statusCode, byte[] responseBody) {
        String s = "";
        try {
            if (responseBody != null) {
                s = CryptoHelper.decodingJson(new String(responseBody));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (s.equals("")) {
            String message = activity.getText(R.string.toast_err1).toString();
            activity.showToast(message);
        }

        try {
            JSONObject json = new JSONObject(s);
            JSONObject obj = json.getJSONObject("xidedu");
            String smsg = obj.getString("xmsg");
            if (smsg.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                Xidstory_main.lastToastTime = System.currentTimeMillis();
                Intent intent = new Intent(activity.getApplicationContext(), loginActivity.class);
                intent.putExtra("mode", "prelogin");
                activity.startActivity(intent);
            }
            if (smsg.equals("Ok")) {
            }

        } catch (JSONException e) {
            e.getMessage();
        }
    }


    /**
     * Default-mode handler, which applies the "result" array like the save handler but only
     * reloads the list afterwards. In both macCheckCount branches, statuses "0", "1", "11", "21"
     * and "NONE" are skipped.
     */
    private void handleSendResultAuthResponse(int statusCode, byte[] responseBody) {
        String s = "";
        try {
            if (responseBody != null) {
                s = CryptoHelper.decodingJson(new String(responseBody));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (s.equals("")) {
            String message = activity.getText(R.string.toast_err1).toString();
            activity.showToast(message);
        }

        try {
            JSONObject json = new JSONObject(s);
            JSONObject obj = json.getJSONObject("xidedu");
            String smsg = obj.getString("xmsg");
            if (smsg.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                Xidstory_main.lastToastTime = System.currentTimeMillis();
                Intent intent = new Intent(activity.getApplicationContext(), loginActivity.class);
                intent.putExtra("mode", "prelogin");
                activity.startActivity(intent);
            }
            if (smsg.equals("Ok")) {
                SQLiteDatabase db = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA);
                SimpleDateFormat stf = new SimpleDateFormat("HH시 mm분", Locale.KOREA);
                long t = System.currentTimeMillis();
                Date daten = new Date(t);
                String daystr = sdf.format(daten);
                String daytime = stf.format(daten);

                JSONArray jarray = json.getJSONArray("result");
                for (int i = 0; i < jarray.length(); i++) {
                    String id = jarray.getJSONObject(i).getString("ss_id");
                    String status = jarray.getJSONObject(i).getString("sa_kind");
                    if (chsang11.macCheckCount == 1) {
                        if (!status.equals("0") && !status.equals("1") && !status.equals("11") && !status.equals("21") && !status.equals("NONE")) {
                            // As in the save handler, rows whose current rstatus is "2" or "12"
                            // keep their value.
                            String updateSQL = "update roll_book_user2 set rstatus=?,rdate=?,rtime=? where rno=? and rid=? and rstatus <> \"2\"  and rstatus <> \"12\"";
                            db.execSQL(updateSQL, new Object[]{status, daystr, daytime, chsang11.rollNos[0], id});
                        }
                    } else {
                        if (status.equals("0") || status.equals("1") || status.equals("11") || status.equals("21") || status.equals("NONE")) {

                        } else {
                            String updateSQL = "update roll_book_user2 set rstatus=?,rdate=?,rtime=? where rno=? and rid=? and rstatus <> \"2\" and rstatus <> \"12\"";
                            db.execSQL(updateSQL, new Object[]{status, daystr, daytime, chsang11.rollNos[0], id});
                        }

                    }
                }
                db.close();
                // Unlike mode 0, no follow-up request is sent after the reload.
                activity.loadAttendList();
            }

        } catch (JSONException e) {
            e.getMessage();
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // The failure path is chosen by the same mode as success. Modes 0, 3 and the default only
        // show toast_err1.
        switch (mode) {
            case 0:
                String message = activity.getText(R.string.toast_err1).toString();
                activity.showToast(message);
                return;
            case 1:
                activity.showToast(activity.getText(R.string.toast_err3).toString());
                // Resetting stateCode4 and macRetryCount, then reposting a single message 0, lets
                // resultHandler start the result step again from its first try.
                chsang11.stateCode4 = 0;
                activity.macRetryCount = 0;
                activity.resultHandler.removeMessages(0);
                activity.resultHandler.sendEmptyMessage(0);
                return;
            case 2:
                activity.showToast(activity.getText(R.string.toast_err3).toString());
                // Resets stateCode5 and sendRetries before posting to statusHandler. Unlike mode
                // 1, this case does not remove already-queued messages first.
                chsang11.stateCode5 = 0;
                activity.sendRetries = 0;
                activity.statusHandler.sendEmptyMessage(0);
                return;
            case 3:
                // message was declared in case 0. Java's switch block shares one scope across
                // cases, so the variable can be reused here because it is assigned before use.
                message = activity.getText(R.string.toast_err1).toString();
                activity.showToast(message);
                return;
            default:
                message = activity.getText(R.string.toast_err1).toString();
                activity.showToast(message);
                return;
        }
    }
}
