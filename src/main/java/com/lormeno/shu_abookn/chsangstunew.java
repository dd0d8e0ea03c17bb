/*
 * Shows one class session's date, name and time slot, checks against a local SQLite table whether
 * the current time lies within the listed sections' hours, and runs a classic Bluetooth discovery
 * whose broadcasts go to mReceiver. onCreate reads the intent extras into static fields, queries
 * roll_book_subject_stu once per section code, and enables or disables submitButton. onResume
 * disables the button again, queues message 0 on handler, restarts discovery and asks stopHandler
 * to act after 10 seconds. sendAttendance pairs every entry of rollNumbers with one status code,
 * encrypts the JSON with ch and posts it, handing the reply to SaveResultHandler.
 */
package com.lormeno.shu_abookn;

import app.attendance.ApiCompat;

import app.util.RequestHelper;

import androidx.core.content.ContextCompat;

import app.crypto.CryptoHelper;

import app.attendance.AnimationSaveHandler;
import app.attendance.ActionReceiver;
import app.attendance.BluetoothScanClickListener;
import app.attendance.InsetsPaddingListener;
import app.attendance.SaveResultHandler;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.view.ViewCompat;

@SuppressLint("NewApi")
public class chsangstunew extends Activity{

	public static ImageView imageView;
	public static Button checkButton,submitButton;

	public CryptoHelper ch;
	public static TextView dateView, statusView, classNameView, timeView;
	public static EditText rollInput;

	public BluetoothAdapter bluetoothAdapter;
	public AnimationSaveHandler handler;
	public short minimumRssi = (short) -100;
	/**
	 * macId and macName start empty and are overwritten in onCreate by each section that has a
	 * matching row, so the last such section wins.
	 */
	public static String classId, className, detail, macId = "",macName = "";
	public static String timeSlot = "";
	/**
	 * Raw list that onCreate replaces with the "rnolist" extra; sendAttendance casts every element
	 * to String.
	 */
	public static ArrayList rollNumbers = new ArrayList();
	public SQLiteDatabase database;
	/**
	 * Holds the earliest sstarttime found in onCreate, in HHmm digits.
	 */
	public static String startTime = "0000";
	public Bitmap onBitmap = null;
	public Bitmap offBitmap = null;
	public Bitmap middleBitmap = null;
	public static String lastRollNo = "";
	public static int scanCount = 0;
	public static int stateFlag = 0;
	public static String[] sectionCodes = null;
	public AnimationSaveHandler stopHandler;
	/**
	 * One static Toast is reused, so a new message replaces the text of the one on screen instead
	 * of queueing another.
	 */
	public static Toast toast = null;

