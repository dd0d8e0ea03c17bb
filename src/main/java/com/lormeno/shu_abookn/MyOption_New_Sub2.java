/*
 * Shows one row per lesson with that lesson's stored option values. onCreate only binds the views,
 * and onResume rebuilds the list each time the screen comes back. onResume opens the local
 * "xid_menu" SQLite database, creates moption4 if it is missing, and reads the lessons from
 * roll_book_subject. For each lesson it looks up the moption4 row keyed by the lesson's code,
 * fills a LessonItem, and gives the finished list to a new AttendanceAdapter on the list view. The
 * views, the list and the adapter sit in static fields, so each new instance overwrites them.
 */
package com.lormeno.shu_abookn;

import app.attendance.AttendanceAdapter;
import app.attendance.SharedButtonClickListener;
import app.attendance.InsetsPaddingListener2;
import app.attendance.LessonItem;

import app.util.RequestHelper;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import androidx.core.view.ViewCompat;

public class MyOption_New_Sub2 extends Activity {

	//values
	public static ImageButton backButton;
	/**
	 * Static, so a later instance's onCreate or onResume replaces what an earlier one stored.
	 */
	public static ListView listView; 
	public static ArrayList items;
	public static AttendanceAdapter adapter;
	public ProgressDialog progressDialog;

