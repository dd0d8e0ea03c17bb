/*
 * Handler whose behaviour is fixed by msgType. It drives the roll book screen's one-second timers
 * through shared static counters on chsang2. Type 0 runs a keep-alive that posts the first serial
 * number every ten seconds. Types 1 and 2 count up to five retries before sending the roll book or
 * refreshing. Type 3 ends a ten-second device scan by setting status 2 for matched students and
 * then sending. Other types restore list scroll positions. Each timer keeps going by reposting
 * message 0, after a one-second delay, to a handler field on the activity.
 */
package app.attendance;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import app.crypto.CryptoHelper;
import app.util.RequestHelper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsang2;

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class RollBookHandler extends Handler {
	public final int msgType;
	public final chsang2 activity;
	
	public RollBookHandler(chsang2 activity, int msgType) {
        this.msgType = msgType;
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (this.msgType) {
            case 0: {
                // sendMode counts seconds. Every tenth tick (10, 20, …) posts the first serial
                // number to classhk_simple. The loop stops only when message 0 is removed.
                chsang2.sendMode++;
                // The next tick is queued before any network work, so a slow or failing post never
                // delays the count.
                Handler ht0 = this.activity.mainHandler;
                ht0.sendEmptyMessageDelayed(0, 1000);

                // Example: ticks 1 to 9 do nothing, and ticks 10, 20 and so on send, so one post
                // goes out about every ten seconds.
                if (chsang2.sendMode % 10 == 0) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("drno", chsang2.serialNos[0]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    json.toString();

                    String encrypt = "";
                    try {
                        // encode() does not declare this exception
                        if (false) {
                            throw (UnsupportedEncodingException) null;
                        }
                        encrypt = CryptoHelper.encode(json.toString());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // The endpoint is the app's URL prefix plus "classhk_simple". The body is a
                    // single encrypted "key" parameter holding {"drno": first serial number}.
                    String url = Xidstory_main.getEndpointPrefix(
                            activity.getApplicationContext(),
                            ""
                    ) + "classhk_simple";

                    RequestParams params = RequestHelper.buildParams("key", encrypt);

                    AsyncHttpClient client = new AsyncHttpClient();
                    final SSLSocketFactory socketFactory;

                    // If the socket factory cannot be obtained, the error is printed and the
                    // client keeps its default factory.
                    try {
                        socketFactory = SSLSocketFactory.getSocketFactory();
                        client.setSSLSocketFactory(socketFactory);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The shared cookie store and user agent are the same ones the app's other
                    // requests use. The timeout is 25 seconds.
                    client.setCookieStore(Xidstory_main.cookieStore);
                    client.setTimeout(25000);
                    client.setUserAgent(Xidstory_main.userAgent);

                    MultiResponseHandler tempHandler = new MultiResponseHandler(activity, 3);
                    client.post(url, params, tempHandler);
                }
                break;
            }
            case 1: {
                int attempts = ++activity.retryAttempts;

                // Example: calls 1 to 5 repost message 0 a second later, and the sixth call sends
                // the roll book, about five seconds after the first.
                boolean canRetry = attempts <= 5;

                if (canRetry) {
                    activity.timerHandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    // This path skips the send once retryState is 1. Type 3 also sets retryState
                    // to 1 before its own send.
                    if (chsang2.retryState == 0) {
                        chsang2.retryState = 1;
                        activity.timerHandler.removeMessages(0);
                        chsang2.codeView.setText(
                                activity.getText(2131492945).toString()
                        );
                        activity.sendRollBook();
                    }
                }
                break;
            }
            case 2: {
                int counterVal = ++activity.pendingCount;

                // This is the same five-tick countdown as type 1, but on pendingCount and
                // retryHandler, latched by retryCount.
                if (counterVal <= 5) {
                    activity.retryHandler.sendEmptyMessageDelayed(0, 1000);
                } else if (chsang2.retryCount == 0) {
                    chsang2.retryCount = 1;
                    activity.retryHandler.removeMessages(0);
                    chsang2.codeView.setText(
                            activity.getText(2131492946).toString()
                    );

                    String autoModeVal = chsang2.autoMode;
                    // autoMode must be non-null. Only "1" sends automatically; any other value
                    // just rebuilds the lists.
                    if (autoModeVal.equals("1")) {
                        // auto mode ON
                        if (!activity.isNetworkDown()) {
                            String gubunValue = chsang2.gubun;
                            // Example: a gubun containing "season_" anywhere posts to
                            // "season_sendroolbook", otherwise the post goes to "sendroolbook".
                            String gubunPrefix = (gubunValue.indexOf("season_") == -1)
                                    ? ""
                                    : "season_";

                            String url = Xidstory_main.getEndpointPrefix(
                                    activity.getApplicationContext(),
                                    ""
                            ) + gubunPrefix + "sendroolbook";

                            RequestParams rp = new RequestParams();
                            JSONObject jobj = new JSONObject();

                            try {
                                jobj.put("drno", chsang2.rollNo);
                                jobj.put("gl_num", chsang2.classId);

                                // pendingFlag is 3 when the class's time offset is positive and 0
                                // otherwise, and it is set before the post goes out.
                                if (activity.getTimeOffset(chsang2.classId) > 0) {
                                    activity.pendingFlag = 3;
                                } else {
                                    activity.pendingFlag = 0;
                                }

                                // The class name is URL-encoded as UTF-8 before it goes into the
                                // JSON, and then the whole JSON is encrypted.
                                try {
                                    String encodedName = URLEncoder.encode(
                                            chsang2.className, "UTF-8"
                                    );
                                    jobj.put("gl_name", encodedName);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            String enc = "";
                            try {
                                // encode() does not declare this exception
                                if (false) {
                                    throw (UnsupportedEncodingException) null;
                                }
                                enc = CryptoHelper.encode(jobj.toString());
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            // Build client with "key" => enc
                            AsyncHttpClient client =
                                    RequestHelper.buildClient(rp, "key", enc);

                            try {
                                SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
                                client.setSSLSocketFactory(socketFactory);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            client.setCookieStore(Xidstory_main.cookieStore);
                            client.setTimeout(25000);
                            client.setUserAgent(Xidstory_main.userAgent);

                            // This reply uses response handler code 1 rather than the keep-alive's
                            // 3.
                            MultiResponseHandler tempHandler = new MultiResponseHandler(activity, 1);
                            client.post(url, rp, tempHandler);

                        } else {
                            // When offline, both the latch and the counter are reset and message 0
                            // is sent at once. A fresh five-second countdown starts, and the send
                            // is tried again when it ends.
                            activity.showToast(
                                    activity.getText(2131492932).toString()
                            );
                            chsang2.retryCount = 0;
                            activity.pendingCount = 0;
                            activity.retryHandler.sendEmptyMessage(0);
                        }
                    } else {
                        // auto mode OFF
                        activity.refreshLists();
                    }
                }
                break;
            }
            case 3: {
                // The scan runs for ten ticks. Example: ticks 1 to 10 repost, and the eleventh
                // call closes the scan, about ten seconds after it began.
                if (++chsang2.listMode <= 10) {
                    activity.locationHandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    // Step 1: Dismiss dialog and remove dialogId=1
                    activity.dialog.dismiss();
                    // Dialog 1 is removed as well as dismissed, so it is built anew the next time
                    // it is shown.
                    activity.removeDialog(1);

                    // Step 2: If bluetooth devices found
                    if (Xidstory_main.bluetoothDevices.size() > 0) {
                        // Each entry is split on "#" and its first part on ";", and the text
                        // before the first ";" is matched against macid. Example: "m1;a#b" gives
                        // "m1".
                        for (int i = 0; i < Xidstory_main.bluetoothDevices.size(); i++) {
                            SimpleDateFormat sd1 = new SimpleDateFormat(
                                    "yyyy년 MM월 dd일", Locale.KOREA
                            );
                            SimpleDateFormat sd2 = new SimpleDateFormat(
                                    "HH시 mm분", Locale.KOREA
                            );
                            // The date and time are taken separately for each device and formatted
                            // with Korean year, month, day, hour and minute suffixes.
                            long now = System.currentTimeMillis();

                            Date date1 = new Date(now);
                            String dstr = sd1.format(date1);
                            String tstr = sd2.format(date1);

                            String[] device = ((String) Xidstory_main.bluetoothDevices
                                    .get(i))
                                    .split("#");
                            String[] tempU = device[0].split(";");

                            SQLiteDatabase db = activity.openOrCreateDatabase(
                                    "xid_menu",
                                    Context.MODE_PRIVATE,
                                    null
                            );

                            String rollNo = String.valueOf(chsang2.rollNo);
                            Cursor cursor = db.rawQuery(
                                    "select * from roll_book_user2 where rno=? and macid=?",
                                    new String[]{rollNo, tempU[0]});
                            // The update runs only when exactly one row matches this roll and
                            // device. No match, or duplicate rows, leave the table unchanged.
                            int cnt = cursor.getCount();

                            if (cnt == 1) {
                                // The rstatus <> "2" condition leaves rows already at status 2
                                // untouched, so their first recorded date and time are kept.
                                String updateSql = "update roll_book_user2 set rstatus=\"2\",rdate=?"
                                        + ",rtime=?"
                                        + " where rno=?"
                                        + " and rstatus <> \"2\" and macid=?";

                                db.execSQL(updateSql, new Object[]{dstr, tstr, rollNo, tempU[0]});
                            }

                            cursor.close();
                            db.close();
                        }

                        // The lists are rebuilt once, after all devices are processed, and only
                        // when at least one device was found.
                        activity.refreshLists();
                    }

                    // Step 3: set state to 1 and stop the scan timer
                    chsang2.retryState = 1;
                    // retryState is set to 1 and the scan timer stopped before the send, so type 1
                    // will not send a second time.
                    activity.locationHandler.removeMessages(0);

                    chsang2.codeView.setText(
                            activity.getText(2131492944).toString()
                    );

                    // Step 4: send the roll book
                    activity.sendRollBook();
                }
                break;
            }
            default: {
                // Both lists scroll to one row above the stored first visible position. Example: a
                // stored 5 selects row 4.
                chsang2.absentList.setSelection(chsang2.firstVisibleRow - 1);
                chsang2.presentList.setSelection(chsang2.firstVisibleCol - 1);

                Integer.toString(chsang2.firstVisibleRow);
                Integer.toString(chsang2.firstVisibleCol);

                // Any pending restore message on refreshHandler is dropped.
                activity.refreshHandler.removeMessages(0);
                break;
            }
        }
    }
}
