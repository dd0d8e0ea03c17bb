/*
 * Runs one roll-book attendance session screen. onCreate copies the session settings from the
 * intent extras into static fields. For the code-based types it reuses or draws an approval code
 * and publishes it with sendWeekPolicy. It then fills two lists from the roll_book_user2 rows for
 * rollNo in the local xid_menu database. refreshLists rebuilds both list adapters, splitting
 * students by rstatus. sendStatus posts one student's new status and sendRollBook posts the whole
 * session, each as encrypted JSON over AsyncHttpClient with the shared Xidstory_main cookie store.
 * onResume reloads the login row and fills the Xidstory_main week-info and edit-term caches when
 * they are empty.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.util.RequestHelper;

import app.attendance.ArrayPostHandler;
import app.attendance.LocationHelper;
import app.attendance.DiskCachedImageLoader;

import app.attendance.Chsang2Receiver;
import app.attendance.MultiResponseHandler;
import app.attendance.InsetsPaddingListener;
import app.attendance.RollBookActionListener;
import app.attendance.RollBookHandler;
import app.attendance.Chsang2StudentItem;
import app.attendance.StaticItemClickListener;
import app.attendance.AttendanceAdapter;
import app.attendance.RollBookEdit;
import app.attendance.WeekInfo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.view.ViewCompat;

public class chsang2 extends Activity {

    public ProgressDialog dialog;
    /**
     * Most fields are static, so they outlive any one instance. Values from an earlier session
     * stay until onCreate or refreshLists overwrites them.
     */
    public static ListView presentList, absentList;
    public ProgressDialog progressDialog;
    /**
     * rollNo is the rno key for every roll_book_user2 and roll_book_mac query. gubun is checked in
     * sendRollBook for the "season_" URL prefix.
     */
    public static String rollNo, classId, className, gubun = "";
    public static String extra10 = "", extra11 = "", extra12 = "";
    /**
     * attendType and info2 to info8 come from the extras ovalue1 to ovalue8, and extra10 to
     * extra12 from ovalue10 to ovalue12. sendWeekPolicy joins them into the twelve-field
     * week_attend_detail string. For type 15, zero coordinates in info7 and info8 are replaced
     * with the device position.
     */
    public static String attendType = "", info2 = "", info3 = "", info4 = "", info5 = "";
    public static String info7 = "", info8 = "";

    /**
     * Overwritten from the "auto" extra whenever extras are present.
     */
    public static String autoMode = "1";

    /**
     * Set to 3 in onCreate and incremented on each sendRollBook call. It is reset to 3 when a send
     * carries no absent rows.
     */
    public static int sendState;
    public static int resultCode = 0, pageState = 0;
    public static TextView presentCountView, absentCountView, codeView, titleView;
    public static Button submitButton, nextButton, toggleButton;

    /**
     * retryAttempts and retryState are both zeroed by sendRollBook when the network is down.
     */
    public int retryAttempts = 0;
    public static int retryState = 0;

    public static int listMode;
    public static int listOffset;
    public static int sendMode;

    public static AttendanceAdapter absentAdapter, presentAdapter;
    public static ArrayList absentItems, presentItems;
    public static Toast toast;
    public static LinearLayout codeLayout;

    public static DiskCachedImageLoader imageLoader;

    public SQLiteDatabase database;

    /**
     * These are 1-based positions for absentList (row) and presentList (col). refreshLists saves
     * them before rebuilding and restores them with setSelection(value - 1).
     */
    public static int firstVisibleRow = 0;
    public static int firstVisibleCol = 0;

    /**
     * Arrays with a single entry are replaced by the lone rno or classid extra. serialNos[0] keys
     * the week-info lookup, and every serialNos entry goes into the drnoList payloads.
     */
    public static String[] classIds, serialNos;

    /**
     * The rid that refreshLists scrolls to when it finds that student in either list.
     */
    public static String selectedId = "";
    public static int retryCount = 0;

    public int pendingCount = 0;
    public int pendingFlag = 0;
    /**
     * Set by getTimeOffset to the negated ovalue2 setting, which is -90 when none is stored.
     */
    public short delayOffset = -100;

    public LocationHelper locationHelper;

    /**
     * Built in onCreate with modes 0 to 4. onCreate sends mainHandler its first message 0, and
     * onDestroy removes pending message 0. sendRollBook re-posts message 0 to timerHandler when
     * offline.
     */
    public RollBookHandler mainHandler, timerHandler, retryHandler, locationHandler, refreshHandler;
    public CryptoHelper cryptor;

    public final StaticItemClickListener absentClickListener;

    public final StaticItemClickListener presentClickListener;

    /**
     * Builds two Chsang2Receiver objects bound to this activity with modes 1 and 0. Also creates
     * the click listeners for the absent and present lists with modes 9 and 10.
     */
    public chsang2() {
        new Chsang2Receiver(this, 1);
        new Chsang2Receiver(this, 0);
        absentClickListener = new StaticItemClickListener(9);
        presentClickListener = new StaticItemClickListener(10);
    }

    /**
     * Dialog id 1 is a cancelable indeterminate spinner, kept in the dialog field. Other ids fall
     * back to Activity.
     */
    @Override
    public final Dialog onCreateDialog(int id) {
        switch (id) {
            case 1:
                dialog = new ProgressDialog(this);
                dialog.setMessage(getText(R.string.pleaseWait).toString());
                dialog.setIndeterminate(true);
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.setCancelable(true);
                return dialog;

            default:
                return super.onCreateDialog(id);
        }
    }


    /**
     * Order matters here. Views and listeners are bound first, then the settings table and
     * handlers are prepared, then extras are read. Title, counts and lists are filled last, and
     * the mainHandler loop starts at the very end. The type-15 early return skips everything after
     * the extras block.
     */
    @Override
    public final void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_chsang2);

        // The insets padding listener is attached only on API 29 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final View rootView = findViewById(R.id.followlist);

            final InsetsPaddingListener paddingListener = new InsetsPaddingListener(9);
            ViewCompat.setOnApplyWindowInsetsListener(rootView, paddingListener);
        }

        codeLayout = (LinearLayout) findViewById(R.id.code_layout);
        codeView = (TextView) findViewById(R.id.code_view);

        presentCountView = (TextView) findViewById(R.id.rollbook_present_num);
        absentCountView = (TextView) findViewById(R.id.rollbook_absent_num);
        titleView = (TextView) findViewById(R.id.rollbook_title);

        nextButton = (Button) findViewById(R.id.rollbook_next);
        submitButton = (Button) findViewById(R.id.rollbook_submit);

        absentList = (ListView) findViewById(R.id.rollbook_absent_list);
        presentList = (ListView) findViewById(R.id.rollbook_present_list);

        absentList.setOnItemClickListener(absentClickListener);
        presentList.setOnItemClickListener(presentClickListener);
        toggleButton = (Button) findViewById(R.id.btnToggle);


        // Keeps the screen on and lets the screen show over the lock screen, waking the device and
        // dismissing the keyguard.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        toggleButton.setOnClickListener(new RollBookActionListener(this, 0));

        // moptions holds key/value settings. An empty table gets the default autooff=1 row.
        // Otherwise the ovalue column of the cursor's current row is copied into
        // Xidstory_main.exitMode.
        SQLiteDatabase dbd = this.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

        String createTableSql = "CREATE TABLE if not exists moptions(okey TEXT,ovalue TEXT)";
        Cursor recordRows = RequestHelper.execAndQuery(dbd, createTableSql, "select * from moptions", null);

        if (recordRows.getCount() == 0) {
            dbd.execSQL("insert into moptions(okey,ovalue) values(\"autooff\",\"1\");");
        } else {
            Xidstory_main.exitMode = recordRows.getString(1);
        }

        recordRows.close();
        dbd.close();

        mainHandler = new RollBookHandler(this, 0);
        timerHandler = new RollBookHandler(this, 1);
        retryHandler = new RollBookHandler(this, 2);
        locationHandler = new RollBookHandler(this, 3);
        refreshHandler = new RollBookHandler(this, 4);

        // The submit button starts disabled.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(new RollBookActionListener(this, 1));
        nextButton.setOnClickListener(new RollBookActionListener(this, 2));
        cryptor = new CryptoHelper(14);


        Bundle localBundle = getIntent().getExtras();
        String str2 = "";

        if (localBundle != null) {
            str2 = localBundle.getString("cgubun");
            gubun = localBundle.getString("gubun");
            rollNo = localBundle.getString("rno");
            classId = localBundle.getString("classid");
            className = localBundle.getString("classname");
            // A one-element srno array is replaced with [rno]. For example, srno {"X"} and rno
            // "77" give serialNos {"77"}. Longer arrays are used as given.
            if (localBundle.getStringArray("srno").length == 1) {
                serialNos = new String[1];
                serialNos[0] = rollNo;
            } else serialNos = localBundle.getStringArray("srno");

            if (localBundle.getStringArray("sclass").length == 1) {
                classIds = new String[1];
                classIds[0] = classId;
            } else classIds = localBundle.getStringArray("sclass");

            attendType = localBundle.getString("ovalue1");
            info2 = localBundle.getString("ovalue2");
            info3 = localBundle.getString("ovalue3");
            info4 = localBundle.getString("ovalue4");
            info5 = localBundle.getString("ovalue5");
            localBundle.getString("ovalue6");
            info7 = localBundle.getString("ovalue7");
            info8 = localBundle.getString("ovalue8");
            localBundle.getString("ovalue9");
            extra10 = localBundle.getString("ovalue10");
            extra11 = localBundle.getString("ovalue11");
            extra12 = localBundle.getString("ovalue12");

            if ((attendType != null) && (attendType.equals("3") || attendType.equals("13"))) {

                String weekInfoNum = "";
                String weekAttendDetail = "";
                // Scans the whole cached week-info list. When several entries match serialNos[0],
                // the last one's detail is kept.
                for (int i = 0; i < Xidstory_main.weekInfoList.size(); i++) {
                    WeekInfo obj = Xidstory_main.weekInfoList.get(i);

                    weekInfoNum = obj.weekInfoNum;
                    if (serialNos[0].equals(weekInfoNum)) {
                        weekAttendDetail = obj.weekAttendDetail;
                    }
                }
                //현재 설정된 승인코드가 있으면 승인 코드 변경하지 않음.
                String[] weekAttendDetails = weekAttendDetail.split(",");
                // Index 5 is the approval code written by sendWeekPolicy, and "0" means none is
                // set yet. A new code is drawn when no detail with at least six comma fields is
                // cached for serialNos[0]; the last matching entry wins.
                if (weekAttendDetails.length > 5 && !weekAttendDetails[5].equals("0")) {
                    codeView.setText(weekAttendDetails[5]);
                } else {
                    // 10000보다 큰 승인코드가 나올 때까지 다시 뽑음
                    SecureRandom random = new SecureRandom();
                    int gen = 0;
                    // Draws up to 100 values in 0..99999 and stops at the first one above 10000;
                    // setting g to 1000 ends the loop. For example, 0.05 gives 5000 and is
                    // redrawn, while 0.42317 gives 42317 and is kept. If no draw passes, the last
                    // value is used.
                    for (int g = 0; g < 100; g++) {
                        gen = (int) (random.nextDouble() * 100000);
                        if (gen > 10000) {
                            g = 1000;
                        }

                        String rn = Integer.toString(gen);
                    }
                    // The new code is published to the server and written into the cache before it
                    // is shown.
                    sendWeekPolicy(attendType, Integer.toString(gen));
                    codeView.setText(Integer.toString(gen));
                }


                codeLayout.setVisibility(View.VISIBLE);
            } else if ((attendType != null) && (attendType.equals("5") || attendType.equals("15"))) {
                if (attendType.equals("15")) {

                    // Either coordinate equal to "0" or "0.0" counts as missing. info7 and info8
                    // must be non-null here, or equals throws.
                    if (info7.equals("0") || info8.equals("0") || info7.equals("0.0") || info8.equals("0.0")) {

                        progressDialog = ProgressDialog.show(this, "", "잠시만 기다려 주세요 ...", true);

                        progressDialog.setCancelable(true);

                        // Location... 생성

                        locationHelper = new LocationHelper(this);

                        // GPS가 켜져있지 않을 경우 이동
                        if (!locationHelper.networkEnabled) {
                            // Without network location the rest of onCreate is skipped: no title,
                            // counts, lists or first mainHandler message. Only the location
                            // settings dialog is shown.
                            progressDialog.dismiss();
                            locationHelper.showLocationDialog();
                            return;
                        } else {
                            progressDialog.dismiss();
                            // 현재 위치정보 처리

                            double lati, longi;
                            lati = locationHelper.getLatitude();
                            longi = locationHelper.getLongitude();
                            String lat = Double.toString(lati);
                            String lon = Double.toString(longi);

                            // The fresh coordinates replace info7 and info8, so the published
                            // week_attend_detail carries them.
                            info7 = lat;
                            info8 = lon;
                        }
                    }
                }

                String weekInfoNum = "";
                String weekAttendDetail = "";
                for (int i = 0; i < Xidstory_main.weekInfoList.size(); i++) {
                    WeekInfo obj = Xidstory_main.weekInfoList.get(i);

                    weekInfoNum = obj.weekInfoNum;
                    if (serialNos[0].equals(weekInfoNum)) {
                        weekAttendDetail = obj.weekAttendDetail;
                    }
                }
                //현재 설정된 승인코드가 있으면 승인 코드 변경하지 않음.
                String[] weekAttendDetails = weekAttendDetail.split(",");
                // Same reuse rule and redraw loop as the 3/13 branch above.
                if (weekAttendDetails.length > 5 && !weekAttendDetails[5].equals("0")) {
                    codeView.setText(weekAttendDetails[5]);
                } else {

                    // 10000보다 큰 승인코드가 나올 때까지 다시 뽑음
                    SecureRandom random = new SecureRandom();
                    int gen = 0;
                    for (int g = 0; g < 100; g++) {
                        gen = (int) (random.nextDouble() * 100000);
                        if (gen > 10000) {
                            g = 1000;
                        }

                        String rn = Integer.toString(gen);

                    }

                    sendWeekPolicy(attendType, Integer.toString(gen));
                    codeView.setText(Integer.toString(gen));
                }
                codeLayout.setVisibility(View.VISIBLE);
            } else if ((attendType != null) && (attendType.equals("2") || attendType.equals("12") || attendType.equals("103"))) {
                // Beacon and GPS types show only a label, and the code row is hidden. Any other
                // attendType leaves codeLayout as the layout defines it.
                codeView.setText("비콘");
                codeLayout.setVisibility(View.GONE);
            } else if ((attendType != null) && (attendType.equals("4") || attendType.equals("14"))) {
                codeView.setText("위치(GPS)");
                codeLayout.setVisibility(View.GONE);
            }

            autoMode = localBundle.getString("auto");

        }

        titleView.setText(className + " " + getText(R.string.rollbookTitle).toString());
        SQLiteDatabase db1 = this.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

        Cursor localCursor3 = null;

        // i1 counts this session's rows whose rstatus is in the listed set, including "OUT". i2
        // counts rows with 1, 11, 21 or 0. refreshLists, called below, rewrites both texts from
        // its own loop.
        localCursor3 = db1.rawQuery("select * from roll_book_user2 where rno=? and ( rstatus =\"2\" or rstatus=\"12\" or rstatus=\"22\" or rstatus=\"92\" or rstatus=\"3\" or rstatus=\"13\" or rstatus=\"23\" or rstatus=\"4\" or rstatus=\"14\" or rstatus=\"24\" or rstatus=\"5\"  or rstatus=\"35\" or rstatus=\"6\" or rstatus=\"36\" or rstatus=\"OUT\") ", new String[]{String.valueOf(rollNo)});
        int i1 = localCursor3.getCount();
        localCursor3.close();

        Cursor localCursor4 = null;

        localCursor4 = db1.rawQuery("select * from roll_book_user2 where rno=? and ( rstatus =\"1\" or rstatus=\"11\" or rstatus=\"21\" or rstatus=\"0\") ", new String[]{String.valueOf(rollNo)});

        int i2 = localCursor4.getCount();
        localCursor4.close();

        presentCountView.setText(getText(R.string.roll_book_present_num).toString() + " : " + Integer.toString(i1) + getText(R.string.roll_book_rollNo).toString());
        absentCountView.setText(getText(R.string.roll_book_absent_num).toString() + " : " + Integer.toString(i2) + getText(R.string.roll_book_rollNo).toString());

        db1.close();

        pageState = 0;
        // sendState starts at 3, the same value sendRollBook restores when no absent rows remain.
        sendState = 3;
        imageLoader = new DiskCachedImageLoader(getApplicationContext());
        refreshLists();
        // Starts the mainHandler message loop. onDestroy removes message 0 again.
        mainHandler.sendEmptyMessage(0);
        return;
    }

    /**
     * Runs after onCreate on each return to the screen. It refreshes the login statics and lazily
     * builds the caches.
     */
    @Override
    public final void onResume() {
        super.onResume();

        Object obj = Xidstory_main.gradeView;

        SQLiteDatabase db1 = this.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

        Cursor localCursor1 = null;

        localCursor1 = db1.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun from xid_log2", null);

        localCursor1.moveToFirst();

        // Copies id, password, name and reid from the first xid_log2 row into Xidstory_main. An
        // unparsable xid_sgubun is only logged, and the previous userType stays.
        if (localCursor1.getCount() > 0) {
            Xidstory_main.userId = localCursor1.getString(0);

            Xidstory_main.userPassword = localCursor1.getString(1);

            Xidstory_main.userName = localCursor1.getString(2);
            Xidstory_main.deviceId = localCursor1.getString(3);

            try {
                Xidstory_main.userType = Integer.parseInt(localCursor1.getString(5));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        localCursor1.close();

        db1.close();

        // resultCode is cleared on every resume.
        resultCode = 0;

        // The button is labeled with the view mode it switches to: "Image" while in text mode.
        if (Xidstory_main.viewMode.equals("text")) toggleButton.setText("Image");
        else
            toggleButton.setText("Text");

        SQLiteDatabase db = this.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        // The classtime2 table is read only when the cache is null or empty. Once it is filled,
        // changes made by sendWeekPolicy to the in-memory entries are what later reads see.
        if (Xidstory_main.weekInfoList == null || Xidstory_main.weekInfoList.size() == 0) {
            Xidstory_main.weekInfoList = new ArrayList(1);

            String createSql = "create table if not exists classtime2(sun INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "sugang_code TEXT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT," +
                    "retime TEXT,sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT);";
            String selectSql = "select sugang_code,sugang_week_info_num,rdate,rstime,retime,sugang_order,week_attend_policy,week_attend_detail from classtime2";
            Cursor localCursor2 = RequestHelper.execAndQuery(db, createSql, selectSql, null);

            for (int l = 0; l < localCursor2.getCount(); l++) {

                String sugang_code = localCursor2.getString(0);
                String sugang_week_info_num = localCursor2.getString(1);
                String rdate = localCursor2.getString(2);
                String rstime = localCursor2.getString(3);
                String retime = localCursor2.getString(4);
                String sugang_order = localCursor2.getString(5);
                String weekAttendPolicy = localCursor2.getString(6);
                String weekAttendDetail = localCursor2.getString(7);
                WeekInfo pInfo = new WeekInfo(sugang_code, sugang_week_info_num, rdate, rstime, retime, sugang_order, weekAttendPolicy, weekAttendDetail);
                //클래스 리스트에 데이터를 추가한다.
                Xidstory_main.weekInfoList.add(pInfo);
                localCursor2.moveToNext();
            }

            localCursor2.close();
        }

        // Same lazy rule for the edit-term cache. sugang_semester_num is read but not passed to
        // RollBookEdit.
        if (Xidstory_main.termInfos == null || Xidstory_main.termInfos.size() == 0) {
            Xidstory_main.termInfos = new ArrayList(1);

            String createSql = "create table if not exists roll_book_edit(sun INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "sugang_semester_num TEXT,current_modify_date_num TEXT,modify_start_date TEXT,modify_end_date TEXT," +
                    "modify_sugang_start_date TEXT,modify_sugang_end_date TEXT);";
            String selectSql = "select sugang_semester_num,current_modify_date_num,modify_start_date,modify_end_date,modify_sugang_start_date,modify_sugang_end_date from roll_book_edit";

            Cursor localCursor2 = RequestHelper.execAndQuery(db, createSql, selectSql, null);

            for (int l = 0; l < localCursor2.getCount(); l++) {

                String sugang_semester_num = localCursor2.getString(0);
                String current_modify_date_num = localCursor2.getString(1);
                String modify_start_date = localCursor2.getString(2);
                String modify_end_date = localCursor2.getString(3);
                String modify_sugang_start_date = localCursor2.getString(4);
                String modify_sugang_end_date = localCursor2.getString(5);
                RollBookEdit pInfo = new RollBookEdit(current_modify_date_num, modify_start_date, modify_end_date, modify_sugang_start_date, modify_sugang_end_date);
                //클래스 리스트에 데이터를 추가한다.
                Xidstory_main.termInfos.add(pInfo);
                localCursor2.moveToNext();
            }

            localCursor2.close();
        }

        db.close();

    }

    /**
     * super is not called, so Back only shows a toast and does not finish the activity.
     */
    @Override
    public final void onBackPressed() {
        showToast(getText(2131492933).toString());
    }

    /**
     * Removes pending message 0 from mainHandler and sets sub1.refreshFlag to 1.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        mainHandler.removeMessages(0);
        sub1.refreshFlag = 1;
    }

    /**
     * Rebuilds both adapters from the database on each call. It keeps the scroll position of each
     * list, or jumps to selectedId if that student is present.
     */
    public final void refreshLists() {
        SQLiteDatabase db1 = this.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

        absentItems = new ArrayList(1);
        presentItems = new ArrayList(1);

        // Captures the current scroll positions as 1-based values before the adapters are
        // replaced.
        firstVisibleRow = absentList.getFirstVisiblePosition() + 1;
        firstVisibleCol = presentList.getFirstVisiblePosition() + 1;

        if (absentItems != null) absentItems.clear();
        if (presentItems != null) presentItems.clear();

        String order = "rname,rid";
        String option = Xidstory_main.sortKey;
        // Sort key "1" orders by rid, then rname. Any other value orders by name first. Only these
        // two literals are put into the SQL.
        if (option.equals("1")) {
            order = "rid,rname";
        } else {
            order = "rname,rid";
        }
        String sqls = "select rid ,rname,dgubun,rstatus from roll_book_user2 where rno=? order by " + order;

        Cursor localCursor1 = db1.rawQuery(sqls, new String[]{String.valueOf(rollNo)});

        localCursor1.moveToFirst();

        int absentNo = 0;
        int presentNo = 0;

        if (localCursor1.getCount() > 0) {
            for (int l = 0; l < localCursor1.getCount(); l++) {

                Chsang2StudentItem user = new Chsang2StudentItem();
                user.userId = localCursor1.getString(0);

                user.name = localCursor1.getString(1);

                localCursor1.getString(2);

                user.status = localCursor1.getString(3);

                // Statuses in this set go to absentItems. Everything else, including "0", "1",
                // "11", "21" and any unknown value, goes to presentItems.
                if (localCursor1.getString(3).equals("2") || localCursor1.getString(3).equals("12") || localCursor1.getString(3).equals("22") || localCursor1.getString(3).equals("92") || localCursor1.getString(3).equals("3") || localCursor1.getString(3).equals("13") || localCursor1.getString(3).equals("23") || localCursor1.getString(3).equals("4") || localCursor1.getString(3).equals("14") || localCursor1.getString(3).equals("24") || localCursor1.getString(3).equals("5") || localCursor1.getString(3).equals("6") || localCursor1.getString(3).equals("35") || localCursor1.getString(3).equals("36") || localCursor1.getString(3).equals("OUT")) {
                    absentItems.add(user);
                    absentNo++;

                    // A match on selectedId scrolls its own list to it and resets the other list
                    // to the top. For example, a student third in absentItems gives row 3 and col
                    // 1, so the lists select positions 2 and 0.
                    if (localCursor1.getString(0).equals(selectedId)) {
                        firstVisibleRow = absentNo;
                        firstVisibleCol = 1;
                    }
                } else {
                    presentItems.add(user);
                    presentNo++;

                    if (localCursor1.getString(0).equals(selectedId)) {
                        firstVisibleRow = 1;
                        firstVisibleCol = presentNo;
                    }
                }

                localCursor1.moveToNext();
            }
        }

        Context mContext = getApplicationContext();
        absentAdapter = new AttendanceAdapter(this, mContext, absentItems, 18, (byte) 0);
        presentAdapter = new AttendanceAdapter(this, mContext, presentItems, 18, (byte) 0);

        absentList.setDividerHeight(1);
        absentList.setAdapter(absentAdapter);
        absentAdapter.notifyDataSetChanged();

        presentList.setDividerHeight(1);
        presentList.setAdapter(presentAdapter);
        presentAdapter.notifyDataSetChanged();

        db1.close();

        absentList.setSelection(firstVisibleRow - 1);
        presentList.setSelection(firstVisibleCol - 1);

        // absentNo, the count of the status set above, is written to presentCountView, just as i1
        // is in onCreate. presentNo goes to absentCountView.
        presentCountView.setText(getText(R.string.roll_book_present_num).toString() + " : " + Integer.toString(absentNo) + getText(R.string.roll_book_rollNo).toString());
        absentCountView.setText(getText(R.string.roll_book_absent_num).toString() + " : " + Integer.toString(presentNo) + getText(R.string.roll_book_rollNo).toString());

    }

    /**
     * Uses network type 0 (mobile) and type 1 (Wi-Fi). It returns true and shows the noNetwork
     * toast only when neither is CONNECTED. When mobile info is unavailable, Wi-Fi alone decides.
     * Any exception reports the network as up.
     */
    public final boolean isNetworkDown() {
        try {
            ConnectivityManager localConnectivityManager = (ConnectivityManager) getSystemService("connectivity");
            if (localConnectivityManager.getNetworkInfo(0) != null && localConnectivityManager.getNetworkInfo(0).getState() != null) {
                NetworkInfo localNetworkInfo1 = localConnectivityManager.getNetworkInfo(0);
                NetworkInfo.State localState1 = localNetworkInfo1.getState();
                NetworkInfo.State localState2 = NetworkInfo.State.CONNECTED;
                if ((localState1 != localState2) && (localConnectivityManager.getNetworkInfo(1).getState() != localState2)) {
                    showToast(getText(R.string.noNetwork).toString());
                    return true;
                }
                return false;
            }
            if (localConnectivityManager.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED) {
                return false;
            }
            showToast(getText(R.string.noNetwork).toString());
            return true;
        } catch (Exception e2) {
            return false;
        }
    }


    /**
     * Returns a minute-style offset and sets delayOffset as a side effect. It maps the code to the
     * lowest scode sharing its sdcode, then reads that key's moption3 row.
     */
    public final int getTimeOffset(String code) {
        SQLiteDatabase db1 = this.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        String createSql = "CREATE TABLE if not exists moption3(okey TEXT,ovalue1 TEXT,ovalue2 TEXT)";
        db1.execSQL(createSql);

        String[] codes = code.split("-");
        String sdcode = code;
        // A seven-part dashed code is cut to its first six parts. For example, "a-b-c-d-e-f-g"
        // becomes "a-b-c-d-e-f". Other codes are used whole.
        if (codes.length == 7) {
            sdcode = codes[0] + "-" + codes[1] + "-" + codes[2] + "-" + codes[3] + "-" + codes[4] + "-" + codes[5];
        }

        Cursor cursor = db1.rawQuery("select min(scode) from roll_book_subject where sgubun='rollbook' and sdcode=? group by sdcode",
                new String[]{sdcode});
        cursor.moveToFirst();

        int recordcount = cursor.getCount();
        String recordCount = Integer.toString(recordcount);
        String rollCode;

        // With no roll_book_subject match, the code itself is the moption3 key.
        if (recordcount != 0) {
            rollCode = cursor.getString(0);
        } else {
            rollCode = code;
        }
        cursor.close();

        Cursor localCursor1 = db1.rawQuery("select okey,ovalue1,ovalue2 from moption3 where okey=?", new String[]{String.valueOf(rollCode)});
        localCursor1.moveToFirst();
        int recordRows = localCursor1.getCount();
        String str1 = "30";
        String str2 = "";
        int timeDiff = 0;
        short status2 = 0;
        if (recordRows != 0) {
            // A null value or the literal text "null" falls back to the defaults: 30 for ovalue1
            // and 90 for ovalue2.
            if (localCursor1.getString(1) != null && !localCursor1.getString(1).equals("null"))
                str1 = localCursor1.getString(1);
            if (localCursor1.getString(2) != null && !localCursor1.getString(2).equals("null"))
                str2 = localCursor1.getString(2);
            else str2 = "90";
        } else str2 = "90";
        localCursor1.close();

        db1.close();

        // parseShort throws NumberFormatException for text that is not a number in short range.
        // For example, ovalue2 "90" gives delayOffset -90.
        status2 = Short.parseShort(str2);

        status2 *= -1;
        delayOffset = status2;

        rollCode = Integer.toString(status2);

        // The result is relative to 30. For example, ovalue1 "45" returns 15, and the default
        // returns 0.
        timeDiff = Integer.parseInt(str1) - 30;

        return timeDiff;
    }


    /**
     * Posts one student's new status for every session in serialNos. It returns silently after the
     * noNetwork toast when offline.
     */
    public final void sendStatus(String studentNo, String status) {
        if (isNetworkDown()) return;

        JSONArray localJSONArray = new JSONArray();

        localJSONArray.put(serialNos[0]);
        for (int l = 1; l < serialNos.length; l++) {
            localJSONArray.put(serialNos[l]);
        }

        Context mContext = getApplicationContext();
        String ver = "";

        String host = Xidstory_main.getEndpointPrefix(mContext, ver);

        String urlString = host + "sendmchk2";

        RequestParams params = new RequestParams();

        JSONObject localJSONObject = new JSONObject();

        // The payload carries the session list, the student id, the status and a fixed dsayu of
        // "0". The reply is handled by ArrayPostHandler in mode 3, which is given the student
        // number.
        try {
            localJSONObject.put("drnoList", localJSONArray);
            localJSONObject.put("drid", studentNo);
            localJSONObject.put("dstatus", status);
            localJSONObject.put("dsayu", "0");
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }

        String str3 = "";
        try {
            // If encryption throws, str3 stays empty and the request is still sent.
            str3 = cryptor.encrypt(localJSONObject.toString());
        } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
            localUnsupportedEncodingException.printStackTrace();
        }

        // Hands params, the name "key" and the encrypted text to RequestHelper.createClient. The
        // 25-second timeout and shared cookies match the other posts.
        AsyncHttpClient client = RequestHelper.createClient(params, "key", str3);
        client.setCookieStore(Xidstory_main.cookieStore);
        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.userAgent);
        client.post(urlString, params, new ArrayPostHandler(3, this, studentNo));
    }

    /**
     * Publishes the approval code for every cached week entry whose number is in serialNos. It
     * also updates those cache entries so later lookups in onCreate find the code.
     */
    public final void sendWeekPolicy(String attendType, String code) {

        String todayName;
        DateFormat df;
        df = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
        long now = System.currentTimeMillis();
        Date day = new Date(now);
        todayName = df.format(day);

        long now2 = System.currentTimeMillis();
        Date day2 = new Date(now2);
        // The fourteen-digit timestamp becomes field 8 of the detail string.
        String todayName2 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA).format(day2);


        JSONArray localJSONArray2 = new JSONArray();

        JSONObject localJSONObject2 = new JSONObject();


        try {
            for (int m = 0; m < Xidstory_main.weekInfoList.size(); m++) {
                WeekInfo obj = Xidstory_main.weekInfoList.get(m);

                for (int i = 0; i < serialNos.length; i++) {
                    // An entry matching several serialNos values is added once per match.
                    if (obj.weekInfoNum.equals(serialNos[i])) {
                        String weekInfoNum = obj.weekInfoNum;

                        JSONObject localJSONObject3 = new JSONObject();

                        localJSONObject3.put("sugang_week_info_num", weekInfoNum);
                        localJSONObject3.put("week_attend_policy", attendType);
                        // Field order: type, info2 to info5, code at index 5, info7, info8,
                        // timestamp, extra10 to extra12. onCreate reads index 5 back. Any null
                        // static field appears as the text "null". week_attend_policy uses the
                        // parameter, while field 0 uses the static attendType.
                        localJSONObject3.put("week_attend_detail", chsang2.attendType + "," + chsang2.info2 + "," + chsang2.info3 + "," + chsang2.info4 + "," + chsang2.info5 + "," + code + "," + chsang2.info7 + "," + chsang2.info8 + "," + todayName2 + "," + chsang2.extra10 + "," + chsang2.extra11 + "," + chsang2.extra12);

                        // The cached WeekInfo gets the same policy and detail, so later reads of
                        // Xidstory_main.weekInfoList see the new code without reloading the table.
                        localJSONArray2.put(localJSONObject3);

                        Xidstory_main.weekInfoList.get(m).weekAttendPolicy = attendType;
                        Xidstory_main.weekInfoList.get(m).weekAttendDetail = chsang2.attendType + "," + chsang2.info2 + "," + chsang2.info3 + "," + chsang2.info4 + "," + chsang2.info5 + "," + code + "," + chsang2.info7 + "," + chsang2.info8 + "," + todayName2 + "," + chsang2.extra10 + "," + chsang2.extra11 + "," + chsang2.extra12;

                    }
                }


            }
            localJSONObject2.put("weekAttendPolicyList", localJSONArray2);
        } catch (JSONException localJSONException2) {
            localJSONException2.printStackTrace();
        }

        String str1 = localJSONObject2.toString();


        String str2 = "";
        try {
            str2 = cryptor.encrypt(localJSONObject2.toString());
        } catch (UnsupportedEncodingException localUnsupportedEncodingException2) {
            localUnsupportedEncodingException2.printStackTrace();
        }

        Context mContext2 = getApplicationContext();
        String ver2 = "";

        String host2 = Xidstory_main.getEndpointPrefix(mContext2, ver2);

        String urlString2 = host2 + "week_attend_policy";

        // The encrypted list is sent as the "stuchk" parameter, and MultiResponseHandler mode 2
        // handles the reply.
        RequestParams params2 = RequestHelper.buildParams("stuchk", str2);


        AsyncHttpClient client2 = new AsyncHttpClient();
        client2.setCookieStore(Xidstory_main.cookieStore);
        client2.setTimeout(25000);
        client2.setUserAgent(Xidstory_main.userAgent);
        client2.post(urlString2, params2, new MultiResponseHandler(this, 2));

    }

    /**
     * Uploads the full attendance state of this session. sendState is incremented first, even when
     * the send is abandoned for lack of network.
     */
    public final void sendRollBook() {
        sendState += 1;

        JSONArray localJSONArray2 = new JSONArray();

        localJSONArray2.put(serialNos[0]);

        for (int m = 1; m < serialNos.length; m++) localJSONArray2.put(serialNos[m]);


        // Offline, the user gets the Rbook_noNet toast after isNetworkDown's own toast. The retry
        // counters are cleared, and any pending timerHandler message 0 is replaced by one sent
        // now.
        if (isNetworkDown()) {
            showToast(getText(R.string.Rbook_noNet).toString());
            retryState = 0;
            retryAttempts = 0;

            timerHandler.removeMessages(0);
            timerHandler.sendEmptyMessage(0);
            return;
        }
        // A gubun containing "season_" routes to the season_resultrollbook2 endpoint instead of
        // resultrollbook2.
        int seasonOption = gubun.indexOf("season_");
        String baseUrl = "";
        if (seasonOption != -1)
            baseUrl = "season_";

        Context mContext = getApplicationContext();
        String ver = baseUrl;

        String host = Xidstory_main.getEndpointPrefix(mContext, "");

        String urlString = host + ver + "resultrollbook2";

        RequestParams params = new RequestParams();

        JSONObject localJSONObject = new JSONObject();

        JSONArray localJSONArray3 = new JSONArray();
        JSONArray localJSONArray4 = new JSONArray();
        JSONArray macJSONArray = new JSONArray();
        JSONArray delJSONArray = new JSONArray();

        try {
            localJSONObject.put("drnoList", localJSONArray2);
            localJSONObject.put("gl_num", classIds[0]);
            try {
                localJSONObject.put("gl_name", URLEncoder.encode(className, "UTF-8"));
            } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
                localUnsupportedEncodingException.printStackTrace();
            }
            database = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

            Cursor rollBookCursor = database.rawQuery("select rno,rstatus,rid,rdate,rtime from roll_book_user2 where rno=?", new String[]{String.valueOf(rollNo)});

            int totalcount = rollBookCursor.getCount();

            rollBookCursor.moveToFirst();

            int attendidx = 0;
            int absentidx = 0;

            for (int l = 0; l < totalcount; l++) {
                JSONObject localJSONObject2 = new JSONObject();

                localJSONObject2.put("drid", rollBookCursor.getString(2));

                localJSONObject2.put("dstatus", rollBookCursor.getString(1));

                // Statuses NONE, 0, 1 and 11 go to absentList. All others, including 21, go to
                // attendList. This split differs from the one refreshLists uses for display.
                if (rollBookCursor.getString(1).equals("NONE") || rollBookCursor.getString(1).equals("0") || rollBookCursor.getString(1).equals("1") || rollBookCursor.getString(1).equals("11")) {
                    localJSONArray4.put(absentidx, localJSONObject2);
                    absentidx++;
                } else {
                    localJSONArray3.put(attendidx, localJSONObject2);
                    attendidx++;
                }

                rollBookCursor.moveToNext();
            }
            rollBookCursor.close();

            // Each roll_book_mac row for this session adds a drid/mac_id pair to macList.
            Cursor macCursor = database.rawQuery("select rno,rid,macid from roll_book_mac where rno=?", new String[]{String.valueOf(rollNo)});
            int totalcount2 = macCursor.getCount();
            macCursor.moveToFirst();

            for (int l = 0; l < totalcount2; l++) {
                JSONObject tempObject1 = new JSONObject();
                tempObject1.put("drid", macCursor.getString(1));
                tempObject1.put("mac_id", macCursor.getString(2));
                macJSONArray.put(l, tempObject1);
                macCursor.moveToNext();
            }

            macCursor.close();

            if (!Xidstory_main.macId.equals("02:00:00:00:00:00") && !Xidstory_main.macId.equals("Android")) {
                Xidstory_main.macId.equals("");
            }

            Cursor delCursor = database.rawQuery("select rid from roll_book_macdel where rno=?", new String[]{String.valueOf(rollNo)});
            int totalcount3 = delCursor.getCount();
            delCursor.moveToFirst();
            for (int l = 0; l < totalcount3; l++) {
                delCursor.moveToNext();
            }
            delCursor.close();
            database.close();
            localJSONObject.put("attendList", localJSONArray3);
            localJSONObject.put("absentList", localJSONArray4);
            localJSONObject.put("macList", macJSONArray);
            localJSONObject.put("deleteList", delJSONArray);

        } catch (JSONException localJSONException2) {
            localJSONException2.printStackTrace();
        }

        String str2 = "";
        try {
            str2 = cryptor.encrypt(localJSONObject.toString());
        } catch (UnsupportedEncodingException localUnsupportedEncodingException2) {
            localUnsupportedEncodingException2.printStackTrace();
        }

        params.put("key", str2);
        // When no row is in absentList, sendState goes back to 3. Otherwise it keeps the
        // incremented value.
        if (localJSONArray4.length() == 0) sendState = 3;


        AsyncHttpClient client = new AsyncHttpClient();
        client.setCookieStore(Xidstory_main.cookieStore);
        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.userAgent);
        // MultiResponseHandler mode 0 handles the upload reply.
        client.post(urlString, params, new MultiResponseHandler(this, 0));

    }


    /**
     * One static Toast is reused, so a new message replaces the text of the current one instead of
     * queuing another toast.
     */
    public final void showToast(String paramString) {
        if (toast == null) toast = Toast.makeText(getApplicationContext(), paramString, Toast.LENGTH_SHORT);
        else
            toast.setText(paramString);
        toast.show();
    }

}
