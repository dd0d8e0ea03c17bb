/*
 * Handles chsangstunew1's server replies, and action picks the branch. Every body is decrypted
 * with CryptoHelper.decrypt, and xidedu.xmsg is read from it. For action 0, an "Ok" reply gives an
 * attend kind code, stored in the static chsangstunew1.endTime. That code is mapped to a display
 * state and scanCount, which set the bitmap, status text and buttons. Under policy "12" it may
 * also turn on Bluetooth and start a BLE scan, which stopHandler ends after 10 seconds. Other
 * actions treat the reply as a check result. A "NoLogin" reply opens the login screen, throttled
 * through the shared lastToastTime.
 */
package app.attendance;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsangstunew1;
import com.lormeno.shu_abookn.loginActivity;

import androidx.core.content.ContextCompat;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import app.crypto.CryptoHelper;

public final class Chsangstunew1ResponseHandler extends AsyncHttpResponseHandler {
   public final int action;
   public final chsangstunew1 activity;

   /**
    * action picks the onSuccess and onFailure branch. The activity's views, bitmaps, handlers and
    * Bluetooth adapter are all driven from this handler.
    */
   public Chsangstunew1ResponseHandler(chsangstunew1 activity, int action) {
      super();
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
      // Action 0 also closes the activity after the toast. Other actions only show the toast and
      // keep it open.
      switch(this.action) {
      case 0:
         this.activity.showToast(this.activity.getText(2131492906).toString());
         this.activity.finish();
         break;
      default:
         this.activity.showToast(this.activity.getText(2131492906).toString());
      }

   }

