/*
 * Handles the replies to two kinds of push-information request made by a hgrouptab1 screen, chosen
 * by the mode given at construction. Each reply body is passed through CryptoHelper.decode and
 * parsed as JSON, and the "base.xmsg" value decides what happens next. Mode 0 fills the screen's
 * shared static list view: either a single placeholder row or one PushItem per "push_Info_List"
 * entry. Any other mode calls loadSentPushInfo on success, so its reply leads on to a fresh mode-0
 * load through that method. Both paths send the user to the login screen on "NoLogin", at most
 * once every ten seconds.
 */
package app.attendance;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.hgrouptab1;
import com.lormeno.shu_abookn.loginActivity;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.crypto.CryptoHelper;

public final class PushInfoResponseHandler extends AsyncHttpResponseHandler {
    // Selects which request this handler answers.
    public final int mode;
    /**
     * Screen that receives toasts, activity launches and list updates; its static list fields are
     * also written here.
     */
    public final hgrouptab1 activity;

    /**
     * The mode decides which branch of onSuccess and onFailure runs; 0 is the list load, and every
     * other value gets the same follow-up handling.
     */
    public PushInfoResponseHandler(hgrouptab1 hgrouptab1, int n) {
        this.mode = n;
        this.activity = hgrouptab1;
    }

