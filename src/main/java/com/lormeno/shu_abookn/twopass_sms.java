/*
 * Runs a second-factor setup screen. onCreate wires the method, back and confirm buttons to
 * TwoPassClickListener codes and makes a fresh random key. It then loads the saved login from the
 * local xid_menu database and, when no session cookie store exists yet, posts an encrypted init
 * request that OtpResponseHandler code 2 answers. saveOtpDevice later posts the random key, the
 * platform name and the reentry id, and handler code 1 answers it. onResume switches to the
 * chosen-method view whenever a twopasssub row with subno '0' exists.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.util.RequestHelper;

import app.attendance.SystemBarPaddingListener;
import app.attendance.OtpResponseHandler;
import app.attendance.TwoPassClickListener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.view.ViewCompat;

@SuppressLint("NewApi")
public class twopass_sms extends Activity{

	/**
	 * Built in onCreate with argument 14; saveOtpDevice encrypts with it, so it needs onCreate to
	 * have run first.
	 */
	public CryptoHelper cipher;
	/**
	 * 32 decimal digits, regenerated on every onCreate and sent by saveOtpDevice.
	 */
	public static String randomKey;
	/**
	 * xidId, xidPass (URL-decoded) and reentryId are filled from the xid_log2 row in onCreate;
	 * with no row they keep what an earlier instance stored, or null on first use.
	 */
	public static String xidId;
	public static String xidPass;
	public static String reentryId;
	
	/**
	 * Widget fields are static, so they outlive this instance and always point at the views bound
	 * by the latest onCreate.
	 */
	public static LinearLayout methodLayout;
	public static LinearLayout selectedLayout;
	public ImageButton backButton;
	public static Button actionButton;
	public static Button methodButton1;
	public static Button methodButton2;
	public static Button methodButton3;
	public static Button methodButton4;
	public static Button methodButton5;
	public static TextView titleText;
	public static TextView subtitleText;
	public static EditText codeInput;
	public static LinearLayout otpLayout;
	/**
	 * Screen step: -1 before any onCreate, 0 after onCreate, 2 once onResume finds a saved method.
	 */
	public static int stage=-1;
	/**
	 * One toast shared by showToast for all messages.
	 */
	public static Toast toast=null;
	
   /**
    * Sends randomKey, the fixed value "Android" and reentryId as one encrypted JSON under
    * parameter "key" to en_m_save_otp_dvc, with the session cookies and user agent from
    * Xidstory_main.
    */
   public final void saveOtpDevice(){
		String urls = getResources().getString(R.string.update_address)+"en_m_save_otp_dvc";
		final RequestParams rp = new RequestParams();
		
		JSONObject jo=new JSONObject();
	    
	    // A JSON error is only printed; the request still goes out with whatever fields were put.
	    try { 
	    	jo.put("strValue", randomKey);
	    	jo.put("strValue2", "Android");
	    	jo.put("strValue3", reentryId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
   		
   		// Stays empty if encryption throws, and the request is still sent with that empty value.
   		String encData="";
   		try {
	    	encData = cipher.encrypt(jo.toString());
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	    
		AsyncHttpClient client = RequestHelper.clientWithParam( rp,"key", encData);
	    
	    try {
            client.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
        } catch (Exception e) {
			e.printStackTrace();
        }

	    // Cookies held in the shared store from earlier requests, such as the init request, go out
	    // with this one.
	    client.setCookieStore(Xidstory_main.sessionCookieStore);
	    // 25 000 ms, the same timeout as the init request.
	    client.setTimeout(25000);
		client.setUserAgent(Xidstory_main.userAgent);
	    		
	    client.post(urls, rp, new OtpResponseHandler(this,1));
	    
	    
	}
	
   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.twopass_sms);
      
    // On API 29 and above the root view gets SystemBarPaddingListener(11) for window insets.
    if( Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
   	   View v=findViewById(R.id.main);
   	   ViewCompat.setOnApplyWindowInsetsListener(v, new SystemBarPaddingListener(11));    	       	    	
    }
    
    titleText = (TextView) findViewById(R.id.titleText);
    subtitleText = (TextView) findViewById(R.id.statusText);
    codeInput = (EditText) findViewById(R.id.patternInput);
    backButton = (ImageButton) findViewById(R.id.backButton);
    actionButton = (Button) findViewById(R.id.confirmButton);
    otpLayout=(LinearLayout) findViewById(R.id.methodLayout);
    methodButton1=(Button) findViewById(R.id.methodButton1);
    methodButton2=(Button) findViewById(R.id.methodButton2);
    methodButton3=(Button) findViewById(R.id.methodButton3);
    methodButton4=(Button) findViewById(R.id.methodButton4);
    methodButton5=(Button) findViewById(R.id.methodButton5);
    
    // Only three methods are offered; buttons 4 and 5 are hidden but still get listeners below.
    methodButton4.setVisibility(View.GONE);
    methodButton5.setVisibility(View.GONE);

    // Method buttons get codes 0 to 4 in order; back gets 5 and confirm gets 6.
    methodButton1.setOnClickListener(new TwoPassClickListener(this,0));
    methodButton2.setOnClickListener(new TwoPassClickListener(this,1));
    methodButton3.setOnClickListener(new TwoPassClickListener(this,2));
    methodButton4.setOnClickListener(new TwoPassClickListener(this,3));
    methodButton5.setOnClickListener(new TwoPassClickListener(this,4));
    
    methodLayout=(LinearLayout) findViewById(R.id.methodLayout);
	selectedLayout=(LinearLayout) findViewById(R.id.selectedLayout);
    
	// Starting state is the method list, with the selected-method panel hidden; onResume may
	// reverse this.
	methodLayout.setVisibility(LinearLayout.VISIBLE);
	selectedLayout.setVisibility(LinearLayout.GONE);
    
	twopass_sms.stage=0;
		
    backButton.setOnClickListener(new TwoPassClickListener(this,5));
    actionButton.setOnClickListener(new TwoPassClickListener(this,6));
    	
	    cipher=new CryptoHelper(14);
	    
	    String strtmp="";
	    // Each of the 32 loop steps appends one digit 0–9, so the key is always 32 characters, and
	    // leading zeros survive because it is built as a string, not a number.
	    SecureRandom random = new SecureRandom();
	    for(int i = 0; i < 32; i++)
	         strtmp = strtmp + Integer.toString(random.nextInt(10));
	    randomKey=strtmp;
	    
		// Load the saved login (xid_id, xid_pass, xid_reid) from xid_log2
		SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		
		// The twopass table is created if needed, and the login row is then read from xid_log2.
		Cursor cursor = RequestHelper.createAndQuery(db,
				"create table if not exists twopass(sun INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,"
				+"did TEXT,sid TEXT,date TEXT,time TEXT,chk TEXT);",
				"select xid_id,xid_pass,xid_reid from xid_log2",null);
		
		int cursor_cnt=0;
		cursor_cnt=cursor.getCount();
		if(cursor_cnt>0){
			xidId=cursor.getString(0);
			// The password is stored URL-encoded; it is decoded here and re-encoded as UTF-8 when
			// the init request is built.
			xidPass=URLDecoder.decode(cursor.getString(1));
			reentryId=cursor.getString(2);
		}
		cursor.close();
		db.close();

		otpLayout.setVisibility(LinearLayout.GONE);
		
		// Prompt and button text start in the send-code state.
		subtitleText.setText("인증번호 전송을 눌러주세요");
		
		actionButton.setText("인증번호 전송");
		    	
		// Start a new OTP session when no cookie store exists yet
    	if(Xidstory_main.sessionCookieStore==null){
    		String urls = getResources().getString(R.string.update_address)+"en_p_init_otp";
     		final RequestParams rp = new RequestParams();
     		JSONObject jo=new JSONObject();
     	    
     	    try { 
     	    	jo.put("strValue", xidId);
     	    	// The password is URL-encoded inside the JSON, and the whole JSON is then
     	    	// encrypted.
     	    	jo.put("strValue2", URLEncoder.encode(xidPass,"UTF-8"));

     		} catch (JSONException | UnsupportedEncodingException e) {
     			e.printStackTrace();
     		}
     		
     		String encData="";

     		try {
     	    	encData = cipher.encrypt(jo.toString());
     		} catch (UnsupportedEncodingException e1) {
     			e1.printStackTrace();
     		}
   		
     		// Unlike saveOtpDevice, the plain JSON object is passed to the helper as well as the
     		// encrypted value.
     		AsyncHttpClient client = RequestHelper.clientWithJsonParam(jo, rp, "key", encData);
     	    
     	    try {
                 client.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
                 
                 // The store is created only after the SSL factory call succeeds; if that call
                 // throws, no store is attached, the request goes without one, and the next
                 // onCreate tries init again.
                 Xidstory_main.sessionCookieStore=new PersistentCookieStore(this.getApplicationContext());
                 
                 client.setCookieStore(Xidstory_main.sessionCookieStore);
             } catch (Exception e) {
     			e.printStackTrace();
             }
     	    
     	    client.setTimeout(25000);
     		client.setUserAgent(Xidstory_main.userAgent);
     		// The reply is handled by OtpResponseHandler with code 2.
     		client.post(urls, rp, new OtpResponseHandler(this,2));  

   	    }
   		
   }
	
	@Override
	public final void onResume() {
		super.onResume();
		// Reads the method marker row subno '0'; twopass_sub1 writes it with value '1' after a PIN
		// is registered.
		SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		Cursor cursor = RequestHelper.createAndQuery(db,
				"create table if not exists twopasssub(sun INTEGER PRIMARY KEY AUTOINCREMENT,subno TEXT,"
				+"subvalue TEXT,gita TEXT);",
				"select * from twopasssub where subno='0'",null);
		
		String strtmp="";
		if(cursor.getCount()>0){
			// Column 2 of select * is subvalue, since the columns are sun, subno, subvalue and
			// gita.
			strtmp=cursor.getString(2);
			
			// All five buttons are reset to the outline style first, so only the matching one ends
			// up filled.
			methodButton1.setBackgroundResource(R.drawable.backgroundrec_02);
			methodButton1.setTextColor(Color.parseColor("#037FB0"));
			methodButton2.setBackgroundResource(R.drawable.backgroundrec_02);
			methodButton2.setTextColor(Color.parseColor("#037FB0"));
			methodButton3.setBackgroundResource(R.drawable.backgroundrec_02);
			methodButton3.setTextColor(Color.parseColor("#037FB0"));
			methodButton4.setBackgroundResource(R.drawable.backgroundrec_02);
			methodButton4.setTextColor(Color.parseColor("#037FB0"));
			methodButton5.setBackgroundResource(R.drawable.backgroundrec_02);
			methodButton5.setTextColor(Color.parseColor("#037FB0"));
			
			// Example: subvalue "1" fills methodButton1 with white text; a value outside "1" to
			// "5" leaves every button outlined, but the view switch below still happens.
			if(strtmp.equals("1")){
				methodButton1.setBackgroundResource(R.drawable.backgroundrec);
				methodButton1.setTextColor(Color.parseColor("#ffffff"));
			}
			if(strtmp.equals("2")){
				methodButton2.setBackgroundResource(R.drawable.backgroundrec);
				methodButton2.setTextColor(Color.parseColor("#ffffff"));
			}
			if(strtmp.equals("3")){
				methodButton3.setBackgroundResource(R.drawable.backgroundrec);
				methodButton3.setTextColor(Color.parseColor("#ffffff"));
			}
			if(strtmp.equals("4")){
				methodButton4.setBackgroundResource(R.drawable.backgroundrec);
				methodButton4.setTextColor(Color.parseColor("#ffffff"));
			}
			if(strtmp.equals("5")){
				methodButton5.setBackgroundResource(R.drawable.backgroundrec);
				methodButton5.setTextColor(Color.parseColor("#ffffff"));
			}
			
			// A saved method moves the screen to step 2, replacing the method list with the
			// selected panel and the send-code texts with the choose-method and confirm texts.
			twopass_sms.stage=2;
			methodLayout.setVisibility(LinearLayout.GONE);
			selectedLayout.setVisibility(LinearLayout.VISIBLE);
			
			titleText.setText("인증방법 선택");
			subtitleText.setText("인증방법을 선택해 주세요");
			actionButton.setText("확  인");
		}
		cursor.close();
		db.close();
		
	}
	
	/**
	 * Reuses the one static toast, so a new message replaces the text on screen instead of
	 * queueing another toast.
	 */
	public final void showToast(String msg) { 
	    if (toast == null) {
	            toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
	    } else {
	            toast.setText(msg);
	    }
	    toast.show();
	}

   @Override
   public final void onDestroy() {
      super.onDestroy();
 }

}
