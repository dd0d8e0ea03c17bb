/*
 * Hosts two tabs, each backed by its own activity that TabHost starts from an intent. onCreate
 * sets the title and the two buttons, builds each tab's indicator from my_tab_widget, selects the
 * second tab and registers pushReceiver for the action named after hgrouptab2's class. onDestroy
 * unregisters the receiver, so it only listens between those two calls. tabHost and tabWidget are
 * static and always point at the latest instance's views.
 */
package com.lormeno.shu_abookn;

import app.attendance.ActionReceiver;
import app.attendance.ApiCompat;
import app.attendance.InsetsPaddingListener3;
import app.attendance.HgrouptabClickListener;

import android.app.TabActivity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

/**
 * The old notice tab host: "Tab01" shows hgrouptab1 (sent pushes), "Tab02" shows hgrouptab2
 * (received notices). Its receiver refreshes the unread badge when a push arrives.
 */
public class hgrouptab extends TabActivity {
    public static TabHost tabHost;
    /**
     * The tab strip is cast to BadgeTabWidget, so the layout's android.R.id.tabs view must be of
     * that class, or this line throws a ClassCastException.
     */
    public static BadgeTabWidget tabWidget;
    /**
     * One receiver per activity instance. Registering it in onCreate and unregistering it in
     * onDestroy keeps every registration paired.
     */
    public final ActionReceiver pushReceiver = new ActionReceiver(9, this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sgrouptab);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.mainmainlayout), new InsetsPaddingListener3(22));
        }

        Button writeButton = (Button) findViewById(R.id.button_new);
        Button backButton = (Button) findViewById(R.id.back);
        ((TextView) findViewById(R.id.titleopttxt)).setText(getText(R.string.strSchoolhistory).toString());
        writeButton.setText(getText(R.string.college_input).toString());
        writeButton.setOnClickListener(new HgrouptabClickListener(this, 0));
        backButton.setOnClickListener(new HgrouptabClickListener(this, 2));

        tabHost = getTabHost();
        tabWidget = (BadgeTabWidget) findViewById(android.R.id.tabs);
        LayoutInflater inflater = getLayoutInflater();

        // Each tab needs its own freshly inflated indicator, because an Android view can have only
        // one parent. That is why the layout is inflated again for Tab02.
        View tabIndicator = inflater.inflate(R.layout.my_tab_widget, null);
        ((TextView) tabIndicator.findViewById(R.id.tabsText)).setText(getText(R.string.strGroupList).toString());
        tabHost.addTab(tabHost.newTabSpec("Tab01").setIndicator(tabIndicator).setContent(new Intent(getApplicationContext(), hgrouptab1.class)));

        tabIndicator = inflater.inflate(R.layout.my_tab_widget, null);
        ((TextView) tabIndicator.findViewById(R.id.tabsText)).setText(getText(R.string.strSchoolhistory).toString());
        Intent receivedIntent = new Intent(getApplicationContext(), hgrouptab2.class);
        // The second tab's activity gets gubun "0" as its only extra.
        receivedIntent.putExtra("gubun", "0");
        tabHost.addTab(tabHost.newTabSpec("Tab02").setIndicator(tabIndicator).setContent(receivedIntent));
        // Tab indices follow the order of addTab from 0, so index 1 opens Tab02 first.
        tabHost.setCurrentTab(1);

        // A push that arrives while this host is on top is broadcast to hgrouptab2 with gubun
        // "getpush"; the same broadcast refreshes the badge here.
        IntentFilter filter = new IntentFilter(hgrouptab2.class.getName());
        // From Android O on, the registration goes through ApiCompat.registerOnHgrouptab; older
        // versions call registerReceiver directly with the same filter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ApiCompat.registerOnHgrouptab(this, pushReceiver, filter);
        } else {
            registerReceiver(pushReceiver, filter);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        unregisterReceiver(pushReceiver);
    }
}