    /**
     * Only mode 0 reacts to a failed request, by showing the string resource toast and closing the
     * screen; other modes fail silently.
     */
    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        switch (this.mode) {
            case 0: {
                this.activity.showToast(this.activity.getText(2131492906).toString());
                this.activity.finish();
                return;
            }
            default: {
                return;
            }
        }
    }

    /**
     * Left empty, so nothing is reset or hidden when a request ends either way.
     */
    @Override
    public final void onFinish() {
    }

    /**
     * Mode 0 rebuilds the list from the reply; all other modes only check the status and ask the
     * screen to reload.
     */
    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        switch (this.mode) {
            case 0: {
                String response;
                // A null or undecodable body becomes the empty string, so the steps below always
                // have a non-null value to work with.
                if (responseBody != null) {
                    try {
                        response = CryptoHelper.decode(new String(responseBody));
                    }
                    catch (UnsupportedEncodingException unsupportedEncodingException) {
                        unsupportedEncodingException.printStackTrace();
                        response = "";
                    }
                } else {
                    response = "";
                }
                // Processing carries on after this toast; parsing the empty string throws a
                // JSONException, which the catch below absorbs, so the list stays unchanged.
                if (response.equals("")) {
                    this.activity.showToast(this.activity.getText(2131492906).toString());
                }
                try {
                    JSONObject object = new JSONObject(response);
                    String message = object.getJSONObject("base").getString("xmsg");
                    // Throttles the login redirect through a static timestamp on Xidstory_main; a
                    // second NoLogin 4000 ms after the last one gives 4000, not over 10000, so no
                    // new login screen opens.
                    if (message.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                        Xidstory_main.lastToastTime = System.currentTimeMillis();
                        Context applicationContext = this.activity.getApplicationContext();
                        Intent intent = new Intent(applicationContext, loginActivity.class);
                        intent.putExtra("mode", "prelogin");
                        this.activity.startActivity(intent);
                    }
                    if (message.equals("Ok")) {
                        JSONArray pushInfoList = object.getJSONObject("result").getJSONArray("push_Info_List");
                        int length = pushInfoList.length();
                        // Old rows are cleared first so entries from an earlier load do not stay
                        // in the list.
                        if (hgrouptab1.itemList != null) {
                            hgrouptab1.itemList.clear();
                        }
                        // An empty result shows a single row, filled with "1" placeholders,
                        // through ListItemAdapter with mode 1.
                        if (length == 0) {
                            // The empty case uses sentList and emptyAdapter rather than itemList
                            // and adapter, so itemList stays cleared.
                            hgrouptab1.sentList = new ArrayList<>(1);
                            hgrouptab1.sentList.clear();
                            PushItem item = new PushItem("1", "1", "1", "1", "1", "1");
                            hgrouptab1.sentList.add(item);
                            Context applicationContext = this.activity.getApplicationContext();
                            hgrouptab1.emptyAdapter = new ListItemAdapter(this.activity, applicationContext, hgrouptab1.sentList, 1);
                            hgrouptab1.listView.setDividerHeight(0);
                            hgrouptab1.listView.setAdapter(hgrouptab1.emptyAdapter);
                            hgrouptab1.emptyAdapter.notifyDataSetChanged();
                        } else {
                            // The noticeuser table is dropped and created again on each non-empty
                            // load, so it always starts with no rows.
                            SQLiteDatabase database = this.activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                            database.execSQL("drop table if exists noticeuser");
                            database.execSQL("create table if not exists noticeuser(sun INTEGER PRIMARY KEY AUTOINCREMENT,NOTICE_NUM TEXT,NOTICE_ID TEXT,NOTICE_NM TEXT,NOTICE_DATE TEXT,NOTICE_NET TEXT,NOTICE_RTIME TEXT,NOTICE_RESULT TEXT,NOTICE_GUBUN TEXT,NOTICE_PSGUBUN TEXT);");
                            try {
                            for (int i = 0; i < pushInfoList.length(); ++i) {
                                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                // The default stamp is the raw i_stamp with every ".0" removed,
                                // for example "3:07:09.0 PM" becomes "3:07:09 PM"; this text is
                                // kept when parsing fails.
                                String stamp = pushInfoList.getJSONObject(i).getString("i_stamp").replaceAll("[.]0", "");
                                Date date;
                                try {
                                    // Locale.US is fixed so month names and the AM/PM marker parse
                                    // the same on any device language.
                                    date = new SimpleDateFormat("MMM dd, yyyy h:mm:ss a", Locale.US).parse(pushInfoList.getJSONObject(i).getString("i_stamp").replaceAll("[.]0", ""));
                                }
                                catch (ParseException parseException) {
                                    parseException.printStackTrace();
                                    date = null;
                                }
                                // A parsed stamp is rewritten into the numeric yyyy-MM-dd HH:mm:ss
                                // form set up above.
                                if (date != null) {
                                    stamp = format.format(date);
                                }
                                String smsCount = pushInfoList.getJSONObject(i).getString("sms_count");
                                String pushCount = pushInfoList.getJSONObject(i).getString("push_count");
                                // push_info_num is read three times; two of the results go to
                                // PushItem as its fourth and fifth arguments.
                                String string = pushInfoList.getJSONObject(i).getString("push_info_num");
                                pushInfoList.getJSONObject(i).getString("push_info_num");
                                String pushInfoNum = pushInfoList.getJSONObject(i).getString("push_info_num");
                                String string2 = pushInfoList.getJSONObject(i).getString("push_contents");
                                PushItem item = new PushItem(stamp, smsCount, pushCount, string, pushInfoNum, string2);
                                hgrouptab1.itemList.add(item);
                            }
                            } finally {
                                database.close();
                            }
                            Context applicationContext = this.activity.getApplicationContext();
                            hgrouptab1.adapter = new NoticeAdapter(this.activity, applicationContext, hgrouptab1.itemList, 9, false);
                            hgrouptab1.listView.setDividerHeight(0);
                            hgrouptab1.listView.setAdapter(hgrouptab1.adapter);
                            hgrouptab1.adapter.notifyDataSetChanged();
                            // Scrolls the rebuilt list to the position held in the screen's static
                            // mode field.
                            hgrouptab1.listView.setSelection(hgrouptab1.mode);
                        }
                    }
                }
                catch (JSONException jSONException) {
                    // A JSON error is dropped without a toast, so the screen keeps whatever it
                    // showed before.
                    jSONException.getMessage();
                }
                return;
            }
            // Reached for every mode other than 0; the reply is checked only for its status
            // message.
            default: {
                String response;
                if (responseBody != null) {
                    try {
                        response = CryptoHelper.decode(new String(responseBody));
                    }
                    catch (UnsupportedEncodingException unsupportedEncodingException) {
                        unsupportedEncodingException.printStackTrace();
                        response = "";
                    }
                } else {
                    response = "";
                }
                if (response.equals("")) {
                    this.activity.showToast(this.activity.getText(2131492906).toString());
                }
                try {
                    String message = new JSONObject(response).getJSONObject("base").getString("xmsg");
                    if (message.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                        Xidstory_main.lastToastTime = System.currentTimeMillis();
                        Context applicationContext = this.activity.getApplicationContext();
                        Intent intent = new Intent(applicationContext, loginActivity.class);
                        intent.putExtra("mode", "prelogin");
                        this.activity.startActivity(intent);
                    }
                    if (message.equals("Ok")) {
                        // On success the screen reloads its push list, and that reload presumably
                        // comes back through a mode-0 handler.
                        this.activity.loadSentPushInfo();
                    }
                }
                catch (JSONException jSONException) {
                    jSONException.getMessage();
                }
                return;
            }
        }
    }
}
