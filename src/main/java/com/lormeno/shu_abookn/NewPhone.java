/*
 * Sends one member-and-device pairing to the server. onActivityResult takes either a member choice
 * or a device choice, decided by the "gubun" extra, and shows each in its text view.
 * addFeaturePhones needs both values and a connected mobile or Wi-Fi network. It then wraps them
 * as {"macList":[{"drid":id,"mac_id":mac}]}, encrypts that JSON with the CryptoHelper built in
 * onCreate, and posts it as parameter "key" to the "addfeaturephones" endpoint. The post uses
 * Xidstory_main's cookie store and user agent, and ResponseHandler receives the reply. onResume
 * copies the saved login row into Xidstory_main's static fields and reads "roomno" from the
 * launching intent.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.util.RequestHelper;

import app.attendance.InsetsPaddingListener2;
import app.attendance.PhoneClickListener;
import app.attendance.ResponseHandler;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.view.ViewCompat;

public class NewPhone extends Activity {
 
	//values
	public String memberId = null;
	public String memberName = null;
	public static String roomNo = "0";
	public String macAddress = null;
	public static Button firstButton,secondButton,thirdButton,fourthButton,fifthButton;
	public CryptoHelper cipher;
	public ProgressDialog progressDialog;
	public static TextView memberText,macText;
	public static Toast toast = null;
	/**
	 * Static, and set back to 0 on every resume.
	 */
	public static int pendingCount =0;

    public NewPhone(){
    	Calendar.getInstance();
    }
      
    public final void addFeaturePhones() {
    	
    	// Each missing value shows its own message and returns before any network work, so both
    	// the member and the device must be chosen first.
    	if(memberId == null) {
     		showToast(getText(R.string.valid_info_id).toString());
    		return;
    	}
    	if(macAddress == null) {
     		showToast(getText(R.string.valid_info12).toString());
    		return;
    	}

         	// a failing connectivity check does not block the request
         	boolean wifiChk = true;
         	// Network types 0 and 1 are TYPE_MOBILE and TYPE_WIFI. If mobile info is absent, only
         	// Wi-Fi decides. Otherwise the check fails only when neither is connected.
         	try {

        		ConnectivityManager connManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        		if (connManager.getNetworkInfo(0) == null ||  connManager.getNetworkInfo(0).getState() == null) {
                    if (connManager.getNetworkInfo(1).getState() != NetworkInfo.State.CONNECTED) {
                   		showToast(getText(R.string.temp_message56).toString());
                   		wifiChk= false ;
                    }
                } else if (connManager.getNetworkInfo(0).getState() != NetworkInfo.State.CONNECTED && connManager.getNetworkInfo(1).getState() != NetworkInfo.State.CONNECTED) {
               		showToast(getText(R.string.temp_message56).toString());
               		wifiChk= false ;

                }	                        	        		

         	} catch(Exception e) {
               	// An exception during the check leaves the request allowed to proceed.
               	wifiChk = true;
         	}
        		       	      
         	// Because showToast reuses one Toast, this message replaces the connectivity message
         	// shown just before.
         	if(wifiChk==false) {
         		showToast( getText(R.string.temp_message2).toString());
         		return;
         	}
     
			
	        
	    	    // The URL is the prefix supplied by Xidstory_main followed by "addfeaturephones".
	    	    String sPath2 = Xidstory_main.getEndpointPrefix(getApplicationContext(),"") +"addfeaturephones";
					
			RequestParams params2;
			params2 = new RequestParams();
			JSONObject json = new JSONObject();

			JSONArray ja1 =  new JSONArray();
			JSONObject jo2 =  new JSONObject();
			try {
				jo2.put("drid", memberId);		
				jo2.put("mac_id", macAddress);
				// The array always holds exactly one entry, at index 0.
				ja1.put(0, jo2);
				json.put("macList", ja1);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			String kdata="",init_str ="";
			String xx = json.toString();
			try {
				init_str = json.toString();
				// If encryption throws, kdata stays "" and the post below still goes out with that
				// value under "key".
				kdata = cipher.encrypt(init_str);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			AsyncHttpClient syncHttpClient2 = RequestHelper.putParamAndCreateClient(params2, "key", kdata);
			
	    	syncHttpClient2.setCookieStore(Xidstory_main.cookieStore);
	    	// The timeout is 25,000 ms, which is 25 seconds.
	    	syncHttpClient2.setTimeout(25000);
	    	syncHttpClient2.setUserAgent(Xidstory_main.userAgent);
	    	// ResponseHandler is given selector 10 and this activity; how the reply is handled is
	    	// decided there.
	    	syncHttpClient2.post(sPath2, params2, new ResponseHandler(10,this)); 		
				
	}

    /**
     * One static Toast is created once with the application context and then only has its text
     * changed, so rapid messages replace each other instead of queueing.
     */
    public final void showToast(final String msg) {
    	if(toast == null) {
    		toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
    	} else {
        	toast.setText(msg);
    	}
 
    	toast.show();
    	return;
    }

	@Override
	public final void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		String selectedData;
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a cancelled pick, are ignored.
		if (resultCode == RESULT_OK) {
			
			if(data == null) { 
				showToast(getText(R.string.temp_message50).toString());
				return;
			}
			
			// "member" stores the id and name. Any other gubun is treated as a device pick, which
			// reads "name" as its label and "mac" as its address.
			selectedData = data.getExtras().getString("gubun");
			
			if(selectedData.equals("member") ) {
		    	memberId = data.getExtras().getString("id");
		    	memberName = data.getExtras().getString("name");
		    	// The member line reads "<patch label> : name  (id)".
		    	RequestHelper.appendAndSetText(new StringBuilder().append(getText(R.string.patch).toString()).append(" : ").append(memberName)
	                    .append("  ("), memberId, ")", NewPhone.memberText);
			} else {
		    	String macId =data.getExtras().getString("name");
		    	macAddress =data.getExtras().getString("mac");
		    	macText.setText(getText(R.string.mac_label).toString() + " : " + macId);
			}
		}

	}
	
	/** Called when the activity is first created. */
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.numphone_main);

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			View root = findViewById(R.id.cc_main_root);
			ViewCompat.setOnApplyWindowInsetsListener(root, new InsetsPaddingListener2(19));
		}

		firstButton = (Button) findViewById(R.id.cc_main_left_first_img);
		fourthButton = (Button) findViewById(R.id.vc_main_email_btn);
		secondButton = (Button) findViewById(R.id.password_main_confirm_btn);
		fifthButton = (Button) findViewById(R.id.question_main_chat_btn);
		memberText = (TextView) findViewById(R.id.password_main_email_text);
		macText = (TextView) findViewById(R.id.password_main_display);
		thirdButton = (Button) findViewById(R.id.password_main_change_btn) ;
		// The cipher must exist before addFeaturePhones runs, because the payload is encrypted
		// with it.
		cipher = new CryptoHelper(14);
		// The five buttons share one listener class and differ only by index 0–4; the listener
		// maps each index to an action.
		firstButton.setOnClickListener(new PhoneClickListener(this,0) );
		secondButton.setOnClickListener(new PhoneClickListener(this,1) );
		thirdButton.setOnClickListener(new PhoneClickListener(this,2) ); 
		fourthButton.setOnClickListener(new PhoneClickListener(this,3) );
		fifthButton.setOnClickListener(new PhoneClickListener(this,4) );
	
	}
	
	

	
	@Override
	public final Dialog onCreateDialog(final int id) {
		switch (id) {
		
		
		case 1:
			// Id 1 gives a cancelable spinner with the wait text, kept in progressDialog.
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getText(R.string.wait).toString());
			progressDialog.setIndeterminate(true);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(true);
			return progressDialog;		

		
		default:
			return super.onCreateDialog(id);
		}
	}
 
    
	@Override
	public final void onResume() { 
		super.onResume();
		pendingCount = 0;
		SQLiteDatabase nSqlite = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		Cursor tCursors = nSqlite.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun from xid_log2", null);
		tCursors.moveToFirst();
		// Only the first row of xid_log2 is used. If the table is empty, Xidstory_main keeps its
		// previous values.
		if(tCursors.getCount() > 0) {
			Xidstory_main.userId = tCursors.getString(0);
			Xidstory_main.userPassword= tCursors.getString(1);
			Xidstory_main.userName = tCursors.getString(2);
			Xidstory_main.deviceId = tCursors.getString(3);
			try {
				// If xid_sgubun is not a number, the exception is printed and userType keeps its
				// previous value.
				Xidstory_main.userType = Integer.parseInt(tCursors.getString(5));
			} catch(Exception ex) {
				ex.printStackTrace();
			}
			
		}
		tCursors.close();			
		nSqlite.close();	
		Bundle extrass = getIntent().getExtras();
		// roomNo is static, so without extras it keeps the value from an earlier launch. Extras
		// without "roomno" set it to null.
		if(extrass != null ) { roomNo = extrass.getString("roomno");}	
		
	}	
}
