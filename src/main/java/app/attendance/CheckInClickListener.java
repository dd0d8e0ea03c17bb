/*
 * Runs the attend button's click on the chsangstu2 screen: mode 0 starts a check-in chosen by the
 * static policy code, and any other mode closes the screen. Each check-in first queues message 0
 * on fristHandler after 50 ms. Policies 11 and 12 then turn on a BLE scan with a follow-up message
 * on secondHandler. Policy 13 compares a typed code, 14 compares the device position with a stored
 * point, and 15 does both. The comma-separated chsangstu2.detail supplies the code at index 5,
 * latitude and longitude at 6 and 7, and the handleAttendResult arguments at 8 and 9. Failed
 * checks cancel the queued message and restore the idle image, status text and button background.
 */
package app.attendance;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.chsangstu2;

public final class CheckInClickListener implements View.OnClickListener {
    private final int mode;
    private final chsangstu2 activity;

    public CheckInClickListener(chsangstu2 activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
        case 0: {
            chsangstu2 act = activity;

            // 50ms 후 timeoutHandler 실행
            act.fristHandler.sendEmptyMessageDelayed(0, 50);

            // Policies 11 and 12 run identical steps.
            if (chsangstu2.policy.equals("11")) {
                // sessionActive is reset to 0 before scanning, because FrameHandler's non-zero
                // mode restores the idle UI only while it is still 0.
                chsangstu2.sessionActive = 0;
                if (!act.bluetoothAdapter.isEnabled()) {
                    // On API 31 and later, enabling the adapter needs the BLUETOOTH_CONNECT
                    // runtime permission. Without it the click returns here and no scan is
                    // started.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                            && ContextCompat.checkSelfPermission(act.getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT)
                                    != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    act.bluetoothAdapter.enable();
                }
                // The scan is switched on first, then the message on secondHandler is queued 10
                // 000 ms later; a removeMessages(0) on secondHandler cancels that step.
                chsangstu2.toggleBleScan(act, true);
                act.secondHandler.sendEmptyMessageDelayed(0, 10000L);
            } else if (chsangstu2.policy.equals("12")) {
                chsangstu2.sessionActive = 0;
                if (!act.bluetoothAdapter.isEnabled()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                            && ContextCompat.checkSelfPermission(act.getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT)
                                    != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    act.bluetoothAdapter.enable();
                }
                chsangstu2.toggleBleScan(act, true);
                act.secondHandler.sendEmptyMessageDelayed(0, 10000L);
            } else if (chsangstu2.policy.equals("13")) {
                // detail needs at least ten fields on this path, since index 9 is read. For
                // example, "a,b,c,d,e,4821,37.5,127.0,x,3" gives code 4821, point (37.5, 127.0),
                // xidsm "x" and count 3.
                String[] list = chsangstu2.detail.split(",");
                String code = list[5];
                String tt = chsangstu2.codeEditText.getText().toString();
                // A stored code of "0" makes this test fail every time, even when the user types
                // 0.
                if (chsangstu2.codeEditText.getText().toString().equals(list[5]) && !list[5].equals("0")) {
                    String xidsm = "";
                    if (list.length >= 6) {
                        xidsm = list[8];
                    }
                    chsangstu2.codeEditText.setEnabled(false);
                    String cn = list[9];
                    // An empty tenth field becomes "0" so that Integer.parseInt does not throw
                    // NumberFormatException.
                    if (cn.equals("")) {
                        cn = "0";
                    }
                    // The third argument "0" is the normal status; policy 15 passes "6" when the
                    // code matches but the device is out of range.
                    act.handleAttendResult(Integer.parseInt(cn), xidsm, "0");

                } else {
                    // On a wrong code, the queued frame is cancelled and the idle image restored.
                    // The prompt asks for a code only when one is set, meaning index 5 is not "0".
                    act.fristHandler.removeMessages(0);
                    chsangstu2.statusImage.setImageBitmap(act.bitmapIdle);
                    if (list[5].equals("0")) {
                        chsangstu2.statusView.setText(act.getText(R.string.s_checkin).toString());
                    } else {
                        chsangstu2.statusView.setText(act.getText(R.string.s_checkin_code).toString());
                    }
                    chsangstu2.attendButton.setBackground(act.getResources().getDrawable(R.drawable.button2));
                }
            } else if (chsangstu2.policy.equals("14")) {
                // A new LocationHelper is built on every click and kept on the activity. Its
                // networkEnabled flag decides whether a position is read at all.
                act.helper = new LocationHelper(act);
                if (act.helper.networkEnabled) {
                    String[] list2 = chsangstu2.detail.split(",");

                    double latitude = act.helper.getLatitude();
                    double longitude = act.helper.getLongitude();
                    Location A = new Location("point A");
                    A.setLatitude(Double.parseDouble(list2[6]));
                    A.setLongitude(Double.parseDouble(list2[7]));

                    Location B = new Location("point B");
                    B.setLatitude(latitude);
                    B.setLongitude(longitude);

                    // distanceTo returns metres on the ellipsoid. For example, points 0.0002° of
                    // latitude apart are about 22 m apart, while 0.0003° is about 33 m.
                    double distance = A.distanceTo(B);

                    Double.toString(distance);
                    // 30m 이내일 때만 출석 처리
                    if (distance < 30)
                    {
                        String xidsm2 = "";
                        if (list2.length >= 6) {
                            xidsm2 = list2[8];
                        }
                        String cn2 = list2[9];
                        if (cn2.equals("")) {
                            cn2 = "0";
                        }
                        act.handleAttendResult(Integer.parseInt(cn2), xidsm2, "0");
                    } else {
                        act.fristHandler.removeMessages(0);
                        chsangstu2.statusImage.setImageBitmap(act.bitmapIdle);
                        // An out-of-range position shows the check_note5 text and leaves the code
                        // field and helper as they are.
                        chsangstu2.statusView.setText(act.getText(R.string.check_note5).toString());
                        chsangstu2.attendButton.setBackground(act.getResources().getDrawable(R.drawable.button2));
                    }
                } else {
                    // Without a network provider, tracking stops and the button goes back to the
                    // button drawable, not button2. The status image and text are not reset here.
                    act.helper.stopTracking();
                    act.fristHandler.removeMessages(0);
                    chsangstu2.attendButton.setBackground(act.getResources().getDrawable(R.drawable.button));
                }

            } else if (chsangstu2.policy.equals("15")) {
                String[] list3 = chsangstu2.detail.split(",");
                String code2 = list3[5];
                String tt2 = chsangstu2.codeEditText.getText().toString();

                // Policy 15 checks the code first and locks the code field once it matches. The
                // location check runs only after that.
                if (chsangstu2.codeEditText.getText().toString().equals(list3[5]) && !list3[5].equals("0")) {
                    chsangstu2.codeEditText.setEnabled(false);
                    act.helper = new LocationHelper(act);
                    if (act.helper.networkEnabled) {
                        double latitude = act.helper.getLatitude();
                        double longitude = act.helper.getLongitude();
                        Location C = new Location("point A");
                        C.setLatitude(Double.parseDouble(list3[6]));
                        C.setLongitude(Double.parseDouble(list3[7]));

                        Location D = new Location("point B");
                        D.setLatitude(latitude);
                        D.setLongitude(longitude);

                        double distance = C.distanceTo(D);

                        Double.toString(distance);
                        // 30m 이내면 정상 출석, 벗어나면 상태 "6"으로 처리
                        if (distance < 30)
                        {
                            String xidsm3 = "";
                            if (list3.length >= 6) {
                                xidsm3 = list3[8];
                            }
                            String cn3 = list3[9];
                            if (cn3.equals("")) {
                                cn3 = "0";
                            }
                            act.handleAttendResult(Integer.parseInt(cn3), xidsm3, "0");
                        } else {
                            String xidsm4 = "";
                            if (list3.length >= 6) {
                                xidsm4 = list3[8];
                            }
                            String cn4 = list3[9];
                            if (cn4.equals("")) {
                                cn4 = "0";
                            }
                            act.handleAttendResult(Integer.parseInt(cn4), xidsm4, "6");
                        }
                    } else {
                        act.helper.stopTracking();
                        act.fristHandler.removeMessages(0);
                        chsangstu2.attendButton.setBackground(act.getResources().getDrawable(R.drawable.button));
                    }
                } else {
                    act.fristHandler.removeMessages(0);
                    chsangstu2.statusImage.setImageBitmap(act.bitmapIdle);
                    if (list3[5].equals("0")) {
                        chsangstu2.statusView.setText(act.getText(R.string.s_checkin).toString());
                    } else {
                        chsangstu2.statusView.setText(act.getText(R.string.s_checkin_code).toString());
                    }
                    chsangstu2.attendButton.setBackground(act.getResources().getDrawable(R.drawable.button2));
                }

            }
            break;
        }

        default: {
            // Every mode other than 0 only closes the activity.
            activity.finish();

            break;
        }
        }
    }
}
