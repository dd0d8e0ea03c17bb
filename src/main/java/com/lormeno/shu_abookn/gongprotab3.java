/*
 * Shows one row per student found in the local gong_list table, with that student's total row
 * count and separate counts for g_status values '0', '1' and '2'. onCreate binds the list and
 * empty-text views and starts with the list hidden. onResume runs after it and on every return to
 * the screen: it copies the stored login row into Xidstory_main's static fields, rebuilds the item
 * list from the database, and then either shows the list through a fresh NoticeAdapter or falls
 * back to the empty view.
 */
package com.lormeno.shu_abookn;

import app.attendance.ItemClickHandler;
import app.attendance.InsetsPaddingListener3;
import app.attendance.NoticeAdapter;
import app.attendance.GongproTab3StudentItem;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.core.view.ViewCompat;

public class gongprotab3 extends Activity implements View.OnTouchListener {
	/**
	 * These are static, so each onCreate overwrites them with the views and data of the newest
	 * instance.
	 */
	public static TextView emptyView;
	public static ListView listView;
	public static NoticeAdapter adapter;

	public final ItemClickHandler itemClickDispatcher = new ItemClickHandler(12, this);
	public static ArrayList items;


	/** Called when the activity is first created. */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lecture_all_student_list);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			View root = findViewById(R.id.root);
			ViewCompat.setOnApplyWindowInsetsListener(root, new InsetsPaddingListener3(1));
		}
		listView = (ListView) findViewById(R.id.subject_list);
		listView.setOnItemClickListener(itemClickDispatcher);
		emptyView = (TextView) findViewById(R.id.subject_empty_txt);

		// The list starts hidden until onResume has counted rows; noLists needs listView and
		// emptyView to be assigned first, as they are above.
		noLists();
		items = new ArrayList(1);
	}
	

	@Override
	public final void onResume(){
		SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		String query = "select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2";
		Cursor result = db.rawQuery(query, null);

		result.moveToFirst();
		// Only the first login row is used; with no rows the Xidstory_main fields keep whatever
		// values they held before.
		if(result.getCount() > 0) {                
			Xidstory_main.userId = result.getString(0);
			Xidstory_main.userPassword= result.getString(1);
			Xidstory_main.userName= result.getString(2);
			Xidstory_main.deviceId= result.getString(3);

		}
		result.close();
		db.close();

		SQLiteDatabase db2;
		Cursor result2;
		db2 = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		
		if (items != null) items.clear();
		// group by yields one row per student id, with a name taken from that student's rows.
		String sqlq1 = "select sugang_student_id,sugang_student_name from gong_list group by sugang_student_id";
		result2 = db2.rawQuery(sqlq1, null);
		result2.moveToFirst();
		for (int i = 0; i < result2.getCount(); i++) {
			String studentId = result2.getString(0);
			String studentName = result2.getString(1);
			int main_count, count1, count2, count3;
			//gong_list
			Cursor sqc = db2.rawQuery("select * from gong_list where sugang_student_id=?", new String[] { studentId });
			sqc.moveToFirst();
			main_count = sqc.getCount();
			sqc.close();
			//0
			sqc = db2.rawQuery("select * from gong_list where sugang_student_id=? and g_status='0' ", new String[] { studentId });
			sqc.moveToFirst();
			count1 = sqc.getCount();
			sqc.close();
			//1
			sqc = db2.rawQuery("select * from gong_list where sugang_student_id=? and g_status='1' ", new String[] { studentId });
			sqc.moveToFirst();
			count2 = sqc.getCount();
			sqc.close();
			//2
			sqc = db2.rawQuery("select * from gong_list where sugang_student_id=? and g_status='2' ", new String[] { studentId });
			sqc.moveToFirst();
			count3 = sqc.getCount();
			sqc.close();
			String all_c = Integer.toString(main_count);
			String countText1 = Integer.toString(count1);
			String countText2 = Integer.toString(count2);
			String countText3 = Integer.toString(count3);
			GongproTab3StudentItem ch = new GongproTab3StudentItem();
			ch.valueOne = studentName;
			ch.valueTwo = studentId;
			ch.valueThree = all_c;
			ch.valueFour = countText1;
			ch.valueFive = countText2;
			ch.valueSix = countText3;

			items.add(ch);
			result2.moveToNext();
		}
		
		result2.close();
		db2.close();
		
		// With nothing to show the list is hidden, and an adapter set on an earlier resume stays
		// attached but invisible.
		if (items.size() == 0) {
			noLists();
		} else {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);


			// A new adapter is built on every resume around the shared items list.
			adapter = new NoticeAdapter((Object) this, getApplicationContext(), items, 1);
			listView.setDividerHeight(0);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}

		super.onResume();
	}

	private void noLists() {

		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);

	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}
