/*
 * Handles the server replies behind the roll book screen. Each reply body is decoded through
 * CryptoHelper, parsed as JSON whose xidedu.xmsg gives the status, and written into sub1's static
 * arrays and widgets and into the xid_menu SQLite database. The mode passed in picks the branch: 0
 * compares the server clock with the device, 1 fills per-section schedule grids and then calls
 * requestClassTime, 2 builds the week buttons and today's attendance window, 3 merges students'
 * statuses for a week and recounts them, and any other mode stores user numbers. Mode 2 reads
 * startGrid, endGrid and dateGrid, which mode 1 fills, whenever classIds has more than one entry.
 * Mode 3 counts rows for the sub1.selectedDrno that mode 2 also sets.
 */
package app.attendance;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.loginActivity;
import com.lormeno.shu_abookn.sub1;

import cz.msebera.android.httpclient.Header;

import app.crypto.CryptoHelper;

import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response handler for the roll book screen's server requests; {@code mode} selects which request it answers.
 */
public final class Sub1SyncHandler extends AsyncHttpResponseHandler {
	/**
	 * Screen whose static widgets and arrays every branch writes to, and whose showToast, finish,
	 * startActivity and request methods the branches call.
	 */
	public final sub1 activity;
	/**
	 * Picks the branch in both onSuccess and onFailure: 0 clock check, 1 section schedules, 2 roll
	 * book, 3 week attendance, and any other value the user-number list.
	 */
	public final int mode;

