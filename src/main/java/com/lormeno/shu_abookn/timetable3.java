/*
 * Shows the user's Monday-to-Friday class timetable as five vertical columns, one per weekday,
 * holding a cell for each course block. onCreate binds the column, header and period-label views
 * and writes this week's weekday dates into the headers. The first onWindowFocusChanged checks
 * connectivity and posts a request to the timetable endpoint, handing the reply to
 * ResponseHandler3. buildTimetable reads the local SQLite table newtimetable and converts start
 * and end times to units of a tenth of an hour. It then fills each column with spacer views for
 * gaps and coloured course cells, sized in proportion to the Monday column's height over a
 * 160-unit span from 08:00 to 24:00. Static fields such as loadState, colorIndex and scrollView
 * are shared across instances and calls.
 */
package com.lormeno.shu_abookn;

import app.base.MessageHandler;

import app.crypto.CryptoHelper;

import app.attendance.SystemBarPaddingListener;
import app.attendance.NoticeAdapter;
import app.attendance.TimetableToggleClickListener;
import app.attendance.TimetableClickListener;
import app.attendance.ResponseHandler3;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import androidx.core.view.ViewCompat;

public class timetable3 extends Activity implements OnTouchListener {
	
	
	/**
	 * Created on the first showToast call and kept for every later one.
	 */
	public Toast toast = null;
	
	public LinearLayout gridContainer;
	/**
	 * Day columns that buildTimetable fills in time order; mondayColumn's height is the scale for
	 * cells in every column, so the five columns need the same height.
	 */
	public LinearLayout mondayColumn;
	public LinearLayout tuesdayColumn;
	public LinearLayout wednesdayColumn;
	public LinearLayout thursdayColumn;
	public LinearLayout fridayColumn;
	public LinearLayout contentLayout;
	public LinearLayout timeColumn;
	public LinearLayout headerRow;
	
	public TextView mondayHeader;
	public TextView tuesdayHeader;
	public TextView wednesdayHeader;
	public TextView thursdayHeader;
	public TextView fridayHeader;
	
	/**
	 * Numbered period labels; onCreate writes each period number with its start hour.
	 */
	public TextView period0Label;
	public TextView period1Label;
	public TextView period2Label;
	public TextView period3Label;
	public TextView period4Label;
	public TextView period5Label;
	public TextView period6Label;
	public TextView period7Label;
	public TextView period8Label;
	public TextView period9Label;
	public TextView period10Label;
	public TextView period11Label;
	public TextView period12Label;
	public TextView period13Label;
	public TextView period14Label;
	public TextView period15Label;
	
	/**
	 * Lettered period labels plus a lunch row; onCreate writes their start times.
	 */
	public TextView periodZLabel;
	public TextView periodALabel;
	public TextView periodBLabel;
	public TextView lunchLabel;
	public TextView periodCLabel;
	public TextView periodDLabel;
	public TextView periodELabel;
	public TextView periodFLabel;
	public TextView periodGLabel;
	public TextView periodHLabel;
	public TextView periodILabel;
	
	public CryptoHelper controller;
	
	public static ArrayList itemList;
	
	public static Button actionButton;
	
	/**
	 * Colour slot, 1 to 15, of the last course cell drawn; being static, a new build continues the
	 * cycle where the previous one stopped instead of restarting at 1.
	 */
	public static int colorIndex = 0;
	
	public static ImageButton toggleImageButton;
	
	//0 until the timetable request has been started, then 1.
	public static int loadState=0;
	
	/**
	 * buildTimetable scrolls this to the bottom when no course starts at or before 15:00.
	 */
	public static ScrollView scrollView;
	
	public MessageHandler handler;
	
	public static String listMode = "list"; // 현재 뭔 모드 인지 알기 위함.
	
	public static NoticeAdapter cellData;
	public static ListView listView;
	
