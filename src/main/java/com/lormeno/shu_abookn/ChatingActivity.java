/*
 * Chat screen that, on each resume, reads the partner's id and name from the launching intent and
 * shows the name as the title. It then posts a request to the site's rb_ps_list.php with the
 * stored login and the intent values, each encoded by dataHelper. The response goes to a
 * ResponseHandler. A receiver for the chating.stucall action is registered in onCreate and
 * unregistered in onDestroy. dataHelper is created in onCreate, so sendChatRequest must not run
 * before it.
 */
package com.lormeno.shu_abookn;

import app.attendance.ActionReceiver;
import app.attendance.AttendanceAdapter;
import app.attendance.ChatSendClickListener;
import app.attendance.InsetsPaddingListener2;
import app.attendance.ItemLongClickListener;
import app.attendance.ResponseHandler;

import app.attendance.ApiCompat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import codec.Base64Codec;

import androidx.core.view.ViewCompat;

public class ChatingActivity extends Activity  
{
	public Base64Codec dataHelper;
	public static Button backButton, sendButton;
	public static ListView chatList;
	public static AttendanceAdapter chatAdapter;
	public static ArrayList chatItems;
	
	public static Toast toast;
	public static EditText messageInput;
	public final ActionReceiver chatReceiver = new ActionReceiver(0, this);
	public static TextView titleView;
	/**
	 * These are static, so the partner set by the latest resume is visible to every instance and
	 * to other classes.
	 */
	public static String chatUserId="", chatUserName="";
	public final ItemLongClickListener longClickListener = new ItemLongClickListener(0, this);
	
	public void sendChatRequest(String gubun, String userid,String notice_num) {
		SQLiteDatabase db = this.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		Cursor cur = db.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2", null);
		// Only the first xid_log2 row is read into Xidstory_main's static fields. With no rows,
		// those fields keep whatever they held before and are sent as they are.
		cur.moveToFirst(); 
		if(cur.getCount() > 0) {
			Xidstory_main.userId = cur.getString(0);
			Xidstory_main.userPassword = cur.getString(1);
			Xidstory_main.userName = cur.getString(2);
			Xidstory_main.deviceId = cur.getString(3);
		}
		cur.close();
		db.close();
		
		// The endpoint is the site_name string resource with rb_ps_list.php appended directly, so
		// site_name must already end with a path separator.
		String url = this.getResources().getString(R.string.site_name);
		url += "rb_ps_list.php";
        RequestParams params = new RequestParams();
        String d_user_id = this.dataHelper.encode(Xidstory_main.userId);
        String d_user_pw = this.dataHelper.encode(Xidstory_main.userPassword);
        String d_userid = this.dataHelper.encode(userid);
        String d_gubun = this.dataHelper.encode(gubun);
        String d_notice_num = this.dataHelper.encode(notice_num);
        
        params.put("duser_id", d_user_id);
        params.put("duser_pw", d_user_pw);
        params.put("dgubun", d_gubun);
        params.put("duserid", d_userid);
        params.put("dnoticenum", d_notice_num);
        
        AsyncHttpClient client = new AsyncHttpClient();
        client.setUserAgent(Xidstory_main.userAgent);
        client.post(url, params, new ResponseHandler(2, this));
	}
	
	public void showToast(String message) {
		// One static Toast is reused across calls and instances, so a new message replaces the
		// text of the existing toast.
		if(toast == null) {
			toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
		}else {
			toast.setText(message);
		}
		toast.show();
	}
	
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chating);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			final View chatting_layout = findViewById(R.id.mainlayout_absence);
			InsetsPaddingListener2 insetsListener = new InsetsPaddingListener2(1);
			ViewCompat.setOnApplyWindowInsetsListener(chatting_layout, insetsListener);
		}
		chatList = (ListView)findViewById(R.id.absence_list);
		backButton = (Button)findViewById(R.id.left_btn);
		// looked up but never used
		Button unusedButton = (Button)findViewById(2131165591);
		sendButton = (Button)findViewById(2131165956);
		titleView = (TextView)findViewById(R.id.middleLabel);
		messageInput = (EditText)findViewById(R.id.message_field);
		chatList.setOnItemLongClickListener(longClickListener);
		this.chatItems = new ArrayList();
		
		backButton.setOnClickListener(new ChatSendClickListener(this, 0));
		sendButton.setOnClickListener(new ChatSendClickListener(this, 1));
        this.dataHelper = new Base64Codec(13); 
        IntentFilter filter = new IntentFilter("com.lormeno.shu_abookn.chating.stucall");
        // This registration is paired with unregisterReceiver in onDestroy; on Android 8 and later
        // it goes through ApiCompat.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			ApiCompat.registerReceiver(this, chatReceiver, filter);
		} else {
			registerReceiver(chatReceiver, filter);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(chatReceiver);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Extras come from the intent that started the activity, so every resume, including a
		// return from another screen, sends the same request again.
		Bundle b =getIntent().getExtras();
		if(b != null) {
			String gubun = b.getString("gubun");
			String notice_num = b.getString("notice_num");
			String userid = b.getString("userid");
			chatUserName = b.getString("usernm");
			titleView.setText(chatUserName);
			chatUserId = userid;
			sendChatRequest(gubun, userid,notice_num);
		}
		
		TextView state_label = Xidstory_main.gradeView;
	}
}
