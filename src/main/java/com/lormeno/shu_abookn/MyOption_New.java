/*
 * Shows the options menu as an expandable list whose groups depend on Xidstory_main.userType.
 * onCreate builds OptionItemGroup entries into the static groups list, attaches a
 * ModeExpandableAdapter and expands every group. Back-button and child clicks go to external
 * listeners, and onCreateDialog supplies a spinner dialog for id 1.
 */
package com.lormeno.shu_abookn;

import app.attendance.InsetsPaddingListener2;
import app.attendance.OptionChildClickListener;
import app.attendance.OptionItemGroup;
import app.attendance.OptionItem;
import app.attendance.ModeExpandableAdapter;
import app.attendance.SharedButtonClickListener;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;

import java.util.ArrayList;

import androidx.core.view.ViewCompat;

public class MyOption_New extends Activity {
	public ProgressDialog progressDialog;
	
	public static ModeExpandableAdapter optionAdapter;
	public static ExpandableListView expandableList;
	public static ImageButton backButton;
	
	/**
	 * Static list of OptionItemGroup entries, rebuilt from empty on every onCreate.
	 */
	public static ArrayList groups;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(2131296359);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // apply window insets on Android 10 and later
			View rootView = findViewById(R.id.baseLayout);
			InsetsPaddingListener2 insetsListener = new InsetsPaddingListener2(16);
			ViewCompat.setOnApplyWindowInsetsListener(rootView, insetsListener);
		}
		// The adapter is created before groups is filled; the list is populated before setAdapter
		// and notifyDataSetChanged run below.
		optionAdapter = new ModeExpandableAdapter(this, 0);
		backButton = (ImageButton) findViewById(R.id.backButton);
		expandableList = (ExpandableListView) findViewById(R.id.optionListView);
		
		groups = new ArrayList(1); 
		groups.clear();
		ArrayList children = new ArrayList(1);
		children.clear();
		
		// userType 2 gets two groups and userType 1 gets a single Bluetooth item; any other value
		// leaves groups empty, so the list shows nothing.
		if(Xidstory_main.userType == 2){
			children = new ArrayList(1);
			// Each item carries a group id, an item id and a label; the group id is its group's
			// position plus one.
			children.add(new OptionItem("1", "1", "블루투스 설정"));
			children.add(new OptionItem("1", "3", "정렬 설정"));
			children.add(new OptionItem("1", "4", "수동 출석체크 설정"));
			children.add(new OptionItem("1", "5", "자동 출석체크 시간 안내 설정"));
			OptionItemGroup group = new OptionItemGroup("서비스설정",children);
			groups.add(group);
			
			children = new ArrayList(1); 
			children.add(new OptionItem("2", "1", "전체수업"));
			OptionItemGroup group2 = new OptionItemGroup("교과목설정",children);
			groups.add(group2);
		}else if(Xidstory_main.userType == 1){
			children = new ArrayList(1);
			children.add(new OptionItem("1", "1", "블루투스설정"));
			OptionItemGroup group = new OptionItemGroup("서비스설정",children);
			groups.add(group);
		}
		
		expandableList.setDividerHeight(1);
		expandableList.setAdapter(optionAdapter);   
		optionAdapter.notifyDataSetChanged();
		// Expands every group so that all items are visible without tapping the headers.
		for(int i=0;i<groups.size();i++)
			expandableList.expandGroup(i);
		
		backButton.setOnClickListener(new SharedButtonClickListener(4,this));
		expandableList.setOnChildClickListener(new OptionChildClickListener(this, 0));
	}
	@Override
	public final Dialog onCreateDialog(int id) {
		switch (id) {
			// A cancelable, indeterminate spinner; other ids fall through to the platform default.
			case 1: // progress dialog
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getText(2131492928).toString());
				progressDialog.setIndeterminate(true);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setCancelable(true);
				return progressDialog;
			default:
				return super.onCreateDialog(id);
		}
	}
	@Override
	public final void onResume() {
		super.onResume();
	}
}