	/**
	 * Returns the month and day, as MMdd, of the given weekday (1 Monday to 7 Sunday) in the
	 * current week; which week day 7 lands in depends on the default locale's first day of week,
	 * and any value outside 1 to 7 leaves today's date.
	 */
	public static String formatDayDate(int val){
		 DateFormat outData = new SimpleDateFormat("MMdd"); 
		    Calendar c = Calendar.getInstance();
		    switch(val){
		    case 1:
		    	c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		    	break;
		    case 2:
		    	c.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
		    	break;
		    case 3:
		    	c.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
		    	break;
		    case 4:
		    	c.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
		    	break;
		    case 5:
		    	c.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
		    	break;
		    case 6:
		    	c.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
		    	break;
		    case 7:
		    	c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		    	break;
		    }
		    return outData.format(c.getTime());
	}
	/**
	 * Turns a string whose first four characters are HHMM into a 12-hour label with a two-digit
	 * hour: 0930 gives AM 09:30, 1200 gives PM 12:00, 1405 gives PM 02:05 and 2315 gives PM 11:15.
	 * Fewer than four characters throw from substring, and non-digits throw from parseInt.
	 */
	public static String formatTime(String time){
		String h=time.substring(0, 2);
		String m=time.substring(2, 4);
		if(Integer.parseInt(h)<12){
			return "AM "+h+":"+m;
		}
		else{
			if(Integer.parseInt(h)==12){
				return "PM 12"+":"+m;
			}
			else{
				// Hours 13 to 21 become 1 to 9, so a leading 0 keeps the hour two digits wide.
				if(Integer.parseInt(h)-12<10){
					h=Integer.toString(Integer.parseInt(h)-12);
					return "PM 0"+h+":"+m;
				}
				else{
					h=Integer.toString(Integer.parseInt(h)-12);
					return "PM "+h+":"+m;
				}

			}
		}
	}
	/**
	 * Appends an empty fixed-height block standing for dur time units of free time to a weekday
	 * column (1 Monday to 5 Friday). Days outside that range, and a dur of 0, add nothing.
	 */
	public void addSpacer(int day, int dur){
		Integer.toString(day);
		Integer.toString(dur);
		LinearLayout targetLayout=null;
		switch(day){
		case 1:
			targetLayout=mondayColumn;
			break;
		case 2:
			targetLayout=tuesdayColumn;
			break;
		case 3:
			targetLayout=wednesdayColumn;
			break;
		case 4:
			targetLayout=thursdayColumn;
			break;
		case 5:
			targetLayout=fridayColumn;
			break;
		}
		int height=mondayColumn.getHeight();
		// Height is column height / 160 × dur, truncated: a 1600 px column and dur 15 give 150 px.
		// Column heights are 0 until layout has run, which would make every block zero height.
		int minHeight = (int) ((height/(float)160)*dur);
		Integer.toString(height);
		Integer.toString(minHeight);
		
		if(day<=5&&day>=1){
			LayoutParams viewParam=new LayoutParams(LayoutParams.MATCH_PARENT, minHeight);
			LinearLayout subjectView = new LinearLayout (this);
			subjectView.setOrientation(LinearLayout.VERTICAL);
			subjectView.setLayoutParams(viewParam);
			subjectView.setBackgroundDrawable(getResources().getDrawable(R.drawable.subject_div));
			
			// A zero gap, such as a course starting exactly when the previous one ended, adds no
			// view.
			if(dur!=0)
				targetLayout.addView(subjectView);
		}
	}
	
