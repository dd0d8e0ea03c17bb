/*
 * Message handler for the chsangpronew2 screen whose behavior is fixed by mode at construction,
 * while the message contents are ignored. Mode 0 sends a class check and rearms a six-second
 * timeout, and mode 1 shows the next QR animation frame and schedules the next tick on uiHandler.
 * Any other mode stops that tick and swaps the QR image for the barcode scanner view.
 */
package app.attendance;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.lormeno.shu_abookn.chsangpronew2;

public final class SplashHandler extends Handler {
	public final int mode;
	public final chsangpronew2 owner;
	public SplashHandler(final chsangpronew2 paramSplashActivity, final Looper paramLooper,
			final int paramInt) {
		super(paramLooper);
		mode = paramInt;
		this.owner = paramSplashActivity;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		Bitmap qrBitmap;
		switch(this.mode) {
		
		default:{
			// Removing message 0 from uiHandler cancels the pending 400 ms repost that mode 1
			// makes, which ends the frame cycle.
			this.owner.uiHandler.removeMessages(0);
			chsangpronew2.qrImageView.setVisibility(View.GONE);
			this.owner.barcodeScanner.setVisibility(View.VISIBLE);
			this.owner.statusMessage = "";
			break;
		}
		
		case 0:{
			
			this.owner.sendClassCheck(chsangpronew2.selectedRno);
			// Clearing first keeps only one timeout pending, so each class check restarts the 6000
			// ms window instead of stacking timers.
			this.owner.timeoutHandler.removeMessages(0);
			this.owner.timeoutHandler.sendEmptyMessageDelayed(0, 6000L);
			break;
		}	
		
		case 1:{
			// cycle through the animation frames
			switch (chsangpronew2.counter) {
			// A counter outside 0 to 3 yields a null bitmap, which clears the image view.
			default:
				qrBitmap = null;
				break;
			case 0:
				qrBitmap = BitmapFactory.decodeResource(
						this.owner.getResources(),
						2131099779);
				break;
			case 1:
				qrBitmap = BitmapFactory.decodeResource(
						this.owner.getResources(),
						2131099780);
				break;
			case 2:
				qrBitmap = BitmapFactory.decodeResource(
						this.owner.getResources(),
						2131099781);
				break;
			case 3:
				qrBitmap = BitmapFactory.decodeResource(
						this.owner.getResources(),
						2131099780);

			}
			// Cases 1 and 3 load the same resource, so the middle frame shows twice per four-step
			// cycle; at counter 3 it rises to 4 and is reset to 0.
			chsangpronew2.counter++;
			if (chsangpronew2.counter > 3) {
				chsangpronew2.counter = 0;
			}

			chsangpronew2.qrImageView.setImageBitmap(qrBitmap);
			this.owner.uiHandler.sendEmptyMessageDelayed(0, 400L);
			
			break;
		}
		
		}
	}
}
