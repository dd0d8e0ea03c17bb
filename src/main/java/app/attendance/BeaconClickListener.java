/*
 * Handles taps on the beacon attendance screen. Action 0 stamps an attendance value and starts the
 * frame animation. When policyNum is "12", it also powers Bluetooth on if needed and scans for up
 * to 10 seconds. Any other action closes the screen. The scan's end is left to beaconHandler
 * message 0, which the timeout posts, and the action is fixed at construction so one class can
 * serve several buttons.
 */
package app.attendance;

import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lormeno.shu_abookn.Chsang_Student_Beacon;
import com.lormeno.shu_abookn.Xidstory_main;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

// 학생의 비콘 출석 버튼을 눌렀을 때
public final class BeaconClickListener implements View.OnClickListener {
    public final int action;
    public final Chsang_Student_Beacon beacon;


    public BeaconClickListener(Chsang_Student_Beacon chsang_student_beacon,int action) {
        this.action = action;
        beacon = chsang_student_beacon;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0 :
                final long currentTime = System.currentTimeMillis();
                Date date = new Date(currentTime);
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
                new SimpleDateFormat("", Locale.KOREA);
                // The value is "xid," followed by the user id, the time as yyyy-MM-dd HH:mm:ss in
                // the Korean locale, and a trailing comma.
                Chsang_Student_Beacon.qr_value = "xid,"+ Xidstory_main.userId+","+ format.format(date)+",";
                // The animation is posted before the policy test, so it starts even when no scan
                // follows, including when the permission check below returns early.
                beacon.attend_handler.sendEmptyMessageDelayed(0, 50L);
                if (Chsang_Student_Beacon.policyNum.equals("12")) {
                    Chsang_Student_Beacon.attend_check = 0;
                    // Disabling the button stops a second tap from starting an overlapping scan
                    // and a second timeout while this one runs.
                    beacon.attend_btn.setEnabled(false);
                    // If the permission check fails, the method ends the check as a timeout does,
                    // re-enables the button and returns with no scan started.
                    if (!beacon.mBluetoothAdapter.isEnabled()) {
                        // 블루투스 연결 권한이 없으면 켜지 않고 끝냅니다.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(beacon.getApplicationContext(), "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
                            beacon.beaconHandler.sendEmptyMessage(0);
                            beacon.attend_btn.setEnabled(true);
                            return;
                        }
                        beacon.mBluetoothAdapter.enable();
                    }

                    Chsang_Student_Beacon.setScanning(beacon, true);
                    // Ends the scan after 10 000 ms unless pending message 0 is removed from
                    // beaconHandler first.
                    beacon.beaconHandler.sendEmptyMessageDelayed(0, 10000L);

                }
                break;

            default :
                beacon.finish();
                break;
        }
    }
}
