/*
 * Stores the server's attendance data for classsub in the local xid_menu SQLite database, with the
 * tables chosen by mode. Both modes decrypt the body through activity.crypto and read xidedu.xmsg.
 * On NoLogin they open the login screen at most once per 10 s, using the shared
 * Xidstory_main.lastToastTime, and they write to the database only when xmsg is Ok. Mode 0 goes
 * through saveRollBook, which rebuilds the student roll-book tables from the rollbook array and
 * then calls loadStudentClasses. Other modes rebuild classtime2 and classtime3, upsert moption4
 * and refill Xidstory_main.weekInfoList, taking subject codes from the local roll_book_subject
 * table. Any failed request shows a toast and finishes the screen.
 */
package app.attendance;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.classsub;
import com.lormeno.shu_abookn.loginActivity;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * classsub가 요청한 두 가지 출석부 동기화 응답을 mode 값으로 분기해 처리한다.
 *
 * mode == 0 → 출석부 과목/회차 정보를 roll_book_subject_stu, imsi_user_stu에 저장
 * 그 외      → 주차별 시수 정보를 classtime2, classtime3, moption4에 저장
 */
public final class ClasssubSyncHandler extends AsyncHttpResponseHandler {
    /**
     * mode selects the reply kind in both callbacks: 0 is the roll-book reply, and every other
     * value is the weekly-time reply.
     */
    public final int mode;
    public final classsub activity;

