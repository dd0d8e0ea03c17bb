package app.attendance;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lormeno.shu_abookn.CustomFirebaseMessagingService;
import com.lormeno.shu_abookn.ScanReceiver;
import com.lormeno.shu_abookn.Xidsys_App;

import Services.AppComponent;
import permission.PermissionGroups;
import scan.ScanConfig;
import scan.ScanRequest;
import scheduler.AlarmScheduler;

public final class ScanScheduleHandler extends Handler {
    public final BluetoothAdapter adapter;
    public final CustomFirebaseMessagingService service;

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        AppComponent appComponent;
        CustomFirebaseMessagingService customFirebaseMessagingService = this.service;
        customFirebaseMessagingService.handler.removeMessages(0);
        if (this.adapter.isEnabled()) {
            Context applicationContext = customFirebaseMessagingService.getApplicationContext();
            int appState = Xidsys_App.state;
            appComponent = ((Xidsys_App) applicationContext.getApplicationContext()).appComponent;
            PendingIntent scanPendingIntent = Build.VERSION.SDK_INT >= 31 ? PendingIntent.getBroadcast(customFirebaseMessagingService.getApplicationContext(), 42, new Intent(customFirebaseMessagingService.getApplicationContext(), (Class<?>) ScanReceiver.class), 33554432) : PendingIntent.getBroadcast(customFirebaseMessagingService.getApplicationContext(), 42, new Intent(customFirebaseMessagingService.getApplicationContext(), (Class<?>) ScanReceiver.class), 0);
            PermissionGroups permissionGroups = appComponent.permissionGroups;
            String[][] groups = permissionGroups.groups;
            boolean has = true;
            int length = groups.length;
            int i = 0;
            // Scanning is scheduled only when every permission group is granted
            while (i < length) {
                String[] group = groups[i];
                i++;
                has &= permissionGroups.checker.hasPermissions(group);
            }
            if (has) {
                AlarmScheduler alarmScheduler = appComponent.alarmScheduler;
                alarmScheduler.cancel(scanPendingIntent);
                ScanConfig scanConfig = new ScanConfig();
                scanConfig.scanMode = 2;
                scanConfig.callbackType = 1;
                scanConfig.reportDelay = 0L;
                scanConfig.matchCount = 3;
                scanConfig.matchMode = 1;
                scanConfig.legacyOnly = true;
                scanConfig.batchingEnabled = true;
                // Match on manufacturer id 76 with empty data
                ScanRequest scanRequest = new ScanRequest(null, null, null, null, null, null, null, null, null, 76, new byte[0], null);
                alarmScheduler.schedule(scanPendingIntent, scanConfig, scanRequest);
            }
        }
    }

    public ScanScheduleHandler(CustomFirebaseMessagingService service, Looper looper, BluetoothAdapter adapter) {
        super(looper);
        this.service = service;
        this.adapter = adapter;
    }
}
