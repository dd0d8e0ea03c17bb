/*
 * Shows two pages in a ViewPager fed by TabPagerAdapter, with two buttons acting as tabs and a
 * menu button. The buttons and the menu button are wired to GongStudTabClickListener with indices
 * 0, 1 and 2. Page changes go to a TabChangeListener built with this activity and 1.
 * setTabButtonState needs the button fields that onCreate sets. The screen opens on the second
 * page with the right button highlighted.
 */
package com.lormeno.shu_abookn;

import androidx.fragment.app.FragmentActivity;

import app.attendance.TabChangeListener;
import app.attendance.TabPagerAdapter;
import app.attendance.GongStudTabClickListener;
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

public class GongStudTabnew extends FragmentActivity {
	
	
	public ViewPager viewPager;
	public Context context;
	public String[] titles;
	public Button firstButton;
	public Button secondButton;
	/**
	 * Because this field is static, it points to the hidden button of the newest instance. Both
	 * branches of setTabButtonState keep it GONE.
	 */
	public static Button hiddenButton;
	
	
	@SuppressWarnings("deprecation")
	@Override
    public final void onCreate(final Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_gong_stud_tabnew);    
       // Button labels are applied by index: the attendance-recognition request first, then
       // request history.
       titles = new String[] { "출석인정신청", "신청내역" };
       
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
           ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.cons),new InsetsPaddingListener2(7));
       }

       
       firstButton = (Button)findViewById(R.id.lbtn);
	   secondButton = (Button)findViewById(R.id.rbtn);
	   
	   Bundle bundle = getIntent().getExtras();
	   String gubun = null;
	   if(bundle != null){
	    	gubun = bundle.getString("gubun");
	   }
       
       TabPagerAdapter adapter = new TabPagerAdapter(GongStudTabnew.this, getApplicationContext(), getSupportFragmentManager());
        
       viewPager = (ViewPager) findViewById(R.id.view_pager);
	   viewPager.setAdapter(adapter);
       
	   viewPager.addOnPageChangeListener(new TabChangeListener(GongStudTabnew.this, 1));
	   
	   firstButton.setText(titles[0]);
	   secondButton.setText(titles[1]);
	   firstButton.setOnClickListener(new GongStudTabClickListener(GongStudTabnew.this, 0));
	   secondButton.setOnClickListener(new GongStudTabClickListener(GongStudTabnew.this, 1));
	   hiddenButton = (Button)findViewById(R.id.hidden);
	   
	    ImageButton menuBtn = (ImageButton)findViewById(R.id.menu);
	    menuBtn.setOnClickListener(new GongStudTabClickListener(GongStudTabnew.this, 2));
	    
	    hiddenButton.setVisibility(View.GONE);
	   
	    // Page 1 and rbtn are set together so the highlighted button matches the page shown.
	    viewPager.setCurrentItem(1);
	    setTabButtonState("rbtn");
    }
	
	/**
	 * An exact match on lbtn highlights the first button. Any other non-null value, rbtn included,
	 * highlights the second, and null throws a NullPointerException. The highlighted button gets
	 * its "on" drawable with white text, and the other gets its plain drawable with teal text.
	 */
	public final void setTabButtonState(String state) {
		if (state.equals("lbtn")) {
			firstButton.setBackgroundResource(R.drawable.leftbtnon);
			firstButton.setTextColor(Color.parseColor("#ffffff"));
			secondButton.setBackgroundResource(R.drawable.rightbtn);
			secondButton.setTextColor(Color.parseColor("#25758E"));
			hiddenButton.setVisibility(View.GONE);
			
		} else {
			firstButton.setBackgroundResource(R.drawable.leftbtn);
			firstButton.setTextColor(Color.parseColor("#25758E"));
			secondButton.setBackgroundResource(R.drawable.rightbtnon);
			secondButton.setTextColor(Color.parseColor("#ffffff"));
			hiddenButton.setVisibility(View.GONE);
			
		}
	}

}
