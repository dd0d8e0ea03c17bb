/*
 * Shows a timetable list and re-requests it from the server's "timetable" endpoint on every
 * resume, passing the reply to ResponseHandler3 with code 15. Before posting, onResume restores
 * the saved login row from the local xid_menu database into Xidstory_main and stops with a toast
 * if neither mobile nor Wi-Fi is connected. formatTime converts four-digit 24-hour strings into
 * AM/PM text for display.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.attendance.SystemBarPaddingListener;
import app.attendance.NoticeAdapter;
import app.attendance.ResponseHandler3;
import app.attendance.SharedButtonClickListener;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;

import androidx.core.view.ViewCompat;

public class timetable extends Activity implements View.OnTouchListener {

	public static ListView listView;
	public static NoticeAdapter adapter;

	public static ArrayList timeList;


	public static ImageButton B01;
	public CryptoHelper cryptoHelper;

		@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timetable);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			View content = findViewById(2131165757);
			ViewCompat.setOnApplyWindowInsetsListener(content, new SystemBarPaddingListener(5));
		}

		B01 = (ImageButton) findViewById(R.id.B06);
		listView = (ListView) findViewById(R.id.listView1);

		cryptoHelper = new CryptoHelper(14);

		// The back button's behaviour lives in SharedButtonClickListener, selected by code 27.
		B01.setOnClickListener(new SharedButtonClickListener(27,
						timetable.this));

	}

	// 시간 문자열을 보기 쉽게 형식 변환
	public static String formatTime(String time) {
		// The input needs at least four digit characters in HHMM form; a shorter string makes
		// substring throw and a non-digit hour makes parseInt throw.
		String hour = time.substring(0, 2);
		String minute = time.substring(2, 4);
		// Hours 00–11 keep their digits: "0930" becomes "AM 09:30" and "0005" becomes "AM 00:05".
		if (Integer.parseInt(hour) < 12) {
			hour = "AM " + hour;
		} else if (Integer.parseInt(hour) == 12) {
			// Noon returns early, so "1245" becomes "PM 12:45".
			hour = "PM 12:" + minute;
			return hour;
		} else {
			// Afternoon hours drop by 12 and are zero-padded to two digits: "1505" gives 3, so "PM
			// 03:05", while "2215" gives 10, so "PM 10:15".
			if (Integer.parseInt(hour)-12<10) {
				hour = "PM 0" + Integer.toString(Integer.parseInt(hour)-12);
			} else {
				hour = "PM " + Integer.toString(Integer.parseInt(hour)-12);
			}
		}
		return hour + ":" + minute;
	}

	@Override
	public void onResume() {
		super.onResume();

		TextView t = Xidstory_main.gradeView;
		// Only the first row of xid_log2 is read, the same way as in the other screens; with an
		// empty table the user fields are left unchanged.
		SQLiteDatabase db = this.openOrCreateDatabase("xid_menu",
				Context.MODE_PRIVATE, null);

		Cursor c = db
				.rawQuery(
						"select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun from xid_log2",
						null);

		c.moveToFirst();

		if (c.getCount() > 0) {
			Xidstory_main.userId = c.getString(0);
			Xidstory_main.userPassword = c.getString(1);
			Xidstory_main.userName = c.getString(2);
			Xidstory_main.deviceId = c.getString(3);
			try {
				Xidstory_main.userType = Integer
						.parseInt(c.getString(5));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		c.close();
		db.close();

		try {
			android.net.ConnectivityManager cm = (android.net.ConnectivityManager) getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
			// The request goes ahead when mobile or Wi-Fi is connected; if any lookup here throws,
			// for example on a null info, the catch swallows it and the request is still sent.
			if ((cm.getNetworkInfo(0) != null
					&& cm.getNetworkInfo(0).getState() != null && (cm
					.getNetworkInfo(0).getState()
					.compareTo(android.net.NetworkInfo.State.CONNECTED) == 0 || cm
					.getNetworkInfo(1).getState()
					.compareTo(android.net.NetworkInfo.State.CONNECTED) == 0))
					|| (cm.getNetworkInfo(1).getState()
					.compareTo(android.net.NetworkInfo.State.CONNECTED) == 0)) {

			} else {
				showToast(this.getText(R.string.not_connected_network)
								.toString());
				return;
			}
		} catch (Exception e) {

		}

		// The request is posted with no parameters, and the cookie store and user agent come from
		// Xidstory_main.
		String apiUrl = Xidstory_main.getEndpointPrefix(getApplicationContext(), "") + "timetable";
		AsyncHttpClient client = new AsyncHttpClient();

		client.setCookieStore(Xidstory_main.cookieStore);
		client.setTimeout(25000); // 25sec
		client.setUserAgent(Xidstory_main.userAgent);

		client.post(apiUrl, null, new ResponseHandler3(15,
				this));
	}

	// 메뉴 버튼 생성, 항목 부여..
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.act_timetable, menu);
		return true;
	}

	public static Toast toast = null;

	/**
	 * The static Toast is reused so repeated warnings replace the text instead of stacking.
	 */
	public final void showToast(String message) {
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		toast.show();
	}

	/**
	 * Returns false so touch events pass through.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
