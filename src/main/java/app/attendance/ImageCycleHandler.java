/*
 * Drives a scan-status animation and its stop state for a chsangstu3 screen, with kind choosing
 * the role. With kind 0 each message shows the frame picked by the static scanTotal, advances that
 * counter with wraparound, and queues message 0 again on the activity's handler 50 ms later. With
 * any other kind a message stops the scan: it removes pending message 0 from stopScanHandler and
 * from handler and turns scanning off. When scanStage is 0, it also shows the failure image, the
 * nfc_fail text and a gray check button. Both roles share the activity's static fields scanTotal,
 * scanStage, statusImage, statusText and checkButton.
 */
package app.attendance;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.chsangstu3;

public final class ImageCycleHandler extends Handler {
    /**
     * 0 makes this handler show animation frames; any other value makes it end the scan.
     */
    public final int kind;
    public final chsangstu3 activity;

    public ImageCycleHandler(chsangstu3 activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (this.kind) {
            case 0:
                chsangstu3 activity = this.activity;
                Bitmap bitmap = null;

                // scanTotal picks one of 24 frames, btnc00 to btnc23; a value outside 0 to 23
                // matches no case and leaves bitmap null.
                switch (chsangstu3.scanTotal) {
                    case 0:
                        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.btnc00);
                        break;
                    case 1:
                        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.btnc01);
                        break;
                    case 2:
                        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.btnc02);
                        break;
                    case 3:
                        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.btnc03);
                        break;
                    case 4:
                        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.btnc04);
                        break;
                    case 5:
                        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.btnc05);
                        break;
                    case 6:
                        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.btnc06);
                        break;
                    case 7:
                        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.btnc07);
                        break;
                    case 8:
                        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.btnc08);
                        break;
                    case 9:
                        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.btnc09);
                        break;
                    case 10:
                        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.btnc10);
                        break;
                    case 11:
                        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.btnc11);
                        break;
                    case 12:
                        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.btnc12);
                        break;
                    case 13:
                        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.btnc13);
                        break;
                    case 14:
                        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.btnc14);
                        break;
                    case 15:
                        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.btnc15);
                        break;
                    case 16:
                        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.btnc16);
                        break;
                    case 17:
                        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.btnc17);
                        break;
                    case 18:
                        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.btnc18);
                        break;
                    case 19:
                        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.btnc19);
                        break;
                    case 20:
                        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.btnc20);
                        break;
                    case 21:
                        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.btnc21);
                        break;
                    case 22:
                        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.btnc22);
                        break;
                    case 23:
                        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.btnc23);
                }

                // advance to the next animation frame, wrapping after the last one
                chsangstu3.scanTotal++;
                // For example, after frame 23 the counter becomes 24 and is reset to 0, so the
                // next message shows btnc00.
                if (chsangstu3.scanTotal > 23)
                    chsangstu3.scanTotal = 0;

                // Each message decodes a new bitmap from resources rather than reusing an earlier
                // frame.
                chsangstu3.statusImage.setImageBitmap(bitmap);
                // Queues the next frame message 50 ms later, about 20 frames a second while
                // messages keep arriving; removeMessages(0) in the stop branch cancels it.
                activity.handler.sendEmptyMessageDelayed(0, 50L);
                return;
            // Any kind other than 0 ends the scan, whatever the message.
            default:
                chsangstu3 activity2 = this.activity;
                // Cancels the pending stop message first, so a delayed one cannot run this branch
                // a second time.
                activity2.stopScanHandler.removeMessages(0);
                chsangstu3.setScanning(activity2, false);
                // Drops any queued message 0 on handler, so a pending frame cannot later replace
                // the failure image set below.
                activity2.handler.removeMessages(0);
                // The failure state is shown only at scanStage 0; at other stages scanning is
                // stopped and the views keep what they last showed.
                if (chsangstu3.scanStage == 0) {
                    chsangstu3.statusImage.setImageBitmap(activity2.failBitmap);
                    chsangstu3.statusText.setText(activity2.getText(R.string.nfc_fail).toString());
                    chsangstu3.checkButton.setBackground(activity2.getResources().getDrawable(R.drawable.chk_ic_gray));
                    return;
                }
        }
    }
}
