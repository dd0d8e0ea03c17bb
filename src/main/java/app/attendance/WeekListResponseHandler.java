/*
 * Turns encrypted JSON responses for the gongstudtab2 screen into rows of the local xid_menu
 * database and, in the default mode, into the screen's list. The mode fixed at construction picks
 * the response. Mode 1 fills gong_pro_list and then calls fetchWeekList, and mode 0 rebuilds
 * week_list and then calls fetchSubjects. Any other mode rebuilds gong_week_list2 by joining each
 * result with week_list, so it relies on rows that mode 0 wrote; a result without a match gets
 * empty date, time, subject and professor fields. Each success decrypts the body, answers a
 * NoLogin message with a throttled login prompt and writes only when the message is Ok, while each
 * failure only closes the progress dialog.
 */
package app.attendance;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.gongstudtab2;
import com.lormeno.shu_abookn.loginActivity;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.crypto.CryptoHelper;

public final class WeekListResponseHandler extends AsyncHttpResponseHandler {
   /**
    * Screen whose progress dialog, toast, fetch methods and static list fields this handler
    * updates.
    */
   public final gongstudtab2 activity;
   /**
    * 0 for the week list, 1 for the gong_pro_list data, any other value for the gong_week_list2
    * rows shown in the list.
    */
   public final int mode;

   public WeekListResponseHandler(gongstudtab2 activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
      // All three branches do the same: the dialog is dismissed only when it exists and is
      // showing, and removeDialog(1) drops the managed dialog with id 1 so the activity creates it
      // again the next time it is shown.
      switch (this.mode) {
         case 0: {
            gongstudtab2 owner = this.activity;
            Dialog dialog = owner.mProgressDialog;
            if(dialog != null && dialog.isShowing()) {
               owner.mProgressDialog.dismiss();
               owner.removeDialog(1);
            }
            return;
         }
         case 1: {
            gongstudtab2 owner = this.activity;
            Dialog dialog = owner.mProgressDialog;
            if(dialog != null && dialog.isShowing()) {
               owner.mProgressDialog.dismiss();
               owner.removeDialog(1);
            }
            return;
         }
         default: {
            gongstudtab2 owner = this.activity;
            Dialog dialog = owner.mProgressDialog;
            if(dialog != null && dialog.isShowing()) {
               owner.mProgressDialog.dismiss();
               owner.removeDialog(1);
            }
            return;
         }
      }
   }

