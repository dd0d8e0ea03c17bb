/*
 * Handles the chsangstunew2 buttons, and mode picks the action. Mode 0 opens the reason screen,
 * mode 1 starts a Bluetooth attendance check, and any other mode closes the activity.
 */
package app.attendance;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.lormeno.shu_abookn.chsangstunew2;
import com.lormeno.shu_abookn.chsangstunew2_reason;

import androidx.core.content.ContextCompat;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class Chsangstunew2ClickListener
implements View.OnClickListener {
    // Selects which button this listener serves.
    public final int mode;
    public final chsangstunew2 activity;

    public Chsangstunew2ClickListener(chsangstunew2 chsangstunew2, int n) {
        this.mode = n;
        this.activity = chsangstunew2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                Intent intent = new Intent(this.activity.getApplicationContext(), chsangstunew2_reason.class);
                // The static rnoList is passed as the extra "rnolist" for the reason screen to
                // read.
                intent.putExtra("rnolist", chsangstunew2.rnoList);
                this.activity.startActivity(intent);
                return;
            }
            case 1: {
                this.activity.statusText.setText("\ucd9c\uc11d\uccb4\ud06c\uc911\uc785\ub2c8\ub2e4.");
                Date date = new Date(System.currentTimeMillis());
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
                new SimpleDateFormat("", Locale.KOREA);
                format.format(date);
                // This message starts the logo frames. Chsangstunew2Handler's frame case re-posts
                // to scanTimeoutHandler every 50 ms until its messages are removed.
                this.activity.scanTimeoutHandler.sendEmptyMessageDelayed(0, 50L);
                // The button is hidden and disabled so a second tap cannot start another check
                // while this one runs.
                this.activity.checkButton.setVisibility(View.GONE);
                this.activity.checkButton.setEnabled(false);
                String classId = chsangstunew2.classId;
                // A nonzero permission result returns before setScanning and the connect message
                // are reached, and the button is shown and enabled again.
                if (!this.activity.bluetoothAdapter.isEnabled()) {
                    // Android 12+ needs the connect permission before enabling Bluetooth.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(this.activity.getApplicationContext(), "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
                        this.activity.connectHandler.sendEmptyMessage(0);
                        return;
                    }
                    this.activity.bluetoothAdapter.enable();
                }
                this.activity.setScanning(true);
                // The connectHandler message after 12000 ms bounds the scan. When
                // Chsangstunew2Handler's default case handles it, scanning stops and the button is
                // restored.
                this.activity.connectHandler.sendEmptyMessageDelayed(0, 12000L);
                return;
            }
            default: {
                this.activity.finish();
                return;
            }
        }
    }
}
