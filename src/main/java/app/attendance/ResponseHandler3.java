/*
 * Handles the replies of asynchronous HTTP requests for several attendance, survey, group and
 * timetable screens, choosing one parser per request through the integer kind given at
 * construction. Each success path turns the response bytes into text with the target screen's own
 * decoder field, parses a JSON envelope, and checks its result field ("xmsg" under "xidedu", or
 * "status" under "xidps"). It then updates static lists and adapters of the screen classes,
 * rewrites local SQLite tables in the "xid_menu" database, or sends the next request. Most failure
 * paths show an error toast and finish the target screen. State is shared through static fields of
 * the screen classes and through Xidstory_main.lastToastTime, which throttles the not-logged-in
 * reaction for every kind at once.
 */
package app.attendance;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.loginActivity;
import com.lormeno.shu_abookn.sangsenew;
import com.lormeno.shu_abookn.sganggrouptab3;
import com.lormeno.shu_abookn.sgrouptab1;
import com.lormeno.shu_abookn.sgrouptab3;
import com.lormeno.shu_abookn.sresearchsearch;
import com.lormeno.shu_abookn.sub1;
import com.lormeno.shu_abookn.sub12;
import com.lormeno.shu_abookn.sub2;
import com.lormeno.shu_abookn.sub3;
import com.lormeno.shu_abookn.timetable;
import com.lormeno.shu_abookn.timetable2;
import com.lormeno.shu_abookn.timetable3;

import app.base.MessageHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one request. onSuccess and onFailure both switch on kind, and each branch
 * casts target to the type that kind expects, so a mismatched kind and target fail with
 * ClassCastException at the first cast inside the callback, not when the handler is built.
 */
