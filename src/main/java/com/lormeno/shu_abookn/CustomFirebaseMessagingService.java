/*
 * Turns each incoming Firebase data message into app actions, keyed on its "gubun" field: a
 * second-step sign-in prompt, attendance and evaluation alerts, Bluetooth attendance scanning, or
 * storing a received note. onMessageReceived passes the raw data map to showNotification, which
 * decodes the known fields and runs the matching branch. Branches share the SQLite database
 * "xid_menu", static fields of Xidstory_main, and in-app broadcasts. The handler, bluetoothAdapter
 * and lastSfNum fields carry scan state between messages. setLeScanning dereferences
 * bluetoothAdapter, so that field has to be assigned first, as the pre-Oreo scan path does.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanSettings;

import app.attendance.BeaconScanCallback;
import app.attendance.ScanMessageHandler;
import app.attendance.ScanScheduleHandler;
import app.attendance.DiscoverableTask;

import app.attendance.ApiCompat;

import androidx.core.app.NotificationCompat;

import android.Manifest;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import androidx.core.content.ContextCompat;

/**
 * Held by the Firebase messaging runtime; every message, with or without a notification payload,
 * goes through showNotification.
 */
public class CustomFirebaseMessagingService extends FirebaseMessagingService {
	@Override
	public final void onMessageReceived(RemoteMessage message) {
		Map<String, String> data = message.getData();

		for (String str : data.keySet()) {
		}

		if (message.getData().size() > 0) {
			Objects.toString(message.getData());
		}

		// Whether or not the message carries a notification payload, what gets shown is decided
		// only by the data map passed to showNotification.
		RemoteMessage.Notification notification = message.getNotification();

		try {
			if (notification != null) {
				String str = notification.getBody();
				showNotification(data);
			} else {
				showNotification(data);
			}
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
	}

	/**
	 * Within this class it is only written, reset to "A" each time the pre-Oreo rollbook scan path
	 * runs.
	 */
	public String status = "A";

	/**
	 * Replaced by a new ScanMessageHandler or ScanScheduleHandler on each rollbook scan. Replacing
	 * the reference does not remove messages already posted to an earlier handler, so those are
	 * still delivered on the main looper.
	 */
	public Handler handler;
	/**
	 * Pre-Oreo scans start only when sfnum differs from this value. For example, two messages both
	 * with sfnum "123" start one scan while this instance lives. Because the field starts as "", a
	 * message with an empty sfnum starts no scan at first.
	 */
	public String lastSfNum = "";
	/**
	 * Indexed by a value 0 to 15 to get its uppercase hex digit, e.g. index 10 gives 'A'.
	 */
	public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	/**
	 * Assigned only on the pre-Oreo rollbook path, right before setLeScanning uses it.
	 */
	public BluetoothAdapter bluetoothAdapter;

	public CryptoHelper helper;

	/**
	 * Parses the data map, then tests gubun against each branch in turn with independent ifs; the
	 * values are distinct, so at most one branch runs. On API 26+ a notification is shown only if
	 * a channel with its id exists, and every builder below uses "xidstory_channel". Creating a
	 * channel that already exists only updates it, so calling this on every message is harmless.
	 * Declares UnsupportedEncodingException because the hnotice branch URL-encodes text.
	 */
	public final void showNotification(Map<String, String> data) throws UnsupportedEncodingException {
		Integer.toString(Xidstory_main.userType);
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.createNotificationChannel(ApiCompat.createChannel());
		}

		// Every field defaults to "", so a key that is absent from the message leaves "" and later
		// equals() calls compare against "" rather than null.
		String gubun = "";
		String msg = "";
		String w_num = "";
		String s_code = "";
		String wdate = "";
		String s_name = "";
		String sfnum = "";
		String usernm = "";
		String device_gubun = "";
		String pdid = "";
		String gl_num = "";
		String plevel = "";

		String key = "";
		String value = "";
		// gubun is taken raw, and the other known keys are URL-decoded as UTF-8; the key "glnum"
		// fills gl_num. For example, a msg value of "a%20b" or "a+b" becomes "a b". Keys that are
		// not listed are ignored.
		for (String keyStr : data.keySet()) {
			key = keyStr;
			value = data.get(keyStr);

			if (key.equals("gubun"))
				gubun = value;

			// Each iteration handles one key, so a decoding failure, such as msg "50%", which
			// throws IllegalArgumentException, stores only that key's raw value and leaves earlier
			// decoded fields intact.
			try {
				if (key.equals("msg"))
					msg = URLDecoder.decode(value, "UTF-8");

				if (key.equals("plevel"))
					plevel = URLDecoder.decode(value, "UTF-8");

				if (key.equals("w_num"))
					w_num = URLDecoder.decode(value, "UTF-8");

				if (key.equals("s_code"))
					s_code = URLDecoder.decode(value, "UTF-8");

				if (key.equals("wdate"))
					wdate = URLDecoder.decode(value, "UTF-8");

				if (key.equals("s_name"))
					s_name = URLDecoder.decode(value, "UTF-8");

				if (key.equals("sfnum"))
					sfnum = URLDecoder.decode(value, "UTF-8");

				if (key.equals("usernm"))
					usernm = URLDecoder.decode(value, "UTF-8");

				if (key.equals("device_gubun"))
					device_gubun = URLDecoder.decode(value, "UTF-8");

				if (key.equals("pdid"))
					pdid = URLDecoder.decode(value, "UTF-8");

				if (key.equals("glnum"))
					gl_num = URLDecoder.decode(value, "UTF-8");
			} catch (Exception e2) {
				// fall back to the raw values when decoding fails
				if (key.equals("msg"))
					msg = value;

				if (key.equals("plevel"))
					plevel = value;

				if (key.equals("w_num"))
					w_num = value;

				if (key.equals("s_code"))
					s_code = value;

				if (key.equals("wdate"))
					wdate = value;

				if (key.equals("s_name"))
					s_name = value;

				if (key.equals("sfnum"))
					sfnum = value;

				if (key.equals("usernm"))
					usernm = value;

				if (key.equals("device_gubun"))
					device_gubun = value;

				if (key.equals("pdid"))
					pdid = value;

				if (key.equals("glnum"))
					gl_num = value;
			}
		}



		// If twopass_main is in front, it is told by broadcast to fetch; otherwise a notification
		// opens it. getRunningTasks on API 21+ reports only this app's own tasks, so the check can
		// match only when this app is in the foreground.
		if (gubun.equals("twopass")) {
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
			if( taskInfo != null && taskInfo.size() > 0
					&& taskInfo.get(0).topActivity.getClassName().equals( "com.lormeno.shu_abookn.twopass_main" )){


				Intent intent = new Intent();
				intent.setAction("com.lormeno.shu_abookn.twopass");
				intent.putExtra("check","get");
				intent.setPackage(getApplicationContext().getPackageName());
				sendBroadcast(intent);
			}else {
				long when = System.currentTimeMillis();
				Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

				// The extras carry the decoded fields under other names: waitingKey from glnum,
				// site from sfnum, role from usernm.
				Intent intent = new Intent(this, twopass_main.class);
				intent.putExtra("waitingKey",   gl_num);
				intent.putExtra("site", sfnum);
				intent.putExtra("role",usernm);
				intent.setAction(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
				// A PendingIntent's identity is its request code plus the intent's action,
				// component and data, not its extras. With request code 0 and FLAG_UPDATE_CURRENT,
				// a later notification for the same activity and action replaces the extras of the
				// earlier one.
				PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

				// Notification
				NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "xidstory_channel");
				notificationBuilder.setSmallIcon(R.drawable.icon_7_1);

				notificationBuilder.setContentTitle("2차인증");
				notificationBuilder.setContentText(msg);
				notificationBuilder.setAutoCancel(true);
				notificationBuilder.setSound(soundUri);
				notificationBuilder.setContentIntent(pendingIntent);

				// Notification id 0 is shared with the attend, research, hnotice and test
				// branches, so each of these replaces whichever of them is showing.
				notificationManager.notify(0 , notificationBuilder.build());
			}
		}

		// plevel "2" opens GNotice. Any other value, including the empty default, opens
		// Xidstory_main. Both pass gubun "5" and show the decoded msg.
		if (gubun.equals("attend")==true) {
			if (plevel != null && plevel.equals("2") == true) {
				long when = System.currentTimeMillis();

				Intent notificationIntent = new Intent(this, GNotice.class);
				notificationIntent.putExtra("gubun", "5");
				notificationIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
				PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
				Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				// Notification

				NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "xidstory_channel");
				notificationBuilder.setSmallIcon(R.drawable.icon_7_1);

				notificationBuilder.setContentTitle("전자출결:알림");
				notificationBuilder.setContentText(msg);
				notificationBuilder.setAutoCancel(true);
				notificationBuilder.setSound(soundUri);
				notificationBuilder.setContentIntent(pendingIntent);

				notificationManager.notify(0, notificationBuilder.build());
			} else if (plevel != null) {
				long when = System.currentTimeMillis();

				Intent notificationIntent = new Intent(this, Xidstory_main.class);
				notificationIntent.putExtra("gubun", "5");
				notificationIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
				PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
				Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

				// Notification
				NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "xidstory_channel");
				notificationBuilder.setSmallIcon(R.drawable.icon_7_1);

				notificationBuilder.setContentTitle("전자출결:알림");
				notificationBuilder.setContentText(msg);
				notificationBuilder.setAutoCancel(true);
				notificationBuilder.setSound(soundUri);
				notificationBuilder.setContentIntent(pendingIntent);

				notificationManager.notify(0, notificationBuilder.build());


			}
		}

		// Reloads the first stored login row into Xidstory_main's static fields before notifying.
		// Columns 0 to 3 and 5 are read, and column 4 is skipped. If xid_log2 does not exist,
		// rawQuery throws SQLiteException, which is not caught here.
		if (gubun.equals("research")) {

			SQLiteDatabase dbs = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
			String sql = "select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun from xid_log2";

			Cursor result = dbs.rawQuery(sql, null);
			result.moveToFirst();

			// moveToFirst alone does not guard the reads; getString runs only once getCount shows
			// at least one row.
			if(result.getCount() > 0){
				Xidstory_main.userId = result.getString(0);
				Xidstory_main.userPassword = result.getString(1);
				Xidstory_main.userName = result.getString(2);
				Xidstory_main.deviceId = result.getString(3);

				try{
					// A non-numeric xid_sgubun leaves userType at its previous value.
					Xidstory_main.userType = Integer.parseInt(result.getString(5));
				}catch(Exception k){k.printStackTrace(); }
			}
			result.close();
			dbs.close();

			long when = System.currentTimeMillis();

			Intent notificationIntent = new Intent(this, classtab.class);
			notificationIntent.putExtra("gubun", "5");
			notificationIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
			Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

			// Notification
			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "xidstory_channel");
			notificationBuilder.setSmallIcon(R.drawable.icon_7_1);

			notificationBuilder.setContentTitle("강의평가");
			notificationBuilder.setContentText(msg);
			notificationBuilder.setAutoCancel(true);
			notificationBuilder.setSound(soundUri);
			notificationBuilder.setContentIntent(pendingIntent);

			notificationManager.notify(0, notificationBuilder.build());
		}

		// On API 31+ without BLUETOOTH_CONNECT the whole branch returns early, so no plevel
		// action, including the queueing for 8 and 28, takes place.
		if (gubun.equals("rollbook")) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S  &&
					ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED)
			{	return;
			}
			boolean mainscreen = false;
			boolean sangtabcheck = false;

			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
			if( taskInfo != null && taskInfo.size() > 0 ){
				String activityName = taskInfo.get(0).topActivity.getClassName();

				// mainscreen ends true when the front activity is either the system Bluetooth
				// permission dialog or Xidstory_main. The else resets it before the second test
				// can set it again. sangtabcheck marks any of the five chsang screens.
				if( activityName.equals( "com.android.settings.bluetooth.RequestPermissionActivity" )){
					mainscreen = true;
				}else{
					mainscreen = false;
				}
				if( activityName.equals( "com.lormeno.shu_abookn.Xidstory_main" )){
					mainscreen = true;
				}

				if( activityName.equals( "com.lormeno.shu_abookn.chsang" )
						|| activityName.equals( "com.lormeno.shu_abookn.chsang1" )
						|| activityName.equals( "com.lormeno.shu_abookn.chsang11" )
						|| activityName.equals( "com.lormeno.shu_abookn.chsang2" )
						|| activityName.equals( "com.lormeno.shu_abookn.chsang3" )
				){
					sangtabcheck = true;

				}
			}

			// plevel "5" announces the start by broadcast, then records sfnum as an rno row in
			// stmac_log, creating the table if needed, and starts a Bluetooth scan chosen by API
			// level.
			if( plevel.equals( "5" ) ){
				Intent in = new Intent();
				in.setAction("com.lormeno.shu_abookn.stucall");
				in.putExtra("gubun","start");
				in.setPackage(getApplicationContext().getPackageName());
				sendBroadcast(in);

				SQLiteDatabase dbs = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
				String sql = "create table if not exists stmac_log(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,mac_id TEXT,mac_g1 TEXT,mac_g2 TEXT);" ;
				dbs.execSQL(sql);

				sql = "insert into stmac_log(rno) values(?);";
				dbs.execSQL(sql, new Object[]{String.valueOf(sfnum)});
				dbs.close();

				// Below Oreo, a legacy LE scan is started with leScanCallback, and a
				// ScanMessageHandler built with argument 0 receives message 0 after 10000 ms. The
				// adapter is assigned before setLeScanning because that method dereferences it.
				if( Build.VERSION.SDK_INT < Build.VERSION_CODES.O) { // 블루투스 검색 8.0미만

					status = "A";


					handler = new ScanMessageHandler(this, Looper.getMainLooper() , 0);
					bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

					if( sfnum.equals(lastSfNum) == false ) {
						lastSfNum = sfnum;
						if( !bluetoothAdapter.isEnabled()) {
							bluetoothAdapter.enable();
						}
						setLeScanning( true );
						handler.sendEmptyMessageDelayed(0, 10000L);
					}
				}else if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){ // 8.0이상 블루투스 검색


					// enable() only requests power-on and returns at once. When the adapter is
					// off, the scan is therefore left to a ScanScheduleHandler that gets message 0
					// after 2000 ms. When enabling is not permitted, nothing is scheduled here.
					BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
					if (!btAdapter.isEnabled()) { // 블루투스 꺼져있을때 활성화

						if (    Build.VERSION.SDK_INT < Build.VERSION_CODES.S
								|| ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
							btAdapter.enable();                                                             //블루투스 작동시켜
							handler = new ScanScheduleHandler(this, Looper.getMainLooper(), btAdapter);  //2초후 블루투스 스캔 검색 시작
							handler.sendEmptyMessageDelayed(0, 2000L);
						}
					} else {
						// With the adapter on, results go to ScanReceiver through a broadcast
						// PendingIntent with request code 42. From API 31 it has to be
						// FLAG_MUTABLE so the system can add the scan results as extras.
						Context appCon = getApplicationContext();
						int flags = Xidsys_App.DEFAULT_FLAG;
						RxBleClient rxBleClient = ((Xidsys_App) appCon.getApplicationContext()).rxBleClient;
						PendingIntent pi = null;
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
							pi = PendingIntent.getBroadcast(getApplicationContext(), 42, new Intent(getApplicationContext(), ScanReceiver.class), PendingIntent.FLAG_MUTABLE);
						} else {
							pi = PendingIntent.getBroadcast(getApplicationContext(), 42, new Intent(getApplicationContext(), ScanReceiver.class), 0);
						}

						// Every scan permission must be granted, or the scan is skipped.
						boolean granted = rxBleClient.isScanRuntimePermissionGranted();
						if (granted) {
							// restart the pending-intent scan
							rxBleClient.getBackgroundScanner().stopBackgroundBleScan(pi);
							ScanSettings scanConfig = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES).build();
							byte[] manufacturerData = new byte[0];
							ScanFilter[] filters = {new ScanFilter.Builder().setManufacturerData(76, manufacturerData).build()};
							rxBleClient.getBackgroundScanner().scanBleDeviceInBackground(pi, scanConfig, filters);
						}
					}

					// Runs whatever the adapter state. It overwrites the reference to any
					// ScanScheduleHandler set above, but that handler's 2000 ms message is still
					// delivered, and this ScanMessageHandler, built with argument 1, gets message
					// 0 after 30000 ms.
					handler = new ScanMessageHandler(this, Looper.getMainLooper() , 1);
					handler.sendEmptyMessageDelayed(0, 30000L); //30초간 검색
				}
			}

			// For plevel "5" when neither the main screen nor a chsang screen is in front: on API
			// 29+, where starting activities from the background is restricted, it posts a
			// notification and prepares the adapter. Below that, it starts Xidstory_main in a
			// fresh task.
			if( mainscreen == false
					&& plevel.equals( "5" )
					&& sangtabcheck == false
			){
				if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ) {

					Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
					// Notification

					long when = System.currentTimeMillis();


					Intent notificationIntent = new Intent(this, Xidstory_main.class);
					notificationIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);

					PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);


					NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "xidstory_channel");
					notificationBuilder.setSmallIcon(R.drawable.icon_7_1);

					notificationBuilder.setContentTitle("전자출결");
					notificationBuilder.setContentText("출석체크가 시작 되었습니다.");
					notificationBuilder.setAutoCancel(true);
					notificationBuilder.setSound(soundUri);
					notificationBuilder.setContentIntent(pendingIntent);
					// Id 5284 keeps this notice apart from the id-0 notifications. The plevel "6"
					// branch cancels it by the same id.
					notificationManager.notify(5284, notificationBuilder.build());

					// When the adapter is off, DiscoverableTask runs once after 2000 ms on the
					// Timer's thread. The timer is scheduled even if enabling was not permitted,
					// and cancelling it in finally ends that thread after the single run.
					BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
					if (!btAdapter.isEnabled()) { // 블루투스 꺼져있을때 활성화

						if (    Build.VERSION.SDK_INT < Build.VERSION_CODES.S
								|| ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
							btAdapter.enable();
						}
						final Timer discoverableTimer = new Timer();
						final DiscoverableTask discoverableTask = new DiscoverableTask(this);
						discoverableTimer.schedule(new TimerTask() {
							@Override
							public void run() {
								try {
									discoverableTask.run();
								} finally {
									discoverableTimer.cancel();
								}
							}
						}, 2000L);
					}else{
						if ( (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S // 블루투스 켜져있을때 검출가능 시간 변경( 지속형으로 )
								&& ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED)
								|| Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {

							// When the adapter is on but not connectable and discoverable, it
							// calls the adapter's setDiscoverableTimeout(0) and setScanMode by
							// reflection. getMethod throws when a method is absent, and any
							// exception is swallowed, so the scan mode may stay unchanged.
							if (btAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
								try {
									// discoverable 세팅
									Method setDiscoverableTimeout = BluetoothAdapter.getDefaultAdapter().getClass().getMethod("setDiscoverableTimeout", int.class);
									if (setDiscoverableTimeout != null) {
										setDiscoverableTimeout.invoke(BluetoothAdapter.getDefaultAdapter(), 0);
									}
									Method setScanMode = BluetoothAdapter.getDefaultAdapter().getClass().getMethod("setScanMode", int.class);
									if (setScanMode != null) {
										setScanMode.invoke(BluetoothAdapter.getDefaultAdapter(), BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);

									}
								} catch (Exception e) {
								}
							}
						}
					}

					// Makes sure xid_log3 and xid_log2 exist, then reads the first stored xid_id
					// and the first stored mac_id. If the mac_id is one of the two listed values,
					// or empty, including when xid_log3 has no rows, the adapter's name is set to
					// the xid_id; with no xid_log2 row that name is "".
					SQLiteDatabase dbs = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
					String sql = "create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);" ;
					dbs.execSQL(sql);

					String mac_ids = "";
					sql = "create table if not exists xid_log2(sun INTEGER PRIMARY KEY AUTOINCREMENT,xid_id TEXT,xid_pass TEXT,xid_name TEXT,xid_reid TEXT,xid_gubun TEXT,xid_sgubun TEXT);" ;
					dbs.execSQL(sql);

					sql = "select xid_id from xid_log2";
					Cursor result = dbs.rawQuery(sql, null);
					result.moveToFirst();

					if(result.getCount() > 0){
						mac_ids = result.getString(0);
					}
					result.close();

					String mac_id = "";
					String mac_idsql = "select mac_id from xid_log3";
					result = dbs.rawQuery(mac_idsql, null);
					result.moveToFirst();

					if(result.getCount() > 0){
						mac_id = result.getString(0);
					}
					result.close();
					if(mac_id.equals("02:00:00:00:00:00") || mac_id.equals("Android") || mac_id.equals("")) {

						BluetoothAdapter.getDefaultAdapter().setName(mac_ids);
					}

					dbs.close();
				}else {
					Intent intent2 = new Intent(CustomFirebaseMessagingService.this, Xidstory_main.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent2);
				}

			}

			// plevel "6" broadcasts the start signal only while the main screen or the Bluetooth
			// permission dialog is in front. Otherwise, on API 29+, it cancels notification 5284
			// instead.
			if( mainscreen == true
					&& plevel.equals( "6" )
			){
				Intent in = new Intent();
				in.setAction("com.lormeno.shu_abookn.stucall");
				in.putExtra("gubun", "start");
				in.setPackage(getApplicationContext().getPackageName());
				sendBroadcast(in);
			}

			if( mainscreen == false
					&& plevel.equals( "6" )
			) {
				if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
					notificationManager.cancel(5284);
				}
			}


			// plevel "7" forwards sfnum with gubun "planb", again only while the main screen or
			// the permission dialog is in front.
			if( mainscreen == true
					&& plevel.equals( "7" )
			) {
				Intent in = new Intent();
				in.setAction("com.lormeno.shu_abookn.chsangstu.stucall");
				in.putExtra("gubun", "planb");
				in.putExtra("sfnum", sfnum);
				in.setPackage(getApplicationContext().getPackageName());
				sendBroadcast(in);

			}

			// Appends usernm to a shared static list, creating the list on first use. Duplicates
			// are kept.
			if(plevel.equals("18")){
				if(Xidstory_main.bluetoothDevices == null)
				{
					Xidstory_main.bluetoothDevices  = new ArrayList<>();
				}
				Xidstory_main.bluetoothDevices.add(usernm);
			}

			// No content intent is set, so tapping this notification opens nothing.
			if(plevel.equals("99")){	//테스트용
				long when = System.currentTimeMillis();
				Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				// Notification
				NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "xidstory_channel");
				notificationBuilder.setSmallIcon(R.drawable.icon_7_1);

				notificationBuilder.setContentTitle("전자출결:테스트");
				notificationBuilder.setContentText("전자출결을 테스트를 위한 알림 입니다.");
				notificationBuilder.setAutoCancel(true);
				notificationBuilder.setSound(soundUri);

				notificationManager.notify(0, notificationBuilder.build());
			}

			if(plevel.equals("8")){
				try {
					// Both quote characters are removed before escaping. sqlEscapeString then
					// wraps the value in single quotes, so a b"c'd becomes 'bcd' in the statement.
					// The statement is only queued in Xidstory_main.pushList; any exception drops
					// this row silently.
					usernm = usernm.replaceAll("\"", "");
					usernm = usernm.replaceAll("'", "");
					String sql;
					if (Xidstory_main.pushList == null) {
						Xidstory_main.pushList = new ArrayList<>();
					}

					sql = "insert into stmac(rno ,mac_id) values(" + DatabaseUtils.sqlEscapeString(sfnum) + "," + DatabaseUtils.sqlEscapeString(usernm) + ");";
					Xidstory_main.pushList.add(sql);
				}catch (Exception e){e.getMessage();}
			}

			// Same as plevel "8" but queued in alarmList, with wdate as a third column. For
			// example, sfnum "7", usernm "A'1" and wdate "0930" queue insert into stmacs(rno
			// ,mac_id,mac_g1) values('7','A1','0930');
			if(plevel.equals("28")){
				try{
					usernm = usernm.replaceAll("\"","");
					usernm = usernm.replaceAll("'","");
					String sql;
					if(Xidstory_main.alarmList == null)
					{
						Xidstory_main.alarmList  = new ArrayList<>();
					}

					sql = "insert into stmacs(rno ,mac_id,mac_g1) values(" + DatabaseUtils.sqlEscapeString(sfnum) + ","+DatabaseUtils.sqlEscapeString(usernm)+","+DatabaseUtils.sqlEscapeString(wdate)+");" ;
					Xidstory_main.alarmList.add(sql);
				}catch (Exception e){e.getMessage();}
			}


		}


		// Reloads the stored login the same way as the research branch, so the userid saved with
		// the note comes from the first xid_log2 row when one exists. It then stores the note,
		// updates the unread badge, and routes the message to whichever screen is in front.
		if (gubun.equals("hnotice")) {

			SQLiteDatabase dbs = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
			String sql = "select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun from xid_log2";

			Cursor result = dbs.rawQuery(sql, null);
			result.moveToFirst();

			if(result.getCount() > 0){
				Xidstory_main.userId = result.getString(0);
				Xidstory_main.userPassword = result.getString(1);
				Xidstory_main.userName = result.getString(2);
				Xidstory_main.deviceId = result.getString(3);

				try{
					Xidstory_main.userType = Integer.parseInt(result.getString(5));
				}catch(Exception k){k.printStackTrace(); }
			}
			result.close();
			dbs.close();

			DateFormat format1 = new SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA);
			DateFormat format2 = new SimpleDateFormat("HH시 mm분", Locale.KOREA);
			long when = System.currentTimeMillis();
			Date cal = new Date(when);
			String today = format1.format(cal);
			String nowTime = format2.format(cal);

			openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null).close();
			dbs = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

			String table_nm = "hnoticedbs1";

			sql = "create table if not exists "+table_nm+" (sun INTEGER PRIMARY KEY AUTOINCREMENT," +
					"subject TEXT," +
					"g_num TEXT," +
					"gl_num TEXT," +
					"gl_name TEXT," +
					"deadline TEXT," +
					"notice_num TEXT," +
					"notice_contents TEXT," +
					"read_state TEXT," +
					"userid TEXT," +
					"wuid TEXT," +
					"wutel TEXT)" ;

			dbs.execSQL(sql);
			// Looks up sfnum as notice_num, so repeated pushes with the same sfnum store one row.
			// A new row gets subject and contents URL-encoded, where a space becomes "+", and
			// read_state '0'.
			sql = "select * from "+table_nm+" where notice_num=?";

			result = dbs.rawQuery(sql, new String[]{String.valueOf(sfnum)});
			result.moveToFirst();

			if(result.getCount() == 0 ){
				sql = "insert into "+table_nm+"(notice_num,subject,deadline,notice_contents,read_state,userid) values(?,?,?,?,'0',?);";
				dbs.execSQL(sql, new Object[]{String.valueOf(sfnum), URLEncoder.encode(usernm, "UTF-8"), String.valueOf(wdate),
						URLEncoder.encode(msg, "UTF-8"), String.valueOf(Xidstory_main.userId)});
			}
			result.close();

			//안읽은 게시물 카운트
			sql = "select * from "+table_nm+" where read_state='0'";
			// Counts every row still marked '0' and publishes the count as text; three unread
			// notes set badgeCount to "3".
			result = dbs.rawQuery(sql, null);
			result.moveToFirst();
			int count =  result.getCount();

			result.close();
			String countstr =""+count;
			Xidstory_main.badgeCount = countstr;

			dbs.close();

			boolean comparingflag = false;
			boolean grouplistflag = false;

			// Only one activity is in front, so at most one flag is set. The broadcast to
			// Xidstory_main is sent in every case, and then exactly one of the chat broadcast, the
			// group-list broadcast or the notification follows.
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
			if( taskInfo != null && taskInfo.size() > 0  ){
				String activityName = taskInfo.get(0).topActivity.getClassName();
				if( activityName.equals( "com.lormeno.shu_abookn.hgrouptab" )){
					grouplistflag = true;
				}

				if( activityName.equals( "com.lormeno.shu_abookn.hnoticechatsang" )){
					comparingflag = true;
				}
			}

			Intent in = new Intent();
			in.setAction("com.lormeno.shu_abookn.Xidstory_main");
			in.putExtra("gubun",usernm);
			in.setPackage(getApplicationContext().getPackageName());
			sendBroadcast(in);


			if( comparingflag == true ) {
				Intent in2 = new Intent();
				in2.setAction("com.lormeno.shu_abookn.hnoticechatsang.stucall");
				in2.putExtra("gubun",usernm	);
				in2.setPackage(getApplicationContext().getPackageName());
				sendBroadcast(in2);

			}else if(grouplistflag == true){
				TextView tv = Xidstory_main.emptyView;
				Intent in2 = new Intent();
				in2.setAction("com.lormeno.shu_abookn.hgrouptab2");
				in2.putExtra("gubun", "getpush");
				in2.putExtra("rno", sfnum);
				in2.setPackage(getApplicationContext().getPackageName());
				sendBroadcast(in2);

			}else{
				long when3 = System.currentTimeMillis();

				Intent notificationIntent3 = new Intent(this, hgrouptabnew.class);
				notificationIntent3.putExtra("sfnum", sfnum);
				notificationIntent3.setAction(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);

				// Request code 0 with FLAG_UPDATE_CURRENT means a second pending note for
				// hgrouptabnew replaces the first one's sfnum extra.
				PendingIntent pendingIntent3 = PendingIntent.getActivity(this, 0, notificationIntent3, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
				Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				// Notification
				NotificationCompat.Builder notificationBuilder3 = new NotificationCompat.Builder(this, "xidstory_channel");
				notificationBuilder3.setSmallIcon(R.drawable.icon_7_1);

				notificationBuilder3.setContentTitle("스마트체크:쪽지");
				notificationBuilder3.setContentText(msg);
				notificationBuilder3.setAutoCancel(true);
				notificationBuilder3.setSound(soundUri);
				notificationBuilder3.setContentIntent(pendingIntent3);
				notificationManager.notify(0, notificationBuilder3.build());
			}




		}
	}

	/**
	 * On API 31+ without BLUETOOTH_CONNECT it returns silently. Otherwise it starts or stops the
	 * legacy LE scan on bluetoothAdapter, which has to be set first. Stopping uses the same
	 * callback object that starting registered.
	 */
	public final void setLeScanning(boolean enable) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
				&& ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED)
		{  return;}

		if(enable == true)
			bluetoothAdapter.startLeScan(leScanCallback);
		else
			bluetoothAdapter.stopLeScan(leScanCallback);
	}

	/**
	 * One instance per service, built with this service and 1. Because it is kept in a field, the
	 * stop call in setLeScanning passes the same object that the start call registered.
	 */
	public final BeaconScanCallback leScanCallback = new BeaconScanCallback(this, 1);
}
