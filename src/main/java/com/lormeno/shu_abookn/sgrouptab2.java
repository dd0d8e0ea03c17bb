/*
 * Shows records from the local sresearch table as a list and reloads it on each resume. onCreate
 * binds the list and its handlers, the option group and the back button, registers
 * mRefreshReceiver for the "com.lormeno.shu_abookn.sgrouptab2" action and resets the saved
 * position; onDestroy unregisters the receiver. onResume reloads the stored login into
 * Xidstory_main and shows the option group when "gubun" is "1" (sgrouptab passes "0"). It then
 * calls panel_preview to rebuild the list.
 */
package com.lormeno.shu_abookn;

import app.attendance.ListItemAdapter;
import app.attendance.ApiCompat;
import app.attendance.ReceivedSurveyItem;
import app.attendance.ItemClickHandler;
import app.attendance.InsetsPaddingListener3;
import app.attendance.ActionReceiver;
import app.attendance.ItemLongClickListener;
import app.attendance.NoticeAdapter;
import app.attendance.SharedButtonClickListener;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import androidx.core.view.ViewCompat;

public class sgrouptab2 extends Activity implements View.OnTouchListener {
    /**
     * intPos is the list position restored after every rebuild; onCreate resets it to 0.
     */
    public static int intPos = 0;
    public static LinearLayout option = null;
    public static ArrayList panel_items = null;
    public static NoticeAdapter panel_kindlist_Adapter;
    public static ListView pklist;
    public static ArrayList pl_items = null;
    public static ListItemAdapter pl_kindlist_Adapter;

    public final ItemClickHandler listener = new ItemClickHandler(22, this);
    public final ItemLongClickListener longclick=new ItemLongClickListener(7,this);

    public final ActionReceiver mRefreshReceiver = new ActionReceiver(14,this);

    /**
     * Clears panel_items and refills it from sresearch, newest researchnum first. Each row becomes
     * one ReceivedSurveyItem built from column 1, column 3 URL-decoded as UTF-8, column 4 and
     * column 6. Rows are shown with NoticeAdapter mode 19, and an empty table takes the
     * placeholder path. Both paths restore intPos as the selection.
     */
    public void panel_preview()
    {
	    SQLiteDatabase xidDB = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
	    if(panel_items != null) {
	        panel_items.clear();
	    }
	    Cursor c = xidDB.rawQuery("select * from sresearch order by researchnum desc", null);

	 c.moveToFirst();
	 String xid_reid;
	 String xid_hp;
	 for (int i = 0; i < c.getCount(); i++) {
	     // A row whose title cannot be decoded is added as null
	     ReceivedSurveyItem item = null;
	     try {
	         String researchnum = c.getString(1);
	         String projectnum = c.getString(2);
	         xid_reid = URLDecoder.decode(c.getString(3),"UTF-8");
	         String registdate = c.getString(4);
	         String deadline = c.getString(5);
	         xid_hp=c.getString(6);

	         item = new ReceivedSurveyItem(researchnum, xid_reid, registdate, xid_hp);
	         xid_hp=c.getString(4);
	     } catch (UnsupportedEncodingException e) {
	         e.printStackTrace();
	     }

	     c.getString(1);
	     panel_items.add(item);
	     c.moveToNext();
	    }
	 // An empty table shows one placeholder ReceivedSurveyItem of "1" values through ListItemAdapter mode 7.
	 // This branch closes the cursor and database itself before returning.
	 if(c.getCount() == 0)
	 {
	     pl_items = new ArrayList(1);
		 pl_items.clear();
		 ReceivedSurveyItem arr=new ReceivedSurveyItem("1", "1", "1", "1");
		 pl_items.add(arr);

		 pl_kindlist_Adapter = new ListItemAdapter(this, this.getApplicationContext(), pl_items,7);
		 pklist.setDividerHeight(0);
		 pklist.setAdapter(pl_kindlist_Adapter);

	     pl_kindlist_Adapter.notifyDataSetChanged();
	     c.close();
	        xidDB.close();
	     pklist.setSelection(intPos);
	  return;
	 }



	    panel_kindlist_Adapter = new NoticeAdapter(this, this.getApplicationContext(), panel_items,19,false);

	 pklist.setDividerHeight(0);
	 pklist.setAdapter(panel_kindlist_Adapter);

	 panel_kindlist_Adapter.notifyDataSetChanged();
	 c.close();
	    xidDB.close();
	 pklist.setSelection(intPos);

	 return;
 }


	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The sgrouptab1 layout is reused here, so both tabs look up the same view ids.
		setContentView(R.layout.sgrouptab1);

		int sdk = Build.VERSION.SDK_INT;

		if (sdk >= Build.VERSION_CODES.Q) {
			final View root = findViewById(R.id.mainmainlayout);
			InsetsPaddingListener3 insetsListener = new InsetsPaddingListener3(24);
			ViewCompat.setOnApplyWindowInsetsListener(root, insetsListener);
		}



		TextView my_title = (TextView) findViewById(R.id.titleopttxt);

		pklist = (ListView) findViewById(R.id.list);
		pklist.setOnItemClickListener(listener);
		pklist.setOnItemLongClickListener(longclick);
		


		panel_items = new ArrayList(1);
		option = (LinearLayout) findViewById(R.id.optiongroup);
		Button btn_back = (Button) findViewById(R.id.back);
		btn_back.setOnClickListener(new SharedButtonClickListener(21,this));

		IntentFilter filter= new IntentFilter("com.lormeno.shu_abookn.sgrouptab2");
		// From Android 8 on, registration goes through ApiCompat, while older versions register
		// directly; either way the receiver is removed by unregisterReceiver in onDestroy.
		if(sdk>=Build.VERSION_CODES.O)
			ApiCompat.registerOnSgrouptab2(this,mRefreshReceiver,filter);
		else
			registerReceiver(mRefreshReceiver,filter);
		intPos=0;

	}
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	public void onResume()
	{
		TextView gradeView = Xidstory_main.gradeView;


		SQLiteDatabase xidDB;
		xidDB = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		Cursor c =xidDB.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2", null);
		c.moveToFirst();




		int count =c.getCount();
		if(count>0){
			Xidstory_main.userId   = c.getString(0);
			Xidstory_main.userPassword   = c.getString(1);
			Xidstory_main.userName = c.getString(2);
			Xidstory_main.deviceId   = c.getString(3);

		}

		c.close();
		xidDB.close();


		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String sfAre = extras.getString("gubun");
			// Only "gubun" "1" makes the option group visible; any other value leaves its
			// visibility as the layout set it.
			if(sfAre.equals("1"))
				option.setVisibility(View.VISIBLE);
		}

		// The list is rebuilt on every resume so changes to sresearch appear whenever the tab
		// comes back.
		panel_preview();


		super.onResume();
	}


    /**
     * Unregistering here pairs with the registration in onCreate, so the receiver does not stay
     * registered after the activity is gone.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mRefreshReceiver);
    }
 }