    public ClasssubSyncHandler(classsub activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Both cases do the same thing, so any failure, whatever the mode, shows the toast and
        // closes the screen.
        switch (this.mode) {
            case 0: {
                classsub activity = this.activity;
                activity.showToast(activity.getText(2131492906).toString());
                activity.finish();
                break;
            }
            default: {
                classsub activity = this.activity;
                activity.showToast(activity.getText(2131492906).toString());
                activity.finish();
                break;
            }
        }
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        switch (this.mode) {
            case 0: {
                this.saveRollBook(statusCode, headers, responseBody);
                break;
            }
            default: {
                classsub activity = this.activity;
                // decrypted stays empty when there is no body. The toast then shows, the JSON
                // parse throws, and the catch at the end swallows the error, so nothing is
                // written.
                String decrypted = "";
                try {
                    if (responseBody != null) {
                        decrypted = activity.crypto.decrypt(new String(responseBody));
                    }
                }
                catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (decrypted.equals("")) {
                    activity.showToast(activity.getText(2131492906).toString());
                }
                try {
                    JSONObject xidoc = new JSONObject(decrypted);
                    String xmsg = xidoc.getJSONObject("xidedu").getString("xmsg");
                    if (xmsg.toString().equals("NoLogin") != false) {
                        long currentTime = System.currentTimeMillis();
                        if (currentTime - Xidstory_main.lastToastTime > 10000L) {
                            Xidstory_main.lastToastTime = System.currentTimeMillis();
                            Intent intent = new Intent(activity.getApplicationContext(), loginActivity.class);
                            intent.putExtra("mode", "prelogin");
                            activity.startActivity(intent);
                        }
                    }
                    // Only an Ok reply touches the database; NoLogin and other messages leave the
                    // stored tables as they were.
                    if (xmsg.equals("Ok") != false) {
                        // weekInfoList is replaced, not appended to, so after this reply it holds
                        // only the interlocked weeks from this response.
                        Xidstory_main.weekInfoList = new ArrayList(1);
                        JSONObject rbsang = xidoc.getJSONObject("rollbooksang");
                        SQLiteDatabase db = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        // Both tables are dropped and recreated before beginTransaction, so these
                        // statements take effect immediately. If the loop later fails, the
                        // rollback leaves the two tables empty instead of restoring their old
                        // rows.
                        db.execSQL("drop table if exists classtime2");
                        db.execSQL("create table if not exists classtime2(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT);");
                        db.execSQL("drop table if exists classtime3");
                        db.execSQL("create table if not exists classtime3(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT,is_interlock TEXT,sugang_dcode TEXT);");
                        db.beginTransaction();
                        // The subjects come from the local table, not from the reply. Each scode
                        // selects its array in rollbooksang, and sdcode is copied into classtime3.
                        // A subject with no array throws JSONException, which skips
                        // setTransactionSuccessful and rolls back every insert.
                        Cursor sc = db.rawQuery("select scode,sdcode from roll_book_subject", null);
                        try {
                        sc.moveToFirst();
                        for (int si = 0; si < sc.getCount(); ++si) {
                            JSONArray jary = rbsang.getJSONArray(sc.getString(0));
                            int wi = 0;
                            while (wi < jary.length()) {
                                Cursor c;
                                JSONObject jo = jary.getJSONObject(wi);
                                String sugang_week_info_num = jo.getString("sugang_week_info_num");
                                String rdate = Xidstory_main.shiftDateToNextYear(jary.getJSONObject(wi).getString("rdate"));
                                String rstime = jary.getJSONObject(wi).getString("rstime");
                                String retime = jary.getJSONObject(wi).getString("retime");
                                String sugang_order = jary.getJSONObject(wi).getString("sugang_order");
                                String week_attend_policy = jary.getJSONObject(wi).getString("week_attend_policy");
                                String week_attend_detail = jary.getJSONObject(wi).getString("week_attend_detail");
                                String is_interlock = jary.getJSONObject(wi).getString("is_interlock");
                                // For is_interlock 0 or 1, the detail must hold 12 comma-separated
                                // fields. For example, 1,0,1 has only 3 fields and is replaced by
                                // twelve zeros, so details[0] to details[11] below stay in range.
                                if ((is_interlock.equals("0") || is_interlock.equals("1")) && (week_attend_detail == null ? (week_attend_detail = "0,0,0,0,0,0,0,0,0,0,0,0") : week_attend_detail).split(",").length < 12) {
                                    week_attend_detail = "0,0,0,0,0,0,0,0,0,0,0,0";
                                }
                                // classtime3 keeps every week whose is_interlock is 0 or 1; weeks
                                // with any other value are skipped entirely.
                                if (is_interlock.equals("0") || is_interlock.equals("1")) {
                                    db.execSQL("insert into classtime3(sugang_code,sugang_week_info_num,rdate,rstime,retime,sugang_order,week_attend_policy,week_attend_detail,is_interlock,sugang_dcode) values(?,?,?,?,?,?,?,?,?,?);",
                                            new Object[]{sc.getString(0), sugang_week_info_num, rdate, rstime, retime, sugang_order, week_attend_policy, week_attend_detail, is_interlock, sc.getString(1)});
                                }
                                // Only is_interlock 1 feeds weekInfoList, classtime2 and moption4.
                                if (is_interlock.equals("1")) {
                                    if ((week_attend_detail == null ? (week_attend_detail = "0,0,0,0,0,0,0,0,0,0,0,0") : week_attend_detail).split(",").length < 12) {
                                        week_attend_detail = "0,0,0,0,0,0,0,0,0,0,0,0";
                                    }
                                    WeekInfo tt = new WeekInfo(sc.getString(0), sugang_week_info_num, rdate, rstime, retime, sugang_order, week_attend_policy, week_attend_detail);
                                    Xidstory_main.weekInfoList.add(tt);
                                    // classtime2 was emptied above, so the update branch runs only
                                    // when the same sugang_week_info_num appears twice in this
                                    // reply; the later entry's date, times, policy and detail then
                                    // win.
                                    c = db.rawQuery("select * from classtime2 where sugang_week_info_num=?", new String[]{sugang_week_info_num});
                                    c.moveToFirst();
                                    if (c.getCount() == 0) {
                                        db.execSQL("insert into classtime2(sugang_code,sugang_week_info_num,rdate,rstime,retime,sugang_order,week_attend_policy,week_attend_detail) values(?,?,?,?,?,?,?,?);",
                                                new Object[]{sc.getString(0), sugang_week_info_num, rdate, rstime, retime, sugang_order, week_attend_policy, week_attend_detail});
                                    } else {
                                        db.execSQL("update classtime2 set rdate=?,rstime=?,retime=?,week_attend_policy=?,week_attend_detail=? where sugang_week_info_num=?",
                                                new Object[]{rdate, rstime, retime, week_attend_policy, week_attend_detail, sugang_week_info_num});
                                    }
                                    c.close();
                                    // The 12 detail fields map one to one onto the moption4
                                    // columns ovalue1 to ovalue12.
                                    String[] details = week_attend_detail.split(",");
                                    String ovalue1 = details[0];
                                    String ovalue2 = details[1];
                                    String ovalue3 = details[2];
                                    String ovalue4 = details[3];
                                    String ovalue5 = details[4];
                                    String ovalue6 = details[5];
                                    String ovalue7 = details[6];
                                    String ovalue8 = details[7];
                                    String ovalue9 = details[8];
                                    String ovalue10 = details[9];
                                    String ovalue11 = details[10];
                                    String ovalue12 = details[11];
                                    // moption4 is neither dropped nor created here, and its key is
                                    // the subject code. When one subject has several interlocked
                                    // weeks, the last one processed overwrites the earlier ones.
                                    c = db.rawQuery("select * from moption4 where okey=?", new String[]{sc.getString(0)});
                                    c.moveToFirst();
                                    if (c.getCount() == 0) {
                                        db.execSQL("insert into moption4(okey,ovalue1,ovalue2,ovalue3,ovalue4,ovalue5,ovalue6,ovalue7,ovalue8,ovalue9,ovalue10,ovalue11,ovalue12) values(?,?,?,?,?,?,?,?,?,?,?,?,?);",
                                                new Object[]{sc.getString(0), ovalue1, ovalue2, ovalue3, ovalue4, ovalue5, ovalue6, ovalue7, ovalue8, ovalue9, ovalue10, ovalue11, ovalue12});
                                    } else {
                                        db.execSQL("update  moption4 set ovalue1=?,ovalue2=?,ovalue3=?,ovalue4=?,ovalue5=?,ovalue6=?,ovalue7=?,ovalue8=?,ovalue9=?,ovalue10=?,ovalue11=?,ovalue12=? where okey=?;",
                                                new Object[]{ovalue1, ovalue2, ovalue3, ovalue4, ovalue5, ovalue6, ovalue7, ovalue8, ovalue9, ovalue10, ovalue11, ovalue12, sc.getString(0)});
                                    }
                                    c.close();
                                }
                                ++wi;
                            }
                            sc.moveToNext();
                        }
                        // The transaction is marked successful only after every subject and week
                        // has been stored. The finally then commits, or rolls back if a
                        // JSONException ended the loop early, and in both cases closes the cursor
                        // and the database.
                        db.setTransactionSuccessful();
                        } finally {
                        sc.close();
                        db.endTransaction();
                        db.close();
                        }
                    }
                }
                catch (JSONException e) {
                    // Parse and missing-key errors are swallowed here without a toast.
                    e.getMessage();
                }
            }
        }
    }

