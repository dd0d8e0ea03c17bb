/*
 * Shows a list of class sessions for attendance, built from the local SQLite database "xid_menu".
 * On each resume it reloads the saved login row into the static fields of Xidstory_main, then
 * picks and posts one of four encrypted requests based on the intent's "gubun" extra and the
 * stored user type, each handled by a ClasssubtodayResponseHandler given a mode number. While that
 * request runs, the week and term caches are filled from local tables if they are empty. The
 * public methods classsub_today and student_muldan turn table rows into TodayItem entries and bind
 * them to the shared ListView through AttendanceAdapter. Views, adapter and list data sit in
 * static fields that each run replaces, and the broadcast receiver is registered in onCreate and
 * removed in onDestroy.
 */
package com.lormeno.shu_abookn;

import app.util.RequestHelper;

import app.attendance.ClasssubtodayResponseHandler;
import app.attendance.TodayItem;
import app.attendance.InsetsPaddingListener;
import app.attendance.ItemClickHandler;
import app.attendance.AttendanceAdapter;
import app.attendance.ActionReceiver;
import app.attendance.RollBookEdit;
import app.attendance.WeekInfo;

import app.attendance.ApiCompat;

import app.remote.ViewUpdateHandler;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.view.ViewCompat;
import app.crypto.CryptoHelper;

public class classsubtoday extends Activity implements View.OnTouchListener {

    /**
     * Created in onCreate; both list builders post an empty message 0 to it 50 ms after binding
     * the adapter.
     */
    public ViewUpdateHandler handler = null;

    /**
     * Static, so every instance shares these views and the latest onCreate overwrites them.
     */
    public static LinearLayout ll = null;
    public static ListView list;
	 
    /**
     * Replaced by a new AttendanceAdapter each time classsub_today or student_muldan runs.
     */
    public static AttendanceAdapter adapter = null;
	
	/**
	 * Reassigned to a new array for each group in the builders, so every TodayItem keeps its own
	 * array; after a build this field holds only the last group's codes.
	 */
	public static String[] codeList;
	/**
	 * Filled in onResume with each scode from roll_book_subject while the class-time request body
	 * is being built.
	 */
	public static String[] rollBookSubjectList_no_arr3;

	/**
	 * Opened and closed twice by classsub_today and once by student_muldan; it is not held open
	 * between calls.
	 */
	public SQLiteDatabase db = null;
    /**
     * Per-group "HH:MM ~ HH:MM" strings, rebuilt in the same way as codeList.
     */
    public static String[] sstartTimeList_arr;
    
	/**
	 * Created in onCreate and used by onResume to encrypt every JSON body, so onResume needs
	 * onCreate to have run first.
	 */
	public CryptoHelper crypto = null;

	/**
	 * Receiver for the "classsub" broadcast; it must stay registered from onCreate until
	 * onDestroy.
	 */
	public final ActionReceiver action = new ActionReceiver(7, this);
	/**
	 * Each builder replaces this with a fresh list, so entries from an earlier run are never mixed
	 * in.
	 */
	public static ArrayList<TodayItem> subjectList = null; // 전체 리스트

	/**
	 * A single shared Toast, so a new message replaces the text on screen instead of queuing
	 * another toast.
	 */
	public static Toast toast = null;

	/**
	 * Set from the "gubun" extra; because it is static, a launch without extras keeps the value
	 * from the previous launch.
	 */
	public static String menuGubun;

	/**
	 * Attached to the list in onCreate to handle item taps.
	 */
	public final ItemClickHandler listener = new ItemClickHandler(5, this);

