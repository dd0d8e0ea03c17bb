/*
 * Drives a per-period detail screen that talks to a remote service through three encrypted POST
 * requests and leaves the replies to SangsesubResponseHandler. onCreate binds the views, creates
 * the CryptoHelper and wires the four buttons. onResume then copies the stored login row into
 * Xidstory_main, reads the class data from the launching intent into static fields, and asks
 * classtime2 for the class times. requestSeriesOfWeek and sendAttendanceCheck read those static
 * fields and the encoder, so they only work after onCreate and onResume have run. Every request
 * first passes the inverted connectivity check, shares Xidstory_main's cookie store and user
 * agent, and uses a 25-second timeout.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.util.RequestHelper;

import app.attendance.StatusSendClickListener;
import app.attendance.SangsesubResponseHandler;
import app.attendance.InsetsPaddingListener3;
import app.attendance.NoticeAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.view.ViewCompat;

public class sangsesub extends Activity implements View.OnTouchListener {
    public static String category;
    public static String userId;
    public static String className;
    public static String roomNumber;

    public static String[] classTimes;
    public static String[] periodTimes;
    public static String[] weekInfoNumbers;

    public static ArrayList items;
    public static Toast toast;

    public CryptoHelper encoder;
    public static TextView titleView;
    public static NoticeAdapter adapter;
    public static ListView listView;

    public static Button firstButton, secondButton, thirdButton, fourthButton;

    public static int selectedIndex;
    public static String[][] table;

    // Shows a toast and returns true when neither mobile nor Wi-Fi is connected.
    public final boolean isNetworkAvailable() {

        try {
            ConnectivityManager cMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            // Types 0 and 1 are ConnectivityManager's mobile and Wi-Fi types. When a mobile entry
            // with a state exists, the device counts as offline only if neither mobile nor Wi-Fi
            // is CONNECTED.
            if (cMan.getNetworkInfo(0) != null && cMan.getNetworkInfo(0).getState() != null) {
                if ((cMan.getNetworkInfo(0).getState() != NetworkInfo.State.CONNECTED)
                        && (cMan.getNetworkInfo(1).getState() != NetworkInfo.State.CONNECTED)) {
                    showToast(getText(R.string.checknetwork).toString());
                    return true;
                }

                return false;
            }

            // With no mobile entry, or one without a state, Wi-Fi alone decides.
            if (cMan.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED) {
                return false;
            }

            showToast(getText(R.string.checknetwork).toString());
            return true;
        } catch (Exception e) {
            // Any exception, such as a null Wi-Fi entry, reports the network as reachable, so
            // callers go on and send.
            return false;
        }
    }

    public final void requestSeriesOfWeek() {

        // A true result means offline, and the check has already shown the toast, so the method
        // just returns.
        if (isNetworkAvailable()) {
            return;
        }

        Context context = getApplicationContext();
        String payloadText = "";
        String methodPath = "seriesofweek";
        String apiPath = Xidstory_main.getEndpointPrefix(context, "") + methodPath;

        RequestParams requestParams = new RequestParams();

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        try {
            // Each week number becomes its own object at the same index. For example,
            // weekInfoNumbers {"7","8"} gives seriesOfWeekList
            // [{"sugang_week_info_num":"7"},{"sugang_week_info_num":"8"}]. weekInfoNumbers must be
            // non-null here.
            for (int i = 0; i < weekInfoNumbers.length; ++i) {

                JSONObject subJsonObject = new JSONObject();

                subJsonObject.put("sugang_week_info_num", weekInfoNumbers[i]);
                jsonArray.put(i, subJsonObject);
            }

            jsonObject.put("duser_id", userId);
            jsonObject.put("seriesOfWeekList", jsonArray);
        } catch (JSONException e) {
            // A JSON error is only printed, and the request still goes out with whatever fields
            // were already set.
            e.printStackTrace();
        }

        try {
            // If encryption fails, payloadText stays "" and that empty value is still passed on.
            payloadText = encoder.encrypt(jsonObject.toString());
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }

        final String keyName = "key";
        // The helper receives the plain JSON object and the encrypted text that goes under the
        // name "key", and it returns the client that sends the request.
        AsyncHttpClient httpClient = RequestHelper.createClientForJson(jsonObject, requestParams, keyName,
                payloadText);

        // Sharing Xidstory_main's cookie store sends the cookies collected by the app's other
        // requests along with this one.
        httpClient.setCookieStore(Xidstory_main.cookieStore);
        httpClient.setTimeout(25000);
        httpClient.setUserAgent(Xidstory_main.userAgent);
        // The second handler argument tells SangsesubResponseHandler which reply this is. In this
        // class, 0 is classtime2, 1 is seriesofweek and 2 is sendmchk.
        httpClient.post(apiPath, requestParams, new SangsesubResponseHandler(this, 1));
    }

    public final void sendAttendanceCheck(String attendance_status_raw, String category_no_arr, String atn_sayu) {

        if (isNetworkAvailable()) {
            return;
        }

        Context context = getApplicationContext();
        String licenseValue = "";
        String methodPath = "sendmchk";
        String featureKey = "season_";
        // Any occurrence of "season_" in category sends the request to "season_sendmchk" instead
        // of "sendmchk". category comes from the intent in onResume and must be non-null here.
        int filterIndex = category.indexOf(featureKey);
        if (filterIndex == -1) {
            featureKey = "";
        }

        String apiPath = Xidstory_main.getEndpointPrefix(context, "") + featureKey + methodPath;

        RequestParams requestParams = new RequestParams();
        JSONObject payloadJson = new JSONObject();

        try {
            // The parameters map to drno, drid and dstatus in that order, and dsayu is always sent
            // as "0".
            payloadJson.put("drno", attendance_status_raw);
            payloadJson.put("drid", category_no_arr);
            payloadJson.put("dstatus", atn_sayu);
            payloadJson.put("dsayu", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            licenseValue = encoder.encrypt(payloadJson.toString());
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }

        // Unlike the other two requests, the encrypted text goes straight into the params under
        // "key", and a plain AsyncHttpClient is used.
        requestParams.put("key", licenseValue);

        payloadJson.toString();
        final AsyncHttpClient httpClient = new AsyncHttpClient();

        httpClient.setCookieStore(Xidstory_main.cookieStore);
        httpClient.setTimeout(25000);
        httpClient.setUserAgent(Xidstory_main.userAgent);
        // Code 2 marks this reply for the handler as the sendmchk result.
        httpClient.post(apiPath, requestParams, new SangsesubResponseHandler(this, 2));
    }

    public final void showToast(final String obj) {

        // One static Toast is reused, so a new message replaces the shown text instead of queuing
        // another toast.
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), obj, Toast.LENGTH_SHORT);
        } else {

            toast.setText(obj);
        }

        toast.show();
    }

    @Override
    public final boolean onTouch(View arg0, MotionEvent arg1) {

        // Returning false leaves every touch unconsumed, so the views handle touches as usual.
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.sngses);

        // The inset padding listener is attached only on Android 10 (API 29) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            View rootView = findViewById(R.id.root_view);
            ViewCompat.setOnApplyWindowInsetsListener(rootView, new InsetsPaddingListener3(18));
        }

        firstButton = (Button)findViewById(R.id.button1);

        secondButton = (Button)findViewById(R.id.button2);

        thirdButton = (Button)findViewById(R.id.button3);

        fourthButton = (Button)findViewById(R.id.button4);

        listView = (ListView)findViewById(R.id.listView1);

        titleView = (TextView)findViewById(R.id.mainTitle);
        titleView.setText("시간별상세");

        // selectedIndex is reset to 0 each time the screen is created, even though the field is
        // static.
        selectedIndex = 0;

        // The request methods all use this encoder, so none of them may run before onCreate.
        encoder = new CryptoHelper(14);

        // Each button passes its own index, 0 to 3, to its listener together with this activity.
        firstButton.setOnClickListener(new StatusSendClickListener(this, 0));
        secondButton.setOnClickListener(new StatusSendClickListener(this, 1));
        thirdButton.setOnClickListener(new StatusSendClickListener(this, 2));
        fourthButton.setOnClickListener(new StatusSendClickListener(this, 3));
    }

    @Override
    public final void onResume() {

        super.onResume();

        TextView gradeView = Xidstory_main.gradeView;
        String mDatabaseName = "xid_menu";
        // On every resume the private database is opened and the first row of xid_log2 is read.
        // Only the first four columns are copied into Xidstory_main.
        SQLiteDatabase mDatabase_menu = openOrCreateDatabase(mDatabaseName, MODE_PRIVATE, null);
        Cursor cursor_b_menu = mDatabase_menu.rawQuery(
                "select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun from xid_log2", null);
        cursor_b_menu.moveToFirst();

        // If the table is empty, the Xidstory_main fields keep their earlier values.
        if (cursor_b_menu.getCount() > 0) {

            Xidstory_main.userId = cursor_b_menu.getString(0);
            Xidstory_main.userPassword = cursor_b_menu.getString(1);
            Xidstory_main.userName = cursor_b_menu.getString(2);
            Xidstory_main.deviceId = cursor_b_menu.getString(3);
        }

        cursor_b_menu.close();
        mDatabase_menu.close();

        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();

        // Without extras, the static fields keep their earlier values and no request is sent.
        if (bundle != null) {

            category = bundle.getString("gubun");
            userId = bundle.getString("uid");
            className = bundle.getString("classname");
            roomNumber = bundle.getString("rno");

            classTimes = new String[1];
            periodTimes = new String[1];
            // The one-element arrays are replaced at once by the extras, and getStringArray
            // returns null when a key is absent.
            classTimes = bundle.getStringArray("sclass");
            periodTimes = bundle.getStringArray("stime");

            titleView.setText(className);

            if (isNetworkAvailable()) {

                return;
            } else {

                Context context = getApplicationContext();
                String payloadText = "";
                String methodPath = "classtime2";
                String apiPath = Xidstory_main.getEndpointPrefix(context, "") + methodPath;

                RequestParams requestParams = new RequestParams();

                JSONObject jsonObject = new JSONObject();

                try {
                    // The class entries are joined with commas, so {"A","B","C"} becomes "A,B,C".
                    // classTimes needs at least one entry, because index 0 is read before the
                    // loop.
                    String className_list = classTimes[0];
                    for (int i = 1; i < classTimes.length; ++i) {
                        className_list += "," + classTimes[i];
                    }

                    jsonObject.put("dclass", className_list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    payloadText = encoder.encrypt(jsonObject.toString());
                } catch (UnsupportedEncodingException e) {

                    e.printStackTrace();
                }

                final String keyName = "key";
                // Unlike createClientForJson, this helper gets only the params, the key name and
                // the encrypted text, not the JSON object.
                AsyncHttpClient httpClient = RequestHelper.createClient(requestParams, keyName, payloadText);

                httpClient.setCookieStore(Xidstory_main.cookieStore);
                httpClient.setTimeout(25000);
                httpClient.setUserAgent(Xidstory_main.userAgent);
                // Code 0 tells the shared handler that this reply is the classtime2 result.
                httpClient.post(apiPath, requestParams, new SangsesubResponseHandler(this, 0));
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the
        // action bar if it is present.
        getMenuInflater().inflate(R.menu.menu2, menu);
        // Returning true makes the inflated menu show.
        return true;
    }
}
