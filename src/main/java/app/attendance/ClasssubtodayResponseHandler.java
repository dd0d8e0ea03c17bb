/*
 * Handles the server's replies for the classsubtoday screen, and the mode chosen at construction
 * picks one of four ways to process each reply. Each reply body is decoded with CryptoHelper and
 * parsed as JSON whose xidedu.xmsg field decides the outcome: "NoLogin" can open the login screen,
 * and "Ok" lets processing continue. Modes 0 and 1 rebuild the roll_book_subject_stu and
 * imsi_user_stu tables in the xid_menu database and then call student_muldan on the activity. The
 * default mode fills Xidstory_main.weekInfoList and the classtime2 table, and mode 2 patches that
 * list; both then call classsub_today. On failure, every mode except 2 shows a network error toast
 * and finishes the activity.
 */
package app.attendance;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.classsubtoday;
import com.lormeno.shu_abookn.loginActivity;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.crypto.CryptoHelper;

/**
 * A single instance serves one request, and all of its work is done on the activity it holds, so
 * that activity must still be usable when the callback runs.
 */
public final class ClasssubtodayResponseHandler extends AsyncHttpResponseHandler {

    /**
     * Selects the branch in onSuccess and onFailure: 0 is the policy-aware student roll book, 1 is
     * parseRollBook, 2 patches modified class times, and any other value builds the weekly class
     * list.
     */
    public final int mode;

    /**
     * Receives the toasts, database handles, intents and follow-up calls made by this handler.
     */
    public final classsubtoday activity;

    public ClasssubtodayResponseHandler(classsubtoday classsubtoday2, int i) {
        this.mode = i;
        this.activity = classsubtoday2;
    }

