/*
 * Lists the members of one room, read from the local roll_book_user2 table for the roomno extra
 * and sorted by name. onResume rebuilds the list and a new AttendanceAdapter each time it runs,
 * and without extras it leaves the list as it is. Item clicks go to a shared ItemClickHandler, and
 * the confirm button goes to SharedButtonClickListener in mode 3.
 */
package com.lormeno.shu_abookn;

import app.attendance.AttendanceAdapter;
import app.attendance.SharedButtonClickListener;
import app.attendance.InsetsPaddingListener2;
import app.attendance.ItemClickHandler;
import app.attendance.MemberItem;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.core.view.ViewCompat;

public class MemberList extends Activity implements View.OnTouchListener {

	/**
	 * These are static, so each new instance replaces the shared list, adapter and views.
	 */
	public static Button confirmButton;
	public static ArrayList memberList;
	public static ListView memberListView;
	public static AttendanceAdapter memberAdapter;
	/**
	 * A single handler is created per instance with mode 0 and is attached to the list in
	 * onCreate.
	 */
	public final ItemClickHandler itemClickListener = new ItemClickHandler(0, this);
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_list_act);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main),
				new InsetsPaddingListener2(10));
		}
				
		// The confirm button is looked up by the hnotice_write_btn1 id inside member_list_act.
		confirmButton = (Button) this.findViewById(R.id.hnotice_write_btn1);
		
		memberListView = (ListView) this.findViewById(R.id.member_list_act_list);
		
		memberListView.setOnItemClickListener(itemClickListener);
		
		confirmButton.setOnClickListener(new SharedButtonClickListener(3, this));
	}
	
	@Override
	public final void onResume(){
		super.onResume();
		
		TextView gradeView = Xidstory_main.gradeView;
		
		String currentRoomNo = null;
		Bundle ext = getIntent().getExtras();
		
		SQLiteDatabase db = null;
		Cursor targetCursor = null;
		if(ext != null) {
			currentRoomNo = ext.getString("roomno");
			
			db = openOrCreateDatabase("xid_menu", Activity.MODE_PRIVATE, null);
			
			// Rows are filtered on rno and ordered by rname; in each row, column 3 gives the name
			// and column 2 gives the id.
			targetCursor = db.rawQuery("select * from roll_book_user2 where rno=? order by rname",
					new String[] {String.valueOf(currentRoomNo)});
			
			int roomlistCount = targetCursor.getCount();
			Integer.toString(roomlistCount);
			
			targetCursor.moveToFirst();
			
			memberList = new ArrayList(1);
			
			memberList.clear();
			
			// The loop runs exactly getCount() times and advances the cursor after each row, so it
			// ends just past the last row. An empty room yields an empty list.
			for(int i = 0; i < roomlistCount; i ++)
			{
				String kName = targetCursor.getString(3);
				String kId = targetCursor.getString(2);
				
				String kDept = targetCursor.getString(4);
				
				// name holds the name and id holds the id.
				MemberItem tempPair = new MemberItem();
				tempPair.name = kName;
				tempPair.id = kId;
				
				memberList.add(tempPair);
				
				targetCursor.moveToNext();
			}
		
			targetCursor.close();
			db.close();
			
			// The adapter gets this activity, the application context, the list and mode 3;
			// notifyDataSetChanged then makes the list view draw the new rows.
			memberAdapter = new AttendanceAdapter((Object) this, getApplicationContext(), memberList, 3);
			
			memberListView.setDividerHeight(1);
			
			memberListView.setAdapter(memberAdapter);
			memberAdapter.notifyDataSetChanged();
			
		}
		
		
	}
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_member_list, menu);
		return true;
	}
	
	/**
	 * Returning false leaves touch events unconsumed, so they continue on to other handlers.
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event){
		return false;
	}
}