	/**
	 * Rebuilds the five weekday columns from newtimetable. For each day it visits course blocks by
	 * earliest start. It appends a spacer for the gap since the previous block, then a coloured
	 * cell, and ends with a spacer down to 24:00. Views are appended without clearing the columns,
	 * so a call on filled columns stacks a second copy beneath.
	 */
	public void buildTimetable(){
		
		SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE,null);
		// Creating the table when it is missing lets the queries below run on first launch and
		// find no rows.
		db.execSQL("create table if not exists newtimetable("+
				 "sun INTEGER PRIMARY KEY AUTOINCREMENT,"+
				 "sugang_code TEXT,"+
				 "sugang_name TEXT,"+
				 "professor_name TEXT,"+
				 "class_room TEXT,"+
				 "sugang_string_time TEXT,"+
				 "sugang_starttime TEXT,"+
				 "sugang_endtime TEXT,"+
				 "sugang_sub_code TEXT," +
				 "day TEXT"+
				 ");");
		//각 요일별 수강과목
		int startTimeForScroll=240;
		// Days 1 to 5 are Monday to Friday, matching the text stored in the day column and the
		// switch in addSpacer.
		for(int day=1;day<6;day++){
			// Grouping by sub code lists each block once per day; ordering by its earliest start
			// feeds the gap arithmetic below in time order.
			String sql = "select sugang_sub_code from newtimetable"+
					" where day='"+Integer.toString(day)+"'"+
							" group by sugang_sub_code "+
							" order by min(sugang_starttime)";
			Cursor cursor=db.rawQuery(sql, null);
			cursor.moveToFirst();
			Integer.toString(cursor.getCount());
			
			// Time units are hour × 10 plus a minute fraction, so 80 is 08:00, the top of every
			// column; 240 is 24:00, the bottom, giving the 160-unit span used for heights.
			int lastEndTime=80;
			for(int i=0; i<cursor.getCount(); i++){
				String subCode=cursor.getString(0);
				
				// Collapses all rows of this block on this day into one, with its earliest start
				// and latest end, plus code, name, professor and room taken from one of those
				// rows.
				String sql2="select sugang_code,sugang_name,professor_name,class_room,"+
						"min(sugang_starttime),max(sugang_endtime),sugang_sub_code from newtimetable"+
						" where sugang_sub_code=? and day=? group by sugang_sub_code";
				// 수집한 과목별 ID값이 해당 요일의 ID와 일치하는 과목의 시작시간, 끝시간 수집
				Cursor cursor2= db.rawQuery(sql2, new String[]{String.valueOf(subCode), Integer.toString(day)});
				cursor2.moveToFirst();
				
				if(cursor2.getCount()!=0){
					String subjectCode = cursor2.getString(6);
					// Hour × 10, plus whole tens of minutes × 1.67 truncated. For 0930: 90 +
					// (int)(3 × 1.67 = 5.01) = 95. For 1045 the integer division drops 5 minutes:
					// 100 + (int)(4 × 1.67 = 6.68) = 106.
					int subjectStartTime=Integer.parseInt(cursor2.getString(4).substring(0, 2))*10+
													(int)((Integer.parseInt(cursor2.getString(4).substring(2, 4))/10)*1.67);
					int subjectEndTime= Integer.parseInt(cursor2.getString(5).substring(0, 2))*10+
													(int)((Integer.parseInt(cursor2.getString(5).substring(2, 4))/10)*1.67);
					
					
					// Takes the earliest start over all days, counting blocks later skipped as
					// overlapping, for the scroll decision at the end.
					if(startTimeForScroll>=subjectStartTime)
						startTimeForScroll=subjectStartTime;

					// 수강과목 시작시간 공백 추가
					// overlapping subjects are skipped
					if(lastEndTime<=subjectStartTime){
						// Example: the previous block ends at 106 (10:45) and this one starts at
						// 130 (13:00), so a 24-unit spacer goes first.
						int additionTime=subjectStartTime-lastEndTime;
						addSpacer(day,additionTime);
						
						//수강과목 정보
						StringBuilder sbSubjectDetail = new StringBuilder();
						// Detail text goes to both click listeners and to the cell's content
						// description.
						sbSubjectDetail.append("과  목 : ").append(cursor2.getString(1)).append("\n");
						sbSubjectDetail.append("시  간 : ");
						sbSubjectDetail.append(cursor2.getString(4).substring(0, 2)).append(":").append(cursor2.getString(4).substring(2, 4));		// 시작 시간
						sbSubjectDetail.append("~");
						sbSubjectDetail.append(cursor2.getString(5).substring(0, 2)).append(":").append(cursor2.getString(5).substring(2, 4));		// 종료 시간
						sbSubjectDetail.append("\n");
						sbSubjectDetail.append("교  수 : ");
						sbSubjectDetail.append(cursor2.getString(2)).append("\n");
						sbSubjectDetail.append("강의실 : ").append(cursor2.getString(3));
						String subjectDetail = sbSubjectDetail.toString();
						
						
						
						// Example: 0900 to 1030 is 90 to 105, so 15 units, or 150 px in a 1600 px
						// column.
						int durationCount=subjectEndTime-subjectStartTime;
						String subjectName = cursor2.getString(1);
						String subjectRoom = cursor2.getString(3);
						// Cycles through 15 slots, wrapping 15 back to 1; the slot picks both the
						// room text colour and the matching cell background below.
						colorIndex++;
						if(colorIndex>15)
							colorIndex=1;
						Integer.toString(day);
						Integer.toString(durationCount);
						LinearLayout targetLayout;
						// As in addSpacer, every day is scaled by mondayColumn's height.
						int height=mondayColumn.getHeight();
						int minHeight = (int) ((height/(float)160)*durationCount);
						Integer.toString(minHeight);
						// Korean weekday name, prefixed to the content descriptions so a screen
						// reader announces the day with the course.
						String dayLabel="";
						switch(day){
						case 1:
							targetLayout=mondayColumn;
							dayLabel="월요일";
							break;
						case 2:
							targetLayout=tuesdayColumn;
							dayLabel="화요일";
							break;
						case 3:
							targetLayout=wednesdayColumn;
							dayLabel="수요일";
							break;
						case 4:
							targetLayout=thursdayColumn;
							dayLabel="목요일";
							break;
						case 5:
							targetLayout=fridayColumn;
							dayLabel="금요일";
							break;
						default:
							targetLayout=null;
						}
						if(day<=5&&day>=1){
							TextView subjectNameLabel = new TextView (this);
							LayoutParams subjlabelParam=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, 1);
							subjectNameLabel.setLayoutParams(subjlabelParam);
							// 0x51 is bottom plus horizontal centre, and the room label's 0x31 is
							// top plus centre, so with equal weights the name and room meet at the
							// middle of the cell.
							subjectNameLabel.setGravity(0x51);
							subjectNameLabel.setText(subjectName);
							subjectNameLabel.setTextColor(Color.parseColor("#000000"));
							subjectNameLabel.setTextSize(11);
							subjectNameLabel.setTypeface(null, Typeface.BOLD);
							// Both labels get a listener with the same detail text, differing only
							// in the last argument.
							TimetableClickListener listener = new TimetableClickListener(this, subjectDetail, 0);
							subjectNameLabel.setOnClickListener(listener);
							
							
							TextView subjectRoomLabel = new TextView (this);
							LayoutParams subjroomLabelParam=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, 1);
							subjectRoomLabel.setLayoutParams(subjroomLabelParam);
							subjectRoomLabel.setGravity(0x31);
							subjectRoomLabel.setText(subjectRoom);
							
							  	switch(colorIndex){
		             				case 1:subjectRoomLabel.setTextColor(Color.parseColor("#9B2D2A"));
		             				break;
		             				case 2:subjectRoomLabel.setTextColor(Color.parseColor("#2D4F0B"));
		             				break;
		             				case 3:subjectRoomLabel.setTextColor(Color.parseColor("#253F78"));
		             				break;
		             				case 4:subjectRoomLabel.setTextColor(Color.parseColor("#884623"));
		             				break;
		             				case 5:subjectRoomLabel.setTextColor(Color.parseColor("#255325"));
		             				break;
		             				case 6:subjectRoomLabel.setTextColor(Color.parseColor("#443B8B"));
		             				break;
		             				case 7:subjectRoomLabel.setTextColor(Color.parseColor("#755922"));
		             				break;
		             				case 8:subjectRoomLabel.setTextColor(Color.parseColor("#166045"));
		             				break;
		             				case 9:subjectRoomLabel.setTextColor(Color.parseColor("#583881"));
		             				break;
		             				case 10:subjectRoomLabel.setTextColor(Color.parseColor("#6D601F"));
		             				break;
		             				case 11:subjectRoomLabel.setTextColor(Color.parseColor("#1D636B"));
		             				break;
		             				case 12:subjectRoomLabel.setTextColor(Color.parseColor("#773A81"));
		             				break;
		             				case 13:subjectRoomLabel.setTextColor(Color.parseColor("#596D1D"));
		             				break;
		             				case 14:subjectRoomLabel.setTextColor(Color.parseColor("#2B658B"));
		             				break;
		             				case 15:subjectRoomLabel.setTextColor(Color.parseColor("#6F6F6F"));
		             				break;
		             				}
							
							subjectRoomLabel.setTextSize(10);
							// One line only, so a long room name does not wrap.
							subjectRoomLabel.setSingleLine(true);
							TimetableClickListener listener2 = new TimetableClickListener(this, subjectDetail, 1);
							subjectRoomLabel.setOnClickListener(listener2);
							
							
							LayoutParams viewParam=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
							LinearLayout subjectLabel = new LinearLayout (this);
							subjectLabel.setOrientation(LinearLayout.VERTICAL);
							subjectLabel.setLayoutParams(viewParam);
							// The cell is at least its proportional height and grows if its two
							// labels need more space.
							subjectLabel.setMinimumHeight(minHeight);
							
							switch(colorIndex){
							case 1:subjectLabel.setBackgroundDrawable(getResources().getDrawable(R.drawable.cell1));
							break;
							case 2:subjectLabel.setBackgroundDrawable(getResources().getDrawable(R.drawable.cell2));
							break;
							case 3:subjectLabel.setBackgroundDrawable(getResources().getDrawable(R.drawable.cell3));
							break;
							case 4:subjectLabel.setBackgroundDrawable(getResources().getDrawable(R.drawable.cell4));
							break;
							case 5:subjectLabel.setBackgroundDrawable(getResources().getDrawable(R.drawable.cell5));
							break;
							case 6:subjectLabel.setBackgroundDrawable(getResources().getDrawable(R.drawable.cell6));
							break;
							case 7:subjectLabel.setBackgroundDrawable(getResources().getDrawable(R.drawable.cell7));
							break;
							case 8:subjectLabel.setBackgroundDrawable(getResources().getDrawable(R.drawable.cell8));
							break;
							case 9:subjectLabel.setBackgroundDrawable(getResources().getDrawable(R.drawable.cell9));
							break;
							case 10:subjectLabel.setBackgroundDrawable(getResources().getDrawable(R.drawable.cell10));
							break;
							case 11:subjectLabel.setBackgroundDrawable(getResources().getDrawable(R.drawable.cell11));
							break;
							case 12:subjectLabel.setBackgroundDrawable(getResources().getDrawable(R.drawable.cell12));
							break;
							case 13:subjectLabel.setBackgroundDrawable(getResources().getDrawable(R.drawable.cell13));
							break;
							case 14:subjectLabel.setBackgroundDrawable(getResources().getDrawable(R.drawable.cell14));
							break;
							case 15:subjectLabel.setBackgroundDrawable(getResources().getDrawable(R.drawable.cell15));
							break;
							}
							
							subjectLabel.addView(subjectNameLabel);
							subjectLabel.addView(subjectRoomLabel);
							
							subjectNameLabel.setContentDescription(dayLabel+subjectNameLabel.getText().toString());
							subjectRoomLabel.setContentDescription(dayLabel+subjectRoomLabel.getText().toString());
							subjectLabel.setContentDescription(dayLabel+subjectDetail);
							// targetLayout is set by the switch above, which always runs for days
							// 1 to 5.
							targetLayout.addView(subjectLabel);
									
						}
						// Only drawn blocks move lastEndTime, so after a skipped overlapping block
						// the next gap is still measured from the block it overlapped.
						lastEndTime=subjectEndTime;
					}
				}
				
