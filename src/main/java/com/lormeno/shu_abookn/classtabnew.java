/*
 * Shows a two-button tab bar over a ViewPager whose pages come from TabPagerAdapter. onCreate
 * loads both tab titles and reads "gubun" into the static category. For userType 1 or category
 * "11", it cuts tabtitles to the second title and blanks and disables the left button. It then
 * attaches the adapter and a page listener, opens page 0 for category "1" and page 1 otherwise,
 * and wires the buttons. setSelectedTab paints the two buttons to match the page that is showing.
 */
package com.lormeno.shu_abookn;

import app.attendance.ClassTabNavListener;
import app.attendance.InsetsPaddingListener;
import app.attendance.TabChangeListener;
import app.attendance.TabPagerAdapter;
import app.attendance.ToggleClickListener;
import androidx.fragment.app.FragmentActivity;
import androidx.core.view.ViewCompat;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

public class classtabnew extends FragmentActivity {
	
    public Button lefttab_btn;
    
    public Button righttab_btn;

    public ViewPager mPager;
    
    public static Button actionButton;
    
    public static ImageButton homeButton;
    
    /**
     * Starts with two titles, and in the restricted case below is replaced by a one-element array
     * holding only the second title.
     */
    public String[] tabtitles;
    
    public Context m_context;
    
    public static String category;
    


    @Override
    public final void onCreate(Bundle savedInstanceState) {
	
		
        super.onCreate(savedInstanceState);      

        
        setContentView(R.layout.classtab_new);
        
        tabtitles = new String[]{getResources().getString(R.string.callnum_head_tab1),
				getResources().getString(R.string.callnum_head_tab2)};

	
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
			ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.topbandimg), new InsetsPaddingListener(25));

	    }


        
 
		
		lefttab_btn = findViewById(R.id.lefttab_btn);
		
		righttab_btn = findViewById(R.id.righttab_btn);

		// These labels are set before category is known; the restricted case below overwrites the
		// left one with an empty string.
		lefttab_btn.setText(tabtitles[0]);
        righttab_btn.setText(tabtitles[1]);


	 	Bundle extras = getIntent().getExtras();		

		if (extras != null) {
		category=extras.getString("gubun");

		}

		// This block runs when userType is 1 or category is "11"; the left button stays visible
		// but is blank and cannot be clicked.
		if ((Xidstory_main.userType == 1) ||
                category.equals("11")) {
    		tabtitles=new String[]{getResources().getString(R.string.callnum_head_tab2)};
			lefttab_btn.setText("");
			
			lefttab_btn.setEnabled(false);
		}
        
			

        

        // The adapter receives this activity itself, and tabtitles has already been settled by the
        // time it is built.
        TabPagerAdapter mAdapter = new TabPagerAdapter(this,
                 getApplicationContext(),getSupportFragmentManager());

        mPager = findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);

        
        
        mPager.addOnPageChangeListener(new TabChangeListener(this,2));

        // Category "1" opens page 0 with the left button lit, and any other value opens page 1,
        // e.g. "11" lands on the only enabled side.
        if (!category.equals("1")) {
			mPager.setCurrentItem(1);
            setSelectedTab("rbtn");
		} else {
			mPager.setCurrentItem(0);

            setSelectedTab("lbtn");
		}
        
        lefttab_btn.setOnClickListener(new ClassTabNavListener(this, 0));
        
        righttab_btn.setOnClickListener(new ClassTabNavListener(this, 1));

        
        actionButton = findViewById(R.id.actionbut);
        homeButton = findViewById(R.id.homebut);
        
        TextView contenttitle = findViewById(R.id.contenttitle);
				
        actionButton.setOnClickListener(new ToggleClickListener(18));
        homeButton.setOnClickListener(new ClassTabNavListener(this, 2));
        
    }
    /**
     * Only the tag "lbtn" highlights the left button; any other tag, such as "rbtn", highlights
     * the right one. The active button gets white text and the inactive one #25758E.
     */
    public final void setSelectedTab(String tag) {
		
		if (tag.equals("lbtn")) {
			lefttab_btn.setBackgroundResource(R.drawable.tab1_front_on);
            lefttab_btn.setTextColor(Color.parseColor("#ffffff"));
			righttab_btn.setBackgroundResource(R.drawable.tab2_bg);
            righttab_btn.setTextColor(Color.parseColor("#25758E"));
		}else {
			lefttab_btn.setBackgroundResource(R.drawable.tab1_front);
            lefttab_btn.setTextColor(Color.parseColor("#25758E"));
			righttab_btn.setBackgroundResource(R.drawable.tab2_front_on);
            righttab_btn.setTextColor(Color.parseColor("#ffffff"));
		}
			
	}
      
   
}
