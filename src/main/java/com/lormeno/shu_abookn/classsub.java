/*
 * Shows a list of roll-book subjects read from the local SQLite database xid_menu and, depending
 * on login state, posts encrypted requests to a server. onCreate wires the list view, a broadcast
 * receiver, the crypto helper and a delayed-update handler. onResume then copies the stored login
 * row into Xidstory_main's static fields, reads gubun from the launching intent, and either posts
 * a student_log_all request or, in the other modes, may post a classtime2 request and then fills
 * the list through loadTodayClasses. The load methods turn subject rows into SubjectItem entries
 * and hand them to an AttendanceAdapter. Most list state is static, so it is shared by every
 * instance of this activity.
 */
package com.lormeno.shu_abookn;

import app.util.RequestHelper;

import app.attendance.ActionReceiver;
import app.attendance.AttendanceAdapter;
import app.attendance.InsetsPaddingListener;
import app.attendance.ItemClickHandler;
import app.attendance.ClasssubSyncHandler;
import app.attendance.SubjectItem;

import app.attendance.ApiCompat;

import app.crypto.CryptoHelper;

import app.remote.ViewUpdateHandler;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.view.ViewCompat;

public class classsub extends Activity implements View.OnTouchListener {
    /**
     * Rebuilt as a new list by each load method; the adapter created at the end of that load is
     * handed this list.
     */
    public static ArrayList subjectList;
    public static AttendanceAdapter adapter;
    /**
     * Set in onResume from the launching intent's "gubun" extra and compared against "1" and "11";
     * if a later intent has no extras, the value from an earlier launch is kept, and it must be
     * non-null by the time onResume compares it.
     */
    public static String gubun;
    /**
     * codes and descriptions are reassigned to a freshly allocated array for every SubjectItem
     * built, so refilling them never touches arrays already passed to earlier items; after a load
     * they hold the last item's arrays.
     */
    public static String[] codes;
    public static String[] descriptions;
    /**
     * Filled in onResume with every scode in roll_book_subject, in the same order as the
     * comma-joined dclass string sent to the server.
     */
    public static String[] scodes;
    public static ListView listView;
    /**
     * List position of the first entry whose sweek matches today's weekday, or -1 when none does;
     * assigned at the end of each load.
     */
    public static int selectedIndex;
    /**
     * Shared by showToast so a single Toast instance is reused across calls.
     */
    public static Toast toast;
    public CryptoHelper crypto;
    /**
     * Reopened at the start of each load and closed at its end, so between loads the field refers
     * to a closed database.
     */
    public SQLiteDatabase database;
    /**
     * Created in onCreate; both load methods post message 0 to it, so they must run only after
     * onCreate.
     */
    public ViewUpdateHandler delayHandler;
    /**
     * The same final instance is registered in onCreate and unregistered in onDestroy, which keeps
     * the two calls matched.
     */
    public final ActionReceiver receiver = new ActionReceiver(5, this);
    public final ItemClickHandler itemClickListener = new ItemClickHandler(3, this);

