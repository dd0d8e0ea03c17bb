/*
 * Handles replies to four server requests made from the chsang2 screen, with the mode fixed at
 * construction choosing which. Every success branch decrypts the body with CryptoHelper.decrypt,
 * parses it as JSON and reads xidedu.xmsg. On NoLogin it sends the user to the login screen at
 * most once per ten seconds. On Ok, mode 0 shows a confirmation and may close the screen or
 * disable its submit button; mode 1 rewrites device columns and resets local tables; the default
 * branch stores each student's status with the current time and then refreshes the lists. Failures
 * show a toast, and in modes 0 and 1 they also reset counters and wake a handler.
 */
package app.attendance;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsang2;
import com.lormeno.shu_abookn.loginActivity;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.crypto.CryptoHelper;

public final class MultiResponseHandler extends AsyncHttpResponseHandler {
    /**
     * 0, 1 and 2 have their own branches in both callbacks, and any other value takes the default
     * branch.
     */
    public final int mode;
    /**
     * Members such as retryAttempts, timerHandler and refreshLists are reached through this
     * reference. sendState, rollNo, serialNos and the other chsang2.-qualified members are static.
     */
    public final chsang2 activity;

    public MultiResponseHandler(chsang2 activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        switch (mode) {
            case 0:
                String responseDecrypted = "";
                if (responseBody != null) {
                    try {
                        // Decodes the bytes with the platform default charset, which is UTF-8 on
                        // Android, before decryption.
                        String rawResponse = new String(responseBody);
                        responseDecrypted = CryptoHelper.decrypt(rawResponse);
                    } catch (java.io.UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // An empty result shows the network toast but does not return. new JSONObject on
                // the empty text then throws JSONException, the catch below absorbs it, and
                // nothing else happens.
                if (responseDecrypted.equals("")) {
                    activity.showToast(activity.getText(R.string.check_network).toString());
                }
                try {
                    JSONObject potentialCode = new JSONObject(responseDecrypted);
                    JSONObject xidObject = potentialCode.getJSONObject("xidedu");
                    String xmsg = xidObject.getString("xmsg");
                    // The login screen opens only when more than 10000 ms have passed since
                    // Xidstory_main.lastToastTime, which every handler shares. With a previous
                    // launch at 0 ms, a reply at 8000 ms is ignored, while one at 12000 ms opens
                    // the screen and stores 12000.
                    if (xmsg.toString().equals("NoLogin")) {
                        if ((System.currentTimeMillis() - Xidstory_main.lastToastTime) > 10000) {
                            Xidstory_main.lastToastTime = System.currentTimeMillis();
                            // The intent is built with the application context, but the launch
                            // goes through the activity, so no new-task flag is needed.
                            Intent login = new Intent(activity.getApplicationContext(), loginActivity.class);
                            login.putExtra("mode", "prelogin");
                            activity.startActivity(login);
                        }
                    }
                    if (xmsg.equals("Ok")) {
                        activity.showToast(activity.getText(R.string.attendance_ok).toString());
                        // With sendState at 2 or more, the screen closes only when pageState is 1.
                        // For example, sendState 2 with pageState 0 leaves the screen open after
                        // the toast.
                        if (chsang2.sendState >= 2) {
                            if (chsang2.pageState == 1) activity.finish();
                        } else {
                            chsang2.submitButton.setEnabled(false);
                            chsang2.codeView.setText(activity.getText(R.string.attendance_wait_title).toString());
                            // the follow-up step always fails here
                            throw new NullPointerException();
                        }
                    }
                } catch (Exception e) {
                    // Catching Exception covers both JSON errors and runtime exceptions thrown in
                    // the block above. Each one is dropped after its message is read.
                    String errorString = e.getMessage();
                }
                return;
            case 1:
                String responseDecrypted1 = "";
                if (responseBody != null) {
                    try {
                        String rawResponse = new String(responseBody);
                        responseDecrypted1 = CryptoHelper.decrypt(rawResponse);
                    } catch (java.io.UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if (responseDecrypted1.equals("")) {
                    activity.showToast(activity.getText(R.string.check_network).toString());
                }
                try {
                    JSONObject potentialCode = new JSONObject(responseDecrypted1);
                    JSONObject xidObject = potentialCode.getJSONObject("xidedu");
                    String xmsg = xidObject.getString("xmsg");
                    if (xmsg.toString().equals("NoLogin")) {
                        if ((System.currentTimeMillis() - Xidstory_main.lastToastTime) > 10000) {
                            Xidstory_main.lastToastTime = System.currentTimeMillis();
                            Intent login = new Intent(activity.getApplicationContext(), loginActivity.class);
                            login.putExtra("mode", "prelogin");
                            activity.startActivity(login);
                        }
                    }
                    if (xmsg.equals("Ok")) {
                        // Both shared lists are replaced rather than cleared, so any code still
                        // holding the old list objects keeps the old contents.
                        Xidstory_main.pushList = new ArrayList<>();
                        Xidstory_main.bluetoothDevices = new ArrayList<>();
                        SQLiteDatabase db = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        JSONArray rollbookuser = potentialCode.getJSONArray("rollbookuser");
                        int luser_count = rollbookuser.length();
                        for (int i = 0; i < luser_count; i++) {
                            // getString throws JSONException when a key is absent, which ends both
                            // the loop and the rest of the block at that entry.
                            String macid = rollbookuser.getJSONObject(i).getString("mac_id");
                            String macname = rollbookuser.getJSONObject(i).getString("mac_name");
                            String mdid = rollbookuser.getJSONObject(i).getString("device_id");
                            String mdgubun = rollbookuser.getJSONObject(i).getString("device_gubun");
                            // When the reported id is just the platform name iPhone or Android,
                            // the URL-decoded mac_name is stored instead. For example, a mac_name
                            // of My%20Phone becomes My Phone.
                            if (macid.equals("iPhone") || macid.equals("Android")) {
                                macid = java.net.URLDecoder.decode(macname);
                            }
                            // Rows are matched on rid, taken from sugang_student_id, and on rno,
                            // taken from the static chsang2.rollNo. An entry with no matching row
                            // changes nothing.
                            db.execSQL("update roll_book_user2 set macid=?,did=?,dgubun=? where rid=? and rno=?;", new Object[]{macid, mdid, mdgubun, rollbookuser.getJSONObject(i).getString("sugang_student_id"), chsang2.rollNo});
                        }
                        // stmac keeps the rows of other roll numbers; only the rows for this
                        // rollNo are deleted.
                        db.execSQL("create table if not exists stmac" + "(sun INTEGER PRIMARY KEY AUTOINCREMENT," + "rno TEXT," + "mac_id TEXT,mac_g1 TEXT,mac_g2 TEXT);");
                        db.execSQL("delete from stmac where rno=?", new Object[]{chsang2.rollNo});
                        // Dropping both tables and then recreating them leaves them empty, with
                        // the columns given here, whatever schema they had before.
                        db.execSQL("drop table if exists roll_book_mac");
                        db.execSQL("drop table if exists roll_book_macdel");
                        db.execSQL("create table if not exists roll_book_mac" + "(sun INTEGER PRIMARY KEY AUTOINCREMENT," + "rno TEXT," + "rid TEXT," + "rname TEXT," + "macid TEXT," + "rdate TEXT," + "rtime TEXT," + "rstatus TEXT," + "rsayu TEXT);");
                        db.execSQL("create table if not exists roll_book_macdel" + "(sun INTEGER PRIMARY KEY AUTOINCREMENT," + "rno TEXT," + "rid TEXT," + "rname TEXT," + "macid TEXT," + "rdate TEXT," + "rtime TEXT," + "rstatus TEXT," + "rsayu TEXT);");
                        db.close();
                        activity.refreshLists();
                        // the follow-up step always fails here
                        throw new NullPointerException();
                    }
                } catch (Exception e) {
                    String errorString = e.getMessage();
                }
                return;
            case 2:
                String responseDecrypted2 = "";
                if (responseBody != null) {
                    try {
                        String rawResponse = new String(responseBody);
                        responseDecrypted2 = CryptoHelper.decrypt(rawResponse);
                    } catch (java.io.UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if (responseDecrypted2.equals("")) {
                    activity.showToast(activity.getText(R.string.check_network).toString());
                }
                try {
                    JSONObject potentialCode = new JSONObject(responseDecrypted2);
                    JSONObject xidObject = potentialCode.getJSONObject("xidedu");
                    String xmsg = xidObject.getString("xmsg");
                    if (xmsg.toString().equals("NoLogin")) {
                        if ((System.currentTimeMillis() - Xidstory_main.lastToastTime) > 10000) {
                            Xidstory_main.lastToastTime = System.currentTimeMillis();
                            Intent login = new Intent(activity.getApplicationContext(), loginActivity.class);
                            login.putExtra("mode", "prelogin");
                            activity.startActivity(login);
                        }
                    }
                    if (xmsg.equals("Ok")) {


                    }
                } catch (JSONException e) {
                    String errorString = e.getMessage();
                }
                return;
            default:
                String responseDecrypted3 = "";
                if (responseBody != null) {
                    try {
                        String rawResponse = new String(responseBody);
                        responseDecrypted3 = CryptoHelper.decrypt(rawResponse);
                    } catch (java.io.UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if (responseDecrypted3.equals("")) {
                    activity.showToast(activity.getText(R.string.check_network).toString());
                }
                try {
                    JSONObject potentialCode = new JSONObject(responseDecrypted3);
                    JSONObject xidObject = potentialCode.getJSONObject("xidedu");
                    String xmsg = xidObject.getString("xmsg");
                    if (xmsg.toString().equals("NoLogin")) {
                        if ((System.currentTimeMillis() - Xidstory_main.lastToastTime) > 10000) {
                            Xidstory_main.lastToastTime = System.currentTimeMillis();
                            Intent login = new Intent(activity.getApplicationContext(), loginActivity.class);
                            login.putExtra("mode", "prelogin");
                            activity.startActivity(login);
                        }
                    }
                    if (xmsg.equals("Ok")) {
                        SQLiteDatabase db = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        // Both formats use Locale.KOREA. The Korean characters in the patterns are
                        // literal text, so 14:05 is formatted as 14시 05분.
                        java.text.DateFormat sdf = new java.text.SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA);
                        java.text.DateFormat sdf2 = new java.text.SimpleDateFormat("HH시 mm분", Locale.KOREA);
                        // The time is read once, so every row updated below gets the same rdate
                        // and rtime.
                        java.sql.Date now = new java.sql.Date(System.currentTimeMillis());
                        String cDate = sdf.format(now);
                        String cTime = sdf2.format(now);
                        JSONArray resultarray = potentialCode.getJSONArray("result");
                        int appointarray_count = resultarray.length();
                        for (int i = 0; i < appointarray_count; i++) {
                            String selectid = resultarray.getJSONObject(i).getString("ss_id");
                            // Each result entry sets rstatus to its sa_kind for the row whose rid
                            // is ss_id and whose rno is chsang2.serialNos[0]. This requires
                            // serialNos to hold at least one element.
                            db.execSQL("update roll_book_user2 set rstatus=?,rdate=?,rtime=? where rno=? and rid=?", new Object[]{resultarray.getJSONObject(i).getString("sa_kind"), cDate, cTime, chsang2.serialNos[0], selectid});
                        }
                        db.close();
                        activity.refreshLists();
                    }
                } catch (JSONException e) {
                    String errorString = e.getMessage();
                }
                return;
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        switch (mode) {
            case 0:
                activity.showToast(activity.getText(R.string.program_error).toString());
                // The static retryState and the instance field retryAttempts both return to 0
                // before the timer restarts.
                chsang2.retryState = 0;
                activity.retryAttempts = 0;
                // Removing pending what-0 messages first keeps at most one of them queued, so
                // repeated failures do not stack timer ticks.
                activity.timerHandler.removeMessages(0);
                activity.timerHandler.sendEmptyMessage(0);
                return;
            case 1:
                activity.showToast(activity.getText(R.string.program_error).toString());
                chsang2.retryCount = 0;
                activity.pendingCount = 0;
                // Unlike mode 0, pending messages are not removed first, so each failure adds
                // another what-0 message to retryHandler's queue.
                activity.retryHandler.sendEmptyMessage(0);
                return;
            case 2:
                // Mode 2 and the default branch only tell the user to check the network; they
                // reset no state.
                activity.showToast(activity.getText(R.string.check_network).toString());
                return;
            default:
                activity.showToast(activity.getText(R.string.check_network).toString());
                return;
        }
    }
}
