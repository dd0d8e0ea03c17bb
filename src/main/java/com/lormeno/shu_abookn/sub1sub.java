/*
 * Shows one class's room list and loads its detail records from the server. On every resume it
 * copies the first saved login row from the local "xid_menu" database into the static fields of
 * Xidstory_main. It then reads the class and room extras from the launching intent and checks the
 * network. It empties the imsi_bis table and posts one encrypted request per room/class pair, each
 * answered asynchronously by its own AttendanceResponseHandler2. Views, lists and intent values
 * are held in public static fields, so they outlive any single instance of the screen.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.attendance.InsetsPaddingListener3;
import app.attendance.AttendanceResponseHandler2;
import app.attendance.SharedButtonClickListener;
import app.attendance.ItemClickHandler;
import app.attendance.Sub1subListAdapter;
import app.attendance.ActionReceiver;

import androidx.core.view.ViewCompat;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class sub1sub extends Activity implements View.OnTouchListener {

	/**
	 * Room numbers, index-paired with the class ids in sngh; the request loop runs over
	 * sngh1.length, so sngh must be at least as long.
	 */
	public static String[] sngh1;
	public static String[] sngh;
	public static Sub1subListAdapter adapter = null;
	public static ArrayList list = null;
	public static ArrayList list2= null;

	public static Sub1subListAdapter adapter2 = null;

	public static Button backbtn;
	
	public CryptoHelper chelp;
	
	public static Toast toast = null;
	 

	public android.database.sqlite.SQLiteDatabase LDB;

	public static TextView titlem;
	public final ItemClickHandler mClickListener;
	public static ListView lv=null;

	public static String gubunType;
	public static String classId;
	public static String className;
	public static String roomNo;

	/**
	 * Runs before onCreate, so no views exist yet; the item click handler is only attached to the
	 * list once onCreate has found it.
	 */
	public sub1sub() {
		// the instance is not kept
		new ActionReceiver(17, this);
		mClickListener = new ItemClickHandler(25, this);
	}
	
	/**
	 * Reuses one static Toast, so a second message replaces the text of the first instead of
	 * queuing another toast.
	 */
	public final void showToast(String msg) {
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_screen32);
		
		// The insets listener is attached only on API 29 and above; older devices keep the
		// layout's own padding.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { 
    		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new InsetsPaddingListener3(1));
    	}
		

		backbtn = (Button) findViewById(R.id.exit);
		lv = (ListView) findViewById(R.id.explist);
		lv.setOnItemClickListener(mClickListener);
		titlem = (TextView) findViewById(R.id.titlabel);
		chelp  = new CryptoHelper( 14);
		
		backbtn.setOnClickListener(new SharedButtonClickListener(25, this)); 
		
		
	}

	@Override
	public final void onResume() {
		super.onResume();
		
		LDB = this.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		Cursor results = LDB.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun from xid_log2",null);
		
		results.moveToFirst();
		
		// Behaves as an if, because of the break: only the first row is read, and an empty table
		// leaves the Xidstory_main values from earlier untouched.
		while (results.getCount() > 0) {
			
			Xidstory_main.userId = results.getString(0);
			Xidstory_main.userPassword = results.getString(1);
			Xidstory_main.userName = results.getString(2);
			Xidstory_main.deviceId = results.getString(3);
			
			try {
				// Index 4+1 is column 5, xid_sgubun; a non-numeric or null value is caught and
				// userType keeps its previous value.
				Xidstory_main.userType = Integer.parseInt(results.getString(4+1));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;
		}
		
		results.close();
		LDB.close();
		
		String uid="";
		String uname="";
		
		Bundle extras = getIntent().getExtras();

		// Without extras, the static fields keep the values set by an earlier instance, and the
		// request loop below uses those.
		if(extras != null)
		{
			gubunType = extras.getString("gubun");
			classId = extras.getString("classid");
			className = extras.getString("classname");
			titlem.setText(className);
			roomNo=extras.getString("roomno");
			uid= extras.getString("uid");
			uname = extras.getString("uname");
			sngh1 = new String[1];
			sngh = new String[1];
			sngh1[0]=roomNo;
			sngh[0]=classId;
			sngh1 = extras.getStringArray("srno");
			sngh = extras.getStringArray("sclass");
		}
		
		try{
			ConnectivityManager nw = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			// The requests go out if mobile data is connected, or else if Wi-Fi is connected;
			// otherwise a toast is shown and onResume returns before any request. Any exception in
			// the check is swallowed, and the requests are then sent anyway.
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
		
		
		LDB = this.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		// Dropping and recreating imsi_bis on each resume starts every load with an empty table
		// and restarts the sun counter.
		LDB.execSQL("drop table if exists imsi_bis");
		LDB.execSQL("create table if not exists imsi_bis(sun INTEGER PRIMARY KEY AUTOINCREMENT,cid TEXT,rno TEXT,timestr TEXT,chcnt TEXT,ghcnt TEXT,ggcnt TEXT);");
		
		LDB.close();
		

		for(int i=0;i<sngh1.length;i++){
			
			String targetst="";
			
			targetst="sangsechkch";
			
			// Any gubunType containing "season_" selects the season endpoint; for example,
			// "season_1" gives prefix + "season_sangsechkch", while "normal" gives prefix +
			// "sangsechkch". The URL is the same in every iteration.
			int find_index=gubunType.indexOf("season_");
			
			
			String targetCodes = "";
			if(find_index==-1)
			{
				targetCodes ="";
			}
			else
			{	
				targetCodes ="season_";
				
				
			}
			
			String url = Xidstory_main.getEndpointPrefix(getApplicationContext(), "") + targetCodes + targetst;

	        RequestParams params = new RequestParams();
	        
			// The payload is {"dclass": class id, "drno": room number}, encrypted and sent as the
			// single form field "key".
			JSONObject jsonData = new JSONObject();

			try {
				jsonData.put("dclass", sngh[i]);
				jsonData.put("drno", sngh1[i]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			String roomnumb = sngh1[i];
			String gradetext = sngh[i];
			
			// If encryption throws, the empty string is posted as the key.
			String encrypedMessage = "";
	        try {
	        	encrypedMessage = chelp.encrypt(jsonData.toString());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
	        
			params.put("key", encrypedMessage);
			// Each pair gets a new client that shares the Xidstory_main cookie store and user
			// agent and has a 25-second timeout; the responses may arrive in any order.
			AsyncHttpClient client = new AsyncHttpClient();
		    
			client.setCookieStore( Xidstory_main.cookieStore );
	        client.setTimeout(25000);
	        client.setUserAgent(Xidstory_main.userAgent);
	        // The handler is given this pair's class and room, so each response can be tied to its
	        // own pair whatever the arrival order.
	        client.post(url, params, new AttendanceResponseHandler2(this, gradetext, roomnumb, 2));
		}
		
		
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_signal_main, menu);
		return true;
	}


	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves touch events unconsumed.
		return false;
	}
}