	/**
	 * The first call creates the toast with the application context; later calls only swap its
	 * text before showing it again.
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classsub_date);

		// Only on Android 10 and later is the insets listener attached to the root view R.id.com,
		// to pad content around system bars.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			final View contentLayout = findViewById(R.id.com);
			ViewCompat.setOnApplyWindowInsetsListener(contentLayout, new InsetsPaddingListener(23));
		}

		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(listener);

		ll = (LinearLayout) findViewById(R.id.ll);

		crypto = new CryptoHelper(14);

		handler = new ViewUpdateHandler(3);

        // The receiver only gets broadcasts whose action matches this exact string.
        IntentFilter filter = new IntentFilter("com.kuma.kuma_abookn.classsub");
        // On API 33 and later registration goes through ApiCompat; older releases use the plain
        // registerReceiver overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        	ApiCompat.registerReceiver(this, action, filter);
        } else {
        	registerReceiver(action, filter);
        }
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reads the saved login row; only the first row of xid_log2 is used.
		final SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		Cursor c = db.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun from xid_log2", null);
		// The cursor must be moved to the first row before getString; when the table is empty the
		// Xidstory_main fields keep their earlier values.
		c.moveToFirst();
		if(c.getCount() > 0) {

			Xidstory_main.userId = c.getString(0);
			Xidstory_main.userPassword = c.getString(1);
			Xidstory_main.userName = c.getString(2);
			Xidstory_main.deviceId = c.getString(3);

			// xid_sgubun becomes userType; if it is not a number the exception is printed and
			// userType is left unchanged.
			try {
				Xidstory_main.userType = Integer.parseInt(c.getString(5));
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}

		c.close();
		db.close();
		
		Bundle bundle = this.getIntent().getExtras();
        if(bundle!=null)
        {
        	menuGubun = bundle.getString("gubun");
        }
		
		// Three request paths: gubun "11" posts student_log_all (mode 1); user type 2 posts
		// classtime2 (mode 3) when no week info is cached, otherwise hubokang_current (mode 2);
		// all others post today_week_attend_detail (mode 0). Every path sends nothing when
		// isLocked is "1".
		if(menuGubun.equals("11")){
			if(Xidstory_main.isLocked.equals("1")){
				
			}else{
				String url = Xidstory_main.getEndpointPrefix(getApplicationContext(), "") + "student_log_all";
				RequestParams params = new RequestParams();
				// The body is an empty JSON object; its encrypted form goes to
				// RequestHelper.getClient under the "key" name.
				JSONObject jsonBody = new JSONObject();

				String base64Json = "";
				try {
					base64Json = crypto.encrypt(jsonBody.toString());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				AsyncHttpClient client = RequestHelper.getClient(jsonBody, params, "key", base64Json);

				client.setCookieStore(Xidstory_main.cookieStore);
				// Each request uses a 25 second timeout plus the cookie store and user agent
				// shared through Xidstory_main.
				client.setTimeout(25000);
				client.setUserAgent(Xidstory_main.userAgent);
				client.post(url, params, new ClasssubtodayResponseHandler(classsubtoday.this, 1));
			}
		}else{
			if(Xidstory_main.userType == 2){
				if(Xidstory_main.isLocked.equals("1")){
					
				}else{

					// Class times are requested only while the week cache is null or empty; once
					// filled, the hubokang_current path is used.
					if(Xidstory_main.weekInfoList == null || Xidstory_main.weekInfoList.size() == 0){
						
						String url = Xidstory_main.getEndpointPrefix(getApplicationContext(), "") + "classtime2";
						RequestParams params = new RequestParams();
						JSONObject jsonBody = new JSONObject();
						// dclass joins every scode with commas, for example rows A1, B2, C3 give
						// "A1,B2,C3"; with no rows it stays "" and is still sent.
						String dclass = "";
						try {
							final SQLiteDatabase db2 = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
							Cursor c2 = db2.rawQuery("select scode from roll_book_subject", null);
							c2.moveToFirst();
							
							if(c2.getCount() > 0) {

								dclass = c2.getString(0);
								
								rollBookSubjectList_no_arr3 = new String[c2.getCount()];
								for(int i=0; i<c2.getCount(); i++){
									if(i==0)
										dclass = c2.getString(0);
									else
										dclass = dclass + "," + c2.getString(0);
									
									rollBookSubjectList_no_arr3[i] = c2.getString(0);
									c2.moveToNext();
								}
							}

							c2.close();
							db2.close();
							
							jsonBody.put("dclass", dclass);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						String base64Json = "";
						try {
							base64Json = crypto.encrypt(jsonBody.toString());
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

						AsyncHttpClient client = RequestHelper.getClient(jsonBody, params, "key", base64Json);

						client.setCookieStore(Xidstory_main.cookieStore);
						client.setTimeout(25000);
						client.setUserAgent(Xidstory_main.userAgent);
						client.post(url, params, new ClasssubtodayResponseHandler(classsubtoday.this, 3));
					}else{

						// This request is posted with no parameters and no encrypted body.
						String url = Xidstory_main.getEndpointPrefix(getApplicationContext(), "") + "e_d_new/hubokang_current";
						AsyncHttpClient client = new AsyncHttpClient();

						client.setCookieStore(Xidstory_main.cookieStore);
						client.setTimeout(25000);
						client.setUserAgent(Xidstory_main.userAgent);
						client.post(url, null, new ClasssubtodayResponseHandler(classsubtoday.this, 2));
						
					}
				}
				
			}else{
				if(Xidstory_main.isLocked.equals("1")){
					
				}else{
					String url = Xidstory_main.getEndpointPrefix(getApplicationContext(), "") + "today_week_attend_detail";
					RequestParams params = new RequestParams();
					JSONObject jsonBody = new JSONObject();

					String base64Json = "";
					try {
						base64Json = crypto.encrypt(jsonBody.toString());
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					AsyncHttpClient client = RequestHelper.getClient(jsonBody, params, "key", base64Json);

					client.setCookieStore(Xidstory_main.cookieStore);
					client.setTimeout(25000);
					client.setUserAgent(Xidstory_main.userAgent);
					client.post(url, params, new ClasssubtodayResponseHandler(classsubtoday.this, 0));
				}
			}
		}
		

		
		// The posts above are asynchronous, so this cache loading runs before any response
		// arrives.
		final SQLiteDatabase classTimeDb = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		// classtime2 is read only when the week cache is empty; query0 is the create-if-absent
		// statement for that table, passed to RequestHelper.openQuery with the select.
		if(Xidstory_main.weekInfoList == null || Xidstory_main.weekInfoList.size() == 0){
			Xidstory_main.weekInfoList = new ArrayList<>(1);
	
			String query0 = "create table if not exists classtime2(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,"
							+ "sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,"
							+ "sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT);";
			
			Cursor classTimeCursor = RequestHelper.openQuery(classTimeDb, query0, "select sugang_code,sugang_week_info_num,rdate,rstime,retime,"
							+ "sugang_order,week_attend_policy,week_attend_detail from classtime2", null);
			
			// Each row becomes one WeekInfo, with its columns passed in select order.
			for(int i=0; i<classTimeCursor.getCount(); i++){
				String classTime_sugang_code = classTimeCursor.getString(0);
				String classTime_sugang_week_info_num = classTimeCursor.getString(1);
				String classTime_rdate = classTimeCursor.getString(2);
				String classTime_rstime = classTimeCursor.getString(3);
				String classTime_retime = classTimeCursor.getString(4);
				String classTime_sugang_order = classTimeCursor.getString(5);
				String classTime_week_attend_policy = classTimeCursor.getString(6);
				String classTime_week_attend_detail = classTimeCursor.getString(7);
				
				WeekInfo weekInfo = new WeekInfo(classTime_sugang_code, classTime_sugang_week_info_num, classTime_rdate, classTime_rstime, 
												classTime_retime, classTime_sugang_order, classTime_week_attend_policy, classTime_week_attend_detail);
				
				Xidstory_main.weekInfoList.add(weekInfo);
				
				classTimeCursor.moveToNext();
			}
			
			classTimeCursor.close();
		}
	
		// The term cache follows the same pattern: loaded from roll_book_edit only when null or
		// empty, with query1 as the create-if-absent statement.
		if(Xidstory_main.termInfos == null || Xidstory_main.termInfos.size() == 0){
			Xidstory_main.termInfos = new ArrayList<>(1);
			
			String query1 = "create table if not exists roll_book_edit(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_semester_num TEXT,"
							+ "current_modify_date_num TEXT,modify_start_date TEXT,modify_end_date TEXT,"
							+ "modify_sugang_start_date TEXT,modify_sugang_end_date TEXT);";
			
			String query2 = "select sugang_semester_num,current_modify_date_num,modify_start_date,modify_end_date,"
							+ "modify_sugang_start_date,modify_sugang_end_date from roll_book_edit";
			
			Cursor modify_cursor = RequestHelper.openQuery(classTimeDb, query1, query2, null);
			
			for(int i=0; i<modify_cursor.getCount(); i++){
				String sugang_semester_num = modify_cursor.getString(0);
				String current_modify_date_num = modify_cursor.getString(1);
				String modify_start_date = modify_cursor.getString(2);
				String modify_end_date = modify_cursor.getString(3);
				String modify_sugang_start_date = modify_cursor.getString(4);
				String modify_sugang_end_date = modify_cursor.getString(5);
				
				RollBookEdit termInfo = new RollBookEdit(current_modify_date_num, modify_start_date, modify_end_date, 
														modify_sugang_start_date, modify_sugang_end_date);
				
				Xidstory_main.termInfos.add(termInfo);
				
				modify_cursor.moveToNext();
			}
			modify_cursor.close();
		}
		
		// One connection serves both caches and is closed after the second one.
		classTimeDb.close();
	}

	/**
	 * Rebuilds roll_book_subject2 from today's roll_book_subject rows and fills the list. It
	 * relies on Xidstory_main.weekInfoList being non-null.
	 */
	public final void classsub_today() {
		Calendar cal = Calendar.getInstance();
		// today is formatted as yyyyMMdd so it can be compared as a string with WeekInfo.rdate.
		DateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
		long now = System.currentTimeMillis();
		String today = sdf.format(new Date(now));

		db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		// Dropping and recreating roll_book_subject2 makes each call start from an empty table.
		db.execSQL("drop table if exists roll_book_subject2");
		String db2 = "create table if not exists roll_book_subject2(" + "sun INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "sno TEXT," + "scode TEXT," + "sname TEXT," + "spid TEXT," + "spname TEXT," + "sclassroom TEXT,"
				+ "sweek TEXT," + "sstarttime TEXT," + "sendtime TEXT," + "sstartdate TEXT," + "senddate TEXT," + "sclass TEXT,"
				+ "sgubun TEXT,"  
				+ "sdcode TEXT" + ");";
		db.execSQL(db2);

		// Only rows with sgubun 'rollbook' are read, sorted by weekday and then by start time.
		String day_select_query = "select sno ,scode ,sname ,spid ,spname ,sclassroom ,sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode from roll_book_subject "
						+ "where sgubun='rollbook' order by sweek,sstarttime";
		Cursor c2 = db.rawQuery(day_select_query, null);

		// 모든 데이터 가져오기
		c2.moveToFirst();
		for (int i = 0; i < c2.getCount(); i++) {

			// Each subject row is checked against every cached WeekInfo, and one row is copied for
			// each WeekInfo dated today with the same code; two sessions today give two copies.
			for(int j=0; j<Xidstory_main.weekInfoList.size(); j++){
				
				WeekInfo weekInfo = Xidstory_main.weekInfoList.get(j);
				
				if(weekInfo.rdate.equals(today) && weekInfo.sugangCode.equals(c2.getString(1))){
					
					// The copy takes its start and end times from the WeekInfo, not from
					// roll_book_subject.
					String class_sdate = weekInfo.rstime;
					String class_edate = weekInfo.retime;
					String rweek = "";
					
					// rweek is the twelfth comma field of weekAttendDetail; with twelve or fewer
					// fields it stays "".
					String[] text = weekInfo.weekAttendDetail.split(",");
					
					if(text.length > 11){
						rweek  	   = text[11];
					}
					
					// The new sdcode is the original sdcode + "-" + sugangOrder + "-" + rweek; the
					// grouping query below relies on this value.
					String insertTodayQuery0 = "insert into roll_book_subject2 (" + "sno ," + "scode ," + "sname ,"
							+ "spid ," + "spname ," + "sclassroom ," + "sweek ," + "sstarttime ,"
							+ "sendtime ," + "sstartdate ," + "senddate," + "sclass," 
							+ "sgubun," + "sdcode) " + "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
					// null 값은 문자열 "null"로 저장된다
					db.execSQL(insertTodayQuery0, new Object[] {
							String.valueOf(c2.getString(0)),
							String.valueOf(c2.getString(1)),
							String.valueOf(c2.getString(2)),
							String.valueOf(c2.getString(3)),
							String.valueOf(c2.getString(4)),
							String.valueOf(c2.getString(5)),
							String.valueOf(c2.getString(6)),
							String.valueOf(class_sdate),
							String.valueOf(class_edate),
							String.valueOf(c2.getString(9)),
							String.valueOf(c2.getString(10)),
							String.valueOf(c2.getString(11)),
							String.valueOf(c2.getString(12)),
							c2.getString(13) + "-" + weekInfo.sugangOrder + "-" + rweek });
				}
			}
			
			c2.moveToNext();
		}
		c2.close();
		db.close();

		subjectList = new ArrayList<TodayItem>(1);
		subjectList.clear();

		int today_index = -1;
		
		int today_wd = cal.get(Calendar.DAY_OF_WEEK) - 1;
		
		db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		// Returns one row per distinct sdcode; the matching rows of each group are then queried
		// again by that sdcode.
		String insertTodayQuery2 = "select sdcode,count(*) from roll_book_subject2 "
				+ "where sgubun='rollbook' group by sdcode  order by sweek,sstarttime";
		Cursor c = db.rawQuery(insertTodayQuery2, null);
		c.moveToFirst();

		String previous_day = "";
		for (int i = 0; i < c.getCount(); i++) {
			Cursor sc = db.rawQuery("select scode,sname,sweek ,sstarttime,sendtime,sclass,sdcode from roll_book_subject2 "
							+ "where sgubun='rollbook' and sdcode=? order by sweek,sstarttime", new String[] { c.getString(0) });
			sc.moveToFirst();

			// A group with one row becomes a mode "1" item; larger groups become a mode "2" item
			// that lists every row.
			if (sc.getCount() == 1) {
				// The -1 limit keeps trailing empty parts, so an empty rweek still leaves a
				// seventh part to read.
				String[] text = sc.getString(6).split("-", -1);
				String scode = sc.getString(0);
				String sname = sc.getString(1);
				String sweek = sc.getString(2);

				String sstart = "";
				String send = "";
				String sclass = sc.getString(5);

				StringBuilder sb = new StringBuilder();
				// Times are stored as HHMM, for example "0930" becomes "09:30"; each value needs
				// at least four characters.
				sb.append(sc.getString(3).substring(0, 2)); // 시 추출
				sb.append(":");
				sb.append(sc.getString(3).substring(2, 4));
				sstart = sb.toString();

				sb = new StringBuilder();
				sb.append(sc.getString(4).substring(0, 2)); // 시 추출
				sb.append(":");
				sb.append(sc.getString(4).substring(2, 4));
				send = sb.toString();

				int wn = Integer.parseInt(sweek);
				
				if (wn == today_wd && today_index == -1) {
					today_index = i;
				}

				// 요일변환
				String set_sweek = "";
				// sweek values 1 to 7 map to Sunday through Saturday; any other value leaves the
				// day label "".
				if (sweek.equals("1")) {
					set_sweek = getText(R.string.sunday).toString();

				}
				if (sweek.equals("2")) {
					set_sweek = getText(R.string.monday).toString();
				}
				if (sweek.equals("3")) {
					set_sweek = getText(R.string.tuesday).toString();
				}
				if (sweek.equals("4")) {
					set_sweek = getText(R.string.wednesday).toString();
				}
				if (sweek.equals("5")) {
					set_sweek = getText(R.string.thursday).toString();
				}
				if (sweek.equals("6")) {
					set_sweek = getText(R.string.friday).toString();
				}
				if (sweek.equals("7")) {
					set_sweek = getText(R.string.saturday).toString();
				}

				// New single-element arrays are made for each item, so earlier items keep their
				// own arrays.
				codeList = new String[1];
				sstartTimeList_arr = new String[1];

				codeList[0] = sc.getString(0);
				sstartTimeList_arr[0] = sstart.concat(" ~ ".concat(send));

				if (!previous_day.equals(sc.getString(0)))
					previous_day = sc.getString(0);

				String sstart_temp = sc.getString(3).substring(0, 2) + ":" + sc.getString(3).substring(2, 4);
				String send_temp = sc.getString(4).substring(0, 2) + ":" + sc.getString(4).substring(2, 4);
				 
				// text[6] is the seventh dash part of the composed sdcode. For "a-b-c-d-e-3-7"
				// that is "7". A trailing empty rweek is kept as "".
				TodayItem item = new TodayItem(
						sc.getString(0), sc.getString(1), set_sweek, 
						text[6] + "주차" + " (" + sstart_temp + " ~ " + send_temp + ")", "1",
						codeList,
						codeList,
						sstartTimeList_arr,"","");

				subjectList.add(item);
			} else {
				// Grouped case: all rows of this sdcode become one item.
				String[] text = sc.getString(6).split("-", -1);
				String scode = sc.getString(0);
				String sname = sc.getString(1);

				String sweek = sc.getString(2);

				String sstart = "";
				String send = "";
				
				StringBuilder sb = new StringBuilder();
				sb.append(sc.getString(3).substring(0, 2)); // 시 추출
				sb.append(":");
				sb.append(sc.getString(3).substring(2, 4));
				sstart = sb.toString();

				sb = new StringBuilder();
				sb.append(sc.getString(4).substring(0, 2)); // 시 추출
				sb.append(":");
				sb.append(sc.getString(4).substring(2, 4));
				send = sb.toString();
				
				String sclass = sc.getString(5);

				int wn = Integer.parseInt(sweek);
				if (wn == today_wd && today_index == -1) {
					today_index = i;
				}

				// 요일변환
				String set_sweek = "";
				if (sweek.equals("1")) {
					set_sweek = getText(R.string.sunday).toString();
				}
				if (sweek.equals("2")) {
					set_sweek = getText(R.string.monday).toString();
				}
				if (sweek.equals("3")) {
					set_sweek = getText(R.string.tuesday).toString();
				}
				if (sweek.equals("4")) {
					set_sweek = getText(R.string.wednesday).toString();
				}
				if (sweek.equals("5")) {
					set_sweek = getText(R.string.thursday).toString();
				}
				if (sweek.equals("6")) {
					set_sweek = getText(R.string.friday).toString();
				}
				if (sweek.equals("7")) {
					set_sweek = getText(R.string.saturday).toString();
				}

				codeList = new String[sc.getCount()];
				sstartTimeList_arr = new String[sc.getCount()];

				// Each pass reads the current row and then advances the cursor. When the loop
				// ends, sstart holds the first row's start and send holds the last row's end, so
				// rows 0900–1050 and 1100–1150 give the label span "09:00 ~ 11:50".
				for (int j = 0; j < sc.getCount(); j++) {

					sb = new StringBuilder();
					sb.append(sc.getString(4).substring(0, 2)); // 시 추출
					sb.append(":");
					sb.append(sc.getString(4).substring(2, 4));
					send = sb.toString();
					
					sb = new StringBuilder();
					sb.append(sc.getString(3).substring(0, 2)); // 시 추출
					sb.append(":");
					sb.append(sc.getString(3).substring(2, 4));
					String row_sstart = sb.toString();

					codeList[j] = sc.getString(0);
				
					sstartTimeList_arr[j] = row_sstart.concat(" ~ ".concat(send));

					sc.moveToNext();
				}

				if (!previous_day.equals(scode))
					previous_day = scode;

				// Mode "2" tells the adapter that this item carries several time slots in its
				// arrays.
				TodayItem item = new TodayItem(scode, sname, set_sweek, text[6] + "주차" + " (" + sstart + " ~ " + send + ")","2",
												codeList,
												codeList,
												sstartTimeList_arr,"","");
				
				subjectList.add(item);
				
			}

			sc.close();
			c.moveToNext();
		}

		c.close();
		db.close();

		/*
		 * 아뎁터클래스와 결합한다.
		 */
		adapter = new AttendanceAdapter(this, getApplicationContext(), subjectList, 23);
		list.setDividerHeight(1);
		list.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		handler.sendEmptyMessageDelayed(0, 50);
	}

