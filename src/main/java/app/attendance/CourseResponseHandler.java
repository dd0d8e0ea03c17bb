/*
 * Handles the encrypted server replies for one course screen. Each handler is bound to one
 * activity and one request mode, and onSuccess sends the reply body to one of four handlers based
 * on that mode. Every handler decrypts the body with the activity's encoder and reads xidedu.xmsg;
 * on "NoLogin" it opens the login screen, throttled by a static timestamp in Xidstory_main. The
 * roll-book handler rebuilds the local table imsi_roll_book_subject_stu and then asks for the
 * course list. The list handler rebuilds imsisuganglist, checks each course against that roll-book
 * table, and binds the courses whose window is open to the activity's list view. On any HTTP
 * failure the activity shows an error toast and finishes.
 */
package app.attendance;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.loginActivity;
import com.lormeno.shu_abookn.sganggrouptab2;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CourseResponseHandler extends AsyncHttpResponseHandler {
    /**
     * Mode 0 means roll book, 1 means attendance check, 2 means cancel, and any other value means
     * course list. The same value also picks the failure message.
     */
    public final int requestMode;
    /**
     * The activity supplies the decryptor, the database, the list view and the follow-up requests.
     * It is finished whenever a request fails.
     */
    public final sganggrouptab2 activity;

    public CourseResponseHandler(sganggrouptab2 activity, int requestMode) {
        this.requestMode = requestMode;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] response) {
        switch (requestMode) {
            case 0:
                handleRollBookResponse(activity, statusCode, headers, response);
                return;
            case 1:
                handleCheckAttendance(activity, statusCode, headers, response);
                return;
            case 2:
                handleCancelResponse(statusCode, headers, response);
                return;
            default:
                handleListResponse(activity, statusCode, headers, response);
                return;
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        // Only mode 0 shows comm_error; the others show Err_msg_Http. Every mode finishes the
        // activity, so a failed request always closes the screen.
        switch (requestMode) {
            case 0:
                activity.showToast(activity.getText(R.string.comm_error).toString());
                activity.finish();
                return;
            case 1:
                activity.showToast(activity.getText(R.string.Err_msg_Http).toString());
                activity.finish();
                return;
            case 2:
                activity.showToast(activity.getText(R.string.Err_msg_Http).toString());
                activity.finish();
                return;
            default:
                activity.showToast(activity.getText(R.string.Err_msg_Http).toString());
                activity.finish();
        }
    }

    /**
     * For "Http403" and "Ok" this rebuilds imsi_roll_book_subject_stu and then calls
     * requestSugangInfoList. After "Http403" the table is left empty.
     */
    private static void handleRollBookResponse(sganggrouptab2 activity, int statusCode, Header[] headers, byte[] response) {
        // str stays empty when the body is null or decryption throws, and that leads to the toast
        // below.
        String str = "";
        if (response != null) {
            try {
                str = activity.encoder.decrypt(new String(response));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // The toast is the only visible reaction to an empty reply. Parsing "" then throws a
        // JSONException, which the closing catch absorbs, so no table is touched.
        if (str.equals("")) {
            activity.showToast(activity.getText(R.string.comm_error).toString());
        }

        try {
            JSONObject resultobj = new JSONObject(str);
            JSONObject resultobjum = resultobj.getJSONObject("xidedu");
            String xmsg = resultobjum.getString("xmsg");

            // The login screen opens at most once per 10 seconds
            if (xmsg.toString().equals("NoLogin")) {
                // lastToastTime is one static field shared by all four handlers here, so a login
                // screen opened by any reply suppresses the others for 10000 ms. For example, two
                // NoLogin replies 4 s apart open the login screen only once.
                if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                    Xidstory_main.lastToastTime = System.currentTimeMillis();
                    Intent iIntent = new Intent(activity.getApplicationContext(), loginActivity.class);
                    iIntent.putExtra("mode", "prelogin");
                    activity.startActivity(iIntent);
                }
            }

            // xmsg can match only one of these independent checks, so at most one branch runs. The
            // table is emptied because handleListResponse marks a course as attended when it finds
            // a matching row here, so stale rows would mark courses wrongly.
            if (xmsg.equals("Http403")) {
                SQLiteDatabase db = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                // Dropping the table first means the "if not exists" create always builds a fresh
                // table, so no earlier rows or schema survive.
                db.execSQL("drop table if exists imsi_roll_book_subject_stu");
                db.execSQL("create table if not exists imsi_roll_book_subject_stu(" +
                        "sun INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT," +
                        "sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT," +
                        "sclass TEXT,sgubun TEXT,sdcode TEXT,policy TEXT,detail TEXT,pro_id TEXT," +
                        "pro_devicegubun TEXT,pro_deviceid TEXT,pro_macid TEXT,pro_macname TEXT);");
                // The database is closed before requestSugangInfoList so that the follow-up step
                // opens it on its own.
                db.close();
                activity.requestSugangInfoList();
            }

            if (xmsg.equals("Ok")) {
                // If "rollbook" is missing, a JSONException is thrown before anything is dropped,
                // so the old table stays and no list request is made.
                JSONArray jArr = resultobj.getJSONArray("rollbook");
                int jArrlen = jArr.length();

                SQLiteDatabase db = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

                db.execSQL("drop table if exists imsi_roll_book_subject_stu");
                db.execSQL("create table if not exists imsi_roll_book_subject_stu(" +
                        "sun INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT," +
                        "sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT," +
                        "sclass TEXT,sgubun TEXT,sdcode TEXT,policy TEXT,detail TEXT,pro_id TEXT," +
                        "pro_devicegubun TEXT,pro_deviceid TEXT,pro_macid TEXT,pro_macname TEXT);");

                for (int i = 0; i < jArrlen; i++) {
                    String sdcode = jArr.getJSONObject(i).getString("sugang_code");
                    String[] codearr = sdcode.split("-");
                    Integer.toString(codearr.length);
                    // A 7- or 8-part course code loses its last part
                    if (codearr.length == 7) {
                        // For example, "a-b-c-d-e-f-g" becomes "a-b-c-d-e-f". Codes with any other
                        // part count, such as 6, are kept unchanged.
                        sdcode = codearr[0] + "-" + codearr[1] + "-" + codearr[2] + "-" + codearr[3]
                                + "-" + codearr[4] + "-" + codearr[5];
                    } else if (codearr.length == 8) {
                        sdcode = codearr[0] + "-" + codearr[1] + "-" + codearr[2] + "-" + codearr[3]
                                + "-" + codearr[4] + "-" + codearr[5] + "-" + codearr[6];
                    }

                    // scode keeps the full sugang_code and sdcode keeps the trimmed one.
                    // handleListResponse matches on scode, so the full code is what links the two
                    // tables. sgubun is always "rollbook", and policy, detail and the pro_ columns
                    // stay null.
                    db.execSQL("insert into imsi_roll_book_subject_stu(sno ,scode ,sname ,spid ,spname ,sclassroom ,sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?);",
                            new Object[]{
                                    jArr.getJSONObject(i).getString("sugang_info_num"),
                                    jArr.getJSONObject(i).getString("sugang_code"),
                                    jArr.getJSONObject(i).getString("sugang_name"),
                                    jArr.getJSONObject(i).getString("professor_id"),
                                    jArr.getJSONObject(i).getString("professor_name"),
                                    jArr.getJSONObject(i).getString("class_room"),
                                    jArr.getJSONObject(i).getString("sugang_week"),
                                    jArr.getJSONObject(i).getString("sugang_starttime"),
                                    jArr.getJSONObject(i).getString("sugang_endtime"),
                                    jArr.getJSONObject(i).getString("sugang_startdate"),
                                    jArr.getJSONObject(i).getString("sugang_enddate"),
                                    jArr.getJSONObject(i).getString("sugang_class"),
                                    "rollbook",
                                    sdcode});
                }

                db.close();
                // This runs only after every row is written and the database is closed, so later
                // reads of the roll-book table see the new rows.
                activity.requestSugangInfoList();
            }
        } catch (JSONException jErr) {
            // A missing field in any row ends the loop. Rows inserted before it stay, and
            // requestSugangInfoList is not called.
            jErr.getMessage();
        }

    }

    /**
     * Handles mode 1. On "Ok" it refreshes the student log first and then shows the confirmation
     * toast. Any xmsg other than "NoLogin" or "Ok" produces no feedback.
     */
    private static void handleCheckAttendance(sganggrouptab2 activity, int statusCode, Header[] headers, byte[] response) {
        String str = "";
        if (response != null) {
            try {
                str = activity.encoder.decrypt(new String(response));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // As in the roll-book handler, an empty reply gives only this toast, and parsing then
        // fails into the catch.
        if (str.equals("")) {
            activity.showToast(activity.getText(R.string.comm_error).toString());
        }

        try {
            JSONObject resultobj = new JSONObject(str);
            JSONObject resultobjum = resultobj.getJSONObject("xidedu");
            String xmsg = resultobjum.getString("xmsg");

            // This uses the same 10-second login throttle, sharing Xidstory_main.lastToastTime
            // with the other handlers.
            if (xmsg.toString().equals("NoLogin")) {
                if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                    Xidstory_main.lastToastTime = System.currentTimeMillis();
                    Intent iIntent = new Intent(activity.getApplicationContext(), loginActivity.class);
                    iIntent.putExtra("mode", "prelogin");
                    activity.startActivity(iIntent);
                }
            }

            if (xmsg.equals("Ok")) {
                activity.requestStudentLog();
                activity.showToast("수강신청 되었습니다");
            }

        } catch (JSONException jErr) {
            jErr.getMessage();
        }
    }

    /**
     * Unlike the other three handlers, this one is an instance method and reads the activity from
     * the field. On "Ok" it shows the cancel toast before requesting the student log.
     */
    private void handleCancelResponse(int statusCode, Header[] headers, byte[] response) {
        String str = "";
        if (response != null) {
            try {
                str = activity.encoder.decrypt(new String(response));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        if (str.equals("")) {
            activity.showToast(activity.getText(R.string.comm_error).toString());
        }

        try {
            JSONObject resultobj = new JSONObject(str);
            JSONObject resultobjum = resultobj.getJSONObject("xidedu");
            String xmsg = resultobjum.getString("xmsg");


            // This uses the same shared 10-second login throttle as the other handlers.
            if (xmsg.toString().equals("NoLogin")) {
                if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                    Xidstory_main.lastToastTime = System.currentTimeMillis();
                    Intent iIntent = new Intent(activity.getApplicationContext(), loginActivity.class);
                    iIntent.putExtra("mode", "prelogin");
                    activity.startActivity(iIntent);
                }
            }

            if (xmsg.equals("Ok")) {
                activity.showToast("수강신청이 취소 되었습니다");
                activity.requestStudentLog();
            }

        } catch (JSONException jErr) {
            jErr.getMessage();
        }
    }

    /**
     * Handles every mode other than 0, 1 and 2. It stores all courses from "result" locally but
     * lists only those whose time window contains the current minute.
     */
    private static void handleListResponse(sganggrouptab2 activity, int statusCode, Header[] headers, byte[] response) {
        String str = "";
        if (response != null) {
            try {
                str = activity.encoder.decrypt(new String(response));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        if (str.equals("")) {
            activity.showToast(activity.getText(R.string.comm_error).toString());
        }

        try {
            JSONObject resultobj = new JSONObject(str);
            JSONObject resultobjum = resultobj.getJSONObject("xidedu");
            String xmsg = resultobjum.getString("xmsg");

            if (xmsg.toString().equals("NoLogin")) {
                if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                    Xidstory_main.lastToastTime = System.currentTimeMillis();
                    Intent iIntent = new Intent(activity.getApplicationContext(), loginActivity.class);
                    iIntent.putExtra("mode", "prelogin");
                    activity.startActivity(iIntent);
                }
            }

            if (xmsg.equals("Ok")) {
                // A new list replaces the activity's items on every "Ok" reply, so courses from an
                // earlier reply never linger.
                activity.items = new ArrayList<OfferedCourseItem>(1);
                activity.items.clear();
                JSONArray jArr = resultobj.getJSONArray("result");
                int jArrlen = jArr.length();
                // These values live outside the loop, but both branches below reassign the start,
                // end and max values for every course, so nothing carries over from the previous
                // course.
                String sugang_info_config = "";
                String readystarttime_format = "";
                String readyendtime_format = "";
                String readystarttime = "";
                String readyendtime = "";
                String sugang_max = "0";
                String attendance_log = "0";

                SQLiteDatabase db = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

                // imsisuganglist is rebuilt from scratch, and every course in "result" is
                // inserted, including those later kept off the screen.
                db.execSQL("drop table if exists imsisuganglist");
                db.execSQL("create table if not exists imsisuganglist(" +
                        "sun INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "sugang_code TEXT," +
                        "sugang_name TEXT," +
                        "professor_name TEXT," +
                        "class_room TEXT," +
                        "sugang_string_time TEXT," +
                        "sugang_starttime TEXT," +
                        "sugang_endtime TEXT," +
                        "sugang_sub_code TEXT," +
                        "sugang_startdate TEXT," +
                        "sugang_enddate TEXT);");


                for (int i = 0; i < jArrlen; i++) {

                    // The sugangInfoConfig object must exist in each course, or getJSONObject
                    // throws. Without the inner key, a course is stored but never listed, because
                    // both formatted times become "0".
                    boolean hasconfig = jArr.getJSONObject(i).getJSONObject("sugangInfoConfig").has("sugang_info_config");
                    // sugang_info_config holds "start,end", each as yyyyMMddHHmm
                    if (hasconfig) {
                        sugang_info_config = jArr.getJSONObject(i).getJSONObject("sugangInfoConfig").getString("sugang_info_config");
                        sugang_max = jArr.getJSONObject(i).getJSONObject("sugangInfoConfig").getString("max_total_number");
                        // A maximum of "0" is shown as the text "제한없음" in place of the number.
                        if (sugang_max.equals("0")) {
                            sugang_max = "제한없음";
                        }
                        // The value needs a comma, and both parts must be numeric to parse.
                        // Otherwise the array index or parseLong throws a runtime exception, which
                        // the JSONException catch does not handle.
                        String[] strarr = sugang_info_config.split(",");
                        readystarttime = strarr[0];
                        readyendtime = strarr[1];
                        DateFormat df = null;
                        df = new SimpleDateFormat("yyyyMMddHHmm", Locale.KOREA);
                        long time;
                        String local_time;
                        time = System.currentTimeMillis();
                        // The current minute is formatted in the device's default time zone into
                        // the same 12-digit shape. Because the fields run from year down to
                        // minute, comparing the values as longs orders them by time.
                        local_time = df.format(new Date(time));
                        // Both bounds are inclusive, so a course is open from its start minute
                        // through its end minute.
                        if ((Long.parseLong(local_time) >= Long.parseLong(readystarttime)) && (Long.parseLong(local_time) <= Long.parseLong(readyendtime))) {
                            // The 12 digits are cut into slices of 4, 2, 2, 2 and 2 characters,
                            // giving the shape "yyyy-MM-dd HH:mm".
                            readystarttime_format = readystarttime.substring(0, 4) + "-" + readystarttime.substring(4, 6) + "-" + readystarttime.substring(6, 8) + " " + readystarttime.substring(8, 10) + ":" + readystarttime.substring(10, 12);
                            readyendtime_format = readyendtime.substring(0, 4) + "-" + readyendtime.substring(4, 6) + "-" + readyendtime.substring(6, 8) + " " + readyendtime.substring(8, 10) + ":" + readyendtime.substring(10, 12);
                        } else {
                            // "0" marks a course whose window is closed, and the filter before
                            // items.add uses it to drop the course from the list.
                            readystarttime_format = "0";
                            readyendtime_format = "0";
                        }

                    } else {
                        sugang_max = "";
                        readystarttime_format = "0";
                        readyendtime_format = "0";
                    }

                    db.execSQL("insert into imsisuganglist(sugang_code,sugang_name,professor_name,class_room,sugang_string_time,sugang_starttime,sugang_endtime,sugang_sub_code,sugang_startdate,sugang_enddate) values(?,?,?,?,?,?,?,?,?,?);",
                            new Object[]{
                                    jArr.getJSONObject(i).getString("sugang_code"),
                                    jArr.getJSONObject(i).getString("sugang_name"),
                                    jArr.getJSONObject(i).getString("professor_name"),
                                    jArr.getJSONObject(i).getString("class_room"),
                                    jArr.getJSONObject(i).getString("sugang_string_time"),
                                    jArr.getJSONObject(i).getString("sugang_starttime"),
                                    jArr.getJSONObject(i).getString("sugang_endtime"),
                                    jArr.getJSONObject(i).getString("sugang_sub_code"),
                                    jArr.getJSONObject(i).getString("sugang_startdate"),
                                    jArr.getJSONObject(i).getString("sugang_enddate")});


                    /**
                     * 출석여부
                     */
                    Cursor query = db.rawQuery("select * from imsi_roll_book_subject_stu" + " where scode=?", new String[]{jArr.getJSONObject(i).getString("sugang_code")});
                    // attendance_log becomes "1" when at least one roll-book row has scode equal
                    // to this course's full sugang_code.
                    query.moveToFirst();
                    int webcount = query.getCount();
                    if (webcount > 0) {
                        attendance_log = "1";
                    } else {
                        attendance_log = "0";
                    }
                    query.close();

                    // For example, a total of "12" with a maximum of "40" gives "12 / 40". Without
                    // a config the maximum is "", giving "12 / ".
                    String _total_count = (jArr.getJSONObject(i).getString("sugang_total_number") + " / " + sugang_max);
                    OfferedCourseItem _item = new OfferedCourseItem(jArr.getJSONObject(i).getString("sugang_code"), jArr.getJSONObject(i).getString("sugang_name"), jArr.getJSONObject(i).getString("sugang_info_num"),
                            jArr.getJSONObject(i).getString("professor_name"), jArr.getJSONObject(i).getString("class_room"), jArr.getJSONObject(i).getString("sugang_string_time"), jArr.getJSONObject(i).getString("sugang_starttime"), jArr.getJSONObject(i).getString("sugang_endtime"), jArr.getJSONObject(i).getString("sugang_sub_code"), jArr.getJSONObject(i).getString("sugang_startdate"), jArr.getJSONObject(i).getString("sugang_enddate"),
                            jArr.getJSONObject(i).getString("sugang_department_name"), jArr.getJSONObject(i).getString("sugang_department_code"), jArr.getJSONObject(i).getString("sugang_grade"), readystarttime_format, readyendtime_format, _total_count, attendance_log);
                    // Only courses whose start and end window contains the current minute reach
                    // the list shown on screen.
                    if (!readystarttime_format.equals("0")) {
                        activity.items.add(_item);
                    }
                }

                db.close();

            }

            // items is non-null after any "Ok" reply. For other xmsg values the adapter is rebuilt
            // from whatever list the activity already holds, or skipped if that list is null.
            if (activity.items != null) {
                activity.adapter = new NoticeAdapter(activity, activity.getApplicationContext(), activity.items, 16);
                activity.listView.setDividerHeight(1);
                activity.listView.setAdapter(activity.adapter);
                activity.adapter.notifyDataSetChanged();
            }

        } catch (JSONException jErr) {
            // A JSON error ends handling quietly. Rows and items added before the error stay, but
            // the list view is not rebound.
            jErr.getMessage();
        }
    }
}
