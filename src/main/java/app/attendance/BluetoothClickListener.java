/*
 * Handles taps on the attendance check screen: mode 0 runs the check for the current attendance
 * policy, and any other mode closes the screen. The check reads the shared static fields of
 * chsangstu3 (policy, detail, inputEdit and the status views) and chooses Bluetooth discovery, an
 * OTP comparison, a 30 m location test, or OTP plus location. Passing results, and the distance
 * failure of policy "15", go to screen.onCheckResult. Other failures are shown on screen and
 * cancel the handler message queued at the start of the click. Only policies "11" and "12" reach
 * the shared scan start at the end of the case.
 */
package app.attendance;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.view.View;

import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.chsangstu3;

import java.util.Objects;
import androidx.core.content.ContextCompat;

public final class BluetoothClickListener implements View.OnClickListener {
    /**
     * Chosen by whoever creates the listener: 0 runs the attendance check, and every other value
     * falls past the switch to finish().
     */
    public final int mode;
    public final chsangstu3 screen;
    public BluetoothClickListener(chsangstu3 activity, int i) {
        mode = i;
        screen = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                // Queued before any policy branch, so it is pending even when a permission check
                // returns early; the failure branches below call removeMessages(0) to drop it
                // again.
                screen.checkHandler.sendEmptyMessageDelayed(0, 50L);
                // 블루투스 기기 검색
                if (chsangstu3.policy.equals("103")) {
                    // Resets the shared scan stage before a new search; policies "11" and "12" do
                    // the same.
                    chsangstu3.scanStage = 0;
                    if (!screen.defaultAdapter.isEnabled()) {
                        // From API 31 (S), turning the adapter on needs BLUETOOTH_CONNECT at
                        // runtime; without it the click ends here and discovery never starts.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            if (ContextCompat.checkSelfPermission(
                                    screen.getApplicationContext(),
                                    Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                        }
                        screen.defaultAdapter.enable();
                    }
                    // A discovery already in progress is cancelled first, so startDiscovery begins
                    // a fresh scan; this path returns right after and skips the timed scan stop at
                    // the end of the case.
                    if (screen.defaultAdapter.isDiscovering()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            if (ContextCompat.checkSelfPermission(
                                    screen.getApplicationContext(),
                                    Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                        }
                        screen.defaultAdapter.cancelDiscovery();
                    }
                    screen.defaultAdapter.startDiscovery();
                    return;
                } else if (chsangstu3.policy.equals("11")) {
                    chsangstu3.scanStage = 0;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (!screen.defaultAdapter.isEnabled()) {
                            if (ContextCompat.checkSelfPermission(
                                    screen.getApplicationContext(),
                                    Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            screen.defaultAdapter.enable();
                        }
                    } else if (!screen.defaultAdapter.isEnabled()) {
                        // Below API 31 no runtime check is made; after enabling, control leaves
                        // the if chain and reaches setScanning below.
                        screen.defaultAdapter.enable();
                    }
                } else if (chsangstu3.policy.equals("12")) {
                    chsangstu3.scanStage = 0;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (!screen.defaultAdapter.isEnabled()) {
                            if (ContextCompat.checkSelfPermission(
                                    screen.getApplicationContext(),
                                    Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                                screen.defaultAdapter.enable();
                            } else {
                                return;
                            }
                        }
                    } else if (!screen.defaultAdapter.isEnabled()) {
                        screen.defaultAdapter.enable();
                    }
                    //OTP 입력 기반출석
                } else if (chsangstu3.policy.equals("13")) {
                    // detail is a comma list: field 5 holds the OTP, 6 and 7 the reference
                    // latitude and longitude, 8 a string passed on to onCheckResult, and 9 a
                    // number parsed for it.
                    String a= chsangstu3.detail;
                    String b=a.split(",")[5];// 서버의 OTP 값
                    if(chsangstu3.inputEdit.getText().toString().equals(b) && !b.equals("0")){// OTP 입력 값 비교(같고 0도 아니어야함)
                        String otpCode = "";
                        if (a.split(",").length >= 6)
                            otpCode = a.split(",")[8];
                        int s2 = 0;
                        String s1 = "0";
                        // A split limit of -1 keeps trailing empty fields, so an empty field 9
                        // still exists as "" and s1 stays "0"; a detail whose last two fields are
                        // "ABC" and "" yields onCheckResult(0, "ABC", "0").
                        if (!a.split(",", -1)[9].equals(""))
                            s1 = a.split(",", -1)[9];
                        if (otpCode != null)
                            s2 = Integer.parseInt(s1);
                        // The third argument "0" marks success; policy "15" passes "6" instead
                        // when the distance test fails.
                        screen.onCheckResult(s2, otpCode, "0");
                    }else{
                        // Wrong or zero OTP: cancel the queued message and show the fail image,
                        // the check_note5 text and the check_button2 background.
                        screen.checkHandler.removeMessages(0);
                        chsangstu3.statusImage.setImageBitmap(screen.failBitmap);
                        chsangstu3.statusText.setText(screen.getText(R.string.check_note5).toString());
                        chsangstu3.checkButton.setBackground(screen.getResources().getDrawable(R.drawable.check_button2));
                    }
                    return;
                    // 위치 + OTP 입력 기반출석
                } else if(chsangstu3.policy.equals("15")){
                    String a= chsangstu3.detail;
                    String b=a.split(",")[5];
                    String c=Objects.toString(chsangstu3.inputEdit.getText());// otp입력
                    if(chsangstu3.inputEdit.getText().toString().equals(a.split(",")[5])&& !a.split(",")[5].equals("0")) {// otp입력 값 비교(같고 0도 아니어야함)
                        // A new LocationHelper is built on every click and kept in
                        // screen.responseSender; its networkEnabled flag decides whether
                        // coordinates are read at all.
                        screen.responseSender = new LocationHelper(screen);
                        if (screen.responseSender.networkEnabled) {
                            double latitude = screen.responseSender.getLatitude();
                            double longitude = screen.responseSender.getLongitude();
                            Double.toString(latitude);
                            Double.toString(longitude);
                            Location b2 = new Location("point B");
                            b2.setLatitude(latitude);
                            b2.setLongitude(longitude);
                            Location a2 = new Location("point A");
                            a2.setLatitude(Double.parseDouble(a.split(",")[6]));// 위도
                            a2.setLongitude(Double.parseDouble(a.split(",")[7]));// 경도
                            // distanceTo gives metres between the server point and the device; for
                            // example 29.5 m reports status "0", while 30.0 m or more reports "6".
                            double distance = a2.distanceTo(b2);
                            Double.toString(distance);
                            double calDistance = distance;
                            if (calDistance < 30.0) // 30m 이상 떨어져 있으면 실패코드로 전송
                            {
                                String otpCode = "";
                                if (a.split(",").length >= 6)
                                    otpCode = a.split(",")[8];
                                int s2 = 0;
                                String s1 = "0";
                                if (!a.split(",", -1)[9].equals(""))
                                    s1 = a.split(",", -1)[9];
                                if (otpCode != null)
                                    s2 = Integer.parseInt(s1);
                                screen.onCheckResult(s2, otpCode, "0");
                            } else {
                                int s2 = 0;
                                String otpCode = "";
                                if (a.split(",").length >= 6)
                                    otpCode = a.split(",")[8];
                                String s1 = "0";
                                if (!a.split(",", -1)[9].equals(""))
                                    s1 = a.split(",", -1)[9];
                                if (otpCode != null)
                                    s2 = Integer.parseInt(s1);
                                screen.onCheckResult(s2, otpCode, "6");// 6은 실패코드
                            }
                        }else {
                            // Location provider off: the dialog is shown, the queued message is
                            // dropped and the button goes back to check_button1, with no result
                            // reported.
                            screen.responseSender.showLocationDialog();
                            screen.checkHandler.removeMessages(0);
                            chsangstu3.checkButton.setBackground(screen.getResources().getDrawable(R.drawable.check_button1));
                        }
                    }else{//입력 값이 틀린경우 실패
                        screen.checkHandler.removeMessages(0);
                        chsangstu3.statusImage.setImageBitmap(screen.failBitmap);
                        // A server OTP of "0" always lands here, because the check above rejects
                        // it, and gets check_note4 instead of check_note5.
                        if(a.split(",")[5].equals("0"))
                            chsangstu3.statusText.setText(screen.getText(R.string.check_note4).toString());
                        else
                            chsangstu3.statusText.setText(screen.getText(R.string.check_note5).toString());
                        chsangstu3.checkButton.setBackground(screen.getResources().getDrawable(R.drawable.check_button2));
                    }
                    return;
                    // 위도와 경도로 거리를 구해서 위치 기반 출석
                } else if (chsangstu3.policy.equals("14")) {
                        // Location-only policy: no OTP is read, and unlike "15", a distance of 30
                        // m or more is handled on screen without calling onCheckResult.
                        screen.responseSender = new LocationHelper(screen);

                        if (screen.responseSender.networkEnabled) {
                            double latitude = screen.responseSender.getLatitude();
                            double longitude = screen.responseSender.getLongitude();
                            Double.toString(latitude);
                            Double.toString(longitude);
                            Location b = new Location("point B");
                            b.setLatitude(latitude);
                            b.setLongitude(longitude);
                            Location a = new Location("point A");
                            String ab=chsangstu3.detail;
                            a.setLatitude(Double.parseDouble(ab.split(",")[6]));// 위도
                            a.setLongitude(Double.parseDouble(ab.split(",")[7]));// 경도
                            double distance = a.distanceTo(b);
                            Double.toString(distance);
                            double calDistance = distance;
                                if (calDistance < 30.0) {// 30m 이내일 때만 출석 처리
                                    String otpCode = "";
                                if (ab.split(",").length >= 6)
                                    otpCode = ab.split(",")[8];
                                int s2 = 0;
                                String s1 = "0";
                                if (!ab.split(",", -1)[9].equals(""))
                                    s1 = ab.split(",", -1)[9];
                                if (otpCode != null)
                                    s2 = Integer.parseInt(s1);
                                screen.onCheckResult(s2, otpCode, "0");
                            } else {// 30m 밖이면 실패
                                screen.checkHandler.removeMessages(0);
                                chsangstu3.statusImage.setImageBitmap(screen.failBitmap);
                                chsangstu3.statusText.setText(screen.getText(R.string.check_note5).toString());
                                chsangstu3.checkButton.setBackground(screen.getResources().getDrawable(R.drawable.check_button2));
                            }
                        }else {
                            screen.responseSender.showLocationDialog();
                            screen.checkHandler.removeMessages(0);
                            chsangstu3.checkButton.setBackground(screen.getResources().getDrawable(R.drawable.check_button1));
                        }
                        return;
                }else {
                        // Any other policy value does nothing beyond the handler message already
                        // queued.
                        return;
                    }
                // Reached only by policies "11" and "12": marks the screen as scanning and
                // schedules stopScanHandler's message 0 after 10000 ms, which is ten seconds.
                chsangstu3.setScanning(screen, true);//스캔 유무
                screen.stopScanHandler.sendEmptyMessageDelayed(0, 10000L);//핸들러(스캔)
                return;
            }
        }
        // Every mode other than 0 closes the screen.
        screen.finish();
    }
}
