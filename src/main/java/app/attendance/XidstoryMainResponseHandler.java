/*
 * Handles the encrypted JSON replies for the main attendance screen, with the mode fixed at
 * construction choosing which reply is parsed. Each success path decrypts the body with
 * CryptoHelper.c and reads xidedu.xmsg. On "Ok" it rebuilds tables in the local xid_menu database.
 * Mode 1 fills roll_book_subject_stu and then calls fetchTimetable. Mode 0 fills classtime2,
 * classtime3, chktime and moption4, schedules end-of-class alarms and calls buildRollBookSubjects.
 * Mode 2 tallies attendance into jido_student and may open Absence_Status, and other modes fill
 * newtimetable3; every mode except 2 sends the user to loginActivity on "NoLogin".
 */
package app.attendance;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormeno.shu_abookn.Absence_Status;
import com.lormeno.shu_abookn.PushAlarmReceiver;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.loginActivity;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.crypto.CryptoHelper;

/**
 * Each instance answers one request, and mode picks the branch in both callbacks.
 */
public final class XidstoryMainResponseHandler extends AsyncHttpResponseHandler {
    /**
     * Activity whose dialog, database handle, refresh handler and follow-up methods the branches
     * drive.
     */
    public final Xidstory_main activity;
    /**
     * 0 fills class times and alarms, 1 fills roll_book_subject_stu, 2 fills jido_student, and any
     * other value fills newtimetable3. Only 0 to 2 react to failure.
     */
    public final int mode;

    public XidstoryMainResponseHandler(Xidstory_main activityIn, int mode) {
        this.mode = mode;
        this.activity = activityIn;
    }