	/**
	 * The same receiver instance is registered for both device-found and discovery-finished
	 * broadcasts in onCreate.
	 */
	public final ActionReceiver mReceiver = new ActionReceiver(
		      4, this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chsangde_layout2);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			View rootView = findViewById(R.id.root);
			InsetsPaddingListener insetsListener = new InsetsPaddingListener(16);
			ViewCompat.setOnApplyWindowInsetsListener(rootView, insetsListener);
		}
		onBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.circle_light_blue);
		offBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.circle_white);
		middleBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.circle_gray);

		checkButton = (Button)findViewById(R.id.classcDoneBackButton);
		dateView = (TextView)findViewById(R.id.textDate);
		statusView = (TextView)findViewById(R.id.textStatus);
		classNameView = (TextView)findViewById(R.id.textClassName);
		timeView = (TextView)findViewById(R.id.textTime);
		imageView = (ImageView)findViewById(R.id.imagenara);
		rollInput = (EditText)findViewById(R.id.editTextNewEditText);
		submitButton = (Button)findViewById(R.id.button_attendence);
		submitButton.setOnClickListener(new BluetoothScanClickListener(this, 0));
		// Used only by sendAttendance to encrypt the request body.
		ch = new CryptoHelper(14);

		this.handler = new AnimationSaveHandler(this, Looper.getMainLooper(), 0);
		this.stopHandler = new AnimationSaveHandler(this, Looper.getMainLooper(), 1);
		this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		Handler mHandler = new Handler(Looper.getMainLooper());
		// Without an adapter, onCreate stops here, so the check button listener, the extras, the
		// time-window check and the receiver registration are all skipped.
		if (((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE))
				.getAdapter() == null) {
			return;
		}

		checkButton.setOnClickListener(new BluetoothScanClickListener(this, 1));
		imageView.setImageBitmap(onBitmap);

		Bundle getBundle = this.getIntent().getExtras();
		if( getBundle != null ){
			// Kept disabled until the time-window check below decides.
			submitButton.setEnabled(false);
			classId = getBundle.getString("classid");
			className = getBundle.getString("classname");
			timeSlot = getBundle.getString("timet");
			sectionCodes = new String[1];
			sectionCodes[0]=classId;
			sectionCodes = getBundle.getStringArray("sclass");
			String[] array = getBundle.getStringArray("stime");
			getBundle.getString("policy");
			detail = getBundle.getString("detail");
			rollNumbers = getBundle.getStringArrayList("rnolist");
			long ct = System.currentTimeMillis();//현재날짜 구하기
			Date date = new Date(ct);
			SimpleDateFormat df = new SimpleDateFormat("yyyy년 MM월 dd일",Locale.KOREA);//날짜 형식 바꾸기
			SimpleDateFormat dft = new SimpleDateFormat("HHmm", Locale.KOREA);//날짜 형식 바꾸기
			String formatDate = df.format(date);
			String formatTime = dft.format(date);
			dateView.setText(formatDate);
			classNameView.setText(className);
			timeView.setText(timeSlot);
			// All dash-separated pieces except the last form scode, and the last is snum; "A-B-03"
			// gives scode "A-B" and snum "03".
			String []sname = sectionCodes[0].split("-");
			String scode = sname[0];
			String snum = sname[sname.length-1];
			for(int i=1;i<sname.length-1;i++){
				scode =scode +"-"+ sname[i];
			}
			// detail must hold at least 11 comma-separated fields, or this index throws
			// ArrayIndexOutOfBoundsException.
			String deDetail = detail.split(",")[10];
			if(deDetail.equals("1")){
				//입력칸 안보이게
				rollInput.setVisibility(View.GONE);
			}
			else{
				rollInput.setVisibility(View.GONE);
			}

			database = openOrCreateDatabase(
				"xid_menu",
				MODE_PRIVATE,
				(SQLiteDatabase.CursorFactory) null);
			// Creating the table if absent keeps the queries below from failing on a fresh
			// install; they then simply return no rows.
			database.execSQL("create table if not exists roll_book_subject_stu("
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


			// "10000" is above any HHmm value and "0" below any, so the first matching row
			// replaces both; rows 0900–1030 and 1000–1150 leave startT "0900" and endT "1150".
			String startT = "10000";
			String endT = "0";
			for(int i =0; i<sectionCodes.length; i++){
				sname = sectionCodes[i].split("-");
				scode = sname[0];
				for(int j=1;j<sname.length-1;j++){
					scode =scode +"-"+ sname[j];
				}

				// Only the first row per scode is read, and both columns must parse as integers or
				// Integer.parseInt throws.
				Cursor result = database.rawQuery(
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
				Cursor result2 = database.rawQuery(
					"select pro_macid,pro_macname from roll_book_subject_stu where sgubun='rollbook' and scode=?",
					new String[] { scode });
				result2.moveToFirst();
				if (result2.getCount() != 0) {
					macId = result2.getString(0);
					macName = result2.getString(1);
				}
				result2.close();
			}
			database.close();
			startTime = startT;
			// Times compare as integers, so "0855" becomes 855; at 08:55 with startT "0900" the
			// button stays disabled and the not-now status is shown. If no section had a row,
			// startT stays 10000 and the button is always disabled.
			if(Integer.parseInt(startT)>Integer.parseInt(formatTime)
			   || Integer.parseInt(endT)<Integer.parseInt(formatTime)){
				submitButton.setEnabled(false);
				statusView.setText(getText(R.string.class_not_now).toString());
				rollInput.setEnabled(false);
			}
			else {
				submitButton.setEnabled(true);
			}


		}





		// Register for broadcasts when a device is discovered
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		// On API 26 and up registration goes through ApiCompat; older versions call
		// registerReceiver directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			ApiCompat.registerReceiver(this, mReceiver, filter);
		} else {
			registerReceiver(mReceiver, filter);
		}

		// Register for broadcasts when discovery has finished
		filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			ApiCompat.registerReceiver(this, mReceiver, filter);
		} else {
			registerReceiver(mReceiver, filter);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (bluetoothAdapter != null) {
			// The receiver is unregistered only when bluetoothAdapter is non-null.
			unregisterReceiver(mReceiver);
		}
		// Drops any pending message 0 so handler does not run after the activity is gone.
		handler.removeMessages(0);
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
		// Each resume disables the button, queues handler message 0 after 50 ms and resets
		// stateFlag before any permission or adapter check can return early.
		submitButton.setEnabled(false);
		handler.sendEmptyMessageDelayed(0, 50L);
		stateFlag = 0;
		// On API 31 and up, without BLUETOOTH_CONNECT the method returns and no discovery starts.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			if (ContextCompat.checkSelfPermission(this.getApplicationContext(),
				Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
				return;
			}
		}
		if (bluetoothAdapter == null) {
			return;
		}
		if(bluetoothAdapter.isEnabled()==false){
			bluetoothAdapter.enable();
		}
		// A running discovery is cancelled so the call below begins a fresh one.
		if(bluetoothAdapter.isDiscovering()==true){
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				if (ContextCompat.checkSelfPermission(this.getApplicationContext(),
					Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
					return;
				}
			}
			bluetoothAdapter.cancelDiscovery();
		}
		bluetoothAdapter.startDiscovery();
		// stopHandler acts 10 seconds after discovery starts.
		stopHandler.sendEmptyMessageDelayed(0, 10000L);

	}

	/**
	 * Every roll number gets the same statusCode; an empty list sends an empty attendResultList,
	 * and if the extras lacked "rnolist" the list is null and size() throws.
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
			// Fourteen-digit local timestamp sent as ph_time.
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
			// If encryption throws, postData stays empty and that empty body is passed on.
			postData = ch.encrypt(jsonObject.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		AsyncHttpClient myClient = RequestHelper.createClient(postParams, absentcheckUrl, postData);
		myClient.setCookieStore(Xidstory_main.cookieStore);
		myClient.setTimeout(25000);
		myClient.setUserAgent(Xidstory_main.userAgent);

		// The reply goes to SaveResultHandler with mode 0.
		myClient.post(finalUrl, postParams, new SaveResultHandler(chsangstunew.this, 0));
	}

}
