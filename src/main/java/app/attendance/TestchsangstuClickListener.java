/*
 * Handles the buttons of the testchsangstu screen, each instance fixed to one mode. Mode 0 hides
 * the keyboard, mode 2 closes the screen, and any mode other than 0, 1 or 2 shows a dialog of the
 * device fields held in testchsangstu's static state. Mode 1 reads the entered id and picks one of
 * three server requests by the current label of scanB. Each request resets connect_flag, schedules
 * handler message 0, shows a status message, and encrypts a JSON body with the activity's
 * CryptoHelper. It then posts the body as "key" to the endpoint prefix plus an action name, and a
 * TestchsangstuResponseHandler carrying a per-action code handles the reply.
 */
package app.attendance;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import app.crypto.CryptoHelper;
import app.util.RequestHelper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.testchsangstu;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TestchsangstuClickListener implements View.OnClickListener {
   /**
    * Chooses the branch of onClick; it cannot change after construction.
    */
   public final int mode;
   /**
    * Gives access to the handler, the cryptoHelper and system services; the ids, labels and device
    * fields are static members of testchsangstu.
    */
   public final testchsangstu activity;

   public TestchsangstuClickListener(testchsangstu activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      switch (this.mode) {
         case 0:
            ((InputMethodManager)this.activity.getSystemService("input_method")).hideSoftInputFromWindow(testchsangstu.id_text.getWindowToken(), 0);
            return;
         case 1:
            // An empty id field sends nothing.
            if (testchsangstu.id_text.getText().toString().length() > 0) {
               StringBuilder urlBuilder;
               AsyncHttpClient client;
               String url;
               // A scanB label matching none of the three checked texts also sends nothing.
               if (testchsangstu.scanB.getText().toString().equals("정보확인")) {
                  testchsangstu.connect_flag = 0;
                  // Message 0 is queued 50 ms ahead, before the request is even posted.
                  this.activity.handler.sendEmptyMessageDelayed(0, 50L);
                  testchsangstu.statusText = testchsangstu.id_text.getText().toString();
                  TextView infoView = testchsangstu.price;
                  // The URL is built on the builder this helper returns, extended with the prefix
                  // and action name below.
                  urlBuilder = RequestHelper.showJoinedMessage(new StringBuilder(), testchsangstu.statusText, "님의 정보를 요청합니다.", infoView);
                  Context context = this.activity.getApplicationContext();
                  String prefix = Xidstory_main.getEndpointPrefix(context, "");
                  url = urlBuilder.append(prefix).append("appadmin_find_device_info").toString();
                  RequestParams params = new RequestParams();
                  JSONObject body = new JSONObject();

                  try {
                     // A JSONException is only printed, leaving the body without duser_id.
                     body.put("duser_id", testchsangstu.statusText);
                  } catch (JSONException e) {
                     e.printStackTrace();
                  }

                  body.toString();
                  // If encryption throws UnsupportedEncodingException, this empty string is what
                  // gets sent under "key".
                  String encrypted = "";

                  try {
                     CryptoHelper cipher = this.activity.cryptoHelper;
                     String json = body.toString();
                     encrypted = cipher.encrypt(json);
                  } catch (UnsupportedEncodingException e) {
                     e.printStackTrace();
                  }

                  client = RequestHelper.putAndCreateClient(params, "key", encrypted);

                  // The shared cookie store keeps this request in the same session as the app's
                  // other calls; the timeout is 25000 ms.
                  client.setCookieStore(Xidstory_main.cookieStore);
                  client.setTimeout(25000);
                  client.setUserAgent(Xidstory_main.userAgent);
                  // Each branch passes a different number to TestchsangstuResponseHandler: 0 here, 1 for the
                  // attendance check and 3 for removal.
                  TestchsangstuResponseHandler callback = new TestchsangstuResponseHandler(this.activity, 0);
                  // Asynchronous: onClick returns at once and the result arrives through the
                  // callback.
                  client.post(url, params, callback);
                  return;
               }

               if (testchsangstu.scanB.getText().toString().equals("출석체크")) {
                  testchsangstu.connect_flag = 0;
                  this.activity.handler.sendEmptyMessageDelayed(0, 50L);
                  testchsangstu.statusText = testchsangstu.id_text.getText().toString();
                  TextView infoView = testchsangstu.price;
                  // url holds the status message here and is overwritten with the real URL a few
                  // lines below.
                  url = "출석체크를 시작합니다.";
                  urlBuilder = RequestHelper.showMessage(infoView, url);
                  Context context = this.activity.getApplicationContext();
                  String prefix = Xidstory_main.getEndpointPrefix(context, "");
                  url = urlBuilder.append(prefix).append("appadmin_send_push_student").toString();
                  RequestParams params = new RequestParams();
                  JSONObject body = new JSONObject();

                  try {
                     body.put("duser_id", testchsangstu.statusText);
                  } catch (JSONException e) {
                     e.printStackTrace();
                  }

                  body.toString();
                  String encrypted = "";

                  try {
                     CryptoHelper cipher = this.activity.cryptoHelper;
                     String json = body.toString();
                     encrypted = cipher.encrypt(json);
                  } catch (UnsupportedEncodingException e) {
                     e.printStackTrace();
                  }

                  client = RequestHelper.putAndCreateClient(params, "key", encrypted);

                  client.setCookieStore(Xidstory_main.cookieStore);
                  client.setTimeout(25000);
                  client.setUserAgent(Xidstory_main.userAgent);
                  TestchsangstuResponseHandler callback = new TestchsangstuResponseHandler(this.activity, 1);
                  client.post(url, params, callback);
                  return;
               }

               if (testchsangstu.scanB.getText().toString().equals("동일정보삭제")) {
                  testchsangstu.connect_flag = 0;
                  this.activity.handler.sendEmptyMessageDelayed(0, 50L);
                  testchsangstu.statusText = testchsangstu.id_text.getText().toString();
                  TextView infoView = testchsangstu.price;
                  url = "동일정보를 삭제합니다.";
                  urlBuilder = RequestHelper.showMessage(infoView, url);
                  Context context = this.activity.getApplicationContext();
                  String prefix = Xidstory_main.getEndpointPrefix(context, "");
                  url = urlBuilder.append(prefix).append("appadmin_remove_device_info").toString();
                  RequestParams params = new RequestParams();
                  JSONObject body = new JSONObject();

                  try {
                     JSONArray idList = new JSONArray();

                     // Sends the first s entries of arr; s larger than arr's length throws
                     // ArrayIndexOutOfBoundsException, and s of 0 sends an empty list.
                     for(int index = 0; index < testchsangstu.s; ++index) {
                        String deviceId = testchsangstu.arr[index];
                        idList.put(index, deviceId);
                     }

                     // This body carries only dridList; statusText is set but not sent.
                     body.put("dridList", idList);
                  } catch (JSONException e) {
                     e.printStackTrace();
                  }

                  body.toString();
                  String encrypted = "";

                  try {
                     CryptoHelper cipher = this.activity.cryptoHelper;
                     String json = body.toString();
                     encrypted = cipher.encrypt(json);
                  } catch (UnsupportedEncodingException e) {
                     e.printStackTrace();
                  }

                  client = RequestHelper.putAndCreateClient(params, "key", encrypted);

                  client.setCookieStore(Xidstory_main.cookieStore);
                  client.setTimeout(25000);
                  client.setUserAgent(Xidstory_main.userAgent);
                  TestchsangstuResponseHandler callback = new TestchsangstuResponseHandler(this.activity, 3);
                  client.post(url, params, callback);
                  return;
               }
            }

            return;
         case 2:
            // The activity's finish call closes the screen.
            this.activity.finish();
            return;
         default:
            // Reached by every mode other than 0, 1 and 2. Each label is followed by a static
            // field of testchsangstu, and the text is shown in a Holo Light dialog whose confirm
            // button uses DialogClickListener2(19).
            String details = (new StringBuilder()).append("이름 : ").append(testchsangstu.loc)
                    .append("\n아이디 : ").append(testchsangstu.deviceName)
                    .append("\n앱버전 : ").append(testchsangstu.check)
                    .append("\n폰구분 : ").append(testchsangstu.sp)
                    .append("\nDevice_Id : ").append(testchsangstu.key)
                    .append("\n\nMac_Name : ").append(testchsangstu.s2)
                    .append("\n\nMac_Id : ").append(testchsangstu.s1)
                    .append("\n").toString();
            // missing values are shown as blanks instead of "null"
            details = details.replaceAll("null", "");
            (new AlertDialog.Builder(this.activity, AlertDialog.THEME_HOLO_LIGHT)).setTitle("상세정보").setMessage(details).setIcon(2131099954).setPositiveButton("확인", new DialogClickListener2(19)).show();
      }
   }
}
