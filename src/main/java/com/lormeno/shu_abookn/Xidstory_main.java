/*
 * Runs the main screen of an attendance app. The logged-in user is held in static fields and
 * reloaded from the local SQLite database "xid_menu" on every onResume. onResume rebuilds the
 * slide menu, loads the class schedule (professors, userType 2) or today's attendance (students,
 * userType 1), sets the badge tiles, asks for missing runtime permissions and sets the Bluetooth
 * adapter's scan mode. Network calls share cookieStore, userAgent and cryptoHelper, and send
 * replies to XidstoryMainResponseHandler instances numbered 0 to 3. The list builders refill the
 * static subject lists from local tables and then post message 0 to refreshHandler so the screen
 * redraws.
 */
package com.lormeno.shu_abookn;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import app.attendance.XidstoryMainHandler;
import app.attendance.BadgeUpdateReceiver;
import app.attendance.BleAdvertiseCallback;
import app.attendance.XidstoryMainReceiver;
import app.attendance.ClassSlot;
import app.attendance.SlideMenuItem;
import app.attendance.XidstoryMainDialogListener;
import app.attendance.DialogClickListener2;
import app.attendance.DiskCachedImageLoader;
import app.attendance.InsetsPaddingListener;
import app.attendance.MainClickListener;
import app.attendance.MenuCallback;
import app.attendance.RollBookEdit;
import app.attendance.XidstoryMainResponseHandler;
import app.attendance.DialogClickListener;
import app.attendance.ToggleClickListener;
import app.attendance.WeekInfo;
import app.badge.PushTokenListener;
import app.base.MainMenuTilesRunnable;
import app.crypto.CryptoHelper;
import app.util.RequestHelper;
import app.attendance.ApiCompat;
import app.task.BluetoothStopRunnable;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the orientation-sensor listener, the touch listener (onTouch always returns false),
 * the slide-menu callback and the click listener for the menu tiles posted by
 * postLayoutWithListener.
 */