				// Each per-block cursor is closed before the outer cursor advances.
				cursor2.close();
				cursor.moveToNext();
				
				}
			int endTime=240;
			// Fills the column down to 24:00; a block ending at 2400 leaves 0, and addSpacer then
			// adds nothing.
			int finalSpacerTime = endTime-lastEndTime;
			cursor.close();
			addSpacer(day,finalSpacerTime);
			
		}
		db.close();

		Integer.toString(startTimeForScroll);
		// 150 units is 15:00. When the earliest course starts later, or there are no courses and
		// the value is still 240, the view jumps to the bottom of the grid.
		if(startTimeForScroll>150){
			scrollView.fullScroll(View.FOCUS_DOWN);
		}
		
		// Posts message 0 to the MessageHandler half a second after the grid is built.
		handler.sendEmptyMessageDelayed(0,500);
	}
	
	/**
	 * Rapid calls replace the visible text instead of queueing several toasts.
	 */
	public void showToast(String msg) {
		if(toast == null) {
			toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.timetable2);
        
        // The window-insets padding listener is only registered on Android 10 (API 29) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            View parentLayout = findViewById(R.id.timetable);
            SystemBarPaddingListener componentRegistrarHub = new SystemBarPaddingListener(7);
            ViewCompat.setOnApplyWindowInsetsListener(parentLayout, componentRegistrarHub);
        }
        LinearLayout parentLayout = findViewById(R.id.InLayout1);
        
        
        gridContainer = (LinearLayout) findViewById(R.id.gridContainer);
        LinearLayout spacerLayout = (LinearLayout) findViewById(R.id.spacerLayout);
        mondayColumn = (LinearLayout) findViewById(R.id.MonColumn);
        tuesdayColumn = (LinearLayout) findViewById(R.id.TueColumn);
        wednesdayColumn = (LinearLayout) findViewById(R.id.WedColumn);
        thursdayColumn = (LinearLayout) findViewById(R.id.ThuColumn);
        fridayColumn = (LinearLayout) findViewById(R.id.FriColumn);
        
        toggleImageButton = (ImageButton) findViewById(R.id.toggleImage);
		actionButton = (Button)findViewById(R.id.actionButton);	
		
		
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		
		listView = (ListView) findViewById(R.id.listView);
        contentLayout = (LinearLayout) findViewById(R.id.InLayout3);
        timeColumn = (LinearLayout) findViewById(R.id.InLayout2);
        headerRow = (LinearLayout) findViewById(R.id.InLayout3);
        
        mondayHeader = (TextView) findViewById(R.id.Monday);
        tuesdayHeader = (TextView) findViewById(R.id.Tuesday);
        wednesdayHeader = (TextView) findViewById(R.id.Wednesday);
        thursdayHeader = (TextView) findViewById(R.id.Thursday);
        fridayHeader = (TextView) findViewById(R.id.Friday);
        
        // Each header is the weekday name, a line break and that weekday's date in the current
        // week as MM/dd, cut from formatDayDate's MMdd.
        mondayHeader.setText(getText(R.string.monday).toString()+"\n"+formatDayDate(1).substring(0, 2)+"/"+formatDayDate(1).substring(2, 4));
        tuesdayHeader.setText(getText(R.string.tuesday).toString()+"\n"+formatDayDate(2).substring(0, 2)+"/"+formatDayDate(2).substring(2, 4));
        wednesdayHeader.setText(getText(R.string.wednesday).toString()+"\n"+formatDayDate(3).substring(0, 2)+"/"+formatDayDate(3).substring(2, 4));
        thursdayHeader.setText(getText(R.string.thursday).toString()+"\n"+formatDayDate(4).substring(0, 2)+"/"+formatDayDate(4).substring(2, 4));
        fridayHeader.setText(getText(R.string.friday).toString()+"\n"+formatDayDate(5).substring(0, 2)+"/"+formatDayDate(5).substring(2, 4));
        
        period0Label = (TextView) findViewById(R.id.zero_Period);
        period1Label = (TextView) findViewById(R.id.one_Period);
        period2Label = (TextView) findViewById(R.id.two_Period);
        period3Label = (TextView) findViewById(R.id.three_Period);
        period4Label = (TextView) findViewById(R.id.four_Period);
        period5Label = (TextView) findViewById(R.id.five_Period);
        period6Label = (TextView) findViewById(R.id.six_Period);
        period7Label = (TextView) findViewById(R.id.seven_Period);
        period8Label = (TextView) findViewById(R.id.eight_Period);
        period9Label = (TextView) findViewById(R.id.nine_Period);
        period10Label = (TextView) findViewById(R.id.ten_Period);
        period11Label = (TextView) findViewById(R.id.eleven_Period);
        period12Label = (TextView) findViewById(R.id.twelve_Period);
        period13Label = (TextView) findViewById(R.id.thirteen_Period);
        period14Label = (TextView) findViewById(R.id.fourteen_Period);
        period15Label = (TextView) findViewById(R.id.fifteen_Period);
        
        periodZLabel = (TextView) findViewById(R.id.z_Period);
        periodALabel = (TextView) findViewById(R.id.a_Period);
        periodBLabel = (TextView) findViewById(R.id.b_Period);
        lunchLabel = (TextView) findViewById(R.id.lunch_Period);
        periodCLabel = (TextView) findViewById(R.id.c_Period);
        periodDLabel = (TextView) findViewById(R.id.d_Period);
        periodELabel = (TextView) findViewById(R.id.e_Period);
        periodFLabel = (TextView) findViewById(R.id.f_Period);
        periodGLabel = (TextView) findViewById(R.id.g_Period);
        periodHLabel = (TextView) findViewById(R.id.h_Period);
        periodILabel = (TextView) findViewById(R.id.i_Period);
        
        // Numbered periods 0 to 15 start hourly from 08:00.
        period0Label.setText("0교시\n08:00");
        period1Label.setText("1교시\n09:00");
        period2Label.setText("2교시\n10:00");
        period3Label.setText("3교시\n11:00");
        period4Label.setText("4교시\n12:00");
        period5Label.setText("5교시\n13:00");
        period6Label.setText("6교시\n14:00");
        period7Label.setText("7교시\n15:00");
        period8Label.setText("8교시\n16:00");
        period9Label.setText("9교시\n17:00");
        period10Label.setText("10교시\n18:00");
        period11Label.setText("11교시\n19:00");
        period12Label.setText("12교시\n20:00");
        period13Label.setText("13교시\n21:00");
        period14Label.setText("14교시\n22:00");
        period15Label.setText("15교시\n23:00");
        
        // Lettered periods start at 08:10 and are mostly 90 minutes apart, with a lunch row at
        // 12:30.
        periodZLabel.setText("Z교시\n08:10");
        periodALabel.setText("A교시\n09:30");
        periodBLabel.setText("B교시\n11:00");
        lunchLabel.setText("12:30\n");
        periodCLabel.setText("C교시\n13:30");
        periodDLabel.setText("D교시\n15:00");
        periodELabel.setText("E교시\n16:30");
        periodFLabel.setText("F교시\n18:00");
        periodGLabel.setText("G교시\n19:30");
        periodHLabel.setText("H교시\n21:00");
        periodILabel.setText("I교시\n22:30");
        
        
        handler = new MessageHandler(this, 10);
        
        // Both buttons use one listener class, told apart by the second argument.
        toggleImageButton.setOnClickListener(new TimetableToggleClickListener(this, 0));
        actionButton.setOnClickListener(new TimetableToggleClickListener(this, 1));

        controller = new CryptoHelper(14);
        
        // loadState is static and may still be 1 from an earlier instance; resetting it lets this
        // instance's first focus change send the request.
        loadState=0;
      }
    
    //runs once, when the window first gets focus, and requests the timetable
   	@Override
   	public void onWindowFocusChanged(boolean hasFocus) {
   		// hasFocus is not checked, so the first focus change while loadState is 0 starts the load;
   		// the no-network exit and the request path both set loadState to 1, so later focus changes
   		// do nothing.
   		if(loadState==0){
   			LayoutParams param;
   			int colHeight = mondayColumn.getHeight();
   			int tb =gridContainer.getHeight();
   			param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (tb*1.6));
   			Integer.toString(colHeight);
   			
   			// check network connection
   			boolean networkAvailable = false;
   			try {
   				ConnectivityManager networkConnectivityManager =
   						(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
   				// When the mobile network info or its state is missing, as on a device without
   				// mobile data, only Wi-Fi is checked; otherwise either one being CONNECTED is
   				// enough.
   				if(networkConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null ||
   				networkConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == null) {
   					if(networkConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
   						networkAvailable = true;
   					}
   				} else if(networkConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED
   						|| networkConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
   					networkAvailable = true;
   				}
   			} catch(Exception e) {
   				// if the check itself fails, the request is tried anyway
   				networkAvailable = true;
   			}
   			// Without a network the user sees a toast, and loadState becomes 1, so this instance
   			// does not retry on later focus changes.
   			if(!networkAvailable) {
   				showToast(getText(R.string.net_connect_error).toString());
   				loadState=1;
   				return;
   			}

   			//网络访问路径加上前缀
   			String url = Xidstory_main.getEndpointPrefix(getApplicationContext(), "") + "timetable";
   			// userType 2 switches to the professor endpoint; every other value keeps the plain
   			// timetable endpoint.
   			if(Xidstory_main.userType == 2) {
   				url = Xidstory_main.getEndpointPrefix(getApplicationContext(), "") + "timetable_for_professor";
   			}

   			AsyncHttpClient client = new AsyncHttpClient();
   			// Shares the main screen's cookie store, so the cookies it holds go with this request.
   			client.setCookieStore(Xidstory_main.cookieStore);
   			client.setTimeout(25000);
   			client.setUserAgent(Xidstory_main.userAgent);
   			// The post is asynchronous and carries no parameters; ResponseHandler3 receives the
   			// reply along with this activity.
   			client.post(url, null, new ResponseHandler3(17, this));
   			// Set as soon as the request starts, before any reply, so another focus change cannot
   			// send a duplicate.
   			loadState=1;
   		}
   	}
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves every touch event unconsumed, so it goes on to normal view
		// handling.
		return false;
	}
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.timetable, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }
    
    @Override
   	public void onResume(){
       	super.onResume();
       	
       	TextView gradeView = Xidstory_main.gradeView;
   	}

}
