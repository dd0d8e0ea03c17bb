/*
 * Starts a Bluetooth device scan for an attendance check on the chsangstunew screen, or closes
 * that screen. With mode 0 it disables the submit button, shows a checking message, schedules
 * message 0 on activity.handler after 50 ms and resets stateFlag. Then, if permitted, it enables
 * the adapter, restarts discovery and schedules message 0 on stopHandler after 10 s. Any other
 * mode only calls finish.
 */
package app.attendance;

import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.lormeno.shu_abookn.chsangstunew;

import androidx.core.content.ContextCompat;

/**
 * 블루투스 검색 화면 클릭 리스너
 * - mode 0: 블루투스 검색 시작
 * - 그 외: 액티비티 종료
 */
public final class BluetoothScanClickListener implements View.OnClickListener {

    public final chsangstunew activity;
    public final int mode;

    public BluetoothScanClickListener(chsangstunew activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                // mode 0: 블루투스 검색 시작
                chsangstunew.submitButton.setEnabled(false);
                chsangstunew.statusView.setText("출석체크중입니다.");
                activity.handler.sendEmptyMessageDelayed(0, 50L);
                // stateFlag is reset before the permission check, so it is 0 even when no scan
                // starts.
                chsangstunew.stateFlag = 0;

                // From API 31, BLUETOOTH_CONNECT must be granted. Below
                // 31 there is no runtime check.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
                        ContextCompat.checkSelfPermission(activity.getApplicationContext(), "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED) {
                    // 블루투스 활성화
                    if (!activity.bluetoothAdapter.isEnabled()) {
                        activity.bluetoothAdapter.enable();
                    }

                    // 스캔 중이면 취소 후 재시작
                    if (activity.bluetoothAdapter.isDiscovering()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                                ContextCompat.checkSelfPermission(activity.getApplicationContext(), "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        // A running discovery is cancelled first so that startDiscovery begins a
                        // fresh cycle.
                        activity.bluetoothAdapter.cancelDiscovery();
                    }

                    // 스캔 시작
                    activity.bluetoothAdapter.startDiscovery();
                    // The 10000 ms message is posted only after discovery is started here, not
                    // when the permission check fails.
                    activity.stopHandler.sendEmptyMessageDelayed(0, 10000L);
                }
            }
            break;
            default: {
                // 그 외: 액티비티 종료
                activity.finish();
            }
            break;
        }
    }
}
