/*
 * Runs one class's attendance roll for the roll-book number in `drno`, keeping each student's
 * status in table `roll_book_user2` of the local SQLite database "xid_menu". It shows two lists,
 * present and absent. Students are marked present from Bluetooth scan rows replayed into table
 * `stmacs`, by matching scanned names and addresses against each student's stored `macid`.
 * Results, single status changes, weekly policies and class checks are encrypted with `cipher` and
 * posted to endpoints built from `Xidstory_main`'s prefix, and a response-handler mode number
 * selects the follow-up. `onCreate` fills `drno`, `drnoArray`, the views, the timers and `cipher`,
 * and every other method relies on them.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.util.RequestHelper;

import app.attendance.ArrayPostHandler;
import app.attendance.AttendanceAdapter;
import app.attendance.CacheCleanupTask;
import app.attendance.DiskCachedImageLoader;
import app.attendance.InsetsPaddingListener;
import app.attendance.RollBookEdit;
import app.attendance.Chsang1ResponseHandler;
import app.attendance.Chsang1Receiver;
import app.attendance.StaticItemClickListener;
import app.attendance.Chsang1StudentItem;
import app.attendance.TimerHandler;
import app.attendance.ViewToggleListener;
import app.attendance.WeekInfo;

import app.attendance.ApiCompat;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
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

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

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

import com.google.android.gcm.server.Message;
import com.google.android.gcm.server.Result;
import com.google.android.gcm.server.Sender;

public class chsang1 extends Activity {

	/**
	 * Copied from the intent extras ovalue3 to ovalue12 in `onCreate`. `sendWeekAttendPolicy`
	 * joins them into `week_attend_detail`.
	 */
	public static String ovalue3 = "";
	public static String ovalue4 = "";
	public static String ovalue5 = "";
	public static String ovalue6 = "";
	public static String ovalue7 = "";
	public static String ovalue8 = "";
	public static String ovalue10 = "";
	public static String ovalue11 = "";
	public static String ovalue12 = "";

	/**
	 * `onCreate` replaces this with the "auto" extra, so it becomes null when the intent carries
	 * extras but no "auto" key.
	 */
	public static String autoMode = "1";

	/**
	 * Roll-book numbers this screen covers. If the "srno" extra has one entry, `onCreate` uses a
	 * one-element array holding `drno`; otherwise it uses the whole extra. `sendManualCheck`,
	 * `sendAttResults` and `sendWeekAttendPolicy` send every element, while `sendClassCheckSimple`
	 * sends only the first.
	 */
	public static String[] drnoArray;
	public static String[] classIdArray;
	/**
	 * Bound as `rno` in every local query here. It selects which students of `roll_book_user2`
	 * this screen works on.
	 */
	public static String drno;
	public static String classId;
	public static String className;

	/**
	 * `presentCount` is zeroed in `onCreate` and raised by `applyScannedDevices`. `sendCount` is
	 * zeroed by each `sendAttResults` call.
	 */
	public static int totalCount;
	public static int presentCount;
	public static int absentCount;
	public static int sendCount;

	/**
	 * These are static, so after a second instance is created they point at that instance's views.
	 */
	public static TextView titleView;
	public static TextView classNameView;
	public static TextView attCnt;
	public static TextView absCnt;

	public static Button backBtn;
	public static Button nextBtn;
	public static Button txtChg;

	public static int sms_reset;
	public static int resumeFlag;
	public static int currcnt;
	public static int sfcnt;
	public static int pcnt;

	/**
	 * `refreshAttendanceListData` scrolls whichever list holds this student id into view.
	 */
	public static String selectedRid = "";

	/**
	 * Positions are 1-based. `refreshAttendanceListData` subtracts one before calling
	 * `setSelection`.
	 */
	public static int attendScrollPos;
	public static int absenceScrollPos;

	/**
	 * Raw lists of `Chsang1StudentItem`. Each refresh replaces both lists and both adapters.
	 */
	public static ArrayList attList;
	public static AttendanceAdapter attAdapter;

	public static ArrayList absentList;
	public static AttendanceAdapter absentAdapter;

	public static ListView attendListView;
	public static ListView absentListView;

	/**
	 * When this contains "season_", `sendRollBook` and `sendAttResults` put "season_" in front of
	 * their endpoint name.
	 */
	public static String gubun = "";

	public static DiskCachedImageLoader imageLoader;

	/**
	 * Stays "Android" until `applyScannedDevices` finds a scanned entry whose address equals
	 * `Xidstory_main.macName` and copies that entry's name here. `sendAttResults` only reports the
	 * name once it differs from "Android".
	 */
	public static String deviceName = "Android";

	public static int notifyCount;
	/**
	 * `sendAttResults` increments this on each call. It is set to 3 in `onCreate` and whenever an
	 * upload has no absent students.
	 */
	public static int step;

	/**
	 * One toast shared by every call to `showToast`, so a new message replaces the visible text
	 * instead of queuing another toast.
	 */
	public static Toast toast;

	// 0:정상, 1:출석감안, 2:지각감안, 3:모두감안,
	public static String attendPolicy = "";
	// 출석, 지각 같이 체크되었는 경우,
	public static String attendPolicy2 = "";

	public CryptoHelper cipher;

	/**
	 * Created in `onCreate` with mode codes 0 to 6. This file only posts or removes message 0 on
	 * them.
	 */
	public TimerHandler rollTimer;
	public TimerHandler resultTimer;
	public TimerHandler sendTimer;
	public TimerHandler statusTimer;
	public TimerHandler syncTimer;
	public TimerHandler classTimer;

	public BluetoothAdapter bluetoothAdapter;

	public SQLiteDatabase db;

	public TimerHandler reportTimer;

	public ProgressDialog progressDialog;

	/**
	 * `result_ret` and `send_ret` are reset to 0 on the no-network paths before their timer is
	 * triggered. `autoPeriod` and `autoFlag` are set by `sendRollBook` from `loadAutoPeriod`.
	 */
	public int mac_ret = 0;
	public int result_ret = 0;
	public int send_ret = 0;
	public int autoPeriod = 0;
	public int autoFlag = 0;

	// 블루투스
	public short rssivalue = -100;

	/**
	 * One receiver class with two modes. Mode 0 is registered for the custom student-call action,
	 * and mode 1 for Bluetooth device-found and discovery-finished.
	 */
	public final Chsang1Receiver stuCallReceiver = new Chsang1Receiver(this, 0);
	public final Chsang1Receiver btReceiver = new Chsang1Receiver(this, 1);

	// 출석/결석부 리스너
	public final StaticItemClickListener attItemListener = new StaticItemClickListener(5);
	/**
	 * Codes 5 and 6 tell the shared listener class which list was tapped. `onCreate` attaches them
	 * to the present and absent lists.
	 */
	public final StaticItemClickListener absentItemListener = new StaticItemClickListener(6);


	/**
	 * Rebuilds both lists from `roll_book_user2` for `drno`. Rows are sorted by id then name when
	 * `Xidstory_main.sortKey` is "1", otherwise by name then id. Each row's status picks its list,
	 * and then the adapters, scroll positions and count labels are replaced. It touches views, so
	 * it must run on the UI thread.
	 */
	public final void refreshAttendanceListData() {

		SQLiteDatabase rollBookDb = openOrCreateDatabase("xid_menu",Context.MODE_PRIVATE,null);

		attList = new ArrayList<Chsang1StudentItem>(1);
		absentList = new ArrayList<Chsang1StudentItem>(1);


		// The current top rows are kept first, so the lists stay where they were unless the
		// selected student is found below.
		attendScrollPos = attendListView.getFirstVisiblePosition() + 1;
		absenceScrollPos = absentListView.getFirstVisiblePosition() + 1;

		if(attList !=null ){ attList.clear();}
		if(absentList !=null){ absentList.clear();}

		String sel_str="";

		if(Xidstory_main.sortKey.equals("1")){
			sel_str = "rid,rname";
		}else{
			sel_str = "rname,rid";
		}

		// Only `drno` is bound. The ORDER BY text is one of the two fixed strings chosen above.
		Cursor cur_userhk = rollBookDb.rawQuery("select rid " +",rname" + ",dgubun"+
				",rstatus from roll_book_user2 where rno=? "
				+ "order by " + sel_str, new String[] { String.valueOf(drno) });

		// On an empty result `moveToFirst` returns false, and the count check below skips every
		// read.
		cur_userhk.moveToFirst();

		int ii1 = 0;
		int ii2 = 0;

		if(cur_userhk.getCount()>0){

			for (int ii = 0; ii < cur_userhk.getCount(); ii++) {


				Chsang1StudentItem userInfo = new Chsang1StudentItem();

				String rid = cur_userhk.getString(0);
				String rname = cur_userhk.getString(1);
				cur_userhk.getString(2);
				String rstatus = cur_userhk.getString(3);

				userInfo.first = rid;
				userInfo.second = rname;
				userInfo.third = rstatus;

				// Rows whose status is in this set go to the present list, and every other value,
				// such as "0", "1", "11" or "NONE", goes to the absent list. For example, "12" is
				// listed as present and "11" as absent.
				if(cur_userhk.getString(3).equals("2") ||
						cur_userhk.getString(3).equals("12") ||
						cur_userhk.getString(3).equals("22")||
						cur_userhk.getString(3).equals("92")||
						cur_userhk.getString(3).equals("3")||
						cur_userhk.getString(3).equals("13")||
						cur_userhk.getString(3).equals("23")||
						cur_userhk.getString(3).equals("4")||
						cur_userhk.getString(3).equals("14")||
						cur_userhk.getString(3).equals("24")||
						cur_userhk.getString(3).equals("5")||
						cur_userhk.getString(3).equals("6")||
						// 35:이석감안, 36:이석지각
						cur_userhk.getString(3).equals("35")||
						cur_userhk.getString(3).equals("36")||
						cur_userhk.getString(3).equals("OUT")) {
					attList.add(userInfo);
					ii1++;
					// 스크롤 위치 저장(출석부)

					if (cur_userhk.getString(0).equals(
							selectedRid)) {
						attendScrollPos = ii1;
						absenceScrollPos = 1;
					}

				}else{

					absentList.add(userInfo);
					ii2++;
					// 스크롤 위치 저장(결석부)

					if (cur_userhk.getString(0).equals(
							selectedRid)) {
						attendScrollPos = 1;
						absenceScrollPos = ii2;
					}
				}

				cur_userhk.moveToNext();

			}

		}



		// New adapters are built on every refresh instead of updating the old ones.
		attAdapter = new AttendanceAdapter(this,
				getApplicationContext(),attList,16,(byte) 0);

		absentAdapter = new AttendanceAdapter(this,
				getApplicationContext(),absentList,16,(byte) 0);



		attendListView.setDividerHeight(1);
		attendListView.setAdapter(attAdapter);
		attAdapter.notifyDataSetChanged();

		absentListView.setDividerHeight(1);
		absentListView.setAdapter(absentAdapter);
		absentAdapter.notifyDataSetChanged();

		rollBookDb.close();

		// The saved positions are 1-based, so subtracting one gives the adapter index that
		// `setSelection` expects.
		attendListView.setSelection((chsang1.attendScrollPos - 1));
		absentListView.setSelection((chsang1.absenceScrollPos - 1));

		// 출석, 결석 수 재표시
		attCnt.setText(getText(R.string.att).toString() + " : "
				+ Integer.toString(ii1) + getText(R.string.gosh)
				.toString());

		// Both labels show `ii1` and `ii2`, the sizes of the lists just built. `onCreate` fills
		// the same labels by counting only statuses 2, 12, 22, 92 and 1, 11, 21, 0, so the numbers
		// can change on the first refresh.
		absCnt.setText(getText(R.string.abs).toString() + " : "
				+ Integer.toString(ii2) + getText(R.string.gosh)
				.toString());

	}


	/**
	 * Posts `drno`, `classId` and the URL-encoded class name, encrypted as one JSON string, to the
	 * "sendroolbook" endpoint. The reply goes to `Chsang1ResponseHandler` mode 2. When there is no
	 * network, it resets `pcnt` and `send_ret` and posts message 0 to `sendTimer` instead.
	 */
	public final void sendRollBook() {

		// 네트워크 환경 체크
		if (isNetworkUnavailable()) {
			// `isNetworkUnavailable` has already shown its own message. Because the toast is
			// shared, this text replaces it.
			showToast(getText(2131492932)
					.toString());

			pcnt=0;

			send_ret = 0;
			sendTimer.sendEmptyMessage(0);
			return;

		}

		String encrypted = "";

		String suf_url = "";
		if(gubun.indexOf("season_")!=-1){
			suf_url = "season_";
		}

		String urlhk = Xidstory_main
				.getEndpointPrefix(getApplicationContext(),"")+ suf_url
				+ "sendroolbook";

		RequestParams rp = new RequestParams();

		JSONObject classhk = new JSONObject();

		try {

			classhk.put("drno", drno);
			classhk.put("gl_num", classId);

			// Besides returning the period, this call sets `rssivalue`. `autoFlag` becomes 3 only
			// when the stored period value is above 30.
			autoPeriod = loadAutoPeriod(classId);

			if(autoPeriod>0){
				autoFlag = 3;
			}else{
				autoFlag = 0;
			}

			try {
				// The name is URL-encoded before it goes into the JSON. If encoding fails,
				// `gl_name` is left out and the request still goes out.
				classhk.put("gl_name", URLEncoder.encode(className,"UTF-8"));
			} catch (UnsupportedEncodingException e3) {
				e3.printStackTrace();
			}


		} catch (JSONException e2) {
			e2.printStackTrace();
		}


		try {
			// If encryption throws, `encrypted` stays "" and the post still goes ahead.
			encrypted = cipher.encrypt(classhk.toString());
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}


		AsyncHttpClient client = RequestHelper.createClient(rp, "key", encrypted);

		// Sharing `Xidstory_main`'s cookie store means cookies received by earlier requests in the
		// app are sent here too.
		client.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());

		client.setCookieStore(Xidstory_main.cookieStore);

		// 25000 ms, the same timeout used by every request in this class.
		client.setTimeout(25000);

		client.setUserAgent(Xidstory_main.userAgent);

		client.post(urlhk, rp,

				new Chsang1ResponseHandler(this,2)

		);
	}

	// 네트워크 접속 체크
	public final boolean isNetworkUnavailable() {

		// Returns true, after showing the nwc toast, only when neither network type 0 (mobile) nor
		// type 1 (Wi-Fi) is connected. Any exception, including a missing Wi-Fi entry, returns
		// false, so callers go ahead with the request.
		ConnectivityManager cm;

		try {
			cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			if (cm.getNetworkInfo(0) == null
					|| cm.getNetworkInfo(0).getState() == null) {
				// With no mobile info, Wi-Fi alone decides. If Wi-Fi is not connected, control
				// falls out of the try to the toast and true.
				if (cm.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED) {
					return false;
				}
			} else if (cm.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED
					|| cm.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED) {
				return false;
			} else {
				showToast(getText(R.string.nwc)
						.toString());
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		showToast(getText(R.string.nwc).toString());
		return true;

	}


	/**
	 * Reads a class's auto settings from `moption3` and turns them into the auto period and the
	 * signal threshold. A parse failure on either stored value throws `NumberFormatException` to
	 * the caller.
	 */
	public final int loadAutoPeriod(String sdcode) {

		// 자동기능 설정 유무 불러오기
		SQLiteDatabase dbCon = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

		// The table is created first, so the query below works on a database that never stored
		// options.
		dbCon.execSQL("CREATE TABLE if not exists moption3"+
				"(okey TEXT,ovalue1 TEXT,ovalue2 TEXT)");


		// A code with seven dash-separated parts is cut to its first six. For example,
		// "a-b-c-d-e-f-g" becomes "a-b-c-d-e-f" for the subject lookup.
		String[] splittedsdcode = sdcode.split("-");

		String shortSdcode = sdcode;

		if(splittedsdcode.length==7){

			shortSdcode =  splittedsdcode[0] + "-"+splittedsdcode[1] + "-"+splittedsdcode[2]
					+ "-"+splittedsdcode[3] + "-"+splittedsdcode[4] + "-"+splittedsdcode[5];

		}

		// The smallest `scode` of a roll-book subject with that short code becomes the option key.
		// With no match, the full `sdcode` is used.
		Cursor curohcode = dbCon.rawQuery(
				"select min(scode) from roll_book_subject where sgubun='rollbook' and sdcode=? group by sdcode",
				new String[] { shortSdcode });

		curohcode.moveToFirst();

		String composedSdcode = sdcode;

		if(curohcode.getCount()!=0){

			composedSdcode =curohcode.getString((0));
		}

		curohcode.close();

		Cursor curOption = dbCon
				.rawQuery(
						"select okey,ovalue1,ovalue2 from moption3 where okey=?",
						new String[] { String.valueOf(composedSdcode) });

		curOption.moveToFirst();

		// Defaults used when no option row exists or a column holds null or the text "null".
		String vl1 = "30";
		String vl2 = "90";

		if(curOption.getCount()!=0){

			if(curOption.getString(1)!=null && !curOption.getString(1).equals("null")){
				vl1 = curOption.getString(1);
			}

			if(curOption.getString(2)!=null && !curOption.getString(2).equals("null")){
				vl2 = curOption.getString(2);
			}

		}
		curOption.close();
		dbCon.close();

		// The stored value is a positive number turned into a negative signal level. The default
		// 90 gives -90, which the scan matching in `applyScannedDevices` uses.
		rssivalue = (short) (Short.parseShort(vl2) * -1);

		// The period is the stored value minus 30. The default 30 gives 0, and 45 gives 15.
		return Integer.parseInt(vl1) - 30 ;
	}

	// 개별 출석 상태 전송
	public final void sendManualCheck(String rid, String status) {

		// Returns quietly on no network, since the check has already shown its toast. Otherwise it
		// posts `drnoList`, the student id, the new status and `dsayu` "0" to "sendmchk2", and
		// `ArrayPostHandler` mode 1 gets the reply along with `rid`.
		if (isNetworkUnavailable()) {
			return;
		}

		JSONArray jsonArray_drno = new JSONArray();

		// `drnoArray` must have at least one element. Element 0 followed by the loop puts every
		// element into the array in order.
		jsonArray_drno.put(drnoArray[0]);

		for(int i=1; i<drnoArray.length;i++) {
			jsonArray_drno.put(drnoArray[i]);
		}

		String encrypted = "";

		String urlhk = Xidstory_main
				.getEndpointPrefix(getApplicationContext(),"")
				+ "sendmchk2";

		RequestParams rp = new RequestParams();

		JSONObject classhk = new JSONObject();

		try {
			classhk.put("drnoList", jsonArray_drno);
			classhk.put("drid", rid);
			classhk.put("dstatus", status);
			classhk.put("dsayu", "0");
		} catch (JSONException e2) {
			e2.printStackTrace();
		}

		try {
			encrypted = cipher.encrypt(classhk.toString());
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		AsyncHttpClient client = RequestHelper.createClient(rp, "key", encrypted);

		client.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());

		client.setCookieStore(Xidstory_main.cookieStore);

		client.setTimeout(25000);

		client.setUserAgent(Xidstory_main.userAgent);

		client.post(urlhk, rp, new ArrayPostHandler(1, this, rid));
	}

	// 미출석 학생 기기로 출석 알림 전송
	public final void notifyStudents(ArrayList ridList) {

		// With nobody to notify, only the simple class check is sent.
		if (ridList.size() == 0) {
			sendClassCheckSimple();
			return;
		}

		ArrayList didList = new ArrayList<>();

		SQLiteDatabase dbNotify = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

		// Stored device ids of this roll book's students who are still at status "0" or "NONE" and
		// have a `macid` other than "0" or "null".
		Cursor curMac = dbNotify.rawQuery(
				"select macid from roll_book_user2 where rno=?"
						+ " and ( rstatus=\"0\" or rstatus=\"NONE\") and macid <> \"0\" and macid <> \"null\"  ",
				new String[] { String.valueOf(drno) });

		curMac.moveToFirst();

		int count = curMac.getCount();

		String sfnum = "";

		int size;

		if (count != 0) {

			// `size` is the smaller of the row count and the id-list length. Ids and `macid` rows
			// are paired by position, so 3 ids and 2 rows give "r1;m1#r2;m2#".
			if (count > ridList.size()) {
				size = ridList.size();
			} else {
				size = count;
			}

			for (int i = 0; i < size; i++) {
				sfnum = sfnum + (String) ridList.get(i) + ";" + curMac.getString(0) + "#";
				curMac.moveToNext();
			}

		} else {
			size = 0;
		}

		curMac.close();

		// Looks up the `did` of each of the first `size` ids. These values become the recipient
		// list of the push message.
		for (int i = 0; i < size; i++) {

			Cursor curDid = dbNotify.rawQuery(
					"select did from roll_book_user2 where rno=? and rid=?",
					new String[] { String.valueOf(drno), String.valueOf(ridList.get(i)) });

			curDid.moveToFirst();

			if (count != 0) {
				didList.add(curDid.getString(0));
			}

			curDid.close();
		}

		dbNotify.close();

		// With no usable stored device id, it falls back to the simple class check and sends no
		// push.
		if (count == 0) {
			sendClassCheckSimple();
			return;
		}

		// Permits everything, network access included, on the current thread. The send below runs
		// on a worker thread, so the screen is not held up while it waits for the server.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

		// The key `Sender` needs is read from a string resource.
		Sender sender = new Sender(getText(2131493213).toString());

		Message.Builder holder = new Message.Builder();

		// `LinkedHashMap` keeps the fields in insertion order as they are added to the message.
		// `sfnum` carries the id;macid pairs built above.
		Map<String, String> data = new LinkedHashMap<>();

		data.put("msg", "\uc218\uc5c5 \ucd9c\uc11d \uccb4\ud06c \uc815\ubcf4\uac00 \ub3c4\ucc29\ud588\uc2b5\ub2c8\ub2e4");
		data.put("gubun", "rollbook");
		data.put("plevel", "7");
		data.put("sfnum", sfnum);
		data.put("glnum", "5");
		data.put("usernm", "0");
		data.put("wdate", "5");

		for (Map.Entry<String, String> entry : data.entrySet()) {
			holder.addData(entry.getKey(), entry.getValue());
		}
		Message body = holder.build();

		// The send is tried once on its own thread. An `IOException` only prints a stack trace.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					for (Result item : sender.sendNoRetry(body, didList).getResults()) {
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();

		// The dialog, the counter reset and `reportTimer` all start straight away, without waiting
		// for the send to finish.
		showDialog(1);

		notifyCount = 0;

		reportTimer.sendEmptyMessage(0);
	}

	// 주차별 출석 정책 전송
	public final void sendWeekAttendPolicy() {

		// For every `WeekInfo` whose number is one of `drnoArray`'s entries, it builds an entry
		// carrying `attendPolicy` and a detail string. The entries are posted under "stuchk" to
		// "week_attend_policy", and the reply goes to `Chsang1ResponseHandler` mode 3.
		SimpleDateFormat formatter4 = new SimpleDateFormat(
				"yyyyMMdd", Locale.KOREA);

		long now4 = System.currentTimeMillis();
		Date date4 = new Date(now4);

		formatter4.format(date4);

		long now5 = System.currentTimeMillis();
		Date date5 = new Date(now5);

		SimpleDateFormat formatter5 = new SimpleDateFormat(
				"yyyyMMddHHmmss", Locale.KOREA);

		// The timestamp uses the device's default time zone. `Locale.KOREA` affects only
		// formatting symbols.
		String currentTime5 = formatter5.format(date5);

		JSONArray jsonArray = new JSONArray();

		JSONObject jsonObject = new JSONObject();

		try {

			for (int ir = 0; ir < Xidstory_main.weekInfoList.size(); ir++) {

				WeekInfo weekInfo = Xidstory_main.weekInfoList.get(ir);

				for (int ir2 = 0; ir2 < drnoArray.length; ir2++) {

					if (weekInfo.weekInfoNum
							.equals(drnoArray[ir2])) {

						String sugang_week_info_num = weekInfo.weekInfoNum;

						JSONObject jsonObject2 = new JSONObject();

						jsonObject2.put("sugang_week_info_num",
								sugang_week_info_num);

						jsonObject2.put("week_attend_policy", attendPolicy);


						String week_attend_detail = "";
						// Twelve comma-separated fields: `attendPolicy`, `attendPolicy2`, ovalue3
						// to ovalue8, the timestamp, then ovalue10 to ovalue12. A null extra is
						// written as the text "null".
						week_attend_detail = attendPolicy + ","+attendPolicy2 + "," +ovalue3  + ","+ovalue4 + "," +ovalue5
								+ "," +ovalue6 + "," +ovalue7 + ","+ovalue8 + ","+currentTime5 + ","+ovalue10
								+ "," +ovalue11 + "," +ovalue12;

						jsonObject2.put("week_attend_detail",
								week_attend_detail);

						// Each entry is also written back into the shared `weekInfoList` below, so
						// other code reading the list sees the new policy. This method does not
						// write table `classtime2`.
						jsonArray.put(jsonObject2);


						// 저장
						Xidstory_main.weekInfoList
								.get(ir).weekAttendPolicy = attendPolicy;
						Xidstory_main.weekInfoList
								.get(ir).weekAttendDetail = week_attend_detail;


					}
				}

			}


			// If a `JSONException` occurs, the list is missing or partial, but the request is
			// still encrypted and sent.
			jsonObject.put("weekAttendPolicyList", jsonArray);

		} catch (JSONException e) {

			e.printStackTrace();
		}

		String encrypted = "";

		try {

			encrypted = cipher.encrypt(jsonObject.toString());

		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}

		String url = Xidstory_main.getEndpointPrefix(
				getApplicationContext(),"") + "week_attend_policy";
		// This endpoint receives the ciphertext under "stuchk", where the other requests use
		// "key".
		RequestParams params = RequestHelper.createParams("stuchk", encrypted);


		AsyncHttpClient client = new AsyncHttpClient();

		client.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());

		client.setCookieStore(Xidstory_main.cookieStore);

		client.setTimeout(25000);

		client.setUserAgent(Xidstory_main.userAgent);


		client.post(url, params,
				new Chsang1ResponseHandler(this,3));

	}


	/**
	 * Uploads the full roll for `drno`: present and absent lists, stored device ids, and this
	 * device's scanned name. The reply goes to `Chsang1ResponseHandler` mode 1. `step` is advanced
	 * before the network check, so a failed attempt still counts.
	 */
	public final void sendAttResults(){

		step++;

		int cntscroll01 = 0;

		sendCount=0;

		JSONArray jsonArray_drno = new JSONArray();

		jsonArray_drno.put(drnoArray[0]);

		for(int i=1; i<drnoArray.length;i++) {
			jsonArray_drno.put(drnoArray[i]);
		}

		// 네트워크 환경 체크
		if (isNetworkUnavailable()) {
			showToast(getText(2131492932)
					.toString());

			sfcnt=0;

			result_ret = 0;
			// Removing any pending message 0 first leaves exactly one queued retry message.
			resultTimer.removeMessages(0);
			resultTimer.sendEmptyMessage(0);
			return;

		}

		String encrypted = "";

		String suf_url = "";
		if(gubun.indexOf("season_")!=-1){
			suf_url = "season_";
		}

		String urlhk = Xidstory_main
				.getEndpointPrefix(getApplicationContext(),"")+ suf_url
				+ "resultrollbook2";

		RequestParams rp = new RequestParams();

		JSONObject classhk = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		JSONArray jsonArrayabs = new JSONArray();
		JSONArray jsonArraymac = new JSONArray();
		JSONArray jsonArraydel = new JSONArray();

		try {

			classhk.put("drnoList", jsonArray_drno);

			// Only the first class id is sent, although `drnoList` holds every roll-book number.
			classhk.put("gl_num", classIdArray[0]);
			try {
				classhk.put("gl_name", URLEncoder.encode(className,"UTF-8"));
			} catch (UnsupportedEncodingException e3) {
				e3.printStackTrace();
			}

			db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE,
					null);

			// Rows with status "NONE", "0", "1" or "11" go to `absentList`, and every other status
			// goes to `attendList`. For example, "2" is sent as present.
			Cursor cur_rollup = db
					.rawQuery(
							"select rno,rstatus,rid,rdate,rtime from roll_book_user2 where rno=?"
							, new String[] { String.valueOf(drno) });

			int uplistcnt = cur_rollup.getCount();

			cur_rollup.moveToFirst();

			int cntscroll02 = 0;

			for (int i2 = 0; i2 < uplistcnt; i2++) {

				JSONObject jsonObject = new JSONObject();
				jsonObject.put("drid", cur_rollup.getString(2));
				jsonObject.put("dstatus", cur_rollup.getString(1));

				// 0,1: 결석
				if (cur_rollup.getString(1).equals("NONE")
						|| cur_rollup.getString(1).equals("0")
						|| cur_rollup.getString(1).equals("1")||
						cur_rollup.getString(1).equals("11")
						) {
					// The running counters match each array's length, so `put(index, …)` appends.
					jsonArrayabs.put(cntscroll02, jsonObject);
					cntscroll02++;
				} else {
					jsonArray.put(cntscroll01, jsonObject);
					cntscroll01++;
				}

				cur_rollup.moveToNext();
			}

			cur_rollup.close();

			Cursor cur_rollup2 = db
					.rawQuery(
							"select rno,rid,macid from roll_book_mac where rno=?"
							, new String[] { String.valueOf(drno) });

			int uplistcnt2 = cur_rollup2.getCount();

			cur_rollup2.moveToFirst();

			for (int i2 = 0; i2 < uplistcnt2; i2++) {

				JSONObject jsonObject2 = new JSONObject();
				jsonObject2.put("drid", cur_rollup2.getString(1));
				jsonObject2.put("mac_id", cur_rollup2.getString(2));

				jsonArraymac.put(i2, jsonObject2);

				cur_rollup2.moveToNext();
			}

			cur_rollup2.close();

			// When `Xidstory_main.macId` is one of the three listed values but a scan has supplied
			// `deviceName`, an extra `macList` entry pairs the current user id with that name,
			// appended after the stored rows.
			if ((Xidstory_main.macId.equals("02:00:00:00:00:00") ||
					Xidstory_main.macId.equals("Android") || Xidstory_main.macId.equals(""))
					&& !deviceName.equals("Android")) {

				JSONObject jsonObject2 = new JSONObject();
				jsonObject2.put("drid", Xidstory_main.userId);
				jsonObject2.put("mac_id", deviceName);
				jsonArraymac.put(uplistcnt2, jsonObject2);

			}

			Cursor cur_rollup3 = db
					.rawQuery(
							"select rid from roll_book_macdel where rno=?"
							, new String[] { String.valueOf(drno) });

			int uplistcnt3 = cur_rollup3.getCount();

			cur_rollup3.moveToFirst();

			for (int i2 = 0; i2 < uplistcnt3; i2++) {

				cur_rollup3.moveToNext();

			}

			cur_rollup3.close();
			db.close();

			classhk.put("attendList", jsonArray);
			classhk.put("absentList", jsonArrayabs);
			classhk.put("macList", jsonArraymac);
			classhk.put("deleteList", jsonArraydel);

		} catch (JSONException e2) {
			e2.printStackTrace();
		}

		try {
			encrypted = cipher.encrypt(classhk.toString());
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}

		// The ciphertext is added to `rp` directly here rather than through `RequestHelper`.
		rp.put("key", encrypted);

		// 결석자가 없으면 단계 초기화
		if (jsonArrayabs.length() == 0) {
			step = 3;
		}

		AsyncHttpClient client2 = new AsyncHttpClient();

		client2.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());

		client2.setCookieStore(Xidstory_main.cookieStore);

		client2.setTimeout(25000);

		client2.setUserAgent(Xidstory_main.userAgent);

		client2.post(urlhk, rp,

				new Chsang1ResponseHandler(
						this,1));

	}

	/**
	 * Sends only the first roll-book number, encrypted, to "classhk_simple", and the reply goes to
	 * `Chsang1ResponseHandler` mode 0. `notifyStudents` calls it when there is nobody to push to.
	 */
	public final void sendClassCheckSimple() {

		JSONObject classhk = new JSONObject();

		try {
			classhk.put("drno", drnoArray[0]);
		} catch (JSONException e2) {
			e2.printStackTrace();
		}

		String encrypted = "";

		try {
			encrypted = cipher.encrypt(classhk.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String url = Xidstory_main.getEndpointPrefix(
				getApplicationContext(),"") + "classhk_simple";
		RequestParams params = RequestHelper.createParams("key", encrypted);

		AsyncHttpClient client = new AsyncHttpClient();

		client.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());

		client.setCookieStore(Xidstory_main.cookieStore);

		client.setTimeout(25000);

		client.setUserAgent(Xidstory_main.userAgent);

		client.post(url, params,
				new Chsang1ResponseHandler(this,0));
	}

	// 스캔된 기기 정보로 자동 출석 처리
	public final void applyScannedDevices() {

		// Marks students present from scan rows. It rebuilds `stmacs` from queued SQL, matches
		// recent scans against each student's stored `macid` with a signal threshold, writes
		// status "2" with today's date and time, and then refreshes the lists. Everything runs in
		// one transaction.
		SQLiteDatabase dbScan = null;

		try {

			// 420000 ms is seven minutes, so at 10:05 `fromTime` is "0958". Only scan rows whose
			// `mac_g1` text sorts at or after it are used.
			long scanFrom = System.currentTimeMillis() - 420000L;
			Date fromDate = new Date(scanFrom);

			String fromTime = new SimpleDateFormat("HHmm", Locale.KOREA).format(fromDate);

			DateFormat dateFormat = new SimpleDateFormat("yyyy\ub144 MM\uc6d4 dd\uc77c", Locale.KOREA);
			DateFormat timeFormat = new SimpleDateFormat("HH\uc2dc mm\ubd84", Locale.KOREA);

			long now = System.currentTimeMillis();
			Date nowDate = new Date(now);

			String rdate = dateFormat.format(nowDate);
			// Both strings use the device's default time zone and are written into `rdate` and
			// `rtime` of each newly present student.
			String rtime = timeFormat.format(nowDate);

			dbScan = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

			dbScan.beginTransaction();

			// `stmacs` is dropped each pass, so it then holds only the statements replayed from
			// `Xidstory_main.alarmList`. Replacing that list afterwards means each queued
			// statement is applied once.
			dbScan.execSQL("drop table if exists stmacs");
			dbScan.execSQL("create table if not exists stmacs(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,mac_id TEXT,mac_g1 TEXT,mac_g2 TEXT);");

			// The title shows how many queued statements this pass replays.
			classNameView.setText(className + " " + getText(R.string.att_book).toString() + " "
					+ Integer.toString(Xidstory_main.alarmList.size()));

			if (Xidstory_main.alarmList.size() != 0) {

				for (int i = 0; i < Xidstory_main.alarmList.size(); i++) {
					dbScan.execSQL((String) Xidstory_main.alarmList.get(i));
				}

				Xidstory_main.alarmList = new ArrayList<>();
			}

			ArrayList checkedRids = new ArrayList<>();
			ArrayList ridList = new ArrayList<>();
			ArrayList statusList = new ArrayList<>();
			ArrayList macList = new ArrayList<>();
			ArrayList scannedList = new ArrayList<>();

			// Three parallel lists, one slot per student of `drno` with a `macid` other than "0",
			// "null" or "". The same index addresses the id, device id and status.
			Cursor curUser = dbScan.rawQuery("select rid,macid,rstatus from roll_book_user2 where rno=?"
					+ " and (macid <> \"0\"  and macid <> \"null\"  and macid <> \"\") ",
					new String[] { String.valueOf(drno) });

			curUser.moveToFirst();

			for (int i = 0; i < curUser.getCount(); i++) {
				ridList.add(curUser.getString(0));
				macList.add(curUser.getString(1));
				statusList.add(curUser.getString(2));
				curUser.moveToNext();
			}

			curUser.close();

			Cursor curScan = dbScan.rawQuery("select mac_id from stmacs where rno=? and mac_g1>=?",
					new String[] { String.valueOf(drno), fromTime });

			curScan.moveToFirst();

			for (int i = 0; i < curScan.getCount(); i++) {
				scannedList.add(curScan.getString(0));
				curScan.moveToNext();
			}

			curScan.close();

			Integer.toString(rssivalue);

			// Matching runs only when `rssivalue` is -70 or lower. A stored value of 60 gives -60,
			// and nobody is marked.
			if (rssivalue <= -70) {

				for (int i = 0; i < scannedList.size(); i++) {

					String entry;
					String macKey;

					// Each scan row is searched for `Xidstory_main.macId`. If that is one of the
					// three listed values, `Xidstory_main.macName` is used instead.
					if (!Xidstory_main.macId.equals("02:00:00:00:00:00") && !Xidstory_main.macId.equals("Android")
							&& !Xidstory_main.macId.equals("")) {
						entry = (String) scannedList.get(i);
						macKey = Xidstory_main.macId;
					} else {
						entry = (String) scannedList.get(i);
						macKey = Xidstory_main.macName;
					}

					if (entry.indexOf(macKey) >= 0) {

						// 기기 목록 형식: 이름;주소;신호세기#...
						String[] devices = ((String) scannedList.get(i)).split("#");

						for (int i1 = 0; i1 < devices.length; i1++) {

							String[] parts = devices[i1].split(";");

							// For the entry whose address equals `macName`, its name field becomes
							// `deviceName`, which `sendAttResults` reports.
							if ((Xidstory_main.macId.equals("02:00:00:00:00:00") || Xidstory_main.macId.equals("Android")
									|| Xidstory_main.macId.equals("")) && parts.length >= 2 && parts[1].equals(Xidstory_main.macName)) {
								deviceName = parts[0];
							}

							if (parts.length == 2 || parts.length == 3) {

								String rssi;
								int weakSignal;

								// An entry counts as weak when its third field has at least two
								// characters and is at or below `rssivalue`. With -90, "-95" is
								// skipped, "-80" counts, and an entry without a signal field
								// always counts. A non-numeric third field throws, and the whole
								// pass is rolled back.
								if (parts.length == 3 && (rssi = parts[2]) != null && rssi.length() >= 2
										&& Integer.parseInt(parts[2]) <= rssivalue) {
									weakSignal = 1;
								} else {
									weakSignal = 0;
								}

								if (weakSignal == 0) {

									for (int i3 = 0; i3 < ridList.size(); i3++) {

										// A student matches when the stored `macid` equals either
										// the name or the address field of the entry.
										if (((String) macList.get(i3)).equals(parts[0])
												|| ((String) macList.get(i3)).equals(parts[1])) {

											statusList.set(i3, "2");

											// Only the first entry of a row adds the student to
											// `checkedRids`. The count loop keeps each id in it at
											// most once.
											if (i1 == 0) {

												int dupCount = 0;

												for (int i5 = 0; i5 < checkedRids.size(); i5++) {
													if (((String) checkedRids.get(i5)).equals(ridList.get(i3))) {
														dupCount++;
													}
												}

												if (dupCount == 0) {
													checkedRids.add((String) ridList.get(i3));
												}
											}
										}
									}
								}
							}
						}

						// The row is blanked so the second pass cannot process it again.
						scannedList.set(i, "");
					}
				}

				// A second pass runs only at -90 or lower. Any remaining row that contains the
				// `macid` of a student already at "2" is parsed the same way, so other students
				// listed in that row are marked too.
				if (rssivalue <= -90) {

					for (int i = 0; i < ridList.size(); i++) {

						for (int i1 = 0; i1 < scannedList.size(); i1++) {

							// The ternary gives -1 for students not yet at "2", which skips them.
							if ((((String) statusList.get(i)).equals("2")
									? ((String) scannedList.get(i1)).indexOf((String) macList.get(i)) : -1) >= 0) {

								String[] devices = ((String) scannedList.get(i1)).split("#");

								for (int i2 = 0; i2 < devices.length; i2++) {

									String[] parts = devices[i2].split(";");

									if (parts.length == 2 || parts.length == 3) {

										String rssi;
										int weakSignal;

										if (parts.length == 3 && (rssi = parts[2]) != null && rssi.length() >= 2
												&& Integer.parseInt(parts[2]) <= rssivalue) {
											weakSignal = 1;
										} else {
											weakSignal = 0;
										}

										if (weakSignal == 0) {

											for (int i4 = 0; i4 < ridList.size(); i4++) {

												if (((String) macList.get(i4)).equals(parts[0])
														|| ((String) macList.get(i4)).equals(parts[1])) {

													statusList.set(i4, "2");

													if (i2 == 0) {

														int dupCount = 0;

														for (int i6 = 0; i6 < checkedRids.size(); i6++) {
															if (((String) checkedRids.get(i6)).equals(ridList.get(i4))) {
																dupCount++;
															}
														}

														if (dupCount == 0) {
															checkedRids.add((String) ridList.get(i4));
														}
													}
												}
											}
										}
									}
								}

								scannedList.set(i1, "");
							}
						}
					}
				}
			}

			// `presentCount` rises for each status-"2" student whose `macid` is unique in the roll
			// book, whether or not the guarded update changes the row.
			for (int i = 0; i < statusList.size(); i++) {

				if (((String) statusList.get(i)).equals("2")) {

					Cursor curMac = dbScan.rawQuery("select * from roll_book_user2 where rno=? and macid=?",
							new String[] { String.valueOf(drno), String.valueOf(macList.get(i)) });

					curMac.moveToFirst();

					// If two students share a `macid`, the count is above 1 and neither is
					// updated.
					if (curMac.getCount() == 1) {

						dbScan.execSQL("update roll_book_user2 set rstatus=\"2\",rdate=?,rtime=?"
								+ " where rno=? and rstatus <> \"2\" and rid=? ",
								new Object[] { rdate, rtime, String.valueOf(drno), String.valueOf(ridList.get(i)) });

						presentCount++;
					}

					curMac.close();
				}
			}

			// The commit happens before `refreshAttendanceListData`, which reopens the database to
			// read the new statuses.
			dbScan.setTransactionSuccessful();
			dbScan.endTransaction();
			dbScan.close();

			refreshAttendanceListData();

		} catch (Exception e) {
			// Any exception ends the pass here: the updates are rolled back and the database is closed.
			e.getMessage();
			if (dbScan != null && dbScan.isOpen()) {
				if (dbScan.inTransaction()) {
					dbScan.endTransaction();
				}
				dbScan.close();
			}
		}
	}

	/**
	 * Reuses the shared toast, creating it on first use with the application context.
	 */
	public final void showToast(String msg) {

		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}

		toast.show();
	}


	/**
	 * Binds the views and listeners, loads the exit option, creates the timers and `cipher`,
	 * registers the Bluetooth receivers, reads the extras, shows the initial counts, then checks
	 * for a Bluetooth adapter. Without an adapter it finishes before the student-call receiver is
	 * registered and before `statusTimer` starts.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.chsang1);

		// 에지투에지 대응 삽입
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			ViewCompat.setOnApplyWindowInsetsListener(
					findViewById(R.id.base_layout), new InsetsPaddingListener(7));
		}

		titleView = (TextView) findViewById(R.id.cl_title);
		attCnt = (TextView) findViewById(R.id.plsnum);
		absCnt = (TextView) findViewById(R.id.abssnum);
		classNameView = (TextView) findViewById(R.id.clsname);
		backBtn = (Button) findViewById(R.id.backbtn);
		nextBtn = (Button) findViewById(R.id.nextbtn);

		attendListView = (ListView) findViewById(R.id.mainchslist);
		absentListView = (ListView) findViewById(R.id.mainchslist2);

		// 팝업화면 리스너
		attendListView
				.setOnItemClickListener(attItemListener);

		// 팝업화면 리스너
		absentListView
				.setOnItemClickListener(absentItemListener);

		txtChg = (Button) findViewById(R.id.txtchange);

		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		txtChg.setOnClickListener(new ViewToggleListener(
				this, 1));

		SQLiteDatabase dbCon = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

		// On first use, the single option row "autooff"="1" is inserted. Otherwise the second
		// column of the current row becomes `Xidstory_main.exitMode`.
		Cursor curOption = RequestHelper.createTableAndQuery(dbCon,"CREATE TABLE if not exists moptions"+
				"(okey TEXT,ovalue TEXT)","select * from moptions",null);

		if (curOption.getCount() == 0) {

			dbCon.execSQL("insert into moptions(okey,ovalue) values(\"autooff\",\"1\");");

		} else {
			Xidstory_main.exitMode = curOption.getString(1);
		}

		curOption.close();

		dbCon.close();

		// The mode codes given here tell the shared `TimerHandler` class which job each instance
		// runs.
		classTimer = new TimerHandler(
				this, 0);

		rollTimer = new TimerHandler(
				this, 1);

		resultTimer = new TimerHandler(
				this, 2);

		sendTimer = new TimerHandler(
				this, 3);

		statusTimer = new TimerHandler(
				this, 4);

		reportTimer = new TimerHandler(
				this, 5);

		syncTimer = new TimerHandler(
				this, 6);

		// The next button starts disabled.
		nextBtn.setEnabled(false);

		nextBtn.setOnClickListener(new ViewToggleListener(
				this, 2));

		// 출석부 시작
		backBtn.setOnClickListener(new ViewToggleListener(this, 0));

		// Every send method encrypts with this, so none of them can run before `onCreate`.
		cipher = new CryptoHelper(14);

		IntentFilter filter = new IntentFilter(
				BluetoothDevice.ACTION_FOUND);


		// Bluetooth broadcasts reach btReceiver through ApiCompat on API 26 and later, directly below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

			ApiCompat.registerExportedReceiver(this, btReceiver, filter);

		} else {
			registerReceiver(btReceiver, filter);
		}

		// The same `btReceiver` is registered again for the end of discovery.
		filter = new IntentFilter(
				BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			ApiCompat.registerExportedReceiver(this, btReceiver, filter);
		} else {
			registerReceiver(btReceiver, filter);
		}

		bluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();

		Bundle extras;
		extras = getIntent().getExtras();
		if (extras != null) {

			extras.getString("cgubun");
			gubun = extras.getString("gubun");

			drno = extras.getString("rno");
			classId = extras.getString("classid");
			className = extras.getString("classname");

			// A missing "srno" or "sclass" extra makes `getStringArray` return null, and reading
			// `length` then throws.
			if(extras.getStringArray("srno").length==1){
				drnoArray=new String[1];
				drnoArray[0]=drno;
			}else{
				drnoArray=extras.getStringArray("srno");
			}

			if(extras.getStringArray("sclass").length==1){
				classIdArray=new String[1];
				classIdArray[0]=classId;
			}else {
				classIdArray=extras.getStringArray("sclass");
			}


			// The first two policy extras become `attendPolicy` and `attendPolicy2`, which
			// `sendWeekAttendPolicy` sends.
			attendPolicy=extras.getString("ovalue1");
			attendPolicy2=extras.getString("ovalue2");
			ovalue3 = extras.getString("ovalue3");
			ovalue4=extras.getString("ovalue4");
			ovalue5=extras.getString("ovalue5");
			ovalue6=extras.getString("ovalue6");
			ovalue7=extras.getString("ovalue7");
			ovalue8=extras.getString("ovalue8");
			extras.getString("ovalue9");
			ovalue10=extras.getString("ovalue10");
			ovalue11=extras.getString("ovalue11");
			ovalue12=extras.getString("ovalue12");

			autoMode = extras.getString("auto");

		}

		classNameView.setText(className + " " +
				getText(R.string.att_book).toString());

		titleView.setText(getText(2131492947).toString());

		SQLiteDatabase db_att = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE,
				null);


		// 출석인원수, 결석인원수 표시
		Cursor cur_mainhk = db_att.rawQuery(
				"select * from roll_book_user2 where rno=?" +
						" and ( rstatus =" + "\"2\"" + " or rstatus=" + "\"12\"" +
						" or rstatus=" + "\"22\"" +
						" or rstatus=" + "\"92\") "
				, new String[] { String.valueOf(drno) });

		int att_hk = cur_mainhk.getCount();
		cur_mainhk.close();

		cur_mainhk = db_att.rawQuery(
				"select * from roll_book_user2 where rno=?" +
						 " and ( rstatus =" + "\"1\"" + " or rstatus=" + "\"11\"" +
				" or rstatus=" + "\"21\"" +
						" or rstatus=" + "\"0\") "
				, new String[] { String.valueOf(drno) });
		int abs_hk = cur_mainhk.getCount();

		cur_mainhk.close();

		attCnt.setText(getText(R.string.att).toString()
				+ " : " + Integer.toString(att_hk)
				+ getText(R.string.gosh).toString());

		absCnt.setText(getText(R.string.abs).toString()
				+ " : " + Integer.toString(abs_hk)
				+ getText(R.string.gosh).toString());

		db_att.close();

		bluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();

		if (bluetoothAdapter == null) {
			showToast(getText(R.string.nbt)
					.toString());
			finish();
			return;

		}

		bluetoothAdapter.getAddress();

		if (!bluetoothAdapter.isEnabled()) {
			// Asks the adapter to switch Bluetooth on without a user prompt.
			bluetoothAdapter.enable();

		}


		// On API 26 and later, this receiver goes through `ApiCompat.registerReceiver`, not the
		// exported variant used for Bluetooth.
		IntentFilter sms_filter = new IntentFilter(
				"com.xidsys.xidstory_abook.chsangstu.stucall");

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

			ApiCompat.registerReceiver(this, stuCallReceiver,sms_filter);

		}else{
			registerReceiver(stuCallReceiver, sms_filter);
		}

		// Starts the status cycle and resets the reminder flag, the present counter and `step` for
		// a new roll.
		statusTimer.sendEmptyMessage(0);

		sms_reset=0;

		presentCount=0;

		step=3;

		imageLoader = new DiskCachedImageLoader(getApplicationContext());

	}

	@Override
	public final void onDestroy() {
		// Cancels any running discovery, schedules `CacheCleanupTask` two seconds later, drops
		// pending message 0 from five timers, sets `sub1.refreshFlag`, and unregisters the
		// receivers.
		super.onDestroy();

		// 블루투스 탐색 취소
		if (bluetoothAdapter != null) {

			bluetoothAdapter.cancelDiscovery();

			new Handler().postDelayed(new CacheCleanupTask(6), 2000L);

		}

		classTimer.removeMessages(0);
		rollTimer.removeMessages(0);
		resultTimer.removeMessages(0);
		sendTimer.removeMessages(0);
		statusTimer.removeMessages(0);

		sub1.refreshFlag=1;

		unregisterReceiver(btReceiver);
		// `stuCallReceiver` is registered only after the adapter check in `onCreate`. When there
		// is no adapter, it was never registered, so unregistering is skipped.
		if (bluetoothAdapter != null) {
			unregisterReceiver(stuCallReceiver);
		}

	}

	@Override
	public final void onResume() {

		super.onResume();

		// Reloads the stored login row into `Xidstory_main` on every resume. If the user type
		// fails to parse, the previous `userType` is kept.
		SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		Cursor cur = db.rawQuery("select xid_id " +
				",xid_pass" + ",xid_name" + ",xid_reid"
				 + ",xid_gubun" + ",xid_sgubun"
				+" from xid_log2",null);

		cur.moveToFirst();

		if (cur.getCount() > 0) {
			Xidstory_main.userId = cur.getString(0);
			Xidstory_main.userPassword = cur.getString(1);
			Xidstory_main.userName = cur.getString(2);

			Xidstory_main.deviceId = cur.getString(3);

			try{
				Xidstory_main.userType = Integer.parseInt(cur.getString(5));
			}catch(Exception e4){
				e4.printStackTrace();
			}
		}

		cur.close();
		db.close();

		// Cleared on every resume.
		resumeFlag=0;

		// The button shows the mode it switches to, not the current one.
		if (Xidstory_main.viewMode.equals("text")) {
			txtChg.setText("Image");
		} else {
			txtChg.setText("Text");
		}

		db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

		// The week list is loaded from `classtime2` only when it is null or empty, so changes kept
		// in memory survive resumes. The table is created if absent.
		if (Xidstory_main.weekInfoList == null
				|| Xidstory_main.weekInfoList.size() == 0) {

			Xidstory_main.weekInfoList =new ArrayList<WeekInfo>(1);

			Cursor curx = RequestHelper.createTableAndQuery(db,"create table if not exists classtime2"
					+ "(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,"
					+"sugang_semester_num TEXT,sugang_week_info_num TEXT,"
							+ "rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT);",
					"select sugang_code,"
					+ "sugang_week_info_num,rdate"
					+ ",rstime,retime,sugang_order,week_attend_policy,week_attend_detail"
					+ " from " + "classtime2", null);

			for (int qrr = 0; qrr < curx.getCount(); qrr++) {

				String sugang_code = curx.getString(0);
				String sugang_week_info_num = curx.getString(1);
				String rdate=curx.getString(2);

				String rstime= curx.getString(3);
				String retime = curx.getString(4);

				String sugang_order=curx.getString(5);

				String week_attend_policy=curx.getString(6);
				String week_attend_detail=curx.getString(7);

				WeekInfo parsedItem = new WeekInfo(sugang_code,
						sugang_week_info_num,
						rdate,rstime,retime,sugang_order,week_attend_policy,week_attend_detail);

				Xidstory_main.weekInfoList.add(parsedItem);

				curx.moveToNext();
			}

			curx.close();

		}

		// The term list is loaded from `roll_book_edit` the same way, only when it is null or
		// empty.
		if (Xidstory_main.termInfos == null
				|| Xidstory_main.termInfos.size() == 0) {

			Xidstory_main.termInfos =new ArrayList<RollBookEdit>(1);

			Cursor based_table = RequestHelper.createTableAndQuery(db,"create table if not exists roll_book_edit"
					+ "(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_semester_num TEXT,"
					+"current_modify_date_num TEXT,modify_start_date TEXT,"
							+ "modify_end_date TEXT,modify_sugang_start_date TEXT,modify_sugang_end_date TEXT);",
					"select sugang_semester_num,"
					+ "current_modify_date_num,modify_start_date"
					+ ",modify_end_date,modify_sugang_start_date,modify_sugang_end_date"
					+ " from " + "roll_book_edit", null);

			for (int qrr = 0; qrr < based_table.getCount(); qrr++) {

				based_table.getString(0);
				String current_modify_date_num = based_table.getString(1);
				String modify_start_date=based_table.getString(2);

				String modify_end_date= based_table.getString(3);
				String modify_sugang_start_date = based_table.getString(4);
				String modify_sugang_end_date=based_table.getString(5);

				RollBookEdit parsedItem3 = new RollBookEdit(
						current_modify_date_num,modify_start_date,
						modify_end_date,
						modify_sugang_start_date,modify_sugang_end_date
						);

				Xidstory_main.termInfos.add(parsedItem3);
				based_table.moveToNext();

			}

			based_table.close();

		}

		db.close();

	}


	/**
	 * `super` is not called, so the back key only shows a toast and the screen stays open.
	 */
	@Override
	public final void onBackPressed() {

		showToast(getText(R.string.batk).toString());

	}

	/**
	 * Only id 1, which `notifyStudents` requests, gets a cancelable indeterminate spinner. Other
	 * ids go to the default handling.
	 */
	@Override
	public final Dialog onCreateDialog(int id) {

		if (id != 1) {
			return super.onCreateDialog(id);
		}

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getText(2131492976).toString());
		progressDialog.setIndeterminate(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(true);

		return progressDialog;
	}
}
