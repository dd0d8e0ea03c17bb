/*
 * Runs one of two jobs on the screen's looper, chosen by mode. In mode 0, each message draws one
 * of 24 scan frames, picked by the static chsangstunew.scanCount, into the shared image view. It
 * then advances the counter and queues message 0 on the screen's handler 50 ms later, which keeps
 * the frame loop going. Any other mode ends the scan: it clears pending messages, cancels
 * Bluetooth discovery and may reset the screen for submitting. It then encrypts the collected roll
 * numbers, user id, a timestamp and the cleaned lastRollNo, and posts them to save_student_result,
 * with SaveResultHandler taking the reply.
 */
package app.attendance;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsangstunew;

import androidx.core.content.ContextCompat;
import app.crypto.CryptoHelper;
import app.util.RequestHelper;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import java.io.UnsupportedEncodingException;

public final class AnimationSaveHandler extends Handler {
    /**
     * Fixed at construction: 0 draws an animation frame, and any other value stops scanning and
     * uploads the result.
     */
    public final int mode;
    public final chsangstunew screen;

    /**
     * Views are touched in handleMessage, so the looper passed here needs to be the main looper.
     */
    public AnimationSaveHandler(final chsangstunew screen, Looper looper, int mode) {
        super(looper);
        this.mode = mode;
        this.screen = screen;
    }

