/*
 * Routes the response of an asynchronous HTTP post to one of many screens, chosen by an integer
 * type fixed at construction together with a target object and a per-request data value. On
 * success most branches decrypt the body with CryptoHelper, parse the JSON and check a status
 * field. Depending on that status they update tables in the local "xid_menu" SQLite database,
 * static fields of Xidstory_main, or widgets of the calling screen. On failure most branches show
 * a no-connection toast, and some also push a state of 9 to the caller's Handler or finish the
 * activity. Type 10 ends by posting a fresh login request handled by LoginActivityResponseHandler,
 * so it chains a second request.
 */
package app.attendance;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsang1;
import com.lormeno.shu_abookn.chsang11;
import com.lormeno.shu_abookn.chsang2;
import com.lormeno.shu_abookn.chsang3;
import com.lormeno.shu_abookn.hNoticeViewsang;
import com.lormeno.shu_abookn.hgrouptab2;
import com.lormeno.shu_abookn.loginActivity;
import com.lormeno.shu_abookn.sangsenew;
import com.lormeno.shu_abookn.sgrouptab1;

import app.crypto.CryptoHelper;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One handler serves one request. The type picks the branch in onSuccess, onFailure and onFinish,
 * and each branch casts instance and data to the classes it expects without checking them, so the
 * caller must pair them correctly. Any type without its own case falls to the default branch,
 * which treats instance as sgrouptab1 and data as a research number.
 */
public final class ArrayPostHandler extends AsyncHttpResponseHandler {

	/**
	 * Branch selector. Values 0 to 11 have their own cases in onSuccess, and any other value runs
	 * the default case.
	 */
	public final int type;
	/**
	 * Object whose fields and methods the branch uses. Its class depends on type: Xidstory_main
	 * for 0, chsang1/chsang11/chsang2/chsang3 for 1 to 4, a ResponseHandler targeting
	 * hNoticeViewsang for 5, Hgrouptab2ClickListener for 6 and 7, PushReadListener for 8 and 9,
	 * loginActivity for 10, DialogClickListener for 11.
	 */
	public final Object instance;
	/**
	 * Per-request value. It is a String for most types (a selected id, a comma-separated notice
	 * number list for 6 to 9, the login user id for 10, display text for 11), and a JSONArray of
	 * SMS recipient ids for type 5.
	 */
	public final Object data;

	/**
	 * All three fields are final, so one handler instance never switches to another branch or
	 * target.
	 */
	public ArrayPostHandler(int t, Object c, Object d)
	{
		super();
		type = t;
		instance = c;
		data = d;
	}
	
	/**
	 * Runs sqlHead against this user's rows whose notice_num is in delNum. It builds one "?" per
	 * comma-separated entry and binds each trimmed entry with single quotes removed, then the user
	 * id last. Example: delNum "'12', '15'" gives marks "?,?", args {"12","15",userId} and "...
	 * where notice_num in(?,?) and userid=?;". Because every value is bound, quotes or commas in
	 * the numbers never reach the SQL text.
	 */
	private static void execForNotices(SQLiteDatabase db, String sqlHead, String delNum) {
		// A null list still yields one placeholder, whose bound value stays null.
		String[] nums = delNum == null ? new String[1] : delNum.split(",");
		StringBuilder marks = new StringBuilder();
		Object[] args = new Object[nums.length + 1];
		for (int i = 0; i < nums.length; i++) {
			if (i > 0) {
				marks.append(',');
			}
			marks.append('?');
			args[i] = nums[i] == null ? null : nums[i].trim().replace("'", ""); // the callers quote each number, as for an in(...) list
		}
		// The user id must take the last slot because its placeholder follows the in-list in the
		// statement built below.
		args[nums.length] = String.valueOf(Xidstory_main.userId);
		db.execSQL(sqlHead + " where notice_num in(" + marks + ") and userid=?;", args);
	}
	
