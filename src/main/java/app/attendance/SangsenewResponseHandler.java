/*
 * Turns encrypted responses from the attendance server into rows for the activity's expandable
 * list. The constructor fixes a mode and the owning sangsenew screen. For modes 0 to 3, onSuccess
 * decrypts the body and checks the nested "xidedu"/"xmsg" status. It then parses one JSON shape,
 * stages rows in a temporary table of the "xid_menu" SQLite database and reads them back sorted
 * into the static groupList and itemList. After that it rebinds the adapter and restores expansion
 * and scroll. Any other mode only starts a follow-up request chosen by sangsenew.listType.
 * onFailure shows a connection error and finishes the activity.
 */
package app.attendance;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.loginActivity;
import com.lormeno.shu_abookn.sangsenew;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.crypto.CryptoHelper;

/**
 * Async response handler for attendance API calls.
 * Mode: 0=student list filtered by attendance kind (with search), 1=weekly log,
 * 2=per-student log, 3=student list compared with the first session,
 * other=reload of the current list after an update.
 */
public final class SangsenewResponseHandler extends AsyncHttpResponseHandler {

    /**
     * Selects the branch that runs in both callbacks. Values 0 to 3 each have their own parser,
     * and any other value takes the reload-after-update path at the end of onSuccess.
     */
    private final int mode;
    /**
     * Owning screen. The handler uses its instance members (progressDialog, cipher, expandedFlags)
     * and calls its methods. Most list state is in static fields of sangsenew, so each response
     * replaces whatever list the class currently holds.
     */
    private final sangsenew activity;