    /**
     * Every branch decodes the body the same way and swallows JSON errors, so a malformed reply
     * never reaches the caller as an exception.
     */
    @Override
    public final void onSuccess(int i, Header[] headerArr, byte[] bArr) {
        JSONArray jSONArray;
        switch (this.mode) {
            case 0:
                classsubtoday classsubtoday4 = this.activity;
                String str4 = "";
                try {
                    // If the body is null, or decoding throws UnsupportedEncodingException, the
                    // text stays empty. The empty-string check below then shows the toast, and new
                    // JSONObject("") throws into the catch.
                    if (bArr != null) {
                        str4 = CryptoHelper.decode(new String(bArr));
                    }
                } catch (UnsupportedEncodingException e7) {
                    e7.printStackTrace();
                }
                if (str4.equals("")) {
                    classsubtoday4.showToast(classsubtoday4.getText(R.string.xMessageNetError).toString());
                }
                try {
                    JSONObject jSONObject7 = new JSONObject(str4);
                    String string17 = jSONObject7.getJSONObject("xidedu").getString("xmsg");
                    // opens the login screen at most once every 10 seconds
                    if (string17.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000) {
                        Xidstory_main.lastToastTime = System.currentTimeMillis();
                        Intent intent3 = new Intent(classsubtoday4.getApplicationContext(), loginActivity.class);
                        intent3.putExtra("mode", "prelogin");
                        classsubtoday4.startActivity(intent3);
                    }
                    // After a NoLogin redirect xmsg is not "Ok", so the database is left untouched
                    // and the method returns.
                    if (string17.equals("Ok")) {
                        JSONArray jSONArray5 = jSONObject7.getJSONArray("rollbook");
                        int length2 = jSONArray5.length();
                        // The handle is stored on the activity, so the catch block below can close
                        // it if parsing fails partway through.
                        classsubtoday4.db = classsubtoday4.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        // The tables are dropped before they are created, so they always get this
                        // branch's wider column set. Create-if-not-exists alone would keep a table
                        // left behind by parseRollBook, which has no policy or device columns.
                        classsubtoday4.db.execSQL("drop table if exists roll_book_subject_stu");
                        classsubtoday4.db.execSQL("drop table if exists imsi_user_stu");
                        classsubtoday4.db.execSQL("create table if not exists roll_book_subject_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT,policy TEXT,detail TEXT,pro_id TEXT,pro_devicegubun TEXT,pro_deviceid TEXT,pro_macid TEXT,pro_macname TEXT);");
                        classsubtoday4.db.execSQL("create table if not exists imsi_user_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,scode TEXT,sugang_week_info_num TEXT,sugang_student_id TEXT,sugang_student_name TEXT,sugang_attend_kind TEXT,sugang_attend_memo TEXT,sugang_department_name TEXT,sugang_grade TEXT,sugang_order TEXT,policy TEXT,detail TEXT);");
                        // Calendar.get(7) is DAY_OF_WEEK, which runs from Sunday=1 to Saturday=7,
                        // so sweek is stored as 0 for Sunday through 6 for Saturday.
                        int i8 = Calendar.getInstance().get(7) - 1;
                        for (int i9 = 0; i9 < length2; i9++) {
                            String string18 = jSONArray5.getJSONObject(i9).getString("week_attend_policy");
                            String string19 = jSONArray5.getJSONObject(i9).getString("week_attend_detail");
                            // Entries whose sugang_date is "0000" get no row.
                            if (!jSONArray5.getJSONObject(i9).getString("sugang_date").equals("0000")) {
                                String string20 = jSONArray5.getJSONObject(i9).getString("sugang_starttime");
                                String string21 = jSONArray5.getJSONObject(i9).getString("sugang_endtime");
                                // A modified time replaces the scheduled one unless it is the
                                // "0000" placeholder; for example, a starttime with
                                // modified_starttime "0000" is kept as is.
                                if (!jSONArray5.getJSONObject(i9).getString("sugang_modified_starttime").equals("0000")) {
                                    string20 = jSONArray5.getJSONObject(i9).getString("sugang_modified_starttime");
                                }
                                if (!jSONArray5.getJSONObject(i9).getString("sugang_modified_endtime").equals("0000")) {
                                    string21 = jSONArray5.getJSONObject(i9).getString("sugang_modified_endtime");
                                }
                                String string22 = jSONArray5.getJSONObject(i9).getString("sugang_week_info_num");
                                String string23 = jSONArray5.getJSONObject(i9).getString("sugang_order");
                                String string24 = jSONArray5.getJSONObject(i9).getString("sugang_code");
                                // Codes split on "-", and codes with any part count other than 7
                                // or 8 are used unchanged.
                                String[] split2 = string24.split("-");
                                String string25 = jSONArray5.getJSONObject(i9).getString("sugang_info_num");
                                // drops the last segment of a 7- or 8-part course code
                                if (split2.length == 7) {
                                    string24 = split2[0] + "-" + split2[1] + "-" + split2[2] + "-" + split2[3] + "-" + split2[4] + "-" + split2[5];
                                } else if (split2.length == 8) {
                                    string24 = split2[0] + "-" + split2[1] + "-" + split2[2] + "-" + split2[3] + "-" + split2[4] + "-" + split2[5] + "-" + split2[6];
                                }
                                // week_attend_detail must have at least 12 comma parts, because
                                // split3[11] is read below. For example, "1,2" has 2 parts and is
                                // replaced by twelve zeros, so split3[11] becomes "0".
                                String str5 = "0,0,0,0,0,0,0,0,0,0,0,0";
                                if (string19 != null) {
                                    str5 = string19;
                                }
                                if (str5.split(",").length < 12) {
                                    str5 = "0,0,0,0,0,0,0,0,0,0,0,0";
                                }
                                String[] split3 = str5.split(",");
                                JSONArray jSONArray6 = jSONObject7.getJSONArray("rollbookuser");
                                int length3 = jSONArray6.length();
                                String str6 = "";
                                String str7 = "";
                                String str8 = "";
                                String str9 = "";
                                String str10 = "";
                                // Every rollbookuser entry is scanned with no break, so the first
                                // device of the last entry whose sugang_info_num matches and whose
                                // list is not empty wins. With no match, all five device fields
                                // stay empty.
                                for (int i10 = 0; i10 < length3; i10++) {
                                    if (string25.equals(jSONArray6.getJSONObject(i10).getString("sugang_info_num")) && (jSONArray = jSONArray6.getJSONObject(i10).getJSONArray("deviceInfoList")).length() != 0) {
                                        str6 = jSONArray.getJSONObject(0).getString("muser_id");
                                        str7 = jSONArray.getJSONObject(0).getString("device_gubun");
                                        str8 = jSONArray.getJSONObject(0).getString("device_id");
                                        str9 = jSONArray.getJSONObject(0).getString("mac_id");
                                        str10 = jSONArray.getJSONObject(0).getString("mac_name");
                                    }
                                }
                                // sno gets the week info number and scode gets the untruncated
                                // course code. sdcode joins the truncated code, the twelfth detail
                                // value and the order, for example "a-b-c-d-e-f" + "-0-" + "3"
                                // gives "a-b-c-d-e-f-0-3". sclassroom, sstartdate and senddate are
                                // stored empty.
                                classsubtoday4.db.execSQL("insert into roll_book_subject_stu(sno ,scode ,sname ,spid ,spname ,sclassroom ,sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode,policy,detail, pro_id,pro_devicegubun,pro_deviceid,pro_macid,pro_macname) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);", new Object[]{string22, jSONArray5.getJSONObject(i9).getString("sugang_code"), jSONArray5.getJSONObject(i9).getString("sugang_name"), jSONArray5.getJSONObject(i9).getString("professor_id"), jSONArray5.getJSONObject(i9).getString("professor_name"), "", Integer.toString(i8), string20, string21, "", "", jSONArray5.getJSONObject(i9).getString("sugang_class"), "rollbook", string24 + "-" + split3[11] + "-" + string23, string18, str5, str6, str7, str8, str9, str10});
                            }
                        }
                        // The database is closed before student_muldan runs, so that method works
                        // with committed rows and has to open its own handle.
                        classsubtoday4.db.close();
                        classsubtoday4.student_muldan();
                        return;
                    }
                    return;
                } catch (JSONException e8) {
                    e8.getMessage();
                    // A toast is shown only when the failure happened after the database was
                    // opened; an empty body has already shown one above.
                    if (classsubtoday4.db != null && classsubtoday4.db.isOpen()) {
                        classsubtoday4.db.close();
                        classsubtoday4.showToast(classsubtoday4.getText(R.string.xMessageNetError).toString());
                    }
                    return;
                }
            case 1:
                parseRollBook(i, headerArr, bArr);
                return;
            // Updates entries that the default branch put in Xidstory_main.weekInfoList, so it
            // changes nothing if that list has no entry with a matching week info number.
            case 2:
                classsubtoday classsubtoday2 = this.activity;
                String str2 = "";
                try {
                    if (bArr != null) {
                        str2 = CryptoHelper.decode(new String(bArr));
                    }
                } catch (UnsupportedEncodingException e3) {
                    e3.printStackTrace();
                }
                try {
                    JSONObject jSONObject3 = new JSONObject(str2);
                    if (jSONObject3.getJSONObject("xidedu").getString("xmsg").toString().equals("Ok")) {
                        JSONArray jSONArray3 = jSONObject3.getJSONArray("result");
                        for (int i4 = 0; i4 < jSONArray3.length(); i4++) {
                            String string5 = jSONArray3.getJSONObject(i4).getString("sugang_week_info_num");
                            String string6 = jSONArray3.getJSONObject(i4).getString("sugang_modified_year");
                            String string7 = jSONArray3.getJSONObject(i4).getString("sugang_modified_date");
                            String string8 = jSONArray3.getJSONObject(i4).getString("sugang_modified_starttime");
                            String string9 = jSONArray3.getJSONObject(i4).getString("sugang_modified_endtime");
                            // Every list entry with the same week info number is updated, not only
                            // the first one.
                            for (int i5 = 0; i5 < Xidstory_main.weekInfoList.size(); i5++) {
                                WeekInfo weekInfo = Xidstory_main.weekInfoList.get(i5);
                                if (weekInfo.weekInfoNum.equals(string5)) {
                                    // rdate is the year text followed by the date text, with no
                                    // separator.
                                    weekInfo.rdate = string6 + string7;
                                    weekInfo.rstime = string8;
                                    weekInfo.retime = string9;
                                }
                            }
                        }
                    }
                    // classsub_today runs whenever the body parses, even when xmsg is not "Ok".
                    classsubtoday2.classsub_today();
                } catch (JSONException e4) {
                    e4.getMessage();
                }
                return;
            // Rebuilds Xidstory_main.weekInfoList and the classtime2 table from rollbooksang,
            // which holds one array per course code.
            default:
                classsubtoday classsubtoday3 = this.activity;
                String str3 = "";
                try {
                    if (bArr != null) {
                        str3 = CryptoHelper.decode(new String(bArr));
                    }
                } catch (UnsupportedEncodingException e5) {
                    e5.printStackTrace();
                }
                if (str3.equals("")) {
                    classsubtoday3.showToast(classsubtoday3.getText(R.string.xMessageNetError).toString());
                }
                try {
                    JSONObject jSONObject4 = new JSONObject(str3);
                    JSONObject jSONObject5 = jSONObject4.getJSONObject("xidedu");
                    String string10 = jSONObject5.getString("xmsg");
                    // lastToastTime is a static field shared with the other branches, so a
                    // redirect from any of them holds back the others for 10000 ms.
                    if (string10.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000) {
                        Xidstory_main.lastToastTime = System.currentTimeMillis();
                        Intent intent2 = new Intent(classsubtoday3.getApplicationContext(), loginActivity.class);
                        intent2.putExtra("mode", "prelogin");
                        classsubtoday3.startActivity(intent2);
                    }
                    if (string10.equals("Ok")) {
                        // The list is replaced before any database work, so if parsing fails later
                        // the list stays empty or only partly filled.
                        Xidstory_main.weekInfoList = new ArrayList<>(1);
                        JSONObject jSONObject6 = jSONObject4.getJSONObject("rollbooksang");
                        // classtime2 is never dropped, so its rows carry over from earlier replies
                        // and are updated below rather than rebuilt.
                        SQLiteDatabase openOrCreateDatabase = classsubtoday3.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        openOrCreateDatabase.execSQL("create table if not exists classtime2(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT);");
                        // All inserts and updates share one transaction. If a missing key throws
                        // inside the loop, the finally block ends it without marking success, so
                        // everything is rolled back.
                        openOrCreateDatabase.beginTransaction();
                        // Course codes come from roll_book_subject, not from the _stu table filled
                        // by modes 0 and 1. Each code must exist as a key in rollbooksang, or
                        // getJSONArray throws.
                        Cursor rawQuery = openOrCreateDatabase.rawQuery("select scode from roll_book_subject", null);
                        try {
                        rawQuery.moveToFirst();
                        for (int i6 = 0; i6 < rawQuery.getCount(); i6++) {
                            JSONArray jSONArray4 = jSONObject6.getJSONArray(rawQuery.getString(0));
                            for (int i7 = 0; i7 < jSONArray4.length(); i7++) {
                                String string11 = jSONArray4.getJSONObject(i7).getString("sugang_week_info_num");
                                // The date sent by the server goes through
                                // Xidstory_main.shiftDateToNextYear before it is kept in the list
                                // or the table.
                                String shiftDateToNextYear = Xidstory_main.shiftDateToNextYear(jSONArray4.getJSONObject(i7).getString("rdate"));
                                String string12 = jSONArray4.getJSONObject(i7).getString("rstime");
                                String string13 = jSONArray4.getJSONObject(i7).getString("retime");
                                String string14 = jSONArray4.getJSONObject(i7).getString("sugang_order");
                                String string15 = jSONArray4.getJSONObject(i7).getString("week_attend_policy");
                                String string16 = jSONArray4.getJSONObject(i7).getString("week_attend_detail");
                                // Only entries with is_interlock "1" are added to the list and
                                // written to classtime2; all others are skipped.
                                if (jSONArray4.getJSONObject(i7).getString("is_interlock").equals("1")) {
                                    Xidstory_main.weekInfoList.add(new WeekInfo(rawQuery.getString(0), string11, shiftDateToNextYear, string12, string13, string14, string15, string16));
                                    // The week info number is the upsert key, looked up with a
                                    // bound parameter.
                                    Cursor rawQuery2 = openOrCreateDatabase.rawQuery("select * from classtime2 where sugang_week_info_num=?", new String[]{string11});
                                    rawQuery2.moveToFirst();
                                    if (rawQuery2.getCount() == 0) {
                                        openOrCreateDatabase.execSQL("insert into classtime2(sugang_code,sugang_week_info_num,rdate,rstime,retime,sugang_order,week_attend_policy,week_attend_detail) values(?,?,?,?,?,?,?,?);", new Object[]{rawQuery.getString(0), string11, shiftDateToNextYear, string12, string13, string14, string15, string16});
                                    } else {
                                        // An existing row gets new date, times, policy and detail,
                                        // but keeps its sugang_code and sugang_order.
                                        openOrCreateDatabase.execSQL("update classtime2 set rdate=?,rstime=?,retime=?,week_attend_policy=?,week_attend_detail=? where sugang_week_info_num=?", new Object[]{shiftDateToNextYear, string12, string13, string15, string16, string11});
                                    }
                                    rawQuery2.close();
                                }
                            }
                            rawQuery.moveToNext();
                        }
                        // This is reached only when every course has been processed without an
                        // exception.
                        openOrCreateDatabase.setTransactionSuccessful();
                        } finally {
                            // The cursor is closed and the transaction ended before the database
                            // is closed, and this happens on both success and failure.
                            rawQuery.close();
                            openOrCreateDatabase.endTransaction();
                            openOrCreateDatabase.close();
                        }
                        // Runs only after the transaction has finished, and is skipped if any
                        // JSONException occurred.
                        classsubtoday3.classsub_today();
                        Integer.toString(Xidstory_main.weekInfoList.size());
                    }
                } catch (JSONException e6) {
                    e6.getMessage();
                }
                return;
        }
    }

