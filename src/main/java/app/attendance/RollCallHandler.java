/*
 * Drives the timed steps of the roll-call screen, with one branch chosen by the mode fixed at
 * construction; all state it reads or changes lives on the activity instance or in static fields
 * of chsang11 and Xidstory_main. Mode 0 is an endless one-second tick that posts an encoded
 * request every tenth tick. Modes 1, 2, 3 and 5 count ticks by re-posting delayed empty messages
 * to one of the activity's handlers, then run a finishing block once past the limit, with modes 1
 * to 3 guarded by a static state code. Mode 4 waits for Bluetooth to be on. Modes 1 and 5 mark
 * matched roster rows in the local SQLite database "xid_menu" and then reload the attendance list.
 */
package app.attendance;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsang11;

import attendance.Chsang11ResponseHandler;

import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class RollCallHandler extends Handler {
	public final chsang11 activity;
	/**
	 * Selects the branch in handleMessage; the incoming message's fields are never read.
	 */
	public final int mode;
	public RollCallHandler(chsang11 activity, int mode) {
		super();
		this.mode = mode;
		this.activity = activity;
	}
	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		final chsang11 activity = this.activity;
		switch (mode) {
		default:			
			// Scrolls both lists one row before their saved first-visible positions, then cancels
			// pending empty messages on syncHandler; nothing is re-posted.
			chsang11.presentListView.setSelection(chsang11.firstVisiblePresent-1);
		    chsang11.absentListView.setSelection(chsang11.firstVisibleAbsent-1);
		
			activity.syncHandler.removeMessages(0);	

			
			
			break;
			
		case 0:
			// The tick is re-posted before the request work, so it keeps running even if building
			// the request fails.
			chsang11.sendStep++;
			activity.rollCallHandler.sendEmptyMessageDelayed(0,1000);
			// Fires on every tenth tick; for example, after modes 3 or 4 set sendStep to 9, the
			// next tick raises it to 10 and sends at once.
			if(chsang11.sendStep%10==0){
				String str_z = "";
					JSONObject result01 = new JSONObject();
					try {
						// Only the first entry of rollNos is sent, as {"drno": value}.
						result01.put("drno", chsang11.rollNos[0]);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				try {
					String str_zz = result01.toString();
					// If encoding throws, str_z stays empty and the request is still posted with
					// that empty key.
					str_z = activity.cryptoHelper.encode(str_zz);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				String url = Xidstory_main.getEndpointPrefix(activity.getApplicationContext(), "") + "classhk_simple";
				RequestParams params = new RequestParams();
				params.put("key", str_z);
				AsyncHttpClient client = new AsyncHttpClient();
				client.setCookieStore(Xidstory_main.cookieStore);
				client.setTimeout(25000);
				client.setUserAgent(Xidstory_main.userAgent);
				// The reply is handed to Chsang11ResponseHandler built with code 4.
				client.post(url, params, new Chsang11ResponseHandler(activity,4));
			}
			
			break;	
		case 1://RSSI 정보 임계치 이하에 따른 출석체크
			// One tick per second; the remaining count is offsetMinutes + 30 - pendingTimer.
			activity.pendingTimer += 1;
			String str_ie = chsang11.twoCheck;
			String str_is = Long.toString(activity.offsetMinutes + 30 - activity.pendingTimer);
			// Pads single digits; for example, offsetMinutes 0 and pendingTimer 25 give a
			// remainder of 5 and the title "00:00:05".
			if (	activity.offsetMinutes + 30 - activity.pendingTimer <10)	str_is = "0" +Long.toString(activity.offsetMinutes + 30 - activity.pendingTimer);
			chsang11.titleView.setText("00:00:" + str_is);
			// With offsetMinutes 0, ticks continue through pendingTimer 29; at 30 the title reads
			// "00:00:00" and the finishing block runs.
			if (activity.pendingTimer <= activity.offsetMinutes + 29) {
				activity.presentHandler.sendEmptyMessageDelayed(0, 1000);
			} else {
				// stateCode3 makes the finishing block run only once, until something sets it back
				// to 0.
				if (chsang11.stateCode3 == 0) {
					chsang11.stateCode3 = 1;
					chsang11.pendingCount = 10;
					activity.presentHandler.removeMessages(0);
					
					// Stops the Bluetooth scan before the stored results are read.
					activity.bluetoothAdapter.cancelDiscovery();
					
					// Runs CacheCleanupTask(9) two seconds later on a Handler bound to the current
					// thread's looper.
					new Handler().postDelayed(new CacheCleanupTask(9), 2000);
					@SuppressWarnings("deprecation")
					String D_format01 = "yyyy년 MM월 dd일";
					DateFormat df01 = new SimpleDateFormat(D_format01, Locale.KOREA);
					@SuppressWarnings("deprecation")
					String D_format02 = "HH시 mm분";
					DateFormat df02 = new SimpleDateFormat(D_format02, Locale.KOREA);
		            long mNow;
		            Date mDate;
		            mNow = System.currentTimeMillis();
		            mDate = new Date(mNow);
		            // f01 and f02 are the date and time text written to rdate and rtime of each
		            // updated row.
		            String f01 = df01.format(mDate);
		            String f02= df02.format(mDate);
		            
					SQLiteDatabase RoomDB = null;
					try {
						RoomDB = activity.openOrCreateDatabase("xid_menu", Activity.MODE_PRIVATE, null);
						
						// The pushList inserts and all status updates share this transaction; on
						// an exception it ends without setTransactionSuccessful, so they roll
						// back.
						RoomDB.beginTransaction();				
						
						// Created if absent, so the stmac select below also works on a first run.
						RoomDB.execSQL("create table if not exists stmac(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,mac_id TEXT,mac_g1 TEXT,mac_g2 TEXT);");
						
						if(chsang11.optionValue11.equals("0") || chsang11.twoCheck.equals("1"))
							chsang11.statusView.setText(chsang11.className + " 퇴실체크 " +	Integer.toString(Xidstory_main.pushList.size()));
						else{
							String str_txt = "";
							
							str_txt = chsang11.className + " " + activity.getText(R.string.record_txt1).toString() + " " +	Integer.toString(Xidstory_main.pushList.size());
							
							chsang11.statusView.setText(str_txt);}
						
						// Each pushList element is run as a raw SQL statement; its size is also
						// shown in the status text above.
						if(Xidstory_main.pushList.size() != 0)	{
							for(int i=0; i < Xidstory_main.pushList.size(); i++){
								RoomDB.execSQL((String) Xidstory_main.pushList.get(i));
							}
						}
						ArrayList<String> s_rid = new ArrayList<String>();
						ArrayList<String> s_rid1 = new ArrayList<String>();
						ArrayList<String> s_macid = new ArrayList<String>();
						ArrayList<String> s_stat = new ArrayList<String>();
						ArrayList<String> s_stmac = new ArrayList<String>();
						// Loads roster rows of this roll whose macid is set into three parallel
						// lists, where index i of s_rid1, s_macid and s_stat is the same row.
						Cursor cursor = RoomDB.rawQuery("select rid,macid,rstatus from roll_book_user2 where rno=? and (macid <> \"0\"  and macid <> \"null\"  and macid <> \"\") ", new String[] { String.valueOf(chsang11.rollNo) });
						cursor.moveToFirst();
						for (int i=0; i<cursor.getCount(); i++) {
						s_rid1.add(cursor.getString(0));	
						s_macid.add(cursor.getString(1));
						s_stat.add(cursor.getString(2));
						cursor.moveToNext();
						}
						cursor.close();
						// Each stmac value is a '#'-separated list of entries, and each entry has
						// ';'-separated fields.
						Cursor stcursor = RoomDB.rawQuery("select mac_id from stmac where rno=?", new String[] { String.valueOf(chsang11.rollNo) });
						stcursor.moveToFirst();
						for (int i=0; i<stcursor.getCount(); i++) {
							s_stmac.add(stcursor.getString(0));
							stcursor.moveToNext();
						}
						stcursor.close();
						// Matching runs only when rssiThreshold is -70 or lower; otherwise no row
						// is marked and s_rid stays empty.
						if (activity.rssiThreshold <= -70) {
							for (int i=0; i<s_stmac.size(); i++){
								int ss = 0;
								// When macId equals one of these three values (one is empty), the
								// row is searched for macName instead.
								if(Xidstory_main.macId.equals("02:00:00:00:00:00") || Xidstory_main.macId.equals("Android") || Xidstory_main.macId.equals(""))
									ss = s_stmac.get(i).indexOf(Xidstory_main.macName);
								else			
									ss = s_stmac.get(i).indexOf(Xidstory_main.macId); 
								
								if (ss >= 0){
									// '#'로 구분된 항목, 각 항목의 값은 ';'로 구분
									String[] s_maclist = s_stmac.get(i).split("#");
									for (int z = 0; z < s_maclist.length; z++) {
										String[] s_mac_arr = s_maclist[z].split(";");	
										if (Xidstory_main.macId.equals("02:00:00:00:00:00") || Xidstory_main.macId.equals("Android") || Xidstory_main.macId.equals("")){
											if(s_mac_arr.length > 1 && s_mac_arr[1].equals(Xidstory_main.macName)){
												// Records the first field of the entry whose second
												// field equals macName.
												chsang11.deviceMacId = s_mac_arr[0];
											}
										}
										// Entries with 2 or 3 fields count; a third field of two
										// or more characters is parsed as a signal value, and the
										// entry is skipped when it is at or below the threshold.
										// For example, at threshold -80, "-85" is skipped and
										// "-75" matches. A non-numeric value throws, which lands
										// in the catch below.
										if (s_mac_arr.length == 2 || s_mac_arr.length == 3) {
											boolean flag = false;
											if(s_mac_arr.length == 3){
												if(!(s_mac_arr[2] == null || s_mac_arr[2].length()< 2)){
													if(	Integer.parseInt(s_mac_arr[2])<=activity.rssiThreshold)
														flag = true;
												}						
											}
											
											if(flag == false){
												for (int j = 0; j < s_rid1.size(); j++) {
													// A roster row matches when its macid equals either
													// of the entry's first two fields.
													if (s_macid.get(j).equals(s_mac_arr[0]) || s_macid.get(j).equals(s_mac_arr[1]))	 {
														s_stat.set(j,"2");														
														// Only matches from the row's first entry add the
														// rid to s_rid, and a linear scan keeps s_rid free
														// of duplicates.
														if(z==0){
															int dcnt01 = 0;
															for(int n=0;n<s_rid.size();n++){
																if(s_rid.get(n).equals(s_rid1.get(j)))	dcnt01++;
															}
															if(dcnt01 == 0)	s_rid.add(s_rid1.get(j));
														}
													}													
												}	
											}
													
										}
									}
									// Blanking the processed row keeps the second pass from
									// matching it again.
									s_stmac.set(i, "");
								}
							}
							
							// The second pass runs only at -90 or lower: for roster rows already
							// marked, it looks for stmac rows that still contain their macid and
							// marks those entries by the same rules.
							if	(activity.rssiThreshold <= -90) {
								for (int i=0; i<s_rid1.size(); i++){
									int ss = -1;
									for (int j=0; j<s_stmac.size(); j++){
										if(s_stat.get(i).equals("2"))
											ss = s_stmac.get(j).indexOf(s_macid.get(i));
										if (ss >= 0) {
											String[] s_maclist = s_stmac.get(j).split("#");
											for (int z = 0; z < s_maclist.length; z++) {
												String[] s_mac_arr = s_maclist[z].split(";");	
												if (s_mac_arr.length == 2 || s_mac_arr.length == 3) {
													boolean flag = false;
													if(s_mac_arr.length == 3){
														if(!(s_mac_arr[2] == null || s_mac_arr[2].length()< 2)){
															if(	Integer.parseInt(s_mac_arr[2])<=activity.rssiThreshold)
																flag = true;
														}						
													}										
													
													if(flag == false){
														for (int k = 0; k < s_rid1.size(); k++) {
															if(s_macid.get(k).equals(s_mac_arr[0]) || s_macid.get(k).equals(s_mac_arr[1])){
																s_stat.set(k,"2");												
																	if(z==0){
																		int dcnt02 = 0;
																		for(int n=0;n<s_rid.size();n++){															
																			if(s_rid.get(n).equals(s_rid1.get(k)))	dcnt02++;
																		}

																		if(dcnt02 == 0)	s_rid.add(s_rid1.get(k));;
																	}		
}											
														}
													}												
												}
											}
											s_stmac.set(j, "");
										}
									}									
								}
							}			
						}
						
						// The database is updated only for rows marked "2" in s_stat.
						for(int i=0; i<s_stat.size(); i++){
							if(s_stat.get(i).equals("2")){
								Cursor cursor1 = RoomDB.rawQuery("select * from roll_book_user2 where rno=? and macid=?", new String[] { String.valueOf(chsang11.rollNo), String.valueOf(s_macid.get(i)) });
								cursor1.moveToFirst();
									// The update writes "2" or "5" depending on optionValue11 and
									// twoCheck, and leaves rows already at "2" untouched;
									// sentCount grows even when no row changes.
									if (cursor1.getCount()==1) { //해당 macid의 사용자가 1명일 때만 처리
									if(chsang11.optionValue11.equals("0") || chsang11.twoCheck.equals("1"))	RoomDB.execSQL("update roll_book_user2 set rstatus=\"2\",rdate=?,rtime=? where rno=? and rstatus <> \"2\" and rid=? ", new Object[] { f01, f02, String.valueOf(chsang11.rollNo), String.valueOf(s_rid1.get(i)) });
									else	RoomDB.execSQL("update roll_book_user2 set rstatus=\"5\",rdate=?,rtime=? where rno=? and rstatus <> \"2\" and rid=? ", new Object[] { f01, f02, String.valueOf(chsang11.rollNo), String.valueOf(s_rid1.get(i)) });
									chsang11.sentCount++;
									}
								cursor1.close();
							}			
						}
						// Commits, then re-enables the stop button, reloads the list and passes
						// the collected rids to sendAttendCheck.
						RoomDB.setTransactionSuccessful();				
						RoomDB.endTransaction();
						RoomDB.close();
						chsang11.stopButton.setEnabled(true);
						activity.loadAttendList();
						chsang11.titleView.setText(activity.getText(R.string.gong).toString());
						activity.sendAttendCheck(s_rid);
					} catch (Exception e) {
						// On failure, the open transaction is ended without commit and the list is
						// reloaded, but the title is not reset and sendAttendCheck is not called.
						e.printStackTrace();
						if (RoomDB != null && RoomDB.isOpen()) {
							if (RoomDB.inTransaction()) RoomDB.endTransaction();
							RoomDB.close();
						}
						chsang11.stopButton.setEnabled(true);
						activity.loadAttendList();
					}	

				}
			}
			break;	
		case 2:
			// Up to five one-second re-posts; on the sixth tick stateCode4 lets requestClassInfo
			// run once.
			activity.macRetryCount += 1;
			String str_ee = chsang11.twoCheck;
			if (activity.macRetryCount <= 5) {
				activity.resultHandler.sendEmptyMessageDelayed(0, 1000);
			} else 	{
				if (chsang11.stateCode4 == 0){
					chsang11.stateCode4 = 1;
					activity.resultHandler.removeMessages(0);
					chsang11.titleView.setText(activity.getText(R.string.gong_ee).toString());
					activity.requestClassInfo();
				}
				
			}
			break;
		case 3:
			// Same five-tick pattern, guarded by stateCode5.
			activity.sendRetries += 1;
			String str_i = chsang11.twoCheck;
			if (activity.sendRetries <= 5)
				activity.statusHandler.sendEmptyMessageDelayed(0, 1000);
			else {
				if (chsang11.stateCode5 == 0){
					chsang11.stateCode5 = 1;
					activity.statusHandler.removeMessages(0);
					chsang11.titleView.setText(activity.getText(R.string.gong_i).toString());
					// In auto mode, sendStep 9 means that if rollCallHandler runs mode 0, its
					// first tick reaches 10 and sends the request immediately.
					if (chsang11.autoMode.equals("1")) {
						chsang11.sendStep = 9;
						activity.rollCallHandler.sendEmptyMessage(0);
						activity.sendRollBook();
					} else {
						activity.loadAttendList();
						activity.rollCallHandler.sendEmptyMessage(0);
					}
					
				}
				
			}
			break;
		case 4:
			// Polls every 100 ms until the adapter reports enabled, then takes the same auto or
			// manual path as mode 3.
			if(activity.bluetoothAdapter.isEnabled() == false)
				activity.refreshHandler.sendEmptyMessageDelayed(0, 100);
			else 	{
				activity.refreshHandler.removeMessages(0);
				if (chsang11.autoMode.equals("1")) {
					chsang11.sendStep = 9;
					activity.rollCallHandler.sendEmptyMessage(0);
					activity.sendRollBook();
				} else {
					activity.loadAttendList();
					activity.rollCallHandler.sendEmptyMessage(0);
				}									
			}
			break;
		case 5:
			// Waits ten one-second ticks, then closes the progress dialog and applies the scanned
			// devices.
			chsang11.sendCounter++;
			if (chsang11.sendCounter <= 10) {
				activity.sendHandler.sendEmptyMessageDelayed(0, 1000);
			} else {
				activity.progressDialog.dismiss();
				activity.removeDialog(1);
				if (Xidstory_main.bluetoothDevices.size() > 0) {
					for (int i=0; i< Xidstory_main.bluetoothDevices.size(); i++){
						
						@SuppressWarnings("deprecation")
						String D_format01 = "yyyy년 MM월 dd일";
						DateFormat df01 = new SimpleDateFormat(D_format01, Locale.KOREA);
						@SuppressWarnings("deprecation")
						String D_format02 = "HH시 mm분";
						DateFormat df02 = new SimpleDateFormat(D_format02, Locale.KOREA);
			            long mNow;
			            Date mDate;
			            mNow = System.currentTimeMillis();
			            mDate = new Date(mNow);
			            String f01 = df01.format(mDate);
			            String f02= df02.format(mDate);				
						// Only the first field of the first '#' segment of each device string is
						// used as the macid.
						String[] o_buff = ((String) Xidstory_main.bluetoothDevices.get(i)).split("#");
						String[] s_mac = o_buff[0].split(";");
						SQLiteDatabase RoomDB = activity.openOrCreateDatabase("xid_menu", Activity.MODE_PRIVATE, null);
						Cursor cursor1 = RoomDB.rawQuery("select * from roll_book_user2 where rno=? and macid=?", new String[] { String.valueOf(chsang11.rollNo), s_mac[0] });
						
						// Unlike mode 1, the update is keyed by macid rather than rid, with the
						// same rule of exactly one matching roster row.
						if (cursor1.getCount()==1)	{ //해당 macid의 사용자가 1명일 때만 처리
							if(chsang11.optionValue11.equals("0") || chsang11.twoCheck.equals("1"))	RoomDB.execSQL("update roll_book_user2 set rstatus=\"2\",rdate=?,rtime=? where rno=? and rstatus <> \"2\" and macid=?", new Object[] { f01, f02, String.valueOf(chsang11.rollNo), s_mac[0] });
							else	RoomDB.execSQL("update roll_book_user2 set rstatus=\"5\",rdate=?,rtime=? where rno=? and rstatus <> \"2\" and macid=?", new Object[] { f01, f02, String.valueOf(chsang11.rollNo), s_mac[0] });
							chsang11.sentCount++;
						}
						
						cursor1.close();
						RoomDB.close();
					}
					activity.loadAttendList();
				}
				
				// Setting stateCode4 keeps mode 2's finishing block from calling requestClassInfo
				// a second time.
				chsang11.stateCode4 = 1;
				activity.sendHandler.removeMessages(0);
				chsang11.titleView.setText(activity.getText(R.string.gong).toString());
				activity.requestClassInfo();
				
				
				
			}
			break;
		}
	}
}
