/*
 * Lists one entry per distinct sugang_date in gong_list. Each entry shows the number of rows on
 * that date and the numbers with g_status '0', '1' and '2'. onResume copies the login fields from
 * xid_log2 into Xidstory_main, creates gong_list if it does not exist, and then rebuilds the
 * static item list and binds it through AttendanceAdapter. Because all of this happens in
 * onResume, every return to the screen recounts from the table. Taps on the list go to an
 * ItemClickHandler built with 8 and this activity.
 */
package com.lormeno.shu_abookn;

import app.attendance.AttendanceAdapter;
import app.attendance.InsetsPaddingListener;
import app.attendance.ItemClickHandler;
import app.attendance.SessionRecord;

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

import java.util.ArrayList;

public class gongprotab1 extends Activity implements View.OnTouchListener
{

	public static ListView listView;
	public static TextView empty;
	/**
	 * Rebuilt in place on every onResume, with one SessionRecord for each date.
	 */
	public static ArrayList<SessionRecord> item;
	public static AttendanceAdapter adapter;

	@Override
	public final boolean onTouch(View v, MotionEvent event) 
	{

		return false;
	}

	public final ItemClickHandler itemClickListener = new ItemClickHandler(8, this);


	/** Called when the activity is first created. */
	@Override
	public final void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.hyuxgongprotab1);
		// The insets listener is attached only on API 29 (Q) and above.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q)
		{
			View contentRow = findViewById(R.id.hyux_content_row);
			InsetsPaddingListener insetsListener = new InsetsPaddingListener(29);
			ViewCompat.setOnApplyWindowInsetsListener(contentRow, insetsListener);
		}

		listView = (ListView) findViewById(R.id.listView1);        	        	
		listView.setOnItemClickListener(itemClickListener);  

		empty = (TextView) findViewById(R.id.empty);
		empty.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);			



		item = new ArrayList<SessionRecord>(1);
	}





	@Override
	public final void onResume() 
	{

		//사용자정보 가져오기
		SQLiteDatabase db = openOrCreateDatabase("xid_menu",Context.MODE_PRIVATE, null );
		// Copies the first row of xid_log2 into Xidstory_main; an empty table leaves those fields
		// unchanged.
		Cursor cursor = db.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2", null);
		cursor.moveToFirst();

		if(cursor.getCount() > 0)
		{
			Xidstory_main.userId = cursor.getString(0);
			Xidstory_main.userPassword = cursor.getString(1);
			Xidstory_main.userName = cursor.getString(2);
			Xidstory_main.deviceId = cursor.getString(3);
		}
		cursor.close();
		db.close();

        // A second handle is opened after the first one is closed and is used for the table work
        // below.
        SQLiteDatabase db2 = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

        String monthDay = "";

        if(item != null)
        {
            item.clear();
        }
        // Creates gong_list only when it is missing. Other screens read columns of this table by
        // position, so the column order here matters; an existing table is left as it is.
        db2.execSQL("CREATE TABLE if not exists gong_list(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_student_id TEXT, sugang_student_name TEXT, sugang_week_info_num TEXT, sugang_info_num TEXT, sugang_name TEXT,sugang_year TEXT,sugang_date TEXT, sugang_starttime TEXT, sugang_endtime TEXT,stu_log TEXT,g_status TEXT,admission_time TEXT,g_gubun TEXT,pro_log TEXT,return_msg TEXT,sugang_attend_kind TEXT)");
        // GROUP BY turns each date into one row; sugang_date is selected twice, but only column 0
        // is read.
        String select_date = "select sugang_date,sugang_date from gong_list group by sugang_date order by sugang_date";
        Cursor cursor2 = db2.rawQuery(select_date, null);
        cursor2.moveToFirst();

        for(int i=0; i<cursor2.getCount(); i++)
        {
            String BbuDate = cursor2.getString(0);
            // Characters 4-5 give the month and characters 6-7 give the day, each followed by its
            // Korean unit; a string shorter than 8 gives an empty label.
            if (BbuDate.length() >= 8) {
                monthDay = BbuDate.substring(4,6) + "월 " + BbuDate.substring(6,8) + "일";

            } else
                monthDay="";
            // Four counting queries run for each date, one for the total and one for each of the
            // statuses '0', '1' and '2'. Each count comes from getCount, so the moveToFirst calls
            // do not change it.
            Cursor totalCountCr = db2.rawQuery("select * from gong_list where sugang_date=?", new String[]{BbuDate});
            int totalCounts = totalCountCr.getCount();
            totalCountCr.close();


            Cursor totalCountCr1 = db2.rawQuery("select * from gong_list where sugang_date=? and g_status='0' ", new String[]{BbuDate});
            totalCountCr1.moveToFirst();
            int comCounts = totalCountCr1.getCount();
            totalCountCr1.close();


            Cursor totalCountCr2 = db2.rawQuery("select * from gong_list where sugang_date=? and g_status='1' ", new String[]{BbuDate});
            int comCounts2 = totalCountCr2.getCount();
            totalCountCr2.close();


            Cursor totalCountCr3 = db2.rawQuery("select * from gong_list where sugang_date=? and g_status='2' ", new String[]{BbuDate});
            totalCountCr3.moveToFirst();
            int comCounts3 = totalCountCr3.getCount();
            totalCountCr3.close();


            String dataIndex = Integer.toString(totalCounts);
            String dataIndex1 = Integer.toString(comCounts);
            String dataIndex2 = Integer.toString(comCounts2);
            String dataIndex3 = Integer.toString(comCounts3);


            // name holds the label, code the raw date, and the four counts are kept as strings.
            SessionRecord ti = new SessionRecord();
            ti.name = monthDay;
            ti.code = BbuDate;
            ti.firstCount = dataIndex;
            ti.secondCount = dataIndex1;
            ti.thirdCount = dataIndex2;
            ti.fourthCount = dataIndex3;



            item.add(ti);
            cursor2.moveToNext();
        }
        cursor2.close();
        db2.close();

	       // With no dates, the empty message stays; otherwise a new adapter of type 27 replaces
	       // the old one.
	       if(item.size()==0)
	        {
	        	listView.setVisibility(View.GONE);			
	   	        empty.setVisibility(View.VISIBLE);
	   	        	
	        }
	        else
	        {
	        
	   	        empty.setVisibility(View.GONE);
	        	listView.setVisibility(View.VISIBLE);
	        	
        adapter = new AttendanceAdapter(this,getApplicationContext(), item, 27,false);

        listView.setDividerHeight(0);
        	listView.setAdapter(adapter);
        
        adapter.notifyDataSetChanged();
      
	        }

		

		// super.onResume runs only after the list has been rebuilt.
		super.onResume();
	}



}
