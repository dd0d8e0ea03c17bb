/*
 * Lists class sessions from the local week_list table whose sugang_date falls in a chosen
 * start-to-end range, and keeps a validity table, grouped by sdcode, that updateSugangValid uses
 * when a session is picked. onCreate wires the views, sets both ends of the range to today and
 * attaches DateClickListener instances. onResume refreshes the login fields from xid_log2 and
 * calls loadWeekList. loadWeekList queries week_list, fills weekitems and a new adapter, then
 * resets sugang_valid_gong through updateSugangValid("0"). The range dates, the views and the
 * std_chk flags live in static fields.
 */
package com.lormeno.shu_abookn;

import app.attendance.StaticItemClickListener;
import app.attendance.InsetsPaddingListener3;
import app.attendance.NoticeAdapter;
import app.attendance.DateClickListener;
import app.attendance.GongstudTab1SessionItem;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import androidx.core.view.ViewCompat;

@SuppressWarnings("deprecation")
public class gongstudtab1 extends Activity implements View.OnTouchListener {

	public ProgressDialog mProgressDialog;
	/**
	 * Selects the loading spinner that onCreateDialog builds.
	 */
	private final static int DIALOG1_KEY = 1;
	public static TextView emptyView, dateView;
	public static ListView listView_gong;
	public static NoticeAdapter adapter_gong;
	public static Toast toast;
	public static ArrayList weekitems = null;

	public static Button s_startButton;
	public static Button s_endButton;
	public static Button s_btn_confirm;
	public static Button s_btn_cancel;
	public static EditText s_startDate;
	public static EditText s_endDate;

	/**
	 * The range ends are four-digit month-day strings such as "0305", set in onCreate; both the
	 * date label and the query in loadWeekList depend on that form.
	 */
	public static String s_start_date = "";
	public static String s_end_date = "";

	public final Calendar mCalendar = Calendar.getInstance();
	public static LinearLayout emptyLayout;

	/**
	 * Holds one flag per row of the last week_list query and is rebuilt by each loadWeekList.
	 */
	public static boolean[] std_chk;


	public final void loadWeekList() {
		// Characters 0-1 are read as the month and 2-3 as the day, so both range strings need at
		// least four characters; "0305" shows as 03월 05일.
		dateView.setText("  "+s_start_date.substring(0, 2) + "월 " + s_start_date.substring(2, 4)
				+ "일  ~ "
				+ s_end_date.substring(0, 2) + "월 " + s_end_date.substring(2, 4)
				+ "일");
		// ListView 정의
		weekitems = new ArrayList(1);
		weekitems.clear();
		
		int count1=0;
		SQLiteDatabase db4;
		String sql3;
		// The table is created if absent so that the query below does not fail on first use.
		sql3 = "CREATE TABLE if not exists week_list(sun INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "sugang_week_info_num TEXT, sugang_name TEXT, professor_id TEXT, professor_name TEXT, sugang_year TEXT, sugang_date TEXT, "
				+ "sugang_starttime TEXT, sugang_endtime TEXT,chk TEXT,sugang_info_num TEXT,sdcode TEXT)";
		Cursor weekResult;

		db4 = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		db4.execSQL(sql3);

		// Dates are compared as text; the zero-padded month-day form keeps text order equal to
		// calendar order within a year, e.g. "0305" <= "0310" <= "0312".
		weekResult = db4.rawQuery("select * from week_list where sugang_date >=?"
				+ " and sugang_date <= ?"
				+ " and chk=0 order by sugang_date, sugang_starttime", new String[] { s_start_date, s_end_date });
		weekResult.moveToFirst();

		// Sized to the row count so that each index matches a position in weekitems.
		std_chk = new boolean[weekResult.getCount()];

		for (int i = 0; i < weekResult.getCount(); i++) {
			String weekInfoNum = weekResult.getString(1);
			String sugangName = weekResult.getString(2);
			String professorId = weekResult.getString(3);
			String professorName = weekResult.getString(4);
			String sugangYear = weekResult.getString(5);
			String sugangDate = weekResult.getString(6);
			String startTime = weekResult.getString(7);
			String endTime = weekResult.getString(8);


			GongstudTab1SessionItem ch;

			ch = new GongstudTab1SessionItem();
			ch.value1 = weekInfoNum;//sugang_week_info_num
			ch.value2 = sugangName;//name
			ch.value3 = professorName;//professor_name
			ch.value4 = sugangDate;//sugang_date
			ch.value5 = startTime;//sugang_starttime
			ch.value6 = endTime;//sugang_endtime

			weekitems.add(ch);
			std_chk[i] = false;
			weekResult.moveToNext();
		}

		weekResult.close();
		db4.close();

		// list item이 있으면 리스트를 보여준다
		if (weekitems.size() > 0) {
			emptyView.setVisibility(View.GONE);
			listView_gong.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			listView_gong.setVisibility(View.GONE);
		}
		adapter_gong = new NoticeAdapter(this, getApplicationContext(), weekitems, 3, false);
		listView_gong.setDividerHeight(0);
		listView_gong.setAdapter(adapter_gong);

		adapter_gong.notifyDataSetChanged();

		// Counts the set flags to decide whether emptyLayout is shown.
		for(int i=0;i<std_chk.length;i++)
		{
			if(std_chk[i]==true)
				count1++;
		}

		if(count1>0){
			emptyLayout.setVisibility(View.VISIBLE);
		}
		else{
			emptyLayout.setVisibility(View.GONE);
		}

		//유효성 업데이트. 변수값 0이면 유효여부에 상관없이 refresh하는 화면용
		updateSugangValid("0");

	}

