/*
 * Drives the beacon screen from messages. A handler built with action 0 shows one frame of a
 * 24-frame animation per message and posts the next message to attend_handler 50 ms later. Any
 * other action ends a scan, removing pending message 0 from both beaconHandler and attend_handler
 * so the scan timeout and the queued animation step are cancelled together. The frame index lives
 * in the shared static attend_state, so every action-0 handler and the click listener see the same
 * position. The message's what value is never read.
 */
package app.attendance;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lormeno.shu_abookn.Chsang_Student_Beacon;
import com.lormeno.shu_abookn.R;

// 비콘 관련 핸들러입니다.
public final class BeaconHandler extends Handler {
    public final int action;
    public final Chsang_Student_Beacon beacon;


    /**
     * The looper decides which thread runs handleMessage, and the views changed there must be
     * touched on the thread that owns them.
     */
    public BeaconHandler(Chsang_Student_Beacon beacon, Looper looper, int action) {
        super(looper);
        this.action = action;
        this.beacon = beacon;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (action) {
            case 0 :
                Bitmap tmpBitmap = null;
                // Each case maps attend_state to the frame with the same number, from 0 to 23. A
                // value outside that range leaves tmpBitmap null, which clears the image below.
                switch (Chsang_Student_Beacon.attend_state) {
                    case 0 :
                        tmpBitmap = BitmapFactory.decodeResource(beacon.getResources(), R.mipmap.frame_00_delay_40ms);
                        break;
                    case 1 :
                        tmpBitmap = BitmapFactory.decodeResource(beacon.getResources(), R.mipmap.frame_01_delay_40ms);
                        break;
                    case 2 :
                        tmpBitmap = BitmapFactory.decodeResource(beacon.getResources(), R.mipmap.frame_02_delay_40ms);
                        break;
                    case 3 :
                        tmpBitmap = BitmapFactory.decodeResource(beacon.getResources(), R.mipmap.frame_03_delay_40ms);
                        break;
                    case 4 :
                        tmpBitmap = BitmapFactory.decodeResource(beacon.getResources(), R.mipmap.frame_04_delay_40ms);
                        break;
                    case 5 :
                        tmpBitmap = BitmapFactory.decodeResource(beacon.getResources(), R.mipmap.frame_05_delay_40ms);
                        break;
                    case 6 :
                        tmpBitmap = BitmapFactory.decodeResource(beacon.getResources(), R.mipmap.frame_06_delay_40ms);
                        break;
                    case 7 :
                        tmpBitmap = BitmapFactory.decodeResource(beacon.getResources(), R.mipmap.frame_07_delay_40ms);
                        break;
                    case 8 :
                        tmpBitmap = BitmapFactory.decodeResource(beacon.getResources(), R.mipmap.frame_08_delay_40ms);
                        break;
                    case 9 :
                        tmpBitmap = BitmapFactory.decodeResource(beacon.getResources(), R.mipmap.frame_09_delay_40ms);
                        break;
                    case 10 :
                        tmpBitmap = BitmapFactory.decodeResource(beacon.getResources(), R.mipmap.frame_10_delay_40ms);
                        break;
                    case 11 :
                        tmpBitmap = BitmapFactory.decodeResource(beacon.getResources(), R.mipmap.frame_11_delay_40ms);
                        break;
                    case 12 :
                        tmpBitmap = BitmapFactory.decodeResource(beacon.getResources(), R.mipmap.frame_12_delay_40ms);
                        break;
                    case 13 :
                        tmpBitmap = BitmapFactory.decodeResource(beacon.getResources(), R.mipmap.frame_13_delay_40ms);
                        break;
                    case 14 :
                        tmpBitmap = BitmapFactory.decodeResource(beacon.getResources(), R.mipmap.frame_14_delay_40ms);
                        break;
                    case 15 :
                        tmpBitmap = BitmapFactory.decodeResource(beacon.getResources(), R.mipmap.frame_15_delay_40ms);
                        break;
                    case 16 :
                        tmpBitmap = BitmapFactory.decodeResource(beacon.getResources(), R.mipmap.frame_16_delay_40ms);
                        break;
                    case 17 :
                        tmpBitmap = BitmapFactory.decodeResource(beacon.getResources(), R.mipmap.frame_17_delay_40ms);
                        break;
                    case 18 :
                        tmpBitmap = BitmapFactory.decodeResource(beacon.getResources(), R.mipmap.frame_18_delay_40ms);
                        break;
                    case 19 :
                        tmpBitmap = BitmapFactory.decodeResource(beacon.getResources(), R.mipmap.frame_19_delay_40ms);
                        break;
                    case 20 :
                        tmpBitmap = BitmapFactory.decodeResource(beacon.getResources(), R.mipmap.frame_20_delay_40ms);
                        break;
                    case 21 :
                        tmpBitmap = BitmapFactory.decodeResource(beacon.getResources(), R.mipmap.frame_21_delay_40ms);
                        break;
                    case 22 :
                        tmpBitmap = BitmapFactory.decodeResource(beacon.getResources(), R.mipmap.frame_22_delay_40ms);
                        break;
                    case 23 :
                        tmpBitmap = BitmapFactory.decodeResource(beacon.getResources(), R.mipmap.frame_23_delay_40ms);
                        break;
                    default :
                        tmpBitmap = null;
                }
                // The index advances after the frame is chosen, so state 23 shows the last frame
                // and then wraps: 24 is above 23 and becomes 0, restarting at frame 0. A negative
                // state shows no image and counts up by one per message until it reaches 0.
                ++Chsang_Student_Beacon.attend_state;
                if (Chsang_Student_Beacon.attend_state > 23) {
                    Chsang_Student_Beacon.attend_state = 0;
                }
                beacon.imageView.setImageBitmap(tmpBitmap);
                // Posts message 0 to attend_handler for the next step 50 ms on; the stopping
                // branch removes pending message 0 from attend_handler, which ends the cycle.
                beacon.attend_handler.sendEmptyMessageDelayed(0, 50L);
                break;
            default :
                // Removing message 0 first drops a pending 10-second timeout posted by the click
                // listener, so a stop that arrives early is not followed by a second stop later.
                beacon.beaconHandler.removeMessages(0);
                // This false call is the counterpart of the true call the click listener makes
                // when a scan starts.
                Chsang_Student_Beacon.setScanning(beacon, false);
                beacon.attend_handler.removeMessages(0);
                // The click listener sets attend_check to 0 when a scan starts. The waiting image,
                // text and green button are restored only while it is still 0, so a nonzero value
                // set elsewhere keeps the current display.
                if (Chsang_Student_Beacon.attend_check == 0) {
                    beacon.imageView.setImageBitmap(beacon.scan_image);
                    beacon.mtext_status.setText(beacon.getText(R.string.bbattendwait).toString());
                    beacon.attend_btn.setBackground(beacon.getResources().getDrawable(R.drawable.green_button));
                }
                break;
        }
    }
}
