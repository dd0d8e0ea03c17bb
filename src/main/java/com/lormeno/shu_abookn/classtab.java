/*
 * Builds a tabbed screen whose tabs each start another activity, and picks the tab count, labels,
 * enabled state and starting tab from the "gubun" extra and Xidstory_main.userType. onCreate reads
 * the extra into the static category. It then adds either a single tab hosting classgp (userType 1
 * with category "5") or two tabs hosting classsubtoday and classsub. onResume sets the header
 * title, copies stored login fields from the xid_menu database into Xidstory_main, and reads or
 * seeds the 'time' option to choose timeMode and the action button icon. onTabChanged repaints the
 * tab backgrounds to mark the selected tab.
 */
package com.lormeno.shu_abookn;

import app.attendance.ClassTabToggleListener;
import app.attendance.InsetsPaddingListener;
import androidx.core.view.ViewCompat;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabWidget;
import android.widget.TextView;

public class classtab extends TabActivity implements OnTabChangeListener {
    public static TabHost tabHost;
    public static String category;
    public static Button actionButton;
    public static ImageButton homeButton;
    public static TextView titleText;

    /** Called when the activity is first created. */
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
	
		
        super.onCreate(savedInstanceState);       

        setContentView(R.layout.classtab);


		// The insets listener is attached only on API 29 and later; on older versions toplayout
		// keeps the padding from its layout.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
			View topLayout = findViewById(R.id.toplayout);
			
