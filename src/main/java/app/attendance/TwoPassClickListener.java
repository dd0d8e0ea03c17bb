/*
 * Handles every button on the twopass_sms screen with one listener class, and the constructor's
 * kind picks the action. Kinds 0 and 1 open twopass_sub1 and twopass_sub2. Kinds 2 to 4 store a
 * method value in the xid_menu table twopasssub and restyle the five static method buttons, and
 * kind 5 closes the screen. Any other kind acts on the static twopass_sms.stage: it requests an
 * SMS, submits the entered code or closes the screen, so stage must be set before the click. Both
 * requests reuse the session cookie store and user agent held in static fields of Xidstory_main.
 */
package app.attendance;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.View;

import app.crypto.CryptoHelper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.twopass_sms;
import com.lormeno.shu_abookn.twopass_sub1;
import com.lormeno.shu_abookn.twopass_sub2;

import java.io.UnsupportedEncodingException;

import app.util.RequestHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class TwoPassClickListener implements View.OnClickListener {
   /**
    * Screen used as the context for starting activities, opening the database and reading the base
    * URL; its static buttons and input field are reached through the class, not this instance.
    */
   public final twopass_sms activity;
   /**
    * Fixed per button at construction; values 0 to 5 pick a fixed action, and any other value
    * takes the stage-driven path in default.
    */
   public final int kind;

   public TwoPassClickListener(twopass_sms activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      switch (this.kind) {
         case 0: {
            Context context = this.activity;
            Context appContext = context.getApplicationContext();
            // The Intent is built on the application context but started from the activity itself,
            // so no new-task flag is needed.
            Intent intent = new Intent(appContext, twopass_sub1.class);
            context.startActivity(intent);
            return;
         }
         case 1: {
            Context context = this.activity;
            Context appContext = context.getApplicationContext();
            Intent intent = new Intent(appContext, twopass_sub2.class);
            context.startActivity(intent);
            return;
         }
         case 2: {
            // The table is created on demand so the delete and insert work on first use; the
            // delete clears earlier subno '0' rows, so this click leaves one such row holding
            // subvalue '3'.
            SQLiteDatabase database = this.activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
            database.execSQL("create table if not exists twopasssub(sun INTEGER PRIMARY KEY AUTOINCREMENT,subno TEXT,subvalue TEXT,gita TEXT);");
            database.execSQL("delete from twopasssub where subno='0'");
            database.execSQL("insert into twopasssub(subno,subvalue) values(\'0\',\'3\');");
            database.close();
            // methodButton3 gets the second background resource and white text while the other
            // four are reset to the first resource and #037FB0 text, so only the chosen method
            // looks selected.
            twopass_sms.methodButton1.setBackgroundResource(2131100579);
            twopass_sms.methodButton1.setTextColor(Color.parseColor("#037FB0"));
            twopass_sms.methodButton2.setBackgroundResource(2131100579);
            twopass_sms.methodButton2.setTextColor(Color.parseColor("#037FB0"));
            twopass_sms.methodButton3.setBackgroundResource(2131100580);
            twopass_sms.methodButton3.setTextColor(Color.parseColor("#ffffff"));
            twopass_sms.methodButton4.setBackgroundResource(2131100579);
            twopass_sms.methodButton4.setTextColor(Color.parseColor("#037FB0"));
            twopass_sms.methodButton5.setBackgroundResource(2131100579);
            twopass_sms.methodButton5.setTextColor(Color.parseColor("#037FB0"));
            return;
         }
         case 3: {
            SQLiteDatabase database = this.activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
            database.execSQL("create table if not exists twopasssub(sun INTEGER PRIMARY KEY AUTOINCREMENT,subno TEXT,subvalue TEXT,gita TEXT);");
            database.execSQL("delete from twopasssub where subno='0'");
            // Across kinds 2 to 4 the stored subvalue is kind + 1 and the highlighted button has
            // that same number: kind 3 stores '4' and highlights methodButton4.
            database.execSQL("insert into twopasssub(subno,subvalue) values(\'0\',\'4\');");
            database.close();
            twopass_sms.methodButton1.setBackgroundResource(2131100579);
            twopass_sms.methodButton1.setTextColor(Color.parseColor("#037FB0"));
            twopass_sms.methodButton2.setBackgroundResource(2131100579);
            twopass_sms.methodButton2.setTextColor(Color.parseColor("#037FB0"));
            twopass_sms.methodButton3.setBackgroundResource(2131100579);
            twopass_sms.methodButton3.setTextColor(Color.parseColor("#037FB0"));
            twopass_sms.methodButton4.setBackgroundResource(2131100580);
            twopass_sms.methodButton4.setTextColor(Color.parseColor("#ffffff"));
            twopass_sms.methodButton5.setBackgroundResource(2131100579);
            twopass_sms.methodButton5.setTextColor(Color.parseColor("#037FB0"));
            return;
         }
         case 4: {
            SQLiteDatabase database = this.activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
            database.execSQL("create table if not exists twopasssub(sun INTEGER PRIMARY KEY AUTOINCREMENT,subno TEXT,subvalue TEXT,gita TEXT);");
            database.execSQL("delete from twopasssub where subno=\'0\'");
            database.execSQL("insert into twopasssub(subno,subvalue) values(\'0\',\'5\');");
            database.close();
            twopass_sms.methodButton1.setBackgroundResource(2131100579);
            twopass_sms.methodButton1.setTextColor(Color.parseColor("#037FB0"));
            twopass_sms.methodButton2.setBackgroundResource(2131100579);
            twopass_sms.methodButton2.setTextColor(Color.parseColor("#037FB0"));
            twopass_sms.methodButton3.setBackgroundResource(2131100579);
            twopass_sms.methodButton3.setTextColor(Color.parseColor("#037FB0"));
            twopass_sms.methodButton4.setBackgroundResource(2131100579);
            twopass_sms.methodButton4.setTextColor(Color.parseColor("#037FB0"));
            // Kind 4 stores '5' and highlights methodButton5 the same way.
            twopass_sms.methodButton5.setBackgroundResource(2131100580);
            twopass_sms.methodButton5.setTextColor(Color.parseColor("#ffffff"));
            return;
         }
         case 5:
            this.activity.finish();
            return;
         default: {
            // stage is read from a static field of twopass_sms, so it reflects whatever that class
            // last set, not state held by this listener; a value other than 0, 1 or 2 makes the
            // click do nothing.
            int stage = twopass_sms.stage;
            twopass_sms owner = this.activity;
            if(stage == 0) {
               // The SMS request is posted with no body to the base URL string resource plus the
               // endpoint name, and OtpResponseHandler in mode 3 handles the reply.
               String url = owner.getResources().getString(2131493267) + "en_m_send_sms_message";
               AsyncHttpClient client = new AsyncHttpClient();
               client.setCookieStore(Xidstory_main.sessionCookieStore);
               // Both requests get the same 25-second timeout, cookie store and user agent, so the
               // server sees them within one session.
               client.setTimeout(25000);
               client.setUserAgent(Xidstory_main.userAgent);
               client.post(url, (RequestParams)null, new OtpResponseHandler(owner, 3));
            } else if(stage == 1) {
               String url = owner.getResources().getString(2131493267) + "en_m_second_feedback";
               RequestParams params = new RequestParams();
               JSONObject payload = new JSONObject();

               try {
                  // The code typed into codeInput is wrapped under the key strValue before
                  // encryption.
                  payload.put("strValue", twopass_sms.codeInput.getText());
               } catch (JSONException e) {
                  e.printStackTrace();
               }

               String encrypted;
               try {
                  encrypted = CryptoHelper.encrypt(payload.toString());
               } catch (UnsupportedEncodingException e) {
                  e.printStackTrace();
                  // If encryption throws, an empty string is passed on and the request is still
                  // sent.
                  encrypted = "";
               }

               // RequestHelper.buildClient receives the payload, the params to fill, the field
               // name "key" and the encrypted text, and the client it returns carries out the
               // post.
               AsyncHttpClient client = RequestHelper.buildClient(payload, params, "key", encrypted);
               client.setCookieStore(Xidstory_main.sessionCookieStore);
               client.setTimeout(25000);
               client.setUserAgent(Xidstory_main.userAgent);
               // OtpResponseHandler in mode 0 handles the reply to the submitted code, while mode
               // 3 handles the SMS request above.
               client.post(url, params, new OtpResponseHandler(owner, 0));
            } else if(stage == 2) {
               // Stage 2 sends no request and only closes the screen.
               owner.finish();
            }
            return;
         }
      }
   }
}
