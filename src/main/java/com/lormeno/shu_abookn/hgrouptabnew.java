/*
 * Hosts two tabs: a ViewPager backed by TabPagerAdapter, two tab buttons and two top-bar buttons.
 * selectTab restyles the tab buttons and sets the top buttons for the left tab ("lbtn") or the
 * right tab (any other value). Page changes go to TabChangeListener, and each button gets a
 * TabButtonListener told apart by index 0 to 4. The screen opens on page 1 with right-tab styling.
 */
package com.lormeno.shu_abookn;

import androidx.fragment.app.FragmentActivity;

import app.attendance.InsetsPaddingListener3;
import app.attendance.TabButtonListener;
import app.attendance.TabChangeListener;
import app.attendance.TabPagerAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.core.view.ViewCompat;

public class hgrouptabnew extends FragmentActivity {
    public Context context;
    public Button leftTabButton;
    public ViewPager pager;
    public Button rightTabButton;
    public String[] tabTitles;
    /**
     * Static and assigned in onCreate. selectTab dereferences titleButton and actionButton, so it
     * cannot run before onCreate has set them.
     */
    public static ImageButton backButton = null;
    public static Button titleButton = null;
    public static Button actionButton = null;
    
    
    
    // 선택된 탭에 따라 탭 버튼 모양과 상단 버튼을 바꾼다
    public final void selectTab(String str) {
        // Only the exact string "lbtn" picks left-tab styling; anything else, including "rbtn",
        // picks the right-tab branch. str must be non-null.
        if (str.equals("lbtn")) {
            leftTabButton.setBackgroundResource(2131100376);
            leftTabButton.setTextColor(Color.parseColor("#ffffff"));
            rightTabButton.setBackgroundResource(2131100381);
            rightTabButton.setTextColor(Color.parseColor("#25758E"));
            titleButton.setVisibility(View.VISIBLE);
            titleButton.setText(getText(2131493173).toString());
            // The action button is hidden while the left tab is selected.
            actionButton.setVisibility(View.GONE);
            return;
        }
        leftTabButton.setBackgroundResource(2131100377);
        leftTabButton.setTextColor(Color.parseColor("#25758E"));
        rightTabButton.setBackgroundResource(2131100380);
        rightTabButton.setTextColor(Color.parseColor("#ffffff"));
        titleButton.setVisibility(View.VISIBLE);
        titleButton.setText(getText(2131493176).toString());
        
        // The right tab shows the action button labelled with college_input and shows the title
        // button with the other text.
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(getText(R.string.college_input).toString());
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        
        setContentView(R.layout.activity_hgroupbooktabnew);
        
        // Index 0 labels the left tab button and index 1 the right one.
        this.tabTitles = new String[]{getResources().getString(R.string.strGroupList), getResources().getString(R.string.strSchoolhistory)};
        
        // The insets listener is attached only on Android 10 (Q) and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(2131166605), new InsetsPaddingListener3(11));
        }
        
        leftTabButton = (Button) findViewById(R.id.tabListBtn);
        rightTabButton = (Button) findViewById(R.id.tabChatbtn);
        
        leftTabButton.setText(tabTitles[0]);
        rightTabButton.setText(tabTitles[1]);
        
        
        Intent intent = getIntent();
        Bundle bundle2 = intent.getExtras();
        if (bundle2 != null) {
            String string = bundle2.getString("gubun");
        }
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(this, getApplicationContext(), getSupportFragmentManager());
        pager = (ViewPager) findViewById(R.id.viewPager);
        pager.setAdapter(tabPagerAdapter);

        // Page swipes are reported to TabChangeListener, separate from the tab buttons' click
        // listeners.
        pager.addOnPageChangeListener(new TabChangeListener(this, 3));
        leftTabButton.setOnClickListener(new TabButtonListener(this, 0));
        rightTabButton.setOnClickListener(new TabButtonListener(this, 1));
        // These are assigned before the selectTab call at the end of onCreate, which depends on
        // them being non-null.
        titleButton = (Button) findViewById(R.id.topTitleBtn);
        actionButton = (Button) findViewById(R.id.topChatBtn);
        titleButton.setOnClickListener(new TabButtonListener(this, 2));
        actionButton.setOnClickListener(new TabButtonListener(this, 3));
        backButton = (ImageButton) findViewById(2131165332);
        TextView view = (TextView) findViewById(R.id.topTitle);
        backButton.setOnClickListener(new TabButtonListener(this, 4));
        // Opens on the second page and then styles the buttons for the right tab directly, so the
        // buttons match the page from the start.
        pager.setCurrentItem(1);
        selectTab("rbtn");
    }
}