    /**
     * The message itself is never read; what runs depends only on mode.
     */
    @Override
    public final void handleMessage(Message message) {
        switch (this.mode) {
            case 0: {
                // scanCount is static, so all handlers on chsangstunew share and advance the same
                // frame position.
                int frame = chsangstunew.scanCount;
                chsangstunew screen = this.screen;
                Bitmap bitmap;
                switch (frame) {
                    case 0:
                        bitmap = BitmapFactory.decodeResource(screen.getResources(), R.drawable.scan00);
                        break;
                    case 1:
                        bitmap = BitmapFactory.decodeResource(screen.getResources(), R.drawable.scan01);
                        break;
                    case 2:
                        bitmap = BitmapFactory.decodeResource(screen.getResources(), R.drawable.scan02);
                        break;
                    case 3:
                        bitmap = BitmapFactory.decodeResource(screen.getResources(), R.drawable.scan03);
                        break;
                    case 4:
                        bitmap = BitmapFactory.decodeResource(screen.getResources(), R.drawable.scan04);
                        break;
                    case 5:
                        bitmap = BitmapFactory.decodeResource(screen.getResources(), R.drawable.scan05);
                        break;
                    case 6:
                        bitmap = BitmapFactory.decodeResource(screen.getResources(), R.drawable.scan06);
                        break;
                    case 7:
                        bitmap = BitmapFactory.decodeResource(screen.getResources(), R.drawable.scan07);
                        break;
                    case 8:
                        bitmap = BitmapFactory.decodeResource(screen.getResources(), R.drawable.scan08);
                        break;
                    case 9:
                        bitmap = BitmapFactory.decodeResource(screen.getResources(), R.drawable.scan09);
                        break;
                    case 10:
                        bitmap = BitmapFactory.decodeResource(screen.getResources(), R.drawable.scan10);
                        break;
                    case 11:
                        bitmap = BitmapFactory.decodeResource(screen.getResources(), R.drawable.scan11);
                        break;
                    case 12:
                        bitmap = BitmapFactory.decodeResource(screen.getResources(), R.drawable.scan12);
                        break;
                    case 13:
                        bitmap = BitmapFactory.decodeResource(screen.getResources(), R.drawable.scan13);
                        break;
                    case 14:
                        bitmap = BitmapFactory.decodeResource(screen.getResources(), R.drawable.scan14);
                        break;
                    case 15:
                        bitmap = BitmapFactory.decodeResource(screen.getResources(), R.drawable.scan15);
                        break;
                    case 16:
                        bitmap = BitmapFactory.decodeResource(screen.getResources(), R.drawable.scan16);
                        break;
                    case 17:
                        bitmap = BitmapFactory.decodeResource(screen.getResources(), R.drawable.scan17);
                        break;
                    case 18:
                        bitmap = BitmapFactory.decodeResource(screen.getResources(), R.drawable.scan18);
                        break;
                    case 19:
                        bitmap = BitmapFactory.decodeResource(screen.getResources(), R.drawable.scan19);
                        break;
                    case 20:
                        bitmap = BitmapFactory.decodeResource(screen.getResources(), R.drawable.scan20);
                        break;
                    case 21:
                        bitmap = BitmapFactory.decodeResource(screen.getResources(), R.drawable.scan21);
                        break;
                    case 22:
                        bitmap = BitmapFactory.decodeResource(screen.getResources(), R.drawable.scan22);
                        break;
                    case 23:
                        bitmap = BitmapFactory.decodeResource(screen.getResources(), R.drawable.scan23);
                        break;
                    // A scanCount outside 0 to 23 gives a null bitmap, so setImageBitmap clears
                    // the image for that tick.
                    default:
                        bitmap = null;
                        break;
                }

                // Advance to the next of the 24 animation frames
                if (++chsangstunew.scanCount > 23) {
                    // Example: after frame 23 is shown, the counter becomes 24, which is over 23,
                    // so the next tick shows frame 0.
                    chsangstunew.scanCount = 0;
                }

                chsangstunew.imageView.setImageBitmap(bitmap);
                // Rescheduling here, rather than looping, lets each frame run as its own message
                // 50 ms apart and leaves the looper free between frames.
                screen.handler.sendEmptyMessageDelayed(0, 50L);
                return;
            }
            default: {
                chsangstunew screen = this.screen;
                // Drops any pending message 0 on stopHandler before the upload starts.
                screen.stopHandler.removeMessages(0);
                // BLUETOOTH_CONNECT is a runtime permission only from API 31, so below that level
                // the check is skipped. Without it, nothing
                // in this block runs and no result is sent.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                        || ContextCompat.checkSelfPermission(screen.getApplicationContext(), "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED) {
                    screen.bluetoothAdapter.cancelDiscovery();
                    // Removing the queued frame message breaks the 50 ms chain from mode 0, so the
                    // animation freezes on its last frame.
                    screen.handler.removeMessages(0);
                    // Only when stateFlag is 0 are the idle image, submit text and enabled button
                    // restored; otherwise the views are left alone but the upload still goes out.
                    if (chsangstunew.stateFlag == 0) {
                        chsangstunew.imageView.setImageBitmap(screen.middleBitmap);
                        chsangstunew.statusView.setText(screen.getText(R.string.submit_msg).toString());
                        chsangstunew.submitButton.setEnabled(true);
                    }

                    // Both quote kinds are stripped before the value is sent as dsayu; for example
                    // "A'1" with its quotes becomes A1.
                    chsangstunew.lastRollNo = chsangstunew.lastRollNo.replaceAll("\"", "");
                    chsangstunew.lastRollNo = chsangstunew.lastRollNo.replaceAll("'", "");
                    // Roll numbers are copied in list order; an empty list is sent as an empty
                    // array.
                    JSONArray rollNos = new JSONArray();
                    for (int i = 0; i < chsangstunew.rollNumbers.size(); i++) {
                        rollNos.put(chsangstunew.rollNumbers.get(i));
                    }

                    Date now = new Date(System.currentTimeMillis());
                    // The 14-digit stamp, year down to seconds, is sent as dstatus.
                    String timestamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA).format(now);
                    String url = Xidstory_main.getEndpointPrefix(screen.getApplicationContext(), "") + "e_c_new/save_student_result";
                    RequestParams params = new RequestParams();
                    JSONObject request = new JSONObject();

                    // If a put fails, the exception is only printed and the request is still sent
                    // with whatever fields were set.
                    try {
                        request.put("drnoList", rollNos);
                        request.put("duser_id", Xidstory_main.userId);
                        request.put("dstatus", timestamp);
                        request.put("dsayu", chsangstunew.lastRollNo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String key = "";
                    try {
                        key = CryptoHelper.encrypt(request.toString());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The encrypted JSON is handed to RequestHelper under the parameter name key,
                    // together with params, which are then posted.
                    AsyncHttpClient client = RequestHelper.newClient(params, "key", key);
                    client.setCookieStore(Xidstory_main.cookieStore);
                    // The request has a 5 second timeout and uses the cookie store and user agent
                    // held in Xidstory_main.
                    client.setTimeout(5000);
                    client.setUserAgent(Xidstory_main.userAgent);
                    // SaveResultHandler in mode 1 handles the server's reply.
                    client.post(url, params, new SaveResultHandler(screen, 1));
                }
                return;
            }
        }
    }
}
