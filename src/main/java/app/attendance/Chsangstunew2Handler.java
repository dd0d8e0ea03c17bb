/*
 * Runs the timed steps of the chsangstunew2 check on a Looper. Static fields of chsangstunew2
 * carry state from one message to the next. The frame step shows the bitmap for statusCode,
 * advances it, and posts to scanTimeoutHandler again after 50 ms, so the logo keeps cycling until
 * those messages are removed. The poll step counts attempts in pendingCount and posts the
 * encrypted user id and lastCode to the absence-check endpoint. The poll limit and the timeout
 * step reset the screen the same way: scanning off, animation stopped, check button back, inactive
 * logo and a status text.
 */
package app.attendance;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsangstunew2;

import app.crypto.CryptoHelper;
import app.util.RequestHelper;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

// 0: 로고 애니메이션, 1: 결석 확인 요청, 그 외: 연결 시간 초과 처리
public final class Chsangstunew2Handler extends Handler {
    public final int mode;
    public final chsangstunew2 activity;

    /**
     * The view updates below need the looper to be the main thread's.
     */
    public Chsangstunew2Handler(chsangstunew2 activity, Looper looper, int mode) {
        super(looper);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        Bitmap bitmap = null;
        switch (mode) {
            case 0:{
                // statusCode values 0 to 23 each select one of 24 frame resources. A value outside
                // that range matches no case and leaves bitmap null.
                switch (chsangstunew2.statusCode) {
                    case 0:
                        bitmap = BitmapFactory.decodeResource(this.activity.getResources(),
                                2131100046);
                        break;
                    case 1:
                        bitmap = BitmapFactory.decodeResource(this.activity.getResources(),
                                2131100047);
                        break;
                    case 2:
                        bitmap = BitmapFactory.decodeResource(this.activity.getResources(),
                                2131100048);
                        break;
                    case 3:
                        bitmap = BitmapFactory.decodeResource(this.activity.getResources(),
                                2131100049);
                        break;
                    case 4:
                        bitmap = BitmapFactory.decodeResource(this.activity.getResources(),
                                2131100050);
                        break;
                    case 5:
                        bitmap = BitmapFactory.decodeResource(this.activity.getResources(),
                                2131100051);
                        break;
                    case 6:
                        bitmap = BitmapFactory.decodeResource(this.activity.getResources(),
                                2131100052);
                        break;
                    case 7:
                        bitmap = BitmapFactory.decodeResource(this.activity.getResources(),
                                2131100053);
                        break;
                    case 8:
                        bitmap = BitmapFactory.decodeResource(this.activity.getResources(),
                                2131100054);
                        break;
                    case 9:
                        bitmap = BitmapFactory.decodeResource(this.activity.getResources(),
                                2131100055);
                        break;
                    case 10:
                        bitmap = BitmapFactory.decodeResource(this.activity.getResources(),
                                2131100056);
                        break;
                    case 11:
                        bitmap = BitmapFactory.decodeResource(this.activity.getResources(),
                                2131100057);
                        break;
                    case 12:
                        bitmap = BitmapFactory.decodeResource(this.activity.getResources(),
                                2131100058);
                        break;
                    case 13:
                        bitmap = BitmapFactory.decodeResource(this.activity.getResources(),
                                2131100059);
                        break;
                    case 14:
                        bitmap = BitmapFactory.decodeResource(this.activity.getResources(),
                                2131100060);
                        break;
                    case 15:
                        bitmap = BitmapFactory.decodeResource(this.activity.getResources(),
                                2131100061);
                        break;
                    case 16:
                        bitmap = BitmapFactory.decodeResource(this.activity.getResources(),
                                2131100062);
                        break;
                    case 17:
                        bitmap = BitmapFactory.decodeResource(this.activity.getResources(),
                                2131100063);
                        break;
                    case 18:
                        bitmap = BitmapFactory.decodeResource(this.activity.getResources(),
                                2131100064);
                        break;
                    case 19:
                        bitmap = BitmapFactory.decodeResource(this.activity.getResources(),
                                2131100065);
                        break;
                    case 20:
                        bitmap = BitmapFactory.decodeResource(this.activity.getResources(),
                                2131100066);
                        break;
                    case 21:
                        bitmap = BitmapFactory.decodeResource(this.activity.getResources(),
                                2131100067);
                        break;
                    case 22:
                        bitmap = BitmapFactory.decodeResource(this.activity.getResources(),
                                2131100068);
                        break;
                    case 23:
                        bitmap = BitmapFactory.decodeResource(this.activity.getResources(),
                                2131100069);
                        break;
                }

                // Advance and wrap: 22 becomes 23, then 23 becomes 24 and resets to 0, so after
                // the 24th frame the sequence starts again from the first.
                chsangstunew2.statusCode = chsangstunew2.statusCode + 1;
                if (chsangstunew2.statusCode > 23) {
                    chsangstunew2.statusCode = 0;
                }

                this.activity.logoView.setImageBitmap(bitmap);
                // Posting again after 50 ms gives about 20 frames per second. The loop ends only
                // when removeMessages(0) is called on scanTimeoutHandler, as in the poll-limit and
                // timeout paths.
                this.activity.scanTimeoutHandler.sendEmptyMessageDelayed(0, 50);
                return;
            }
            case 1:{
                // Queued messages on pollHandler are dropped first, so an earlier scheduled poll
                // does not also run.
                this.activity.pollHandler.removeMessages(0);
                // pendingCount is static and only increases here. Calls that bring it to 1, 2 or 3
                // send a request, and reaching 4 resets the screen instead.
                chsangstunew2.pendingCount++;
                this.activity.statusText.setText(
                        "처리중 입니다. " + Integer.toString(chsangstunew2.pendingCount));
                // This is the same screen reset as the timeout step, except that connectHandler is
                // not touched.
                if (chsangstunew2.pendingCount > 3) {
                    this.activity.setScanning(false);
                    this.activity.scanTimeoutHandler.removeMessages(0);
                    this.activity.checkButton.setVisibility(View.VISIBLE);
                    this.activity.checkButton.setEnabled(true);
                    this.activity.logoView.setImageBitmap(this.activity.inactiveBitmap);
                    Object text = this.activity.getText(2131492957);
                    this.activity.statusText.setText(text.toString());
                    return;
                }

                Context ctx = this.activity.getApplicationContext();

                String baseUrl = Xidstory_main.getEndpointPrefix(ctx, "");
                String yUrl = baseUrl + "nos/absentstudentcheck";
                RequestParams params = new RequestParams();
                String keyValue = "";

                // The payload holds the user id from Xidstory_main and the last code from
                // chsangstunew2. It is encrypted with CryptoHelper.encrypt and passed as the
                // single request parameter "key".
                JSONObject dd = new JSONObject();
                try {
                    dd.put("duser_id", Xidstory_main.userId);
                    dd.put("drno", chsangstunew2.lastCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    keyValue = CryptoHelper.encrypt(dd.toString());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                AsyncHttpClient client = RequestHelper.createClient(params, "key", keyValue);

                client.setCookieStore(Xidstory_main.cookieStore);
                // Each poll request gets a 25000 ms timeout.
                client.setTimeout(25000);
                client.setUserAgent(Xidstory_main.userAgent);
                // The reply goes to Chsangstunew2ResponseHandler in mode 0. The cookie store is the
                // one shared through Xidstory_main, so the request carries the same cookies as the
                // others.
                client.post(yUrl, params, new Chsangstunew2ResponseHandler(this.activity, 0));
                return;
            }
            default:{
                // 연결 시간 초과: 스캔 종료 처리
                this.activity.connectHandler.removeMessages(0);
                this.activity.setScanning(false);
                // Removing scanTimeoutHandler's messages stops the logo loop, and the inactive
                // bitmap set below then stays in place.
                this.activity.scanTimeoutHandler.removeMessages(0);
                String classId = chsangstunew2.classId;
                this.activity.checkButton.setVisibility(View.VISIBLE);
                this.activity.checkButton.setEnabled(true);
                this.activity.logoView.setImageBitmap(this.activity.inactiveBitmap);
                Object timeoutText = this.activity.getText(2131492957);
                this.activity.statusText.setText(timeoutText.toString());
                return;
            }
        }
    }
}
