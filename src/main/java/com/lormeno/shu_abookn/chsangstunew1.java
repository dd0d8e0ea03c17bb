/*
 * Shows one class session and drives a Bluetooth LE scan whose results reach scanCallback.
 * onCreate reads intent extras into static fields, takes rollNo from the last dash-separated part
 * of the first section code, sets detailFlag from the eleventh detail field, and stores the
 * earliest start and latest end of the sections' rows in startTime and endTime2. It then posts an
 * encrypted check of the user id and rollNo, whose reply goes to Chsangstunew1ResponseHandler mode
 * 0. setBleScan starts a scan with a 10-second stop runnable on handler2, or stops it;
 * sendAttendance posts one status for every roll number, with the reply going to mode 1. onResume
 * restores the cookie store when missing and warns when GPS is off.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.util.RequestHelper;

import app.attendance.Chsangstunew1ClickListener;
import app.attendance.Chsangstunew1ResponseHandler;
import app.attendance.BeaconScanCallback;
import app.attendance.DialogActionListener2;
import app.attendance.ImageSlideHandler;
import app.attendance.InsetsPaddingListener;
import app.attendance.PrefsHelper;

import app.task.BluetoothStopRunnable;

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
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import androidx.core.content.ContextCompat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.view.ViewCompat;

@SuppressLint("NewApi")
public class chsangstunew1 extends Activity {

	/**
	 * handler and stopHandler are the same handler class, built with modes 0 and 1.
	 */
	public ImageSlideHandler handler;
	public TextView dateView, statusView, classNameView, timeView;
	public BluetoothAdapter bluetoothAdapter;
	/**
	 * The adapter that setBleScan starts and stops; if it is null, onCreate ends early and
	 * onDestroy skips stopping the scan.
	 */
	public BluetoothAdapter scanAdapter;
	/**
	 * Carries the delayed BluetoothStopRunnable; onDestroy clears everything queued on it.
	 */
	public Handler handler2;
	public CryptoHelper ch;
	public ImageButton backButton;
	public Button checkButton;
	public Button recheckButton;
	public static String classId, className, policy, detail;
	public static ArrayList rollNumbers = new ArrayList();
	public static String timeSlot = "";
	public static String endTime = "0";
	/**
	 * 1 when the eleventh detail field is "1", otherwise 0.
	 */
	public static int detailFlag = 0;

	public static int scanCount = 0;
	public SQLiteDatabase classDB;
	public static String startTime = "0000";
	/**
	 * Latest sendtime among the sections, in HHmm digits.
	 */
	public static String endTime2 = "0000";
	public ImageView bitmapView;
	public Bitmap onBitmap = null;
	public Bitmap offBitmap = null;
	public Bitmap middleBitmap = null;
	public static int attendanceFlag = 0;
	public static int pendingFlag = 0;
	public ImageSlideHandler stopHandler;
	/**
	 * One shared instance, so setBleScan stops the same scan it started.
	 */
	public final BeaconScanCallback scanCallback = new BeaconScanCallback(
			this, 5);
	public static String[] sectionCodes = null;
	/**
	 * Set in onCreate from the last part of the first section code and sent as drno in the check
	 * request.
	 */
	public static String rollNo ="";
	public static String pendingRollNo ="";
	public static Toast toast = null;

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chsangstunew1);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			View rootView = findViewById(R.id.root);
			InsetsPaddingListener insetsListener = new InsetsPaddingListener(17);
			ViewCompat.setOnApplyWindowInsetsListener(rootView, insetsListener);
		}
		onBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.circle_light_blue);
		offBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.circle_white);
		middleBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.circle_gray);

		backButton = (ImageButton)findViewById(R.id.classcDoneBackButton);
		recheckButton = (Button)findViewById(R.id.button_recheckAttd);
		dateView = (TextView)findViewById(R.id.textDate);
		statusView = (TextView)findViewById(R.id.textStatus);
		classNameView = (TextView)findViewById(R.id.textClassName);
		timeView = (TextView)findViewById(R.id.textTime);
		bitmapView = (ImageView)findViewById(R.id.imagenara);
		checkButton = (Button)findViewById(R.id.button_attendence);
		checkButton.setOnClickListener(new Chsangstunew1ClickListener(this, 0));
		ch = new CryptoHelper(14);
		handler = new ImageSlideHandler(this, Looper.getMainLooper(), 0);
		stopHandler = new ImageSlideHandler(this, Looper.getMainLooper(), 1);
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// The no-argument Handler binds to the calling thread's looper, which is the main thread
		// in onCreate.
		handler2 = new Handler();
		scanAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE))
				.getAdapter();
		// Without an adapter, onCreate stops here, skipping the button listeners, the extras and
		// the check request.
		if (scanAdapter == null) {
			return;
		}
		backButton.setOnClickListener(new Chsangstunew1ClickListener(this, 1));

		recheckButton.setVisibility(View.VISIBLE);
		recheckButton.setOnClickListener(new Chsangstunew1ClickListener(this, 2));

		bitmapView.setImageBitmap(onBitmap);
		Bundle getBundle = this.getIntent().getExtras();
		if( getBundle != null ){
			checkButton.setEnabled(false);
			classId = getBundle.getString("classid");
			className = getBundle.getString("classname");
			timeSlot = getBundle.getString("timet");
			sectionCodes = new String[1];
			sectionCodes[0]=classId;
			sectionCodes = getBundle.getStringArray("sclass");
			String[] array = getBundle.getStringArray("stime");

			policy = getBundle.getString("policy");
			detail = getBundle.getString("detail");
			rollNumbers = getBundle.getStringArrayList("rnolist");
			long ct = System.currentTimeMillis();//현재날짜 구하기
			Date date = new Date(ct);
			SimpleDateFormat df = new SimpleDateFormat("yyyy년 MM월 dd일",Locale.KOREA);//날짜 형식 바꾸기
			SimpleDateFormat dft = new SimpleDateFormat("HHmm", Locale.KOREA);//날짜 형식 바꾸기
			String formatDate = df.format(date);
			String formatTime = dft.format(date);

			// HHmm of five minutes later and earlier; at 09:58 these are "1003" and "0953", and
			// they wrap at midnight, so 23:58 gives "0003".
			long beforet = System.currentTimeMillis()+5*60*1000;
			Date beforedate = new Date(beforet);
			String formatBTime = dft.format(beforedate);

			long beforet2 = System.currentTimeMillis()-5*60*1000;
			Date beforedate2 = new Date(beforet2);
			String formatBTime2 = dft.format(beforedate2);
			dateView.setText(formatDate);
			classNameView.setText(className);
			timeView.setText(timeSlot);
			String []sname = sectionCodes[0].split("-");
			String scode = sname[0];
			String snum = sname[sname.length-1];
			for(int i=1;i<sname.length-1;i++){
				scode =scode +"-"+ sname[i];
			}
			// For "A-B-03" rollNo becomes "03".
			rollNo =snum;
			// detail needs at least 11 comma-separated fields, or this index throws.
			String deDetail = detail.split(",")[10];
			if(deDetail.equals("1")) detailFlag =1;
			else detailFlag = 0;
			classDB = openOrCreateDatabase(
					"xid_menu",
					MODE_PRIVATE,
					(SQLiteDatabase.CursorFactory) null);
			classDB.execSQL("create table if not exists roll_book_subject_stu("
					+ "sun INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "sno TEXT," + "scode TEXT,"
					+ "sname TEXT," + "spid TEXT,"
					+ "spname TEXT," + "sclassroom TEXT,"
					+ "sweek TEXT," + "sstarttime TEXT,"
					+ "sendtime TEXT," + "sstartdate TEXT,"
					+ "senddate TEXT," + "sclass TEXT,"
					+ "sgubun TEXT,"+ "sdcode TEXT,"+ "policy TEXT,"+ "detail TEXT,"
					+ "pro_id TEXT,"+"pro_devicegubun TEXT,"+"pro_deviceid TEXT,"
					+ "pro_macid TEXT,"+"pro_macname TEXT);"

			);


			// Same sentinels as a min/max search: with no matching rows, startTime stays "10000"
			// and endTime2 "0".
			String startT = "10000";
			String endT = "0";
			for(int i =0; i<sectionCodes.length; i++){
				sname = sectionCodes[i].split("-");
				scode = sname[0];
				for(int j=1;j<sname.length-1;j++){
					scode =scode +"-"+ sname[j];
				}

				Cursor result = classDB.rawQuery(
						"select sstarttime,sendtime from roll_book_subject_stu where sgubun='rollbook' and scode=?",
						new String[] { scode });
				result.moveToFirst();
				if (result.getCount() != 0) {
					if (Integer.parseInt(startT) > Integer.parseInt(result.getString(0)) ) {
						startT = result.getString(0);
					}
					if (Integer.parseInt(endT) <
							Integer.parseInt(result.getString(1))) {
						endT = result.getString(1);
					}
				}

				result.close();
			}
			classDB.close();

			startTime = startT;
			endTime2 = endT;
			// The button is enabled here without any check against the current time.
			checkButton.setEnabled(true);

		}
		//재석 체크 확인.


		Context context = getApplicationContext();
		String restRollcheckUrl = "key";
		// The check request runs whether or not extras were present; without them rollNo keeps its
		// previous static value, empty at first.
		String finalUrl = Xidstory_main.getEndpointPrefix(context,"") + "nos/absentstudentcheck";
		String postData = "";
		RequestParams postParams = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("duser_id", Xidstory_main.userId);
			jsonObject.put("drno", rollNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// If encryption throws, postData stays empty and the empty body is still posted.
			postData = ch.encrypt(jsonObject.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		AsyncHttpClient myClient = RequestHelper.createClient(postParams, restRollcheckUrl, postData);
		myClient.setCookieStore(Xidstory_main.cookieStore);
		myClient.setTimeout(25000);
		myClient.setUserAgent(Xidstory_main.userAgent);

		myClient.post(finalUrl, postParams, new Chsangstunew1ResponseHandler(chsangstunew1.this, 0));


	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Removing message 0 and every queued handler2 callback keeps a pending stop runnable or
		// animation step from running after destroy.
		handler.removeMessages(0);
		handler2.removeCallbacksAndMessages(null);
		if (scanAdapter != null) {
			setBleScan(this, false);
		}
	}

	/**
	 * true starts an LE scan and schedules BluetoothStopRunnable 19 on handler2 after 10 seconds. false
	 * stops the scan. stopLeScan only stops a scan started with the same callback instance, which
	 * is why both branches use mainActivity.scanCallback.
	 */
	public static void setBleScan(final chsangstunew1 mainActivity, boolean isScanCycle)
	{
		// On API 31 and up, without BLUETOOTH_CONNECT neither a start nor a stop happens.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
			if(ContextCompat.checkSelfPermission(mainActivity.getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT)!= PackageManager.PERMISSION_GRANTED){
				return ;
			}}
		BluetoothAdapter.LeScanCallback cb;
		cb = mainActivity.scanCallback;
		if (isScanCycle) {
			// The stop runnable is queued before the scan starts, and each start call queues
			// another one.
			mainActivity.handler2.postDelayed(new BluetoothStopRunnable(19, mainActivity), 10000L);
			mainActivity.scanAdapter.startLeScan(cb);
		}
		else {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
				if(ContextCompat.checkSelfPermission(mainActivity.getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT)!= PackageManager.PERMISSION_GRANTED){
					return ;
				}}
			mainActivity.scanAdapter.stopLeScan(cb);
		}
	}
	/**
	 * Maps 0–15 to uppercase hexadecimal digit characters by index.
	 */
	public static final char[] hexDigits = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * Every roll number gets the same statusCode; a null rollNumbers, left when "rnolist" is
	 * absent, makes size() throw.
	 */
	public void sendAttendance(String statusCode) {
		String rollNo;
		String finalUrl;
		String absentcheckUrl = "stuchk";
		String postData = "";
		finalUrl = Xidstory_main.getEndpointPrefix(getApplicationContext(),"") + absentcheckUrl;
		RequestParams postParams = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			JSONArray attendArr = new JSONArray();
			for (int i = 0; i < rollNumbers.size(); i++) {
				rollNo = (String) rollNumbers.get(i);

				JSONObject attendJson = new JSONObject();
				attendJson.put("sugang_week_info_num", rollNo);
				attendJson.put("sugang_attend_kind", statusCode);
				attendArr.put(attendJson);
			}
			long ct = System.currentTimeMillis();//현재날짜 구하기
			Date date = new Date(ct);
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);//날짜 형식 바꾸기
			String formatDate = df.format(date);
			JSONObject attendMethod = new JSONObject();
			attendMethod.put("at_si", "XID");
			attendMethod.put("at_wh", "0,0");
			attendMethod.put("ph_time", formatDate);
			attendMethod.put("method","PBLE");
			jsonObject.put("sugang_student_id", Xidstory_main.userId);
			jsonObject.put("device_id", Xidstory_main.deviceId);
			jsonObject.put("attendResultList",attendArr);
			jsonObject.put("attendMethod",attendMethod);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			postData = ch.encrypt(jsonObject.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		AsyncHttpClient myClient = RequestHelper.createClient(postParams, absentcheckUrl, postData);
		myClient.setCookieStore(Xidstory_main.cookieStore);
		myClient.setTimeout(25000);
		myClient.setUserAgent(Xidstory_main.userAgent);

		// The attendance reply goes to the same response handler class with mode 1, while the
		// check in onCreate uses mode 0.
		myClient.post(finalUrl, postParams, new Chsangstunew1ResponseHandler(chsangstunew1.this, 1));
	}


	public void showToast(String showMsg) {
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), showMsg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(showMsg);
		}
		toast.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The cookie store is rebuilt from preferences only when the shared static is null, before
		// any request needs it.
		if (Xidstory_main.cookieStore == null) {
			PrefsHelper mpref = new PrefsHelper(getApplicationContext());
			mpref.restoreCookieStore();
		}

		checkButton.setText("비콘출석체크");
		LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE); //gps사용시
		// Only the GPS provider is tested; while it is off, every resume shows this dialog again,
		// with DialogActionListener2 mode 3 on the positive button.
		if(!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
			builder.setTitle("위치").setMessage("위치 옵션이 켜져 있어야 출석체크가 가능합니다. (확인을 누르면 위치옵션으로 이동합니다.)")
					.setIcon(R.drawable.xidstory_appicon_2020).setPositiveButton("확 인", new DialogActionListener2(3, this)).show();
		}
	}
}
