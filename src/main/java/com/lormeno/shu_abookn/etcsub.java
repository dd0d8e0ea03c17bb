/*
 * Lists season-term subjects stored in the local xid_menu database. onCreate sets up the list view
 * and its item click handler. Each onResume copies the first xid_log2 row into Xidstory_main,
 * including userType parsed from xid_sgubun. It then queries roll_book_subject and builds an
 * EtcSubjectItem per row with a weekday name and a "(start ~ end)" time, and binds the result
 * through a new AttendanceAdapter. The list, adapter and category are static fields, and category
 * is read from the "gubun" extra only after the list is built.
 */
package com.lormeno.shu_abookn;

import app.attendance.AttendanceAdapter;
import app.attendance.InsetsPaddingListener;
import app.attendance.ItemClickHandler;
import app.attendance.EtcSubjectItem;
import app.util.RequestHelper;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ListView;

import java.util.ArrayList;

import androidx.core.view.ViewCompat;

public class etcsub extends Activity implements OnTouchListener {
    public static ListView subjectList;
    public static AttendanceAdapter subjectAdapter;

    public static ArrayList subjects;

    public static String category;

    /**
     * The click handler is built during field initialization and receives this activity.
     */
    public final ItemClickHandler itemClickListener = new ItemClickHandler(7, this);

    public SQLiteDatabase db;	

    @Override
    public final void onCreate(Bundle savedInstanceState) {	
		
        super.onCreate(savedInstanceState);       
		
        setContentView(R.layout.subjectlist);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
			View topLayout = findViewById(R.id.toplayout);
			
			ViewCompat.setOnApplyWindowInsetsListener(topLayout, new InsetsPaddingListener(26));

		}
		   
		
        subjectList=findViewById(R.id.list);  	
        
        subjectList.setOnItemClickListener(itemClickListener);
  
    }

    @Override
	public final void onResume() {
		
		super.onResume();

		SQLiteDatabase db1;
		Cursor c1;
		
        // A separate local handle is opened and closed just for the login row before the shared db
        // field is used for the subject query.
        db1 = openOrCreateDatabase("xid_menu",
                Context.MODE_PRIVATE,null);
            	 
     	c1=db1.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,"
    			 +"xid_gubun,xid_sgubun from xid_log2",null);
     	c1.moveToFirst();
     	
     	
     	if (c1.getCount()>0){
     		
     		Xidstory_main.userId=c1.getString(0);

            Xidstory_main.userPassword=c1.getString(1);

            Xidstory_main.userName=c1.getString(2);

            Xidstory_main.deviceId=c1.getString(3);
    		
    		// If xid_sgubun is not an integer, or is null, the exception is caught and printed and
    		// userType keeps its previous value.
    		try {
				Xidstory_main.userType=Integer.parseInt(c1.getString(5));
			} catch (Exception e1) {

				e1.printStackTrace();
			}

     	}
     	c1.close();
		db1.close();
		// A new list is created on each resume, so returning to the screen rebuilds the rows
		// instead of appending duplicates.
		subjects = new ArrayList(1);
		subjects.clear();	        

        
		db = openOrCreateDatabase("xid_menu",
			Context.MODE_PRIVATE,null);
	

		// Only rows whose sgubun is one of the two season values are shown, ordered by sweek so
		// that subjects on the same day sit together.
		Cursor c=db.rawQuery("select scode,sname,sweek ,sstarttime,sendtime,sclass,sgubun "+
				 " from roll_book_subject  "+
				 " where (sgubun='seasonSugangInfoList' or sgubun='seasonSugangInfoListForProAndStu') "+
				 " order by sweek",null);
				
		c.moveToFirst();
		
		int still=0;
        
		for(still=0;still<c.getCount();still++){
		
			String sugangdate=c.getString(2);
		
			StringBuilder startBuilder = new StringBuilder();
			RequestHelper.appendSubstring(c, 3, 0, 2, startBuilder);
			String starttime=RequestHelper.appendSliceToString(c, 3, 2, 4, startBuilder.append(":"));
			StringBuilder endBuilder = new StringBuilder();
			RequestHelper.appendSubstring(c, 4, 0, 2, endBuilder);
			String endtime=RequestHelper.appendSliceToString(c, 4, 2, 4, endBuilder.append(":"));
			
			String day = "";
			
			// The codes "1" to "7" map to Monday through Sunday; any other sweek value leaves day
			// as an empty string.
			if(sugangdate.equals("1")){
				day = getText(R.string.Monday).toString();
			}
			
			if(sugangdate.equals("2")){
				day = getText(R.string.Tuesday).toString();
			}
				
			if(sugangdate.equals("3")){
				day = getText(R.string.Wednesday).toString();
			}
    			
			if(sugangdate.equals("4")){
				day = getText(R.string.Thursday).toString();
			}
    			
			if(sugangdate.equals("5")){
				day = getText(R.string.Friday).toString();
			}
    			
			if(sugangdate.equals("6")){
				day = getText(R.string.Saturday).toString();
			}
    			
			if(sugangdate.equals("7")){
				day = getText(R.string.Sunday).toString();
			}				
    			  	    				
			String code = c.getString(0);				
			String title=c.getString(1);
			
			// For example, a start of "09:30" and an end of "10:45" give "(09:30 ~ 10:45)".
			String time="("+ starttime+ " ~ "
				+endtime+")";
			
			c.getString(5);
			
			EtcSubjectItem item = new EtcSubjectItem();
			item.code= code;
			item.title= title;
			item.day= day;
			item.time= time;    					
			item.gubun= c.getString(6);
			subjects.add(item);
		
			c.moveToNext();
		}
		
		c.close();	
		
		db.close();	
		
		// A new adapter wraps the freshly built list on each resume, so the view always shows the
		// latest query.
		subjectAdapter=new AttendanceAdapter((Object) this,getApplicationContext(),subjects,25);
		
		subjectList.setDividerHeight(1);		
		subjectList.setAdapter(subjectAdapter);	
		subjectAdapter.notifyDataSetChanged();
		
		Bundle extras = getIntent().getExtras();
		
		if (extras != null) {		
			category=extras.getString("gubun");		
		}	   
	
	}	
	
    @Override
	public final void onBackPressed() {
		
		super.onBackPressed();		
		finish();			
	}
	
	
    @Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
	
    /**
     * Returning false leaves every touch unconsumed, so normal view handling proceeds.
     */
    @Override
	public final boolean onTouch(View v, MotionEvent event) {
		return false;
	}	
}
