/*
 * Shows an expandable list of groups for one or more class ids, fetched as a single encrypted
 * request. onCreate binds the views and listeners and sets the static loadState to 1. Each
 * onResume reloads the first saved login row into Xidstory_main and creates a fresh adapter. If
 * loadState is still 1, it also checks the network and posts the class id list to the weekly
 * endpoint, with ResponseHandler3 handling the reply. Clearing loadState means later resumes skip
 * the request until onCreate runs again. The options menu collapses or expands every group counted
 * in groupList.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.attendance.InsetsPaddingListener3;
import app.attendance.SharedButtonClickListener;
import app.attendance.GroupClickListener;
import app.attendance.ModeExpandableAdapter;
import app.attendance.OptionChildClickListener;
import app.attendance.ResponseHandler3;

import androidx.core.view.ViewCompat;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class sub2 extends Activity implements View.OnTouchListener{
	public static ExpandableListView mClsExpList;
	public static ModeExpandableAdapter adapter = null;
	public static ArrayList groupList = null;
	public static ArrayList childList= null;
	public static ImageButton backbtn;
	
	public CryptoHelper chelp;
	
	public static String gubunType="";
	
	public static String className;
	public static String classId;
	public static String[] classIds;
	
	
	public static Toast toast = null;

	public static TextView titlem;
	public static TextView title1;
	public static TextView title2;
	public static TextView title3;
	
	
	public final void showToast(String msg) {
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

	public int[] parentState;
	
	/**
	 * 1 means a request is still due. It is set in onCreate and cleared only after the network
	 * check passes, so a failed check leaves it at 1 and the next resume tries again.
	 */
	public static int loadState = 0;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_screen3);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { 
    		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new InsetsPaddingListener3(2));
    	}
		
		backbtn = (ImageButton) findViewById(R.id.exit);
	    mClsExpList = (ExpandableListView)findViewById(R.id.explist);
	    titlem = (TextView) findViewById(R.id.labtitle);
	    title1= (TextView) findViewById(R.id.labh1);
	    title2= (TextView) findViewById(R.id.labh2);
	    title3= (TextView) findViewById(R.id.labh3);
	    chelp = new CryptoHelper(14);
	    
	    // These are statics, so they would otherwise carry indices left over from an earlier
	    // instance.
	    lastClickIndex = 0;
	    lastExpandIndex = 0;
	    
	    loadState = 1;
		
	    mClsExpList.setOnGroupClickListener(new GroupClickListener(this, 0));
	    mClsExpList.setOnChildClickListener(new OptionChildClickListener(this, 1));
	    backbtn.setOnClickListener(new SharedButtonClickListener(26, this));
	}
	public static int lastClickIndex;
	public static int lastExpandIndex;
	@Override
	public final void onResume() {
		super.onResume();
		
		SQLiteDatabase database = this.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		Cursor results = database.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun from xid_log2",null);
		results.moveToFirst();
		// Only the first row is read; an empty table keeps the earlier Xidstory_main values.
		if (results.getCount() > 0) {
			Xidstory_main.userId = results.getString(0);
			Xidstory_main.userPassword = results.getString(1);
			Xidstory_main.userName = results.getString(2);
			Xidstory_main.deviceId = results.getString(3);
			try {
				// Parses column 5, xid_sgubun; a failure is caught and the previous userType
				// stays.
				Xidstory_main.userType = Integer.parseInt(results.getString(5));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		results.close();
		database.close();
		
		// A new adapter is created on every resume, with code 4, and stored in the static field
		// shared by all instances.
		this.adapter = new ModeExpandableAdapter(this, 4);
		
		Bundle extras = getIntent().getExtras();
		
		
		if(extras != null)
		{
			gubunType = extras.getString("gubun");
			classId= extras.getString("classid");
			className=extras.getString("classname");
			
			// The "classids" extra must be present. With one element, classIds holds the "classid"
			// extra instead of that element: classids ["A"] with classid "B" sends ["B"]. Longer
			// arrays are used as given.
			int cnt = extras.getStringArray("classids").length;
			classIds = new String[cnt];
			
			if(cnt==1) {
				classIds[0] = classId;
			}
			else
			{
				classIds= extras.getStringArray("classids");
			}
			titlem.setText(className);
			if(loadState == 1) {
				try{
					ConnectivityManager nw = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
					if(nw.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)==null
					|| nw.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()==null 
					|| nw.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()!=NetworkInfo.State.CONNECTED)
					{
						if(nw.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()!=NetworkInfo.State.CONNECTED)
						{ 
							showToast(getText(R.string.networkerror).toString());
							return;
						}
					}
				 }catch(Exception ex) { }
					
					String az = "";
					
					// Any gubunType containing "season_" posts to "season_weekch"; all others post
					// to "weekch3".
					int findIndex = gubunType.indexOf("season_");
					if(findIndex == -1) {
						az = "weekch3";
					}else
					{
						az = "season_weekch";
					}
					
					loadState = 0;
					
					// Copies classIds in order into the array sent as {"dridList": [...]}. Index 0
					// is read outside the loop, so classIds must hold at least one id.
					JSONArray jsonArray = new JSONArray();

					jsonArray.put(classIds[0]);
					for(int i=1;i<classIds.length;i++) {
						jsonArray.put(classIds[i]);
					}
					
					String url = Xidstory_main.getEndpointPrefix(getApplicationContext(), "") + az;
			        
			        // Http Request Params Object
			        RequestParams params = new RequestParams();
			        
					JSONObject jsonData = new JSONObject();
					try {
						
						jsonData.put("dridList", jsonArray);
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					
					String s1 = Integer.toString(jsonArray.length());
					
					// If encryption throws, an empty "key" is posted.
					String encrypedMessage = "";
			        try {
			        	encrypedMessage = chelp.encrypt(jsonData.toString());
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
			        
			        
					params.put("key", encrypedMessage);
					// A new client shares the Xidstory_main cookie store and user agent and has a
					// 25-second timeout; ResponseHandler3 receives this activity and code 13.
					AsyncHttpClient client = new AsyncHttpClient();
				    
					client.setCookieStore( Xidstory_main.cookieStore );
			        client.setTimeout(25000);
			        client.setUserAgent(Xidstory_main.userAgent);
			        client.post(url, params, new ResponseHandler3(13, this));
				}
		}
		
		
		
	}
	
	public ProgressDialog mProgressDialog;
	/**
	 * The id passed to showDialog for the waiting spinner; onCreateDialog builds that dialog and
	 * leaves every other id to the platform.
	 */
	private static final int PROGRESS_TYPE = 1;
	
	@Override
	public final Dialog onCreateDialog(int id) {
		switch (id) {
		case PROGRESS_TYPE:
		{
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage(getText(R.string.waiting).toString());
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Cancelable, so the user can dismiss the spinner with back; the dialog is kept in
			// mProgressDialog.
			mProgressDialog.setCancelable(true);
	        return mProgressDialog;
		}
		default:
			return super.onCreateDialog(id);
		}
	}
	
	
	
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
    	//메뉴 생성
    	
    	super.onCreateOptionsMenu(menu);
    	
    	// The item ids are 1 and 2, from Menu.FIRST; the post-increments take effect only after
    	// the ids have been passed to menu.add.
    	int id=Menu.FIRST,id2=Menu.FIRST + 1;
    	
    	
    	// The first item collapses all groups and the second expands all groups.
    	menu.add(Menu.NONE, id++, Menu.NONE, "접어서보기");
    	menu.add(Menu.NONE, id2++, Menu.NONE, "펼쳐서보기");
    	
    	
    	return true;
    }
    
    //Menu의 항목을 선택했을 때 발생되는 이벤트를 처리하기 위한 함수
	@Override
	public final boolean onOptionsItemSelected(MenuItem item){
    	
    	int id = item.getItemId();
    	
    	// Cases 1 and 2 match the ids added in onCreateOptionsMenu. Both loop over
    	// groupList.size(), so groupList must be filled before either item is chosen. Other ids
    	// return false, leaving them to other handlers.
    	switch(id){
    	
    	case 1:
    	{
    		
    		for(int i=0;i < groupList.size();i++) {
    			mClsExpList.collapseGroup(i);
    		}
    	}
    	break;
    	case 2:
    	{
    		for(int i=0;i < groupList.size();i++) {
    			mClsExpList.expandGroup(i);
    		}
    	}
    	break;
    	default:
    		return false;
    	}
    	return true;
    }
	
    
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
