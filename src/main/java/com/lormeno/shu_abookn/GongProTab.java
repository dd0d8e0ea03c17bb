/*
 * Builds a three-tab screen on the deprecated TabHost, where each tab hosts its own activity
 * started by an Intent, and restyles the tab indicators whenever the selection changes. onCreate
 * inflates the indicator views and adds the tabs. It then paints every indicator grey on border2
 * and marks the second tab as selected. onTabChanged repeats that grey-then-highlight pass for
 * whichever tab is current, reading the static tabHost, so onCreate must set that field before any
 * tab switch. On each return to the screen, onResume copies the first stored login row from the
 * private xid_menu database into static fields of Xidstory_main.
 */
package com.lormeno.shu_abookn;

import app.attendance.SharedButtonClickListener;
import app.attendance.InsetsPaddingListener2;

import android.app.TabActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

public class GongProTab extends TabActivity implements TabHost.OnTabChangeListener {
    @SuppressWarnings("deprecation")
	@Override
    public final void onCreate(final Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.actionbot);    

       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
           ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.scroll),new InsetsPaddingListener2(4));
       }

       Button menuBtn = (Button)findViewById(R.id.menu);
       menuBtn.setOnClickListener(new SharedButtonClickListener(1, GongProTab.this));
         
        /** TabHost will have Tabs */
        Intent intent1 = new Intent(getApplicationContext(), gongprotab1.class);
        Intent intent2 = new Intent(getApplicationContext(), gongprotab2.class);
        Intent intent3 = new Intent(getApplicationContext(), gongprotab3.class);
           
        /** Recalling the TabHost to setup tagged Tabs */
        tabHost = getTabHost();
        // The listener is registered before any tab is added, so onTabChanged already runs for the
        // selection changes made while the tabs are added and for setCurrentTab(1) below.
        tabHost.setOnTabChangedListener(this);
        TabWidget widget = new TabWidget(getApplicationContext());
        widget.setId(android.R.id.tabs);
        BadgeTabWidget myWidget = (BadgeTabWidget) findViewById(android.R.id.tabs);
           
        /** Setting up tab 1 */
        LayoutInflater inflater = getLayoutInflater();
        // The first tab inflates tab_indicator and the other two inflate tab_indicator2. Each
        // inflated view must contain a TextView with id tabtext, because the styling loops look it
        // up and cast it.
        View itemView = inflater.inflate(R.layout.tab_indicator, null);
        TextView myTxt = (TextView) itemView.findViewById(R.id.tabtext);
        // The three labels read date, subject and student. The tags Tab01 to Tab03 are what
        // TabHost passes to onTabChanged as tabId.
        myTxt.setText("날짜");
        TabHost.TabSpec tabSpec1 = tabHost.newTabSpec("Tab01")
                    	.setIndicator(itemView)
                    	.setContent(intent1);
           
        itemView = inflater.inflate(R.layout.tab_indicator2, null);
        myTxt = (TextView) itemView.findViewById(R.id.tabtext);
        myTxt.setText("과목");
        TabHost.TabSpec tabSpec2 = tabHost.newTabSpec("Tab02")
                               .setIndicator(itemView)
                               .setContent(intent2);
        
        itemView = inflater.inflate(R.layout.tab_indicator2, null);
        myTxt = (TextView) itemView.findViewById(R.id.tabtext);
        myTxt.setText("학생");
        TabHost.TabSpec tabSpec3 = tabHost.newTabSpec("Tab03")
                              .setIndicator(itemView)
                              .setContent(intent3);

        /** Adding all TabSpec to TabHost */
        tabHost.addTab(tabSpec1); 
        tabHost.addTab(tabSpec2);
        tabHost.addTab(tabSpec3);
           
        // Resets every indicator to the unselected look, a border2 background with grey text,
        // before one tab is highlighted.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
           tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.border2);
           TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(R.id.tabtext);
           tv.setTextColor(Color.parseColor("#ababab")); 
        }
        // Index 1 is the second tab, subject, so the screen opens there rather than on the first
        // tab. The widget highlight, the indicator styling and the hosted content are all moved to
        // that same index.
        tabHost.getTabWidget().setCurrentTab(1);
        tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.border1);
        TextView tv = (TextView) tabHost.getTabWidget().getChildAt(1).findViewById(R.id.tabtext);
        tv.setTextColor(Color.parseColor("#000000"));
        tabHost.setCurrentTab(1);
        
    }
 
	/**
	 * Because this field is static, it holds the host of the most recently created instance.
	 * onTabChanged reads this field rather than calling getTabHost().
	 */
	public static TabHost tabHost;
    
    @Override
    public final void onResume() {
       TextView gradeView = Xidstory_main.gradeView;
       
       // Load the stored login into Xidstory_main
       SQLiteDatabase db2 = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null); 
       String selectQry2 = "select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2"; 
       Cursor cursor2  = db2.rawQuery(selectQry2, null); 
       cursor2.moveToFirst();
       
       if (cursor2.getCount()>0) {
           // Columns are copied by their position in the select list: 0 is the id, 1 the password,
           // 2 the name and 3 the reid. Column 4, xid_gubun, is not copied.
           Xidstory_main.userId   =  cursor2.getString(0);
           Xidstory_main.userPassword   =  cursor2.getString(1);
           Xidstory_main.userName   =  cursor2.getString(2);
           Xidstory_main.deviceId   =  cursor2.getString(3);
       }
       cursor2.close();
       db2.close();
       
       Bundle bundle = getIntent().getExtras();
       String sfnum  = null;
       if(bundle != null){
           sfnum  = bundle.getString("sfnum");
           // The extra is removed after it is read, so a later onResume on the same Intent gets
           // null for sfnum.
           getIntent().removeExtra("sfnum"); 
       }
       
       super.onResume();
    }

	@Override
	public final void onTabChanged(String tabId) {
        // Uses the same two passes as onCreate: grey every indicator, then highlight the one at
        // getCurrentTab(). The tabId argument is not consulted, so the index alone decides which
        // tab looks selected.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.border2);
            TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(R.id.tabtext);
            tv.setTextColor(Color.parseColor("#ababab")); 
         }
	     tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(R.drawable.border1);
	     TextView tv = (TextView) tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).findViewById(R.id.tabtext);
	     tv.setTextColor(Color.parseColor("#000000")); 
	}
	


}
