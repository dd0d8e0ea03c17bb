/*
 * Shows a list of research items for the signed-in user. Each time it resumes, it reloads the
 * saved login from the local "xid_menu" database into Xidstory_main's static fields. It then posts
 * an encrypted request holding the user id to the "researchuserlist" endpoint, and a
 * ResponseHandler deals with the reply asynchronously. loadResearchList rebuilds the list view
 * from the psresearchlist table and needs onCreate to have set listView first.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.util.RequestHelper;

import app.attendance.AttendanceAdapter;
import app.attendance.InsetsPaddingListener;
import app.attendance.ItemClickHandler;
import app.attendance.ResponseHandler;
import app.attendance.TextRecord;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.view.ViewCompat;

public class classgp extends Activity implements View.OnTouchListener {
	/**
	 * Registered on the list view in onCreate, so item taps go to this handler.
	 */
	public final ItemClickHandler itemClickListener = new ItemClickHandler(2, this);
	/**
	 * These fields are static, so they are shared by every instance of this activity and replaced
	 * on each load.
	 */
	public static ArrayList researchList = null;
	public static AttendanceAdapter listAdapter = null;
	public static ListView listView = null;
	public static Toast toast;
	public CryptoHelper encoder;
	
	public SQLiteDatabase database;
	
	/**
	 * Reads every psresearchlist row into a new TextRecord list, then binds a fresh adapter to
	 * listView. It throws if onCreate has not yet assigned listView.
	 */
	public final void loadResearchList()
    {
        researchList = new ArrayList(1);

        researchList.clear();

        database = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        Cursor cursor = database.rawQuery("select * from psresearchlist", null);
        // On an empty table the count is 0, so the loop is skipped and the list shows no rows.
        cursor.moveToFirst();
        int count = cursor.getCount();
        for(int i=0;i<count;i++){
            // "select *" means these indexes follow the table's column order. Column 0 is never
            // read, and only columns 1, 3, 7 and 8 reach the record.
            String title = cursor.getString(1);
            String user_id = cursor.getString(2);
            String research_id = cursor.getString(3);
            String check_research = cursor.getString(4);
            String check_date = cursor.getString(5);
            String update_date = cursor.getString(6);
            String valid_yn = cursor.getString(7);
            String prof_id = cursor.getString(8);
            String prof_name = cursor.getString(9);
            String status = cursor.getString(10);
            TextRecord item = new TextRecord();
            item.label = title;
            item.value = research_id;
            item.extra = valid_yn;
            item.tag = prof_id;
            researchList.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        database.close();

        // A new adapter is built on every load instead of updating the old one.
        listAdapter = new AttendanceAdapter((Object) this, getApplicationContext(), researchList, 20);

        listView.setDividerHeight(1);
        listView.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
    }
	
	@Override
	public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_researchlist);
        // Window-inset padding is attached only on Android 10 (API 29) and later.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            View layout = findViewById(R.id.researchListLayout);
            InsetsPaddingListener listener = new InsetsPaddingListener(21);
            ViewCompat.setOnApplyWindowInsetsListener(layout, listener);
        }
        listView = (ListView)findViewById(R.id.research_list);
        listView.setOnItemClickListener(itemClickListener);
        // Created here so that onResume, which the lifecycle calls after onCreate, can encrypt
        // with it.
        encoder = new CryptoHelper(14);
	}
	
	@Override
	public final void onResume(){
		super.onResume();		
        // Only the first row is used. If the table is empty, the Xidstory_main fields keep
        // whatever values they held before.
        database = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        Cursor cursorData = database.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun from xid_log2", null);
        cursorData.moveToFirst();
        if(cursorData.getCount() > 0) {
        	Xidstory_main.userId = cursorData.getString(0);
        	Xidstory_main.userPassword = cursorData.getString(1);
        	Xidstory_main.userName = cursorData.getString(2);
        	Xidstory_main.deviceId = cursorData.getString(3);
        	// If column 5 is not an integer, the exception is printed and userType keeps its
        	// previous value.
        	try {
				Xidstory_main.userType = Integer.parseInt(cursorData.getString(5));
			} catch(Exception exception) {
				exception.printStackTrace();
			}
        }
        cursorData.close();
        database.close();
		TextView tv_info = Xidstory_main.gradeView; JSONObject jsonobject;
        // The body built here has the shape {"xidps":{"user_id":<id>}}.
        jsonobject = new JSONObject() ;
        JSONObject jsondata = new JSONObject() ;
        
        try {
        	jsonobject.put("user_id", Xidstory_main.userId) ;
			jsondata.put("xidps", jsonobject) ;
		} catch (JSONException e) {
			e.getMessage();
		}
        
        AsyncHttpClient client = null;
		RequestParams params = null;
		String newEncript = "";
        try {
        	// The JSON text is encrypted, then sent as the single form field "param".
        	newEncript = encoder.encrypt(jsondata.toString()); 
		} catch (UnsupportedEncodingException e) {
			e.getMessage();
		}
        params = RequestHelper.buildParams("param", newEncript);
        client = new AsyncHttpClient(); 
		client.setUserAgent(Xidstory_main.userAgent);
		// The URL is a base string from the app's resources followed by "researchuserlist". The
		// reply arrives later through ResponseHandler, which is given this activity.
		client.post(getResources().getString(2131493214) + "researchuserlist", params, new ResponseHandler(18, this));
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_research_list, menu);
        return true;
    }

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
