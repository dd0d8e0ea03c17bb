/*
 * Processes replies to the chsang activity's HTTP requests, and the mode fixed at construction
 * picks the branch. Successful replies are decrypted with the activity's cryptoHelper and parsed
 * as JSON, and xidedu.xmsg is checked. Most branches then open the login screen on "NoLogin", at
 * most once per 10 seconds using the shared Xidstory_main.lastToastTime, and act only on "Ok".
 * Work done on "Ok" updates roll_book_user2 in the local xid_menu database and refreshes the
 * activity's list; some modes go on to post another request or start Bluetooth discovery. Failure
 * branches show a toast and, in modes 3 and 5, reset counters and re-message the activity's
 * handlers.
 */
package app.attendance;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsang;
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

import androidx.core.content.ContextCompat;

public final class ChsangResponseHandler extends AsyncHttpResponseHandler {
    /**
     * Values 0 to 5 have a branch in onSuccess and in onFailure. Other values, such as the 6 used
     * by ChsangClickListener, only decrypt on success and do nothing on failure.
     */
    public final int mode;
    public final chsang activity;

    public ChsangResponseHandler(chsang activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] b) {
        switch (mode) {
            case 0: {
                chsang activity = this.activity;

                // Both dialogs are closed before parsing, so they go away whatever the reply
                // contains.
                activity.loadingDialog.dismiss();
                activity.removeDialog(1);

                String responseString = "";

                if (b != null) {
                    try {
                        responseString = activity.cryptoHelper.decrypt(new String(b));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // An empty response shows a toast. Parsing "" then throws JSONException, which is
                // caught below and closes the screen.
                if (responseString.equals("")) {
                    activity.showToast(activity.getText(R.string.re_do_networkresult).toString());
                }

                try {
                    JSONObject xmj = new JSONObject(responseString);
                    JSONObject xadmin = xmj.getJSONObject("xidedu");
                    String xert = xadmin.getString("xmsg");
                    // The NoLogin check is separate from the Ok check. A NoLogin reply therefore
                    // also reaches the else branch below, which toasts and finishes the activity
                    // after the login screen may have been started.
                    if (xert.toString().equals("NoLogin")) {
                        long elapsedTime = System.currentTimeMillis() - Xidstory_main.lastToastTime;
                        // Worked example: if lastToastTime was set 5 seconds ago, elapsed is 5000,
                        // which is not above 10000, so no login screen opens. One opens only once
                        // more than 10 seconds have passed.
                        if (elapsedTime > 10000) {
                            Xidstory_main.lastToastTime = System.currentTimeMillis();
                            Intent intent = new Intent(activity.getApplicationContext(), loginActivity.class);
                            intent.putExtra("mode", "prelogin");
                            activity.startActivity(intent);
                        }
                    }
                    if (xert.equals("Ok")) {
                        final SQLiteDatabase std = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        // Creating the table first keeps the select from failing on a fresh
                        // database. An empty table simply copies nothing.
                        std.execSQL("create table if not exists roll_book_temp("
                                + "sun INTEGER PRIMARY KEY AUTOINCREMENT,"
                                + "rno TEXT,"
                                + "rid TEXT,"
                                + "rname TEXT,"
                                + "rdate TEXT,"
                                + "rtime TEXT,"
                                + "rstatus TEXT,"
                                + "rsayu TEXT"
                                + ");");
                        final Cursor cursor;
                        cursor = std
                                .rawQuery(
                                        "select  rid,rname,rdate,rtime,rstatus,rsayu from roll_book_temp where rno=?",
                                        new String[] {String.valueOf(chsang.rollNo)});

                        // Each temp row for the current rollNo copies its date, time, status and
                        // reason (columns 2 to 5) onto the roll_book_user2 row with the same rno
                        // and rid (column 0).
                        cursor.moveToFirst();
                        if (cursor.getCount() > 0) {
                            for (int i = 0; i < cursor.getCount(); i++) {
                                std.execSQL("update roll_book_user2 set rdate=?,rtime=?,rstatus=?,rsayu=?"
                                        + " where rno=? and rid=?",
                                        new Object[] {cursor.getString(2), cursor.getString(3),
                                                cursor.getString(4), cursor.getString(5),
                                                String.valueOf(chsang.rollNo), cursor.getString(0)});
                                cursor.moveToNext();
                            }
                        }
                        cursor.close();
                        std.close();

                        // The temp rows are cleared only after they have been copied, and the
                        // refresh then shows the merged data.
                        activity.clearTempRollBook();

                        activity.refreshList();
                    } else {
                        activity.showToast("저장된 데이터 불러오기가 실패하였습니다.");
                        activity.finish();
                    }
                } catch (JSONException e) {
                    // Any parse failure, including the empty body toasted above, shows the
                    // load-failure message and closes the screen.
                    String xert = e.getMessage();
                    activity.showToast("저장된 데이터 불러오기가 실패하였습니다.");
                    activity.finish();
                }
                break;
            }
            case 1: {
                chsang activity = this.activity;

                String responseString = "";

                if (b != null) {
                    try {
                        responseString = activity.cryptoHelper.decrypt(new String(b));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                String rese = b != null ? new String(b) : "";
                if (responseString.equals("")) {
                    activity.showToast(activity.getText(R.string.re_do_networkresult).toString());
                }
                try {
                    JSONObject xmj = new JSONObject(responseString);
                    JSONObject xadmin = xmj.getJSONObject("xidedu");
                    String xert = xadmin.getString("xmsg");
                    if (xert.toString().equals("NoLogin")) {
                        long elapsedTime = System.currentTimeMillis() - Xidstory_main.lastToastTime;
                        if (elapsedTime > 10000) {
                            Xidstory_main.lastToastTime = System.currentTimeMillis();
                            Intent intent = new Intent(activity.getApplicationContext(), loginActivity.class);
                            intent.putExtra("mode", "prelogin");
                            activity.startActivity(intent);
                        }
                    }
                    if (xert.equals("Ok")) {
                        final SQLiteDatabase std = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        JSONArray jsonArray = xmj.getJSONArray("rollbookuser");
                        int lent = jsonArray.length();
                        int detectChange = 0;
                        for (int i = 0; i < lent; i++) {
                            // nos_param1 is used as rno in the updates below. nos_param2 is split
                            // on "-" and kept only with exactly three parts: part 0 names the
                            // event and part 1 is decrypted.
                            String fstatus = jsonArray.getJSONObject(i).getString("nos_param1");
                            String ran = jsonArray.getJSONObject(i).getString("nos_param2");
                            String[] pinfo = ran.split("-");
                            if (pinfo.length == 3) {
                                String centerr = "";
                                if (b != null) {
                                    try {
                                        centerr = activity.cryptoHelper.decrypt(pinfo[1]);
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The date and time are taken per entry and formatted in the
                                // device's default time zone. Locale.KOREA affects only the
                                // formatting symbols.
                                long now = System.currentTimeMillis();
                                Date ds = new Date(now);
                                SimpleDateFormat sdff = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
                                SimpleDateFormat sdtt = new SimpleDateFormat("HHmmss", Locale.KOREA);
                                String todayty = sdff.format(ds);
                                String nowTime = sdtt.format(ds);
                                if (pinfo[0].equals("NEWSTEP")) {
                                    // A NEWSTEP entry needs at least three ":"-separated fields.
                                    // Field 0 selects the rid, and field 1 is written to rsayu.
                                    String[] ctemp = centerr.split(":");
                                    if (ctemp.length >= 3) {
                                        detectChange = detectChange + 1;
                                        std.execSQL("update roll_book_user2 set rsayu=? where rno=? and rid=?;",
                                                new Object[] {ctemp[1], fstatus, ctemp[0]});
                                    }
                                } else if (pinfo[0].equals("NEWBEACON")) {
                                    // A NEWBEACON entry's second "-"-separated field must be
                                    // longer than 13 characters and start with today's yyyyMMdd.
                                    // Characters 8 to 14 hold HHmmss.
                                    String[] ctemp = centerr.split("-");
                                    if (ctemp[1].length() > 13
                                            && todayty.equals(ctemp[1].substring(0, 8))) {
                                        // seconds since midnight, now and in the beacon's timestamp
                                        int curtime = (Integer.parseInt(nowTime.substring(0, 2)) * 3600)
                                                + (Integer.parseInt(nowTime.substring(2, 4)) * 60)
                                                + Integer.parseInt(nowTime.substring(4, 6));
                                        int serverTime = (Integer.parseInt(ctemp[1].substring(8, 10)) * 3600)
                                                + (Integer.parseInt(ctemp[1].substring(10, 12)) * 60)
                                                + Integer.parseInt(ctemp[1].substring(12, 14));
                                        // Worked example: now is 10:15:00, which is 36900 seconds,
                                        // and the stamp says 10:12:00, which is 36720. The offset
                                        // is 180, which is under 300, so the entry counts. A stamp
                                        // of 10:20:00 gives exactly 300 and is rejected. Stamps
                                        // from another day fail the date check before this point.
                                        int offsetT = Math.abs(curtime - serverTime);
                                        if (offsetT < 300) {
                                            detectChange = detectChange + 1;
                                            chsang.send_event_cnt=chsang.send_event_cnt+1;
                                            // Only rows not already '2' or '3' are raised to '2'.
                                            // send_event_cnt and detectChange still grow even when
                                            // the update matches no row.
                                            std.execSQL("update roll_book_user2 set rstatus='2' where rno=?"
                                                    + " and rstatus <> '2' and rstatus <> '3' and rid=?;",
                                                    new Object[] {fstatus, ctemp[0]});
                                        }
                                    }
                                }
                            }
                        }
                        std.close();
                        // The list is refreshed only when at least one entry passed the checks
                        // above.
                        if (detectChange > 0) {
                            activity.refreshList();
                        }

                    }
                } catch (JSONException e) {

                }

                break;
            }
            case 2: {
                //=under is student_check byte control
                handleStudentCheck(statusCode, headers, b);
                //=under is student_check byte control
                break;
            }
            case 3: {
                chsang activity = this.activity;
                String responseString = "";
                if (b != null) {
                    try {
                        responseString = activity.cryptoHelper.decrypt(new String(b));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if (responseString.equals("")) {
                    activity.showToast(activity.getText(R.string.re_do_networkresult).toString());
                }
                try {
                    JSONObject xmj = new JSONObject(responseString);
                    JSONObject xadmin = xmj.getJSONObject("xidedu");
                    String xert = xadmin.getString("xmsg");
                    if (xert.toString().equals("NoLogin")) {
                        long elapsedTime = System.currentTimeMillis() - Xidstory_main.lastToastTime;
                        if (elapsedTime > 10000) {
                            Xidstory_main.lastToastTime = System.currentTimeMillis();
                            Intent intent = new Intent(activity.getApplicationContext(), loginActivity.class);
                            intent.putExtra("mode", "prelogin");
                            activity.startActivity(intent);
                            // Re-enabling real_send_btn happens only when the login screen is
                            // actually opened, that is, more than 10 seconds after the last one.
                            chsang.real_send_btn.setEnabled(true);
                        }
                    }
                    if (xert.equals("Ok")) {
                        // On Ok, the temp roll book is cleared and send_event_cnt reset, because
                        // the server has accepted the pending events.
                        chsang.attend_state_text.setTextColor(Color.BLACK);
                        activity.clearTempRollBook();
                        chsang.send_event_cnt = 0;
                        // With step_wait below 2, a new check starts exactly as in
                        // ChsangClickListener action 1. After the default button action has set
                        // step_wait to 3 and delayed_push_mode to 1, the screen finishes instead.
                        if (chsang.step_wait < 2) {
                            chsang.send_btn.setEnabled(false);
                            chsang.attend_state_text.setText(activity.getText(R.string.status_checking).toString());
                            activity.check_count = 0;
                            if (!activity.mBluetoothAdapter.isEnabled()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                                    // On API 31 and newer without BLUETOOTH_CONNECT, it returns
                                    // here with send_btn still disabled and timeout_handler not
                                    // messaged.
                                    return;
                                }
                                activity.mBluetoothAdapter.enable();
                            }
                            activity.timeout_handler.sendEmptyMessage(0);
                        } else if (chsang.delayed_push_mode == 1) {
                            activity.finish();
                        }

                    }
                } catch (JSONException e) {
                    String xert = e.getMessage();
                    activity.showToast(activity.getText(R.string.re_do_networkconnect).toString());
                    // Shared with onFailure for this mode. timeout_mode and wait_count are zeroed,
                    // and any queued message 0 is removed before a new one is sent, so
                    // push_end_handler gets a single fresh message.
                    chsang.timeout_mode = 0;
                    activity.wait_count = 0;
                    activity.push_end_handler.removeMessages(0);
                    activity.push_end_handler.sendEmptyMessage(0);
                }

                break;
            }
            case 4: {
                chsang activity = this.activity;
                String responseString = "";
                if (b != null) {
                    try {
                        responseString = activity.cryptoHelper.decrypt(new String(b));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if (responseString.equals("")) {
                    activity.showToast(activity.getText(R.string.re_do_networkresult).toString());
                }

                try {
                    JSONObject xmj = new JSONObject(responseString);
                    JSONObject xadmin = xmj.getJSONObject("xidedu");
                    String xert = xadmin.getString("xmsg");
                    if (xert.toString().equals("NoLogin")) {
                        long elapsedTime = System.currentTimeMillis() - Xidstory_main.lastToastTime;
                        if (elapsedTime > 10000) {
                            Xidstory_main.lastToastTime = System.currentTimeMillis();
                            Intent intent = new Intent(activity.getApplicationContext(), loginActivity.class);
                            intent.putExtra("mode", "prelogin");
                            activity.startActivity(intent);
                        }
                    }
                    if (xert.equals("Ok")) {
                    }
                } catch (Exception e) {
                    String xert = e.getMessage();
                }
                break;
            }
            case 5: {
                //=under is rollbookload byte control
                handleRollBookLoad(statusCode, headers, b);
                //=under is rollbookload byte control
                break;
            }
            // Modes with no branch of their own only decrypt the body, and the result is not used.
            default:
                String responseString = null;
                if (b != null) {
                    try {
                        responseString = this.activity.cryptoHelper.decrypt(new String(b));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        switch (mode) {
            case 0: {
                chsang activity = this.activity;
                // An HTTP failure in mode 0 takes the same path as a parse failure: dialogs
                // closed, toast shown, screen finished.
                activity.loadingDialog.dismiss();
                activity.removeDialog(1);
                activity.showToast("저장된 데이터 불러오기가 실패하였습니다.");
                activity.finish();
                break;
            }
            case 1: {
                chsang activity = this.activity;
                activity.showToast(activity.getText(R.string.re_do_networkresult).toString());
                break;
            }
            case 2: {
                chsang activity = this.activity;
                activity.showToast(activity.getText(R.string.re_do_networkresult).toString());
                break;
            }
            case 3: {
                chsang activity = this.activity;
                activity.showToast(activity.getText(R.string.re_do_networkconnect).toString());
                chsang.timeout_mode = 0;
                activity.wait_count = 0;
                activity.push_end_handler.removeMessages(0);
                activity.push_end_handler.sendEmptyMessage(0);
                break;
            }
            case 4: {
                chsang activity = this.activity;
                // The progress dialog is dismissed only on failure; the mode 4 success branch does
                // not touch it.
                activity.progress.dismiss();
                activity.showToast(activity.getText(R.string.re_do_networkconnect).toString());
                break;
            }
            case 5: {
                chsang activity = this.activity;
                activity.showToast(activity.getText(R.string.re_do_networkconnect).toString());
                // error_mode and none_count are zeroed and message 0 is sent to seconds_handler
                // after the toast.
                chsang.error_mode = 0;
                activity.none_count = 0;
                activity.seconds_handler.sendEmptyMessage(0);
                break;
            }
            default:
                break;
        }
    }

    private void handleError(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
    }

    /**
     * Follows the same per-entry rules as mode 1. A beacon hit here also needs a student id longer
     * than 3 characters, and each accepted id is queued once. The queued ids are then posted for
     * every week number to sendmchk4_no_push, and send_push_mode_click is cleared on each path
     * that completes.
     */
    private void handleStudentCheck(int statusCode, Header[] headers, byte[] b) {
        chsang activity = this.activity;

        String responseString = "";
        if (b != null) {
            try {
                responseString = activity.cryptoHelper.decrypt(new String(b));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String commandGet = b != null ? new String(b) : "";
        if (responseString.equals("")) {
            activity.showToast(activity.getText(R.string.re_do_networkresult).toString());
        }

        try {
            JSONObject xmj = new JSONObject(responseString);
            JSONObject xadmin = xmj.getJSONObject("xidedu");
            String xert = xadmin.getString("xmsg");
            // Unlike the other modes, NoLogin here only removes message 0 from appendhandler. It
            // neither opens the login screen nor updates lastToastTime.
            if (xert.toString().equals("NoLogin")) {
                long elapsedTime = System.currentTimeMillis() - Xidstory_main.lastToastTime;
                if (elapsedTime > 10000) {
                    activity.appendhandler.removeMessages(0);
                }
            }
            if (xert.equals("Ok")) {
                // Holds one attend entry per accepted student id. It is sent only if at least one
                // beacon hit is accepted.
                JSONArray chsarr = new JSONArray();
                final SQLiteDatabase std = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                JSONArray jsonArray = xmj.getJSONArray("rollbookuser");
                int lent = jsonArray.length();
                int detectChange = 0;
                for (int i = 0; i < lent; i++) {
                    String fstatus = jsonArray.getJSONObject(i).getString("nos_param1");
                    String ran = jsonArray.getJSONObject(i).getString("nos_param2");
                    String[] pinfo = ran.split("-");
                    if (pinfo.length == 3) {
                        String centerr = "";
                        if (b != null) {
                            try {
                                centerr = activity.cryptoHelper.decrypt(pinfo[1]);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        long now = System.currentTimeMillis();
                        Date ds = new Date(now);
                        SimpleDateFormat sdff = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
                        SimpleDateFormat sdtt = new SimpleDateFormat("HHmmss", Locale.KOREA);
                        String todayty = sdff.format(ds);
                        String nowTime = sdtt.format(ds);
                        if (pinfo[0].equals("NEWSTEP")) {
                            String[] ctemp = centerr.split(":");
                            if (ctemp.length >= 3) {
                                detectChange = detectChange + 1;
                                std.execSQL("update roll_book_user2 set rsayu=? where rno=? and rid=?;",
                                        new Object[] {ctemp[1], fstatus, ctemp[0]});

                            }
                        } else if (pinfo[0].equals("NEWBEACON")) {
                            String[] ctemp = centerr.split("-");
                            if (ctemp[1].length() > 13
                                    && todayty.equals(ctemp[1].substring(0, 8))) {
                                int curtime = (Integer.parseInt(nowTime.substring(0, 2)) * 3600)
                                        + (Integer.parseInt(nowTime.substring(2, 4)) * 60)
                                        + Integer.parseInt(nowTime.substring(4, 6));
                                int serverTime = (Integer.parseInt(ctemp[1].substring(8, 10)) * 3600)
                                        + (Integer.parseInt(ctemp[1].substring(10, 12)) * 60)
                                        + Integer.parseInt(ctemp[1].substring(12, 14));
                                int offsetT = Math.abs(curtime - serverTime);
                                if (offsetT < 300 && ctemp[0].length() > 3) {
                                    detectChange = detectChange + 1;
                                    chsang.send_event_cnt=chsang.send_event_cnt+1;
                                    std.execSQL("update roll_book_user2 set rstatus='2' where rno=?"
                                            + " and rstatus <> '2' and rstatus <> '3' and rid=?;",
                                            new Object[] {fstatus, ctemp[0]});
                                    // only one attendance entry per student
                                    int detater = 0;
                                    for (int j = 0; j < chsarr.length(); j++) {
                                        String jks = chsarr.getJSONObject(j).getString("sugang_student_id");
                                        if (jks.equals(ctemp[0])) {
                                            detater = detater + 1;
                                        }
                                    }
                                    if (detater == 0) {
                                        JSONObject jsondic = new JSONObject();
                                        jsondic.put("sugang_student_id", ctemp[0]);
                                        jsondic.put("sugang_attend_kind", "2");
                                        jsondic.put("sugang_attend_memo", "studentchkandroid");
                                        chsarr.put(jsondic);
                                    }
                                }
                            }
                        }
                    }
                }
                std.close();
                if (detectChange > 0) {
                    activity.refreshList();
                    JSONArray chsarrset = new JSONArray();
                    JSONObject sendjsondic = new JSONObject();
                    // Reached when every matched entry was NEWSTEP. The flag is cleared here
                    // because the return skips the later reset, and the database is already
                    // closed.
                    if (chsarr.length() == 0) {
                        chsang.send_push_mode_click = 0;
                        return;
                    }

                    // The same attend list is attached to each week number. With 2 week numbers
                    // and 3 students, 2 objects each carry the same 3 entries.
                    for (int i = 0; i < chsang.sclass_no.length; i++) {
                        try {
                            JSONObject chsjsondic = new JSONObject();
                            chsjsondic.put("sugang_week_info_num", chsang.sclass_no[i]);
                            chsjsondic.put("attendKindList", chsarr);
                            chsarrset.put(chsjsondic);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                    String urelis=chsarrset.toString();
                    String serverUrl = Xidstory_main.getEndpointPrefix(activity.getApplicationContext(),"")+"sendmchk4_no_push";

                    RequestParams params = new RequestParams();

                    sendjsondic = new JSONObject();
                    try {
                        sendjsondic.put("sendmchk4List", chsarrset);
                        sendjsondic.put("loc", "androidresend2");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String mrese2 = "";
                    try {
                        // If encoding throws, mrese2 stays empty and is still posted as the key.
                        mrese2 = activity.cryptoHelper.encode(sendjsondic.toString());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    params.put("key", mrese2);
                    AsyncHttpClient client = new AsyncHttpClient();
                    client.setCookieStore(Xidstory_main.cookieStore);
                    client.setTimeout(25 * 1000);
                    final String rin = chsang.autoChange;
                    // The user agent is fixed here, whereas ChsangClickListener uses
                    // Xidstory_main.userAgent.
                    client.setUserAgent("androidv2.65");
                    // The reply to this post is handled by ResponseHandler with kind 16, not by
                    // this class.
                    client.post(serverUrl, params, new ResponseHandler(16, this));
                }


                // Reached when nothing changed or after the post has been issued, so the flag is
                // cleared on both paths.
                chsang.send_push_mode_click = 0;

            }
        } catch (JSONException e) {
            String xert = e.getMessage();
        }

    }

    /**
     * On Ok, replaces the shared push and device lists, and writes each student's device id,
     * device kind and MAC (or decoded name) into roll_book_user2 for the current rollNo. It then
     * resets the MAC tables and starts Bluetooth discovery.
     */
    private void handleRollBookLoad(int statusCode, Header[] headers, byte[] b) {
        chsang activity = this.activity;

        String responseString = "";
        if (b != null) {
            try {
                responseString = activity.cryptoHelper.decrypt(new String(b));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (responseString.equals("")) {
            activity.showToast(activity.getText(R.string.re_do_networkresult).toString());
        }

        try {
            JSONObject xmj = new JSONObject(responseString);
            JSONObject xadmin = xmj.getJSONObject("xidedu");
            String xert = xadmin.getString("xmsg");
            if (xert.toString().equals("NoLogin")) {
                long elapsedTime = System.currentTimeMillis() - Xidstory_main.lastToastTime;
                if (elapsedTime > 10000) {
                    Xidstory_main.lastToastTime = System.currentTimeMillis();
                    Intent intent = new Intent(activity.getApplicationContext(), loginActivity.class);
                    intent.putExtra("mode", "prelogin");
                    activity.startActivity(intent);
                }
            }
            if (xert.equals("Ok")) {
                // Both shared lists are replaced with new empty ones before discovery starts,
                // presumably to be refilled by discovery results.
                Xidstory_main.pushList = new ArrayList<>();
                Xidstory_main.bluetoothDevices = new ArrayList<>();
                final SQLiteDatabase std = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                JSONArray jsonArray = xmj.getJSONArray("rollbookuser");
                int lent = jsonArray.length();
                for (int i = 0; i < lent; i++) {
                    String mac_id = jsonArray.getJSONObject(i).getString("mac_id");
                    String mac_name = jsonArray.getJSONObject(i).getString("mac_name");
                    String device_id = jsonArray.getJSONObject(i).getString("device_id");
                    String device_gubun = jsonArray.getJSONObject(i).getString("device_gubun");

                    // phones report a platform name instead of a MAC address
                    if (mac_id.equals("iPhone") || mac_id.equals("Android")) {
                        // URLDecoder.decode(String) decodes with the platform default charset.
                        mac_id = URLDecoder.decode(mac_name);
                    }
                    std.execSQL("update roll_book_user2 set macid=?,did=?,dgubun=? where rid=? and rno=?;",
                            new Object[] {mac_id, device_id, device_gubun,
                                    jsonArray.getJSONObject(i).getString("sugang_student_id"),
                                    String.valueOf(chsang.rollNo)});
                }
                std.execSQL("create table if not exists stmac("
                        + "sun INTEGER PRIMARY KEY AUTOINCREMENT," + "rno TEXT,"
                        + "mac_id TEXT," + "mac_g1 TEXT,"
                        + "mac_g2 TEXT);"
                );
                // This roll's stmac rows are deleted, and roll_book_mac and roll_book_macdel are
                // dropped and recreated, so each load starts with empty MAC tables.
                std.execSQL("delete from stmac where rno=?", new Object[] {String.valueOf(chsang.rollNo)});
                std.execSQL("drop table if exists roll_book_mac");
                std.execSQL("drop table if exists roll_book_macdel");
                std.execSQL("create table if not exists roll_book_mac("
                        + "sun INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "rno TEXT,rid TEXT,rname TEXT,macid TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT"
                        + ");");
                std.execSQL("create table if not exists roll_book_macdel("
                        + "sun INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "rno TEXT,rid TEXT,rname TEXT,macid TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT"
                        + ");");
                std.close();
                activity.refreshList();
                // On API 31 and newer without BLUETOOTH_CONNECT, it stops after the refresh: no
                // apphandler message is sent and no discovery runs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                // A running scan is cancelled first so the startDiscovery call below begins a
                // fresh one.
                if (activity.mBluetoothAdapter.isDiscovering()) {
                    activity.mBluetoothAdapter.cancelDiscovery();
                }
                long now = System.currentTimeMillis();
                // apphandler is messaged and push_mode zeroed before discovery starts.
                // ChsangClickListener's default action removes this same pending message.
                activity.apphandler.sendEmptyMessage(0);
                chsang.push_mode = 0;
                activity.mBluetoothAdapter.startDiscovery();
            }
        } catch (Exception e) {
            String xert = e.getMessage();
        }

    }
}
