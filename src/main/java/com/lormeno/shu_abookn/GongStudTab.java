/*
 * Builds a two-tab screen on the deprecated TabHost, hosting gongstudtab1 and gongstudtab2, and
 * keeps a broadcast receiver registered for the activity's lifetime. onCreate adds the tabs, greys
 * all indicators and opens on the second tab, then registers refreshReceiver for one custom
 * action. onDestroy unregisters that receiver. onTabChanged restyles the indicators through the
 * static tabHost. onResume reloads the stored login from the xid_menu database into Xidstory_main
 * each time the screen returns.
 */
package com.lormeno.shu_abookn;

import app.attendance.ApiCompat;

import app.attendance.SharedButtonClickListener;
import app.attendance.ActionReceiver;
import app.attendance.InsetsPaddingListener2;

import android.app.TabActivity;
import android.content.Intent;
import android.content.IntentFilter;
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

public class GongStudTab extends TabActivity implements TabHost.OnTabChangeListener {
   @SuppressWarnings("deprecation")
	@Override
    public final void onCreate(final Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.actionbot);    
       
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
           ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.scroll),new InsetsPaddingListener2(6));
       }

       Button menuBtn = (Button)findViewById(R.id.menu);
       menuBtn.setOnClickListener(new SharedButtonClickListener(2,this));
       
       // The same value is put on both tab intents under the key gubun, so both hosted activities
       // start with the string "0".
       String sturecert = "0";
       
        /** TabHost will have Tabs */
        
        Intent intent1 = new Intent(getApplicationContext(), gongstudtab1.class);
        intent1.putExtra("gubun", sturecert);
        Intent intent2 = new Intent(getApplicationContext(), gongstudtab2.class);
        intent2.putExtra("gubun", sturecert);
        
           
        /** Recalling the TabHost to setup tagged Tabs */
        tabHost = getTabHost();
        // The listener is set before the tabs are added, so onTabChanged already runs for the
        // selection changes during setup and for setCurrentTab(1).
        tabHost.setOnTabChangedListener(this);
        TabWidget widget = new TabWidget(getApplicationContext());
        widget.setId(android.R.id.tabs);
        // The cast assumes the layout's android.R.id.tabs view is a BadgeTabWidget; any other
        // widget type there throws a ClassCastException. The static field keeps the widget of the
        // latest instance.
        badgeTabWidget = (BadgeTabWidget) findViewById(android.R.id.tabs);

        /** Setting up tab 1 */
        LayoutInflater inflater = getLayoutInflater();
        View itemView = inflater.inflate(R.layout.tab_indicator, null);
        TextView myTxt = (TextView) itemView.findViewById(R.id.tabtext);
        myTxt.setText("유고결석신청");
        // TabHost passes the tags Tab01 and Tab02 to onTabChanged as tabId. The labels read
        // excused-absence request and request history.
        TabHost.TabSpec tabSpec1 = tabHost.newTabSpec("Tab01")
                    	.setIndicator(itemView)
                    	.setContent(intent1);
           
        itemView = inflater.inflate(R.layout.tab_indicator2, null);
        myTxt = (TextView) itemView.findViewById(R.id.tabtext);
        myTxt.setText("신청내역");
        TabHost.TabSpec tabSpec2 = tabHost.newTabSpec("Tab02")
                               .setIndicator(itemView)
                               .setContent(intent2);
        

        /** Adding all TabSpec to TabHost */
        tabHost.addTab(tabSpec1); 
        tabHost.addTab(tabSpec2);
           
        // Greys every indicator on border2 before the second one is highlighted below.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
           tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.border2);
           TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(R.id.tabtext);
           tv.setTextColor(Color.parseColor("#ababab")); 
        }
        // Index 1 opens the request-history tab instead of the request form. The widget highlight,
        // the styling and the hosted content all use that same index.
        tabHost.getTabWidget().setCurrentTab(1);
        tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.border1);
        TextView tv = (TextView) tabHost.getTabWidget().getChildAt(1).findViewById(R.id.tabtext);
        tv.setTextColor(Color.parseColor("#000000"));
        tabHost.setCurrentTab(1);
        
        
        // The receiver matches only this exact action string. It is registered once per created
        // instance, and that registration is balanced by the unregister in onDestroy.
        IntentFilter mainFilter = new IntentFilter("com.lormeno.shu_abookn.gongstudtab");
        // API 26 and above register through ApiCompat; older versions call registerReceiver
        // directly.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            ApiCompat.registerReceiver(this,refreshReceiver,mainFilter);
        }else{
            registerReceiver(refreshReceiver, mainFilter);
        }
    }
 
	public static BadgeTabWidget badgeTabWidget;
	public static TabHost tabHost;
	/**
	 * Created together with the activity, so the receiver already exists when onCreate registers
	 * it. Because it is an instance field, each activity registers and unregisters its own
	 * receiver.
	 */
	public final ActionReceiver refreshReceiver = new ActionReceiver(1,this);
    
    @Override
    public final void onResume() {
       TextView gradeView = Xidstory_main.gradeView;
       
       // Load the stored login into Xidstory_main
       SQLiteDatabase db2 = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null); 
       String selectQry2 = "select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2"; 
       Cursor cursor2  = db2.rawQuery(selectQry2, null); 
       // Only the first row is read. With no rows, the Xidstory_main values stay as they were.
       cursor2.moveToFirst();
       
       if (cursor2.getCount()>0) {
           // Columns are copied by position in the select list: id, password, name, reid. Column
           // 4, xid_gubun, is not copied.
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
           // The sfnum extra is removed after it is read, so a later onResume on the same Intent
           // gets null for it.
           getIntent().removeExtra("sfnum"); 
       }
       super.onResume();
    }

	@Override
	public final void onTabChanged(String tabId) {
        // The restyle is driven by index: tabId is ignored, and getCurrentTab() picks the
        // indicator to highlight.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.border2);
            TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(R.id.tabtext);
            tv.setTextColor(Color.parseColor("#ababab")); 
         }
	     tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(R.drawable.border1);
	     TextView tv = (TextView) tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).findViewById(R.id.tabtext);
	     tv.setTextColor(Color.parseColor("#000000")); 
	}



    @Override
    public final void onDestroy() {
        super.onDestroy();
        // This call pairs with the registration in onCreate. Without it, Android reports the
        // still-registered receiver as leaked when the activity is destroyed.
        unregisterReceiver(refreshReceiver);
    }
}