	public Sub1SyncHandler(sub1 activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	/**
	 * Modes 0, 1 and 3 share one pattern: decode with CryptoHelper.decode, show NetConnectFail2 on
	 * an empty result, then parse. The toast does not stop the branch, so parsing "" throws a
	 * JSONException that each branch's own catch handles.
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
		switch (mode) {
			case 0: {
				String response;
				// A null body and an UnsupportedEncodingException both end with response as "",
				// which takes the same path as an empty decoded reply.
				if (bytes != null) {
					try {
						response = CryptoHelper.decode(new String(bytes));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						response = "";
					}
				} else {
					response = "";
				}
				if (response.equals("")) {
					activity.showToast(activity.getText(R.string.NetConnectFail2).toString());
				}
				// In this mode a JSONException, including the one from an empty response, is
				// dropped. sub1.serverTimeState then keeps whatever value it had before.
				try {
					JSONObject root = new JSONObject(response).getJSONObject("xidedu");
					// Only an "Ok" reply changes serverTimeState. Any other xmsg leaves it
					// unchanged.
					if (root.getString("xmsg").toString().equals("Ok")) {
						String serverTime = root.getString("mcount");
						if (serverTime != null) {
							// mcount is a yyMMddHHmmss string read as a time in the device's zone,
							// so the gap is in milliseconds across any month change. mcount must
							// parse, because the NumberFormatException thrown otherwise is not
							// caught here.
							long tosysTime = System.currentTimeMillis();
							Date tdt = new Date(tosysTime);
							DateFormat dayFormat = new SimpleDateFormat("yyMMdd", Locale.KOREA);
							DateFormat timeFormat = new SimpleDateFormat("HHmmss", Locale.KOREA);
							String day = dayFormat.format(tdt);
							String time = timeFormat.format(tdt);
							// the device clock counts as off when it differs too much from the server's
							java.util.Date serverDt;
							try {
								serverDt = new SimpleDateFormat("yyMMddHHmmss", Locale.KOREA).parse(serverTime);
							} catch (ParseException e) {
								throw new NumberFormatException(serverTime);
							}
							// The limit is 24 * 60 * 60 * 1000 = 86,400,000 ms and applies in
							// either direction. Example: the server says 12:00 on one day and the
							// device reads 13:00 the next day, a 25-hour gap, so the state is 2. A
							// gap of 23 hours gives 1.
							if (Math.abs(serverDt.getTime() - tosysTime) > 24L * 60 * 60 * 1000) {
								sub1.serverTimeState = 2;
							} else {
								sub1.serverTimeState = 1;
							}
						}
					}
				} catch (JSONException e) {
					e.getMessage();
				}
				break;
			}
			case 1: {
				String response;
				if (bytes != null) {
					try {
						response = CryptoHelper.decode(new String(bytes));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						response = "";
					}
				} else {
					response = "";
				}
				if (response.equals("")) {
					activity.showToast(activity.getText(R.string.NetConnectFail2).toString());
				}
				try {
					// An unparsable body or a missing xidedu/xmsg key lands in the catch below,
					// which toasts and closes the screen.
					JSONObject xidobj = new JSONObject(response);
					String ax1 = xidobj.getJSONObject("xidedu").getString("xmsg");
					// A NoLogin reply opens the login screen at most once per 10000 ms. The
					// timestamp is a static field of Xidstory_main, so the gap holds across
					// handler instances. pendingAction is "1" here and in
					// handleRollBookResponse, and "2" in mode 3.
					if (ax1.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
						Xidstory_main.lastToastTime = System.currentTimeMillis();
						Intent i3 = new Intent(activity.getApplicationContext(), loginActivity.class);
						sub1.pendingAction = "1";
						i3.putExtra("mode", "prelogin");
						activity.startActivity(i3);
					}
					// The NoLogin check above does not return, so it is this test that keeps
					// non-Ok replies away from the grids.
					if (ax1.equals("Ok")) {
						JSONObject rollbooksang = xidobj.getJSONObject("rollbooksang");
						// All four grids are rebuilt together with one row per entry in classIds.
						// The 20-slot rows are placeholders that the loop replaces with arrays
						// sized to each section's entry count.
						sub1.classGrid = new String[sub1.classIds.length][20];
						sub1.dateGrid = new String[sub1.classIds.length][20];
						sub1.startGrid = new String[sub1.classIds.length][20];
						sub1.endGrid = new String[sub1.classIds.length][20];
						// A key missing from rollbooksang throws JSONException. requestClassTime
						// is then not called, and the arrays stay partly filled.
						for (int f = 0; f < sub1.classIds.length; f++) {
							JSONArray jsonArray = rollbooksang.getJSONArray(sub1.classIds[f]);
							String[] weekNums = new String[jsonArray.length()];
							String[] dates = new String[jsonArray.length()];
							String[] startTimes = new String[jsonArray.length()];
							String[] endTimes = new String[jsonArray.length()];
							// entries are stored by their 1-based sugang_order
							for (int a = 0; a < jsonArray.length(); a++) {
								// Example: an entry with sugang_order "3" lands at index 2. The
								// orders in one section must be exactly 1..n for n entries. An
								// order of 0 or above n falls outside the arrays, and a skipped
								// order leaves a null slot.
								weekNums[Integer.parseInt(jsonArray.getJSONObject(a).getString("sugang_order")) - 1] = jsonArray.getJSONObject(a).getString("sugang_week_info_num");
								// Dates pass through the same Xidstory_main.shiftDateToNextYear as
								// in handleRollBookResponse, so dateGrid rows line up with the
								// dates mode 2 uses for the same week.
								dates[Integer.parseInt(jsonArray.getJSONObject(a).getString("sugang_order")) - 1] = Xidstory_main.shiftDateToNextYear(jsonArray.getJSONObject(a).getString("rdate"));
								startTimes[Integer.parseInt(jsonArray.getJSONObject(a).getString("sugang_order")) - 1] = jsonArray.getJSONObject(a).getString("rstime");
								endTimes[Integer.parseInt(jsonArray.getJSONObject(a).getString("sugang_order")) - 1] = jsonArray.getJSONObject(a).getString("retime");
							}
							sub1.classGrid[f] = weekNums;
							sub1.dateGrid[f] = dates;
							sub1.startGrid[f] = startTimes;
							sub1.endGrid[f] = endTimes;
						}
						// The class-time request is only issued once every section's row is
						// stored. The return makes an "Ok" reply skip the rest of this case.
						activity.requestClassTime();
						return;
					}
				} catch (JSONException e) {
					// Unlike mode 0, a JSON error here both toasts and finishes the activity, so
					// the screen never opens with half-built grids.
					e.getMessage();
					activity.showToast(activity.getText(R.string.NetConnectFail2).toString());
					activity.finish();
				}
				break;
			}
			case 2:
				// Mode 2 is handled separately because it decodes with a different CryptoHelper
				// method and also drives the layout of the whole screen.
				handleRollBookResponse(statusCode, headers, bytes);
				break;
			case 3: {
				String response;
				if (bytes != null) {
					try {
						response = CryptoHelper.decode(new String(bytes));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						response = "";
					}
				} else {
					response = "";
				}
				if (response.equals("")) {
					activity.showToast(activity.getText(R.string.NetConnectFail2).toString());
				}
				try {
					JSONObject xidobj = new JSONObject(response);
					String ax1 = xidobj.getJSONObject("xidedu").getString("xmsg");
					if (ax1.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
						Xidstory_main.lastToastTime = System.currentTimeMillis();
						Intent i3 = new Intent(activity.getApplicationContext(), loginActivity.class);
						sub1.pendingAction = "2";
						i3.putExtra("mode", "prelogin");
						activity.startActivity(i3);
					}
					if (ax1.equals("Ok")) {
						// Collects student ids that have no row in muser_num_list. Their numbers
						// are requested only after the database work below has committed.
						JSONArray missingUserIds = new JSONArray();
						SQLiteDatabase db = activity.openOrCreateDatabase("xid_menu", android.content.Context.MODE_PRIVATE, null);
						// The three counters are zeroed before the transaction. If the loop
						// throws, they stay at "0" while the database changes roll back.
						sub1.menuButton1.setText("0");
						sub1.menuButton3.setText("0");
						sub1.menuButton2.setText("0");
						// The whole merge and the counts run in one transaction. Any JSONException
						// inside skips setTransactionSuccessful, so endTransaction rolls back
						// every row written for this reply.
						db.beginTransaction();
						try {
						JSONArray jsonArray = xidobj.getJSONArray("rollbookweek");
						int fksu = jsonArray.length();
						for (int a = 0; a < fksu; a++) {
							// Only getCount is used. The lookup decides whether this student id
							// goes into missingUserIds and changes nothing in the table.
							Cursor cursor = db.rawQuery("select * from muser_num_list where userid=?", new String[] { jsonArray.getJSONObject(a).getString("sugang_student_id") });
							cursor.moveToFirst();
							if (cursor.getCount() == 0) {
								missingUserIds.put(jsonArray.getJSONObject(a).getString("sugang_student_id"));
							}
							cursor.close();
							// A row is identified by student id (rid) and week number (rno). An
							// existing row gets new rname and rstatus values. Otherwise a row is
							// inserted with rsayu and macid both "0".
							Cursor cursor1 = db.rawQuery("select * from roll_book_user2 where rid=? and rno=?", new String[] { jsonArray.getJSONObject(a).getString("sugang_student_id"), jsonArray.getJSONObject(a).getString("sugang_week_info_num") });
							try {
							cursor1.moveToFirst();
							int count = cursor1.getCount();
							String s1 = " ";
							if (count > 0) {
								// The label is name, optional etc_info_1, id in brackets, then
								// department and grade. Example: name N, etc "A", id "123",
								// department "D", grade "2" gives "N A\n(123)\nD  2". replaceAll
								// removes every "null" substring, so a null department leaves an
								// empty field.
								String etcInfo = jsonArray.getJSONObject(a).getString("etc_info_1");
								if (etcInfo != null && etcInfo != "" && !etcInfo.equals("null")) {
									s1 = " " + etcInfo;
								}
								// The server's sugang_attend_kind overwrites any status already
								// stored locally for this student and week.
								db.execSQL("update roll_book_user2 set rname=?,rstatus=? where rid=? and rno=?;", new Object[] {
										jsonArray.getJSONObject(a).getString("sugang_student_name") + s1 + "\n(" + jsonArray.getJSONObject(a).getString("sugang_student_id") + ")\n" + jsonArray.getJSONObject(a).getString("sugang_department_name").replaceAll("null", "") + "  " + jsonArray.getJSONObject(a).getString("sugang_grade").replaceAll("null", ""),
										jsonArray.getJSONObject(a).getString("sugang_attend_kind"),
										jsonArray.getJSONObject(a).getString("sugang_student_id"),
										jsonArray.getJSONObject(a).getString("sugang_week_info_num") });
							} else {
								String etcInfo = jsonArray.getJSONObject(a).getString("etc_info_1");
								if (etcInfo != null && etcInfo != "" && !etcInfo.equals("null")) {
									s1 = " " + etcInfo;
								}
								db.execSQL("insert into roll_book_user2 (rno,rid,rname,rstatus,rsayu,macid) values(?,?,?,?,\"0\",\"0\");", new Object[] {
										jsonArray.getJSONObject(a).getString("sugang_week_info_num"),
										jsonArray.getJSONObject(a).getString("sugang_student_id"),
										jsonArray.getJSONObject(a).getString("sugang_student_name") + s1 + "\n(" + jsonArray.getJSONObject(a).getString("sugang_student_id") + ")\n" + jsonArray.getJSONObject(a).getString("sugang_department_name").replaceAll("null", "") + "  " + jsonArray.getJSONObject(a).getString("sugang_grade").replaceAll("null", ""),
										jsonArray.getJSONObject(a).getString("sugang_attend_kind") });
							}
							} finally {
								// Closing in finally releases the cursor even when a getString
								// call throws partway through a row.
								cursor1.close();
							}
						}
						// The counts are for sub1.selectedDrno, matched against rno as text.
						// These groups also include 5, 6, OUT, 35 and 36, which the counts in
						// handleRollBookResponse leave out.
						Cursor cc4b = db.rawQuery("select * from roll_book_user2 where rno=? and ( rstatus =\"2\" or rstatus=\"12\" or rstatus=\"22\"  or rstatus=\"5\"  or rstatus=\"6\"   or rstatus=\"92\" or rstatus=\"OUT\") ", new String[] { String.valueOf(sub1.selectedDrno) });
						int ac4b = cc4b.getCount();
						cc4b.close();
						Cursor cc5b = db.rawQuery("select * from roll_book_user2 where rno=? and ( rstatus =\"1\" or rstatus=\"11\" or rstatus=\"21\" or rstatus=\"0\") ", new String[] { String.valueOf(sub1.selectedDrno) });
						int ac5b = cc5b.getCount();
						cc5b.close();
						Cursor cc6b = db.rawQuery("select * from roll_book_user2 where rno=? and ( rstatus =\"3\" or rstatus =\"13\" or rstatus =\"23\" or rstatus =\"4\" or rstatus =\"14\" or rstatus =\"24\" or rstatus =\"35\" or rstatus =\"36\" ) ", new String[] { String.valueOf(sub1.selectedDrno) });
						int ac6b = cc6b.getCount();
						cc6b.close();
						// Each button shows one status group: menuButton1 the first query's group,
						// menuButton3 the statuses 1, 11, 21 and 0, and menuButton2 the third
						// group.
						sub1.menuButton1.setText(Integer.toString(ac4b));
						sub1.menuButton3.setText(Integer.toString(ac5b));
						sub1.menuButton2.setText(Integer.toString(ac6b));
						// Reached only after every row and count succeeded. This is what makes
						// endTransaction commit instead of roll back.
						db.setTransactionSuccessful();
						} finally {
							db.endTransaction();
							db.close();
						}
						// Runs after the database is closed and only for a committed merge. An
						// empty list sends no request.
						if (missingUserIds.length() > 0) {
							activity.requestDridList(missingUserIds);
						}
					}
				} catch (JSONException e) {
					e.getMessage();
					e.printStackTrace();
				}
				break;
			}
			default: {
				// Unlike modes 0, 1 and 3, an empty body gives no toast here. Parsing "" just
				// throws, and the error is printed.
				String response = "";
				if (bytes != null) {
					try {
						response = CryptoHelper.decode(new String(bytes));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				try {
					JSONObject xidobj = new JSONObject(response);
					if (xidobj.getJSONObject("xidedu").getString("xmsg").toString().equals("Ok")) {
						// The user list sits under result.muserList, not at the top level as in
						// the other modes.
						JSONArray jsonArray = xidobj.getJSONObject("result").getJSONArray("muserList");
						int fksu = jsonArray.length();
						SQLiteDatabase db = activity.openOrCreateDatabase("xid_menu", android.content.Context.MODE_PRIVATE, null);
						// These inserts run without a transaction, so rows written before a JSON
						// error in a later entry are kept.
						try {
						for (int a = 0; a < fksu; a++) {
							Cursor cursor = db.rawQuery("select * from muser_num_list where userid=?", new String[] { jsonArray.getJSONObject(a).getString("muser_id") });
							try {
							cursor.moveToFirst();
							// Only unknown user ids are inserted. An id that already exists keeps
							// its stored usernum even if the server sends a different one.
							if (cursor.getCount() == 0) {
								db.execSQL("insert into muser_num_list (userid,usernum) values(?,?);", new Object[] {
										jsonArray.getJSONObject(a).getString("muser_id"),
										jsonArray.getJSONObject(a).getString("muser_num") });
							}
							} finally {
								cursor.close();
							}
						}
						} finally {
							db.close();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

	/**
	 * Mode 0 ignores a failed request. Modes 1, 2 and 3 toast and close the screen. Other modes
	 * have no case, so a failure there does nothing.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
		switch (mode) {
			case 0:
				break;
			case 2:
				activity.showToast(activity.getText(R.string.NetConnectFail2).toString());
				activity.finish();
				break;
			case 3:
				activity.showToast(activity.getText(R.string.NetConnectFail2).toString());
				activity.finish();
				break;
			case 1:
				activity.showToast(activity.getText(R.string.NetConnectFail2).toString());
				activity.finish();
				break;
		}
	}

	/**
	 * Fills the roll book screen for one class. It sets the header texts, gives each week a
	 * button, date, time and room, and enables the attendance controls for today's week inside its
	 * time window. It also upserts one roll_book_classtime row per week and today's students into
	 * roll_book_user2, then passes today's week, if any, to updateButtonsForPeriod.
	 */
	private void handleRollBookResponse(int statusCode, Header[] headers, byte[] responseBody) {
		String decoded = "";
		if (responseBody != null) {
			try {
				// This mode's body goes through CryptoHelper.decrypt, not
				// CryptoHelper.decode.
				decoded = CryptoHelper.decrypt(new String(responseBody));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// The toast does not stop the method. An empty string then fails in new JSONObject, and
		// that exception is caught at the end.
		if (decoded.equals("")) {
			activity.showToast(activity.getText(R.string.NetConnectFail2).toString());
		}

		int num6b = -1;

		try {
			// Cleared before parsing, so a failed or non-Ok reply leaves no week selected.
			sub1.selectedDrno = "";
			JSONObject xidobj = new JSONObject(decoded);
			JSONObject root = xidobj.getJSONObject("xidedu");
			String ax1 = root.getString("xmsg");
			// NoLogin does not return. The Ok test below is what stops further work for any other
			// status.
			if (ax1.toString().equals("NoLogin")) {
				if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000) {
					Xidstory_main.lastToastTime = System.currentTimeMillis();
					Intent i3 = new Intent(activity.getApplicationContext(), loginActivity.class);
					sub1.pendingAction = "1";
					i3.putExtra("mode", "prelogin");
					activity.startActivity(i3);
				}
			}

			if (ax1.equals("Ok")) {
				JSONObject rollbooksang = xidobj.getJSONObject("rollbooksang");

				String rclassroom = rollbooksang.getString("class_room");
				// Example: sugang_starttime "0930" becomes "09" + txt100 + "30" + txt101. Both
				// time fields need at least four characters, or substring throws
				// StringIndexOutOfBoundsException, which no catch here takes.
				String rclstime = rollbooksang.getString("sugang_starttime").substring(0, 2) + activity.getText(R.string.txt100).toString() + rollbooksang.getString("sugang_starttime").substring(2, 4) + activity.getText(R.string.txt101).toString();
				String rcletime = rollbooksang.getString("sugang_endtime").substring(0, 2) + activity.getText(R.string.txt100).toString() + rollbooksang.getString("sugang_endtime").substring(2, 4) + activity.getText(R.string.txt101).toString();
				String tcount = rollbooksang.getString("totcount");
				// mdat2 and mdat4 start as the class-wide times and are replaced inside the loop.
				// Their values carry over from one week to the next.
				String mdat2 = rclstime;
				String mdat4 = rcletime;
				String dstr0;

				DateFormat todayd = new SimpleDateFormat("yyyy년 MM월 dd일 E요일", Locale.KOREA);
				long tosysTime = System.currentTimeMillis();
				Date tdt = new Date(tosysTime);
				String tda = todayd.format(tdt);

				// More than one section key means several sections, so the header shows
				// sub1.classTime instead of this class's own start and end.
				if (sub1.classIds != null && sub1.classIds.length > 1) {
					sub1.statusText.setText(tda + "\n" + sub1.classTime);
				} else {
					sub1.statusText.setText(tda + "\n" + rclstime + "~" + rcletime);
				}
				sub1.memoText.setText(rclassroom);
				sub1.infoText.setText(tcount + " 명");

				SQLiteDatabase db = activity.openOrCreateDatabase("xid_menu", android.content.Context.MODE_PRIVATE, null);
				// Both tables are created when absent, so the select, update and insert statements
				// below also work on a fresh database.
				db.execSQL("create table if not exists roll_book_classtime(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,rglnum TEXT,rsname TEXT,rdate TEXT,rstime TEXT,retime TEXT,rtotsu TEXT,roksu TEXT,rnosu TEXT,gita TEXT);");
				db.execSQL("create table if not exists roll_book_user2(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,macid TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT,did TEXT,dgubun TEXT);");

				// Everything up to setTransactionSuccessful is one transaction. A JSONException or
				// ParseException rolls back every row written for this reply, while widget changes
				// already made stay on screen.
				db.beginTransaction();
				try {
				DateFormat sysdto = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
				String stmpstr = sysdto.format(tdt);

				// The four controls start disabled. Only the branch for a week dated today can
				// turn them back on.
				sub1.attendButton.setEnabled(false);
				sub1.excuseButton.setEnabled(false);
				sub1.lateButton.setEnabled(false);
				sub1.submitButton.setEnabled(false);
				JSONArray jsonArray = xidobj.getJSONArray("rollbook");
				// Only 16 week buttons exist. Weeks past the sixteenth reach the default case
				// below, so they get no button but still fill the arrays and tables.
				sub1.period1Button.setText("");
				sub1.period2Button.setText("");
				sub1.period3Button.setText("");
				sub1.period4Button.setText("");
				sub1.period5Button.setText("");
				sub1.period6Button.setText("");
				sub1.period7Button.setText("");
				sub1.period8Button.setText("");
				sub1.period9Button.setText("");
				sub1.period10Button.setText("");
				sub1.period11Button.setText("");
				sub1.period12Button.setText("");
				sub1.period13Button.setText("");
				sub1.period14Button.setText("");
				sub1.period15Button.setText("");
				sub1.period16Button.setText("");

				int fksu = jsonArray.length();
				// Holds -1 until today's week has been handled. Until then each week dated on or
				// before today rewrites the status text, so it ends on the latest such week up to
				// and including today's.
				int chkClr = -1;
				// Counts up in step with a, so week a goes to button a + 1.
				int chkButton = -1;

				// a indexes sub1's week arrays and each startGrid row, so all of them must
				// be at least as long as rollbook.
				for (int a = 0; a < fksu; a++) {
					chkButton++;

					String tmpdt = Xidstory_main.shiftDateToNextYear(jsonArray.getJSONObject(a).getString("rdate"));
					String tmptm1 = jsonArray.getJSONObject(a).getString("rstime");
					String tmptm2 = jsonArray.getJSONObject(a).getString("retime");
					String ord1 = jsonArray.getJSONObject(a).getString("sugang_order");

					// dayStr is the first eight characters of the shifted date, read as yyyyMMdd.
					// A shorter date throws in substring, and a non-date throws ParseException in
					// parse below.
					String dayStr = tmpdt.substring(0, 4) + tmpdt.substring(4, 6) + tmpdt.substring(6, 8);
					SimpleDateFormat sdfFormat = new SimpleDateFormat("yyyyMMdd");
					DateFormat sdfFormat2 = new SimpleDateFormat("yyyy년 MM월 dd일 E요일", Locale.KOREA);
					java.util.Date nDate = sdfFormat.parse(dayStr);
					dstr0 = sdfFormat2.format(nDate);

					// A week-specific room replaces the class room unless the server sends the
					// literal "null".
					String s1 = jsonArray.getJSONObject(a).getString("sugang_modified_class_room");
					if (s1 != null && !s1.equals("null")) {
						sub1.memoList[a] = s1;
					} else {
						sub1.memoList[a] = rclassroom;
					}

					if (tmptm1 != null) {
						mdat2 = tmptm1.substring(0, 2) + activity.getText(R.string.txt100).toString() + tmptm1.substring(2, 4) + activity.getText(R.string.txt101).toString();
					}
					if (tmptm2 != null) {
						mdat4 = tmptm2.substring(0, 2) + activity.getText(R.string.txt100).toString() + tmptm2.substring(2, 4) + activity.getText(R.string.txt101).toString();
					}
					sub1.drnoList[a] = jsonArray.getJSONObject(a).getString("sugang_week_info_num");

					// With several sections, the week's time span runs from the earliest start to
					// the latest end at index a. Example: sections 0900~1000 and 1030~1150 give
					// stmp2 "0900" and stmp3 "1150". Values are compared as integers, so "0900"
					// counts as 900.
					if (sub1.classIds != null && sub1.classIds.length > 1) {
						String stmp2 = "10000";
						String stmp3 = "0";
						for (int f = 0; f < sub1.classIds.length; f++) {
							if (sub1.startGrid[f][a] != null) {
								if (sub1.endGrid[f][a] != null) {
									String stmp4 = sub1.startGrid[f][a];
									String stmp5 = sub1.endGrid[f][a];
									if (Integer.parseInt(stmp2) > Integer.parseInt(stmp4)) {
										stmp2 = stmp4;
									}
									if (Integer.parseInt(stmp3) < Integer.parseInt(stmp5)) {
										stmp3 = stmp5;
									}
								}
							}
						}
						// If no section has both times at index a, stmp2 stays "10000". It passes
						// this length test and shows as "10" and "00". stmp3 stays "0", fails the
						// test, and mdat4 keeps its earlier text.
						if (stmp2 != null && stmp2.length() > 3) {
							mdat2 = stmp2.substring(0, 2) + activity.getText(R.string.txt100).toString() + stmp2.substring(2, 4) + activity.getText(R.string.txt101).toString();
						}
						if (stmp3 != null && stmp3.length() > 3) {
							mdat4 = stmp3.substring(0, 2) + activity.getText(R.string.txt100).toString() + stmp3.substring(2, 4) + activity.getText(R.string.txt101).toString();
						}
						sub1.titleList[a] = dstr0 + "\n" + mdat2 + "~" + mdat4;
					} else {
						sub1.titleList[a] = dstr0 + "\n" + mdat2 + "~" + mdat4;
					}

					sub1.dateList[a] = dayStr;
					sub1.startTimeList[a] = tmpdt + tmptm1;
					sub1.endTimeList[a] = tmpdt + tmptm2;

					int i1 = 2131099969;
					int i2 = Color.WHITE;
					// Compares dates as yyyyMMdd integers. Weeks dated today or earlier get the
					// second background and colour #25758E. Later weeks keep white text and the
					// first background.
					if (Integer.parseInt(stmpstr) >= Integer.parseInt(dayStr)) {
						i1 = 2131099970;
						i2 = Color.parseColor("#25758E");
						// Runs for every week dated on or before today, so selectedDrno ends as
						// the number of the last such week in array order.
						sub1.selectedDrno = jsonArray.getJSONObject(a).getString("sugang_week_info_num");
						if (chkClr == -1) {
							sub1.selectedDrno = jsonArray.getJSONObject(a).getString("sugang_week_info_num");
							if (sub1.classIds != null && sub1.classIds.length > 1) {
								sub1.statusText.setText(tda + "\n" + sub1.classTime);
							} else {
								sub1.statusText.setText(dstr0 + "\n" + mdat2 + "~" + mdat4);
								sub1.memoText.setText(sub1.memoList[a]);
							}
						}
					}

					// chkButton equals a, so the nth rollbook entry styles the nth button and
					// labels it with its sugang_order and txt96.
					switch (chkButton) {
						case 0:
							sub1.period1Button.setBackgroundResource(i1);
							sub1.period1Button.setTextColor(i2);
							sub1.period1Button.setText(ord1 + activity.getText(R.string.txt96).toString());
							break;
						case 1:
							sub1.period2Button.setBackgroundResource(i1);
							sub1.period2Button.setTextColor(i2);
							sub1.period2Button.setText(ord1 + activity.getText(R.string.txt96).toString());
							break;
						case 2:
							sub1.period3Button.setBackgroundResource(i1);
							sub1.period3Button.setTextColor(i2);
							sub1.period3Button.setText(ord1 + activity.getText(R.string.txt96).toString());
							break;
						case 3:
							sub1.period4Button.setBackgroundResource(i1);
							sub1.period4Button.setTextColor(i2);
							sub1.period4Button.setText(ord1 + activity.getText(R.string.txt96).toString());
							break;
						case 4:
							sub1.period5Button.setBackgroundResource(i1);
							sub1.period5Button.setTextColor(i2);
							sub1.period5Button.setText(ord1 + activity.getText(R.string.txt96).toString());
							break;
						case 5:
							sub1.period6Button.setBackgroundResource(i1);
							sub1.period6Button.setTextColor(i2);
							sub1.period6Button.setText(ord1 + activity.getText(R.string.txt96).toString());
							break;
						case 6:
							sub1.period7Button.setBackgroundResource(i1);
							sub1.period7Button.setTextColor(i2);
							sub1.period7Button.setText(ord1 + activity.getText(R.string.txt96).toString());
							break;
						case 7:
							sub1.period8Button.setBackgroundResource(i1);
							sub1.period8Button.setTextColor(i2);
							sub1.period8Button.setText(ord1 + activity.getText(R.string.txt96).toString());
							break;
						case 8:
							sub1.period9Button.setBackgroundResource(i1);
							sub1.period9Button.setTextColor(i2);
							sub1.period9Button.setText(ord1 + activity.getText(R.string.txt96).toString());
							break;
						case 9:
							sub1.period10Button.setBackgroundResource(i1);
							sub1.period10Button.setTextColor(i2);
							sub1.period10Button.setText(ord1 + activity.getText(R.string.txt96).toString());
							break;
						case 10:
							sub1.period11Button.setBackgroundResource(i1);
							sub1.period11Button.setTextColor(i2);
							sub1.period11Button.setText(ord1 + activity.getText(R.string.txt96).toString());
							break;
						case 11:
							sub1.period12Button.setBackgroundResource(i1);
							sub1.period12Button.setTextColor(i2);
							sub1.period12Button.setText(ord1 + activity.getText(R.string.txt96).toString());
							break;
						case 12:
							sub1.period13Button.setBackgroundResource(i1);
							sub1.period13Button.setTextColor(i2);
							sub1.period13Button.setText(ord1 + activity.getText(R.string.txt96).toString());
							break;
						case 13:
							sub1.period14Button.setBackgroundResource(i1);
							sub1.period14Button.setTextColor(i2);
							sub1.period14Button.setText(ord1 + activity.getText(R.string.txt96).toString());
							break;
						case 14:
							sub1.period15Button.setBackgroundResource(i1);
							sub1.period15Button.setTextColor(i2);
							sub1.period15Button.setText(ord1 + activity.getText(R.string.txt96).toString());
							break;
						case 15:
							sub1.period16Button.setBackgroundResource(i1);
							sub1.period16Button.setTextColor(i2);
							sub1.period16Button.setText(ord1 + activity.getText(R.string.txt96).toString());
							break;
						default:
							break;
					}

					// Only a week whose date equals today's yyyyMMdd reaches here. If several
					// entries share today's date, each one runs this block and the last one sets
					// the controls, counts and chkClr.
					if (stmpstr.equals(dayStr)) {
						sub1.attendButton.setEnabled(true);
						sub1.excuseButton.setEnabled(true);
						sub1.lateButton.setEnabled(true);
						sub1.submitButton.setEnabled(true);

						// the controls stay enabled from five minutes before the start until the end time
						long systime1 = System.currentTimeMillis();
						Date soonDt = new Date(systime1 + (5 * 60 * 1000));
						long systime2 = System.currentTimeMillis();
						tdt = new Date(systime2);
						sysdto = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
						DateFormat sysdto2 = new SimpleDateFormat("HHmm", Locale.KOREA);
						// Example: class 0900~1050, now 0856. Now plus five minutes is 0901, so
						// the start 0900 is not later and the end 1050 is not earlier, and the
						// controls stay on. The five-minute mark keeps its own date, so from
						// 23:55 it falls on the next day.
						String stmpstr0 = sysdto.format(tdt);
						// Both sides of each test are yyyyMMddHHmm numbers: now plus five minutes
						// for the start test, and today's date with the current HHmm for the end
						// test.
						String stmpstr1 = sysdto.format(soonDt) + sysdto2.format(soonDt);
						String stmpstr2 = sysdto2.format(tdt);

						if (sub1.classIds != null && sub1.classIds.length > 1) {
							String stmp2 = "10000";
							String stmp3 = "0";
							for (int f = 0; f < sub1.classIds.length; f++) {
								String stmp5 = sub1.startGrid[f][a];
								String stmp6 = sub1.endGrid[f][a];
								if (stmp5 != null && Integer.parseInt(stmp2) > Integer.parseInt(stmp5)) {
									stmp2 = stmp5;
								}
								if (stmp6 != null && Integer.parseInt(stmp3) < Integer.parseInt(stmp6)) {
									stmp3 = stmp6;
								}
							}
							// Multi-section classes use the first section's date with the earliest
							// start and latest end over all sections. The end test uses the current
							// date taken before the loop.
							if (Long.parseLong(sub1.dateGrid[0][a] + stmp2) > Long.parseLong(stmpstr1) || Long.parseLong(sub1.dateGrid[0][a] + stmp3) < Long.parseLong(stmpstr + stmpstr2)) {
								sub1.attendButton.setEnabled(false);
								sub1.excuseButton.setEnabled(false);
								sub1.lateButton.setEnabled(false);
								sub1.submitButton.setEnabled(false);
							} else {
								sub1.attendButton.setEnabled(true);
								sub1.excuseButton.setEnabled(true);
								sub1.lateButton.setEnabled(true);
								sub1.submitButton.setEnabled(true);
								String gk = Integer.toString(a);
								String bcall1 = jsonArray.getJSONObject(a).getString("sugang_week_info_num");
								// Records today's week index only when now is inside its window.
								// That index is later passed on as the selected period.
								num6b = a;
							}
						} else {
							// startTimeList and endTimeList hold the week's date plus rstime or
							// retime. The twelve-digit comparison only lines up when that date is
							// exactly eight digits and the times are HHmm.
							if (Long.parseLong(sub1.startTimeList[a]) > Long.parseLong(stmpstr1) || Long.parseLong(sub1.endTimeList[a]) < Long.parseLong(stmpstr0 + stmpstr2)) {
								sub1.attendButton.setEnabled(false);
								sub1.excuseButton.setEnabled(false);
								sub1.lateButton.setEnabled(false);
								sub1.submitButton.setEnabled(false);
							} else {
								sub1.attendButton.setEnabled(true);
								sub1.excuseButton.setEnabled(true);
								sub1.lateButton.setEnabled(true);
								sub1.submitButton.setEnabled(true);
								String gk = Integer.toString(a);
								String bcall1 = jsonArray.getJSONObject(a).getString("sugang_week_info_num");
								num6b = a;
							}
						}

						// Students in rollbookuser are merged into today's week only. An existing
						// row keeps its rstatus and gets rname "0" and the server's mac_id. A new
						// row gets rname, rstatus and rsayu "0".
						JSONArray jsonArray2 = xidobj.getJSONArray("rollbookuser");
						int fksu2 = jsonArray2.length();

						for (int b = 0; b < fksu2; b++) {
							Cursor cursor2 = db.rawQuery("select * from roll_book_user2 where rid=? and rno=?", new String[] { jsonArray2.getJSONObject(b).getString("sugang_student_id"), jsonArray.getJSONObject(a).getString("sugang_week_info_num") });
							try {
							cursor2.moveToFirst();
							if (cursor2.getCount() > 0) {
								String query = "update roll_book_user2 set rname=\"0\",macid=? where rid=? and rno=?;";
								db.execSQL(query, new Object[] { jsonArray2.getJSONObject(b).getString("mac_id"), jsonArray2.getJSONObject(b).getString("sugang_student_id"), jsonArray.getJSONObject(a).getString("sugang_week_info_num") });
								// Only the SQL text is logged, not the bound values.
								Xidstory_main.writeDebugLog("sub1 - update - ", query);
							} else {
								String query = "insert into roll_book_user2 (rno,rid,rname,rstatus,rsayu,macid) values(?,?,\"0\",\"0\",\"0\",?);";
								db.execSQL(query, new Object[] { jsonArray.getJSONObject(a).getString("sugang_week_info_num"), jsonArray2.getJSONObject(b).getString("sugang_student_id"), jsonArray2.getJSONObject(b).getString("mac_id") });
								Xidstory_main.writeDebugLog("sub1 - insert - ", query);
							}
							} finally {
								cursor2.close();
							}
						}
						// selectedDrno was set to this week's number at the top of this pass,
						// since today counts as on or before today. The counts are therefore for
						// today's week.
						Cursor cc4b = db.rawQuery("select * from roll_book_user2 where rno=? and ( rstatus =\"2\" or rstatus=\"12\" or rstatus=\"22\" or rstatus=\"92\") ", new String[] { String.valueOf(sub1.selectedDrno) });
						int ac4b = cc4b.getCount();
						cc4b.close();
						Cursor cc5b = db.rawQuery("select * from roll_book_user2 where rno=? and ( rstatus =\"1\" or rstatus=\"11\" or rstatus=\"21\" or rstatus=\"0\") ", new String[] { String.valueOf(sub1.selectedDrno) });
						int ac5b = cc5b.getCount();
						cc5b.close();
						Cursor cc6b = db.rawQuery("select * from roll_book_user2 where rno=? and ( rstatus =\"3\" or rstatus =\"13\" or rstatus =\"23\" or rstatus =\"4\" or rstatus =\"14\" or rstatus =\"24\" ) ", new String[] { String.valueOf(sub1.selectedDrno) });
						int ac6b = cc6b.getCount();
						cc6b.close();

						sub1.menuButton1.setText(Integer.toString(ac4b));
						sub1.menuButton3.setText(Integer.toString(ac5b));
						sub1.menuButton2.setText(Integer.toString(ac6b));
						// Marks today's week as handled, so any later week dated on or before
						// today no longer rewrites the status text or the room.
						chkClr = a;
					}

					// Every week, whatever its date, gets one roll_book_classtime row keyed by its
					// week number. The row is updated when it exists and inserted otherwise.
					Cursor cursor = db.rawQuery("select * from roll_book_classtime where rno=?", new String[] { jsonArray.getJSONObject(a).getString("sugang_week_info_num") });
					try {
					cursor.moveToFirst();
					if (cursor.getCount() > 0) {
						db.execSQL("update roll_book_classtime set rid=?,rname=?,rglnum=?,rsname=?,rdate=?,rstime=?,retime=?,rtotsu=?,roksu=?,rnosu=?,gita=\"\" where rno=?;", new Object[] { jsonArray.getJSONObject(a).getString("professor_id"), jsonArray.getJSONObject(a).getString("professor_name"), jsonArray.getJSONObject(a).getString("sugang_code"), jsonArray.getJSONObject(a).getString("sugang_name"), Xidstory_main.shiftDateToNextYear(jsonArray.getJSONObject(a).getString("rdate")), jsonArray.getJSONObject(a).getString("rstime"), jsonArray.getJSONObject(a).getString("retime"), jsonArray.getJSONObject(a).getString("sugang_week_total_number"), jsonArray.getJSONObject(a).getString("sugang_week_attend_number"), jsonArray.getJSONObject(a).getString("sugang_week_absent_number"), jsonArray.getJSONObject(a).getString("sugang_week_info_num") });
					} else {
						db.execSQL("insert into roll_book_classtime (rno,rid,rname,rglnum,rsname,rdate,rstime,retime,rtotsu,roksu,rnosu,gita ) values(?,?,?,?,?,?,?,?,?,?,?,\"\");", new Object[] { jsonArray.getJSONObject(a).getString("sugang_week_info_num"), jsonArray.getJSONObject(a).getString("professor_id"), jsonArray.getJSONObject(a).getString("professor_name"), jsonArray.getJSONObject(a).getString("sugang_code"), jsonArray.getJSONObject(a).getString("sugang_name"), Xidstory_main.shiftDateToNextYear(jsonArray.getJSONObject(a).getString("rdate")), jsonArray.getJSONObject(a).getString("rstime"), jsonArray.getJSONObject(a).getString("retime"), jsonArray.getJSONObject(a).getString("sugang_week_total_number"), jsonArray.getJSONObject(a).getString("sugang_week_attend_number"), jsonArray.getJSONObject(a).getString("sugang_week_absent_number") });
					}
					} finally {
						cursor.close();
					}
				}

				// Reached only after every week was processed. endTransaction then commits, and on
				// any earlier exception it rolls back.
				db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
					db.close();
				}
				if (sub1.selectedDrno == null) {
					sub1.menuButton1.setText("");
					sub1.menuButton3.setText("");
					sub1.menuButton2.setText("");
					sub1.statusText.setText("");
				}
				String gks = Integer.toString(num6b);
				// The period passed is 1-based, so index 2 becomes 3. If today's week was missing
				// or outside its window, the status text and counters are blanked instead.
				if (num6b != -1) {
					activity.updateButtonsForPeriod(1 + num6b);
				} else {
					sub1.statusText.setText("");
					sub1.menuButton1.setText("");
					sub1.menuButton3.setText("");
					sub1.menuButton2.setText("");
					sub1.statusText.setText("");
				}
			}
		} catch (JSONException e) {
			// JSON errors end the method silently and leave whatever widgets were already updated.
			String as = e.getMessage();
		} catch (ParseException e) {
			// A date that fails to parse stops the loop. Rows written so far in this reply roll
			// back, and the error is printed.
			e.printStackTrace();
		}
	}

	private void handleFailureSilent(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
	}

	private void handleFailureIgnored(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
	}
}
