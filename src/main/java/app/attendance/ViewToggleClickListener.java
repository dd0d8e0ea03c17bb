/*
 * Handles three kinds of click on the chsang3 screen, chosen by type. Type 0 ends the current
 * step, but only once. Type 1 toggles Xidstory_main.viewMode between text and image and stores the
 * choice in the xid_menu database. Every other type disables the next button, resets retryCount,
 * turns Bluetooth on if needed and signals statusHandler. Most of the state changed here is static
 * on chsang3 or Xidstory_main.
 */
package app.attendance;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsang3;

import app.util.RequestHelper;

public final class ViewToggleClickListener implements View.OnClickListener {
	public final int type;
	public final chsang3 activity;
	
	public ViewToggleClickListener(chsang3 activity, int type){
		this.type=type;
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		switch(type){
		case 0:
			// sendCountB acts as a one-shot guard: once it is 1, later clicks return without doing
			// anything.
			if(chsang3.sendCountB == 1){
				return;
			}else{
				chsang3.sendCountB = 1;
				chsang3.prevButton.setEnabled(false);
				chsang3 activity=this.activity;
				activity.attendHandler.removeMessages(0);
				chsang3.syncStage = 3;
				activity.retryCount = 30;
				chsang3.sendCountA = 1;
				if(chsang3.macStepState > 0){
					activity.requestClassInfo();
			    }else{
				    activity.finish();
			    }
		    }
			return;
		case 1:
		{
			// Switch between text and image display and store the choice in xidoption
			String sql;
			Cursor cursor;
		    SQLiteDatabase database;
		    chsang3 activity=this.activity;
		    // viewMode must not be null. The button then shows the mode that a further click would
		    // switch to.
		    if (Xidstory_main.viewMode.equals("text")){
		    	Xidstory_main.viewMode = "image";
		    	chsang3.toggleButton.setText("Text");
		    	database=activity.openOrCreateDatabase("xid_menu",Context.MODE_PRIVATE,null);
		    	cursor=RequestHelper.createAndQuery(database,
		    			"create table if not exists xidoption(sun INTEGER PRIMARY KEY AUTOINCREMENT,optname TEXT,optvalue TEXT,gita TEXT);",
		    			"select * from xidoption where optname='view'",null);
		    	// Update when a view row exists and insert otherwise, so this click adds at most
		    	// one row.
		    	if(cursor.getCount()>0){
		    		sql="update xidoption set optvalue='image' where optname='view';";
		    	}else{
		    		sql="insert into xidoption(optname,optvalue) values('view','image');";
		    	}
	    	}else{
		    	Xidstory_main.viewMode = "text";
		    	chsang3.toggleButton.setText("Image");
		    	database=activity.openOrCreateDatabase("xid_menu",Context.MODE_PRIVATE,null);
		    	cursor=RequestHelper.createAndQuery(database,
		    			"create table if not exists xidoption(sun INTEGER PRIMARY KEY AUTOINCREMENT,optname TEXT,optvalue TEXT,gita TEXT);",
		    			"select * from xidoption where optname='view'",null);
		    	if(cursor.getCount()>0){
		    		sql="update xidoption set optvalue='text' where optname='view';";
		    	}else{
		    		sql="insert into xidoption(optname,optvalue) values('view','text');";
		    	}
	    	}
			// The database is reopened on every toggle and closed, with its cursor, before
			// refreshRollLists runs.
			database.execSQL(sql);
			cursor.close();
			database.close();
		    activity.refreshRollLists();
			return;
		}
		default:
			chsang3.nextButton.setEnabled(false);
			chsang3.headerView.setText(activity.getText(2131492947).toString());
			activity.retryCount = 0;
			// enable() returns before the adapter is on, so statusHandler's message may be handled
			// while Bluetooth is still starting.
			if (!activity.bluetoothAdapter.isEnabled()){
				activity.bluetoothAdapter.enable();
			}
			activity.statusHandler.sendEmptyMessage(0);
			return;
		}
	}
}
