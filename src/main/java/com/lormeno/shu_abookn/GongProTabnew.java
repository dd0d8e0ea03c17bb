/*
 * Shows three pages in a ViewPager fed by TabPagerAdapter, with three buttons above it acting as
 * segmented tabs, plus a menu button. The three buttons and the menu button are wired to
 * TabClickListener with indices 0 to 3. Page changes go to a TabChangeListener built with this
 * activity and 0. Those helpers receive this activity, so they can reach setTabButtonState.
 * onCreate must finish before setTabButtonState runs, because that method reads the button fields
 * onCreate fills.
 */
package com.lormeno.shu_abookn;

import androidx.fragment.app.FragmentActivity;

import app.attendance.TabChangeListener;
import app.attendance.TabClickListener;
import app.attendance.TabPagerAdapter;
import app.attendance.InsetsPaddingListener2;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import androidx.core.view.ViewCompat;

public class GongProTabnew extends FragmentActivity {
	
	public ViewPager viewPager;
	
	public Context context;
	public String[] titles;
	public Button firstButton;
	public Button secondButton;
	public Button thirdButton;
	
	/**
	 * Because this field is static, it refers to the hidden button of the newest instance. Every
	 * branch of setTabButtonState keeps it GONE.
	 */
	public static Button hiddenButton;

		
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gong_pro_tabnew);	
		
		// Titles are applied to the buttons by index, left to right: date, subject, student.
		titles = new String[] { "날짜", "과목", "학생" };
		  
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
	           ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.cons),new InsetsPaddingListener2(5));
	    }
		
		firstButton = (Button)findViewById(R.id.lbtn);
		secondButton = (Button)findViewById(R.id.mbtn);
		thirdButton = (Button)findViewById(R.id.rbtn);
		
		Bundle bundle = getIntent().getExtras();
	    String gubun = null;
	    if(bundle != null){
	    	gubun = bundle.getString("gubun");
	    }
		
		TabPagerAdapter adapter = new TabPagerAdapter(GongProTabnew.this, getApplicationContext(), getSupportFragmentManager());
        
        viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setAdapter(adapter);
       
		viewPager.addOnPageChangeListener(new TabChangeListener(GongProTabnew.this, 0));
		
		firstButton.setText(titles[0]);
		secondButton.setText(titles[1]);
		thirdButton.setText(titles[2]);
		
		firstButton.setOnClickListener(new TabClickListener(GongProTabnew.this, 0));
		secondButton.setOnClickListener(new TabClickListener(GongProTabnew.this, 1));
		thirdButton.setOnClickListener(new TabClickListener(GongProTabnew.this, 2));
		
		hiddenButton = (Button)findViewById(R.id.hidden);
		ImageButton menuBtn = (ImageButton)findViewById(R.id.menu);
		// The menu button shares TabClickListener with the three tab buttons and is told apart by
		// index 3.
		menuBtn.setOnClickListener(new TabClickListener(GongProTabnew.this,3));
		
		
		hiddenButton.setVisibility(View.GONE);
		// The pager is put on page 0, and the left button is highlighted explicitly so the button
		// look matches that page.
		viewPager.setCurrentItem(0);
		setTabButtonState("lbtn");
    }
	
	/**
	 * Picks the look by exact string match: lbtn highlights the first button, mbtn the second, and
	 * any other value, including a misspelled one, the third. A null state throws a
	 * NullPointerException. The highlighted button gets its "on" drawable with white text, and the
	 * others get their plain drawable with teal text.
	 */
	public final void setTabButtonState(String state) {
		if (state.equals("lbtn")) {
			firstButton.setBackgroundResource(R.drawable.leftbtnon);
			firstButton.setTextColor(Color.parseColor("#ffffff"));
			secondButton.setBackgroundResource(R.drawable.midbtn);
			secondButton.setTextColor(Color.parseColor("#25758E"));
			thirdButton.setBackgroundResource(R.drawable.rightbtn);
			thirdButton.setTextColor(Color.parseColor("#25758E"));
			hiddenButton.setVisibility(View.GONE);
		} else if (state.equals("mbtn")){ // mbtn
			firstButton.setBackgroundResource(R.drawable.leftbtn);
			firstButton.setTextColor(Color.parseColor("#25758E"));
			secondButton.setBackgroundResource(R.drawable.midbtnon);
			secondButton.setTextColor(Color.parseColor("#ffffff"));
			thirdButton.setBackgroundResource(R.drawable.rightbtn);
			thirdButton.setTextColor(Color.parseColor("#25758E"));
			hiddenButton.setVisibility(View.GONE);
			
		} else { // rbtn
			firstButton.setBackgroundResource(R.drawable.leftbtn);
			firstButton.setTextColor(Color.parseColor("#25758E"));
			secondButton.setBackgroundResource(R.drawable.midbtn);
			secondButton.setTextColor(Color.parseColor("#25758E"));
			thirdButton.setBackgroundResource(R.drawable.rightbtnon);
			thirdButton.setTextColor(Color.parseColor("#ffffff"));
			hiddenButton.setVisibility(View.GONE);
		}
	}
	
}