	public static String[] subjectList_no_arr;

	/**
	 * Builds the list from roll_book_subject_stu, which this method reads but never rebuilds. It
	 * groups rows by sdcode as classsub_today does, and also passes each row's sno, policy and
	 * detail.
	 */
	public final void student_muldan() {
		Calendar cal = Calendar.getInstance();

		subjectList = new ArrayList<TodayItem>(1);
		subjectList.clear();

		int today_index = -1;

		int today_wd = cal.get(Calendar.DAY_OF_WEEK) - 1;
		db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

		String insertTodayQuery2 = "select sdcode,count(*) from roll_book_subject_stu "
				+ "where sgubun='rollbook' group by sdcode  order by sweek,sstarttime";
		Cursor c = db.rawQuery(insertTodayQuery2, null);
		c.moveToFirst();

		String previous_day = "";
		String before_scode_sno = "";
		for (int i = 0; i < c.getCount(); i++) {
			Cursor sc = db.rawQuery(
					"select scode,sname,sweek ,sstarttime,sendtime,sclass,sdcode,sno,policy,detail from roll_book_subject_stu "
							+ "where sgubun='rollbook' and sdcode=?"
							+ " order by sweek,sstarttime",
					new String[] { c.getString(0) });
			sc.moveToFirst();
			before_scode_sno = sc.getString(0);
			if (sc.getCount() == 1) {

				// Without a limit, split drops trailing empty parts, and the last part is used as
				// the week label: "x-y-5" gives "5", but "x-y-" gives "y".
				String[] text = sc.getString(6).split("-");
				String text8 = sc.getString(6);
				String scode = sc.getString(0);
				String sname = sc.getString(1);
				String sweek = sc.getString(2);
				String sstart = "";
				String send = "";
				String sclass = sc.getString(5);

				StringBuilder sb = new StringBuilder();
				sb.append(sc.getString(3).substring(0, 2)); // 시 추출
				sb.append(":");
				sb.append(sc.getString(3).substring(2, 4));
				sstart = sb.toString();

				sb = new StringBuilder();
				sb.append(sc.getString(4).substring(0, 2)); // 시 추출
				sb.append(":");
				sb.append(sc.getString(4).substring(2, 4));
				send = sb.toString();

				int wn = Integer.parseInt(sweek);

				if (wn == today_wd && today_index == -1) {
					today_index = i;
				}

				// 요일변환
				String set_sweek = "";
				if (sweek.equals("1")) {
					set_sweek = getText(R.string.sunday).toString();
				}
				if (sweek.equals("2")) {
					set_sweek = getText(R.string.monday).toString();
				}
				if (sweek.equals("3")) {
					set_sweek = getText(R.string.tuesday).toString();
				}
				if (sweek.equals("4")) {
					set_sweek = getText(R.string.wednesday).toString();
				}
				if (sweek.equals("5")) {
					set_sweek = getText(R.string.thursday).toString();
				}
				if (sweek.equals("6")) {
					set_sweek = getText(R.string.friday).toString();
				}
				if (sweek.equals("7")) {
					set_sweek = getText(R.string.saturday).toString();
				}

				codeList = new String[1];

				subjectList_no_arr = new String[1];
				sstartTimeList_arr = new String[1];

				// Codes here are scode + "-" + sno, for example "A1-3"; subjectList_no_arr keeps
				// the plain scode.
				codeList[0] = sc.getString(0) + "-" + sc.getString(7);
				subjectList_no_arr[0] = sc.getString(0);
				sstartTimeList_arr[0] = sstart.concat(" ~ ".concat(send));

				if (!previous_day.equals(sc.getString(0))) {
					previous_day = sc.getString(0);
				}
				String text2 = sc.getString(0) + "-" + sc.getString(7);
				// The policy and detail columns (8 and 9) are passed as the last two TodayItem
				// arguments.
				TodayItem item = new TodayItem(
					 text2, sc.getString(1),	 set_sweek, text[text.length - 1] + "주차" + " ("
					 + sstart + " ~ " + send + ")", "1",
					 (codeList),subjectList_no_arr,sstartTimeList_arr,
					 sc.getString(8), sc.getString(9));	
					 subjectList.add(item);

			} else {

				String[] text = sc.getString(6).split("-");
				String scode = sc.getString(0);
				String sname = sc.getString(1);

				String sweek = sc.getString(2);

				String sstart = "";
				String send = "";

				StringBuilder sb = new StringBuilder();
				sb.append(sc.getString(3).substring(0, 2)); // 시 추출
				sb.append(":");
				sb.append(sc.getString(3).substring(2, 4));
				sstart = sb.toString();

				sb = new StringBuilder();
				sb.append(sc.getString(4).substring(0, 2)); // 시 추출
				sb.append(":");
				sb.append(sc.getString(4).substring(2, 4));
				send = sb.toString();

				String sclass = sc.getString(5);

				int wn = Integer.parseInt(sweek);
				if (wn == today_wd && today_index == -1) {
					today_index = i;
				}

				// 요일변환
				String set_sweek = "";
				if (sweek.equals("1")) {
					set_sweek = getText(R.string.sunday).toString();
				}
				if (sweek.equals("2")) {
					set_sweek = getText(R.string.monday).toString();
				}
				if (sweek.equals("3")) {
					set_sweek = getText(R.string.tuesday).toString();
				}
				if (sweek.equals("4")) {
					set_sweek = getText(R.string.wednesday).toString();
				}
				if (sweek.equals("5")) {
					set_sweek = getText(R.string.thursday).toString();
				}
				if (sweek.equals("6")) {
					set_sweek = getText(R.string.friday).toString();
				}
				if (sweek.equals("7")) {
					set_sweek = getText(R.string.saturday).toString();
				}

				codeList = new String[sc.getCount()];
				subjectList_no_arr = new String[sc.getCount()];
				sstartTimeList_arr = new String[sc.getCount()];

				// These values come from the group's first row, before the loop moves the cursor,
				// so a grouped item uses the first row's sno, policy and detail.
				String text5 = " ";
				String text9 = " ";
				String text10 = " ";
				
					text5 = sc.getString(7); 
					text9 = sc.getString(8); 
					text10 = sc.getString(9); 
					
				for (int j = 0; j < sc.getCount(); j++) {

					sb = new StringBuilder();
					sb.append(sc.getString(4).substring(0, 2)); // 시 추출
					sb.append(":");
					sb.append(sc.getString(4).substring(2, 4));
					send = sb.toString();

					sb = new StringBuilder();
					sb.append(sc.getString(3).substring(0, 2)); // 시 추출
					sb.append(":");
					sb.append(sc.getString(3).substring(2, 4));
					String row_sstart = sb.toString();

					codeList[j] = sc.getString(0) + "-" + sc.getString(7);
				
					subjectList_no_arr[j] = sc.getString(0);
					sstartTimeList_arr[j] = row_sstart.concat(" ~ ".concat(send));

					sc.moveToNext();
				}

				if (!previous_day.equals(scode)) {
					previous_day = scode;
				}

				// The grouped item's own code is the first row's scode joined to its sno.
				String text7 = scode + "-" + text5;
				TodayItem item = new TodayItem(
					text7,sname,
					set_sweek,text[text.length - 1] + "주차" + " (" + sstart + " ~ " + send + ")",
					"2",(codeList),subjectList_no_arr,sstartTimeList_arr,text9,text10);
				subjectList.add(item);

			}
			sc.close();

			c.moveToNext();
		}
		
		c.close();
		db.close();

		adapter = new AttendanceAdapter(classsubtoday.this, getApplicationContext(), subjectList, 23);

		list.setDividerHeight(1);
		list.setAdapter(adapter);

		adapter.notifyDataSetChanged();

		handler.sendEmptyMessageDelayed(0, 50);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch event unconsumed, so normal view handling still runs.
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the default back handling, finish() is also called explicitly.
		this.finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver must be removed before the
        // activity is destroyed.
        unregisterReceiver(action);
    }
}
