/*
 * Runs the student side of beacon attendance for the classes passed in the launching intent.
 * onCreate reads the class keys, finds the earliest start and latest end for them in the local
 * "xid_menu" database, and enables the attend button only near that window. setScanning runs a
 * Bluetooth LE scan for at most 10 seconds, and scan_setcheck decides between on-time and late
 * attendance. attend_stortDate then posts an encrypted JSON report for every class key to the
 * "stuchk" endpoint. Most values live in static fields, so they are shared by every instance of
 * the activity.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.util.RequestHelper;

import app.attendance.BeaconClickListener;
import app.attendance.BeaconHandler;
import app.attendance.BeaconScanCallback;
import app.attendance.DialogActionListener2;
import app.attendance.InsetsPaddingListener2;
import app.attendance.PrefsHelper;
import app.attendance.ResponseHandler;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import androidx.core.content.ContextCompat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.view.ViewCompat;

/**
 * Activity screen that holds the beacon scan state, the class data from the intent and the views
 * that attendance results update.
 */
@SuppressLint("NewApi")
public class Chsang_Student_Beacon extends Activity{

	public BluetoothAdapter bluetoothAdapter;
	
	public Handler timer_handler;
	public BeaconHandler attend_handler;
	public BeaconHandler beaconHandler;
	
	/**
	 * Static class data copied from the intent in onCreate; attend_stortDate and scan_setcheck
	 * read it later, so onCreate must run first.
	 */
	public static String SClass_ID;
	public static String SClass_NAME;
	public static String SClass_TIME="";
	
	public static String[] SClass;
	/**
	 * Earliest class start as an HHmm string, taken from the database in onCreate; scan_setcheck
	 * measures lateness from it.
	 */
	public static String startTime="0000";
	public static String policyNum;
	public static String statusDetail;
	
	public static String qr_value="";

	public ImageView imageView;
	public Bitmap scan_image=null;
	public Bitmap done_image=null;
	public Bitmap attend_image=null;
	public TextView mtext_time;
	public TextView mtext_name;
	public TextView mtext_status;
	public TextView mtext_date;
	public Button attend_btn;

	public SQLiteDatabase sql_db;

	public Button m_back;

	public static Toast mToast;

	public static int attend_state = 0;

	/**
	 * Set to 1 by scan_setcheck once a result has been reported.
	 */
	public static int attend_check = 0;

	/**
	 * 1 when the eleventh comma-separated field of statusDetail is "1"; it picks the alternate
	 * status codes "5" and "35" over "2" and "3".
	 */
	public static int attend_type;
	
	public CryptoHelper cryptoHelper;
	
	public BluetoothAdapter mBluetoothAdapter;
	    
	/**
	 * The same callback instance is passed to both startLeScan and stopLeScan, so a stop call ends
	 * the scan that was started.
	 */
	public final BeaconScanCallback mLeScanCallback2 = new BeaconScanCallback(this, 0);
	
