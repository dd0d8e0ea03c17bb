/*
 * A single-session attendance check screen built on a Bluetooth LE scan. onCreate reads the class
 * from the launching intent and fills the date, name and time fields. It then either blocks
 * attendance by policy flags or posts an encrypted absent-student check, and loads the session's
 * time window and beacon MAC from the local SQLite table. The static setScanning starts or stops
 * the LE scan. onCheckResult turns a scan outcome into an attendance kind, and sendAttendance
 * posts that kind encrypted. Most fields are public and many are static; the listeners, handlers,
 * receiver and scan callback created here each receive this activity.
 */
package com.lormeno.shu_abookn;

import app.task.BluetoothStopRunnable;

import app.util.RequestHelper;

import app.attendance.Chsangstu3ResponseHandler;
import app.attendance.LocationHelper;
import app.attendance.InsetsPaddingListener;
import app.attendance.ActionReceiver;
import app.attendance.BeaconScanCallback;
import app.attendance.BluetoothClickListener;
import app.attendance.ImageCycleHandler;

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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import app.attendance.ApiCompat;
import androidx.core.content.ContextCompat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.view.ViewCompat;
import app.crypto.CryptoHelper;

/**
 * Activity holding the check screen's views, the Bluetooth objects and the class data that the
 * scan and response helpers act on.
 */
@SuppressLint("NewApi")
public class chsangstu3 extends Activity {

	public LocationHelper responseSender;
	/**
	 * Handler built with kind 0; its message 0 is removed once attendance is sent and again on
	 * destroy.
	 */
	public ImageCycleHandler checkHandler;

	/**
	 * The three status images are decoded in onCreate; the idle one is shown at start and the
	 * success one after onCheckResult sends attendance.
	 */
	public Bitmap idleBitmap = null;
	public Bitmap successBitmap = null;
	public Bitmap failBitmap = null;

	// 연결 세팅
	public Handler handler;
	/**
	 * The adapter from getDefaultAdapter is kept apart from the BluetoothManager one below; only
	 * the BluetoothManager adapter starts and stops scans here.
	 */
	public BluetoothAdapter defaultAdapter;
	public BluetoothAdapter bluetoothAdapter;
	/**
	 * Encrypts each JSON payload into the "key" request parameter for both server calls.
	 */
	public CryptoHelper encryptor;

	/**
	 * Static view references assigned in onCreate; each new instance of the screen reassigns them.
	 */
	public static Button startButton;
	public static Button checkButton;
	public static TextView classNameText;
	public static TextView classTimeText;
	public static TextView statusText;
	public static TextView dateText;
	public static ImageView statusImage;
	public static EditText inputEdit;

	/**
	 * Second ImageCycleHandler, built with kind 1.
	 */
	public ImageCycleHandler stopScanHandler;

	/**
	 * Replaced with a new callback every time scanning starts; stopping passes whichever instance
	 * was stored last.
	 */
	public BeaconScanCallback leScanCallback;

	public static String className;
	public static String classTime = "";
	public static String classId;
	/**
	 * Ends up holding the "sclass" extra; the first entry gives weekInfo and every entry feeds the
	 * time-window lookup.
	 */
	public static String[] classIds;

	public SQLiteDatabase database;

	/**
	 * Filled from the local table; when several class ids have rows, the last one read wins.
	 */
	public static String macId = "";
	public static String macName = "";
	/**
	 * Last dash segment of the first class id, sent as "drno" and as the week info number.
	 */
	public static String weekInfo = "";
	/**
	 * HHmm strings that bound the attendance window; they keep "0000" until onCreate replaces
	 * them.
	 */
	public static String startTime = "0000";
	public static String endTime = "0000";

	public static String policy;
	public static String detail;
	/**
	 * 1 when the current time falls inside the window, 0 when attendance is blocked.
	 */
	public static int canAttend;

	public static int scanCount;

	/**
	 * One receiver, built with kind 3, registered for both device-found and discovery-finished
	 * broadcasts.
	 */
	public final ActionReceiver scanReceiver = new ActionReceiver(3, this);