    /**
     * statusCode and headers are not read; only responseBody drives each branch.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        switch (mode) {
            case (0):
                this.handleTimetableResponse(statusCode, headers, responseBody);
            break;
            case (1):
                // Dialog 1 is closed before parsing, so it is gone even when parsing fails later.
                if (activity.mProgressDialog != null && activity.mProgressDialog.isShowing()) {
                    activity.mProgressDialog.dismiss();
                    activity.removeDialog(1);
                }

                String decryptedJsonString = "";

                if (responseBody != null) {
                    try {
                        decryptedJsonString = CryptoHelper.c(new String(responseBody));
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                }

                String msg = "";

                // A null or undecryptable body leaves the string empty. That shows the toast, and
                // then the JSONObject constructor throws, so the branch ends in the catch.
                if (decryptedJsonString.equals("")) {
                    activity.showToast(activity.getText(R.string.network_error).toString());
                }

                try {

                    // A missing xidedu or xmsg also throws JSONException and ends the branch with
                    // nothing written.
                    JSONObject jsonResponse = new JSONObject(decryptedJsonString);
                    JSONObject xidedu = jsonResponse.getJSONObject("xidedu");

                    msg = xidedu.getString("xmsg");

                    // lastToastTime throttles the login redirect: a second NoLogin within 10000 ms
                    // of the last one opens nothing.
                    if (msg.toString().equals("NoLogin")
                        && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000) {

                        Xidstory_main.lastToastTime = System.currentTimeMillis();

                        Intent intent = new Intent(activity.getApplicationContext(), loginActivity.class);
                        intent.putExtra("mode", "prelogin");
                        activity.startActivity(intent);
                    }

                    if (msg.equals("Ok")) {
                        JSONArray jsonListRollbook = jsonResponse.getJSONArray("rollbook");
                        // Each of the k1 items that is not skipped adds exactly one
                        // roll_book_subject_stu row.
                        int k1 = jsonListRollbook.length();

                        // The handle is also stored in activity.db. The roll_book_subject
                        // lookup below goes through it, and data.close() closes both.
                        SQLiteDatabase data = activity.db = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

                        // Both tables are dropped first, so roll_book_subject_stu holds only rows
                        // from the latest reply, and imsi_user_stu is recreated empty.
                        data.execSQL("drop table if exists roll_book_subject_stu");
                        data.execSQL("drop table if exists imsi_user_stu");
                        data.execSQL("create table if not exists roll_book_subject_stu"
                                + "(sun INTEGER PRIMARY KEY AUTOINCREMENT," +
                                "sno TEXT," +
                                "scode TEXT," +
                                "sname TEXT," +
                                "spid TEXT," +
                                "spname TEXT," +
                                "sclassroom TEXT," +
                                "sweek TEXT," +
                                "sstarttime TEXT," +
                                "sendtime TEXT," +
                                "sstartdate TEXT," +
                                "senddate TEXT," +
                                "sclass TEXT," +
                                "sgubun TEXT," +
                                "sdcode TEXT," +
                                "policy TEXT," +
                                "detail TEXT," +
                                "pro_id TEXT," +
                                "pro_devicegubun TEXT," +
                                "pro_deviceid TEXT," +
                                "pro_macid TEXT," +
                                "pro_macname TEXT);");

                        data.execSQL("create table if not exists imsi_user_stu"
                                + "(sun INTEGER PRIMARY KEY AUTOINCREMENT," +
                                "scode TEXT," +
                                "sugang_week_info_num TEXT," +
                                "sugang_student_id TEXT," +
                                "sugang_student_name TEXT," +
                                "sugang_attend_kind TEXT," +
                                "sugang_attend_memo TEXT," +
                                "sugang_department_name TEXT," +
                                "sugang_grade TEXT," +
                                "sugang_order TEXT," +
                                "policy TEXT," +
                                "detail TEXT);");

                        Calendar calT = Calendar.getInstance();
                        // Calendar counts Sunday as 1, so subtracting 1 gives 0 for Sunday through
                        // 6 for Saturday. The value is stored as sweek.
                        int nowDate = calT.get(Calendar.DAY_OF_WEEK);
                        nowDate = nowDate - 1;

                        long mNow = System.currentTimeMillis();
                        Date mReDate = new Date(mNow);
                        SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
                        String mNowDate = mFormat.format(mReDate);
                        SimpleDateFormat mFormat2 = new SimpleDateFormat("HHmm", Locale.KOREA);
                        String mNowTime = mFormat2.format(mReDate);

                        // hostYear receives today's full yyyyMMdd string.
                        Xidstory_main.hostYear = mNowDate;

                        Integer.toString(k1);
                        int todayFinish = 0;

                        for (int i = 0; i < k1; i++) {

                            String policy = jsonListRollbook.getJSONObject(i).getString("week_attend_policy");
                            String detail = jsonListRollbook.getJSONObject(i).getString("week_attend_detail");

                            String sugangDate = jsonListRollbook.getJSONObject(i).getString("sugang_date");

                            // Items whose sugang_date is "0000" are skipped entirely and do not
                            // count toward todayFinish.
                            if (!jsonListRollbook.getJSONObject(i).getString("sugang_date").equals("0000")) {
                                String sugangStartTime = jsonListRollbook.getJSONObject(i).getString("sugang_starttime");
                                String sugangEndTime = jsonListRollbook.getJSONObject(i).getString("sugang_endtime");

                                String sugangModifiedStartTime = jsonListRollbook.getJSONObject(i).getString("sugang_modified_starttime");
                                String sugangModifiedEndTime = jsonListRollbook.getJSONObject(i).getString("sugang_modified_endtime");

                                String finalStartTime = sugangStartTime;
                                // A modified time replaces the scheduled one unless it is "0000".
                                // For example, start 0900 with modified start 1000 stores 1000.
                                if (!sugangModifiedStartTime.equals("0000")) {
                                    finalStartTime = sugangModifiedStartTime;
                                }

                                String finalEndTime = sugangEndTime;
                                if (!sugangModifiedEndTime.equals("0000")) {
                                    finalEndTime = sugangModifiedEndTime;
                                }

                                String weekInfoNum = jsonListRollbook.getJSONObject(i).getString("sugang_week_info_num");
                                String order = jsonListRollbook.getJSONObject(i).getString("sugang_order");
                                String scode = jsonListRollbook.getJSONObject(i).getString("sugang_code");
                                String[] scodeSplit = scode.split("-");

                                String code = jsonListRollbook.getJSONObject(i).getString("sugang_info_num");

                                // todayFinish counts subjects whose end has not passed yet,
                                // comparing HHmm as integers. At 1430, an item ending 1350 is not
                                // counted and one ending 1500 is.
                                if (Integer.parseInt(mNowTime) <= Integer.parseInt(finalEndTime)) {
                                    todayFinish++;
                                }

                                // Drops the last dash segment, so "A-B-C-D" becomes "A-B-C", while
                                // a code without dashes stays whole.
                                if (scodeSplit.length > 0) {
                                    scode = scodeSplit[0];

                                    for (int k = 1; k < scodeSplit.length - 1; k++) {
                                        scode += ("-" + scodeSplit[k]);
                                    }
                                }

                                if (detail == null) {
                                    detail = "0,0,0,0,0,0,0,0,0,0,0,0";
                                }

                                // A detail with fewer than 12 comma fields becomes twelve zeros,
                                // which keeps moption4Data[11] in range below.
                                if (detail.split(",").length < 12) detail = "0,0,0,0,0,0,0,0,0,0,0,0";

                                String moption4Data[] = detail.split(",");

                                // rollbookuser is looked up again for every item. If it is
                                // missing, the JSONException stops the loop with the rows already
                                // inserted left in place.
                                JSONArray JSONRollbookUser = jsonResponse.getJSONArray("rollbookuser");

                                int k2 = JSONRollbookUser.length();

                                String muserId = "";
                                String proDeviceGubun = "";
                                String proDeviceId = "";
                                String proMacId = "";
                                String proMacName = "";

                                // For each rollbookuser entry whose sugang_info_num matches, the
                                // first deviceInfoList element supplies the five device fields. A
                                // later match overwrites an earlier one, and no match leaves all
                                // five empty.
                                for (int k = 0; k < k2; k++) {

                                    if (code.equals(JSONRollbookUser.getJSONObject(k).getString("sugang_info_num"))) {
                                        JSONArray JSONDeviceInfoList = JSONRollbookUser.getJSONObject(k).getJSONArray("deviceInfoList");

                                        if (JSONDeviceInfoList.length() != 0) {
                                            muserId = JSONDeviceInfoList.getJSONObject(0).getString("muser_id");
                                            proDeviceGubun = JSONDeviceInfoList.getJSONObject(0).getString("device_gubun");
                                            proDeviceId = JSONDeviceInfoList.getJSONObject(0).getString("device_id");
                                            proMacId = JSONDeviceInfoList.getJSONObject(0).getString("mac_id");
                                            proMacName = JSONDeviceInfoList.getJSONObject(0).getString("mac_name");
                                        }
                                    }
                                }

                                // If several rows share the code, the last room read wins; no row
                                // leaves room empty.
                                Cursor cursor = activity.db.rawQuery("select sclassroom from roll_book_subject where scode=?", new String[]{jsonListRollbook.getJSONObject(i).getString("sugang_code")});
                                cursor.moveToFirst();

                                String room = "";

                                for (int j = 0; j < cursor.getCount(); j++) {
                                    room = cursor.getString(0);
                                    cursor.moveToNext();
                                }

                                cursor.close();

                                // A modified room overrides the looked-up one unless its text is
                                // "null".
                                if (jsonListRollbook.getJSONObject(i).getString("sugang_modified_class_room") != null && !jsonListRollbook.getJSONObject(i).getString("sugang_modified_class_room").equals("null")) {
                                    room = jsonListRollbook.getJSONObject(i).getString("sugang_modified_class_room");
                                }

                                String query = "insert into roll_book_subject_stu(" +
                                        "sno ," +
                                        "scode ," +
                                        "sname ," +
                                        "spid ," +
                                        "spname ," +
                                        "sclassroom ," +
                                        "sweek ," +
                                        "sstarttime ," +
                                        "sendtime ," +
                                        "sstartdate ," +
                                        "senddate," +
                                        "sclass," +
                                        "sgubun," +
                                        "sdcode," +
                                        "policy," +
                                        "detail, " +
                                        "pro_id,pro_devicegubun,pro_deviceid,pro_macid,pro_macname" +
                                        ") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

                                // sno takes the week number. sdcode joins the trimmed code, the
                                // twelfth detail field and the order: "A-B-C-D" with a detail
                                // ending in 3 and order 5 gives "A-B-C-3-5". sstartdate and
                                // senddate stay empty.
                                data.execSQL(query, new Object[]{weekInfoNum, jsonListRollbook.getJSONObject(i).getString("sugang_code"), jsonListRollbook.getJSONObject(i).getString("sugang_name"), jsonListRollbook.getJSONObject(i).getString("professor_id"), jsonListRollbook.getJSONObject(i).getString("professor_name"), room, Integer.toString(nowDate), finalStartTime, finalEndTime, "", "", jsonListRollbook.getJSONObject(i).getString("sugang_class"), "rollbook", scode + "-" + moption4Data[11] + "-" + order, policy, detail, muserId, proDeviceGubun, proDeviceId, proMacId, proMacName});
                            }
                        }

                        data.close();

                        // The student rollbook is rebuilt only when at least one subject still
                        // runs later today; fetchTimetable is called either way.
                        if (todayFinish != 0) {
                            activity.buildStudentRollBook();
                            activity.refreshHandler.sendEmptyMessage(0);
                        }

                        activity.fetchTimetable();
                    }

                } catch (JSONException e) {
                    e.getMessage();
                }
            break;
            case (2):
                this.handleRollbookResponse(statusCode, headers, responseBody);
            break;
            default:
                // Default mode parses the per-order timetable into newtimetable3; unlike modes 0
                // to 2, it leaves dialog 1 as it is.
                String mStudent = "";

                if (responseBody != null) {
                    try {
                        mStudent = CryptoHelper.c(new String(responseBody));
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                }

                if (mStudent.equals("")) {
                    activity.showToast(activity.getText(R.string.network_error).toString());
                }

                try {
                    JSONObject jsonStudent = new JSONObject(mStudent);
                    JSONObject jsonObjectStudent55 = jsonStudent.getJSONObject("xidedu");
                    msg = jsonObjectStudent55.getString("xmsg");

                    if (msg.toString().equals("NoLogin")
                            && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000) {

                        Xidstory_main.lastToastTime = System.currentTimeMillis();

                        Intent intent = new Intent(activity.getApplicationContext(), loginActivity.class);
                        intent.putExtra("mode", "prelogin");
                        activity.startActivity(intent);
                    }

                    if (msg.equals("Ok")) {
                        JSONArray jsonListStudent = jsonStudent.getJSONArray("rollbook");
                        int length = jsonListStudent.length();

                        SQLiteDatabase data = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        // The drop and create run before the transaction begins, so they stay in
                        // effect even when the inserts below roll back, leaving an empty table.
                        data.execSQL("drop table if exists newtimetable3");
                        data.execSQL("create table if not exists newtimetable3(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_name TEXT,professor_id TEXT,professor_name TEXT,class_room TEXT,sugang_week_info_num TEXT,sugang_string_time TEXT,sugang_starttime TEXT,sugang_endtime TEXT,sugang_order_date TEXT,day TEXT);");

                        data.beginTransaction();
                        try {

                        for (int i = 0; i < length; i++) {

                            // Orders 1 to 19 are probed; an item adds one row per order whose
                            // _date key exists and whose final date passes the check below.
                            for (int j = 1; j < 20; j++) {
                                if (jsonListStudent.getJSONObject(i).has("sugang_order_" + Integer.toString(j) + "_date")) {
                                    String starttime = jsonListStudent.getJSONObject(i).getString("sugang_starttime");
                                    String endtime = jsonListStudent.getJSONObject(i).getString("sugang_endtime");
                                    String classroom = jsonListStudent.getJSONObject(i).getString("class_room");

                                    String bunban = jsonListStudent.getJSONObject(i).getString("sugang_order_" + Integer.toString(j));
                                    String date = jsonListStudent.getJSONObject(i).getString("sugang_order_" + Integer.toString(j) + "_date");

                                    String modify_date = jsonListStudent.getJSONObject(i).getString("sugang_order_" + Integer.toString(j) + "_modify_date");
                                    String modify_stime = jsonListStudent.getJSONObject(i).getString("sugang_order_" + Integer.toString(j) + "_modify_stime");
                                    String modify_etime = jsonListStudent.getJSONObject(i).getString("sugang_order_" + Integer.toString(j) + "_modify_etime");
                                    String modify_room = jsonListStudent.getJSONObject(i).getString("sugang_order_" + Integer.toString(j) + "_modify_room");

                                    // Each modify_ value overrides the base value unless it holds
                                    // its unset marker: "00000000" for the date, "0000" for times
                                    // and "null" for the room.
                                    if (modify_date.equals("00000000")) {
                                        modify_date = date;
                                    }
                                    if (modify_stime.equals("0000")) {
                                        modify_stime = starttime;
                                    }
                                    if (modify_etime.equals("0000")) {
                                        modify_etime = endtime;
                                    }
                                    if (modify_room != null && !modify_room.equals("null")) {
                                        classroom = modify_room;
                                    }

                                    // A row is written only when the resulting date is neither
                                    // "0000" nor "null".
                                    if (!modify_date.equals("0000") && !modify_date.equals("null")) {
                                        String query = "insert into newtimetable3(" +
                                                "sugang_code," +
                                                "sugang_name," +
                                                "professor_id," +
                                                "professor_name," +
                                                "class_room," +
                                                "sugang_week_info_num," +
                                                "sugang_string_time," +
                                                "sugang_starttime," +
                                                "sugang_endtime," +
                                                "sugang_order_date," +
                                                "day " +
                                                ") values(?,?,?,?,?,?,?,?,?,?,?);";

                                        // sugang_week_info_num receives the order value, and day
                                        // receives the item's index i in the reply, not a weekday.
                                        data.execSQL(query, new Object[]{jsonListStudent.getJSONObject(i).getString("sugang_code"), jsonListStudent.getJSONObject(i).getString("sugang_name"), jsonListStudent.getJSONObject(i).getString("professor_id"), jsonListStudent.getJSONObject(i).getString("professor_name"), classroom, bunban, jsonListStudent.getJSONObject(i).getString("sugang_string_time"), modify_stime, modify_etime, modify_date, Integer.toString(i)});
                                    }
                                }
                            }
                        }

                        // Reached only if every item parsed. A JSONException skips it, so
                        // endTransaction rolls back all inserts and ensureStudentTimeChecked is
                        // not called.
                        data.setTransactionSuccessful();
                        } finally {
                        data.endTransaction();

                        data.close();
                        }

                        activity.ensureStudentTimeChecked();
                    }
                } catch (JSONException e) { }
                break;
        }
    }

    private void ignoreFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {}

    /**
     * The default mode has no case here, so its failures show nothing. Mode 0 prefixes its toast
     * with "2 - ", and its success path uses "3 - " for an empty body.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        switch (mode) {
            case (0):
                if (activity.mProgressDialog != null && activity.mProgressDialog.isShowing()) {
                    activity.mProgressDialog.dismiss();
                    activity.removeDialog(1);
                }
                activity.showToast("2 - " + activity.getText(R.string.network_error).toString());
            break;
            case (1):
                if (activity.mProgressDialog != null && activity.mProgressDialog.isShowing()) {
                    activity.mProgressDialog.dismiss();
                    activity.removeDialog(1);
                }
                activity.showToast(activity.getText(R.string.network_error).toString());
            break;
            case (2):
                if (activity.mProgressDialog != null && activity.mProgressDialog.isShowing()) {
                    activity.mProgressDialog.dismiss();
                    activity.removeDialog(1);
                }
                activity.showToast(activity.getText(R.string.network_error).toString());
            break;
        }
    }

    /**
     * Mode 0 reads rollbooksang, an object that maps each scode in roll_book_subject to an array
     * of class items. From these it rebuilds classtime2 and classtime3, updates moption4 and
     * chktime, and schedules end-of-class alarms through PushAlarmReceiver.
     */
    private void handleTimetableResponse(int statusCode, Header[] headers, byte[] responseBody) {
        if (activity.mProgressDialog != null && activity.mProgressDialog.isShowing()) {
            activity.mProgressDialog.dismiss();
            activity.removeDialog(1);
        }

        String decryptedJsonString = "";

        if (responseBody != null) {
            try {
                decryptedJsonString = activity.cryptoHelper.c(new String(responseBody));
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }

        String msg = "";

        if (decryptedJsonString.equals("")) {
            activity.showToast("3 - " + activity.getText(R.string.network_error).toString());
        }

        try {
            JSONObject jsonResponse = new JSONObject(decryptedJsonString);
            JSONObject xidedu = jsonResponse.getJSONObject("xidedu");

            msg = xidedu.getString("xmsg");

            if (msg.toString().equals("NoLogin")
                    && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000) {

                Xidstory_main.lastToastTime = System.currentTimeMillis();

                Intent intent = new Intent(activity.getApplicationContext(), loginActivity.class);
                intent.putExtra("mode", "prelogin");
                activity.startActivity(intent);
            }

            if (msg.equals("Ok")) {
                // The list is replaced before parsing, so after an Ok reply it holds only items
                // added from this reply.
                Xidstory_main.weekInfoList = new ArrayList<>(1);

                JSONObject jsonListRollbook = jsonResponse.getJSONObject("rollbooksang");

                SQLiteDatabase data = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

                // chktime is created but never dropped, so its rows and their chchk values survive
                // across replies. classtime2 and classtime3 are rebuilt every time.
                data.execSQL("create table if not exists chktime"
                        + "(sun INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "sugang_code TEXT," +
                        "sugang_semester_num TEXT," +
                        "sugang_week_info_num TEXT," +
                        "rdate TEXT," +
                        "rstime TEXT," +
                        "retime TEXT," +
                        "sugang_order TEXT," +
                        "week_attend_policy TEXT," +
                        "week_attend_detail TEXT," +
                        "week_attend_detail2 TEXT," +
                        "is_interlock TEXT," +
                        "sugang_dcode TEXT," +
                        "chchk TEXT," +
                        "sugang_name TEXT);");

                data.execSQL("drop table if exists classtime2");
                data.execSQL("create table if not exists classtime2"
                        + "(sun INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "sugang_code TEXT," +
                        "sugang_semester_num TEXT," +
                        "sugang_week_info_num TEXT," +
                        "rdate TEXT," +
                        "rstime TEXT," +
                        "retime TEXT," +
                        "sugang_order TEXT," +
                        "week_attend_policy TEXT," +
                        "week_attend_detail TEXT);");

                data.execSQL("drop table if exists classtime3");
                data.execSQL("create table if not exists classtime3"
                        + "(sun INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "sugang_code TEXT," +
                        "sugang_semester_num TEXT," +
                        "sugang_week_info_num TEXT," +
                        "rdate TEXT," +
                        "rstime TEXT," +
                        "retime TEXT," +
                        "sugang_order TEXT," +
                        "week_attend_policy TEXT," +
                        "week_attend_detail TEXT," +
                        "is_interlock TEXT," +
                        "sugang_dcode TEXT);");

                // Everything from here, including alarm cancellation, runs inside one transaction
                // that commits only if all subjects parse.
                data.beginTransaction();
                // Column 0 is the key into rollbooksang, column 1 goes to classtime3 as
                // sugang_dcode, and column 2 goes to chktime as sugang_name.
                Cursor cursorRollbook = data.rawQuery("select scode,sdcode,sname from roll_book_subject", null);
                cursorRollbook.moveToFirst();
                Cursor notiCursor = data.rawQuery("select ovalue from moptions where okey='autotime'", null);
                notiCursor.moveToFirst();
                int delayMin = 0;

                // autotime sets the minutes before class end. Missing or 0 gives 0, which
                // schedules no alarms; 1 gives 5, 2 gives 10 and 3 gives 20; any other value also
                // leaves 0.
                if (notiCursor.getCount() == 0 || notiCursor.getString(0).equals("0")) {
                    delayMin = 0;
                } else if (notiCursor.getString(0).equals("1")) {
                    delayMin = 5;
                } else if (notiCursor.getString(0).equals("2")) {
                    delayMin = 10;
                } else if (notiCursor.getString(0).equals("3")) {
                    delayMin = 20;
                }

                notiCursor.close();
                try {

                int offset = 230000;
                Calendar mCal;

                // Cancels alarms an earlier run may have set, using request codes 230001 up to
                // 230000 plus twice the subject count. This matches the two alarms per subject
                // allowed below. The Intent matches the scheduling one, so the PendingIntent
                // lookup hits the same entries.
                for (int i = 0; i < cursorRollbook.getCount() * 2; i++) {

                    offset = offset + 1;

                    AlarmManager am = (AlarmManager) activity.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                    Intent intent = new Intent(activity.getApplicationContext(), PushAlarmReceiver.class);
                    PendingIntent pAlarmIntent = PendingIntent.getBroadcast(activity.getApplicationContext(), offset, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                    if (pAlarmIntent != null) {
                        am.cancel(pAlarmIntent);
                        pAlarmIntent.cancel();
                    }
                }

                // Reset so that new alarms reuse codes from 230001 upward in the order they are
                // scheduled.
                offset = 230000;

                for (int i = 0; i < cursorRollbook.getCount(); i++) {
                    // A subject code missing from rollbooksang throws JSONException. The finally
                    // block then closes the cursor and rolls back, and buildRollBookSubjects is
                    // skipped.
                    JSONArray jaCodeCount = jsonListRollbook.getJSONArray(cursorRollbook.getString(0));
                    int alarmAllocCount = 0;
                    int itemIndex = 0;

                    while (itemIndex < jaCodeCount.length()) {
                        String weekInfoNum = jaCodeCount.getJSONObject(itemIndex).getString("sugang_week_info_num");
                        String rdate = jaCodeCount.getJSONObject(itemIndex).getString("rdate");

                        // rdate is rewritten by shiftDateToNextYear before it is stored or
                        // compared.
                        rdate = Xidstory_main.shiftDateToNextYear(rdate);

                        String rstitme = jaCodeCount.getJSONObject(itemIndex).getString("rstime");
                        String retime = jaCodeCount.getJSONObject(itemIndex).getString("retime");
                        String order = jaCodeCount.getJSONObject(itemIndex).getString("sugang_order");
                        String policy = jaCodeCount.getJSONObject(itemIndex).getString("week_attend_policy");
                        String detail = jaCodeCount.getJSONObject(itemIndex).getString("week_attend_detail");
                        String inter = jaCodeCount.getJSONObject(itemIndex).getString("is_interlock");

                        // Items with is_interlock 0 or 1 go to classtime3 with the subject's
                        // sdcode; items with any other value are stored nowhere.
                        if (inter.equals("0") || inter.equals("1")) {
                            if (detail == null) detail = "0,0,0,0,0,0,0,0,0,0,0,0";

                            if (detail.split(",").length < 12) {
                                detail = "0,0,0,0,0,0,0,0,0,0,0,0";
                            }

                            data.execSQL("insert into classtime3(" +
                                    "sugang_code," +
                                    "sugang_week_info_num," +
                                    "rdate," +
                                    "rstime," +
                                    "retime," +
                                    "sugang_order," +
                                    "week_attend_policy," +
                                    "week_attend_detail," +
                                    "is_interlock," +
                                    "sugang_dcode" +
                                    ") values(?,?,?,?,?,?,?,?,?,?);",
                                    new Object[]{cursorRollbook.getString(0), weekInfoNum, rdate, rstitme, retime, order, policy, detail, inter, cursorRollbook.getString(1)});
                        }

                        // Only interlocked items ("1") reach weekInfoList, classtime2, moption4,
                        // chktime and the alarms.
                        if (inter.equals("1")) {
                            if (detail == null) detail = "0,0,0,0,0,0,0,0,0,0,0,0";

                            if (detail.split(",").length < 12) {
                                detail = "0,0,0,0,0,0,0,0,0,0,0,0";
                            }

                            // Every interlocked item adds a WeekInfo, even when its week number
                            // repeats, while classtime2 keeps one row per number.
                            WeekInfo classTimeItem = new WeekInfo(cursorRollbook.getString(0), weekInfoNum, rdate, rstitme, retime, order, policy, detail);
                            Xidstory_main.weekInfoList.add(classTimeItem);

                            // classtime2 is keyed by sugang_week_info_num, so a repeated number
                            // updates the existing row's times, policy and detail instead of
                            // adding a row.
                            Cursor cursor2 = data.rawQuery("select * from classtime2" + " where sugang_week_info_num=?", new String[]{weekInfoNum});
                            cursor2.moveToFirst();
                            if (cursor2.getCount() == 0) {
                                data.execSQL("insert into classtime2(" +
                                        "sugang_code," +
                                        "sugang_week_info_num," +
                                        "rdate," +
                                        "rstime," +
                                        "retime," +
                                        "sugang_order," +
                                        "week_attend_policy," +
                                        "week_attend_detail) values(?,?,?,?,?,?,?,?);",
                                        new Object[]{cursorRollbook.getString(0), weekInfoNum, rdate, rstitme, retime, order, policy, detail});
                            } else {
                                data.execSQL("update classtime2 set rdate=?,rstime=?,retime=?,week_attend_policy=?,week_attend_detail=? where sugang_week_info_num=?",
                                        new Object[]{rdate, rstitme, retime, policy, detail, weekInfoNum});
                            }

                            cursor2.close();

                            // detail was padded to twelve fields above, so o1 to o12 always exist;
                            // o12 also becomes chktime's week_attend_detail2.
                            String[] moption4Data = detail.split(",");
                            String o1 = moption4Data[0];
                            String o2 = moption4Data[1];
                            String o3 = moption4Data[2];
                            String o4 = moption4Data[3];
                            String o5 = moption4Data[4];
                            String o6 = moption4Data[5];
                            String o7 = moption4Data[6];
                            String o8 = moption4Data[7];
                            String o9 = moption4Data[8];
                            String o10 = moption4Data[9];
                            String o11 = moption4Data[10];
                            String o12 = moption4Data[11];

                            // moption4 holds one row per subject code, so the last interlocked
                            // item of a subject decides its twelve values.
                            Cursor cursor4 = data.rawQuery("select * from moption4" + " where okey=?", new String[]{cursorRollbook.getString(0)});
                            cursor4.moveToFirst();

                            if (cursor4.getCount() == 0) {
                                data.execSQL("insert into moption4(okey,ovalue1,ovalue2,ovalue3,ovalue4,ovalue5,ovalue6,ovalue7,ovalue8,ovalue9,ovalue10,ovalue11,ovalue12) values(?,?,?,?,?,?,?,?,?,?,?,?,?);",
                                        new Object[]{cursorRollbook.getString(0), o1, o2, o3, o4, o5, o6, o7, o8, o9, o10, o11, o12});
                            } else {
                                data.execSQL("update  moption4 set ovalue1=?,ovalue2=?,ovalue3=?,ovalue4=?,ovalue5=?,ovalue6=?,ovalue7=?,ovalue8=?,ovalue9=?,ovalue10=?,ovalue11=?,ovalue12=? where okey=?;",
                                        new Object[]{o1, o2, o3, o4, o5, o6, o7, o8, o9, o10, o11, o12, cursorRollbook.getString(0)});
                            }

                            cursor4.close();

                            // alarmAllocCount counts only alarms actually set, so items that have
                            // already ended do not use up the two slots.
                            if (delayMin != 0 && alarmAllocCount < 2) { // we add up to (2) alarms

                                // Same last-segment trim as in mode 1; the result becomes
                                // chktime's sugang_dcode.
                                String scode = cursorRollbook.getString(0);
                                String[] scodeSplit = scode.split("-");

                                if (scodeSplit.length > 0) {
                                    scode = scodeSplit[0];

                                    for (int k = 1; k < scodeSplit.length - 1; k++) {
                                        scode = scode + "-" + scodeSplit[k];
                                    }
                                }

                                // chktime is keyed by week number and is written only while
                                // delayMin is set and the subject still has an alarm slot.
                                Cursor cursor3 = data.rawQuery("select * from chktime" + " where sugang_week_info_num=?", new String[]{weekInfoNum});
                                cursor3.moveToFirst();

                                // chchk is set to '0' only on insert; the update leaves an
                                // existing chchk unchanged.
                                if (cursor3.getCount() == 0) {
                                    data.execSQL("insert into chktime(sugang_code,sugang_week_info_num,rdate,rstime,retime,sugang_order,week_attend_policy,week_attend_detail,week_attend_detail2,sugang_dcode,chchk,sugang_name) values(?,?,?,?,?,?,?,?,?,?,'0',?);",
                                            new Object[]{cursorRollbook.getString(0), weekInfoNum, rdate, rstitme, retime, order, policy, detail, o12, scode, cursorRollbook.getString(2)});
                                } else {
                                    data.execSQL("update chktime set rdate=?,rstime=?,retime=?,week_attend_policy=?,week_attend_detail=?,week_attend_detail2=?,sugang_dcode=?,sugang_name=? where sugang_week_info_num=?",
                                            new Object[]{rdate, rstitme, retime, policy, detail, o12, scode, cursorRollbook.getString(2), weekInfoNum});
                                }

                                cursor3.close();

                                long mNow2 = System.currentTimeMillis();
                                Date date2 = new Date(mNow2);
                                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddHHmm", Locale.KOREA);
                                String str = sdf2.format(date2);

                                // Compares yyyyMMddHHmm numbers, now against rdate followed by
                                // retime, so alarms are set only for items whose end is still
                                // ahead.
                                if (Long.parseLong(str) < Long.parseLong(rdate + retime)) {

                                    alarmAllocCount++;

                                    mCal = Calendar.getInstance();
                                    mCal.set(Calendar.YEAR, Integer.parseInt(rdate.substring(0, 4)));
                                    mCal.set(Calendar.MONTH, Integer.parseInt(rdate.substring(4, 6))-1);
                                    mCal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(rdate.substring(6, 8)));
                                    mCal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(retime.substring(0, 2)));
                                    mCal.set(Calendar.MINUTE, Integer.parseInt(retime.substring(2, 4)));

                                    // The alarm fires delayMin minutes before the end: retime 1050
                                    // with delayMin 10 gives 10:40 on rdate, and Calendar.add
                                    // rolls back across midnight when needed.
                                    long endMin = delayMin * -1;
                                    mCal.set(Calendar.SECOND, 0);
                                    mCal.add(Calendar.MINUTE, (int) (endMin));

                                    offset = offset + 1;

                                    AlarmManager am;
                                    PendingIntent pAlarmIntent;

                                    Intent intent = new Intent(activity.getApplicationContext(), PushAlarmReceiver.class);
                                    // Each alarm gets its own request code, so setting one does
                                    // not replace another.
                                    pAlarmIntent = PendingIntent.getBroadcast(activity.getApplicationContext(), offset, intent, PendingIntent.FLAG_MUTABLE);

                                    am = (AlarmManager) activity.getApplicationContext().getSystemService(Context.ALARM_SERVICE);

                                    // Alarms are registered only below API 30, and there through
                                    // setAlarmClock.
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                                        if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                                            am.setAlarmClock(new AlarmManager.AlarmClockInfo(mCal.getTimeInMillis(), pAlarmIntent), pAlarmIntent);
                                        } else {
                                            am.setExact(AlarmManager.RTC_WAKEUP, mCal.getTimeInMillis(), pAlarmIntent);
                                        }
                                    }
                                }
                            }
                        }
                        itemIndex++;
                    }

                    cursorRollbook.moveToNext();
                }

                data.setTransactionSuccessful();
                } finally {
                cursorRollbook.close();
                data.endTransaction();
                data.close();
                }

                // Reached only after the transaction committed and the database closed.
                activity.buildRollBookSubjects();
                activity.refreshHandler.sendEmptyMessage(0);
            }
        } catch (JSONException e) { }
    }

    /**
     * Mode 2 counts each subject's attendance marks into jido_student and merges items whose codes
     * share their first four dash segments. It opens Absence_Status when any evaluation reaches
     * state 2 or above. Unlike the other modes, it does not check for NoLogin.
     */
    private void handleRollbookResponse(int statusCode, Header[] headers, byte[] responseBody) {
        if (activity.mProgressDialog != null && activity.mProgressDialog.isShowing()) {
            activity.mProgressDialog.dismiss();
            activity.removeDialog(1);
        }

        String decryptedJsonString = "";

        if (responseBody != null) {
            try {
                decryptedJsonString =
                        CryptoHelper.c(new String(responseBody));
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }

        String msg = "";

        if (decryptedJsonString.equals("")) {
            activity.showToast(activity.getText(R.string.network_error).toString());
        }

        try {
            JSONObject jsonResponse = new JSONObject(decryptedJsonString);
            JSONObject xidedu = jsonResponse.getJSONObject("xidedu");

            msg = xidedu.getString("xmsg");

            if (msg.equals("Ok")) {
                JSONArray jsonListRollbook = jsonResponse.getJSONArray("rollbook");
                int length = jsonListRollbook.length();

                // The handle goes into activity.db, and jido_student is rebuilt empty on every
                // reply.
                activity.db = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                activity.db.execSQL("drop table if exists jido_student");

                activity.db.execSQL("create table if not exists jido_student"
                        + "(sun INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "sugang_dcode TEXT," +
                        "sugang_code TEXT," +
                        "sugang_name TEXT," +
                        "sugang_professor_name TEXT," +
                        "totsu TEXT," +
                        "chsu TEXT," +
                        "ggsu TEXT," +
                        "ghsu TEXT," +
                        "misu TEXT," +
                        "gubun TEXT);");

                activity.db.beginTransaction();

                ArrayList<String> Curcode = new ArrayList<>();
                ArrayList<String> totsu = new ArrayList<>();
                ArrayList<String> chsu = new ArrayList<>();
                ArrayList<String> ggsu = new ArrayList<>();
                ArrayList<String> ghsu = new ArrayList<>();

                int absentFlag = 0;

                for (int i = 0; i < length; i++) {

                    String code = "";

                    // A missing sugang_code leaves code empty, and such items merge under the
                    // empty sdcode.
                    if (jsonListRollbook.getJSONObject(i).has("sugang_code")) {
                        code = jsonListRollbook.getJSONObject(i).getString("sugang_code");
                    }

                    String[] codeSplit = code.split("-");

                    String sdcode = "";

                    // sdcode keeps at most the first four dash segments: "A-B-C-D-E" becomes
                    // "A-B-C-D", and shorter codes stay whole.
                    if (codeSplit.length > 0) {
                        sdcode = codeSplit[0];

                        for (int k = 1; k < 4 && k < codeSplit.length; k++) {
                            sdcode = sdcode + "-" + codeSplit[k];
                        }
                    } else {
                        sdcode = code;
                    }

                    for (int k = 0; k < Curcode.size(); k++) {
                        sdcode.equals(Curcode.get(k));
                    }

                    // Subject and professor names come from roll_book_subject by the full code and
                    // stay empty when no row matches.
                    Cursor cursor = activity.db.rawQuery("select sname,spname from roll_book_subject where  " + "scode=?", new String[]{code});
                    cursor.moveToFirst();

                    String subName = "";
                    String spfName = "";

                    if (cursor.getCount() > 0) {
                        subName = cursor.getString(0);
                        spfName = cursor.getString(1);
                    }

                    cursor.close();

                    int chsuc = 0;
                    int totsuc = 0;
                    int ggsuc = 0;
                    int ghsuc = 0;
                    int misuc = 0;

                    // Orders 1 to 16 are examined. An order counts toward the total when
                    // sugang_order_N is present and is neither empty nor "0". Its _kind then adds
                    // to at most one tally, and kinds outside the four lists count only in the
                    // total.
                    for (int j = 0; j < 16; j++) {
                        long mNow = System.currentTimeMillis();
                        Date mReDate = new Date(mNow);
                        SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
                        String mNowDate = mFormat.format(mReDate);
                        TextView tv_grade = Xidstory_main.gradeView;
                        Integer.toString(j + 1);
                        Integer.toString(j + 1);

                        if (j + 1 < 10) {
                            Integer.toString(j + 1);
                        }

                        String option1 = "";

                        if (jsonListRollbook.getJSONObject(i).has("sugang_order_" + Integer.toString(j + 1) + "_kind")) {
                            option1 = jsonListRollbook.getJSONObject(i).getString("sugang_order_" + Integer.toString(j + 1) + "_kind");
                        }

                        String option2 = "";

                        if (jsonListRollbook.getJSONObject(i).has("sugang_order_" + Integer.toString(j + 1))) {
                            option2 = jsonListRollbook.getJSONObject(i).getString("sugang_order_" + Integer.toString(j + 1));
                        }

                        if (option2 != null && !option2.equals("0") && !option2.equals("")) {

                            totsuc++;

                            if (option1.equals("2") || option1.equals("12") || option1.equals("22") || option1.equals("92")) {
                                chsuc++;
                            }
                            if (option1.equals("3") || option1.equals("13") || option1.equals("23") || option1.equals("4") || option1.equals("14") || option1.equals("24")) {
                                ggsuc++;
                            }
                            if (option1.equals("0") || option1.equals("1") || option1.equals("11") || option1.equals("21")) {
                                ghsuc++;
                            }
                            if (option1.equals("NONE")) {
                                misuc++;
                            }
                        }
                    }

                    String query = "";
                    // An existing row for this sdcode comes from an earlier item with the same
                    // prefix, and the counts are summed into it.
                    Cursor c = activity.db.rawQuery("select totsu,chsu," + "ggsu,ghsu,misu from jido_student" + " where  sugang_dcode=?", new String[]{sdcode});
                    c.moveToFirst();

                    if (c.getCount() > 0) {
                        // The state is judged on the sums. A total of 30 with ghsu 3 and ggsu 7
                        // gives 3 + 7 / 3 = 5, and getState(5, 30) returns 2, which raises
                        // absentFlag.
                        int totalSum = c.getInt(0) + totsuc;
                        int ghsuSum = c.getInt(3) + ghsuc;
                        int ggsuSum = c.getInt(2) + ggsuc;
                        // every three ggsu marks count as one more ghsu
                        int ggsuExtra = ggsuSum / 3;
                        ghsuSum = ghsuSum + ggsuExtra;
                        int gubun = 0;

                        /**
                         * 1. Check Valid Required Test Count
                         */

                        int[] validTotals = new int[]{15, 30, 45, 60, 75, 90, 105, 120, 135, 150};
                        boolean isValidReqSum = false;

                        for (int k = 0; k < validTotals.length; k++) {
                            if (totalSum == validTotals[k]) {
                                isValidReqSum = true;
                            }
                        }

                        /**
                         * 2. Insert Status w/ Absence Kinds
                         */

                        if (totalSum == 0) {       // If sum of values = 0,
                            gubun = 0;                  // Return status 0 with absence += 0
                        } else if (isValidReqSum) {           // If sum of values is valid,
                            gubun = getState(ghsuSum, totalSum);    // Return status 0-4 w/ absence += 1 if state >= 2
                            if (gubun >= 2) {
                                absentFlag++;
                            }
                        } else {                        // If sum of values is invalid
                            gubun = 0;                  // Return status 0
                        }

                        String query44 = "update jido_student set totsu=?,chsu=?,ggsu=?,ghsu=?,misu=?,gubun=? where sugang_dcode=?";

                        // The stored ghsu is the raw sum. The extra from ggsu affects only gubun
                        // and is recomputed from the stored ggsu on the next merge.
                        activity.db.execSQL(query44, new Object[]{Integer.toString(c.getInt(0) + totsuc), Integer.toString(c.getInt(1) + chsuc), Integer.toString(c.getInt(2) + ggsuc), Integer.toString(c.getInt(3) + ghsuc), Integer.toString(c.getInt(4) + misuc), Integer.toString(gubun), sdcode});
                    } else {
                        // For a new row, the extra comes from this item's ggsu alone, so ggsuc 4
                        // adds 1.
                        int valueHgSum = ghsuc + ggsuc / 3;
                        int state = 0; // Initialize Status as 0

                        /**
                         * 1. Check Valid Required Test Count
                         */
                        int[] validTotals = new int[] {15, 30, 45, 60, 75, 90, 105, 120, 135, 150};
                        boolean isValidReqSum = false;

                        for (int j = 0; j < validTotals.length; j++) {
                            if (totsuc == validTotals[j]) {
                                isValidReqSum = true;
                            }
                        }

                        /**
                         * 2. Insert Status w/ Absence Kinds
                         */

                        if (totsuc == 0) {       // If sum of values = 0,
                            state = 0;                  // Return status 0 with absence += 0
                        } else if (isValidReqSum) {           // If sum of values is valid,
                            state = getState(valueHgSum, totsuc);    // Return status 0-4 w/ absence += 1 if state >= 2
                            if (state >= 2) {
                                absentFlag++;
                            }
                        } else {                        // If sum of values is invalid
                            state = 0;                  // Return status 0
                        }

                        query = "insert into jido_student(sugang_dcode,sugang_code,sugang_name,sugang_professor_name,totsu,chsu,ggsu,ghsu,misu,gubun) values(?,?,?,?,?,?,?,?,?,?);";
                        activity.db.execSQL(query, new Object[]{sdcode, code, subName, spfName,
                                Integer.toString(totsuc), Integer.toString(chsuc), Integer.toString(ggsuc),
                                Integer.toString(ghsuc), Integer.toString(misuc), Integer.toString(state)});
                    }

                    c.close();
                }

                // Commits only after every item has parsed; the absence check runs after the
                // database is closed.
                activity.db.setTransactionSuccessful();
                activity.db.endTransaction();
                activity.db.close();

                // absentFlag counts evaluations at state 2 or more, and any count above zero opens
                // Absence_Status once.
                if (absentFlag > 0) {
                    Intent intent = new Intent(activity.getApplicationContext(), Absence_Status.class);
                    activity.startActivity(intent);
                }
            }
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    // Status 0-4 by absence count; each total has its own thresholds for states 1 to 4
    private static int getState(int absenceCount, int totalCount) {
        // Each limits array rises, so state ends as the number of limits reached. A total of 60
        // with 9 absences passes 4 and 8 but not 12, giving 2. Totals other than the ten listed
        // return 0.
        int[] limits;
        switch (totalCount) {
            case 15: limits = new int[]{1, 2, 3, 4}; break;
            case 30: limits = new int[]{2, 4, 6, 8}; break;
            case 45: limits = new int[]{3, 6, 9, 12}; break;
            case 60: limits = new int[]{4, 8, 12, 15}; break;
            case 75: limits = new int[]{5, 10, 15, 19}; break;
            case 90: limits = new int[]{6, 12, 18, 23}; break;
            case 105: limits = new int[]{7, 14, 21, 27}; break;
            case 120: limits = new int[]{8, 16, 24, 30}; break;
            case 135: limits = new int[]{9, 18, 27, 34}; break;
            case 150: limits = new int[]{10, 20, 30, 38}; break;
            default: return 0;
        }
        int state = 0;
        for (int k = 0; k < limits.length; k++) {
            if (absenceCount >= limits[k]) {
                state = k + 1;
            }
        }
        return state;
    }
}
