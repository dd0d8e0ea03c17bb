/*
 * Builds a two-tab host screen titled "수강신청": the first tab hosts sgrouptab1 and is disabled, and
 * the second hosts sganggrouptab2 and is selected at start. Both tab intents carry "gubun" = "0".
 * Whenever the tab changes, onTabChanged repaints every tab background and shows the add button
 * only while tab 0 is current. ResearchNewsClickListener handles the add and back buttons with
 * codes 0 and 1. Each resume refreshes the Xidstory_main login fields from the first row of the
 * local xid_log2 table.
 */
package com.lormeno.shu_abookn;

import app.attendance.ResearchNewsClickListener;
import app.attendance.InsetsPaddingListener3;
import app.attendance.ActionReceiver;

import android.app.TabActivity;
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

public class sganggrouptab
        extends TabActivity implements TabHost.OnTabChangeListener {

    public static TabHost tabHost;
    public static Button addButton;
    public static Button backButton;
    public static BadgeTabWidget tabWidget;

    /**
     * An ActionReceiver is built with code 12 and this activity during construction, and the
     * reference is not kept.
     */
    public sganggrouptab() {
        new ActionReceiver(12, this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ganggrouptab);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            View rootView = findViewById(R.id.root_view);
            ViewCompat.setOnApplyWindowInsetsListener(rootView, new InsetsPaddingListener3(19));
        }

        addButton = (Button)findViewById(R.id.changeButton1);
        backButton = (Button)findViewById(R.id.button1);

        TextView titleView = (TextView)findViewById(R.id.mainTitle);
        titleView.setText("수강신청");
        addButton.setText("새설문");
        // The add button starts hidden and is shown only by onTabChanged while tab 0 is current.
        addButton.setVisibility(View.GONE);

        addButton.setOnClickListener(new ResearchNewsClickListener(this, 0));
        backButton.setOnClickListener(new ResearchNewsClickListener(this, 1));

        Intent intent1 = new Intent(getApplicationContext(), sgrouptab1.class);
        intent1.putExtra("gubun", "0");
        Intent intent2 = new Intent(getApplicationContext(), sganggrouptab2.class);
        intent2.putExtra("gubun", "0");

        // two Tabs added
        tabHost =  getTabHost();
        tabHost.setOnTabChangedListener(this);

        TabWidget tWidget = new TabWidget(getApplicationContext());
        tWidget.setId(android.R.id.tabs);
        // The cast requires the layout's android.R.id.tabs view to be a BadgeTabWidget, or it
        // throws ClassCastException.
        tabWidget = (BadgeTabWidget)this.findViewById(android.R.id.tabs);

        LayoutInflater inflater = getLayoutInflater();

        View tabview = inflater.inflate(R.layout.sub_tab_layout, null);
        TextView tabtext = (TextView)tabview.findViewById(R.id.button001);
        tabtext.setText("");
        tabHost.addTab(tabHost.newTabSpec("Tab01").setIndicator(tabview)
                .setContent(intent1));

        View tabview2 = inflater.inflate(R.layout.sub_tab_layout, null);
        TextView tabtext2 = (TextView)tabview2.findViewById(R.id.button001);
        tabtext2.setText("개설강의");
        tabHost.addTab(tabHost.newTabSpec("Tab02").setIndicator(tabview2)
                .setContent(intent2));

        // Disabling tab 0's indicator stops taps on it, so the add button stays hidden unless tab
        // 0 is selected in code.
        tabHost.getTabWidget().getChildAt(0).setEnabled(false);

        // All indicators are first given the unselected background, and then only the current one
        // is given the selected background.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            tabHost.getTabWidget().getChildAt(i)
                    .setBackgroundResource(R.drawable.tab_bg_not_selected);
        }

        // The widget call only marks indicator 1 as selected, while TabHost.setCurrentTab(1) below
        // switches the shown content to the second tab.
        tabHost.getTabWidget().setCurrentTab(1);
        tabHost.getTabWidget().getChildAt(1)
                .setBackgroundResource(R.drawable.tab_bg_selected);

        tabHost.setCurrentTab(1);
    }

    @Override
    public final void onResume() {

        // The login row is read before super.onResume is called. An empty table leaves the
        // Xidstory_main fields as they were.
        TextView gradeView = Xidstory_main.gradeView;
        String mDatabaseName = "xid_menu";
        SQLiteDatabase mDatabase_menu = openOrCreateDatabase(mDatabaseName, MODE_PRIVATE, null);
        Cursor cursor_b_menu = mDatabase_menu.rawQuery(
                "select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2", null);
        cursor_b_menu.moveToFirst();

        if (cursor_b_menu.getCount() > 0) {

            Xidstory_main.userId = cursor_b_menu.getString(0);
            Xidstory_main.userPassword = cursor_b_menu.getString(1);
            Xidstory_main.userName = cursor_b_menu.getString(2);
            Xidstory_main.deviceId = cursor_b_menu.getString(3);
        }

        cursor_b_menu.close();
        mDatabase_menu.close();
        super.onResume();
    }

    @Override
    public final void onTabChanged(String tabId) {

        // Resetting every indicator first ensures that only the newly current tab keeps the
        // selected background.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            tabHost.getTabWidget().getChildAt(i)
                    .setBackgroundResource(R.drawable.tab_bg_not_selected);
        }

        tabHost.getTabWidget()
                .getChildAt(tabHost.getCurrentTab())
                .setBackgroundResource(R.drawable.tab_bg_selected); // selected

        // The add button is visible only while tab 0 is current and is gone for every other tab.
        if (tabHost.getCurrentTab() == 0) {
            addButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.GONE);
        }
    }

}
