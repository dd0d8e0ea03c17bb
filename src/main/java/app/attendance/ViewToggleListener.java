/*
 * Handles three kinds of taps on a chsang1 screen. Action 0 ends the attendance round once, then
 * either sends the class check or closes the screen. Action 1 flips the shared viewMode between
 * text and image and stores the choice in the xidoption table of the xid_menu database. It then
 * reloads the attendance list. Any other action disables the next button, resets mac_ret and makes
 * sure Bluetooth is on, then starts statusTimer.
 */
package app.attendance;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsang1;

import app.util.RequestHelper;

public final class ViewToggleListener implements View.OnClickListener {
   public final int action;
   public final chsang1 activity;

   public ViewToggleListener(chsang1 activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      switch(this.action) {
      case 0:
         // resumeFlag becomes 1 so a repeated tap does nothing. With presentCount above 0,
         // sendClassCheckSimple runs and finish is not called here.
         if(chsang1.resumeFlag != 1) {
            chsang1.resumeFlag = 1;
            chsang1.backBtn.setEnabled(false);
            // Drops any pending message 0 on rollTimer before step, mac_ret and sms_reset are
            // changed.
            this.activity.rollTimer.removeMessages(0);
            chsang1.step = 3;
            this.activity.mac_ret = 30;
            chsang1.sms_reset = 1;
            if(chsang1.presentCount > 0) {
               this.activity.sendClassCheckSimple();
               return;
            }

            this.activity.finish();
         }
         break;
      case 1:
         // switches between text and image view and stores the choice
         String statement = "update xidoption set optvalue='image' where optname='view';";
         SQLiteDatabase database;
         Cursor cursor;
         // Only the exact value "text" switches to image. Any other value, including "image",
         // switches to text.
         if(Xidstory_main.viewMode.equals("text")) {
            Xidstory_main.viewMode = "image";
            chsang1.txtChg.setText("Text");
            database = this.activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, (SQLiteDatabase.CursorFactory)null);
            // The cursor counts the rows whose optname is 'view'. With 0 rows a new row is
            // inserted. With 1 or more, every matching row is updated.
            cursor = RequestHelper.createAndQuery(database, "create table if not exists xidoption(sun INTEGER PRIMARY KEY AUTOINCREMENT,optname TEXT,optvalue TEXT,gita TEXT);", "select * from xidoption where optname='view'", (String[])null);
            if(cursor.getCount() <= 0) {
               statement = "insert into xidoption(optname,optvalue) values('view','image');";
            }
         } else {
            Xidstory_main.viewMode = "text";
            chsang1.txtChg.setText("Image");
            statement = "update xidoption set optvalue='text' where optname='view';";
            database = this.activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, (SQLiteDatabase.CursorFactory)null);
            cursor = RequestHelper.createAndQuery(database, "create table if not exists xidoption(sun INTEGER PRIMARY KEY AUTOINCREMENT,optname TEXT,optvalue TEXT,gita TEXT);", "select * from xidoption where optname='view'", (String[])null);
            if(cursor.getCount() <= 0) {
               statement = "insert into xidoption(optname,optvalue) values('view','text');";
            }
         }

         // The write happens before the cursor and the database are closed.
         // refreshAttendanceListData runs after the new viewMode is already set.
         database.execSQL(statement);
         cursor.close();
         database.close();
         this.activity.refreshAttendanceListData();
         break;
      default:
         chsang1.nextBtn.setEnabled(false);
         chsang1.titleView.setText(this.activity.getText(2131492947).toString());
         this.activity.mac_ret = 0;
         // BluetoothAdapter.enable only starts turning the adapter on and does not wait.
         // statusTimer's first message may therefore run before Bluetooth is ready.
         if(!this.activity.bluetoothAdapter.isEnabled()) {
            this.activity.bluetoothAdapter.enable();
         }

         this.activity.statusTimer.sendEmptyMessage(0);
      }

   }
}
