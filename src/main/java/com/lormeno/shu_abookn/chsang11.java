/*
 * Runs a Bluetooth roll-call screen for one class session, keeping each student's attendance
 * status in the local SQLite database "xid_menu" and reporting it to the server. Scan results
 * queued in Xidstory_main.alarmList are replayed into a scratch table by updateAttendStatus,
 * matched against the students' registered MAC addresses, and the matches are written back to
 * roll_book_user2 before loadAttendList redraws the attended and absent lists. The send methods
 * each build a JSON body, encrypt it with cryptoHelper, and post it asynchronously with the shared
 * cookie store. A numbered Chsang11ResponseHandler or ArrayPostHandler then handles the reply. The
 * session identity and options arrive as intent extras in onCreate and are kept in static fields.
 * Those fields are read by every method here and by the numbered handlers and listeners built in
 * onCreate.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.util.RequestHelper;

import app.attendance.ArrayPostHandler;
import app.attendance.CacheCleanupTask;
import app.attendance.Chsang11ClickListener;
import app.attendance.RollBookReceiver;
import attendance.Chsang11ResponseHandler;
import app.attendance.RollCallHandler;
import app.attendance.Chsang11StudentItem;
import app.attendance.DiskCachedImageLoader;
import app.attendance.InsetsPaddingListener;
import app.attendance.StaticItemClickListener;
import app.attendance.AttendanceAdapter;
import app.attendance.RollBookEdit;
import app.attendance.WeekInfo;


import com.google.android.gcm.server.Message;
import com.google.android.gcm.server.Result;
import com.google.android.gcm.server.Sender;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.view.ViewCompat;

import app.attendance.ApiCompat;

/**
 * Most state is static, so it is shared with the numbered handler, listener and receiver objects
 * that are given this activity. It also outlives the instance, and a second launch overwrites it.
 */
public class chsang11 extends Activity {
	/**
	 * Any value containing "season_" adds that prefix to the sendroolbook and resultrollbook2
	 * endpoint names.
	 */
	public static String gubun = "";
	/**
	 * Roll number of the session being checked. Every roll_book_user2 query here filters on rno
	 * equal to this value.
	 */
	public static String rollNo;
	public static String className;
	public static String classId;
	/**
	 * Roll numbers sent as drnoList. When the "srno" extra has one element, onCreate fills it with
	 * rollNo instead. Index 0 must exist, because sendMacCheck, sendResultRollBook and
	 * requestClassInfo read it directly.
	 */
	public static String[] rollNos;
	public static String[] classIds;
	/**
	 * Student rid whose row loadAttendList scrolls into view. Empty means no student is focused,
	 * so both lists keep their earlier scroll position.
	 */
	public static String selectedRollNo = "";
	/**
	 * Together with optionValue11, chooses the status text and the status code written for a
	 * matched student. When optionValue11 is "0" or this is "1", the code writes "2". Otherwise it
	 * writes "5".
	 */
	public static String twoCheck = "";
	public static String optionValue10 = "";
	public static String optionValue11 = "";
	public static String optionValue12 = "";
	public static String optionValue7 = "";
	public static String optionValue8 = "";
	public static String optionValue6 = "";
	public static String optionValue5 = "";
	public static String optionValue4 = "";
	public static String optionValue3 = "";
	public static String optionValue2 = "";
	/**
	 * First field of the comma-joined week_attend_detail that sendWeekPolicy builds. It is also
	 * sent on its own as week_attend_policy.
	 */
	public static String weekAttendPolicy = "";
	public static String autoMode = "1";
	public static int macCheckCount;
	public static int sendCounter;
	public static int retryCount;
	/**
	 * A single Toast is reused, so a new message replaces the text on screen instead of queueing
	 * behind the last one.
	 */
	public static Toast toast;
	public static DiskCachedImageLoader imageLoader;
	/**
	 * Set by updateAttendStatus from a scan entry whose name matches this device, but only when
	 * this device's own MAC is unusable. sendResultRollBook adds it to macList once it is no
	 * longer "Android".
	 */
	public static String deviceMacId = "Android";
	public static int stateCode1;
	public static int stateCode2;
	public static int stateCode3;
	public static int stateCode4;
	public static int stateCode5;
	public static TextView titleView;
	public static TextView statusView;
	public static TextView presentCountView;
	public static TextView absentCountView;
    public static Button toggleButton;
	public static int pendingCount;
	public static int sendStep;
	/**
	 * Counts the status UPDATE statements updateAttendStatus runs. onCreate resets it to 0.
	 */
	public static int sentCount;
	/**
	 * Rows of the present and absent lists. Both are rebuilt from scratch on every loadAttendList
	 * call.
	 */
	public static ArrayList presentList;
	public static ArrayList absentList;
	public static AttendanceAdapter presentAdapter;
	public static AttendanceAdapter absentAdapter;
	public static ListView presentListView;
	public static ListView absentListView;
	/**
	 * One-based scroll positions. loadAttendList subtracts 1 before passing them to setSelection.
	 */
	public static int firstVisiblePresent;
	public static int firstVisibleAbsent;
	public static Button startButton;
	public static Button stopButton;
	public int pendingTimer = 0;
	public int macRetryCount = 0;
	public int sendRetries = 0;
	public int offsetMinutes = 0;
    /**
     * RSSI cut-off in dBm, set by getAttendOffset to minus the stored option. A scan entry with a
     * reading at or below it is ignored. It also gates the matching passes in updateAttendStatus:
     * values of -70 or lower enable the first pass, and -90 or lower also enable the second.
     */
    public short rssiThreshold = -100;
	/**
	 * Set to 3 when getAttendOffset returns a positive offset and to 0 otherwise. It is read
	 * outside this class.
	 */
	public int statusFlag = 0;
	/**
	 * The int passed to each RollBookReceiver, RollCallHandler and response handler picks that
	 * object's behaviour. Each kind is constructed once in onCreate or here.
	 */
	public final RollBookReceiver presentReceiver = new RollBookReceiver(this, 0);
	public ProgressDialog progressDialog;
	public RollCallHandler presentHandler;
	public RollCallHandler resultHandler;
	public RollCallHandler statusHandler;
	public RollCallHandler refreshHandler;
	public RollCallHandler sendHandler;
	public RollCallHandler syncHandler;
	public BluetoothAdapter bluetoothAdapter;
	public final RollBookReceiver discoveryReceiver = new RollBookReceiver(this, 1);
	public RollCallHandler rollCallHandler;
	public CryptoHelper cryptoHelper;
	public SQLiteDatabase database;
	public final StaticItemClickListener presentItemClickListener = new StaticItemClickListener(7);
	public final StaticItemClickListener absentItemClickListener = new StaticItemClickListener(8);

	/**
	 * Rebuilds both list views from roll_book_user2 for rollNo. Rows whose rstatus is in the
	 * attended set go to presentList, and all others, NONE included, go to absentList. It then
	 * restores scroll positions and rewrites both count labels. It opens and closes its own
	 * database handle, so it can be called after another method has closed its connection, as
	 * updateAttendStatus does.
	 */
	public final void loadAttendList() {
		SQLiteDatabase database = this.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE,
				(SQLiteDatabase.CursorFactory) null);
		// The lists are replaced, not reused, so adapters built on a previous call keep their old
		// data.
		chsang11.presentList = new ArrayList(1);
		chsang11.absentList = new ArrayList(1);
		// Start from the lists' current scroll positions, so a refresh without a focused student
		// does not jump to the top.
		chsang11.firstVisiblePresent = chsang11.presentListView
				.getFirstVisiblePosition() + 1;
		chsang11.firstVisibleAbsent = chsang11.absentListView
				.getFirstVisiblePosition() + 1;
		if (chsang11.presentList != null) {
			chsang11.presentList.clear();
		}
		if (chsang11.absentList != null) {
			chsang11.absentList.clear();
		}
		// Sorts by name then rid unless Xidstory_main.sortKey is "1", in which case rid comes
		// first. The column names are spliced into the SQL, not bound, and only these two fixed
		// values are ever used.
		String rstor = "rname,rid";
		if (Xidstory_main.sortKey.equals("1")) {
			rstor = "rid,rname";
		}

