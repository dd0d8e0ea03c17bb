/*
 * Handles taps on the chsangstunew1 screen, with the mode fixed per button. Mode 0 starts a check:
 * it stores pendingRollNo in static state on chsangstunew1 and posts message 0 to handler after 50
 * ms. Under policy "12" it also disables the check button and starts a BLE scan, then sends
 * stopHandler message 0 after 10 seconds. Mode 1 closes the activity, and any other mode opens
 * Meeting with rollNumbers.
 */
package app.attendance;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lormeno.shu_abookn.Meeting;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsangstunew1;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class Chsangstunew1ClickListener implements View.OnClickListener {
   public final chsangstunew1 activity;
   public final int mode;

   public Chsangstunew1ClickListener(chsangstunew1 activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      switch(this.mode) {
      case 0:
         chsangstunew1 activity = this.activity;
         activity.statusView.setText("출석체크중입니다.");
         Date date = new Date(System.currentTimeMillis());
         DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
         new SimpleDateFormat("", Locale.KOREA);
         StringBuilder builder = new StringBuilder();
         // Builds "xid,<userId>,<time>," with the time formatted as yyyy-MM-dd HH:mm:ss and a
         // trailing comma.
         chsangstunew1.pendingRollNo = builder.append("xid,").append(Xidstory_main.userId).append(",").append(dateFormat.format(date)).append(",").toString();
         activity.handler.sendEmptyMessageDelayed(0, 50L);
         if (chsangstunew1.policy.equals("12")) {
            activity.checkButton.setEnabled(false);
            chsangstunew1.pendingFlag = 0;
            if (!activity.bluetoothAdapter.isEnabled()) {
               // Bluetooth is off at this point. On API 31 and up without BLUETOOTH_CONNECT it is
               // not enabled, so stopHandler gets message 0 at once and no scan starts.
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(activity.getApplicationContext(), "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
                  activity.stopHandler.sendEmptyMessage(0);
                  return;
               }

               activity.bluetoothAdapter.enable();
            }

            chsangstunew1.setBleScan(activity, true);
            activity.stopHandler.sendEmptyMessageDelayed(0, 10000L);
            return;
         }
         // Any other policy stops after the status text, pendingRollNo and the delayed handler
         // message.
         break;
      case 1:
         this.activity.finish();
         break;
      default:
         Intent intent = new Intent(this.activity.getApplicationContext(), Meeting.class);
         intent.putExtra("rnolist", chsangstunew1.rollNumbers);
         this.activity.startActivity(intent);
      }

   }
}