public final class ResponseHandler3 extends AsyncHttpResponseHandler {
    /**
     * Kinds 0 to 3 expect a SangseMenuClickListener, 4 to 6 a StatusSendClickListener, 7 a
     * MessageHandler whose activity is an sganggrouptab3, 8 an sgrouptab1, 9 an sgrouptab3, 10 an
     * sresearchsearch, 11 and 12 a DialogActionListener2, 13 a sub2, 14 a sub3, 15 a timetable and
     * 16 a timetable2; any other value, negatives included, is handled as a timetable3 in both
     * callbacks.
     */
    public final int kind;
    /**
     * Held as Object so one handler type can serve every screen; nothing checks it here, and the
     * type it must have is fixed only by kind.
     */
    public final Object target;
    public ResponseHandler3(int kind, Object target) { this.kind = kind; this.target = target; }
    /**
     * Dispatches a successful reply by kind. Kinds 0, 4, 5 and the default are parsed inline and
     * the rest go to the private methods below. No branch looks at statusCode or headers; every
     * decision comes from the decoded body.
     */
    @Override public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        switch (kind) {
            // Kind 0: the reply to a Sangse menu action decides whether the activity reloads the
            // list it is showing, chosen by the current list type, or reports an error.
            case 0: {
                  SangseMenuClickListener target = (SangseMenuClickListener) this.target;
                  // doc stays empty when the body is null or the decoder throws. The toast below
                  // then fires, and new JSONObject("") throws JSONException, which the catch at
                  // the end of the branch absorbs, so nothing further happens.
                  String doc="";
                  if(responseBody!=null){						
                      try {
                          // new String(responseBody) decodes the bytes with the platform default
                          // charset before the text goes to the activity's cipher, whose result is
                          // what gets parsed as JSON below.
                          doc=target.activity.cipher.getString(new String(responseBody));
                      } catch (UnsupportedEncodingException e) {
                          e.printStackTrace();
                          doc="";
                      }	
                  }
                  if(doc.equals("")) {
                  	target.activity.showToast(target.activity.getText(R.string.error_not_logined).toString());
                  }			
                  try {
                      JSONObject jo = new JSONObject (doc);
                      // The reply must be an object holding an "xidedu" object with a string
                      // "xmsg"; a missing key throws JSONException and ends the branch at the
                      // catch.
                      JSONObject xidedufirst = jo.getJSONObject("xidedu");
                      String sresult = xidedufirst.getString("xmsg").toString();
                      if (sresult.toString().equals("NoLogin")) {			
                          // Xidstory_main.lastToastTime is shared by every kind and screen, so the
                          // not-logged-in toast shows only if more than 10,000 ms have passed
                          // since the last one. Replies at 0 s and 4 s give one toast; a third at
                          // 11 s gives another, because the skipped reply did not move the
                          // timestamp.
                          if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10 * 1000) {
                              Xidstory_main.lastToastTime = System.currentTimeMillis();	
                              target.activity.showToast(target.activity.getText(R.string.error_nologin).toString());
                          }
                      }	
                      // Ok picks which list to reload from the list type. Any other xmsg, NoLogin
                      // included, falls to the else branch, so a NoLogin reply can show both the
                      // throttled toast above and the error toast there.
                      if (sresult.equals("Ok")) {
                      	if(sangsenew.listType.equals("week")||sangsenew.listType.equals("season_week")) {
                      		target.activity.requestWeekList();
                      		sub2.loadState=1;
                      	} else if(target.activity.listType.equals("indi")||target.activity.listType.equals("season_indi")) {	
                      		// userType 1 takes the own-attendance request; every other userType
                      		// requests the student detail and also sets sub3.loadPending to 1.
                      		if(Xidstory_main.userType==1) {
                      			target.activity.requestOwnAttendance();
                      		} else {
                      			target.activity.requestStudentDetail();
                      			sub3.loadPending=1;
                      		}
                      	} else if(target.activity.listType.equals("chkch")||target.activity.listType.equals("season_chkch")) {
                      		target.activity.requestCheckChangeList();
                      		sub1.refreshFlag=1;
                      		// For the check-change view every expanded and checked flag in
                      		// sangsenew is cleared before the adapter is told to redraw, so the
                      		// redraw shows all groups collapsed and all items unticked.
                      		for (int i = 0; i < sangsenew.groupExpandedStates.length; i++) {
                                  sangsenew.groupExpandedStates[i] = false;
                              }
                              for (int i = 0; i < sangsenew.checkedItems.length; i++) {
                                  sangsenew.checkedItems[i] = false;
                              }
                              sangsenew.adapter.notifyDataSetChanged();
                      	} else if(target.activity.listType.equals("indistu")) {
                      		target.activity.requestStudentDetail();
                      	}
                      	// refreshFlag becomes 1 on every Ok path, including a list type that none
                      	// of the branches above match.
                      	sub1.refreshFlag=1;
                      } else {
                      	// The dialog is dismissed, and removeDialog(1) called, only when it exists
                      	// and is showing; the error toast is shown either way.
                      	if (target.activity.progressDialog != null
                              	&& target.activity.progressDialog.isShowing()) {
                              target.activity.progressDialog.dismiss();
                              target.activity.removeDialog(1);
                          }
                          target.activity.showToast(target.activity.getText(R.string.error_not_logined).toString());
                      }
                  } catch (JSONException JSONe) {
                      // A JSON error ends the branch here with no message to the user, leaving the
                      // screen as it was.
                      JSONe.getMessage();
                  }
                }
                break;
            // Kinds 1 to 3 take the same steps as kind 0, except that every list-type test reads
            // the static sangsenew.listType.
            case 1: onSangseLoaded(statusCode, headers, responseBody); break;
            case 2: onSangseRefreshed(statusCode, headers, responseBody); break;
            case 3: onSangseUpdated(statusCode, headers, responseBody); break;
            // Kinds 4 and 5 run identical code, which also matches onSangsesubSaved for kind 6. On
            // Ok they set sub1.refreshFlag and ask the activity for the week series; any other
            // result does nothing beyond the throttled NoLogin toast.
            case 4:
                  StatusSendClickListener target4 = (StatusSendClickListener) this.target;
                  String doc4="";
                  if(responseBody!=null){						
                      try {
                          doc4=target4.activity.encoder.getString(new String(responseBody));
                      } catch (UnsupportedEncodingException e) {
                          e.printStackTrace();
                          doc4="";
                      }	
                  }
                  // Same empty-body path as kind 0: a toast, then the JSON parse below throws and
                  // the catch ends the branch.
                  if(doc4.equals("")) {
                  	target4.activity.showToast(target4.activity.getText(R.string.error_not_logined).toString());
                  }			
                  try {
                      JSONObject jo = new JSONObject (doc4);
                      JSONObject xidedufirst = jo.getJSONObject("xidedu");
                      String sresult = xidedufirst.getString("xmsg").toString();
                      if (sresult.toString().equals("NoLogin")) {			
                          if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10 * 1000) {
                              Xidstory_main.lastToastTime = System.currentTimeMillis();	
                          	target4.activity.showToast(target4.activity.getText(R.string.error_nologin).toString());
                          }
                      }	
                      if (sresult.equals("Ok")) {
                          // refreshFlag is set before the request is sent, so it is already 1 when
                          // requestSeriesOfWeek runs.
                          sub1.refreshFlag=1;
                      	target4.activity.requestSeriesOfWeek();
                      }
                  } catch (JSONException JSONe) {
                      JSONe.getMessage();
                  }
                break;
            case 5:
                StatusSendClickListener target5 = (StatusSendClickListener) this.target;
                String doc5="";
                if(responseBody!=null){						
                    try {
                        doc5=target5.activity.encoder.getString(new String(responseBody));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        doc5="";
                    }	
                }
                if(doc5.equals("")) {
                	target5.activity.showToast(target5.activity.getText(R.string.error_not_logined).toString());
                }			
                try {
                    JSONObject jo = new JSONObject (doc5);
                    JSONObject xidedufirst = jo.getJSONObject("xidedu");
                    String sresult = xidedufirst.getString("xmsg").toString();
                    if (sresult.toString().equals("NoLogin")) {			
                        if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10 * 1000) {
                            Xidstory_main.lastToastTime = System.currentTimeMillis();	
                        	target5.activity.showToast(target5.activity.getText(R.string.error_nologin).toString());
                        }
                    }	
                    if (sresult.equals("Ok")) {
                        sub1.refreshFlag=1;
                    	target5.activity.requestSeriesOfWeek();
                    }
                } catch (JSONException JSONe) {
                    JSONe.getMessage();
                }
            	break;
            case 6: onSangsesubSaved(statusCode, headers, responseBody); break;
            case 7: onGroupApplyResult(statusCode, headers, responseBody); break;
            case 8: storeResearchList(statusCode, headers, responseBody); break;
            case 9: storeSresearchList(statusCode, headers, responseBody); break;
            case 10: populateSearchGroups(statusCode, headers, responseBody); break;
            case 11: applyRollbookStatus(statusCode, headers, responseBody); break;
            case 12: resetRollbookStatus(statusCode, headers, responseBody); break;
            case 13: loadWeekRollbook(statusCode, headers, responseBody); break;
            case 14: loadIndividualRollbook(statusCode, headers, responseBody); break;
            case 15: loadTimetable(statusCode, headers, responseBody); break;
            case 16: loadTimetableDb(statusCode, headers, responseBody); break;
            // Any kind not listed above rebuilds the timetable3 schedule. It rewrites the
            // newtimetable table and the static itemList from the "rollbook" array, taking each
            // session's modified date, times and room where they are set.
            default: {
                String doc = "";
                timetable3 target = (timetable3) this.target;
                if (responseBody != null) {
                    try {
                        doc = target.controller.getString(new String(responseBody));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        doc = "";
                    }
                }
                if (doc.equals("")) {
                    target.showToast(target.getText(R.string.error_not_logined).toString());
                }
                try {
                    JSONObject jo = new JSONObject(doc);
                    JSONObject xidedufirst = jo.getJSONObject("xidedu");
                    String sresult = xidedufirst.getString("xmsg").toString();
                    // itemList is replaced before the result is checked, so a NoLogin or other
                    // non-Ok reply still empties the list that the block at the end of this branch
                    // hands to the adapter.
                    timetable3.itemList = new ArrayList<>(1);
                    timetable3.itemList.clear();
                    // Here NoLogin opens loginActivity with mode "prelogin" in place of a toast.
                    // The login start is still throttled by the shared 10-second timestamp.
                    if (sresult.toString().equals("NoLogin")) {
                        if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10 * 1000) {
                            Xidstory_main.lastToastTime = System.currentTimeMillis();
                            Context context = target.getApplicationContext();
                            Intent intent = new Intent(context, loginActivity.class);
                            intent.putExtra("mode", "prelogin");
                            target.startActivity(intent);
                        }
                    }
                    if (sresult.equals("Ok")) {
                        // rollbook is read only on Ok; a missing array throws before the database
                        // is opened and skips both the table rewrite and the adapter refresh.
                        JSONArray arr = jo.getJSONArray("rollbook");
                        int len = arr.length();
                        SQLiteDatabase db = target.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        // The table is dropped and created anew on each Ok reply, so it holds only
                        // this reply's rows. loadTimetableDb writes the same table in the same
                        // database, so whichever of the two replies arrives last decides its
                        // contents.
                        db.execSQL("drop table if exists newtimetable");
                        db.execSQL("create table if not exists newtimetable(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_name TEXT,professor_name TEXT,class_room TEXT,sugang_string_time TEXT,sugang_starttime TEXT,sugang_endtime TEXT,sugang_sub_code TEXT,day TEXT);");
                        // The try/finally closes the database even when a JSON lookup inside the
                        // loops throws.
                        try {
                        // i runs from 1 to 7. It is stored as text in the day column, and dayKey
                        // is the text resource chosen for it.
                        for (int i = 1; i < 8; i++) {
                            String dayKey = "";
                            if (i == 1) dayKey = target.getText(2131493257).toString();
                            if (i == 2) dayKey = target.getText(2131493258).toString();
                            if (i == 3) dayKey = target.getText(2131493259).toString();
                            if (i == 4) dayKey = target.getText(2131493260).toString();
                            if (i == 5) dayKey = target.getText(2131493261).toString();
                            if (i == 6) dayKey = target.getText(2131493262).toString();
                            if (i == 7) dayKey = target.getText(2131493263).toString();
                            // prevDay, prevCodeBase, counter and prevEndMinute are reset for each
                            // day, so span marking and sub-code numbering restart at every day.
                            String prevDay = "";
                            String prevCodeBase = "";
                            int counter = 0;
                            int prevEndMinute = 0;
                            // The loops nest day, then lecture, then session number, so rows come
                            // out ordered by day first and, within a day, by the lecture's place
                            // in the array and then by session number.
                            for (int j = 0; j < len; j++) {
                                // each lecture may carry up to 19 numbered session dates
                                for (int order = 1; order < 20; order++) {
                                    // Only session numbers whose _date key exists are used. The
                                    // four _modify_ keys for that number are then read with
                                    // getString, so if one of them is missing the whole reply
                                    // stops at the catch.
                                    if (arr.getJSONObject(j).has("sugang_order_" + Integer.toString(order) + "_date")) {
                                        String startTime = arr.getJSONObject(j).getString("sugang_starttime");
                                        String endTime = arr.getJSONObject(j).getString("sugang_endtime");
                                        String roomNumber = arr.getJSONObject(j).getString("class_room");
                                        String orderDate = arr.getJSONObject(j)
                                                .getString("sugang_order_" + Integer.toString(order) + "_date");
                                        String modifyDate = arr.getJSONObject(j)
                                                .getString("sugang_order_" + Integer.toString(order) + "_modify_date");
                                        String modifyStart = arr.getJSONObject(j)
                                                .getString("sugang_order_" + Integer.toString(order) + "_modify_stime");
                                        String modifyEnd = arr.getJSONObject(j)
                                                .getString("sugang_order_" + Integer.toString(order) + "_modify_etime");
                                        String modifyRoom = arr.getJSONObject(j)
                                                .getString("sugang_order_" + Integer.toString(order) + "_modify_room");
                                        // A modify date other than "00000000" replaces the session
                                        // date, and only its characters 4 to 7 are compared with
                                        // formatDayDate(i); otherwise the _date value is compared
                                        // as it is.
                                        String classDate = !modifyDate.equals("00000000") ? modifyDate.substring(4, 8) : orderDate;
                                        // A modified start or end of "0000" is replaced by the
                                        // lecture's own start or end time.
                                        if (modifyStart.equals("0000")) {
                                            modifyStart = startTime;
                                        }
                                        if (modifyEnd.equals("0000")) {
                                            modifyEnd = endTime;
                                        }
                                        // The room falls back to class_room when the modified room
                                        // is null, the text "null" (which is how a JSON null reads
                                        // through getString) or empty.
                                        if (modifyRoom == null || modifyRoom.equals("null") || modifyRoom.equals("")) {
                                            modifyRoom = roomNumber;
                                        }
                                        if (classDate.equals(timetable3.formatDayDate(i))) {
                                            // span is "1" for the first matching session of the
                                            // day and "2" for every later one, because prevDay
                                            // takes the day's text on the first match and keeps it
                                            // for the rest of that day.
                                            String span = "1";
                                            if (dayKey.equals(prevDay)) {
                                                span = "2";
                                            } else {
                                                prevDay = dayKey;
                                            }
                                            String codeFull = arr.getJSONObject(j).getString("sugang_code");
                                            // For a code "X-1-02-3" the split gives four parts, so
                                            // codeShort is "02" and codeBase drops the last part
                                            // to give "X-1-02". A code without "-" splits into one
                                            // part, and then both stay the full code.
                                            String[] parts = codeFull.split("-");
                                            String codeShort = parts.length >= 4 ? parts[2] : codeFull;
                                            String codeBase = codeFull;
                                            if (parts.length != 0) {
                                                codeBase = parts[0];
                                                for (int p = 1; p < parts.length - 1; p++) {
                                                    codeBase = codeBase + "-" + parts[p];
                                                }
                                            }
                                            // Times are "HHMM" text turned into minutes of the
                                            // day; "0930" gives 9*60+30 = 570. The start is parsed
                                            // only when the end text is longer than three
                                            // characters and otherwise counts as 0, while the end
                                            // is always parsed and so must have at least four
                                            // characters.
                                            int startMinute = modifyEnd.length() > 3
                                                    ? Integer.parseInt(modifyStart.substring(0, 2)) * 60
                                                    + Integer.parseInt(modifyStart.substring(2, 4)) : 0;
                                            int endMinute = Integer.parseInt(modifyEnd.substring(0, 2)) * 60
                                                    + Integer.parseInt(modifyEnd.substring(2, 4));
                                            // counter numbers groups of sessions within the day,
                                            // and it never goes back: a base A, then B, then A
                                            // again gives counters 1, 2 and 3. With one base,
                                            // 09:00–10:15 then 10:30–11:45 give a gap of 630 - 615
                                            // = 15, so both keep counter 1, and a later 13:00
                                            // start gives 780 - 705 = 75, so it gets 2. The gap is
                                            // taken as an absolute value, so an overlap of more
                                            // than 20 minutes also starts a group.
                                            if (!prevCodeBase.equals(codeBase)) {
                                                prevCodeBase = codeBase;
                                                counter++;
                                            } else {
                                                int diff = startMinute - prevEndMinute;
                                                Integer.toString(diff);
                                                if (Math.abs(diff) > 20) {
                                                    counter++;
                                                }
                                            }
                                            // The counter is appended without a separator: base
                                            // "X-1-02" with counter 2 gives "X-1-022".
                                            String subCode = codeBase + Integer.toString(counter);
                                            // The stored row keeps the full sugang_code but the
                                            // modified start, end and room, so the table reflects
                                            // the changed session rather than the lecture's
                                            // regular slot.
                                            db.execSQL("insert into newtimetable(sugang_code,sugang_name,professor_name,class_room,sugang_string_time,sugang_starttime,sugang_endtime,sugang_sub_code,day ) values(?,?,?,?,?,?,?,?,?);",
                                                    new Object[] {
                                                            arr.getJSONObject(j).getString("sugang_code"),
                                                            arr.getJSONObject(j).getString("sugang_name"),
                                                            arr.getJSONObject(j).getString("professor_name"),
                                                            modifyRoom,
                                                            arr.getJSONObject(j).getString("sugang_string_time"),
                                                            modifyStart,
                                                            modifyEnd,
                                                            subCode,
                                                            Integer.toString(i) });
                                            // The display title is the name followed, in
                                            // parentheses, by the short code and the
                                            // callatt_number text; a name "Math" with codeShort
                                            // "02" gives "Math(02" plus that text plus ")".
                                            String title = arr.getJSONObject(j).getString("sugang_name") + "(" + codeShort + target.getText(R.string.callatt_number).toString() + ")";
                                            String professorNickname = arr.getJSONObject(j).getString("professor_name");
                                            TimetableItem item = new TimetableItem();
                                            item.title = title;
                                            item.startTime = modifyStart;
                                            item.endTime = modifyEnd;
                                            item.classRoom = modifyRoom;
                                            item.professorName = professorNickname;
                                            item.dayName = dayKey;
                                            item.span = span;
                                            timetable3.itemList.add(item);
                                            // prevEndMinute moves only on sessions that matched
                                            // this day, so the gap test always compares
                                            // neighbouring sessions of the same day.
                                            prevEndMinute = endMinute;
                                        }
                                    }
                                }
                            }
                        }
                        } finally {
                            db.close();
                        }
                        // buildTimetable runs only after all rows are written and the database is
                        // closed.
                        target.buildTimetable();
                    }
                    // itemList was given a new list at the top of this branch, so this block runs
                    // for Ok and non-Ok replies alike and shows an empty list after a failure.
                    // NoticeAdapter receives 24 here, 22 in loadTimetable and 23 in
                    // loadTimetableDb.
                    if (timetable3.itemList != null) {
                        timetable3.cellData = new NoticeAdapter(target, target.getApplicationContext(), timetable3.itemList, 24);
                        timetable3.listView.setDividerHeight(1);
                        timetable3.listView.setAdapter(timetable3.cellData);
                        timetable3.cellData.notifyDataSetChanged();
                    }
                } catch (JSONException JSONe) {
                    JSONe.getMessage();
                }
            }
            break;
        }
    }

    /**
     * Handles network or HTTP failures. Kinds 7, 15, 16 and the default toast error_netfailed and
     * the other toasting kinds error_not_logined; each of these then finishes its screen, while
     * kinds 11 and 12 do nothing at all.
     */
    @Override public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        switch (kind) {
            // Kinds 0 to 6 reach the screen through the listener's activity field, so the toast
            // and finish act on that activity, not on the listener.
            case 0:
                SangseMenuClickListener target0 = (SangseMenuClickListener) this.target;
                target0.activity.showToast(target0.activity.getText(R.string.error_not_logined).toString());
                target0.activity.finish();
                break;
            case 1:
                SangseMenuClickListener target1 = (SangseMenuClickListener) this.target;
                target1.activity.showToast(target1.activity.getText(R.string.error_not_logined).toString());
                target1.activity.finish();
                break;
            case 2:
                SangseMenuClickListener target2 = (SangseMenuClickListener) this.target;
                target2.activity.showToast(target2.activity.getText(R.string.error_not_logined).toString());
                target2.activity.finish();
                break;
            case 3:
                SangseMenuClickListener target3 = (SangseMenuClickListener) this.target;
                target3.activity.showToast(target3.activity.getText(R.string.error_not_logined).toString());
                target3.activity.finish();
                break;
            case 4:
                StatusSendClickListener target5 = (StatusSendClickListener) this.target;
                target5.activity.showToast(target5.activity.getText(R.string.error_not_logined).toString());
                target5.activity.finish();
                break;
            case 5:
                StatusSendClickListener target6 = (StatusSendClickListener) this.target;
                target6.activity.showToast(target6.activity.getText(R.string.error_not_logined).toString());
                target6.activity.finish();
                break;
            case 6:
                StatusSendClickListener target7 = (StatusSendClickListener) this.target;
                target7.activity.showToast(target7.activity.getText(R.string.error_not_logined).toString());
                target7.activity.finish();
                break;
            case 7:
                // The MessageHandler's activity is cast to sganggrouptab3, so kind 7 works only
                // with handlers created for that screen.
                MessageHandler target8 = (MessageHandler) this.target;
                ((sganggrouptab3) target8.activity).showToast(((sganggrouptab3) target8.activity).getText(R.string.error_netfailed).toString());
                ((sganggrouptab3) target8.activity).finish();
                break;
            case 8:
                sgrouptab1 target9 = (sgrouptab1) this.target;
                target9.showToast(target9.getText(R.string.error_not_logined).toString());
                target9.finish();
                break;
            case 9:
                sgrouptab3 target10 = (sgrouptab3) this.target;
                target10.showToast(target10.getText(R.string.error_not_logined).toString());
                target10.finish();
                break;
            case 10:
                sresearchsearch target11 = (sresearchsearch) this.target;
                target11.showToast(target11.getText(R.string.error_not_logined).toString());
                target11.finish();
                break;
            // For kinds 11 and 12 a failed request shows nothing and leaves the screen open.
            case 11:
            case 12:
                break;
            case 13:
                sub2 target13 = (sub2) this.target;
                target13.showToast(target13.getText(R.string.error_not_logined).toString());
                target13.finish();
                break;
            case 14:
                sub3 target14 = (sub3) this.target;
                // Kind 14 also dismisses pd and removes dialog 1 before finishing, the same two
                // steps loadIndividualRollbook takes first on success.
                target14.pd.dismiss();
                target14.removeDialog(1);
                target14.showToast(target14.getText(R.string.error_not_logined).toString());
                target14.finish();
                break;
            case 15:
                timetable timetable = (timetable) this.target;
                timetable.showToast(timetable.getText(R.string.error_netfailed).toString());
                timetable.finish();
                break;
            case 16:
                timetable2 timetable2 = (timetable2) this.target;
                timetable2.showToast(timetable2.getText(R.string.error_netfailed).toString());
                timetable2.finish();
                break;
            default:
                timetable3 timetable3 = (timetable3) this.target;
                timetable3.showToast(timetable3.getText(R.string.error_netfailed).toString());
                timetable3.finish();
                break;
        }
    }

    /**
     * Kinds 8 and 9 skip the library's onFinish; every other kind calls it.
     */
    @Override public void onFinish() { switch (kind) { case 8: break; case 9: break; default: super.onFinish(); break; } }

    private final void skipFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    }

    private final void discardFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    }

    private final void skipStart() {
    }

    private final void skipFinish() {
    }

    /**
     * Kind 1. Decodes with the activity's cipher and, on Ok, sends the reload that matches
     * sangsenew.listType; non-Ok replies close a showing dialog and toast the error.
     */
    private final void onSangseLoaded(int statusCode, Header[] headers, byte[] responseBody) {
        String doc="";
        SangseMenuClickListener target = (SangseMenuClickListener) this.target;
        if(responseBody!=null){						
    		try {
				doc=target.activity.cipher.getString(new String(responseBody));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				doc="";
			}	
		}
		if(doc.equals("")) {
			target.activity.showToast(target.activity.getText(R.string.error_not_logined).toString());
		}			
        try {
        	JSONObject jo = new JSONObject (doc);
        	JSONObject xidedufirst = jo.getJSONObject("xidedu");
        	String sresult = xidedufirst.getString("xmsg").toString();
        	if (sresult.toString().equals("NoLogin")) {			
        		if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10 * 1000) {
        			Xidstory_main.lastToastTime = System.currentTimeMillis();	
        			target.activity.showToast(target.activity.getText(R.string.error_nologin).toString());
        		}
        	}	
        	// With listType "season_indi" and userType 2, the student detail request is sent and
        	// sub3.loadPending becomes 1; refreshFlag then becomes 1 after the branch.
        	if (sresult.equals("Ok")) {
        		if(sangsenew.listType.equals("week")||sangsenew.listType.equals("season_week")) {
        			target.activity.requestWeekList();
        			sub2.loadState=1;
        		} else if(sangsenew.listType.equals("indi")||sangsenew.listType.equals("season_indi")) {	
        			if(Xidstory_main.userType==1) {
        				target.activity.requestOwnAttendance();
        			} else {
        				target.activity.requestStudentDetail();
        				sub3.loadPending=1;
        			}
        		} else if(sangsenew.listType.equals("chkch")||sangsenew.listType.equals("season_chkch")) {
        			target.activity.requestCheckChangeList();
        			sub1.refreshFlag=1;
        			for (int i = 0; i < sangsenew.groupExpandedStates.length; i++) {
                        sangsenew.groupExpandedStates[i] = false;
                    }
                    for (int i = 0; i < sangsenew.checkedItems.length; i++) {
                        sangsenew.checkedItems[i] = false;
                    }
                    sangsenew.adapter.notifyDataSetChanged();
        		} else if(sangsenew.listType.equals("indistu")) {
        			target.activity.requestStudentDetail();
        		}
        		sub1.refreshFlag=1;
        	} else {
        		// Any non-Ok xmsg, NoLogin included, takes this path after the throttled toast
        		// above.
        		if (target.activity.progressDialog != null
                    	&& target.activity.progressDialog.isShowing()) {
                    target.activity.progressDialog.dismiss();
                    target.activity.removeDialog(1);
                }
                target.activity.showToast(target.activity.getText(R.string.error_not_logined).toString());
        	}
        } catch (JSONException JSONe) {
            JSONe.getMessage();
        }
    }

    /**
     * Kind 2. Takes the same steps as onSangseLoaded, step for step.
     */
    private final void onSangseRefreshed(int statusCode, Header[] headers, byte[] responseBody) {
        String doc="";
        SangseMenuClickListener target = (SangseMenuClickListener) this.target;
        if(responseBody!=null){						
    		try {
				doc=target.activity.cipher.getString(new String(responseBody));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				doc="";
			}	
		}
		if(doc.equals("")) {
			target.activity.showToast(target.activity.getText(R.string.error_not_logined).toString());
		}			
        try {
        	JSONObject jo = new JSONObject (doc);
        	JSONObject xidedufirst = jo.getJSONObject("xidedu");
        	String sresult = xidedufirst.getString("xmsg").toString();
        	if (sresult.toString().equals("NoLogin")) {			
        		if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10 * 1000) {
        			Xidstory_main.lastToastTime = System.currentTimeMillis();	
        			target.activity.showToast(target.activity.getText(R.string.error_nologin).toString());
        		}
        	}	
        	if (sresult.equals("Ok")) {
        		if(sangsenew.listType.equals("week")||sangsenew.listType.equals("season_week")) {
        			target.activity.requestWeekList();
        			sub2.loadState=1;
        		} else if(sangsenew.listType.equals("indi")||sangsenew.listType.equals("season_indi")) {	
        			if(Xidstory_main.userType==1) {
        				target.activity.requestOwnAttendance();
        			} else {
        				target.activity.requestStudentDetail();
        				sub3.loadPending=1;
        			}
        		} else if(sangsenew.listType.equals("chkch")||sangsenew.listType.equals("season_chkch")) {
        			target.activity.requestCheckChangeList();
        			sub1.refreshFlag=1;
        			for (int i = 0; i < sangsenew.groupExpandedStates.length; i++) {
                        sangsenew.groupExpandedStates[i] = false;
                    }
                    for (int i = 0; i < sangsenew.checkedItems.length; i++) {
                        sangsenew.checkedItems[i] = false;
                    }
                    sangsenew.adapter.notifyDataSetChanged();
        		} else if(sangsenew.listType.equals("indistu")) {
        			target.activity.requestStudentDetail();
        		}
        		sub1.refreshFlag=1;
        	} else {
        		if (target.activity.progressDialog != null
                    	&& target.activity.progressDialog.isShowing()) {
                    target.activity.progressDialog.dismiss();
                    target.activity.removeDialog(1);
                }
                target.activity.showToast(target.activity.getText(R.string.error_not_logined).toString());
        	}
        } catch (JSONException JSONe) {
            JSONe.getMessage();
        }
    }

    /**
     * Kind 3. Takes the same steps as onSangseLoaded, step for step.
     */
    private final void onSangseUpdated(int statusCode, Header[] headers, byte[] responseBody) {
        String doc="";
        SangseMenuClickListener target = (SangseMenuClickListener) this.target;
        if(responseBody!=null){						
    		try {
				doc=target.activity.cipher.getString(new String(responseBody));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				doc="";
			}	
		}
		if(doc.equals("")) {
			target.activity.showToast(target.activity.getText(R.string.error_not_logined).toString());
		}			
        try {
        	JSONObject jo = new JSONObject (doc);
        	JSONObject xidedufirst = jo.getJSONObject("xidedu");
        	String sresult = xidedufirst.getString("xmsg").toString();
        	if (sresult.toString().equals("NoLogin")) {			
        		if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10 * 1000) {
        			Xidstory_main.lastToastTime = System.currentTimeMillis();	
        			target.activity.showToast(target.activity.getText(R.string.error_nologin).toString());
        		}
        	}	
        	if (sresult.equals("Ok")) {
        		if(sangsenew.listType.equals("week")||sangsenew.listType.equals("season_week")) {
        			target.activity.requestWeekList();
        			sub2.loadState=1;
        		} else if(sangsenew.listType.equals("indi")||sangsenew.listType.equals("season_indi")) {	
        			if(Xidstory_main.userType==1) {
        				target.activity.requestOwnAttendance();
        			} else {
        				target.activity.requestStudentDetail();
        				sub3.loadPending=1;
        			}
        		} else if(sangsenew.listType.equals("chkch")||sangsenew.listType.equals("season_chkch")) {
        			target.activity.requestCheckChangeList();
        			sub1.refreshFlag=1;
        			for (int i = 0; i < sangsenew.groupExpandedStates.length; i++) {
                        sangsenew.groupExpandedStates[i] = false;
                    }
                    for (int i = 0; i < sangsenew.checkedItems.length; i++) {
                        sangsenew.checkedItems[i] = false;
                    }
                    sangsenew.adapter.notifyDataSetChanged();
        		} else if(sangsenew.listType.equals("indistu")) {
        			target.activity.requestStudentDetail();
        		}
        		sub1.refreshFlag=1;
        	} else {
        		if (target.activity.progressDialog != null
                    	&& target.activity.progressDialog.isShowing()) {
                    target.activity.progressDialog.dismiss();
                    target.activity.removeDialog(1);
                }
                target.activity.showToast(target.activity.getText(R.string.error_not_logined).toString());
        	}
        } catch (JSONException JSONe) {
            JSONe.getMessage();
        }
    }

    /**
     * Kind 6. Same flow as kinds 4 and 5 in onSuccess, but both toasts take their text from
     * numeric resource ids in place of named strings.
     */
    private final void onSangsesubSaved(int statusCode, Header[] headers, byte[] responseBody)
    {
      String str = "";
      StatusSendClickListener listener = (StatusSendClickListener)this.target;
      if (responseBody != null) {
        try
        {
          str = listener.activity.encoder.getString(new String(responseBody));
        }
        catch (UnsupportedEncodingException e)
        {
          e.printStackTrace();
          str = "";
        }
      }
      if (str.equals("")) {
        listener.activity.showToast(listener.activity.getText(2131492906).toString());
      }
      try
      {
        // str is reused: from here on it holds the xmsg value rather than the decoded body, and a
        // missing "xidedu" or "xmsg" throws to the catch.
        str = new JSONObject(str).getJSONObject("xidedu").getString("xmsg");
        // The NoLogin test and the 10,000 ms throttle form one condition here, with the same
        // effect as the nested tests in the other handlers.
        if ((str.toString().equals("NoLogin")) && (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L))
        {
          Xidstory_main.lastToastTime = System.currentTimeMillis();
          listener.activity.showToast(listener.activity.getText(2131492935).toString());
        }
        if (str.equals("Ok"))
        {
          sub1.refreshFlag = 1;
          listener.activity.requestSeriesOfWeek();
        }
      }
      catch (JSONException e)
      {
        e.getMessage();
      }
    }

    /**
     * Kind 7. Polls the outcome of an application made on sganggrouptab3. On Ok it looks at the
     * first entry of result.applyDirectStudentAsyncMapMessageList: an entry with a "message" key
     * ends polling, shows a fixed confirmation toast and finishes the screen, and otherwise
     * statusChecker is asked to retry after 2000 ms.
     */
    private final void onGroupApplyResult(int statusCode, Header[] headers, byte[] responseBody) {
        String doc = "";
        MessageHandler target = (MessageHandler) this.target;
        if (responseBody != null) {
            try {
                doc = ((sganggrouptab3) target.activity).codec.getString(new String(responseBody));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                doc = "";
            }
        }
        if (doc.equals("")) {
            ((sganggrouptab3) target.activity).showToast(((sganggrouptab3) target.activity).getText(R.string.error_not_logined).toString());
        }
        try {
            JSONObject jo = new JSONObject(doc);
            JSONObject xidedufirst = jo.getJSONObject("xidedu");
            String sresult = xidedufirst.getString("xmsg").toString();
            if (sresult.toString().equals("NoLogin")) {
                if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10 * 1000) {
                    Xidstory_main.lastToastTime = System.currentTimeMillis();
                    Intent intent = new Intent(((sganggrouptab3) target.activity).getApplicationContext(), loginActivity.class);
                    intent.putExtra("mode", "prelogin");
                    ((sganggrouptab3) target.activity).startActivity(intent);
                }
            }
            if (sresult.equals("Ok")) {
                JSONObject resultObj = jo.getJSONObject("result");
                JSONArray messageArray = resultObj.getJSONArray("applyDirectStudentAsyncMapMessageList");
                // getJSONObject(0) on an empty list throws JSONException; the catch then ends the
                // method without scheduling another message, so the polling stops with no toast.
                JSONObject messageObj = messageArray.getJSONObject(0);
                // removeMessages(0) drops any message with what 0 that is still queued, so none is
                // delivered after the screen finishes.
                if (messageObj.has("message")) {
                    ((sganggrouptab3) target.activity).statusChecker.removeMessages(0);
                    ((sganggrouptab3) target.activity).showToast("수강신청이 되었습니다");
                    ((sganggrouptab3) target.activity).finish();
                } else {
                    // no result yet: poll again shortly
                    ((sganggrouptab3) target.activity).statusChecker.sendEmptyMessageDelayed(0, 2000);
                }
            }
        } catch (JSONException JSONe) {
            JSONe.getMessage();
        }
    }

    /**
     * Kind 8. Replaces the psresearchse table with the "resultList" of an "xidps" reply and then
     * calls loadSubjects. Any status other than "200" returns at once, leaving the table and
     * screen untouched.
     */
    private final void storeResearchList(int statusCode, Header[] headers, byte[] responseBody) {
        String doc = "";
        sgrouptab1 activity = (sgrouptab1) this.target;
        if (responseBody != null) {
            try {
                doc = activity.codec.getString(new String(responseBody));
            } catch (UnsupportedEncodingException e) {
                e.getMessage();
                doc = "";
            }
        }
        if (doc.equals("")) {
            activity.showToast(activity.getText(R.string.error_not_logined).toString());
        }
        try {
            JSONObject jo = new JSONObject(doc);
            JSONObject xidpsfirst = jo.getJSONObject("xidps");
            // The status is compared as text, so it must read exactly "200".
            if (!xidpsfirst.getString("status").toString().equals("200")) {
                return;
            }
            SQLiteDatabase db = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
            // The table is dropped before the inserts, so the duplicate check below sees only rows
            // from this same reply: of two entries sharing researchnum, sugang_year and
            // sugang_semester, only the first is stored.
            db.execSQL("drop table if exists psresearchse");
            db.execSQL("CREATE TABLE if not exists psresearchse("
                    + "sun INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "researchnum TEXT,"
                    + "sugang_year TEXT,"
                    + "sugang_semester TEXT,"
                    + "user_id TEXT,"
                    + "subject TEXT,"
                    + "anonymity TEXT,"
                    + "state TEXT,"
                    + "kind TEXT,"
                    + "all_users TEXT,"
                    + "regdate TEXT,"
                    + "deadline TEXT,"
                    + "questionlist TEXT,"
                    + "responseresearch TEXT,"
                    + "response_count TEXT)");
            JSONArray resultArray = xidpsfirst.getJSONArray("resultList");
            for (int i = 0; i < resultArray.length(); i++) {
                // The three key fields are read outside the inner try, so an entry missing one of
                // them ends the method at the outer catch and loadSubjects is not called.
                Cursor cursor = db.rawQuery("select * from psresearchse where "
                        + "researchnum=? and sugang_year=? and sugang_semester=?",
                        new String[] {
                                resultArray.getJSONObject(i).getString("researchnum"),
                                resultArray.getJSONObject(i).getString("sugang_year"),
                                resultArray.getJSONObject(i).getString("sugang_semester") });
                cursor.moveToFirst();
                if (cursor.getCount() == 0) {
                    String insertQuery = null;
                    Object[] insertArgs = null;
                    // A missing field among the rest throws inside this try; insertQuery then
                    // stays null, that entry alone is skipped and the loop goes on with the next
                    // one.
                    try {
                        insertArgs = new Object[] {
                                resultArray.getJSONObject(i).getString("researchnum"),
                                resultArray.getJSONObject(i).getString("sugang_year"),
                                resultArray.getJSONObject(i).getString("sugang_semester"),
                                resultArray.getJSONObject(i).getString("user_id"),
                                resultArray.getJSONObject(i).getString("subject"),
                                resultArray.getJSONObject(i).getString("anonymity"),
                                resultArray.getJSONObject(i).getString("state"),
                                resultArray.getJSONObject(i).getString("kind"),
                                resultArray.getJSONObject(i).getString("all_users"),
                                resultArray.getJSONObject(i).getString("regdate"),
                                resultArray.getJSONObject(i).getString("deadline"),
                                resultArray.getJSONObject(i).getString("questionlist"),
                                resultArray.getJSONObject(i).getString("responseresearch"),
                                resultArray.getJSONObject(i).getString("response_count") };
                        insertQuery = "insert into psresearchse("
                                + "researchnum,sugang_year,sugang_semester,user_id,subject,"
                                + "anonymity,state,kind,all_users,regdate,"
                                + "deadline,questionlist,responseresearch,response_count"
                                + ") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                    } catch (Exception e) {
                        e.getMessage();
                    }
                    if (insertQuery != null) {
                        db.execSQL(insertQuery, insertArgs);
                    }
                }
                // The cursor is closed for every entry, whether or not a row was inserted.
                cursor.close();
            }
            db.close();
            activity.loadSubjects();
        } catch (JSONException JSONe) {
            JSONe.getMessage();
        }
    }

    /**
     * Kind 9. Same pattern as storeResearchList, for the sresearch table keyed on
     * response_usernum, sugang_sub_code and sugang_class, and it ends with DisplayList. A status
     * other than "200" does nothing.
     */
    private final void storeSresearchList(int statusCode, Header[] headers, byte[] responseBody) {
        String doc = "";
        sgrouptab3 activity = (sgrouptab3) this.target;
        if (responseBody != null) {
            try {
                doc = activity.crypto.getString(new String(responseBody));
            } catch (UnsupportedEncodingException e) {
                e.getMessage();
                doc = "";
            }
        }
        if (doc.equals("")) {
            activity.showToast(activity.getText(R.string.error_not_logined).toString());
        }
        try {
            JSONObject jo = new JSONObject(doc);
            JSONObject xidpsfirst = jo.getJSONObject("xidps");
            String sresult = xidpsfirst.getString("status").toString();
            // Like storeResearchList, the table is dropped first, so duplicates are only detected
            // among entries of this reply and the first of them wins.
            if (sresult.equals("200")) {
                SQLiteDatabase db = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                db.execSQL("drop table if exists sresearch");
                db.execSQL("CREATE TABLE if not exists sresearch("
                        + "sun INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "response_usernum TEXT,"
                        + "lecture_list_num TEXT,"
                        + "sugang_student_id TEXT,"
                        + "sugang_department_code TEXT,"
                        + "sugang_department_name TEXT,"
                        + "sugang_grade TEXT,"
                        + "sugang_sub_code TEXT,"
                        + "sugang_sub_name TEXT,"
                        + "professor_id TEXT,"
                        + "professor_name TEXT,"
                        + "sugang_class TEXT,"
                        + "sugang_kangja_gu TEXT,"
                        + "sugang_isu TEXT,"
                        + "state TEXT,"
                        + "mid_final TEXT)");
                JSONArray resultArray = xidpsfirst.getJSONArray("resultList");
                for (int i = 0; i < resultArray.length(); i++) {
                    Cursor cursor = db.rawQuery("select * from sresearch where "
                            + "response_usernum=? and sugang_sub_code=? and sugang_class=?",
                            new String[] {
                                    resultArray.getJSONObject(i).getString("response_usernum"),
                                    resultArray.getJSONObject(i).getString("sugang_sub_code"),
                                    resultArray.getJSONObject(i).getString("sugang_class") });
                    cursor.moveToFirst();
                    // No per-entry try exists here, so any missing field stops the whole import at
                    // the outer catch, keeping the rows already inserted and skipping DisplayList.
                    if (cursor.getCount() == 0) {
                        db.execSQL("insert into sresearch("
                                + "response_usernum,lecture_list_num,sugang_student_id,"
                                + "sugang_department_code,sugang_department_name,sugang_grade,"
                                + "sugang_sub_code,sugang_sub_name,professor_id,professor_name,"
                                + "sugang_class,sugang_kangja_gu,sugang_isu,state,mid_final"
                                + ") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);",
                                new Object[] {
                                        resultArray.getJSONObject(i).getString("response_usernum"),
                                        resultArray.getJSONObject(i).getString("lecture_list_num"),
                                        resultArray.getJSONObject(i).getString("sugang_student_id"),
                                        resultArray.getJSONObject(i).getString("sugang_department_code"),
                                        resultArray.getJSONObject(i).getString("sugang_department_name"),
                                        resultArray.getJSONObject(i).getString("sugang_grade"),
                                        resultArray.getJSONObject(i).getString("sugang_sub_code"),
                                        resultArray.getJSONObject(i).getString("sugang_sub_name"),
                                        resultArray.getJSONObject(i).getString("professor_id"),
                                        resultArray.getJSONObject(i).getString("professor_name"),
                                        resultArray.getJSONObject(i).getString("sugang_class"),
                                        resultArray.getJSONObject(i).getString("sugang_kangja_gu"),
                                        resultArray.getJSONObject(i).getString("sugang_isu"),
                                        resultArray.getJSONObject(i).getString("state"),
                                        resultArray.getJSONObject(i).getString("mid_final") });
                    }
                    cursor.close();
                }
                db.close();
                activity.DisplayList();
            }
        } catch (JSONException JSONe) {
            JSONe.getMessage();
        }
    }

    /**
     * Kind 10. Builds the two-level group list of sresearchsearch from "resultMap": first one
     * group per sugang_user entry, then one per sosok_user entry, each child list starting with a
     * fixed "전체" entry whose code is "0".
     */
    private final void populateSearchGroups(int statusCode, Header[] headers, byte[] responseBody) {
        String doc = "";
        sresearchsearch target = (sresearchsearch) this.target;
        // The dialog is dismissed before anything is decoded, so it closes even when decoding or
        // parsing fails below.
        target.progressDialog.dismiss();
        target.removeDialog(1);
        if (responseBody != null) {
            try {
                doc = target.crypto.getString(new String(responseBody));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                doc = "";
            }
        }
        if (doc.equals("")) {
            target.showToast(target.getText(R.string.error_not_logined).toString());
        }
        try {
            JSONObject jo = new JSONObject(doc);
            JSONObject xidpsfirst = jo.getJSONObject("xidps");
            String sresult = xidpsfirst.getString("status").toString();
            if (sresult.equals("200")) {
                JSONObject xidpssecond = xidpsfirst.getJSONObject("resultMap");
                JSONArray jsonArray = xidpssecond.getJSONArray("sugang_user");
                JSONArray jsonArrayt = xidpssecond.getJSONArray("sosok_user");
                int dept = jsonArray.length();
                int dac = jsonArrayt.length();
                // The group arrays are sized by the sugang_user and sosok_user counts.
                sresearchsearch.searchKeys = new String[dept + dac];
                sresearchsearch.searchValues = new String[dept + dac];
                // Each row starts as a one-element array and is replaced per group below. With 2
                // sugang_user and 1 sosok_user entries there are 3 groups: indexes 0 and 1 from
                // the first array and 2 from the second.
                sresearchsearch.childCodes = new String[dept + dac][1];
                sresearchsearch.childNames = new String[dept + dac][1];
                sresearchsearch.childValues = new String[dept + dac][1];
                sresearchsearch.childLabels = new String[dept + dac][1];
                for (int i = 0; i < dept; i++) {
                    JSONArray subArrayA = jsonArray.getJSONObject(i).getJSONArray("sugangsaeng_Info");
                    int subCount = subArrayA.length();
                    Integer.toString(subCount);
                    // The label is sugang_nm, a space, and the member count in parentheses
                    // followed by 명; a group with 3 members ends in "(3명)".
                    sresearchsearch.searchKeys[i] = jsonArray.getJSONObject(i).getString("sugang_nm") + " (" + Integer.toString(subCount) + "명)";
                    sresearchsearch.searchValues[i] = jsonArray.getJSONObject(i).getString("sugang_cd");
                    // The four static arrays are allocated afresh for every group, so each group's
                    // rows below point at arrays of their own; after both loops the statics
                    // themselves hold the last group's data.
                    sresearchsearch.categoryNames = new String[subCount + 1];
                    sresearchsearch.categoryCodes = new String[subCount + 1];
                    sresearchsearch.subjectNames = new String[subCount + 1];
                    sresearchsearch.subjectCodes = new String[subCount + 1];
                    sresearchsearch.categoryNames[0] = "전체";
                    sresearchsearch.categoryCodes[0] = "0";
                    sresearchsearch.subjectNames[0] = "0";
                    sresearchsearch.subjectCodes[0] = "0";
                    // Child slot j+1 takes member j: its name, its id twice, and the fixed "push"
                    // text; slot 0 keeps the fixed first entry.
                    for (int j = 0; j < subCount; j++) {
                        sresearchsearch.categoryNames[j + 1] = subArrayA.getJSONObject(j).getString("name");
                        sresearchsearch.categoryCodes[j + 1] = subArrayA.getJSONObject(j).getString("id");
                        sresearchsearch.subjectNames[j + 1] = subArrayA.getJSONObject(j).getString("id");
                        sresearchsearch.subjectCodes[j + 1] = "push";
                    }
                    // After these assignments each group's rows hold member names in childCodes,
                    // ids in childNames and childValues, and "push" in childLabels, each led by
                    // the fixed first entry.
                    sresearchsearch.childCodes[i] = new String[subCount + 1];
                    sresearchsearch.childCodes[i] = sresearchsearch.categoryNames;
                    sresearchsearch.childNames[i] = new String[subCount + 1];
                    sresearchsearch.childNames[i] = sresearchsearch.categoryCodes;
                    sresearchsearch.childValues[i] = new String[subCount + 1];
                    sresearchsearch.childValues[i] = sresearchsearch.subjectNames;
                    sresearchsearch.childLabels[i] = new String[subCount + 1];
                    sresearchsearch.childLabels[i] = sresearchsearch.subjectCodes;
                }
                // The sosok_user loop fills the same kinds of arrays from each entry's userInfo,
                // placed after the sugang_user groups at index dept + k.
                for (int k = 0; k < dac; k++) {
                    JSONArray subArrayB = jsonArrayt.getJSONObject(k).getJSONArray("userInfo");
                    int studentCount = subArrayB.length();
                    Integer.toString(studentCount);
                    sresearchsearch.searchKeys[dept + k] = jsonArrayt.getJSONObject(k).getString("sosok_nm") + " (" + Integer.toString(studentCount) + "명)";
                    sresearchsearch.searchValues[dept + k] = jsonArrayt.getJSONObject(k).getString("sosok_cd");
                    sresearchsearch.categoryNames = new String[studentCount + 1];
                    sresearchsearch.categoryCodes = new String[studentCount + 1];
                    sresearchsearch.subjectNames = new String[studentCount + 1];
                    sresearchsearch.subjectCodes = new String[studentCount + 1];
                    sresearchsearch.categoryNames[0] = "전체";
                    sresearchsearch.categoryCodes[0] = "0";
                    sresearchsearch.subjectNames[0] = "0";
                    sresearchsearch.subjectCodes[0] = "0";
                    for (int l = 0; l < studentCount; l++) {
                        sresearchsearch.categoryNames[l + 1] = subArrayB.getJSONObject(l).getString("name");
                        sresearchsearch.categoryCodes[l + 1] = subArrayB.getJSONObject(l).getString("id");
                        sresearchsearch.subjectNames[l + 1] = subArrayB.getJSONObject(l).getString("id");
                        sresearchsearch.subjectCodes[l + 1] = "push";
                    }
                    sresearchsearch.childCodes[dept + k] = new String[studentCount + 1];
                    sresearchsearch.childCodes[dept + k] = sresearchsearch.categoryNames;
                    sresearchsearch.childNames[dept + k] = new String[studentCount + 1];
                    sresearchsearch.childNames[dept + k] = sresearchsearch.categoryCodes;
                    sresearchsearch.childValues[dept + k] = new String[studentCount + 1];
                    sresearchsearch.childValues[dept + k] = sresearchsearch.subjectNames;
                    sresearchsearch.childLabels[dept + k] = new String[studentCount + 1];
                    sresearchsearch.childLabels[dept + k] = sresearchsearch.subjectCodes;
                }
                // The sample arrays alias the arrays just built rather than copying them, so
                // sampleGroups shows member names and childChecks holds the ids.
                sresearchsearch.sampleNames = sresearchsearch.searchKeys;
                sresearchsearch.sampleGroups = sresearchsearch.childCodes;
                sresearchsearch.childChecks = sresearchsearch.childNames;
                sresearchsearch.expandableList.setAdapter(sresearchsearch.taskRunner);
                // selectedIndexes gets one int per group, and checkedFlags below gets 1000 flags
                // per group, so child positions 0 to 999 can be marked in each group.
                target.selectedIndexes = new int[sresearchsearch.sampleNames.length];
                sresearchsearch.expandableList.setOnGroupExpandListener(new GroupExpandListener(target, 2));
                sresearchsearch.expandableList.setOnGroupCollapseListener(new GroupCollapseListener(target, 2));
                sresearchsearch.checkedFlags = new boolean[sresearchsearch.sampleNames.length][1000];
                for (int i11 = 0; i11 < sresearchsearch.sampleNames.length; i11++) {
                    for (int ch = 0; ch < 1000; ch++) {
                        sresearchsearch.checkedFlags[i11][ch] = false;
                    }
                }
            }
        } catch (JSONException JSONe) {
            JSONe.printStackTrace();
        }
    }

    /**
     * Kind 11. target.target must be an Sub1ClickListener.
     */
    private final void applyRollbookStatus(int statusCode, Header[] headers, byte[] responseBody) {
        String doc = "";
        DialogActionListener2 target = (DialogActionListener2) this.target;
        if (responseBody != null) {
            try {
                // The decoder is the cipher of the Sub1ClickListener's screen, reached through the
                // dialog listener's own target field.
                doc = ((Sub1ClickListener) target.target).screen.cipher.getString(new String(responseBody));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                doc = "";
            }
        }
        if (doc.equals("")) {
            ((Sub1ClickListener) target.target).screen.showToast(((Sub1ClickListener) target.target).screen.getText(R.string.error_not_logined).toString());
        }
        try {
            JSONObject jo = new JSONObject(doc);
            JSONObject xidedufirst = jo.getJSONObject("xidedu");
            String sresult = xidedufirst.getString("xmsg").toString();
            if (sresult.toString().equals("NoLogin")) {
                if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10 * 1000) {
                    Xidstory_main.lastToastTime = System.currentTimeMillis();
                    Intent intent = new Intent(((Sub1ClickListener) target.target).screen.getApplicationContext(), loginActivity.class);
                    // sub1.pendingAction is set to "1" only when the throttle lets the login
                    // screen start, just before it opens.
                    sub1.pendingAction = "1";
                    intent.putExtra("mode", "prelogin");
                    ((Sub1ClickListener) target.target).screen.startActivity(intent);
                }
            }
            // On Ok, every rno in sub1.responseList gets rstatus "0", then attendance is sent for
            // sub1.selectedDrno. An empty list skips the updates but still sends.
            if (sresult.equals("Ok")) {
                ((Sub1ClickListener) target.target).screen.showToast(((Sub1ClickListener) target.target).screen.getText(R.string.error_status_update).toString());
                // The database is opened and closed once per rno, and each update runs on its own
                // with no shared transaction.
                for (int i = 0; i < sub1.responseList.length; i++) {
                    SQLiteDatabase db = ((Sub1ClickListener) target.target).screen.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                    db.execSQL("update roll_book_user2 set rstatus=\"0\" where rno=\"" + sub1.responseList[i] + "\"");
                    db.close();
                }
                ((Sub1ClickListener) target.target).screen.sendAttendance(sub1.selectedDrno);
            }
        } catch (JSONException JSONe) {
            JSONe.getMessage();
        }
    }

    /**
     * Kind 12. target.target must be a Sub12ClickListener. Mirrors applyRollbookStatus, but
     * uses sub12 state.
     */
    private final void resetRollbookStatus(int statusCode, Header[] headers, byte[] responseBody) {
        String doc = "";
        DialogActionListener2 target = (DialogActionListener2) this.target;
        if (responseBody != null) {
            try {
                doc = ((Sub12ClickListener) target.target).activity.encoder.getString(new String(responseBody));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                doc = "";
            }
        }
        if (doc.equals("")) {
            ((Sub12ClickListener) target.target).activity.showToast(((Sub12ClickListener) target.target).activity.getText(R.string.error_not_logined).toString());
        }
        try {
            JSONObject jo = new JSONObject(doc);
            JSONObject xidedufirst = jo.getJSONObject("xidedu");
            String sresult = xidedufirst.getString("xmsg").toString();
            if (sresult.toString().equals("NoLogin")) {
                if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10 * 1000) {
                    Xidstory_main.lastToastTime = System.currentTimeMillis();
                    Intent intent = new Intent(((Sub12ClickListener) target.target).activity.getApplicationContext(), loginActivity.class);
                    // As in applyRollbookStatus, pendingAction is set only when the throttled
                    // login actually starts, here on sub12.
                    sub12.pendingAction = "1";
                    intent.putExtra("mode", "prelogin");
                    ((Sub12ClickListener) target.target).activity.startActivity(intent);
                }
            }
            // After the updates, requestDrInfo reads itemValues[0], so the array needs at least
            // one entry or it throws ArrayIndexOutOfBoundsException.
            if (sresult.equals("Ok")) {
                ((Sub12ClickListener) target.target).activity.showToast(((Sub12ClickListener) target.target).activity.getText(R.string.error_status_update).toString());
                // Each value in sub12.itemValues gets rstatus "0", with its own open and close of
                // the database.
                for (int i = 0; i < sub12.itemValues.length; i++) {
                    SQLiteDatabase db = ((Sub12ClickListener) target.target).activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                    db.execSQL("update roll_book_user2 set rstatus=\"0\" where rno=\"" + sub12.itemValues[i] + "\"");
                    db.close();
                }
                ((Sub12ClickListener) target.target).activity.requestDrInfo(sub12.itemValues[0]);
            }
        } catch (JSONException JSONe) {
            JSONe.getMessage();
        }
    }

    /**
     * Kind 13. Fills sub2's header texts, group list and child list from the "rollbookweek" array.
     * The header and groups come from the first element (or the element matching classIds[0]) and
     * the children from every element; only sessions whose is_interlock is "1" are kept.
     */
    private final void loadWeekRollbook(int statusCode, Header[] headers, byte[] responseBody) {
        String doc = "";
        sub2 target = (sub2) this.target;
        if (responseBody != null) {
            try {
                doc = target.chelp.getString(new String(responseBody));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                doc = "";
            }
        }
        if (doc.equals("")) {
            target.showToast(target.getText(R.string.error_not_logined).toString());
        }
        try {
            JSONObject jo = new JSONObject(doc);
            JSONObject xidedufirst = jo.getJSONObject("xidedu");
            String sresult = xidedufirst.getString("xmsg").toString();
            if (sresult.toString().equals("NoLogin")) {
                if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10 * 1000) {
                    Xidstory_main.lastToastTime = System.currentTimeMillis();
                    Intent intent = new Intent(target.getApplicationContext(), loginActivity.class);
                    intent.putExtra("mode", "prelogin");
                    target.startActivity(intent);
                }
            }
            if (sresult.equals("Ok")) {
                // Both lists are replaced only on Ok, so a failed or NoLogin reply leaves the
                // previous lists in place.
                sub2.groupList = new ArrayList<>(1);
                sub2.groupList.clear();
                sub2.childList = new ArrayList<>(1);
                sub2.childList.clear();
                JSONArray jsonArray = jo.getJSONArray("rollbookweek");
                int len = jsonArray.length();
                Integer.toString(len);
                for (int i = 0; i < len; i++) {
                    if (i == 0) {
                        String dayNum = jsonArray.getJSONObject(i).getString("sugang_week");
                        String room = jsonArray.getJSONObject(i).getString("class_room");
                        // The header span uses the first element's start and the last element's
                        // end: "0900" and "1150" give "09" and "00" with the hour and minute
                        // texts, a tilde, then "11" and "50" with the same texts.
                        String hour1 = jsonArray.getJSONObject(i).getString("sugang_starttime").substring(0, 2) + target.getText(R.string.time_hour).toString();
                        String min1 = jsonArray.getJSONObject(i).getString("sugang_starttime").substring(2, 4) + target.getText(R.string.time_min).toString();
                        String hour2 = jsonArray.getJSONObject(len - 1).getString("sugang_endtime").substring(0, 2) + target.getText(R.string.time_hour).toString();
                        String min2 = jsonArray.getJSONObject(len - 1).getString("sugang_endtime").substring(2, 4) + target.getText(R.string.time_min).toString();
                        String totalNum = jsonArray.getJSONObject(i).getString("sugang_total_number");
                        String dayorder = "";
                        // sugang_week "1" to "7" picks the matching weekday text; any other value
                        // leaves dayorder empty in the header.
                        if (dayNum.equals("1")) dayorder = target.getText(R.string.rollbook_mon).toString();
                        if (dayNum.equals("2")) dayorder = target.getText(R.string.rollbook_tue).toString();
                        if (dayNum.equals("3")) dayorder = target.getText(R.string.rollbook_wed).toString();
                        if (dayNum.equals("4")) dayorder = target.getText(R.string.rollbook_thu).toString();
                        if (dayNum.equals("5")) dayorder = target.getText(R.string.rollbook_fri).toString();
                        if (dayNum.equals("6")) dayorder = target.getText(R.string.rollbook_sat).toString();
                        if (dayNum.equals("7")) dayorder = target.getText(R.string.rollbook_sun).toString();
                        sub2.title1.setText("> " + target.getText(R.string.lecture_info_start).toString() + " : " + dayorder + " " + hour1 + min1 + "~" + hour2 + min2);
                        sub2.title2.setText("> " + target.getText(R.string.lecture_info_proom).toString() + " : " + room);
                        sub2.title3.setText("> " + target.getText(R.string.lecture_info_total).toString() + " : " + totalNum + " " + target.getText(R.string.lecture_info_total_order).toString());
                        // subIndex starts at 0 and becomes the last k whose sugang_code equals
                        // classIds[0]. The search reads elements 0 to classIds.length - 1, so a
                        // shorter array ends the method at the catch.
                        int subIndex = i;
                        for (int k = 0; k < sub2.classIds.length; k++) {
                            if (i < sub2.classIds.length &&
                                    sub2.classIds[i].equals(jsonArray.getJSONObject(k).getString("sugang_code"))) {
                                subIndex = k;
                            }
                        }
                        JSONArray subArray = jsonArray.getJSONObject(subIndex).getJSONArray("weekch3List");
                        for (int j = 0; j < subArray.length(); j++) {
                            // Characters 0–1 of the date are followed by the rollbook_date_month
                            // text and characters 2–3 by rollbook_date_day.
                            String date1 = subArray.getJSONObject(j).getString("sugang_date").substring(0, 2) + target.getText(R.string.rollbook_date_month).toString() + " " + subArray.getJSONObject(j).getString("sugang_date").substring(2, 4) + target.getText(R.string.rollbook_date_day).toString();
                            // getString returns the text "null" for a JSON null, so a modified
                            // date is used only when it is neither "0000" nor "null".
                            if (subArray.getJSONObject(j).getString("sugang_modified_date") != null) {
                                if (!subArray.getJSONObject(j).getString("sugang_modified_date").equals("0000") &&
                                        !subArray.getJSONObject(j).getString("sugang_modified_date").equals("null")) {
                                    date1 = subArray.getJSONObject(j).getString("sugang_modified_date").substring(0, 2) + target.getText(R.string.rollbook_date_month).toString() + " " + subArray.getJSONObject(j).getString("sugang_modified_date").substring(2, 4) + target.getText(R.string.rollbook_date_day).toString();
                                }
                            }
                            // A group item carries the whole lecture's time span rather than a
                            // per-session time, and its fifth value adds the late and early
                            // counts: 2 late and 1 early give "3".
                            ScoreItem item1 = new ScoreItem(
                                    subArray.getJSONObject(j).getString("sugang_week_info_num"),
                                    subArray.getJSONObject(j).getString("sugang_order"),
                                    hour1 + min1 + "~" + hour2 + min2,
                                    subArray.getJSONObject(j).getString("sugang_week_absent_number"),
                                    Integer.toString(Integer.parseInt(subArray.getJSONObject(j).getString("sugang_week_late_number")) + Integer.parseInt(subArray.getJSONObject(j).getString("sugang_week_early_number"))),
                                    date1,
                                    subArray.getJSONObject(j).getString("is_interlock")
                            );
                            if (subArray.getJSONObject(j).getString("is_interlock").equals("1")) {
                                sub2.groupList.add(item1);
                            }
                        }
                    }
                    // Every element, the first included, adds its weekch3List sessions to
                    // childList.
                    JSONArray childArray = jsonArray.getJSONObject(i).getJSONArray("weekch3List");
                    for (int ii = 0; ii < childArray.length(); ii++) {
                        // timeSlot is "HH:MM~HH:MM" from the session's own times, so "1030" and
                        // "1145" give "10:30~11:45"; modified times replace it only when both the
                        // modified start and end differ from "0000".
                        String timeSlot = childArray.getJSONObject(ii).getString("sugang_starttime").substring(0, 2) + ":" + childArray.getJSONObject(ii).getString("sugang_starttime").substring(2, 4) + "~" + childArray.getJSONObject(ii).getString("sugang_endtime").substring(0, 2) + ":" + childArray.getJSONObject(ii).getString("sugang_endtime").substring(2, 4);
                        if (!childArray.getJSONObject(ii).getString("sugang_modified_starttime").equals("0000") &&
                                !childArray.getJSONObject(ii).getString("sugang_modified_endtime").equals("0000")) {
                            timeSlot = childArray.getJSONObject(ii).getString("sugang_modified_starttime").substring(0, 2) + ":" + childArray.getJSONObject(ii).getString("sugang_modified_starttime").substring(2, 4) + "~" + childArray.getJSONObject(ii).getString("sugang_modified_endtime").substring(0, 2) + ":" + childArray.getJSONObject(ii).getString("sugang_modified_endtime").substring(2, 4);
                        }
                        // Attended is attend plus sugang_5_number plus sugang_6_number, and late
                        // is late plus early plus sugang_35_number plus sugang_36_number; attend
                        // 20, 5-count 1 and 6-count 0 give "21".
                        ScoreItem item2 = new ScoreItem(
                                childArray.getJSONObject(ii).getString("sugang_week_info_num"),
                                childArray.getJSONObject(ii).getString("sugang_order"),
                                Integer.toString(
                                        Integer.parseInt(childArray.getJSONObject(ii).getString("sugang_week_attend_number")) +
                                                Integer.parseInt(childArray.getJSONObject(ii).getString("sugang_5_number")) +
                                                Integer.parseInt(childArray.getJSONObject(ii).getString("sugang_6_number"))
                                ),
                                childArray.getJSONObject(ii).getString("sugang_week_absent_number"),
                                Integer.toString(
                                        Integer.parseInt(childArray.getJSONObject(ii).getString("sugang_week_late_number")) +
                                                Integer.parseInt(childArray.getJSONObject(ii).getString("sugang_week_early_number")) +
                                                Integer.parseInt(childArray.getJSONObject(ii).getString("sugang_35_number")) +
                                                Integer.parseInt(childArray.getJSONObject(ii).getString("sugang_36_number"))
                                ),
                                timeSlot,
                                childArray.getJSONObject(ii).getString("is_interlock")
                        );
                        if (childArray.getJSONObject(ii).getString("is_interlock").equals("1")) {
                            sub2.childList.add(item2);
                        }
                    }
                }
                sub2.mClsExpList.setOnGroupExpandListener(new GroupExpandListener(target,3));
                sub2.mClsExpList.setOnGroupCollapseListener(new GroupCollapseListener(target,3));
                sub2.mClsExpList.setDividerHeight(1);
                sub2.mClsExpList.setAdapter(sub2.adapter);
                sub2.adapter.notifyDataSetChanged();
                // lastClickIndex 0 marks the first load: every group is expanded and
                // parentState is sized. Later loads skip this.
                if (sub2.lastClickIndex == 0) {
                    target.parentState = new int[sub2.groupList.size()];
                    sub2.lastClickIndex = 1;
                    for (int n = 0; n < sub2.groupList.size(); n++) {
                        sub2.mClsExpList.expandGroup(n);
                    }
                }
                // Groups recorded as 1 in parentState are expanded again; the length test skips
                // any index beyond a parentState sized for an earlier, shorter group list.
                for (int i1 = 0; i1 < sub2.groupList.size(); i1++) {
                    if (target.parentState != null && target.parentState.length > i1 &&
                            target.parentState[i1] == 1) {
                        sub2.mClsExpList.expandGroup(i1);
                    }
                }
                sub2.mClsExpList.setSelection(sub2.lastExpandIndex);
            }
        } catch (JSONException JSONe) {
            JSONe.getMessage();
        }
    }

    /**
     * Kind 14. For each element of "rollbookindi" it records the code and time span, rewrites the
     * header, rebuilds imsi_user from that element's student list (or the list of the element
     * matching classIds[i]), and reads it back sorted into SubItems. The first element's students
     * become groups and every element's students become children.
     */
    private final void loadIndividualRollbook(int statusCode, Header[] headers, byte[] responseBody) {
        String doc = "";
        sub3 target = (sub3) this.target;
        // pd and dialog 1 are cleared before the body is read, so they close on every success
        // callback, even one that fails to parse.
        target.pd.dismiss();
        target.removeDialog(1);
        if (responseBody != null) {
            try {
                doc = target.cryptoHelper.getString(new String(responseBody));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                doc = "";
            }
        }
        if (doc.equals("")) {
            target.showToast(target.getText(R.string.error_not_logined).toString());
        }
        try {
            JSONObject jo = new JSONObject(doc);
            JSONObject xidedufirst = jo.getJSONObject("xidedu");
            String sresult = xidedufirst.getString("xmsg").toString();
            if (sresult.toString().equals("NoLogin")) {
                if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10 * 1000) {
                    Xidstory_main.lastToastTime = System.currentTimeMillis();
                    Context context = target.getApplicationContext();
                    Intent intent = new Intent(context, loginActivity.class);
                    intent.putExtra("mode", "prelogin");
                    target.startActivity(intent);
                }
            }
            if (sresult.equals("Ok")) {
                JSONArray jsonArray = jo.getJSONArray("rollbookindi");
                int len = jsonArray.length();
                // select and bfilename have one slot per element, filled with the code and
                // the "HH:MM~HH:MM" span.
                sub3.select = new String[len];
                target.bfilename = new String[len];
                sub3.groupList = new ArrayList<>(1);
                sub3.groupList.clear();
                sub3.childList = new ArrayList<>(1);
                sub3.childList.clear();
                SQLiteDatabase db = target.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                db.beginTransaction();
                try {
                // slot keeps the first element's start text, so the header span runs from the
                // first start to the current element's end. Day, room and total come from the
                // current element, and each pass overwrites the header, so the last element's
                // values remain: 09:00–10:15 then 10:30–11:45 leave a span from the 0900 start to
                // the 1145 end.
                String slot = "";
                int i = 0;
                while (i < len) {
                    String dayOrder = jsonArray.getJSONObject(i).getString("sugang_week");
                    String room = jsonArray.getJSONObject(i).getString("class_room");
                    String lecCode8 = jsonArray.getJSONObject(i).getString("sugang_code");
                    String hour3 = jsonArray.getJSONObject(i).getString("sugang_starttime").substring(0, 2) + target.getText(R.string.time_hour).toString();
                    String min3 = jsonArray.getJSONObject(i).getString("sugang_starttime").substring(2, 4) + target.getText(R.string.time_min).toString();
                    String hour4 = jsonArray.getJSONObject(i).getString("sugang_endtime").substring(0, 2) + target.getText(R.string.time_hour).toString();
                    String min4 = jsonArray.getJSONObject(i).getString("sugang_endtime").substring(2, 4) + target.getText(R.string.time_min).toString();
                    String hourmin3 = jsonArray.getJSONObject(i).getString("sugang_starttime").substring(0, 2) + ":" + jsonArray.getJSONObject(i).getString("sugang_starttime").substring(2, 4);
                    String hourmin4 = jsonArray.getJSONObject(i).getString("sugang_endtime").substring(0, 2) + ":" + jsonArray.getJSONObject(i).getString("sugang_endtime").substring(2, 4);
                    String totalNum2 = jsonArray.getJSONObject(i).getString("sugang_total_number");
                    String dayStr2 = "";
                    if (dayOrder.equals("1")) dayStr2 = target.getText(R.string.rollbook_mon).toString();
                    if (dayOrder.equals("2")) dayStr2 = target.getText(R.string.rollbook_tue).toString();
                    if (dayOrder.equals("3")) dayStr2 = target.getText(R.string.rollbook_wed).toString();
                    if (dayOrder.equals("4")) dayStr2 = target.getText(R.string.rollbook_thu).toString();
                    if (dayOrder.equals("5")) dayStr2 = target.getText(R.string.rollbook_fri).toString();
                    if (dayOrder.equals("6")) dayStr2 = target.getText(R.string.rollbook_sat).toString();
                    if (dayOrder.equals("7")) dayStr2 = target.getText(R.string.rollbook_sun).toString();
                    sub3.select[i] = lecCode8;
                    target.bfilename[i] = hourmin3 + "~" + hourmin4;
                    if (slot.equals("")) {
                        slot = hour3 + min3;
                    }
                    sub3.adhakPerson.setText("> " + target.getText(R.string.lecture_info_start).toString() + " : " + dayStr2 + " " + slot + "~" + hour4 + min4);
                    sub3.adhakDate.setText("> " + target.getText(R.string.lecture_info_proom).toString() + " : " + room);
                    sub3.adhakCon.setText("> " + target.getText(R.string.lecture_info_total).toString() + " : " + totalNum2 + " " + target.getText(R.string.lecture_info_total_order).toString());
                    // imsi_user is dropped and recreated for each element, so the sorted query
                    // below sees only that element's students.
                    db.execSQL("drop table if exists imsi_user");
                    db.execSQL("create table if not exists imsi_user(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_student_id TEXT,sugang_student_name TEXT,attend_count TEXT,absent_count TEXT,late_count TEXT,dept TEXT,grade TEXT,etcinfo TEXT,interlock TEXT);");
                    // Here the comparison uses classIds[i] for the element being processed;
                    // subIndex becomes the last matching k and otherwise stays i.
                    int subIndex = i;
                    for (int k = 0; k < sub3.classIds.length; k++) {
                        if (i < sub3.classIds.length &&
                                sub3.classIds[i].equals(jsonArray.getJSONObject(k).getString("sugang_code"))) {
                            subIndex = k;
                        }
                    }
                    JSONArray arr = jsonArray.getJSONObject(subIndex).getJSONArray("indich3List");
                    for (int j = 0; j < arr.length(); j++) {
                        // replaceAll removes every occurrence of the text "null", so a JSON null
                        // in these four fields is stored as an empty string.
                        db.execSQL("insert into imsi_user(sugang_student_id,sugang_student_name,attend_count,absent_count,late_count,dept,grade,etcinfo,interlock) values(?,?,?,?,?,?,?,?,?);",
                                new Object[] {
                                        arr.getJSONObject(j).getString("sugang_student_id"),
                                        arr.getJSONObject(j).getString("sugang_student_name"),
                                        Integer.toString(
                                                Integer.parseInt(arr.getJSONObject(j).getString("attend_count")) +
                                                        Integer.parseInt(arr.getJSONObject(j).getString("a_5_count")) +
                                                        Integer.parseInt(arr.getJSONObject(j).getString("a_6_count"))
                                        ),
                                        arr.getJSONObject(j).getString("absent_count"),
                                        Integer.toString(
                                                Integer.parseInt(arr.getJSONObject(j).getString("late_count")) +
                                                        Integer.parseInt(arr.getJSONObject(j).getString("early_count")) +
                                                        Integer.parseInt(arr.getJSONObject(j).getString("a_35_count")) +
                                                        Integer.parseInt(arr.getJSONObject(j).getString("a_36_count"))
                                        ),
                                        arr.getJSONObject(j).getString("sugang_department_name").replaceAll("null", ""),
                                        arr.getJSONObject(j).getString("sugang_grade").replaceAll("null", ""),
                                        arr.getJSONObject(j).getString("etc_info_1").replaceAll("null", ""),
                                        arr.getJSONObject(j).getString("is_interlock").replaceAll("null", "") });
                    }
                    // Sorting is by student name unless Xidstory_main.sortKey is "1", then by
                    // student id; the column placed in the query is always one of these two fixed
                    // names.
                    String sortColumn = "sugang_student_name";
                    if (Xidstory_main.sortKey.equals("1")) {
                        sortColumn = "sugang_student_id";
                    }
                    Cursor cursor = db.rawQuery("select sugang_student_id,sugang_student_name,attend_count,absent_count,late_count,dept,grade,etcinfo,interlock from imsi_user order by " + sortColumn, null);
                    cursor.moveToFirst();
                    if (cursor.getCount() > 0) {
                        for (int m = 0; m < cursor.getCount(); m++) {
                            // Two separate SubItems are built per row, so the group and child
                            // lists never share an item object; the eighth value is this element's
                            // "HH:MM~HH:MM" span.
                            SubItem item = new SubItem(
                                    cursor.getString(0),
                                    cursor.getString(1),
                                    cursor.getString(2),
                                    cursor.getString(3),
                                    cursor.getString(4),
                                    cursor.getString(5),
                                    cursor.getString(6),
                                    hourmin3 + "~" + hourmin4,
                                    cursor.getString(7)
                            );
                            cursor.getString(8);
                            SubItem item2 = new SubItem(
                                    cursor.getString(0),
                                    cursor.getString(1),
                                    cursor.getString(2),
                                    cursor.getString(3),
                                    cursor.getString(4),
                                    cursor.getString(5),
                                    cursor.getString(6),
                                    hourmin3 + "~" + hourmin4,
                                    cursor.getString(7)
                            );
                            cursor.getString(8);
                            // Only the first element's students become groups; every element's
                            // students are added as children in the chosen sort order.
                            if (i == 0) {
                                sub3.groupList.add(item);
                            }
                            sub3.childList.add(item2);
                            cursor.moveToNext();
                        }
                    }
                    cursor.close();
                    i++;
                }
                // setTransactionSuccessful runs only once every element has been processed. A JSON
                // error inside the loop makes endTransaction roll back every drop and insert of
                // this reply, and the finally still closes the database.
                db.setTransactionSuccessful();
                } finally {
                db.endTransaction();
                db.close();
                }
                sub3.eventListView.setOnGroupExpandListener(new GroupExpandListener(target,4));
                sub3.eventListView.setOnGroupCollapseListener(new GroupCollapseListener(target,4));
                sub3.eventListView.setDividerHeight(1);
                sub3.eventListView.setAdapter(sub3.adapter);
                sub3.adapter.notifyDataSetChanged();
                // lastAction 0 marks the first load: every group is expanded and ok
                // is sized.
                if (sub3.lastAction == 0) {
                    target.ok = new int[sub3.groupList.size()];
                    sub3.lastAction = 1;
                    for (int n = 0; n < sub3.groupList.size(); n++) {
                        sub3.eventListView.expandGroup(n);
                    }
                }
                // Groups whose entry in target.ok is 1 are expanded again, with the same length
                // test as in loadWeekRollbook.
                for (int i2 = 0; i2 < sub3.groupList.size(); i2++) {
                    if (target.ok != null &&
                            target.ok.length > i2 &&
                            target.ok[i2] == 1) {
                        sub3.eventListView.expandGroup(i2);
                    }
                }
                sub3.eventListView.setSelection(sub3.lastGroup);
            }
        } catch (JSONException JSONe) {
            JSONe.getMessage();
        }
    }

    /**
     * Kind 15. Builds timetable's timeList from "rollbook" without touching the database. For each
     * weekday number 1 to 7 it keeps the elements whose sugang_week equals that number as text, so
     * elements with any other week value never appear.
     */
    private final void loadTimetable(int statusCode, Header[] headers, byte[] responseBody) {
        String doc = "";
        timetable target = (timetable) this.target;
        if (responseBody != null) {
            try {
                doc = target.cryptoHelper.getString(new String(responseBody));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                doc = "";
            }
        }
        if (doc.equals("")) {
            target.showToast(target.getText(R.string.error_not_logined).toString());
        }
        try {
            JSONObject jo = new JSONObject(doc);
            JSONObject xidedufirst = jo.getJSONObject("xidedu");
            String sresult = xidedufirst.getString("xmsg").toString();
            if (sresult.toString().equals("NoLogin")) {
                if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10 * 1000) {
                    Xidstory_main.lastToastTime = System.currentTimeMillis();
                    Context context = target.getApplicationContext();
                    Intent intent = new Intent(context, loginActivity.class);
                    intent.putExtra("mode", "prelogin");
                    target.startActivity(intent);
                }
            }
            if (sresult.equals("Ok")) {
                // timeList is replaced only on Ok, whereas the other two timetable loaders empty
                // their list before checking the result.
                timetable.timeList = new ArrayList<>(1);
                timetable.timeList.clear();
                JSONArray arr = jo.getJSONArray("rollbook");
                int len = arr.length();
                for (int i = 1; i < 8; i++) {
                    String dayKey = "";
                    if (i == 1) dayKey = target.getText(2131493257).toString();
                    if (i == 2) dayKey = target.getText(2131493258).toString();
                    if (i == 3) dayKey = target.getText(2131493259).toString();
                    if (i == 4) dayKey = target.getText(2131493260).toString();
                    if (i == 5) dayKey = target.getText(2131493261).toString();
                    if (i == 6) dayKey = target.getText(2131493262).toString();
                    if (i == 7) dayKey = target.getText(2131493263).toString();
                    String prevKey = "";
                    for (int j = 0; j < len; j++) {
                        // Elements are placed by their sugang_week value, so the list is ordered
                        // by week number 1 to 7 and then by array position within each number.
                        if (arr.getJSONObject(j).getString("sugang_week").equals(Integer.toString(i))) {
                            String span = "1";
                            if (dayKey.equals(prevKey)) {
                                span = "2";
                            } else {
                                prevKey = dayKey;
                            }
                            String code = arr.getJSONObject(j).getString("sugang_code");
                            String[] parts = code.split("-");
                            // Only a code with exactly six "-" separated parts is shortened, to
                            // its fourth part: "a-b-c-d-e-f" shows "d", and any other code is
                            // shown whole.
                            if (parts.length == 6) {
                                code = parts[3];
                            }
                            String title = arr.getJSONObject(j).getString("sugang_name") + "(" + code + target.getText(R.string.callatt_number).toString() + ")";
                            String startTime = arr.getJSONObject(j).getString("sugang_starttime");
                            String endTime = arr.getJSONObject(j).getString("sugang_endtime");
                            String roomNumber = arr.getJSONObject(j).getString("class_room");
                            String professorNickname = arr.getJSONObject(j).getString("professor_name");
                            TimetableItem item = new TimetableItem();
                            item.title = title;
                            item.startTime = startTime;
                            item.endTime = endTime;
                            item.classRoom = roomNumber;
                            item.professorName = professorNickname;
                            item.dayName = dayKey;
                            item.span = span;
                            timetable.timeList.add(item);
                        }
                    }
                }
                // A new adapter is built on each Ok reply, over the list just filled.
                timetable.adapter = new NoticeAdapter(target, target.getApplicationContext(), timetable.timeList, 22);
                timetable.listView.setDividerHeight(1);
                timetable.listView.setAdapter(timetable.adapter);
                timetable.adapter.notifyDataSetChanged();
            }
        } catch (JSONException JSONe) {
            JSONe.getMessage();
        }
    }

    /**
     * Kind 16. Same schedule build as the timetable3 branch of onSuccess, but with one row per
     * element placed by sugang_week instead of one per dated session, always using the element's
     * own times and room. It calls target.loadTimetable after the table is written.
     */
    private final void loadTimetableDb(int statusCode, Header[] headers, byte[] responseBody) {
        String doc = "";
        timetable2 target = (timetable2) this.target;
        if (responseBody != null) {
            try {
                doc = target.dataHelper.getString(new String(responseBody));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                doc = "";
            }
        }
        if (doc.equals("")) {
            target.showToast(target.getText(R.string.error_not_logined).toString());
        }
        try {
            JSONObject jo = new JSONObject(doc);
            JSONObject xidedufirst = jo.getJSONObject("xidedu");
            String sresult = xidedufirst.getString("xmsg").toString();
            // courseItems is replaced before the result is checked, so non-Ok replies reach the
            // adapter block with an empty list.
            timetable2.courseItems = new ArrayList<>(1);
            timetable2.courseItems.clear();
            if (sresult.toString().equals("NoLogin")) {
                if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10 * 1000) {
                    Xidstory_main.lastToastTime = System.currentTimeMillis();
                    Context context = target.getApplicationContext();
                    Intent intent = new Intent(context, loginActivity.class);
                    intent.putExtra("mode", "prelogin");
                    target.startActivity(intent);
                }
            }
            if (sresult.equals("Ok")) {
                JSONArray arr = jo.getJSONArray("rollbook");
                int len = arr.length();
                SQLiteDatabase db = target.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                db.execSQL("drop table if exists newtimetable");
                db.execSQL("create table if not exists newtimetable(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_name TEXT,professor_name TEXT,class_room TEXT,sugang_string_time TEXT,sugang_starttime TEXT,sugang_endtime TEXT,sugang_sub_code TEXT,day TEXT);");
                for (int i = 1; i < 8; i++) {
                    String dayKey = "";
                    if (i == 1) dayKey = target.getText(2131493257).toString();
                    if (i == 2) dayKey = target.getText(2131493258).toString();
                    if (i == 3) dayKey = target.getText(2131493259).toString();
                    if (i == 4) dayKey = target.getText(2131493260).toString();
                    if (i == 5) dayKey = target.getText(2131493261).toString();
                    if (i == 6) dayKey = target.getText(2131493262).toString();
                    if (i == 7) dayKey = target.getText(2131493263).toString();
                    String prevDay = "";
                    String prevCodeBase = "";
                    int counter = 0;
                    int prevEndMinute = 0;
                    int startMinute;
                    int endMinute;
                    for (int j = 0; j < len; j++) {
                        if (arr.getJSONObject(j).getString("sugang_week").equals(Integer.toString(i))) {
                            String span = "1";
                            if (dayKey.equals(prevDay)) {
                                span = "2";
                            } else {
                                prevDay = dayKey;
                            }
                            String codeFull = arr.getJSONObject(j).getString("sugang_code");
                            String[] parts = codeFull.split("-");
                            String codeShort = codeFull;
                            // codeShort is the third part for codes of four or more parts.
                            // codeBase drops the last part only for codes of seven or eight parts:
                            // "a-b-c-d-e-f-g" gives "a-b-c-d-e-f", while a six-part code stays
                            // whole.
                            if (parts.length >= 4) {
                                codeShort = parts[2];
                            }
                            String codeBase = codeFull;
                            if (parts.length == 7) {
                                codeBase = parts[0] + "-" + parts[1] + "-" + parts[2] + "-" + parts[3] + "-" + parts[4] + "-" + parts[5];
                            } else if (parts.length == 8) {
                                codeBase = parts[0] + "-" + parts[1] + "-" + parts[2] + "-" + parts[3] + "-" + parts[4] + "-" + parts[5] + "-" + parts[6];
                            }
                            startMinute = 0;
                            // As in the timetable3 branch, the end text's length decides whether
                            // the start is parsed, and the end text itself must have at least four
                            // characters.
                            if (arr.getJSONObject(j).getString("sugang_endtime").length() > 3) {
                                startMinute = Integer.parseInt(arr.getJSONObject(j).getString("sugang_starttime").substring(0, 2)) * 60 + Integer.parseInt(arr.getJSONObject(j).getString("sugang_starttime").substring(2, 4));
                            }
                            endMinute = Integer.parseInt(arr.getJSONObject(j).getString("sugang_endtime").substring(0, 2)) * 60 + Integer.parseInt(arr.getJSONObject(j).getString("sugang_endtime").substring(2, 4));
                            // a new group starts on a new code or a gap of more than 20 minutes
                            if (!prevCodeBase.equals(codeBase)) {
                                prevCodeBase = codeBase;
                                counter++;
                            } else {
                                // With one base, 13:00–14:15 then 14:40–15:55 give a gap of 880 -
                                // 855 = 25, so the second row gets the next counter.
                                int diff = startMinute - prevEndMinute;
                                Integer.toString(diff);
                                if (Math.abs(diff) > 20) {
                                    counter++;
                                }
                            }
                            // Base "a-b-c-d-e-f" with counter 1 gives "a-b-c-d-e-f1", with no
                            // separator before the number.
                            String subCode = codeBase + Integer.toString(counter);
                            db.execSQL("insert into newtimetable(sugang_code,sugang_name,professor_name,class_room,sugang_string_time,sugang_starttime,sugang_endtime,sugang_sub_code,day ) values(?,?,?,?,?,?,?,?,?);",
                                    new Object[] {
                                            arr.getJSONObject(j).getString("sugang_code"),
                                            arr.getJSONObject(j).getString("sugang_name"),
                                            arr.getJSONObject(j).getString("professor_name"),
                                            arr.getJSONObject(j).getString("class_room"),
                                            arr.getJSONObject(j).getString("sugang_string_time"),
                                            arr.getJSONObject(j).getString("sugang_starttime"),
                                            arr.getJSONObject(j).getString("sugang_endtime"),
                                            subCode,
                                            Integer.toString(i) });
                            String title = arr.getJSONObject(j).getString("sugang_name") + "(" + codeShort + target.getText(R.string.callatt_number).toString() + ")";
                            String startTime = arr.getJSONObject(j).getString("sugang_starttime");
                            String endTime = arr.getJSONObject(j).getString("sugang_endtime");
                            String roomNumber = arr.getJSONObject(j).getString("class_room");
                            String professorNickname = arr.getJSONObject(j).getString("professor_name");
                            TimetableItem item = new TimetableItem();
                            item.title = title;
                            item.startTime = startTime;
                            item.endTime = endTime;
                            item.classRoom = roomNumber;
                            item.professorName = professorNickname;
                            item.dayName = dayKey;
                            item.span = span;
                            timetable2.courseItems.add(item);
                            prevEndMinute = endMinute;
                        }
                    }
                }
                // loadTimetable is called only after every row is written and the database is
                // closed.
                db.close();
                target.loadTimetable();
            }
            if (timetable2.courseItems != null) {
                timetable2.courseAdapter = new NoticeAdapter(target, target.getApplicationContext(), timetable2.courseItems, 23);
                timetable2.courseListView.setDividerHeight(1);
                timetable2.courseListView.setAdapter(timetable2.courseAdapter);
                timetable2.courseAdapter.notifyDataSetChanged();
            }
        } catch (JSONException JSONe) {
            JSONe.getMessage();
        }
    }
}
