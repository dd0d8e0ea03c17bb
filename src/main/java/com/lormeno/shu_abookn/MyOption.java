/*
 * Runs an options screen whose sections depend on the user type held in Xidstory_main. onCreate
 * binds the views to static fields and hides the option groups. onResume then reloads the login
 * row and the saved options from the local "xid_menu" database into Xidstory_main and ticks the
 * matching checkboxes. For user types other than 0 and 1 it shows the extra sections and rebuilds
 * the subject list through loadSubjectList. That method merges roll_book_subject rows with
 * per-subject values from moption4 into LessonItem rows shown in an AttendanceAdapter.
 * onActivityResult writes a picked member or device back into the labels.
 */
package com.lormeno.shu_abookn;

import app.attendance.AttendanceAdapter;
import app.attendance.InsetsPaddingListener2;
import app.attendance.LessonItem;
import app.attendance.MyOptionClickListener;
import app.attendance.ToggleClickListener;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import androidx.core.view.ViewCompat;

public class MyOption extends Activity {

	public ProgressDialog pd;
	/**
	 * These widgets are static, so they always point at the views of the most recently created
	 * instance.
	 */
	public static Button buttonSelectMember, buttonOption1, buttonOption2, buttonOption3;
	public static CheckBox checkAutoOff,checkAutoSugang,checkSortByCode,checkSortByName;
	public static TextView textMember, textDevice;

	/**
	 * Set only in onActivityResult, when the returned "gubun" is "member"; they stay null until
	 * then.
	 */
	public String memberId = null;
	public String memberName = null;

	public static LinearLayout layoutGroupA,layoutGroupB,layoutGroupC,layoutSugang,layoutAutoSetting,layoutSortSetting;

	/**
	 * Both are replaced with new objects on every loadSubjectList call rather than updated in
	 * place.
	 */
	public static ArrayList<LessonItem>subjectList;
	public static AttendanceAdapter subjectAdapter;
	public static Toast toast;

	public static ListView subjectListView;

	public MyOption() {
		final Calendar cal = Calendar.getInstance();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myoption);

