/*
 * Activity listing the current user's notices from the local hnoticedbs1 table, with a flag array
 * that decides whether the delete bar shows. On resume it refreshes the login fields from
 * xid_log2. If the intent carries extras, it shows the admin bar when gubun is "1" and requests
 * en_m_my_push_info, with ResponseHandler handling the reply. Without extras it calls loadNotices
 * directly. A receiver registered in onCreate for an action named after this class is unregistered
 * in onDestroy. Views, lists and the scroll position live in public static fields, so other
 * classes can read and change them.
 */
package com.lormeno.shu_abookn;

import app.util.RequestHelper;

import app.crypto.CryptoHelper;

import app.attendance.ActionReceiver;
import app.attendance.ApiCompat;
import app.attendance.ItemClickHandler;
import app.attendance.ItemLongClickListener;
import app.attendance.ListItemAdapter;
import app.attendance.NoticeAdapter;
import app.attendance.Notice;
import app.attendance.Hgrouptab2ClickListener;
import app.attendance.ResponseHandler;
import app.attendance.InsetsPaddingListener3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import androidx.core.view.ViewCompat;

public class hgrouptab2 extends Activity implements View.OnTouchListener {
    public static LinearLayout adminBar;
    public static int count;
    public static ListItemAdapter emptyAdapter;
    public static ArrayList emptyList;
    
    public static Button firstButton;
    
    public static Button secondButton;
    public static Button thirdButton;

    public static NoticeAdapter noticeAdapter;
    public static ArrayList noticeList;

    public static Toast toast;

    public CryptoHelper helper;
    public static ListView listView = null;
    public static TextView titleText;
    public static LinearLayout deleteBar;

    /**
     * One flag per notice row, reallocated all false in each loadNotices call. It is null until
     * the first loadNotices.
     */
    public static boolean[] checkedItems;
    /**
     * Restored with setSelection at the end of loadNotices and reset to 0 in onCreate.
     */
    public static int scrollPos = 0;
    public static int listState = 0;
    public final ActionReceiver noticeReceiver = new ActionReceiver(10, this);
    public final ItemClickHandler itemClickListener = new ItemClickHandler(16, this);
    public final ItemLongClickListener itemLongClickListener = new ItemLongClickListener(4, this);

    
    /**
     * Counts the set flags and shows the bar if any is set. For example, {false, true, false}
     * gives 1, so VISIBLE. An all-false or empty array hides it. It needs checkedItems and
     * deleteBar to be non-null, so calling it before loadNotices throws NullPointerException.
     */
    public static void updateDeleteBar() {
        int checkedCount = 0;
        for (int i = 0; i < checkedItems.length; i++) {
            if (checkedItems[i]) {
                checkedCount++;
            }
        }
        if (checkedCount > 0) {
            deleteBar.setVisibility(View.VISIBLE); 

        } else {
            deleteBar.setVisibility(View.GONE); // 완전히 숨김
        }
    }

    /**
     * Runs three queries on one database handle: the user's total notice count, the unread count,
     * and the ordered rows used to build the list.
     */
    public final void loadNotices() {
        
        SQLiteDatabase sqLiteDatabase = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        
        
        // Clearing keeps the same list object and stops rows from piling up across repeated
        // reloads.
        if (noticeList != null) {
            noticeList.clear();
        }
        
        Cursor noticeCursor = RequestHelper.runQuery(new StringBuilder("select * from hnoticedbs1 where userid='"), Xidstory_main.userId, "'", sqLiteDatabase, null);
        // Sized from the total row count, so every notice gets a flag and every flag starts
        // unchecked.
        checkedItems = new boolean[noticeCursor.getCount()];
        Integer.toString(noticeCursor.getCount());
        Xidstory_main.badgeCount = Integer.toString(noticeCursor.getCount());
        noticeCursor.close();
        
        
        Cursor unreadOnlyCursor = RequestHelper.runQuery(new StringBuilder("select * from hnoticedbs1 where userid='"), Xidstory_main.userId, "' and read_state='0' ", sqLiteDatabase, null);
        // Overwrites the total set just above, so badgeCount ends as the unread count. For
        // example, 5 notices with 2 at read_state '0' leave "2".
        Xidstory_main.badgeCount = Integer.toString(unreadOnlyCursor.getCount());
        unreadOnlyCursor.close();
        
        
        // Unread rows come first because read_state '0' sorts before other states. Within each
        // group, later deadlines come first.
        Cursor orderedCursor = RequestHelper.runQuery(new StringBuilder("select * from hnoticedbs1 where userid='"), Xidstory_main.userId, "' order by read_state asc,deadline desc", sqLiteDatabase, null);
        // Walks by row count, adding one Notice per row and moving the cursor after each add.
        for (int i = 0; i < orderedCursor.getCount(); i++) {
            Notice noticeItem2;
            try {
                orderedCursor.getString(3);
                // Only columns 1 and 7 are URL-decoded as UTF-8. Columns 2, 4, 5, 6, 8 and 10 pass
                // through unchanged, and columns 3 and 9 are not used.
                noticeItem2 = new Notice(URLDecoder.decode(orderedCursor.getString(1), "UTF-8"), orderedCursor.getString(2), orderedCursor.getString(4), orderedCursor.getString(5), orderedCursor.getString(6), URLDecoder.decode(orderedCursor.getString(7), "UTF-8"), orderedCursor.getString(8), orderedCursor.getString(10));
            } catch (UnsupportedEncodingException e) { 
                e.printStackTrace();
                // UTF-8 is a standard charset, so this branch is not expected. If it ran, a null
                // entry would keep noticeList the same length as the row count.
                noticeItem2 = null;
            }
            orderedCursor.getString(1);
            noticeList.add(noticeItem2);
            orderedCursor.moveToNext();
        }
        if (orderedCursor.getCount() == 0) {
            // 소식이 없으면 자리표시 항목 하나를 보여준다
            emptyList = new ArrayList(1);
            emptyList.clear();
            emptyList.add(new Notice("1", "1", "1", "1", "1", "1", "1", "1"));
            // The placeholder goes through a separate ListItemAdapter. noticeAdapter is left as it
            // was in this branch.
            emptyAdapter = new ListItemAdapter(this, getApplicationContext(), emptyList, 3);
            listView.setDividerHeight(0);
            listView.setAdapter(emptyAdapter);
            emptyAdapter.notifyDataSetChanged();
        } else {
            // A new adapter is created on every reload, wrapping the refilled noticeList.
            noticeAdapter = new NoticeAdapter(this, getApplicationContext(), noticeList, 11, false); // 어댑터 설정
            listView.setDividerHeight(0); // 리스트뷰 구분선 없애는 코드
            listView.setAdapter(noticeAdapter); // 어댑터를 연결해줌
            noticeAdapter.notifyDataSetChanged();
        }
        orderedCursor.close();
        sqLiteDatabase.close();
        listView.setSelection(scrollPos); // 리스트 뷰 위치 이동 시켜주는 코드
        // Runs after checkedItems has been reallocated all false, so every reload ends with the
        // delete bar hidden.
        updateDeleteBar();
    }
    
