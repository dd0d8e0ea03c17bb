package app.attendance;

import android.app.Dialog;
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

public final class AttendanceHandler extends Handler {
   public final chsang activity;
   public final int mode;

   public AttendanceHandler(chsang activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   public AttendanceHandler(chsang activity, Looper looper) {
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
         Dialog dialog = activity.progressDialog;
         if (dialog != null) {
            dialog.dismiss();
         }

         if (activity.isNetworkDown()) {
            activity.showToast(activity.getText(2131492932).toString());
            chsang.spareCount = 0;
            activity.spareIndex = 0;
            activity.refreshHandler.sendEmptyMessage(0);
         } else {
            if (chsang.seasonGubun.indexOf("season_") == -1) {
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
                  json.put("gl_name", URLEncoder.encode(chsang.className, "UTF-8"));
               } catch (UnsupportedEncodingException e) {
                  e.printStackTrace();
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }

            text = "";

            try {
               CryptoHelper cipher = activity.cipher;
               String body = json.toString();
               text = cipher.encrypt(body);
            } catch (UnsupportedEncodingException e) {
               e.printStackTrace();
            }

            client = RequestHelper.newClientWithParam(params, "key", text);

            try {
               KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
               keyStore.load(null, null);
               SSLSocketFactory factory = new MySSLSocketFactory(keyStore);
               factory.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
               client.setSSLSocketFactory(factory);
            } catch (Exception e) {
               e.printStackTrace();
            }

            client.setCookieStore(Xidstory_main.cookieStore);
            client.setTimeout(25000);
            client.setUserAgent("androidv2.65");
            client.post(url, params, new RollBookResponseHandler(activity, 5));
         }
         break;
      case 1:
         if (!activity.isNetworkDown()) {
            url = Xidstory_main.getEndpointPrefix(activity.getApplicationContext(), "") + "serverinputtime";
            RequestParams params = new RequestParams();
            client = new AsyncHttpClient();
            client.setTimeout(25000);

            try {
               KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
               keyStore.load(null, null);
               SSLSocketFactory factory = new MySSLSocketFactory(keyStore);
               factory.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
               client.setSSLSocketFactory(factory);
            } catch (Exception e) {
               e.printStackTrace();
            }

            client.setCookieStore(Xidstory_main.cookieStore);
            text = chsang.autoMode;
            client.setUserAgent("androidv2.65");
            client.post(url, params, new ResponseLogHandler(3));
            activity.loadHandler.removeMessages(0);
            activity.loadHandler.sendEmptyMessageDelayed(0, 600000L);
         }
         break;
      case 2:
         ++activity.retryDelay;
         ++chsang.initState;
         elapsed = String.format("%02d", new Object[]{chsang.initState / 3600}) + ":";
         elapsed = elapsed + String.format("%02d", new Object[]{chsang.initState % 3600 / 60}) + ":";
         elapsed = elapsed + String.format("%02d", new Object[]{chsang.initState % 60});
         Integer.toString(activity.retryDelay);
         Integer.toString(0);
         Integer.toString(10);
         Long.toString((long)(10 - activity.retryDelay));
         if (10 - activity.retryDelay < 10) {
            Long.toString((long)(10 - activity.retryDelay));
         }

         chsang.statusView.setTextSize(40.0F);
         chsang.statusView.setText(elapsed);
         if (activity.retryDelay <= 9) {
            if (activity.retryDelay == 6 || activity.retryDelay == 12 || activity.retryDelay == 18 || activity.retryDelay == 24 || activity.retryDelay == 27) {
               String rollNo = chsang.rollNo;
               if (!activity.isNetworkDown()) {
                  url = Xidstory_main.getEndpointPrefix(activity.getApplicationContext(), "") + "getresearchresult";
                  RequestParams params = new RequestParams();
                  JSONObject json = new JSONObject();

                  try {
                     json.put("nos_param1", rollNo);
                  } catch (JSONException e) {
                     e.printStackTrace();
                  }

                  try {
                     CryptoHelper cipher = activity.cipher;
                     String body = json.toString();
                     cipher.encrypt(body);
                  } catch (UnsupportedEncodingException e) {
                     e.printStackTrace();
                  }

                  client = RequestHelper.newClientWithJson(json, params, "nos_param1", rollNo);

                  try {
                     KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                     keyStore.load(null, null);
                     SSLSocketFactory factory = new MySSLSocketFactory(keyStore);
                     factory.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
                     client.setSSLSocketFactory(factory);
                  } catch (Exception e) {
                     e.printStackTrace();
                  }

                  client.setCookieStore(Xidstory_main.cookieStore);
                  client.setTimeout(25000);
                  client.setUserAgent("androidv2.65");
                  client.post(url, params, new RollBookResponseHandler(activity, 1));
               }
            }

            activity.absentHandler.sendEmptyMessageDelayed(0, 1000L);
         } else {
            activity.timeoutHandler.sendEmptyMessageDelayed(0, 1000L);
            if (chsang.lastResult == 0) {
               chsang.lastResult = 1;
               activity.absentHandler.removeMessages(0);
               if (Build.VERSION.SDK_INT < 31 || ContextCompat.checkSelfPermission(activity.getApplicationContext(), "android.permission.BLUETOOTH_CONNECT") == 0) {
                  activity.bluetoothAdapter.cancelDiscovery();
                  (new Handler()).postDelayed(new CacheCleanupTask(5), 2000L);

                  try {
                     chsang.sendButton.setEnabled(true);
                     activity.loadRollLists();
                     activity.syncRollBook();
                  } catch (Exception e) {
                     e.getMessage();
                  }
               }
            }
         }
         break;
      case 3:
         ++chsang.idleCount;
         ++chsang.initState;
         elapsed = String.format("%02d", new Object[]{chsang.initState / 3600}) + ":";
         elapsed = elapsed + String.format("%02d", new Object[]{chsang.initState % 3600 / 60}) + ":";
         elapsed = elapsed + String.format("%02d", new Object[]{chsang.initState % 60});
         chsang.statusView.setText(elapsed);
         if (chsang.idleCount >= 10) {
            chsang.idleCount = 0;
            String rollNo = chsang.rollNo;
            if (!activity.isNetworkDown() && chsang.presentItems.size() != 0) {
               url = Xidstory_main.getEndpointPrefix(activity.getApplicationContext(), "") + "getresearchresult";
               RequestParams params = new RequestParams();
               JSONObject json = new JSONObject();

               try {
                  json.put("nos_param1", rollNo);
               } catch (JSONException e) {
                  e.printStackTrace();
               }

               try {
                  CryptoHelper cipher = activity.cipher;
                  String body = json.toString();
                  cipher.encrypt(body);
               } catch (UnsupportedEncodingException e) {
                  e.printStackTrace();
               }

               client = RequestHelper.newClientWithJson(json, params, "nos_param1", rollNo);

               try {
                  KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                  keyStore.load(null, null);
                  SSLSocketFactory factory = new MySSLSocketFactory(keyStore);
                  factory.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
                  client.setSSLSocketFactory(factory);
               } catch (Exception e) {
                  e.printStackTrace();
               }

               client.setCookieStore(Xidstory_main.cookieStore);
               client.setTimeout(25000);
               client.setUserAgent("androidv2.65");
               client.post(url, params, new RollBookResponseHandler(activity, 2));
            }
         }

         activity.timeoutHandler.sendEmptyMessageDelayed(0, 1000L);
         break;
      case 4:
         ++activity.sendRetries;
         text = chsang.autoMode;
         if (activity.sendRetries <= 5) {
            activity.cleanupHandler.sendEmptyMessageDelayed(0, 1000L);
         } else if (chsang.retryCount == 0) {
            chsang.retryCount = 1;
            activity.cleanupHandler.removeMessages(0);
            chsang.statusView.setTextColor(-65536);
            chsang.statusView.setText(activity.getText(2131492945).toString());
            activity.syncRollBook();
         }
         break;
      case 5:
         ++activity.spareIndex;
         text = chsang.autoMode;
         if (activity.spareIndex <= 5) {
            activity.refreshHandler.sendEmptyMessageDelayed(0, 1000L);
         } else if (chsang.spareCount == 0) {
            chsang.spareCount = 1;
            activity.refreshHandler.removeMessages(0);
            chsang.statusView.setText(activity.getText(2131492946).toString());
            if (chsang.autoMode.equals("1")) {
               activity.advertiseAndSendPush();
            } else {
               activity.loadRollLists();
            }
         }
         break;
      default:
         if (!activity.bluetoothAdapter.isEnabled()) {
            activity.uploadHandler.sendEmptyMessageDelayed(0, 100L);
         } else {
            activity.uploadHandler.removeMessages(0);
            if (chsang.autoMode.equals("1")) {
               activity.advertiseAndSendPush();
            } else {
               activity.loadRollLists();
            }
         }
      }

   }
}
