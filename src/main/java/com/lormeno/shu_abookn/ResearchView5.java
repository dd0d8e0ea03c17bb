/*
 * Shows the detail screen of one survey or quiz and sends the user's answers to the server.
 * onCreate stores the views in static fields and wires the four buttons to
 * ResearchView5ClickListener with selectors 0 to 3. When the launching intent carries extras, it
 * posts a request for the item's detail to one of two endpoints, chosen by the gubun extra.
 * submitResearchAnswers and submitQuizAnswers build the same answer payload from the local
 * xid_menu SQLite tables; they differ only in endpoint and in the mode passed to
 * ResearchResponseHandler. Every request wraps a JSON object under the key xidps, encrypts its
 * string with codec, and posts it as the single form field param, using Xidstory_main's user id
 * and user agent. isNetworkUnavailable is checked before each request, and it shows a toast
 * through showToast whenever it stops one.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.util.RequestHelper;

import app.attendance.AttendanceAdapter;
import app.attendance.InsetsPaddingListener2;
import app.attendance.ItemData;
import app.attendance.ResearchView5ClickListener;
import app.attendance.ResearchResponseHandler;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.view.ViewCompat;

public class ResearchView5 extends Activity {
	public static String unusedText = "";
	/**
	 * Set from the researchnum extra in onCreate and sent in every request, so the submit methods
	 * rely on onCreate having run with extras.
	 */
	public static String researchNum = "";
	/**
	 * Reset to 0 by both submit methods when the network check fails; nothing else in this class
	 * reads or changes it.
	 */
	public static int pendingRetries = 0;
	/**
	 * Raw list whose first element both submit methods cast to ItemData, so it must hold at least
	 * one ItemData before either runs; this class never assigns it.
	 */
	public static ArrayList items = null;
	public static String[] unusedTextArray;
	/**
	 * The views sit in static fields, so they are reachable as ResearchView5.titleView and so on
	 * without the activity instance; onCreate reassigns them each time the screen is created.
	 */
	public static TextView titleView = null, subtitleView = null, infoView = null, emptyView = null;
	public static TextView countView = null;
	public static String unusedTextY = "", unusedTextZ = "";
	public static LinearLayout hiddenLayout = null, questionLayout = null, answerLayout = null, footerLayout = null;
	public static ListView listView = null;
	public static Button backButton = null, submitButton = null;
	public static Button prevButton = null, nextButton = null;
	/**
	 * Created in onCreate with the argument 14 and used to encrypt each JSON payload before it is
	 * posted.
	 */
	public CryptoHelper codec = null;
	/**
	 * A single Toast reused by showToast, so a new message replaces the shown text instead of
	 * queueing another toast.
	 */
	public Toast toast = null;
	public static ArrayList unusedList = null;
	public static String category = ""; //구분코드
	public static android.view.View unusedView = null;
	public static AttendanceAdapter unusedHolder = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aresearch5);

		// The insets listener is installed only on Android 10 (API level Q) and above; older
		// versions get none.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			View rootView = findViewById(R.id.research5RootLayout);
			ViewCompat.setOnApplyWindowInsetsListener(rootView, new InsetsPaddingListener2(0x18));
		}

		backButton = (Button) findViewById(R.id.aresearch_5_list_back_bt);
		Button resetButton = (Button) findViewById(R.id.aresearch_5_reset_bt);
		prevButton = (Button) findViewById(R.id.aresearch_5_comm_paginate_pre_bt);
		nextButton = (Button) findViewById(R.id.aresearch_5_comm_paginate_next_bt);
		hiddenLayout = findViewById(R.id.aresearch_5_list_extra_ll);
		questionLayout = (LinearLayout) findViewById(R.id.aresearch_5_list1_ll);
		answerLayout = (LinearLayout) findViewById(R.id.aresearch_5_list2_ll);
		footerLayout = (LinearLayout) findViewById(R.id.aresearch_5_comm_paginate_ll);
		listView = (ListView) findViewById(R.id.aquiz_4_list_continent_itemlistview_lv);
		submitButton = (Button) findViewById(R.id.aresearch_5_my_list_apply_bt);
		titleView = (TextView) findViewById(R.id.aresearch_5_title_tv);
		subtitleView = (TextView) findViewById(R.id.aquiz_4_list_start_date_tv);
		infoView = (TextView) findViewById(R.id.aquiz_4_list_close_date_tv);
		TextView textView = (TextView) findViewById(R.id.aquiz_4_list_train_who);
		emptyView = (TextView) findViewById(R.id.aquiz_1_fragment_empty_tv);
		countView = (TextView) findViewById(R.id.aquiz_4_list_title_twoTv);

		titleView.setText("설문 상세");
		emptyView.setVisibility(View.GONE);
		hiddenLayout.setVisibility(View.GONE);

		// All four buttons share ResearchView5ClickListener and are told apart only by the integer
		// passed with this activity: 0 previous, 1 next, 2 back, 3 submit.
		prevButton.setOnClickListener(new ResearchView5ClickListener(this, 0));
		nextButton.setOnClickListener(new ResearchView5ClickListener(this, 1));
		backButton.setOnClickListener(new ResearchView5ClickListener(this, 2));
		submitButton.setOnClickListener(new ResearchView5ClickListener(this, 3));
		// Submit starts hidden, and nothing in onCreate shows it again.
		submitButton.setVisibility(View.GONE);
		codec = new CryptoHelper(14);
		Bundle extras = getIntent().getExtras();

		// Without extras nothing is requested, and the pagination footer and its buttons keep
		// their layout visibility because they are hidden only inside this branch.
		if (extras != null) {
			researchNum = extras.getString("researchnum");
			category = extras.getString("gubun");
			footerLayout.setVisibility(View.GONE);
			prevButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.GONE);

			//구분 코드 가지고 화면 변경 ...
			if (category.equals("5")) {
				// Category "5" takes the survey branch; any other value takes the quiz branch
				// below.
				titleView.setText("설문 상세");
				// isNetworkUnavailable shows a toast whenever it returns true, so when offline the
				// screen stays without data and no retry is scheduled.
				if (!isNetworkUnavailable()) {
					String url = getResources().getString(R.string.Url) + "aresearchuserview";
					String result = "";
					String userId = Xidstory_main.userId;
					// The payload has the shape {"xidps":{"user_id":…,"researchnum":…}}.
					JSONObject xidps = new JSONObject();
					JSONObject jsonObject = new JSONObject();
					try {
						xidps.put("user_id", userId);
						xidps.put("researchnum", researchNum);

						jsonObject.put("xidps", xidps);
					} catch (JSONException ex) {
						ex.getMessage();
					}
					try {
						String data = jsonObject.toString();
						// If encryption throws, result stays empty and the request still goes out
						// with an empty param value.
						result = codec.encrypt(data);
					} catch (UnsupportedEncodingException ex) {
						ex.getMessage();
					}
					RequestParams params = RequestHelper.buildParams("param", result);

					// 연결통로 생성후 전송
					AsyncHttpClient client = new AsyncHttpClient();
					client.setUserAgent(Xidstory_main.userAgent);
					// The handler gets this activity and mode 2; the quiz branch passes 3 and the
					// submit methods pass 0 and 1, so each response path has its own mode.
					client.post(url, params, new ResearchResponseHandler(this, 2));

				}
			} else {
				titleView.setText("퀴즈 상세");
				if (!isNetworkUnavailable()) {
					// Same request as the survey branch, differing only in the aquizuserview
					// endpoint and handler mode 3.
					String url = getResources().getString(R.string.Url) + "aquizuserview";
					String result = "";
					String userId = Xidstory_main.userId;
					JSONObject xidps = new JSONObject();
					JSONObject jsonObject = new JSONObject();
					try {
						xidps.put("user_id", userId);
						xidps.put("researchnum", researchNum);

						jsonObject.put("xidps", xidps);
					} catch (JSONException ex) {
						ex.getMessage();
					}
					try {
						String data = jsonObject.toString();
						result = codec.encrypt(data);
					} catch (UnsupportedEncodingException ex) {
						ex.getMessage();
					}
					RequestParams params = RequestHelper.buildParams("param", result);

					// 연결통로 생성후 전송
					AsyncHttpClient client = new AsyncHttpClient();
					client.setUserAgent(Xidstory_main.userAgent);
					client.post(url, params, new ResearchResponseHandler(this, 3));

				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Returns true when neither network type 0 nor Wi-Fi reports CONNECTED, showing the
	 * networkusable message first.
	 */
	public final boolean isNetworkUnavailable() {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); ///TYPE_WIFI  or TYPE_MOBILE
			// When type 0 has info, either it or Wi-Fi being connected is enough; when it has
			// none, only Wi-Fi is checked.
			if (connectivityManager.getNetworkInfo(0) != null) {
				NetworkInfo.State connectionState = connectivityManager.getNetworkInfo(0).getState();
				if ((connectionState == NetworkInfo.State.CONNECTED) || (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)) {
					return false;
				}
				showToast(getText(R.string.networkusable).toString());
				return true;
			} else if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
				return false;
			}
			showToast(getText(R.string.networkusable).toString());
			return true;
		} catch (Exception localException) {
		}
		// Any exception in the checks ends up here, so callers go ahead as if a connection
		// existed.
		return false;
	}

	/**
	 * Creates the toast on first use and afterwards only swaps its text, so rapid calls update one
	 * toast.
	 */
	public final void showToast(String text) {
		if (this.toast == null) {
			this.toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		} else {
			this.toast.setText(text);
		}

		// Gravity is applied again on each call, centring the toast with a vertical offset of 100
		// pixels.
		this.toast.setGravity(Gravity.CENTER, 0, 100);
		this.toast.show();
	}

	/**
	 * Collects the saved answers of every question into q1…qN, encrypts them and posts them to
	 * aresearchresponse.
	 */
	public final void submitResearchAnswers() {
		if (isNetworkUnavailable()) {
			// When offline, the submit button is enabled again and pendingRetries cleared, so the
			// user can press submit once connected.
			submitButton.setEnabled(true);
			pendingRetries = 0;
			return;
		}

		String url = getResources().getString(R.string.Url) + "aresearchresponse";
		String result = "";
		String userId = Xidstory_main.userId;
		JSONObject xidps = new JSONObject();
		JSONObject jsonObject = new JSONObject();

		try {
			xidps.put("user_id", userId);
			xidps.put("researchnum", researchNum);

			// get(0) runs before any query, so a null or empty items list throws here and nothing
			// is sent.
			ItemData tempVo = (ItemData) items.get(0);
			int questioncount = 0, j = 0;

			// The CREATE statements make the queries below work on a database where these tables
			// were never created, giving empty results instead of errors.
			SQLiteDatabase db = openOrCreateDatabase("xid_menu", SQLiteDatabase.OPEN_READWRITE, null);
			String str = "CREATE TABLE if not exists psresearchanswer(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,questionnum TEXT,answernum TEXT,answer TEXT,oanswernum TEXT)";
			db.execSQL(str);
			str = "CREATE TABLE if not exists psresearchre(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_year TEXT,sugang_semester TEXT,researchnum TEXT,regdate TEXT,subject TEXT,user_id TEXT,state TEXT,deadline TEXT,all_users TEXT,response_users TEXT)";
			db.execSQL(str);
			str = "CREATE TABLE if not exists psresearchqu(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,questionnum TEXT,question TEXT,description TEXT,multi_check TEXT,essential TEXT)";
			db.execSQL(str);
			str = "CREATE TABLE if not exists psresearchan(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,questionnum TEXT,answernum TEXT,answer TEXT,next_q TEXT)";
			db.execSQL(str);

			// CAST orders question numbers numerically, so "10" comes after "9" rather than after
			// "1"; this order decides which question becomes q1, q2 and so on.
			String sql = "select questionnum from psresearchqu  order by  CAST(questionnum as INTEGER)";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			xidps.put("q_count", Integer.toString(cursor.getCount()));

			// j and questioncount advance together, so the k-th question in sorted order gets key
			// "q" + k; the key comes from this position, not from the stored questionnum.
			while (j < cursor.getCount()) {
				// Only the first saved row with a non-empty answernum, by sun order, is used;
				// later rows for the same question are not read.
				String tsql = "select * from psresearchanswer where questionnum=? and answernum <> ''  order by sun";
				Cursor t_cursor = db.rawQuery(tsql, new String[]{String.valueOf(cursor.getString(0))});
				t_cursor.moveToFirst();

				if (t_cursor.getCount() > 0) {
					// Column 5 is oanswernum and column 4 is answer; "0" with non-empty text means
					// typed text is sent, anything else sends the chosen answernum from column 3.
					if (t_cursor.getString(5).equals("0") && (!t_cursor.getString(4).equals("")))
					{
						try {
							String tsql2 = "select * from psresearchan where questionnum=?";
							Cursor t_cursor2 = db.rawQuery(tsql2, new String[]{String.valueOf(cursor.getString(0))});
							t_cursor2.moveToFirst();
							// With at most one choice row in psresearchan the text goes alone,
							// otherwise with the prefix "0:"; typed "a b" gives "a+b" with one
							// choice and "0:a+b" with four, since URLEncoder turns spaces into
							// "+".
							if (t_cursor2.getCount() <= 1) {
								xidps.put("q" + Integer.toString(questioncount + 1), URLEncoder.encode(t_cursor.getString(4), "UTF-8")); //주관식이면
							} else
							{
								xidps.put("q" + Integer.toString(questioncount + 1), "0:" + URLEncoder.encode(t_cursor.getString(4), "UTF-8")); //기타 or 주관식이면
							}
							t_cursor2.close();
						} catch (UnsupportedEncodingException ex) {
							ex.printStackTrace();
						}
					} else {
						xidps.put("q" + Integer.toString(questioncount + 1), t_cursor.getString(3)); //기타가 아니면..
					}
				} else {
					// A question with no saved answer still gets its key as an empty string, so
					// every key from q1 to q_count is present.
					xidps.put("q" + Integer.toString(questioncount + 1), "");
				}
				t_cursor.close();
				cursor.moveToNext();

				questioncount++;
				j++;
			}
			cursor.close();
			db.close();

			// If a JSONException is thrown earlier, this line is skipped and the encrypted JSON is
			// an empty object.
			jsonObject.put("xidps", xidps);
			xidps.toString();
		} catch (JSONException ex) {
			ex.getMessage();
		}
		try {
			String data = jsonObject.toString();
			result = codec.encrypt(data);
		} catch (UnsupportedEncodingException ex) {
			ex.getMessage();
		}
		RequestParams params = RequestHelper.buildParams("param", result);

		// 연결통로 생성후 전송
		AsyncHttpClient client = new AsyncHttpClient();
		client.setUserAgent(Xidstory_main.userAgent);
		// Mode 0 marks this survey submission for ResearchResponseHandler.
		client.post(url, params, new ResearchResponseHandler(this, 0));
	}

	/**
	 * Builds the same payload as submitResearchAnswers from the same tables, but posts to
	 * aquizresponse.
	 */
	public final void submitQuizAnswers() {
		if (isNetworkUnavailable()) {
			submitButton.setEnabled(true);
			pendingRetries = 0;
			return;
		}

		String url = getResources().getString(R.string.Url) + "aquizresponse";
		String result = "";
		String userId = Xidstory_main.userId;
		JSONObject xidps = new JSONObject();
		JSONObject jsonObject = new JSONObject();

		try {
			xidps.put("user_id", userId);
			xidps.put("researchnum", researchNum);

			ItemData tempVo = (ItemData) items.get(0);
			int questioncount = 0, j = 0;

			SQLiteDatabase db = openOrCreateDatabase("xid_menu", SQLiteDatabase.OPEN_READWRITE, null);
			String str = "CREATE TABLE if not exists psresearchanswer(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,questionnum TEXT,answernum TEXT,answer TEXT,oanswernum TEXT)";
			db.execSQL(str);
			str = "CREATE TABLE if not exists psresearchre(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_year TEXT,sugang_semester TEXT,researchnum TEXT,regdate TEXT,subject TEXT,user_id TEXT,state TEXT,deadline TEXT,all_users TEXT,response_users TEXT)";
			db.execSQL(str);
			str = "CREATE TABLE if not exists psresearchqu(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,questionnum TEXT,question TEXT,description TEXT,multi_check TEXT,essential TEXT)";
			db.execSQL(str);
			str = "CREATE TABLE if not exists psresearchan(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,questionnum TEXT,answernum TEXT,answer TEXT,next_q TEXT)";
			db.execSQL(str);

			String sql = "select questionnum from psresearchqu  order by  CAST(questionnum as INTEGER)";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			xidps.put("q_count", Integer.toString(cursor.getCount()));

			while (j < cursor.getCount()) {
				String tsql = "select * from psresearchanswer where questionnum=? and answernum <> ''  order by sun";
				Cursor t_cursor = db.rawQuery(tsql, new String[]{String.valueOf(cursor.getString(0))});
				t_cursor.moveToFirst();

				if (t_cursor.getCount() > 0) {
					if (t_cursor.getString(5).equals("0") && (!t_cursor.getString(4).equals("")))
					{
						try {
							String tsql2 = "select * from psresearchan where questionnum=?";
							Cursor t_cursor2 = db.rawQuery(tsql2, new String[]{String.valueOf(cursor.getString(0))});
							t_cursor2.moveToFirst();
							if (t_cursor2.getCount() <= 1) {
								xidps.put("q" + Integer.toString(questioncount + 1), URLEncoder.encode(t_cursor.getString(4), "UTF-8")); //주관식이면
							}
							else {
								xidps.put("q" + Integer.toString(questioncount + 1), "0:" + URLEncoder.encode(t_cursor.getString(4), "UTF-8")); //기타 or 주관식이면
							}
							t_cursor2.close();
						} catch (UnsupportedEncodingException ex) {
							ex.printStackTrace();
						}
					} else {
							xidps.put("q" + Integer.toString(questioncount + 1), t_cursor.getString(3)); //기타가 아니면..
					}
				} else {
					// As in the survey version, an unanswered question is sent as an empty string
					// under its positional key.
					xidps.put("q" + Integer.toString(questioncount + 1), "");
				}
				t_cursor.close();
				cursor.moveToNext();

				questioncount++;
				j++;
			}
			cursor.close();
			db.close();

			jsonObject.put("xidps", xidps);
			xidps.toString();
		} catch (JSONException ex) {
			ex.getMessage();
		}
		try {
			String data = jsonObject.toString();
			result = codec.encrypt(data);
		} catch (UnsupportedEncodingException ex) {
			ex.getMessage();
		}
		RequestParams params = RequestHelper.buildParams("param", result);

		// 연결통로 생성후 전송
		AsyncHttpClient client = new AsyncHttpClient();
		client.setUserAgent(Xidstory_main.userAgent);
		// Mode 1 here, where the survey submission passes 0.
		client.post(url, params, new ResearchResponseHandler(this, 1));
	}
}