    /**
     * Shares one Toast across calls and instances, replacing its text rather than queuing new
     * toasts.
     */
    public final void showToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        
        super.onCreate(bundle);
        setContentView(R.layout.activity_hgroupbooktab1);
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.ll1), new InsetsPaddingListener3(10));
        }

        titleText = (TextView) findViewById(R.id.topTitle);
        listView = (ListView) findViewById(R.id.ChatListView);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
        
        titleText.setText("학교 소식");  // 제목 설정
        
        // Must exist before loadNotices, which clears it and adds rows to it.
        noticeList = new ArrayList(1);
        adminBar = (LinearLayout) findViewById(R.id.adminLayout);
        firstButton = (Button) findViewById(R.id.writeNoticeBtn1);
        deleteBar = (LinearLayout) findViewById(R.id.deleteLayout); // 삭제 버튼 영역
        secondButton = (Button) findViewById(R.id.delAllBtn);
        thirdButton = (Button) findViewById(R.id.delBtn);
        
        // All three buttons use one listener class; the second argument tells them apart (0, 1,
        // 2).
        firstButton.setOnClickListener(new Hgrouptab2ClickListener(this, 0));
        secondButton.setOnClickListener(new Hgrouptab2ClickListener(this, 1));
        thirdButton.setOnClickListener(new Hgrouptab2ClickListener(this, 2));

       
        helper = new CryptoHelper(14);
        // The action is this class's fully qualified name, so noticeReceiver only gets broadcasts
        // sent with exactly that action.
        IntentFilter intentFilter = new IntentFilter(hgrouptab2.class.getName());
        ActionReceiver activityReviewReceiver = noticeReceiver;

        // On Android 8 (O) and newer, registration goes through ApiCompat; older versions call
        // registerReceiver directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ApiCompat.registerOnHgrouptab2(this, activityReviewReceiver, intentFilter);
        } else {
            registerReceiver(activityReviewReceiver, intentFilter);
        }
        scrollPos = 0;
    }

    @Override
    public final void onResume() {
        TextView recentlyVisited10 = Xidstory_main.gradeView;
        SQLiteDatabase sqLiteDatabase = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        // Same login refresh as the other tab: only the first row is copied, and an empty table
        // leaves the old values.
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
        listState = 0;
        
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Whenever extras are present they must include gubun; otherwise calling equals on the
        // null result throws.
        if (bundle != null) {
            if (bundle.getString("gubun").equals("1")) {
                adminBar.setVisibility(View.VISIBLE);
            }
            String str4 = getResources().getString(R.string.base_url) + "en_m_my_push_info";
            AsyncHttpClient asyncHttpClient4 = new AsyncHttpClient();
            asyncHttpClient4.setCookieStore(Xidstory_main.backupCookieStore);
            asyncHttpClient4.setUserAgent(Xidstory_main.userAgent);
            // This branch does not call loadNotices itself; the list here is refreshed only
            // through the response handler.
            asyncHttpClient4.post(str4, null, new ResponseHandler(25, this));
        }
        else {
            loadNotices();
        }
        super.onResume();
    }


    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Unregistering a receiver that was never
        // registered throws IllegalArgumentException, so the two calls must stay matched.
        unregisterReceiver(noticeReceiver);
    }
}