	/**
	 * Checks a chosen session, whose sugang_week_info_num is passed in var, against the other
	 * sessions that share its sdcode, and records the choice in sugang_valid_gong. It returns true
	 * when the choice goes over the limit and is undone. Passing "0" instead drops and recreates
	 * the table and returns false, which loadWeekList uses to clear all choices.
	 */
	public final boolean updateSugangValid(String var) {
		boolean result=false;
		Cursor sqc;
		SQLiteDatabase db3;
		db3 = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

		//초기 화면용
		if(var.equals("0")){
			String sql_del="drop table if exists sugang_valid_gong";
			String sql_create="CREATE TABLE if not exists sugang_valid_gong(sun INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "sugang_info_num TEXT,sugang_week_info_num TEXT,sdcode TEXT,total_sugang TEXT,chk TEXT)";
			db3.execSQL(sql_del);
			db3.execSQL(sql_create);

			db3.close();
			return false;
		}
		//선택한 sugang_week_info_num의 sdcode값 추출
		sqc = db3.rawQuery(
				"select a.sugang_week_info_num,a.sugang_info_num,a.sdcode from week_list a, (select sdcode from week_list where sugang_week_info_num=?"
						+ ") b where a.sdcode=b.sdcode ", new String[] { var });
		sqc.moveToFirst();
		// var must match a week_list row, or the cursor has no current row to read; sdcode comes
		// from the first match, and every row in this result shares it.
		String sdcode = sqc.getString(2);
		int total_sugang=sqc.getCount();
		// The limit is half the group's session count, rounded down: 7 sessions give 3.
		int total_sugang2=total_sugang/2;
		int status_sum=0;

		//sugang_week_info_num별 g_status 0, 1 건수 합산
		for(int i=0;i<sqc.getCount();i++)
		{
			// For each session in the group, the '0' and '1' counts from gong_week_list2 are added
			// to status_sum; the '2' count and count(*) are fetched but not added.
			Cursor statusSqc = db3.rawQuery(
					"select sum(case g_status when '0' then 1 end) count0, "
							+ "sum(case g_status when '1' then 1 end) count1, "
							+ "sum(case g_status when '2' then 1 end) count2, count(*) "
							+ "from gong_week_list2 where sugang_week_info_num=?"
							+ " ", new String[] { sqc.getString(0) });
			statusSqc.moveToFirst();
			status_sum += statusSqc.getInt(0);
			status_sum += statusSqc.getInt(1);
			statusSqc.close();
			sqc.moveToNext();
		}
		sqc.close();

		//선택한 값이 테이블에 있는지 검사
		sqc = db3.rawQuery("select chk from sugang_valid_gong where sugang_week_info_num=? ", new String[] { var });

		sqc.moveToFirst();
		// The first pick of a session inserts it with chk "1". An existing row toggles instead: a
		// chk other than "0" becomes 0 and the method returns false at once, while a "0" becomes 1
		// and goes on to the limit check.
		if(sqc.getCount()==0)
		{

			//insert
			Cursor weekSqc = db3.rawQuery(
					"select sugang_week_info_num,sugang_info_num,sdcode from week_list where sugang_week_info_num=?"
							+ " ", new String[] { var });
			weekSqc.moveToFirst();

			String insertSql="insert into sugang_valid_gong(sugang_week_info_num,sugang_info_num,sdcode,total_sugang,chk) values("
					+ "?,?,?,?,\"1\");";
			db3.execSQL(insertSql, new Object[] { weekSqc.getString(0), weekSqc.getString(1), weekSqc.getString(2), String.valueOf(total_sugang) });
			weekSqc.close();
		}
		else
		{

			String chkValue=sqc.getString(0);

			if(!chkValue.equals("0"))
			{
				db3.execSQL("update sugang_valid_gong set chk=0 where sugang_week_info_num=?", new Object[] { var });
				sqc.close();
				db3.close();
				return false;
			}
			db3.execSQL("update sugang_valid_gong set chk=1 where sugang_week_info_num=?", new Object[] { var });
		}

