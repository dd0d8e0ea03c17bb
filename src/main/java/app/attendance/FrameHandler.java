/*
 * Drives two timed steps of the chsangstu2 check-in screen, chosen by the mode fixed at
 * construction. Mode 0 draws one frame of a 24-image animation into statusImage and re-posts
 * message 0 on fristHandler 50 ms later. Frames keep coming for as long as that message reaches
 * this code and is not removed. Any other mode ends a scan: it cancels pending messages on
 * secondHandler and fristHandler and switches the BLE scan off. If sessionActive is still 0, it
 * also restores the idle image, code prompt and button2 background.
 */
package app.attendance;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.chsangstu2;

public final class FrameHandler extends Handler {
    private final int mode;
    private final chsangstu2 activity;

    public FrameHandler(chsangstu2 activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (mode) {
        case 0: {
            chsangstu2 act = activity;
            // 현재 프레임 번호(0~23)에 해당하는 애니메이션 이미지
            int resId;
            // The static counter unusedCount is the frame index. A value outside 0–23 leaves resId
            // at 0 and the bitmap null, which clears the image for that tick.
            switch (chsangstu2.unusedCount) {
                case 0: resId = 2131100046; break;
                case 1: resId = 2131100047; break;
                case 2: resId = 2131100048; break;
                case 3: resId = 2131100049; break;
                case 4: resId = 2131100050; break;
                case 5: resId = 2131100051; break;
                case 6: resId = 2131100052; break;
                case 7: resId = 2131100053; break;
                case 8: resId = 2131100054; break;
                case 9: resId = 2131100055; break;
                case 10: resId = 2131100056; break;
                case 11: resId = 2131100057; break;
                case 12: resId = 2131100058; break;
                case 13: resId = 2131100059; break;
                case 14: resId = 2131100060; break;
                case 15: resId = 2131100061; break;
                case 16: resId = 2131100062; break;
                case 17: resId = 2131100063; break;
                case 18: resId = 2131100064; break;
                case 19: resId = 2131100065; break;
                case 20: resId = 2131100066; break;
                case 21: resId = 2131100067; break;
                case 22: resId = 2131100068; break;
                case 23: resId = 2131100069; break;
                default: resId = 0; break;
            }
            Bitmap bitmap = resId != 0 ? BitmapFactory.decodeResource(act.getResources(), resId) : null;

            // The index advances after the frame is picked and wraps from 23 back to 0, so at 50
            // ms per frame one full cycle takes 24 × 50 = 1200 ms.
            chsangstu2.unusedCount++;
            if (chsangstu2.unusedCount > 23){
                chsangstu2.unusedCount = 0;
            }
            chsangstu2.statusImage.setImageBitmap(bitmap);
            act.fristHandler.sendEmptyMessageDelayed(0, 50);

            break;
        }

        default: {
            chsangstu2 saFm2 = activity;
			saFm2.secondHandler.removeMessages(0);
			chsangstu2.toggleBleScan(saFm2, false);
			saFm2.fristHandler.removeMessages(0);

			// The check-in click sets sessionActive to 0 before scanning. If it holds any other
			// value when this runs, the cancellations still happen but the screen is left
			// unchanged.
			if(chsangstu2.sessionActive==0){
				chsangstu2.statusImage.setImageBitmap(saFm2.bitmapIdle);
				chsangstu2.statusView.setText(saFm2.getText(R.string.s_checkin_code).toString() );
				chsangstu2.attendButton.setBackground(saFm2.getResources().getDrawable(R.drawable.button2));
			}

            break;
        }
        }
    }
}