		// The insets listener is attached only on API 29 (Q) and later; older devices keep the
		// layout's own padding.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			View rootView = findViewById(R.id.optionLayout1);
			InsetsPaddingListener2 insetsListener = new InsetsPaddingListener2(11);
			ViewCompat.setOnApplyWindowInsetsListener(rootView, insetsListener);
		}
		layoutGroupA = (LinearLayout) findViewById(R.id.listView3);
		layoutGroupC = (LinearLayout) findViewById(R.id.listView4);
		layoutGroupB = (LinearLayout) findViewById(R.id.listView2);
		layoutSugang = (LinearLayout) findViewById(R.id.layoutSugang);
		checkAutoOff = (CheckBox) findViewById(R.id.checkAutoOff);
		checkAutoSugang= (CheckBox) findViewById(R.id.checkAutoSugang);
		checkSortByCode= (CheckBox) findViewById(R.id.checkSortByCode);
		checkSortByName= (CheckBox) findViewById(R.id.checkSortByName);
		layoutAutoSetting=(LinearLayout)findViewById(R.id.layoutAutoSetting);
		layoutSortSetting=(LinearLayout)findViewById(R.id.layoutSortSetting);
		buttonSelectMember = (Button) findViewById(R.id.selectMember);
		buttonOption1 = (Button) findViewById(R.id.button1);
		Button optionButton = (Button) findViewById(2131165805);
		buttonOption2 = (Button) findViewById(R.id.button2);
		buttonOption3 = (Button) findViewById(R.id.option13);
		textMember = (TextView) findViewById(R.id.textMember);
		textDevice = (TextView) findViewById(R.id.textDevice);
		subjectListView = (ListView) findViewById(R.id.listView5);
		// All four groups start hidden; the user-type check below and onResume may show
		// layoutSugang again.
		layoutGroupA.setVisibility(View.GONE);
		layoutGroupC.setVisibility(View.GONE);
		layoutGroupB.setVisibility(View.GONE);
		layoutSugang.setVisibility(View.GONE);

		
		// onCreate hides the sections only for type 1, while onResume also hides them for type 0
		// and additionally hides layoutSortSetting, so onResume's visibility is what remains on
		// screen.
		if(Xidstory_main.userType == 1) {
			layoutSugang.setVisibility(View.GONE);
			layoutAutoSetting.setVisibility(View.GONE);
		
		}else{		//일반 사용자만 후보바탕화면과 수강신청 사용
			layoutSugang.setVisibility(View.VISIBLE);
			layoutAutoSetting.setVisibility(View.VISIBLE);
			loadSubjectList();
		
		}
		
		// The integer passed to each listener selects which action it performs;
		// MyOptionClickListener also receives this activity.
		buttonSelectMember.setOnClickListener(new MyOptionClickListener(this, 0));
		buttonOption3.setOnClickListener(new MyOptionClickListener(this, 1));
		buttonOption1.setOnClickListener(new ToggleClickListener(0));
		
		checkAutoOff.setOnClickListener(new MyOptionClickListener(this, 2));
		checkAutoSugang.setOnClickListener(new MyOptionClickListener(this, 3));
		checkSortByCode.setOnClickListener(new MyOptionClickListener(this, 4));
		checkSortByName.setOnClickListener(new MyOptionClickListener(this, 5));
		
		buttonOption2.setOnClickListener(new ToggleClickListener(1));

	}

	/**
	 * Opens the database, ensures moption3 and moption4 exist, and builds one LessonItem per
	 * rollbook subject group. Each item carries twelve extra values taken from the moption4 row
	 * keyed by the group's smallest scode. The database is closed before the adapter is built, so
	 * all values must be copied out of the cursors first.
	 */
	public final void loadSubjectList(){
		subjectList = new ArrayList<LessonItem>(1);
		subjectList.clear();
		String  sql;
		String sql2;

		SQLiteDatabase db = this.openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		String sql4 = "CREATE TABLE if not exists moption3(okey TEXT,ovalue1 TEXT,ovalue2 TEXT)";
		db.execSQL(sql4);
		sql4 = "CREATE TABLE if not exists moption4(okey TEXT,ovalue1 TEXT,ovalue2 TEXT,ovalue3 TEXT,ovalue4 TEXT,ovalue5 TEXT,ovalue6 TEXT,ovalue7 TEXT,ovalue8 TEXT,ovalue9 TEXT,ovalue10 TEXT,ovalue11 TEXT,ovalue12 TEXT,ovalue13 TEXT,ovalue14 TEXT,ovalue15 TEXT)";
		db.execSQL(sql4);

		// Grouping by sdcode yields one row per sdcode, carrying its smallest scode, earliest
		// start and latest end, ordered by weekday and then name. Columns 0 to 7 are read by
		// position below.
		sql = "select min(scode),sname,sweek ,min(sstarttime),max(sendtime),sclass,sclassroom,sdcode from roll_book_subject where sgubun='rollbook' group by sdcode order by sweek,sname";

		Cursor records = db.rawQuery(sql, null);

		records.moveToFirst();
		String sgubun="";
		String classid="";
		String sname="";
		String sweek1="";
		String sclass="";
		String sclassroom="";

		Calendar cal=Calendar.getInstance();
		int today=cal.get(Calendar.DAY_OF_WEEK)-1;
		String sweeka=Integer.toString(today);
		int today2=0;

		for(int i=0;i<records.getCount();i++) {

			sql2="select okey,ovalue1,ovalue2,ovalue3,ovalue4,ovalue5,ovalue6,ovalue7,ovalue8,ovalue9,ovalue10,ovalue11,ovalue12 from moption4 where okey=?";
			// The lookup key is column 0, min(scode), so the moption4 row must use that code as
			// its okey.
			Cursor records3 = db.rawQuery(sql2, new String[]{String.valueOf(records.getString(0))});
			records3.moveToFirst();
			// With no moption4 row, all twelve values stay "0"; with several rows, only the first
			// is read.
			int recordcode=records3.getCount();
			String startdate="";
			String amac="0";
			String bmac="0";
			String cmac="0";
			String dmac="0";
			String emac="0";
			String fmac="0";
			String gmac="0";
			String hmac="0";
			String imac="0";
			String jmac="0";
			String kmac="0";
			String lmac="0";
			// empty values may be stored as the text "null"; those keep "0"
			if(recordcode!=0) {

				if (records3.getString(1)!=null && !records3.getString(1).equals("null")) {
					amac = records3.getString(1);
				}

				if (records3.getString(2)!=null && !records3.getString(2).equals("null")) {
					bmac = records3.getString(2);
				}

				if (records3.getString(3)!=null && !records3.getString(3).equals("null")) {
					cmac = records3.getString(3);
				}
				if (records3.getString(4)!=null && !records3.getString(4).equals("null")) {
					dmac = records3.getString(4);
				}
				if (records3.getString(5)!=null && !records3.getString(5).equals("null")) {
					emac = records3.getString(5);
				}

				if (records3.getString(6)!=null && !records3.getString(6).equals("null")) {
					fmac = records3.getString(6);
				}
				if (records3.getString(7)!=null && !records3.getString(7).equals("null")) {
					gmac = records3.getString(7);
				}
				if (records3.getString(8)!=null && !records3.getString(8).equals("null")) {
					hmac = records3.getString(8);
				}
				if (records3.getString(9)!=null && !records3.getString(9).equals("null")) {
					imac = records3.getString(9);
				}
				if (records3.getString(10)!=null && !records3.getString(10).equals("null")) {
					jmac = records3.getString(10);
				}
				if (records3.getString(11)!=null && !records3.getString(11).equals("null")) {
					kmac = records3.getString(11);
				}
				if (records3.getString(12)!=null && !records3.getString(12).equals("null")) {
					lmac = records3.getString(12);
				}
			}
			records3.close();

			// Times are read as HHMM text: "0930" becomes "09:30". A value shorter than four
			// characters throws StringIndexOutOfBoundsException.
			sweek1=records.getString(2);
			startdate=records.getString(3).substring(0,2)+":"+records.getString(3).substring(2,4);
			String enddate=records.getString(4).substring(0,2)+":"+records.getString(4).substring(2,4);
			// sweek must be numeric text, or parseInt throws NumberFormatException.
			if(Integer.parseInt(sweek1)==today) {
				if(today2==0) {
					today2 = i;
				}
			}

			// sweek "1" to "7" maps to Sunday through Saturday; any other value leaves the day
			// label empty.
			String sweektemp="";
			if(sweek1.equals("1"))
				sweektemp=getText(R.string.sunday).toString();

			if(sweek1.equals("2"))
				sweektemp=getText(R.string.monday).toString();

			if(sweek1.equals("3"))
				sweektemp=getText(R.string.tuesday).toString();

			if(sweek1.equals("4"))
				sweektemp=getText(R.string.wednesday).toString();

			if(sweek1.equals("5"))
				sweektemp=getText(R.string.thursday).toString();

			if(sweek1.equals("6"))
				sweektemp=getText(R.string.friday).toString();

			if(sweek1.equals("7"))
				sweektemp=getText(R.string.saturday).toString();



			records.getString(0);
			classid=records.getString(0);
			sname=records.getString(1);
			// With a start of "0930" and an end of "1045", the label becomes "(09:30 ~ 10:45)".
			startdate="("+startdate+" ~ "+enddate+")";
			sclass=records.getString(5);
			sclassroom=records.getString(6);
			sgubun=records.getString(7);
			LessonItem item= new LessonItem(classid,sname,sweektemp,startdate,sclass,sclassroom,sgubun,amac,bmac,cmac,dmac,emac,fmac,gmac,hmac,imac,jmac,kmac,lmac);
			subjectList.add(item);
			records.moveToNext();
		}
		records.close();

		db.close();

		final Context context = getApplicationContext();
		// Mode 4 is passed to the adapter along with both the activity and the application
		// context.
		subjectAdapter = new AttendanceAdapter(MyOption.this,context, subjectList,4);

		subjectListView.setDividerHeight(1);
		subjectListView.setAdapter(subjectAdapter);

		subjectAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode != RESULT_OK) {
			return;
		}

		if (data != null) {
			String gubun = data.getExtras().getString("gubun");

			if (gubun.equals("member")) {
				memberId = data.getExtras().getString("id");
				memberName = data.getExtras().getString("name");
				String text = getText(R.string.current_member).toString() + " : " + memberName + "  (" + memberId + ")";
				textMember.setText(text);
			} else {
				String deviceNick = data.getExtras().getString("name");
				String deviceId = data.getExtras().getString("mac");

				String text = getText(R.string.current_device).toString() + " : " + deviceNick;
				textDevice.setText(text);
				}
		} else {
			String message = getText(R.string.network_error_message).toString();
			// The static toast is reused, so a new message replaces the one on screen instead of
			// queuing behind it.
			if (toast == null)
				toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
			else
				toast.setText(message);
			toast.show();
		}
	}

	@Override
	public final Dialog onCreateDialog(int id) {
		switch (id) {
			case 1 : {
				pd = new ProgressDialog(this);
				pd.setMessage(getText(R.string.job_running_message).toString());
				pd.setIndeterminate(true);
				pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pd.setCancelable(true);
				return pd;
			}
			default :
				return super.onCreateDialog(id);
		}
	}



	@Override
	public final void onResume() {
		super.onResume();

		TextView gradeView = Xidstory_main.gradeView;
		SQLiteDatabase db1 = this.openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		String sql1 = "select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun from xid_log2";
		Cursor records1 = db1.rawQuery(sql1, null);
		records1.moveToFirst();
		// Only the first xid_log2 row is read; if the table is empty, the Xidstory_main fields
		// keep their previous values.
		if (records1.getCount() > 0) {
			Xidstory_main.userId = records1.getString(0);            //유저ID
			Xidstory_main.userPassword = records1.getString(1);        //유저패스워드
			Xidstory_main.userName = records1.getString(2);        //유저명
			Xidstory_main.deviceId = records1.getString(3);        //장치아이디
			// A non-numeric xid_sgubun leaves userType unchanged and only logs the stack trace.
			try {
				Xidstory_main.userType = Integer.parseInt(records1.getString(5));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		records1.close();
		db1.close();


		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){

			String room_no = bundle.getString("roomno");

		}

		db1 = this.openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		sql1= "CREATE TABLE if not exists moptions(okey TEXT,ovalue TEXT)";
		db1.execSQL(sql1);
		sql1= "CREATE TABLE if not exists moption3(okey TEXT,ovalue1 TEXT,ovalue2 TEXT)";
		db1.execSQL(sql1);
		String sql2="";

		// Each option key is read the same way. A missing row is inserted with a default: autooff
		// "1", autosugang "0", sortkey "0". An existing row copies its ovalue into Xidstory_main.
		sql2="select * from moptions where okey='autooff'";

		records1 = db1.rawQuery(sql2,null);
		records1.moveToFirst();
		if(records1.getCount() == 0)
			db1.execSQL("insert into moptions(okey,ovalue) values(\"autooff\",\"1\");");
		else{
			// Column 1 is ovalue, because moptions is created with the columns (okey, ovalue).
			Xidstory_main.exitMode=records1.getString(1);
			// Checkboxes are only ever set to checked here, never cleared.
			if(Xidstory_main.exitMode.equals("1"))
				checkAutoOff.setChecked(true);
		}
		records1.close();

		sql2="select * from moptions where  okey='autosugang'";

		records1 = db1.rawQuery(sql2,null);
		records1.moveToFirst();
		if(records1.getCount() == 0)
			db1.execSQL("insert into moptions(okey,ovalue) values(\"autosugang\",\"0\");");
		else{
			Xidstory_main.autoSugangFlag=records1.getString(1);
			if(Xidstory_main.autoSugangFlag.equals("1"))
				checkAutoSugang.setChecked(true);
		}
		records1.close();
		sql2="select * from moptions where  okey='sortkey'";

		records1 = db1.rawQuery(sql2,null);
		records1.moveToFirst();
		// A stored "1" selects sort by name. Any other value, including a newly inserted default,
		// selects sort by code.
		if(records1.getCount() == 0) {
			db1.execSQL("insert into moptions(okey,ovalue) values(\"sortkey\",\"0\");");
			checkSortByCode.setChecked(true);
		}
		else{
			Xidstory_main.sortKey=records1.getString(1);
			if(Xidstory_main.sortKey.equals("1"))
				checkSortByName.setChecked(true);
			else
				checkSortByCode.setChecked(true);
		}
		records1.close();

		db1.close();

		if(Xidstory_main.userType == 1 || Xidstory_main.userType == 0) {		//일반 사용자만 후보바탕화면과 수강신청 사용
			layoutSugang.setVisibility(View.GONE);
			layoutAutoSetting.setVisibility(View.GONE);
			layoutSortSetting.setVisibility(View.GONE);

		}else {
			layoutSugang.setVisibility(View.VISIBLE);
			layoutAutoSetting.setVisibility(View.VISIBLE);
			layoutSortSetting.setVisibility(View.VISIBLE);
			// The subject list is rebuilt on every resume for these user types, so moption4
			// changes appear without restarting the screen.
			loadSubjectList();
		}
	}
}
