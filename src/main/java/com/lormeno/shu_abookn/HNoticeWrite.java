/*
 * Screen for composing a notice and sending it to chosen recipients through an encrypted POST to
 * the server. onCreate binds the views to static fields and wires the buttons to listeners.
 * onActivityResult takes the picked recipients and splits them into PUSH and SMS groups, while
 * onResume restores the logged-in user from the local database and, when a notice_num extra is
 * present, switches to reply mode through loadNotice. sendNotice checks the message, recipients
 * and connectivity, picks the recipient list from the two check boxes, then encrypts a JSON body
 * and posts it, with the reply handled by ResponseHandler.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.attendance.CharLimitWatcher;
import app.attendance.InsetsPaddingListener2;
import app.attendance.HNoticeWriteClickListener;
import app.attendance.ResponseHandler;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.view.ViewCompat;

public class HNoticeWrite extends Activity {
	
	public ProgressDialog progressDialog;
	public CryptoHelper encryptor;

	/**
	 * These view references are static, so each onCreate overwrites them and they always point at
	 * the views of the most recently created screen.
	 */
	public static Button recipientButton;
	public static Button smsButton;
	public static Button cancelButton;
	public static Button sendButton;
	public static EditText messageText;
	public static TextView recipientSummaryText;
	public static TextView pushCountText;
	public static TextView smsCountText;
	public static CheckBox pushCheckBox;
	public static CheckBox smsCheckBox;
	public static LinearLayout recipientLayout;


	/**
	 * recipientIds is the full selected list used when both channels are ticked; pushRecipientIds
	 * and smsRecipientIds are its partitions and are only filled by onActivityResult.
	 */
	public String[] recipientIds = null;
	public String[] pushRecipientIds = null;
	public String[] smsRecipientIds = null;
	public String[] recipientNames = null;
	/**
	 * One Toast is shared and reused so that a new message replaces the shown text instead of
	 * queuing another toast.
	 */
	public static Toast toast;

	public HNoticeWrite() {
		Calendar.getInstance();
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hnotice_write);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
	        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), 
	            new InsetsPaddingListener2(8));
		}

		recipientButton = (Button) this.findViewById(R.id.hnotice_write_btn1);
		cancelButton = (Button) this.findViewById(R.id.hnotice_write_btn3);
		smsButton = (Button) this.findViewById(R.id.hnotice_write_btn2);
		sendButton = (Button) this.findViewById(R.id.hnotice_write_btn4);
		messageText = (EditText) this.findViewById(R.id.hnotice_write_text);
		recipientSummaryText = (TextView) this.findViewById(R.id.hnotice_write_recipient_summary);
		recipientLayout = (LinearLayout) this.findViewById(R.id.hnotice_write_recipient_layout);
		pushCountText = (TextView) this.findViewById(R.id.hnotice_write_push_count);
		smsCountText = (TextView) this.findViewById(R.id.hnotice_write_sms_count);		
		pushCheckBox = (CheckBox) this.findViewById(R.id.hnotice_write_pushbox);
		smsCheckBox = (CheckBox) this.findViewById(R.id.hnotice_write_smsbox);
		
		encryptor = new CryptoHelper(14);
		
		// The input filter caps typed text at 200 characters, and the watcher is given this
		// activity with mode 0.
		messageText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(200)});
		messageText.addTextChangedListener(new CharLimitWatcher(this, 0));
		
		// One listener class serves all four buttons; the second argument tells it which button
		// was pressed (0 recipients, 1 SMS, 2 cancel, 3 send).
		recipientButton.setOnClickListener(new HNoticeWriteClickListener(this, 0));
		smsButton.setOnClickListener(new HNoticeWriteClickListener(this, 1));
		cancelButton.setOnClickListener(new HNoticeWriteClickListener(this, 2));
		sendButton.setOnClickListener(new HNoticeWriteClickListener(this, 3));
		

		DateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
		DateFormat df2 = new SimpleDateFormat("HH", Locale.KOREA);
		df.format(new Date(System.currentTimeMillis()));
		df2.format(new Date(System.currentTimeMillis()));
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Only RESULT_OK is handled and requestCode is ignored, so any other result leaves the
		// current recipients as they were.
		switch (resultCode) {
		case RESULT_OK:
			String[] tempIds = null;
			String[] tempNames = null;
			String[] tempGubuns = null;

			String[] tempPhoneNumbers = null;
			String tempSugangYear = null;
			String tempSugangSemester = null;
			String tempSugangCode1 = null;
			String tempSugangClass = null;
			String tempSugangCode2 = null;
			
			// A null intent counts as "no recipients": a toast is shown and both arrays are set to
			// null below. A non-null intent is assumed to carry all of these extras.
			if(intent != null){
				tempIds = intent.getExtras().getStringArray("suser_id");
				tempNames = intent.getExtras().getStringArray("suser_name");
				tempPhoneNumbers = intent.getExtras().getStringArray("tel_no");
				tempGubuns = intent.getExtras().getStringArray("gubun");
				tempSugangYear = intent.getExtras().getString("sugang_year");
				tempSugangSemester = intent.getExtras().getString("sugang_semester");
				tempSugangCode1 = intent.getExtras().getString("sugang_sub_code");
				tempSugangClass = intent.getExtras().getString("sugang_class");
				tempSugangCode2 = intent.getExtras().getString("sugang_sub_code2");

				String summary = null;

				// The summary is the first name, plus a count of the others when there are
				// several; for example three ids with first name "A" give "A - 2" followed by the
				// additional-recipient label.
				if(tempIds.length == 1)
					summary = tempNames[0];
				else
					summary = tempNames[0] + " - " +
							Integer.toString(tempIds.length - 1) + getText(R.string.notice_write_act_additional_recipient).toString();

				int pCount = 0;
				int sCount = 0;

				// Any gubun other than "SMS" counts as PUSH. For example {SMS, PUSH, SMS} gives
				// sCount 2 and pCount 1.
				for(int i = 0; i < tempGubuns.length; i ++)
					if(tempGubuns[i].equals("SMS"))
						sCount ++;
					else
						pCount ++;

				// This uses two passes: the first pass sizes the arrays exactly, and the counters
				// are then reset so the second pass can use them as write indexes.
				pushRecipientIds = new String[pCount];
				smsRecipientIds = new String[sCount];

				pCount = 0;
				sCount = 0;

				// After this loop pCount and sCount again hold the group sizes, and the labels
				// below reuse them.
				for(int i = 0; i < tempGubuns.length; i ++)
					if(tempGubuns[i].equals("SMS"))
					{
						smsRecipientIds[sCount] = tempIds[i];
						sCount ++;
					}
					else
					{
						pushRecipientIds[pCount] = tempIds[i];
						pCount ++;
					}

				pushCountText.setText("PUSH-" + Integer.toString(pCount) + getText(R.string.notice_write_act_additional_recipient).toString());
				smsCountText.setText("SMS-" + Integer.toString(sCount) + getText(R.string.notice_write_act_additional_recipient).toString());
				
				recipientSummaryText.setText("   " + getText(R.string.notice_read_act_recipient).toString() + " : " + summary);
			}
			else{
				this.showToast(getText(R.string.notice_recipient_no_recipient).toString());
				tempIds = null;
				tempNames = null;
			}

			// These are assigned for both branches, so a RESULT_OK with no intent clears any
			// earlier selection.
			recipientIds = tempIds;
			recipientNames = tempNames;
		}
	}
	
	@Override
	public final Dialog onCreateDialog(int id) {
		// Dialog id 1 is a cancelable indeterminate spinner kept in progressDialog; other ids fall
		// back to the platform default.
		switch(id) {
		  case 1:
		      progressDialog = new ProgressDialog(this);
		      progressDialog.setMessage(getText(R.string.notice_write_act_send_message_progress).toString());
		      progressDialog.setIndeterminate(true);
		      progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		      progressDialog.setCancelable(true);
		      return progressDialog;
		  default:
		    return super.onCreateDialog(id);
	  }
	}
	
	/**
	 * Every branch that stops without posting re-enables the send button so the user can try
	 * again.
	 */
	public final void sendNotice(){
		// The minimum is 3 characters; a shorter message shows a fixed message and does not send.
		if(messageText.getText().length() < 3)
		{
			this.showToast("\ub0b4\uc6a9\uc744 3\uc790 \uc774\uc0c1 \uc785\ub825\ud574 \uc8fc\uc138\uc694");
			sendButton.setEnabled(true);
		}
		else if(messageText.getText().length() > 1000)
		{
			this.showToast(getText(R.string.notice_write_act_over_message).toString());
			sendButton.setEnabled(true);
		}
		else if(recipientIds == null || recipientIds.length == 0)
		{
			this.showToast(getText(R.string.notice_write_act_no_recipient).toString());
			sendButton.setEnabled(true);
		}
		else
		{
			boolean connErr = false;

			// Mobile connectivity is checked only when the mobile network info and its state
			// exist; otherwise Wi-Fi alone decides.
			try {
				ConnectivityManager connMgr = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);

				if(connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
						&& connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != null)
				{
					if ((connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()==NetworkInfo.State.CONNECTED) ||
							(connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()==NetworkInfo.State.CONNECTED)) {
						connErr = false;
					}
					else{
						connErr = true;
						this.showToast(getText(R.string.notice_write_act_no_internet).toString());
					}
				}
				else{
					if(connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)
						connErr = false;
					else
					{
						connErr = true;
						this.showToast(getText(R.string.notice_write_act_no_internet).toString());
					}
				}
			}
			catch (Exception e) {
				// Any exception during the check leaves connErr false, so the send goes ahead.
				connErr = false;
			}

			if(connErr)
			{
				this.showToast(getText(R.string.notice_write_act_send_message_fail).toString());
				sendButton.setEnabled(true);
			}
			else
			{ 
				JSONArray jsonRecipientIds = new JSONArray();
				
				// The check boxes choose the list: both ticked sends to every recipient, one
				// ticked sends only to that group, and neither stops with a no-recipient toast.
				if(pushCheckBox.isChecked() && smsCheckBox.isChecked()){
					for(int i = 0; i < recipientIds.length; i ++)
						jsonRecipientIds.put(recipientIds[i]);
				}
				else if(pushCheckBox.isChecked() && !smsCheckBox.isChecked())
				{
					for(int i = 0; i < pushRecipientIds.length; i ++)
						jsonRecipientIds.put(pushRecipientIds[i]);
				}
				else if(!pushCheckBox.isChecked() && smsCheckBox.isChecked())
				{
					for(int i = 0; i < smsRecipientIds.length; i ++)
						jsonRecipientIds.put(smsRecipientIds[i]);
				}
				else{
					this.showToast(getText(R.string.notice_write_act_no_recipient).toString());
					sendButton.setEnabled(true);
					return;
				}
				
				// The endpoint is the server base string from resources with "en_m_send_message"
				// appended.
				String requestUrl = getResources().getString(R.string.server) + "en_m_send_message";

				RequestParams rp = new RequestParams();
				JSONObject jsonRoot = new JSONObject();
				
				// The body holds the recipient id array, a reply flag of "1", a sender phone field
				// and the message text. If a put fails, whatever was already added is still
				// encrypted below.
				try{
					jsonRoot.put("strList", jsonRecipientIds);	// 받는이 아이디들
					jsonRoot.put("reply", "1");
					jsonRoot.put("send_phone_num", "0000000000");
					jsonRoot.put("push_contents", messageText.getText().toString());
					String mJson = jsonRoot.toString();
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
				
				String mJson = "";
				try {
					mJson = encryptor.encrypt(jsonRoot.toString());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				// The whole JSON body goes to the server as a single encrypted form field, en_key.
				rp.put("en_key", mJson);
				
				AsyncHttpClient client = new AsyncHttpClient();
				
				// The client reuses the cookie store and user agent kept on Xidstory_main, so the
				// post carries that session; the response is handled by ResponseHandler with mode
				// 5.
				client.setCookieStore(Xidstory_main.backupCookieStore);
				client.setUserAgent(Xidstory_main.userAgent);
				client.post(requestUrl, rp, new ResponseHandler(5, this));
			}
		}
	}
	
	/**
	 * The toast is built with the application context, so the shared static Toast holds no
	 * reference to this activity.
	 */
	public final void showToast(String messageString){
		if(toast == null)
			toast = Toast.makeText(getApplicationContext(), messageString, Toast.LENGTH_SHORT);
		else
			toast.setText(messageString);

		toast.show();
	}

	@Override
	public final void onResume(){
		super.onResume();
		
		TextView gradeView = Xidstory_main.gradeView;

		// Only the first row of xid_log2 is read; its first four columns become the shared user
		// id, password, name and device id. An empty table leaves those fields unchanged.
		SQLiteDatabase db = openOrCreateDatabase("xid_menu", Activity.MODE_PRIVATE, null);
		Cursor result = db.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2",null);
		result.moveToFirst();

		if(result.getCount() > 0){
			Xidstory_main.userId = result.getString(0);
			Xidstory_main.userPassword = result.getString(1);
			Xidstory_main.userName = result.getString(2);
			Xidstory_main.deviceId = result.getString(3);
		}
		result.close();
		db.close();

		// A notice_num extra puts the screen in reply mode: the channel controls and the recipient
		// area are hidden, and the recipient comes from the stored notice.
		Bundle ext = getIntent().getExtras();

		if (ext != null) {
			String mNoticeNum = ext.getString("notice_num");
			if(mNoticeNum != null) {
				pushCountText.setVisibility(View.GONE);
				smsCountText.setVisibility(View.GONE);
				pushCheckBox.setVisibility(View.GONE);
				smsCheckBox.setVisibility(View.GONE);
				recipientLayout.setVisibility(View.GONE);

				sendButton.setEnabled(true);
				cancelButton.setEnabled(true);

				try {
					loadNotice(mNoticeNum);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
			}
		}
	}
	
	/**
	 * This looks up the notice by number and the current Xidstory_main.userId. That id is set in
	 * onResume just before this call.
	 */
	public final void loadNotice(String mNotice_num) throws UnsupportedEncodingException{

		SQLiteDatabase db = openOrCreateDatabase("xid_menu", Activity.MODE_PRIVATE, null);
		Cursor noticeList = db.rawQuery("select * from hnoticedbs1 where notice_num=? and userid=?",
				new String[] {String.valueOf(mNotice_num), String.valueOf(Xidstory_main.userId)});

		// When no row matches, the recipients and views are left unchanged.
		if (noticeList.getCount() != 0)
		{
			noticeList.moveToFirst();
			String receiver_id = noticeList.getString(10);
			String receiver_name = java.net.URLDecoder.decode(noticeList.getString(1),"UTF-8");
			String sender_name = noticeList.getString(11);

			String[] tempIds = {receiver_id};
			String[] tempNames = {receiver_name};

			// The reply has one recipient: column 10 gives the id and column 1 gives the
			// URL-decoded name. The PUSH and SMS partitions are not set here.
			recipientIds = tempIds;
			recipientNames = tempNames;
			smsButton.setVisibility(View.GONE);
			
			recipientSummaryText.setText("   " + getText(R.string.notice_write_act_reply_recipient).toString() + " : " + recipientNames[0]);

			pushCountText.setVisibility(View.GONE);
			smsCountText.setVisibility(View.GONE);
			pushCheckBox.setVisibility(View.GONE);
			smsCheckBox.setVisibility(View.GONE);
			recipientLayout.setVisibility(View.GONE);

			sendButton.setEnabled(true);
			cancelButton.setEnabled(true);
		}
		noticeList.close();
		db.close();
	}
	
}