		//chk값이 1(유효)인 값 추출
		Cursor validSqc = db3.rawQuery(
				"select * from sugang_valid_gong where chk=1 and sdcode=? ", new String[] { sdcode });
		validSqc.moveToFirst();
		int total2=validSqc.getCount();
		validSqc.close();
		sqc.close();

		// Example: 6 sessions give a limit of 3; with status_sum 2 and 2 valid rows, 4 > 3, so the
		// row just chosen is set back to chk 0 and true is returned.
		if(total2+status_sum >total_sugang2)
		{
			db3.execSQL("update sugang_valid_gong set chk=0 where sugang_week_info_num=?", new Object[] { var });
			result=true;
		}
		else
			result=false;
		db3.close();
		return result;
	}
	
	/** Called when the activity is first created. */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gong_stud_tab1);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			View root = findViewById(R.id.root);
			ViewCompat.setOnApplyWindowInsetsListener(root, new InsetsPaddingListener3(2));
		}
		listView_gong = (ListView) findViewById(R.id.subject_list);


		listView_gong.setOnItemClickListener(itemClickListener);
		
		emptyView = (TextView) findViewById(R.id.subject_empty_txt);
		dateView = (TextView) findViewById(R.id.sugang_list_date);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_linearlayout);


		emptyView.setVisibility(View.VISIBLE);
		listView_gong.setVisibility(View.GONE);

		s_startButton = (Button) findViewById(R.id.sugang_s_start);
		s_btn_confirm = (Button) findViewById(R.id.sbg_confirm_bottom);
		s_btn_cancel = (Button) findViewById(R.id.s_btn_cancel);
		s_endButton = (Button) findViewById(R.id.s_btn_to);
		s_startDate = (EditText) findViewById(R.id.s_day_from);
		s_endDate = (EditText) findViewById(R.id.s_day_to);

		//view gone
		emptyLayout.setVisibility(View.GONE);

		// Calendar.MONTH counts from zero, hence the +1 in both formats.
		String date = String.format("%d 년 %d 월 %d 일", mCalendar
				.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH) + 1,
				mCalendar.get(Calendar.DATE));

		s_startDate.setText(date);
		s_endDate.setText(date);

		s_btn_cancel.setText("   "+date);
		s_endButton.setText("   "+date);

		// Both ends start as today, e.g. March 5 becomes "0305".
		s_start_date = s_end_date = String.format("%02d%02d", mCalendar.get(Calendar.MONTH) + 1,
				mCalendar.get(Calendar.DATE));

		s_btn_cancel.setOnClickListener(new DateClickListener(this, 0));
		s_startDate.setOnClickListener(new DateClickListener(this, 1));
		s_endButton.setOnClickListener(new DateClickListener(this, 2));
		s_endDate.setOnClickListener(new DateClickListener(this, 3));
		s_btn_confirm.setOnClickListener(new DateClickListener(this, 4));
		s_startButton.setOnClickListener(new DateClickListener(this, 5));
		
		// ArrayList 정의
		weekitems = new ArrayList(1);


	}

	@Override
	public final void onResume(){
		TextView gradeView = Xidstory_main.gradeView;
		SQLiteDatabase db;
		Cursor result;

		db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		String query = "select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2";
		result = db.rawQuery(query, null);

		// Copies the first stored login row into Xidstory_main's static fields; with no rows they
		// keep their earlier values.
		result.moveToFirst();
		if(result.getCount() > 0) {                
			Xidstory_main.userId = result.getString(0);
			Xidstory_main.userPassword= result.getString(1);
			Xidstory_main.userName= result.getString(2);
			Xidstory_main.deviceId= result.getString(3);
		}
		result.close();
		db.close();

		// The list reloads on every resume, so returning to the screen also resets
		// sugang_valid_gong.
		loadWeekList();

		super.onResume();
	}


	
	public final StaticItemClickListener itemClickListener = new StaticItemClickListener(13);

     
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return false;
	}


	@Override
	public final Dialog onCreateDialog(int id) {
		// Only DIALOG1_KEY gets the cancellable, indeterminate spinner; any other id goes to the
		// default handling.
		switch (id) {
		case DIALOG1_KEY: {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage(getText(R.string.loadingmsg)
					.toString());
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setCancelable(true);
			return mProgressDialog;
		}
		}
		return super.onCreateDialog(id);
	}

}
