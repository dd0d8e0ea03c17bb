/*
 * Receives encrypted JSON replies for the roll book screen and rebuilds local SQLite tables or the
 * shared week list from them, according to the mode given at construction. Each body is read as
 * UTF-8 and decrypted with CipherUtil, then its xidedu.xmsg status is checked. "NoLogin" opens the
 * login screen at most once per ten seconds, a window shared through Xidstory_main.lastToastTime;
 * "Ok" lets the data be written. Modes 0 and 1 drop and refill roll_book_subject_stu and
 * imsi_user_stu in the xid_menu database. Mode 2 patches matching entries of
 * Xidstory_main.weekInfoList, and every other mode rebuilds that list and upserts classtime2.
 * After writing, the fragment reloads through loadStudentSubjects or loadSubjects.
 */
package app.attendance;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.crypto.CryptoHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.loginActivity;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RollBookFragmentResponseHandler extends AsyncHttpResponseHandler {

    // selects which request this handler answers
    public final int mode;
    /**
     * Supplies the context, string resources, toasts, the shared db field and the reload methods
     * used by every branch.
     */
    public final RollBookFragment fragment;

    public RollBookFragmentResponseHandler(RollBookFragment rollBookFragments, int mode) {
        this.mode = mode;
        this.fragment = rollBookFragments;
    }

    private final void discardFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    }

    /**
     * Handles the mode 1 reply. Each rollbook entry is one course with up to 17 numbered sessions.
     * It is stored as one subject row plus one student row for each session whose date is not
     * "0000".
     */
    private final void handleRollbookResponse(int statusCode, Header[] headers, byte[] responseBody) {
        RollBookFragment rollBookFragments = this.fragment;

        // Stays empty when the body is null. An empty value shows the loading error, then fails
        // JSON parsing below, and the catch drops that failure.
        String decrypted = "";
        if (responseBody != null) {
            try {
                CryptoHelper codec = rollBookFragments.codec;
                String encrypted = new String(responseBody, "UTF-8");
                codec.getClass();
                decrypted = CipherUtil.decrypt(encrypted);
            } catch (UnsupportedEncodingException e8) {
                e8.printStackTrace();
            }
        }
        if (decrypted.equals("")) {
            String msg = rollBookFragments.getString(R.string.loaingerror).toString();
            rollBookFragments.showToast(msg);
        }

        try {
            JSONObject jSONObject = new JSONObject(decrypted);
            String str2 = jSONObject.getJSONObject("xidedu").getString("xmsg");
            // The ten-second window is shared, so NoLogin replies from several requests in a row
            // open the login screen only once.
            if (str2.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000) {
                Xidstory_main.lastToastTime = System.currentTimeMillis();
                Intent intent = new Intent(rollBookFragments.getActivity().getBaseContext(), loginActivity.class);
                intent.putExtra("mode", "prelogin");
                rollBookFragments.startActivity(intent);
            }
            if (str2.equals("Ok")) {
                JSONArray jSONArray = jSONObject.getJSONArray("rollbook");
                int length = jSONArray.length();

                // The handle is kept on the fragment and closed after all
                // inserts.
                rollBookFragments.db = rollBookFragments.getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                try {
                // Both tables are dropped and recreated, so each reply fully replaces the earlier
                // rows instead of merging with them. This schema has no policy or device columns,
                // unlike the one mode 0 creates.
                rollBookFragments.db.execSQL("drop table if exists roll_book_subject_stu");
                rollBookFragments.db.execSQL("drop table if exists imsi_user_stu");
                rollBookFragments.db.execSQL("create table if not exists roll_book_subject_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT);");
                rollBookFragments.db.execSQL("create table if not exists imsi_user_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,scode TEXT,sugang_week_info_num TEXT,sugang_student_id TEXT,sugang_student_name TEXT,sugang_attend_kind TEXT,sugang_attend_memo TEXT,sugang_department_name TEXT,sugang_grade TEXT,sugang_order TEXT);");

                for (int i7 = 0; i7 < length; i7++) {
                    String string = jSONArray.getJSONObject(i7).getString("sugang_code");
                    // A code with seven or eight dash parts loses its last part; for example,
                    // a-b-c-d-e-f-g becomes a-b-c-d-e-f. Codes with other part counts stay whole.
                    // The trimmed code goes to sdcode, while scode keeps the full code.
                    String[] values7 = string.split("-");
                    Integer.toString(values7.length);
                    if (values7.length == 7) {
                        string = values7[0] + "-" + values7[1] + "-" + values7[2] + "-" + values7[3] + "-" + values7[4] + "-" + values7[5];
                    } else if (values7.length == 8) {
                        string = values7[0] + "-" + values7[1] + "-" + values7[2] + "-" + values7[3] + "-" + values7[4] + "-" + values7[5] + "-" + values7[6];
                    }
                    String insertSql = "insert into roll_book_subject_stu(sno ,scode ,sname ,spid ,spname ,sclassroom ,sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

                    rollBookFragments.db.execSQL(insertSql, new Object[]{
                            jSONArray.getJSONObject(i7).getString("sugang_info_num"),
                            jSONArray.getJSONObject(i7).getString("sugang_code"),
                            jSONArray.getJSONObject(i7).getString("sugang_name"),
                            jSONArray.getJSONObject(i7).getString("professor_id"),
                            jSONArray.getJSONObject(i7).getString("professor_name"),
                            jSONArray.getJSONObject(i7).getString("class_room"),
                            jSONArray.getJSONObject(i7).getString("sugang_week"),
                            jSONArray.getJSONObject(i7).getString("sugang_starttime"),
                            jSONArray.getJSONObject(i7).getString("sugang_endtime"),
                            jSONArray.getJSONObject(i7).getString("sugang_startdate"),
                            jSONArray.getJSONObject(i7).getString("sugang_enddate"),
                            jSONArray.getJSONObject(i7).getString("sugang_class"),
                            "rollbook",
                            string});

                    // Sessions 1 to 17. Each needs its _date, _modify_date, _kind, _memo and plain
                    // numbered keys; a missing key makes getString throw, and the catch abandons
                    // the rest of the reply.
                    for (int i8 = 1; i8 < 18; i8++) {
                        String string2 = jSONArray.getJSONObject(i7).getString("sugang_order_" + Integer.toString(i8) + "_date");
                        String string3 = jSONArray.getJSONObject(i7).getString("sugang_order_" + Integer.toString(i8) + "_modify_date");
                        // The label starts as the session number followed by the week string
                        // resource.
                        String stringBuilder = Integer.toString(i8) +
                                rollBookFragments.getString(R.string.week).toString();
                        // A modify value of all zeros means the session was not moved, so the
                        // original date is shown. Its first two and next two characters are split
                        // apart, with fixed text after each.
                        if (string3.equals("00000000")) {
                            if (string2 != null && string2.length() > 3) {
                                string2 = string2.substring(0, 2) + "\uc6d4 " + string2.substring(2, 4) + "\uc77c";
                            }
                            stringBuilder = stringBuilder + " ( " + string2 + " )";
                        } else {
                            // An eight-character modify value keeps only characters 4 to 7, split
                            // into two pairs; "abcdefgh" gives "ef" and "gh". The result is longer
                            // than four characters, so the check below only applies to raw
                            // four-character values.
                            if (string3.length() == 8) {
                                string3 = string3.substring(4, 6) + "\uc6d4 " + string3.substring(6, 8) + "\uc77c";
                            }
                            if (string3 != null && string3.length() == 4) {
                                string3 = string3.substring(0, 2) + "\uc6d4 " + string3.substring(2, 4) + "\uc77c";
                            }
                            stringBuilder = stringBuilder + " ( " + string3 + " )";
                        }
                        // Padded to two digits, so 7 becomes "07"; 10 to 17 stay as they are.
                        String string4 = Integer.toString(i8);
                        if (string4 != null && string4.length() == 1) {
                            string4 = "0" + string4;
                        }
                        // A session date of "0000" writes no student row. The course's subject row
                        // is already inserted.
                        if (!jSONArray.getJSONObject(i7).getString("sugang_order_" + Integer.toString(i8) + "_date").equals("0000")) {
                            insertSql = "insert into imsi_user_stu(scode,sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,sugang_department_name,sugang_grade,sugang_order) values(?,?,?,?,?,?,?,?,?);";
                            rollBookFragments.db.execSQL(insertSql, new Object[]{
                                    jSONArray.getJSONObject(i7).getString("sugang_code"),
                                    jSONArray.getJSONObject(i7).getString("sugang_order_" + Integer.toString(i8)),
                                    String.valueOf(Xidstory_main.userId),
                                    stringBuilder,
                                    jSONArray.getJSONObject(i7).getString("sugang_order_" + Integer.toString(i8) + "_kind"),
                                    jSONArray.getJSONObject(i7).getString("sugang_order_" + Integer.toString(i8) + "_memo").replaceAll("'", "`"),
                                    "",
                                    "",
                                    string4});
                        }
                    }
                }
                } finally {
                    // Runs even when a getString throws midway. There is no transaction, so rows
                    // inserted before the failure stay.
                    rollBookFragments.db.close();
                }
                // Reached only after a complete Ok reply. NoLogin, other statuses and parse
                // failures leave the screen unreloaded.
                rollBookFragments.loadStudentSubjects();
            }
        } catch (JSONException e9) {
            e9.getMessage();
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Modes 0 and 1 and any unknown mode show the loading error; mode 2 fails silently.
        switch (this.mode) {
            case 0:
            case 1:
                RollBookFragment rollBookFragments = this.fragment;
                rollBookFragments.showToast(rollBookFragments.getString(R.string.loaingerror).toString());
                return;
            case 2:
                return;
            default:
                RollBookFragment rollBookFragments4 = this.fragment;
                rollBookFragments4.showToast(rollBookFragments4.getString(R.string.loaingerror).toString());
                return;
        }
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        RollBookFragment rollBookFragments5 = this.fragment;

        // Modes 0, 1 and 2 have their own branches, and any other value takes the default branch.
        switch (this.mode) {
            // Handles the mode 0 reply. Each rollbook entry is one scheduled class session with
            // its attendance policy and detail, plus the professor's device from rollbookuser. It
            // is stored only in roll_book_subject_stu; imsi_user_stu is recreated empty.
            case 0:
                String decrypted = "";
                if (responseBody != null) {
                    try {
                        CryptoHelper codec5 = rollBookFragments5.codec;
                        String encrypted5 = new String(responseBody, "UTF-8");
                        codec5.getClass();
                        decrypted = CipherUtil.decrypt(encrypted5);
                    } catch (UnsupportedEncodingException e8) {
                        e8.printStackTrace();
                    }
                }
                if (decrypted.equals("")) {
                    String msg5 = rollBookFragments5.getString(R.string.loaingerror).toString();
                    rollBookFragments5.showToast(msg5);
                }
                try {
                    JSONObject jSONObject5 = new JSONObject(decrypted);
                    String str5 = jSONObject5.getJSONObject("xidedu").getString("xmsg");
                    if (str5.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000) {
                        Xidstory_main.lastToastTime = System.currentTimeMillis();
                        Intent intent5 = new Intent(rollBookFragments5.getActivity().getBaseContext(), loginActivity.class);
                        intent5.putExtra("mode", "prelogin");
                        rollBookFragments5.startActivity(intent5);
                    }
                    if (str5.equals("Ok")) {
                        JSONArray jSONArray5 = jSONObject5.getJSONArray("rollbook");
                        int length5 = jSONArray5.length();
                        rollBookFragments5.db = rollBookFragments5.getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        try {
                        rollBookFragments5.db.execSQL("drop table if exists roll_book_subject_stu");
                        rollBookFragments5.db.execSQL("drop table if exists imsi_user_stu");
                        // This schema adds policy, detail and professor device columns. The drop
                        // just above makes the new columns exist even when an older table was
                        // present.
                        rollBookFragments5.db.execSQL("create table if not exists roll_book_subject_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT,policy TEXT,detail TEXT,pro_id TEXT,pro_devicegubun TEXT,pro_deviceid TEXT,pro_macid TEXT,pro_macname TEXT);");
                        rollBookFragments5.db.execSQL("create table if not exists imsi_user_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,scode TEXT,sugang_week_info_num TEXT,sugang_student_id TEXT,sugang_student_name TEXT,sugang_attend_kind TEXT,sugang_attend_memo TEXT,sugang_department_name TEXT,sugang_grade TEXT,sugang_order TEXT,policy TEXT,detail TEXT);");
                        Calendar calendar5 = Calendar.getInstance();
                        // Calendar field 7 is DAY_OF_WEEK, Sunday 1 to Saturday 7, so i5 runs from
                        // 0 for Sunday to 6 for Saturday. It is stored as sweek on every row of
                        // this reply.
                        int i5 = calendar5.get(7) - 1;

                        for (int i9 = 0; i9 < length5; i9++) {
                            String string5 = jSONArray5.getJSONObject(i9).getString("week_attend_policy");
                            String string6 = jSONArray5.getJSONObject(i9).getString("week_attend_detail");
                            // Entries whose sugang_date is "0000" are skipped.
                            if (!jSONArray5.getJSONObject(i9).getString("sugang_date").equals("0000")) {
                                String string7 = jSONArray5.getJSONObject(i9).getString("sugang_starttime");
                                String string8 = jSONArray5.getJSONObject(i9).getString("sugang_endtime");
                                // A modified start or end time other than "0000" replaces the
                                // scheduled one.
                                if (!jSONArray5.getJSONObject(i9).getString("sugang_modified_starttime").equals("0000")) {
                                    string7 = jSONArray5.getJSONObject(i9).getString("sugang_modified_starttime");
                                }
                                if (!jSONArray5.getJSONObject(i9).getString("sugang_modified_endtime").equals("0000")) {
                                    string8 = jSONArray5.getJSONObject(i9).getString("sugang_modified_endtime");
                                }
                                String string9 = jSONArray5.getJSONObject(i9).getString("sugang_week_info_num");
                                String string10 = jSONArray5.getJSONObject(i9).getString("sugang_order");
                                String string11 = jSONArray5.getJSONObject(i9).getString("sugang_code");
                                String[] values4 = string11.split("-");
                                String string12 = jSONArray5.getJSONObject(i9).getString("sugang_info_num");
                                if (values4.length == 7) {
                                    string11 = values4[0] + "-" + values4[1] + "-" + values4[2] + "-" + values4[3] + "-" + values4[4] + "-" + values4[5];
                                } else if (values4.length == 8) {
                                    string11 = values4[0] + "-" + values4[1] + "-" + values4[2] + "-" + values4[3] + "-" + values4[4] + "-" + values4[5] + "-" + values4[6];
                                }
                                // Detail needs at least 12 comma parts, because values5[11] is
                                // read below. A null or shorter value becomes twelve zeros; for
                                // example, "1,2,3" is replaced and part 11 becomes "0". The
                                // replaced value is also the one stored as detail.
                                String string13 = "0,0,0,0,0,0,0,0,0,0,0,0";
                                if (string6 == null) {
                                    string6 = "0,0,0,0,0,0,0,0,0,0,0,0";
                                }
                                if (string6.split(",").length < 12) {
                                    string6 = string13;
                                }
                                String[] values5 = string6.split(",");
                                // The whole rollbookuser array is scanned for each course. Among
                                // matching entries, the last one with a non-empty deviceInfoList
                                // wins, and its first device fills the five pro_ columns;
                                // otherwise they stay empty.
                                JSONArray jSONArray6 = jSONObject5.getJSONArray("rollbookuser");
                                int length6 = jSONArray6.length();
                                String str6 = "";
                                String str7 = "";
                                String str8 = "";
                                String str9 = "";
                                String str10 = "";

                                for (int i10 = 0; i10 < length6; i10++) {
                                    if (string12.equals(jSONArray6.getJSONObject(i10).getString("sugang_info_num"))) {
                                        JSONArray jSONArray7 = jSONArray6.getJSONObject(i10).getJSONArray("deviceInfoList");
                                        if (jSONArray7.length() != 0) {
                                            str10 = jSONArray7.getJSONObject(0).getString("muser_id");
                                            str6 = jSONArray7.getJSONObject(0).getString("device_gubun");
                                            str7 = jSONArray7.getJSONObject(0).getString("device_id");
                                            str8 = jSONArray7.getJSONObject(0).getString("mac_id");
                                            str9 = jSONArray7.getJSONObject(0).getString("mac_name");
                                        }
                                    }
                                }
                                String insertSql5 = "insert into roll_book_subject_stu(sno ,scode ,sname ,spid ,spname ,sclassroom ,sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode,policy,detail, pro_id,pro_devicegubun,pro_deviceid,pro_macid,pro_macname) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
                                // sno holds the week info number here, not sugang_info_num as in
                                // mode 1. sdcode joins the trimmed code, detail part 11 and the
                                // session order; a-b-c-d-e-f-g with part "0" and order "3" gives
                                // a-b-c-d-e-f-0-3.
                                rollBookFragments5.db.execSQL(insertSql5, new Object[]{
                                        string9,
                                        jSONArray5.getJSONObject(i9).getString("sugang_code"),
                                        jSONArray5.getJSONObject(i9).getString("sugang_name"),
                                        jSONArray5.getJSONObject(i9).getString("professor_id"),
                                        jSONArray5.getJSONObject(i9).getString("professor_name"),
                                        "",
                                        Integer.toString(i5),
                                        string7,
                                        string8,
                                        "",
                                        "",
                                        jSONArray5.getJSONObject(i9).getString("sugang_class"),
                                        "rollbook",
                                        string11 + "-" + values5[11] + "-" + string10,
                                        string5,
                                        string6,
                                        str10,
                                        str6,
                                        str7,
                                        str8,
                                        str9});
                            }
                        }
                        } finally {
                            // Closes the handle even when a key is missing; rows already inserted
                            // are kept.
                            rollBookFragments5.db.close();
                        }
                        // Reloads only after every entry was written.
                        rollBookFragments5.loadStudentSubjects();
                    }
                } catch (JSONException e10) {
                    e10.getMessage();
                }
                return;

            case 1:
                handleRollbookResponse(statusCode, headers, responseBody);
                return;

            // Handles the mode 2 reply. Each result entry's modified year and date are joined into
            // rdate, and its start and end times are copied onto every weekInfoList entry with the
            // same week info number. Nothing is written to the database.
            case 2:
                String decrypted2 = "";
                if (responseBody != null) {
                    try {
                        CryptoHelper codec2 = rollBookFragments5.codec;
                        String encrypted2 = new String(responseBody, "UTF-8");
                        codec2.getClass();
                        decrypted2 = CipherUtil.decrypt(encrypted2);
                    } catch (UnsupportedEncodingException e11) {
                        e11.printStackTrace();
                    }
                }
                try {
                    JSONObject jSONObject2 = new JSONObject(decrypted2);
                    // An empty or undecryptable body fails parsing here, so neither the update nor
                    // the reload runs, and no message is shown.
                    if (jSONObject2.getJSONObject("xidedu").getString("xmsg").toString().equals("Ok")) {
                        JSONArray jSONArray2 = jSONObject2.getJSONArray("result");
                        for (int i11 = 0; i11 < jSONArray2.length(); i11++) {
                            String string14 = jSONArray2.getJSONObject(i11).getString("sugang_week_info_num");
                            String string15 = jSONArray2.getJSONObject(i11).getString("sugang_modified_year");
                            String string16 = jSONArray2.getJSONObject(i11).getString("sugang_modified_date");
                            String string17 = jSONArray2.getJSONObject(i11).getString("sugang_modified_starttime");
                            String string18 = jSONArray2.getJSONObject(i11).getString("sugang_modified_endtime");
                            for (int i12 = 0; i12 < Xidstory_main.weekInfoList.size(); i12++) {
                                WeekInfo weekInfo = Xidstory_main.weekInfoList.get(i12);
                                if (weekInfo.weekInfoNum.equals(string14)) {
                                    weekInfo.rdate = string15 + string16;
                                    weekInfo.rstime = string17;
                                    weekInfo.retime = string18;
                                }
                            }
                        }
                    }
                    // Runs for any reply that parsed, even one whose status is not Ok.
                    rollBookFragments5.loadSubjects();
                } catch (JSONException e12) {
                    e12.getMessage();
                }
                return;

            // Handles the default reply. The rollbooksang object holds one array per course code
            // found in the local roll_book_subject table. From it the week list is rebuilt and
            // classtime2 is upserted in one transaction.
            default:
                String decrypted3 = "";
                if (responseBody != null) {
                    try {
                        CryptoHelper codec3 = rollBookFragments5.codec;
                        String encrypted3 = new String(responseBody, "UTF-8");
                        codec3.getClass();
                        decrypted3 = CipherUtil.decrypt(encrypted3);
                    } catch (UnsupportedEncodingException e13) {
                        e13.printStackTrace();
                    }
                }
                if (decrypted3.equals("")) {
                    String msg3 = rollBookFragments5.getString(R.string.loaingerror).toString();
                    rollBookFragments5.showToast(msg3);
                }
                try {
                    JSONObject jSONObject3 = new JSONObject(decrypted3);
                    String str3 = jSONObject3.getJSONObject("xidedu").getString("xmsg");
                    if (str3.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000) {
                        Xidstory_main.lastToastTime = System.currentTimeMillis();
                        Intent intent3 = new Intent(rollBookFragments5.getActivity().getBaseContext(), loginActivity.class);
                        intent3.putExtra("mode", "prelogin");
                        rollBookFragments5.startActivity(intent3);
                    }
                    if (str3.equals("Ok")) {
                        // The shared list is replaced before parsing, so a failure midway leaves
                        // it only partly filled.
                        Xidstory_main.weekInfoList = new ArrayList(1);
                        JSONObject jSONObject4 = jSONObject3.getJSONObject("rollbooksang");
                        SQLiteDatabase database3 = rollBookFragments5.getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        // classtime2 is created when absent but never dropped, so its rows persist
                        // across replies and are updated in place.
                        database3.execSQL("create table if not exists classtime2(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT);");
                        database3.beginTransaction();
                        // Each local course code must be a key of rollbooksang. Otherwise
                        // getJSONArray throws and the transaction ends unmarked, which rolls back
                        // every write from this reply.
                        Cursor cursor3 = database3.rawQuery("select scode from roll_book_subject", null);
                        try {
                        cursor3.moveToFirst();
                        for (int i13 = 0; i13 < cursor3.getCount(); i13++) {
                            JSONArray jSONArray3 = jSONObject4.getJSONArray(cursor3.getString(0));
                            for (int i14 = 0; i14 < jSONArray3.length(); i14++) {
                                String string19 = jSONArray3.getJSONObject(i14).getString("sugang_week_info_num");
                                String string20 = jSONArray3.getJSONObject(i14).getString("rdate");
                                // The date passes through Xidstory_main.shiftDateToNextYear before
                                // it is used in both the list and the table.
                                String string21 = Xidstory_main.shiftDateToNextYear(string20);
                                String string22 = jSONArray3.getJSONObject(i14).getString("rstime");
                                String string23 = jSONArray3.getJSONObject(i14).getString("retime");
                                String string24 = jSONArray3.getJSONObject(i14).getString("sugang_order");
                                String string25 = jSONArray3.getJSONObject(i14).getString("week_attend_policy");
                                String string26 = jSONArray3.getJSONObject(i14).getString("week_attend_detail");
                                // Only entries with is_interlock "1" are kept; others neither join
                                // the list nor touch classtime2.
                                if (jSONArray3.getJSONObject(i14).getString("is_interlock").equals("1")) {
                                    WeekInfo weekInfo2 = new WeekInfo(cursor3.getString(0), string19, string21, string22, string23, string24, string25, string26);
                                    Xidstory_main.weekInfoList.add(weekInfo2);
                                    // A lookup by week info number chooses between insert and
                                    // update, keeping one row per number. The update leaves
                                    // sugang_code and sugang_order as they were first inserted.
                                    Cursor cursor4 = database3.rawQuery("select * from classtime2 where sugang_week_info_num=?", new String[]{string19});
                                    cursor4.moveToFirst();
                                    if (cursor4.getCount() == 0) {
                                        database3.execSQL("insert into classtime2(sugang_code,sugang_week_info_num,rdate,rstime,retime,sugang_order,week_attend_policy,week_attend_detail) values(?,?,?,?,?,?,?,?);",
                                                new Object[]{cursor3.getString(0), string19, string21, string22, string23, string24, string25, string26});
                                    } else {
                                        database3.execSQL("update classtime2 set rdate=?,rstime=?,retime=?,week_attend_policy=?,week_attend_detail=? where sugang_week_info_num=?",
                                                new Object[]{string21, string22, string23, string25, string26, string19});
                                    }
                                    cursor4.close();
                                }
                            }
                            // The loop runs getCount times, so the cursor is never read past its
                            // last row.
                            cursor3.moveToNext();
                        }
                        // Reached only when every course parsed. The finally block then commits
                        // the transaction and closes the cursor and the database.
                        database3.setTransactionSuccessful();
                        } finally {
                            cursor3.close();
                            database3.endTransaction();
                            database3.close();
                        }
                        rollBookFragments5.loadSubjects();
                        Integer.toString(Xidstory_main.weekInfoList.size());
                    }
                } catch (JSONException e14) {
                    // A parse failure with a non-empty body shows the loading error and still
                    // reloads. An empty body already showed the error above and does not reload.
                    e14.getMessage();
                    if (!decrypted3.equals("")) {
                        rollBookFragments5.showToast(rollBookFragments5.getString(R.string.loaingerror).toString());
                        rollBookFragments5.loadSubjects();
                    }
                }
        }
    }
}