@SuppressLint("NewApi")
public class Xidstory_main extends Activity implements
		SensorEventListener,View.OnTouchListener,MenuCallback,View.OnClickListener {
	public static final Boolean disabledFlag = Boolean.FALSE;
	/**
	 * Professor-side ClassSlot list, replaced by buildRollBookSubjects: one entry per composed
	 * sdcode group of today's rows.
	 */
	public static ArrayList<ClassSlot> subjectList;
	/**
	 * The static view fields below start as null and are filled by findViewById in onCreate, so
	 * they can only be used after the activity has been created.
	 */
	public static TextView emptyView;
	public static Button checkInButton;
	public static Button checkOutButton;
	public Sensor accelerometer;
	public SensorManager sensorManager;
	public ProgressDialog mProgressDialog;
	public LinearLayout menuLayout;
	public LinearLayout listLayout;
	/**
	 * refreshHandler runs on the main looper and receives message 0 after a list rebuild or on
	 * resume. btHandler (kind 1) and timerHandler (kind 2) are built in onCreate.
	 */
	public XidstoryMainHandler timerHandler;
	public XidstoryMainHandler refreshHandler;
	public XidstoryMainHandler btHandler;
	public static TextView roomView;
	/**
	 * One-shot force flag: when it is 1, fetchClassSchedule resets it to 0 and reloads even if
	 * weekInfoList is already filled.
	 */
	public static int refreshFlag;
	public static TextView statusTextView;
	public static TextView infoTextView;
	public static TextView nameView;
	public static TextView gradeView;
	public static TextView semesterView;
	public static TextView courseView;
	/**
	 * Student-side list of ClassSlot, rebuilt by buildStudentRollBook from roll_book_subject_stu.
	 */
	public static ArrayList stuSubjectList;

	public static TextView receiveStatusView;
	/**
	 * onActivityResult sets this to 1 on any non-cancel result. The scan-mode error paths in
	 * onResume return early only while it is still 0.
	 */
	public int btDiscoveryState = 0;
	public short signalLevel = -100;
	public static BadgeButton firstBadgeButton;
	public static BadgeButton secondBadgeButton;
	public static BadgeButton thirdBadgeButton;
	public static BadgeButton fourthBadgeButton;
	public static TextView idView;
	public static TextView deptView;
	public static TextView roleTextView;
	/**
	 * Week records for the current term. fetchClassSchedule skips its request while this holds
	 * entries. buildRollBookSubjects, hasEnrollment and checkWeekAccess look entries up by rdate
	 * or weekInfoNum.
	 */
	public static ArrayList<WeekInfo> weekInfoList;
	public static TextView roleTextView2;
	public static TextView nameLabelView,deptLabelView;
	/**
	 * Reset to 0 at the start of every onResume.
	 */
	public static int unreadCount;
	public MovableImage floatingImage;
	public static Button rightMenuButton;
	public static Button leftMenuButton;

	/**
	 * A null cookieStore means no session: fetchClassSchedule, fetchTodayAttendance,
	 * ensureStudentTimeChecked and the main onResume branch all require it to be non-null.
	 */
	static public PersistentCookieStore cookieStore;
	static public PersistentCookieStore backupCookieStore;
	static public PersistentCookieStore sessionCookieStore;
	static public PersistentCookieStore tempCookieStoremain;
	/**
	 * Shared handle that several methods reopen on "xid_menu" and close before they return, so it
	 * is not open between calls.
	 */
	public SQLiteDatabase db;
	public BluetoothAdapter bluetoothAdapter = null;

	public static ArrayList pushList = null;
	public static ArrayList alarmList = null;
	public static ArrayList bluetoothDevices = null;
	/**
	 * RollBookEdit entries keyed by kind "1", "2" and "3". checkWeekAccess needs at least three
	 * entries, with one of each kind.
	 */
	public static ArrayList termInfos;
	/**
	 * Latches to 1 the first time onSensorChanged sees the device turned past 165 degrees.
	 * onCreate does not clear it.
	 */
	public static int sensorFlag=0;
	/**
	 * Built in onCreate. It encrypts the JSON request body that RequestHelper attaches under the
	 * parameter name "key".
	 */
	public CryptoHelper cryptoHelper;
	/**
	 * Identity fields: onResume fills them from table xid_log2, and they pass through the saved
	 * instance state so they survive process recreation.
	 */
	static public String deviceId="",userId="",userName="",userPassword="",deptName="",macName="";
	public static String macId="";
	public static String organizationCode="",organizationName="";
	public static final String blankText = "";
	/**
	 * When isLocked is "1", every server request method returns without doing anything.
	 */
	public static String isLocked="",smartCheckMode="";
	public static String tmpText="";
	/**
	 * Values this class branches on: 0 staff, 1 student, 2 professor, 9 a test profile; anything
	 * else falls into the student-style tile layout.
	 */
	public static int userType=0;
	public static int timeMode=0,indiListMode=0;
	public static int selectedIndex=0;
	public static int refreshTime;
	/**
	 * Shown in infoTextView. When semester is "겨울계절", shiftDateToNextYear moves early-year dates
	 * forward using this year.
	 */
	public static String year="",semester="";
	/**
	 * "1" turns on writeDebugLog. onResume loads the value from table xid_logwrite.
	 */
	public static String deptLabel="",logMode="0";
	/**
	 * exitMode comes from moptions key autooff2 (default "2"). Any other value makes onBackPressed
	 * switch Bluetooth off.
	 */
	public static String exitMode="2",autoSugangFlag="0";
	public static String pushSoundFlag="0",autoTimeMode="2";
	/**
	 * "0" together with a "Y" string resource adds extra menu rows and changes the last tile's
	 * label.
	 */
	public static String dualMenuFlag="0";
	/**
	 * Read from column jwaseok of xid_log2, with null mapped to "-1". "-1" keeps the check-in and
	 * check-out buttons disabled.
	 */
	public static String jwaseokFlag="0";
	/**
	 * Makes the test-server notice in onResume appear at most once per process.
	 */
	public static int alertShown=0;
	/**
	 * Loaded from xidoption row 'view'. onResume inserts 'text' as the default the first time.
	 */
	public static String viewMode="text";
	public static final String defaultFlag="0";
	public static final String defaultLabel="";
	public static final String defaultValue="";
	public static String statusMessage="",statusTitle="";
	/**
	 * A value other than "0" makes onResume offer a course-evaluation dialog, and evalPromptFlag
	 * limits that to once.
	 */
	public static String pendingEvalCount="0";
	public static int evalPromptFlag=1;
	public static AlertDialog permissionDialog;
	/**
	 * Each request flag is set to 1 when onResume asks for that permission. While any flag is 1,
	 * onResume skips its body. onRequestPermissionsResult clears all six flags as soon as a grant
	 * comes back.
	 */
	public static int dialogShownFlag=0,locationPermReq=0,bgLocationPermReq=0;
	public static int scanPermReq=0,connectPermReq=0,advertisePermReq=0,guideShown=0;
	public static int notifyPermReq=0;

	static {
		UUID.fromString("12345678-9012-3456-7890-123456789012");
		ParcelUuid.fromString("00001809-0000-1000-8000-00805f9b34fb");
	}

	/*
	 * 학교 코드의 테스트 계정이면 테스트 서버 주소를, 아니면 기본 서버 주소를 돌려준다.
	 */
	public static String getEndpointPrefix(Context ctx, String id) {
		// Default base address read from a string resource. An alternate resource replaces it only
		// for the fixed account list below.
		String basePath = ctx.getResources().getString(2131493216);
		// An empty id means "use the logged-in user".
		if (id.equals("")) id = userId;
		String p = schoolCode.toLowerCase();
		// The prefix is schoolCode in lower case, and the id comparison is case-sensitive. The
		// prefix plus "prof" or "stud1" to "stud10" matches; the prefix plus "stud11" or an
		// upper-case variant does not. onResume compares the result with the alternate resource to
		// show its "테스트 서버" notice.
		boolean standard = id.equals(p + "prof") || id.equals(p + "stud1")
				|| id.equals(p + "stud2") || id.equals(p + "stud3") || id.equals(p + "stud4")
				|| id.equals(p + "stud5") || id.equals(p + "stud6") || id.equals(p + "stud7")
				|| id.equals(p + "stud8") || id.equals(p + "stud9") || id.equals(p + "stud10");
		if (standard) {
			basePath = ctx.getResources().getString(2131493217);
		}
		return basePath;
	}
	public static String mode="";
	public static String hostYear="";
	public static String hostSemester="0";
	public static String sortKey="0";
	public static int backPressCount=0;
	public static String[] weekTitles = null;
	public static ImageButton menuImageButton;
	public static SlideMenu slideMenu;
	public final XidstoryMainReceiver stuCallReceiver = new XidstoryMainReceiver(this, 0);
	public final XidstoryMainReceiver btReceiver = new XidstoryMainReceiver(this,
			1);
	public final BadgeUpdateReceiver mainReceiver = new BadgeUpdateReceiver();
	public static String badgeCount="0";
	public static Toast toastMessage = null;	// 토스트 메세지를 만들어준다.
	public static long lastToastTime=0L;

	public static final String schoolCode = "SHINHAN";
	public static final String fontSizeValue = "16";

	/*
	 * 수업 시작/종료 시각 기준 출석 구간을 돌려준다. 종료 전후 구간이면 10을 더한다.
	 */
	public static int getAttendanceWindow(String date, String startTime, String endTime, String detail) {
		// The limit of -1 keeps trailing empty fields, but detail still needs at least eleven
		// comma fields, because indexes 9 and 10 are read before and outside the try block.
		String[] details = detail.split(",", -1);
		// Field 9 is a dot-separated list of minute bounds. An empty field becomes "0", a single
		// element, which sends the call to the fallback branch.
		String[] ranges = (!details[9].equals("") ? details[9] : "0").split("\\.");
		// The eight bounds are three (from, to] windows in minutes after class start, followed by
		// one window in minutes after class end.
		if (ranges.length >= 8) {
			try {
				int firstFrom = Integer.parseInt(ranges[0]);
				int firstTo = Integer.parseInt(ranges[1]);
				int secondFrom = Integer.parseInt(ranges[2]);
				int secondTo = Integer.parseInt(ranges[3]);
				int thirdFrom = Integer.parseInt(ranges[4]);
				int thirdTo = Integer.parseInt(ranges[5]);
				int endTo;
				int endFrom;
				// The end window is read only when field 10 is "1". Otherwise it is 0..0, and the
				// test "> 0 and <= 0" can never pass, so 10 is never added.
				if (details[10].equals("1")) {
					endFrom = Integer.parseInt(ranges[6]);
					endTo = Integer.parseInt(ranges[7]);
				} else {
					endFrom = 0;
					endTo = 0;
				}
				Date currentTime = new Date(System.currentTimeMillis());
				DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
				// startTime and endTime are "HHmm" strings, placed on today's date unless a usable
				// date is given.
				String startText = dateFormat.format(currentTime) + " " + startTime.substring(0, 2) + ":"
						+ startTime.substring(2, 4) + ":00";
				String endText = dateFormat.format(currentTime) + " " + endTime.substring(0, 2) + ":"
						+ endTime.substring(2, 4) + ":00";
				// A date in "yyyyMMdd" form of at least eight characters replaces today's date for
				// both timestamps.
				if (!date.equals("") && date.length() >= 8) {
					startText = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8) + " "
							+ startTime.substring(0, 2) + ":" + startTime.substring(2, 4) + ":00";
					endText = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8) + " "
							+ endTime.substring(0, 2) + ":" + endTime.substring(2, 4) + ":00";
				}
				DateFormat fullFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date start = fullFormat.parse(startText);
				Date end = fullFormat.parse(endText);
				long sinceStart = currentTime.getTime() - start.getTime();
				long sinceEnd = currentTime.getTime() - end.getTime();
				long classLength = end.getTime() - start.getTime();
				// The long division truncates toward zero. For example, 90 seconds before the
				// start gives -1 and 59 seconds before gives 0, so the first minute on either side
				// of the start reads as 0.
				int minutesFromStart = (int) (sinceStart / 60L / 1000L);
				int minutesFromEnd = (int) (sinceEnd / 60L / 1000L);
				int classMinutes = (int) (classLength / 60L / 1000L);
				// A thirdTo of 60 stands for "until the end of class" and becomes the real class
				// length, e.g. 75 for a 09:00–10:15 slot.
				if (thirdTo == 60) {
					thirdTo = classMinutes;
				}
				if (endTo <= 0) {
					endTo = 0;
				}
				int phase;
				// The windows are checked in order, and the first one that holds wins. With bounds
				// 0.10.10.20.0.0.0.0, minute 15 fails (0,10], passes (10,20] and gives 2; minute
				// 25 fails both, and the 0/0 third pair gives 0.
				if (minutesFromStart > firstFrom && firstTo >= minutesFromStart) {
					phase = 1;
				} else if (secondFrom == 0 && secondTo == 0 || minutesFromStart <= secondFrom || secondTo < minutesFromStart) {
					if (thirdFrom == 0 && thirdTo == 0 || minutesFromStart <= thirdFrom || thirdTo < minutesFromStart) {
						phase = 0;
					} else {
						phase = 3;
					}
				} else {
					phase = 2;
				}
				// Adding 10 marks "also inside the end window", so 11 means first window plus end
				// window. A parse failure in the try block drops to the final return 0.
				return minutesFromEnd > endFrom && minutesFromEnd <= endTo ? phase + 10 : phase;
			} catch (Exception e) {
			}
		} else {
			// Fallback when fewer than eight bounds are set: the class counts as current if it
			// overlaps now ± 5 minutes.
			long before = System.currentTimeMillis() - 300000L;
			DateFormat timeFormat = new SimpleDateFormat("HHmm", Locale.KOREA);
			String earliest = timeFormat.format(new Date(before));
			long after = System.currentTimeMillis() + 300000L;
			String latest = timeFormat.format(new Date(after));
			String today = new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(new Date(System.currentTimeMillis()));
			// The fallback only applies to today's date or no date. Any other date returns 0.
			if (date.equals("") || date.equals(today)) {
				int phase;
				// Compares HHmm values as integers. Start 0900, end 1015, now 0857 gives latest
				// 0902 ≥ 0900 and 1015 ≥ earliest 0852, so phase 4. Ranges that cross midnight are
				// not handled.
				if (Integer.parseInt(startTime) <= Integer.parseInt(latest) && Integer.parseInt(endTime) >= Integer.parseInt(earliest)) {
					phase = 4;
				} else {
					phase = 0;
				}
				// With the end flag set, 10 is added while the minutes left to the end are between
				// -5 and 10. For example, end 1015 at 10:08 leaves 7.
				if (details[10].equals("1")) {
					String now = new SimpleDateFormat("HHmmss", Locale.KOREA).format(new Date(System.currentTimeMillis()));
					int endHour = Integer.parseInt(endTime.substring(0, 2)) * 60;
					int endMinutes = Integer.parseInt(endTime.substring(2, 4)) + endHour;
					int nowHour = Integer.parseInt(now.substring(0, 2)) * 60;
					int remaining = endMinutes - (Integer.parseInt(now.substring(2, 4)) + nowHour);
					if (remaining <= 10 && remaining >= -5) {
						return phase + 10;
					}
				}
				return phase;
			}
		}
		// Reached on a parse failure or when the fallback date is not today.
		return 0;
	}

	/**
	 * Appends one line to a fixed file on external storage, opened in append mode. The line starts
	 * with the current date, the time and the prefix, and the text is added by
	 * RequestHelper.joinWith. Nothing is written unless logMode is "1", and any I/O exception is
	 * swallowed so logging cannot break the caller.
	 */
	public static void writeDebugLog(String prefix, String text) {
		if (logMode.equals("1")) {
			long now = System.currentTimeMillis();
			Date currentTime = new Date(now);
			java.text.DateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd", Locale.KOREA);
			java.text.DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss",
					Locale.KOREA);
			String date1 = dateFormat.format(currentTime);
			String time = timeFormat.format(currentTime);
			String info = RequestHelper.joinWith(new StringBuilder().append(date1).append(" ").append(time)
					.append(" : ").append(prefix), " ", text);
			try {
				BufferedWriter bw = new BufferedWriter(new FileWriter(
						"/sdcard/SmartCheck.txt", true));
				bw.write(info, 0, info.length());
				bw.newLine();
				bw.close();
			} catch (Exception e) {

			}
		}
	}
	/**
	 * Queues MainMenuTilesRunnable on the layout's UI message queue, so the tiles are built after
	 * the current onResume pass rather than inside it.
	 */
	public final void postLayoutWithListener(Context ctx, LinearLayout layout, View.OnClickListener optionMenuClick) {
		layout.post(new MainMenuTilesRunnable(this, layout, optionMenuClick,
				ctx));
	}

	/**
	 * Set by fetchClassSchedule to every scode in roll_book_subject, in cursor order. It stays
	 * null until the first call that finds rows.
	 */
	public static String[] subjectCodes = null;

	/*
	 * 등록된 과목 코드로 서버에서 수업시간을 가져온다.
	 */
	public final void fetchClassSchedule() {
		String jsonString = "";
		// Requests are sent only for a logged-in user with a session cookie store.
		if (!userId.equals("") && (cookieStore != null)) {
			if (isLocked.equals("1")) {
				return;
			}
			// Without the one-shot refreshFlag, a weekInfoList that already has entries means the
			// schedule was loaded and nothing is sent.
			if (refreshFlag == 1) {
				refreshFlag = 0;
			} else {
				if (weekInfoList != null && weekInfoList.size() != 0) {
					return;
				}
			}

			String uri = getEndpointPrefix(getApplicationContext(), "")
					+ "classtime2";
			RequestParams params = new RequestParams();

			JSONObject jsonParams2 = new JSONObject();
			try {
				SQLiteDatabase database = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE,
						null);

				String dclass;
				// Builds dclass as a comma-joined list of every scode, e.g. rows A1 and B2 give
				// "A1,B2". No rows gives "".
				Cursor c = database
						.rawQuery(
								"select scode from roll_book_subject",
								null);
				// Each value is read before moveToNext, so index i of subjectCodes matches row i.
				c.moveToFirst();
				if (c.getCount()> 0) {
					dclass = c.getString(0);

					subjectCodes = new String[c.getCount()];
					for (int i = 0; i < c.getCount(); i++) {
						if (i == 0) {
							dclass = c.getString(0);
						} else {
							dclass = dclass + "," + c.getString(0);
						}
						subjectCodes[i] = c.getString(0);
						c.moveToNext();
					}

				} else {
					dclass = "";
				}
				c.close();

				database.close();

				// The list is sent as JSON field "dclass". Only put can throw JSONException here,
				// and then the object stays empty.
				jsonParams2.put("dclass", dclass);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				// If encryption throws, jsonString stays "" and the request still goes out.
				jsonString = cryptoHelper.encrypt(jsonParams2.toString());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			AsyncHttpClient client = RequestHelper.createClient(params, "key",
					jsonString);

			// The shared cookie store carries the login session, and the timeout is 25 seconds.
			client.setCookieStore(cookieStore);
			client.setTimeout(25000);
			// Shows the spinner dialog that onCreateDialog builds for id 1.
			showDialog(1);
			client.setUserAgent(userAgent);
			// The reply is handled by XidstoryMainResponseHandler mode 0.
			client.post(uri, params, new XidstoryMainResponseHandler(this,
					0));
		}
	}

	/*
	 * 오늘 주차의 출석 정보를 가져온다.
	 */
	public final void fetchTodayAttendance() {
		String jsonString = "";
		if (!userId.equals("") && (cookieStore != null)) {
			if (isLocked.equals("1")) {
				return;
			}
			Date currentTime = new Date(System.currentTimeMillis());
			String date1 = new SimpleDateFormat("yyyyMMdd", Locale.KOREA)
					.format(currentTime);
			// In mode "1111" the student list is built from local tables rather than from the
			// server.
			if ("1111".equals(mode)) {
				db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
				// Both tables are created if absent, so the queries below do not fail on a first
				// run.
				db.execSQL("create table if not exists roll_book_subject_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT,policy TEXT,detail TEXT,pro_id TEXT," + 
						"pro_devicegubun TEXT,pro_deviceid TEXT,pro_macid TEXT,pro_macname TEXT);");
				db.execSQL("create table if not exists imsi_user_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,scode TEXT,sugang_week_info_num TEXT," + 
						"sugang_student_id TEXT,sugang_student_name TEXT,sugang_attend_kind TEXT,sugang_attend_memo TEXT,sugang_department_name TEXT," +
						"sugang_grade TEXT,sugang_order TEXT,policy TEXT,detail TEXT);");
				int dayIdx = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
				long now = System.currentTimeMillis();
				Date currentTime1 = new Date(now);
				java.text.DateFormat dateFormat = new SimpleDateFormat(
						"yyyyMMdd", Locale.KOREA);
				java.text.DateFormat dateFormat1 = new SimpleDateFormat("HHmm",
						Locale.KOREA);

				// Here "today" holds the current time as HHmm, not a date. It is compared with
				// each row's sendtime.
				String today = dateFormat1.format(currentTime1);
				Cursor cursor = db
						.rawQuery(
								"select sendtime,policy from roll_book_subject_stu",
								null);

				cursor.moveToFirst();
				int count = cursor.getCount();
				int sum = 0;
				// Counts the rows whose end time has not passed yet. At 1030 a row ending at 1200
				// counts and one ending at 0950 does not.
				for (int j = 0; j < count; j++) {

					if (Integer.parseInt(today) <= Integer.parseInt(cursor
							.getString(0))) {

						sum++;
					}

					cursor.moveToNext();
				}
				cursor.close();
				db.close();
				// The list is rebuilt and redrawn only if at least one class is still running or
				// coming up today.
				if (sum != 0) {
					buildStudentRollBook();

					refreshHandler.sendEmptyMessage(0);
				}
				// Called in both cases, but fetchTimetable itself skips the call if it ran in the
				// last five minutes.
				fetchTimetable();
			} else {
				// Otherwise asks the server for today's week attendance, sending an empty
				// encrypted JSON object. The reply goes to handler mode 1.
				String uri = getEndpointPrefix(getApplicationContext(), "")
						+ "today_week_attend_detail";
				RequestParams params = new RequestParams();

				JSONObject jsonParams2 = new JSONObject();

				try {
					jsonString = cryptoHelper.encrypt(jsonParams2.toString());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				AsyncHttpClient client = RequestHelper.createJsonClient(
						jsonParams2, params, "key", jsonString);
				client.setCookieStore(cookieStore);
				client.setTimeout(25000);
				client.setUserAgent(userAgent);
				client.post(uri, params, new XidstoryMainResponseHandler(this,
						1));
			}

		}
	}

	/*
	 * 하루에 한 번만 출석 종류 전체를 서버에 요청한다.
	 */
	public final void ensureStudentTimeChecked() {
		String jsonString = "";
		if (!userId.equals("") && (cookieStore != null)) {
			if (isLocked.equals("1")) {
				return;
			}
			Date currentTime = new Date(System.currentTimeMillis());
			String date1 = new SimpleDateFormat("yyyyMMdd", Locale.KOREA)
					.format(currentTime);
			int check = 0;
			db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE,
					null);
			// Table studenttimechk keeps one row per day on which the request has already been
			// made.
			db.execSQL("create table if not exists studenttimechk(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_date TEXT,sugang_chk TEXT);");
			Cursor c = RequestHelper.queryWith(
					"select * from studenttimechk where sugang_date='", date1,
					"'", db, null);
			// The first call of a day inserts today's row and leaves check at 0, so the request is
			// sent. Later calls that day find the row and send nothing. The row is written before
			// the request, so a failed request is not repeated that day.
			if (c.getCount() == 0) {
				String database = RequestHelper.wrap("insert into studenttimechk(sugang_date) values('",
						date1, "');");
				db.execSQL(database);
			} else {
				check = c.getCount();
			}
			c.close();
			db.close();
			if (check == 0) {
				// Requests all attendance kinds. The reply goes to handler mode 2.
				String uri = getEndpointPrefix(getApplicationContext(), "")
						+ "e_c_new/my_attend_kind_all";
				RequestParams params = new RequestParams();

				JSONObject jsonParams2 = new JSONObject();

				try {
					jsonString = cryptoHelper.encrypt(jsonParams2.toString());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				AsyncHttpClient client = RequestHelper.createJsonClient(
						jsonParams2, params, "key", jsonString);
				client.setCookieStore(cookieStore);
				client.setTimeout(25000);
				client.setUserAgent(userAgent);
				client.post(uri, params, new XidstoryMainResponseHandler(this,
						2));
			}
		}
	}

	/**
	 * Time of the last fetchTimetable request in milliseconds. 0 means none has been made yet.
	 */
	public static long lastSyncTime;

	/*
	 * 서버에서 시간표를 가져온다. 5분 안에는 다시 요청하지 않는다.
	 */
	public final void fetchTimetable() {

		if (isLocked.equals("1")) {
			return;
		}
		// Five-minute throttle: if the last request was at 10:00:00, calls until 10:04:59 return
		// at once.
		if (lastSyncTime != 0
				&& System.currentTimeMillis() - lastSyncTime < 5 * 60 * 1000) {
			return;
		}
		// The timestamp is stored before the request goes out, so a failed request still blocks
		// retries for five minutes.
		lastSyncTime = System.currentTimeMillis();
		String uri = getEndpointPrefix(getApplicationContext(), "")
				+ "timetable";
		// Professors use their own timetable endpoint.
		if (userType == 2) {
			uri = getEndpointPrefix(getApplicationContext(), "")
					+ "timetable_for_professor";
		}
		AsyncHttpClient cclient = new AsyncHttpClient();
		cclient.setCookieStore(cookieStore);
		cclient.setTimeout(25000);
		cclient.setUserAgent(userAgent);
		// Sent with no parameters and no encrypted key. Unlike the other fetch methods, it does
		// not check userId or cookieStore. The reply goes to handler mode 3.
		cclient.post(uri, null, new XidstoryMainResponseHandler(this, 3));
	}

	/*
	 * 오늘 주차 정보로 roll_book_subject2를 만들고 과목 목록을 구성한다.
	 */
	public final void buildRollBookSubjects() {
		Date currentTime = new Date(System.currentTimeMillis());
		String date1 = new SimpleDateFormat("yyyyMMdd", Locale.KOREA)
				.format(currentTime);
		db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE,
				null);
		// roll_book_subject2 is dropped and rebuilt on every call, so it only ever holds the rows
		// built for today.
		db.execSQL("drop table if exists roll_book_subject2");
		db.execSQL("create table if not exists roll_book_subject2(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT);");
		Cursor cursor = db
				.rawQuery("select sno ,scode ,sname ,spid ,spname ,sclassroom ,sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode from roll_book_subject where sgubun='rollbook' order by sweek,sstarttime",
						null);

		cursor.moveToFirst();
		// Every rollbook row is checked against every WeekInfo. A row is copied when the week's
		// rdate is today and its sugangCode equals the row's scode, so two sessions today give two
		// rows. weekInfoList must not be null, which onCreate ensures.
		for (int i = 0; i < cursor.getCount(); i++) {
			for (int j = 0; j < weekInfoList.size(); j++) {
				WeekInfo weekInfo = weekInfoList.get(j);

				if (weekInfo.rdate.equals(date1)) {
					String scode = cursor.getString(1);
					if (weekInfo.sugangCode.equals(scode)) {
						String startDate = weekInfo.rstime;
						String endDate = weekInfo.retime;
						// Field 11 of the week detail is stored as the professor id part of the
						// key. It is "" when there are fewer than twelve fields.
						String[] detail = weekInfo.weekAttendDetail.split(",");
						String proId = "";
						if (detail.length >= 12) {
							proId = detail[11];
						}

						// sno takes the weekInfoNum, and the start and end times come from the
						// week, not from the base row. sdcode becomes base + "-" + sugangOrder +
						// "-" + proId, e.g. "ABC-3-" when proId is empty.
						db.execSQL("insert into roll_book_subject2 (sno ,scode ,sname ,spid ,spname ,sclassroom ,sweek ,sstarttime ," +
								"sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
								new Object[] { weekInfo.weekInfoNum, cursor.getString(1), cursor.getString(2),
										cursor.getString(3), cursor.getString(4), cursor.getString(5),
										cursor.getString(6), startDate, endDate, cursor.getString(9),
										cursor.getString(10), cursor.getString(11), cursor.getString(12),
										cursor.getString(13) + "-" + weekInfo.sugangOrder + "-" + proId });
					}
				}
			}
			cursor.moveToNext();
		}
		cursor.close();
		db.close();

		/*
		 * 강의 시간별로 세팅해 준다.
		 */
		subjectList = new ArrayList<ClassSlot>(1);
		subjectList.clear();
		// Calendar numbers Sunday as 1, so dayIdx runs from 0 for Sunday to 6 for Saturday.
		int dayIdx = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
		db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		// One ClassSlot is made per composed sdcode. Rows that share code, order and professor are
		// merged into one slot.
		Cursor cursor2 = db.rawQuery(
				"select sdcode,count(*) from roll_book_subject2 where sgubun='rollbook' group by sdcode " +
				" order by sweek,sstarttime",
				null);
		cursor2.moveToFirst();
		String curDDC = "";
		int dayPos = -1;
		for (int i = 0; i < cursor2.getCount(); i++) {
			Cursor curRolls = db
					.rawQuery(
							"select scode,sname,sweek ,sstarttime,sendtime,sclass,sdcode,sno,sclassroom from roll_book_subject2 where sgubun='rollbook' and " +
							"sdcode=? order by sweek,sstarttime", new String[] { cursor2.getString(0) });
			curRolls.moveToFirst();
			ArrayList sno = new ArrayList();
			if (curRolls.getCount() == 1) {
				// The -1 limit keeps a trailing empty proId, so the second field from the end is
				// always sugangOrder, even when the base code contains dashes: "ABC-3-" splits to
				// [ABC, 3, ""], giving "3".
				String[] tempClass = curRolls.getString(6).split("-", -1);
				String week = curRolls.getString(2);
				StringBuilder startBuilder = new StringBuilder();
				// The display time is built from the 0–2 and 2–4 ranges of the HHmm column with
				// ":" between them.
				RequestHelper.appendPart(curRolls, 3, 0, 2, startBuilder);
				String startTime = RequestHelper.appendPartAndBuild(curRolls, 3, 2, 4, startBuilder.append(":"));
				StringBuilder endBuilder = new StringBuilder();
				RequestHelper.appendPart(curRolls, 4, 0, 2, endBuilder);
				String endTime = RequestHelper.appendPartAndBuild(curRolls, 4, 2, 4, endBuilder.append(":"));
				if (Integer.parseInt(week) == dayIdx && dayPos == -1) {
					dayPos = i;
				}
				String mondayE = null;

				if (week.equals("1")) {
					mondayE = getText(2131493234).toString();
				}
				if (week.equals("2")) {
					mondayE = getText(2131493245).toString();
				}
				if (week.equals("3")) {
					mondayE = getText(2131493250).toString();
				}
				if (week.equals("4")) {
					mondayE = getText(2131493251).toString();
				}
				if (week.equals("5")) {
					mondayE = getText(2131493252).toString();
				}
				if (week.equals("6")) {
					mondayE = getText(2131493253).toString();
				}
				if (week.equals("7")) {
					mondayE = getText(2131493254).toString();
				}
				// weekTitles is static and rebuilt for each group, so after the loop it holds only
				// the last group's titles.
				weekTitles = new String[1];
				sno.add(curRolls.getString(7));
				// Policy and detail come from the classtime2 row for this sno. Both are "" when
				// there is no such row.
				Cursor tmpCs = db
						.rawQuery(
								"select week_attend_policy,week_attend_detail from classtime2 where sugang_week_info_num=?",
								new String[] { curRolls.getString(7) });
				tmpCs.moveToFirst();
				String detail, policy;
				if (tmpCs.getCount() > 0) {
					policy = tmpCs.getString(0);
					detail = tmpCs.getString(1);
				} else {
					detail = "";
					policy = "";
				}
				tmpCs.close();
				weekTitles[0] = curRolls.getString(0);

				String temp[] = new String[1];
				temp[0] = RequestHelper.join(startTime, " ~ ", endTime);
				curDDC = !curDDC.equals(curRolls.getString(0)) ? curRolls.getString(0) : curDDC;
				// The subject code is scode + "-" + sno, which keeps sessions of one course in
				// separate slots.
				String subjectcode = curRolls.getString(0) + "-"
						+ curRolls.getString(7);
				String subjectName = curRolls.getString(1);
				StringBuilder timeBuilder = new StringBuilder();
				// The label reads "<order>주차 (start ~ end)", e.g. "3주차 (09:00 ~ 10:15)".
				RequestHelper.appendAll(timeBuilder, tempClass[tempClass.length - 2], "주차 (", startTime, " ~ ");
				String classTime = RequestHelper.joinWith(timeBuilder, endTime, ")");
				String locationOfClass = curRolls.getString(8);
				String[] timeOfClass = weekTitles;
				String startDate = curRolls.getString(3);
				String endDate = curRolls.getString(4);

				// startDate and endDate receive the raw HHmm column values, not dates.
				ClassSlot info = new ClassSlot(subjectcode, subjectName, classTime,
						locationOfClass, timeOfClass, temp, policy,
						detail, startDate, endDate, sno);
				subjectList.add(info);
				curRolls.getString(0);
				curRolls.getString(7);
				curRolls.getString(1);
				String ddate = tempClass[tempClass.length - 2];
				curRolls.getString(5);
				temp.toString();
				curRolls.getString(3);
				curRolls.getString(4);
			} else {
				String[] tempClass = curRolls.getString(6).split("-", -1);
				String curId = curRolls.getString(0);
				String name = curRolls.getString(1);
				String week = curRolls.getString(2);
				StringBuilder startBuilder = new StringBuilder();
				RequestHelper.appendPart(curRolls, 3, 0, 2, startBuilder);
				String startTime = RequestHelper.appendPartAndBuild(curRolls, 3, 2, 4, startBuilder.append(":"));
				StringBuilder endBuilder = new StringBuilder();
				RequestHelper.appendPart(curRolls, 4, 0, 2, endBuilder);
				String endTime = RequestHelper.appendPartAndBuild(curRolls, 4, 2, 4, endBuilder.append(":"));
				String locaton = curRolls.getString(8);
				String tyCode = curRolls.getString(7);
				if (Integer.parseInt(week) == dayIdx && dayPos == -1) {
					dayPos = i;
				}
				String mondayE = null;

				if (week.equals("1")) {
					mondayE = getText(2131493234).toString();
				}
				if (week.equals("2")) {
					mondayE = getText(2131493245).toString();
				}
				if (week.equals("3")) {
					mondayE = getText(2131493250).toString();
				}
				if (week.equals("4")) {
					mondayE = getText(2131493251).toString();
				}
				if (week.equals("5")) {
					mondayE = getText(2131493252).toString();
				}
				if (week.equals("6")) {
					mondayE = getText(2131493253).toString();
				}
				if (week.equals("7")) {
					mondayE = getText(2131493254).toString();
				}
				// Multi-row group: one title and one time range per row, kept in row order
				// (weekday, then start).
				weekTitles = new String[curRolls.getCount()];
				String temp[] = new String[curRolls.getCount()];
				String start = curRolls.getString(3), end1 = curRolls
						.getString(4);
				curRolls.getString(7);
				// Policy and detail are looked up only for the first row's sno and are used for
				// the whole group.
				Cursor tmpCs = db
						.rawQuery(
								"select week_attend_policy,week_attend_detail from classtime2 where sugang_week_info_num=?",
								new String[] { curRolls.getString(7) });
				tmpCs.moveToFirst();
				String detail, policy;
				if (tmpCs.getCount() > 0) {
					policy = tmpCs.getString(0);
					detail = tmpCs.getString(1);
				} else {
					detail = "";
					policy = "";
				}
				tmpCs.close();

				// endTime and end1 are overwritten on each row, so the slot covers the first row's
				// start to the last row's end. Rows 0900–1000 and 1000–1100 give "3주차 (09:00 ~
				// 11:00)" with two entries in temp.
				for (int j = 0; j < curRolls.getCount(); j++) {
					sno.add(curRolls.getString(7));
					StringBuilder lastEndBuilder = new StringBuilder();
					RequestHelper.appendPart(curRolls, 4, 0, 2, lastEndBuilder);
					endTime = RequestHelper.appendPartAndBuild(curRolls, 4, 2, 4, lastEndBuilder.append(":"));
					StringBuilder slotStartBuilder = new StringBuilder();
					RequestHelper.appendPart(curRolls, 3, 0, 2, slotStartBuilder);
					String slotStart = RequestHelper.appendPartAndBuild(curRolls, 3, 2, 4, slotStartBuilder.append(":"));
					StringBuilder slotEndBuilder = new StringBuilder();
					RequestHelper.appendPart(curRolls, 4, 0, 2, slotEndBuilder);
					String slotEnd = RequestHelper.appendPartAndBuild(curRolls, 4, 2, 4, slotEndBuilder.append(":"));
					weekTitles[j] = curRolls.getString(0);
					temp[j] = RequestHelper.join(slotStart, " ~ ", slotEnd);
					end1 = curRolls.getString(4);
					curRolls.moveToNext();
				}
				if (!curDDC.equals(curId)) {
					curDDC = curId;
				}
				// The merged slot is keyed by the first row's scode and sno, while sno holds every
				// row's number.
				String subjectcode = RequestHelper.join(curId, "-", tyCode);
				StringBuilder timeBuilder = new StringBuilder();
				RequestHelper.appendAll(timeBuilder, tempClass[tempClass.length - 2], "주차 (", startTime, " ~ ");
				String classTime = RequestHelper.joinWith(timeBuilder, endTime, ")");
				String[] timeOfClass = weekTitles;
				ClassSlot info2 = new ClassSlot(subjectcode, name, classTime,
						locaton, timeOfClass, temp, policy,
						detail, start, end1, sno);
				subjectList.add(info2);
				String ddate = tempClass[tempClass.length - 2];
				temp.toString();
			}
			curRolls.close();
			cursor2.moveToNext();

		}
		cursor2.close();
		db.close();
		// A redraw is requested only when at least one slot was built.
		if (subjectList.size() > 0) {
			refreshHandler.sendEmptyMessage(0);
		}
	}

	/*
	 * 학생 출석부 과목 목록을 구성한다.
	 */
	public final void buildStudentRollBook() {
		// Replaces the static student list before it is refilled.
		stuSubjectList = new ArrayList(1);
		stuSubjectList.clear();
		int dayIdx = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
		this.db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		// Rows are grouped by the pair (sdcode, detail), so the same code with a different detail
		// becomes a separate slot.
		Cursor cursor2 = db.rawQuery("select sdcode,detail,count(*) from roll_book_subject_stu where sgubun='rollbook' group by sdcode,detail " +
				" order by sweek,sstarttime",	null);
		cursor2.moveToFirst();
		String curDDC = "";
		int dayPos = -1;
		for (int i = 0; i < cursor2.getCount(); i++) {
			Cursor curRolls = this.db.rawQuery(
					"select scode,sname,sweek ,sstarttime,sendtime,sclass,sdcode,sno,policy,detail from roll_book_subject_stu where sgubun='rollbook' and sdcode=? and detail=? order by sweek,sstarttime",
					new String[] { cursor2.getString(0), cursor2.getString(1) });
			curRolls.moveToFirst();
			curRolls.getString(0);
			ArrayList sno = new ArrayList();
			if (curRolls.getCount() == 1) {
				// Without a limit, split drops trailing empty fields, and here the last remaining
				// field is used as the week label.
				String[] tempClass = curRolls.getString(6).split("-");
				curRolls.getString(6);
				String week = curRolls.getString(2);
				StringBuilder startBuilder = new StringBuilder();
				RequestHelper.appendPart(curRolls, 3, 0, 2, startBuilder);
				String startTime = RequestHelper.appendPartAndBuild(curRolls, 3, 2, 4, startBuilder.append(":"));
				StringBuilder endBuilder = new StringBuilder();
				RequestHelper.appendPart(curRolls, 4, 0, 2, endBuilder);
				String endTime = RequestHelper.appendPartAndBuild(curRolls, 4, 2, 4, endBuilder.append(":"));
				if (Integer.parseInt(week) == dayIdx && dayPos == -1) {
					dayPos = i;
				}
				String mondayE = null;

				if (week.equals("1")) {
					mondayE = getText(2131493234).toString();
				}
				if (week.equals("2")) {
					mondayE = getText(2131493245).toString();
				}
				if (week.equals("3")) {
					mondayE = getText(2131493250).toString();
				}
				if (week.equals("4")) {
					mondayE = getText(2131493251).toString();
				}
				if (week.equals("5")) {
					mondayE = getText(2131493252).toString();
				}
				if (week.equals("6")) {
					mondayE = getText(2131493253).toString();
				}
				if (week.equals("7")) {
					mondayE = getText(2131493254).toString();
				}
				weekTitles = new String[1];
				sno.add(curRolls.getString(7));
				// The student titles carry scode + "-" + sno, while the professor builder stores
				// only scode.
				weekTitles[0] = curRolls.getString(0) + "-"
						+ curRolls.getString(7);
				curRolls.getString(0);

				String[] temp = new String[1];
				temp[0] = startTime + " ~ " + endTime;
				curDDC = !curDDC.equals(curRolls.getString(0)) ? curRolls.getString(0) : curDDC;
				String subjectcode = curRolls.getString(0) + "-"
						+ curRolls.getString(7);
				String subjectName = curRolls.getString(1);
				StringBuilder timeBuilder = new StringBuilder();
				RequestHelper.appendAll(timeBuilder, tempClass[tempClass.length - 1], "주차 (", startTime, " ~ ");
				String classTime = RequestHelper.joinWith(timeBuilder, endTime, ")");
				// Location is taken from the sclass column. The student table is read without
				// sclassroom.
				String locationOfClass = curRolls.getString(5);
				String[] timeOfClass = weekTitles;
				// Policy and detail come straight from the student row, not from a classtime2
				// lookup.
				String policy = curRolls.getString(8);
				String detail = curRolls.getString(9);
				String startDate = curRolls.getString(3);
				String endDate = curRolls.getString(4);

				ClassSlot info = new ClassSlot(subjectcode, subjectName, classTime,
						locationOfClass, timeOfClass, temp, policy,
						detail, startDate, endDate, sno);
				stuSubjectList.add(info);
			} else {
				String[] tempClass = curRolls.getString(6).split("-");
				String curId = curRolls.getString(0);
				String name = curRolls.getString(1);
				String week = curRolls.getString(2);
				StringBuilder startBuilder = new StringBuilder();
				RequestHelper.appendPart(curRolls, 3, 0, 2, startBuilder);
				String startTime = RequestHelper.appendPartAndBuild(curRolls, 3, 2, 4, startBuilder.append(":"));
				StringBuilder endBuilder = new StringBuilder();
				RequestHelper.appendPart(curRolls, 4, 0, 2, endBuilder);
				String endTime = RequestHelper.appendPartAndBuild(curRolls, 4, 2, 4, endBuilder.append(":"));
				String locaton = curRolls.getString(5);

				if (Integer.parseInt(week) == dayIdx && dayPos == -1) {
					dayPos = i;
				}
				String mondayE = null;
				if (week.equals("1")) {
					mondayE = getText(2131493234).toString();
				}
				if (week.equals("2")) {
					mondayE = getText(2131493245).toString();
				}
				if (week.equals("3")) {
					mondayE = getText(2131493250).toString();
				}
				if (week.equals("4")) {
					mondayE = getText(2131493251).toString();
				}
				if (week.equals("5")) {
					mondayE = getText(2131493252).toString();
				}
				if (week.equals("6")) {
					mondayE = getText(2131493253).toString();
				}
				if (week.equals("7")) {
					mondayE = getText(2131493254).toString();
				}
				weekTitles = new String[curRolls.getCount()];
				String codes[] = new String[curRolls.getCount()];
				String temp[] = new String[curRolls.getCount()];
				String tyCode = curRolls.getString(7);
				String policy = curRolls.getString(8), detail = curRolls
						.getString(9), start = curRolls.getString(3), end1 = curRolls
						.getString(4);
				// Same merge as the professor builder: endTime and end1 end up as the last row's
				// end, and codes, titles and ranges are kept per row.
				for (int j = 0; j < curRolls.getCount(); j++) {
					sno.add(curRolls.getString(7));
					StringBuilder lastEndBuilder = new StringBuilder();
					RequestHelper.appendPart(curRolls, 4, 0, 2, lastEndBuilder);
					endTime = RequestHelper.appendPartAndBuild(curRolls, 4, 2, 4, lastEndBuilder.append(":"));
					StringBuilder slotStartBuilder = new StringBuilder();
					RequestHelper.appendPart(curRolls, 3, 0, 2, slotStartBuilder);
					String slotStart = RequestHelper.appendPartAndBuild(curRolls, 3, 2, 4, slotStartBuilder.append(":"));
					StringBuilder slotEndBuilder = new StringBuilder();
					RequestHelper.appendPart(curRolls, 4, 0, 2, slotEndBuilder);
					String slotEnd = RequestHelper.appendPartAndBuild(curRolls, 4, 2, 4, slotEndBuilder.append(":"));

					weekTitles[j] = curRolls.getString(0) + "-"
							+ curRolls.getString(7);
					codes[j] = curRolls.getString(0);
					temp[j] = RequestHelper.join(slotStart, " ~ ", slotEnd);
					end1 = curRolls.getString(4);
					curRolls.moveToNext();
				}
				if (!curDDC.equals(curId)) {
					curDDC = curId;
				}
				String subjectcode = RequestHelper.join(curId, "-", tyCode);
				StringBuilder timeBuilder = new StringBuilder();
				RequestHelper.appendAll(timeBuilder, tempClass[tempClass.length - 1], "주차 (", startTime, " ~ ");
				String classTime = RequestHelper.joinWith(timeBuilder, endTime, ")");
				String[] timeOfClass = weekTitles;

				ClassSlot info2 = new ClassSlot(subjectcode, name, classTime,
						locaton, timeOfClass, temp, policy,
						detail, start, end1, sno);

				stuSubjectList.add(info2);

			}
			curRolls.close();
			cursor2.moveToNext();

		}
		cursor2.close();
		this.db.close();
	}
	/*
	 * 등록카운트가 존재 하는지 검색 메소드
	 */
	public static int hasEnrollment(String sno) {
		// Returns 0 before any week data exists.
		if(weekInfoList==null)return 0;
		Integer.toString(weekInfoList.size());
		int check =0;
		// Linear scan of the whole list; the result is 1 if any week has this weekInfoNum,
		// otherwise 0.
		for(int i=0;i<weekInfoList.size();i++){
			WeekInfo tmp=weekInfoList.get(i);
			if(tmp.weekInfoNum.equals(sno)){
				check=1;
			}
		}
		return check;
	}
	/*
	 * 주차 날짜와 학기 기간 설정으로 해당 주차를 처리할 수 있으면 1, 아니면 0을 돌려준다.
	 */
	public static int checkWeekAccess(String sno) {
		// With no week data or no matching week, the answer is always 0.
		if (weekInfoList == null) {
			return 0;
		}
		RollBookEdit edit = null;
		WeekInfo wif = null;
		// If the same number appears more than once, the last matching week is used.
		for (int i = 0; i < weekInfoList.size(); i++) {
			WeekInfo info = weekInfoList.get(i);
			if (info.weekInfoNum.equals(sno)) {
				wif = info;
			}
		}
		if (wif == null)
			return 0;
		// At least three term rules are needed: kind 1 (how long after the week it can still be
		// handled), kind 2 (a correction period with a week range) and kind 3 (the outer period).
		if (termInfos.size() < 3) {
			return 0;
		}
		RollBookEdit edit2 = null, edit3 = null;
		// The last entry of each kind wins.
		for (int i = 0; i < termInfos.size(); i++) {
			RollBookEdit info = (RollBookEdit) termInfos.get(i);
			if (info.kind.equals("1")) {
				edit = info;
			}
			String kind = info.kind;
			if (kind.equals("2")) {
				edit2 = info;
			}
			if (kind.equals("3")) {
				edit3 = info;
			}
		}
		// All three kinds must exist, otherwise the result is 0.
		if (edit != null && edit2 != null && edit3 != null) {
			Date currentTime = new Date(System.currentTimeMillis());
			String date1 = new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(currentTime);
			String weekDate = wif.rdate;
			// The calendar is moved to the week's date and keeps the current time of day. It is
			// the base for the deadlines in modes 2 and 3.
			Calendar gcalendar = Calendar.getInstance();
			gcalendar.set(Calendar.YEAR, Integer.parseInt(weekDate.substring(0, 4)));
			gcalendar.set(Calendar.MONTH, Integer.parseInt(weekDate.substring(4, 6)) - 1);
			gcalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(weekDate.substring(6, 8)));
			int pnum = Integer.parseInt(date1);
			int pnum1 = Integer.parseInt(edit3.start);
			String wnum4 = edit2.endWeek;
			String wnum3 = edit2.startWeek;
			String endDate3 = edit2.end;
			String start3 = edit2.start;
			// Dates are yyyyMMdd integers, so numeric order matches date order. Inside the kind-3
			// period the detailed rules apply.
			if (pnum >= pnum1 && Integer.parseInt(date1) <= Integer.parseInt(edit3.end)) {
				// Today inside kind 2's start..end, with the week's date inside kind 2's
				// startWeek..endWeek, allows the week regardless of the kind-1 mode.
				if (Integer.parseInt(date1) >= Integer.parseInt(start3) && Integer.parseInt(date1) <= Integer.parseInt(endDate3)
						&& Integer.parseInt(wif.rdate) >= Integer.parseInt(wnum3)
						&& Integer.parseInt(wif.rdate) <= Integer.parseInt(wnum4)) {
					return 1;
				}
				String startDate = edit.start;
				// Kind-1 mode "1" allows any week inside the kind-3 period.
				if (startDate.equals("1")) {
					return 1;
				}
				boolean byDays = startDate.equals("2");
				String endDate = edit.end;
				// Mode "2": allowed from the week's date through that date plus `end` days, both
				// ends included. With end "7", a week dated D can be handled from D to D+7.
				if (byDays) {
					gcalendar.add(Calendar.DATE, Integer.parseInt(endDate));
					String npnum = new SimpleDateFormat("yyyyMMdd")
							.format(gcalendar.getTime());
					if (Integer.parseInt(date1) >= Integer.parseInt(wif.rdate)
							&& Integer.parseInt(date1) <= Integer.parseInt(npnum)) {
						return 1;
					}
					return 0;
				}
				// Mode "3": startWeek is a Calendar weekday (1 is Sunday). The deadline is the
				// next such weekday on or after the week's date, plus `end` weeks. A Wednesday (4)
				// week with startWeek 6 gives offset 2; with startWeek 2 the offset is -2+7=5.
				if (startDate.equals("3")) {
					int tmp1 = gcalendar.get(Calendar.DAY_OF_WEEK);
					int tmp2 = Integer.parseInt(edit.startWeek) - tmp1;
					int offset = tmp2 < 0 ? tmp2 + 7 : tmp2;
					gcalendar.add(Calendar.DATE, Integer.parseInt(endDate) * 7 + offset);
					String npnum = new SimpleDateFormat("yyyyMMdd")
							.format(gcalendar.getTime());
					if (Integer.parseInt(date1) >= Integer.parseInt(wif.rdate)
							&& Integer.parseInt(npnum) >= Integer.parseInt(date1)) {
						return 1;
					}
					return 0;
				}
				// Mode "4": allowed from the week's date up to the fixed yyyyMMdd in kind 1's
				// endWeek.
				if (startDate.equals("4")) {
					if (Integer.parseInt(date1) >= Integer.parseInt(wif.rdate)
							&& Integer.parseInt(date1) <= Integer.parseInt(edit.endWeek)) {
						return 1;
					}
					return 0;
				}
				return 0;
			}
			// Outside the kind-3 period only the kind-2 correction window can allow the week.
			if (Integer.parseInt(date1) >= Integer.parseInt(start3)
					&& Integer.parseInt(date1) <= Integer.parseInt(endDate3)) {
				if (Integer.parseInt(wif.rdate) >= Integer.parseInt(wnum3)
						&& Integer.parseInt(wif.rdate) <= Integer.parseInt(wnum4)) {
					return 1;
				}
				return 0;
			}
		}
		return 0;
	}

	public static long lastTimestamp;
	/**
	 * Sent as the User-Agent header on every request in this class.
	 */
	public static final String userAgent="androidv2.65";

	/*
	 * 오늘 처음 실행한 시각이 학생 수업시간 안에 있으면 0, 아니면 1을 돌려준다.
	 */
	public final int getAttendanceState() {
		SQLiteDatabase database = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		// First checks sqlite_master that first_chk exists, so the select cannot fail on a fresh
		// database. With no table or no row, the state stays 1.
		Cursor cursor = database.rawQuery("SELECT * FROM sqlite_master WHERE type='table' and name='first_chk';", null);
		cursor.moveToFirst();
		int count = cursor.getCount();
		int state = 1;
		if (count != 0) {
			Cursor cursor1 = database.rawQuery("select * from first_chk", null);
			cursor1.moveToFirst();
			if (cursor1.getCount() != 0) {
				// Column 1 holds the first launch as digits: the first eight are yyyyMMdd and the
				// next four HHmm.
				String firstDate = cursor1.getString(1).substring(0, 8);
				String firstTime = cursor1.getString(1).substring(8, 12);
				Date currentTime = new Date(System.currentTimeMillis());
				DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
				DateFormat timeFormat = new SimpleDateFormat("HHmm", Locale.KOREA);
				String today = dateFormat.format(currentTime);
				timeFormat.format(currentTime);
				// Only a first launch recorded today counts. An earlier date leaves the state at
				// 1.
				if (firstDate.equals(today)) {
					Cursor cursor2 = database.rawQuery("SELECT * FROM sqlite_master WHERE type='table' and name='roll_book_subject_stu';",
							null);
					cursor2.moveToFirst();
					if (cursor2.getCount() != 0) {
						// HHmm text compares correctly as a string because all values are four
						// digits wide. Any student row that covers the first-launch time gives 0,
						// and onResume then uses the connectable-only scan mode.
						Cursor cursor3 = database.rawQuery(RequestHelper.joinAll("SELECT * FROM roll_book_subject_stu WHERE sstarttime <='",
								firstTime, "' and sendtime >= '", firstTime, "';"), null);
						cursor3.moveToFirst();
						state = cursor3.getCount() == 0 ? 1 : 0;
						cursor3.close();
					}
					cursor2.close();
				}
			}
			cursor1.close();
		}
		cursor.close();
		database.close();
		return state;
	}

	/*
	 * 사용자 구분에 맞춰 슬라이드 메뉴 테이블을 다시 만들고 메뉴 항목을 채운다.
	 */
	public final void populateMenuDatabase() {
		db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		// Everything up to setTransactionSuccessful is committed together, so a half-built menu is
		// never saved.
		db.beginTransaction();
		// The menu table is dropped and rebuilt on every call, so rows do not pile up across
		// resumes.
		db.execSQL("drop table if exists xid_menu");
		db.execSQL("CREATE TABLE if not exists xid_menu (sun INTEGER PRIMARY KEY AUTOINCREMENT,sun_num TEXT,g_num TEXT,g_name TEXT,bgl_num TEXT,gl_name TEXT,pushlist TEXT,admin_id TEXT,admin_name TEXT,gl_num TEXT)");
		db.execSQL("create table if not exists roll_book_subject(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT,sedit TEXT);");
		// This cursor is only walked in the branch for other user types, and it is closed just
		// before the commit.
		Cursor cursor = db.rawQuery("select scode,sname,sstarttime,sendtime,sclass from roll_book_subject where sgubun='rollbook' order by sweek,sstarttime",null);

		int userType = Xidstory_main.userType;
		if (userType == 0) {
			// A "Y" string resource turns this optional first section on.
			if (getText(2131493229).equals("Y")) {
				StringBuilder builder = new StringBuilder("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"0\",\"0\",\"");
				RequestHelper.appendMenuLabel(this, 2131493140, builder, "\",\"-2\",\"", 2131493140);
				String querys = builder.append("\",\"0\",\"-2\");").toString();
				// The finished statement goes to chainInsert along with db, and a new builder
				// starting with the next insert prefix comes back. The same pattern links each
				// pair of rows below.
				StringBuilder builder1 = RequestHelper.chainInsert(db, querys, "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"0\",\"1\",\"");
				RequestHelper.appendMenuLabel(this, 2131493140, builder1, "\",\"110\",\"", 2131493140);
				querys = builder1.append("\",\"0\",\"110\");").toString();
				db.execSQL(querys);
			}
		} else if (userType == 2) {
			if (getText(2131493229).equals("Y")) {
				StringBuilder builder = new StringBuilder("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"0\",\"0\",\"");
				RequestHelper.appendMenuLabel(this, 2131493140, builder, "\",\"-2\",\"", 2131493140);
				String querys = builder.append("\",\"0\",\"-2\");").toString();
				StringBuilder builder1 = RequestHelper.chainInsert(db, querys, "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"0\",\"1\",\"");
				RequestHelper.appendMenuLabel(this, 2131493140, builder1, "\",\"110\",\"", 2131493140);
				querys = builder1.append("\",\"0\",\"110\");").toString();
				db.execSQL(querys);
			}

			// Professor sections are inserted in a fixed order, and each header row (negative
			// bgl_num) is followed by its item row.
			for (int j = 0; j < 3; j++) {
				if (j == 0) {
					StringBuilder builder = new StringBuilder("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"1\",\"0\",\"");
					RequestHelper.appendMenuLabel(this, 2131493138, builder, "\",\"-2\",\"", 2131493138);
					String querys = builder.append("\",\"0\",\"-2\");").toString();
					StringBuilder builder1 = RequestHelper.chainInsert(db, querys, "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"1\",\"0\",\"");
					RequestHelper.appendMenuLabel(this, 2131493138, builder1, "\",\"2\",\"", 2131493138);
					querys = builder1.append("\",\"0\",\"2\");").toString();
					db.execSQL(querys);
				}
				if (j == 1) {
					StringBuilder builder = new StringBuilder("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"2\",\"0\",\"");
					RequestHelper.appendMenuLabel(this, 2131493142, builder, "\",\"-3\",\"", 2131493142);
					String querys = builder.append("\",\"0\",\"-3\");").toString();
					StringBuilder builder1 = RequestHelper.chainInsert(db, querys, "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"2\",\"0\",\"");
					RequestHelper.appendMenuLabel(this, 2131493142, builder1, "\",\"3\",\"", 2131493142);
					querys = builder1.append("\",\"0\",\"3\");").toString();
					db.execSQL(querys);
				}
				if (j == 2) {
					StringBuilder builder = new StringBuilder("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"3\",\"0\",\"");
					RequestHelper.appendMenuLabel(this, 2131493143, builder, "\",\"-4\",\"", 2131493143);
					String querys = builder.append("\",\"0\",\"-4\");").toString();
					StringBuilder builder1 = RequestHelper.chainInsert(db, querys, "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"3\",\"0\",\"");
					RequestHelper.appendMenuLabel(this, 2131493143, builder1, "\",\"4\",\"", 2131493143);
					querys = builder1.append("\",\"0\",\"4\");").toString();
					db.execSQL(querys);
				}
			}

			StringBuilder builder = new StringBuilder("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"9\",\"0\",\"");
			RequestHelper.appendMenuLabel(this, 2131493146, builder, "\",\"-3\",\"", 2131493146);
			String querys = builder.append("\",\"0\",\"-3\");").toString();
			StringBuilder builder1 = RequestHelper.chainInsert(db, querys, "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"9\",\"9\",\"");
			RequestHelper.appendMenuLabel(this, 2131493146, builder1, "\",\"111\",\"", 2131493146);
			builder1.append("\",\"0\",\"111\");");
			querys = builder1.toString();
			db.execSQL(querys);

		} else if (userType != 9) {

			// Students and any other type except 9 get the student sections. Type 9 only gets the
			// optional first section.
			if (getText(2131493229).equals("Y")) {
				StringBuilder builder = new StringBuilder("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"1\",\"0\",\"");
				RequestHelper.appendMenuLabel(this, 2131493062, builder, "\",\"-2\",\"", 2131493062);
				String querys = builder.append("\",\"0\",\"-2\");").toString();
				StringBuilder builder1 = RequestHelper.chainInsert(db, querys, "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"1\",\"1\",\"");
				RequestHelper.appendMenuLabel(this, 2131493062, builder1, "\",\"110\",\"", 2131493062);
				querys = builder1.append("\",\"0\",\"110\");").toString();
				db.execSQL(querys);
			}

			StringBuilder builder = new StringBuilder("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"3\",\"0\",\"");
			RequestHelper.appendMenuLabel(this, 2131493146, builder, "\",\"-3\",\"", 2131493146);
			String querys = builder.append("\",\"0\",\"-3\");").toString();
			StringBuilder builder1 = RequestHelper.chainInsert(db, querys, "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"2\",\"2\",\"");
			RequestHelper.appendMenuLabel(this, 2131493146, builder1, "\",\"111\",\"", 2131493146);
			querys = builder1.append("\",\"0\",\"111\");").toString();

			StringBuilder builder2 = RequestHelper.chainInsert(db, querys, "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"3\",\"0\",\"");
			RequestHelper.appendMenuLabel(this, 2131493147, builder2, "\",\"-4\",\"", 2131493147);
			querys = builder2.append("\",\"0\",\"-4\");").toString();
			db.execSQL(querys);

			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.getString(2).substring(0,2);
				cursor.getString(2).substring(2,4);
				cursor.getString(3).substring(0,2);
				cursor.getString(3).substring(2,4);
				String[] tempClass=cursor.getString(0).split("-");
				if (tempClass.length == 6) {
					String monday = tempClass[3];
				}
				cursor.moveToNext();
			}

			StringBuilder builder3 = new StringBuilder("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"3\",\"0\",\"");
			RequestHelper.appendMenuLabel(this, 2131493147, builder3, "\",\"3\",\"", 2131493147);
			String querys2 = builder3.append("\",\"0\",\"\");").toString();
			StringBuilder builder4 = RequestHelper.chainInsert(db, querys2, "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"3\",\"1\",\"");
			RequestHelper.appendMenuLabel(this, 2131493141, builder4, "\",\"3\",\"", 2131493141);
			querys2 = builder4.append("\",\"0\",\"\");").toString();
			db.execSQL(querys2);
		} else if (getText(2131493229).equals("Y")) {
			StringBuilder builder = new StringBuilder("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"0\",\"0\",\"");
			RequestHelper.appendMenuLabel(this, 2131493140, builder, "\",\"-2\",\"", 2131493140);
			builder.append("\",\"0\",\"-2\");");
			String querys = builder.toString();
			db.execSQL(querys);
		}
		// Each optional block below is switched on by its own "Y" string resource. Professors
		// (type 2) skip items 77 and 80.
		if (getText(2131492866).equals("Y")){
			StringBuilder builder = new StringBuilder("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"1\",\"0\",\"");
			RequestHelper.appendMenuLabel(this, 2131493063, builder, "\",\"-5\",\"", 2131493063);
			String querys = builder.append("\",\"0\",\"-5\");").toString();
			db.execSQL(querys);
			if(Xidstory_main.userType != 2){
				StringBuilder builder1 = new StringBuilder("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"77\",\"0\",\"");
				RequestHelper.appendMenuLabel(this, 2131493043, builder1, "\",\"114\",\"", 2131493043);
				querys = builder1.append("\",\"0\",\"114\");").toString();
				db.execSQL(querys);
			}

			StringBuilder builder2 = new StringBuilder("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"78\",\"0\",\"");
			RequestHelper.appendMenuLabel(this, 2131493044, builder2, "\",\"114\",\"", 2131493044);
			querys = builder2.append("\",\"0\",\"114\");").toString();
			db.execSQL(querys);
			if(Xidstory_main.userType != 2){
				StringBuilder builder3 = new StringBuilder("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"80\",\"0\",\"");
				RequestHelper.appendMenuLabel(this, 2131493045, builder3, "\",\"114\",\"", 2131493045);
				querys = builder3.append("\",\"0\",\"114\");").toString();
				db.execSQL(querys);
			}
		}
		if (getText(2131492864).equals("Y")) {
			db.execSQL("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"1\",\"0\",\"수강신청\",\"-5\",\"수강신청\",\"0\",\"-5\");");
			db.execSQL("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"79\",\"0\",\"수강신청\",\"114\",\"수강신청\",\"0\",\"114\");");
		}
		if (getText(2131492865).equals("Y") && dualMenuFlag.equals("0")) {
			StringBuilder builder = new StringBuilder("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"1\",\"0\",\"");
			RequestHelper.appendMenuLabel(this, 2131493144, builder, "\",\"-5\",\"", 2131493144);
			String querys = builder.append("\",\"0\",\"-5\");").toString();
			StringBuilder builder1 = RequestHelper.chainInsert(db, querys, "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"4\",\"0\",\"");
			RequestHelper.appendMenuLabel(this, 2131493144, builder1, "\",\"112\",\"", 2131493144);
			querys = builder1.append("\",\"0\",\"112\");").toString();
			db.execSQL(querys);
		}
		// Students get the absence request item (552) and professors the absence processing item
		// (551), both under the same header.
		if (Xidstory_main.userType == 1 || Xidstory_main.userType == 2) {
			db.execSQL("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"1\",\"0\",\"유고결석\",\"-5\",\"유고결석\",\"0\",\"-5\");");
			if (Xidstory_main.userType == 2) {
				db.execSQL("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"551\",\"0\",\"유고결석 처리\",\"551\",\"유고결석 처리\",\"0\",\"551\");");
			} else if (Xidstory_main.userType == 1) {
				db.execSQL("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"552\",\"0\",\"유고결석 신청\",\"552\",\"유고결석 신청\",\"0\",\"552\");");
			}
		}
		db.execSQL("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"1\",\"0\",\""
				+ "2차인증"
				+ "\",\"-5\",\""
				+ "2차인증"
				+ "\",\"0\",\"-5\");");
		db.execSQL("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"666\",\"0\",\""
				+ "2차인증"
				+ "\",\"666\",\""
				+ "2차인증"
				+ "\",\"0\",\"666\");");
		// versionName stays null if the package lookup fails. StringBuilder.append then writes
		// "null" into the version label.
		String versionName = null;

		try {
			PackageManager packageManager = getApplicationContext()
					.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					getApplicationContext().getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (NameNotFoundException e) {
		}
		StringBuilder builder = new StringBuilder("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"1\",\"0\",\"");
		RequestHelper.appendMenuLabel(this, 2131493148, builder, "\",\"-5\",\"", 2131493148);
		String querys = builder.append("\",\"0\",\"-5\");").toString();
		db.execSQL(querys);
		db.execSQL("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"512\",\"0\",\"학교 홈페이지\",\"512\",\"학교 홈페이지\",\"0\",\"512\");");
		if (Xidstory_main.userType == 1) {
			db.execSQL("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"19\",\"0\",\"알림보관함\",\"127\",\"알림보관함\",\"0\",\"211\");");
		}
		StringBuilder builder1 = new StringBuilder("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"5\",\"0\",\"");
		RequestHelper.appendMenuLabel(this, 2131493149, builder1, "\",\"112\",\"", 2131493149);
		querys = builder1.append("\",\"0\",\"200\");").toString();
		db.execSQL(querys);

		StringBuilder builder2 = RequestHelper.chainInsert(db,
				"insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"8\",\"0\",\"도움말\",\"117\",\"LOGOUT\",\"0\",\"201\");",
				"insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"7\",\"0\",\"");
		RequestHelper.appendMenuLabel(this, 2131493148, builder2, "\",\"112\",\"", 2131493139);
		querys = builder2.append(" ").append(versionName).append("\",\"0\",\"202\");").toString();
		db.execSQL(querys);

		db.execSQL("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"177\",\"0\",\"개인정보 취급방침\",\"112\",\"개인정보 취급방침\",\"0\",\"222\");");
		cursor.close();
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();

		// Reopened after the commit. The create-if-not-exists here does nothing because the table
		// was just made.
		db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

		db.execSQL("CREATE TABLE if not exists xid_menu (sun INTEGER PRIMARY KEY AUTOINCREMENT,sun_num TEXT,g_num TEXT,g_name TEXT,bgl_num TEXT,gl_name TEXT,pushlist TEXT,gl_num TEXT)");
		// The slide menu is looked up and initialised with this activity as both context and
		// callback on every rebuild.
		slideMenu = (SlideMenu) this.findViewById(2131166175);
		slideMenu.init(this, this);
		Cursor dsCursor = db
				.rawQuery(
						"select sun_num,g_num,g_name,bgl_num,gl_name,pushlist,sun,gl_num from xid_menu ",
						null);
		dsCursor.moveToFirst();
		for (int j = 0; j < dsCursor.getCount(); j++) {
			// A row whose bgl_num is positive uses its autoincrement sun as the item index. Other
			// rows use bgl_num itself. So bgl_num "-2" gives index -2, and bgl_num "110" on row
			// sun 5 gives index 5. bgl_num must parse as an int.
			int num = Integer.parseInt(Integer.parseInt(dsCursor.getString(3)) > 0 ? dsCursor.getString(6)
					: dsCursor.getString(3));
			SlideMenuItem menuItem = new SlideMenuItem();
			menuItem.index = num;
			dsCursor.getString(0);
			getResources().getDrawable(2131100030);
			dsCursor.getString(1);
			// Items show gl_name as the label and carry the pushlist column as the note.
			menuItem.note = dsCursor.getString(5);
			menuItem.label = dsCursor.getString(4);
			menuItem.extra = "1";
			slideMenu.arr_list.add(menuItem);
			dsCursor.moveToNext();
		}
		dsCursor.close();
		db.close();

	}
	/*
	 * 겨울계절 학기면 1월과 2월 24일(10자리 형식은 25일)까지의 날짜를 다음 해로 바꾼다.
	 */
	public static String shiftDateToNextYear(String off) {
		int start = 4;
		int end = 8;
		String hyear = year;
		// Only applies when a year is set and the semester is "겨울계절". The replacement year is the
		// static year plus one, not the year inside the string.
		if(hyear != null && !hyear.equals("") && semester.equals("겨울계절")){
			// For an 8-character value, month "01", or month "02" with a day below 25, is rebuilt
			// from year+1 and the part of off between indexes 4 and 8. A day of 24 moves and a day
			// of 25 does not.
			if(off.length() == 8){
				if(off.substring(start,end-2).equals("01")){
					return RequestHelper.appendRange(off, start, end, new StringBuilder().append(Integer.toString(Integer.parseInt(year)+1)));
				}else if(off.substring(start,end-2).equals("02")){
					if(Integer.parseInt(off.substring(end-2,end))<25){
						return RequestHelper.appendRange(off, start, end, new StringBuilder().append(Integer.toString(Integer.parseInt(year)+1)));
					}
				}
			}else if(off.length() == 10){
				// For a 10-character value with separators, month sits at 5–7 and day at 8–10, and
				// February days up to and including 25 move. Day 25 shifts here but not in the
				// 8-character form.
				if(off.substring(start+1,end-1).equals("01")){
					return RequestHelper.appendRange(off, start, end+2, new StringBuilder().append(Integer.toString(Integer.parseInt(year)+1)));
				}else if(off.substring(start+1,end-1).equals("02")){
					if(Integer.parseInt(off.substring(end,end+2))<=25)
						return RequestHelper.appendRange(off, start, end+2, new StringBuilder().append(Integer.toString(Integer.parseInt(year)+1)));
				}
			}
		}
		return off;
	}

	public final void showToast(String message) {
		// One Toast is reused, so quick repeated calls replace the text instead of queuing several
		// toasts.
		if(toastMessage==null) toastMessage = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
		else toastMessage.setText(message);
		toastMessage.show();

	}
	@Override
	public void onClick(View v) {
		// Views whose id leads to an empty branch leave cintent null, and then nothing is started.
		Intent cintent = null;
		if (v.getId() == 2131100301) {
			cintent = new Intent(getApplicationContext(),classtabnew.class);
			cintent.putExtra("gubun", "1");
		} else if (v.getId() == 2131100316) {
			cintent = new Intent(getApplicationContext(), classtabnew.class);
			cintent.putExtra("gubun", "2");
		} else if (v.getId() == 2131100319) {
			cintent = new Intent(getApplicationContext(), classtabnew.class);
			cintent.putExtra("gubun", "3");
		} else if (v.getId() == 2131100322 || v.getId() == 2131100328) {
		} else if (v.getId() == 2131100334) {
			SQLiteDatabase database = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE,
					null);
			// The twopass table is created first so the select cannot fail. Any stored row opens
			// twopass_main; an empty table opens the twopass_sms screen.
			Cursor c = RequestHelper.execAndQuery(database,
					"create table if not exists twopass(sun INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,did TEXT,sid TEXT,date TEXT,time TEXT,chk TEXT);",
					"select* from twopass", null);

			Intent intent;
			if (c.getCount() > 0) {
				intent = new Intent(getApplicationContext(), twopass_main.class);
			} else {
				intent = new Intent(getApplicationContext(), twopass_sms.class);
			}
			c.close();
			database.close();
			startActivity(intent);
		} else if (v.getId() == 2131100337) {
			cintent = new Intent(getApplicationContext(), hgrouptabnew.class);

		} else if (v.getId() == 2131100340) {
		} else if (v.getId() == 2131100343) {
			// Students get clientindex.html and everyone else index.html, appended to a base
			// address from a string resource.
			String page = userType == 1 ? "clientindex.html" : "index.html";
			Uri uri = Uri.parse(getResources().getString(2131493120) + page);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		} else if (v.getId() == 2131100269 || v.getId() == 2131100272) {
		} else if (v.getId() == 2131100275) {

			cintent = new Intent(getApplicationContext(), timetable3.class);

		} else if (v.getId() == 2131100278) {

		} else if (v.getId() == 2131100284) {
			cintent = new Intent(getApplicationContext(), classtabnew.class);
			cintent.putExtra("gubun", "3");
		} else if (v.getId() == 2131100287) {
			Uri uri = Uri.parse("http://qna.vendor.example/index.html?scCode=10033");
			Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
			cintent=intent2;
		} else if (v.getId() == 2131100290
				|| v.getId() == 2131100293
				|| v.getId() == 2131100296) {
		} else if (v.getId() == 2131100299) {
			Uri uri = Uri.parse(getResources().getString(2131493121));
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			cintent=intent;
		} else if (v.getId() == 2131100314) {
			cintent = new Intent(getApplicationContext(), Absence_Status.class);
		}
		if(cintent != null){
			startActivity(cintent);
		}


	}
	@SuppressWarnings("deprecation")
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		int i = 0;
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below.
		this.setContentView(2131296401);

		int sdk = Build.VERSION.SDK_INT;
		// From Android Q on, window insets are applied to the root view as padding.
		if (sdk >= Build.VERSION_CODES.Q) {
			final View rootView = findViewById(2131165757);
			ViewCompat.setOnApplyWindowInsetsListener(rootView, new InsetsPaddingListener(2));
		}

		Context context = getApplicationContext();

		final Map imageCache = Collections.synchronizedMap(new LinkedHashMap(10, 1.5f, true));
		Runtime.getRuntime().maxMemory();
		Collections.synchronizedMap(new WeakHashMap());
		new Handler();
		File cache = context.getCacheDir();
		if (!cache.exists()) {
			cache.mkdirs();
		}

		Executors.newFixedThreadPool(5);
		try{
			imageCache.clear();
		}catch(NullPointerException e){
			e.printStackTrace();
		}
		// Removes the top-level files in the app cache directory on every creation. listFiles
		// returns null if the directory can't be read, which is checked.
		File[] files = cache.listFiles();
		if(files != null)
		{

			for(File file:files) file.delete();
		}
		// Both subject lists start empty so readers never see null before the first build.
		stuSubjectList = new ArrayList();
		subjectList = new ArrayList<>();
		// 서버토큰확인
		FirebaseApp.initializeApp(this);
		// Firebase must be initialised before asking for the messaging token. The token arrives in
		// PushTokenListener.
		FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new PushTokenListener(this));

		smartCheckMode = new File("/sdcard/SmartCheckTester.txt").exists() ? "tester" : " ";
		smartCheckMode = " ";
		menuImageButton = (ImageButton) findViewById(2131165332);
		ImageButton btn_patroll = (ImageButton) findViewById(2131165591);
		btn_patroll.setOnClickListener(new MainClickListener(this, 7));

		Button btn_shakehands = (Button) findViewById(2131165592);
		btn_shakehands.setOnClickListener(new MainClickListener(this, 8));

		// termInfos and weekInfoList must be non-null before checkWeekAccess, hasEnrollment or
		// buildRollBookSubjects run.
		termInfos = new ArrayList(1);
		weekInfoList = new ArrayList<>(1);
		this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// From Android S on, enabling the adapter needs BLUETOOTH_CONNECT, so it is only tried
		// when that permission is held or on older versions.
		if (this.bluetoothAdapter.isEnabled() == false && (sdk < Build.VERSION_CODES.S
						|| ContextCompat.checkSelfPermission(getApplicationContext(),
															 "android.permission.BLUETOOTH_CONNECT")== PackageManager.PERMISSION_GRANTED)) {
			this.bluetoothAdapter.enable();
		}

		cryptoHelper = new CryptoHelper(14);
		new BleAdvertiseCallback();
		SQLiteDatabase database = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

		database.execSQL("create table if not exists offline(sun INTEGER PRIMARY KEY AUTOINCREMENT,date TEXT,time TEXT,url TEXT,param TEXT,result TEXT,gita TEXT);");

		// Each moptions key is read, and if it is missing it is inserted with a default: autooff2
		// "2", autosugang "0", sortkey "0", pushsound "0", autotime "2". When the default is
		// inserted, the matching static keeps its initial value, which is the same.
		Cursor c = RequestHelper.execAndQuery(database, "CREATE TABLE if not exists moptions(okey TEXT,ovalue TEXT)",
				"select * from moptions where okey='autooff2'", null);
		if (c.getCount() == 0) {
			database.execSQL("insert into moptions(okey,ovalue) values(\"autooff2\",\"2\");");
		} else {
			exitMode = c.getString(1);
		}
		c.close();
		Cursor cu = database.rawQuery("select * from moptions where okey='autosugang'", null);
		cu.moveToFirst();
		if (cu.getCount() == 0) {
			database.execSQL("insert into moptions(okey,ovalue) values(\"autosugang\",\"0\");");
		} else {
			autoSugangFlag = cu.getString(1);
		}
		cu.close();
		Cursor dsCursor = database.rawQuery(
				"select * from moptions where  okey='sortkey'", null);
		dsCursor.moveToFirst();
		if (dsCursor.getCount() == 0) {
			database.execSQL("insert into moptions(okey,ovalue) values(\"sortkey\",\"0\");");
		} else {
			sortKey = dsCursor.getString(1);
		}
		dsCursor.close();
		Cursor ps = database.rawQuery("select * from moptions where okey='pushsound'", null);
		ps.moveToFirst();
		if (ps.getCount() == 0) {
			database.execSQL("insert into moptions(okey,ovalue) values(\"pushsound\",\"0\");");
		} else {
			pushSoundFlag = ps.getString(1);
		}
		ps.close();

		Cursor at = database.rawQuery("select * from moptions where  okey='autotime'", null);
		at.moveToFirst();
		if (at.getCount() == 0) {
			database.execSQL("insert into moptions(okey,ovalue) values(\"autotime\",\"2\");");
		} else {
			autoTimeMode = at.getString(1);
		}
		at.close();

		// Broadcasts the launcher badge count. badgeCount must be a decimal integer string, or
		// parseInt throws.
		int j = Integer.parseInt(Xidstory_main.badgeCount);
		Intent shIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		shIntent.putExtra("badge_count_package_name", this.getComponentName()
				.getPackageName());
		shIntent.putExtra("badge_count_class_name", this.getComponentName()
				.getClassName());
		shIntent.putExtra("badge_count", j);
		sendBroadcast(shIntent);
		database.close();

		firstBadgeButton = (BadgeButton) findViewById(2131165841);
		secondBadgeButton = (BadgeButton) findViewById(2131165842);
		thirdBadgeButton = (BadgeButton) findViewById(2131165843);
		fourthBadgeButton = (BadgeButton) findViewById(2131165844);
		statusTextView = (TextView) findViewById(2131165776);
		infoTextView = (TextView) findViewById(2131165777);
		nameView = (TextView) findViewById(2131165781);
		idView = (TextView) findViewById(2131165783);
		deptView = (TextView) findViewById(2131165785);
		nameLabelView = (TextView) findViewById(2131165782);
		deptLabelView = (TextView) findViewById(2131165784);
		emptyView = (TextView) findViewById(2131165786);
		roleTextView = (TextView) findViewById(2131165761);
		roleTextView2 = (TextView) findViewById(2131165762);
		checkInButton = (Button) findViewById(2131165850);
		checkOutButton = (Button) findViewById(2131165851);


		// The orientation sensor is only looked up here. onResume registers the listener and
		// onPause removes it.
		sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		menuLayout = (LinearLayout) findViewById(2131166674);
		listLayout = (LinearLayout) findViewById(2131166680);

		gradeView = (TextView) findViewById(2131166228);
		semesterView = (TextView) findViewById(2131166229);
		courseView = (TextView) findViewById(2131166230);

		roomView = (TextView) findViewById(2131166231);

		receiveStatusView = (TextView) findViewById(2131166232);
		leftMenuButton = (Button) findViewById(2131166221);
		rightMenuButton = (Button) findViewById(2131166222);
		floatingImage = (MovableImage) findViewById(2131165946);
		floatingImage.setVisibility(View.GONE);
		leftMenuButton.setOnClickListener(new MainClickListener(this, 9));

		rightMenuButton.setOnClickListener(new ToggleClickListener(17));
		floatingImage.setOnClickListener(new MainClickListener(this, 10));
		// refreshHandler is bound to the main looper so its messages can touch views.
		refreshHandler = new XidstoryMainHandler(this, Looper.getMainLooper());

		btDiscoveryState = 0;
		btHandler = new XidstoryMainHandler(this, 1);
		timerHandler = new XidstoryMainHandler(this, 2);

		// MainClickListener codes 0 to 10 tell the buttons apart in one shared listener class.
		checkInButton.setOnClickListener(new MainClickListener(this, 0));
		checkOutButton.setOnClickListener(new MainClickListener(this, 1));
		firstBadgeButton.setOnClickListener(new MainClickListener(this, 2));
		secondBadgeButton.setOnClickListener(new MainClickListener(this, 3));
		thirdBadgeButton.setOnClickListener(new MainClickListener(this, 4));
		fourthBadgeButton.setOnClickListener(new MainClickListener(this, 5));
		menuImageButton.setOnClickListener(new MainClickListener(this, 6));
		pushList = new ArrayList();
		alarmList = new ArrayList();

		bluetoothDevices = new ArrayList();
		IntentFilter mainFilter = new IntentFilter(
				"com.lormeno.shu_abookn.Xidstory_main");

		// From API 26 on, registration goes through ApiCompat; older versions call
		// registerReceiver directly.
		if(sdk>=Build.VERSION_CODES.O){
			ApiCompat.registerReceiver(this, mainReceiver, mainFilter);
		}else{
			registerReceiver(mainReceiver, mainFilter);
		}

		IntentFilter filter3 = new IntentFilter(
				"com.lormeno.shu_abookn.stucall");
		if(sdk>=Build.VERSION_CODES.O){
			ApiCompat.registerReceiver(this, stuCallReceiver, filter3);
		}else{
			registerReceiver(stuCallReceiver, filter3);
		}

		// btReceiver is registered for both device-found and discovery-finished. A single
		// unregisterReceiver in onDestroy removes both registrations.
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		if(sdk>=Build.VERSION_CODES.O){
			ApiCompat.registerReceiver(this, btReceiver, filter);
		}else{
			registerReceiver(btReceiver, filter);
		}
		IntentFilter filter2 = new IntentFilter(
				BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		if(sdk>=Build.VERSION_CODES.O){
			ApiCompat.registerReceiver(this, btReceiver, filter2);
		}else{
			registerReceiver(btReceiver, filter2);
		}

		for (; i < 16; i++) {
			Byte.toString((byte) (int) (Math.random() * 127.0));
		}

	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Integer.toString(requestCode);
		// Codes 93 to 99 are the ones onResume uses: 93 notifications, 95 location, 96 background
		// location, 97 scan, 98 connect, 99 advertise.
		if (requestCode >= 93 && requestCode <= 99) {
			// A grant of the first permission in the reply clears all six flags, so the next
			// onResume runs in full and checks each permission again.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				locationPermReq = 0;
				bgLocationPermReq = 0;
				scanPermReq = 0;
				connectPermReq = 0;
				advertisePermReq = 0;
				notifyPermReq = 0;
			} else if (dialogShownFlag == 0) {
				dialogShownFlag = 1;
				PackageInfo info = null;
				try {
					info = getApplicationContext().getPackageManager()
							.getPackageInfo(getApplicationContext().getPackageName(), 0);
				} catch (NameNotFoundException e) {
				}
				String packageName = info != null ? info.packageName : "";
				AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
				builder.setTitle("앱 권한");
				builder.setCancelable(false);
				StringBuilder message;
				String guide;
				// 95 and 96 get the location "always allow" hint, 93 the notification hint and
				// every other code the nearby-devices hint.
				if (requestCode != 95 && requestCode != 96) {
					if (requestCode == 93) {
						message = new StringBuilder("해당 앱의 원할한 기능을 이용하시려면 ");
						message.append(getText(2131492942).toString());
						guide = "-> 알림 -> 알림허용 으로 설정해주세요";
					} else {
						message = new StringBuilder("해당 앱의 원할한 기능을 이용하시려면 ");
						message.append(getText(2131492942).toString());
						guide = "-> 권한 -> 근처 기기 액세스권한 -> 허용 으로 설정해주세요";
					}
				} else {
					message = new StringBuilder("해당 앱의 원할한 기능을 이용하시려면 ");
					message.append(getText(2131492942).toString());
					guide = "-> 권한 -> 위치 -> 항상허용 으로 설정해주세요";
				}
				builder.setMessage(message.append(guide).toString());
				// The positive button gets the package name from the lookup, or "" if it failed.
				// The dialog cannot be cancelled by tapping outside it.
				builder.setPositiveButton("권한설정", new DialogClickListener(3, this, packageName));
				builder.setNegativeButton("취소", new XidstoryMainDialogListener(this, 2));
				permissionDialog = builder.create();
				permissionDialog.show();
			}
		}
	}

	public void onUpdateClick(View view){
		if(disabledFlag)return;
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result code 0 is a cancel and leaves btDiscoveryState as it is. Any other result sets it
		// to 1.
		if(resultCode==0){
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
				ContextCompat.checkSelfPermission(getApplicationContext(),
						"android.permission.BLUETOOTH_CONNECT");
			}
		}else{
			btDiscoveryState = 1;
		}
	}
	@Override
	public final void onBackPressed() {
		// Back never finishes the activity; it moves the task to the background. Bluetooth is
		// switched off first only when exitMode is not "2" and, on Android S or later,
		// BLUETOOTH_CONNECT is granted.
		if(bluetoothAdapter != null && !exitMode.equals("2")){
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
			 ContextCompat.checkSelfPermission(getApplicationContext(),
					 "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED){
				moveTaskToBack(true);
				return;
			}
			bluetoothAdapter.disable();
		}
		moveTaskToBack(true);

	}

	@Override
	public final Dialog onCreateDialog(int id) {
		switch (id) {
		// Id 1 is the cancelable spinner shown by fetchClassSchedule through showDialog(1).
		case 1:
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage(getText(2131492928).toString());
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setCancelable(true);
			return mProgressDialog;
		default:
			return super.onCreateDialog(id);
		}
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(2131361792, menu);

		return true;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();

		// Every receiver registered in onCreate is removed here.
		unregisterReceiver(mainReceiver);
		unregisterReceiver(stuCallReceiver);
		if (this.bluetoothAdapter != null) {
			unregisterReceiver(this.btReceiver);
			Handler mHandler = new Handler();
			// BluetoothStopRunnable runs 500 ms later on a Handler for the current thread's
			// looper.
			mHandler.postDelayed(new BluetoothStopRunnable(15, this), 500L);

		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Pairs with the sensor registration in onResume, so orientation updates stop while
		// paused.
		sensorManager.unregisterListener(this);

	}

	@Override
	public final void onRestoreInstanceState(Bundle savedInstanceState)
	{
		savedInstanceState.clone();
		try {
			super.onRestoreInstanceState(savedInstanceState);
		} catch (Exception e) {
			e.getMessage();
		}

		// The keys must match the ones written in onSaveInstanceState. A missing string key gives
		// null.
		deviceId=savedInstanceState.getString("did");
		userId=savedInstanceState.getString("xidid");
		userName=savedInstanceState.getString("xidname");
		userPassword=savedInstanceState.getString("xidpass");
		deptName=savedInstanceState.getString("xiddeptnm");
		userType=savedInstanceState.getInt("studentgubun");
		year=savedInstanceState.getString("hyear");
		semester=savedInstanceState.getString("hsemester");

	}

	@Override
	public final void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if(outState!=null){
			outState.putString("did",deviceId);
			outState.putString("xidid",userId);
			outState.putString("xidname",userName);
			outState.putString("xidpass",userPassword);
			outState.putString("xiddeptnm",deptName);
			outState.putInt("studentgubun", userType);
			outState.putString("hyear", year);
			outState.putString("hsemester", semester);
		}

	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		// values[1] of the orientation sensor beyond ±165 degrees, i.e. the device nearly upside
		// down, latches sensorFlag. Later events are ignored once it is set.
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION && sensorFlag == 0) {
			float roll = event.values[1];
			if (roll > 165.0F || roll < -165.0F) {
				sensorFlag = 1;
			}
		}
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// Returning false leaves the touch to the view's normal handling.
		return false;
	}

	@Override
	public final void onResume() {
		super.onResume();
		// The unread counter is reset on every resume, before any checks.
		Xidstory_main.unreadCount=0;
		// While any permission request is pending, the whole resume body is skipped, including the
		// menu rebuild and the fetches.
		if (locationPermReq != 1 && bgLocationPermReq != 1 && scanPermReq != 1
				&& connectPermReq != 1 && advertisePermReq != 1 && notifyPermReq != 1) {
			firstBadgeButton.setBadgeText("");
			firstBadgeButton.hideBadge();
			fourthBadgeButton.setBadgeText("");
			fourthBadgeButton.hideBadge();

			try {
				// A local handle that shadows the db field. It is closed at the end of this try
				// block.
				SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
				db.execSQL("create table if not exists xid_logwrite(sun INTEGER PRIMARY KEY AUTOINCREMENT,xid_sgubun TEXT);");

				Cursor c22 = db.rawQuery("select * from xid_logwrite", null);
				c22.moveToFirst();

				if (c22.getCount() > 0) {
					// Column 1 of the first row decides logMode.
					logMode = c22.getString(1);
				}
				c22.close();
				db.execSQL("create table if not exists xid_log2(sun INTEGER PRIMARY KEY AUTOINCREMENT,xid_id TEXT,xid_pass TEXT,xid_name TEXT,xid_reid TEXT,xid_gubun TEXT,xid_sgubun TEXT,jwaseok TEXT);");
				c22 = db.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun,jwaseok"
						+ " from xid_log2", null);
				c22.moveToFirst();
				if (c22.getCount() > 0) {
					// Fields are read from the first login row. userType comes from xid_sgubun,
					// and if that does not parse, the previous userType is kept.
					userId = c22.getString(0);
					userPassword = c22.getString(1);
					userName = c22.getString(2);
					deviceId = c22.getString(3);
					jwaseokFlag = c22.getString(6);

					if (jwaseokFlag == null) {
						jwaseokFlag = "-1";
					}
					try {
						userType = Integer.parseInt(c22.getString(5));
					} catch (Exception e) {
						e.getMessage();
					}
				}
				c22.close();
				db.execSQL("create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);");

				Cursor c222 = db.rawQuery("select * from xid_log3", null);

				c222.moveToFirst();
				if (c222.getCount() != 0) {
					// The stored mac id and name come from the first row of xid_log3, when there
					// is one.
					macId = c222.getString(1);
					macName = c222.getString(2);
				}
				c222.close();
				db.execSQL("create table if not exists xidoption(sun INTEGER PRIMARY KEY AUTOINCREMENT,optname TEXT,optvalue TEXT,gita TEXT);");
				Cursor c4 = db.rawQuery("select * from xidoption where optname='view'", null);

				c4.moveToFirst();
				String view;
				if (c4.getCount() > 0) {
					view = c4.getString(2);
				}else{
					db.execSQL("insert into xidoption(optname,optvalue) values('view','text');");
					view = "text";
				}
				viewMode = view;
				c4.close();
				int j = Integer.parseInt(Xidstory_main.badgeCount);
				Intent shIntent = new Intent(
						"android.intent.action.BADGE_COUNT_UPDATE");
				shIntent.putExtra("badge_count_package_name", this
						.getComponentName().getPackageName());
				shIntent.putExtra("badge_count_class_name", this.getComponentName()
						.getClassName());
				shIntent.putExtra("badge_count", j);
				sendBroadcast(shIntent);

				Integer.toString(userType);
				// Staff show the unread badge on the first tile; every other type shows it on the
				// fourth.
				if (userType == 0) {
					if(j != 0){
						firstBadgeButton.setBadgeText(Integer.toString(j));
						firstBadgeButton._badgeLayout.setVisibility(View.VISIBLE);
					}else{
						firstBadgeButton.setBadgeText("");
						firstBadgeButton.hideBadge();
					}
				} else {
					if(j != 0){
						fourthBadgeButton.setBadgeText(Integer.toString(j));
						fourthBadgeButton._badgeLayout.setVisibility(View.VISIBLE);
					}else{
						fourthBadgeButton.setBadgeText("");
						fourthBadgeButton.hideBadge();
					}
				}
				db.close();
			} catch (Exception e) {
				e.getMessage();
			}

			// With a session, the menu is rebuilt and the role-specific fetch runs. Without one,
			// the first such resume opens the login screen in "auto" mode and returns, and the
			// second resets the counter and finishes the activity.
			if (!userId.equals("") && (cookieStore != null)) {
				populateMenuDatabase();
				Integer.toString(Xidstory_main.userType);
				sensorManager.registerListener(this, accelerometer,
						SensorManager.SENSOR_DELAY_UI);
				sensorManager.registerListener(this, accelerometer,SensorManager.SENSOR_DELAY_UI);

				// Professors load the class schedule and students load today's attendance. Other
				// types fetch nothing here.
				if (userType == 2) {

					fetchClassSchedule();
				} else if (userType == 1) {

					fetchTodayAttendance();
				}
			} else {
				++backPressCount;
				if (backPressCount <= 1) {
					Intent logIntentxx = new Intent(getApplicationContext(),
							loginActivity.class);
					logIntentxx.putExtra("mode", "auto");
					startActivity(logIntentxx);
					return;
				}
				backPressCount = 0;
				this.finish();
			}
			// If year or semester is empty the line is blanked. Otherwise it reads year + label +
			// " " + semester + label.
			if(year.equals("") || semester.equals(""))infoTextView.setText("");
			else{
				infoTextView.setText(year + getText(2131493153) + " "
						+ semester + getText(2131493154));
			}
			String gubun = "";
			// An "N" string resource selects fixed Korean role labels; otherwise two string
			// resources provide the labels.
			if (getText(2131493229).equals("N")) {

				if (userType == 0) {
					gubun = "직원 정보";
				} else if (userType == 1) {
					gubun = "학생 정보";
				} else if (userType == 2) {
					gubun = "교수 정보";
				}
			} else {
				if (userType == 1) {
					gubun = getText(2131493062) + "";
				} else {
					gubun = getText(2131493061) + "";
				}
			}
			roleTextView.setText(gubun);
			roleTextView2.setText(gubun);

			// The profile photo address is a base string resource + userId + ".jpg", loaded into
			// two image views.
			DiskCachedImageLoader loader = new DiskCachedImageLoader(this.getApplicationContext());
			String imgUrl = RequestHelper.joinWith(
					new StringBuilder().append(this.getResources().getString(2131493122)),
					userId, ".jpg");
			loader.displayImage(imgUrl,
					(ImageView) findViewById(2131165758));
			loader.displayImage(imgUrl,
					(ImageView) findViewById(2131165759));

			nameView.setText(userName);
			idView.setText(userId);
			deptView.setText(deptName);
			nameLabelView.setText(userName);
			deptLabelView.setText(deptName);
			emptyView.setText("");
			if (getText(2131493229).equals("Y")) {
				nameLabelView.setVisibility(View.GONE);
				deptLabelView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
			}
			// Tile labels and backgrounds depend on userType. The final else covers students and
			// any unlisted type, and is the only branch that shows the floating image.
			if (userType == 0) {
				statusTextView.setText(getText(2131493151));

				if(getText(2131492865).equals("Y")&&dualMenuFlag.equals("0")){
					firstBadgeButton.setText(getText(2131493144) + "\n");
				}else{
					firstBadgeButton.setText(getText(2131493149) + "\n");
				}
				secondBadgeButton.setText("");
				thirdBadgeButton.setText("");
				fourthBadgeButton.setText("");
				checkInButton.setBackgroundResource(2131100445);
				checkOutButton.setBackgroundResource(2131100445);
				firstBadgeButton.setBackgroundshin(2131100111);
				secondBadgeButton.setBackgroundshin(2131100114);
				thirdBadgeButton.setBackgroundshin(2131100116);
				fourthBadgeButton.setBackgroundshin(2131100118);

			} else if (userType == 2) {
				statusTextView.setText(getText(2131493150));

				checkInButton.setBackgroundResource(2131100445);
				checkOutButton.setBackgroundResource(2131100445);
				firstBadgeButton.setText(getText(2131493138) + "\n");
				secondBadgeButton.setText(getText(2131493142) + "\n");
				thirdBadgeButton.setText(getText(2131493143) + "\n");
				if(getText(2131492865).equals("Y")&&dualMenuFlag.equals("0")){
					fourthBadgeButton.setText(getText(2131493144) + "\n");
				}else{
					fourthBadgeButton.setText(getText(2131493149) + "\n");
				}
				firstBadgeButton.setBackgroundshin(2131100110);
				secondBadgeButton.setBackgroundshin(2131100112);
				thirdBadgeButton.setBackgroundshin(2131100115);
				fourthBadgeButton.setBackgroundshin(2131100117);

			} else if (userType == 9) {
				statusTextView.setText(getText(2131493151));
				firstBadgeButton.setText( "테스트출석체크\n");
				secondBadgeButton.setText( "");
				thirdBadgeButton.setText( "");
				fourthBadgeButton.setText( "");
				checkInButton.setBackgroundResource(2131100445);
				checkOutButton.setBackgroundResource(2131100445);
				firstBadgeButton.setBackgroundshin(2131100110);
				secondBadgeButton.setBackgroundshin(2131100114);
				thirdBadgeButton.setBackgroundshin(2131100116);
				fourthBadgeButton.setBackgroundshin(2131100118);

			}else {

				floatingImage.setVisibility(View.VISIBLE);
				statusTextView.setText(getText(2131493150));
				checkInButton.setBackgroundResource(2131100442);
				checkOutButton.setBackgroundResource(2131100442);

				firstBadgeButton.setText(getText(2131493141) + "\n");
				secondBadgeButton.setText(getText(2131493146) + "\n");
				thirdBadgeButton.setText(getText(2131493147) + "\n");
				if(getText(2131492865).equals("Y")&&dualMenuFlag.equals("0")){
					fourthBadgeButton.setText(getText(2131493144) + "\n");
				}else{
					fourthBadgeButton.setText(getText(2131493149) + "\n");
				}
				firstBadgeButton.setBackgroundshin(2131100119);
				secondBadgeButton.setBackgroundshin(2131100113);
				thirdBadgeButton.setBackgroundshin(2131100115);
				fourthBadgeButton.setBackgroundshin(2131100117);

				// The evaluation prompt is shown once per process: evalPromptFlag drops to 0 right
				// after the dialog opens.
				if (!pendingEvalCount.equals("0") && evalPromptFlag == 1) {
					String msg = RequestHelper.joinWith(new StringBuilder("응답하지 않은 수업평가가 "),
							pendingEvalCount, "건 있습니다. 지금 응답하시겠습니까?");
					new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT )
							.setTitle("수업평가").setMessage(msg)
							.setIcon(2131099954)
							.setPositiveButton("응답하기",new XidstoryMainDialogListener(this, 0))
							.setNegativeButton("취소",new DialogClickListener2(6)).show();
					evalPromptFlag = 0;
				}
			}

			// Old tiles are removed, then rebuilt through postLayoutWithListener after this pass.
			LinearLayout layout = (LinearLayout) this
					.findViewById(2131165775);
			if (layout != null && layout.getChildCount() > 0) {
				layout.removeAllViewsInLayout();
			}
			postLayoutWithListener(this.getApplicationContext(), layout, this);
			// Check-in and check-out stay disabled unless the string resource is "Y" and the
			// jwaseok value is not "-1".
			if(getText(2131493229).equals("Y") && !jwaseokFlag.equals("-1")){
				checkInButton.setEnabled(true);
				checkOutButton.setEnabled(true);
			}else{
				checkInButton.setEnabled(false);
				checkOutButton.setEnabled(false);
			}

			writeDebugLog("xidstory_main", "resume");
			writeDebugLog("xidstory_main", "device_id" + deviceId);
			writeDebugLog("xidstory_main", "mac_name" + macName);
			writeDebugLog("xidstory_main", "mac_id" + macId);

			// Non-staff first need fine location. Only when it is already granted are background
			// location (students, Q+), the three Bluetooth permissions (S+) and notifications
			// (Tiramisu+) checked.
			if(userType != 0){
				if(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED){
					requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
								Manifest.permission.ACCESS_COARSE_LOCATION}, 95);
					locationPermReq = 1;
				}else{
					int sdk = Build.VERSION.SDK_INT;
					if(sdk >= Build.VERSION_CODES.Q){
						if(checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
								== PackageManager.PERMISSION_DENIED && userType == 1){
							requestPermissions(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 96);
							bgLocationPermReq = 1;
						}
						if(sdk >= Build.VERSION_CODES.S){
							if(checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_DENIED){
								requestPermissions(new String[]{Manifest.permission.BLUETOOTH_SCAN}, 97);
								scanPermReq = 1;
							}
							if(checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_DENIED){
								requestPermissions(new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 98);
								connectPermReq = 1;
							}
							if(checkSelfPermission(Manifest.permission.BLUETOOTH_ADVERTISE) == PackageManager.PERMISSION_DENIED){
								requestPermissions(new String[]{Manifest.permission.BLUETOOTH_ADVERTISE}, 99);
								advertisePermReq = 1;
							}
						}
						if(sdk >= Build.VERSION_CODES.TIRAMISU && checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED){
							requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 93);
							notifyPermReq = 1;
						}
					}
				}
				// If any request was issued, the permission guide screen opens once per process
				// and the rest of resume waits for the next onResume.
				if(locationPermReq == 1||bgLocationPermReq == 1||scanPermReq == 1||
					connectPermReq == 1||advertisePermReq == 1||notifyPermReq == 1){
					if(guideShown == 0){
						Intent gi = new Intent(getApplicationContext(),PermissionGuide.class);
						startActivity(gi);
						guideShown = 1;
					}
					return;
				}
				// When nothing is pending, a leftover settings prompt from an earlier denial is
				// closed.
				if(permissionDialog != null){
					permissionDialog.dismiss();
				}
			}else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
				if(checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED){
					requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 93);
					notifyPermReq = 1;
				}
				if(notifyPermReq == 1){
					return;
				}
				if(permissionDialog != null){
					permissionDialog.dismiss();
				}
			}
			Integer.toString(btDiscoveryState);
			// If the adapter is off, it is switched on when allowed and btHandler gets message 0.
			// The scan-mode steps are skipped on this resume.
			if(this.bluetoothAdapter.isEnabled() == false){
				Integer.toString(btDiscoveryState);
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
						ContextCompat.checkSelfPermission(getApplicationContext(),
								"android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED){
					return;
				}
				this.bluetoothAdapter.enable();
				this.btHandler.sendEmptyMessage(0);
				writeDebugLog("xidstory_main","mBluetoothAdapter.isEnabled()=false");
			} else if (getAttendanceState() == 0 && userType == 1) {
				if (this.bluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE) {
					try {

						int timeOut = 0;
						@SuppressWarnings({ "rawtypes", "unchecked" })
						Method m = BluetoothAdapter.getDefaultAdapter().getClass().getMethod("setDiscoverableTimeout", new Class[]{Integer.TYPE});
						if(m != null) m.invoke(BluetoothAdapter.getDefaultAdapter(), timeOut);

						@SuppressWarnings("rawtypes")
						Method method = BluetoothAdapter.getDefaultAdapter().getClass().getMethod("setScanMode", new Class[]{Integer.TYPE});

						if(method!=null) method.invoke(BluetoothAdapter.getDefaultAdapter(), BluetoothAdapter.SCAN_MODE_CONNECTABLE);

					} catch (Exception e) {
						// After a failure, resume stops only if no discovery result has come back
						// yet and BLUETOOTH_CONNECT is missing on S or later. Otherwise it
						// continues.
						if(btDiscoveryState == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S&&
							ContextCompat.checkSelfPermission(getApplicationContext(),
									 "android.permission.BLUETOOTH_CONNECT")!= PackageManager.PERMISSION_GRANTED){
							return;
						}

					}
				}
			} else {
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
						ContextCompat.checkSelfPermission(getApplicationContext(),
								"android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED){
					return;
				}
				if (this.bluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
					try {
						writeDebugLog("xidstory_main", "SCAN_MODE_CONNECTABLE_DISCOVERABLE=false");

						int timeOut = 0;
						@SuppressWarnings({ "rawtypes", "unchecked" })
						Method m = BluetoothAdapter.getDefaultAdapter().getClass().getMethod("setDiscoverableTimeout", new Class[]{Integer.TYPE});
						if(m != null) m.invoke(BluetoothAdapter.getDefaultAdapter(), timeOut);

						@SuppressWarnings("rawtypes")
						Method method = BluetoothAdapter.getDefaultAdapter().getClass().getMethod("setScanMode", new Class[]{Integer.TYPE});

						if(method!=null) method.invoke(BluetoothAdapter.getDefaultAdapter(), BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);

						writeDebugLog("xidstory_main", "SCAN_MODE_CONNECTABLE_DISCOVERABLE=end");
					} catch (Exception e) {
						if(btDiscoveryState == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S&&
							ContextCompat.checkSelfPermission(getApplicationContext(),
									 "android.permission.BLUETOOTH_CONNECT")!= PackageManager.PERMISSION_GRANTED){
							return;
						}

					}
				}
			}

			// The adapter is re-checked because the branches above may have just switched it on.
			BluetoothAdapter adapter = this.bluetoothAdapter;
			if(adapter != null && adapter.isEnabled()){
				// Without Bluetooth LE or multiple-advertisement support, resume ends here,
				// without the redraw or the location check.
				if(!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)){
					return;
				}
				if(!this.bluetoothAdapter.isMultipleAdvertisementSupported()){
					return;
				}
				if(userId != null && !userId.equals("") && alertShown == 0) {
					alertShown = 1;

					String url = getEndpointPrefix(getApplicationContext(),	userId);
					// Shown once per process when the user's address resolves to the alternate
					// endpoint from getEndpointPrefix.
					if (url.equals(getResources().getString(2131493217))) {
						new android.app.AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT )
								.setTitle("테스트 서버")
								.setMessage("테스트 서버로 접속 되었습니다.")
								.setIcon(2131099954)
								.setPositiveButton(getText(2131493157).toString(), new DialogClickListener2(7)).show().getButton(AlertDialog.BUTTON_POSITIVE).setWidth(300);
					}
				}

				// For students, the list is only redrawn while it is visible. Other types always
				// redraw and switch to the menu layout. removeMessages keeps pending redraws from
				// piling up before the 100 ms post.
				if (userType == 1) {
					if (listLayout.getVisibility() == View.VISIBLE) {

						unreadCount=0;
						if (userType == 1) {
							receiveStatusView.setText("갱신중.....!");
						} else {
							receiveStatusView.setText("");
						}
						refreshHandler.removeMessages(0);
						refreshHandler.sendEmptyMessageDelayed(0, 100L);
					}
				} else {
					refreshHandler.removeMessages(0);
					refreshHandler.sendEmptyMessageDelayed(0, 100L);
					menuLayout.setVisibility(View.VISIBLE);
					listLayout.setVisibility(View.GONE);
				}

				LocationManager manager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
				// Attendance needs the GPS provider, so the user is prompted when it is off.
				if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					new android.app.AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT)
							.setTitle("위치")
							.setMessage("위치 옵션이 켜져 있어야 출석체크가 가능합니다. (확인을 누르면 위치옵션으로 이동합니다.)")
							.setIcon(2131099954)
							.setPositiveButton("확 인",new XidstoryMainDialogListener(this, 1))
							.show();
				}
				// Returning here means the enable request below is made only when the adapter is
				// still off.
				return;
			}
			// Asks the system to turn Bluetooth on through the standard enable request.
			Intent in = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivity(in);
		}
	}
}
