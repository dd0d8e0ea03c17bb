/*
 * Drives a 24-frame image animation on a chsangstunew1 screen and stops it again. The behaviour
 * depends on the action fixed at construction. With action 0, each message decodes the frame
 * picked by the static attendanceFlag, shows it in bitmapView, advances the flag and posts the
 * next message 50 ms later on the activity's handler. With any other action, message 0 is removed
 * from both stopHandler and handler, and BLE scanning is switched off. The screen controls are
 * then reset if pendingFlag is 0.
 */
package app.attendance;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lormeno.shu_abookn.chsangstunew1;

public final class ImageSlideHandler extends Handler {
   /**
    * Selects the mode: 0 animates and every other value stops.
    */
   public final int action;
   public final chsangstunew1 activity;

   public ImageSlideHandler(chsangstunew1 activity, Looper looper, int action) {
      super(looper);
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void handleMessage(Message message) {
      switch(this.action) {
      case 0:
         // shows the next of 24 animation frames
         Bitmap frame = null;
         Resources resources = this.activity.getResources();
         // The frames are 24 consecutive resource ids indexed by attendanceFlag. A flag outside 0
         // to 23 matches no case, so frame stays null and no image is decoded.
         switch(chsangstunew1.attendanceFlag) {
         case 0:
            frame = BitmapFactory.decodeResource(resources, 2131100046);
            break;
         case 1:
            frame = BitmapFactory.decodeResource(resources, 2131100047);
            break;
         case 2:
            frame = BitmapFactory.decodeResource(resources, 2131100048);
            break;
         case 3:
            frame = BitmapFactory.decodeResource(resources, 2131100049);
            break;
         case 4:
            frame = BitmapFactory.decodeResource(resources, 2131100050);
            break;
         case 5:
            frame = BitmapFactory.decodeResource(resources, 2131100051);
            break;
         case 6:
            frame = BitmapFactory.decodeResource(resources, 2131100052);
            break;
         case 7:
            frame = BitmapFactory.decodeResource(resources, 2131100053);
            break;
         case 8:
            frame = BitmapFactory.decodeResource(resources, 2131100054);
            break;
         case 9:
            frame = BitmapFactory.decodeResource(resources, 2131100055);
            break;
         case 10:
            frame = BitmapFactory.decodeResource(resources, 2131100056);
            break;
         case 11:
            frame = BitmapFactory.decodeResource(resources, 2131100057);
            break;
         case 12:
            frame = BitmapFactory.decodeResource(resources, 2131100058);
            break;
         case 13:
            frame = BitmapFactory.decodeResource(resources, 2131100059);
            break;
         case 14:
            frame = BitmapFactory.decodeResource(resources, 2131100060);
            break;
         case 15:
            frame = BitmapFactory.decodeResource(resources, 2131100061);
            break;
         case 16:
            frame = BitmapFactory.decodeResource(resources, 2131100062);
            break;
         case 17:
            frame = BitmapFactory.decodeResource(resources, 2131100063);
            break;
         case 18:
            frame = BitmapFactory.decodeResource(resources, 2131100064);
            break;
         case 19:
            frame = BitmapFactory.decodeResource(resources, 2131100065);
            break;
         case 20:
            frame = BitmapFactory.decodeResource(resources, 2131100066);
            break;
         case 21:
            frame = BitmapFactory.decodeResource(resources, 2131100067);
            break;
         case 22:
            frame = BitmapFactory.decodeResource(resources, 2131100068);
            break;
         case 23:
            frame = BitmapFactory.decodeResource(resources, 2131100069);
         }

         // Wraps the counter. Frame 23 raises the flag to 24, which is reset to 0, so the next
         // message starts the cycle again.
         ++chsangstunew1.attendanceFlag;
         if(chsangstunew1.attendanceFlag > 23) {
            chsangstunew1.attendanceFlag = 0;
         }

         this.activity.bitmapView.setImageBitmap(frame);
         // Keeps the loop running: each frame queues the next one. The loop only ends when message
         // 0 is removed from the activity's handler, as the stop branch below does.
         this.activity.handler.sendEmptyMessageDelayed(0, 50L);
         break;
      default:
         // Stops pending work on both handlers and turns scanning off before touching the UI.
         this.activity.stopHandler.removeMessages(0);
         chsangstunew1.setBleScan(this.activity, false);
         this.activity.handler.removeMessages(0);
         // Only when pendingFlag is 0 are the button, the middle image and the status text
         // restored. Any other value leaves them as they are.
         if(chsangstunew1.pendingFlag == 0) {
            this.activity.checkButton.setEnabled(true);
            this.activity.bitmapView.setImageBitmap(this.activity.middleBitmap);
            this.activity.statusView.setText(this.activity.getText(2131492957).toString());
            return;
         }
      }

   }
}
