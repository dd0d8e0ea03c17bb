/*
 * Hosts a two-tab screen whose tabs run sgrouptab1 and sgrouptab2, each launched with "gubun" set
 * to "0". onCreate builds both tab indicators from my_tab_widget, wires the new and back buttons
 * to ResearchNavClickListener codes 0 and 1, and opens on the second tab. onTabChanged repaints
 * the tab backgrounds and shows the new button only on the first tab. onResume reloads the stored
 * login into Xidstory_main and sets the badge count to the number of rows in the sresearch table.
 */
package com.lormeno.shu_abookn;

import app.attendance.ResearchNavClickListener;
import app.attendance.InsetsPaddingListener3;
import app.attendance.ActionReceiver;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import badge.BadgeManager;

public class sgrouptab extends TabActivity implements TabHost.OnTabChangeListener {
    public static Button btn_new;


    public static Button btn_back;
    public static BadgeTabWidget tabWidget;


    public static TabHost tabHost;

    public void onCreate(Bundle savedInstanceState) {
        String nnn;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.sgrouptab);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final View root = findViewById(R.id.mainmainlayout);
            InsetsPaddingListener3 insetsListener = new InsetsPaddingListener3(22);
            ViewCompat.setOnApplyWindowInsetsListener(root, insetsListener);
        }



        btn_new = (Button) findViewById(R.id.button_new);
        btn_back = (Button) findViewById(R.id.back);



        TextView gd = (TextView) findViewById(R.id.titleopttxt);
        gd.setText("평가보관함");
        btn_new.setText("새설문");
        btn_new.setOnClickListener(new ResearchNavClickListener(this,0));
        btn_back.setOnClickListener(new ResearchNavClickListener(this,1));



        Intent intent1 = new Intent(getApplicationContext(), sgrouptab1.class);
        intent1.putExtra("gubun", "0");


        Intent intent3 = new Intent(getApplicationContext(), sgrouptab2.class);
        intent3.putExtra("gubun", "0");





        tabHost = getTabHost();
        tabHost.setOnTabChangedListener(this);
        TabWidget tw = new TabWidget(getApplicationContext());
        tw.setId(16908307);
        // The tabs view is looked up by this id and cast to BadgeTabWidget, so the layout must
        // declare a BadgeTabWidget under it or the cast throws. onResume attaches the badge to
        // this reference.
        tabWidget = (BadgeTabWidget) findViewById(16908307);


        LayoutInflater inflater = getLayoutInflater();
        View tabIndicator = inflater.inflate(R.layout.my_tab_widget, null);
        TextView titleView = (TextView) tabIndicator.findViewById(R.id.tabsText);



        // For userType 1 the first tab gets an empty label and is disabled further down, which
        // leaves only the second tab usable.
        if (Xidstory_main.userType == 1) {
            nnn = "";
        } else {
            nnn = "보낸평가";
        }



        titleView.setText(nnn);

        TabHost.TabSpec tabspec1 = tabHost.newTabSpec("Tab01");
        tabspec1.setIndicator(tabIndicator);
        tabspec1.setContent(intent1);
        tabHost.addTab(tabspec1);


        // A fresh indicator view is inflated for each tab because an Android view can have only
        // one parent.
        tabIndicator = inflater.inflate(R.layout.my_tab_widget, null);
        TextView titleView3 = (TextView) tabIndicator.findViewById(R.id.tabsText);
        titleView3.setText("받은평가");
        TabHost.TabSpec tabspec3 = tabHost.newTabSpec("Tab02");
        tabspec3.setIndicator(tabIndicator);
        tabspec3.setContent(intent3);
        tabHost.addTab(tabspec3);



        if (Xidstory_main.userType == 1) {
            tabHost.getTabWidget().getChildAt(0).setEnabled(false);
        }

        for (int iii2 = 0; iii2 < tabHost.getTabWidget().getChildCount(); iii2++) {
            tabHost.getTabWidget().getChildAt(iii2).setBackgroundResource(R.drawable.rounded_edittext);
        }
        // The change listener is already set, so moving from tab 0 (the first tab added) to index
        // 1 fires onTabChanged. That call hides the new button at startup.
        tabHost.getTabWidget().setCurrentTab(1);
        tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.rounded_edittext_selected);


        tabHost.setCurrentTab(1);

    }

    public void onResume()
    {

        TextView gradeView = Xidstory_main.gradeView;


        SQLiteDatabase xidDB;
        xidDB = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

        Cursor c = xidDB.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2", null);
        c.moveToFirst();
        int count = c.getCount();
        if (count > 0) {
            Xidstory_main.userId = c.getString(0);
            Xidstory_main.userPassword = c.getString(1);
            Xidstory_main.userName = c.getString(2);
            Xidstory_main.deviceId = c.getString(3);
        }

        c.close();
        xidDB.close();




        Intent mIntent = getIntent();
        Bundle extras = mIntent.getExtras();
        if (extras != null) {
            extras.getString("sfnum");
            // The extra is removed after it is read, so a later resume of this activity does not
            // see it again.
            getIntent().removeExtra("sfnum");
        }



        xidDB = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        // Only the row count of sresearch is used; it becomes the badge number, so an empty table
        // sets the count to zero.
        c = xidDB.rawQuery("select * from sresearch",null);
        c.moveToFirst();


        int lcount=c.getCount();
        c.close();
        xidDB.close();

        BadgeManager.attach(tabWidget);
        BadgeManager.getInstance().setCount(lcount);
        super.onResume();
    }

    public sgrouptab()
    {
        // The receiver is created here but no reference to it is kept
        new ActionReceiver(13,this);
    }


    /**
     * Runs on every tab switch. All tabs are reset to the plain background, then the current tab
     * gets the selected one, and the new button is shown only on tab 0. Example: switching to tab
     * 1 paints tab 1 as selected and hides the button.
     */
    public void onTabChanged(String aTabID) {

        for (int itab = 0; itab < tabHost.getTabWidget().getChildCount(); itab++) {
            tabHost.getTabWidget().getChildAt(itab).setBackgroundResource(R.drawable.rounded_edittext);
        }
        tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(R.drawable.rounded_edittext_selected);

        if (tabHost.getCurrentTab() == 0) {
            btn_new.setVisibility(View.VISIBLE);

        } else {
            btn_new.setVisibility(View.GONE);

        }

    }


}