    /** 출석부 정보 응답(mode 0)을 복호화해 과목 정보와 회차별 출석 정보를 저장한다. */
    private void saveRollBook(int statusCode, Header[] headers, byte[] responseBody) {
        // Uses the same empty-body toast and NoLogin handling as the weekly branch.
        String decrypted = "";
        try {
            if (responseBody != null) {
                decrypted = activity.crypto.decrypt(new String(responseBody));
            }
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (decrypted.equals("")) {
            activity.showToast(activity.getText(2131492906).toString());
        }
        try {
            JSONObject xidoc = new JSONObject(decrypted);
            String xmsg = xidoc.getJSONObject("xidedu").getString("xmsg");
            if (xmsg.toString().equals("NoLogin") != false) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - Xidstory_main.lastToastTime > 10000L) {
                    Xidstory_main.lastToastTime = System.currentTimeMillis();
                    Intent intent = new Intent(activity.getApplicationContext(), loginActivity.class);
                    intent.putExtra("mode", "prelogin");
                    activity.startActivity(intent);
                }
            }
            if (xmsg.equals("Ok") != false) {
                // rollbook is read before the database is opened, so a reply without that array
                // throws before any table is touched.
                JSONArray jary = xidoc.getJSONArray("rollbook");
                int jlen = jary.length();
                activity.database = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                boolean saved = false;
                // Unlike the weekly branch, the drops run inside the transaction, so a failure
                // rolls them back and keeps the previous tables.
                activity.database.beginTransaction();
                try {
                activity.database.execSQL("drop table if exists roll_book_subject_stu");
                activity.database.execSQL("drop table if exists imsi_user_stu");
                activity.database.execSQL("create table if not exists roll_book_subject_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT,policy TEXT,detail TEXT,pro_id TEXT,pro_devicegubun TEXT,pro_deviceid TEXT,pro_macid TEXT,pro_macname TEXT);");
                activity.database.execSQL("create table if not exists imsi_user_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,scode TEXT,sugang_week_info_num TEXT,sugang_student_id TEXT,sugang_student_name TEXT,sugang_attend_kind TEXT,sugang_attend_memo TEXT,sugang_department_name TEXT,sugang_grade TEXT,sugang_order TEXT,timetext TEXT,datetext TEXT);");
                for (int i = 0; i < jlen; ++i) {
                    String sdcode;
                    String sugang_code = jary.getJSONObject(i).getString("sugang_code");
                    // sdcode drops the last dash-separated part when there are 7 or 8 parts, so
                    // A-B-C-D-E-F-G becomes A-B-C-D-E-F. Any other part count keeps the whole
                    // code.
                    String[] iary = sugang_code.split("-");
                    Integer.toString(iary.length);
                    if (iary.length == 7) {
                        sdcode = iary[0] + "-" + iary[1] + "-" + iary[2] + "-" + iary[3] + "-" + iary[4] + "-" + iary[5];
                    } else if (iary.length == 8) {
                        sdcode = iary[0] + "-" + iary[1] + "-" + iary[2] + "-" + iary[3] + "-" + iary[4] + "-" + iary[5] + "-" + iary[6];
                    } else {
                        sdcode = sugang_code;
                    }
                    // Each subject gets one row tagged with sgubun rollbook; policy, detail and
                    // the pro_ columns are left empty by this insert.
                    String sqlstmt1 = "insert into roll_book_subject_stu(sno ,scode ,sname ,spid ,spname ,sclassroom ,sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
                    activity.database.execSQL(sqlstmt1, new Object[]{
                            jary.getJSONObject(i).getString("sugang_info_num"),
                            jary.getJSONObject(i).getString("sugang_code"),
                            jary.getJSONObject(i).getString("sugang_name"),
                            jary.getJSONObject(i).getString("professor_id"),
                            jary.getJSONObject(i).getString("professor_name"),
                            jary.getJSONObject(i).getString("class_room"),
                            jary.getJSONObject(i).getString("sugang_week"),
                            jary.getJSONObject(i).getString("sugang_starttime"),
                            jary.getJSONObject(i).getString("sugang_endtime"),
                            jary.getJSONObject(i).getString("sugang_startdate"),
                            jary.getJSONObject(i).getString("sugang_enddate"),
                            jary.getJSONObject(i).getString("sugang_class"),
                            "rollbook",
                            sdcode});
                    // Sessions are numbered 1 to 17 and each is read from its sugang_order_N keys.
                    // A missing key for any N throws and rolls back the whole reply.
                    for (int j = 1; j < 18; ++j) {
                        String atday = jary.getJSONObject(i).getString("sugang_order_" + Integer.toString(j) + "_date");
                        String atdaymodify = jary.getJSONObject(i).getString("sugang_order_" + Integer.toString(j) + "_modify_date");
                        String label;
                        // 00000000 means there is no modified date. The original date, if longer
                        // than 3 characters, is read as two-digit month and day, so AABB becomes
                        // AA월 BB일. That text is also stored as datetext.
                        if (atdaymodify.equals("00000000")) {
                            if (atday != null && atday.length() > 3) {
                                atday = atday.substring(0, 2) + "월 " + atday.substring(2, 4) + "일";
                            }
                            label = Integer.toString(j) + activity.getText(2131493218).toString() + " ( " + atday + " )";
                            atdaymodify = atday;
                        } else {
                            // An 8-character modified date keeps characters 4–5 and 6–7, so
                            // xxxxAABB becomes AA월 BB일. The result is 7 characters long, so the
                            // 4-character rule below no longer applies to it.
                            if (atdaymodify.length() == 8) {
                                atdaymodify = atdaymodify.substring(4, 6) + "월 " + atdaymodify.substring(6, 8) + "일";
                            }
                            if (atdaymodify != null && atdaymodify.length() == 4) {
                                atdaymodify = atdaymodify.substring(0, 2) + "월 " + atdaymodify.substring(2, 4) + "일";
                            }
                            label = Integer.toString(j) + activity.getText(2131493218).toString() + " ( " + atdaymodify + " )";
                        }
                        String order = Integer.toString(j);
                        // The order is zero-padded to two digits: 7 becomes 07 while 12 stays 12,
                        // which keeps text order the same as numeric order.
                        if (order != null && order.length() == 1) {
                            order = "0" + order;
                        }
                        // 날짜가 "0000"인 회차는 저장하지 않는다
                        if (jary.getJSONObject(i).getString("sugang_order_" + Integer.toString(j) + "_date").equals("0000")) continue;
                        String sqlstmt2 = "insert into imsi_user_stu(scode,sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,sugang_department_name,sugang_grade,sugang_order,timetext,datetext) values(?,?,?,?,?,?,?,?,?,?,?);";
                        // sugang_week_info_num takes the sugang_order_N value, the student id
                        // comes from Xidstory_main.userId, and single quotes in the memo become
                        // backticks.
                        activity.database.execSQL(sqlstmt2, new Object[]{
                                jary.getJSONObject(i).getString("sugang_code"),
                                jary.getJSONObject(i).getString("sugang_order_" + Integer.toString(j)),
                                String.valueOf(Xidstory_main.userId),
                                label,
                                jary.getJSONObject(i).getString("sugang_order_" + Integer.toString(j) + "_kind"),
                                jary.getJSONObject(i).getString("sugang_order_" + Integer.toString(j) + "_memo").replaceAll("'", "`"),
                                "",
                                "",
                                order,
                                "",
                                atdaymodify});
                    }
                }
                activity.database.setTransactionSuccessful();
                // saved stays false when a JSONException ends the loop. The finally then rolls
                // back, shows the toast and still runs loadStudentClasses before the exception
                // reaches the catch below.
                saved = true;
                } finally {
                activity.database.endTransaction();
                activity.database.close();
                if (!saved) {
                    activity.showToast(activity.getText(2131492906).toString());
                }
                // Runs once the Ok branch has committed or rolled back both tables and closed the handle.
                activity.loadStudentClasses();
                }
            }
        }
        catch (JSONException e) {
            // This catch is reached after the finally when the failure happened inside the
            // transaction, or directly when the reply is unparsable or has no rollbook. In the
            // direct case loadStudentClasses is not called.
            e.getMessage();
        }
    }

}
