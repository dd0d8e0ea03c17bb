/*
 * Handles the positive button of many different dialogs through one listener: the action number
 * picks a case, target is cast to the object that built the dialog, and data carries that case's
 * payload, such as an EditText or a record number. Cases either change the local xid_menu database
 * and then reload the owner's list, or build a request body, encrypt it with the owner's cipher,
 * and post it asynchronously to a response handler that receives the owner. The action and the
 * runtime types of target and data must match, or a cast throws ClassCastException.
 */
package app.attendance;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.Settings;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.GNotice;
import com.lormeno.shu_abookn.MyOptionSangse;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.hgrouptab1;
import com.lormeno.shu_abookn.hgrouptab2;
import com.lormeno.shu_abookn.sangsenew;
import com.lormeno.shu_abookn.sgrouptab1;
import com.lormeno.shu_abookn.sgrouptab2;

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

import app.util.RequestHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the case in onClick; values 0 to 10 have their own case and any other value runs the
     * default case.
     */
    public final int action;
    /**
     * Owner of the dialog; its runtime type must match what the chosen case casts it to.
     */
    public final Object target;
    /**
     * Payload for the case: an EditText for cases 1, 2, 4 and 9, a package name for case 3, and a
     * record number string for all the others.
     */
    public final Object data;

    public DialogClickListener(int action, Object target, Object data) {
        this.action = action;
        this.target = target;
        this.data = data;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: {
                ItemLongClickListener listener = (ItemLongClickListener) target;
                GNotice activityRef = (GNotice) listener.owner;
                SQLiteDatabase db = activityRef.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                // Marks the notice row by setting notice_etc_2 to '1' rather than deleting it;
                // execSQL runs synchronously, so getQry afterwards sees the change.
                String sql = "update roll_book_gnotic set notice_etc_2='1' where notice_num=?";
                db.execSQL(sql, new Object[]{(String) data});
                db.close();
                activityRef.getQry();
                break;
            }
            case 1: {
                MyOptionClickListener listener = (MyOptionClickListener) target;
                PackageInfo pInfo = null;
                try {
                    // Looks up this app's own version name; if the lookup throws, pInfo stays null
                    // and ver becomes an empty string.
                    pInfo = listener.MyOption.getApplicationContext().getPackageManager().getPackageInfo(listener.MyOption.getApplicationContext().getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String ver = pInfo != null ? pInfo.versionName : "";

                EditText editText = (EditText) data;
                // Appends the user id, user name, device identifiers and app version, joined by
                // colons inside parentheses, after the typed text so the posted log entry
                // identifies its sender.
                String tmp2 = editText.getText().toString() + "\n(" + Xidstory_main.userId + ":" + Xidstory_main.userName + ":" + Xidstory_main.macId + ":" + Xidstory_main.macName + ":" + Xidstory_main.deviceId + ":" + ver + ")";
                String url = "http://www.applog.example/log/log.php";

                RequestParams params = RequestHelper.paramsWith("hname", "XID");
                params.put("hid", Xidstory_main.userId);
                params.put("hlog", tmp2);

                AsyncHttpClient client = new AsyncHttpClient();
                // The post gives up after 5000 ms; ResultHandler with mode 1 receives the outcome.
                client.setTimeout(5000);
                client.setUserAgent(Xidstory_main.userAgent);
                client.post(url, params, new ResultHandler(1));
                break;
            }
            case 2: {
                EditText editText = (EditText) data;
                // An empty entry is stored as "0"; any other text is kept exactly as typed, and
                // the button label then shows it followed by a unit suffix.
                MyOptionSangse.p_minute = editText.getText().toString().equals("") ? "0" : editText.getText().toString();

                MyOptionSangseClickListener holder = (MyOptionSangseClickListener) target;
                holder.activity.button_duration.setText(MyOptionSangse.p_minute + " 분");
                break;
            }
            case 3: {
                String pkgName = (String) data;
                Xidstory_main activityRef = (Xidstory_main) target;
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package: URI scheme points the settings screen at the named app's details
                // page.
                intent.setData(Uri.parse("package:" + pkgName));

                activityRef.startActivity(intent);

                // Resets the shared dialog flag and all six permission request fields to 0 before
                // the dialog is cancelled.
                Xidstory_main.dialogShownFlag = 0;
                Xidstory_main.locationPermReq = 0;
                Xidstory_main.bgLocationPermReq = 0;
                Xidstory_main.scanPermReq = 0;
                Xidstory_main.connectPermReq = 0;
                Xidstory_main.advertisePermReq = 0;
                Xidstory_main.notifyPermReq = 0;

                dialog.cancel();
                break;
            }
            case 4: {
                EditText editText = (EditText) data;
                // Removes every double and single quote from the answer before sending; for
                // example, it's "ok" becomes its ok.
                String qItem_singleanswer = editText.getText().toString().replaceAll("\"", "").replaceAll("\'", "");
                GongprosangseClickListener listener = (GongprosangseClickListener) target;
                try {
                    // A JSONException while building the request is printed and otherwise ignored.
                    listener.activity.sendReturnRequest(qItem_singleanswer);
                } catch (JSONException e3) {
                    e3.printStackTrace();
                }
                break;
            }
            case 5: {
                ItemLongClickListener listener = (ItemLongClickListener) target;
                hgrouptab1 activityRef = (hgrouptab1) listener.owner;
                String pushNum = (String) data;

                String url2 = activityRef.getResources().getString(R.string.lesson_com_address) + "en_m_delete_my_sended_push";
                JSONObject JsonObject3 = new JSONObject();
                try {
                    // The request body is {"longValue": pushNum}, with pushNum stored as a JSON
                    // string.
                    JsonObject3.put("longValue", pushNum);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }

                String SendString = "";
                try {
                    // The JSON text is encrypted by the activity's helper and sent as the single
                    // en_key parameter; if encryption throws, an empty string is sent instead.
                    SendString = activityRef.helper.encrypt(JsonObject3.toString());
                } catch (UnsupportedEncodingException e3) {
                    e3.printStackTrace();
                }

                RequestParams params2 = RequestHelper.paramsWith("en_key", SendString);
                final AsyncHttpClient client2 = new AsyncHttpClient();

                try {
                    client2.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
                    // A new PersistentCookieStore replaces the shared
                    // Xidstory_main.backupCookieStore on each call; if any step in this block
                    // throws, the remaining steps are skipped and the exception is swallowed.
                    Xidstory_main.backupCookieStore = new PersistentCookieStore(activityRef.getApplicationContext());
                    client2.setCookieStore(Xidstory_main.backupCookieStore);
                } catch (Exception e3) {
                    e3.getMessage();
                }

                client2.setUserAgent(Xidstory_main.userAgent);
                // PushInfoResponseHandler receives the activity and mode 1 to act on the server's
                // reply.
                client2.post(url2, params2, new PushInfoResponseHandler(activityRef, 1));
                break;
            }
            case 6: {
                ItemLongClickListener listener = (ItemLongClickListener) target;
                SentPushFragment mainActivity = (SentPushFragment) listener.owner;
                String pushNum = (String) data;

                // Same deletion request as case 5, built for the fragment; the cookie store uses
                // the host activity's base context, so the fragment must be attached when the
                // button is tapped.
                String url2 = mainActivity.getResources().getString(R.string.lesson_com_address) + "en_m_delete_my_sended_push";
                JSONObject JsonObject3 = new JSONObject();
                try {
                    JsonObject3.put("longValue", pushNum);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }

                String SendString = "";
                try {
                    SendString = mainActivity.helper.encrypt(JsonObject3.toString());
                } catch (UnsupportedEncodingException e3) {
                    e3.printStackTrace();
                }

                RequestParams params2 = RequestHelper.paramsWith("en_key", SendString);
                final AsyncHttpClient client2 = new AsyncHttpClient();

                try {
                    client2.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
                    Xidstory_main.backupCookieStore = new PersistentCookieStore(mainActivity.getActivity().getBaseContext());
                    client2.setCookieStore(Xidstory_main.backupCookieStore);
                } catch (Exception e3) {
                    e3.getMessage();
                }

                // PushListResponseHandler receives the fragment and mode 1.
                client2.post(url2, params2, new PushListResponseHandler(mainActivity, 1));
                break;
            }
            case 7: {
                ItemLongClickListener listener = (ItemLongClickListener) target;
                hgrouptab2 activityRef = (hgrouptab2) listener.owner;
                String noticeNum = (String) data;
                SQLiteDatabase db = activityRef.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                // Deletes only the current user's copy of the notice by matching both notice_num
                // and userId; the list is reloaded after the synchronous delete.
                String sql = "delete from hnoticedbs1 where notice_num=? and userid=?;";
                db.execSQL(sql, new Object[]{noticeNum, Xidstory_main.userId});
                db.close();
                activityRef.loadNotices();
                break;
            }
            case 8: {
                ItemLongClickListener listener = (ItemLongClickListener) target;
                NoticeListFragment mainActivity = (NoticeListFragment) listener.owner;
                String noticeNum = (String) data;
                // getActivity() supplies the database context, so the fragment must be attached
                // here as well.
                SQLiteDatabase db = mainActivity.getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                String sql = "delete from hnoticedbs1 where notice_num=? and userid=?;";
                db.execSQL(sql, new Object[]{noticeNum, Xidstory_main.userId});
                db.close();
                mainActivity.loadNotices();
                break;
            }
            case 9: {
                EditText editText = (EditText) data;
                String saved = editText.getText().toString();
                SangseMenuClickListener outer = (SangseMenuClickListener) target;
                Context appContext = outer.activity.getApplicationContext();

                // The endpoint is the prefix Xidstory_main.getEndpointPrefix returns for this
                // context plus the write action name.
                String prof_toapp = Xidstory_main.getEndpointPrefix(appContext, "") + "etc_professor_write_sugang_info";
                RequestParams params2 = new RequestParams();

                JSONArray temp_one_json = new JSONArray();
                // savedValue and savedLabel from sangsenew are each added as the single element of
                // their own JSONArray.
                temp_one_json.put(sangsenew.savedValue);
                JSONArray temp_two_json = new JSONArray();
                temp_two_json.put(sangsenew.savedLabel);
                JSONObject temp_three_json = new JSONObject();
                try {
                    temp_three_json.put("sugang_info_numList", temp_one_json);
                    temp_three_json.put("dridList", temp_two_json);
                    try {
                        // The typed reason is URL-encoded as UTF-8 before going into dsayu, so a
                        // space becomes + and non-ASCII text becomes %XX escapes; if encoding
                        // fails, dsayu is left out of the object.
                        temp_three_json.put("dsayu", URLEncoder.encode(saved, "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String prof_sendString = "";
                try {
                    // The JSON is encrypted with the activity's cipher; if that throws, the empty
                    // string is sent.
                    prof_sendString = outer.activity.cipher.encrypt(temp_three_json.toString());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // RequestHelper.clientWith receives params2 with the key name and the encrypted
                // text; the returned client then gets the shared Xidstory_main.cookieStore and a
                // 25000 ms timeout.
                final AsyncHttpClient client2 = RequestHelper.clientWith(params2, "key", prof_sendString);
                try {
                    client2.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                client2.setCookieStore(Xidstory_main.cookieStore);
                client2.setTimeout(25000);

                try {
                    client2.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
                } catch (Exception e) {
                    e.getMessage();
                }

                client2.setUserAgent(Xidstory_main.userAgent);
                // ArrayPostHandler mode 11 receives this listener and the raw, not URL-encoded,
                // reason text.
                client2.post(prof_toapp, params2, new ArrayPostHandler(11, this, saved));
                break;
            }
            case 10: {
                ItemLongClickListener listener = (ItemLongClickListener) target;
                sgrouptab1 activityRef = (sgrouptab1) listener.owner;

                String researchNum = (String) data;
                String push_send_address = activityRef.getResources().getString(R.string.research_com_address) + "aresearchsendlistdel";

                // Nests user_id and researchnum inside an xidps object, giving
                // {"xidps":{"user_id":...,"researchnum":...}}.
                JSONObject JsonObject = new JSONObject();
                JSONObject JsonObject2 = new JSONObject();
                try {
                    JsonObject.put("user_id", Xidstory_main.userId);
                    JsonObject.put("researchnum", researchNum);

                    JsonObject2.put("xidps", JsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String SendString = JsonObject2.toString();
                try {
                    // SendString starts as the plain JSON but is replaced by the encrypted text,
                    // or by an empty string if encryption throws, so the plain JSON itself is
                    // never posted.
                    SendString = activityRef.codec.encrypt(JsonObject2.toString());
                } catch (UnsupportedEncodingException e) {
                    e.getMessage();
                    SendString = "";
                }

                RequestParams params2 = RequestHelper.paramsWith("param", SendString);
                AsyncHttpClient client2 = new AsyncHttpClient();
                client2.setUserAgent(Xidstory_main.userAgent);
                // ArrayPostHandler mode 12 receives the activity and the research number of the
                // entry being deleted.
                client2.post(push_send_address, params2, new ArrayPostHandler(12, activityRef, researchNum));
                break;
            }
            default: {
                // Reached by any action not matched above; it deletes the current user's notice
                // row and then refreshes the preview panel.
                ItemLongClickListener listener = (ItemLongClickListener) target;
                sgrouptab2 activityRef = (sgrouptab2) listener.owner;
                String noticeNum = (String) data;
                SQLiteDatabase db = activityRef.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                String sql = "delete from hnoticedbs1 where notice_num=? and userid=?;";
                db.execSQL(sql, new Object[]{noticeNum, Xidstory_main.userId});
                db.close();
                activityRef.panel_preview();
                break;
            }
        }
    }
}