	private final void onNoticeUsersFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		
	}
	
	private final void onLoginFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		
	}
	
	private final void onInfoChangeFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		
	}
	
	private final void onNoticeUsersFinish() {
		
	}
	
	private final void onNoticeDeleteFinish() {
		
	}
	
	private final void onNoticeReadFinish() {
		
	}
	
	private final void onTargetDeleteFinish() {
		
	}
	
	private final void onTargetReadFinish() {
		
	}
	
	private final void onResearchDeleteFinish() {
		
	}
		
	/**
	 * Uses the same casts as onSuccess. For types 1 to 4 it sets the caller's step field to 9 and
	 * sends empty message 0 to its Handler, just as onSuccess does before parsing, so the caller
	 * advances whether or not the request got through. Types 5, 10 and 11 do nothing here.
	 */
	@Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
    {
		switch(type)
		{
			default:
		    {
		    	// Default case: shows the toast and then closes the sgrouptab1 screen.
		    	sgrouptab1 obj = (sgrouptab1)instance;
		    	
		    	String en_text = "";
	    		en_text = obj.getText(R.string.error_no_connection).toString();
		    	
		    	obj.showToast(en_text);
		    	
		    	obj.finish();
		    }
			break;
			case 11:
				break;
			case 0:
				{
					// The main screen is closed after the toast, so a failed status request leaves
					// it.
					Xidstory_main obj = (Xidstory_main)instance;
					
					String en_text = "";
					en_text = obj.getText(R.string.error_no_connection).toString();
			    	
			    	obj.showToast(en_text);
			    	
			    	obj.finish();
				}
				break;
			case 10:
				{
					
				}
				break;
			case 1:
				{
					chsang1 obj = (chsang1)instance;
					
					// The field is written before the message is sent, so anything the Handler
					// reads when it handles message 0 already sees 9.
					obj.currcnt = 9;
					obj.classTimer.sendEmptyMessage(0);
					
					String en_text = "";
					
					en_text = obj.getText(R.string.error_no_connection).toString();
			    	
			    	obj.showToast(en_text);
				}
				break;
			case 2:
			{
				chsang11 obj = (chsang11)instance;
				
				// Same pattern as type 1, with chsang11's step field and rollCallHandler.
				obj.sendStep = 9;
				obj.rollCallHandler.sendEmptyMessage(0);
				
				String en_text = "";
				
				en_text = obj.getText(R.string.error_no_connection).toString();
		    	
		    	obj.showToast(en_text);
			}
			break;
			case 3:
			{
				chsang2 obj = (chsang2)instance;
				
				// Same pattern with chsang2's sendMode and mainHandler.
				obj.sendMode = 9;
				obj.mainHandler.sendEmptyMessage(0);
				
				String en_text = "";
				
				en_text = obj.getText(R.string.error_no_connection).toString();
		    	
				obj.showToast(en_text);
			}
			break;
			case 4:
			{
				chsang3 obj = (chsang3)instance;
				
				// Same pattern with chsang3's compareState and checkHandler.
				obj.compareState = 9;
				obj.checkHandler.sendEmptyMessage(0);
				
				String en_text = "";
				
				en_text = obj.getText(R.string.error_no_connection).toString();
		    	
				obj.showToast(en_text);
			}
			break;
			case 6:
				{
					// Notice delete (6) and notice read (7) failures both close the listener's
					// activity after the toast.
					Hgrouptab2ClickListener obj = (Hgrouptab2ClickListener)instance;
					
					String en_text = "";
					en_text = obj.activity.getText(R.string.error_no_connection).toString();
			    	
			    	obj.activity.showToast(en_text);
			    	
			    	obj.activity.finish();
				}
				break;
			case 5:
				break;
			case 7:
				{
					Hgrouptab2ClickListener obj = (Hgrouptab2ClickListener)instance;
					
					String en_text = "";
					en_text = obj.activity.getText(R.string.error_no_connection).toString();
			    	
			    	obj.activity.showToast(en_text);
			    	
			    	obj.activity.finish();
				}
				break;
			case 8:
				{
					// Types 8 and 9 toast through the dialog's host and leave the screen open.
					PushReadListener dialog = (PushReadListener)instance;
					String en_text = "";
					en_text = dialog.host.getText(R.string.error_no_connection).toString();
			    	
			    	dialog.host.showToast(en_text);
				}
				break;
			case 9:
			{
				PushReadListener dialog = (PushReadListener)instance;
				String en_text = "";
				en_text = dialog.host.getText(R.string.error_no_connection).toString();
		    	
		    	dialog.host.showToast(en_text);
			}
			break;
		}
    }
	
	@Override
	public void onFinish(){
		 
		// Only the default branch forwards to the superclass. Types 5 to 9 and 12 return without
		// calling it.
		switch(type)
		{
			default:
				super.onFinish();
				break;
			case 6:
			case 7:
			case 8:
			case 9:
				break;
			case 5:
			case 12:
				break;
		}
	}
	
	@Override
    public final void onSuccess(
    		int statusCode, Header[] headers, byte[] responseBody) {
		// Most branches follow one frame: decrypt into en_text, toast when it is empty, then parse
		// inside a try whose JSONException is dropped. A blank or malformed body therefore ends
		// the JSON work after the toast. Types 1 to 4 have already signalled their Handler by
		// then, and type 10 still re-logs in after the catch.
		switch(type)
		{
			default:
		    {
		    	sgrouptab1 obj = (sgrouptab1)instance;
		    	String en_text = "";
		    	
		    	// A null body leaves en_text empty. The JSONObject constructor then throws, so the
		    	// database work below is skipped.
		    	if (responseBody != null){
		    		try {
		    			en_text = CryptoHelper.decrypt(new String(responseBody));
		    		} catch (UnsupportedEncodingException e) {
		    			e.getMessage();
		    		}
		    	}
		    	
		    	if (en_text.equals("")){
		    		obj.showToast(obj.getText(R.string.error_no_connection).toString());
		    	}
		    	
		    	try{
		    		JSONObject jobj = new JSONObject(en_text);

		    		// get result
		    		String res = jobj.getJSONObject("xidps").getString("status").toString();
		    		// Only status "200" under "xidps" removes the cached row. Any other status
		    		// leaves the local table as it was.
		    		if(res.equals("200"))
		    		{
		    			SQLiteDatabase db = obj.openOrCreateDatabase("xid_menu", SQLiteDatabase.OPEN_READWRITE, null);
		        		
		        		// Creating the table when missing keeps the delete below from failing on a
		        		// database that has never held research rows.
		        		db.execSQL("CREATE TABLE if not exists psresearchse" + "(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT," +
		        							                                       "sugang_year TEXT,sugang_semester TEXT,user_id TEXT,subject TEXT,anonymity TEXT," +
		        							                                       "state TEXT,kind TEXT,all_users TEXT,regdate TEXT,deadline TEXT,questionlist TEXT," +
		        							                                       "responseresearch TEXT,response_count TEXT)");
		        		
		        		// data is the research number. The screen reloads its subjects only after
		        		// the database has been closed.
		        		db.execSQL("delete from psresearchse where researchnum =?", new Object[]{(String)data});
		        		
		        		db.close();
		        		
		        		obj.loadSubjects();
		    		}
		    	}
		    	catch (JSONException e)
		    	{
		    		e.getMessage();
		    	}
		    }
			break;
			case 11:
				{
					// instance is a DialogClickListener whose target is a SangseMenuClickListener,
					// and that target's sangsenew activity is used only for the toast.
					DialogClickListener obj = (DialogClickListener)instance;
					String en_text = "";
					
					if (responseBody != null){
						try {
							en_text = CryptoHelper.decrypt(new String(responseBody));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					
					if (en_text.equals("")){
						sangsenew activity = ((SangseMenuClickListener)obj.target).activity;
						activity.showToast(activity.getText(R.string.error_no_connection).toString());
					}
					
					try{
			    		JSONObject jobj = new JSONObject(en_text);

			    		// result
			    		String res = jobj.getJSONObject("xidedu").getString("xmsg").toString();
			    		// On "Ok" the static info view shows data, the text that was sent.
			    		if(res.equals("Ok"))
			    		{
			    			sangsenew.infoView.setText((String)data);
			    		}
			    	}
			    	catch (JSONException e)
			    	{
			    		e.getMessage();
			    	}
				}
				break;
			case 0:
				{
					Xidstory_main obj = (Xidstory_main)instance;
					String en_text = "";
					
					if (responseBody != null){
						try {
							en_text = CryptoHelper.decrypt(new String(responseBody));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					
					// An empty body toasts here, and the parse below then fails, so none of the
					// button updates run.
					if (en_text.equals("")){
						obj.showToast(obj.getText(R.string.error_no_connection).toString());
					}
					
					try{
			    		JSONObject jobj = new JSONObject(en_text);

			    		
			    		// status
			    		String res = jobj.getJSONObject("xidedu").getString("xmsg").toString();
			    		
			    		
			    		///////////////////////////////////////////
			    		if(res.toString().equals("NoLogin"))
			    		{
			    			// The login redirect is throttled by the shared lastToastTime to at
			    			// most once per 10000 ms. With the last stamp at t=0, a NoLogin at
			    			// t=8000 does nothing, while one at t=12000 opens loginActivity in
			    			// "prelogin" mode and moves the stamp to 12000.
			    			if(System.currentTimeMillis () - Xidstory_main.lastToastTime >10000){
			    				Xidstory_main.lastToastTime = System.currentTimeMillis ();
			    				Intent intent = new Intent(obj.getApplicationContext(),loginActivity.class);
								intent.putExtra("mode", "prelogin");
								obj.startActivity(intent);
			    			}
			    		}
			    		///////////////////////////////////////////
			    		
			    		
			    		if(res.equals("Ok"))
			    		{
			    			// The attendance kind code under "rollbooksang" drives every button
			    			// label and visibility choice below.
			    			JSONObject result = jobj.getJSONObject("rollbooksang");

			    			String teststepStr = result.getString("sugang_attend_kind");
			    			
			    			long now = System.currentTimeMillis ();     // 현재시간의 time stamp를 얻는다.
							Date date = new Date(now);
							// The hour and minute are formatted with a Korean pattern for the
							// status line that is set after the database closes.
							SimpleDateFormat sdfNow = new SimpleDateFormat("HH시 mm분", Locale.KOREA); // 시간 표시 형식을 결정한다.
							String sTimeStamp = sdfNow.format(date);          // date를 위에서 결정한 format에 따라 표시한다.

							String stxtArrStr = "";
							String etxtArrStr = "";
							String detail = "";
							
			    			SQLiteDatabase db = obj.openOrCreateDatabase("xid_menu", SQLiteDatabase.OPEN_READWRITE, null);
			    			
			    			// Creating the table when missing lets the query below run on a fresh
			    			// database and simply return no rows.
			    			db.execSQL("create table if not exists roll_book_subject_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT," +
			    												                  "sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT," +
			    												                  "sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT," +
			    												                  "sdcode TEXT,policy TEXT,detail TEXT,pro_id TEXT,pro_devicegubun TEXT,pro_deviceid TEXT," +
			    												                  "pro_macid TEXT,pro_macname TEXT);");

			    			Cursor cursor = null;
			    			int isAttend = 0;
			    			
			    			// data is the subject number, matched against sno.
			    			cursor = db.rawQuery("select * from roll_book_subject_stu where  sno=?", new String[]{String.valueOf((String)data)});
			    			cursor.moveToFirst();
			    			cursor.getCount();
			    			
							// Only a cached subject row sets isAttend and the time window. Without
							// one they stay 0 and "", and the window check still receives those
							// empty strings.
							if(cursor.getCount() > 0){
								
								// Index 16 is the detail column in the schema above. It is split
								// on commas, and the first and sixth fields are tested next.
								String[] policyTere = cursor.getString(16).split(",");
								
								// The || checks run left to right, so a first field of "12" or
								// "17" sets isAttend without reading the sixth field. Otherwise a
								// sixth field of "1" sets it.
								if(policyTere[0].equals("12") || policyTere[0].equals("17") || policyTere[5].equals("1")){
									isAttend = 1;
								}
								
								Cursor cursorTmp = null;
								// Takes the earliest start and the latest end across all rows that
								// share this row's sdcode (column 14) and detail (column 16),
								// giving one window for the whole group of sessions.
								cursorTmp = db.rawQuery("select min(sstarttime),max(sendtime) from roll_book_subject_stu where  sdcode=? and detail=?",
										new String[]{String.valueOf(cursor.getString(14)), String.valueOf(cursor.getString(16))});
								cursorTmp.moveToFirst();
								
								// An aggregate without GROUP BY returns one row, so this branch
								// runs whenever the outer row exists.
								if(cursorTmp.getCount() > 0){
									stxtArrStr = cursorTmp.getString(0); // 시작 시간
					    			etxtArrStr = cursorTmp.getString(1); // 끝나는 시간
					    			detail = cursor.getString(16);
								}
								
								cursorTmp.close();
							}
							
							cursor.close();
							
							// The database is closed before any widget changes, so the UI code
							// below holds no cursor or connection.
							db.close();
			    			// 현재 시간 적용하기
			    			obj.receiveStatusView.setText("출석현황은 "+sTimeStamp+" 기준입니다.");

			    			// 출석 정보 버튼 가리기
			    			if(isAttend == 0){
			    				// A row that did not qualify hides the left button here. The
			    				// kind-specific branches below may show it again.
			    				obj.leftMenuButton.setVisibility(View.GONE);
			    			}
			    			
			    			// The right button's background is set for every kind code, including
			    			// codes that match none of the groups below, which keep its current
			    			// text.
			    			obj.rightMenuButton.setBackgroundResource(R.drawable.button_xid_menu_class);

			    			// "NONE" skips the code groups and goes to the final else, which uses
			    			// the tab1_4_5 label and may show the left button.
			    			if(!teststepStr.equals("NONE")){
			    				// Codes 2, 12, 22, 92 and 5 share one label and hide and disable
			    				// the left button. Code 5 gets more handling just below.
			    				if(teststepStr.equals("2") || teststepStr.equals("12") || teststepStr.equals("22") || teststepStr.equals("92") ||
			    						teststepStr.equals("5")){
				    				// 출결
			    					obj.rightMenuButton.setTextColor(Color.parseColor("#ffffff"));
				    				obj.rightMenuButton.setText(obj.getText(R.string.text_abo_sang_tab1_4_1).toString());
				    				
				    				// 출석 정보 버튼은 가리기
				    				obj.leftMenuButton.setBackgroundResource(R.drawable.taboxidindicator4);
				    				obj.leftMenuButton.setVisibility(View.GONE);
				    				obj.leftMenuButton.setEnabled(false);

				    				// For code 5 the label becomes the first-round text, and
				    				// isAttend is replaced by the window value from
				    				// getAttendanceWindow. The left button comes back only when
				    				// that value is at least 10: 10 shows it, 9 keeps it hidden.
				    				if(teststepStr.equals("5")){
				    					
				    					obj.rightMenuButton.setText("출석(1차)");
				    					
				    					isAttend = Xidstory_main.getAttendanceWindow("", stxtArrStr, etxtArrStr, detail);
				    					int percent = isAttend;
				    					String perStr = Integer.toString(percent);
				    					
				    					if(percent >= 10){
				    						obj.leftMenuButton.setEnabled(true);
				    						obj.leftMenuButton.setVisibility(View.VISIBLE);
				    						obj.leftMenuButton.setBackgroundResource(R.drawable.taboxidindicator2);
				    					}
				    				}
			    				}
			    				else if(teststepStr.equals("3") || teststepStr.equals("13") || teststepStr.equals("23") ||
			    						teststepStr.equals("35")){
			    					// 지각
			    					obj.rightMenuButton.setTextColor(Color.parseColor("#ffffff"));
			    					obj.rightMenuButton.setText(obj.getText(R.string.text_abo_sang_tab1_4_2).toString());

				    				// 출석 정보 버튼은 가리기
				    				obj.leftMenuButton.setBackgroundResource(R.drawable.taboxidindicator4);
				    				obj.leftMenuButton.setVisibility(View.GONE);
				    				obj.leftMenuButton.setEnabled(false);

				    				if(teststepStr.equals("35")){
				    					
				    					obj.rightMenuButton.setText("지각(1차)");
				    					
				    					// Same threshold as code 5: a window value of 10 or more
				    					// re-enables and shows the left button.
				    					isAttend = Xidstory_main.getAttendanceWindow("", stxtArrStr, etxtArrStr, detail);
				    					int percent = isAttend;
				    					
				    					if(percent >= 10){
				    						obj.leftMenuButton.setEnabled(true);
				    						obj.leftMenuButton.setVisibility(View.VISIBLE);
				    						obj.leftMenuButton.setBackgroundResource(R.drawable.taboxidindicator2);
				    					}
				    				}
			    				}
			    				else if(teststepStr.equals("4") || teststepStr.equals("14") || teststepStr.equals("24")){
			    					obj.rightMenuButton.setTextColor(Color.parseColor("#ffffff"));
			    					obj.rightMenuButton.setText(obj.getText(R.string.text_abo_sang_tab1_4_6).toString());

				    				// 출석 정보 버튼은 가리기
				    				obj.leftMenuButton.setEnabled(false);
				    				obj.leftMenuButton.setBackgroundResource(R.drawable.taboxidindicator4);
				    				obj.leftMenuButton.setVisibility(View.GONE);
			    				}
			    				else if(teststepStr.equals("0") || teststepStr.equals("1") || teststepStr.equals("11") || teststepStr.equals("21")){
			    					// 출석
			    					obj.rightMenuButton.setTextColor(Color.parseColor("#FF4E4E"));
			    					obj.rightMenuButton.setText(obj.getText(R.string.text_abo_sang_tab1_4_4).toString());
			    					
			    					// 내 출석 현황
			    					obj.leftMenuButton.setEnabled(true);
				    				// 출석 정보 버튼은 보여주기
				    				obj.leftMenuButton.setBackgroundResource(R.drawable.taboxidindicator2);
				    				if(isAttend == 1){
				    					obj.leftMenuButton.setVisibility(View.VISIBLE);
				    				}
			    				}
			    			}else{
			    				obj.rightMenuButton.setTextColor(Color.parseColor("#FF4E4E"));
			    				obj.rightMenuButton.setText(obj.getText(R.string.text_abo_sang_tab1_4_5).toString());
			    				
			    				// 내 출석 현황
			    				obj.leftMenuButton.setEnabled(true);
			    				// 출석 정보 버튼은 보여주기
			    				obj.leftMenuButton.setBackgroundResource(R.drawable.taboxidindicator2);
			    				if(isAttend == 1){
			    					obj.leftMenuButton.setVisibility(View.VISIBLE);
			    				}
			    			}
			    		}
			    	}
			    	catch (JSONException e)
			    	{
			    		e.getMessage();
			    	}
		    	
		    }
			break;
			case 1:
			{
				chsang1 obj = (chsang1)instance;
				String en_text = "";
				
				if (responseBody != null){
					try {
						en_text = CryptoHelper.decrypt(new String(responseBody));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				
				if (en_text.equals("")){
					obj.showToast(obj.getText(R.string.error_no_connection).toString());
				}
				
				// The state and Handler wake-up happen before parsing, so the caller advances even
				// when the body is empty or unreadable.
				obj.currcnt = 9;
				obj.classTimer.sendEmptyMessage(0);
				
				try{
		    		JSONObject jobj = new JSONObject(en_text);

		    		JSONObject xidDedu = jobj.getJSONObject("xidedu");
		    		
		    		// status
		    		String res = xidDedu.getString("xmsg").toString();
		    		
		    		if(res.toString().equals("NoLogin"))
		    		{
		    			// Unlike type 0, a throttled NoLogin here only toasts and does not open
		    			// the login screen.
		    			if(System.currentTimeMillis () - Xidstory_main.lastToastTime >10000){
		    				Xidstory_main.lastToastTime = System.currentTimeMillis ();
		    				obj.showToast(obj.getText(R.string.error_state_no_login).toString());
		    			}
		    		}
		    		
		    		
		    		if(res.equals("Ok"))
		    		{
		    			// data becomes the selection only when the server replies "Ok".
		    			obj.selectedRid = (String)data;
		    		}
		    	}
		    	catch (JSONException e)
		    	{
		    		e.getMessage();
		    	}
			}
			break;
			case 2:
			{
				chsang11 obj = (chsang11)instance;
				String en_text = "";
				
				
				if (responseBody != null){
					try {
						en_text = CryptoHelper.decrypt(new String(responseBody));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				
				if (en_text.equals("")){
					obj.showToast(obj.getText(R.string.error_no_connection).toString());
				}
				
				// Same ordering as type 1: the Handler is woken before the reply is parsed.
				obj.sendStep = 9;
				obj.rollCallHandler.sendEmptyMessage(0);
				
				try{
		    		JSONObject jobj = new JSONObject(en_text);

		    		// status
		    		String res = jobj.getJSONObject("xidedu").getString("xmsg").toString();
		    		
		    		///////////////////////////////////////////
		    		if(res.toString().equals("NoLogin"))
		    		{
		    			if(System.currentTimeMillis () - Xidstory_main.lastToastTime >10000){
		    				Xidstory_main.lastToastTime = System.currentTimeMillis ();
		    				obj.showToast(obj.getText(R.string.error_state_no_login).toString());
		    			}
		    		}
		    		///////////////////////////////////////////
		    		
		    		if(res.equals("Ok"))
		    		{
		    			// result
		    			obj.selectedRollNo = (String)data;
		    		}
		    	}
		    	catch (JSONException e)
		    	{
		    		e.getMessage();
		    	}
			}
			break;
			case 3:
			{
				chsang2 obj = (chsang2)instance;
				String en_text = "";
				
				if (responseBody != null){
					try {
						en_text = CryptoHelper.decrypt(new String(responseBody));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				
				if (en_text.equals("")){
					obj.showToast(obj.getText(R.string.error_no_connection).toString());
				}
				
				// Same ordering as type 1, using chsang2's sendMode and mainHandler.
				obj.sendMode = 9;
				obj.mainHandler.sendEmptyMessage(0);
				
				try{
		    		JSONObject jobj = new JSONObject(en_text);

		    		// status
		    		String res = jobj.getJSONObject("xidedu").getString("xmsg").toString();
		    		
		    		///////////////////////////////////////////
		    		if(res.toString().equals("NoLogin"))
		    		{
		    			if(System.currentTimeMillis () - Xidstory_main.lastToastTime >10000){
		    				Xidstory_main.lastToastTime = System.currentTimeMillis ();
		    				obj.showToast(obj.getText(R.string.error_state_no_login).toString());
		    			}
		    		}
		    		///////////////////////////////////////////
		    		
		    		if(res.equals("Ok"))
		    		{
		    			// result
		    			obj.selectedId = (String)data;
		    		}
		    	}
		    	catch (JSONException e)
		    	{
		    		e.getMessage();
		    	}
			}
			break;
			case 4:
			{
				chsang3 obj = (chsang3)instance;
				String en_text = "";
				
				if (responseBody != null){
					try {
						en_text = CryptoHelper.decrypt(new String(responseBody));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				
				if (en_text.equals("")){
					obj.showToast(obj.getText(R.string.error_no_connection).toString());
				}
				
				// Same ordering as type 1, using chsang3's compareState and checkHandler.
				obj.compareState = 9;
				obj.checkHandler.sendEmptyMessage(0);
				
				try{
		    		JSONObject jobj = new JSONObject(en_text);

		    		// status
		    		String res = jobj.getJSONObject("xidedu").getString("xmsg").toString();
		    		
		    		///////////////////////////////////////////
		    		if(res.toString().equals("NoLogin"))
		    		{
		    			if(System.currentTimeMillis () - Xidstory_main.lastToastTime >10000){
		    				Xidstory_main.lastToastTime = System.currentTimeMillis ();
		    				obj.showToast(obj.getText(R.string.error_state_no_login).toString());
		    			}
		    		}
		    		///////////////////////////////////////////
		    		
		    		if(res.equals("Ok"))
		    		{
		    			// On "Ok" data is stored as chsang3's selected roll number.
		    			obj.selectedRollNo = (String)data;
		    		}
		    	}
		    	catch (JSONException e)
		    	{
		    		e.getMessage();
		    	}
			}
			break;
			case 5:
			{
				// push target list, each user marked as SMS or PUSH
				
				JSONArray resJsonArray = (JSONArray)data;
				
				// The screen is reached through the ResponseHandler's target. data, cast above,
				// lists the ids that should be marked as SMS.
				hNoticeViewsang obj = (hNoticeViewsang)((ResponseHandler)instance).target;
				String en_text = "";
				
				if (responseBody != null){
					try {
						en_text = CryptoHelper.decrypt(new String(responseBody));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				
				if (en_text.equals("")){
					obj.showToast(obj.getText(R.string.error_no_connection).toString());
				}
				
				try{
					// result
		    		JSONObject jobj = new JSONObject(en_text);
		    		// This response keeps its status under "base" rather than "xidedu".
		    		String res = jobj.getJSONObject("base").getString("xmsg");
		    		
		    		///////////////////////////////////////////
		    		if(res.toString().equals("NoLogin"))
		    		{
		    			if(System.currentTimeMillis () - Xidstory_main.lastToastTime >10000){
		    				Xidstory_main.lastToastTime = System.currentTimeMillis ();
		    				Context context = obj.getApplicationContext();
							Intent intent = new Intent(context,loginActivity.class);
							intent.putExtra("mode", "prelogin");
							obj.startActivity(intent);
		    			}
		    		}
		    		///////////////////////////////////////////
		    		
		    		if(res.equals("Ok"))
		    		{
		    			String noticeGubun;
		    			String noticeName;
		    			// student
		    			JSONArray JsonStAttArr = jobj.getJSONObject("result").getJSONArray("push_Target_User_IdAndNameList");
		    			
		    			SQLiteDatabase db = obj.openOrCreateDatabase("xid_menu", SQLiteDatabase.OPEN_READWRITE, null);
		    			Cursor cursor = null;
		    			
		    			// A row is inserted for each target user only if none exists yet for this
		    			// notice number and student id, so repeated responses add no duplicates.
		    			for(int l=0; l < JsonStAttArr.length();l++){
		    				
		    				cursor = db.rawQuery("select * from noticeuser where  NOTICE_NUM=? and NOTICE_ID=?",
		    						new String[]{String.valueOf(hNoticeViewsang.noticeNum), JsonStAttArr.getJSONObject(l).getString("sugang_student_id")});
			    			cursor.moveToFirst();
			    			
			    			if(cursor.getCount() == 0){
			    				noticeGubun = "PUSH";
			    				// Users default to PUSH and become SMS when their id appears
			    				// anywhere in data. For example, with data ["a1","b2"], user "b2"
			    				// gets SMS and "c3" gets PUSH. The loop does not stop early, but
			    				// every match sets the same value.
			    				for(int j = 0; j < resJsonArray.length();j++){
			    					String compareID = resJsonArray.getString(j);
			    					if(compareID.equals(JsonStAttArr.getJSONObject(l).getString("sugang_student_id"))){
			    						noticeGubun = "SMS";
			    					}
			    				}
			    				// Nine values are bound in the listed column order. NOTICE_GUBUN
			    				// stays empty, and NOTICE_PSGUBUN receives the PUSH or SMS choice.
			    				db.execSQL("insert into noticeuser" + "(NOTICE_NUM,NOTICE_ID,NOTICE_NM,NOTICE_DATE,NOTICE_NET,NOTICE_RTIME,NOTICE_RESULT,NOTICE_GUBUN,NOTICE_PSGUBUN) " +
		    									  "values(?,?,?,?,?,?,?,?,?);",
		    									  new Object[]{String.valueOf(hNoticeViewsang.noticeNum), JsonStAttArr.getJSONObject(l).getString("sugang_student_id"),
		    											  JsonStAttArr.getJSONObject(l).getString("sugang_student_name"), "", "", "", "전송완료", "", noticeGubun});
			    			}
			    			
			    			cursor.close();
		    			}
		    			
		    			db.close();
		    			
		    			// The notice's rows are read back from the table, so the list and counts
		    			// cover rows stored by earlier responses as well as this one.
		    			db = obj.openOrCreateDatabase("xid_menu", SQLiteDatabase.OPEN_READWRITE, null);
		    			cursor = null;
		    			cursor = db.rawQuery("select * from noticeuser where  NOTICE_NUM=?", new String[]{String.valueOf(hNoticeViewsang.noticeNum)});
		    			cursor.moveToFirst();
		    			
		    			// The shared item list is emptied before refilling, so it mirrors the
		    			// table rather than growing on each response.
		    			if(hNoticeViewsang.items != null){
	    					hNoticeViewsang.items.clear();
	    			  	}
			  			 
		    			String userName;
		    			String noticeType;
		    			String noticeResult;
		    			String sendType;
		    			int smsCount = 0;
		    			int pushCount = 0;
		    			
		    			for(int i=0;i < cursor.getCount();i++ ){
			    			// Column 9 is compared with "PUSH", and any other value counts toward
			    			// the SMS total.
			    			if(cursor.getString(9).equals("PUSH")){
			    				pushCount++;
			    			}else{
			    				smsCount++;
			    			}
			    			userName = cursor.getString(2);
			    			noticeName = cursor.getString(3);
			    			// Every ".0" sequence is removed, for example "12.0" becomes "12".
			    			noticeResult = cursor.getString(6).replaceAll("[.]0","");
			    			noticeGubun = cursor.getString(7);
			    			noticeType = cursor.getString(8);
			    			sendType = cursor.getString(9);
			    			
			    			// Each cursor row becomes one MessageItem. Both check and extra state
			    			// start at "0".
			    			MessageItem item = new MessageItem();
			    			item.name = noticeName;
			    			item.checkState = "0";
			    			item.readTime = noticeResult;
			    			item.extraState = "0";
			    			item.result = noticeGubun;
			    			item.gubun = noticeType;
			    			item.sendType = sendType;
			    			hNoticeViewsang.items.add(item);
			    		
			    			cursor.moveToNext();
		    			}
		    			
		    			// The totals are written only after the loop, so they match the number of
		    			// list items.
		    			hNoticeViewsang.smsView.setText(Integer.toString(smsCount));
		    			hNoticeViewsang.pushView.setText(Integer.toString(pushCount));
		    			
		    			cursor.close();
		    			db.close();
		    			
					    // A new adapter is built over the refilled list each time and attached to
					    // the static list view.
					    hNoticeViewsang.adapter = new NoticeAdapter(obj, obj.getApplicationContext(), hNoticeViewsang.items);
					    hNoticeViewsang.listView.setDividerHeight(0);
					    hNoticeViewsang.listView.setAdapter(hNoticeViewsang.adapter);
						
					    // refresh ui
					    hNoticeViewsang.adapter.notifyDataSetChanged();
		    		}
		    	}
		    	catch (JSONException e)
		    	{
		    		e.getMessage();
		    	}
				
			}
			break;
			case 6:
			{
				// delete notice main
				
				Hgrouptab2ClickListener obj = (Hgrouptab2ClickListener)instance;
				// Deletes the main notices listed in data once the server accepts the request.
				String en_text = "";
				
				if (responseBody != null){
					try {
						en_text = CryptoHelper.decrypt(new String(responseBody));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				
				if (en_text.equals("")){
					obj.activity.showToast(obj.activity.getText(R.string.error_no_connection).toString());
				}
				
				try{
					// result
		    		JSONObject jobj = new JSONObject(en_text);
		    		// Both "xmsg" and "alpha" are required under "base". If either is missing,
		    		// getString throws and the branch skips the local delete and the reload.
		    		String res1 = jobj.getJSONObject("base").getString("xmsg");
		    		String res2 = jobj.getJSONObject("base").getString("alpha");
		    		
		    		///////////////////////////////////////////
		    		if(res1.toString().equals("NoLogin"))
		    		{
		    			if(System.currentTimeMillis () - Xidstory_main.lastToastTime >10000){
		    				Xidstory_main.lastToastTime = System.currentTimeMillis ();
		    				Context context = obj.activity.getApplicationContext();
							Intent intent = new Intent(context,loginActivity.class);
							intent.putExtra("mode", "prelogin");
							obj.activity.startActivity(intent);
		    			}
		    		}
		    		///////////////////////////////////////////
		    		
		    		
		    		if(res1.equals("Ok") || res2.equals("AlreadyExists"))
		    		{
		    			// Local rows are removed when the server says "Ok" or reports
		    			// "AlreadyExists" in alpha.
		    			SQLiteDatabase db = obj.activity.openOrCreateDatabase("xid_menu", SQLiteDatabase.OPEN_READWRITE, null);
		    			String delNum = (String)data;
		    			
		    			// data is the comma-separated notice number list that execForNotices turns
		    			// into bound placeholders.
		    			execForNotices(db, "delete from hnoticedbs1", delNum);
		    			db.close();	
		    		}
		    		
		    		// The reload runs for any parsed reply, including NoLogin and refused
		    		// requests.
		    		obj.activity.loadNotices();
		    	}
		    	catch (JSONException e)
		    	{
		    		e.getMessage();
		    	}
			}
			break;
			case 7:
			{
				// read notice main
				
				Hgrouptab2ClickListener obj = (Hgrouptab2ClickListener)instance;
				// Same flow as type 6, but it marks the listed notices as read instead of deleting
				// them.
				String en_text = "";
				
				if (responseBody != null){
					try {
						en_text = CryptoHelper.decrypt(new String(responseBody));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				
				if (en_text.equals("")){
					obj.activity.showToast(obj.activity.getText(R.string.error_no_connection).toString());
				}
				
				try{
					// result
		    		JSONObject jobj = new JSONObject(en_text);
		    		String res1 = jobj.getJSONObject("base").getString("xmsg");
		    		String res2 = jobj.getJSONObject("base").getString("alpha");
		    		
		    		///////////////////////////////////////////
		    		if(res1.toString().equals("NoLogin"))
		    		{
		    			if(System.currentTimeMillis () - Xidstory_main.lastToastTime >10000){
		    				Xidstory_main.lastToastTime = System.currentTimeMillis ();
		    				Context context = obj.activity.getApplicationContext();
							Intent intent = new Intent(context,loginActivity.class);
							intent.putExtra("mode", "prelogin");
							obj.activity.startActivity(intent);
		    			}
		    		}
		    		///////////////////////////////////////////
		    		
		    		
		    		if(res1.equals("Ok") || res2.equals("AlreadyExists"))
		    		{
		    			SQLiteDatabase db = obj.activity.openOrCreateDatabase("xid_menu", SQLiteDatabase.OPEN_READWRITE, null);
		    			String delNum = (String)data;
		    			
		    			// Sets read_state to '1' on the listed notice numbers for the current user
		    			// only.
		    			execForNotices(db, "update hnoticedbs1 set read_state='1'", delNum);
		    			db.close();	
		    		}
		    		
		    		// As in type 6, the list reloads whether or not the update ran.
		    		obj.activity.loadNotices();
		    	}
		    	catch (JSONException e)
		    	{
		    		e.getMessage();
		    	}
			}
			break;
			case 8:
			{
				// delete notice target
				
				PushReadListener dialog = (PushReadListener)instance;
				// Same flow as type 6, reached through a PushReadListener's host.
				String en_text = "";
				
				if (responseBody != null){
					try {
						en_text = CryptoHelper.decrypt(new String(responseBody));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				
				if (en_text.equals("")){
					dialog.host.showToast(dialog.host.getText(R.string.error_no_connection).toString());
				}
				
				try{
					// result
		    		JSONObject jobj = new JSONObject(en_text);
		    		String res1 = jobj.getJSONObject("base").getString("xmsg");
		    		String res2 = jobj.getJSONObject("base").getString("alpha");
		    		
		    		///////////////////////////////////////////
		    		if(res1.toString().equals("NoLogin"))
		    		{
		    			// Unlike types 6 and 7, NoLogin here opens no login screen and leaves
		    			// lastToastTime unchanged.
		    			System.currentTimeMillis ();
		    			TextView view = Xidstory_main.gradeView;
		    		}
		    		///////////////////////////////////////////
		    		
		    		
		    		if(res1.equals("Ok") || res2.equals("AlreadyExists"))
		    		{
		    			// The database is opened through the host's activity rather than the host
		    			// itself.
		    			SQLiteDatabase db = dialog.host.getActivity().openOrCreateDatabase("xid_menu", SQLiteDatabase.OPEN_READWRITE, null);
		    			String delNum = (String)data;
		    			
		    			execForNotices(db, "delete from hnoticedbs1", delNum);
		    			db.close();	
		    		}

		    		// The host reloads its notices after every parsed reply.
		    		dialog.host.loadNotices();
		    	}
		    	catch (JSONException e)
		    	{
		    		e.getMessage();
		    	}
			}
			break;
			case 9:
			{
				// read notice target
				
				PushReadListener dialog = (PushReadListener)instance;
				// Same flow as type 8, but it marks the listed notices as read.
				String en_text = "";
				
				if (responseBody != null){
					try {
						en_text = CryptoHelper.decrypt(new String(responseBody));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				
				if (en_text.equals("")){
					dialog.host.showToast(dialog.host.getText(R.string.error_no_connection).toString());
				}
				
				try{
					// result
		    		JSONObject jobj = new JSONObject(en_text);
		    		String res1 = jobj.getJSONObject("base").getString("xmsg");
		    		String res2 = jobj.getJSONObject("base").getString("alpha");
		    		
		    		///////////////////////////////////////////
		    		if(res1.toString().equals("NoLogin"))
		    		{
		    			System.currentTimeMillis ();
		    			TextView view = Xidstory_main.gradeView;
		    		}
		    		///////////////////////////////////////////
		    		
		    		
		    		if(res1.equals("Ok") || res2.equals("AlreadyExists"))
		    		{
		    			SQLiteDatabase db = dialog.host.getActivity().openOrCreateDatabase("xid_menu", SQLiteDatabase.OPEN_READWRITE, null);
		    			String delNum = (String)data;
		    			
		    			// Same read-state update as type 7, scoped by execForNotices to the
		    			// current user.
		    			execForNotices(db, "update hnoticedbs1 set read_state='1'", delNum);
		    			db.close();	
		    		}
		    		
		    		dialog.host.loadNotices();
		    	}
		    	catch (JSONException e)
		    	{
		    		e.getMessage();
		    	}
			}
			break;
			case 10:
			{
				// store login result, then log in again with the saved credentials
				
				loginActivity obj = (loginActivity)instance;
				// Records the login result in xid_log2, then posts a new login request with the
				// credentials held by loginActivity.
				String en_text = "";
				
				if (responseBody != null){
					try {
						en_text = CryptoHelper.decrypt(new String(responseBody));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				
				if (en_text.equals("")){
					obj.showMessage(obj.getText(R.string.error_no_connection).toString());
				}
				
				try{
		    		JSONObject jobj = new JSONObject(en_text);
		    		// Success requires "xmsg" under "base" to equal "Ok". Any other value takes
		    		// the else path, which still rewrites xid_log2.
		    		boolean isOk = jobj.getJSONObject("base").getString("xmsg").toString().equals("Ok");
		    		String loginUserId = (String)data;
		    		String insertSql = "insert into xid_log2(xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun,jwaseok) values(?,?,?,?,?,?,?);";
		    		SQLiteDatabase db;
		    		
		    		if(isOk)
		    		{
		    			db = obj.openOrCreateDatabase("xid_menu", SQLiteDatabase.OPEN_READWRITE, null);
		    			JSONObject result = jobj.getJSONObject("result");
		    			String cnt = result.getString("cnt");
		    			JSONArray studentArr = result.getJSONArray("student_info");
		    			JSONArray proArr = result.getJSONArray("pro_info");
		    			JSONArray stfArr = result.getJSONArray("stf_info");
		    			
		    			// A missing cnt, or one that reads as the text "null" (which getString
		    			// returns for a JSON null), is stored as "-1".
		    			Xidstory_main.jwaseokFlag = (cnt != null && !cnt.equals("null")) ? cnt : "-1";
		    			studentArr.length();
		    			int proCount = proArr.length();
		    			int stfCount = stfArr.length();
		    			
		    			String name;
		    			String dept;
		    			// The role is chosen by which arrays have entries. Non-empty pro_info
		    			// means professor (type 2). Otherwise an empty stf_info means student
		    			// (type 1), else staff (type 0). For example, pro 0 and stf 0 reads
		    			// student_info[0], and if that array is empty getJSONObject throws, so the
		    			// table is not rewritten.
		    			if(proCount != 0){
		    				// professor
		    				Xidstory_main.userType = 2;
		    				name = proArr.getJSONObject(0).getString("ENAME");
		    				dept = proArr.getJSONObject(0).getString("ORGTX");
		    			}else if(stfCount == 0){
		    				// student
		    				Xidstory_main.userType = 1;
		    				name = studentArr.getJSONObject(0).getString("ST_NM");
		    				dept = studentArr.getJSONObject(0).getString("CG_IDST");
		    			}else{
		    				// staff
		    				Xidstory_main.userType = 0;
		    				name = stfArr.getJSONObject(0).getString("ENAME");
		    				dept = stfArr.getJSONObject(0).getString("ORGTX");
		    			}
		    			Xidstory_main.userName = name;
		    			Xidstory_main.deptName = dept;
		    			
		    			// Dropping and recreating the table leaves xid_log2 with exactly one row
		    			// after each handled reply.
		    			db.execSQL("drop table if exists xid_log2");
		    			db.execSQL("create table if not exists xid_log2(sun INTEGER PRIMARY KEY AUTOINCREMENT,xid_id TEXT,xid_pass TEXT,xid_name TEXT,xid_reid TEXT,xid_gubun TEXT,xid_sgubun TEXT,jwaseok TEXT);");
		    			// The values follow insertSql's column order, including the device id, the
		    			// fixed platform "Android", the user type and the seat flag.
		    			db.execSQL(insertSql, new Object[]{String.valueOf(loginUserId), String.valueOf(Xidstory_main.userPassword), name,
		    					String.valueOf(Xidstory_main.deviceId), "Android", String.valueOf(Xidstory_main.userType), Xidstory_main.jwaseokFlag});
		    		}
		    		else
		    		{
		    			// A refused login resets the flag to "-1" and stores an empty name.
		    			// userType keeps whatever value it already had.
		    			Xidstory_main.jwaseokFlag = "-1";
		    			db = obj.openOrCreateDatabase("xid_menu", SQLiteDatabase.OPEN_READWRITE, null);
		    			
		    			db.execSQL("drop table if exists xid_log2");
		    			db.execSQL("create table if not exists xid_log2(sun INTEGER PRIMARY KEY AUTOINCREMENT,xid_id TEXT,xid_pass TEXT,xid_name TEXT,xid_reid TEXT,xid_gubun TEXT,xid_sgubun TEXT,jwaseok TEXT);");
		    			db.execSQL(insertSql, new Object[]{String.valueOf(loginUserId), String.valueOf(Xidstory_main.userPassword), "",
		    					String.valueOf(Xidstory_main.deviceId), "Android", String.valueOf(Xidstory_main.userType), Xidstory_main.jwaseokFlag});
		    		}
		    		
		    		db.close();
		    	}
		    	catch (JSONException e)
		    	{
		    		e.getMessage();
		    	}
				
				// This code runs after the catch, so the second login is posted whether or not the
				// reply parsed. The base URL comes from a string resource looked up by its numeric
				// id.
				String url = obj.getResources().getString(2131493211) + "en_login";
				JSONObject param = new JSONObject();
				try {
					// The password is URL-encoded as UTF-8 before it goes into the JSON, and the
					// whole object is encrypted next.
					param.put("strValue", loginActivity.loginId);
					param.put("strValue2", URLEncoder.encode(loginActivity.loginPassword, "UTF-8"));
				} catch (JSONException | UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				String enKey;
				try {
					// If encryption fails, an empty en_key is still posted.
					enKey = CryptoHelper.encrypt(param.toString());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					enKey = "";
				}
				
				RequestParams params = new RequestParams();
				params.put("en_key", enKey);
				
				AsyncHttpClient client = new AsyncHttpClient();
				try {
					// A new PersistentCookieStore replaces the shared Xidstory_main.cookieStore
					// and is set on this client, so cookies from this login are kept in that
					// shared store.
					client.setCookieStore(Xidstory_main.cookieStore = new PersistentCookieStore(obj.getApplicationContext()));
					Xidstory_main.cookieStore.getCookies().toString();
				} catch (Exception e) {
					e.getMessage();
				}
				client.setUserAgent(Xidstory_main.userAgent);
				// The reply goes to LoginActivityResponseHandler in mode 0, which continues the
				// login flow on loginActivity.
				client.post(url, params, new LoginActivityResponseHandler(obj, 0));
			}
			break;
		}
    }
}
