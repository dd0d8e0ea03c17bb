/*
 * Shows the list of lecture evaluations stored in the local sresearch table and asks the server
 * for a fresh lecture list. onCreate binds the views into public static fields, sets up the
 * item-click and exit handlers, and registers a broadcast receiver. It then posts an encrypted
 * credentials request whose reply goes to ResponseHandler3. onResume reloads the saved login into
 * Xidstory_main, sets the title, may reveal the Gv2 layout, and calls DisplayList to rebuild the
 * list from the database. The receiver registered in onCreate is released in onDestroy.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.util.RequestHelper;

import app.attendance.ActionReceiver;
import app.attendance.ApiCompat;
import app.attendance.SharedButtonClickListener;
import app.attendance.InsetsPaddingListener3;
import app.attendance.ItemClickHandler;
import app.attendance.LectureItem;
import app.attendance.ListItemAdapter;
import app.attendance.NoticeAdapter;
import app.attendance.ResponseHandler3;

import android.app.Activity;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.view.ViewCompat;

public class sgrouptab3 extends Activity implements View.OnTouchListener{
	public static TextView title;
	public static LinearLayout gv2Layout;
	public static ListView lv;
	/**
	 * List position that DisplayList scrolls to after it sets an adapter. onCreate resets it to 0,
	 * so a new screen opens at the top.
	 */
	public static int selectIndex = 0;
	/**
	 * One Toast is shared by every showToast call, so a new message replaces the text of the one
	 * on screen instead of queueing a second toast.
	 */
	public static Toast toast = null;
	/**
	 * Raw list that only holds the single placeholder item used when sresearch has no rows.
	 */
	public static ArrayList LectureItems;
	public static NoticeAdapter MLAITEM4;
	public static ArrayList<LectureItem> items;
	public static ListItemAdapter MLAITEM4T;
	public CryptoHelper crypto;
	/**
	 * Built when the instance is constructed, so it exists before onCreate registers it; onDestroy
	 * unregisters the same object, and the two calls must stay paired.
	 */
	public final ActionReceiver receiver = new ActionReceiver(15, this);
    
	/**
	 * Rebuilds the list from the local sresearch table, ordered by state and then sugang_sub_name,
	 * and writes the number of rows whose column 4 is "0" to Xidstory_main.pendingEvalCount. onCreate
	 * must have run first, because it creates items and binds lv.
	 */
	public final void DisplayList() {
		SQLiteDatabase db = openOrCreateDatabase("xid_menu", Activity.MODE_PRIVATE,	null);
		// Creating the table when missing lets the select below run on a first launch. The indexes
		// read below follow this column order: 1 response_usernum, 2 lecture_list_num, 4
		// sugang_department_code, 7 sugang_sub_code, 8 sugang_sub_name, 10 professor_name, 11
		// sugang_class, 14 state, 15 mid_final.
		db.execSQL("CREATE TABLE if not exists sresearch(sun INTEGER PRIMARY KEY AUTOINCREMENT,response_usernum TEXT,lecture_list_num TEXT,sugang_student_id TEXT,sugang_department_code TEXT,sugang_department_name TEXT,sugang_grade TEXT,sugang_sub_code TEXT,sugang_sub_name TEXT,professor_id TEXT,professor_name TEXT,sugang_class TEXT,sugang_kangja_gu TEXT,sugang_isu TEXT,state TEXT,mid_final TEXT)");
        
        // Clearing first keeps repeated onResume calls from appending the same rows again.
        if(items!=null){
        items.clear();
      }
        // state is TEXT, so rows sort as strings; for example "0" comes before "1", and within
        // each state rows are alphabetical by encoded subject name.
        Cursor c = db.rawQuery("select * from sresearch order by state,sugang_sub_name", null);
        c.moveToFirst();
        int unre=0;
        for(int i=0;i<c.getCount();i++){

        	if(c.getString(4).equals("0")){unre++;}
        	LectureItem lecture = null;
      		try {
      			c.getString(3);
      			c.getString(14);
      			// Only the subject name is URL-decoded as UTF-8; for example "Data%20Base" or
      			// "Data+Base" becomes "Data Base". The other columns go to LectureItem as stored.
      			lecture = new LectureItem(c.getString(1), URLDecoder.decode(c.getString(8),"UTF-8"), c.getString(15), c.getString(10), c.getString(14),c.getString(2),c.getString(7),c.getString(11));
      			c.getString(4);
      		} catch (UnsupportedEncodingException e) {
      		  e.printStackTrace();
      		}
            c.getString(1);
        	// items must already exist here; it is created in onCreate, which runs before onResume
        	// calls this method.
        	items.add(lecture);
        	c.moveToNext();
    	}
        // With no rows, a single placeholder item of "1"s goes to a ListItemAdapter instead of the
        // NoticeAdapter.
        if(c.getCount()==0){
        	
        	// A fresh one-element list on each empty load, so placeholders never pile up across
        	// calls.
        	LectureItems = new ArrayList<LectureItem>(1);
      		LectureItems.clear();
      	    LectureItem lecture = new LectureItem("1", "1", "1", "1", "1","1","1","1");
      		LectureItems.add(lecture);
      		MLAITEM4T = new ListItemAdapter(this,getApplicationContext(),LectureItems,8);
      		sgrouptab3.lv.setDividerHeight(0);
      		sgrouptab3.lv.setAdapter(MLAITEM4T);
      		MLAITEM4T.notifyDataSetChanged();
        }
        else{
        	MLAITEM4 = new NoticeAdapter(this,getApplicationContext(),  items, 20, false);
       	    sgrouptab3.lv.setDividerHeight(0);
    	    sgrouptab3.lv.setAdapter(MLAITEM4);
    	    sgrouptab3.MLAITEM4.notifyDataSetChanged();
        }
        c.close();
        // Stored as a string. For example, five rows of which two have "0" in column 4 give "2";
        // an empty table gives "0".
        Xidstory_main.pendingEvalCount=Integer.toString(unre);
        db.close();
    	// Runs after the adapter is set, so the saved position applies to the new rows.
    	sgrouptab3.lv.setSelection(sgrouptab3.selectIndex);
	}
    public final void showToast(String tempString) {
  	    if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), tempString, Toast.LENGTH_SHORT);
      		
        } else {
        toast.setText(tempString);
        }
        toast.show();
    }
    /**
     * Created with the instance, so it is non-null when onCreate attaches it to lv.
     */
    public final ItemClickHandler list = new ItemClickHandler(23, this);
    /**
     * Returning false leaves the touch event unconsumed, so the view's normal handling still runs.
     */
    public final boolean onTouch(View v,MotionEvent event) {
 		return false;
 	}
    /**
     * Credentials are reloaded before DisplayList, and super.onResume is called last, after the
     * list is rebuilt.
     */
    public final void onResume() {
	       SQLiteDatabase db = openOrCreateDatabase("xid_menu", Activity.MODE_PRIVATE,	null);
	       // Only the first row is read; if xid_log2 is empty, the Xidstory_main fields keep
	       // whatever values they already had.
	       Cursor c = db.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2", null);
	      
	       c.moveToFirst();
	       if(c.getCount()>0){
	        	Xidstory_main.userId = c.getString(0);
	       	    Xidstory_main.userPassword = c.getString(1);
	            Xidstory_main.userName = c.getString(2);
	            Xidstory_main.deviceId = c.getString(3);
	            }
	       c.close();
	       db.close();
	   sgrouptab3.title.setText(getText(R.string.title_inet_research));
       Bundle te = getIntent().getExtras();
       if(te!=null){
    	   String tre = te.getString("gubun");
    	   // Only "1" changes anything; any other value leaves Gv2 at the visibility set by the
    	   // layout.
    	   if(tre.equals("1")){
    	      sgrouptab3.gv2Layout.setVisibility(View.VISIBLE);	
    	   }
       } 
       DisplayList();
       super.onResume();
    }
    
    public final void onCreate(Bundle savedInstanceState) {
    	        super.onCreate(savedInstanceState);
        
                setContentView(R.layout.match_parent);
		        // The insets listener is installed only on Android 10 (API 29) and above; older
		        // versions keep the layout's own padding.
		        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
		            View rootView = findViewById(R.id.main);
		            InsetsPaddingListener3 topinsetsadd = new InsetsPaddingListener3(25);
		            ViewCompat.setOnApplyWindowInsetsListener(rootView, topinsetsadd);
		        }
        sgrouptab3.title=(TextView)findViewById(R.id.textView50);
        sgrouptab3.lv=(ListView)findViewById(R.id.listView2);
        sgrouptab3.lv.setOnItemClickListener(list);
        
        // Must exist before DisplayList runs, because DisplayList adds to it without a null check.
        sgrouptab3.items = new ArrayList<LectureItem>(1);
                sgrouptab3.gv2Layout = (LinearLayout)findViewById(R.id.Gv2);
                ((Button)findViewById(R.id.btn_exit)).setOnClickListener(new SharedButtonClickListener(22, this));
        // Only broadcasts carrying exactly this action string reach the receiver.
        IntentFilter filter = new IntentFilter("com.xidsys.xidstory_abook.sgrouptab2");
        // From Android 8 (API 26) registration goes through ApiCompat; older versions register
        // directly on the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ApiCompat.registerOnSgrouptab3(this, this.receiver, filter);
        } else{
        this.registerReceiver(receiver, filter);
        }
        crypto=new CryptoHelper(14);
        sgrouptab3.selectIndex = 0;
        // The endpoint is the server_domain string resource with "alectureuserlist" appended.
        String url = this.getResources().getString(R.string.server_domain)+"alectureuserlist";

		RequestParams params;
		JSONObject userInfoObject = new JSONObject();
		JSONObject mainObj = new JSONObject();
		String reqTxt = "";
		try {
			// onResume has not run yet at this point, so the credentials sent are whatever
			// Xidstory_main already holds. org.json drops a key whose value is null, so a null
			// userId leaves out "user_id".
			userInfoObject.put("user_id", Xidstory_main.userId);
			userInfoObject.put("user_pass", Xidstory_main.userPassword);
			// The demo mode is checked by exact string; it sends an empty device id and "pc"
			// instead of the stored device id and "Android".
			if (Xidstory_main.smartCheckMode != null && Xidstory_main.smartCheckMode.equals("demouser")) {
				userInfoObject.put("device_id", "");
				userInfoObject.put("device_gubun", "pc");
			} else {
				userInfoObject.put("device_id", Xidstory_main.deviceId);
				userInfoObject.put("device_gubun", "Android");
			}
			// The body becomes
			// {"xidps":{"user_id":…,"user_pass":…,"device_id":…,"device_gubun":…}} before it is
			// encrypted.
			mainObj.put("xidps", userInfoObject);
		} catch (JSONException e1) {
			String r = e1.getMessage();
		}
    	try {
				// If encryption throws, reqTxt stays "" and that empty value is posted.
				reqTxt = crypto.encrypt(mainObj.toString());
		} catch (UnsupportedEncodingException e1) {
			String r = e1.getMessage();
		}
		// The server receives one form field, "param", holding the encrypted JSON.
		params = RequestHelper.buildParams("param", reqTxt);

		AsyncHttpClient client = new AsyncHttpClient();
		client.setUserAgent(Xidstory_main.userAgent);
		// post returns at once. The response goes to ResponseHandler3, not to this method.
		client.post(url, params, new ResponseHandler3(9, this));
}

    @Override
    public final void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
    }
