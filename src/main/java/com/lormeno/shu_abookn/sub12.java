/*
 * Drives a class reservation screen: onCreate binds twenty slot buttons and several action buttons
 * to Sub12ClickListener instances, asks the server for its time and, when the launching intent
 * carries class ids, requests their time slots. Each network method builds an endpoint URL from
 * Xidstory_main.getEndpointPrefix, usually encrypts a small JSON body with the CryptoHelper, and
 * posts it with a Sub12ResponseHandler whose code marks which reply it is. Choosing a slot through
 * selectSlot finds the matching ClassRecord in scheduleItems, sets which action buttons are
 * enabled and requests that class's details. Screen state lives in static fields, so it outlives a
 * single activity instance; onResume reloads login data from a local SQLite table and consumes the
 * pendingAction and pendingRefresh flags.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.util.RequestHelper;

import app.attendance.SystemBarPaddingListener;
import app.attendance.Sub12ClickListener;
import app.attendance.Sub12ResponseHandler;
import app.attendance.ClassRecord;
import app.attendance.ClassTimeSlot;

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
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.view.ViewCompat;

public class sub12 extends Activity implements View.OnTouchListener {

    /**
     * Both are copied from the intent extras of the same names. gubun is searched for "season_" to
     * pick season endpoints, so it must be non-null whenever requestDrInfo or requestClassTime
     * runs.
     */
    public static String gubun = "";
    public static String cgubun = "";

    /**
     * The twenty slot buttons are bound in onCreate. selectSlot re-enables all of them and then
     * disables the one whose number matches the chosen slot.
     */
    public static Button slotButton1;
    public static Button slotButton2;
    public static Button slotButton3;
    public static Button slotButton4;
    public static Button slotButton5;
    public static Button slotButton6;
    public static Button slotButton7;
    public static Button slotButton8;
    public static Button slotButton9;
    public static Button slotButton10;
    public static Button slotButton11;
    public static Button slotButton12;
    public static Button slotButton13;
    public static Button slotButton14;
    public static Button slotButton15;
    public static Button slotButton16;
    public static Button slotButton17;
    public static Button slotButton18;
    public static Button slotButton19;
    public static Button slotButton20;

    /**
     * These view references are static and rebound by every onCreate, so they point at the views
     * of the most recently created instance of this activity.
     */
    public static ImageButton backButton;
    public static Button hiddenButton;
    public static Button reservationButton;

    /**
     * Their text is emptied in onCreate, and they use listener codes 15 to 17.
     */
    public static Button clearButton1;
    public static Button clearButton2;
    public static Button clearButton3;

    /**
     * selectSlot enables or disables these three for each selected record.
     */
    public static Button cancelButton;
    public static Button reserveButton;
    public static Button changeButton;

    /**
     * titleView and subtitleView show the chosen record's title and subtitle. All three start
     * empty in onCreate.
     */
    public static TextView titleView;
    public static TextView subtitleView;
    public static TextView infoView;

    /**
     * Built by onCreateDialog for dialog id 1 and null until that dialog is first created.
     */
    public ProgressDialog progressDialog;

    /**
     * One Toast is shared across calls. An existing toast gets its text replaced and is shown
     * again, so rapid messages replace each other instead of queueing.
     */
    public static Toast toast;
    public final void showToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    /**
     * Holds ClassRecord objects, since selectSlot casts each element to that type. selectSlot does
     * nothing while this list is null.
     */
    public static ArrayList scheduleItems;

    public static String className;
    public static String classId;
    /**
     * Ids from the "classids" extra. requestClassTimes joins them, so it is only called when this
     * array is non-null and non-empty.
     */
    public static String[] classIds;

    public static String[] itemValues;
    public static String[] itemNames;

    /**
     * Holds the weekInfoNum of the first ClassTimeSlot of the chosen record, and requestDrInfo
     * sends it. When it is null, no details request is made.
     */
    public static String selectedClassId;
    /**
     * Decimal text of the last slot number passed to selectSlot, or empty before any selection.
     */
    public static String selectedSlot = "";

    public static TextView classNameView;
    public static TextView userInfoView;

    /**
     * "1" makes onResume reload the class list from the intent extras, and "2" makes it request
     * details of the selected class. onResume resets it to "0" before acting, so each request is
     * made once per setting.
     */
    public static String pendingAction = "0";
    /**
     * When it is 1, onResume resets it to 0 and requests details for selectedClassId. It can fire
     * in the same onResume as pendingAction "2", which gives two detail requests.
     */
    public static int pendingRefresh = 0;

    /**
     * selectSlot sets these to the record's date string followed directly by its start or end time
     * string, with no separator. For example, a start time of "0900" makes rangeStart the date
     * text ending in "0900".
     */
    public static String rangeStart = "";
    public static String rangeEnd = "";

    /**
     * Created in onCreate. Every request except requestServerTime uses it to encrypt the JSON body
     * before posting.
     */
    public CryptoHelper encoder;

    /**
     * Returning false leaves every touch event unconsumed, so views still handle their own touches
     * and clicks.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below, or each lookup returns null.
        setContentView(R.layout.activity_classreserve);

        // Window insets padding is only applied from Android 10 (API 29) upward. Older versions
        // keep the layout's own padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            View mainLayout = findViewById(R.id.main_full);
            SystemBarPaddingListener listener = new SystemBarPaddingListener(0);
            ViewCompat.setOnApplyWindowInsetsListener(mainLayout, listener);
        }

        backButton = (ImageButton) findViewById(R.id.backButton);
        reservationButton = (Button) findViewById(R.id.reservationButton);

        // hiddenButton is hidden at once but still gets a click listener below.
        hiddenButton = (Button) findViewById(R.id.hiddenButton);
        hiddenButton.setVisibility(View.GONE);

        // Under one other application package id, the reservation button is removed from the
        // layout entirely, not just made invisible.
        if(sub12.this.getApplicationContext().getPackageName().equals("com.kuma.kuma_abookn")) {
            reservationButton.setVisibility(View.GONE);
        }

        slotButton1 = (Button) findViewById(R.id.slotButton1);
        slotButton2 = (Button) findViewById(R.id.slotButton2);
        slotButton3 = (Button) findViewById(R.id.slotButton3);
        slotButton4 = (Button) findViewById(R.id.slotButton4);
        slotButton5 = (Button) findViewById(R.id.slotButton5);
        slotButton6 = (Button) findViewById(R.id.slotButton6);
        slotButton7 = (Button) findViewById(R.id.slotButton7);
        slotButton8 = (Button) findViewById(R.id.slotButton8);
        slotButton9 = (Button) findViewById(R.id.slotButton9);
        slotButton10 = (Button) findViewById(R.id.slotButton10);
        slotButton11 = (Button) findViewById(R.id.slotButton11);
        slotButton12 = (Button) findViewById(R.id.slotButton12);
        slotButton13 = (Button) findViewById(R.id.slotButton13);
        slotButton14 = (Button) findViewById(R.id.slotButton14);
        slotButton15 = (Button) findViewById(R.id.slotButton15);
        slotButton16 = (Button) findViewById(R.id.slotButton16);
        slotButton17 = (Button) findViewById(R.id.slotButton17);
        slotButton18 = (Button) findViewById(R.id.slotButton18);
        slotButton19 = (Button) findViewById(R.id.slotButton19);
        slotButton20 = (Button) findViewById(R.id.slotButton20);

        reserveButton = (Button) findViewById(R.id.reserveButton);
        changeButton = (Button) findViewById(R.id.changeButton);
        cancelButton = (Button) findViewById(R.id.cancelButton);

        titleView = (TextView) findViewById(R.id.titleView);
        subtitleView = (TextView) findViewById(R.id.subtitleView);
        infoView = (TextView) findViewById(R.id.infoView);

        clearButton1 = (Button) findViewById(R.id.clearButton1);
        clearButton2 = (Button) findViewById(R.id.clearButton2);
        clearButton3 = (Button) findViewById(R.id.clearButton3);

        classNameView = (TextView) findViewById(R.id.classNameView);
        userInfoView = (TextView) findViewById(R.id.userInfoView);

        LinearLayout classInfoLayout = (LinearLayout) findViewById(R.id.classInfoLayout);
        LinearLayout reservationFieldLayout = (LinearLayout) findViewById(R.id.reservationFieldLayout);

        encoder = new CryptoHelper(14);

        // Clearing the selection means requestDrInfo sends nothing until selectSlot picks a
        // record. The text views and clear buttons stay empty until data fills them.
        selectedClassId = null;
        selectedSlot = "";

        titleView.setText("");
        subtitleView.setText("");
        infoView.setText("");

        clearButton1.setText("");
        clearButton2.setText("");
        clearButton3.setText("");

        // Each slot button is passed to RequestHelper.setupButton with its own number, from "1" to
        // "20". These are the same numbers that selectSlot compares against
        // ClassRecord.slotNumber.
        RequestHelper.setupButton(this, 2131493218, new StringBuilder("1"), slotButton1);
        RequestHelper.setupButton(this, 2131493218, new StringBuilder("2"), slotButton2);
        RequestHelper.setupButton(this, 2131493218, new StringBuilder("3"), slotButton3);
        RequestHelper.setupButton(this, 2131493218, new StringBuilder("4"), slotButton4);
        RequestHelper.setupButton(this, 2131493218, new StringBuilder("5"), slotButton5);
        RequestHelper.setupButton(this, 2131493218, new StringBuilder("6"), slotButton6);
        RequestHelper.setupButton(this, 2131493218, new StringBuilder("7"), slotButton7);
        RequestHelper.setupButton(this, 2131493218, new StringBuilder("8"), slotButton8);
        RequestHelper.setupButton(this, 2131493218, new StringBuilder("9"), slotButton9);
        RequestHelper.setupButton(this, 2131493218, new StringBuilder("10"), slotButton10);
        RequestHelper.setupButton(this, 2131493218, new StringBuilder("11"), slotButton11);
        RequestHelper.setupButton(this, 2131493218, new StringBuilder("12"), slotButton12);
        RequestHelper.setupButton(this, 2131493218, new StringBuilder("13"), slotButton13);
        RequestHelper.setupButton(this, 2131493218, new StringBuilder("14"), slotButton14);
        RequestHelper.setupButton(this, 2131493218, new StringBuilder("15"), slotButton15);
        RequestHelper.setupButton(this, 2131493218, new StringBuilder("16"), slotButton16);
        RequestHelper.setupButton(this, 2131493218, new StringBuilder("17"), slotButton17);
        RequestHelper.setupButton(this, 2131493218, new StringBuilder("18"), slotButton18);
        RequestHelper.setupButton(this, 2131493218, new StringBuilder("19"), slotButton19);
        RequestHelper.setupButton(this, 2131493218, new StringBuilder("20"), slotButton20);

        // The listener codes do not follow the button numbers. Slot 1 uses 10, slots 2 to 9 use 21
        // to 28, slots 10 to 19 use 0 to 9 and slot 20 uses 11, while codes 12 to 20 go to the
        // other buttons. Every code from 0 to 28 is used once, so a new button needs a code not
        // already in this list.
        slotButton1.setOnClickListener(new Sub12ClickListener(this, 10));
        slotButton2.setOnClickListener(new Sub12ClickListener(this, 21));
        slotButton3.setOnClickListener(new Sub12ClickListener(this, 22));
        slotButton4.setOnClickListener(new Sub12ClickListener(this, 23));
        slotButton5.setOnClickListener(new Sub12ClickListener(this, 24));
        slotButton6.setOnClickListener(new Sub12ClickListener(this, 25));
        slotButton7.setOnClickListener(new Sub12ClickListener(this, 26));
        slotButton8.setOnClickListener(new Sub12ClickListener(this, 27));
        slotButton9.setOnClickListener(new Sub12ClickListener(this, 28));

        slotButton10.setOnClickListener(new Sub12ClickListener(this, 0));
        slotButton11.setOnClickListener(new Sub12ClickListener(this, 1));
        slotButton12.setOnClickListener(new Sub12ClickListener(this, 2));
        slotButton13.setOnClickListener(new Sub12ClickListener(this, 3));
        slotButton14.setOnClickListener(new Sub12ClickListener(this, 4));
        slotButton15.setOnClickListener(new Sub12ClickListener(this, 5));
        slotButton16.setOnClickListener(new Sub12ClickListener(this, 6));
        slotButton17.setOnClickListener(new Sub12ClickListener(this, 7));
        slotButton18.setOnClickListener(new Sub12ClickListener(this, 8));
        slotButton19.setOnClickListener(new Sub12ClickListener(this, 9));
        slotButton20.setOnClickListener(new Sub12ClickListener(this, 11));

        backButton.setOnClickListener(new Sub12ClickListener(this, 12));
        reservationButton.setOnClickListener(new Sub12ClickListener(this, 13));
        hiddenButton.setOnClickListener(new Sub12ClickListener(this, 14));

        clearButton1.setOnClickListener(new Sub12ClickListener(this, 15));
        clearButton2.setOnClickListener(new Sub12ClickListener(this, 16));
        clearButton3.setOnClickListener(new Sub12ClickListener(this, 17));

        cancelButton.setOnClickListener(new Sub12ClickListener(this, 18));
        reserveButton.setOnClickListener(new Sub12ClickListener(this, 19));
        changeButton.setOnClickListener(new Sub12ClickListener(this, 20));

        // The server time request goes out before the extras are read, so it is sent even when no
        // class ids arrive.
        requestServerTime();

        // Without extras, the screen shows no class name and no time-slot request is made.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            cgubun = extras.getString("cgubun");
            gubun = extras.getString("gubun");
            classId = extras.getString("classid");
            className = extras.getString("classname");

            String timeT = extras.getString("timet");

            classNameView.setText(className);

            classIds = extras.getStringArray("classids");

            // Both checks are needed because requestClassTimes reads classIds[0] and would fail on
            // a null or empty array.
            if (classIds != null) {
                if (classIds.length > 0) {
                    requestClassTimes();
                }
            }
        }
    }

    @Override
    public final Dialog onCreateDialog(int id) {
        // Only id 1 is handled here, as a cancelable, indeterminate spinner showing the loading
        // string and kept in progressDialog. Other ids fall through to the platform default.
        switch (id) {
            case 1:
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(sub12.this.getText(R.string.loading).toString());
                progressDialog.setIndeterminate(true);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(true);
                return progressDialog;
            default:
                return super.onCreateDialog(id);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_classreserve, menu);
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The year and semester line is written only when both Xidstory_main values are non-empty.
        // Otherwise the view keeps its earlier text.
        if(!Xidstory_main.year.equals("") && !Xidstory_main.semester.equals("")) {
            userInfoView.setText(Xidstory_main.year + sub12.this.getText(R.string.year_num).toString() + " " + Xidstory_main.semester + sub12.this.getText(R.string.semester_id).toString());
        }

        // Copies the stored login row into Xidstory_main each time the screen resumes. Only the
        // first row of xid_log2 is read.
        SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        String query = "select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun from xid_log2";
        Cursor result = db.rawQuery(query, null);
        result.moveToFirst();
        // With no rows, the getCount check keeps getString from running, and the Xidstory_main
        // values stay as they were.
        if (result.getCount() > 0) {
            Xidstory_main.userId = result.getString(0);
            Xidstory_main.userPassword = result.getString(1);
            Xidstory_main.userName = result.getString(2);
            Xidstory_main.deviceId = result.getString(3);
            // Column index 5 is xid_sgubun. If it does not parse as an integer, the exception is
            // printed and userType keeps its previous value.
            try {
                Xidstory_main.userType = Integer.parseInt(result.getString(5));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        result.close();
        db.close();

        // Repeats the extras handling from onCreate, so the class list is fetched again from the
        // same intent.
        if (pendingAction.equals("1")) {
            pendingAction = "0";

            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                cgubun = extras.getString("cgubun");
                gubun = extras.getString("gubun");
                classId = extras.getString("classid");
                className = extras.getString("classname");

                String timeT = extras.getString("timet");

                classNameView.setText(className);

                classIds = extras.getStringArray("classids");

                if (classIds != null) {
                    if (classIds.length > 0) {
                        requestClassTimes();
                    }
                }
            }
        } else if (pendingAction.equals("2")) {
            pendingAction = "0";

            requestDrInfo(selectedClassId);
        }

        String tmp = Integer.toString(pendingRefresh);
        if (pendingRefresh == 1) {
            pendingRefresh = 0;

            requestDrInfo(selectedClassId);
        }
    }

    /**
     * Posts the encrypted body {"drno": classId} to the "classhk" endpoint, prefixed with
     * "season_" when gubun contains that text. For example, gubun "season_x" gives prefix +
     * "season_classhk", and any other value gives prefix + "classhk". Returns without sending when
     * the network check fails or classId is null.
     */
    public final void requestDrInfo(String classId) {
        if (isNetworkUnavailable()) {
            return;
        }
        if (classId != null) {
        } else {
            return;
        }
        int index = gubun.indexOf("season_");
        String seasonStr = "";
        if (index == -1) {
            seasonStr = "";
        } else {
            seasonStr = "season_";
        }

        String url = Xidstory_main.getEndpointPrefix(sub12.this.getApplicationContext(), "") + seasonStr + "classhk";

        RequestParams params = new RequestParams();

        JSONObject jo = new JSONObject();
        try {
            jo.put("drno", classId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If encryption throws, the exception is printed and postData stays empty. The request is
        // still posted with that empty value.
        String postData = "";
        try {
            postData = encoder.encrypt(jo.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The encrypted text goes to RequestHelper.createClient under the parameter name "key".
        // The cookie store, 25 second timeout and user agent are then set on the returned client.
        AsyncHttpClient client = RequestHelper.createClient(params, "key", postData);

        client.setCookieStore(Xidstory_main.cookieStore);
        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.userAgent);

        // Each request passes its own code to Sub12ResponseHandler: 1 server time, 2 class
        // times, 3 single class time, 4 this details request, 5 user number list. Keep them
        // distinct when adding a request.
        Sub12ResponseHandler cHandler = new Sub12ResponseHandler(this, 4);
        client.post(url, params, cHandler);
    }

    /**
     * Follows the same flow as requestDrInfo but sends {"dclass": classId} to "classtime" or
     * "season_classtime". It uses the single classId from the intent instead of selectedClassId,
     * sends it as is, and its reply goes to handler code 3.
     */
    public final void requestClassTime() {
        if (isNetworkUnavailable()) {
            return;
        }

        int index = gubun.indexOf("season_");
        String seasonStr = "";
        if (index == -1) {
            seasonStr = "";
        } else {
            seasonStr = "season_";
        }

        String url = Xidstory_main.getEndpointPrefix(sub12.this.getApplicationContext(), "") + seasonStr + "classtime";

        RequestParams params = new RequestParams();

        JSONObject jo = new JSONObject();
        try {
            jo.put("dclass", classId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postData = "";
        try {
            postData = encoder.encrypt(jo.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        AsyncHttpClient client = RequestHelper.createClient(params, "key", postData);

        client.setCookieStore(Xidstory_main.cookieStore);
        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.userAgent);

        Sub12ResponseHandler cHandler = new Sub12ResponseHandler(this, 3);
        client.post(url, params, cHandler);
    }

    /**
     * Sends every id in classIds as one comma-separated string to "classtime2", which never gets
     * the season prefix. For ids "A", "B", "C" the body is {"dclass": "A,B,C"}. classIds must hold
     * at least one element, since classIds[0] seeds the string.
     */
    public final void requestClassTimes() {
        if (isNetworkUnavailable()) {
            return;
        }

        String url = Xidstory_main.getEndpointPrefix(sub12.this.getApplicationContext(), "") + "classtime2";

        RequestParams params = new RequestParams();

        JSONObject jo = new JSONObject();
        try {
            String dclass = classIds[0];
            for (int i = 1; i < classIds.length; i++) {
                dclass = dclass + "," + classIds[i];
            }

            jo.put("dclass", dclass);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postData = "";
        try {
            postData = encoder.encrypt(jo.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        AsyncHttpClient client = RequestHelper.createClient(params, "key", postData);

        client.setCookieStore(Xidstory_main.cookieStore);
        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.userAgent);

        Sub12ResponseHandler cHandler = new Sub12ResponseHandler(this, 2);
        client.post(url, params, cHandler);
    }

    /**
     * Posts the given array under "dridList" to the "e_d_new/muser_num_list" endpoint, with
     * handler code 5.
     */
    public final void requestUserNumList(JSONArray classIdArray) {
        if (isNetworkUnavailable()) {
            return;
        }

        String url = Xidstory_main.getEndpointPrefix(sub12.this.getApplicationContext(), "") + "e_d_new/muser_num_list";

        RequestParams params = new RequestParams();

        String postData = "";

        JSONObject jo = new JSONObject();
        try {
            // The array is placed as a JSON array, not joined into text as requestClassTimes does.
            jo.put("dridList", classIdArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            postData = encoder.encrypt(jo.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        AsyncHttpClient client = RequestHelper.createClient(params, "key", postData);

        client.setCookieStore(Xidstory_main.cookieStore);
        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.userAgent);

        Sub12ResponseHandler cHandler = new Sub12ResponseHandler(this, 5);
        client.post(url, params, cHandler);
    }

    /**
     * id is a slot number from 1 to 20. The early return uses the list size as an upper bound:
     * with two records, id 3 returns at once, while id 2 continues even if no record carries slot
     * number "2".
     */
    public final void selectSlot(int id) {
        if (scheduleItems == null) {
            return;
        }

        if (id > scheduleItems.size()) {
            return;
        }

        // The server time request is repeated on every selection, which also resets requestCounter
        // to 0.
        requestServerTime();

        selectedSlot = Integer.toString(id);

        Date fiveMinutesLaterServer = new Date(System.currentTimeMillis() + (1000 * 60 * 5));
        Date fifteenMinutesBeforeServer = new Date(System.currentTimeMillis() - (1000 * 60 * 15));

        Date currentServer = new Date(System.currentTimeMillis());
        Date currentDevice = new Date(System.currentTimeMillis());

        DateFormat timeFormat = new SimpleDateFormat("HHmm", Locale.KOREA);
        DateFormat timeFormat2 = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);

        String timeString1 = timeFormat2.format(currentServer);
        String timeString2 = timeFormat.format(fiveMinutesLaterServer);
        String timeString3 = timeFormat.format(currentServer);
        String timeString4 = timeFormat.format(fifteenMinutesBeforeServer);
        String timeString5 = timeFormat2.format(currentDevice);

        // Every record whose slotNumber equals the id's decimal text is processed, and the loop
        // does not stop, so the last match decides the buttons, texts and selectedClassId. When
        // nothing matches, all of these keep their previous values, and the detail request below
        // uses the previous selectedClassId.
        for (int i = 0; i < scheduleItems.size(); i++) {
            if (((ClassRecord)scheduleItems.get(i)).slotNumber.equals(Integer.toString(id))) {
                // The record's date, start time, end time and remark go to
                // Xidstory_main.getAttendanceWindow. Only whether the result is zero matters
                // below.
                int attendState = Xidstory_main.getAttendanceWindow(((ClassRecord)scheduleItems.get(i)).date, ((ClassRecord)scheduleItems.get(i)).startTime, ((ClassRecord)scheduleItems.get(i)).endTime, ((ClassRecord)scheduleItems.get(i)).remark);

                String content = Integer.toString(attendState);

                // A zero status from calcAttendStatus disables every action button. Any other
                // status enables reserve and the reservation button. It also enables change and
                // cancel unless the record's statusText (policy) is "12"; with "12" those two are
                // disabled.
                if (attendState != 0) {
                    reserveButton.setEnabled(true);

                    if (!((ClassRecord)scheduleItems.get(i)).statusText.equals("12")) {
                        changeButton.setEnabled(true);

                        cancelButton.setEnabled(true);
                    } else {
                        changeButton.setEnabled(false);

                        cancelButton.setEnabled(false);
                    }

                    reservationButton.setEnabled(true);

                    // The range is updated only on a nonzero status, so a zero status leaves the
                    // previous range in place.
                    rangeStart = ((ClassRecord)scheduleItems.get(i)).date + ((ClassRecord)scheduleItems.get(i)).startTime;
                    rangeEnd = ((ClassRecord)scheduleItems.get(i)).date + ((ClassRecord)scheduleItems.get(i)).endTime;
                } else {
                    cancelButton.setEnabled(false);

                    reserveButton.setEnabled(false);
                    changeButton.setEnabled(false);

                    reservationButton.setEnabled(false);
                }

                titleView.setText(((ClassRecord)scheduleItems.get(i)).title);
                subtitleView.setText(((ClassRecord)scheduleItems.get(i)).subtitle);

                // Only the first class item is used. When students is null, selectedClassId
                // is cleared, in which case requestDrInfo below sends nothing.
                if (((ClassRecord)scheduleItems.get(i)).students != null) {
                    // When students is non-null it must hold at least one element, since get(0) is
                    // read without a size check.
                    selectedClassId = ((ClassTimeSlot)((ClassRecord)scheduleItems.get(i)).students.get(0)).weekInfoNum;
                } else {
                    selectedClassId = null;
                }
            }
        }

        // Runs after the loop, so it is sent once per call with whatever selectedClassId holds at
        // that point.
        requestDrInfo(selectedClassId);

        // All twenty are enabled first so that only the newly chosen slot ends up disabled. An id
        // outside 1 to 20 leaves every slot button enabled.
        slotButton1.setEnabled(true);
        slotButton2.setEnabled(true);
        slotButton3.setEnabled(true);
        slotButton4.setEnabled(true);
        slotButton5.setEnabled(true);
        slotButton6.setEnabled(true);
        slotButton7.setEnabled(true);
        slotButton8.setEnabled(true);
        slotButton9.setEnabled(true);
        slotButton10.setEnabled(true);
        slotButton11.setEnabled(true);
        slotButton12.setEnabled(true);
        slotButton13.setEnabled(true);
        slotButton14.setEnabled(true);
        slotButton15.setEnabled(true);
        slotButton16.setEnabled(true);
        slotButton17.setEnabled(true);
        slotButton18.setEnabled(true);
        slotButton19.setEnabled(true);
        slotButton20.setEnabled(true);

        // The selected slot's button stays disabled
        Button clickedButton = null;

        switch (id) {
            case 1:
                clickedButton = slotButton1;
                break;

            case 2:
                clickedButton = slotButton2;
                break;

            case 3:
                clickedButton = slotButton3;
                break;

            case 4:
                clickedButton = slotButton4;
                break;

            case 5:
                clickedButton = slotButton5;
                break;

            case 6:
                clickedButton = slotButton6;
                break;

            case 7:
                clickedButton = slotButton7;
                break;

            case 8:
                clickedButton = slotButton8;
                break;

            case 9:
                clickedButton = slotButton9;
                break;

            case 10:
                clickedButton = slotButton10;
                break;

            case 11:
                clickedButton = slotButton11;
                break;

            case 12:
                clickedButton = slotButton12;
                break;

            case 13:
                clickedButton = slotButton13;
                break;

            case 14:
                clickedButton = slotButton14;
                break;

            case 15:
                clickedButton = slotButton15;
                break;

            case 16:
                clickedButton = slotButton16;
                break;

            case 17:
                clickedButton = slotButton17;
                break;

            case 18:
                clickedButton = slotButton18;
                break;

            case 19:
                clickedButton = slotButton19;
                break;

            case 20:
                clickedButton = slotButton20;
                break;
        }

        if (clickedButton != null) {
            clickedButton.setEnabled(false);
        }
    }

    /**
     * requestServerTime resets it to 0 each time it sends a request.
     */
    public static int requestCounter = 0;

    /**
     * Posts empty parameters to "serverinputtime" with a fresh client that gets no cookie store
     * and no encrypted body, unlike the other requests. The reply arrives with handler code 1.
     */
    public final void requestServerTime() {
        if (isNetworkUnavailable()) {
            return;
        }

        requestCounter = 0;

        String url = Xidstory_main.getEndpointPrefix(sub12.this.getApplicationContext(), "") + "serverinputtime";

        RequestParams params = new RequestParams();

        AsyncHttpClient client = new AsyncHttpClient();

        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.userAgent);

        Sub12ResponseHandler cHandler = new Sub12ResponseHandler(this, 1);
        client.post(url, params, cHandler);
    }

    /**
     * Returns true, after showing a toast, only when the checks below find no connection. It
     * returns false when connected or when any exception occurs, so a failure inside the check
     * lets the request go ahead.
     */
    public final boolean isNetworkUnavailable() {
        try {
            ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getNetworkInfo(0) is the mobile network, since TYPE_MOBILE is 0. When it exists and
            // has a state, either mobile or Wi-Fi being CONNECTED counts as online. For example,
            // mobile disconnected with Wi-Fi connected returns false.
            if (cm.getNetworkInfo(0) != null && cm.getNetworkInfo(0).getState() != null) {
                if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED || cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {

                } else {
                    showToast(sub12.this.getText(R.string.network_connection2).toString());

                    return true;
                }
            } else {
                // Without usable mobile info, only Wi-Fi is checked. If the Wi-Fi info is also
                // null, the resulting exception is caught and the method returns false.
                if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                } else {
                    showToast(sub12.this.getText(R.string.network_connection2).toString());

                    return true;
                }
            }
        } catch (Exception e) {}

        return false;
    }

}
