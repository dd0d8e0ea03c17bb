/*
 * Activity that lists per-course attendance rows stored in the local xid_menu database. onCreate
 * sets the layout and, on Android 10 and later, window-insets padding. It also attaches the list's
 * item listener and the two button listeners. Each onResume then calls loadAbsenceList, which
 * reads every jido_student row into a StudentStatus and binds the rows through a new
 * AttendanceAdapter. The buttons, list, list view and adapter are static fields, so they hold
 * whatever the most recent onCreate or load assigned.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.util.RequestHelper;

import app.attendance.StudentStatus;
import app.attendance.AttendanceAdapter;
import app.attendance.AbsenceStatusClickListener;
import app.attendance.InsetsPaddingListener2;
import app.attendance.StaticItemClickListener;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import androidx.core.view.ViewCompat;

public class Absence_Status extends Activity implements View.OnTouchListener
{
    public static Button leftButton, rightButton;
    public ProgressDialog dialog;
    public CryptoHelper ih;
    public final StaticItemClickListener sl = new StaticItemClickListener(0);
    public static Toast toast;
    public static ArrayList absenceList;
    public static ListView absenceListView;
    public static AttendanceAdapter absenceAdapter;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.absence_status);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			View mainlayout_absence = findViewById(R.id.mainlayout_absence);
			InsetsPaddingListener2 insetsListener = new InsetsPaddingListener2(0);
			ViewCompat.setOnApplyWindowInsetsListener(mainlayout_absence, insetsListener);
		}
        leftButton = (Button)findViewById(R.id.left_btn);
        rightButton = (Button)findViewById(R.id.right_btn);
        ih = new CryptoHelper(14);
        
        absenceListView = (ListView)findViewById(R.id.absence_list);
        absenceListView.setOnItemClickListener(sl);
        
        leftButton.setOnClickListener(new AbsenceStatusClickListener(this, 0));
        
        rightButton.setOnClickListener(new AbsenceStatusClickListener(this, 1));
        
    }
    
    @SuppressWarnings("deprecation")
	public void loadAbsenceList() {
    	absenceList = new ArrayList(1);
    	absenceList.clear();
    	
		SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		// The table definition passed here fixes the column positions read below. Index 3 is
		// sugang_name; indices 5 to 9 are totsu, chsu, ggsu, ghsu and misu; index 10 is gubun.
		// Rows come back ordered by gubun descending.
		Cursor cur = RequestHelper.createAndQuery(db, "create table if not exists jido_student(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_dcode TEXT,sugang_code TEXT,sugang_name TEXT,sugang_professor_name TEXT,totsu TEXT,chsu TEXT,ggsu TEXT,ghsu TEXT,misu TEXT,gubun TEXT);", "select * from jido_student order by gubun DESC", null);
		if(cur.getCount() > 0) {
			// Each pass reads the row the cursor is on and only then advances, so the loop relies
			// on the cursor already sitting on the first row when returned. getCount fixes the
			// number of passes.
			for(int i=0;i<cur.getCount(); i++ ) {
				cur.getString(1);
				String subject = cur.getString(3);
				cur.getString(4);
				
				String totsu = cur.getString(5);
				String chsu = cur.getString(6);
				String ggsu = cur.getString(7);
				String ghsu = cur.getString(8);
				String misu = cur.getString(9);
				
				String gubun = cur.getString(10);
				
				StudentStatus ri = new StudentStatus();
				ri.sugangName = subject;
				ri.totsu = totsu;
				ri.chsu = chsu;
				ri.ggsu = ggsu;
				ri.ghsu = ghsu;
				ri.misu = misu;
				ri.gubun = gubun;
				absenceList.add(ri);
				
				// 다음 데이터로 이동.
				cur.moveToNext();
			}
		}
		cur.close();
		db.close();
		
		Context context = getApplicationContext();
		
	    // A new adapter replaces the old one on every load, so each resume rebinds the list view
	    // to the freshly read rows.
	    absenceAdapter = new AttendanceAdapter(this, context, absenceList);
	    absenceListView.setDividerHeight(1);        
	    absenceListView.setAdapter(absenceAdapter);
	    absenceAdapter.notifyDataSetChanged();
    }
    
    @Override
    public Dialog onCreateDialog(int id) {
        switch(id) {
        case 1:
            // Dialog id 1 is an indeterminate, cancelable spinner; any other id is left to the
            // Activity default.
            dialog = new ProgressDialog(this);
            dialog.setMessage(getText(R.string.loading_message).toString());
            dialog.setIndeterminate(true);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setCancelable(true);
            return dialog;
        default:
            return super.onCreateDialog(id);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        loadAbsenceList();
    }
    

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves every touch unconsumed, so the views keep their normal handling.
        return false;
    }
}