		// The rno value is bound as a parameter, and String.valueOf turns a null rollNo into the
		// text "null" instead of throwing.
		Cursor queryCursor = database
				.rawQuery(
						"select rid ,rname,dgubun,rstatus from roll_book_user2 where rno=? order by " + rstor,
						new String[] { String.valueOf(chsang11.rollNo) });
		queryCursor.moveToFirst();
		int count = 0;
		int n2 = 0;
		if (queryCursor.getCount() > 0) {
			for (int i = 0; i < queryCursor.getCount(); ++i) {
				final String string = queryCursor.getString(0);
				final String string2 = queryCursor.getString(1);
				queryCursor.getString(2);
				final String string4 = queryCursor.getString(3);
				final Chsang11StudentItem record = new Chsang11StudentItem();
				record.name = string;
				record.id = string2;
				record.value = string4;
				// these statuses count as attended
				if (queryCursor.getString(3).equals("2")
						|| queryCursor.getString(3).equals("12")
						|| queryCursor.getString(3).equals("22")
						|| queryCursor.getString(3).equals("92")
						|| queryCursor.getString(3).equals("3")
						|| queryCursor.getString(3).equals("13")
						|| queryCursor.getString(3).equals("23")
						|| queryCursor.getString(3).equals("4")
						|| queryCursor.getString(3).equals("14")
						|| queryCursor.getString(3).equals("24")
						|| queryCursor.getString(3).equals("5")
						|| queryCursor.getString(3).equals("6")
						|| queryCursor.getString(3).equals("35")
						|| queryCursor.getString(3).equals("36")
						|| queryCursor.getString(3).equals("OUT")) {
					chsang11.presentList.add(record);
					++count;
					// When the focused student is found, its own list scrolls to its position and
					// the other list goes to the top. For example, if the focused student is the
					// third attended row, firstVisiblePresent becomes 3 and firstVisibleAbsent
					// becomes 1.
					if (queryCursor.getString(0).equals(chsang11.selectedRollNo)) {
						chsang11.firstVisiblePresent = count;
						chsang11.firstVisibleAbsent = 1;
					}
				} else {
					chsang11.absentList.add(record);
					++n2;
					if (queryCursor.getString(0).equals(chsang11.selectedRollNo)) {
						chsang11.firstVisiblePresent = 1;
						chsang11.firstVisibleAbsent = n2;
					}
				}
				queryCursor.moveToNext();
			}
		}
		queryCursor.close();
		// Both adapters get the same fixed arguments and differ only in the list they show.
		chsang11.presentAdapter = new AttendanceAdapter(this,
				getApplicationContext(),
				chsang11.presentList,
				17, (byte) 0);
		chsang11.absentAdapter = new AttendanceAdapter(this,
				getApplicationContext(), chsang11.absentList,
				17, (byte) 0);
		chsang11.presentListView.setDividerHeight(1);
		chsang11.presentListView.setAdapter(chsang11.presentAdapter);
		chsang11.presentAdapter.notifyDataSetChanged();
		chsang11.absentListView.setDividerHeight(1);
		chsang11.absentListView.setAdapter(chsang11.absentAdapter);
		chsang11.absentAdapter.notifyDataSetChanged();
		database.close();
		// setSelection takes a zero-based index, so position 3 from the loop becomes index 2.
		chsang11.presentListView.setSelection(chsang11.firstVisiblePresent - 1);
		chsang11.absentListView.setSelection(chsang11.firstVisibleAbsent - 1);
		// Label text is the attend label, " : ", the count and the student-count suffix. For
		// example, "<attend> : 12<suffix>".
		chsang11.presentCountView.setText((CharSequence) (String.valueOf(this
				.getText(R.string.roll_book_attend).toString())
				+ " : " + Integer.toString(count) + this.getText(
					R.string.title_student_count).toString()));
		chsang11.absentCountView.setText((CharSequence) (String.valueOf(this
				.getText(R.string.roll_book_absent).toString())
				+ " : " + Integer.toString(n2) + this.getText(
					R.string.title_student_count).toString()));
	}

	/**
	 * Posts rollNo, classId and the URL-encoded class name to the sendroolbook endpoint, with the
	 * "season_" prefix when gubun carries it. Response handler kind 2 handles the reply.
	 */
	public final void sendRollBook() {
		// With no network it reports and resets stateCode5 and sendRetries. It then posts what=0
		// to statusHandler, which presumably schedules the retry, and sends nothing.
		if (this.isNetworkUnavailable()) {
			this.showToast(this.getText(R.string.toast_network_retry).toString());
			chsang11.stateCode5 = 0;
			this.sendRetries = 0;
			this.statusHandler.sendEmptyMessage(0);
			return;
		}
		String string = "";
		if (chsang11.gubun.indexOf("season_") != -1) {
			string = "season_";
		}
		final String network_url_AbookWithoutEncoding = Xidstory_main
				.getEndpointPrefix(this.getApplicationContext(), "");
		final String string2 = String.valueOf(network_url_AbookWithoutEncoding)
				+ string + "sendroolbook";
		final RequestParams requestParams = new RequestParams();
		final JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("drno", chsang11.rollNo);
			jsonObject.put("gl_num", chsang11.classId);
			// Called for its side effects, not just its value: it also sets rssiThreshold, and
			// offsetMinutes keeps the returned offset for later use.
			final int attendOffset = this
					.getAttendOffset(chsang11.classId);
			this.offsetMinutes = attendOffset;
			if (attendOffset > 0) {
				this.statusFlag = 3;
			} else {
				this.statusFlag = 0;
			}
			try {
				jsonObject.put("gl_name",
						URLEncoder.encode(chsang11.className, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		// If encryption throws, the request still goes out with an empty "key" value.
		String encrypt = "";
		try {
			encrypt = this.cryptoHelper.encrypt(jsonObject.toString());
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		// The 25-second timeout, the user agent and the cookie store here are the same for every
		// post in this class, so all requests share one server session.
		final AsyncHttpClient newClient = RequestHelper.newClient(requestParams,
                "key", encrypt);
		newClient.setCookieStore(Xidstory_main.cookieStore);
		newClient.setTimeout(25000);
		newClient.setUserAgent(Xidstory_main.userAgent);
		newClient.post(string2, requestParams, new Chsang11ResponseHandler(this, 2));
	}

	/**
	 * Returns true, after showing a toast, when neither network type 0 nor type 1 (mobile and
	 * Wi-Fi in the legacy ConnectivityManager constants) is CONNECTED. If type 0 has no info or
	 * state, only type 1 is checked.
	 */
	public final boolean isNetworkUnavailable() {
		try {
			final ConnectivityManager connectivityManager = (ConnectivityManager) this
					.getSystemService("connectivity");
			if (connectivityManager.getNetworkInfo(0) != null
					&& connectivityManager.getNetworkInfo(0).getState() != null) {
				if (connectivityManager.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED
						|| connectivityManager.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED) {
					return false;
				}
				this.showToast(this.getText(R.string.toast_no_network).toString());
				return true;
			} else {
				if (connectivityManager.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED) {
					return false;
				}
				this.showToast(this.getText(R.string.toast_no_network).toString());
				return true;
			}
		} catch (Exception ex) {
			// Any exception, for example a device with no type 1 network info, counts as
			// connected, so callers go on and try to send.
			return false;
		}
	}

	/**
	 * Looks up the session's attendance options and returns the stored minute value minus 30. With
	 * no stored row, the defaults "30" and "90" give an offset of 0 and an rssiThreshold of -90. A
	 * stored ovalue1 of "45" returns 15. A non-numeric stored value throws NumberFormatException
	 * out of this method.
	 */
	public final int getAttendOffset(final String s) {
		final SQLiteDatabase database = this.openOrCreateDatabase("xid_menu",
				Context.MODE_PRIVATE, (SQLiteDatabase.CursorFactory) null);
		database.execSQL("CREATE TABLE if not exists moption3(okey TEXT,ovalue1 TEXT,ovalue2 TEXT)");
		// A seven-part dash-separated id drops its last part before the subject lookup. For
		// example, "a-b-c-d-e-f-g" becomes "a-b-c-d-e-f". Ids with any other number of parts are
		// used whole.
		final String[] split = s.split("\\-");
		String string = s;
		if (split.length == 7) {
			string = String.valueOf(split[0]) + "-" + split[1] + "-"
					+ split[2] + "-" + split[3] + "-" + split[4] + "-"
					+ split[5];
		}
		final Cursor subjectCursor = database.rawQuery(
				"select min(scode) from roll_book_subject where sgubun='rollbook' and sdcode=? group by sdcode",
				new String[] { string });
		subjectCursor.moveToFirst();
		// Uses the smallest scode among the rollbook subjects with that sdcode as the option key.
		// If there is no such subject, it falls back to the untrimmed id.
		final String string2 = subjectCursor.getCount() != 0 ? subjectCursor.getString(0) : s;
		subjectCursor.close();
		final Cursor rawQuery = database
				.rawQuery(
						"select okey,ovalue1,ovalue2 from moption3 where okey=?",
						new String[] { String.valueOf(string2) });
		rawQuery.moveToFirst();
		// A stored SQL NULL or the literal text "null" keeps the default for that column.
		String string3 = "30";
		String string4 = "90";
		if (rawQuery.getCount() != 0) {
			if (rawQuery.getString(1) != null
					&& !rawQuery.getString(1).equals("null")) {
				string3 = rawQuery.getString(1);
			}
			if (rawQuery.getString(2) != null
					&& !rawQuery.getString(2).equals("null")) {
				string4 = rawQuery.getString(2);
			}
		}
		rawQuery.close();
		database.close();
		// Stored as a positive number and negated here. The stored value must fit in a short, or
		// parseShort throws.
		this.rssiThreshold = (short) (-1 * Short.parseShort(string4));
		return Integer.parseInt(string3) - 30;
	}

	/**
	 * Reports a single student (s) with status s2 for every roll number in the session to
	 * sendmchk2. The student id is also handed to ArrayPostHandler kind 2 for use when the reply
	 * arrives. Without a network it returns silently.
	 */
	public final void sendMacCheck(final String s, final String s2) {
		if (this.isNetworkUnavailable()) {
			return;
		}
		final JSONArray jsonArray = new JSONArray();
		// The first element is put before the loop, so an empty rollNos throws here.
		jsonArray.put(chsang11.rollNos[0]);
		for (int i = 1; i < chsang11.rollNos.length; ++i) {
			jsonArray.put(chsang11.rollNos[i]);
		}
		final String network_url_AbookWithoutEncoding = Xidstory_main
				.getEndpointPrefix(this.getApplicationContext(), "");
		final String string = String.valueOf(network_url_AbookWithoutEncoding)
				+ "sendmchk2";
		final RequestParams requestParams = new RequestParams();
		final JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("drnoList", jsonArray);
			jsonObject.put("drid", s);
			jsonObject.put("dstatus", s2);
			jsonObject.put("dsayu", "0");
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String encrypt = "";
		try {
			encrypt = this.cryptoHelper.encrypt(jsonObject.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final AsyncHttpClient newClient = RequestHelper.newClient(requestParams,
                "key", encrypt);
		newClient.setCookieStore(Xidstory_main.cookieStore);
		newClient.setTimeout(25000);
		newClient.setUserAgent(Xidstory_main.userAgent);
		newClient.post(string, requestParams, new ArrayPostHandler(2, this, s));
	}

	/**
	 * Takes a list of student rids and pairs each, by position, with the MAC of a not-yet-attended
	 * student of this session. It pushes the pairs as a GCM message to those rids' device ids,
	 * then starts the sendHandler cycle. With an empty list, or when no unattended student has a
	 * usable MAC, it calls requestClassInfo instead.
	 */
	public final void sendAttendCheck(final ArrayList list) {
		if (list.size() == 0) {
			this.requestClassInfo();
			return;
		}
		final ArrayList<String> list2 = new ArrayList<String>();
		final SQLiteDatabase database = this.openOrCreateDatabase("xid_menu",
				Context.MODE_PRIVATE, (SQLiteDatabase.CursorFactory) null);
		// Only students still at status "0" or "NONE" whose macid is set (not "0" or "null") are
		// paired.
		final Cursor rawQuery = database.rawQuery(
				"select macid from roll_book_user2 where rno=? and ( rstatus=\"0\" or rstatus=\"NONE\") and macid <> \"0\" and macid <> \"null\"  ",
				new String[] { String.valueOf(chsang11.rollNo) });
		rawQuery.moveToFirst();
		final int count = rawQuery.getCount();
		String string = "";
		int n = 0;
		if (count != 0) {
			// Pairs min(query rows, list size) items. For example, list [A, B, C] with two MAC
			// rows m1, m2 gives "A;m1#B;m2#", and C is dropped.
			if (count > list.size()) {
				n = list.size();
			} else {
				n = count;
			}
			for (int i = 0; i < n; ++i) {
				string = String.valueOf(string) + (String) list.get(i) + ";"
						+ rawQuery.getString(0) + "#";
				rawQuery.moveToNext();
			}
		}
		rawQuery.close();
		// Each paired rid's did column becomes a GCM recipient, in the same order as the sfnum
		// pairs.
		for (int j = 0; j < n; ++j) {
			final Cursor rawQuery2 = database.rawQuery(
					"select did from roll_book_user2 where rno=? and rid=?",
					new String[] { String.valueOf(chsang11.rollNo),
							String.valueOf(list.get(j)) });
			rawQuery2.moveToFirst();
			if (count != 0) {
				list2.add(rawQuery2.getString(0));
			}
			rawQuery2.close();
		}
		database.close();
		// Checked after the database is closed so that both early paths release it.
		if (count == 0) {
			this.requestClassInfo();
			return;
		}
		// The thread policy is relaxed for this thread. The send, built with the server URL, runs
		// on a worker thread, so the screen is not held up while it waits for the server.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.permitAll().build());
		final Sender encoder = new Sender(this.getText(R.string.Xidstory_url)
				.toString());
		final Message.Builder clientHolder = new Message.Builder();
		// A LinkedHashMap keeps the data keys in insertion order when they are copied into the
		// message.
		final Map<String, String> sharedMap = new LinkedHashMap<>();
		sharedMap.put("msg", "수업 출석 체크 정보가 도착했습니다");
		sharedMap.put("gubun", "rollbook");
		sharedMap.put("plevel", "7");
		sharedMap.put("sfnum", string);
		sharedMap.put("glnum", "5");
		sharedMap.put("usernm", "0");
		sharedMap.put("wdate", "5");
		for (Map.Entry<String, String> entry : sharedMap.entrySet()) {
			clientHolder.addData(entry.getKey(), entry.getValue());
		}
		final Message mapBody = clientHolder.build();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Results are read but not examined, and any IOException is only printed, so
					// the screen proceeds whether or not delivery worked.
					for (Result responseItem : encoder.sendNoRetry(mapBody, list2).getResults()) {
					}
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}).start();
		// Dialog id 1 is the indeterminate progress dialog built in onCreateDialog.
		this.showDialog(1);
		chsang11.sendCounter = 0;
		this.sendHandler.sendEmptyMessage(0);
	}

	/**
	 * Stores the session's attendance policy on the server for every cached week entry whose
	 * number is one of rollNos. The same entries are updated in Xidstory_main.weekInfoList, so the
	 * in-memory cache matches what was sent without reloading classtime2.
	 */
	public final void sendWeekPolicy() {
		final DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd",
				Locale.KOREA);
		final long currentTimeMillis = System.currentTimeMillis();
		dateFormat.format(new Date(currentTimeMillis));
		final long currentTimeMillis2 = System.currentTimeMillis();
		// Send timestamp, yyyyMMddHHmmss in Korean locale, placed as the ninth field of the detail
		// string.
		final String format2 = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.KOREA).format(new Date(currentTimeMillis2));
		final JSONArray jsonArray = new JSONArray();
		final JSONObject jsonObject = new JSONObject();
		try {
			for (int i = 0; i < Xidstory_main.weekInfoList.size(); ++i) {
				final WeekInfo obj = Xidstory_main.weekInfoList.get(i);
				// An entry that matches several roll numbers is added once per match.
				for (int j = 0; j < chsang11.rollNos.length; ++j) {
					if (obj.weekInfoNum.equals(chsang11.rollNos[j])) {
						final String weekInfoNum = obj.weekInfoNum;
						final JSONObject jsonObject2 = new JSONObject();
						jsonObject2.put("sugang_week_info_num", weekInfoNum);
						jsonObject2.put("week_attend_policy", chsang11.weekAttendPolicy);
						// Detail holds 12 comma-separated fields: the policy, optionValue2 to
						// optionValue8, the timestamp, then optionValue10 to optionValue12.
						// ovalue9 is read in onCreate but is never stored or sent.
						jsonObject2.put("week_attend_detail", String.valueOf(chsang11.weekAttendPolicy) + "," + chsang11.optionValue2 + "," + chsang11.optionValue3 + "," + chsang11.optionValue4 + "," + chsang11.optionValue5 + "," + chsang11.optionValue6 + "," + chsang11.optionValue7 + "," + chsang11.optionValue8 + "," + format2 + "," + chsang11.optionValue10 + "," + chsang11.optionValue11 + "," + chsang11.optionValue12);
						jsonArray.put(jsonObject2);
						Xidstory_main.weekInfoList.get(i).weekAttendPolicy = chsang11.weekAttendPolicy;
						Xidstory_main.weekInfoList.get(i).weekAttendDetail = String
								.valueOf(chsang11.weekAttendPolicy) + "," + chsang11.optionValue2 + "," + chsang11.optionValue3 + "," + chsang11.optionValue4 + "," + chsang11.optionValue5 + "," + chsang11.optionValue6 + "," + chsang11.optionValue7 + "," + chsang11.optionValue8 + "," + format2 + "," + chsang11.optionValue10 + "," + chsang11.optionValue11 + "," + chsang11.optionValue12;
					}
				}
			}
			jsonObject.put("weekAttendPolicyList", jsonArray);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String encrypt;
		try {
			encrypt = this.cryptoHelper
					.encrypt(jsonObject.toString());
		} catch (UnsupportedEncodingException ex2) {
			ex2.printStackTrace();
			encrypt = "";
		}
		final String network_url_AbookWithoutEncoding = Xidstory_main
				.getEndpointPrefix(this.getApplicationContext(), "");
		final String url = String.valueOf(network_url_AbookWithoutEncoding)
				+ "week_attend_policy";
		// This endpoint takes the encrypted body under the "stuchk" parameter, not "key". The
		// reply goes to handler kind 3.
		final RequestParams requestParams = RequestHelper.newParams("stuchk", encrypt);
		final AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(Xidstory_main.cookieStore);
		client.setTimeout(25000);
		client.setUserAgent(Xidstory_main.userAgent);
		client.post(url, requestParams, new Chsang11ResponseHandler(this, 3));
	}

	/**
	 * Sends the whole session's final state to resultrollbook2: attended and absent students, the
	 * registered MACs, and this device's discovered MAC. retryCount is incremented here and set to
	 * 3 when nobody is absent, presumably so the response handler stops retrying at that value.
	 */
	public final void sendResultRollBook() {
		++chsang11.retryCount;
		int n = 0;
		chsang11.macCheckCount = 0;
		final JSONArray jsonArray = new JSONArray();
		jsonArray.put(chsang11.rollNos[0]);
		for (int i = 1; i < chsang11.rollNos.length; ++i) {
			jsonArray.put(chsang11.rollNos[i]);
		}
		// The network check comes after retryCount is incremented, so a failed attempt still
		// counts.
		if (this.isNetworkUnavailable()) {
			this.showToast(this.getText(R.string.toast_network_retry).toString());
			chsang11.stateCode4 = 0;
			this.macRetryCount = 0;
			// Removing pending what=0 messages before posting a new one leaves at most one retry
			// queued.
			this.resultHandler.removeMessages(0);
			this.resultHandler.sendEmptyMessage(0);
			return;
		}
		String string = "";
		if (chsang11.gubun.indexOf("season_") != -1) {
			string = "season_";
		}
		final String network_url_AbookWithoutEncoding = Xidstory_main
				.getEndpointPrefix(this.getApplicationContext(), "");
		final String string2 = String.valueOf(network_url_AbookWithoutEncoding)
				+ string + "resultrollbook2";
		final RequestParams requestParams = new RequestParams();
		final JSONObject jsonObject = new JSONObject();
		final JSONArray jsonArray2 = new JSONArray();
		final JSONArray jsonArray3 = new JSONArray();
		final JSONArray jsonArray4 = new JSONArray();
		final JSONArray jsonArray5 = new JSONArray();
		try {
			jsonObject.put("drnoList", jsonArray);
			// Only the first class id is sent, even when the session covers several classes.
			jsonObject.put("gl_num", chsang11.classIds[0]);
			try {
				jsonObject.put(
						"gl_name",
						URLEncoder.encode(chsang11.className,
								"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			this.database = this.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE,
                    null);
			final Cursor rawQuery = this.database.rawQuery(
					"select rno,rstatus,rid,rdate,rtime from roll_book_user2 where rno=?",
					new String[] { String.valueOf(chsang11.rollNo) });
			// JSONArray.put with a running index appends, because n and n3 always equal each
			// list's current length.
			final int count = rawQuery.getCount();
			rawQuery.moveToFirst();
			int n3 = 0;
			for (int n2 = 0; n2 < count; ++n2) {
				final JSONObject jsonObject2 = new JSONObject();
				jsonObject2.put("drid",
						rawQuery.getString(2));
				jsonObject2.put("dstatus",
						rawQuery.getString(1));
				// NONE, 0, 1 and 11 are reported as absent
				if (!rawQuery.getString(1).equals("NONE")
						&& !rawQuery.getString(1).equals("0")
						&& !rawQuery.getString(1).equals("1")
						&& !rawQuery.getString(1).equals("11")) {
					// A status outside NONE, 0, 1 and 11 goes to attendList. Each entry carries
					// drid (rid) and dstatus.
					jsonArray2.put(n, jsonObject2);
					++n;
				} else {
					jsonArray3.put(n3, jsonObject2);
					++n3;
				}
				rawQuery.moveToNext();
			}
			rawQuery.close();
			// macList is built from roll_book_mac for this roll number, with one entry per row.
			final Cursor rawQuery2 = this.database
					.rawQuery(
							"select rno,rid,macid from roll_book_mac where rno=?",
							new String[] { String.valueOf(chsang11.rollNo) });
			final int count2 = rawQuery2.getCount();
			rawQuery2.moveToFirst();
			for (int j = 0; j < count2; ++j) {
				final JSONObject jsonObject3 = new JSONObject();
				jsonObject3.put("drid",
						rawQuery2.getString(1));
				jsonObject3.put("mac_id", rawQuery2
						.getString(2));
				jsonArray4.put(j, jsonObject3);
				rawQuery2.moveToNext();
			}
			rawQuery2.close();
			// The device's own MAC is usable unless it is the placeholder 02:00:00:00:00:00,
			// "Android" or empty. Only then is the MAC that updateAttendStatus found through the
			// device name added, under the logged-in user's id.
			if ((Xidstory_main.macId.equals("02:00:00:00:00:00")
					|| Xidstory_main.macId.equals("Android") || Xidstory_main.macId
						.equals(""))
					&& !chsang11.deviceMacId.equals("Android")) {
				final JSONObject jsonObject4 = new JSONObject();
				jsonObject4.put("drid",
						Xidstory_main.userId);
				jsonObject4.put("mac_id",
						chsang11.deviceMacId);
				// Placed at index count2, directly after the roll_book_mac rows.
				jsonArray4.put(count2, jsonObject4);
			}
			final Cursor rawQuery3 = this.database
					.rawQuery(
							"select rid from roll_book_macdel where rno=?",
							new String[] { String.valueOf(chsang11.rollNo) });
			final int count3 = rawQuery3.getCount();
			rawQuery3.moveToFirst();
			for (int n4 = 0; n4 < count3; ++n4) {
				rawQuery3.moveToNext();
			}
			rawQuery3.close();
			this.database.close();
			jsonObject.put("attendList", jsonArray2);
			jsonObject.put("absentList", jsonArray3);
			jsonObject.put("macList", jsonArray4);
			jsonObject.put("deleteList", jsonArray5);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String string3 = "";
		try {
			string3 = this.cryptoHelper.encrypt(jsonObject.toString());
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		requestParams.put("key", (Object) string3);
		if (jsonArray3.length() == 0) {
			chsang11.retryCount = 3;
		}
		final AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(Xidstory_main.cookieStore);
		client.setTimeout(25000);
		client.setUserAgent(Xidstory_main.userAgent);
		// The reply is handled by response handler kind 1.
		client.post(string2, requestParams, new Chsang11ResponseHandler(
                this, 1));
	}

	/**
	 * Asks classhk_simple about the first roll number only. The reply goes to handler kind 0.
	 * sendAttendCheck uses it as its fallback when there is nothing to push.
	 */
	public final void requestClassInfo() {
		final JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("drno", chsang11.rollNos[0]);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String encrypt;
		try {
			encrypt = this.cryptoHelper.encrypt(jsonObject.toString());
		} catch (UnsupportedEncodingException ex2) {
			ex2.printStackTrace();
			encrypt = "";
		}
		final String network_url_AbookWithoutEncoding = Xidstory_main
				.getEndpointPrefix(this.getApplicationContext(), "");
		final String url = String.valueOf(network_url_AbookWithoutEncoding)
				+ "classhk_simple";
		final RequestParams requestParams = RequestHelper.newParams("key", encrypt);
		final AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(Xidstory_main.cookieStore);
		client.setTimeout(25000);
		client.setUserAgent(Xidstory_main.userAgent);
		client.post(url, requestParams, new Chsang11ResponseHandler(this, 0));
	}

	/**
	 * Turns the scan lines queued since the last call into attendance. It rebuilds the stmacs
	 * scratch table from Xidstory_main.alarmList and reads the students of this session who have a
	 * MAC. It matches the scan lines from the last seven minutes against those MACs, writes the
	 * new status for each match, and then redraws the lists. All database writes share one
	 * transaction.
	 */
	public final void updateAttendStatus() {
		SQLiteDatabase writableDatabase = null;
		try {
			final long currentTimeMillis = System.currentTimeMillis();
			final DateFormat dateFormat = new SimpleDateFormat("HHmm",
					Locale.KOREA);
			// only scans from the last seven minutes count
			final long n1 = currentTimeMillis - 420000L;
			// Cut-off as HHmm text, compared as a string with mac_g1. For example, at 10:05 the
			// cut-off is "0958", and any row with mac_g1 "0958" or later is kept.
			final String format = dateFormat.format(new Date(n1));
			final DateFormat dateFormat2 = new SimpleDateFormat(
					"yyyy년 MM월 dd일", Locale.KOREA);
			final DateFormat dateFormat3 = new SimpleDateFormat(
					"HH시 mm분", Locale.KOREA);
			final long currentTimeMillis2 = System.currentTimeMillis();
			final String format2 = dateFormat2.format(new Date(
					currentTimeMillis2));
			final String format3 = dateFormat3
					.format(new Date(currentTimeMillis2));
			writableDatabase = this.openOrCreateDatabase(
					"xid_menu", Context.MODE_PRIVATE, null);
			// If anything below throws, the catch ends the transaction without marking it
			// successful, so SQLite rolls back the table drop, the replayed inserts and the status
			// updates.
			writableDatabase.beginTransaction();
			// stmacs is rebuilt on every call, so it holds only the statements queued since the
			// previous call.
			writableDatabase.execSQL("drop table if exists stmacs");
			writableDatabase
					.execSQL("create table if not exists stmacs(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,mac_id TEXT,mac_g1 TEXT,mac_g2 TEXT);");
			// The status line shows how many queued statements are about to be replayed. It is set
			// before the list is cleared.
			if (chsang11.optionValue11.equals("0")
					|| chsang11.twoCheck.equals("1")) {
				chsang11.statusView.setText((CharSequence) (String
						.valueOf(chsang11.className)
						+ " 퇴실체크 " + Integer.toString(Xidstory_main.alarmList
						.size())));
			} else {
				chsang11.statusView.setText((CharSequence) (String
						.valueOf(chsang11.className)
						+ " "
						+ this.getText(R.string.attending).toString() + " " + Integer
						.toString(Xidstory_main.alarmList.size())));
			}
			// Each queued entry is a raw SQL statement run as-is. The list is then replaced, so
			// each entry is replayed once.
			if (Xidstory_main.alarmList.size() != 0) {
				for (int i = 0; i < Xidstory_main.alarmList.size(); ++i) {
					writableDatabase.execSQL((String) Xidstory_main.alarmList.get(i));
				}
				Xidstory_main.alarmList = new ArrayList();
			}
			final ArrayList<String> list = new ArrayList<String>();
			final ArrayList<String> list2 = new ArrayList<String>();
			final ArrayList<String> list3 = new ArrayList<String>();
			final ArrayList<String> list4 = new ArrayList<String>();
			final ArrayList<String> list5 = new ArrayList<String>();
			// Three parallel lists, indexed alike: rid (list2), macid (list3) and rstatus (list4).
			// Setting list4 to "2" marks a student as seen. Students already at status "2" in the
			// database start out marked.
			Cursor cursor = writableDatabase
					.rawQuery(
							"select rid,macid,rstatus from roll_book_user2 where rno=? and (macid <> \"0\"  and macid <> \"null\"  and macid <> \"\") ",
							new String[] { String.valueOf(chsang11.rollNo) });
			cursor.moveToFirst();
			for (int j = 0; j < cursor.getCount(); ++j) {
				list2.add(cursor.getString(0));
				list3.add(cursor.getString(1));
				list4.add(cursor.getString(2));
				cursor.moveToNext();
			}
			cursor.close();
			// Scan lines (list5) come only from this session's rows at or after the seven-minute
			// cut-off.
			cursor = writableDatabase.rawQuery(
					"select mac_id from stmacs where rno=? and mac_g1>=?",
					new String[] { String.valueOf(chsang11.rollNo), format });
			cursor.moveToFirst();
			for (int k = 0; k < cursor.getCount(); ++k) {
				list5.add(cursor.getString(0));
				cursor.moveToNext();
			}
			cursor.close();
			// Matching runs only when the threshold is -70 or lower, which means a stored RSSI
			// option of 70 or more. Otherwise no status changes and the lists are only redrawn.
			if (this.rssiThreshold <= -70) {
				for (int l = 0; l < list5.size(); ++l) {
					String s;
					String macName;
					// without a usable own MAC the device name is matched instead
					if (!Xidstory_main.macId.equals("02:00:00:00:00:00")
							&& !Xidstory_main.macId.equals("Android")
							&& !Xidstory_main.macId.equals("")) {
						s = list5.get(l);
						macName = Xidstory_main.macId;
					} else {
						s = list5.get(l);
						macName = Xidstory_main.macName;
					}
					// First pass: only scan lines that mention this device, by MAC or by device
					// name when its MAC is unusable, are read. Other lines wait for the second
					// pass.
					if (s.indexOf(macName) < 0) {
						continue;
					}
					// A scan line holds entries separated by "#". Each entry is "a;b" or
					// "a;b;rssi". Entries with other field counts are skipped.
					final String[] split = list5.get(l)
							.split("\\#");
					for (int n = 0; n < split.length; ++n) {
						final String[] split2 = split[n].split("\\;");
						// When the own MAC is unusable, the entry whose second field is this
						// device's name supplies deviceMacId from its first field.
						if (Xidstory_main.macId.equals("02:00:00:00:00:00")
								|| Xidstory_main.macId.equals("Android")
								|| Xidstory_main.macId.equals("")) {
							if (split2.length >= 2 && split2[1].equals(Xidstory_main.macName)) {
								chsang11.deviceMacId = split2[0];
							}
						}
						if (split2.length == 2 || split2.length == 3) {
							int n2;
							// a signal at or below the threshold is ignored
							if (split2.length == 3 && split2[2] != null && split2[2].length() >= 2 && Integer.parseInt(split2[2]) <= this.rssiThreshold) {
								n2 = 1;
							} else {
								n2 = 0;
							}
							if (n2 == 0) {
								// An entry that passes the RSSI test marks every student whose
								// macid equals either field. For example, with a threshold of -90,
								// "m1;n1;-80" marks m1's student, while "m1;n1;-95" is skipped. A
								// reading shorter than two characters is never parsed, so it never
								// causes a skip.
								for (int n3 = 0; n3 < list2.size(); ++n3) {
									if (list3.get(n3).equals(split2[0])
											|| list3.get(n3).equals(split2[1])) {
										list4.set(n3, "2");
										// The first entry of a line also records the matched rid
										// in a separate de-duplicated list.
										if (n == 0) {
											int n4 = 0;
											for (int n5 = 0; n5 < list.size(); ++n5) {
												if (list.get(n5).equals(
														list2.get(n3))) {
													++n4;
												}
											}
											if (n4 == 0) {
												list.add(list2.get(n3));
											}
										}
									}
								}
							}
						}
					}
					// Clearing a processed line keeps the second pass from reading it again,
					// because a non-empty MAC never occurs in "".
					list5.set(l, "");
				}
				// Second pass, only at -90 or lower: each remaining line that mentions the MAC of
				// an already-marked student is read the same way. Students it marks at a higher
				// index are then followed later in the same pass, so a chain of sightings can
				// spread forward.
				if (this.rssiThreshold <= -90) {
					for (int n6 = 0; n6 < list2.size(); ++n6) {
						for (int n7 = 0; n7 < list5.size(); ++n7) {
							int n8;
							// Only marked students act as sources, so a line that mentions nobody
							// marked is never read.
							if (list4.get(n6).equals("2")) {
								n8 = list5.get(n7).indexOf(list3.get(n6));
							} else {
								n8 = -1;
							}
							if (n8 >= 0) {
								final String[] split3 = list5
										.get(n7).split("\\#");
								for (int n9 = 0; n9 < split3.length; ++n9) {
									final String[] split4 = split3[n9]
											.split("\\;");
									if (split4.length == 2 || split4.length == 3) {
										int n10;
										if (split4.length == 3 && split4[2] != null && split4[2].length() >= 2 && Integer.parseInt(split4[2]) <= this.rssiThreshold) {
											n10 = 1;
										} else {
											n10 = 0;
										}
										if (n10 == 0) {
											for (int n11 = 0; n11 < list2.size(); ++n11) {
												if (list3.get(n11).equals(split4[0])
														|| list3.get(n11).equals(
																split4[1])) {
													list4.set(n11, "2");
													if (n9 == 0) {
														int n12 = 0;
														for (int n13 = 0; n13 < list.size(); ++n13) {
															if (list.get(n13).equals(
																	list2.get(n11))) {
																++n12;
															}
														}
														if (n12 == 0) {
															list.add(list2.get(n11));
														}
													}
												}
											}
										}
									}
								}
								list5.set(n7, "");
							}
						}
					}
				}
			}
			// Every student marked "2" in memory, including those already at "2" in the database,
			// gets a status update attempt.
			for (int n14 = 0; n14 < list4.size(); ++n14) {
				if (list4.get(n14).equals("2")) {
					cursor = writableDatabase.rawQuery(
							"select * from roll_book_user2 where rno=? and macid=?",
							new String[] { String.valueOf(chsang11.rollNo),
									String.valueOf(list3.get(n14)) });
					cursor.moveToFirst();
					// Updated only when exactly one row in the session has that MAC. A MAC shared
					// by two students leaves both unchanged.
					if (cursor.getCount() == 1) {
						String s2 = "update roll_book_user2 set rstatus=\"2\",rdate=?,rtime=? where rno=? and rstatus <> \"2\" and rid=? ";
						// Writes "2" with the current date and time, or "5" in the non-checkout
						// mode. Rows already at "2" are never rewritten, but a row at "5" is
						// rewritten with the new date and time.
						if (!chsang11.optionValue11.equals("0")
								&& !chsang11.twoCheck.equals("1")) {
							s2 = "update roll_book_user2 set rstatus=\"5\",rdate=?,rtime=? where rno=? and rstatus <> \"2\" and rid=? ";
						}
						writableDatabase.execSQL(s2, new Object[] { format2, format3,
								String.valueOf(chsang11.rollNo),
								String.valueOf(list2.get(n14)) });
						// Counts UPDATE statements run, not rows changed, so an update that
						// matched no row still adds one.
						++chsang11.sentCount;
					}
					cursor.close();
				}
			}
			// The database is closed before loadAttendList, which opens its own connection.
			writableDatabase.setTransactionSuccessful();
			writableDatabase.endTransaction();
			writableDatabase.close();
			this.loadAttendList();
		} catch (Exception ex) {
			ex.getMessage();
			if (writableDatabase != null && writableDatabase.isOpen()) {
				if (writableDatabase.inTransaction()) {
					writableDatabase.endTransaction();
				}
				writableDatabase.close();
			}
		}
	}

	/**
	 * Must run on a thread that can show a Toast, because it calls show directly.
	 */
	public final void showToast(final String text) {
		if (chsang11.toast == null) {
			chsang11.toast = Toast.makeText(getApplicationContext(), (CharSequence) text,
                    Toast.LENGTH_SHORT);
		} else {
			chsang11.toast.setText((CharSequence) text);
		}
		chsang11.toast.show();
	}

	/**
	 * Builds the screen, seeds the moptions table, creates the seven RollCallHandler kinds and
	 * registers the Bluetooth receivers. It reads the session from the intent extras and shows the
	 * initial counts from the database. If the device has no Bluetooth adapter it closes the
	 * screen. Otherwise it turns Bluetooth on, registers presentReceiver and starts the cycle with
	 * refreshHandler.
	 */
	@Override
	public final void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		this.setContentView(R.layout.attend_roll_book);
		// On Android 10 and above, window insets are applied to the background view through
		// InsetsPaddingListener.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.attend_list_background), new InsetsPaddingListener(8));
		}
		chsang11.titleView = (TextView) this.findViewById(R.id.attend_title);
		chsang11.presentCountView = (TextView) this
				.findViewById(R.id.attend_count);
		chsang11.absentCountView = (TextView) this.findViewById(R.id.mac_count);
		chsang11.statusView = (TextView) this.findViewById(R.id.attend_status);
		chsang11.startButton = (Button) this.findViewById(R.id.attend_start);
		chsang11.stopButton = (Button) this.findViewById(R.id.attend_stop);
		chsang11.presentListView = (ListView) this.findViewById(R.id.attend_present_list);
		chsang11.absentListView = (ListView) this.findViewById(R.id.attend_absent_list);
		chsang11.presentListView.setOnItemClickListener(this.presentItemClickListener);
		chsang11.absentListView.setOnItemClickListener(this.absentItemClickListener);
        chsang11.toggleButton = (Button) this.findViewById(R.id.display_toggle);
        // The screen shows over the lock screen, turns the display on and stays on for the whole
        // roll call.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        chsang11.toggleButton.setOnClickListener(new Chsang11ClickListener(this, 1));
		final SQLiteDatabase database = this.openOrCreateDatabase(
				"xid_menu", Context.MODE_PRIVATE, (SQLiteDatabase.CursorFactory) null);
		// The table is created if absent. The first run inserts autooff = "1". Later runs copy the
		// first row's value into Xidstory_main.exitMode.
		final Cursor rawQuery = RequestHelper.execAndQuery(database, "CREATE TABLE if not exists moptions(okey TEXT,ovalue TEXT)", "select * from moptions", null);
		if (rawQuery.getCount() == 0) {
			database.execSQL("insert into moptions(okey,ovalue) values(\"autooff\",\"1\");");
		} else {
			Xidstory_main.exitMode = rawQuery.getString(1);
		}
		rawQuery.close();
		database.close();
		// Handler kinds 0 to 6. onDestroy clears pending what=0 messages from the first five of
		// them.
		this.rollCallHandler = new RollCallHandler(this, 0);
		this.presentHandler = new RollCallHandler(this, 1);
		this.resultHandler = new RollCallHandler(this, 2);
		this.statusHandler = new RollCallHandler(this, 3);
		this.refreshHandler = new RollCallHandler(this, 4);
		this.sendHandler = new RollCallHandler(this, 5);
		this.syncHandler = new RollCallHandler(this, 6);
		// Stop starts disabled. The start and stop listeners, kinds 0 and 2, presumably change it
		// once scanning begins.
		chsang11.stopButton.setEnabled(false);
		chsang11.stopButton.setOnClickListener(new Chsang11ClickListener(this, 2));
		chsang11.startButton.setOnClickListener(new Chsang11ClickListener(this, 0));
		this.cryptoHelper = new CryptoHelper(14);
		final IntentFilter intentFilter = new IntentFilter(
				"android.bluetooth.device.action.FOUND");
		// The same discoveryReceiver instance handles both device-found and discovery-finished
		// broadcasts.
		final RollBookReceiver registerReceiver = this.discoveryReceiver;
		// The discovery receivers go through ApiCompat on API 26 and above, directly below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			ApiCompat.registerReceiver(this, registerReceiver, intentFilter);
		} else {
			this.registerReceiver(registerReceiver, intentFilter);
		}
		final IntentFilter intentFilter2 = new IntentFilter(
				"android.bluetooth.adapter.action.DISCOVERY_FINISHED");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			ApiCompat.registerReceiver(this, registerReceiver,
					intentFilter2);
		} else {
			this.registerReceiver(registerReceiver, intentFilter2);
		}
		this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// With no extras the static fields keep earlier values or their "" defaults. The "srno"
		// and "sclass" arrays must be present whenever extras exist, because their length is read
		// unchecked.
		final Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			extras.getString("cgubun");
			chsang11.gubun = extras.getString("gubun");
			chsang11.rollNo = extras.getString("rno");
			chsang11.classId = extras.getString("classid");
			chsang11.className = extras.getString("classname");
			// A one-element array is replaced by the single rno or classid extra. Longer arrays
			// are used as given.
			chsang11.rollNos = new String[extras.getStringArray("srno").length];
			if (chsang11.rollNos.length == 1) {
				chsang11.rollNos[0] = chsang11.rollNo;
			} else {
				chsang11.rollNos = extras.getStringArray("srno");
			}
			chsang11.twoCheck = extras.getString("twochk");
			chsang11.classIds = new String[extras.getStringArray("sclass").length];
			if (chsang11.classIds.length == 1) {
				chsang11.classIds[0] = chsang11.classId;
			} else {
				chsang11.classIds = extras.getStringArray("sclass");
			}
			chsang11.weekAttendPolicy = extras.getString("ovalue1");
			chsang11.optionValue2 = extras.getString("ovalue2");
			chsang11.optionValue3 = extras.getString("ovalue3");
			chsang11.optionValue4 = extras.getString("ovalue4");
			chsang11.optionValue5 = extras.getString("ovalue5");
			chsang11.optionValue6 = extras.getString("ovalue6");
			chsang11.optionValue7 = extras.getString("ovalue7");
			chsang11.optionValue8 = extras.getString("ovalue8");
			extras.getString("ovalue9");
			chsang11.optionValue10 = extras.getString("ovalue10");
			chsang11.optionValue11 = extras.getString("ovalue11");
			chsang11.optionValue12 = extras.getString("ovalue12");
			chsang11.autoMode = extras.getString("auto");
		}
		// optionValue11 and twoCheck are dereferenced here, so a null "ovalue11" or "twochk" extra
		// throws.
		if (chsang11.optionValue11.equals("0")
				|| chsang11.twoCheck.equals("1")) {
			RequestHelper.appendText(new StringBuilder(), chsang11.className, "  퇴실체크", chsang11.statusView);
		} else {
			chsang11.statusView
					.setText((CharSequence) (String.valueOf(chsang11.className)
							+ " " + this.getText(R.string.attending).toString()));
		}
		chsang11.titleView.setText(this.getText(R.string.roll_book_title).toString());
		// Initial counts come from two status queries before the lists are filled. Only statuses
		// 1, 11, 21 and 0 count as absent here, while loadAttendList later puts every non-attended
		// status, NONE included, into the absent list.
		final SQLiteDatabase countDatabase = this.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE,
				(SQLiteDatabase.CursorFactory) null);
		final Cursor rawQuery2 = countDatabase
				.rawQuery(
						"select * from roll_book_user2 where rno=? and ( rstatus =\"2\" or rstatus=\"12\" or rstatus=\"22\" or rstatus=\"92\" or rstatus=\"3\" or rstatus=\"13\" or rstatus=\"23\" or rstatus=\"4\" or rstatus=\"14\" or rstatus=\"24\" or rstatus=\"5\"  or rstatus=\"35\" or rstatus=\"6\" or rstatus=\"36\" or rstatus=\"OUT\") ",
						new String[] { String.valueOf(chsang11.rollNo) });
		final int count = rawQuery2.getCount();
		rawQuery2.close();
		final Cursor rawQuery3 = countDatabase
				.rawQuery(
						"select * from roll_book_user2 where rno=? and ( rstatus =\"1\" or rstatus=\"11\" or rstatus=\"21\" or rstatus=\"0\") ",
						new String[] { String.valueOf(chsang11.rollNo) });
		final int count2 = rawQuery3.getCount();
		rawQuery3.close();
		chsang11.presentCountView.setText((CharSequence) (String.valueOf(this
				.getText(R.string.roll_book_attend).toString())
				+ " : " + Integer.toString(count) + this.getText(
					R.string.title_student_count).toString()));
		chsang11.absentCountView.setText((CharSequence) (String.valueOf(this
				.getText(R.string.roll_book_absent).toString())
				+ " : " + Integer.toString(count2) + this.getText(
					R.string.title_student_count).toString()));
		countDatabase.close();
		this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// Finishing before presentReceiver is registered is why onDestroy unregisters it only when
		// the adapter is non-null.
		if (this.bluetoothAdapter == null) {
			this.showToast(this.getText(R.string.toast_bluetooth_unavailable)
					.toString());
			this.finish();
			return;
		}
		this.bluetoothAdapter.getAddress();
		// enable() is asked for without user confirmation and runs asynchronously, so Bluetooth
		// may still be off when the next steps run.
		if (!this.bluetoothAdapter.isEnabled()) {
			this.bluetoothAdapter.enable();
		}
		final IntentFilter intentFilter3 = new IntentFilter(
				"com.xidsys.xidstory_abook.chsangstu.stucall");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			ApiCompat.registerReceiver(this, this.presentReceiver, intentFilter3);
		} else {
			this.registerReceiver(this.presentReceiver, intentFilter3);
		}
		// Kicks off the refresh cycle, then resets the counters. retryCount starts at 3, the same
		// value sendResultRollBook sets when nobody is absent.
		this.refreshHandler.sendEmptyMessage(0);
		chsang11.stateCode1 = 0;
		chsang11.sentCount = 0;
		chsang11.retryCount = 3;
		chsang11.imageLoader = new DiskCachedImageLoader(this.getApplicationContext());
	}

	/**
	 * Cancels discovery and schedules CacheCleanupTask after two seconds. It removes pending
	 * what=0 messages from five handlers, sets sub1.refreshFlag to 1 and unregisters the receivers
	 * registered in onCreate.
	 */
	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (this.bluetoothAdapter != null) {
			this.bluetoothAdapter.cancelDiscovery();
			new Handler().postDelayed(new CacheCleanupTask(8), 2000L);
		}
		// sendHandler and syncHandler are not cleared here.
		this.rollCallHandler.removeMessages(0);
		this.presentHandler.removeMessages(0);
		this.resultHandler.removeMessages(0);
		this.statusHandler.removeMessages(0);
		this.refreshHandler.removeMessages(0);
		sub1.refreshFlag = 1;
		this.unregisterReceiver(this.discoveryReceiver);
		// Matches onCreate, which registers presentReceiver only after a Bluetooth adapter has
		// been found.
		if (this.bluetoothAdapter != null) {
			this.unregisterReceiver(this.presentReceiver);
		}
	}

	/**
	 * Reloads the saved login into the shared static fields, sets the toggle label and fills the
	 * weekInfoList and termInfos caches from the database when they are empty. Both tables are
	 * created first if they are missing.
	 */
	@Override
	public final void onResume() {
		super.onResume();
		final TextView gradeView = Xidstory_main.gradeView;
		final SQLiteDatabase database = this.openOrCreateDatabase(
				"xid_menu", Context.MODE_PRIVATE, (SQLiteDatabase.CursorFactory) null);
		final Cursor rawQuery = database.rawQuery(
				"select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun from xid_log2",
				null);
		rawQuery.moveToFirst();
		// With no saved login row, the previous static values are kept.
		if (rawQuery.getCount() > 0) {
			Xidstory_main.userId = rawQuery.getString(0);
			Xidstory_main.userPassword = rawQuery.getString(1);
			Xidstory_main.userName = rawQuery.getString(2);
			Xidstory_main.deviceId = rawQuery.getString(3);
			// A non-numeric or null xid_sgubun leaves userType unchanged.
			try {
				Xidstory_main.userType = Integer.parseInt(rawQuery
						.getString(5));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		rawQuery.close();
		database.close();
		chsang11.stateCode2 = 0;
		Button button;
		String s;
		// The button is labelled with the mode it switches to: "Image" while in text view, "Text"
		// otherwise.
		if (Xidstory_main.viewMode.equals("text")) {
			button = chsang11.toggleButton;
			s = "Image";
		} else {
			button = chsang11.toggleButton;
			s = "Text";
		}
		button.setText((CharSequence) s);
		final SQLiteDatabase writableDatabase = this
				.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE,
						(SQLiteDatabase.CursorFactory) null);
		// The cache is loaded only when null or empty, so entries that sendWeekPolicy updated in
		// memory are kept across resumes.
		if (Xidstory_main.weekInfoList == null
				|| Xidstory_main.weekInfoList.size() == 0) {
			Xidstory_main.weekInfoList = new ArrayList(1);
			final Cursor execAndQuery = RequestHelper.execAndQuery(
					writableDatabase,
					"create table if not exists classtime2(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT);",
					"select sugang_code,sugang_week_info_num,rdate,rstime,retime,sugang_order,week_attend_policy,week_attend_detail from classtime2",
					null);
			for (int i = 0; i < execAndQuery.getCount(); ++i) {
				final WeekInfo weekInfo = new WeekInfo(
						execAndQuery.getString(0),
						execAndQuery.getString(1),
						execAndQuery.getString(2),
						execAndQuery.getString(3),
						execAndQuery.getString(4),
						execAndQuery.getString(5),
						execAndQuery.getString(6),
						execAndQuery.getString(7));
				Xidstory_main.weekInfoList.add(weekInfo);
				execAndQuery.moveToNext();
			}
			execAndQuery.close();
		}
		// Column 0 (sugang_semester_num) is read but not passed to RollBookEdit.
		if (Xidstory_main.termInfos == null
				|| Xidstory_main.termInfos.size() == 0) {
			Xidstory_main.termInfos = new ArrayList(1);
			final Cursor execAndQuery2 = RequestHelper.execAndQuery(
					writableDatabase,
					"create table if not exists roll_book_edit(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_semester_num TEXT,current_modify_date_num TEXT,modify_start_date TEXT,modify_end_date TEXT,modify_sugang_start_date TEXT,modify_sugang_end_date TEXT);",
					"select sugang_semester_num,current_modify_date_num,modify_start_date,modify_end_date,modify_sugang_start_date,modify_sugang_end_date from roll_book_edit",
					null);
			for (int j = 0; j < execAndQuery2.getCount(); ++j) {
				execAndQuery2.getString(0);
				final RollBookEdit rollBookEdit = new RollBookEdit(
						execAndQuery2.getString(1),
						execAndQuery2.getString(2),
						execAndQuery2.getString(3),
						execAndQuery2.getString(4),
						execAndQuery2.getString(5));
				Xidstory_main.termInfos.add(rollBookEdit);
				execAndQuery2.moveToNext();
			}
			execAndQuery2.close();
		}
		writableDatabase.close();
	}

	/**
	 * Back never leaves this screen. It only shows the exit notice, so the screen closes through
	 * other controls or finish().
	 */
	@Override
	public final void onBackPressed() {
		this.showToast(this.getText(R.string.exit_noti).toString());
	}

	/**
	 * Id 1 returns a cancelable, indeterminate spinner progress dialog with the pre-send message.
	 * Style 0 is ProgressDialog.STYLE_SPINNER. Any other id goes to the default Activity
	 * implementation.
	 */
	@Override
	public final Dialog onCreateDialog(final int n) {
		Dialog dialog = null;
		// The Activity caches the created dialog, so the instance stored in progressDialog is the
		// one later showDialog(1) calls display.
		if (n != 1) {
			dialog = super.onCreateDialog(n);
		} else {
			(this.progressDialog = new ProgressDialog(this)).setMessage(this.getText(R.string.att_check_presend).toString());
			this.progressDialog.setIndeterminate(true);
			this.progressDialog.setProgressStyle(0);
			this.progressDialog.setCancelable(true);
			dialog = this.progressDialog;
		}
		return dialog;
	}

}
