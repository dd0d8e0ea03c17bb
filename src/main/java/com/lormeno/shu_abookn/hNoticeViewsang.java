/*
 * Shows one sent push and reloads its recipients each time the screen resumes. onCreate binds the
 * views into static fields, hides the shared layout's extra buttons and fills the header from the
 * intent extras. onResume then reloads the stored login from the local xid_log2 table into
 * Xidstory_main and posts the encrypted notice number for the detail request. Because the views,
 * list and number are static, code outside the instance reaches whichever screen was created last.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.attendance.SharedButtonClickListener;
import app.attendance.InsetsPaddingListener2;
import app.attendance.NoticeAdapter;
import app.attendance.ResponseHandler;
import app.attendance.StaticItemClickListener;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.view.ViewCompat;

/**
 * One sent push (SentPushFragment's rows): its text, time and SMS/push counts, and one row per
 * recipient with the delivery or read state. The recipients are requested on every resume.
 */
public class hNoticeViewsang extends Activity {

    public static Button backButton;
    public static TextView titleView;
    public static TextView dateView;
    public static TextView smsView;
    public static TextView pushView;
    /**
     * Recreated with capacity 1 on each onCreate. The capacity is only a starting size, and the
     * list grows as rows are added.
     */
    public static ArrayList items;
    public static NoticeAdapter adapter;
    public static ListView listView;
    public static String noticeNum;
    public static Toast toast;
    public final StaticItemClickListener positionItemClickListener = new StaticItemClickListener(15);

    /**
     * One static Toast is reused. The first call creates it with the application context, and
     * later calls only swap its text, so quick messages update a single toast instead of queueing
     * several.
     */
    public final void showToast(String message) {
        if (hNoticeViewsang.toast == null) {
            hNoticeViewsang.toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        } else {
            hNoticeViewsang.toast.setText(message);
        }
        hNoticeViewsang.toast.show();
    }

    @Override
    public final void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        this.setContentView(R.layout.activity_newsang);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.W_layout), new InsetsPaddingListener2(27));
        }

        // These static fields are rebound on every onCreate, so they always point at the views of
        // the most recently created instance.
        backButton = (Button) findViewById(R.id.Wlocation);
        titleView = (TextView) findViewById(R.id.N_title_text);
        dateView = (TextView) findViewById(2131165482);
        smsView = (TextView) findViewById(R.id.W_msg1_cnt);
        pushView = (TextView) findViewById(R.id.W_push_cnt);
        listView = (ListView) findViewById(R.id.listview1);
        for (int id : new int[]{R.id.xidseclect_197, R.id.xidbookmark_513, R.id.xidservice1_26e, R.id.xidservice2_2fd}) {
            findViewById(id).setVisibility(android.view.View.GONE); // the research writer's buttons of this shared layout
        }
        listView.setOnItemClickListener(this.positionItemClickListener);
        backButton.setOnClickListener(new SharedButtonClickListener(15, this));
        // A fresh list per creation keeps an earlier push's recipients out of this screen's rows.
        items = new ArrayList(1);

        Bundle bundle = getIntent().getExtras();
        // Without extras, the header keeps its layout text and noticeNum keeps its previous value,
        // so onResume would request the details of the last push shown.
        if (bundle != null) {
            noticeNum = bundle.getString("notice_num");
            titleView.setText(bundle.getString("notice_content"));
            dateView.setText(bundle.getString("wtime"));
            smsView.setText(bundle.getString("sms"));
            pushView.setText(bundle.getString("push"));
        }
    }

    /**
     * Runs after onCreate and again on every return to the screen, so the recipient list is
     * fetched anew each time.
     */
    @Override
    public final void onResume() {
        SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2", null);
        cursor.moveToFirst();
        // Only the first row is read. With an empty table, Xidstory_main keeps whatever login
        // values it already held.
        if (cursor.getCount() > 0) {
            // The column indices follow the order of the select list: 0 is the id, 1 the password,
            // 2 the name and 3 xid_reid.
            Xidstory_main.userId = cursor.getString(0);
            Xidstory_main.userPassword = cursor.getString(1);
            Xidstory_main.userName = cursor.getString(2);
            Xidstory_main.deviceId = cursor.getString(3);
        }
        cursor.close();
        db.close();

        // The push detail lists who read it and who got it by SMS; ResponseHandler kind 23 then
        // asks for the recipients' names.
        JSONObject json = new JSONObject();
        try {
            // A missing notice number makes this put drop the key, leaving "{}" as the encrypted
            // body.
            json.put("longValue", noticeNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            // If encryption fails, the request still goes out without en_key.
            params.put("en_key", CryptoHelper.encrypt(json.toString()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.setCookieStore(Xidstory_main.backupCookieStore);
        client.setUserAgent(Xidstory_main.userAgent);
        client.post(getResources().getString(2131493211) + "en_m_my_sended_push_detail", params, new ResponseHandler(23, this));
        // The post is asynchronous, so calling super last does not wait for the reply.
        super.onResume();
    }
}
