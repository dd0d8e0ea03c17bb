/*
 * Search screen built on an ExpandableListView with two buttons. onCreate binds the views into
 * public static fields and gives btn_exit and button2 a SearchClickListener with modes 0 and 1.
 * onResume reloads the saved login, builds a ModeExpandableAdapter, and checks Wi-Fi and mobile
 * connectivity. When neither is connected it shows an error toast and stops. Otherwise it shows
 * the progress dialog and posts the encrypted user id to researchuserget, with ResponseHandler3
 * handling the reply. onCreateDialog builds that progress dialog for id 1.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.attendance.InsetsPaddingListener3;
import app.attendance.ModeExpandableAdapter;
import app.attendance.ResponseHandler3;
import app.attendance.SearchClickListener;
import app.attendance.StaticItemClickListener;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.view.ViewCompat;

public class sresearchsearch extends Activity{
	public static String[] sampleNames={"book","apple","card"};
	public static String[][] sampleGroups = 
		 { {"a","b","c"}, {"a2","b2","c2"},{"a3","b3","c3"}};
	/**
	 * One Toast is shared, so repeated showToast calls replace the visible text rather than
	 * stacking messages.
	 */
	public static Toast toast = null;
	public static ExpandableListView expandableList;
	public static Button btn1;
	public static Button btn2;
	/**
	 * The static fields here belong to the class, not to an instance, so a new activity instance
	 * sees the values left by an earlier one.
	 */
	public static boolean[][] checkedFlags; 
	public static ModeExpandableAdapter taskRunner;
	public static TextView t1;
    public static String[] categoryNames = null;
    public static String[] searchValues;
    public static String[] searchKeys;
    public static String[] categoryCodes;
    public static String[][] childValues;
    public static String[][] childCodes;
    public static String[][] childNames;
    public static String[][] childChecks;
    public static String[][] childLabels;
	public static String[] subjectNames; 		public static String[] subjectCodes;
    public int [] selectedIndexes;
    public CryptoHelper crypto;
    public final void showToast(String tempString) {
        if (toast == null) {
                toast = Toast.makeText(getApplicationContext(), tempString, Toast.LENGTH_SHORT);
        } else {
                toast.setText(tempString);
        }
        toast.show();
        
    }
    /**
     * A field initializer, so it exists before onCreate attaches it to the expandable list.
     */
    public final StaticItemClickListener ln = new StaticItemClickListener(18);
    public final void onCreate(Bundle savedInstanceState) {
		        super.onCreate(savedInstanceState);
		        setContentView(R.layout.sorder_add);
		        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
		            View rootView = findViewById(R.id.main);
		            InsetsPaddingListener3 topinsetsadd = new InsetsPaddingListener3(27);
		            ViewCompat.setOnApplyWindowInsetsListener(rootView, topinsetsadd);
		            }        
		        sresearchsearch.expandableList=(ExpandableListView)findViewById(R.id.listView2);
		        sresearchsearch.btn1 = (Button)findViewById(R.id.btn_exit);
		        sresearchsearch.btn2 = (Button)findViewById(R.id.button2);
		        sresearchsearch.t1 = (TextView)findViewById(R.id.textView50);		        
		        this.crypto = new CryptoHelper(14);
	            // btn_exit gets mode 0 and button2 gets mode 1 below; both listeners receive this
	            // activity.
	            sresearchsearch.btn1.setOnClickListener(new SearchClickListener(this,0));		    

	            sresearchsearch.expandableList.setOnItemClickListener(ln);
	        	Bundle data;
	        	data = new Bundle();
		        Intent in = new Intent();
                ArrayList ar = new ArrayList(1);

              sresearchsearch.btn2.setOnClickListener(new SearchClickListener(this,1));
	}
	public final void onResume() {
		// Here super.onResume runs first, unlike the tab activities, which call it last.
		super.onResume();
		
  		TextView gradeView = Xidstory_main.gradeView;

		    SQLiteDatabase db = openOrCreateDatabase("xid_menu", Activity.MODE_PRIVATE,	null);
	        Cursor c = db.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2", null);
	       
	        c.moveToFirst();
	        // Only the first xid_log2 row is used; with none, Xidstory_main keeps its earlier
	        // values.
	        if(c.getCount()>0){
		        	Xidstory_main.userId = c.getString(0);
		       	    Xidstory_main.userPassword = c.getString(1);
		            Xidstory_main.userName = c.getString(2);
		            Xidstory_main.deviceId = c.getString(3);
	            }
	        c.close();
	        db.close();
	        // A new adapter replaces the static one on every resume.
	        sresearchsearch.taskRunner = new ModeExpandableAdapter(this,3);
	        sresearchsearch.t1.setText(getText(R.string.gdata_2).toString());
	        
	        
	        
	        
	        
	    			// 0 means online and 1 means offline. If anything in the block throws, chk
	    			// stays 0 and the request is still sent.
	    			int chk =0;
	    			try {
	    				ConnectivityManager gg = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    				// getNetworkInfo returns null for a network type the device lacks. The
	    				// Wi-Fi result is used directly, so a null here throws, goes to the catch,
	    				// and leaves chk at 0; the mobile result is checked first.
	    				NetworkInfo.State WIFIstate = gg.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
	    				NetworkInfo.State MOBILEstate;
	    				if (gg.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
	    						&& gg.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != null) {
	    					MOBILEstate = gg
	    							.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
	    				} else {
	    					MOBILEstate = NetworkInfo.State.DISCONNECTED;
	    				}
	    				// For example, Wi-Fi DISCONNECTED and mobile CONNECTED gives chk 0; both
	    				// DISCONNECTED gives chk 1.
	    				if (WIFIstate == NetworkInfo.State.CONNECTED
	    						|| MOBILEstate == NetworkInfo.State.CONNECTED) {
	    					chk = 0;
	    				} else {
	    					chk = 1;
	    				}
	    			} catch (Exception e) {
	    			}
	    			
	    			// When offline, the method returns before any dialog or request, so only the
	    			// err_4 toast appears.
	    			if (chk > 0) {
	    				showToast(getText(R.string.err_4).toString());
	    				return;
	    			}
	    			// This endpoint uses the server_api resource, not the server_domain resource
	    			// the tab screens use.
	    			String url = this.getResources().getString(R.string.server_api)+"researchuserget";
	    			RequestParams params = new RequestParams();
	    			JSONObject userInfoObject = new JSONObject();
	    			JSONObject mainObj = new JSONObject();
	    			String reqTxt = "";
	    			try {
	    				userInfoObject.put("user_id", Xidstory_main.userId);
	    				mainObj.put("xidps", userInfoObject);
	    			} catch (JSONException e) {
	    				e.printStackTrace();
	    			}
	    			try {

	    				// If encryption throws, reqTxt stays "" and an empty param is posted.
	    				reqTxt = this.crypto.encrypt(mainObj.toString());

	    				
	    			} catch (UnsupportedEncodingException e1) {
	    				e1.printStackTrace();
	    			}
	    			
	    			params.put("param",reqTxt);
	    			String tttss = mainObj.toString();
	    			// Activity's managed-dialog mechanism calls onCreateDialog(1) only the first
	    			// time and reuses that dialog on later calls.
	    			showDialog(1);
	    			AsyncHttpClient client = new AsyncHttpClient();
	    			client.setUserAgent(Xidstory_main.userAgent);
	    			// The post returns at once; the reply goes to ResponseHandler3 with 10 and
	    			// this activity.
	    			client.post(url,params, new ResponseHandler3(10, this));
	    		}
	    		
	    		
	    		
	    		

	    	
		        
	

	    /**
	     * Set by onCreateDialog, so it stays null until showDialog(1) has run once.
	     */
	    public ProgressDialog progressDialog;
	    /**
	     * Only id 1 is built here; any other id goes to Activity's default, which returns null.
	     */
	    public final Dialog onCreateDialog(int id) {

	        switch (id) {

	           case 1: {
	                progressDialog = new ProgressDialog(this);
	                progressDialog.setMessage(getText(R.string.waiting_txt).toString());
	                progressDialog.setIndeterminate(true);

	                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	                // Cancelable, so Back closes the spinner, but nothing here cancels the HTTP
	                // request.
	                progressDialog.setCancelable(true);
	                return progressDialog;

	            }

	            default:

	                return super.onCreateDialog(id);

	        }

	    }
}