   @Override
   public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
      switch (this.mode) {
         case 0: {
            gongstudtab2 owner = this.activity;
            // response stays empty when the body is null or decryption throws; the toast then
            // shows, and parsing the empty string throws a JSONException that the catch below
            // prints, so no table is touched.
            String response = "";
            if(responseBody != null) {
               try {
                  String raw = new String(responseBody);
                  response = CryptoHelper.decrypt(raw);
               } catch (UnsupportedEncodingException e) {
                  e.printStackTrace();
                  response = "";
               }
            }

            if(response.equals("")) {
               owner.showToast(owner.getText(2131492906).toString());
            }

            try {
               JSONObject root = new JSONObject(response);
               String message = root.getJSONObject("xidedu").getString("xmsg");
               // The login screen opens on NoLogin only if more than 10000 ms have passed since
               // Xidstory_main.lastToastTime, which all three modes share and reset here: a
               // NoLogin at 0 s opens it, another at 5 s does not, and one at 12 s does again.
               if(message.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                  Xidstory_main.lastToastTime = System.currentTimeMillis();
                  Context appContext = owner.getApplicationContext();
                  Intent loginIntent = new Intent(appContext, loginActivity.class);
                  loginIntent.putExtra("mode", "prelogin");
                  owner.startActivity(loginIntent);
               }

               if(message.equals("Ok")) {
                  SQLiteDatabase database = owner.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                  // Dropping and recreating the table makes each Ok reply replace week_list
                  // completely instead of adding to it.
                  database.execSQL("drop table if exists week_list");
                  database.execSQL("CREATE TABLE if not exists week_list(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_week_info_num TEXT, sugang_name TEXT, professor_id TEXT, professor_name TEXT, sugang_year TEXT, sugang_date TEXT, sugang_starttime TEXT, sugang_endtime TEXT,chk TEXT,sugang_info_num TEXT,sdcode TEXT)");
                  JSONArray subjects = root.getJSONObject("result").getJSONArray("week_info_list");
                  int subjectCount = subjects.length();

                  // Each subject entry holds its own week_infoList, so the weeks of all subjects
                  // end up flattened into one table.
                  for(int subjectIndex = 0; subjectIndex < subjectCount; ++subjectIndex) {
                     JSONArray weeks = subjects.getJSONObject(subjectIndex).getJSONArray("week_infoList");

                     for(int weekIndex = 0; weekIndex < weeks.length(); ++weekIndex) {
                        // A missing key makes getString throw JSONException, which ends the whole
                        // import. Rows inserted so far stay, and fetchSubjects is not called.
                        String weekInfoNum = weeks.getJSONObject(weekIndex).getString("sugang_week_info_num");
                        String infoNum = weeks.getJSONObject(weekIndex).getString("sugang_info_num");
                        String subjectName = weeks.getJSONObject(weekIndex).getString("sugang_name");
                        String professorId = weeks.getJSONObject(weekIndex).getString("professor_id");
                        String professorName = weeks.getJSONObject(weekIndex).getString("professor_name");
                        String year = weeks.getJSONObject(weekIndex).getString("sugang_year");
                        String date = weeks.getJSONObject(weekIndex).getString("sugang_date");
                        String startTime = weeks.getJSONObject(weekIndex).getString("sugang_starttime");
                        String endTime = weeks.getJSONObject(weekIndex).getString("sugang_endtime");
                        String modifiedYear = weeks.getJSONObject(weekIndex).getString("sugang_modified_year");
                        String modifiedDate = weeks.getJSONObject(weekIndex).getString("sugang_modified_date");
                        String modifiedStartTime = weeks.getJSONObject(weekIndex).getString("sugang_modified_starttime");
                        String modifiedEndTime = weeks.getJSONObject(weekIndex).getString("sugang_modified_endtime");
                        // "0000" marks an unmodified value, so the original one applies
                        if(modifiedYear.equals("0000")) {
                           modifiedYear = year;
                        }

                        if(modifiedDate.equals("0000")) {
                           modifiedDate = date;
                        }

                        if(modifiedStartTime.equals("0000")) {
                           modifiedStartTime = startTime;
                        }

                        if(modifiedEndTime.equals("0000")) {
                           modifiedEndTime = endTime;
                        }

                        String sugangCode = subjects.getJSONObject(subjectIndex).getString("sugang_code");
                        String[] codeParts = sugangCode.split("-");
                        // codes of 7 or 8 parts are cut down to their leading 5 or 6 parts
                        String sdcode;
                        // sugang_code belongs to the subject, so every week of one subject gets
                        // the same sdcode: "1-2-3-4-5-6-7" gives "1-2-3-4-5", "1-2-3-4-5-6-7-8"
                        // gives "1-2-3-4-5-6", and a code with any other number of parts, such as
                        // "1-2-3", is kept whole.
                        if(codeParts.length == 7) {
                           sdcode = codeParts[0] + "-" + codeParts[1] + "-" + codeParts[2] + "-" + codeParts[3] + "-" + codeParts[4];
                        } else {
                           sdcode = codeParts.length == 8
                                 ? codeParts[0] + "-" + codeParts[1] + "-" + codeParts[2] + "-" + codeParts[3] + "-" + codeParts[4] + "-" + codeParts[5]
                                 : sugangCode;
                        }

                        // The check runs after the fallback, so a week is skipped only when both
                        // its modified and original dates are "0000" or the date is the text
                        // "null"; the stored year, date and times are the modified values, and chk
                        // starts as '0'.
                        if(!modifiedDate.equals("0000") && !modifiedDate.equals("null")) {
                           database.execSQL("insert into week_list(sugang_week_info_num, sugang_name, professor_id, professor_name, sugang_year, sugang_date, sugang_starttime, sugang_endtime,chk,sugang_info_num,sdcode) values(?,?,?,?,?,?,?,?,'0',?,?);",
                                 new Object[]{weekInfoNum, subjectName, professorId, professorName, modifiedYear, modifiedDate, modifiedStartTime, modifiedEndTime, infoNum, sdcode});
                        }
                     }
                  }

                  database.close();
                  // fetchSubjects runs only after every week is written and the database is
                  // closed.
                  owner.fetchSubjects();
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }
            return;
         }
         case 1: {
            gongstudtab2 owner = this.activity;
            String response = "";
            if(responseBody != null) {
               try {
                  String raw = new String(responseBody);
                  response = CryptoHelper.decrypt(raw);
               } catch (UnsupportedEncodingException e) {
                  e.printStackTrace();
                  response = "";
               }
            }

            if(response.equals("")) {
               owner.showToast(owner.getText(2131492906).toString());
            }

            // A JSONException in this mode is dropped without any output. gong_pro_list then keeps
            // the rows inserted so far, and fetchWeekList is not called.
            try {
               JSONObject root = new JSONObject(response);
               String message = root.getJSONObject("xidedu").getString("xmsg");
               if(message.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                  Xidstory_main.lastToastTime = System.currentTimeMillis();
                  Context appContext = owner.getApplicationContext();
                  Intent loginIntent = new Intent(appContext, loginActivity.class);
                  loginIntent.putExtra("mode", "prelogin");
                  owner.startActivity(loginIntent);
               }

               if(message.equals("Ok")) {
                  SQLiteDatabase database = owner.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                  try {
                     // gong_pro_list is rebuilt from scratch on each Ok reply.
                     database.execSQL("drop table if exists gong_pro_list");
                     database.execSQL("CREATE TABLE if not exists gong_pro_list(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_info_num TEXT,professor_id TEXT,professor_name TEXT)");
                     JSONArray results = root.getJSONArray("result");
                     int resultCount = results.length();

                     for(int index = 0; index < resultCount; ++index) {
                        String infoNum = results.getJSONObject(index).getString("sugang_info_num");
                        JSONObject idAndName = results.getJSONObject(index).getJSONObject("idAndName");
                        String studentId = idAndName.getString("sugang_student_id");
                        String studentName = idAndName.getString("sugang_student_name");
                        // The student id and name from idAndName go into the columns named
                        // professor_id and professor_name.
                        database.execSQL("insert into gong_pro_list(sugang_info_num,professor_id,professor_name) values(?,?,?);",
                              new Object[]{infoNum, studentId, studentName});
                     }
                  } finally {
                     // finally closes the database even when a missing key throws, before the
                     // exception reaches the outer catch.
                     database.close();
                  }

                  // fetchWeekList is called only after the database is closed.
                  owner.fetchWeekList();
               }
            } catch (JSONException e) {
            }
            return;
         }
         default: {
            gongstudtab2 owner = this.activity;
            // Unlike modes 0 and 1, this mode also closes the progress dialog on success, and does
            // so before decoding, so it closes even when the body cannot be parsed.
            Dialog dialog = owner.mProgressDialog;
            if(dialog != null && dialog.isShowing()) {
               owner.mProgressDialog.dismiss();
               owner.removeDialog(1);
            }

            String response = "";
            if(responseBody != null) {
               try {
                  String raw = new String(responseBody);
                  response = CryptoHelper.decrypt(raw);
               } catch (UnsupportedEncodingException e) {
                  e.printStackTrace();
                  response = "";
               }
            }

            if(response.equals("")) {
               owner.showToast(owner.getText(2131492906).toString());
            }

            try {
               JSONObject root = new JSONObject(response);
               String message = root.getJSONObject("xidedu").getString("xmsg");
               if(message.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                  Xidstory_main.lastToastTime = System.currentTimeMillis();
                  Context appContext = owner.getApplicationContext();
                  Intent loginIntent = new Intent(appContext, loginActivity.class);
                  loginIntent.putExtra("mode", "prelogin");
                  owner.startActivity(loginIntent);
               }

               if(message.equals("Ok")) {
                  SQLiteDatabase database = owner.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                  // gong_week_list2 is rebuilt on each Ok reply; its column order matters because
                  // the read loop below fetches columns by index.
                  database.execSQL("drop table if exists gong_week_list2");
                  database.execSQL("CREATE TABLE if not exists gong_week_list2(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_week_info_num TEXT,sugang_name TEXT," + "is_objection TEXT,stu_log TEXT,professor_id TEXT," + "professor_name TEXT,g_status TEXT,admission_time TEXT," + "pro_log TEXT,return_msg TEXT," + "sugang_year TEXT,sugang_date TEXT," + "sugang_starttime TEXT,sugang_endtime TEXT)");
                  JSONArray results = root.getJSONArray("result");
                  int resultCount = results.length();
                  // A new list is assigned to the static items field, so any list handed out
                  // earlier keeps its old contents.
                  gongstudtab2.items = new ArrayList<>(1);
                  gongstudtab2.items.clear();

                  for(int index = 0; index < resultCount; ++index) {
                     String weekInfoNum = results.getJSONObject(index).getString("sugang_week_info_num");
                     String isObjection = results.getJSONObject(index).getString("is_objection");
                     String studentLog = results.getJSONObject(index).getString("stu_log");
                     String professorId = results.getJSONObject(index).getString("professor_id");
                     String status = results.getJSONObject(index).getString("g_status");
                     String admissionTime = results.getJSONObject(index).getString("admission_time");
                     String professorLog = results.getJSONObject(index).getString("pro_log");
                     String returnMessage = results.getJSONObject(index).getString("return_msg");
                     // Each result is joined with week_list by sugang_week_info_num; if several
                     // rows match only the first is used, and if none match the six fields become
                     // empty strings.
                     Cursor weekCursor = database.rawQuery("select sugang_year," + "sugang_date," + "sugang_starttime," + "sugang_endtime," + "sugang_name," + "professor_name" + " from week_list where sugang_week_info_num=?", new String[]{weekInfoNum});
                     weekCursor.moveToFirst();
                     String year;
                     String professorName;
                     String subjectName;
                     String date;
                     String startTime;
                     String endTime;
                     if(weekCursor.getCount() > 0) {
                        year = weekCursor.getString(0);
                        date = weekCursor.getString(1);
                        startTime = weekCursor.getString(2);
                        endTime = weekCursor.getString(3);
                        subjectName = weekCursor.getString(4);
                        professorName = weekCursor.getString(5);
                     } else {
                        year = "";
                        professorName = "";
                        subjectName = "";
                        date = "";
                        startTime = "";
                        endTime = "";
                     }

                     weekCursor.close();
                     database.execSQL("insert into gong_week_list2(" + "sugang_week_info_num," + "sugang_name," + "is_objection," + "stu_log," + "professor_id," + "professor_name," + "g_status," + "admission_time," + "pro_log," + "return_msg," + "sugang_year," + "sugang_date," + "sugang_starttime," + "sugang_endtime" + ") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?);",
                           new Object[]{weekInfoNum, subjectName, isObjection, studentLog, professorId, professorName, status, admissionTime, professorLog, returnMessage, year, date, startTime, endTime});
                     // Marks the matched week as having a result; week_list rows not named in any
                     // result are left unchanged.
                     database.execSQL("update week_list set chk=1 where sugang_week_info_num=?", new Object[]{weekInfoNum});
                  }

                  Context context = owner;
                  // Rows are sorted as text, first by sugang_date and then by sugang_starttime.
                  Cursor slotCursor = database.rawQuery("select * from gong_week_list2 order by sugang_date, sugang_starttime", null);
                  slotCursor.moveToFirst();
                  // std_chk has one false entry per row and lines up index for index with
                  // items.
                  gongstudtab2.std_chk = new boolean[slotCursor.getCount()];

                  for(int row = 0; row < slotCursor.getCount(); ++row) {
                     // select * returns sun at index 0 and the other columns in creation order, so
                     // index 1 is sugang_week_info_num, 6 professor_name, 7 g_status, 10
                     // return_msg and 12 to 14 the date and times; the other reads are discarded.
                     String slotWeekInfoNum = slotCursor.getString(1);
                     String slotSubjectName = slotCursor.getString(2);
                     slotCursor.getString(3);
                     slotCursor.getString(4);
                     slotCursor.getString(5);
                     String slotProfessorName = slotCursor.getString(6);
                     String slotStatus = slotCursor.getString(7);
                     slotCursor.getString(8);
                     slotCursor.getString(9);
                     String slotReturnMessage = slotCursor.getString(10);
                     slotCursor.getString(11);
                     String slotDate = slotCursor.getString(12);
                     String slotStartTime = slotCursor.getString(13);
                     String slotEndTime = slotCursor.getString(14);
                     // SlotItem takes the eight kept values in this order.
                     SlotItem slot = new SlotItem(slotWeekInfoNum, slotSubjectName, slotProfessorName, slotStatus, slotReturnMessage, slotDate, slotStartTime, slotEndTime);
                     gongstudtab2.items.add(slot);
                     gongstudtab2.std_chk[row] = false;
                     slotCursor.moveToNext();
                  }

                  slotCursor.close();
                  database.close();
                  // With no items, the visibility of emptyView and listView is left as it was.
                  if(gongstudtab2.items.size() > 0) {
                     gongstudtab2.emptyView.setVisibility(View.GONE);
                     gongstudtab2.listView.setVisibility(View.VISIBLE);
                  }

                  Context appContext = context.getApplicationContext();
                  ArrayList slots = gongstudtab2.items;
                  // The adapter is rebuilt over the new items every time, not refreshed in
                  // place.
                  gongstudtab2.adapter = new NoticeAdapter(context, appContext, slots, 5, false);
                  // A divider height of 0 hides the lines between rows.
                  gongstudtab2.listView.setDividerHeight(0);
                  gongstudtab2.listView.setAdapter(gongstudtab2.adapter);
                  gongstudtab2.adapter.notifyDataSetChanged();
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }
            return;
         }
      }
   }
}
