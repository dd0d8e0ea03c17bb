/*
 * Runs a roll-call screen for one class session. It reads students from the local SQLite database
 * "xid_menu", splits them into two lists by status code, and exchanges encrypted JSON with server
 * endpoints. Each upload builds a JSONObject, encrypts its string with cipher, and posts it with
 * Xidstory_main's cookie store, user agent and a 25-second timeout; the reply goes to
 * RollResponseHandler or ArrayPostHandler with a numeric mode. Seven ClassSessionHandler
 * instances, created in onCreate, carry the session's steps, and statusHandler receives the first
 * message. Most state is static, so rollNo, rollNos, classIds and gubun must come from onCreate's
 * extras before any upload runs.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.util.RequestHelper;

import app.attendance.ArrayPostHandler;
import app.attendance.CacheCleanupTask;
import app.attendance.DiskCachedImageLoader;
import app.attendance.InsetsPaddingListener;
import app.attendance.StaticItemClickListener;
import app.attendance.ViewToggleClickListener;
import app.attendance.Chsang3Receiver;
import app.attendance.AttendanceAdapter;
import app.attendance.RollResponseHandler;
import app.attendance.ClassSessionHandler;
import app.attendance.Chsang3StudentItem;
import app.attendance.RollBookEdit;
import app.attendance.WeekInfo;


import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.view.ViewCompat;

import app.attendance.ApiCompat;

import com.google.android.gcm.server.Message;
import com.google.android.gcm.server.Result;
import com.google.android.gcm.server.Sender;

/**
 * Public static fields keep their values across instances of this activity. A later launch
 * therefore starts from what the previous one left, except for the fields that onCreate and
 * onResume overwrite.
 */
public class chsang3 extends Activity  {
	public static int macStepState=0;
	
	/**
	 * optionValue1 to optionValue8 and optionValue10 to optionValue12 come from the extras ovalue1
	 * to ovalue12. sendWeekAttendPolicy joins them in that order and puts the current timestamp in
	 * the ninth slot, where no optionValue9 exists.
	 */
	public static String optionValue1="";
	public static String optionValue2="";
	public static String optionValue3="";
	public static String optionValue4="";
	public static String optionValue5="";
	public static String optionValue6="";
	public static String optionValue7="";
	public static String optionValue8="";
	public static String optionValue10="";
	public static String optionValue11="";
	public static String optionValue12="";

	/**
	 * onCreate resets sendCountA to 0 and onResume resets sendCountB to 0.
	 */
	public static int sendCountA=0;
	public static int sendCountB=0;
	/**
	 * Compared with each row's rid in refreshRollLists; the matching student's list is scrolled to
	 * that row.
	 */
	public static String selectedRollNo="";

	/**
	 * One-based positions; refreshRollLists subtracts 1 before passing them to setSelection.
	 */
	public static int leftListPosition=0;
	public static int rightListPosition=0;
	
	public static int sendCountC=0;
	public static int compareState=0;
	
	/**
	 * onCreate replaces this with the extra "auto", which is null when the bundle lacks that key.
	 */
	public static String autoMode="1";

	public static int offsetDays=0;
	/**
	 * Filled from the extras srno and sclass. When an extra holds a single element, the slot is
	 * filled with rollNo or classId instead of the extra's own value.
	 */
	public static String[] rollNos;
	public static String[] classIds;
	public static String rollNo;
	public static String classId;
	public static String className;
	public static TextView headerView;
	public static TextView classNameView;
	public static TextView attendCountView;
	public static TextView absentCountView;
	public static Button prevButton;
	public static Button nextButton;
	public static Button toggleButton;
	public static ListView leftList;
	public static ListView rightList;

	/**
	 * Rebuilt on every refreshRollLists call; each element is a Chsang3StudentItem whose key,
	 * value and tag are rid, rname and rstatus.
	 */
	public static ArrayList absentItems;
	public static AttendanceAdapter absentAdapter;
	public static ArrayList attendItems;
	public static AttendanceAdapter attendAdapter;
	/**
	 * When gubun contains "season_", sendRollBook and uploadRollResult put "season_" before the
	 * endpoint name.
	 */
	public static String gubun="";

	public static int sendCountD=0;
	public static int sendCountE=0;

    public static DiskCachedImageLoader imageLoader;
    /**
     * uploadRollResult adds this as an extra macList entry only when it differs from "Android" and
     * Xidstory_main.macId equals one of the three values tested there.
     */
    public static String macAddress="Android";
    
	/**
	 * sendAttendanceCheck sets this to 0 just before handing control to weekHandler.
	 */
	public static int pendingCount=0;
	/**
	 * onCreate sets this to 3. uploadRollResult increments it on every call and forces it back to
	 * 3 when its absent list is empty.
	 */
	public static int syncStage=0;
	public static int delayCount=0;
	/**
	 * A single Toast shared through showToast, so a new message replaces the text of the one on
	 * screen instead of queueing behind it.
	 */
	public static Toast toast;

	/**
	 * sentCount and sendCount are zeroed when the network check fails in uploadRollResult and
	 * sendRollBook.
	 */
	public int retryCount=0;
	public int sentCount=0;
	public CryptoHelper cipher;
	public int sendCount=0;
	/**
	 * delayDays holds loadWaitOffset's result. sendStatus becomes 3 when that result is positive
	 * and 0 otherwise.
	 */
	public int delayDays=0;
	public int sendStatus=0;
	
	public SQLiteDatabase database;
	/**
	 * Starts at -100. loadWaitOffset overwrites it with the negated ovalue2 option, so the default
	 * "90" gives -90. A value outside the short range makes Short.parseShort throw.
	 */
	public short graceOffset=(short)-100;

