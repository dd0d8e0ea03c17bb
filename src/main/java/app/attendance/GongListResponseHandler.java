/*
 * Handles the HTTP responses for a gongprotab2 screen, with mode choosing the path. Mode 0
 * decrypts a record list and rebuilds the local gong_list table, joining each record with
 * classtime2 and roll_book_subject in the same xid_menu database, then calls the activity's
 * sendStudentListRequest. Any other mode decrypts a user list, writes student names into the rows
 * mode 0 inserted, then calls loadCourseList. Both paths show a shared static toast when the
 * decrypted body is empty. On a "NoLogin" reply they open the login screen in prelogin mode, at
 * most once per ten seconds through Xidstory_main.lastToastTime. Failures are ignored.
 */
package app.attendance;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.gongprotab2;
import com.lormeno.shu_abookn.loginActivity;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.crypto.CryptoHelper;

public final class GongListResponseHandler extends AsyncHttpResponseHandler {
    /**
     * 0 selects the record-list path; any other value selects the user-list path, in both
     * onSuccess and onFailure.
     */
    public final int mode;
    public final gongprotab2 activity;

    public GongListResponseHandler(gongprotab2 activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Empty, so a failed request leaves the table and screen unchanged.
     */
    private final void onGongListFailure(int i, Header[] headerArr, byte[] bArr, Throwable th) {
    }

    private final void onUserListFailure(int i, Header[] headerArr, byte[] bArr, Throwable th) {
    }

    @Override
    public final void onFailure(int i, Header[] headerArr, byte[] bArr, Throwable th) {
        switch (mode) {
            case 0:
                onGongListFailure(i, headerArr, bArr, th);
                return;
            default:
                onUserListFailure(i, headerArr, bArr, th);
                return;
        }
    }

    @Override
    public final void onSuccess(int i, Header[] headerArr, byte[] bArr) {
        String str;
        switch (mode) {
            case 0:
                // A null body is treated as an empty string, the same as a decryption failure.
                if (bArr != null) {
                    try {
                        gongprotab2 activity = this.activity;
                        CryptoHelper responseCodec = activity.cipher;
                        String raw = new String(bArr);
                        // decrypt is static, so the instance is not used; this call only throws
                        // NullPointerException if the activity's cipher is null.
                        responseCodec.getClass();
                        str = CryptoHelper.decrypt(raw);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        str = "";
                    }
                } else {
                    str = "";
                }
                // The toast is only a notice; parsing still goes on below, and new JSONObject("")
                // throws JSONException, which the outer catch swallows, so nothing else happens.
                if (str.equals("")) {
                    String errorText = this.activity.getText(R.string.Login_Errer).toString();
                    // m_Toast is static and reused, so repeated errors replace the text of one
                    // toast instead of queueing several.
                    Toast toast = gongprotab2.m_Toast;
                    if (toast == null) {
                        gongprotab2.m_Toast = Toast.makeText(this.activity, errorText, Toast.LENGTH_SHORT);
                    } else {
                        toast.setText(errorText);
                    }
                    gongprotab2.m_Toast.show();
                }
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    String xmsg = jSONObject.getJSONObject("xidedu").getString("xmsg");
                    // Throttled against the shared lastToastTime: a NoLogin reply 8000 ms after
                    // the last one opens nothing, while one 10001 ms later opens the login screen
                    // and resets the clock.
                    if (xmsg.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000) {
                        Xidstory_main.lastToastTime = System.currentTimeMillis();
                        Intent intent = new Intent(this.activity.getApplicationContext(), loginActivity.class);
                        intent.putExtra("mode", "prelogin");
                        this.activity.startActivity(intent);
                    }
                    // Only an "Ok" reply touches the database; NoLogin or any other xmsg stops
                    // here.
                    if (xmsg.equals("Ok")) {
                        SQLiteDatabase openOrCreateDatabase = this.activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        // The drop, the create and all inserts commit together. If a JSONException
                        // escapes mid-loop, setTransactionSuccessful is skipped, endTransaction
                        // rolls everything back, and the previous gong_list stays intact.
                        openOrCreateDatabase.beginTransaction();
                        try {
                        // Dropping first makes each response replace the whole table, so stale
                        // rows from an earlier list never remain.
                        openOrCreateDatabase.execSQL("drop table if exists gong_list");
                        openOrCreateDatabase.execSQL("CREATE TABLE if not exists gong_list(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_student_id TEXT, sugang_student_name TEXT, sugang_week_info_num TEXT, sugang_info_num TEXT, sugang_name TEXT,sugang_year TEXT,sugang_date TEXT, sugang_starttime TEXT, sugang_endtime TEXT,stu_log TEXT,g_status TEXT,admission_time TEXT,g_gubun TEXT,pro_log TEXT,return_msg TEXT,sugang_attend_kind TEXT)");
                        JSONArray jSONArray = jSONObject.getJSONArray("result");
                        int length = jSONArray.length();
                        for (int i3 = 0; i3 < length; i3++) {
                            String studentId = jSONArray.getJSONObject(i3).getString("sugang_student_id");
                            String weekInfoNum = jSONArray.getJSONObject(i3).getString("sugang_week_info_num");
                            String stuLog = jSONArray.getJSONObject(i3).getString("stu_log");
                            String gStatus = jSONArray.getJSONObject(i3).getString("g_status");
                            String admissionTime = jSONArray.getJSONObject(i3).getString("admission_time");
                            String gGubun = jSONArray.getJSONObject(i3).getString("g_gubun");
                            String proLog = jSONArray.getJSONObject(i3).getString("pro_log");
                            String returnMsg = jSONArray.getJSONObject(i3).getString("return_msg");
                            String attendKind = jSONArray.getJSONObject(i3).getString("sugang_attend_kind");
                            // The week info number links a record to its class time; only the
                            // first matching row is read.
                            Cursor rawQuery = openOrCreateDatabase.rawQuery("select sugang_code,rdate,rstime,retime from classtime2 where sugang_week_info_num=?", new String[]{weekInfoNum});
                            rawQuery.moveToFirst();
                            String infoNum;
                            String startTime;
                            String endTime;
                            String subjectName;
                            String classDate;
                            // With no classtime2 row, the subject fields are blank and date, start
                            // and end are "0000".
                            if (rawQuery.getCount() != 0) {
                                String sugangCode = rawQuery.getString(0);
                                classDate = rawQuery.getString(1);
                                startTime = rawQuery.getString(2);
                                endTime = rawQuery.getString(3);
                                // Resolves the course code from classtime2 into a subject name and
                                // number; only the first row is used, and blanks are used when
                                // none is found.
                                Cursor subjectCursor = openOrCreateDatabase.rawQuery("select sname,sno from roll_book_subject where scode='" + sugangCode + "'", null);
                                subjectCursor.moveToFirst();
                                if (subjectCursor.getCount() != 0) {
                                    subjectName = subjectCursor.getString(0);
                                    infoNum = subjectCursor.getString(1);
                                } else {
                                    infoNum = "";
                                    subjectName = "";
                                }
                                subjectCursor.close();
                            } else {
                                subjectName = "";
                                infoNum = "";
                                startTime = "0000";
                                endTime = "0000";
                                classDate = "0000";
                            }
                            rawQuery.close();
                            // sugang_student_name is filled with the student id for now; the
                            // user-list response later overwrites it with the real name.
                            openOrCreateDatabase.execSQL("insert into gong_list(sugang_student_id,sugang_student_name,sugang_week_info_num,sugang_info_num,sugang_name,sugang_date,sugang_starttime,sugang_endtime,stu_log,g_status,admission_time,g_gubun,pro_log,return_msg,sugang_attend_kind) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);",
                                    new Object[]{studentId, studentId, weekInfoNum, infoNum, subjectName, classDate, startTime, endTime, stuLog, gStatus, admissionTime, gGubun, proLog, returnMsg, attendKind});
                        }
                        openOrCreateDatabase.setTransactionSuccessful();
                        } finally {
                            openOrCreateDatabase.endTransaction();
                            // Closed in finally so the handle is released on both commit and
                            // rollback; each response opens its own.
                            openOrCreateDatabase.close();
                        }
                        // Reached only after every record was inserted and committed, because an
                        // exception in the loop skips this call.
                        this.activity.sendStudentListRequest();
                    }
                } catch (JSONException e2) {
                    // A malformed or empty reply is discarded quietly.
                    e2.getMessage();
                }
                return;
            default:
                // Same decryption and empty-body handling as the record-list path.
                if (bArr != null) {
                    try {
                        gongprotab2 activity2 = this.activity;
                        CryptoHelper responseCodec2 = activity2.cipher;
                        String raw = new String(bArr);
                        responseCodec2.getClass();
                        str = CryptoHelper.decrypt(raw);
                    } catch (UnsupportedEncodingException e3) {
                        e3.printStackTrace();
                        str = "";
                    }
                } else {
                    str = "";
                }
                if (str.equals("")) {
                    String errorText = this.activity.getText(R.string.Login_Errer).toString();
                    Toast toast2 = gongprotab2.m_Toast;
                    if (toast2 == null) {
                        gongprotab2.m_Toast = Toast.makeText(this.activity, errorText, Toast.LENGTH_SHORT);
                    } else {
                        toast2.setText(errorText);
                    }
                    gongprotab2.m_Toast.show();
                }
                try {
                    JSONObject jSONObject2 = new JSONObject(str);
                    String xmsg = jSONObject2.getJSONObject("xidedu").getString("xmsg");
                    if (xmsg.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000) {
                        Xidstory_main.lastToastTime = System.currentTimeMillis();
                        Intent intent2 = new Intent(this.activity.getApplicationContext(), loginActivity.class);
                        intent2.putExtra("mode", "prelogin");
                        this.activity.startActivity(intent2);
                    }
                    if (xmsg.equals("Ok")) {
                        SQLiteDatabase database = this.activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        // No transaction here, so each update is applied on its own; a parse error
                        // partway keeps the names already written.
                        try {
                        // Unlike mode 0, result is an object here and the list sits under its
                        // userList key.
                        JSONArray jSONArray2 = jSONObject2.getJSONObject("result").getJSONArray("userList");
                        int length = jSONArray2.length();
                        for (int i4 = 0; i4 < length; i4++) {
                            String studentId = jSONArray2.getJSONObject(i4).getString("sugang_student_id");
                            // Updates every gong_list row with this student id; ids with no row
                            // change nothing.
                            database.execSQL("update gong_list set sugang_student_name=? where sugang_student_id=?",
                                    new Object[]{jSONArray2.getJSONObject(i4).getString("sugang_student_name"), studentId});
                        }
                        } finally {
                            database.close();
                        }
                        // Called only after all names are written, so the course list reads the
                        // completed rows.
                        this.activity.loadCourseList();
                    }
                } catch (JSONException e4) {
                }
                return;
        }
    }
}