    /**
     * No check is made on mode, so an unknown value silently selects the reload path.
     */
    public SangsenewResponseHandler(sangsenew activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Each mode branch ends in a return, so exactly one branch handles a response. The shared
     * steps are repeated in every branch: dismiss the dialog, decrypt, check the status, redirect
     * on NoLogin.
     */
    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        // ── mode 0: student list filtered by attendance kind ───────────────
        if (mode == 0) {
            // Dismissing alone would leave the managed dialog cached by the Activity.
            // removeDialog(1) drops it, so the next request that shows dialog 1 builds a fresh
            // one.
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
                activity.removeDialog(1);
            }
            // json stays empty when the body is null or decryption throws. That empty string shows
            // the toast below, and then new JSONObject("") throws a JSONException that the catch
            // at the end of this branch swallows.
            String json = "";
            try {
                if (responseBody != null) {
                    json = CryptoHelper.decrypt(new String(responseBody));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The toast does not stop execution. Parsing still runs and fails on the empty text,
            // so nothing else changes on screen.
            if (json.equals(""))
                activity.showToast(activity.getText(R.string.connect_error).toString());
            try {
                JSONObject jo = new JSONObject(json);
                // A missing "xidedu" object or "xmsg" key throws JSONException, which ends this
                // branch without any UI change.
                String code = jo.getJSONObject("xidedu").getString("xmsg");
                // The login redirect is throttled through the static Xidstory_main.lastToastTime,
                // which is shared with other screens. For example, a last redirect at 5000 ms and
                // a response at 12000 ms give 7000, which is not over 10000, so no new login
                // screen opens. A NoLogin status then falls past the "Ok" check and nothing more
                // happens.
                if (code.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000) {
                    Xidstory_main.lastToastTime = System.currentTimeMillis();
                    Intent intent = new Intent(activity.getApplicationContext(), loginActivity.class);
                    intent.putExtra("mode", "prelogin");
                    activity.startActivity(intent);
                }
                // Only "Ok" rebuilds the lists. Any other xmsg value leaves the current lists and
                // views as they were.
                if (code.equals("Ok")) {
                    // groupList will hold one record per student of the first class code only.
                    // itemList holds records for every class code, in classCodes order.
                    sangsenew.groupList = new ArrayList<LectureRecord>(1);
                    sangsenew.groupList.clear();
                    sangsenew.itemList = new ArrayList<LectureRecord>(1);
                    sangsenew.itemList.clear();
                    // The temporary imsi_user table is dropped and recreated for each response, so
                    // rows from an earlier response never mix in. The classtime2 table read
                    // further down lives in the same database.
                    SQLiteDatabase iidb = activity.openOrCreateDatabase("xid_menu", sangsenew.MODE_PRIVATE, null);
                    iidb.execSQL("drop table if exists imsi_user");
                    iidb.execSQL("create table if not exists imsi_user(sun INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "sugang_week_info_num TEXT,sugang_student_id TEXT," +
                            "sugang_student_name TEXT,sugang_attend_kind TEXT," +
                            "sugang_attend_memo TEXT,dept TEXT,grade TEXT,etcinfo TEXT);");
                    // The transaction covers the inserts and reads. If a JSON lookup throws
                    // mid-loop, the finally still ends the transaction and closes the database.
                    // setTransactionSuccessful was never reached, so the work rolls back and the
                    // exception goes on to the outer catch.
                    iidb.beginTransaction();
                    try {
                    // rollbooksang is an object keyed by class code. Every entry of
                    // sangsenew.classCodes must be present there as an array, or getJSONArray
                    // throws and the whole response is dropped.
                    JSONObject jo2 = jo.getJSONObject("rollbooksang");
                    for (int i = 0; i < sangsenew.classCodes.length; i++) {
                        JSONArray jArray2 = jo2.getJSONArray(sangsenew.classCodes[i]);
                        int dbLength2 = jArray2.length();
                        // The sort column text is joined straight into the ORDER BY clause. It
                        // only ever takes one of two fixed literals set in this branch.
                        String dbSortCol = "sugang_student_id";
                        for (int dbi = 0; dbi < dbLength2; dbi++) {
                            // && binds tighter than ||, so each group of kind codes is tied only
                            // to its own flag. For example, kind "12" is stored when modeFlag1 is
                            // 1 and dropped when modeFlag1 is 0, whatever the other flags are. An
                            // unlisted kind is never stored.
                            String kind = jArray2.getJSONObject(dbi).getString("sugang_attend_kind");
                            // only keep the attendance kinds whose filter is switched on
                            if ((kind.equals("2") || kind.equals("12") || kind.equals("22") || kind.equals("92")) && sangsenew.modeFlag1 == 1 || (kind.equals("1") || kind.equals("11") || kind.equals("21") || kind.equals("91") || kind.equals("0")) && sangsenew.modeFlag3 == 1 || (kind.equals("3") || kind.equals("13") || kind.equals("23") || kind.equals("93") || kind.equals("4") || kind.equals("14") || kind.equals("24") || kind.equals("94")) && sangsenew.modeFlag2 == 1 || kind.equals("NONE") && sangsenew.modeFlag4 == 1) {
                                // Values are bound as arguments. The memo has apostrophes turned
                                // into backticks. Department, grade and etc_info_1 have every
                                // occurrence of the text "null" removed, including inside longer
                                // values, so "nullx" becomes "x".
                                iidb.execSQL("insert into imsi_user(sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind," +
                                        "sugang_attend_memo,dept,grade,etcinfo) values(?,?,?,?,?,?,?,?)", new Object[]{
                                        jArray2.getJSONObject(dbi).getString("sugang_week_info_num"),
                                        jArray2.getJSONObject(dbi).getString("sugang_student_id"),
                                        jArray2.getJSONObject(dbi).getString("sugang_student_name"),
                                        jArray2.getJSONObject(dbi).getString("sugang_attend_kind"),
                                        jArray2.getJSONObject(dbi).getString("sugang_attend_memo").replaceAll("'", "`"),
                                        jArray2.getJSONObject(dbi).getString("sugang_department_name").replaceAll("null", ""),
                                        jArray2.getJSONObject(dbi).getString("sugang_grade").replaceAll("null", ""),
                                        jArray2.getJSONObject(dbi).getString("etc_info_1").replaceAll("null", "")});
                            }
                        }
                        // A sortKey of "1" keeps the id order. Any other value orders by name and
                        // then by id, for example "order by
                        // sugang_student_name,sugang_student_id".
                        if (Xidstory_main.sortKey.equals("1")) {
                            sangsenew.bottomPanel.setVisibility(View.GONE);
                        } else {
                            sangsenew.bottomPanel.setVisibility(View.VISIBLE);
                            dbSortCol = "sugang_student_name,sugang_student_id";
                        }
                        // Whichever visibility the branch above chose, the panel ends up hidden at
                        // this point.
                        sangsenew.bottomPanel.setVisibility(View.GONE);
                        // Only rows of the current class code are read back, in the chosen order.
                        // The class code is bound as a parameter.
                        Cursor oneCursor = iidb.rawQuery("select sugang_week_info_num,sugang_student_id,sugang_student_name," +
                                "sugang_attend_kind,sugang_attend_memo,dept,grade,etcinfo from imsi_user where sugang_week_info_num=?" +
                                " order by " + dbSortCol, new String[]{sangsenew.classCodes[i]});
                        // The cursor must be on its first row before getString. The loop count
                        // comes from getCount and each pass ends with moveToNext.
                        oneCursor.moveToFirst();
                        if (oneCursor.getCount() > 0) {
                            int iCount = oneCursor.getCount();
                            for (int ri = 0; ri < iCount; ri++) {
                                // A row's week info number finds its scheduled time in classtime2.
                                // rstime and retime need at least four characters: "0900" and
                                // "1030" give "09:00 ~ 10:30". rdate needs at least eight
                                // characters: characters 4–6 become the month and 6–8 the day, as
                                // "MM월DD일". With no classtime2 row, both texts stay empty.
                                Cursor c = iidb.rawQuery("select rstime,retime,rdate from classtime2 where sugang_week_info_num=?",
                                        new String[]{oneCursor.getString(0)});
                                c.moveToFirst();
                                String rStime = "", rDate = "";
                                if (c.getCount() > 0) {
                                    rStime = c.getString(0).substring(0, 2) + ":" + c.getString(0).substring(2, 4) + " ~ " +
                                            c.getString(1).substring(0, 2) + ":" + c.getString(1).substring(2, 4);
                                    rDate = c.getString(2).substring(4, 6) + "월" + c.getString(2).substring(6, 8) + "일";
                                }
                                // Each per-row cursor is closed right away, because one lookup
                                // query runs for every student row.
                                c.close();
                                // The title is "name (id)", for example "Kim (1234)". The last
                                // argument is the order field, fixed to "0" in this mode.
                                LectureRecord lr1 = new LectureRecord(oneCursor.getString(0), oneCursor.getString(1),
                                        oneCursor.getString(2) + " (" + oneCursor.getString(1) + ")", oneCursor.getString(3),
                                        oneCursor.getString(4), oneCursor.getString(5), oneCursor.getString(6),
                                        oneCursor.getString(7), rStime, rDate, "0");
                                // An identical second record goes to itemList, so the group entry
                                // and the item entry are separate objects.
                                LectureRecord lr2 = new LectureRecord(oneCursor.getString(0), oneCursor.getString(1),
                                        oneCursor.getString(2) + " (" + oneCursor.getString(1) + ")", oneCursor.getString(3),
                                        oneCursor.getString(4), oneCursor.getString(5), oneCursor.getString(6),
                                        oneCursor.getString(7), rStime, rDate, "0");
                                // Groups are added only while handling the first class code. For
                                // example, two class codes with 30 matching students each give 30
                                // groups and 60 items.
                                if (i == 0) sangsenew.groupList.add(lr1);
                                if (sangsenew.classCodes.length > 0) sangsenew.itemList.add(lr2);
                                oneCursor.moveToNext();
                            }
                        }
                        // The read-back cursor is closed before the next class code runs its own
                        // query.
                        oneCursor.close();
                    }
                    // The temporary table is dropped inside the transaction, so the drop is
                    // committed together with the rest of the work.
                    iidb.execSQL("drop table if exists imsi_user");
                    iidb.setTransactionSuccessful();
                    } finally {
                    iidb.endTransaction();
                    iidb.close();
                    }
                    // The status line is statusMessage, a newline, "> " and the text from
                    // sangsenew.getAttendanceSummary. It is set after the lists are rebuilt.
                    sangsenew.statusView.setText(sangsenew.statusMessage + "\n> " + sangsenew.getAttendanceSummary());
                    // Listeners are attached and the adapter is set again, so the expandable list
                    // reads the newly assigned static lists.
                    activity.setGroupListeners();
                    sangsenew.groupListView.setDividerHeight(1);
                    sangsenew.groupListView.setAdapter(sangsenew.adapter);
                    sangsenew.adapter.notifyDataSetChanged();
                    // groupsExpandedFlag 0 marks a first load. The state arrays are sized to the
                    // current lists, the flag is set to 1, and every group is expanded. On later
                    // loads the arrays keep their earlier sizes.
                    if (sangsenew.groupsExpandedFlag == 0) {
                        activity.expandedFlags = new int[sangsenew.groupList.size()];
                        sangsenew.groupExpandedStates = new boolean[sangsenew.groupList.size()];
                        sangsenew.checkedItems = new boolean[sangsenew.itemList.size()];
                        sangsenew.groupsExpandedFlag = 1;
                        for (int f = 0; f < sangsenew.groupList.size(); f++)
                            sangsenew.groupListView.expandGroup(f);
                    }
                    // Groups the user had marked with 1 in expandedFlags are expanded again. The
                    // length guard skips groups beyond the array when the list has grown since the
                    // arrays were sized.
                    for (int f = 0; f < sangsenew.groupList.size(); f++) {
                        if (activity.expandedFlags != null && activity.expandedFlags.length > f) {
                            if (activity.expandedFlags[f] == 1) sangsenew.groupListView.expandGroup(f);
                        }
                    }
                    // With no pending search text, only the saved scroll position is restored and
                    // the branch ends.
                    if (sangsenew.pendingText.equals("")) {
                        sangsenew.groupListView.setSelection(sangsenew.scrollPosition);
                        return;
                    }
                    // jump to the first student matching the search keyword, exact match first
                    String keyword = sangsenew.pendingText;
                    // The position is a flat list index: group index plus the child rows of
                    // earlier groups. Each group is counted as itemList.size() / groupList.size()
                    // children, using integer division. For example, 30 groups and 60 items give 2
                    // per group, so a match at group 3 lands on 3 + 6 = 9.
                    int position = -1;
                    int offset = 0;
                    for (int gi = 0; gi < sangsenew.groupList.size(); gi++) {
                        LectureRecord lr = sangsenew.groupList.get(gi);
                        String studentId = lr.studentId;
                        String studentName = lr.studentName;
                        if ((keyword.equals(studentId) || keyword.equals(studentName)) && position == -1) {
                            position = gi + offset;
                        }
                        offset += sangsenew.itemList.size() / sangsenew.groupList.size();
                    }
                    // The substring pass runs only when no exact id or name match was found. In
                    // both passes the first matching group wins, because position is set only
                    // while it is still -1.
                    if (position == -1) {
                        int offset2 = 0;
                        for (int gi = 0; gi < sangsenew.groupList.size(); gi++) {
                            LectureRecord lr = sangsenew.groupList.get(gi);
                            String studentId = lr.studentId;
                            String studentName = lr.studentName;
                            if ((studentId.contains(keyword) || studentName.contains(keyword)) && position == -1) {
                                position = gi + offset2;
                            }
                            offset2 += sangsenew.itemList.size() / sangsenew.groupList.size();
                        }
                    }
                    if (position != -1) {
                        sangsenew.groupListView.setSelection(position);
                    } else {
                        // The toast says in Korean that there are no search results. The scroll
                        // position is left as it is.
                        activity.showToast("검색결과가 없습니다.");
                    }
                    // pendingText is cleared, so the search jumps only once. The saved scroll
                    // position is not restored on this path.
                    sangsenew.pendingText = "";
                    return;
                }
            } catch (JSONException e1) {
                // A JSON error is swallowed: the message is fetched and discarded, and the views
                // are not rebound.
                e1.getMessage();
            }
            return;
        }

        // ── mode 1: weekly log ──────────────────────────────────────────────
        if (mode == 1) {
            // Same dialog cleanup as the student-list mode, done before parsing so the dialog
            // closes even when the body cannot be used.
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
                activity.removeDialog(1);
            }
            String json = "";
            try {
                if (responseBody != null)
                    json = CryptoHelper.decrypt(new String(responseBody));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (json.equals(""))
                activity.showToast(activity.getText(R.string.connect_error).toString());
            try {
                JSONObject jo = new JSONObject(json);
                String code = jo.getJSONObject("xidedu").getString("xmsg");
                if (code.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000) {
                    Xidstory_main.lastToastTime = System.currentTimeMillis();
                    Intent intent = new Intent(activity.getApplicationContext(), loginActivity.class);
                    intent.putExtra("mode", "prelogin");
                    activity.startActivity(intent);
                }
                if (code.equals("Ok")) {
                    sangsenew.groupList = new ArrayList<LectureRecord>(1);
                    sangsenew.groupList.clear();
                    sangsenew.itemList = new ArrayList<LectureRecord>(1);
                    sangsenew.itemList.clear();
                    // rollbookweek is an array with one object per class. Each object carries a
                    // sugang_code and a sangseIndi2_AttendLogList array of sessions.
                    JSONArray weekArray = jo.getJSONArray("rollbookweek");
                    int dbLen = weekArray.length();
                    SQLiteDatabase db = activity.openOrCreateDatabase("xid_menu", sangsenew.MODE_PRIVATE, null);
                    db.beginTransaction();
                    try {
                    // i indexes both rollbookweek and classCodes, and the inner match loop indexes
                    // rollbookweek by classCodes positions. Both collections therefore need the
                    // same length, or an index error or JSONException ends processing.
                    for (int i = 0; i < dbLen; i++) {
                        // imsi_user1 is recreated for every class code, so each pass reads back
                        // only its own sessions.
                        db.execSQL("drop table if exists imsi_user1");
                        db.execSQL("create table if not exists imsi_user1(sun INTEGER PRIMARY KEY AUTOINCREMENT," +
                                "sugang_week_info_num TEXT,sugang_student_id TEXT," +
                                "sugang_student_name TEXT,sugang_attend_kind TEXT," +
                                "sugang_attend_memo TEXT,sugang_department_name TEXT," +
                                "sugang_grade TEXT,sugang_order TEXT,etcinfo TEXT,timetext TEXT,datetext TEXT);");
                        // find the entry belonging to this class code
                        int i1 = i;
                        // i1 ends as the last rollbookweek index whose sugang_code equals
                        // classCodes[i]. It stays i when nothing matches.
                        for (int i2 = 0; i2 < sangsenew.classCodes.length; i2++) {
                            if (sangsenew.classCodes[i].equals(weekArray.getJSONObject(i2).getString("sugang_code"))) {
                                i1 = i2;
                            }
                        }
                        JSONArray jArray2 = weekArray.getJSONObject(i1).getJSONArray("sangseIndi2_AttendLogList");
                        int iCount1 = jArray2.length();
                        int start;
                        // When getSpecialClassGroup returns 1, only entries 0–7 are read, and that
                        // needs at least eight entries. When it returns 2, entries run from 8 to
                        // the end. Any other value reads all entries. For example, 16 entries in
                        // group 2 give entries 8 to 15.
                        if (sangsenew.getSpecialClassGroup(sangsenew.classId) == 1) {
                            start = 0;
                            iCount1 = 8;
                        } else if (sangsenew.getSpecialClassGroup(sangsenew.classId) == 2) {
                            start = 8;
                        } else {
                            start = 0;
                        }
                        for (int i2 = start; i2 < iCount1; i2++) {
                            // A date longer than three characters is read as MMDD: "0315" becomes
                            // "03월 15일". The title then becomes the order, the attend_section text
                            // and " ( 03월 15일 )".
                            String cm = jArray2.getJSONObject(i2).getString("sugang_date");
                            if (cm != null && cm.length() > 3) {
                                cm = cm.substring(0, 2) + "월 " + cm.substring(2, 4) + "일";
                            }
                            cm = jArray2.getJSONObject(i2).getString("sugang_order") + activity.getText(R.string.attend_section).toString() + " ( " + cm + " )";
                            // savedValue, savedLabel and the info text are overwritten for each
                            // entry, so after the loops they reflect the last entry processed.
                            sangsenew.savedValue = jArray2.getJSONObject(i2).getString("sugang_info_num");
                            sangsenew.savedLabel = sangsenew.userId;
                            String cm2 = "1";
                            // A session without an is_interlock key counts as "1" and is kept.
                            if (jArray2.getJSONObject(i2).has("is_interlock")) {
                                cm2 = jArray2.getJSONObject(i2).getString("is_interlock");
                            }
                            sangsenew.infoView.setText(jArray2.getJSONObject(i2).getString("etc_professor_1").replaceAll("null", ""));
                            String cm3 = jArray2.getJSONObject(i2).getString("sugang_order");
                            // A one-digit order is padded, so "2" becomes "02". Sorting the text
                            // column then puts "02" before "10".
                            if (cm3 != null && cm3.length() == 1) {
                                cm3 = "0" + cm3;
                            }
                            String cm5 = jArray2.getJSONObject(i2).getString("sugang_attend_kind");
                            // Same kind-to-flag filter as the student list, applied to this
                            // session's kind.
                            if ((cm5.equals("2") || cm5.equals("12") || cm5.equals("22") || cm5.equals("92")) && sangsenew.modeFlag1 == 1 || (cm5.equals("1") || cm5.equals("11") || cm5.equals("21") || cm5.equals("91") || cm5.equals("0")) && sangsenew.modeFlag3 == 1 || (cm5.equals("3") || cm5.equals("13") || cm5.equals("23") || cm5.equals("93") || cm5.equals("4") || cm5.equals("14") || cm5.equals("24") || cm5.equals("94")) && sangsenew.modeFlag2 == 1 || cm5.equals("NONE") && sangsenew.modeFlag4 == 1) {
                                String insertSql = "insert into imsi_user1(sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind," + "sugang_attend_memo,sugang_department_name,sugang_grade,sugang_order,etcinfo) values(?,?,?,?,?,?,?,?,?)";
                                // In this mode the student id column holds sangsenew.userId and
                                // the name column holds the session title. Department and grade
                                // get a single space, and etcinfo is empty.
                                Object[] insertArgs = new Object[]{jArray2.getJSONObject(i2).getString("sugang_week_info_num"), sangsenew.userId, cm, jArray2.getJSONObject(i2).getString("sugang_attend_kind"), jArray2.getJSONObject(i2).getString("sugang_attend_memo").replaceAll("'", "`"), " ", " ", cm3, ""};
                                // only sessions linked to the schedule are stored
                                if (cm2.equals("1")) {
                                    db.execSQL(insertSql, insertArgs);
                                }
                            }
                        }
                        // Rows are read back in padded-order sequence.
                        String dbSortCol = "sugang_order";
                        Cursor cursor1 = db.rawQuery("select sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind," + "sugang_attend_memo,sugang_department_name,sugang_grade,etcinfo,sugang_order from imsi_user1 order by " + dbSortCol, null);
                        cursor1.moveToFirst();
                        if (cursor1.getCount() > 0) {
                            int iCount = cursor1.getCount();
                            for (int ri = 0; ri < iCount; ri++) {
                                // The time and date lookup in classtime2 needs the same string
                                // lengths as in the student-list mode.
                                Cursor c = db.rawQuery("select rstime,retime,rdate from classtime2 where sugang_week_info_num=?", new String[]{cursor1.getString(0)});
                                c.moveToFirst();
                                String rStime = "", rDate = "";
                                if (c.getCount() > 0) {
                                    rStime = c.getString(0).substring(0, 2) + ":" + c.getString(0).substring(2, 4) + " ~ " + c.getString(1).substring(0, 2) + ":" + c.getString(1).substring(2, 4);
                                    rDate = c.getString(2).substring(4, 6) + "월" + c.getString(2).substring(6, 8) + "일";
                                }
                                c.close();
                                // The title is used as is, without an id suffix, and the last
                                // argument carries the padded order.
                                LectureRecord lr1 = new LectureRecord(cursor1.getString(0), cursor1.getString(1), cursor1.getString(2), cursor1.getString(3), cursor1.getString(4), cursor1.getString(5), cursor1.getString(6), cursor1.getString(7), rStime, rDate, cursor1.getString(8));
                                LectureRecord lr2 = new LectureRecord(cursor1.getString(0), cursor1.getString(1), cursor1.getString(2), cursor1.getString(3), cursor1.getString(4), cursor1.getString(5), cursor1.getString(6), cursor1.getString(7), rStime, rDate, cursor1.getString(8));
                                // Groups come from the first class code only, while every class
                                // code adds items.
                                if (i == 0) sangsenew.groupList.add(lr1);
                                sangsenew.itemList.add(lr2);
                                cursor1.moveToNext();
                            }
                        }
                        cursor1.close();
                    }
                    // The commit comes after all class codes are read back. A throw in any of them
                    // rolls back every class code's work.
                    db.setTransactionSuccessful();
                    } finally {
                    db.endTransaction();
                    db.close();
                    }
                    activity.setGroupListeners();
                    sangsenew.groupListView.setDividerHeight(1);
                    sangsenew.groupListView.setAdapter(sangsenew.adapter);
                    sangsenew.adapter.notifyDataSetChanged();
                    if (sangsenew.groupsExpandedFlag == 0) {
                        activity.expandedFlags = new int[sangsenew.groupList.size()];
                        sangsenew.groupExpandedStates = new boolean[sangsenew.groupList.size()];
                        sangsenew.checkedItems = new boolean[sangsenew.itemList.size()];
                        sangsenew.groupsExpandedFlag = 1;
                        for (int f = 0; f < sangsenew.groupList.size(); f++)
                            sangsenew.groupListView.expandGroup(f);
                    }
                    // This status line joins the summary with a plain newline, without the "> "
                    // used in the other modes.
                    sangsenew.statusView.setText(sangsenew.statusMessage + "\n" + sangsenew.getAttendanceSummary());
                    for (int f = 0; f < sangsenew.groupList.size(); f++)
                        if (activity.expandedFlags != null && activity.expandedFlags.length > f)
                            if (activity.expandedFlags[f] == 1) sangsenew.groupListView.expandGroup(f);
                    // The weekly log always restores the saved scroll position; there is no search
                    // jump in this mode.
                    sangsenew.groupListView.setSelection(sangsenew.scrollPosition);
                }
            } catch (JSONException je) {
                je.getMessage();
            }
            return;
        }

        // ── mode 2: per-student log ─────────────────────────────────────────
        if (mode == 2) {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
                activity.removeDialog(1);
            }
            String json = "";
            try {
                if (responseBody != null)
                    json = activity.cipher.decrypt(new String(responseBody));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (json.equals(""))
                activity.showToast(activity.getText(R.string.connect_error).toString());
            try {
                JSONObject jo = new JSONObject(json);
                String code = jo.getJSONObject("xidedu").getString("xmsg");
                if (code.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000) {
                    Xidstory_main.lastToastTime = System.currentTimeMillis();
                    Intent intent = new Intent(activity.getApplicationContext(), loginActivity.class);
                    intent.putExtra("mode", "prelogin");
                    activity.startActivity(intent);
                }
                if (code.equals("Ok")) {
                    sangsenew.groupList = new ArrayList<LectureRecord>(1);
                    sangsenew.groupList.clear();
                    sangsenew.itemList = new ArrayList<LectureRecord>(1);
                    sangsenew.itemList.clear();
                    // rollbookuser is an array of student entries. Each entry holds a
                    // sugangStudentLog object with keys sugang_order_N, sugang_order_N_date,
                    // _modify_date, _modify_stime, _modify_etime, _kind and _memo for N from 1 to
                    // 20.
                    JSONArray jArray2 = jo.getJSONArray("rollbookuser");
                    int dbLength2 = jArray2.length();
                    // one group per session order that has a valid date
                    for (int i = 1; i <= 20; i++) {
                        // Every student's log is scanned for order i. The values of the last
                        // student with a usable date win. lastDate carries forward when a student
                        // lacks the key or has a zero date.
                        String lastDate = "", weekInfoNum = "", studentDate = "", title = "", kind = "", memo = "", order = "";
                        for (int dbi = 0; dbi < dbLength2; dbi++) {
                            JSONObject childJSONObject = jArray2.getJSONObject(dbi).getJSONObject("sugangStudentLog");
                            String temps2;
                            // The date key is checked with has(), but the modify keys are read
                            // with getString. When the date is present and a modify key is
                            // missing, the whole response is dropped through the JSONException.
                            if (childJSONObject.has("sugang_order_" + Integer.toString(i) + "_date")) {
                                temps2 = childJSONObject.getString("sugang_order_" + Integer.toString(i) + "_date");
                                String modifyDate = childJSONObject.getString("sugang_order_" + Integer.toString(i) + "_modify_date");
                                childJSONObject.getString("sugang_order_" + Integer.toString(i) + "_modify_stime");
                                childJSONObject.getString("sugang_order_" + Integer.toString(i) + "_modify_etime");
                                String temps3;
                                // A modify date of "00000000" means the original MMDD date is
                                // used. Otherwise an eight-character modify date keeps its last
                                // four digits as month and day, a four-character one is read as
                                // MMDD, and any other value is shown as is.
                                if (modifyDate.equals("00000000")) {
                                    if (temps2 != null && temps2.length() > 3)
                                        temps2 = temps2.substring(0, 2) + "월 " + temps2.substring(2, 4) + "일";
                                    temps3 = Integer.toString(i) + activity.getText(R.string.attend_section).toString() + " ( " + temps2 + " )";
                                } else {
                                    if (modifyDate.length() == 8) modifyDate = modifyDate.substring(4, 6) + "월 " + modifyDate.substring(6, 8) + "일";
                                    if (modifyDate != null && modifyDate.length() == 4)
                                        temps2 = modifyDate.substring(0, 2) + "월 " + modifyDate.substring(2, 4) + "일";
                                    else
                                        temps2 = modifyDate;
                                    temps3 = Integer.toString(i) + activity.getText(R.string.attend_section).toString() + " ( " + temps2 + " )";
                                }
                                // An original date of "0000" formats to "00월 00일" and counts as no
                                // date. That student then inherits the previous student's date.
                                if (!temps2.equals("00월 00일")) {
                                    order = Integer.toString(i);
                                    // Same two-digit padding as the weekly log, so the order text
                                    // matches the padded order the item pass compares against.
                                    if (order != null && order.length() == 1) order = "0" + order;
                                    weekInfoNum = childJSONObject.getString("sugang_order_" + Integer.toString(i));
                                    kind = childJSONObject.getString("sugang_order_" + Integer.toString(i) + "_kind");
                                    memo = childJSONObject.getString("sugang_order_" + Integer.toString(i) + "_memo").replaceAll("'", "`");
                                    title = temps3;
                                    studentDate = temps2;
                                } else {
                                    temps2 = lastDate;
                                }
                            } else {
                                temps2 = lastDate;
                            }
                            lastDate = temps2;
                        }
                        // A group is created only when the carried date is non-empty and non-zero.
                        // A session order that no student has a date for gets no group.
                        if (!lastDate.equals("") && !lastDate.equals("00월 00일")) {
                            // The padded order goes into two fields. order at 465 is compared
                            // against it.
                            LectureRecord lr = new LectureRecord(weekInfoNum, studentDate, title, kind, memo, "", order, "", "", lastDate, order);
                            sangsenew.groupList.add(lr);
                        }
                    }
                    // The database is opened, the table recreated and a transaction run once per
                    // student. itemList is not reset inside this loop, so items from all students
                    // accumulate.
                    for (int dbi = 0; dbi < dbLength2; dbi++) {
                        SQLiteDatabase db = activity.openOrCreateDatabase("xid_menu", sangsenew.MODE_PRIVATE, null);
                        db.execSQL("drop table if exists imsi_user1");
                        db.execSQL("create table if not exists imsi_user1(sun INTEGER PRIMARY KEY AUTOINCREMENT," +
                                "sugang_week_info_num TEXT,sugang_student_id TEXT," +
                                "sugang_student_name TEXT,sugang_attend_kind TEXT," +
                                "sugang_attend_memo TEXT,sugang_department_name TEXT," +
                                "sugang_grade TEXT,sugang_order TEXT,timetext TEXT,datetext TEXT);");
                        db.beginTransaction();
                        try {
                        int i;
                        // The condition reduces to group != 2: only special group 2 starts at
                        // order 8, and every other value starts at 1.
                        if (sangsenew.getSpecialClassGroup(sangsenew.classId) == 1 || sangsenew.getSpecialClassGroup(sangsenew.classId) != 2) {
                            i = 1;
                        } else {
                            i = 8;
                        }
                        JSONObject childJSONObject = jArray2.getJSONObject(dbi).getJSONObject("sugangStudentLog");
                        childJSONObject.length();
                        for (; i <= 20; i++) {
                            if (childJSONObject.has("sugang_order_" + Integer.toString(i) + "_date")) {
                                // The date formatting matches the group pass, so an item's date
                                // text equals the one its group was built from.
                                String temps2 = childJSONObject.getString("sugang_order_" + Integer.toString(i) + "_date");
                                String modifyDate = childJSONObject.getString("sugang_order_" + Integer.toString(i) + "_modify_date");
                                String modifyStartTime = childJSONObject.getString("sugang_order_" + Integer.toString(i) + "_modify_stime");
                                String modifyEndTime = childJSONObject.getString("sugang_order_" + Integer.toString(i) + "_modify_etime");
                                String temps3;
                                if (modifyDate.equals("00000000")) {
                                    if (temps2 != null && temps2.length() > 3)
                                        temps2 = temps2.substring(0, 2) + "월 " + temps2.substring(2, 4) + "일";
                                    temps3 = Integer.toString(i) + activity.getText(R.string.attend_section).toString() + " ( " + temps2 + " )";
                                } else {
                                    if (modifyDate.length() == 8) modifyDate = modifyDate.substring(4, 6) + "월 " + modifyDate.substring(6, 8) + "일";
                                    if (modifyDate != null && modifyDate.length() == 4)
                                        temps2 = modifyDate.substring(0, 2) + "월 " + modifyDate.substring(2, 4) + "일";
                                    else
                                        temps2 = modifyDate;
                                    temps3 = Integer.toString(i) + activity.getText(R.string.attend_section).toString() + " ( " + temps2 + " )";
                                }
                                String temps5;
                                // A time range is built only when both times are set and at least
                                // four characters long: "0900" and "1030" give "09:00 ~ 10:30". A
                                // "0000" time leaves the range empty.
                                if (!modifyStartTime.equals("0000") && !modifyEndTime.equals("0000") && modifyStartTime.length() > 3 && modifyEndTime.length() > 3) {
                                    temps5 = modifyStartTime.substring(0, 2) + ":" + modifyStartTime.substring(2, 4) + " ~ " + modifyEndTime.substring(0, 2) + ":" + modifyEndTime.substring(2, 4);
                                } else {
                                    temps5 = "";
                                }
                                // savedValue and savedLabel end up holding the last order
                                // processed for the last student.
                                sangsenew.savedValue = childJSONObject.getString("sugang_order_" + Integer.toString(i));
                                sangsenew.savedLabel = sangsenew.userId;
                                String tempsi1 = Integer.toString(i);
                                if (tempsi1 != null && tempsi1.length() == 1) tempsi1 = "0" + tempsi1;
                                // only sessions that have a group of their own are stored
                                int copyInfo = 0;
                                // A linear scan matches the padded order against each group's
                                // order. For example, order 3 becomes "03" and needs a group with
                                // order "03". This keeps items only under orders that received a
                                // group in the first pass.
                                for (int kl = 0; kl < sangsenew.groupList.size(); kl++)
                                    if (sangsenew.groupList.get(kl).order.equals(tempsi1)) copyInfo = 1;
                                if (copyInfo == 1) {
                                    if (!childJSONObject.getString("sugang_order_" + Integer.toString(i) + "_date").equals("0000")) {
                                        // The student id column gets the formatted date and the
                                        // name column the title. timetext gets the time range and
                                        // datetext the date again.
                                        db.execSQL("insert into imsi_user1(sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind," + "sugang_attend_memo,sugang_department_name,sugang_grade,sugang_order,timetext,datetext) values(?,?,?,?,?,?,?,?,?,?)", new Object[]{childJSONObject.getString("sugang_order_" + Integer.toString(i)), temps2, temps3, childJSONObject.getString("sugang_order_" + Integer.toString(i) + "_kind"), childJSONObject.getString("sugang_order_" + Integer.toString(i) + "_memo").replaceAll("'", "`"), "", "", tempsi1, temps5, temps2});
                                    } else {
                                        db.execSQL("insert into imsi_user1(sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind," + "sugang_attend_memo,sugang_department_name,sugang_grade,sugang_order,timetext,datetext) values(?,?,?,?,?,?,?,?,?,?)", new Object[]{childJSONObject.getString("sugang_order_" + Integer.toString(i)), temps2, temps3, childJSONObject.getString("sugang_order_" + Integer.toString(i) + "_kind"), childJSONObject.getString("sugang_order_" + Integer.toString(i) + "_memo").replaceAll("'", "`"), "", "", tempsi1, temps5, temps2});
                                    }
                                }
                            }
                        }
                        // Rows are read back by padded order and then by the date text stored in
                        // the student id column.
                        Cursor cursor1 = db.rawQuery("select sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind," + "sugang_attend_memo,sugang_department_name,sugang_grade,timetext,datetext,sugang_order from imsi_user1 order by sugang_order,sugang_student_id", null);
                        cursor1.moveToFirst();
                        if (cursor1.getCount() > 0) {
                            int iCount = cursor1.getCount();
                            for (int ri = 0; ri < iCount; ri++) {
                                // Arguments are week number, date, title, kind and memo, two empty
                                // fields, an empty etc field, then the time range, the date and
                                // the order.
                                LectureRecord lr1 = new LectureRecord(cursor1.getString(0), cursor1.getString(1), cursor1.getString(2), cursor1.getString(3), cursor1.getString(4), cursor1.getString(5), cursor1.getString(6), "", cursor1.getString(7), cursor1.getString(8), cursor1.getString(9));
                                sangsenew.itemList.add(lr1);
                                cursor1.moveToNext();
                            }
                        }
                        cursor1.close();
                        // Each student's table work is committed on its own, and the finally
                        // closes the database before the next student.
                        db.setTransactionSuccessful();
                        } finally {
                        db.endTransaction();
                        db.close();
                        }
                    }
                    // Rebinding happens once, after all students are processed, so the adapter
                    // sees the full item list.
                    activity.setGroupListeners();
                    sangsenew.groupListView.setDividerHeight(1);
                    sangsenew.groupListView.setAdapter(sangsenew.adapter);
                    sangsenew.adapter.notifyDataSetChanged();
                    if (sangsenew.groupsExpandedFlag == 0) {
                        activity.expandedFlags = new int[sangsenew.groupList.size()];
                        sangsenew.groupExpandedStates = new boolean[sangsenew.groupList.size()];
                        sangsenew.checkedItems = new boolean[sangsenew.itemList.size()];
                        sangsenew.groupsExpandedFlag = 1;
                        for (int f = 0; f < sangsenew.groupList.size(); f++)
                            sangsenew.groupListView.expandGroup(f);
                    }
                    // The status line is set after the expansion arrays are sized, using the same
                    // "> " format as the student list.
                    sangsenew.statusView.setText(sangsenew.statusMessage + "\n> " + sangsenew.getAttendanceSummary());
                    for (int f = 0; f < sangsenew.groupList.size(); f++)
                        if (activity.expandedFlags != null && activity.expandedFlags.length > f)
                            if (activity.expandedFlags[f] == 1) sangsenew.groupListView.expandGroup(f);
                    sangsenew.groupListView.setSelection(sangsenew.scrollPosition);
                }
            } catch (JSONException e1) {
                e1.getMessage();
            }
            return;
        }

        // ── mode 3: student list compared with the first session ────────────
        if (mode == 3) {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
                activity.removeDialog(1);
            }
            String json = "";
            try {
                if (responseBody != null)
                    json = CryptoHelper.decrypt(new String(responseBody));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (json.equals(""))
                activity.showToast(activity.getText(R.string.connect_error).toString());
            try {
                JSONObject jo = new JSONObject(json);
                String code = jo.getJSONObject("xidedu").getString("xmsg");
                if (code.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000) {
                    Xidstory_main.lastToastTime = System.currentTimeMillis();
                    Intent intent = new Intent(activity.getApplicationContext(), loginActivity.class);
                    intent.putExtra("mode", "prelogin");
                    activity.startActivity(intent);
                }
                if (code.equals("Ok")) {
                    sangsenew.groupList = new ArrayList<LectureRecord>(1);
                    sangsenew.groupList.clear();
                    sangsenew.itemList = new ArrayList<LectureRecord>(1);
                    sangsenew.itemList.clear();
                    SQLiteDatabase dbb = activity.openOrCreateDatabase("xid_menu", sangsenew.MODE_PRIVATE, null);
                    // Same staging table as the student list, but every row is stored here
                    // regardless of kind or filter flags.
                    dbb.execSQL("drop table if exists imsi_user");
                    dbb.execSQL("create table if not exists imsi_user(sun INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "sugang_week_info_num TEXT,sugang_student_id TEXT," +
                            "sugang_student_name TEXT,sugang_attend_kind TEXT," +
                            "sugang_attend_memo TEXT,dept TEXT,grade TEXT,etcinfo TEXT);");
                    dbb.beginTransaction();
                    try {
                    JSONObject jo2 = jo.getJSONObject("rollbooksang");
                    for (int i = 0; i < sangsenew.classCodes.length; i++) {
                        JSONArray jArray2 = jo2.getJSONArray(sangsenew.classCodes[i]);
                        int dbLength2 = jArray2.length();
                        String dbSortCol = "sugang_student_id";
                        for (int dbi = 0; dbi < dbLength2; dbi++) {
                            dbb.execSQL("insert into imsi_user(sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind," +
                                    "sugang_attend_memo,dept,grade,etcinfo) values(?,?,?,?,?,?,?,?)", new Object[]{
                                    jArray2.getJSONObject(dbi).getString("sugang_week_info_num"),
                                    jArray2.getJSONObject(dbi).getString("sugang_student_id"),
                                    jArray2.getJSONObject(dbi).getString("sugang_student_name"),
                                    jArray2.getJSONObject(dbi).getString("sugang_attend_kind"),
                                    jArray2.getJSONObject(dbi).getString("sugang_attend_memo").replaceAll("'", "`"),
                                    jArray2.getJSONObject(dbi).getString("sugang_department_name").replaceAll("null", ""),
                                    jArray2.getJSONObject(dbi).getString("sugang_grade").replaceAll("null", ""),
                                    jArray2.getJSONObject(dbi).getString("etc_info_1").replaceAll("null", "")});
                        }
                        // Same sort choice as the student list; the panel is again hidden
                        // afterwards.
                        if (Xidstory_main.sortKey.equals("1")) {
                            sangsenew.bottomPanel.setVisibility(View.GONE);
                        } else {
                            sangsenew.bottomPanel.setVisibility(View.VISIBLE);
                            dbSortCol = "sugang_student_name,sugang_student_id";
                        }
                        sangsenew.bottomPanel.setVisibility(View.GONE);
                        // rows of the first session decide which students are listed
                        Cursor firstCursor = dbb.rawQuery("select sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,dept,grade,etcinfo from imsi_user where sugang_week_info_num=?" +
                                " order by " + dbSortCol, new String[]{sangsenew.classCodes[0]});
                        firstCursor.moveToFirst();
                        // Rows are paired by position: row k of the first session is checked
                        // against row k of the current class code. Both are sorted the same way,
                        // so the pairing lines up only when each class code lists the same
                        // students.
                        Cursor cursor1 = dbb.rawQuery("select sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,dept,grade,etcinfo from imsi_user where sugang_week_info_num=?" +
                                " order by " + dbSortCol, new String[]{sangsenew.classCodes[i]});
                        cursor1.moveToFirst();
                        // The loop count comes from the first session's cursor, so the current
                        // class code's cursor needs at least as many rows.
                        if (firstCursor.getCount() > 0 && cursor1.getCount() > 0) {
                            for (int ri = 0; ri < firstCursor.getCount(); ri++) {
                                // Times are looked up by the current class code's week number, not
                                // the first session's.
                                Cursor tmc = dbb.rawQuery("select rstime,retime,rdate from classtime2 where sugang_week_info_num=?",
                                        new String[]{cursor1.getString(0)});
                                tmc.moveToFirst();
                                String rStime = "", rDate = "";
                                if (tmc.getCount() > 0) {
                                    rStime = tmc.getString(0).substring(0, 2) + ":" + tmc.getString(0).substring(2, 4) + " ~ " +
                                            tmc.getString(1).substring(0, 2) + ":" + tmc.getString(1).substring(2, 4);
                                    rDate = tmc.getString(2).substring(4, 6) + "월" + tmc.getString(2).substring(6, 8) + "일";
                                }
                                tmc.close();
                                LectureRecord lr1 = new LectureRecord(cursor1.getString(0), cursor1.getString(1),
                                        cursor1.getString(2) + " (" + cursor1.getString(1) + ")", cursor1.getString(3),
                                        cursor1.getString(4), cursor1.getString(5), cursor1.getString(6),
                                        cursor1.getString(7), rStime, rDate, "0");
                                LectureRecord lr2 = new LectureRecord(cursor1.getString(0), cursor1.getString(1),
                                        cursor1.getString(2) + " (" + cursor1.getString(1) + ")", cursor1.getString(3),
                                        cursor1.getString(4), cursor1.getString(5), cursor1.getString(6),
                                        cursor1.getString(7), rStime, rDate, "0");
                                // Whether the current row is kept depends on the kind in the first
                                // session, and sangsenew.userId "0", "1" or "2" selects which set
                                // of kinds counts. For example, userId "1" with a first-session
                                // kind "12" keeps the row even if its own kind differs. Any other
                                // userId keeps nothing.
                                if (sangsenew.userId.equals("0") && (firstCursor.getString(3).equals("0")
                                        || firstCursor.getString(3).equals("1") || firstCursor.getString(3).equals("11")
                                        || firstCursor.getString(3).equals("21") || firstCursor.getString(3).equals("NONE"))
                                        || sangsenew.userId.equals("1") && (firstCursor.getString(3).equals("2")
                                        || firstCursor.getString(3).equals("12") || firstCursor.getString(3).equals("22")
                                        || firstCursor.getString(3).equals("92") || firstCursor.getString(3).equals("5"))
                                        || sangsenew.userId.equals("2") && (firstCursor.getString(3).equals("3")
                                        || firstCursor.getString(3).equals("13") || firstCursor.getString(3).equals("23")
                                        || firstCursor.getString(3).equals("4") || firstCursor.getString(3).equals("14")
                                        || firstCursor.getString(3).equals("24") || firstCursor.getString(3).equals("35"))) {
                                    // Groups are added only for the first class code, while every
                                    // class code adds items.
                                    if (i == 0) sangsenew.groupList.add(lr1);
                                    if (sangsenew.classCodes.length > 0) sangsenew.itemList.add(lr2);
                                }
                                // Both cursors advance together to keep the positional pairing.
                                firstCursor.moveToNext();
                                cursor1.moveToNext();
                            }
                        }
                        cursor1.close();
                        firstCursor.close();
                    }
                    // The staging table is dropped inside the transaction before commit.
                    dbb.execSQL("drop table if exists imsi_user");
                    dbb.setTransactionSuccessful();
                    } finally {
                    dbb.endTransaction();
                    dbb.close();
                    }
                    activity.setGroupListeners();
                    sangsenew.groupListView.setDividerHeight(1);
                    sangsenew.groupListView.setAdapter(sangsenew.adapter);
                    sangsenew.adapter.notifyDataSetChanged();
                    if (sangsenew.groupsExpandedFlag == 0) {
                        activity.expandedFlags = new int[sangsenew.groupList.size()];
                        sangsenew.groupExpandedStates = new boolean[sangsenew.groupList.size()];
                        sangsenew.checkedItems = new boolean[sangsenew.itemList.size()];
                        sangsenew.groupsExpandedFlag = 1;
                        for (int f = 0; f < sangsenew.groupList.size(); f++)
                            sangsenew.groupListView.expandGroup(f);
                    }
                    for (int f = 0; f < sangsenew.groupList.size(); f++)
                        if (activity.expandedFlags != null && activity.expandedFlags.length > f)
                            if (activity.expandedFlags[f] == 1) sangsenew.groupListView.expandGroup(f);
                    sangsenew.groupListView.setSelection(sangsenew.scrollPosition);
                    // After a successful rebuild the branch returns here, so the return below is
                    // reached only on a non-Ok status or a JSON error.
                    return;
                }
            } catch (JSONException e1) {
                e1.getMessage();
            }
            return;
        }

        // ── other modes: reload the current list after an update ────────────
        String json = "";
        try {
            if (responseBody != null)
                json = CryptoHelper.decrypt(new String(responseBody));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (json.equals(""))
            activity.showToast(activity.getText(R.string.connect_error).toString());
        try {
            // Only the status is read in this path; the rest of the body is ignored.
            String code = new JSONObject(json).getJSONObject("xidedu").getString("xmsg");
            if (code.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000) {
                Xidstory_main.lastToastTime = System.currentTimeMillis();
                // Here a NoLogin status shows a toast from a resource id given as a number,
                // instead of opening the login screen. It uses the same ten-second throttle.
                activity.showToast(activity.getText(2131492935).toString());
            }
            if (code.equals("Ok")) {
                // Dispatch depends on listType. "week" or "season_week" calls requestWeekList. "indi"
                // or "season_indi" calls requestOwnAttendance when userType is 1, otherwise
                // requestStudentDetail. "chkch" or "season_chkch" calls requestCheckChangeList, and "indistu"
                // calls requestStudentDetail. Any other value does nothing.
                if (!sangsenew.listType.equals("week") && !sangsenew.listType.equals("season_week")) {
                    // "indi" and "season_indi" go to the user-type check below. Other values reach
                    // the "chkch" test and then the "indistu" test.
                    if (!sangsenew.listType.equals("indi") && !sangsenew.listType.equals("season_indi")) {
                        if (sangsenew.listType.equals("chkch") || sangsenew.listType.equals("season_chkch")) {
                            activity.requestCheckChangeList();
                            return;
                        }
                        if (!sangsenew.listType.equals("indistu")) {
                            return;
                        }
                    } else if (Xidstory_main.userType == 1) {
                        activity.requestOwnAttendance();
                        return;
                    }
                    activity.requestStudentDetail();
                } else {
                    activity.requestWeekList();
                }
            }
        } catch (JSONException e1) {
            // A JSON error is swallowed, so no follow-up request is made.
            e1.getMessage();
        }
    }

    /**
     * Called by the async HTTP library when the request fails. Each mode shows a connection error
     * and finishes the activity, so a network failure closes the screen.
     */
    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Modes 0 to 3 first close the progress dialog and remove managed dialog 1, as onSuccess
        // does.
        if (mode == 0) {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
                activity.removeDialog(1);
            }
            activity.showToast(activity.getText(R.string.connect_error).toString());
            activity.finish();
            return;
        }
        if (mode == 1) {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
                activity.removeDialog(1);
            }
            activity.showToast(activity.getText(R.string.connect_error).toString());
            activity.finish();
            return;
        }
        if (mode == 2) {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
                activity.removeDialog(1);
            }
            activity.showToast(activity.getText(R.string.connect_error).toString());
            activity.finish();
            return;
        }
        if (mode == 3) {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
                activity.removeDialog(1);
            }
            activity.showToast(activity.getText(R.string.connect_error).toString());
            activity.finish();
            return;
        }
        // For any other mode no dialog is dismissed here; the toast is shown and the activity
        // finishes.
        activity.showToast(activity.getText(R.string.connect_error).toString());
        activity.finish();
    }
}