			ViewCompat.setOnApplyWindowInsetsListener(topLayout, new InsetsPaddingListener(24));

		} 

        

        actionButton = findViewById(R.id.actionbut);
        homeButton = findViewById(R.id.homebut);
        TextView contenttitle = findViewById(R.id.contenttitle);
        titleText = contenttitle;
        
        // Both buttons use the same listener class and differ only in the int argument, so a
        // change to either button's action goes through ClassTabToggleListener.
        actionButton.setOnClickListener(new ClassTabToggleListener(this,0));
        homeButton.setOnClickListener(new ClassTabToggleListener(this,1));
      
        
      
		
	 	// category is assigned only when extras exist; otherwise the static keeps whatever an
	 	// earlier launch stored.
	 	Bundle extras = getIntent().getExtras();		

		if (extras != null) {
		category=extras.getString("gubun");
		
		}

		// 강의평가
        if ((Xidstory_main.userType == 1) && category.equals("5")) {	

        	

		
        	

			// Tab content is an Intent, so the TabHost starts classgp inside the tab and passes
			// the same gubun value on to it.
			Intent base=new Intent(getApplicationContext(), classgp.class);

			base.putExtra("gubun", category);
        

			tabHost = getTabHost();
			tabHost.setOnTabChangedListener(this);
			
			
			TabWidget tw = new TabWidget(getApplicationContext());
			tw.setId(android.R.id.tabs);
        
			LayoutInflater inflater = getLayoutInflater();
			// Each indicator is a fresh tabs_bg inflation with no parent; the label is blanked, so
			// this single tab shows only its background.
			View tab = inflater.inflate(R.layout.tabs_bg, null);
			TextView textView = (TextView) tab.findViewById(R.id.tabsText);				
			textView.setText("");
			tabHost.addTab(tabHost.newTabSpec("Tab01").setIndicator(tab).setContent(base));
			

			// Every tab first gets a base background, and the lines below overwrite the ones that
			// need a specific shape.
			for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {				
				tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.tab_bg);
			}   

		 	tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.tab1_front);
		 	// only one tab is added here, so the second one may be missing
		 	if (tabHost.getTabWidget().getChildCount() > 1) {
		 		tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.tab2_bg);
		 	}
		 	tabHost.getTabWidget().setCurrentTab(0);
	
		 	tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.tab1_front_on);
		 	// The highlight on tab 0 was set by hand just above, so the first tab shows as
		 	// selected whether or not this call triggers onTabChanged.
		 	tabHost.setCurrentTab(0); 

            actionButton.setVisibility(View.GONE);
		
        
        } else {

			
		// Both tabs start their activity with the same gubun value: the first hosts classsubtoday
		// and the second hosts classsub.
		Intent base=new Intent(getApplicationContext(), classsubtoday.class);
        
		base.putExtra("gubun", category);
		
		
		Intent add=new Intent(getApplicationContext(), classsub.class);
        
		add.putExtra("gubun", category);
        
			tabHost = getTabHost();
			tabHost.setOnTabChangedListener(this);
			
			
			TabWidget tw = new TabWidget(getApplicationContext());
			tw.setId(android.R.id.tabs);
        
			LayoutInflater inflater = getLayoutInflater();
			View tab = inflater.inflate(R.layout.tabs_bg, null);
			TextView textView = (TextView) tab.findViewById(R.id.tabsText);				
			// The first label is blanked when category is "11" or userType is 1; those are the
			// same cases in which tab 0 is disabled further down, so it shows no text and cannot
			// be tapped.
			textView.setText("오늘의수업");
			if (category.equals("11")) {
				textView.setText("");
			}
			if (Xidstory_main.userType == 1) {
				textView.setText("");
			}
			tabHost.addTab(tabHost.newTabSpec("Tab01").setIndicator(tab).setContent(base));
		
			
			tab = inflater.inflate(R.layout.tabs_bg, null);
			textView = (TextView) tab.findViewById(R.id.tabsText);					
	                                        
			// The second label is blanked only when userType is 1 and category is "1", which is
			// also the only case in which tab 1 is disabled below.
			if ((Xidstory_main.userType == 1) && category.equals("1")) {
				textView.setText("");
			} else {
				textView.setText("전체수업");
			}
	    		

			tabHost.addTab(tabHost.newTabSpec("Tab02").setIndicator(tab).setContent(add));
        
			
			for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
				tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.tab_bg);
			}   

		 	tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.tab1_front);
		 	tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.tab2_bg);
		 	tabHost.getTabWidget().setCurrentTab(0);
	
		 	tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.tab1_front_on);
		 	tabHost.setCurrentTab(0);
		 	
		 	// Category "1" stays on the first tab and any other value opens the second, e.g.
		 	// category "11" opens on tab 1, which matches tab 0 being disabled for "11".
		 	if (!category.equals("1"))
		 		tabHost.setCurrentTab(1); 

		 	
		 	
		 	if (Xidstory_main.userType != 1)		 	
		 		actionButton.setVisibility(View.VISIBLE);		
		 	else
            actionButton.setVisibility(View.GONE);
        
            if ((Xidstory_main.userType == 1) && category.equals("1")) {

                // With userType 1 and category "1", this line disables tab 1 and the check below
                // disables tab 0, while the current tab stays at 0.
                tabHost.getTabWidget().getChildAt(1).setEnabled(false);
            }

            actionButton.setVisibility(View.GONE);
            if (category.equals("11")) {

                tabHost.getTabWidget().getChildAt(0).setEnabled(false);
            }

            if (Xidstory_main.userType == 1) {

                tabHost.getTabWidget().getChildAt(0).setEnabled(false);
            }
        }
      
    }
    
    @Override
	public final void onResume() {
    	super.onResume();     

        // The header title depends on the same userType and category test that chose the
        // single-tab layout in onCreate, so the two branches stay in step.
        if ((Xidstory_main.userType == 1) && category.equals("5")) {

            titleText.setText("강의평가");
        } else if (Xidstory_main.userType == 1) {

            titleText.setText("수강과목");
        } else {			
            titleText.setText("담당과목");
        }
        
     		
     	// The login row is read on every resume, so values saved elsewhere while this screen was
     	// paused show up here.
     	SQLiteDatabase db1=openOrCreateDatabase("xid_menu", 
     			Context.MODE_PRIVATE,null);
            	 
     	// Only the first row of xid_log2 is read; if the table is empty, the Xidstory_main fields
     	// keep their previous values.
     	Cursor c1=db1.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,"
    			 +"xid_gubun from xid_log2",null);
     	c1.moveToFirst();
     	    	
     	if (c1.getCount()>0){
    		
     		Xidstory_main.userId=c1.getString(0);
    		Xidstory_main.userPassword=c1.getString(1);
    		Xidstory_main.userName=c1.getString(2);
    		Xidstory_main.deviceId=c1.getString(3);
     	}
     	
     	c1.close();    	
     		

     	String statetype="time";

		// Creating the table if it is absent lets the option query below run on a first launch
		// without failing.
		db1.execSQL("create table if not exists xidoption(sun INTEGER PRIMARY KEY AUTOINCREMENT," +
                "optname TEXT," +
                "optvalue TEXT," +
                "gita TEXT);");

		c1=db1.rawQuery("select * from xidoption where optname='time'",null);
     	c1.moveToFirst();
     	
     	
     	// Column 2 of select * is optvalue, given the column order in the CREATE statement above;
     	// with no 'time' row, 'ptime' is stored, so a first run ends in timeMode 0.
     	if (c1.getCount()>0){     	
     		statetype=c1.getString(2);
     	} else{
     		db1.execSQL("insert into xidoption(optname,optvalue) "+
 				   "values('time','ptime');");
     		statetype="ptime";
     	}	
     	
     	c1.close();		 	
     	db1.close();

        // Only the exact value "ptime" selects mode 0; any other stored value, such as "time",
        // selects mode 1 and the bordered icon.
        if (statetype.equals("ptime")) {
            Xidstory_main.timeMode = 0;
            actionButton.setBackgroundResource(R.drawable.ic_action_timeline);
        } else {
            Xidstory_main.timeMode = 1;
            actionButton.setBackgroundResource(R.drawable.ic_action_timeline_border);
        }     
     	
     	db1.close();
     
        
    }


    /**
     * All tabs are reset to tab2_bg and the selected one is then repainted; the selection is read
     * from getCurrentTab, not from the tag argument. With tab 1 selected, tab 0 gets tab1_front
     * and tab 1 gets tab2_front_on.
     */
    @Override
    public final void onTabChanged(String e) {

        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {

            tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.tab2_bg);
        }
        if (tabHost.getCurrentTab() == 0) {
            tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.tab1_front_on);
        } else if (tabHost.getCurrentTab() == 1) {

            tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.tab1_front);

            tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.tab2_front_on);
        }

        if (Xidstory_main.userType != 1) {
            actionButton.setVisibility(View.VISIBLE);
        } else {
            actionButton.setVisibility(View.GONE);
        }

        actionButton.setVisibility(View.GONE);
    }

	

}