	public static Toast toast;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_chattendance_check);
		// Insets padding is applied only on Android Q and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.mostMainlayout), new InsetsPaddingListener(15));
		}
		idleBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.hourglass);
		successBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.hourglasscheck);
		failBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.hourglassfail);

		startButton = (Button) findViewById(R.id.rscan_button);
		dateText = (TextView) findViewById(2131165828);
		statusText = (TextView) findViewById(2131165831);
		classNameText = (TextView) findViewById(2131165832);
		classTimeText = (TextView) findViewById(2131165833);
		statusImage = (ImageView) findViewById(R.id.s_image);
		inputEdit = (EditText) findViewById(R.id.ed1);

		checkButton = (Button) findViewById(R.id.scheck_button);
		// The check button and the start button share a listener class, told apart by kind 0 and
		// 1.
		checkButton.setOnClickListener(new BluetoothClickListener(this, 0));

		encryptor = new CryptoHelper(14);

		checkHandler = new ImageCycleHandler(this, 0);
		stopScanHandler = new ImageCycleHandler(this, 1);

		defaultAdapter = BluetoothAdapter.getDefaultAdapter();

		handler = new Handler();

		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();
		// With no adapter, onCreate returns before the start listener, the extras parsing and the
		// receiver registration, so the screen never scans.
		if (bluetoothAdapter == null) {

			return;
		}

		startButton.setOnClickListener(new BluetoothClickListener(this, 1));
		statusImage.setImageBitmap(idleBitmap);

		Bundle extras = getIntent().getExtras();
		// Without extras, no class data is loaded and the time and policy checks are skipped.
		if (extras != null) {
			checkButton.setEnabled(false);
			
			classId = extras.getString("classid");
			className = extras.getString("classname");
			classTime = extras.getString("timet");

			classIds = new String[1];
			classIds[0] = classId;

			classIds = extras.getStringArray("sclass");
			extras.getStringArray("stime");
			policy = extras.getString("policy");
			detail = extras.getString("detail");

			String sclass = classIds[0];

			String computerTime;

			long now = System.currentTimeMillis();
			Date date = new Date(now);
			// The date goes to the screen; computerTime is the HHmm value compared with the
			// window, e.g. 9:05 gives "0905", which parses to 905.
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy년 MM월 dd일", Locale.KOREA);
			SimpleDateFormat timeFormatt = new SimpleDateFormat("HHmm",
					Locale.KOREA);
			String getTime = dateFormat.format(date);
			computerTime = timeFormatt.format(date);

			dateText.setText(getTime);
			classNameText.setText(className);
			classTimeText.setText(classTime);

			// Splitting on "-" takes the last segment as the week info, e.g. "X-01-3" gives "3".
			String[] splitClass = classIds[0].split("-");

			String lastClass = "";
			String beforeClass = "";
			lastClass = splitClass[splitClass.length - 1];
			beforeClass = splitClass[0];

			for (int i = 1; i < splitClass.length - 1; i++) {
				beforeClass += "-" + splitClass[i];
			}
			weekInfo = lastClass;
			// detail is comma separated and needs at least 11 fields, or reading index 10 throws.
			String[] sdetail = detail.split(",");

			if (sdetail[10].equals("1")) {

			}

			// Policy 11 with flag 8 equal to "0", or policy 13 or 15 with flag 5 equal to "0",
			// blocks the check; otherwise the server is asked about absence.
			if (policy.equals("11") && sdetail[8].equals("0")) {

				canAttend = 0;
				checkButton.setEnabled(false);
				statusText.setText(this.getText(R.string.attendance_error_41_3)
						.toString());
				inputEdit.setEnabled(false);
			} else if ((policy.equals("13") || policy.equals("15"))
					&& sdetail[5].equals("0")) {
				canAttend = 0;
				checkButton.setEnabled(false);
				statusText.setText(this.getText(R.string.attendance_error_42_2)
						.toString());
				inputEdit.setEnabled(false);
			} else {

				 AsyncHttpClient nclient;
			      String server_url;
			      Context applicationContext; final String defaultApi;
			      String keystr = "";
			      applicationContext = this.getApplicationContext();
			      defaultApi = "";
			      // The payload {duser_id, drno} is encrypted into "key"; if encryption throws, an
			      // empty key is posted, and the reply goes to the response handler with kind 0.
			      server_url = Xidstory_main.getEndpointPrefix( applicationContext, defaultApi) + "nos/absentstudentcheck";
			      RequestParams nparams = new RequestParams();
			      JSONObject data = new JSONObject();
			      String dienr_code = weekInfo;
			      try {
			         data.put("duser_id", Xidstory_main.userId);
			         data.put("drno", dienr_code);
			      } catch (JSONException e) {
			         e.printStackTrace();
			      }
			      try {
			         keystr = encryptor.encrypt(data.toString());
			      } catch (UnsupportedEncodingException e) {
			         e.printStackTrace();
			      }
			      nparams.put("key", keystr);
			      String tmps = data.toString();
			      nclient = new AsyncHttpClient();
			      // Same client settings as sendAttendance: default SSL factory, shared cookie
			      // store, 25 second timeout and shared user agent.
			      nclient.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
			      nclient.setCookieStore(Xidstory_main.cookieStore);
			      nclient.setTimeout(25000);
			      nclient.setUserAgent(Xidstory_main.userAgent);
			      nclient.post(server_url, nparams, new Chsangstu3ResponseHandler(this, 0));

			}

			// The text input is shown only for policies 13 and 15.
			if (policy.equals("13") || policy.equals("15")) {
				inputEdit.setVisibility(View.VISIBLE);
			} else {
				inputEdit.setVisibility(View.GONE);
			}

			// 10000 is above any HHmm and 0 is below every one, so the first matching row replaces
			// both; rows 0900-1015 and 1030-1145 give a window of 0900 to 1145.
			String startTimeT = "10000";
			String endTimeT = "0";

			// The table is created if missing, so on a fresh database the lookups return zero rows
			// instead of failing.
			database = openOrCreateDatabase("xid_menu", Activity.MODE_PRIVATE,
					null);
			database.execSQL("create table if not exists "
					+ "roll_book_subject_stu"
					+ "(sun INTEGER PRIMARY KEY AUTOINCREMENT," + "sno TEXT,"
					+ "scode TEXT," + "sname TEXT," + "spid TEXT,"
					+ "spname TEXT," + "sclassroom TEXT," + "sweek TEXT,"
					+ "sstarttime TEXT," + "sendtime TEXT,"
					+ "sstartdate TEXT," + "senddate TEXT," + "sclass TEXT,"
					+ "sgubun TEXT," + "sdcode TEXT," + "policy TEXT,"
					+ "detail TEXT," + "pro_id TEXT,"
					+ "pro_devicegubun TEXT," + "pro_deviceid TEXT,"
					+ "pro_macid TEXT," + "pro_macname TEXT" + ");");

			for (int a = 0; a < classIds.length; a++) {

				// The id minus its last segment is the subject code matched against scode, e.g.
				// "X-01-3" gives "X-01".
				String[] splitClassT = classIds[a].split("-");

				String NumberT = "";

				NumberT = splitClassT[0];

				for (int i = 1; i < splitClassT.length - 1; i++) {

					NumberT = NumberT + "-" + splitClassT[i];
				}
				String selectData = "select " + "sstarttime,sendtime"
						+ " from " + "roll_book_subject_stu"
						+ " where sgubun='rollbook' and scode=?";

				Cursor timeCursor = database.rawQuery(selectData, new String[] { NumberT });
				// Only the first matching row is read, and only when the count is nonzero.
				timeCursor.moveToFirst();
				if (timeCursor.getCount() != 0) {

					String startTimes = timeCursor.getString(0);
					String endTimes = timeCursor.getString(1);

					if (Integer.parseInt(startTimeT) > Integer
							.parseInt(startTimes)) {
						startTimeT = startTimes;
					}

					if (Integer.parseInt(endTimeT) < Integer
							.parseInt(endTimes)) {
						endTimeT = endTimes;
					}

				}
				timeCursor.close();

				String selectData2 = "select " + "pro_macid,pro_macname"
						+ " from " + "roll_book_subject_stu"
						+ " where sgubun='rollbook' and scode=?";

				Cursor macCursor = database.rawQuery(selectData2, new String[] { NumberT });
				macCursor.moveToFirst();

				String de = Integer.toString(macCursor.getCount());
				if (macCursor.getCount() != 0) {

					macId = macCursor.getString(0);
					macName = macCursor.getString(1);

				}
				macCursor.close();

			}
			database.close();

			startTime = startTimeT;
			endTime = endTimeT;

			// The window is inclusive at both ends: with 0900 to 1145, 1145 passes and 1150
			// disables the check. With no rows found, the start stays 10000, so the check is
			// always disabled.
			canAttend = 1;

			if (Integer.parseInt(startTime) > Integer.parseInt(computerTime)
					|| Integer.parseInt(endTime) < Integer
							.parseInt(computerTime)) {
				canAttend = 0;
				checkButton.setEnabled(false);
				statusText.setText(this.getText(R.string.attendance_error_41_2)
						.toString());
				inputEdit.setEnabled(false);
			}
		}

		// Registration uses ApiCompat on Android O and later and the plain call below that.
		IntentFilter filter = new IntentFilter(
				BluetoothDevice.ACTION_FOUND);

		int version = Build.VERSION.SDK_INT;

		if (version >= Build.VERSION_CODES.O) {
			ApiCompat.registerReceiver(this, scanReceiver, filter);
		} else {
			registerReceiver(scanReceiver, filter);
		}

		// Register for when the bluetooth adapter finished scanning.
		filter = new IntentFilter(
				BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

		if (version >= Build.VERSION_CODES.O) {
			ApiCompat.registerReceiver(this, scanReceiver, filter);
		} else {
			registerReceiver(scanReceiver, filter);
		}

	}

	/**
	 * One static toast is reused, so a new message replaces the visible text instead of queueing
	 * another toast.
	 */
	public final void showToast(String text) {
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
	}


	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Unregistering throws IllegalArgumentException when onCreate returned early and never
		// registered the receiver; that case is ignored.
		try {
			unregisterReceiver(scanReceiver);
		} catch (IllegalArgumentException e) {
			// The receiver was not registered.
		}

		// Pending handler messages, including the delayed stop runnable, are cleared before the
		// scan is stopped.
		checkHandler.removeMessages(0);
		handler.removeCallbacksAndMessages(null);
		// The null check is needed because setScanning dereferences bluetoothAdapter.
		if (bluetoothAdapter != null) {
			setScanning(this, false);
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		TextView userTypeView = Xidstory_main.gradeView;
	}

	/**
	 * Static toggle that takes the activity. On Android S and later it acts only if
	 * BLUETOOTH_CONNECT is granted; otherwise it silently does nothing. Enabling posts the stop
	 * runnable, stores a new callback and starts an LE scan. Disabling checks the permission again
	 * and stops the scan with the stored callback.
	 */
	public static void setScanning(chsangstu3 scan, boolean enable) {

		boolean scanPermission;

		int version = Build.VERSION.SDK_INT;

		if (version >= Build.VERSION_CODES.S) {
			scanPermission = ContextCompat.checkSelfPermission(scan.getApplicationContext(),
					Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
		} else {
			scanPermission = true;
		}

		if (scanPermission) {
			if (enable) {
				// Schedules BluetoothStopRunnable 18 to run 10 seconds after the scan starts.
				scan.handler.postDelayed(new BluetoothStopRunnable(18, scan), 10000);
				scan.leScanCallback = new BeaconScanCallback(scan, 4);
				scan.bluetoothAdapter.startLeScan(scan.leScanCallback);
			} else {

				boolean connectPermission;

				if (version >= Build.VERSION_CODES.S) {
					connectPermission = ContextCompat.checkSelfPermission(
							scan.getApplicationContext(),
							Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
				} else {
					connectPermission = true;
				}

				if (connectPermission) {
					// Stopping uses the callback stored when the scan started; it is null if no
					// scan was ever started.
					scan.bluetoothAdapter.stopLeScan(scan.leScanCallback);

				}

			}
		}

	}

	public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	public static int scanTotal;
	/**
	 * Set to 1 by onCheckResult whenever a result is handled.
	 */
	public static int scanStage;


	/**
	 * diff 0 sends on-time attendance at once. Any other diff is a lateness limit in minutes,
	 * measured from a reference time. The kind is "2" on time or "3" late when shellBeaconId is
	 * "0"; otherwise it is the beacon id, prefixed with "3" when late.
	 */
	public final void onCheckResult(int diff, String result, String shellBeaconId) {
		if (diff == 0) {
			scanStage = 1;

			if (shellBeaconId.equals("0")) {
				sendAttendance(weekInfo, "2");
			} else {
				sendAttendance(weekInfo, shellBeaconId);
			}
			checkHandler.removeMessages(0);

			statusImage.setImageBitmap(successBitmap);
			String nstr = this.getText(R.string.attendance_success)
					.toString();
			statusText.setText(nstr);
			checkButton.setBackground(getResources().getDrawable(
					R.drawable.chat_send_message_button));
		} else {
			try {

				scanStage = 1;

				long now = System.currentTimeMillis();
				Date date = new Date(now);
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd", Locale.KOREA);

				// The default reference is today at the window start, e.g. "0900" becomes
				// "09:00:00" after today's date.
				String firstClass = startTime.substring(0, 2) + ":"
						+ startTime.substring(2, 4) + ":00";

				String getTime = dateFormat.format(date) + " " + firstClass;
				// A result of 14 or more characters is read as yyyyMMddHHmmss and replaces the
				// reference; characters 8 to 14, "093000", become "09:30:00".
				if (!result.equals("") && result.length() >= 14) {
					String getYear = result.substring(0, 4);
					String getMonth = result.substring(4, 6);
					String getDay = result.substring(6, 8);
					String getTimes = result.substring(8, 10) + ":"
							+ result.substring(10, 12) + ":"
							+ result.substring(12, 14);

					getTime = getYear + "-" + getMonth + "-" + getDay + " "
							+ getTimes;

				}

				// This parser uses the default locale; a parse failure lands in the catch, and
				// nothing is sent and no status changes.
				SimpleDateFormat date3 = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");

				now = System.currentTimeMillis();
				Date date2 = new Date(now);

				java.util.Date datea2 = date3.parse(getTime);

				long timeend = date2.getTime()
						- datea2.getTime();
				Long.toString(timeend);

				// Elapsed minutes are truncated. With diff 10 and a reference of 09:00:00, a check
				// at 09:12:30 gives 12, so it is late; at 09:05 it gives 5, so it is on time.
				if (diff <= (int) (timeend / 60 / 1000)) {

					if (shellBeaconId.equals("0")) {
						sendAttendance(weekInfo, "3");
					} else {
						sendAttendance(weekInfo, "3" + shellBeaconId);
					}
					checkHandler.removeMessages(0);

					statusImage.setImageBitmap(successBitmap);
					String nstr = this
							.getText(R.string.attendance_success_late)
							.toString();
					statusText.setText(nstr);

					checkButton.setBackground(getResources().getDrawable(
							R.drawable.chat_send_message_button));

				} else {
					if (shellBeaconId.equals("0")) {
						sendAttendance(weekInfo, "2");
					} else {
						sendAttendance(weekInfo, shellBeaconId);
					}
					checkHandler.removeMessages(0);

					statusImage.setImageBitmap(successBitmap);
					String nstr = this.getText(R.string.attendance_success)
							.toString();
					statusText.setText(nstr);
					checkButton.setBackground(getResources().getDrawable(
							R.drawable.chat_send_message_button));

				}

			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * The weekInfo parameter shadows the static field. The payload has one attendResultList entry
	 * and a fixed attendMethod stamped with the current yyyyMMddHHmmss. The request goes to the
	 * "stuchk" path, and the reply goes to the response handler with kind 1.
	 */
	public final void sendAttendance(String weekInfo, String attendanceKind) {

		String defaultApi;
		Context applicationContext;
		String server_url;

		applicationContext = this.getApplicationContext();
		defaultApi = "";
		server_url = Xidstory_main.getEndpointPrefix(applicationContext, defaultApi)
				+ "stuchk";
		RequestParams nparams;
		nparams = new RequestParams();
		JSONObject data = new JSONObject();
		try {

			JSONArray infoArray = new JSONArray();
			JSONObject infoObject = new JSONObject();
			infoObject.put("sugang_week_info_num", weekInfo);
			infoObject.put("sugang_attend_kind", attendanceKind);
			infoArray.put(infoObject);

			long now2 = System.currentTimeMillis();
			Date date2 = new Date(now2);
			SimpleDateFormat timeFormat2 = new SimpleDateFormat(
					"yyyyMMddHHmmss", Locale.KOREA);
			String timeString2 = timeFormat2.format(date2);

			JSONObject methodObject = new JSONObject();

			methodObject.put("at_si", "XID");
			methodObject.put("at_wh", "0,0");
			methodObject.put("ph_time", timeString2);
			methodObject.put("method", "PBLE");

			data.put("sugang_student_id", Xidstory_main.userId);
			data.put("device_id", Xidstory_main.deviceId);
			data.put("attendResultList", infoArray);
			data.put("attendMethod", methodObject);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A JSON failure still sends whatever was built, and an encryption failure sends an empty
		// key.
		String keystr = "";
		String de = data.toString();
		try {

			keystr = encryptor.encrypt(data.toString());
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		// The helper receives the params, the path name and the key.
		AsyncHttpClient nclient = RequestHelper.createClient(nparams, "stuchk",
				keystr);

		nclient.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
		nclient.setCookieStore(Xidstory_main.cookieStore);
		nclient.setTimeout(25000);
		nclient.setUserAgent(Xidstory_main.userAgent);
		nclient.post(server_url, nparams, new Chsangstu3ResponseHandler(this, 1));

	}
}
