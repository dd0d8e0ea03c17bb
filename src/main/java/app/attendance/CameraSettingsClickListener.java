/*
 * Handles the camera controls of the attendance scanner screen, with the action fixed at
 * construction choosing the behaviour. Action 0 hides the barcode scanner behind a closed-camera
 * image and records lastStatus "close". Actions 1 and 2 resume the scan controller after a close,
 * show the scanner and switch it to the camera found for facing 0 or 1. Action 3 flips between
 * camera ids 0 and 1, action 4 closes the screen, and any other action releases beaconHelper
 * before closing. The selected button is drawn in grey #707070 and the other two in #1E7EA4.
 */
package app.attendance;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.chsangpronew2;

// 카메라 관련 설정입니다.
public final class CameraSettingsClickListener implements View.OnClickListener {
    public final int action;
    public final chsangpronew2 activity;


    public CameraSettingsClickListener(chsangpronew2 chsangpronew2,int action) {
        this.action = action;
        activity = chsangpronew2;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
// 카메라 끄기
            case 0 :
                activity.closeButton.setTextColor(Color.parseColor("#707070"));
                activity.lateButton.setTextColor(Color.parseColor("#1E7EA4"));
                activity.absentButton.setTextColor(Color.parseColor("#1E7EA4"));
                // A lastStatus of "close" makes actions 1 and 2 call scanController.onResume() before
                // showing the scanner again.
                chsangpronew2.lastStatus = "close";
                activity.offBitmap = BitmapFactory.decodeResource(activity.getResources(),R.mipmap.closecamera);
                chsangpronew2.qrImageView.setVisibility(View.VISIBLE);
                chsangpronew2.qrImageView.setImageBitmap(activity.offBitmap);
                activity.barcodeScanner.setVisibility(View.GONE);
                // Actions 1 and 2 remove this pending uiHandler message 0, so reopening the camera
                // within 50 ms cancels it.
                activity.uiHandler.sendEmptyMessageDelayed(0,50);
                break;
            case 1 :
                activity.closeButton.setTextColor(Color.parseColor("#1E7EA4"));
                activity.lateButton.setTextColor(Color.parseColor("#707070"));
                activity.absentButton.setTextColor(Color.parseColor("#1E7EA4"));
                if (chsangpronew2.lastStatus.equals("close")) {
                    activity.scanController.onResume();
                }
                activity.barcodeScanner.setVisibility(View.VISIBLE);
                chsangpronew2.lastStatus = "front";
                // The id comes from findCameraIdByFacing with facing 0 here and 1 in action 2, and
                // is kept in the shared static cameraFacing that action 3 later flips.
                chsangpronew2.cameraFacing = chsangpronew2.findCameraIdByFacing(activity,0);
                // The setting is written between pause() and resume(), the same order that actions 2
                // and 3 use.
                activity.barcodeScanner.pause();
                activity.barcodeScanner.getBarcodeView().getCameraSettings().setRequestedCameraId(chsangpronew2.cameraFacing);
                activity.barcodeScanner.resume();
                activity.uiHandler.removeMessages(0);
                break;
            case 2 :
                activity.closeButton.setTextColor(Color.parseColor("#1E7EA4"));
                activity.lateButton.setTextColor(Color.parseColor("#1E7EA4"));
                activity.absentButton.setTextColor(Color.parseColor("#707070"));
                if (chsangpronew2.lastStatus.equals("close")) {
                    activity.scanController.onResume();
                }
                activity.barcodeScanner.setVisibility(View.VISIBLE);
                chsangpronew2.lastStatus = "back";
                chsangpronew2.cameraFacing = chsangpronew2.findCameraIdByFacing(activity,1);
                activity.barcodeScanner.pause();
                activity.barcodeScanner.getBarcodeView().getCameraSettings().setRequestedCameraId(chsangpronew2.cameraFacing);
                activity.barcodeScanner.resume();
                activity.uiHandler.removeMessages(0);
                break;
            case 3:
                // Any value other than 1 becomes 1, so an id of 0 or of a third camera switches to
                // 1, and 1 switches to 0. Button colours and lastStatus are left as they were.
                if (chsangpronew2.cameraFacing == 1) {
                    chsangpronew2.cameraFacing = 0;
                } else {
                    chsangpronew2.cameraFacing = 1;
                }
                activity.barcodeScanner.pause();
                activity.barcodeScanner.getBarcodeView().getCameraSettings().setRequestedCameraId(chsangpronew2.cameraFacing);
                activity.barcodeScanner.resume();
                break;
            case 4 :
                activity.finish();
                break;
            default :
                // Only this branch releases beaconHelper; action 4 finishes without it.
                activity.beaconHelper.release();
            activity.finish();
        }
    }
}
