/*
 * Form for sending a message tied to one or more class records, with a reason chosen from a
 * spinner of seven fixed entries and text of up to 200 characters. onCreate attaches the send and
 * home buttons to MessageSendClickListener with indices 1 and 0, and fills two parallel lists
 * holding the reason codes and their display texts. When extras are present, it reads the
 * "rnolist" array and looks up the week_list name of the first entry to build the title.
 * callDialog shows short status messages through one reused toast.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.attendance.CharLimitWatcher;
import app.attendance.InsetsPaddingListener;
import app.attendance.MessageSendClickListener;
import app.attendance.SpinnerSelectionListener;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import androidx.core.view.ViewCompat;

public class gongil extends Activity {
	
	public Spinner spinner;  // 구분 스피너
	
	public static Button queryBut,sendBut; //보내기 버튼
	
	public static Toast toast;	

	public static TextView title;

	public static EditText content;	
	
	/**
	 * spinnerlist_id and spinnerlist_str are parallel: index i in the shown text list matches code
	 * i+1 in the id list, e.g. the third entry has code "3".
	 */
	public ArrayList spinnerlist_id;
	public ArrayList spinnerlist_str;

 	/**
 	 * Stays null unless the activity is started with extras.
 	 */
 	public String[] rnolist = null;

	public CryptoHelper sk;
	
	public String callmessage = "";
	
	/**
	 * One static Toast is reused, so a new message replaces the text of the one showing instead of
	 * queueing another toast. It uses the application context, so no instance is kept alive.
	 */
	public final void callDialog(String message) {
        
        if(toast == null) {
        	
            toast = Toast.makeText (getApplicationContext(), 
            		message, 
            		Toast.LENGTH_SHORT);
        }
        else {
        	
            toast.setText(message);
        }
        
        toast.show ();
    }
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		
		
        super.onCreate(savedInstanceState);    							        

        setContentView(R.layout.gongil);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
        	
        	ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.toplayout), new InsetsPaddingListener(27));

        } 
		
		queryBut = findViewById(R.id.homebut);
		title = findViewById(R.id.sugang_title);
		sendBut = findViewById(R.id.btn_send);
		
		content=findViewById(R.id.content);
		// The length filter cuts typed or pasted text at 200 characters, and the watcher added
		// next is a separate listener on the same field.
		content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});//글자수제한		
		content.addTextChangedListener(new CharLimitWatcher(this, 2));		
		
		queryBut.setOnClickListener(new MessageSendClickListener(this, 0));		

		sk = new CryptoHelper(14);

		sendBut.setOnClickListener(new MessageSendClickListener(this, 1));
	     
	     spinnerlist_id = new ArrayList(); // 구분  1,2,3,4,5,...
	     spinnerlist_str = new ArrayList(); // 구분 리스트 박스에 보여지는 내용
	     
	     spinnerlist_id.add("1");
	     spinnerlist_str.add("부모,배우자,배우자의부모,직계비속 사망");
	     
	     spinnerlist_id.add("2");
	     spinnerlist_str.add("형제자매,배우자의 형제자매,조부모,배우자의조부모 사망");
	     
		 spinnerlist_id.add("3");
		 spinnerlist_str.add("병역이행을 위한 신체검사");
		 
		 spinnerlist_id.add("4");
		 spinnerlist_str.add("본인의 결혼");
		 
		 spinnerlist_id.add("5");
		 spinnerlist_str.add("본인의 질병");
		 
		 spinnerlist_id.add("6");
		 spinnerlist_str.add("총장이 인정하는 행사,정부기관 및 공공기관의 요청에 의하여 특별행사 참석");		 
		 
		 spinnerlist_id.add("7");
		 spinnerlist_str.add("졸업예정자의 조기취업");		 
		 
		 // The adapter shows only the text list; the matching code has to be looked up by position
		 // in spinnerlist_id.
		 ArrayAdapter adapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item,spinnerlist_str);
		 
		 adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 
		 spinner=findViewById(R.id.choice_spinner); 
		 spinner.setPrompt(getText(R.string.pleaseChoose).toString());
		 spinner.setAdapter(adapter);
		 spinner.setOnItemSelectedListener(new SpinnerSelectionListener(0, this));
		 
		 Bundle extras = getIntent().getExtras();		
			
		if (extras != null) {
			// When extras exist, "rnolist" must be present with at least one element, because
			// element 0 is used in the query right away.
			rnolist = extras.getStringArray("rnolist");
				
			SQLiteDatabase db1=openOrCreateDatabase("xid_menu",
					Context.MODE_PRIVATE,null);
		 
			// The record number is passed as a bound argument to the ? placeholder, not joined
			// into the SQL text.
			Cursor c=db1.rawQuery("select sugang_name from week_list where"
					+" sugang_week_info_num=?",new String[]{rnolist[0]});
								
			c.moveToFirst();
			
			String name="";
			
			// If no week_list row matches, name stays empty and the title shows only the count
			// suffix, or nothing at all.
			if(c.getCount()>0){				
				name=c.getString(0);
			}
						
			c.close();
			db1.close();

			// One record shows just the name; n records add "외 " and n−1 plus "건", e.g. 3 records
			// give name + "외 2건".
			if (rnolist.length==1){
				title.setText(name);
			} else{
				title.setText(name+"외 "+Integer.toString(rnolist.length-1)
						+"건");
			}			
		}
	}	
	
	@Override
	public final void onResume() {
		super.onResume();	
	}
}
