/*
 * Drives a class attendance screen: one class, or several combined classes, with sixteen numbered
 * period buttons and attend, excuse and late buttons. onCreate binds every view to static fields
 * and reads the class data from the launching Intent. It loads option values from the local SQLite
 * database "xid_menu", then asks the server for the server time and the class timetable. Each
 * request posts a JSON body, encrypted by the cipher, as the "key" parameter and hands the reply
 * to a Sub1SyncHandler with a numeric selector from 0 to 4. updateButtonsForPeriod decides from
 * the per-period static arrays whether the attendance buttons are enabled, then requests that
 * period's data. onResume replays deferred work flagged through pendingAction and refreshFlag.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.attendance.Sub1ClickListener;
import app.attendance.Sub1SyncHandler;
import app.attendance.InsetsPaddingListener3;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.MySSLSocketFactory;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.client.CookieStore;
import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.view.ViewCompat;

public class sub1 extends Activity implements View.OnTouchListener {
	

	/**
	 * Static, so these always hold the views of the most recently created instance; onCreate
	 * assigns them all before any listener can fire.
	 */
	public static Button attendButton,excuseButton,lateButton;
	public static TextView statusText,memoText,infoText,titleText,userInfoText;
	public static LinearLayout ownerLayout,guestLayout;
	
	
	/**
	 * When onResume sees 1, it resets this to 0 and resends the attendance request for
	 * selectedDrno.
	 */
	public static int refreshFlag=0;
	public static String className;
	public static String classTime="";
	/**
	 * Single class code sent by requestClassTime; in onResume it replaces the array entry when
	 * only one class id is passed.
	 */
	public static String classId;
	/**
	 * drno of the period last chosen in updateButtonsForPeriod; onResume resends it when
	 * pendingAction is "2" or refreshFlag is 1.
	 */
	public static String selectedDrno="";
	/**
	 * Checked for "season_" by requestClassTime and sendAttendance to pick the endpoint prefix, so
	 * it must be set before either runs.
	 */
	public static String courseGubun="";
	public static String cgubunCode="";
	/**
	 * Reset to 0 each time requestServerTime actually sends a request.
	 */
	public static int serverTimeState=0;

	/**
	 * One entry per class code in the Intent; a length above 1 switches onCreate to the combined
	 * "classtime2" request and switches updateButtonsForPeriod to grid-based times.
	 */
	public static String[] classIds;

	/**
	 * Each grid has one row per class id and 20 columns; updateButtonsForPeriod reads column
	 * period-1 of every row.
	 */
	public static String[][] classGrid;
	public static String[][] dateGrid;
	public static String[][] startGrid;
	public static String[][] endGrid;
	
	public	ProgressDialog	progressDialog;


	/**
	 * One shared Toast, so a new message replaces the text of one still on screen instead of
	 * queuing another toast.
	 */
	public static Toast toast=null;
	
	public static Button menuButton1,menuButton2,menuButton3;

	public static String[] responseList;
	public static String[] responseList2;

	
	/**
	 * Filled in order from columns ovalue1 to ovalue12 of the moption4 row keyed by the first
	 * class id; each keeps its previous value when no row matches.
	 */
	public static String optionValue1="";
	public static String optionValue2="";
	public static String optionValue3="";
	public static String optionValue4="";
	public static String optionValue5="";
	public static String optionValue6="";
	public static String optionValue7="";
	public static String optionValue8="";
	public static String optionValue9="";
	public static String optionValue10="";
	public static String optionValue11="";
	public static String optionValue12="";
	/**
	 * "1" makes onResume re-read the Intent and the options, and "2" makes it resend attendance;
	 * it is reset to "0" before the work runs, so each flag acts once.
	 */
	public static String	pendingAction="0";

	public static Button	homeButton,submitButton,extraButton;
    public static Button period1Button,period2Button,period3Button,period4Button,period5Button,period6Button,period7Button,period8Button,period9Button,period10Button,period11Button,period12Button,period13Button,period14Button,period15Button,period16Button;

	/**
	 * Per-period data indexed by period-1, so index 0 is period 1 and index 15 is period 16.
	 */
	public static String[]	drnoList=new String[16];
	public static String[]	titleList=new String[16];
	public static String[]	dateList=new String[16];
	public static String[]	startTimeList=new String[16];
	public static String[]	endTimeList=new String[16];
	/**
	 * Final, so unlike the other per-period arrays onCreate cannot reallocate it; its entries can
	 * still be changed.
	 */
	public static final	String[]	memoList=new String[16];

	/**
	 * Built in onCreate and used by every request method except requestServerTime, so those
	 * methods must not run before onCreate.
	 */
	public CryptoHelper cipher;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub1);

		// The insets listener is installed only on API 29 and above; older devices keep the
		// layout's own padding.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
			View mainView = findViewById(R.id.main_container);
			ViewCompat.setOnApplyWindowInsetsListener(mainView, new InsetsPaddingListener3(29));
		}
		
	     this.homeButton = (Button)findViewById(R.id.home_button1);
	     this.submitButton = (Button)findViewById(R.id.save_button1);
	     this.extraButton = (Button)findViewById(R.id.extra_button1);
	     // Hidden from the start, though it still gets a click listener below.
	     this.extraButton.setVisibility(View.GONE);
	     this.period1Button = (Button)findViewById(R.id.period1_button);
	     this.period2Button = (Button)findViewById(R.id.period2_button);
	     this.period3Button = (Button)findViewById(R.id.period3_button);
	     this.period4Button = (Button)findViewById(R.id.period4_button);
	     this.period5Button = (Button)findViewById(R.id.period5_button);
	     this.period6Button = (Button)findViewById(R.id.period6_button);
	     this.period7Button = (Button)findViewById(R.id.period7_button);
	     this.period8Button = (Button)findViewById(R.id.period8_button);
	     this.period9Button = (Button)findViewById(R.id.period9_button);
	     this.period10Button = (Button)findViewById(R.id.period10_button);
	     this.period11Button = (Button)findViewById(R.id.period11_button);
	     this.period12Button = (Button)findViewById(R.id.period12_button);
	     this.period13Button = (Button)findViewById(R.id.period13_button);
	     this.period14Button = (Button)findViewById(R.id.period14_button);
	     this.period15Button = (Button)findViewById(R.id.period15_button);
	     this.period16Button = (Button)findViewById(R.id.period16_button);
	     
	     this.attendButton = (Button)findViewById(R.id.attend_button);
	     this.excuseButton = (Button)findViewById(R.id.excuse_button);
	     this.lateButton = (Button)findViewById(R.id.late_button);

	     sub1.statusText = (TextView)findViewById(R.id.source_textView);
	     sub1.memoText = (TextView)findViewById(R.id.memo_textView);
	     sub1.infoText = (TextView)findViewById(R.id.info_textView);

         sub1.menuButton1 = (Button) findViewById(R.id.menu_button1);
         sub1.menuButton2 = (Button) findViewById(R.id.menu_button2);
         sub1.menuButton3 = (Button) findViewById(R.id.menu_button3);
        
         
	     sub1.titleText = (TextView)findViewById(R.id.info_title);
	     sub1.userInfoText = (TextView)findViewById(R.id.user_textView);

         sub1.ownerLayout = (LinearLayout) findViewById(R.id.extra_owner_box);
         sub1.guestLayout = (LinearLayout) findViewById(R.id.extra_guest_box);


		// Exactly one of the two boxes is visible: the owner box when the flag is "1", otherwise
		// the guest box; the flag must be non-null because equals is called on it.
		if (Xidstory_main.autoSugangFlag.equals("1")) {
			sub1.ownerLayout.setVisibility(View.VISIBLE);
			sub1.guestLayout.setVisibility(View.GONE);
		} else {
			sub1.ownerLayout.setVisibility(View.GONE);
			sub1.guestLayout.setVisibility(View.VISIBLE);
		}

 		    
		// Created before any request that needs encryption; the requests from this method run only
		// after this line.
		this.cipher = new CryptoHelper(14);
		
		// Each label is its number plus the localized suffix, e.g. "1" followed by the
		// schedule_period string.
		this.period1Button.setText("1"+getText(R.string.schedule_period));
		this.period2Button.setText("2"+getText(R.string.schedule_period));
		this.period3Button.setText("3"+getText(R.string.schedule_period));
		this.period4Button.setText("4"+getText(R.string.schedule_period));
		this.period5Button.setText("5"+getText(R.string.schedule_period));
		this.period6Button.setText("6"+getText(R.string.schedule_period));
		this.period7Button.setText("7"+getText(R.string.schedule_period));
		this.period8Button.setText("8"+getText(R.string.schedule_period));
		this.period9Button.setText("9"+getText(R.string.schedule_period));
		this.period10Button.setText("10"+getText(R.string.schedule_period));
		this.period11Button.setText("11"+getText(R.string.schedule_period));
		this.period12Button.setText("12"+getText(R.string.schedule_period));
		this.period13Button.setText("13"+getText(R.string.schedule_period));
		this.period14Button.setText("14"+getText(R.string.schedule_period));
		this.period15Button.setText("15"+getText(R.string.schedule_period));
		this.period16Button.setText("16"+getText(R.string.schedule_period));
		
		 // Selector codes are not in button order: periods 1 to 9 use 10 and 17 to 24, and periods
		 // 10 to 16 use 0 to 6. Home, submit and extra use 7 to 9, the menu buttons 11 to 13, and
		 // attend, excuse and late 14 to 16, so each code from 0 to 24 is used exactly once.
		 this.period1Button.setOnClickListener(new Sub1ClickListener(this, 10));
	     this.period2Button.setOnClickListener(new Sub1ClickListener(this, 17));
	     this.period3Button.setOnClickListener(new Sub1ClickListener(this, 18));
	     this.period4Button.setOnClickListener(new Sub1ClickListener(this, 19));
	     this.period5Button.setOnClickListener(new Sub1ClickListener(this, 20));
	     this.period6Button.setOnClickListener(new Sub1ClickListener(this, 21));
	     this.period7Button.setOnClickListener(new Sub1ClickListener(this, 22));
	     this.period8Button.setOnClickListener(new Sub1ClickListener(this, 23));
	     this.period9Button.setOnClickListener(new Sub1ClickListener(this, 24));
	     this.period10Button.setOnClickListener(new Sub1ClickListener(this, 0));
	     this.period11Button.setOnClickListener(new Sub1ClickListener(this, 1));
	     this.period12Button.setOnClickListener(new Sub1ClickListener(this, 2));
	     this.period13Button.setOnClickListener(new Sub1ClickListener(this, 3));
	     this.period14Button.setOnClickListener(new Sub1ClickListener(this, 4));
	     this.period15Button.setOnClickListener(new Sub1ClickListener(this, 5));
	     this.period16Button.setOnClickListener(new Sub1ClickListener(this, 6));

	     this.homeButton.setOnClickListener(new Sub1ClickListener(this, 7));
	     this.submitButton.setOnClickListener(new Sub1ClickListener(this, 8));
	     this.extraButton.setOnClickListener(new Sub1ClickListener(this, 9));

         sub1.menuButton1.setOnClickListener(new Sub1ClickListener(this, 11));
         sub1.menuButton2.setOnClickListener(new Sub1ClickListener(this, 12));
         sub1.menuButton3.setOnClickListener(new Sub1ClickListener(this, 13));

	     this.attendButton.setOnClickListener(new Sub1ClickListener(this, 14));
	     this.excuseButton.setOnClickListener(new Sub1ClickListener(this, 15));
	     this.lateButton.setOnClickListener(new Sub1ClickListener(this, 16));
		
		// Sent before the extras are read because it needs no class data.
		this.requestServerTime();
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		// Without extras, no tables are touched and no timetable request is made.
		if (bundle != null) {
		 	this.cgubunCode = bundle.getString("cgubun");
			this.courseGubun = bundle.getString("gubun");
			this.classId = bundle.getString("classid");
			this.className = bundle.getString("classname");
			this.classTime = bundle.getString("timet");
			this.titleText.setText(this.className);
			// The four grids are sized from this array, so a missing "classids" extra throws here.
			this.classIds = bundle.getStringArray("classids");
			this.classGrid = new String[this.classIds.length][20];
			this.dateGrid = new String[this.classIds.length][20];
			this.startGrid = new String[this.classIds.length][20];
			this.endGrid = new String[this.classIds.length][20];
			// The per-period arrays are static, so reallocating them clears entries left by an
			// earlier instance.
			this.drnoList =  new String[16];
			this.titleList =  new String[16];
			this.dateList =  new String[16];
			this.startTimeList =  new String[16];
			this.endTimeList =  new String[16];
			
			// Creating the table if needed keeps the query below from failing on a database that
			// lacks classtime3.
			SQLiteDatabase mydb=this.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);			    
			mydb.execSQL("create table if not exists classtime3(sun INTEGER PRIMARY KEY AUTOINCREMENT," +
					"sugang_code TEXT," +
					"sugang_semester_num TEXT," +
					"sugang_week_info_num TEXT," +
					"rdate TEXT," +
					"rstime TEXT," +
					"retime TEXT," +
					"sugang_order TEXT," +
					"week_attend_policy TEXT," +
					"week_attend_detail TEXT," +
					"is_interlock TEXT" +
			");");		
			
			// Builds one placeholder per class id: with three ids the clause is " ( sugang_code=?
			// or sugang_code=?  or sugang_code=?  ) ". The parentheses matter because "and
			// is_interlock" follows, and AND binds tighter than OR.
			String ss="";
			String[] codeArgs=new String[this.classIds.length];
			for(int i=0;i<this.classIds.length;i++)
			{
				codeArgs[i]=String.valueOf(this.classIds[i]);
			}
			if(this.classIds.length==1)
			{
				ss=" sugang_code=? ";
			}else{
				ss=" ( sugang_code=? ";
				for(int i=1;i<this.classIds.length;i++)
				{
					ss+=" or sugang_code=? ";					
				}
				ss+=" ) ";
			}
			// Groups the rows by sugang_order, keeping the earliest rstime and the latest retime
			// per group. The CAST sorts the orders numerically, so "10" comes after "9" instead of
			// after "1".
			Cursor cursor=mydb.rawQuery("select sugang_code,sugang_order,rdate,min(rstime),max(retime) from classtime3 "+" where "+ss+" and is_interlock='1' group by sugang_order order by  CAST(sugang_order as INTEGER)  ;",codeArgs);
			cursor.moveToFirst();
			String xx2=Integer.toString(cursor.getCount());
			if(cursor.getCount()>0)
            {
                for(int i=0;i<cursor.getCount();i++){
                	String Orders=cursor.getString(0);
                	String classOrder=cursor.getString(1);
                	String startDates=cursor.getString(2);
    				String startTime=cursor.getString(3);		
    				String endTime=cursor.getString(4);		
    				cursor.moveToNext();
                }
            }
			cursor.close();
			
			
			// Only the first class id keys the options; moption4 is not created here, so rawQuery
			// throws if the table does not exist yet.
			String sql2="select ovalue1,ovalue2,ovalue3,ovalue4,ovalue5,ovalue6,ovalue7,ovalue8,ovalue9,ovalue10,ovalue11,ovalue12 from moption4 "+
					 " where okey=?;";

			Cursor cursor41 = mydb.rawQuery(sql2,  new String[]{String.valueOf(this.classIds[0])});
			cursor41.moveToFirst();
			if(cursor41.getCount()>0){
				this.optionValue1=cursor41.getString(0);
				this.optionValue2=cursor41.getString(1);
				this.optionValue3=cursor41.getString(2);
				this.optionValue4=cursor41.getString(3);
				this.optionValue5=cursor41.getString(4);
				this.optionValue6=cursor41.getString(5);
				this.optionValue7=cursor41.getString(6);
				this.optionValue8=cursor41.getString(7);
				this.optionValue9=cursor41.getString(8);
				this.optionValue10=cursor41.getString(9);
				this.optionValue11=cursor41.getString(10);
				this.optionValue12=cursor41.getString(11);
				
			}
			
			cursor41.close();
			mydb.close();		

			// Combined classes post all ids at once to "classtime2" with selector 1; a single
			// class goes through requestClassTime with selector 2.
			if(this.classIds!=null && this.classIds.length>1){
				// When the network check reports no connection, it has already shown a toast, and
				// no request is sent.
				if(isNetworkUnavailable()){
					return;
				}
                String Day= "classtime2";

    			Context context1=getApplicationContext();
    			String subDirectory="";

    			String requestUrl = Xidstory_main.getEndpointPrefix(context1,"") + subDirectory + Day;
    			RequestParams httpParams=new RequestParams();
    			JSONObject requestObject=new JSONObject();

    			try
    			{
        			// Joins the ids with commas, e.g. ["A","B","C"] becomes "A,B,C".
        			String classIdString=this.classIds[0];
        			for(int i=1;i<this.classIds.length;i++){
            			classIdString+=","+this.classIds[i];
        			}
        			requestObject.put("dclass", classIdString); //dclass
    			}catch (JSONException e){
    				e.printStackTrace();
    			}

    			// If encryption throws, the "key" parameter is sent as an empty string.
    			String jsonEncryptedString="";
    			try
    			{
    				jsonEncryptedString = this.cipher.encrypt(requestObject.toString());
    			}
    			catch (UnsupportedEncodingException  e3) {
    				e3.printStackTrace();
    			}
    			httpParams.put("key", jsonEncryptedString);
    	    	
    	        final AsyncHttpClient httpClient=new AsyncHttpClient();
                try
                {
                    KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                    trustStore.load(null, null);
                    SSLSocketFactory factory = SSLSocketFactory.getSocketFactory();
                    factory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
                    httpClient.setSSLSocketFactory(factory);
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                }
    	        
    	        // Reusing the shared cookie store and user agent from Xidstory_main keeps this
    	        // request in the same session as the rest of the app.
    	        final CookieStore cookieStore = Xidstory_main.cookieStore;
    	        
    	        httpClient.setCookieStore(cookieStore);
    	        // Timeout is 25000 ms, the same as in every request method here.
    	        httpClient.setTimeout(25000);
    	        final String userAgent = Xidstory_main.userAgent;
    	        httpClient.setUserAgent(userAgent);
    	        
    	        httpClient.post(requestUrl, httpParams, new Sub1SyncHandler(this, 1));
    			
			}else{
				this.requestClassTime();
				
			}
	        
		}
		
		
		

	}

	/**
	 * Posts the single classId to "classtime", or to "season_classtime" when courseGubun contains
	 * "season_", and hands the reply to selector 2.
	 */
	public final void requestClassTime() {

		if (isNetworkUnavailable()) {
			return;
		}
		
		String subDirectory="";
		// Example: courseGubun "season_a" gives index 0, so the URL becomes the prefix plus
		// "season_classtime"; -1 leaves the plain "classtime".
		final int aa2 = courseGubun.indexOf("season_");
		if (aa2 == -1) {
		} else {
			subDirectory="season_";
		}
	 	String Day= "classtime";
		Context context1=getApplicationContext();
		String requestUrl = Xidstory_main.getEndpointPrefix(context1,"") + subDirectory + Day;
		
		RequestParams httpParams=new RequestParams();
		JSONObject requestObject=new JSONObject();
		
		try
		{
			requestObject.put("dclass", this.classId); //dclass
		}catch (JSONException e){
			e.printStackTrace();
		}

		requestObject.toString();
		
		String jsonEncryptedString="";
		try
		{
			jsonEncryptedString = this.cipher.encrypt(requestObject.toString());
		}
		catch (UnsupportedEncodingException  e3) {
			e3.printStackTrace();
		}
		httpParams.put("key", jsonEncryptedString);
    	
        final AsyncHttpClient httpClient=new AsyncHttpClient();
        try
        {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            SSLSocketFactory factory = SSLSocketFactory.getSocketFactory();
            factory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            httpClient.setSSLSocketFactory(factory);
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
        
        final CookieStore cookieStore = Xidstory_main.cookieStore;
        
        httpClient.setCookieStore(cookieStore);
        httpClient.setTimeout(25000);
        httpClient.setUserAgent(Xidstory_main.userAgent);
        
        httpClient.post(requestUrl, httpParams, new Sub1SyncHandler(this, 2));
		
	}


	/**
	 * Posts the given JSON array under "dridList" to "e_d_new/muser_num_list" with selector 4;
	 * unlike the class requests, it never adds the season prefix.
	 */
	public final void requestDridList(final JSONArray dridArray) {
		if (isNetworkUnavailable()) {
			return;
		}
		
		Context context1=getApplicationContext();
		String subDirectory="e_d_new/";
	 	String Day= "muser_num_list";
		String requestUrl = Xidstory_main.getEndpointPrefix(context1,"") + subDirectory + Day;
		
		RequestParams httpParams=new RequestParams();
		JSONObject requestObject=new JSONObject();
		
		try
		{
			requestObject.put("dridList", dridArray); //dridList
		}catch (JSONException e){
			e.printStackTrace();
		}

		String jsonEncryptedString="";
		try
		{
			jsonEncryptedString = this.cipher.encrypt(requestObject.toString());
		}
		catch (UnsupportedEncodingException e3) {
			e3.printStackTrace();
		}
		httpParams.put("key", jsonEncryptedString);
    	
        final AsyncHttpClient httpClient=new AsyncHttpClient();
        try
        {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            SSLSocketFactory factory = SSLSocketFactory.getSocketFactory();
            factory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            httpClient.setSSLSocketFactory(factory);
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
        
        final CookieStore cookieStore = Xidstory_main.cookieStore;
        
        httpClient.setCookieStore(cookieStore);
        httpClient.setTimeout(25000);
        httpClient.setUserAgent(Xidstory_main.userAgent);
        httpClient.post(requestUrl, httpParams, new Sub1SyncHandler(this, 4));
	}


	/**
	 * Returns true only after showing the "data not available" toast, so callers can simply
	 * return. Types 0 and 1 are ConnectivityManager's mobile and Wi-Fi types.
	 */
	public final boolean isNetworkUnavailable() {

		boolean IsWifiConnect=false;

		try{
			
			ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE); 

			NetworkInfo.State m = null;
			// If there is no mobile network info or state, the answer depends on Wi-Fi alone:
			// connected gives false, anything else gives the toast and true.
			if(cm.getNetworkInfo(0)!=null && cm.getNetworkInfo(0).getState()!=null){
				m = cm.getNetworkInfo(0).getState();
			}
			else{
				if(cm.getNetworkInfo(1).getState()==NetworkInfo.State.CONNECTED)
					IsWifiConnect=false;
				else{
					this.showToast(getText(R.string.data_not_available).toString());
					IsWifiConnect=true;					
				}
				return IsWifiConnect;
			}
	        // With mobile info present, the result is true only when neither mobile nor Wi-Fi is
	        // CONNECTED.
	        if(m!=null){
	        	NetworkInfo.State k = cm.getNetworkInfo(1).getState(); //wifi
	        	if(m!=NetworkInfo.State.CONNECTED&&k!=NetworkInfo.State.CONNECTED)
	        	{   
	        		this.showToast(getText(R.string.data_not_available).toString());  //"데이터 사용할 수 없음 관련 문구";
	        		IsWifiConnect=true;
	            }else{
	            	IsWifiConnect=false;
	            }
	        }
		}catch(Exception ex){
			
		}
        
        // Any exception during the check is swallowed, and the method then returns false, which
        // callers treat as online.
        return IsWifiConnect;
	}

	
	@Override
	public final void onResume() {
		super.onResume();		
		
		// The year and semester line is shown only when both are non-empty strings.
		if(!Xidstory_main.year.equals("") && !Xidstory_main.semester.equals(""))
			userInfoText.setText(Xidstory_main.year+getText(R.string.userInfo_text).toString()+" "+Xidstory_main.semester+getText(R.string.userInfo_text2).toString());
		
		SQLiteDatabase mydb=this.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		// Copies the first xid_log2 row into the shared user fields on each resume. userType is
		// parsed from column 5, and a non-numeric value leaves the previous userType in place.
		Cursor cursor = mydb.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun from xid_log2", null);
		cursor.moveToFirst();        
        if(cursor.getCount()>0){
            	Xidstory_main.userId=cursor.getString(0);
            	Xidstory_main.userPassword=cursor.getString(1);
           	Xidstory_main.userName=cursor.getString(2);
           	Xidstory_main.deviceId=cursor.getString(3);
	       try{
			Xidstory_main.userType=Integer.parseInt(cursor.getString(5));            		
			

	       }catch(Exception ex)
	       {
	    	   ex.printStackTrace();
	       }
	       }
		cursor.close();
		mydb.close();
		
		Intent intent2 = getIntent();
		Bundle bundle = intent2.getExtras();
		// pendingAction "1" re-reads the same Intent extras as onCreate, then reloads the twelve
		// option values.
		if(pendingAction.equals("1")){
			pendingAction="0";
			if (bundle != null) {
				this.cgubunCode = bundle.getString("cgubun");
				this.courseGubun = bundle.getString("gubun");
				this.classId = bundle.getString("classid");
				this.className = bundle.getString("classname");
				this.classTime = bundle.getString("timet");
				this.titleText.setText(this.className);
				// With a single entry, the "classid" extra is used instead of the array element:
				// classids ["X"] with classid "Y" gives classIds ["Y"].
				this.classIds = new String[bundle.getStringArray("classids").length];
				if(this.classIds.length==1){
					this.classIds[0]=this.classId;
				}else{
					this.classIds= bundle.getStringArray("classids");
				}
				SQLiteDatabase mydb2=this.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
																																									
				String sql2="select ovalue1,ovalue2,ovalue3,ovalue4,ovalue5,ovalue6,ovalue7,ovalue8,ovalue9,ovalue10,ovalue11,ovalue12 from moption4 "+
						 " where okey=?;";
				Cursor cursor41 = mydb2.rawQuery(sql2,  new String[]{String.valueOf(this.classIds[0])});
				cursor41.moveToFirst();
				if(cursor41.getCount()>0){			
					this.optionValue1=cursor41.getString(0);
					this.optionValue2=cursor41.getString(1);
					this.optionValue3=cursor41.getString(2);
					this.optionValue4=cursor41.getString(3);
					this.optionValue5=cursor41.getString(4);
					this.optionValue6=cursor41.getString(5);
					this.optionValue7=cursor41.getString(6);
					this.optionValue8=cursor41.getString(7);
					this.optionValue9=cursor41.getString(8);
					this.optionValue10=cursor41.getString(9);
					this.optionValue11=cursor41.getString(10);
					this.optionValue12=cursor41.getString(11);					
				}
				cursor41.close();
				mydb2.close();


			}
			
		}else if(pendingAction.equals("2")){
			// Reset before sending, so a later resume does not send the request again.
			pendingAction="0";

			this.sendAttendance(selectedDrno);

		}
		
		// Checked after pendingAction, independently of it.
		if(this.refreshFlag==1){
			this.refreshFlag=0;

			this.sendAttendance(selectedDrno);
		}
	}


	/**
	 * Posts drno to "classhk", or to "season_classhk" when courseGubun contains "season_", and
	 * hands the reply to selector 3.
	 */
	public final void sendAttendance(String drno) {

		if (isNetworkUnavailable()) {
			return;
		}
		
		String subDirectory="";
		final int aa2 = courseGubun.indexOf("season_");
		if (aa2 == -1) {
		} else {
			subDirectory="season_";
		}
	 	String Day= "classhk";
		Context context1=getApplicationContext();
		String requestUrl = Xidstory_main.getEndpointPrefix(context1,"") + subDirectory + Day;
		
		RequestParams httpParams=new RequestParams();
		JSONObject requestObject=new JSONObject();
		
		try
		{
			requestObject.put("drno", drno);
		}catch (JSONException e){
			e.printStackTrace();
		}

		String jsonEncryptedString="";
		try
		{
			jsonEncryptedString = this.cipher.encrypt(requestObject.toString());
		}
		catch (UnsupportedEncodingException  e3) {
			e3.printStackTrace();
		}
		httpParams.put("key", jsonEncryptedString);
    	
          final AsyncHttpClient httpClient=new AsyncHttpClient();
          try
          {
              KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
              trustStore.load(null, null);
              SSLSocketFactory factory = SSLSocketFactory.getSocketFactory();
              factory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
              httpClient.setSSLSocketFactory(factory);
          }
          catch (Exception e1)
          {
              e1.printStackTrace();
          }
        
        final CookieStore cookieStore = Xidstory_main.cookieStore;
        
        httpClient.setCookieStore(cookieStore);
        httpClient.setTimeout(25000);
        httpClient.setUserAgent(Xidstory_main.userAgent);
        
        httpClient.post(requestUrl, httpParams, new Sub1SyncHandler(this, 3));
		
	}
	
	/**
	 * period must be 1 to 16, since it indexes the per-period arrays at period-1 and a value
	 * outside that range throws. The attendance buttons are updated and the request is sent only
	 * when drno, title and date for the period are all non-null. The period buttons are reset
	 * every time.
	 */
	public final void updateButtonsForPeriod(int period) {
		 this.requestServerTime();		 		
		 
		    if(sub1.drnoList[period-1]!=null){			    	
		    	if(sub1.titleList[period-1]!=null){
				    if(sub1.dateList[period-1]!=null){
				    	
				    	
					    // time1 is now plus five minutes, used for the start test, so a period
					    // opens five minutes early. For a 0900 start at 08:56, strTime1 is 0901
					    // and the start test passes.
					    long time1=System.currentTimeMillis()+1000*60*5;
						long time2=System.currentTimeMillis();
						Date to_date= new Date(time1);
						Date now_date= new Date(time2);
	            		
	            		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
	            		SimpleDateFormat simpleDate2 = new SimpleDateFormat("HHmm", Locale.KOREA);
	            		
						String strDate=simpleDate.format(now_date);
						String strTime1=simpleDate2.format(to_date);
						String strTime3=simpleDate2.format(now_date);
				    	// The buttons can open only when today's yyyyMMdd equals the period's
				    	// stored date.
				    	boolean df=strDate.equals(sub1.dateList[period-1]);
				    	String statusInfo="";
				    	// set when the combined classes fall on different dates
				    	boolean gdf=false;
				    	boolean endClass=false;
				    	
				    	if(df){
				    		// For combined classes, the open window runs from the earliest start
				    		// to the latest end across every row of the period column. The seeds
				    		// "10000" and "0" lie outside the HHmm range 0000 to 2359, so the
				    		// first row always replaces both.
				    		if(sub1.classIds!=null && sub1.classIds.length>1){
				    			String minStartTime="10000";
							    String maxEndTime="0";
							  	String originalDate=sub1.dateGrid[0][period-1];
							  	// Splits the eight-digit yyyyMMdd value at positions 4 and 6 into
							  	// yyyy-MM-dd.
							  	statusInfo=originalDate.substring(0,4)+"-"+originalDate.substring(4,6)+"-"+originalDate.substring(6,8);
							  	String statusTimeInfo="";
						    	for(int i=0;i<sub1.classIds.length;i++){
						    		String ts=sub1.startGrid[i][period-1];
						    		String ts2=sub1.endGrid[i][period-1];
						    		if(Integer.parseInt(minStartTime)>Integer.parseInt(ts))
						    			minStartTime=ts;
						    		
						    		if(Integer.parseInt(maxEndTime)<Integer.parseInt(ts2))
						    			maxEndTime=ts2;
						    		
						    		// Each row whose date differs from row 0 appends its date and
						    		// sets gdf. gdf later forces all four buttons off and shows
						    		// this date list instead of the title.
						    		if(!originalDate.equals(sub1.dateGrid[i][period-1])){
						    			String otherDate=sub1.dateGrid[i][period-1];
									  	statusInfo+=" , "+otherDate.substring(0,4)+"-"+otherDate.substring(4,6)+"-"+otherDate.substring(6,8);
									  	gdf=true;
						    		}
						    		
						    		// Builds the time ranges, e.g. "0900" and "1050" give
						    		// "09:00~10:50", joined with " , " for each further class.
						    		if(statusTimeInfo.equals("")){
						    			statusTimeInfo=ts.substring(0,2)+":"+ts.substring(2,4)+"~"+ts2.substring(0,2)+":"+ts2.substring(2,4);
						    		}else{
						    			statusTimeInfo+=" , "+ts.substring(0,2)+":"+ts.substring(2,4)+"~"+ts2.substring(0,2)+":"+ts2.substring(2,4);
						    		}						    		
						    	}
						    	
						    	// Compares yyyyMMddHHmm numbers using row 0's date. With start
						    	// 0900 and end 1050, the window is open when start ≤
						    	// today+(now+5min) and end ≥ today+now, i.e. from 08:55 to 10:50.
						    	if(Long.parseLong(sub1.dateGrid[0][period-1]+minStartTime)<=Long.parseLong(strDate+strTime1) &&  (Long.parseLong(sub1.dateGrid[0][period-1]+maxEndTime)>=Long.parseLong(strDate+strTime3))){
						    		endClass=true;					    			
						    	}else{
						    		endClass=false;
						    	}
						    	
						    	statusInfo=statusInfo+"\n"+statusTimeInfo;
				    			
				    		}else{
					    		// These entries are compared directly with strDate+HHmm, so they
					    		// are expected in yyyyMMddHHmm form.
					    		if(Long.parseLong(sub1.startTimeList[period-1])<=Long.parseLong(strDate+strTime1) &&  (Long.parseLong(sub1.endTimeList[period-1])>=Long.parseLong(strDate+strTime3))){
					    			endClass=true;					    			
					    		}else{
					    			endClass=false;
					    		}
					    	}				    	
				    	}else{
				    		strDate=simpleDate.format(now_date);
				    		if(Integer.parseInt(strDate)<=20170831 && Integer.parseInt(strDate)>=20170801){
				    			endClass=true;
				    		}else{
				    			endClass=false;
				    		}
				    	}
				    	
				    	 // All four buttons share one enabled state; the gdf branch below can
				    	 // override it to disabled.
				    	 this.attendButton.setEnabled(endClass);
					     this.excuseButton.setEnabled(endClass);
					     this.lateButton.setEnabled(endClass);
					     this.submitButton.setEnabled(endClass);
					     
					     if(gdf){
					    	 sub1.statusText.setText(statusInfo);
					    	 this.attendButton.setEnabled(false);
					    	 this.excuseButton.setEnabled(false);
					    	 this.lateButton.setEnabled(false);
					    	 this.submitButton.setEnabled(false);
						 }else{
						     sub1.statusText.setText(sub1.titleList[period-1]);
						 }
								 
						 
						 // The request for this period is sent whenever its three entries exist,
						 // even when the buttons stay disabled. selectedDrno is kept so onResume
						 // can resend it.
						 this.memoText.setText(this.memoList[period-1]);
						 
						 selectedDrno=sub1.drnoList[period-1];
						 sendAttendance(selectedDrno);

				    }
		    	}
		    }

		
		 // Every period button is re-enabled, then only the chosen one is disabled, so the current
		 // period cannot be reselected.
		 this.period1Button.setEnabled(true);
	     this.period2Button.setEnabled(true);
	     this.period3Button.setEnabled(true);
	     this.period4Button.setEnabled(true);
	     this.period5Button.setEnabled(true);
	     this.period6Button.setEnabled(true);
	     this.period7Button.setEnabled(true);
	     this.period8Button.setEnabled(true);
	     this.period9Button.setEnabled(true);
	     this.period10Button.setEnabled(true);
	     this.period11Button.setEnabled(true);
	     this.period12Button.setEnabled(true);
	     this.period13Button.setEnabled(true);
	     this.period14Button.setEnabled(true);
	     this.period15Button.setEnabled(true);
	     this.period16Button.setEnabled(true);

	     switch(period) {
		 case 1:
			 this.period1Button.setEnabled(false);
			 break;
		 case 2:
			 this.period2Button.setEnabled(false);
			 break;
		 case 3:
			 this.period3Button.setEnabled(false);
			 break;
		 case 4:
			 this.period4Button.setEnabled(false);
			 break;
		 case 5:
			 this.period5Button.setEnabled(false);
			 break;
		 case 6:
			 this.period6Button.setEnabled(false);
			 break;
		 case 7:
			 this.period7Button.setEnabled(false);
			 break;
		 case 8:
			 this.period8Button.setEnabled(false);
			 break;
		 case 9:
			 this.period9Button.setEnabled(false);
			 break;
		 case 10:
			 this.period10Button.setEnabled(false);
			 break;
		 case 11:
			 this.period11Button.setEnabled(false);
			 break;
		 case 12:
			 this.period12Button.setEnabled(false);
			 break;
		 case 13:
			 this.period13Button.setEnabled(false);
			 break;
		 case 14:
			 this.period14Button.setEnabled(false);
			 break;
		 case 15:
			 this.period15Button.setEnabled(false);
			 break;
		 case 16:
			 this.period16Button.setEnabled(false);
			 break;
		 default:
			 break;
	     }
	}
	
	// Returns 1 when an attendance-checked class ends within five minutes of now, else 0
	public final int isAttendanceOpen(String weeks){
		int eendFlag=0;

		// The window is now ±5 minutes as HHmm: at 10:48, strTime2 is 1043 and strTime1 is 1053,
		// so an end time of 1050 counts.
		long time1=System.currentTimeMillis()+1000*60*5;
		long time2=System.currentTimeMillis()-1000*60*5;
		Date to_date= new Date(time1);
		Date from_date= new Date(time2);
		SimpleDateFormat simpleDate2 = new SimpleDateFormat("HHmm", Locale.KOREA);
		String strTime1=simpleDate2.format(to_date);
		String strTime2=simpleDate2.format(from_date);
        
		// userType 1 checks every subject in roll_book_subject_stu; any other type checks
		// classtime3 for the given week number.
		if(Xidstory_main.userType==1)
		{
			SQLiteDatabase mydb1=this.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
			// Only subjects whose policy is '0', '1' or '11' are considered, one row per sdcode.
			String sql3="select sdcode from roll_book_subject_stu where ( policy='0' or policy='1' or policy='11' ) "+" group by sdcode";
			Cursor cursor = mydb1.rawQuery(sql3,  null);
			cursor.moveToFirst();  			
			int cnt1=cursor.getCount();
			int cnt3=0;
			String aa="0";
			for(int m=0;m<cnt1;m++){		
				String sql4="select sstarttime,sendtime,policy,sno,detail from roll_book_subject_stu where sdcode=?";
				Cursor cursor42 = mydb1.rawQuery(sql4,  new String[]{String.valueOf(cursor.getString(0))});
				cursor42.moveToFirst();
				int cnt2=cursor42.getCount();
				for(int k=0;k<cnt2;k++){		
					String detail=cursor42.getString(4);
					
					// Only rows whose eleventh comma-separated detail field (index 10) is not "0"
					// count; a detail with fewer than eleven fields throws here.
					String datas[]=detail.split(",");

					if(!datas[10].equals("0")){
						String xendtime=cursor42.getString(1);
						if(Integer.parseInt(aa)<Integer.parseInt(xendtime)){
								aa=xendtime;
						}
					}
					cursor42.moveToNext();
				}
				cursor42.close();
				// aa stays "0" when no row qualifies, and that is excluded explicitly. Any subject
				// whose latest end falls in the window raises the result to 1.
				if(!aa.equals("0") && Long.parseLong(aa)<=Long.parseLong(strTime1) &&  (Long.parseLong(aa)>=Long.parseLong(strTime2))){
					cnt3++;
				}
				cursor.moveToNext();
			}
			cursor.close();
			mydb1.close();

			if(cnt3==0){
				eendFlag=0;
			}else{
				eendFlag=1;
			}
		}else{
			String my=weeks;
			SQLiteDatabase mydb3=this.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
			mydb3.execSQL("create table if not exists classtime3(sun INTEGER PRIMARY KEY AUTOINCREMENT," +
					"sugang_code TEXT," +
					"sugang_semester_num TEXT," +
					"sugang_week_info_num TEXT," +
					"rdate TEXT," +
					"rstime TEXT," +
					"retime TEXT," +
					"sugang_order TEXT," +
					"week_attend_policy TEXT," +
					"week_attend_detail TEXT," +
					"is_interlock TEXT," +
					"sugang_dcode TEXT" +
			");");		
			// Only the first matching row is used to pick the sugang_dcode and sugang_order pair
			// checked below.
			String sql3="select sugang_dcode,sugang_order from classtime3 where sugang_week_info_num=?"+" and ( week_attend_policy='0' or week_attend_policy='1' or week_attend_policy='11' )";
			Cursor cursor = mydb3.rawQuery(sql3,  new String[]{String.valueOf(my)});
			cursor.moveToFirst();  			
			if(cursor.getCount()>0)
			{
				// Takes the latest retime for that pair, together with a week_attend_detail from
				// the group.
				String sql4="select max(retime),week_attend_detail from classtime3 where sugang_dcode=? and sugang_order=? group by sugang_dcode,sugang_order ";				
				Cursor cursor42 = mydb3.rawQuery(sql4,  new String[]{String.valueOf(cursor.getString(0)), String.valueOf(cursor.getString(1))});
				cursor42.moveToFirst();
				if(cursor42.getCount()>0)
				{
					String aa=cursor42.getString(0);
					String Ns=cursor42.getString(1);
					String datas[]=cursor42.getString(1).split(",");
					// Same index 10 rule as the userType 1 branch; the flag is 1 only when retime
					// lies within the ±5 minute window.
					if(!datas[10].equals("0")){
						String retime=cursor42.getString(0);
						if(Long.parseLong(retime)<=Long.parseLong(strTime1) &&  (Long.parseLong(retime)>=Long.parseLong(strTime2))){
								eendFlag=1;
						}
					}
				}
				cursor42.close();
			}
			cursor.close();
			
			mydb3.close();			
			
		}
        
        return eendFlag;		
	}
	
	/**
	 * Unlike the other requests, it sends no body, no encrypted key and no cookie store. The reply
	 * goes to selector 0.
	 */
	public final void requestServerTime() {

		if (isNetworkUnavailable()) {
			return;
		}
		
		
        sub1.serverTimeState=0;
		
		Context context1=getApplicationContext();
		String subDirectory="";
	 	String Day= "serverinputtime";
		String requestUrl = Xidstory_main.getEndpointPrefix(context1,"") + subDirectory + Day;
		
		RequestParams httpParams=new RequestParams();
		
        final AsyncHttpClient httpClient=new AsyncHttpClient();
        
        httpClient.setTimeout(25000);
        httpClient.setUserAgent(Xidstory_main.userAgent);
        
        httpClient.post(requestUrl, httpParams, new Sub1SyncHandler(this, 0));
		
	}
	
	/**
	 * Creates the shared toast on first use and reuses it afterwards, so rapid messages replace
	 * each other.
	 */
	public final void showToast(String message) {
		
		if (sub1.toast == null) {
			sub1.toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
		} else {
			sub1.toast.setText(message);
		}
		sub1.toast.show();
	}

	/**
	 * Id 1 gives a cancelable spinner with the default wait message; other ids fall back to the
	 * Activity default.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public final Dialog onCreateDialog(final int id) {

		if (id == 1) {
			
			this.progressDialog = new ProgressDialog(sub1.this);
			this.progressDialog.setMessage(sub1.this.getText(R.string.msg_wait_default).toString());
			this.progressDialog.setIndeterminate(true);
			this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			this.progressDialog.setCancelable(true);
			
			return this.progressDialog;
		} else {
			return super.onCreateDialog(id);
		}
	}
	
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Returning false never consumes the event, so other handlers still receive it.
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
