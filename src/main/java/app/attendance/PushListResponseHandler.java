/*
 * Handles async HTTP replies for a SentPushFragment, branching on the mode set at construction.
 * Both success branches decrypt the body with CryptoHelper, parse it as JSON and read base.xmsg,
 * opening the login screen on NoLogin at most once per ten seconds through the shared
 * Xidstory_main.lastToastTime. In mode 0 an Ok reply rebuilds the fragment's static item list from
 * result.push_Info_List and binds it to the fragment's static listView. In other modes an Ok reply
 * calls requestSentPushInfo so the list is fetched again. Failures only toast in mode 0.
 */
package app.attendance;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.loginActivity;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.crypto.CryptoHelper;

public final class PushListResponseHandler extends AsyncHttpResponseHandler {

    /**
     * 0 loads and shows the list; any other value treats the reply as an action result and asks
     * for a reload.
     */
    public final int mode;
    public final SentPushFragment activity;

    public PushListResponseHandler(SentPushFragment parent, int mode) {
        super();
        this.mode = mode;
        this.activity = parent;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Only mode 0 reports failure; other modes end silently, and onFinish below is empty as
        // well.
        switch (mode) {
            case 0:{
                Object failText = this.activity.getText(2131492906);
                this.activity.showToast(failText.toString());
                return;
            }
            default:
                break;
        }
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        switch (mode) {
            case 0:{
                String string = "";
                if (responseBody != null) {
                    try {
                        // decode
                        string = CryptoHelper.decrypt(new String(responseBody));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                // The toast on an empty body does not stop parsing; new JSONObject then throws
                // JSONException and the catch returns.
                if (string.equals("")) {
                    Object timeoutText = this.activity.getText(2131492906);
                    this.activity.showToast(timeoutText.toString());
                }

                try {
                    JSONObject json = new JSONObject(string);
                    JSONObject base = json.getJSONObject("base");
                    String resultMsg = base.getString("xmsg");

                    // Throttled to one login launch per 10000 ms window; lastToastTime is updated
                    // first, so a second NoLogin inside that window is dropped.
                    if (resultMsg.toString().equals("NoLogin")
                            && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000) {
                        Xidstory_main.lastToastTime = System.currentTimeMillis();
                        // The login Intent is built from the host activity's base context but
                        // started from the fragment.
                        Context baseContext = this.activity.getActivity().getBaseContext();
                        Intent loginIntent = new Intent(baseContext, loginActivity.class);
                        loginIntent.putExtra("mode", "prelogin");
                        this.activity.startActivity(loginIntent);
                    }

                    if (resultMsg.equals("Ok")) {
                        JSONObject result = json.getJSONObject("result");
                        JSONArray pushList = result.getJSONArray("push_Info_List");
                        int length = pushList.length();
                        // items is a static list shared with the fragment; clearing it up front
                        // keeps rows from an earlier load from staying.
                        ArrayList currentItems = SentPushFragment.items;
                        if (currentItems != null) {
                            currentItems.clear();
                        }

                        // With no entries, a single PushItem whose fields are all "1" is bound
                        // through ListItemAdapter mode 2, so the list shows one row while items is
                        // left as cleared.
                        if (length == 0) {
                            SentPushFragment.selectedItems = new ArrayList<>(1);
                            SentPushFragment.selectedItems.clear();
                            PushItem placeholder = new PushItem("1", "1",
                                    "1", "1", "1",
                                    "1");
                            SentPushFragment.selectedItems.add(placeholder);

                            Context baseContext = this.activity.getActivity()
                                    .getBaseContext();
                            ArrayList selected = SentPushFragment.selectedItems;
                            SentPushFragment.dataHolder = new ListItemAdapter(this.activity, baseContext, selected, 2);
                            SentPushFragment.listView.setDividerHeight(0);
                            SentPushFragment.listView.setAdapter(SentPushFragment.dataHolder);
                            SentPushFragment.dataHolder.notifyDataSetChanged();
                        } else {
                            // SQLite table 생성/재생성 후 리스트 갱신
                            Context context = this.activity.getActivity();
                            // The noticeuser table is dropped and
                            // recreated, so earlier rows are discarded on every non-empty load.
                            SQLiteDatabase database = context.openOrCreateDatabase("xid_menu",
                                    Context.MODE_PRIVATE, null);
                            database.execSQL("drop table if exists noticeuser");
                            database.execSQL("create table if not exists noticeuser(sun INTEGER PRIMARY KEY AUTOINCREMENT,NOTICE_NUM TEXT,NOTICE_ID TEXT,NOTICE_NM TEXT,NOTICE_DATE TEXT,NOTICE_NET TEXT,NOTICE_RTIME TEXT,NOTICE_RESULT TEXT,NOTICE_GUBUN TEXT,NOTICE_PSGUBUN TEXT);");
                            try {
                            // Each entry must have i_stamp, sms_count, push_count, push_info_num
                            // and push_contents. A missing key throws JSONException, the finally
                            // closes the database, and the outer catch returns, leaving the
                            // entries added so far in items and the adapter not replaced.
                            for (int index = 0; index < pushList.length(); ++index) {
                                // 날짜 문자열 정리
                                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                // replaceAll removes every ".0" pair, not only a trailing one, so
                                // a stamp ending ":05.0" becomes ":05"; the try below repeats this
                                // on a fresh read before parsing.
                                String stamp = pushList.getJSONObject(index).getString("i_stamp").replaceAll("[.]0", "");
                                Date date = null;
                                try {
                                    Locale locale = Locale.US;
                                    // Parses with US English month and AM/PM names, so the result
                                    // does not depend on the device locale.
                                    SimpleDateFormat inputFormat = new SimpleDateFormat(
                                            "MMM dd, yyyy h:mm:ss a", locale);
                                    String rawStamp = pushList.getJSONObject(index).getString("i_stamp");
                                    stamp = rawStamp.replaceAll("[.]0", "");
                                    date = inputFormat.parse(stamp);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // A parse failure leaves date null and the stamp keeps its
                                // stripped input text; otherwise it is rewritten in 24-hour form,
                                // for example 3:04:05 PM becomes 15:04:05.
                                if (date != null) {
                                    stamp = outputFormat.format(date);
                                }

                                String smsCount = pushList.getJSONObject(index).getString("sms_count");
                                String pushCount = pushList.getJSONObject(index).getString("push_count");
                                String pushInfoNum = pushList.getJSONObject(index).getString("push_info_num");
                                String pushInfoNum2 = pushList.getJSONObject(index).getString("push_info_num");
                                pushInfoNum2 = pushList.getJSONObject(index).getString("push_info_num");
                                String contents = pushList.getJSONObject(index).getString("push_contents");
                                // Both the fourth and the fifth argument carry push_info_num.
                                PushItem item = new PushItem(stamp, smsCount, pushCount, pushInfoNum, pushInfoNum2, contents);
                                SentPushFragment.items.add(item);
                            }

                            } finally {
                                // Closing in finally releases the database even when a key is
                                // missing partway through the loop.
                                database.close();
                            }
                            Context baseContext = this.activity.getActivity()
                                    .getBaseContext();
                            ArrayList allItems = SentPushFragment.items;
                            // The loaded items go to NoticeAdapter mode 10, held in adapter and
                            // kept apart from dataHolder, which the empty case uses.
                            SentPushFragment.adapter = new NoticeAdapter(this.activity, baseContext, allItems, 10, false);
                            SentPushFragment.listView.setDividerHeight(0);
                            SentPushFragment.listView.setAdapter(SentPushFragment.adapter);
                            SentPushFragment.adapter.notifyDataSetChanged();
                            // Scrolls to the fragment's static position once the new adapter is
                            // set.
                            SentPushFragment.listView.setSelection(SentPushFragment.position);
                        }
                    }
                } catch (JSONException e) {
                    // Bad JSON or a missing base, xmsg, result or push_Info_List key ends the
                    // callback here; e.getMessage() discards its value.
                    e.getMessage();
                    return;
                }

                break;
            }
            default:{
                // 발송 리스트 새로고침
                String string = "";
                if (responseBody != null) {
                    try {
                        // decode
                        string = CryptoHelper.decrypt(new String(responseBody));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                if (string.equals("")) {
                    Object timeoutText = this.activity.getText(2131492906);
                    this.activity.showToast(timeoutText.toString());
                }

                try {
                    JSONObject json = new JSONObject(string);
                    JSONObject base = json.getJSONObject("base");
                    String resultMsg = base.getString("xmsg");
                    if (resultMsg.toString().equals("NoLogin")
                            && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000) {
                        Xidstory_main.lastToastTime = System.currentTimeMillis();
                        Context baseContext = this.activity.getActivity().getBaseContext();
                        Intent loginIntent = new Intent(baseContext, loginActivity.class);
                        loginIntent.putExtra("mode", "prelogin");
                        this.activity.startActivity(loginIntent);
                    }

                    if (resultMsg.equals("Ok")) {
                        // After an Ok action reply, asks the fragment to fetch the list again
                        // instead of editing it locally.
                        this.activity.requestSentPushInfo();
                    }
                } catch (JSONException e) {
                    e.getMessage();
                    return;
                }
                break;
            }
        }
    }
}
