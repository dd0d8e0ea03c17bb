/*
 * Activity that shows a list whose data comes from the server. On each resume it copies the first
 * row of the local xid_log2 table into Xidstory_main's static login fields, hides the delete bar,
 * and then posts to the base URL plus en_m_my_sended_push_info with the shared cookie store and
 * user agent. The reply goes to PushInfoResponseHandler. Views and lists sit in public static
 * fields, and each new instance's onCreate overwrites them. onResume relies on onCreate having
 * already set bottomLayout.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.attendance.SharedButtonClickListener;
import app.attendance.InsetsPaddingListener3;
import app.attendance.ItemClickHandler;
import app.attendance.ItemLongClickListener;
import app.attendance.ListItemAdapter;
import app.attendance.NoticeAdapter;
import app.attendance.PushInfoResponseHandler;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

import java.util.ArrayList;

import androidx.core.view.ViewCompat;

public class hgrouptab1 extends Activity implements View.OnTouchListener {
    public static LinearLayout bottomLayout;
    public static NoticeAdapter adapter;

    public static ArrayList sentList;
    public static TextView titleText;
    public CryptoHelper helper;
    public static ListItemAdapter emptyAdapter;
    /**
     * Replaced with a fresh empty list in every onCreate, so items from an earlier instance do not
     * carry over.
     */
    public static ArrayList itemList = null;
    public ProgressDialog progressDialog = null;
    public static int mode = 0;

    public static Toast toast = null;
    public static ListView listView = null;
    public final ItemClickHandler itemClickListener = new ItemClickHandler(14, this);
    public final ItemLongClickListener itemLongClickListener = new ItemLongClickListener(2, this);

    /**
     * The post is asynchronous and sends no parameters, so the list is not filled when this method
     * returns; PushInfoResponseHandler handles the reply later.
     */
    public final void loadSentPushInfo() {
        String str = getResources().getString(R.string.base_url) + "en_m_my_sended_push_info";
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setCookieStore(Xidstory_main.backupCookieStore);
        asyncHttpClient.setUserAgent(Xidstory_main.userAgent);
        asyncHttpClient.post(str, null, new PushInfoResponseHandler(this, 0));
    }

    /**
     * Keeps one Toast across calls: the first call creates it and later calls only change its
     * text. A new message therefore replaces the one showing instead of queuing behind it. The
     * field is static, so instances share the Toast.
     */
    public final void showToast(String str) {
        Toast toast2 = toast;
        if (toast2 == null) {
            // The application context is used so the shared static Toast does not hold onto this
            // activity.
            toast = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT);
        } else {
            toast2.setText(str);
        }
        toast.show();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_hgroupbooktab1);
        // The insets listener is attached only on Android 10 (Q) and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.ll1), new InsetsPaddingListener3(9));
        }
        titleText = (TextView) findViewById(R.id.topTitle);
        listView = (ListView) findViewById(R.id.ChatListView);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
        
        
        bottomLayout = (LinearLayout) findViewById(R.id.deleteLayout);
        titleText.setText("학교 소식");
        
        
        itemList = new ArrayList(1);
        
    
        
        LinearLayout adminLayout = (LinearLayout) findViewById(R.id.adminLayout);
        Button button = (Button) findViewById(R.id.writeNoticeBtn1);
        helper = new CryptoHelper(14);
        
        button.setOnClickListener(new SharedButtonClickListener(18, this));
        
        
        // Reset on every creation, because the static value would otherwise outlive the previous
        // instance.
        mode = 0;
    }

    @Override
    public final Dialog onCreateDialog(int i) {
        // Only dialog id 1 is built here; every other id falls through to the framework.
        if (i != 1) {
            return super.onCreateDialog(i);
        }
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage(getText(R.string.loading_message1).toString());
        this.progressDialog.setIndeterminate(true);
        // Style 0 is ProgressDialog.STYLE_SPINNER, which matches the indeterminate setting above.
        this.progressDialog.setProgressStyle(0);
        this.progressDialog.setCancelable(true);
        return this.progressDialog;
    }

    
    
    @Override
    public final void onResume() {
        TextView recentlyVisited10 = Xidstory_main.gradeView;
        SQLiteDatabase sqLiteDatabase = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        // Reads only the first row. If the table is empty, the Xidstory_main fields keep whatever
        // values they already had. xid_gubun is selected but not copied.
        Cursor rawQuery = sqLiteDatabase.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2", null);
        rawQuery.moveToFirst();
        if (rawQuery.getCount() > 0) {
            Xidstory_main.userId = rawQuery.getString(0);
            Xidstory_main.userPassword = rawQuery.getString(1);
            Xidstory_main.userName = rawQuery.getString(2);
            Xidstory_main.deviceId = rawQuery.getString(3);
        }
        rawQuery.close();
        sqLiteDatabase.close();
        // Hides the delete bar before the reload, so the bar starts hidden each time the screen
        // returns.
        bottomLayout.setVisibility(View.GONE);
        loadSentPushInfo();
        super.onResume();
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false leaves every touch event unconsumed, so it passes on to other handlers.
        return false;
    }
}