   @Override
   public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
      switch(this.action) {
      case 0: {
         String responseText;
         if(responseBody != null) {
            try {
               responseText = CryptoHelper.decrypt(new String(responseBody));
            } catch (UnsupportedEncodingException e) {
               e.printStackTrace();
               responseText = "";
            }
         } else {
            responseText = "";
         }

         // An empty text only adds a toast. JSONObject("") then throws, and the catch returns
         // without changing the screen.
         if(responseText.equals("")) {
            this.activity.showToast(this.activity.getText(2131492906).toString());
         }

         int attendStatus;
         try {
            JSONObject root = new JSONObject(responseText);
            String message = root.getJSONObject("xidedu").getString("xmsg");
            // The 10000 ms window on the static lastToastTime keeps repeated NoLogin replies from
            // opening the login screen more than once in that span.
            if(message.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
               Xidstory_main.lastToastTime = System.currentTimeMillis();
               Intent intent = new Intent(this.activity.getApplicationContext(), loginActivity.class);
               intent.putExtra("mode", "prelogin");
               this.activity.startActivity(intent);
            }

            if(!message.equals("Ok")) {
               return;
            }

            JSONObject rollBook = root.getJSONObject("rollbooksang");
            rollBook.getString("sugang_attend_kind");
            chsangstunew1.endTime = rollBook.getString("sugang_attend_kind");
            // attendStatus is computed from static fields of chsangstunew1. It is used only later,
            // when the code maps to state 5.
            attendStatus = Xidstory_main.getAttendanceWindow("", chsangstunew1.startTime, chsangstunew1.endTime2, chsangstunew1.detail);

            // maps the attend kind code to a display state
            int state;
            // Codes NONE, 0, 1, 11 and 21 give state 1 with scanCount 0. Any other code starts at
            // state 0, and the chain below may replace it.
            if(!chsangstunew1.endTime.equals("NONE") && !chsangstunew1.endTime.equals("0") && !chsangstunew1.endTime.equals("1") && !chsangstunew1.endTime.equals("11") && !chsangstunew1.endTime.equals("21")) {
               state = 0;
            } else {
               chsangstunew1.scanCount = 0;
               state = 1;
            }

            // Codes 2, 12, 22 and 92 give state 2; 3, 13 and 23 give 3; 4, 14 and 24 give 4; all
            // three set scanCount 2. Codes 5 and 35 give state 5 with scanCount 1. Example: "13"
            // starts at state 0, fails the 2-group, then matches the 3-group, giving state 3. A
            // code in no list stays at 0 and returns below after the off bitmap is shown.
            if(!chsangstunew1.endTime.equals("2") && !chsangstunew1.endTime.equals("12") && !chsangstunew1.endTime.equals("22") && !chsangstunew1.endTime.equals("92")) {
               if(!chsangstunew1.endTime.equals("3") && !chsangstunew1.endTime.equals("13") && !chsangstunew1.endTime.equals("23")) {
                  if(!chsangstunew1.endTime.equals("4") && !chsangstunew1.endTime.equals("14") && !chsangstunew1.endTime.equals("24")) {
                     if(chsangstunew1.endTime.equals("5") || chsangstunew1.endTime.equals("35")) {
                        chsangstunew1.scanCount = 1;
                        state = 5;
                     }
                  } else {
                     chsangstunew1.scanCount = 2;
                     state = 4;
                  }
               } else {
                  chsangstunew1.scanCount = 2;
                  state = 3;
               }
            } else {
               chsangstunew1.scanCount = 2;
               state = 2;
            }

            // State 1 shows the on bitmap and posts a frame message after 50 ms. It then returns
            // before the attendance window check.
            if(state == 1) {
               this.activity.bitmapView.setImageBitmap(this.activity.onBitmap);
               this.activity.handler.sendEmptyMessageDelayed(0, 50L);
               // Under policy "12", the check button stays disabled and the recheck button appears
               // while a BLE scan runs. stopHandler's message after 10000 ms ends the scan.
               if(chsangstunew1.policy.equals("12")) {
                  this.activity.recheckButton.setVisibility(View.VISIBLE);
                  this.activity.checkButton.setEnabled(false);
                  chsangstunew1.pendingFlag = 0;
                  this.activity.checkButton.setEnabled(false);
                  this.activity.statusView.setText(this.activity.getText(2131492930).toString());
                  if(!this.activity.bluetoothAdapter.isEnabled()) {
                     // On Android 12 and later, enabling the adapter needs BLUETOOTH_CONNECT.
                     // Without it, stopHandler runs at once and no scan starts.
                     if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(this.activity.getApplicationContext(), "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
                        this.activity.stopHandler.sendEmptyMessage(0);
                        return;
                     }

                     this.activity.bluetoothAdapter.enable();
                  }

                  chsangstunew1.setBleScan(this.activity, true);
                  this.activity.stopHandler.sendEmptyMessageDelayed(0, 10000L);
               }
               return;
            }

            // Every state except 1 reaches here, so the recheck button is hidden and the off
            // bitmap is shown before the per-state text.
            this.activity.recheckButton.setVisibility(View.GONE);
            this.activity.bitmapView.setImageBitmap(this.activity.offBitmap);
            if(state == 2) {
               chsangstunew1.scanCount = 2;
               this.activity.statusView.setText(this.activity.getText(2131492960).toString());
               this.activity.checkButton.setEnabled(false);
               return;
            } else if(state == 3) {
               chsangstunew1.scanCount = 2;
               this.activity.statusView.setText(this.activity.getText(2131492961).toString());
               this.activity.checkButton.setEnabled(false);
               return;
            } else if(state == 4) {
               chsangstunew1.scanCount = 2;
               this.activity.statusView.setText("\"조퇴\" 처리 되었습니다.");
               this.activity.checkButton.setEnabled(false);
               return;
            } else if(state != 5) {
               return;
            }
         } catch (JSONException e) {
            e.getMessage();
            return;
         }

         // Only state 5 gets here. An attendance window of 10 or more moves the screen to the next
         // check step, with the same policy "12" scan setup as state 1. Below 10, the button is
         // disabled and a different text is shown.
         try {
            if(attendStatus >= 10) {
               this.activity.checkButton.setEnabled(false);
               this.activity.statusView.setText(this.activity.getText(2131492963).toString());
               this.activity.checkButton.setText("퇴실체크");
               this.activity.bitmapView.setImageBitmap(this.activity.onBitmap);
               this.activity.handler.sendEmptyMessageDelayed(0, 50L);
               if(chsangstunew1.policy.equals("12")) {
                  this.activity.recheckButton.setVisibility(View.VISIBLE);
                  this.activity.checkButton.setEnabled(false);
                  chsangstunew1.pendingFlag = 0;
                  this.activity.checkButton.setEnabled(false);
                  this.activity.statusView.setText(this.activity.getText(2131492930).toString());
                  if(!this.activity.bluetoothAdapter.isEnabled()) {
                     if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(this.activity.getApplicationContext(), "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
                        this.activity.stopHandler.sendEmptyMessage(0);
                        return;
                     }

                     this.activity.bluetoothAdapter.enable();
                  }

                  chsangstunew1.setBleScan(this.activity, true);
                  this.activity.stopHandler.sendEmptyMessageDelayed(0, 10000L);
               }
            } else {
               this.activity.checkButton.setEnabled(false);
               this.activity.statusView.setText(this.activity.getText(2131492964).toString());
            }
         } catch (Exception e) {
         }
         return;
      }
      default: {
         String responseText;
         if(responseBody != null) {
            try {
               responseText = CryptoHelper.decrypt(new String(responseBody));
            } catch (UnsupportedEncodingException e) {
               e.printStackTrace();
               responseText = "";
            }
         } else {
            responseText = "";
         }

         if(responseText.equals("")) {
            this.activity.showToast(this.activity.getText(2131492906).toString());
         }

         try {
            String message = new JSONObject(responseText).getJSONObject("xidedu").getString("xmsg");
            if(message.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
               Xidstory_main.lastToastTime = System.currentTimeMillis();
               Intent intent = new Intent(this.activity.getApplicationContext(), loginActivity.class);
               intent.putExtra("mode", "prelogin");
               this.activity.startActivity(intent);
            }

            // For actions other than 0, "Ok" ends the check: the button is disabled, the recheck
            // button is hidden and a toast appears. Any other message shows the middle bitmap and
            // a status text, and the button's state is left as it was.
            if(message.equals("Ok")) {
               this.activity.checkButton.setEnabled(false);
               this.activity.recheckButton.setVisibility(View.GONE);
               this.activity.showToast(this.activity.getText(2131492966).toString());
            } else {
               this.activity.bitmapView.setImageBitmap(this.activity.middleBitmap);
               this.activity.statusView.setText(this.activity.getText(2131492957).toString());
            }
         } catch (JSONException e) {
            e.getMessage();
         }
         return;
      }
      }
   }
}