    /**
     * Builds subjectList from roll_book_subject rows with sgubun 'rollbook', either as one entry
     * per row or as one entry per sdcode, then attaches a new adapter and records today's
     * position.
     */
    public final void loadTodayClasses() {
        (subjectList = new ArrayList<>(1)).clear();
        // Calendar gives 1 for Sunday through 7 for Saturday, so today runs 0 to 6; a Tuesday
        // gives 3 - 1 = 2 and matches rows whose sweek parses to 2.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        int todayIndex;
        // Only when Xidstory_main.timeMode is 0 and gubun is "1" is every row listed on its own;
        // any other combination takes the grouped path below.
        if (Xidstory_main.timeMode == 0 && gubun.equals("1")) {
            String query1 = "select scode,sname,sweek ,sstarttime,sendtime,sclass,sdcode from roll_book_subject where sgubun='rollbook' order by sweek,sstarttime";
            this.database = this.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, (SQLiteDatabase.CursorFactory) null);
            Cursor cursor1 = this.database.rawQuery(query1, (String[]) null);
            cursor1.moveToFirst();
            String previousCode = "";
            todayIndex = -1;
            // Counts runs of consecutive rows sharing an sdcode; it starts at 0 and the first row
            // always raises it to 1 because previousCode begins empty.
            int groupNumber = 0;
            for (int m1 = 0; m1 < cursor1.getCount(); ++m1) {
                String sweek = cursor1.getString(2);
                // "HHMM" columns are shown as "HH:MM"
                StringBuilder startBuilder = new StringBuilder();
                RequestHelper.appendSlice(cursor1, 3, 0, 2, startBuilder);
                String startTime = RequestHelper.appendSliceToString(cursor1, 3, 2, 4, startBuilder.append(":"));
                StringBuilder endBuilder = new StringBuilder();
                RequestHelper.appendSlice(cursor1, 4, 0, 2, endBuilder);
                String endTime = RequestHelper.appendSliceToString(cursor1, 4, 2, 4, endBuilder.append(":"));
                // Only the first matching row is kept; since this path adds one item per row, m1
                // is also that item's list position. A non-numeric sweek makes Integer.parseInt
                // throw out of this method.
                if (Integer.parseInt(sweek) == today && todayIndex == -1) {
                    todayIndex = m1;
                }
                String dayName;
                // Each sweek value from "1" to "7" selects its own text resource; any other value
                // leaves dayName empty. The checks are separate ifs, but at most one can match a
                // given value.
                if (sweek.equals("1")) {
                    dayName = this.getText(2131493234).toString();
                } else {
                    dayName = "";
                }
                if (sweek.equals("2")) {
                    dayName = this.getText(2131493245).toString();
                }
                if (sweek.equals("3")) {
                    dayName = this.getText(2131493250).toString();
                }
                if (sweek.equals("4")) {
                    dayName = this.getText(2131493251).toString();
                }
                if (sweek.equals("5")) {
                    dayName = this.getText(2131493252).toString();
                }
                if (sweek.equals("6")) {
                    dayName = this.getText(2131493253).toString();
                }
                if (sweek.equals("7")) {
                    dayName = this.getText(2131493254).toString();
                }
                // Each single-row entry gets one-element arrays holding its own code and time
                // range.
                codes = new String[1];
                codes[0] = cursor1.getString(0);
                descriptions = new String[1];
                descriptions[0] = RequestHelper.d(startTime, " ~ ", endTime);
                // Example: sdcodes A, A, B, A in query order give group numbers 1, 1, 2, 3, since
                // only a change from the previous row counts.
                if (!previousCode.equals(cursor1.getString(6))) {
                    previousCode = cursor1.getString(6);
                    groupNumber++;
                }
                // The "1" marks an entry built from a single row; the codes array is passed in two
                // argument positions.
                SubjectItem subjectItem = new SubjectItem(cursor1.getString(0), cursor1.getString(1), dayName, RequestHelper.e("(", startTime, " ~ ", endTime, ")"), cursor1.getString(5), "1", classsub.codes, groupNumber, sweek, classsub.codes, classsub.descriptions);
                subjectList.add(subjectItem);
                cursor1.getString(1);
                cursor1.moveToNext();
            }
            cursor1.close();
            this.database.close();
        } else {
            // Returns one row per sdcode with its row count; each sdcode then becomes exactly one
            // list entry.
            String query0 = "select sdcode,count(*) from roll_book_subject where sgubun='rollbook' group by sdcode  order by sweek,sstarttime";
            this.database = this.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, (SQLiteDatabase.CursorFactory) null);
            Cursor cursor0 = this.database.rawQuery(query0, (String[]) null);
            cursor0.moveToFirst();
            String previousCode0 = "";
            todayIndex = -1;
            // Because each sdcode produces exactly one item, m1 equals the position of that item
            // in subjectList, which is what todayIndex records.
            for (int m1 = 0; m1 < cursor0.getCount(); m1++) {
                String query4 = "select scode,sname,sweek ,sstarttime,sendtime,sclass from roll_book_subject where sgubun='rollbook' and sdcode=? order by sweek,sstarttime";
                // The sdcode is passed as a bound argument rather than joined into the SQL text;
                // the query returns that group's rows ordered by sweek and start time.
                Cursor cursor1 = this.database.rawQuery(query4, new String[]{cursor0.getString(0)});
                cursor1.moveToFirst();
                // A group with one row is listed like a flat entry; larger groups take the else
                // branch and are merged into one entry.
                if (cursor1.getCount() == 1) {
                    String sweek = cursor1.getString(2);
                    StringBuilder startBuilder = new StringBuilder();
                    RequestHelper.appendSlice(cursor1, 3, 0, 2, startBuilder);
                    String startTime = RequestHelper.appendSliceToString(cursor1, 3, 2, 4, startBuilder.append(":"));
                    StringBuilder endBuilder = new StringBuilder();
                    RequestHelper.appendSlice(cursor1, 4, 0, 2, endBuilder);
                    String endTime = RequestHelper.appendSliceToString(cursor1, 4, 2, 4, endBuilder.append(":"));
                    if (Integer.parseInt(sweek) == today && todayIndex == -1) {
                        todayIndex = m1;
                    }
                    String dayName;
                    if (sweek.equals("1")) {
                        dayName = this.getText(2131493234).toString();
                    } else {
                        dayName = "";
                    }
                    if (sweek.equals("2")) {
                        dayName = this.getText(2131493245).toString();
                    }
                    if (sweek.equals("3")) {
                        dayName = this.getText(2131493250).toString();
                    }
                    if (sweek.equals("4")) {
                        dayName = this.getText(2131493251).toString();
                    }
                    if (sweek.equals("5")) {
                        dayName = this.getText(2131493252).toString();
                    }
                    if (sweek.equals("6")) {
                        dayName = this.getText(2131493253).toString();
                    }
                    if (sweek.equals("7")) {
                        dayName = this.getText(2131493254).toString();
                    }
                    codes = new String[1];
                    descriptions = new String[1];
                    codes[0] = cursor1.getString(0);
                    descriptions[0] = RequestHelper.d(startTime, " ~ ", endTime);
                    if (!previousCode0.equals(cursor1.getString(0))) {
                        previousCode0 = cursor1.getString(0);
                    }

                    // Grouped entries always get group number 0, unlike the flat path, which
                    // counts sdcode runs.
                    SubjectItem subjectItem = new SubjectItem(cursor1.getString(0), cursor1.getString(1), dayName, RequestHelper.e("(", startTime, " ~ ", endTime, ")"), cursor1.getString(5), "1", classsub.codes, 0, sweek, classsub.codes, classsub.descriptions);
                    cursor1.getString(1);
                    subjectList.add(subjectItem);
                } else {
                    // Header values come from the group's first row and are read before the inner
                    // loop, since that loop advances the cursor past this row.
                    String scode = cursor1.getString(0);
                    String sname = cursor1.getString(1);
                    String sweek = cursor1.getString(2);
                    StringBuilder startBuilder = new StringBuilder();
                    RequestHelper.appendSlice(cursor1, 3, 0, 2, startBuilder);
                    String startTime = RequestHelper.appendSliceToString(cursor1, 3, 2, 4, startBuilder.append(":"));
                    StringBuilder endBuilder = new StringBuilder();
                    RequestHelper.appendSlice(cursor1, 4, 0, 2, endBuilder);
                    String endTime = RequestHelper.appendSliceToString(cursor1, 4, 2, 4, endBuilder.append(":"));
                    String sclass = cursor1.getString(5);
                    if (Integer.parseInt(sweek) == today && todayIndex == -1) {
                        todayIndex = m1;
                    }
                    String dayName;
                    if (sweek.equals("1")) {
                        dayName = this.getText(2131493234).toString();
                    } else {
                        dayName = "";
                    }
                    if (sweek.equals("2")) {
                        dayName = this.getText(2131493245).toString();
                    }
                    if (sweek.equals("3")) {
                        dayName = this.getText(2131493250).toString();
                    }
                    if (sweek.equals("4")) {
                        dayName = this.getText(2131493251).toString();
                    }
                    if (sweek.equals("5")) {
                        dayName = this.getText(2131493252).toString();
                    }
                    if (sweek.equals("6")) {
                        dayName = this.getText(2131493253).toString();
                    }
                    if (sweek.equals("7")) {
                        dayName = this.getText(2131493254).toString();
                    }
                    // Arrays are sized to the group's row count; a group of 3 rows fills
                    // codes[0..2] and descriptions[0..2], one per row in query order.
                    codes = new String[cursor1.getCount()];
                    descriptions = new String[cursor1.getCount()];
                    for (int m = 0; m < cursor1.getCount(); ++m) {
                        // the group's end time becomes the end time of its last row
                        StringBuilder lastEndBuilder = new StringBuilder();
                        RequestHelper.appendSlice(cursor1, 4, 0, 2, lastEndBuilder);
                        endTime = RequestHelper.appendSliceToString(cursor1, 4, 2, 4, lastEndBuilder.append(":"));
                        StringBuilder rowStartBuilder = new StringBuilder();
                        RequestHelper.appendSlice(cursor1, 3, 0, 2, rowStartBuilder);
                        String rowStartTime = RequestHelper.appendSliceToString(cursor1, 3, 2, 4, rowStartBuilder.append(":"));
                        StringBuilder rowEndBuilder = new StringBuilder();
                        RequestHelper.appendSlice(cursor1, 4, 0, 2, rowEndBuilder);
                        String rowEndTime = RequestHelper.appendSliceToString(cursor1, 4, 2, 4, rowEndBuilder.append(":"));
                        codes[m] = cursor1.getString(0);
                        descriptions[m] = RequestHelper.d(rowStartTime, " ~ ", rowEndTime);
                        cursor1.moveToNext();
                    }
                    if (!previousCode0.equals(scode)) {
                        previousCode0 = scode;
                    }
                    // The "2" marks an entry merged from several rows; it carries the first row's
                    // code, name, day and class with every row's codes and times.
                    SubjectItem subjectItem = new SubjectItem(scode, sname, dayName, RequestHelper.e("(", startTime, " ~ ", endTime, ")"), sclass, "2", classsub.codes, 0, sweek, classsub.codes, classsub.descriptions);
                    subjectList.add(subjectItem);
                }
                // Each per-group cursor is closed before moving to the next sdcode, so only
                // cursor0 stays open across iterations.
                cursor1.close();
                cursor0.moveToNext();
            }
            cursor0.close();
            this.database.close();
        }

        // The adapter is recreated on every load around the new list instead of being updated in
        // place.
        adapter = new AttendanceAdapter(this, this.getApplicationContext(), subjectList, 21);
        listView.setDividerHeight(1);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Assigned before the delayed message is queued; stays -1 when no row falls on today.
        selectedIndex = todayIndex;
        // Message 0 is posted after 50 ms, giving the list time to take the new adapter first.
        delayHandler.sendEmptyMessageDelayed(0, 50L);
    }

    /**
     * Same grouped build as the second path of loadTodayClasses, but reads roll_book_subject_stu,
     * so it always merges rows that share an sdcode and never uses group numbers.
     */
    public final void loadStudentClasses() {
        (subjectList = new ArrayList<>(1)).clear();
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        // One row per sdcode with its count; an empty table leaves the loop unrun and the list
        // empty.
        String query0 = "select sdcode,count(*) from roll_book_subject_stu where sgubun='rollbook' group by sdcode  order by sweek,sstarttime";
        this.database = this.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, (SQLiteDatabase.CursorFactory) null);
        Cursor cursor0 = this.database.rawQuery(query0, (String[]) null);
        cursor0.moveToFirst();
        String previousCode0 = "";
        int todayIndex0 = -1;
        // One item is added per sdcode, so m1 matches the item's list position for todayIndex0.
        for (int m1 = 0; m1 < cursor0.getCount(); m1++) {
            String query4 = "select scode,sname,sweek ,sstarttime,sendtime,sclass from roll_book_subject_stu where sgubun='rollbook' and sdcode=? order by sweek,sstarttime";
            // Bound argument for the current sdcode; the rows come back ordered by sweek and start
            // time.
            Cursor cursor1 = this.database.rawQuery(query4, new String[]{cursor0.getString(0)});
            cursor1.moveToFirst();
            cursor1.getString(0);
            // Single-row groups become a flat entry marked "1"; larger groups are merged into one
            // entry marked "2".
            if (cursor1.getCount() == 1) {
                String sweek = cursor1.getString(2);
                StringBuilder startBuilder = new StringBuilder();
                RequestHelper.appendSlice(cursor1, 3, 0, 2, startBuilder);
                String startTime = RequestHelper.appendSliceToString(cursor1, 3, 2, 4, startBuilder.append(":"));
                StringBuilder endBuilder = new StringBuilder();
                RequestHelper.appendSlice(cursor1, 4, 0, 2, endBuilder);
                String endTime = RequestHelper.appendSliceToString(cursor1, 4, 2, 4, endBuilder.append(":"));
                // First matching group only; a non-numeric sweek throws NumberFormatException.
                if (Integer.parseInt(sweek) == today && todayIndex0 == -1) {
                    todayIndex0 = m1;
                }
                String dayName;
                if (sweek.equals("1")) {
                    dayName = this.getText(2131493234).toString();
                } else {
                    dayName = "";
                }
                if (sweek.equals("2")) {
                    dayName = this.getText(2131493245).toString();
                }
                if (sweek.equals("3")) {
                    dayName = this.getText(2131493250).toString();
                }
                if (sweek.equals("4")) {
                    dayName = this.getText(2131493251).toString();
                }
                if (sweek.equals("5")) {
                    dayName = this.getText(2131493252).toString();
                }
                if (sweek.equals("6")) {
                    dayName = this.getText(2131493253).toString();
                }
                if (sweek.equals("7")) {
                    dayName = this.getText(2131493254).toString();
                }
                // Fresh one-element arrays for this entry, as in the teacher-side load.
                codes = new String[1];
                descriptions = new String[1];
                codes[0] = cursor1.getString(0);
                descriptions[0] = RequestHelper.d(startTime, " ~ ", endTime);
                if (!previousCode0.equals(cursor1.getString(0))) {
                    previousCode0 = cursor1.getString(0);
                }

                SubjectItem subjectItem = new SubjectItem(cursor1.getString(0), cursor1.getString(1), dayName, RequestHelper.e("(", startTime, " ~ ", endTime, ")"), cursor1.getString(5), "1", classsub.codes, 0, sweek, classsub.codes, classsub.descriptions);
                subjectList.add(subjectItem);
            } else {
                // Header fields are read from the first row before the inner loop moves the
                // cursor.
                String scode = cursor1.getString(0);
                String sname = cursor1.getString(1);
                String sweek = cursor1.getString(2);
                StringBuilder startBuilder = new StringBuilder();
                RequestHelper.appendSlice(cursor1, 3, 0, 2, startBuilder);
                String startTime = RequestHelper.appendSliceToString(cursor1, 3, 2, 4, startBuilder.append(":"));
                StringBuilder endBuilder = new StringBuilder();
                RequestHelper.appendSlice(cursor1, 4, 0, 2, endBuilder);
                String endTime = RequestHelper.appendSliceToString(cursor1, 4, 2, 4, endBuilder.append(":"));
                String sclass = cursor1.getString(5);
                if (Integer.parseInt(sweek) == today && todayIndex0 == -1) {
                    todayIndex0 = m1;
                }
                String dayName;
                if (sweek.equals("1")) {
                    dayName = this.getText(2131493234).toString();
                } else {
                    dayName = "";
                }
                if (sweek.equals("2")) {
                    dayName = this.getText(2131493245).toString();
                }
                if (sweek.equals("3")) {
                    dayName = this.getText(2131493250).toString();
                }
                if (sweek.equals("4")) {
                    dayName = this.getText(2131493251).toString();
                }
                if (sweek.equals("5")) {
                    dayName = this.getText(2131493252).toString();
                }
                if (sweek.equals("6")) {
                    dayName = this.getText(2131493253).toString();
                }
                if (sweek.equals("7")) {
                    dayName = this.getText(2131493254).toString();
                }
                // Example: a group whose rows run from 0900 to 0950 and from 1000 to 1050 has
                // start 09:00 from the first row, end 10:50 from the last, and two entries in
                // codes and descriptions.
                codes = new String[cursor1.getCount()];
                descriptions = new String[cursor1.getCount()];
                for (int m = 0; m < cursor1.getCount(); ++m) {
                    // the group's end time becomes the end time of its last row
                    StringBuilder lastEndBuilder = new StringBuilder();
                    RequestHelper.appendSlice(cursor1, 4, 0, 2, lastEndBuilder);
                    endTime = RequestHelper.appendSliceToString(cursor1, 4, 2, 4, lastEndBuilder.append(":"));
                    StringBuilder rowStartBuilder = new StringBuilder();
                    RequestHelper.appendSlice(cursor1, 3, 0, 2, rowStartBuilder);
                    String rowStartTime = RequestHelper.appendSliceToString(cursor1, 3, 2, 4, rowStartBuilder.append(":"));
                    StringBuilder rowEndBuilder = new StringBuilder();
                    RequestHelper.appendSlice(cursor1, 4, 0, 2, rowEndBuilder);
                    String rowEndTime = RequestHelper.appendSliceToString(cursor1, 4, 2, 4, rowEndBuilder.append(":"));
                    codes[m] = cursor1.getString(0);
                    descriptions[m] = RequestHelper.d(rowStartTime, " ~ ", rowEndTime);
                    cursor1.moveToNext();
                }
                if (!previousCode0.equals(scode)) {
                    previousCode0 = scode;
                }
                SubjectItem subjectItem = new SubjectItem(scode, sname, dayName, RequestHelper.e("(", startTime, " ~ ", endTime, ")"), sclass, "2", classsub.codes, 0, sweek, classsub.codes, classsub.descriptions);
                subjectList.add(subjectItem);
            }
            // The per-group cursor is closed before advancing to the next sdcode.
            cursor1.close();
            cursor0.moveToNext();
        }
        cursor0.close();
        this.database.close();

        adapter = new AttendanceAdapter(this, this.getApplicationContext(), subjectList, 21);
        listView.setDividerHeight(1);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // -1 when no student subject falls on today's weekday.
        selectedIndex = todayIndex0;
        delayHandler.sendEmptyMessageDelayed(0, 50L);
    }

    /**
     * Shows msg through one shared Toast: the first call creates it with the application context,
     * later calls only replace its text before showing it again.
     */
    public final void showToast(String msg) {
        Toast current = classsub.toast;
        if (current == null) {
            classsub.toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            current.setText(msg);
        }

        classsub.toast.show();
    }

    /**
     * Sets up the layout, applies window-inset padding on API 29 and later, attaches the item
     * click listener to the list, creates the crypto helper and the delayed-update handler, and
     * registers the broadcast receiver.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131296305);
        // The insets listener is attached to the content view only on Android 10 (API 29) and
        // later; earlier versions get no inset padding from here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            InsetsPaddingListener listener = new InsetsPaddingListener(22);
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.content), listener);
        }

        // Stored in a static field because both load methods set its adapter through that field.
        listView = (ListView) findViewById(2131165872);
        listView.setOnItemClickListener(itemClickListener);

        // Created here so onResume can encrypt request bodies; onResume always runs after
        // onCreate.
        crypto = new CryptoHelper(14);
        delayHandler = new ViewUpdateHandler(1);

        IntentFilter filter = new IntentFilter("com.kuma.kuma_abookn.classsub");
        ActionReceiver receiver = this.receiver;
        // On API 26 and later, registration goes through ApiCompat; older versions use plain
        // registerReceiver. Either way the receiver listens for the "com.kuma.kuma_abookn.classsub"
        // action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ApiCompat.registerReceiver(this, receiver, filter);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Refreshes login details, reads the mode from the intent and either syncs with the server or
     * rebuilds the subject list, depending on gubun.
     */
    @Override
    public final void onResume() {
        super.onResume();
        TextView gradeView = Xidstory_main.gradeView;
        SQLiteDatabase loginDatabase = this.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        // Only the first row of xid_log2 is used; with no rows the Xidstory_main login fields keep
        // their earlier values.
        String loginQuery = "select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun from xid_log2";
        Cursor loginCursor = loginDatabase.rawQuery(loginQuery, null);
        loginCursor.moveToFirst();
        if (loginCursor.getCount() > 0) {
            Xidstory_main.userId = loginCursor.getString(0);
            Xidstory_main.userPassword = loginCursor.getString(1);
            Xidstory_main.userName = loginCursor.getString(2);
            Xidstory_main.deviceId = loginCursor.getString(3);
            // userType comes from xid_sgubun; a value that does not parse is only logged and
            // leaves the previous userType in place.
            try {
                Xidstory_main.userType = Integer.parseInt(loginCursor.getString(5));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        loginCursor.close();
        loginDatabase.close();
        // Without extras, gubun keeps whatever value an earlier launch set.
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            gubun = extras.getString("gubun");
        }

        String encrypted = "";
        // Mode "11" only posts student_log_all, and only when Xidstory_main.isLocked is not "1";
        // this branch does not call a load method itself.
        if (gubun.equals("11")) {
            if (!Xidstory_main.isLocked.equals("1")) {
                String url = Xidstory_main.getEndpointPrefix(this.getApplicationContext(), "") + "student_log_all";
                RequestParams params = new RequestParams();
                JSONObject object = new JSONObject();

                try {
                    // If encryption throws, the error is logged and encrypted stays the empty
                    // string set above.
                    encrypted = this.crypto.encrypt(object.toString());
                } catch (UnsupportedEncodingException ex) {
                    ex.printStackTrace();
                }

                AsyncHttpClient client = RequestHelper.createClient(object, params, "key", encrypted);

                try {
                    // A failure here is only logged; the request is still configured and sent.
                    client.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Shares Xidstory_main's cookie store so cookies from earlier requests go with
                // this one; the timeout is 25 000 ms.
                client.setCookieStore(Xidstory_main.cookieStore);
                client.setTimeout(25000);
                client.setUserAgent(Xidstory_main.userAgent);
                // The post is asynchronous; ClasssubSyncHandler with argument 0 receives the
                // response.
                client.post(url, params, new ClasssubSyncHandler(this, 0));
            }

        } else {
            // Only userType 2 with isLocked not "1" can trigger a classtime2 request; every other
            // case skips straight to loadTodayClasses.
            if (Xidstory_main.userType == 2 && !Xidstory_main.isLocked.equals("1")) {
                ArrayList classTimes = Xidstory_main.weekInfoList;
                // Class times are fetched only for userType 2, and only when
                // Xidstory_main.weekInfoList is null or empty.
                if (classTimes == null || classTimes.size() == 0) {
                    String url = Xidstory_main.getEndpointPrefix(this.getApplicationContext(), "") + "classtime2";
                    RequestParams params = new RequestParams();
                    JSONObject object = new JSONObject();

                    try {
                        SQLiteDatabase codeDatabase = this.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        // Reads every scode in roll_book_subject, with no sgubun filter, unlike
                        // the load queries.
                        Cursor codeCursor = codeDatabase.rawQuery("select scode from roll_book_subject", null);
                        codeCursor.moveToFirst();
                        String dclass;
                        if (codeCursor.getCount() > 0) {
                            dclass = codeCursor.getString(0);
                            scodes = new String[codeCursor.getCount()];
                            // Builds a comma-joined list while filling scodes: rows A, B, C give
                            // dclass "A,B,C" and scodes {A, B, C}.
                            for (int index = 0; index < codeCursor.getCount(); ++index) {
                                if (index == 0) {
                                    dclass = codeCursor.getString(0);
                                } else {
                                    dclass = dclass + "," + codeCursor.getString(0);
                                }

                                scodes[index] = codeCursor.getString(0);
                                codeCursor.moveToNext();
                            }
                        } else {
                            // With no subject rows the server receives an empty dclass, and scodes
                            // keeps its earlier value.
                            dclass = "";
                        }

                        codeCursor.close();
                        codeDatabase.close();
                        // The code-reading steps sit inside the JSONException try, so a failure in
                        // put is logged and the request goes out without dclass.
                        object.put("dclass", dclass);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }

                    try {
                        encrypted = this.crypto.encrypt(object.toString());
                    } catch (UnsupportedEncodingException ex) {
                        ex.printStackTrace();
                    }

                    AsyncHttpClient client = RequestHelper.createClient(object, params, "key", encrypted);

                    try {
                        client.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    client.setCookieStore(Xidstory_main.cookieStore);
                    client.setTimeout(25000);
                    client.setUserAgent(Xidstory_main.userAgent);
                    // Asynchronous like the other request; ClasssubSyncHandler with argument 1
                    // receives the response.
                    client.post(url, params, new ClasssubSyncHandler(this, 1));
                }
            }

            // Runs right after any classtime2 post without waiting for its response, so the list
            // is first built from local data alone.
            this.loadTodayClasses();
        }
    }

    /**
     * Calls finish after the default back handling so the activity is closed either way.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    /**
     * Inflates the menu resource into the options menu; returning true lets it be shown.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(2131361792, menu);
        return true;
    }

    /**
     * Returning false leaves every touch event unconsumed, so normal view handling continues.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return false;
    }

    /**
     * Unregisters the receiver registered in onCreate; it uses the same final field, so the
     * matching instance is removed.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
}
