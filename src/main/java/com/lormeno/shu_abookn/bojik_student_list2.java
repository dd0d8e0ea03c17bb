/*
 * Shows the attendance summary rows cached in the local SQLite database "xid_menu" as a list.
 * onCreate binds the views and listeners once. onResume then rebuilds studentList from the
 * jido_student table each time the screen returns, and attaches a fresh AttendanceAdapter. The
 * list, adapter and views live in static fields. onDestroy clears them only when they still belong
 * to the instance being destroyed.
 */
package com.lormeno.shu_abookn;

import app.util.RequestHelper;

import app.attendance.AttendanceAdapter;
import app.attendance.SharedButtonClickListener;
import app.attendance.StaticItemClickListener;
import app.attendance.StudentStatus;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

public class bojik_student_list2 extends Activity implements View.OnTouchListener{
	
	public ProgressDialog progressDialog;
    public static Button backButton;
    public static ListView listView;
    
    public static ArrayList studentList;
    public static AttendanceAdapter studentAdapter;

    @Override
    public final void onResume() {
		super.onResume();
        // A new list is created on every resume, so rows never pile up across resumes.
        studentList = new ArrayList(1);
        studentList.clear();
        SQLiteDatabase db;
        db = this.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        // The table is created if it is absent, so a first run yields an empty cursor and an empty
        // list instead of an SQL error. Rows come back with the highest gubun value first.
        Cursor cursor = RequestHelper.createTableAndQuery(db, "create table if not exists jido_student("
                + "sun INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "sugang_dcode TEXT,"
                + "sugang_code TEXT,"
                + "sugang_name TEXT,"
                + "sugang_professor_name TEXT,"
                + "totsu TEXT,"
                + "chsu TEXT,"
                + "ggsu TEXT,"
                + "ghsu TEXT,"
                + "misu TEXT,"
                + "gubun TEXT"
                + ");",
                "select * from jido_student order by gubun DESC", null);
        int rowcnt = cursor.getCount();
        if (rowcnt>0){
            // Column indices follow the table definition: 0 is sun, 1 sugang_dcode, 2 sugang_code,
            // 3 sugang_name, and so on up to 10, gubun. Note that sugang_name (index 3), not
            // sugang_code, is stored into sugangName.
            for(int i=0;i<cursor.getCount();i++){
                String dcode = cursor.getString(1);
                String code = cursor.getString(3);
                String pname = cursor.getString(4);
                String totsu = cursor.getString(5);
                String chsu = cursor.getString(6);
                String ggsu = cursor.getString(7);
                String ghsu = cursor.getString(8);
                String misu = cursor.getString(9);
                String cosu = cursor.getString(10);

                StudentStatus studentStatus = new StudentStatus();
                studentStatus.sugangName = code;
                studentStatus.totsu = totsu;
                studentStatus.chsu = chsu;
                studentStatus.ggsu = ggsu;
                studentStatus.ghsu = ghsu;
                studentStatus.misu = misu;
                studentStatus.gubun = cosu;
                studentList.add(studentStatus);
                // Advances one row per iteration; the loop is bounded by the row count, so it
                // stops after the last row.
                cursor.moveToNext();
            }
        }

        // Both can be closed before the adapter is built, because every value has already been
        // copied into StudentStatus objects.
        cursor.close();
		db.close();
        // Relies on listView having been set in onCreate, which runs before onResume.
        studentAdapter = new AttendanceAdapter(bojik_student_list2.this, getApplicationContext(), studentList);
        listView.setDividerHeight(1);
        listView.setAdapter(studentAdapter);
        studentAdapter.notifyDataSetChanged();
	}
	@Override
	public final Dialog onCreateDialog(int id) {
		switch (id) {
		// Dialog id 1 is an indeterminate, cancelable spinner showing the loading string; any
		// other id falls through to the default behaviour.
		case 1:
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getText(R.string.loading).toString());
			progressDialog.setIndeterminate(true);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(true);
			return progressDialog;
		default:
			return super.onCreateDialog(id);
		}
	}
    @Override
    public final void onCreate(Bundle iceCream) {
        super.onCreate(iceCream);
        setContentView(R.layout.student_pojik_list);
        backButton = findViewById(R.id.btn1);


        listView = findViewById(R.id.stu_manage_list);
        listView.setOnItemClickListener(itemClickListener);

        backButton.setOnClickListener(new SharedButtonClickListener(12, bojik_student_list2.this));

    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false leaves the touch unconsumed, so normal view handling continues.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The context check matters when an old instance is destroyed after a newer one has
        // already assigned these static fields in its onCreate. In that case the newer instance's
        // views are left intact.
        if (listView != null && listView.getContext() == this) {
            backButton = null;
            listView = null;
            studentAdapter = null;
        }
    }

    public final StaticItemClickListener itemClickListener = new StaticItemClickListener(4);


}