	/** Called when the activity is first created. */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cc_main);

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			View root = findViewById(R.id.cc_main_root);
			// The insets listener is attached to the root view only on Android 10 (Q) and later;
			// older versions keep the layout's own padding.
			ViewCompat.setOnApplyWindowInsetsListener(root, new InsetsPaddingListener2(18));
		}

		backButton = (ImageButton) findViewById(R.id.cc_main_left_first_img);
		listView = (ListView) findViewById(R.id.cc_main_list);
		TextView markTextView = (TextView) findViewById(R.id.mytitlebarImage2);
		// The back button gets the shared listener with selector 6 and this activity; what the
		// click does is decided inside that listener class.
		backButton.setOnClickListener(new SharedButtonClickListener(6,this));		 
	}

	@Override
	public final void onResume() {	
		super.onResume();

		// A new list is made on every resume, so returning to the screen does not append duplicate
		// rows.
		items = new ArrayList(1);
		items.clear();

		SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		String sql0,sql1;
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so this gives 0 to 6. For example,
		// Monday gives 1, the same value as sweek "1", which is labelled with R.string.mon below.
		int chkTodays = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
		int todayWeek = 0;

		sql0 = "CREATE TABLE if not exists moption4("     +
				"okey TEXT" +
				",ovalue1 TEXT" +
				",ovalue2 TEXT" +
				",ovalue3 TEXT" +
				",ovalue4 TEXT" +
				",ovalue5 TEXT"  +
				",ovalue6 TEXT"  +
				",ovalue7 TEXT"  +
				",ovalue8 TEXT"  +
				",ovalue9 TEXT"  +
				",ovalue10 TEXT"  +
				",ovalue11 TEXT"  +
				",ovalue12 TEXT"  +
				",ovalue13 TEXT"  +
				",ovalue14 TEXT"  +
				",ovalue15 TEXT"  +
				")"; 		 

		// Grouping by sdcode yields one row per sdcode. min(scode) becomes the key, and min start
		// with max end spans every row in the group, so rows 0900–0950 and 1000–1050 give 0900 and
		// 1050. Columns 0–7 are read by index below, so their order must not change.
		sql1 = "select min(scode),sname,sweek ,min(sstarttime),max(sendtime),sclass,sclassroom,sdcode from roll_book_subject where sgubun='rollbook' group by sdcode order by sweek,sname";
		// creates the option table, then queries the lesson list
		Cursor tCursors = RequestHelper.execAndQuery(db, sql0, sql1, null);

		String tPass = "";

		// Each pass reads the current row and calls moveToNext only at the bottom, so the cursor
		// must already be on its first row when it comes back from execAndQuery.
		for (int i = 0; i < tCursors.getCount(); i++) {
			sql0 = "select okey,ovalue1,ovalue2,ovalue3,ovalue4,ovalue5,ovalue6,ovalue7,ovalue8,ovalue9,ovalue10,ovalue11,ovalue12 from moption4 where okey=?";
			// Only the first moption4 row with okey equal to this lesson's min(scode) is read.
			Cursor tCursors2 = db.rawQuery(sql0, new String[] {String.valueOf(tCursors.getString(0))});
			tCursors2.moveToFirst();
			// When no option row exists, all twelve values stay "0". Otherwise an SQL NULL or the
			// literal text "null" also becomes "0".
			String ovalue1="0",ovalue2="0",ovalue3="0",ovalue4="0",ovalue5="0",ovalue6="0",ovalue7="0",ovalue8="0",ovalue9="0",ovalue10="0",ovalue11="0",ovalue12="0";
			if(tCursors2.getCount() == 0){

			} else{
				ovalue1 = (tCursors2.getString(1) == null || tCursors2.getString(1).equals("null") ) ? "0" : tCursors2.getString(1);
				ovalue2 = tCursors2.getString(2) != null && !tCursors2.getString(2).equals("null") ? tCursors2.getString(2) : "0";
				ovalue3 = (tCursors2.getString(3) == null || tCursors2.getString(3).equals("null") ) ? "0" : tCursors2.getString(3);
				ovalue4 = (tCursors2.getString(4) == null || tCursors2.getString(4).equals("null") ) ? "0" : tCursors2.getString(4);
				ovalue5 = (tCursors2.getString(5) == null || tCursors2.getString(5).equals("null") ) ? "0" : tCursors2.getString(5);
				ovalue6 = (tCursors2.getString(6) == null || tCursors2.getString(6).equals("null") ) ? "0" : tCursors2.getString(6);
				ovalue7 = (tCursors2.getString(7) == null || tCursors2.getString(7).equals("null") ) ? "0" : tCursors2.getString(7);
				ovalue8 = (tCursors2.getString(8) == null || tCursors2.getString(8).equals("null") ) ? "0" : tCursors2.getString(8);
				ovalue9 = (tCursors2.getString(9) == null || tCursors2.getString(9).equals("null") ) ? "0" : tCursors2.getString(9);
				ovalue10 = (tCursors2.getString(10) == null || tCursors2.getString(10).equals("null") ) ? "0" : tCursors2.getString(10);
				ovalue11 = (tCursors2.getString(11) == null || tCursors2.getString(11).equals("null") ) ? "0" : tCursors2.getString(11);
				ovalue12 = (tCursors2.getString(12) == null || tCursors2.getString(12).equals("null") ) ? "0" : tCursors2.getString(12);
			}
			tCursors2.close();

			sql0 = tCursors.getString(2);

			// Times are HHmm text, so start "0930" and end "1045" become "09:30 ~ 10:45", which is
			// wrapped in parentheses below. A value shorter than four characters throws
			// StringIndexOutOfBoundsException.
			sql1 = tCursors.getString(3).substring(0, 2) + ":" + tCursors.getString(3).substring(2, 4);

			sql1 = sql1 + " ~ " + tCursors.getString(4).substring(0, 2) + ":" + tCursors.getString(4).substring(2, 4);

			// This keeps the index of the first lesson that falls on today's weekday. A
			// non-numeric sweek throws NumberFormatException here.
			if(Integer.parseInt(sql0) == chkTodays && todayWeek == 0) {
				todayWeek = i;
			} 
			// weekday label for the sweek value
			if(sql0.equals("1")) {tPass = getText(R.string.mon).toString();} else {tPass="";}
			// The first test resets tPass to "" for anything other than "1", so sweek values
			// outside "1"–"7" get an empty weekday label.
			if(sql0.equals("2")) {tPass = getText(R.string.tue).toString();}
			if(sql0.equals("3")) {tPass = getText(R.string.wed).toString();}
			if(sql0.equals("4")) {tPass = getText(R.string.thu).toString();}
			if(sql0.equals("5")) {tPass = getText(R.string.fri).toString();}
			if(sql0.equals("6")) {tPass = getText(R.string.sat).toString();}
			if(sql0.equals("7")) {tPass = getText(R.string.sun).toString();}

			LessonItem item5;
			item5 = new LessonItem();
			item5.classId = tCursors.getString(0);
			item5.className = tCursors.getString(1);
			item5.wday = tPass;
			item5.time = "(" + sql1 + ")";
			item5.classTitle = tCursors.getString(5);
			item5.classroom = tCursors.getString(6);
			item5.sdcode = tCursors.getString(7);
			item5.vol1 = ovalue1;
			item5.vol2 = ovalue2;
			item5.vol3 = ovalue3;
			item5.vol4 = ovalue4;
			item5.vol5 = ovalue5;
			item5.vol6 = ovalue6;
			item5.vol7 = ovalue7;
			item5.vol8 = ovalue8;
			item5.vol9 = ovalue9;
			item5.vol10 = ovalue10;
			item5.vol11 = ovalue11;
			item5.vol12 = ovalue12;
			items.add(item5);

			tCursors.moveToNext();
		}

		tCursors.close();

		db.close();

		// A new adapter is built over the fresh list on each resume and replaces the one from the
		// previous resume.
		adapter = new AttendanceAdapter(this, getApplicationContext(), items,6);
		listView.setDividerHeight(1);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();	
	}

	@Override
	public final Dialog onCreateDialog(final int id) {
		// Id 1 builds a cancelable, indeterminate spinner with the wait text and keeps it in
		// progressDialog. Any other id goes to the framework.
		switch (id) {
		case 1:
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getText(R.string.wait).toString());
			progressDialog.setIndeterminate(true);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(true);


			return progressDialog;
		default:
			return super.onCreateDialog(id);
		}
	}
}