	public BluetoothAdapter bluetoothAdapter;
    /**
     * Both receivers are constructed with this activity and mode 0 or 1. bluetoothReceiver listens
     * for device-found and discovery-finished broadcasts, and stuCallReceiver listens for the
     * custom stucall action.
     */
    public final Chsang3Receiver stuCallReceiver = new Chsang3Receiver(this, 0);
    public final Chsang3Receiver bluetoothReceiver = new Chsang3Receiver(this, 1);
    /**
     * Listener codes 11 and 12 are attached to leftList and rightList in onCreate.
     */
    public final StaticItemClickListener leftItemClickListener = new StaticItemClickListener(11);
    public final StaticItemClickListener rightItemClickListener = new StaticItemClickListener(12);
    public ProgressDialog progressDialog;
	
	/**
	 * Created in onCreate with codes 0 to 6. onDestroy clears pending what-0 messages from
	 * checkHandler, attendHandler, resultHandler, sendHandler and statusHandler.
	 */
	public ClassSessionHandler checkHandler;
	public ClassSessionHandler statusHandler;
	public ClassSessionHandler attendHandler;
	public ClassSessionHandler classHandler;
	public ClassSessionHandler weekHandler;
	public ClassSessionHandler resultHandler;
	public ClassSessionHandler sendHandler;

	/**
	 * Rebuilds both lists from roll_book_user2 rows for rollNo. Rows whose rstatus is in the fixed
	 * set below go to the left list and absentItems; all other rows go to the right list and
	 * attendItems. The scroll positions are first taken from the lists' current first visible
	 * rows. If selectedRollNo matches a row, that row's one-based index in its own list replaces
	 * its list's position, and the other list is sent back to the top.
	 */
	public final void refreshRollLists(){
		int r=0;
		int e=0;
		SQLiteDatabase database=openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		absentItems = new ArrayList(1);
		attendItems = new ArrayList(1);
		// Captured before the adapters are replaced, so without a selectedRollNo match each list
		// returns to the same first row after the refresh.
		leftListPosition=leftList.getFirstVisiblePosition()+1;
		rightListPosition=rightList.getFirstVisiblePosition()+1;

		if(absentItems!=null)
			absentItems.clear();
		if(attendItems!=null)
			attendItems.clear();
		// orderBy is concatenated into the SQL text, but it can only be one of the two fixed
		// column lists. A sortKey of "1" sorts by rid first; any other value sorts by rname first.
		String orderBy="";
		if(Xidstory_main.sortKey.equals("1"))
			orderBy="rid,rname";
		else
			orderBy="rname,rid";
		// rollNo is bound as a parameter rather than concatenated.
		Cursor c =database.rawQuery("select rid ,rname,dgubun,rstatus from roll_book_user2 where rno=? order by "+orderBy, new String[]{String.valueOf(rollNo)});
				
		c.moveToFirst();
		if(c.getCount()>0){
			for(int i=0;i<c.getCount();i++){
				String rid=c.getString(0);
				String rname=c.getString(1);
				String dgubun=c.getString(2);
				String rstatus=c.getString(3);
				Chsang3StudentItem item=new Chsang3StudentItem();
				item.key=rid;
				item.value=rname;
				item.tag=rstatus;
				// rstatus must be non-null, because equals is called on it directly. Codes 2, 12,
				// 22, 92, 3, 13, 23, 4, 14, 24, 5, 6, 35, 36 and OUT go left. Any other code, such
				// as 0, 1, 11 or NONE, goes right.
				if(c.getString(3).equals("2")||c.getString(3).equals("12")||c.getString(3).equals("22")||c.getString(3).equals("92")||c.getString(3).equals("3")||c.getString(3).equals("13")||c.getString(3).equals("23")||c.getString(3).equals("4")||c.getString(3).equals("14")||c.getString(3).equals("24")||c.getString(3).equals("5")||c.getString(3).equals("6")||c.getString(3).equals("35")||c.getString(3).equals("36")||c.getString(3).equals("OUT")){
					absentItems.add(item);
					r++;

					// r has already been incremented, so it is the one-based index. For example,
					// the third left row matching gives leftListPosition 3, and setSelection later
					// receives 2.
					if(c.getString(0).equals(selectedRollNo)){
						leftListPosition=r;
						rightListPosition=1;
				}
				}else{
					attendItems.add(item);
					e++;

					if(c.getString(0).equals(selectedRollNo)){
						leftListPosition=1;
						rightListPosition=e;
				}
				}
				c.moveToNext();
			}
		}
		
		// Fresh adapters are built on every call, and each is bound to the list it feeds.
		absentAdapter= new AttendanceAdapter(this, getApplicationContext(),absentItems,19,(byte)0);
		attendAdapter= new AttendanceAdapter(this, getApplicationContext(),attendItems,19,(byte)0);

        leftList.setDividerHeight(1);
		leftList.setAdapter(absentAdapter);
		absentAdapter.notifyDataSetChanged();

       rightList.setDividerHeight(1);
		rightList.setAdapter(attendAdapter);	
		attendAdapter.notifyDataSetChanged();
		
		// Closes this method's own database handle once the cursor data has been copied into the
		// item lists.
		database.close();
		
		// The default positions came from getFirstVisiblePosition plus 1, so subtracting 1
		// restores the same row.
		leftList.setSelection(leftListPosition-1);
		rightList.setSelection(rightListPosition-1);
		// attendCountView shows r, the left-list count, under the todaycall label. absentCountView
		// shows e, the right-list count, under the todaywait label.
		attendCountView.setText(
				getText(R.string.todaycall).toString()+
				" : "+Integer.toString(r)+getText(R.string.person)
				.toString());
		absentCountView.setText(getText(R.string.todaywait).toString()+
				" : "+Integer.toString(e)+getText(R.string.person)
				.toString()
		);
	}

