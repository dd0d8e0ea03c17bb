/*
 * Runs the timed steps of a chsang attendance screen. Each instance is bound to one mode, and
 * every message it receives runs that mode's branch. Some branches post a request whose reply goes
 * to ChsangResponseHandler with a chosen mode number, or to ResultHandler. The others raise a
 * counter and queue a delayed message on one of the activity's handlers, which forms a one-second
 * loop. Progress is kept in the activity's counter fields and in chsang static fields such as
 * step, idleCount, push_mode, error_mode and timeout_mode, which these branches and the response
 * handler both read and reset.
 */
package app.attendance;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.crypto.CryptoHelper;
import androidx.core.content.ContextCompat;
import app.util.RequestHelper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.MySSLSocketFactory;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsang;

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyStore;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChsangHandler extends Handler {
   public final chsang activity;
   /**
    * Selects the branch in handleMessage: values 0 to 5 have their own branches, and any other
    * value falls to the default Bluetooth wait.
    */
   public final int mode;

   /**
    * This constructor binds the handler to the looper of the thread that creates it.
    */
   public ChsangHandler(chsang activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   /**
    * A handler built on an explicit looper always runs branch 0.
    */
   public ChsangHandler(chsang activity, Looper looper) {
      super(looper);
      this.mode = 0;
      this.activity = activity;
   }

   @Override
   public final void handleMessage(Message message) {
      chsang activity = this.activity;
      AsyncHttpClient client;
      String url;
      String text;
      String elapsed;
      switch(this.mode) {
      case 0:
         Dialog dialog = activity.progress;
         if (dialog != null) {
            dialog.dismiss();
         }

         // When offline, error_mode and none_count are zeroed, which are the same counters branch
         // 5 uses. seconds_handler is then sent a message at once, just as ChsangResponseHandler
         // does when this request fails.
         if (activity.isOffline()) {
            activity.showToast(activity.getText(2131492932).toString());
            chsang.error_mode = 0;
            activity.none_count = 0;
            activity.seconds_handler.sendEmptyMessage(0);
         } else {
            // When seasonChk1 contains "season_", the path becomes prefix + "season_sendroolbook".
            // Otherwise it is prefix + "sendroolbook".
            if (chsang.seasonChk1.indexOf("season_") == -1) {
               text = "";
            } else {
               text = "season_";
            }

            url = Xidstory_main.getEndpointPrefix(activity.getApplicationContext(), "") + text + "sendroolbook";
            RequestParams params = new RequestParams();
            JSONObject json = new JSONObject();

            try {
               json.put("drno", chsang.rollNo);
               json.put("gl_num", chsang.classId);

               try {
                  // If the UTF-8 encoding throws, gl_name is left out but drno and gl_num are
                  // still sent.
                  json.put("gl_name", URLEncoder.encode(chsang.class_name, "UTF-8"));
               } catch (UnsupportedEncodingException e) {
                  e.printStackTrace();
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }

            // text still holds the path fragment from above. Resetting it stops that fragment from
            // being sent as the key when encryption throws.
            text = "";

            try {
               CryptoHelper cipher = activity.cryptoHelper;
               String body = json.toString();
               text = cipher.encrypt(body);
            } catch (UnsupportedEncodingException e) {
               e.printStackTrace();
            }

            client = RequestHelper.newClientWithParam(params, "key", text);

            // If any step here throws, the exception is printed and the client keeps whatever
            // socket factory it already had.
            try {
               KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
               keyStore.load(null, null);
               SSLSocketFactory factory = SSLSocketFactory.getSocketFactory();
               factory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
               client.setSSLSocketFactory(factory);
            } catch (Exception e) {
               e.printStackTrace();
            }

            client.setCookieStore(Xidstory_main.cookieStore);
            client.setTimeout(25000);
            client.setUserAgent("androidv2.65");
            // The reply is parsed by ChsangResponseHandler mode 5, which rebuilds device data and
            // starts Bluetooth discovery.
            client.post(url, params, new ChsangResponseHandler(activity, 5));
         }
         break;
      case 1:
         // When offline, nothing is posted and the ten-minute refresh is not rescheduled, so the
         // cycle stops here.
         if (!activity.isOffline()) {
            url = Xidstory_main.getEndpointPrefix(activity.getApplicationContext(), "") + "serverinputtime";
            RequestParams params = new RequestParams();
            client = new AsyncHttpClient();
            client.setTimeout(25000);

            try {
               KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
               keyStore.load(null, null);
               SSLSocketFactory factory = SSLSocketFactory.getSocketFactory();
               factory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
               client.setSSLSocketFactory(factory);
            } catch (Exception e) {
               e.printStackTrace();
            }

            client.setCookieStore(Xidstory_main.cookieStore);
            text = chsang.autoChange;
            client.setUserAgent("androidv2.65");
            // The post carries no parameters, and its reply goes to ResultHandler with kind 3, not
            // to ChsangResponseHandler.
            client.post(url, params, new ResultHandler(3));
            // Pending refresh messages are removed first, so only one stays queued. The next one
            // comes 600000 ms, ten minutes, later.
            activity.refreshhandler.removeMessages(0);
            activity.refreshhandler.sendEmptyMessageDelayed(0, 600000L);
         }
         break;
      case 2:
         // check_count counts this scan cycle. chsang.step is the elapsed-seconds clock that
         // branch 3 also advances.
         ++activity.check_count;
         ++chsang.step;
         // Formats step as HH:MM:SS. For example, step 3725 gives 3725/3600 = 1, 125/60 = 2 and
         // 3725%60 = 5, which is "01:02:05".
         elapsed = String.format("%02d", new Object[]{chsang.step / 3600}) + ":";
         elapsed = elapsed + String.format("%02d", new Object[]{chsang.step % 3600 / 60}) + ":";
         elapsed = elapsed + String.format("%02d", new Object[]{chsang.step % 60});
         Integer.toString(activity.check_count);
         Integer.toString(0);
         Integer.toString(10);
         Long.toString((long)(10 - activity.check_count));
         if (10 - activity.check_count < 10) {
            Long.toString((long)(10 - activity.check_count));
         }

         chsang.attend_state_text.setTextSize(40.0F);
         chsang.attend_state_text.setText(elapsed);
         // Inside this block check_count is at most 9, so of the listed values only 6 can match.
         // That means the result request goes out once per count cycle.
         if (activity.check_count <= 9) {
            if (activity.check_count == 6 || activity.check_count == 12 || activity.check_count == 18 || activity.check_count == 24 || activity.check_count == 27) {
               String rollNo = chsang.rollNo;
               if (!activity.isOffline()) {
                  url = Xidstory_main.getEndpointPrefix(activity.getApplicationContext(), "") + "getresearchresult";
                  RequestParams params = new RequestParams();
                  JSONObject json = new JSONObject();

                  try {
                     json.put("nos_param1", rollNo);
                  } catch (JSONException e) {
                     e.printStackTrace();
                  }

                  try {
                     CryptoHelper cipher = activity.cryptoHelper;
                     String body = json.toString();
                     cipher.encrypt(body);
                  } catch (UnsupportedEncodingException e) {
                     e.printStackTrace();
                  }

                  client = RequestHelper.newClientWithJson(json, params, "nos_param1", rollNo);

                  try {
                     KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                     keyStore.load(null, null);
                     SSLSocketFactory factory = SSLSocketFactory.getSocketFactory();
                     factory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
                     client.setSSLSocketFactory(factory);
                  } catch (Exception e) {
                     e.printStackTrace();
                  }

                  client.setCookieStore(Xidstory_main.cookieStore);
                  client.setTimeout(25000);
                  client.setUserAgent("androidv2.65");
                  // Mode 1 applies the NEWSTEP and NEWBEACON entries of the reply to
                  // roll_book_user2.
                  client.post(url, params, new ChsangResponseHandler(activity, 1));
               }
            }

            activity.apphandler.sendEmptyMessageDelayed(0, 1000L);
         } else {
            // From the tenth tick on, appendhandler starts its own one-second loop. The push_mode
            // guard lets the stop steps below run only once until handleRollBookLoad sets
            // push_mode back to 0.
            activity.appendhandler.sendEmptyMessageDelayed(0, 1000L);
            if (chsang.push_mode == 0) {
               chsang.push_mode = 1;
               activity.apphandler.removeMessages(0);
               // Below API 31 no runtime permission is checked. On API 31 and above, without
               // BLUETOOTH_CONNECT nothing in this block runs, and push_mode stays 1, so it is not
               // tried again.
               if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(activity.getApplicationContext(), "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED) {
                  activity.mBluetoothAdapter.cancelDiscovery();
                  (new Handler()).postDelayed(new CacheCleanupTask(5), 2000L);

                  // Any exception is swallowed, so if refreshList throws, syncRollBook is skipped
                  // silently.
                  try {
                     chsang.send_btn.setEnabled(true);
                     activity.refreshList();
                     activity.syncRollBook();
                  } catch (Exception e) {
                     e.getMessage();
                  }
               }
            }
         }
         break;
      case 3:
         // idleCount counts ticks of this loop, and step keeps the shared clock running on screen.
         ++chsang.idleCount;
         ++chsang.step;
         elapsed = String.format("%02d", new Object[]{chsang.step / 3600}) + ":";
         elapsed = elapsed + String.format("%02d", new Object[]{chsang.step % 3600 / 60}) + ":";
         elapsed = elapsed + String.format("%02d", new Object[]{chsang.step % 60});
         chsang.attend_state_text.setText(elapsed);
         // Every tenth tick resets idleCount and may poll for results. If the poll is skipped
         // because the screen is offline or the list is empty, the next try still waits another
         // ten ticks.
         if (chsang.idleCount >= 10) {
            chsang.idleCount = 0;
            String rollNo = chsang.rollNo;
            if (!activity.isOffline() && chsang.listSangItems.size() != 0) {
               url = Xidstory_main.getEndpointPrefix(activity.getApplicationContext(), "") + "getresearchresult";
               RequestParams params = new RequestParams();
               JSONObject json = new JSONObject();

               try {
                  json.put("nos_param1", rollNo);
               } catch (JSONException e) {
                  e.printStackTrace();
               }

               try {
                  CryptoHelper cipher = activity.cryptoHelper;
                  String body = json.toString();
                  cipher.encrypt(body);
               } catch (UnsupportedEncodingException e) {
                  e.printStackTrace();
               }

               client = RequestHelper.newClientWithJson(json, params, "nos_param1", rollNo);

               try {
                  KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                  keyStore.load(null, null);
                  SSLSocketFactory factory = SSLSocketFactory.getSocketFactory();
                  factory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
                  client.setSSLSocketFactory(factory);
               } catch (Exception e) {
                  e.printStackTrace();
               }

               client.setCookieStore(Xidstory_main.cookieStore);
               client.setTimeout(25000);
               client.setUserAgent("androidv2.65");
               // Mode 2 sends beacon hits found in the reply on to the server. A "NoLogin" reply
               // removes appendhandler's pending messages, which stops this loop.
               client.post(url, params, new ChsangResponseHandler(activity, 2));
            }
         }

         // This is queued on every tick, even when a poll is in flight, so the loop runs until its
         // messages are removed elsewhere.
         activity.appendhandler.sendEmptyMessageDelayed(0, 1000L);
         break;
      case 4:
         ++activity.wait_count;
         text = chsang.autoChange;
         // Ticks 1 to 5 reschedule push_end_handler. On tick 6, timeout_mode changes from 0 to 1,
         // so the timeout text and syncRollBook run only once. ChsangResponseHandler mode 3 zeroes
         // timeout_mode and wait_count on failure to start the wait over.
         if (activity.wait_count <= 5) {
            activity.push_end_handler.sendEmptyMessageDelayed(0, 1000L);
         } else if (chsang.timeout_mode == 0) {
            chsang.timeout_mode = 1;
            activity.push_end_handler.removeMessages(0);
            chsang.attend_state_text.setTextColor(-65536);
            chsang.attend_state_text.setText(activity.getText(2131492945).toString());
            activity.syncRollBook();
         }
         break;
      case 5:
         ++activity.none_count;
         text = chsang.autoChange;
         // This follows the same pattern as branch 4, using none_count and error_mode. After five
         // ticks, an autoChange of "1" advertises and sends a push, and any other value only
         // reloads the list.
         if (activity.none_count <= 5) {
            activity.seconds_handler.sendEmptyMessageDelayed(0, 1000L);
         } else if (chsang.error_mode == 0) {
            chsang.error_mode = 1;
            activity.seconds_handler.removeMessages(0);
            chsang.attend_state_text.setText(activity.getText(2131492946).toString());
            if (chsang.autoChange.equals("1")) {
               activity.advertiseAndSendPush();
            } else {
               activity.refreshList();
            }
         }
         break;
      default:
         // Checks again every 100 ms until the adapter is enabled. Then any queued checks are
         // removed and the same autoChange choice as branch 5 is made.
         if (!activity.mBluetoothAdapter.isEnabled()) {
            activity.timeout_handler.sendEmptyMessageDelayed(0, 100L);
         } else {
            activity.timeout_handler.removeMessages(0);
            if (chsang.autoChange.equals("1")) {
               activity.advertiseAndSendPush();
            } else {
               activity.refreshList();
            }
         }
      }

   }
}