	/**
	 * Returns without doing anything on Android 12 and later unless BLUETOOTH_CONNECT is granted.
	 */
	public static void setScanning(Chsang_Student_Beacon c, boolean enable) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			if (ContextCompat.checkSelfPermission(c, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
				return;
			} 
		}
	    // The stop is posted before the scan starts, so each enabled scan stops itself after 10000
	    // ms even if no one calls setScanning(false).
	    if (enable) {
	    	int lEnablTimeMillis = 10000;
	        c.timer_handler.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						c.bluetoothAdapter.stopLeScan(c.mLeScanCallback2);
					} else {
						c.bluetoothAdapter.stopLeScan(c.mLeScanCallback2);
					}
	            }
	        }, lEnablTimeMillis);
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				c.bluetoothAdapter.startLeScan(c.mLeScanCallback2);
			} else {
				c.bluetoothAdapter.startLeScan(c.mLeScanCallback2);
			}
	    } else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				if (ContextCompat.checkSelfPermission(c.getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
					return;
				}
			}
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				c.bluetoothAdapter.stopLeScan(c.mLeScanCallback2);
			} else {
				c.bluetoothAdapter.stopLeScan(c.mLeScanCallback2);
			}
	    }
	}
	public static final char[] hexArray="0123456789ABCDEF".toCharArray();

	

	// Activity가　종료되면 타이머를　종료시킨다.　onDestroy　이벤드핸들러
	@Override
	public void onDestroy() {
		super.onDestroy();
		attend_handler.removeMessages(0);
	}
	
	/**
	 * Sets up the views, handlers and Bluetooth adapter, then fills the screen from the intent
	 * extras. If the device has no Bluetooth adapter, it returns before the back button and class
	 * data are set up.
	 */
	public void onCreate(Bundle lSaveInstanceState) {
		super.onCreate(lSaveInstanceState);
		setContentView(2131296301);
		
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
			ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.mainabook1), new InsetsPaddingListener2(2));
		}
		
		scan_image = BitmapFactory.decodeResource(getResources(), 2131099832);
		done_image = BitmapFactory.decodeResource(getResources(), 2131099833);
		attend_image = BitmapFactory.decodeResource(getResources(), 2131099831);
		m_back=(Button)findViewById(R.id.imageButton1);
		mtext_date=(TextView)findViewById(R.id.m_gdatatext);
		mtext_status=(TextView)findViewById(R.id.m_gstatus);
		mtext_name=(TextView)findViewById(R.id.m_gclassname);
		mtext_time=(TextView)findViewById(R.id.m_gcalsstime);
		attend_btn=(Button)findViewById(R.id.m_gimage1_bt);
		imageView=(ImageView)findViewById(R.id.imageView);
		attend_btn.setOnClickListener(new BeaconClickListener(this, 0));
		cryptoHelper = new CryptoHelper(14);
		attend_handler = new BeaconHandler(this, Looper.getMainLooper(), 0);

		beaconHandler = new BeaconHandler(this, Looper.getMainLooper(), 1);
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		timer_handler = new Handler();
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();
		if (bluetoothAdapter == null) {
			return;
		}
		m_back.setOnClickListener(new BeaconClickListener(this, 1));
		
		imageView.setImageBitmap(scan_image);
		Bundle extras=getIntent().getExtras();
		if(extras!=null){
			attend_btn.setEnabled(false);
			SClass_ID = extras.getString("classid"); // 문자열을 받아온다.
			SClass_NAME = extras.getString("classname");
			SClass_TIME = extras.getString("timet"); 
			SClass= new String[1];
			SClass[0]= SClass_ID;//과목식별키
			SClass= extras.getStringArray("sclass");//과목식별키
			String[] STIME= extras.getStringArray("stime");
			policyNum= extras.getString("policy");
			statusDetail= extras.getString("detail");
			
			// Builds HHmm strings for now, 5 minutes later and 5 minutes earlier, so the class
			// window check below allows 5 minutes of slack at both ends.
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat dformat = new SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA);
			SimpleDateFormat tformat = new SimpleDateFormat("HHmm", Locale.KOREA);
			String dformat_date = dformat.format(date);
			String tformat_date = tformat.format(date);
			long afterTime = System.currentTimeMillis() + (5 * 60 * 1000);
		    String tformat_date_after = tformat.format(new Date(afterTime));
		    long beforeTime = System.currentTimeMillis() - (5 * 60 * 1000);
		    String tformat_date_before = tformat.format(new Date(beforeTime));
		    mtext_date.setText(dformat_date);
			mtext_name.setText(SClass_NAME);
			mtext_time.setText(SClass_TIME);
			
			
			// Splits the first class key on "-". The last part is kept apart and the rest are
			// joined back with "-": for "A-B-3", BeaconCode is "A-B".
			String[] inroom = SClass[0].split("-");
			String BeaconCode = inroom[0];
			String confic_id = inroom[inroom.length - 1];
			for (int i = 1; i < inroom.length - 1; i++) {
				BeaconCode = BeaconCode +  "-" + inroom[i];
			}
			
			// Throws if statusDetail is null or has fewer than 11 comma-separated fields.
			String[] spid= statusDetail.split(",");
			if(spid[10].equals("1")){
				attend_type=1;
			}else{
				attend_type=0;
			}
			
			// The table is created if missing so the lookup below works on a fresh install, where
			// it simply finds no rows.
			sql_db = openOrCreateDatabase("xid_menu",Context.MODE_PRIVATE, null);
			sql_db.execSQL("create table if not exists " +
					  "roll_book_subject_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,"+
				      "sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT,policy TEXT,detail TEXT,pro_id TEXT,pro_devicegubun TEXT,pro_deviceid TEXT,pro_macid TEXT,pro_macname TEXT);");
			
				  // Starts with 10000, which is above any HHmm value, and 0, so the first row
				  // found replaces both; the loop keeps the minimum start and the maximum end over
				  // all class keys.
				  String strart_int="10000";
					String end_int="0";
					for(int i=0;i<SClass.length;i++){
						Cursor cursor;
						// As above, drops the part after the last "-" to get the subject code used
						// as scode.
						String[] cmp_cacu = SClass[i].split("-");
						String cmp_scode = cmp_cacu[0];
						for (int j = 1; j < cmp_cacu.length - 1; j++) {
							cmp_scode = cmp_scode + "-" + cmp_cacu[j];
						}
						
						    // Only the first matching row per subject is read.
						    cursor = sql_db.rawQuery("select sstarttime,sendtime from roll_book_subject_stu where sgubun='rollbook' and scode=?", new String[]{cmp_scode});
						    cursor.moveToFirst();
							if(cursor.getCount()!=0){
							String strart_String =cursor.getString(0);
							String end_String =cursor.getString(1);
							if(Integer.parseInt(strart_int)> Integer.parseInt(strart_String)) strart_int=strart_String;
							if(Integer.parseInt(end_int)< Integer.parseInt(end_String)) end_int=end_String;
							}						
							cursor.close();
					}
					sql_db.close();
					
			
			startTime=strart_int;
					
			 // Compares HHmm values as integers. For a class from 0900 to 1030 at 0857: 900 <= 902
			 // (now + 5 min) and 1030 >= 852 (now - 5 min), so the button is enabled. If no rows
			 // were found, 10000 exceeds any time and the button stays disabled.
			 if(Integer.parseInt(strart_int)> Integer.parseInt(tformat_date_after) || Integer.parseInt(end_int)< Integer.parseInt(tformat_date_before)){
			    	attend_btn.setEnabled(false);
					mtext_status.setText(getText(2131492959).toString());
					}else{					
						attend_btn.setEnabled(true);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restores the shared cookie store from preferences if it was lost, for example after the
		// process restarted, because attend_stortDate sends it with each request.
		if (Xidstory_main.cookieStore == null) { 
			PrefsHelper prefupdate = new PrefsHelper(getApplicationContext());
			prefupdate.restoreCookieStore();
		}
		if (!((LocationManager) getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled("gps")) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setTitle("위치");

			// Setting Dialog Message
			alertDialog.setMessage("위치 옵션이 켜져 있어야 출석체크가 가능합니다. (확인을 누르면 위치옵션으로 이동합니다.)");
			
			alertDialog.setIcon(2131099954);

			// On pressing Settings button
			alertDialog.setPositiveButton("확 인", new DialogActionListener2(0, this));

			alertDialog.show();
		}

	}	

	/**
	 * Builds one JSON entry per class key with the part after the key's last "-" as the week info
	 * number, all with the same attend kind. The request also carries the student id, the device
	 * id and a method block with the phone time. The body is encrypted and posted, and
	 * ResponseHandler(3, this) handles the reply.
	 */
	public void attend_stortDate(String statusInt) {
		String attend_check="";
		String countUrl=Xidstory_main.getEndpointPrefix(this.getApplicationContext(), attend_check)+"stuchk";
		RequestParams mRequestParams=new RequestParams();		
		JSONObject params = new JSONObject();
	     try {
			JSONArray attList = new JSONArray();
	    	
			  for (int i = 0; i < SClass.length; i++) {
				  JSONObject sub = new JSONObject();
				//단위과목 week 구분
		    	  String[] clas_char = SClass[i].split("-");
				  String clas_week = clas_char[clas_char.length - 1];
				  sub.put("sugang_week_info_num", clas_week);  // 수강 정보
				  sub.put("sugang_attend_kind", statusInt);// 출석 구분
				  attList.put(sub);
				  
	    
			  }
			  // Phone time in yyyyMMddHHmmss form.
			  long now = System.currentTimeMillis();
			  Date date = new Date(now);
			  SimpleDateFormat dformat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
			  String ph_time = dformat.format(date);
			  
			  JSONObject qr_qkr = new JSONObject();
			  qr_qkr.put("at_si", "XID");
			  qr_qkr.put("at_wh", "0,0");
			  qr_qkr.put("ph_time", ph_time);
			  qr_qkr.put("method","P"+"BLE");
			//JSON으로 묶음
		    	 params.put("sugang_student_id", Xidstory_main.userId); //학번 or 교번
		    	 params.put("device_id", Xidstory_main.deviceId);       // 식별코드
		    	 params.put("attendResultList", attList);
		    	 params.put("attendMethod", qr_qkr);
	    	 
	     	} 
	     catch (JSONException e) { 
			 e.printStackTrace(); 
	     	}
	     params.toString();
	     
	     String params2 ="";
	     // If encoding fails, params2 stays empty and the request is still sent.
	     try {
	    	 params2 = cryptoHelper.encrypt(params.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	     
	     // Passes the request params, the endpoint name and the encrypted text to RequestHelper,
	     // which returns the client used below.
	     AsyncHttpClient httpClient = RequestHelper.buildRequest(mRequestParams, "stuchk", params2);

	     httpClient.setCookieStore(Xidstory_main.cookieStore);
	     httpClient.setTimeout(25000);
	     httpClient.setUserAgent(Xidstory_main.userAgent);
        	
         httpClient.post(countUrl, mRequestParams, new ResponseHandler(3, this));
	}
	
	/**
	 * A check of 0 always reports on-time attendance. Any other value is a lateness limit in
	 * minutes, measured from the class start or from time. In each case the report is sent,
	 * attend_handler's message 0 is removed, and the image, status text and button background
	 * change to the done state.
	 */
	public void scan_setcheck(int check,String time){
		if(check==0){
			attend_check=1;
			if (attend_type==1){
				attend_stortDate("5");
			}else {
				attend_stortDate("2");
			}
			attend_handler.removeMessages(0);
			imageView.setImageBitmap(done_image);
			mtext_status.setText(getText(2131492960).toString());
			attend_btn.setBackground(getResources().getDrawable(2131100627));
			
		}else{
			// attend_check is set before parsing, so it stays 1 even if a ParseException later
			// stops anything from being reported.
			try {
			attend_check=1;
			String ptime="";
			long ntime=0;
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat dformat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
			String dformat_date = dformat.format(date);
			String hformat_date=startTime;

			// Reference time is today at startTime. If startTime is still "10000" because no rows
			// were found, the substrings give "10" and "00", which is 10:00.
			ptime=dformat_date+" "+hformat_date.substring(0, 2)+":"+hformat_date.substring(2,4)+":00";
			// A time string of at least 14 characters is read as yyyyMMddHHmmss and replaces the
			// reference time, e.g. "20240301091500" becomes 2024-03-01 09:15:00.
			if(!time.equals("") && time.length()>=14){
			dformat_date = time.substring(0, 4);
			hformat_date = time.substring(4, 6);
			String dformat_date1 = time.substring(6, 8);
			String dformat_date2 = time.substring(8, 10);
			String dformat_date3 = time.substring(10, 12);
			String dformat_date4 = time.substring(12, 14);
            ptime=dformat_date+"-"+hformat_date+"-"+dformat_date1+" "+dformat_date2+":"+dformat_date3+":"+dformat_date4;
			}

             SimpleDateFormat formatter = new SimpleDateFormat ( "yyyy-MM-dd HH:mm:ss");
		  	 
		  	 Date currentTimestamp=new Date(System.currentTimeMillis());
		  	 java.util.Date From=formatter.parse(ptime);
		  	 ntime=currentTimestamp.getTime();
		  	 long diffTime = ntime - From.getTime();
	         // Whole minutes, truncated toward zero, and negative when now is before the reference
	         // time.
	         long diffMin= diffTime/60/1000;

	         // The report is late when diffMin reaches check. With a start of 0900 and check 10,
	         // at 09:12 diffMin is 12 and "3" (or "35") is sent; at 09:05 diffMin is 5 and "2" (or
	         // "5") is sent.
	         if(check<=(int)diffMin){	 
	        	 if (attend_type==1){
	 				attend_stortDate("35");
	 			}else {
	 				attend_stortDate("3");
	 			}
	 			attend_handler.removeMessages(0);
	 			imageView.setImageBitmap(done_image);
	 			mtext_status.setText(getText(2131492961).toString());
	 			attend_btn.setBackground(getResources().getDrawable(2131100627));
	    		
	    	 }else{
	    		 if (attend_type==1){
		 				attend_stortDate("5");
		 			}else {
		 				attend_stortDate("2");
		 			}
					attend_handler.removeMessages(0);
					imageView.setImageBitmap(done_image);
					mtext_status.setText(getText(2131492960).toString());
					attend_btn.setBackground(getResources().getDrawable(2131100627));
	    	 }
	         Long.toString(diffTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		
	}
	
	/**
	 * Reuses one static Toast and only changes its text, so quick repeated messages replace each
	 * other instead of queuing.
	 */
	public void showToast(String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}

}
