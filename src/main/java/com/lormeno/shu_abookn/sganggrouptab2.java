/*
 * Runs the course list shown in the second tab of sganggrouptab. onCreate binds the list, sets up
 * the back button and creates the CryptoHelper. Each onResume then copies the first stored login
 * row into Xidstory_main and posts an encrypted empty JSON object to student_log_all.
 * requestSugangInfoList posts to sugang_info_config_list without parameters. CourseResponseHandler
 * handles both replies, telling them apart by codes 0 and 3, and list clicks go to the
 * itemClickListener field.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.util.RequestHelper;

import app.attendance.CourseResponseHandler;
import app.attendance.ItemClickHandler;
import app.attendance.InsetsPaddingListener3;
import app.attendance.NoticeAdapter;
import app.attendance.SharedButtonClickListener;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONObject;

import androidx.core.view.ViewCompat;

public class sganggrouptab2 extends Activity implements
        View.OnTouchListener {

    public static ArrayList items;
    public static Toast toast;

    public static ListView listView;
    public static NoticeAdapter adapter;
    public CryptoHelper encoder;

    // Shows a toast and returns true when neither mobile nor Wi-Fi is connected.
    public final boolean isNetworkUnavailable() {

        // Types 0 and 1 are the mobile and Wi-Fi types. The result is true for offline, and any
        // exception returns false, so callers still send.
        try {
            ConnectivityManager cMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cMan.getNetworkInfo(0) != null && cMan.getNetworkInfo(0).getState() != null) {

                if ((cMan.getNetworkInfo(0).getState() != NetworkInfo.State.CONNECTED)
                        && (cMan.getNetworkInfo(1).getState() != NetworkInfo.State.CONNECTED)) {
                    showToast(getText(R.string.checknetwork).toString());
                    return true;
                } else {
                    return false;
                }
            } else {

                if (cMan.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED) {
                    return false;
                } else {
                    showToast(getText(R.string.checknetwork).toString());
                    return true;
                }

            }
        } catch (Exception e) {
            return false;
        }
    }

    public final void requestSugangInfoList() {

        // When offline, the check has already shown the toast, and no request is made.
        if (isNetworkUnavailable()) {
            return;
        }

        Context context = getApplicationContext();
        String methodPath = "sugang_info_config_list";
        String apiPath = Xidstory_main.getEndpointPrefix(context, "") + methodPath;

        AsyncHttpClient httpClient = new AsyncHttpClient();

        httpClient.setCookieStore(Xidstory_main.cookieStore);
        httpClient.setTimeout(25000);
        httpClient.setUserAgent(Xidstory_main.userAgent);
        // Passing null params sends the POST with no body parameters. Code 3 tells the handler
        // this is the config-list reply.
        httpClient.post(apiPath, null, new CourseResponseHandler(this, 3));
    }

    /**
     * No connectivity check is made here, unlike requestSugangInfoList, and this runs on every
     * onResume.
     */
    public final void requestStudentLog() {

        Context context = getApplicationContext();
        String payloadText = "";
        String methodPath = "student_log_all";
        String apiPath = Xidstory_main.getEndpointPrefix(context, "") + methodPath;

        RequestParams requestParams = new RequestParams();

        JSONObject jsonObject = new JSONObject();

        try {
            // The empty object serializes as "{}", and that text is what gets encrypted. If
            // encryption fails, "" is passed on instead.
            payloadText = encoder.encrypt(jsonObject.toString());
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }

        final String keyName = "key";
        AsyncHttpClient httpClient = RequestHelper.createClientForJson(jsonObject, requestParams, keyName,
                payloadText);

        httpClient.setCookieStore(Xidstory_main.cookieStore);
        httpClient.setTimeout(25000);
        httpClient.setUserAgent(Xidstory_main.userAgent);
        // Code 0 tells CourseResponseHandler that this is the student_log_all reply.
        httpClient.post(apiPath, requestParams, new CourseResponseHandler(this, 0));

    }

    public final void showToast(final String obj) {

        // A single static Toast is reused, so each new message replaces the visible text.
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), obj,
                    Toast.LENGTH_SHORT);
        } else {

            toast.setText(obj);
        }

        toast.show();
    }

    // detail layout
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ganggrouptab2);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            View rootView = findViewById(R.id.root_view);
            ViewCompat.setOnApplyWindowInsetsListener(rootView, new InsetsPaddingListener3(20));
        }

        TextView mainTitle = (TextView)findViewById(R.id.mainTitle);
        listView = (ListView)findViewById(R.id.listView1);
        // itemClickListener is a field initializer, so it is already built when the activity
        // object is constructed, before onCreate runs.
        listView.setOnItemClickListener(itemClickListener);

        // Activity 내부 데이터 처리를 위한 변수
        items = new ArrayList(1);
        LinearLayout maindetaillaout = (LinearLayout)findViewById(2131166493);
        Button backiButton = (Button)findViewById(R.id.button1);
        // The encoder must exist before onResume, because requestStudentLog uses it right away.
        encoder = new CryptoHelper(14);

        // The back button is handed to the shared listener with code 19 and this activity.
        backiButton.setOnClickListener(new SharedButtonClickListener(19, this));
    }

    @Override
    public final void onResume() {

        TextView gradeView = Xidstory_main.gradeView;
        String mDatabaseName = "xid_menu";
        SQLiteDatabase mDatabase_menu = openOrCreateDatabase(mDatabaseName,
                MODE_PRIVATE, null);
        Cursor cursor_b_menu = mDatabase_menu.rawQuery(
                "select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2", null);
        cursor_b_menu.moveToFirst();

        if (cursor_b_menu.getCount() > 0) {

            Xidstory_main.userId = cursor_b_menu.getString(0);
            Xidstory_main.userPassword = cursor_b_menu.getString(1);
            Xidstory_main.userName = cursor_b_menu.getString(2);
            Xidstory_main.deviceId = cursor_b_menu.getString(3);
        }

        cursor_b_menu.close();
        mDatabase_menu.close();

        // The request is sent before super.onResume and uses the encoder created in onCreate.
        requestStudentLog();

        super.onResume();
    }

    @Override
    public final boolean onTouch(View arg0, MotionEvent arg1) {

        // Returning false leaves every touch unconsumed.
        return false;
    }

    // Click Event 처리 객체
    public final ItemClickHandler itemClickListener = new ItemClickHandler(20, this);
}
