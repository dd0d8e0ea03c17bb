package app.attendance;

import com.google.android.gcm.server.Message;
import com.google.android.gcm.server.Sender;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsangstu;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends chsangstu's scan record to the professor's device off the UI thread: message holds the
 * "data" fields and the device token under "to", sent through the GCM server library as the roll
 * call screens send theirs. Kind 0 is the timer's report, kind 1 the paired device's.
 */
public final class PushSender implements Runnable {
    public final chsangstu activity;
    public final JSONObject message;
    public final int kind;

    public PushSender(chsangstu activity, JSONObject message, int kind) {
        this.activity = activity;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public final void run() {
        try {
            JSONObject data = message.getJSONObject("data");
            Message.Builder builder = new Message.Builder();
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                builder.addData(key, data.getString(key));
            }
            new Sender(activity.getText(2131493213).toString()).sendNoRetry(builder.build(), message.getString("to"));
            Xidstory_main.writeDebugLog("chsangstu", "push" + Integer.toString(kind) + "=sent");
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }
}
