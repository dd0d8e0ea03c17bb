/*
 * Shows records fetched for one or more class ids in an expandable list, with a row of buttons and
 * a view-mode toggle wired to shared click listeners. onCreate binds the views to static fields
 * and sets loadPending to 1. onResume then reloads the saved login row from the local xid_menu
 * database into Xidstory_main, rebuilds the adapter, reads the intent extras and, while
 * loadPending is 1, calls requestData. requestData encrypts the id list as JSON and posts it while
 * a progress dialog is shown, handing the reply to ResponseHandler3. scrollToPrefix and the
 * options menu both walk groupList, so it must be non-null before either runs.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.attendance.ImageLoader;
import app.attendance.SystemBarPaddingListener;
import app.attendance.StaticItemClickListener;
import app.attendance.GroupClickListener;
import app.attendance.CipherUtil;
import app.attendance.SubScreenClickListener;
import app.attendance.SubItem;
import app.attendance.OptionChildClickListener;
import app.attendance.ModeExpandableAdapter;
import app.attendance.ResponseHandler3;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.view.ViewCompat;

public class sub3 extends Activity implements View.OnTouchListener {

    /**
     * Holds the "gubun" extra from onResume, and requestData picks its endpoint from it; the
     * static fields here outlive any one instance and are reassigned on each onCreate or onResume.
     */
    public static String category = "";
    public static ImageButton B06;
    public static Button toggleB;
    /**
     * Ids sent as dridList by requestData, which reads index 0 unconditionally, so the array must
     * have at least one element before a request.
     */
    public static String[] classIds;
    public String[] bfilename = null;

    public static String classId;
    public static String className;

    public static ExpandableListView eventListView;
    public static ModeExpandableAdapter adapter;
    public static TextView adhakKind;
    public static TextView adhakTitle;
    public static TextView adhakPerson;
    public static TextView adhakDate;
    public static TextView adhakCon;
    public ProgressDialog pd;
    public CryptoHelper cryptoHelper;

    public static Button Isa,Isa1,Isa2,Isa3,Isa4,Isa5,Isa6,Isa7,Isa8,Isa9,Isa10,Isa11,Isa12,Isa13;
    public static final ImageLoader imageLoader = new ImageLoader();

    /**
     * Reset to 0 in each onCreate; nothing else in this class reads or writes it.
     */
    public static int lastAction;

    public final StaticItemClickListener listener = new StaticItemClickListener(19);

    public static int lastGroup;
    public static String[] select;

    public static ArrayList childList;

    public int[] ok;

    /**
     * Jumps the list to the first group whose name's first character matches the prefix according
     * to CipherUtil.containsChosung; with no match the selection is left unchanged.
     */
    public static void scrollToPrefix(String prefix) {
        // Stays -1 until the first match, so later matching groups never move the target: with
        // matches at groups 2 and 5, group 2 is selected.
        int firstIndex = -1;
        // 첫 번째 그룹의 인덱스로 이동
        for (int i = 0; i < groupList.size(); i++) {
            // substring(0, 1) throws on an empty name, so every group name must have at least one
            // character.
            String firstChar = ((SubItem)groupList.get(i)).name.substring(0, 1);

            if (CipherUtil.containsChosung(firstChar, prefix)) {
                if (firstIndex == -1) {
                    firstIndex = i;
                }
            }
        }

        if (firstIndex != -1) {
            eventListView.setSelectedGroup(firstIndex);
        }
    }

    /**
     * Sends the class id list to the server unless neither the mobile nor the Wi-Fi network is
     * connected; any exception thrown during that check is swallowed, and the request goes ahead.
     */
    public final void requestData() {
        try {
            android.net.ConnectivityManager cm = (android.net.ConnectivityManager)getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
            // Types 0 and 1 are the mobile and Wi-Fi connections, and either one connected lets
            // the request go ahead. A type with no info counts as not connected.
            android.net.NetworkInfo mobileInfo = cm.getNetworkInfo(0);
            android.net.NetworkInfo wifiInfo = cm.getNetworkInfo(1);
            if ((mobileInfo != null && mobileInfo.getState() == android.net.NetworkInfo.State.CONNECTED) || (wifiInfo != null && wifiInfo.getState() == android.net.NetworkInfo.State.CONNECTED)) {
            } else {
                showToast(getText(R.string.not_connected_network).toString());
                return;
            }
        } catch (Exception e) { }

        // Endpoint name defaults to "eindich3"; a category containing "season_" anywhere, such as
        // "season_2", switches it to "season_indich".
        String api_name = "eindich3";

        // Cleared only after the network check passes, so with no connection loadPending stays 1
        // and the next onResume tries again.
        loadPending = 0;

        if(category.indexOf("season_")!=-1)
            api_name = "season_indich";

        // Full URL is the prefix from Xidstory_main.getEndpointPrefix with the chosen endpoint
        // name appended.
        String apiUrl = Xidstory_main.getEndpointPrefix(getApplicationContext(), "") + api_name;

        RequestParams params = new RequestParams();
        String encodedValue = "";

        JSONArray re = new JSONArray();

        // Every id, in order, goes into one JSON array: classIds {"a","b"} yields
        // {"dridList":["a","b"]}.
        re.put(classIds[0]);

        for(int i=1;i<classIds.length;i++) {
            re.put(classIds[i]);
        }

        JSONObject jObject = new JSONObject();
        try {
            jObject.put("dridList", re);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        jObject.toString();
        try {
            // If encoding throws, encodedValue stays "" and that is what gets posted as "key".
            encodedValue = cryptoHelper.encode((jObject.toString()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Id 1 makes onCreateDialog build the spinner dialog; on later calls the activity reuses
        // the same dialog.
        showDialog(1);

        params.put("key", encodedValue);

        AsyncHttpClient client = new AsyncHttpClient();

        client.setCookieStore(Xidstory_main.cookieStore);
        // Requests taking longer than 25 seconds fail through the handler instead of waiting
        // indefinitely.
        client.setTimeout(25000); //25sec
        client.setUserAgent(Xidstory_main.userAgent);

        // The reply goes to ResponseHandler3 with code 14 and this activity; any result display is
        // left to that handler.
        client.post(apiUrl, params, new ResponseHandler3(14,this));
    }

    public static Toast toast = null;

    /**
     * A single static Toast is reused, so a new message replaces the visible text instead of
     * queueing another toast.
     */
    public final void showToast(String message){
        if (toast == null){
            toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    /**
     * Set to 1 in onCreate and to 0 by a request that passes the network check, so onResume
     * fetches data once per creation and repeats only after a failed connection check.
     */
    public static int loadPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main3);
        // From API 29 on, SystemBarPaddingListener is attached to the content view so window
        // insets are applied as padding.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            View content = findViewById(2131165757);
            ViewCompat.setOnApplyWindowInsetsListener(content, new SystemBarPaddingListener(3));
        }
        B06 = (ImageButton) findViewById(R.id.B06);
        toggleB = (Button) findViewById(R.id.toggleB);
        eventListView = (ExpandableListView) findViewById(R.id.listView1);
        eventListView.setOnItemClickListener(listener);

        adhakKind = (TextView) findViewById(R.id.adhakKind1);
        adhakTitle = (TextView) findViewById(R.id.adhakTitle1);
        adhakPerson = (TextView) findViewById(R.id.adhakPerson1);
        adhakDate = (TextView) findViewById(R.id.adhakDate1);
        adhakCon = (TextView) findViewById(R.id.adhakCon1);

        cryptoHelper = new CryptoHelper(14);

        lastAction = 0;

        ((LinearLayout) findViewById(R.id.dmenu)).setVisibility(View.GONE);

        Isa = (Button) findViewById(R.id.Isa);
        Isa1 = (Button) findViewById(R.id.Isa1);
        Isa2 = (Button) findViewById(R.id.Isa2);
        Isa3 = (Button) findViewById(R.id.Isa3);
        Isa4 = (Button) findViewById(R.id.Isa4);
        Isa5 = (Button) findViewById(R.id.Isa5);
        Isa6 = (Button) findViewById(R.id.Isa6);
        Isa7 = (Button) findViewById(R.id.Isa7);
        Isa8 = (Button) findViewById(R.id.Isa8);
        Isa9 = (Button) findViewById(R.id.Isa9);
        Isa10 = (Button) findViewById(R.id.Isa10);
        Isa11 = (Button) findViewById(R.id.Isa11);
        Isa12 = (Button) findViewById(R.id.Isa12);
        Isa13 = (Button) findViewById(R.id.Isa13);


        // Each button gets its own SubScreenClickListener holding this activity and a distinct
        // code; B06 and toggleB further down use codes 5 and 6.
        Isa.setOnClickListener(new SubScreenClickListener(sub3.this, 7));
        Isa1.setOnClickListener(new SubScreenClickListener(sub3.this, 8));
        Isa2.setOnClickListener(new SubScreenClickListener(sub3.this, 9));
        Isa3.setOnClickListener(new SubScreenClickListener(sub3.this, 10));
        Isa4.setOnClickListener(new SubScreenClickListener(sub3.this, 11));
        Isa5.setOnClickListener(new SubScreenClickListener(sub3.this, 12));
        Isa6.setOnClickListener(new SubScreenClickListener(sub3.this, 13));
        Isa7.setOnClickListener(new SubScreenClickListener(sub3.this, 14));
        Isa8.setOnClickListener(new SubScreenClickListener(sub3.this, 15));
        Isa9.setOnClickListener(new SubScreenClickListener(sub3.this, 0));
        Isa10.setOnClickListener(new SubScreenClickListener(sub3.this, 1));
        Isa11.setOnClickListener(new SubScreenClickListener(sub3.this, 2));
        Isa12.setOnClickListener(new SubScreenClickListener(sub3.this, 3));
        Isa13.setOnClickListener(new SubScreenClickListener(sub3.this, 4));
        B06.setOnClickListener(new SubScreenClickListener(sub3.this, 5));
        Integer.toString(loadPending);
        // Arms the first onResume to call requestData.
        loadPending = 1;
        Integer.toString(loadPending);
        eventListView.setOnGroupClickListener(
                new GroupClickListener(sub3.this, 1));
        eventListView.setOnChildClickListener(new OptionChildClickListener(sub3.this, 2));

        toggleB.setOnClickListener(new SubScreenClickListener(sub3.this, 6));

        Context context = getApplicationContext();

        Map<String, Bitmap> imageCache =
                Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));
        Runtime.getRuntime().maxMemory();
        Map<View, String> imageViews =
                Collections.synchronizedMap(new WeakHashMap<View, String>());
        Handler handler = new Handler();
        File cacheDir = context.getCacheDir();
        if (!cacheDir.exists())
            cacheDir.mkdirs();
        ExecutorService executorService = Executors.newFixedThreadPool(5);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The term label is set only when both year and semester are non-empty, for example year
        // "3" and semester "1" joined with their resource suffixes.
        if (!(Xidstory_main.year.equals("")) && !(Xidstory_main.semester.equals(""))) {
            adhakKind.setText(Xidstory_main.year
                    + this.getText(R.string.chk_common_year).toString()
                    + " " + Xidstory_main.semester
                    + this.getText(R.string.chk_common_semester).toString());
        }
        // Only the first row of xid_log2 is read; with no rows, the Xidstory_main user fields keep
        // their previous values.
        SQLiteDatabase db = this.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

        Cursor c = db.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun from xid_log2", null);

        c.moveToFirst();

        if (c.getCount() > 0) {
            Xidstory_main.userId = c.getString(0);
            Xidstory_main.userPassword = c.getString(1);
            Xidstory_main.userName = c.getString(2);
            Xidstory_main.deviceId = c.getString(3);
            // If column 5 is null or not a number, parsing fails and userType keeps its old value.
            try {
                Xidstory_main.userType = Integer
                        .parseInt(c.getString(5));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        c.close();
        db.close();

        // A fresh adapter is built on every resume.
        adapter = new ModeExpandableAdapter(sub3.this, 5);

        // The button shows the mode it would switch to: "Image" while the view mode is "text",
        // otherwise "Text".
        if (Xidstory_main.viewMode.equals("text")) {
            toggleB.setText("Image");

        } else {
            toggleB.setText("Text");
        }

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            category = extras.getString("gubun");
            classId = extras.getString("classid");
            className = extras.getString("classname");
            // When extras are present they must include "classids", because its length is read
            // here without a null check.
            classIds = new String[extras.getStringArray("classids").length];

            // For a single-element array the "classid" extra is used instead of the array's own
            // element; longer arrays are taken as sent.
            if (classIds.length == 1) {
                classIds[0] = classId;
            } else {
                classIds = extras.getStringArray("classids");
            }

            adhakTitle.setText("> " + this.getText(R.string.seack_info).toString() + " : " + className);
            if(loadPending==1) requestData();
        }
    }

    /**
     * Returns false so touches are never consumed here.
     */
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    public static ArrayList groupList;

    @Override
    public Dialog onCreateDialog(int id) {
        // Only id 1 is built here, as a cancelable indeterminate spinner; other ids go to the
        // superclass.
        switch (id) {
            case 1:
                pd = new ProgressDialog(this);
                pd.setMessage(this.getText(R.string.data_loading).toString());
                pd.setIndeterminate(true);
                pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pd.setCancelable(true);
                return pd;
        }
        return super.onCreateDialog(id);
    }

    // 메뉴 버튼 생성, 항목 부여
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        menu.add(0, 1, 0, "접어서보기");
        menu.add(0, 2, 0, "펼쳐서보기");

        return true;

    }

    // 메뉴 항목 선택 - 항목에 따른 처리
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // Menu item 1 collapses every group and item 2 expands every group, each bounded
                // by groupList's size.
                for (int i = 0; i < groupList.size(); i++) {
                    eventListView.collapseGroup(i);
                }
                return true;
            case 2:
                for (int i = 0; i < groupList.size(); i++) {
                    eventListView.expandGroup(i);
                }
                return true;
        }
        // Any other item id reports the selection as unhandled.
        return false;
    }

    }
