/*
 * Runs the timed steps of the chsang3 attendance screen. The mode given at construction picks one
 * branch of handleMessage, and the message itself is never read. Modes 1, 2, 3 and 5 increment a
 * tick counter and queue message 0 on one of the activity's handlers after one second until a
 * limit is reached; then they run a finishing step, which in modes 1, 2 and 3 runs only while a
 * static flag is 0 and sets that flag to 1. Mode 1's finish and mode 5 write status "2" into
 * roll_book_user2 of the local "xid_menu" SQLite database, then refresh the activity's lists and
 * call back into it. Modes 3 and 4 both end by sending message 0 to checkHandler.
 */
package app.attendance;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsang3;

import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClassSessionHandler extends Handler {
      /**
       * Fixed at construction; any value other than 0 to 5 takes the default branch.
       */
      public final int mode;
      /**
       * Activity whose handlers, counters, Bluetooth adapter and database every branch uses; many
       * other values are static fields of chsang3.
       */
      public final chsang3 owner;
      public ClassSessionHandler(chsang3 owner, int mode) {
            this.mode = mode;
            this.owner = owner;
         }
         /**
          * Behaviour depends only on mode; msg.what and any payload are ignored, so every message
          * sent to this handler runs the same branch.
          */
         @Override
         public final void handleMessage(Message msg) {
            chsang3 act = this.owner;

            // These locals are declared once at method scope and are assigned only inside the
            // cases that use them.
            JSONObject job;
            String _oEncryptInfo2;
            RequestParams reqParams;
            AsyncHttpClient hc;
            SQLiteDatabase db;

            // date and date1 receive the Korean-formatted day and time that mode 1 writes to rdate
            // and rtime; date2 serves the same purpose in mode 5.
            String date;
            String date1;
            String date2;

            // doNear collects the rid of students matched through the first entry of a MAC list.
            // _aIds, _aMacIds and _aStatus are parallel lists, one slot per roll_book_user2 row.
            // _aMacs holds one stmac mac_id string per row.
            ArrayList<String> doNear;
            ArrayList<String> _aIds;
            ArrayList<String> _aStatus;
            ArrayList<String> _aMacIds;
            ArrayList<String> _aMacs;
            Cursor crsMac;


            switch (this.mode) {
               // Check loop. It reschedules itself every second with no limit, and it posts to
               // "classhk_simple" only on every tenth tick (compareState 10, 20, ...).
               case 0:
                  chsang3.compareState++;
                  // The next tick is queued before any request is built, so the loop keeps its
                  // one-second rhythm whether or not a post is made this tick.
                  act.checkHandler.sendEmptyMessageDelayed(0, 1000);

                  // Worked example: ticks that bring compareState to 10, 20, 30 post the request;
                  // ticks at 11 to 19 only reschedule.
                  if ((chsang3.compareState % 10) == 0) {
                     job = new JSONObject();
                     try {
                        // The request body carries only the first entry of rollNos, under the key
                        // "drno".
                        job.put("drno", chsang3.rollNos[0]);
                     } catch (JSONException e) {
                        e.printStackTrace();
                     }
                     String data = job.toString(); // to JsonString Data
                     try {
                        // If encryption throws UnsupportedEncodingException, the request is still
                        // sent, with an empty "key" value.
                        _oEncryptInfo2 = owner.cipher.encrypt(data);
                     } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        _oEncryptInfo2 = "";
                     }

                     reqParams = new RequestParams("key", _oEncryptInfo2);
                     String MiddleUrlInfo = "classhk_simple";
                     hc = new AsyncHttpClient();

                     // Reuses the cookie store and user agent held by Xidstory_main, so this
                     // request carries the same session cookies as the app's other requests.
                     hc.setCookieStore(Xidstory_main.cookieStore);
                     hc.setTimeout(25000);
                     hc.setUserAgent(Xidstory_main.userAgent);
                     // The URL is the endpoint prefix followed by "classhk_simple"; the response
                     // goes to RollResponseHandler in its mode 4.
                     hc.post(Xidstory_main.getEndpointPrefix(act
                           .getApplicationContext(), "")
                           + MiddleUrlInfo, reqParams,
                           new RollResponseHandler(owner,4));
                  }
                  break;

               case 1:
                  // retryCount drives a countdown whose length is 30 seconds plus delayDays.
                  act.retryCount++;

                  // Remaining seconds = 30 + delayDays - retryCount, with a leading zero added
                  // below 10. With delayDays 0 and retryCount 25 this gives 5, so the header reads
                  // "00:00:05".
                  String _sM = Long.toString(30 + act.delayDays - act.retryCount);
                  if ((act.delayDays + 30 - act.retryCount) < 10)
                     _sM = "0"
                           + Long.toString(30 + act.delayDays
                           - act.retryCount);
                  chsang3.headerView.setText("00:00:" + _sM);
                  // Rescheduling continues while retryCount <= delayDays + 29. With delayDays 0,
                  // tick 30 shows "00:00:00" and falls through to the finish step.
                  if (act.retryCount <= act.delayDays + 29) {
                     act.attendHandler.sendEmptyMessageDelayed(0, 1000);
                  } else if (chsang3.sendCountC == 0) {
                     chsang3.sendCountC = 1;
                     chsang3.offsetDays = 10;
                     // Drops any tick already queued on attendHandler so the countdown stops here.
                     act.attendHandler.removeMessages(0);
                     // Ends Bluetooth discovery before the collected data is matched.
                     act.bluetoothAdapter.cancelDiscovery();
                     final Handler handler = new Handler();
                     // Schedules CacheCleanupTask(11) two seconds later on a new Handler bound to
                     // the looper of the thread running this method.
                     handler.postDelayed(new CacheCleanupTask(11),2000);
                     // These start as null so the catch block closes only what was actually
                     // opened.
                     db = null;
                     crsMac = null;
                     Cursor crs = null;
                     try {
                        // Formats use Korean date and time patterns with Locale.KOREA; the same
                        // instant feeds both strings.
                        SimpleDateFormat sdfNow1 = new SimpleDateFormat(
                              "yyyy년 MM월 dd일", Locale.KOREA);
                        SimpleDateFormat sdfNow21 = new SimpleDateFormat(
                              "HH시 mm분", Locale.KOREA);
                        long mNow1 = System.currentTimeMillis();
                        Date mReDate1 = new Date(mNow1);
                        date = sdfNow1.format(mReDate1);
                        date1 = sdfNow21.format(mReDate1);

                        // All writes in this step share one transaction: success commits them
                        // below, and the catch block's endTransaction without
                        // setTransactionSuccessful rolls them all back.
                        db = act.openOrCreateDatabase("xid_menu",
                              Context.MODE_PRIVATE, null);
                        db.beginTransaction();
                        // stmac is created if it is missing, so the later select works on a
                        // database that has never stored a MAC list.
                        db.execSQL("create table if not exists stmac"
                              + "(sun INTEGER PRIMARY KEY AUTOINCREMENT,"
                              + "rno TEXT,mac_id TEXT,mac_g1 TEXT,mac_g2 TEXT);"
                        );
                        // The header shows the class name, a label and the number of queued
                        // pushList statements.
                        chsang3.classNameView.setText(chsang3.className + " "
                              + act.getText(R.string.classEtc)
                              .toString() + " "
                              + Integer.toString(Xidstory_main.pushList.size())
                        );

                        // Each pushList entry is run as a SQL statement inside the transaction
                        // before the queries below, so any rows it writes are visible to them.
                        if (Xidstory_main.pushList.size() != 0) {
                           for (int i = 0; i < Xidstory_main.pushList.size(); i++) {
                              db.execSQL((String) Xidstory_main.pushList.get(i));
                           }
                        }

                        doNear = new ArrayList<String>();
                        _aIds = new ArrayList<String>();
                        _aStatus = new ArrayList<String>();
                        _aMacIds = new ArrayList<String>();
                        _aMacs = new ArrayList<String>();

                        // Loads this roll's students whose macid is usable, excluding "0", "null"
                        // and empty; the three columns fill the parallel lists slot by slot.
                        crs = db
                              .rawQuery(
                                    "select rid,macid,rstatus from roll_book_user2 where rno=?"
                                          + " and (macid <> \"0\"  and macid <> \"null\"  and macid <> \"\") ",
                                    new String[] {String.valueOf(chsang3.rollNo)});
                        // With no matching rows, getCount is 0 and the loop adds nothing.
                        crs.moveToFirst();
                        for (int i = 0; i < crs.getCount(); i++) {
                           _aIds.add(crs.getString(0));
                           _aMacIds.add(crs.getString(1));
                           _aStatus.add(crs.getString(2));
                           crs.moveToNext();
                        }
                        crs.close();

                        // Each mac_id value is a '#'-separated list of entries. Each entry has two
                        // or three ';'-separated fields, and the optional third field is a number
                        // compared with graceOffset.
                        crsMac = db.rawQuery(
                              "select mac_id from stmac" + " where rno=?",
                              new String[] {String.valueOf(chsang3.rollNo)});
                        crsMac.moveToFirst();
                        for (int i = 0; i < crsMac.getCount(); i++) {
                           _aMacs.add(crsMac.getString(0));
                           crsMac.moveToNext();
                        }
                        crsMac.close();

                        // Matching runs only when graceOffset is -70 or lower. Otherwise only
                        // rows already at status 2 reach the update loop, and its rstatus clause
                        // leaves them unchanged.
                        if (act.graceOffset <= -70) {

                           // Mark students whose MAC id appears in the stored MAC lists of this device
                           for (int i = 0; i < _aMacs.size(); i++) {
                              String[] ArMac;
                              // When macId equals one of these three values, MAC lists are
                              // searched for macName instead of macId.
                              if (Xidstory_main.macId.equals("02:00:00:00:00:00")
                                    || Xidstory_main.macId.equals("Android")
                                    || Xidstory_main.macId.equals("")
                                    ) {
                                 if (_aMacs.get(i)
                                       .indexOf(Xidstory_main.macName) >= 0) {

                                    // Only lists that contain macName anywhere as a substring are
                                    // split into '#' entries and examined.
                                    ArMac = _aMacs.get(i).split("#");
                                    for (int j = 0; j < ArMac.length; j++) {
                                       String[] temp1 = ArMac[j].split(";");
                                       if (Xidstory_main.macId.equals("02:00:00:00:00:00")
                                             || Xidstory_main.macId.equals("Android")
                                             || Xidstory_main.macId.equals("")
                                             ) {
                                          // An entry without ';' has no second field and is
                                          // skipped here and by the length check below.
                                          if (temp1.length >= 2
                                                && temp1[1].equals(Xidstory_main.macName)) {
                                             // Records the first field of an entry whose second
                                             // field is macName; a later matching entry overwrites
                                             // an earlier one.
                                             chsang3.macAddress = temp1[0];
                                          }
                                       }

                                       // An entry is skipped when its third field has at least two
                                       // characters and parses to <= graceOffset. With
                                       // graceOffset -70, "-85" is skipped and "-60" counts. A
                                       // one-character third field is ignored, so the entry
                                       // counts; a non-numeric one throws.
                                       if (temp1.length == 2
                                             || temp1.length == 3) {
                                          // r_bool set to true means the entry is skipped.
                                          boolean r_bool = false;
                                          if (temp1.length == 3
                                                && temp1[2] != null
                                                && temp1[2].length() >= 2) {
                                             if (Integer.parseInt(temp1[2]) <= act.graceOffset) {
                                                r_bool = true;
                                             } else {
                                                r_bool = false;
                                             }
                                          }
                                          if (!r_bool) {
                                             // Every roll row whose macid equals the entry's first
                                             // or second field is set to status "2", so one entry
                                             // can mark several rows.
                                             for (int k = 0; k < _aIds.size(); k++) {
                                                if ((_aMacIds.get(k)).equals(temp1[0])
                                                      || (_aMacIds.get(k)).equals(temp1[1])) {
                                                   _aStatus.set(k, "2");
                                                   // Only the first entry of a list (j == 0) adds the
                                                   // student to doNear; later entries change only the
                                                   // status.
                                                   if (j == 0) {
                                                      int i2 = 0;
                                                      // Counts existing copies of this rid in doNear; for
                                                      // example, if it is already present then i2 is 1 and
                                                      // it is not added again, keeping doNear free of
                                                      // duplicates.
                                                      for (int i3 = 0; i3 < doNear.size(); i3++) {
                                                         if ((doNear.get(i3)).equals(_aIds.get(k)))
                                                            i2++;
                                                      }

                                                      if (i2 == 0)
                                                         doNear.add(_aIds.get(k));
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    }
                                    // The list is blanked once it has been processed, so the
                                    // follow-up pass cannot find a macid in it and never examines
                                    // it twice.
                                    _aMacs.set(i, "");
                                 }
                              } else {

                                 // Here the list qualifies when it contains macId as a substring;
                                 // the entries are then handled exactly as in the branch above.
                                 if (_aMacs.get(i)
                                       .indexOf(Xidstory_main.macId) >= 0) {

                                    ArMac = _aMacs.get(i).split("#");
                                    for (int j = 0; j < ArMac.length; j++) {
                                       String[] temp = ArMac[j].split(";");
                                       if (Xidstory_main.macId.equals("02:00:00:00:00:00")
                                             || Xidstory_main.macId.equals("Android")
                                             || Xidstory_main.macId.equals("")
                                             ) {
                                          if (temp.length >= 2 && temp[1].equals(Xidstory_main.macName)) {
                                             chsang3.macAddress = temp[0];
                                          }
                                       }
                                       // A list entry with one field, or with four or more fields,
                                       // is ignored.
                                       if (temp.length == 2
                                             || temp.length == 3) {
                                          boolean r_bool = false;
                                          if (temp.length == 3
                                                && temp[2] != null
                                                && temp[2].length() >= 2) {
                                             int already_near_byOptionValue = Integer.parseInt(temp[2]);
                                             if (already_near_byOptionValue <= act.graceOffset) {
                                                r_bool = true;
                                             } else {
                                                r_bool = false;
                                             }
                                          }
                                          // Same marking rule as above: matches on either field
                                          // set status "2", and only entry 0 feeds doNear.
                                          if (!r_bool) {
                                             for (int k = 0; k < _aIds.size(); k++) {
                                                if ((_aMacIds.get(k)).equals(temp[0])
                                                      || (_aMacIds.get(k)).equals(temp[1])) {
                                                   _aStatus.set(k, "2");
                                                   if (j == 0) {
                                                      int i2 = 0;
                                                      for (int i3 = 0; i3 < doNear.size(); i3++) {
                                                         if ((doNear.get(i3)).equals(_aIds.get(k)))
                                                            i2++;
                                                      }

                                                      if (i2 == 0)
                                                         doNear.add(_aIds.get(k));
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    }
                                    // Blanked for the same reason as above, so the -90 pass skips
                                    // this list.
                                    _aMacs.set(i, "");
                                 }
                              }
                           }

                           // Also follow the MAC lists of students already marked present
                           if (act.graceOffset <= -90) {
                              // For each student already at status "2", every remaining list
                              // containing that student's macid is processed. Statuses set during
                              // this pass are seen by rows later in _aIds but not by earlier ones.
                              for (int i = 0; i < _aIds.size(); i++) {
                                 for (int i2 = 0; i2 < _aMacs.size(); i2++) {
                                    int nFlag = -1;
                                    // nFlag stays -1 for rows not at status "2", so only students
                                    // already marked present pull in further lists.
                                    if (_aStatus.get(i).equals("2"))
                                       nFlag = _aMacs.get(i2).indexOf(
                                             _aMacIds.get(i));
                                    if (nFlag >= 0) {
                                       String[] __aMacs = _aMacs.get(i2).split("#");
                                       for (int j = 0; j < __aMacs.length; j++) {
                                          String[] temp1 = __aMacs[j].split(";");
                                          if (temp1.length == 2
                                                || temp1.length == 3) {
                                             boolean r_bool = false;
                                             if (temp1.length == 3
                                                   && temp1[2] != null
                                                   && temp1[2].length() >= 2) {
                                                // A non-numeric third field of two or more
                                                // characters throws here, ending the step through
                                                // the catch block.
                                                int already_near_byOptionValue = Integer.parseInt(temp1[2]);
                                                if (already_near_byOptionValue <= act.graceOffset) {
                                                   r_bool = true;
                                                } else {
                                                   r_bool = false;
                                                }
                                             }
                                             if (!r_bool) {
                                                for (int k = 0; k < _aIds.size(); k++) {
                                                   // The marking rule is the same as in the first pass:
                                                   // a match on the first or second field sets status
                                                   // "2".
                                                   if ((_aMacIds.get(k)).equals(temp1[0]) || (_aMacIds.get(k)).equals(temp1[1])) {
                                                      _aStatus.set(k, "2");
                                                      if (j == 0) {
                                                         int i3 = 0;
                                                         for (int i4 = 0; i4 < doNear.size(); i4++) {
                                                            if ((doNear.get(i4)).equals(_aIds.get(k)))
                                                               i3++;
                                                         }

                                                         if (i3 == 0)
                                                            doNear.add(_aIds.get(k));
                                                      }
                                                   }
                                                }
                                             }
                                          }
                                       }
                                       // Each list is consumed at most once in this pass,
                                       // whichever student matched it first.
                                       _aMacs.set(i2, "");
                                    }
                                 }
                              }
                           }
                        }

                        // Applies the in-memory statuses: each row at "2" is written back only
                        // when its rno and macid select exactly one row of roll_book_user2.
                        for (int i = 0; i < _aStatus.size(); i++) {
                           if (_aStatus.get(i).equals("2")) {

                              crsMac = db.rawQuery("select * from roll_book_user2"
                                    + " where rno=?"
                                    + " and macid=?",
                                    new String[] {String.valueOf(chsang3.rollNo), String.valueOf(_aMacIds.get(i))});

                              crsMac.moveToFirst();
                              // If two rows share a macid, the count is 2 and neither is updated.
                              if (crsMac.getCount() == 1) {

                                 // The update targets the row by rid and skips rows whose rstatus
                                 // is already "2", so their rdate and rtime stay as they were.
                                 db.execSQL(
                                       "update roll_book_user2 set rstatus=\"2\",rdate=?,rtime=?"
                                             + " where rno=?"
                                             + " and rstatus <> " + "\"2\"" + " and rid=? ",
                                       new Object[] {date, date1, String.valueOf(chsang3.rollNo), String.valueOf(_aIds.get(i))}
                                 );

                                 // macStepState counts rows whose lookup found exactly one match,
                                 // including rows the update left unchanged because they were
                                 // already "2".
                                 chsang3.macStepState = chsang3.macStepState + 1;
                              }

                              crsMac.close();
                           }
                        }

                        // Commits every statement of this step, including the pushList statements,
                        // and then closes the database.
                        db.setTransactionSuccessful();
                        db.endTransaction();
                        db.close();
                        // The UI is re-enabled and the lists are reloaded from the database after
                        // the commit, so they show the new statuses.
                        chsang3.nextButton.setEnabled(true);
                        act.refreshRollLists();
                        chsang3.headerView.setText(act.getText(R.string.refreshView11).toString());

                        // doNear holds the rid values matched through first list entries; it may
                        // be empty.
                        act.sendAttendanceCheck(doNear);

                     } catch (Exception e) {
                        e.printStackTrace();
                        // After an exception, the cursors and the database are closed; an open
                        // transaction is ended without being marked successful, which rolls it
                        // back.
                        if (crs != null)
                           crs.close();
                        if (crsMac != null)
                           crsMac.close();
                        if (db != null && db.isOpen()) {
                           if (db.inTransaction())
                              db.endTransaction();
                           db.close();
                        }
                        // The failure path restores the button and the header, but neither
                        // refreshes the lists nor calls sendAttendanceCheck.
                        chsang3.nextButton.setEnabled(true);
                        chsang3.headerView.setText(act.getText(R.string.refreshView11).toString());
                     }
                  }
                  break;

               case 2:
                  // sentCount counts ticks of resultHandler; 5 is its limit.
                  act.sentCount++;
                  int outFlag = 5;

                  // Reschedules while sentCount <= 5; the first tick that finds it above 5 runs
                  // the finish once, guarded by sendCountD.
                  if (act.sentCount <= outFlag)
                     act.resultHandler.sendEmptyMessageDelayed(0, 1000);
                  else if (chsang3.sendCountD == 0) {
                     chsang3.sendCountD = 1;
                     act.resultHandler.removeMessages(0);
                     chsang3.headerView.setText(act.getText(R.string.refreshView_Ten).toString());
                     // Once the wait ends, requestClassInfo is called.
                     act.requestClassInfo();
                  }
                  break;

               case 3:
                  // Same pattern as mode 2, using sendCount, sendHandler and the flag sendCountE.
                  act.sendCount++;
                  int outFlag_E = 5;

                  if (act.sendCount <= outFlag_E)
                     act.sendHandler.sendEmptyMessageDelayed(0, 1000);
                  else if (chsang3.sendCountE == 0) {
                     chsang3.sendCountE = 1;
                     act.sendHandler.removeMessages(0);
                     chsang3.headerView.setText(act.getText(R.string.refreshView12)
                           .toString());

                     if(chsang3.autoMode.equals("1")){
                        // Setting compareState to 9 makes the immediate check tick reach 10, so the
                        // first class post goes out at once.
                        chsang3.compareState = 9;
                        act.checkHandler.sendEmptyMessage(0);
                        // sendRollBook is called right after the first check tick has been queued.
                        act.sendRollBook();
                     } else {
                        // Without auto mode, the lists are reloaded and the check loop starts with
                        // compareState unchanged, so its first post waits for the next multiple of
                        // 10.
                        act.refreshRollLists();
                        act.checkHandler.sendEmptyMessage(0);
                     }
                  }
                  break;

               // Wait until Bluetooth is enabled
               case 4:
                  // Polls the adapter every 100 ms with no upper limit until it reports that
                  // Bluetooth is enabled.
                  if (!act.bluetoothAdapter.isEnabled())
                     act.statusHandler.sendEmptyMessageDelayed(0, 100);
                  else {
                     act.statusHandler.removeMessages(0);
                     if(chsang3.autoMode.equals("1")){
                        // Once Bluetooth is on, the same start as mode 3 runs, but without any
                        // once-only flag.
                        chsang3.compareState = 9;
                        act.checkHandler.sendEmptyMessage(0);
                        act.sendRollBook();
                     } else {
                        act.refreshRollLists();
                        act.checkHandler.sendEmptyMessage(0);
                     }
                  }
                  break;

               case 5:
                  // pendingCount is static; with it starting at 0, about ten one-second ticks pass
                  // before the finish.
                  chsang3.pendingCount++;

                  if (chsang3.pendingCount <= 10)
                     act.weekHandler.sendEmptyMessageDelayed(0, 1000);
                  else {

                     // The progress dialog is dismissed and dialog id 1 is removed before the
                     // device entries are applied.
                     act.progressDialog.dismiss();
                     act.removeDialog(1);

                     if (Xidstory_main.bluetoothDevices.size() > 0) {
                        for (int i = 0; i < Xidstory_main.bluetoothDevices.size(); i++) {
                           SimpleDateFormat sdfNow1 = new SimpleDateFormat(
                                 "yyyy년 MM월 dd일", Locale.KOREA);
                           SimpleDateFormat sdfNow2 = new SimpleDateFormat(
                                 "HH시 mm분", Locale.KOREA);
                           long mNow2 = System.currentTimeMillis();
                           Date mReDate2 = new Date(mNow2);
                           date2 = sdfNow1.format(mReDate2);
                           String date3 = sdfNow2.format(mReDate2);

                           // Each device string is split on '#' and then ';', and only the first
                           // field of its first entry is used as the MAC; for example, "AA;x#BB;y"
                           // gives "AA".
                           String[] Macs_sub3 = ((String) Xidstory_main.bluetoothDevices
                                 .get(i)).split("#");
                           String[] macAddresss_sub3 = Macs_sub3[0].split(";");

                           // A separate database handle is opened and closed for each device, with
                           // no transaction, so each update is committed on its own.
                           SQLiteDatabase db1 = act.openOrCreateDatabase(
                                 "xid_menu", Context.MODE_PRIVATE, null);

                           Cursor crs2_sub3 = db1.rawQuery(
                                 "select * from roll_book_user2"
                                       + " where rno=?"
                                       + " and macid=?",
                                 new String[] {String.valueOf(chsang3.rollNo), macAddresss_sub3[0]});
                           crs2_sub3.moveToFirst();
                           // Same single-match rule as mode 1, but here the update filters by
                           // macid rather than by rid.
                           if (crs2_sub3.getCount() == 1) {
                              db1.execSQL(
                                    "update roll_book_user2 set rstatus=\"2\",rdate=?,rtime=?"
                                          + " where rno=?"
                                          + " and rstatus <> " + "\"2\"" + " and macid=?",
                                    new Object[] {date2, date3, String.valueOf(chsang3.rollNo), macAddresss_sub3[0]}
                              );

                              chsang3.macStepState = chsang3.macStepState + 1;
                           }
                           crs2_sub3.close();
                           db1.close();
                        }

                        // The lists are reloaded only when at least one device entry was
                        // processed.
                        act.refreshRollLists();
                     }

                     // Sets the same flag that mode 2 checks, so a mode 2 finish step will not run
                     // once this has run.
                     chsang3.sendCountD = 1;
                     act.weekHandler.removeMessages(0);
                     chsang3.headerView.setText(act.getText(R.string.refreshView11)
                           .toString());

                     // requestClassInfo is called whether or not any device entries existed.
                     act.requestClassInfo();
                  }
                  break;

               default:
                  // Both lists are positioned one item before their stored positions.
                  chsang3.leftList.setSelection(chsang3.leftListPosition - 1);
                  chsang3.rightList.setSelection(chsang3.rightListPosition - 1);
                  String nStr = Integer.toString(chsang3.rightListPosition);

                  // Drops any pending message 0 on classHandler; this branch queues nothing
                  // itself.
                  act.classHandler.removeMessages(0);
                  break;
            }
         }
      }
