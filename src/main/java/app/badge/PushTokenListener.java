package app.badge;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.lormeno.shu_abookn.Xidstory_main;

/**
 * Takes the push token that FirebaseMessaging.getToken() hands back when the main screen starts
 * and keeps it as the device id that a login sends (device_id) and stores in xid_log2.
 */
public final class PushTokenListener implements OnCompleteListener<String> {
    public final Xidstory_main activity;

    public PushTokenListener(Xidstory_main activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<String> task) {
        if (task.isSuccessful()) {
            Xidstory_main.deviceId = task.getResult();
        }
    }
}
