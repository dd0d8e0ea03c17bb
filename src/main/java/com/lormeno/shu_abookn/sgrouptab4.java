/*
 * Shows the survey or quiz records stored in the local rresearch table and requests survey or quiz
 * lists from the server. onCreate binds views into public static fields and sets up click
 * handlers. It also creates the CryptoHelper that both request paths use, then sends the survey
 * request unless the screen was opened with gubun "6". onResume reloads the saved login, stores
 * the gubun extra in mode, and picks the request and title for it: "5" sends the survey request,
 * "6" sends the quiz request. loadList rebuilds the ListView from rresearch, and each reply is
 * handled by a ResearchSyncHandler.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.util.RequestHelper;

import app.attendance.ActionReceiver;
import app.attendance.SharedButtonClickListener;
import app.attendance.InsetsPaddingListener3;
import app.attendance.ItemClickHandler;
import app.attendance.ListItemAdapter;
import app.attendance.NoticeAdapter;
import app.attendance.SurveyQuizItem;
import app.attendance.ResearchSyncHandler;

import android.app.Activity;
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

public class sgrouptab4 extends Activity implements View.OnTouchListener{
	public static TextView title;
	public static LinearLayout gv2Layout;
	public static ListView lv;
	public static int selectIndex = 0;
    public static Toast toast = null;
	public CryptoHelper crypto;
	/**
	 * Holds only the single placeholder item shown when rresearch is empty.
	 */
	public static ArrayList<SurveyQuizItem> LECTUREITEMS5;
	public static ListItemAdapter MLAITEM4T;
	public static ArrayList<SurveyQuizItem> items;
    public static NoticeAdapter MLAITEM4;
	// The receiver is created but never registered
	{ new ActionReceiver(16, this); }
	/**
	 * The last gubun extra read in onResume. It starts as "", and because it is static it is
	 * shared by every instance.
	 */
	public static String mode="";
	/**
	 * Unlike the sresearch code in sgrouptab3, this method never creates its table, so rresearch
	 * must already exist or rawQuery throws SQLiteException. items must have been created in
	 * onCreate.
	 */
	public final void loadList() {		    
		SQLiteDatabase db = openOrCreateDatabase("xid_menu", Activity.MODE_PRIVATE,	null);
        if(sgrouptab4.items!=null){
        sgrouptab4.items.clear();
      }
        // Rows sort by state and then startdate, both compared as text.
        Cursor c = db.rawQuery("select * from rresearch order by state,startdate", null);
        c.moveToFirst();
        int unre=0;
        for(int i=0;i<c.getCount();i++){
        	// Column 8 is both the counted flag and the last value passed to SurveyQuizItem.
        	if(c.getString(8).equals("0")){unre++;}
        	SurveyQuizItem lecture = null;
      		try {
      			c.getString(4);
      			c.getString(8);
      			// SurveyQuizItem gets columns 1, 6, 7, 5 and 8 in that order; only column 6 is
      			// URL-decoded as UTF-8, so "a%20b" becomes "a b".
      			lecture = new SurveyQuizItem(c.getString(1), URLDecoder.decode(c.getString(6),"UTF-8"), c.getString(7), c.getString(5), c.getString(8));
      			c.getString(4);
      		} catch (UnsupportedEncodingException e) {
      		  e.printStackTrace();
      		}
            c.getString(1);
        	sgrouptab4.items.add(lecture);
        	c.moveToNext();
    	}
        // With no rows, a single "1" placeholder goes to a ListItemAdapter, and rows go to a
        // NoticeAdapter. Each path builds a new adapter on every call.
        if(c.getCount()==0){
        	
        	sgrouptab4.LECTUREITEMS5 = new ArrayList<SurveyQuizItem>(1);
        	sgrouptab4.LECTUREITEMS5.clear();
        	SurveyQuizItem lecture = new SurveyQuizItem("1", "1", "1", "1", "1");
        	sgrouptab4.LECTUREITEMS5.add(lecture);
        
        	
        	sgrouptab4.MLAITEM4T = new ListItemAdapter(this,getApplicationContext(),LECTUREITEMS5,9);
      		sgrouptab4.lv.setDividerHeight(0);
      	    sgrouptab4.lv.setAdapter(sgrouptab4.MLAITEM4T);
      	    sgrouptab4.MLAITEM4T.notifyDataSetChanged();

        }
        else{
        	 MLAITEM4 = new NoticeAdapter(this,getApplicationContext(),  items, 21, false);
       	    sgrouptab4.lv.setDividerHeight(0);
    	    sgrouptab4.lv.setAdapter(MLAITEM4);
    	    MLAITEM4.notifyDataSetChanged();
        }
        c.close();
        db.close();
        Integer.toString(unre);
        TextView gradeView = Xidstory_main.gradeView;
        // Called after the adapter is set, so selectIndex (0 after onCreate) applies to the new
        // rows.
        lv.setSelection(selectIndex);
	}
    /**
     * A field initializer, so it exists before onCreate attaches it to lv.
     */
    public final ItemClickHandler list = new ItemClickHandler(24, this);
    public final void showToast(String tempString) {
        if (toast == null) {
                toast = Toast.makeText(getApplicationContext(), tempString, Toast.LENGTH_SHORT);
        } else {
                toast.setText(tempString);
        }
        toast.show();
    }
    public final boolean onTouch(View v,MotionEvent event) {
 		return false;
 	}
    public final void onCreate(Bundle savedInstanceState) {
    		super.onCreate(savedInstanceState);
    		setContentView(R.layout.match_parent);
		        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
		            View rootView = findViewById(R.id.main);
		            InsetsPaddingListener3 topinsetsadd = new InsetsPaddingListener3(26);
		            ViewCompat.setOnApplyWindowInsetsListener(rootView, topinsetsadd);
		        }
    		sgrouptab4.title=(TextView)findViewById(R.id.textView50);
	        sgrouptab4.lv=(ListView)findViewById(R.id.listView2);
	        sgrouptab4.lv.setOnItemClickListener(list);
	        
	        // This must be created before loadList runs, since loadList adds to it without a
	        // null check.
	        sgrouptab4.items = new ArrayList<SurveyQuizItem>(1);
	                sgrouptab4.gv2Layout = (LinearLayout)findViewById(R.id.Gv2);
	                ((Button)findViewById(R.id.btn_exit)).setOnClickListener(new SharedButtonClickListener(23, this));
	                // Must be set before the requestResearchUserList call below, which encrypts
	                // with it.
	                crypto=new CryptoHelper(14);
	                sgrouptab4.selectIndex = 0;
    	    		// The quiz list (gubun 6) is asked for in onResume; a survey list sent with it would
    	    		// replace the quizzes when its reply comes last.
    	    		if (!"6".equals(getIntent().getStringExtra("gubun"))) requestResearchUserList();
    }
    @Override
    public final void onResume() {
        // Credentials come from the first xid_log2 row before any request in this method reads
        // Xidstory_main.userId.
        SQLiteDatabase db = openOrCreateDatabase("xid_menu", Activity.MODE_PRIVATE,	null);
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

        Bundle te = getIntent().getExtras();
        if(te !=   null){
     	   // The three checks below are independent ifs, but the values differ, so at most one
     	   // request branch runs. With "5" on a first launch, the survey request is sent twice:
     	   // once from onCreate and again here.
     	   sgrouptab4.mode = te.getString("gubun");

     	   if(sgrouptab4.mode.equals("1")){
     	      sgrouptab4.gv2Layout.setVisibility(View.VISIBLE);	
     	   }
     	  if(sgrouptab4.mode.equals("5")){
     		  this.requestResearchUserList();
     		 this.title.setText(getText(R.string.title_record_research));
     	  }
     	  if(sgrouptab4.mode.equals("6")){
     	        // The quiz request body carries only user_id, in the same {"xidps":{…}} wrapper as
     	        // the survey request.
     	        String url = this.getResources().getString(R.string.server_domain)+"aquizuserlist";
     	        RequestParams params;
     		    JSONObject userInfoObject = new JSONObject();
     		    JSONObject mainObj = new JSONObject();
     		    String reqTxt = "";
     		    try {
     			userInfoObject.put("user_id", Xidstory_main.userId);
     			mainObj.put("xidps", userInfoObject);
     		} catch (JSONException e1) {
     			String r = e1.getMessage();
     		}
     		try {
     				reqTxt = crypto.encrypt(mainObj.toString());
     		} catch (UnsupportedEncodingException e1) {
     			String r = e1.getMessage();
     		}
     		params = RequestHelper.buildParams("param", reqTxt);
     		AsyncHttpClient client = new AsyncHttpClient();
     		client.setUserAgent(Xidstory_main.userAgent);
     		// The handler's second argument is 1 here and 0 in requestResearchUserList; that value
     		// is all that tells the two replies apart in this file.
     		client.post(url, params, new ResearchSyncHandler(this,1));  
     		// The title changes right away, without waiting for the reply.
     		this.title.setText(getText(R.string.title_record_qqq));
          }  
        }
        super.onResume();
    }
 	/**
 	 * Posts {"xidps":{"user_id":…}}, encrypted into the single "param" field, to server_domain +
 	 * "aresearchuserlist". It returns at once and the reply goes to ResearchSyncHandler with 0.
 	 * Unlike the sgrouptab3 request, no password or device fields are sent.
 	 */
 	public final void requestResearchUserList() {
        String url = this.getResources().getString(R.string.server_domain)+"aresearchuserlist";
        // The user id is read when the call is made, so it reflects the latest load from xid_log2.
        String userId = Xidstory_main.userId;
        String reqTxt = "";
        RequestParams params;
        JSONObject userInfoObject = new JSONObject();
        JSONObject mainObj = new JSONObject();
        try {
            userInfoObject.put("user_id", userId);
            mainObj.put("xidps", userInfoObject);
        } catch (JSONException e) {
            String r = e.getMessage();
        }
        try {
            // If encryption throws, reqTxt stays "" and an empty param is posted.
            reqTxt = crypto.encrypt(mainObj.toString());
        }
        catch (UnsupportedEncodingException e) {
            String r = e.getMessage();
        }
        params = RequestHelper.buildParams("param", reqTxt);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setUserAgent(Xidstory_main.userAgent);
        client.post(url, params, new ResearchSyncHandler(this,0));
 	}
}
