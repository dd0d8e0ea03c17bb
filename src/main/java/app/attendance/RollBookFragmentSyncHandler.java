/*
 * Handles the server's reply to a roll-book request and writes it into the local SQLite database
 * "xid_menu", choosing the path by the mode given at construction. Mode 0 rebuilds the student
 * course table and the per-session attendance table from the reply's rollbook array, then calls
 * back into the host fragment. Any other mode rebuilds classtime2 and classtime3, upserts moption4
 * and refills the static Xidstory_main.weekInfoList from per-week attendance settings. Both paths
 * pass the body through CryptoHelper.decrypt, toast on an empty result and apply the same
 * throttled NoLogin redirect. A failed request shows the same connection-failed toast in every
 * mode.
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

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.crypto.CryptoHelper;

public final class RollBookFragmentSyncHandler extends AsyncHttpResponseHandler {
    /**
     * 0 routes a successful reply to saveRollBook; every other value takes the weekly-attendance
     * path inline in onSuccess.
     */
    public final int mode;
    /**
     * Supplies strings, toasts, the activity used for intents and the database, and in mode 0 also
     * its db field and loadStudentSubjects.
     */
    public final RollBookFragment host;

    public RollBookFragmentSyncHandler(RollBookFragment hostActivity, int mode) {
        this.mode = mode;
        this.host = hostActivity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        switch (mode) {
            case 0:
                saveRollBook(statusCode, headers, response);
                break;
            default:
                RollBookFragment self = this.host;
                // Starts empty, so a null body or an encoding error leads to the toast below and
                // then to a JSONException from parsing an empty string, which the catch at the end
                // of this branch absorbs.
                String decoded = "";
                if (response != null) {
                    try {
                        decoded = CryptoHelper.decrypt(new String(response));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if (decoded.equals("")) {
                    self.showToast(self.getString(R.string.connectfailedStr).toString());
                }
                try {
                    JSONObject jsonObject = new JSONObject(decoded);
                    String xmsg = jsonObject.getJSONObject("xidedu").getString("xmsg");
                    // Redirect to the login screen at most once every 10 seconds
                    if (xmsg.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000) {
                        Xidstory_main.lastToastTime = System.currentTimeMillis();
                        Intent intent2 = new Intent(self.getActivity().getBaseContext(), loginActivity.class);
                        intent2.putExtra("mode", "prelogin");
                        self.startActivity(intent2);
                    }
                    // NoLogin and Ok are checked separately; any other xmsg leaves the tables and
                    // the list untouched.
                    if (xmsg.equals("Ok")) {
                        // Replaced before any parsing, so if the sync fails part-way, readers see
                        // only the entries added before the failure.
                        Xidstory_main.weekInfoList = new ArrayList<>(1);
                        JSONObject attendTable = jsonObject.getJSONObject("rollbooksang");
                        SQLiteDatabase db = self.getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        // These drops and creates run before beginTransaction, so the tables are
                        // emptied even if the inserts below roll back, leaving them empty rather
                        // than holding the previous sync.
                        db.execSQL("drop table if exists classtime2");
                        db.execSQL("create table if not exists classtime2(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT);");
                        db.execSQL("drop table if exists classtime3");
                        db.execSQL("create table if not exists classtime3(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT,is_interlock TEXT,sugang_dcode TEXT);");
                        // Only setTransactionSuccessful after the loop commits; a JSONException
                        // from any subject or week skips it, and endTransaction in the finally
                        // block then rolls back every insert and update of this run, including the
                        // moption4 changes.
                        db.beginTransaction();
                        // Locally stored subjects drive the lookup, so subjects present in the
                        // reply but absent from roll_book_subject are ignored.
                        Cursor subjectCursor = db.rawQuery("select scode,sdcode from roll_book_subject", null);
                        try {
                        subjectCursor.moveToFirst();
                        for (int i = 0; i < subjectCursor.getCount(); i++) {
                            // The per-subject array is keyed by the subject's scode (column 0);
                            // getJSONArray throws if the reply lacks that key, which aborts the
                            // whole transaction.
                            JSONArray weekArray = attendTable.getJSONArray(subjectCursor.getString(0));
                            for (int j = 0; j < weekArray.length(); j++) {
                                String weekInfoNum = weekArray.getJSONObject(j).getString("sugang_week_info_num");
                                String rdate = Xidstory_main.shiftDateToNextYear(weekArray.getJSONObject(j).getString("rdate"));
                                String rstime = weekArray.getJSONObject(j).getString("rstime");
                                String retime = weekArray.getJSONObject(j).getString("retime");
                                String sugangOrder = weekArray.getJSONObject(j).getString("sugang_order");
                                String policy = weekArray.getJSONObject(j).getString("week_attend_policy");
                                String detail = weekArray.getJSONObject(j).getString("week_attend_detail");
                                String interlock = weekArray.getJSONObject(j).getString("is_interlock");
                                // Weeks with is_interlock "0" or "1" are recorded in classtime3,
                                // one row per week entry with no duplicate check; weeks with any
                                // other value are stored nowhere.
                                if (interlock.equals("0") || interlock.equals("1")) {
                                    if (detail == null) {
                                        detail = "0,0,0,0,0,0,0,0,0,0,0,0";
                                    }
                                    // String.split drops trailing empty fields, so "1,0" followed
                                    // only by empty fields counts as two parts and is replaced
                                    // with twelve zeros; this normalization is what lets split[0]
                                    // through split[11] below be read without an index error.
                                    if (detail.split(",").length < 12) {
                                        detail = "0,0,0,0,0,0,0,0,0,0,0,0";
                                    }
                                    db.execSQL("insert into classtime3(sugang_code,sugang_week_info_num,rdate,rstime,retime,sugang_order,week_attend_policy,week_attend_detail,is_interlock,sugang_dcode) values(?,?,?,?,?,?,?,?,?,?);",
                                            new Object[]{subjectCursor.getString(0), weekInfoNum, String.valueOf(rdate), rstime, retime, sugangOrder, policy, detail, interlock, String.valueOf(subjectCursor.getString(1))});
                                }
                                // Interlocked weeks also feed the in-memory list, classtime2 and
                                // moption4, using the detail already normalized above.
                                if (interlock.equals("1")) {
                                    if (detail == null) {
                                        detail = "0,0,0,0,0,0,0,0,0,0,0,0";
                                    }
                                    if (detail.split(",").length < 12) {
                                        detail = "0,0,0,0,0,0,0,0,0,0,0,0";
                                    }
                                    Xidstory_main.weekInfoList.add(new WeekInfo(subjectCursor.getString(0), weekInfoNum, rdate, rstime, retime, sugangOrder, policy, detail));
                                    // classtime2 was dropped at the start of this run, so a match
                                    // can only come from an earlier entry in this same reply with
                                    // the same week number; the later entry then overwrites date,
                                    // times, policy and detail but keeps the first entry's subject
                                    // code and order.
                                    Cursor weekCursor = db.rawQuery("select * from classtime2 where sugang_week_info_num=?", new String[]{weekInfoNum});
                                    weekCursor.moveToFirst();
                                    if (weekCursor.getCount() == 0) {
                                        db.execSQL("insert into classtime2(sugang_code,sugang_week_info_num,rdate,rstime,retime,sugang_order,week_attend_policy,week_attend_detail) values(?,?,?,?,?,?,?,?);",
                                                new Object[]{subjectCursor.getString(0), weekInfoNum, String.valueOf(rdate), rstime, retime, sugangOrder, policy, detail});
                                    } else {
                                        db.execSQL("update classtime2 set rdate=?,rstime=?,retime=?,week_attend_policy=?,week_attend_detail=? where sugang_week_info_num=?",
                                                new Object[]{String.valueOf(rdate), rstime, retime, policy, detail, weekInfoNum});
                                    }
                                    weekCursor.close();
                                    // The attendance detail holds twelve comma-separated option values
                                    String[] split = detail.split(",");
                                    String option1 = split[0];
                                    String option2 = split[1];
                                    String option3 = split[2];
                                    String option4 = split[3];
                                    String option5 = split[4];
                                    String option6 = split[5];
                                    String option7 = split[6];
                                    String option8 = split[7];
                                    String option9 = split[8];
                                    String option10 = split[9];
                                    String option11 = split[10];
                                    String option12 = split[11];
                                    // moption4 holds one row per subject code, so when a subject
                                    // has several interlocked weeks its row ends up with the
                                    // detail of the last one processed.
                                    Cursor optionCursor = db.rawQuery("select * from moption4 where okey=?", new String[]{subjectCursor.getString(0)});
                                    optionCursor.moveToFirst();
                                    if (optionCursor.getCount() == 0) {
                                        db.execSQL("insert into moption4(okey,ovalue1,ovalue2,ovalue3,ovalue4,ovalue5,ovalue6,ovalue7,ovalue8,ovalue9,ovalue10,ovalue11,ovalue12) values(?,?,?,?,?,?,?,?,?,?,?,?,?);",
                                                new Object[]{subjectCursor.getString(0), option1, option2, option3, option4, option5, option6, option7, option8, option9, option10, option11, option12});
                                    } else {
                                        db.execSQL("update  moption4 set ovalue1=?,ovalue2=?,ovalue3=?,ovalue4=?,ovalue5=?,ovalue6=?,ovalue7=?,ovalue8=?,ovalue9=?,ovalue10=?,ovalue11=?,ovalue12=? where okey=?;",
                                                new Object[]{option1, option2, option3, option4, option5, option6, option7, option8, option9, option10, option11, option12, subjectCursor.getString(0)});
                                    }
                                    optionCursor.close();
                                }
                            }
                            // The loop runs getCount times from the first row, advancing once per
                            // subject after its weeks are handled.
                            subjectCursor.moveToNext();
                        }
                        db.setTransactionSuccessful();
                        } finally {
                            subjectCursor.close();
                            db.endTransaction();
                            // The handle is opened and closed within this callback, after the
                            // transaction has ended.
                            db.close();
                        }
                    }
                } catch (JSONException e2) {
                    // Malformed or empty JSON ends processing here with no message beyond the
                    // earlier toast; a rollback has already happened in the finally block.
                    e2.getMessage();
                }
                break;
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
        // Both branches show the same connection-failed toast; the status code, body and error are
        // not used.
        switch (mode) {
            case 0:
                RollBookFragment self = host;
                self.showToast(self.getString(R.string.connectfailedStr).toString());
                break;
            default:
                RollBookFragment self2 = host;
                self2.showToast(self2.getString(R.string.connectfailedStr).toString());
                break;
        }
    }

    /**
     * Handles mode 0: after the shared decrypt and NoLogin steps, an Ok reply replaces the student
     * course table and the per-session attendance table with the rollbook array's contents, then
     * calls the host's loadStudentSubjects.
     */
    private void saveRollBook(int statusCode, Header[] headers, byte[] response) {
        RollBookFragment self = this.host;
        String decoded = "";
        if (response != null) {
            try {
                decoded = CryptoHelper.decrypt(new String(response));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (decoded.equals("")) {
            self.showToast(self.getString(R.string.connectfailedStr).toString());
        }
        try {
            JSONObject jsonObject = new JSONObject(decoded);
            String xmsg = jsonObject.getJSONObject("xidedu").getString("xmsg");
            // Redirect to the login screen at most once every 10 seconds
            if (xmsg.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000) {
                Xidstory_main.lastToastTime = System.currentTimeMillis();
                Intent intent = new Intent(self.getActivity().getBaseContext(), loginActivity.class);
                intent.putExtra("mode", "prelogin");
                self.startActivity(intent);
            }
            if (xmsg.equals("Ok")) {
                JSONArray rollBook = jsonObject.getJSONArray("rollbook");
                int length = rollBook.length();
                // The handle is kept on the host's db field and closed in the finally block even
                // when a JSONException escapes the loop; with no transaction, rows inserted before
                // such an exception stay, and loadStudentSubjects is then skipped.
                self.db = self.getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                try {
                // Dropping and recreating both tables means each Ok reply replaces the previous
                // roll book entirely.
                self.db.execSQL("drop table if exists roll_book_subject_stu");
                self.db.execSQL("drop table if exists imsi_user_stu");
                self.db.execSQL("create table if not exists roll_book_subject_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT,policy TEXT,detail TEXT,pro_id TEXT,pro_devicegubun TEXT,pro_deviceid TEXT,pro_macid TEXT,pro_macname TEXT);");
                self.db.execSQL("create table if not exists imsi_user_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,scode TEXT,sugang_week_info_num TEXT,sugang_student_id TEXT,sugang_student_name TEXT,sugang_attend_kind TEXT,sugang_attend_memo TEXT,sugang_department_name TEXT,sugang_grade TEXT,sugang_order TEXT,timetext TEXT,datetext TEXT);");
                for (int i = 0; i < length; i++) {
                    String deptCode = rollBook.getJSONObject(i).getString("sugang_code");
                    // For example "a-b-c-d-e-f-g" becomes "a-b-c-d-e-f"; codes with any other part
                    // count are kept as they are. The trimmed form is stored only as sdcode, while
                    // scode keeps the full code.
                    String[] split = deptCode.split("-");
                    Integer.toString(split.length);
                    // Drop the last segment of a 7- or 8-part course code
                    if (split.length == 7) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(split[0]);
                        builder.append("-");
                        builder.append(split[1]);
                        builder.append("-");
                        builder.append(split[2]);
                        builder.append("-");
                        builder.append(split[3]);
                        builder.append("-");
                        builder.append(split[4]);
                        builder.append("-");
                        builder.append(split[5]);
                        deptCode = builder.toString();
                    } else if (split.length == 8) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(split[0]);
                        builder.append("-");
                        builder.append(split[1]);
                        builder.append("-");
                        builder.append(split[2]);
                        builder.append("-");
                        builder.append(split[3]);
                        builder.append("-");
                        builder.append(split[4]);
                        builder.append("-");
                        builder.append(split[5]);
                        builder.append("-");
                        builder.append(split[6]);
                        deptCode = builder.toString();
                    }
                    SQLiteDatabase db = self.db;
                    // sno takes sugang_info_num and sgubun is fixed to "rollbook"; policy, detail
                    // and the pro_* columns are not set by this insert.
                    db.execSQL("insert into roll_book_subject_stu(sno ,scode ,sname ,spid ,spname ,sclassroom ,sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?);",
                            new Object[]{
                                    rollBook.getJSONObject(i).getString("sugang_info_num"),
                                    rollBook.getJSONObject(i).getString("sugang_code"),
                                    rollBook.getJSONObject(i).getString("sugang_name"),
                                    rollBook.getJSONObject(i).getString("professor_id"),
                                    rollBook.getJSONObject(i).getString("professor_name"),
                                    rollBook.getJSONObject(i).getString("class_room"),
                                    rollBook.getJSONObject(i).getString("sugang_week"),
                                    rollBook.getJSONObject(i).getString("sugang_starttime"),
                                    rollBook.getJSONObject(i).getString("sugang_endtime"),
                                    rollBook.getJSONObject(i).getString("sugang_startdate"),
                                    rollBook.getJSONObject(i).getString("sugang_enddate"),
                                    rollBook.getJSONObject(i).getString("sugang_class"),
                                    "rollbook",
                                    deptCode});
                    // Sessions 1 through 17 are read; each uses keys sugang_order_N, _date,
                    // _modify_date, _kind and _memo, with N written without a leading zero, and
                    // getString throws if any is missing.
                    for (int order = 1; order < 18; order++) {
                        String orderText = rollBook.getJSONObject(i).getString("sugang_order_" + Integer.toString(order) + "_date");
                        String dateText = rollBook.getJSONObject(i).getString("sugang_order_" + Integer.toString(order) + "_modify_date");
                        // A modify date of "00000000" makes the label use the _date value instead:
                        // one longer than three characters has its first four characters read as
                        // MMdd and rendered "MM월 dd일", and that rendered text also becomes
                        // dateText. For session 3 the label is "3" + order_times_str + " ( MM월 dd일
                        // )".
                        if (dateText.equals("00000000")) {
                            if (orderText != null && orderText.length() > 3) {
                                StringBuilder dateBuilder = new StringBuilder();
                                dateBuilder.append(orderText.substring(0, 2));
                                dateBuilder.append("월 ");
                                dateBuilder.append(orderText.substring(2, 4));
                                dateBuilder.append("일");
                                orderText = dateBuilder.toString();
                            }
                            StringBuilder labelBuilder = new StringBuilder();
                            labelBuilder.append(Integer.toString(order));
                            labelBuilder.append(self.getString(R.string.order_times_str).toString());
                            labelBuilder.append(" ( ");
                            labelBuilder.append(orderText);
                            labelBuilder.append(" )");
                            dateText = orderText;
                            orderText = labelBuilder.toString();
                        } else {
                            // An eight-character modify date is read as yyyyMMdd, keeping
                            // characters 4–7 as month and day. The rendered text is seven
                            // characters long, so it never also enters the four-character MMdd
                            // branch below.
                            if (dateText.length() == 8) {
                                StringBuilder dateBuilder = new StringBuilder();
                                dateBuilder.append(dateText.substring(4, 6));
                                dateBuilder.append("월 ");
                                dateBuilder.append(dateText.substring(6, 8));
                                dateBuilder.append("일");
                                dateText = dateBuilder.toString();
                            }
                            if (dateText != null && dateText.length() == 4) {
                                StringBuilder dateBuilder = new StringBuilder();
                                dateBuilder.append(dateText.substring(0, 2));
                                dateBuilder.append("월 ");
                                dateBuilder.append(dateText.substring(2, 4));
                                dateBuilder.append("일");
                                dateText = dateBuilder.toString();
                            }
                            StringBuilder labelBuilder = new StringBuilder();
                            labelBuilder.append(Integer.toString(order));
                            labelBuilder.append(self.getString(R.string.order_times_str).toString());
                            labelBuilder.append(" ( ");
                            labelBuilder.append(dateText);
                            labelBuilder.append(" )");
                            orderText = labelBuilder.toString();
                        }
                        String num = Integer.toString(order);
                        // Pads the session number to two digits for the sugang_order column, so 3
                        // becomes "03" and 12 stays "12".
                        if (num != null && num.length() == 1) {
                            StringBuilder numBuilder = new StringBuilder("0");
                            numBuilder.append(num);
                            num = numBuilder.toString();
                        }
                        StringBuilder keyBuilder = new StringBuilder("sugang_order_");
                        keyBuilder.append(Integer.toString(order));
                        keyBuilder.append("_date");
                        // Sessions whose raw _date is "0000" get no attendance row; the check
                        // rereads the original JSON value, not the reformatted orderText.
                        if (!rollBook.getJSONObject(i).getString(keyBuilder.toString()).equals("0000")) {
                            SQLiteDatabase db2 = self.db;
                            // Columns are filled by position: sugang_week_info_num takes the
                            // sugang_order_N value, sugang_student_id the global user id,
                            // sugang_student_name the session label and datetext the formatted
                            // date; department, grade and timetext are empty strings, and single
                            // quotes in the memo become backticks.
                            db2.execSQL("insert into imsi_user_stu(scode,sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,sugang_department_name,sugang_grade,sugang_order,timetext,datetext) values(?,?,?,?,?,?,?,?,?,?,?);",
                                    new Object[]{
                                            rollBook.getJSONObject(i).getString("sugang_code"),
                                            rollBook.getJSONObject(i).getString("sugang_order_" + Integer.toString(order)),
                                            String.valueOf(Xidstory_main.userId),
                                            orderText,
                                            rollBook.getJSONObject(i).getString("sugang_order_" + Integer.toString(order) + "_kind"),
                                            rollBook.getJSONObject(i).getString("sugang_order_" + Integer.toString(order) + "_memo").replaceAll("'", "`"),
                                            "",
                                            "",
                                            num,
                                            "",
                                            dateText});
                        }
                    }
                }
                } finally {
                    self.db.close();
                }
                // Reached only when every course and session was inserted without a JSONException
                // and the database has been closed.
                self.loadStudentSubjects();
            }
        } catch (JSONException e2) {
            // As in onSuccess, a parsing error ends this method with no further message.
            e2.getMessage();
        }
    }
}
