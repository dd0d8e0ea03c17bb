/*
 * Drives a search-filter screen with four toggle tabs and two areas: the searchPanel layout and
 * the searchIDPanel layout. The views are kept in static fields so that the static switchTab
 * method and the click listeners can reach them. onCreate must run first, or those fields are
 * still null. onCreate wires the listeners and forces tabindex to 2. Each onResume then repaints
 * the four tabs from the sangsenew mode flags.
 */
package com.lormeno.shu_abookn;

import app.attendance.FilterClickListener;
import app.attendance.InsetsPaddingListener2;
import app.attendance.ToggleClickListener;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

public class SangseFilter extends Activity implements View.OnTouchListener{
   
	/**
	 * Each new instance's onCreate overwrites these static view references, so after several
	 * instances they point at the views of the latest one.
	 */
	public static Button btn1 = null;
	public static Button tab1 = null;
	public static Button tab2 = null;
	public static Button tab3 = null;
	public static Button tab4 = null;
	public static TextView reset = null;
	public static TextView search = null;
	public static TextView msg = null;
	public static LinearLayout l1;
	public static LinearLayout l2;
	public static LinearLayout l3;
	public static LinearLayout l4;
	public static EditText edt1;
	
	/**
	 * switchTab reads this selected area index: 1 shows the searchPanel area, and any other value
	 * shows the searchIDPanel area.
	 */
	public static int tabindex = 1;
	

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.activity_searchfilter);
        // Window-insets padding is attached only on Android 10 and later; on older versions the
        // root view keeps its layout padding.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            View view = findViewById(R.id.parentPanel);
            InsetsPaddingListener2 insetsListener = new InsetsPaddingListener2(28);
            ViewCompat.setOnApplyWindowInsetsListener(view, insetsListener);
        }
       
        btn1 = (Button)findViewById(R.id.searchbtn);
        tab1 = (Button)findViewById(R.id.tab1);
        tab2 = (Button)findViewById(R.id.tab2);
        tab3 = (Button)findViewById(R.id.tab3);
        tab4 = (Button)findViewById(R.id.tab4);
       
        // The search button and the search text view both go to FilterClickListener, with mode 0
        // and mode 1 respectively.
        btn1.setOnClickListener(new FilterClickListener(this,0));
       
        reset = (TextView)findViewById(R.id.reset);
        search = (TextView)findViewById(R.id.search);
        msg = (TextView)findViewById(R.id.msg);
       
        l1 = (LinearLayout)findViewById(R.id.tab1_area);
        l2 = (LinearLayout)findViewById(R.id.tab2_area);
        l3 = (LinearLayout)findViewById(R.id.searchPanel);
        l4 = (LinearLayout)findViewById(R.id.searchIDPanel);
        edt1 = (EditText)findViewById(R.id.edtName);
       
       
        reset.setOnClickListener(new ToggleClickListener(12));
        search.setOnClickListener(new FilterClickListener(this,1));
        // reset gets empty text even though it still has a click listener, while search gets its
        // label.
        reset.setText("");
        search.setText("검색");
       
        // tabindex is forced to 2 on every creation, so the screen always opens with l4 visible
        // and l3 gone, whatever value tabindex held before.
        tabindex = 2;
        switchTab(tabindex);


        tab1.setOnClickListener(new ToggleClickListener(13));
        tab2.setOnClickListener(new ToggleClickListener(14));
        tab3.setOnClickListener(new ToggleClickListener(15));
        tab4.setOnClickListener(new ToggleClickListener(16));

        switchTab(tabindex);
        
    }
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Each tab follows its own flag: 0 gives colour #c6c6c6 with search_tapoff02, and any
		// other value gives #6d7ce6 with search_tapon02. The four checks are independent, so
		// several tabs can be on at once.
		if(sangsenew.modeFlag1==0){
			tab1.setTextColor(Color.parseColor("#c6c6c6"));
			tab1.setBackgroundResource(R.drawable.search_tapoff02);
		}else{
			tab1.setTextColor(Color.parseColor("#6d7ce6"));
			tab1.setBackgroundResource(R.drawable.search_tapon02);
		}
		if(sangsenew.modeFlag2==0){
			tab2.setTextColor(Color.parseColor("#c6c6c6"));
			tab2.setBackgroundResource(R.drawable.search_tapoff02);
		}else{
			tab2.setTextColor(Color.parseColor("#6d7ce6"));
			tab2.setBackgroundResource(R.drawable.search_tapon02);
		}
		if(sangsenew.modeFlag3==0){
			tab3.setTextColor(Color.parseColor("#c6c6c6"));
			tab3.setBackgroundResource(R.drawable.search_tapoff02);
		}else{
			tab3.setTextColor(Color.parseColor("#6d7ce6"));
			tab3.setBackgroundResource(R.drawable.search_tapon02);
		}
		if(sangsenew.modeFlag4==0){
			tab4.setTextColor(Color.parseColor("#c6c6c6"));
			tab4.setBackgroundResource(R.drawable.search_tapoff02);
		}else{
			tab4.setTextColor(Color.parseColor("#6d7ce6"));
			tab4.setBackgroundResource(R.drawable.search_tapon02);
		}
		
	}
	
	
	/**
	 * It is static so listeners can call it without an instance, and it needs l1 to l4 and msg set
	 * by onCreate. Example: switchTab(1) whitens l1, greys l2 to #dedede, shows l3 and hides l4.
	 * switchTab(3) takes the else branch exactly like 2.
	 */
	public static void switchTab(int Index){
		if(Index==1)
		{
			l1.setBackgroundColor(Color.parseColor("#FFFFFF"));
			l2.setBackgroundColor(Color.parseColor("#dedede"));
			l3.setVisibility(View.VISIBLE);
			l4.setVisibility(View.GONE);
			msg.setText("찾으시려는 정보를 선택해 주세요\n중복선택 가능합니다.");
		}else{
			l2.setBackgroundColor(Color.parseColor("#FFFFFF"));
			l1.setBackgroundColor(Color.parseColor("#dedede"));
			l4.setVisibility(View.VISIBLE);
			l3.setVisibility(View.GONE);
			msg.setText("찾으시려는 정보를 입력해 주세요.");
		}
	}


	/**
	 * Any touch event closes the screen, and returning false leaves the event unconsumed.
	 */
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		finish();
		return false;
	}
}