    @Override
    public final Dialog onCreateDialog(int arg0) {
	    if(arg0 == 1){
	         progressDialog = new ProgressDialog(this);
	         progressDialog.setMessage(getText(R.string.attend_in_progress).toString());
	         progressDialog.setIndeterminate(true);
	         progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	         progressDialog.setCancelable(true);
	         return progressDialog;
	    }
	    return super.onCreateDialog(arg0);
   }

	/**
	 * When offline, shows try_again, zeroes sendCountE and sendCount, and posts message 0 to
	 * sendHandler, so the handler rather than this method decides the next step. Otherwise it
	 * posts drno, gl_num and gl_name to the "sendroolbook" endpoint, with an optional season_
	 * prefix, and RollResponseHandler mode 2 handles the reply.
	 */
	public final void sendRollBook(){

	    if(isNetworkUnavailable()){
	    	showToast(getText(R.string.try_again).toString());	    	
			sendCountE=0;
			sendCount=0;
	    	sendHandler.sendEmptyMessage(0);
	    	return;
	    }
	    String vread="";
	    if(gubun.indexOf("season_")==-1)
	    	vread="";
	    else
	    	vread="season_";
		String url=Xidstory_main.getEndpointPrefix(getApplicationContext(), "")+vread+"sendroolbook";
	    String parms="";
	    JSONObject jsonObj = new JSONObject();
	    RequestParams params=new RequestParams();

	    try {
	    	jsonObj.put("drno",  rollNo);
	    	jsonObj.put("gl_num",  classId);
            // loadWaitOffset also rewrites graceOffset as a side effect. For example, an ovalue1
            // of "45" returns 15 and sets sendStatus to 3, while the default "30" returns 0 and
            // sets sendStatus to 0.
            delayDays=loadWaitOffset(classId);

           if(delayDays>0) sendStatus=3; else sendStatus=0;
            
	    	try {
	    		// The class name is percent-encoded in UTF-8 before it goes into the JSON, so the
	    		// server receives the encoded form and not the raw text.
	    		String encodedString =  URLEncoder.encode(className,"UTF-8");
	        	
	        	jsonObj.put("gl_name",encodedString);
				
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// If encryption throws, parms stays empty and the post is still sent with an empty key
		// value.
		try {
			String sendStr=jsonObj.toString();
			sendStr=cipher.encrypt(sendStr);
			parms=sendStr;
	    } catch (UnsupportedEncodingException e) {
	    	e.printStackTrace();
	    }
	    // The encrypted string goes into params under "key" through RequestHelper.clientWithParam,
	    // which returns the client that makes the post.
	    AsyncHttpClient client=RequestHelper.clientWithParam(params, "key", parms);
		client.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
		client.setCookieStore(Xidstory_main.cookieStore);
		client.setTimeout(25000);
		client.setUserAgent(Xidstory_main.userAgent);
		client.post(url, params,new RollResponseHandler(this,2));
	}
	
	/**
	 * Returns true only when the mobile network is not connected and the network of type 1 is not
	 * connected either; in that case it also shows the network_not_ok toast. When no mobile
	 * network info exists, type 1 alone decides. Any exception, including a null NetworkInfo for
	 * type 1, falls through to false, so callers go ahead with the request.
	 */
	public final boolean isNetworkUnavailable(){
		try{
			ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE); 
	        if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) !=null && 
	                cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != null) { 
	          // getNetworkInfo(0) and getNetworkInfo(1) use the numeric values of the platform's
	          // mobile and Wi-Fi connection types.
	          NetworkInfo.State mobile = cm.getNetworkInfo(0).getState(); 

	          if (mobile != NetworkInfo.State.CONNECTED && cm.getNetworkInfo(1).getState() != NetworkInfo.State.CONNECTED) { 
	            showToast(getText(R.string.network_not_ok).toString());
	            return true; 
	          } else { 
	            return false;
	          } 
	        }else{ 
	           if (cm.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED) { 
	             return false; 
	           }else{ 
	             showToast(getText(R.string.network_not_ok).toString()); 
	             return true; 
	           } 
	        } 
		}catch (Exception e){
			// an unreadable network state counts as available
		}
		return false;
	}

    /**
     * Maps a class id to its wait options. An id with exactly seven dash-separated parts drops the
     * last part; for example, a-b-c-d-e-f-g becomes a-b-c-d-e-f, and any other shape is used
     * whole. The smallest matching rollbook scode becomes the key, or the class id itself when
     * none matches. The key's moption3 row supplies ovalue1 and ovalue2; a null or "null" value
     * becomes "30" or "90", and a missing row uses both defaults. The method returns option1 minus
     * 30 and sets graceOffset to minus option2; for example, "40" and "120" give 10 and -120.
     */
    public final int loadWaitOffset(String classId) {
    	String sCode="";
	    String sdCode="";
    	String classId_temp=classId;
	    String option1="",option2="";
	    
		SQLiteDatabase database=openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

		// Creating moption3 when it is missing makes the later select return no rows on a fresh
		// database instead of failing.
		database.execSQL("CREATE TABLE if not exists moption3(okey TEXT,ovalue1 TEXT,ovalue2 TEXT)");
		String[] scodeItems=classId_temp.split("-");
	    if(scodeItems.length==7)
	    	sdCode=scodeItems[0]+"-"+scodeItems[1]+"-"+scodeItems[2]+"-"+scodeItems[3]+"-"+scodeItems[4]+"-"+scodeItems[5];
	    else
	    	sdCode=classId_temp;
	    // With a single sdcode bound, the group-by yields at most one row, and min picks the
	    // smallest scode.
	    Cursor c = database.rawQuery("select min(scode) from roll_book_subject where sgubun='rollbook' and sdcode=? group by sdcode", new String[]{String.valueOf(sdCode)});
	    c.moveToFirst();
	      if(c.getCount()==0){
	    	  sCode=classId_temp;
	      }else{
	    	  sCode=c.getString(0);
	      }
	      c.close();
	      c = database.rawQuery("select okey,ovalue1,ovalue2 from moption3 where okey=?", new String[]{String.valueOf(sCode)});  
	      c.moveToFirst();
	      if(c.getCount()!=0){
	    	 
	    	if(c.getString(1)!=null&&!c.getString(1).equals("null"))
	    		option1=c.getString(1);
	    	else
		    	option1="30";
	    	
	    	if(c.getString(2)!=null&&!c.getString(2).equals("null"))
	    		option2=c.getString(2);
	    	else
		    	option2="90";
	        }
	      else{
	    	  option1="30";
	    	  option2="90";
	      }  
	      c.close();
		
		database.close();

        // Non-numeric option strings make the parse calls below throw NumberFormatException.
        graceOffset=(short)(Short.parseShort(option2)*-1);
		return Integer.parseInt(option1)-30;

	}
	
	/**
	 * Posts drnoList (every rollNos entry), drid, dstatus and a fixed dsayu of "0" to "sendmchk2".
	 * ArrayPostHandler mode 4 receives the reply together with rid. When offline it returns after
	 * the toast that isNetworkUnavailable shows, and sends nothing.
	 */
	public final void sendMacCheck(String rid, String stat){
		if(isNetworkUnavailable())
			return;
		String vread="";
	    
		String url=Xidstory_main.getEndpointPrefix(getApplicationContext(), "")+vread+"sendmchk2";
	    
	    String parms="";
	    JSONArray cart = new JSONArray(); 
        
        // rollNos needs at least one element, because index 0 is read directly. The loop copies
        // the rest, so the JSON order matches rollNos.
        cart.put(rollNos[0]);
        for(int k=1;k<rollNos.length;k++){
        	cart.put(rollNos[k]);
        } 
        
	    JSONObject jsonObj = new JSONObject();
	    RequestParams params=new RequestParams();

	    try {
	    	jsonObj.put("drnoList",  cart);
	    	jsonObj.put("drid",  rid);
	    	jsonObj.put("dstatus",  stat);
	    	jsonObj.put("dsayu",  "0");
	    	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			String sendStr=jsonObj.toString();
			sendStr=cipher.encrypt(sendStr);
			parms=sendStr;
	    } catch (UnsupportedEncodingException e) {
	    	e.printStackTrace();
	    }
		
	    AsyncHttpClient client=RequestHelper.clientWithParam(params, "key", parms);
		client.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
		client.setCookieStore(Xidstory_main.cookieStore);
		client.setTimeout(25000);
		client.setUserAgent(Xidstory_main.userAgent);
		client.post(url, params,new ArrayPostHandler(4,this,rid));
	}

    /**
     * syncStage is incremented and delayCount cleared before the network check, so both change
     * even when the upload is abandoned. The payload holds drnoList, gl_num (taken from
     * classIds[0]), gl_name, attendList, absentList, macList and deleteList, and
     * RollResponseHandler mode 1 handles the reply.
     */
    public final void uploadRollResult() {
        syncStage++;
        delayCount = 0;
        JSONArray rollNoList = new JSONArray();
        rollNoList.put(rollNos[0]);
        for (int i = 1; i < rollNos.length; i++) {
            rollNoList.put(rollNos[i]);
        }
        // Removing pending what-0 messages first leaves exactly one retry message queued on
        // resultHandler.
        if (isNetworkUnavailable()) {
            showToast(getText(R.string.try_again).toString());
            sendCountD = 0;
            sentCount = 0;
            resultHandler.removeMessages(0);
            resultHandler.sendEmptyMessage(0);
            return;
        }
        String seasonPrefix = "";
        if (gubun.indexOf("season_") != -1) {
            seasonPrefix = "season_";
        }

        // Build the URL
        String endpointPrefix = Xidstory_main.getEndpointPrefix(getApplicationContext(), "");
        String url = endpointPrefix + seasonPrefix + "resultrollbook2";
        RequestParams params = new RequestParams();
        JSONObject jsonObj = new JSONObject();
        JSONArray jsonArray1 = new JSONArray();
        JSONArray jsonArray2 = new JSONArray();
        JSONArray jsonArray3 = new JSONArray();
        JSONArray jsonArray4 = new JSONArray();

        try {
            jsonObj.put("drnoList", rollNoList);
            jsonObj.put("gl_num", classIds[0]);

            try {
                String encodedClassName = URLEncoder.encode(className, "UTF-8");
                jsonObj.put("gl_name", encodedClassName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Opens the handle into the instance field database instead of a local variable.
            database = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
            Cursor rollCursor = database.rawQuery("select rno,rstatus,rid,rdate,rtime from roll_book_user2 where rno=?", new String[]{String.valueOf(rollNo)});
            int rollCursorCount = rollCursor.getCount();
            int k = 0; // Counter for attendList
            int m = 0;
            rollCursor.moveToFirst();
            for (int i = 0; i < rollCursorCount; i++) {
                String did = rollCursor.getString(2);
                String dstatus = rollCursor.getString(1);
                JSONObject item = new JSONObject();
                item.put("drid", did);
                item.put("dstatus", dstatus);
                // Statuses NONE, 0, 1 and 11 go to absentList, and every other status goes to
                // attendList. For example, a row with "2" lands in attendList and a row with "11"
                // in absentList.
                if (dstatus.equals("NONE")||dstatus.equals("0")||dstatus.equals("1")||dstatus.equals("11")) {
                    // Separate counters for each array keep both arrays dense while rows are split
                    // between them.
                    jsonArray2.put(m, item);
                    m++;
                } else {
                    jsonArray1.put(k, item);
                    k++;
                }

                rollCursor.moveToNext();
            }
            rollCursor.close();
            rollCursor = database.rawQuery("select rno,rid,macid from roll_book_mac where rno=?", new String[]{String.valueOf(rollNo)});
            rollCursorCount = rollCursor.getCount();
            rollCursor.moveToFirst();
            for (int i = 0; i < rollCursorCount; i++) {
                JSONObject item = new JSONObject();
                item.put("drid", rollCursor.getString(1));
                item.put("mac_id", rollCursor.getString(2));
                jsonArray3.put(i, item);
                rollCursor.moveToNext();
            }
            rollCursor.close();
            // The extra entry uses Xidstory_main.userId and goes at index rollCursorCount, just
            // after the rows copied from roll_book_mac.
            if((Xidstory_main.macId.equals("02:00:00:00:00:00")||Xidstory_main.macId.equals("Android")||Xidstory_main.macId.equals(""))&&!macAddress.equals("Android")){
            	JSONObject item = new JSONObject();
                item.put("drid", Xidstory_main.userId);
                item.put("mac_id", macAddress);
                jsonArray3.put(rollCursorCount, item);
            }
            rollCursor = database.rawQuery("select rid from roll_book_macdel where rno=?", new String[]{String.valueOf(rollNo)});
            rollCursorCount = rollCursor.getCount();
            rollCursor.moveToFirst();
            for (int i = 0; i < rollCursorCount; i++) {
            
                rollCursor.moveToNext();
            }
            rollCursor.close();
            
            
            database.close();
            jsonObj.put("attendList", jsonArray1);
            jsonObj.put("absentList", jsonArray2);
            jsonObj.put("macList", jsonArray3);
            jsonObj.put("deleteList", jsonArray4);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If encryption fails, the request is still posted, with an empty "key".
        String encryptedData = "";
        try {
            String jsonStr = jsonObj.toString();
            encryptedData = cipher.encrypt(jsonStr);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        params.put("key", encryptedData);


    	// An empty absentList forces syncStage to 3 whatever the increment produced. For example,
    	// a stage of 1 becomes 2 and then 3.
    	if(jsonArray2.length()==0){
    		syncStage= 3;
    	}
			
			// Send HTTP POST request
			AsyncHttpClient client = new AsyncHttpClient();
			// This client is built directly, and params.put has already added the key, so
			// RequestHelper is not involved.
			client.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
			client.setCookieStore(Xidstory_main.cookieStore);
			client.setTimeout(25000); 
			client.setUserAgent(Xidstory_main.userAgent);
			client.post(url, params, new RollResponseHandler(this,1));
	}
    
    /**
     * Pushes a device message that pairs student ids with MAC ids. An empty drIdList, or no
     * matching roll_book_user2 row, goes straight to requestClassInfo. Otherwise the first
     * sendSize ids are paired by position with the macids of rows whose status is 0 or NONE.
     * sendSize is the smaller of the two counts; for example, ids A, B, C and two macids m1, m2
     * give "A;m1#B;m2#". Each paired id's did is looked up and added to dList, the list of
     * recipients.
     */
    public final void sendAttendanceCheck(final ArrayList drIdList) {
    	if(drIdList.size()==0){
    		requestClassInfo();
			return;
    	}
    	ArrayList dList=new ArrayList();
    	
    	SQLiteDatabase database=openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
    	String sList="";
		Cursor cursor = database.rawQuery("select macid from roll_book_user2 where rno=?"
				+ " and ( rstatus=\"0\" or rstatus=\"NONE\") and macid <> \"0\" and macid <> \"null\"  ", new String[]{String.valueOf(rollNo)});
		cursor.moveToFirst();
				
		int cursorCount = cursor.getCount();
		int sendSize;
		if(cursorCount!=0){
			
			if(cursorCount>drIdList.size())
				sendSize=drIdList.size();
			else
				sendSize=cursorCount;
			for (int i = 0; i < sendSize; i++) {
	            sList=sList+(String) drIdList.get(i)+";"+cursor.getString(0)+"#";
	            cursor.moveToNext();
	        }	
		}else{
			sendSize=0;
		}
		cursor.close();
		
        for (int i = 0; i < sendSize; i++) {
        	Cursor didCursor = database.rawQuery("select did from roll_book_user2 where rno=? and rid=?",
        			new String[]{String.valueOf(rollNo), String.valueOf((String) drIdList.get(i))});
        	didCursor.moveToFirst();
    		if(cursorCount!=0)
	            dList.add(didCursor.getString(0));
    		didCursor.close();
        }
	    
		database.close();
    	if(cursorCount==0){
    		requestClassInfo();
			return;
    	}
    	
    	// The permissive policy permits network access on the calling thread. sender.send runs on a
    	// worker thread, so the screen is not held up while it waits for the server.
    	StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
    	// The Sender's key comes from a string resource looked up by numeric id.
    	Sender sender=new Sender(getText(2131493213).toString());
    	Message.Builder holder=new Message.Builder();
    	// LinkedHashMap keeps insertion order, so addData receives the keys in the order listed.
    	// Only sfnum varies between calls; it carries sList.
    	Map<String, String> properties=new LinkedHashMap<>();
        properties.put("msg", "\uc218\uc5c5 \ucd9c\uc11d \uccb4\ud06c \uc815\ubcf4\uac00 \ub3c4\ucc29\ud588\uc2b5\ub2c8\ub2e4");
        properties.put("gubun", "rollbook");
        properties.put("plevel", "7");
        properties.put("sfnum", sList);
        properties.put("glnum", "5");
        properties.put("usernm", "0");
        properties.put("wdate", "5");
        for (Map.Entry<String, String> entry : properties.entrySet()) {
        	holder.addData(entry.getKey(), entry.getValue());
        }
        Message request=holder.build();
        // sendNoRetry makes a single attempt, and an IOException is only printed. The calling code
        // carries on without waiting for the result.
        new Thread(new Runnable() {
        	@Override
        	public void run() {
        		try{
        			// the per-recipient results are not inspected
        			for (Result result : sender.sendNoRetry(request, dList).getResults()) {
        			}
        		}catch(IOException e){
        			e.printStackTrace();
        		}
        	}
        }).start();
        // The spinner opens while the send runs, and weekHandler takes over from here.
        showDialog(1);
        // pendingCount is reset before weekHandler's message is queued, so the handler starts
        // counting from zero.
        pendingCount=0;
        weekHandler.sendEmptyMessage(0);
	}

    /**
     * For every weekInfoList entry whose weekInfoNum equals an element of rollNos, adds
     * sugang_week_info_num, week_attend_policy (optionValue1) and week_attend_detail to the list.
     * The detail has twelve comma-separated fields: options 1 to 8, nowTime, and options 10 to 12.
     * The same values are written into the in-memory WeekInfo entries before the post. An entry is
     * added once for each rollNos element it equals. The payload goes to "week_attend_policy"
     * under the "stuchk" key, and RollResponseHandler mode 3 handles the reply.
     */
    public final void sendWeekAttendPolicy(){
		
		long now = System.currentTimeMillis();
		Date date = new Date(now);
		SimpleDateFormat sdf;
		// Locale.KOREA fixes the formatting locale, while the time zone is the device default.
		// nowTime uses the 14-digit yyyyMMddHHmmss form.
		sdf = new SimpleDateFormat("yyyyMMdd",Locale.KOREA);
		String wDate = sdf.format(date);
		sdf = new SimpleDateFormat("yyyyMMddHHmmss",Locale.KOREA);
		String nowTime = sdf.format(date);
		
			String jsonData="";

			JSONArray jList = new JSONArray();    
	        JSONObject computerObject = new JSONObject();
	        
            try {
            	for (int updateCnt = 0; updateCnt < Xidstory_main.weekInfoList.size(); updateCnt++) {
            			for(int j=0;j<rollNos.length;j++){
            				if(Xidstory_main.weekInfoList.get(updateCnt).weekInfoNum.equals(rollNos[j])){
            					String rollbook_num =Xidstory_main.weekInfoList.get(updateCnt).weekInfoNum;
            					
            					JSONObject computerObject2 = new JSONObject();
            					
            					computerObject2.put("sugang_week_info_num",rollbook_num);
            					computerObject2.put("week_attend_policy",optionValue1);
                                computerObject2.put("week_attend_detail",optionValue1+","+optionValue2+","+optionValue3+","+optionValue4+","+optionValue5+","+optionValue6+","+optionValue7+","+optionValue8+","+nowTime+","+optionValue10+","+optionValue11+","+optionValue12);
                                
                                jList.put(computerObject2);
                                
                                Xidstory_main.weekInfoList.get(updateCnt).weekAttendPolicy=optionValue1;
                                Xidstory_main.weekInfoList.get(updateCnt).weekAttendDetail=(optionValue1+","+optionValue2+","+optionValue3+","+optionValue4+","+optionValue5+","+optionValue6+","+optionValue7+","+optionValue8+","+nowTime+","+optionValue10+","+optionValue11+","+optionValue12);
            		
            				}
            				
            			}
                    }
                computerObject.put("weekAttendPolicyList", jList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
             
	        jsonData=computerObject.toString();
             String parms="";
			// An encryption failure sends an empty "stuchk" value instead of the plain JSON.
			try {
				jsonData=cipher.encrypt(jsonData);
			} catch (UnsupportedEncodingException e2) {
				e2.printStackTrace();
				jsonData="";
			}
             parms=jsonData;
		    	
		        String url=Xidstory_main.getEndpointPrefix(getApplicationContext(), "")+"week_attend_policy";
			
			    RequestParams params=RequestHelper.paramsOf("stuchk",parms);
			    AsyncHttpClient client=new AsyncHttpClient();
		   		client.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
		   		client.setCookieStore(Xidstory_main.cookieStore);
		   		client.setTimeout(25000); 
		   		client.setUserAgent(Xidstory_main.userAgent);
		   		client.post(url, params,new RollResponseHandler(this,3));
		   	
	}

	/**
	 * Posts only rollNos[0] as drno to "classhk_simple", and RollResponseHandler mode 0 handles
	 * the reply. sendAttendanceCheck falls back to this method when it has nothing to push.
	 */
	public final void requestClassInfo(){
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("drno", rollNos[0]);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String parms;
		try {
			String sendStr=jsonObj.toString();
			parms=cipher.encrypt(sendStr);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			parms="";
		}
		String url=Xidstory_main.getEndpointPrefix(getApplicationContext(), "")+"classhk_simple";
		RequestParams params=RequestHelper.paramsOf("key",parms);
		AsyncHttpClient client=new AsyncHttpClient();
		client.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
		client.setCookieStore(Xidstory_main.cookieStore);
		client.setTimeout(25000);
		client.setUserAgent(Xidstory_main.userAgent);
		client.post(url, params,new RollResponseHandler(this,0));
	}

	/**
	 * The order matters. Views and handlers must exist before statusHandler gets its first
	 * message, and cipher must exist before any upload runs. bluetoothReceiver is registered
	 * before the Bluetooth check, so onDestroy can always unregister it. The check's early return
	 * skips the stuCallReceiver registration, the statusHandler start and the counter resets.
	 */
	@Override 
	public final void onCreate(Bundle savedInstanceState){		 
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_chsang3);	

		// Apply edge-to-edge padding for Android 10+
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
			View content = findViewById(R.id.chsang3Content);
			ViewCompat.setOnApplyWindowInsetsListener(content, new InsetsPaddingListener(10));
		}

		headerView=(TextView)findViewById(R.id.info1);
		attendCountView=(TextView)findViewById(R.id.classlist1);
		absentCountView=(TextView)findViewById(R.id.classlist0);
		classNameView=(TextView)findViewById(R.id.slab);
		prevButton=(Button)findViewById(R.id.prvBtn1);
		nextButton=(Button)findViewById(R.id.prvBtn0);
		leftList=(ListView) findViewById(R.id.ListView01);
		rightList=(ListView) findViewById(R.id.ListView02);
		leftList.setOnItemClickListener(leftItemClickListener);
		rightList.setOnItemClickListener(rightItemClickListener);
		toggleButton=(Button)findViewById(R.id.popBtn0);
		 // These flags turn the screen on, keep it on, and show the activity over the keyguard.
		 getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		 toggleButton.setOnClickListener(new ViewToggleClickListener(this, 1));	
		
		SQLiteDatabase optionDb=openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
	    Cursor c1= RequestHelper.createAndQuery(optionDb, "CREATE TABLE if not exists moptions(okey TEXT,ovalue TEXT)", "select * from moptions", null);
	    // The first run stores autooff=1. Later runs copy the stored ovalue into
	    // Xidstory_main.exitMode.
	    if(c1.getCount()==0)			 
			optionDb.execSQL("insert into moptions(okey,ovalue) values(\"autooff\",\"1\");");
		else{
			 Xidstory_main.exitMode=c1.getString(1);
		}
	    c1.close();
		optionDb.close();
	    
	    // Handler codes 0 to 6 select each handler's behaviour; the fields they are stored in
	    // decide which of them onDestroy clears.
	    checkHandler=new ClassSessionHandler(this,0);
		attendHandler=new ClassSessionHandler(this,1);
		resultHandler=new ClassSessionHandler(this,2);
		sendHandler=new ClassSessionHandler(this,3);
		statusHandler=new ClassSessionHandler(this,4);
		weekHandler=new ClassSessionHandler(this,5);
		classHandler=new ClassSessionHandler(this,6);
		
		SQLiteDatabase db;
		
		// Next starts disabled. Prev, toggle and next use ViewToggleClickListener codes 0, 1 and
		// 2.
		nextButton.setEnabled(false);
		nextButton.setOnClickListener(new ViewToggleClickListener(this,2));	
		prevButton.setOnClickListener(new ViewToggleClickListener(this,0));	

		// Every upload method calls cipher.encrypt, so this must run before the first handler
		// message.
		cipher=new CryptoHelper(14); 
	    // On API 26 and above, registration goes through ApiCompat; older versions call
	    // registerReceiver directly.
	    IntentFilter filter=new IntentFilter("android.bluetooth.device.action.FOUND");
	    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
	    	ApiCompat.registerReceiver(this, bluetoothReceiver, filter);
	    else
	    	registerReceiver(bluetoothReceiver, filter);
	    IntentFilter filter2=new IntentFilter("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
	    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
	    	ApiCompat.registerReceiver(this, bluetoothReceiver, filter2);
	    else
	    	registerReceiver(bluetoothReceiver, filter2);
	    bluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
		// When there are no extras, the static values from an earlier launch stay in place. When
		// extras are present, srno and sclass must both be present, because their lengths are read
		// directly.
		Bundle bun=getIntent().getExtras();
        if(bun!=null){
        	bun.getString("cgubun");
			gubun=bun.getString("gubun");
        	rollNo=bun.getString("rno");
        	classId=bun.getString("classid");
        	className=bun.getString("classname");
        	rollNos=new String[bun.getStringArray("srno").length];
		    if(rollNos.length==1)
		    	rollNos[0]=rollNo;
		    else	
		    	rollNos=bun.getStringArray("srno");
		    classIds=new String[bun.getStringArray("sclass").length];
		    if(classIds.length==1)
		    	classIds[0]=classId;
		    else	
		    	classIds=bun.getStringArray("sclass");

			optionValue1=bun.getString("ovalue1");
			optionValue2=bun.getString("ovalue2");
			optionValue3=bun.getString("ovalue3");
			optionValue4=bun.getString("ovalue4");
			optionValue5=bun.getString("ovalue5");
			optionValue6=bun.getString("ovalue6");
			optionValue7=bun.getString("ovalue7");				
			optionValue8=bun.getString("ovalue8");
			bun.getString("ovalue9");
			optionValue10=bun.getString("ovalue10");
			optionValue11=bun.getString("ovalue11");
			optionValue12=bun.getString("ovalue12");
			autoMode=bun.getString("auto");
        }
        // The initial counts come from narrower status sets (2, 12, 22, 92 and 1, 11, 21, 0) than
        // refreshRollLists uses, and refreshRollLists overwrites these texts when it runs.
        classNameView.setText(className+" "+getText(R.string.attend_list).toString());
        headerView.setText(getText(R.string.todayrealtime).toString());
        db=openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        Cursor c =db.rawQuery("select * from roll_book_user2 where rno=? and "
				+ "( rstatus =\"2\" or rstatus=\"12\" or rstatus=\"22\" or rstatus=\"92\") ", new String[]{String.valueOf(rollNo)});
    	
        int crCnt=c.getCount();
        c.close();
        c =db.rawQuery("select * from roll_book_user2 where rno=? and "
				+ "( rstatus =\"1\" or rstatus=\"11\" or rstatus=\"21\" or rstatus=\"0\") ", new String[]{String.valueOf(rollNo)});
    	
        int crCnt2=c.getCount();
        c.close();
        attendCountView.setText(getText(R.string.todaycall).toString()+
				" : "+Integer.toString(crCnt)+getText(R.string.person)
				.toString());
		absentCountView.setText(getText(R.string.todaywait).toString()+
				" : "+Integer.toString(crCnt2)+getText(R.string.person)
				.toString()
		);
		db.close();  
		// Without an adapter, the activity shows bluetooth_not_ok and finishes. If the radio is
		// off, enable() turns it on without a prompt in this code.
		bluetoothAdapter =  BluetoothAdapter.getDefaultAdapter();
		 if ( bluetoothAdapter == null ) {
		        //장치가 블루투스를 지원하지 않는 경우.
			 showToast(getText(R.string.bluetooth_not_ok).toString());
			 this.finish();
		        return;
		    }else{
		        //장치가 블루투스를 지원하는 경우.
		        //블루투스 활성화 시키기

		        bluetoothAdapter.getAddress();
		        if(!bluetoothAdapter.isEnabled()) {
		        	bluetoothAdapter.enable();
		        }    
		    }
		IntentFilter filter1 = new IntentFilter("com.xidsys.xidstory_abook.chsangstu.stucall"); 
        // 리시버 등록 
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
        	ApiCompat.registerReceiver(this, stuCallReceiver, filter1);
        else
        	registerReceiver(stuCallReceiver, filter1);
        
        // The session flow begins with statusHandler's message 0. syncStage starts at 3, and
        // sendCountA and macStepState start at 0.
        statusHandler.sendEmptyMessage(0);
        sendCountA=0;
        macStepState=0;
        syncStage=3;
        imageLoader=new DiskCachedImageLoader(getApplicationContext());
	}

	@Override 
	  public final void onResume(){
	    super.onResume();
	    
	    SQLiteDatabase db;
	    db=openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		Cursor c =db.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun from xid_log2", null);
    	c.moveToFirst();
    	// Only the first row of xid_log2 is used. A non-numeric xid_sgubun leaves the previous
    	// Xidstory_main.userType in place.
    	if(c.getCount()>0)
    		{
    		String xidId=c.getString(0);
			String xidPass=c.getString(1);
			String xidName=c.getString(2);
			String xidReid=c.getString(3);
    		Xidstory_main.userId=xidId;
			Xidstory_main.userPassword=xidPass;
			Xidstory_main.userName=xidName;
			Xidstory_main.deviceId=xidReid;
			
			try{
				Xidstory_main.userType=Integer.parseInt(c.getString(5));
			}catch(Exception e){
				e.printStackTrace();
			}
			
    		}
    	c.close();
    	db.close();
	    
	    sendCountB=0;	
	    
	    // A viewMode of "text" labels the button "Image"; any other value labels it "Text".
	    if(Xidstory_main.viewMode.equals("text"))	
			toggleButton.setText("Image");
		else
			toggleButton.setText("Text");	    
		
		db=openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		if(Xidstory_main.weekInfoList==null||Xidstory_main.weekInfoList.size()==0){
			Xidstory_main.weekInfoList = new ArrayList(1);
			Cursor weekCursor =RequestHelper.createAndQuery(db,
					"create table if not exists classtime2(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT);",
					"select sugang_code,sugang_week_info_num,rdate,rstime,retime,sugang_order,week_attend_policy,week_attend_detail from classtime2", null);
					
			for(int j=0;j<weekCursor.getCount();j++){
				String sugangCode=weekCursor.getString(0);
				String weekInfoNum=weekCursor.getString(1);
				String rdate=weekCursor.getString(2);
				String rstime=weekCursor.getString(3);
				String retime=weekCursor.getString(4);
				String sugangOrder=weekCursor.getString(5);
				String policy=weekCursor.getString(6);
				String detail=weekCursor.getString(7);
				WeekInfo item=new WeekInfo(sugangCode,weekInfoNum,rdate,rstime,retime,sugangOrder,policy,detail);
					
				Xidstory_main.weekInfoList.add(item);
				weekCursor.moveToNext();
			} 
			weekCursor.close();
		} 
		if(Xidstory_main.termInfos==null||Xidstory_main.termInfos.size()==0){
			Xidstory_main.termInfos = new ArrayList(1);
			Cursor editCursor =RequestHelper.createAndQuery(db,
					"create table if not exists roll_book_edit(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_semester_num TEXT,current_modify_date_num TEXT,modify_start_date TEXT,modify_end_date TEXT,modify_sugang_start_date TEXT,modify_sugang_end_date TEXT);",
					"select sugang_semester_num,current_modify_date_num,modify_start_date,modify_end_date,modify_sugang_start_date,modify_sugang_end_date from roll_book_edit", null);
					
			for(int j=0;j<editCursor.getCount();j++){
				editCursor.getString(0);
				String modifyDateNum=editCursor.getString(1);
				String modifyStart=editCursor.getString(2);
				String modifyEnd=editCursor.getString(3);
				String sugangStart=editCursor.getString(4);
				String sugangEnd=editCursor.getString(5);
				RollBookEdit item=new RollBookEdit(modifyDateNum,modifyStart,modifyEnd,sugangStart,sugangEnd);
					
				Xidstory_main.termInfos.add(item);
				editCursor.moveToNext();
			} 
			editCursor.close();
		} 
		db.close();
	   
	  }
	  
	  	@Override
	    public final void onBackPressed(){
	   		showToast(getText(R.string.pagegoback).toString());  	   		
	    }
		
		@Override
	    public final void onDestroy(){
	      super.onDestroy();
	      
	      if(bluetoothAdapter != null) {
	    	  bluetoothAdapter.cancelDiscovery();
	          Handler mHandler = new Handler();
	          mHandler.postDelayed(new CacheCleanupTask(10),2000L);
	      }
	      checkHandler.removeMessages(0);
	      attendHandler.removeMessages(0);
	      resultHandler.removeMessages(0);
	      sendHandler.removeMessages(0);
	      statusHandler.removeMessages(0);
	      sub1.refreshFlag=1;
	      unregisterReceiver(bluetoothReceiver);
	      try{
	    	  unregisterReceiver(stuCallReceiver);
	      }catch(IllegalArgumentException e){
	    	  // not registered when the activity finished for lack of Bluetooth
	      }
	    }
	    
		/**
		 * Uses the application context, so the shared Toast does not hold on to this activity
		 * after it is destroyed.
		 */
		public final void showToast(String msg){
			 if(toast==null){
			 	    toast=Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
			 }else{ 
				 	  toast.setText(msg);
			 }
			toast.show(); 
	   }
}