    /**
     * The failure callback comes from AsyncHttpResponseHandler; the status, headers, body and
     * throwable are not examined.
     */
    @Override
    public final void onFailure(int i, Header[] headerArr, byte[] bArr, Throwable th) {
        switch (this.mode) {
            case 0:
                classsubtoday classsubtoday = this.activity;
                classsubtoday.showToast(classsubtoday.getText(R.string.xMessageNetError).toString());
                classsubtoday.finish();
                return;
            case 1:
                classsubtoday classsubtoday2 = this.activity;
                classsubtoday2.showToast(classsubtoday2.getText(R.string.xMessageNetError).toString());
                classsubtoday2.finish();
                return;
            // Failure of the modified-time request is silent and leaves the screen open with the
            // times it already has.
            case 2:
                return;
            default:
                classsubtoday classsubtoday3 = this.activity;
                classsubtoday3.showToast(classsubtoday3.getText(R.string.xMessageNetError).toString());
                classsubtoday3.finish();
        }
    }

    /**
     * Mode 1 handler. It rebuilds the student roll book with one subject row per course and up to
     * 17 weekly rows per course, then hands off to student_muldan.
     */
    private final void parseRollBook(int i, Header[] headerArr, byte[] bArr) {
        classsubtoday classsubtoday = this.activity;
        String str = "";
        try {
            if (bArr != null) {
                str = CryptoHelper.decode(new String(bArr));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (str.equals("")) {
            classsubtoday.showToast(classsubtoday.getText(R.string.xMessageNetError).toString());
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            JSONObject jSONObject2 = jSONObject.getJSONObject("xidedu");
            String string = jSONObject2.getString("xmsg");
            // Uses the same shared throttle timestamp as the onSuccess branches.
            if (string.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000) {
                Xidstory_main.lastToastTime = System.currentTimeMillis();
                Intent intent = new Intent(classsubtoday.getApplicationContext(), loginActivity.class);
                intent.putExtra("mode", "prelogin");
                classsubtoday.startActivity(intent);
            }
            if (string.equals("Ok")) {
                JSONArray jSONArray = jSONObject.getJSONArray("rollbook");
                int length = jSONArray.length();
                classsubtoday.db = classsubtoday.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                // Dropping first makes sure these tables get this narrower schema; a wider table
                // left by mode 0 would otherwise stay in place.
                classsubtoday.db.execSQL("drop table if exists roll_book_subject_stu");
                classsubtoday.db.execSQL("drop table if exists imsi_user_stu");
                classsubtoday.db.execSQL("create table if not exists roll_book_subject_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT);");
                classsubtoday.db.execSQL("create table if not exists imsi_user_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,scode TEXT,sugang_week_info_num TEXT,sugang_student_id TEXT,sugang_student_name TEXT,sugang_attend_kind TEXT,sugang_attend_memo TEXT,sugang_department_name TEXT,sugang_grade TEXT,sugang_order TEXT);");
                for (int i2 = 0; i2 < length; i2++) {
                    String string2 = jSONArray.getJSONObject(i2).getString("sugang_code");
                    // The same truncation as in mode 0 is applied: a 7-part code loses its last
                    // part, and an 8-part code keeps seven parts.
                    String[] split = string2.split("-");
                    Integer.toString(split.length);
                    // drops the last segment of a 7- or 8-part course code
                    if (split.length == 7) {
                        string2 = split[0] + "-" + split[1] + "-" + split[2] + "-" + split[3] + "-" + split[4] + "-" + split[5];
                    } else if (split.length == 8) {
                        string2 = split[0] + "-" + split[1] + "-" + split[2] + "-" + split[3] + "-" + split[4] + "-" + split[5] + "-" + split[6];
                    }
                    int i3 = 0;
                    // Unlike mode 0, this stores the raw sugang_info_num in sno and fills the
                    // classroom, weekday and date columns from the reply.
                    classsubtoday.db.execSQL("insert into roll_book_subject_stu(sno ,scode ,sname ,spid ,spname ,sclassroom ,sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?);", new Object[]{jSONArray.getJSONObject(i2).getString("sugang_info_num"), jSONArray.getJSONObject(i2).getString("sugang_code"), jSONArray.getJSONObject(i2).getString("sugang_name"), jSONArray.getJSONObject(i2).getString("professor_id"), jSONArray.getJSONObject(i2).getString("professor_name"), jSONArray.getJSONObject(i2).getString("class_room"), jSONArray.getJSONObject(i2).getString("sugang_week"), jSONArray.getJSONObject(i2).getString("sugang_starttime"), jSONArray.getJSONObject(i2).getString("sugang_endtime"), jSONArray.getJSONObject(i2).getString("sugang_startdate"), jSONArray.getJSONObject(i2).getString("sugang_enddate"), jSONArray.getJSONObject(i2).getString("sugang_class"), "rollbook", string2});
                    // weeks 1 to 17
                    while (i3 < 17) {
                        i3++;
                        String string3 = jSONArray.getJSONObject(i2).getString("sugang_order_" + Integer.toString(i3) + "_date");
                        String string4 = jSONArray.getJSONObject(i2).getString("sugang_order_" + Integer.toString(i3) + "_modify_date");
                        // The modify date "00000000" means there is no change, so the scheduled
                        // date is used. A 4-character "MMDD" value becomes "MM월 DD일", and the
                        // label becomes the week number, the xWeek text and the date in
                        // parentheses.
                        if (string4.equals("00000000")) {
                            if (string3 != null && string3.length() > 3) {
                                string3 = string3.substring(0, 2) + "월 " + string3.substring(2, 4) + "일";
                            }
                            string3 = Integer.toString(i3) + classsubtoday.getText(R.string.xWeek).toString() + " ( " + string3 + " )";
                        } else {
                            // An 8-character modify date is read as "YYYYMMDD", and characters 4
                            // to 8 are used. The result is longer than 4 characters, so the
                            // following 4-character check does not apply to it again.
                            if (string4.length() == 8) {
                                string4 = string4.substring(4, 6) + "월 " + string4.substring(6, 8) + "일";
                            }
                            if (string4 != null && string4.length() == 4) {
                                string4 = string4.substring(0, 2) + "월 " + string4.substring(2, 4) + "일";
                            }
                            string3 = Integer.toString(i3) + classsubtoday.getText(R.string.xWeek).toString() + " ( " + string4 + " )";
                        }
                        // The week number is padded to two digits, so 3 becomes "03" and 12 stays
                        // "12".
                        String num = Integer.toString(i3);
                        if (num != null && num.length() == 1) {
                            num = "0" + num;
                        }
                        // Weeks whose raw date is "0000" are not written, even though their label
                        // has already been built.
                        if (!jSONArray.getJSONObject(i2).getString("sugang_order_" + Integer.toString(i3) + "_date").equals("0000")) {
                            // The student id comes from Xidstory_main.userId and the week label
                            // goes into the student name column. Single quotes in the memo are
                            // replaced with backticks.
                            classsubtoday.db.execSQL("insert into imsi_user_stu(scode,sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,sugang_department_name,sugang_grade,sugang_order) values(?,?,?,?,?,?,?,?,?);", new Object[]{jSONArray.getJSONObject(i2).getString("sugang_code"), jSONArray.getJSONObject(i2).getString("sugang_order_" + Integer.toString(i3)), String.valueOf(Xidstory_main.userId), string3, jSONArray.getJSONObject(i2).getString("sugang_order_" + Integer.toString(i3) + "_kind"), jSONArray.getJSONObject(i2).getString("sugang_order_" + Integer.toString(i3) + "_memo").replaceAll("'", "`"), "", "", num});
                        }
                    }
                }
                // Reached only when every course and every week has parsed, and student_muldan is
                // not called if any of them failed.
                classsubtoday.db.close();
                classsubtoday.student_muldan();
            }
        } catch (JSONException e2) {
            e2.getMessage();
            // Unlike mode 0, no toast is shown here; the open database is only closed, and rows
            // already written stay in place.
            if (classsubtoday.db != null && classsubtoday.db.isOpen()) {
                classsubtoday.db.close();
            }
        }
    }
}
