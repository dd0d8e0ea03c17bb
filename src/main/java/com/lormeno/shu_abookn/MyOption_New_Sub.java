/*
 * Shows one settings page, chosen by the "opgunun" extra, as a single-choice list. For each of the
 * five recognized types it makes sure the moptions key/value table exists in xid_menu. It then
 * loads the stored value or inserts a default, copies the value into a matching static on
 * Xidstory_main, and marks the option whose id equals that value. The options list and
 * AttendanceAdapter are static and rebuilt on every onCreate; the back button goes to an external
 * listener with code 5.
 */
package com.lormeno.shu_abookn;

import app.attendance.InsetsPaddingListener2;
import app.attendance.AttendanceAdapter;
import app.attendance.OptionItemData;
import app.attendance.SharedButtonClickListener;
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

import androidx.core.view.ViewCompat;

public class MyOption_New_Sub extends Activity {
	public ProgressDialog progressDialog;
		
	/**
	 * The page type from the extras; it stays "" if the activity starts without them.
	 */
	public static String optionType = "";
	public static ImageButton backButton;
	public static TextView titleText;
	/**
	 * Rebuilt from empty in onCreate; each entry is an OptionItemData holding an id, a title, a
	 * description and a "1"/"0" checked flag.
	 */
	public static ArrayList options = null;
	public static AttendanceAdapter optionListAdapter = null;
	public static ListView optionListView;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(2131296362);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // apply window insets on Android 10 and later
			View rootView = findViewById(R.id.baseLayout);
			InsetsPaddingListener2 insetsListener = new InsetsPaddingListener2(17);
			ViewCompat.setOnApplyWindowInsetsListener(rootView, insetsListener);
		}
		
		backButton = (ImageButton) findViewById(R.id.backButton);
		optionListView = (ListView) findViewById(R.id.optionListView);
		titleText = (TextView) findViewById(R.id.titleText);
		options = new ArrayList(1);
		options.clear();
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			optionType = bundle.getString("opgunun");
			
			// Every branch follows the same steps: create the table if it is missing, look up one
			// okey, insert a default when the key is absent, then copy the value into
			// Xidstory_main.
			if(optionType.equals("autooff")){
				SQLiteDatabase sampleDB = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
				String tableQuery = "CREATE TABLE if not exists moptions(okey TEXT,ovalue TEXT)";
				// The Bluetooth setting is stored under the okey autooff2, not autooff.
				String checkQuery ="select * from moptions where okey='autooff2'";
				Cursor rs = RequestHelper.createAndQuery(sampleDB, tableQuery, checkQuery, null);
				// No row means first use, so the default "2" is written and later reads find it.
				if(rs.getCount() == 0){
					sampleDB.execSQL("insert into moptions(okey,ovalue) values(\"autooff2\",\"2\");");
					Xidstory_main.exitMode = "2";
				} else
					Xidstory_main.exitMode = rs.getString(1);
				rs.close();
				sampleDB.close();
				
				String checked1 = "0",checked2 = "0",checked3 = "0";
				// Separate ifs mark at most one option, and a stored value outside "0" to "2"
				// leaves none checked. Option ids equal the stored values, so a stored "2" checks
				// the third item.
				if(Xidstory_main.exitMode.equals("0"))
					checked1 = "1";
				if(Xidstory_main.exitMode.equals("1"))
					checked2 = "1";
				if(Xidstory_main.exitMode.equals("2"))
					checked3 = "1";
				
		    	OptionItemData tmpoption = new OptionItemData("0", "출석체크시에만 켜기", "블루투스가 출석체크할때만  켜져있도록 설정 합니다.",checked1);
				options.add(tmpoption);
				tmpoption = new OptionItemData("1", "수업중에만 켜기", "블루투스가 수업중에만 켜져있도록 설정 합니다.",checked2);
				options.add(tmpoption);
				tmpoption = new OptionItemData("2", "항상 켜기", "블루투스가 항상켜져있도록 설정 합니다.",checked3);
				options.add(tmpoption);
			
				titleText.setText("블루투스 설정");
			} else if(optionType.equals("pushsound")){
				SQLiteDatabase sampleDB = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
				String tableQuery = "CREATE TABLE if not exists moptions(okey TEXT,ovalue TEXT)";
				String checkQuery ="select * from moptions where okey='pushsound'";
				Cursor rs = RequestHelper.createAndQuery(sampleDB, tableQuery, checkQuery, null);
				// The notification sound setting defaults to "0", the first of four options.
				if(rs.getCount() == 0){
					sampleDB.execSQL("insert into moptions(okey,ovalue) values(\"pushsound\",\"0\");");
					Xidstory_main.pushSoundFlag = "0";
				} else
					Xidstory_main.pushSoundFlag = rs.getString(1);
				rs.close();
				sampleDB.close();
				
				// Values "0" through "3" map to the four options in order; for example, a stored
				// "3" checks the last one.
				String checked1 = "0",checked2 = "0",checked3 = "0",checked4 = "0";
				if(Xidstory_main.pushSoundFlag.equals("0"))
					checked1 = "1";
				if(Xidstory_main.pushSoundFlag.equals("1"))
					checked2 = "1";
				if(Xidstory_main.pushSoundFlag.equals("2"))
					checked3 = "1";
				if(Xidstory_main.pushSoundFlag.equals("3"))
					checked4 = "1";
				
		    	OptionItemData tmpoption = new OptionItemData("0", "무음", "알림이 왔을때 소리,진동을 사용하지 않습니다.",checked1);
				options.add(tmpoption);
				tmpoption = new OptionItemData("1", "소리", "알림이 왔을때 소리로 알려 줍니다.",checked2);
				options.add(tmpoption);
				tmpoption = new OptionItemData("2", "진동", "알림이 왔을때 진동으로 알려줍니다.",checked3);
				options.add(tmpoption);
				tmpoption = new OptionItemData("3", "소리+진동", "알림이 왔을때 소리+진동으로 알려줍니다.",checked4);
				options.add(tmpoption);

				titleText.setText("알림 설정");
			} else if(optionType.equals("sortkey")){
				SQLiteDatabase sampleDB = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
				String tableQuery = "CREATE TABLE if not exists moptions(okey TEXT,ovalue TEXT)";
				String checkQuery ="select * from moptions where okey='sortkey'";
				Cursor rs = RequestHelper.createAndQuery(sampleDB, tableQuery, checkQuery, null);
				// The sort order defaults to "0"; the two options cover "0" and "1".
				if(rs.getCount() == 0){
					sampleDB.execSQL("insert into moptions(okey,ovalue) values(\"sortkey\",\"0\");");
					Xidstory_main.sortKey = "0";
				} else
					Xidstory_main.sortKey = rs.getString(1);
				rs.close();
				sampleDB.close();

				String checked1 = "0",checked2 = "0";
				if(Xidstory_main.sortKey.equals("0"))
					checked1 = "1";
				if(Xidstory_main.sortKey.equals("1"))
					checked2 = "1";
				
				OptionItemData tmpoption = new OptionItemData("0", "이름순 정렬", "이름순으로 정렬합니다.",checked1);
				options.add(tmpoption);
				tmpoption = new OptionItemData("1", "학번순 정렬", "학번순으로 정렬합니다.",checked2);
				options.add(tmpoption);
				
				titleText.setText("정렬 설정");
			} else if(optionType.equals("autosugang")){
				SQLiteDatabase sampleDB = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
				String tableQuery = "CREATE TABLE if not exists moptions(okey TEXT,ovalue TEXT)";
				String checkQuery ="select * from moptions where okey='autosugang'";
				Cursor rs = RequestHelper.createAndQuery(sampleDB, tableQuery, checkQuery, null);
				// Defaults to "0", the first of two options.
				if(rs.getCount() == 0){
					sampleDB.execSQL("insert into moptions(okey,ovalue) values(\"autosugang\",\"0\");");
					Xidstory_main.autoSugangFlag = "0";
				} else
					Xidstory_main.autoSugangFlag = rs.getString(1);
				rs.close();
				sampleDB.close();
				
				String checked1 = "0",checked2 = "0";
				if(Xidstory_main.autoSugangFlag.equals("0"))
					checked1 = "1";
				if(Xidstory_main.autoSugangFlag.equals("1"))
					checked2 = "1";
				
				OptionItemData tmpoption = new OptionItemData("0", "수동 출석체크 사용안함", "수동출석체크를 사용하지 않습니다.",checked1);
				options.add(tmpoption);
				tmpoption = new OptionItemData("1", "수동 출석체크 사용", "수동출석체크를 사용합니다.",checked2);
				options.add(tmpoption);
				
				titleText.setText("수동출석체크 설정");
			}  else if(optionType.equals("autotime")){
				SQLiteDatabase sampleDB = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
				String tableQuery = "CREATE TABLE if not exists moptions(okey TEXT,ovalue TEXT)";
				String checkQuery ="select * from moptions where okey='autotime'";
				Cursor rs = RequestHelper.createAndQuery(sampleDB, tableQuery, checkQuery, null);
				// Defaults to "2", which checks the third of the four reminder options.
				if(rs.getCount() == 0){
					sampleDB.execSQL("insert into moptions(okey,ovalue) values(\"autotime\",\"2\");");
					Xidstory_main.autoTimeMode = "2";
				} else
					Xidstory_main.autoTimeMode = rs.getString(1);
				rs.close();
				sampleDB.close();
				
				// Same mapping as the other branches: a stored "1" checks the second option, and
				// so on through "3".
				String checked1 = "0",checked2 = "0",checked3 = "0",checked4 = "0";
				if(Xidstory_main.autoTimeMode.equals("0"))
					checked1 = "1";
				if(Xidstory_main.autoTimeMode.equals("1"))
					checked2 = "1";
				if(Xidstory_main.autoTimeMode.equals("2"))
					checked3 = "1";
				if(Xidstory_main.autoTimeMode.equals("3"))
					checked4 = "1";
				
		    	OptionItemData tmpoption = new OptionItemData("0", "자동 출석체크 시간 안내 사용안함", "자동 출석체크 시간 안내를 사용하지 않습니다.",checked1);
				options.add(tmpoption);
				tmpoption = new OptionItemData("1", "수업종료 5분전 안내", "수업종료 5분전까지 출석체크를 하지 않으면 알람으로 알려줍니다.",checked2);
				options.add(tmpoption);
				tmpoption = new OptionItemData("2", "수업종료 10분전 안내", "수업종료 10분전까지 출석체크를 하지 않으면 알람으로 알려줍니다.",checked3);
				options.add(tmpoption);
				tmpoption = new OptionItemData("3", "수업종료 20분전 안내", "수업종료 20분전까지 출석체크를 하지 않으면 알람으로 알려줍니다.",checked4);
				options.add(tmpoption);

				titleText.setText("자동 출석체크 시간 안내 설정");
			} 
			// This runs for any bundle, so an unrecognized type still gets an adapter over an
			// empty list and leaves titleText unchanged.
			optionListAdapter = new AttendanceAdapter(this,this.getApplicationContext(),options);
			optionListView.setDividerHeight(1);
			optionListView.setAdapter(optionListAdapter);   
			optionListAdapter.notifyDataSetChanged();
		}
		
		// Set even without extras, so the back button works when no list is shown.
		backButton.setOnClickListener(new SharedButtonClickListener(5,this));
	}
	@Override
	public final Dialog onCreateDialog(int id) {
		switch (id) {
			// The same cancelable, indeterminate spinner as in MyOption_New; other ids use the
			// platform default.
			case 1: // progress dialog
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getText(2131492928).toString());
				progressDialog.setIndeterminate(true);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setCancelable(true);
				return progressDialog;
			default:
				return super.onCreateDialog(id);
		}
	}
	@Override
	public final void onResume() {
		super.onResume();
	}
}
