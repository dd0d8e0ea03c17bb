/*
 * Handles taps on the chat screen. Mode 0 closes the activity. Any other mode validates the typed
 * message, checks connectivity, loads the stored login from a local SQLite table into static
 * fields, and posts the message with Base64-encoded fields to a server script. The input field,
 * the send button and the chat partner are read from static fields of ChatingActivity, so that
 * activity must have set them before a tap arrives. The server reply goes to a ResponseHandler
 * built with mode 1 and this listener.
 */
package app.attendance;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.ChatingActivity;
import com.lormeno.shu_abookn.Xidstory_main;

import codec.Base64Codec;

public final class ChatSendClickListener implements View.OnClickListener {
   /**
    * Chooses the action in onClick: 0 closes the activity, and every other value sends.
    */
   public final int mode;
   public final ChatingActivity activity;

   public ChatSendClickListener(ChatingActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      switch(this.mode) {
      case 0:
         this.activity.finish();
         break;
      default:
         Object messageOwner;
         // The length bounds are inclusive: an empty field is rejected here and 1001 characters by
         // the next branch, while 1 to 1000 characters go on to be sent.
         if (ChatingActivity.messageInput.getText().length() < 1) {
            messageOwner = this.activity;
            String emptyMessage = "내용을 입력해주세요";
            ((ChatingActivity)messageOwner).showToast(emptyMessage);
         } else if (ChatingActivity.messageInput.getText().length() > 1000) {
            ChatingActivity owner = this.activity;
            messageOwner = "내용은 1000자이상 입력할수 없습니다.";
            owner.showToast((String)messageOwner);
         } else {
            // a failing connectivity lookup does not stop the message from being sent
            networkCheck: {
               ConnectivityManager connectivity;
               try {
                  connectivity = (ConnectivityManager)this.activity.getSystemService("connectivity");
                  // Types 0 and 1 are mobile and Wi-Fi; when mobile info is present, either one
                  // being connected lets the send go ahead.
                  if (connectivity.getNetworkInfo(0) != null && connectivity.getNetworkInfo(0).getState() != null) {
                     if (connectivity.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED || connectivity.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED) {
                        break networkCheck;
                     }

                     ChatingActivity mobileOwner = this.activity;
                     // Neither network is connected, so a toast built from a string resource is
                     // shown and the tap ends without sending.
                     CharSequence mobileText = mobileOwner.getText(2131492987);
                     mobileOwner.showToast(mobileText.toString());
                     return;
                  } else {
                     // Without mobile info, only the Wi-Fi state decides whether sending
                     // continues.
                     if (connectivity.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED) {
                        break networkCheck;
                     }

                     ChatingActivity wifiOwner = this.activity;
                     CharSequence wifiText = wifiOwner.getText(2131492987);
                     wifiOwner.showToast(wifiText.toString());
                     return;
                  }
               } catch (Exception exception) {
                  break networkCheck;
               }
            }

            // Takes the first row of xid_log2 as the logged-in user; if the table is empty, the
            // static Xidstory_main fields keep whatever values they already held.
            SQLiteDatabase database = this.activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
            Cursor cursor = database.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2", null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
               Xidstory_main.userId = cursor.getString(0);
               Xidstory_main.userPassword = cursor.getString(1);
               Xidstory_main.userName = cursor.getString(2);
               Xidstory_main.deviceId = cursor.getString(3);
            }

            cursor.close();
            database.close();
            // Disabled before posting so that repeated taps cannot send the same message again
            // while the request is pending.
            ChatingActivity.sendButton.setEnabled(false);
            Resources resources = this.activity.getResources();
            // The endpoint is a server base URL from a string resource, followed by rb_post.php.
            StringBuilder urlBuilder = (new StringBuilder()).append(resources.getString(2131493215));
            String page = "rb_post.php";
            String url = urlBuilder.append(page).toString();
            RequestParams params = new RequestParams();
            String userId = Xidstory_main.userId;
            String encodedId = Base64Codec.encode(userId);
            String userPassword = Xidstory_main.userPassword;
            String encodedPassword = Base64Codec.encode(userPassword);
            String userName = Xidstory_main.userName;
            String encodedName = Base64Codec.encode(userName);
            String message = ChatingActivity.messageInput.getText().toString();
            String encodedMessage = Base64Codec.encode(message);
            String category = "3";
            String encodedCategory = Base64Codec.encode(category);
            // Every value, including the fixed category "3", is Base64-encoded before it is added,
            // and the sender name fills both duser_nm and duser_nm2.
            params.put("duser_id", encodedId);
            params.put("duser_pw", encodedPassword);
            params.put("duser_nm", encodedName);
            params.put("duser_nm2", encodedName);
            params.put("duser_ne", encodedMessage);
            params.put("dgubun", encodedCategory);
            // The message goes to one recipient, described by id0, name0 and telno0 with a fixed
            // phone string, and dsu carries that count of 1.
            String chatUserId = ChatingActivity.chatUserId;
            String encodedChatUserId = Base64Codec.encode(chatUserId);
            params.put("id0", encodedChatUserId);
            String chatUserName = ChatingActivity.chatUserName;
            String encodedChatUserName = Base64Codec.encode(chatUserName);
            params.put("name0", encodedChatUserName);
            String phoneNumber = "000-000-0000";
            String encodedPhoneNumber = Base64Codec.encode(phoneNumber);
            params.put("telno0", encodedPhoneNumber);
            String recipientCount = Integer.toString(1);
            String encodedRecipientCount = Base64Codec.encode(recipientCount);
            params.put("dsu", encodedRecipientCount);
            AsyncHttpClient client = new AsyncHttpClient();
            String userAgent = Xidstory_main.userAgent;
            // The request uses the app-wide user agent held in Xidstory_main.
            client.setUserAgent(userAgent);
            ResponseHandler responseHandler = new ResponseHandler(1, this);
            client.post(url, params, responseHandler);
         }
      }

   }
}
