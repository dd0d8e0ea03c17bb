/*
 * Shows one entry per course (sugang_info_num) in gong_list, with the total row count and the
 * counts for g_status '0', '1' and '2'. onResume copies the login fields from xid_log2 into
 * Xidstory_main and then posts an encrypted request to gonggyeol_my_0_list, whose reply goes to
 * GongListResponseHandler in mode 0. loadCourseList rebuilds the list from the local table.
 * sendStudentListRequest posts every student id in gong_list to m_userinfo_list, with the reply
 * handled in mode 1. Neither of these two public methods is called from inside this class.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.util.RequestHelper;

import app.attendance.AttendanceAdapter;
import app.attendance.GongListResponseHandler;
import app.attendance.InsetsPaddingListener3;
import app.attendance.ItemClickHandler;
import app.attendance.ItemStrings;

import androidx.core.view.ViewCompat;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class gongprotab2 extends Activity implements View.OnTouchListener
{

	public static ListView listView;
	public static TextView empty;
	/**
	 * Filled by loadCourseList, one ItemStrings for each course.
	 */
	public static ArrayList<ItemStrings> item;
	public static AttendanceAdapter adapter;

	public CryptoHelper cipher;
	public static Toast m_Toast;

	@Override
	public final boolean onTouch(View v, MotionEvent event) 
	{

		return false;
	}

	/**
	 * The item click handler is built with 10 and this activity, and it is created along with the
	 * instance.
	 */
	public final ItemClickHandler itemClickListener = new ItemClickHandler(10, this);


	/** Called when the activity is first created. */
	@Override
	public final void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.hyuxgongprotab1);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q)
		{
			View contentRow = findViewById(R.id.hyux_content_row);
			// The insets listener is attached only on API 29 (Q) and above.
			InsetsPaddingListener3 insetsListener = new InsetsPaddingListener3(0);
			ViewCompat.setOnApplyWindowInsetsListener(contentRow, insetsListener);
		}

		listView = (ListView) findViewById(R.id.listView1);        	        	
		listView.setOnItemClickListener(itemClickListener);  

		empty = (TextView) findViewById(R.id.empty);
		empty.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);			

		item = new ArrayList<ItemStrings>(1);


		// The cipher is built once and shared by both posts in this class.
		cipher = new CryptoHelper(14);
	}


	public final void sendStudentListRequest() {

		String encryptText = "";
		JSONArray data = new JSONArray();
		SQLiteDatabase db1 = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

		// No GROUP BY is used here, so a student with three rows puts their id into the array
		// three times.
		Cursor cursor = db1.rawQuery("select sugang_student_id from gong_list", null);

		cursor.moveToFirst();

		for (int i = 0; i < cursor.getCount(); i++) {
			String sugangKind = cursor.getString(0);
			data.put(sugangKind);

			cursor.moveToNext();
		}
		cursor.close();
		db1.close();

		JSONObject object = new JSONObject();
		try {
			// The ids are sent as a JSON array under "dridList".
			object.put("dridList", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String webUrl = Xidstory_main.getEndpointPrefix(getApplicationContext(), "") + "e_au_new/m_userinfo_list";

		String paramsString = object.toString();

		RequestParams params = new RequestParams();

		// If encryption throws, encryptText stays empty and the post is still sent.
		try {
			encryptText = cipher.encrypt(object.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		AsyncHttpClient client = RequestHelper.createClient(params, "key", encryptText);

		client.setCookieStore(Xidstory_main.cookieStore);
		client.setTimeout(25000);
		client.setUserAgent(Xidstory_main.userAgent);

		client.post(webUrl, params, new GongListResponseHandler(this, 1));
	}


	@Override
	public final void onResume() 
	{

		//사용자정보 가져오기
		SQLiteDatabase db = openOrCreateDatabase("xid_menu",Context.MODE_PRIVATE, null );
		Cursor cursor = db.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2", null);
		cursor.moveToFirst();

		// When xid_log2 has no row, the Xidstory_main login fields keep their earlier values.
		if(cursor.getCount() > 0)
		{
			Xidstory_main.userId = cursor.getString(0);
			Xidstory_main.userPassword = cursor.getString(1);
			Xidstory_main.userName = cursor.getString(2);
			Xidstory_main.deviceId = cursor.getString(3);
		}
		cursor.close();
		db.close();

		String encryptText = "";
		JSONObject object = new JSONObject();
		try {
			// The semester comes from Xidstory_main.tmpText; mac_id and mac_name are fixed strings
			// sent unchanged on every resume.
			object.put("sugang_semester_num", Xidstory_main.tmpText);
			object.put("mac_id", "20001120000000");
			object.put("mac_name", "20401122235959");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String webUrl = Xidstory_main.getEndpointPrefix(getApplicationContext(), "") + "e_d_new/gonggyeol_my_0_list";
		RequestParams params = new RequestParams();
		try {
			encryptText = cipher.encrypt(object.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		AsyncHttpClient client = RequestHelper.createClient(params, "key", encryptText);

		client.setCookieStore(Xidstory_main.cookieStore);
		client.setTimeout(25000);
		client.setUserAgent(Xidstory_main.userAgent);
		// The post returns at once, and the reply arrives later through the handler in mode 0,
		// after super.onResume has already run.
		client.post(webUrl, params, new GongListResponseHandler(this, 0));
		super.onResume();
	}

	/**
	 * Groups gong_list by sugang_info_num and, for each course, counts all rows and the rows with
	 * g_status '0', '1' and '2'. Like the other screens, it clears the shared item list in place
	 * and then toggles between the list and the empty message.
	 */
	public final void loadCourseList() {

		SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

		if(item != null)
		{
			item.clear();
		}

		// sugang_name is not part of the GROUP BY, so SQLite takes it from one of the grouped
		// rows.
		String select_date_1 = "select sugang_info_num,sugang_name from gong_list group by sugang_info_num";
		Cursor cursor_sub = db.rawQuery(select_date_1, null);
		cursor_sub.moveToFirst();

		for(int j=0; j<cursor_sub.getCount(); j++)
		{
			String rcode = cursor_sub.getString(0);
			String rname = cursor_sub.getString(1);
			// Four queries run for each course, and their getCount values become the counts.
			Cursor totalCountCr = db.rawQuery("select * from gong_list where sugang_info_num=?", new String[]{String.valueOf(rcode)});
			int totalCounts = totalCountCr.getCount();
			totalCountCr.close();


			Cursor totalCountCr1 = db.rawQuery("select * from gong_list where sugang_info_num=? and g_status='0' ", new String[]{String.valueOf(rcode)});
			totalCountCr1.moveToFirst();
			int comCounts = totalCountCr1.getCount();
			totalCountCr1.close();


			Cursor totalCountCr2 = db.rawQuery("select * from gong_list where sugang_info_num=? and g_status='1' ", new String[]{String.valueOf(rcode)});
			int comCounts2 = totalCountCr2.getCount();
			totalCountCr2.close();


			Cursor totalCountCr3 = db.rawQuery("select * from gong_list where sugang_info_num=? and g_status='2' ", new String[]{String.valueOf(rcode)});
			totalCountCr3.moveToFirst();
			int comCounts3 = totalCountCr3.getCount();
			totalCountCr3.close();

			String dataIndex = Integer.toString(totalCounts);
			String dataIndex1 = Integer.toString(comCounts);
			String dataIndex2 = Integer.toString(comCounts2);
			String dataIndex3 = Integer.toString(comCounts3);


			// value1 holds the course name, value2 the course code, and value3 to value6 hold the
			// total and status counts as strings.
			ItemStrings is = new ItemStrings();
			is.value1 = rname;
			is.value2 = rcode;
			is.value3 = dataIndex;
			is.value4 = dataIndex1;
			is.value5 = dataIndex2;
			is.value6 = dataIndex3;



			item.add(is);
			cursor_sub.moveToNext();
		}
		cursor_sub.close();
		db.close();

		if(item.size()==0)
		{
			listView.setVisibility(View.GONE);
			empty.setVisibility(View.VISIBLE);

		}
		else
		{

			empty.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);

			// A new adapter of type 29 is built on every load; the divider height is set to 0.
			adapter = new AttendanceAdapter(this, getApplicationContext(), item, 29, false);

			listView.setDividerHeight(0);
			listView.setAdapter(adapter);

			adapter.notifyDataSetChanged();

		}
	}


}
