/*
 * Handles button clicks on the hgrouptab2 notice list. Type 0 closes the screen. Every other type
 * reports the checked notices to the server as read. It gathers the ids of the checked rows from
 * the adapter and chooses the single or multi endpoint by how many are checked. It encrypts a JSON
 * payload into one en_key parameter and posts it with the app-wide cookie store and user agent, so
 * the request carries the same session. The type-1 branch and the default branch differ only in
 * the code they pass to ArrayPostHandler: 6 and 7.
 */
package app.attendance;

import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.hgrouptab2;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.RequestHelper;

public final class Hgrouptab2ClickListener implements View.OnClickListener {
    /**
     * Chosen when the listener is attached to a button. 0 finishes the activity, 1 posts with
     * handler code 6, and any other value posts with handler code 7.
     */
    public final int case_type;
    public final hgrouptab2 activity;

    public Hgrouptab2ClickListener(hgrouptab2 hgrouptab2, int i) {
        this.case_type = i;
        this.activity = hgrouptab2;
    }

    @Override
    public final void onClick(View view) {
        switch (case_type) {
            case 0:
                this.activity.finish();
                return;
            case 1: {
                // The checked count goes into the static hgrouptab2.count, where other code can
                // read it. When nothing is checked, no request is made.
                hgrouptab2.count = 0;
                for (int index = 0; index < hgrouptab2.checkedItems.length; index++) {
                    if (hgrouptab2.checkedItems[index]) {
                        hgrouptab2.count = hgrouptab2.count + 1;
                    }
                }
                if (hgrouptab2.count != 0) {
                    JSONArray idArray = new JSONArray();
                    int index = 0;
                    int selected = 0;
                    // quoted, comma separated list of the selected notice ids
                    String idList = null;
                    while (index < hgrouptab2.checkedItems.length) {
                        if (hgrouptab2.checkedItems[index]) {
                            // Positions in checkedItems are read as adapter positions, so both
                            // must describe the same rows in the same order.
                            String noticeId = ((Notice) hgrouptab2.noticeAdapter.getItem(index)).noticeNum;
                            // Builds a quoted, comma-separated list for the response handler. For
                            // checked rows with ids a and b, idList becomes 'a','b'.
                            if (selected == 0) {
                                idList = RequestHelper.k("'", noticeId, "'");
                            } else {
                                idList = idList + ",'" + noticeId + "'";
                            }
                            idArray.put(noticeId);
                            selected++;
                        }
                        index++;
                    }
                    hgrouptab2 owner = this.activity;
                    // The multi endpoint is the default. Exactly one checked notice switches to
                    // the single-notice endpoint.
                    String url = owner.getResources().getString(R.string.msy98_servies_url) + "en_m_read_push_info_multi";
                    if (selected == 1) {
                        url = owner.getResources().getString(R.string.msy98_servies_url) + "en_m_read_push_info";
                    }
                    JSONObject payload = new JSONObject();
                    try {
                        // A single id is sent as longValue. Several ids go as a JSON array under
                        // bigintList, matching the endpoint chosen above.
                        if (selected == 1) {
                            payload.put("longValue", idArray.get(0));
                        } else {
                            payload.put("bigintList", idArray);
                        }
                        payload.put("strValue ", "0000000000");
                        payload.put("strValue2 ", "Android");
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                    String encodedKey;
                    // The whole JSON text is encrypted by the activity's helper. If the encoding
                    // fails, an empty en_key is posted instead of stopping the request.
                    try {
                        encodedKey = owner.helper.encrypt(payload.toString());
                    } catch (UnsupportedEncodingException encodingException) {
                        encodingException.printStackTrace();
                        encodedKey = "";
                    }
                    RequestParams params = RequestHelper.createParams("en_key", encodedKey);
                    AsyncHttpClient client = new AsyncHttpClient();
                    // The cookie store and user agent are static fields on Xidstory_main. They
                    // must already be set up there for the server to see the logged-in session.
                    client.setCookieStore(Xidstory_main.backupCookieStore);
                    client.setUserAgent(Xidstory_main.userAgent);
                    // The request runs asynchronously. ArrayPostHandler gets the listener and the
                    // quoted id list to handle the reply.
                    client.post(url, params, new ArrayPostHandler(6, this, idList));
                }
                return;
            }
            // Same steps as type 1. Only the handler code passed at the end differs.
            default: {
                hgrouptab2.count = 0;
                for (int index = 0; index < hgrouptab2.checkedItems.length; index++) {
                    if (hgrouptab2.checkedItems[index]) {
                        hgrouptab2.count = hgrouptab2.count + 1;
                    }
                }
                if (hgrouptab2.count != 0) {
                    JSONArray idArray = new JSONArray();
                    int index = 0;
                    int selected = 0;
                    String idList = null;
                    while (index < hgrouptab2.checkedItems.length) {
                        if (hgrouptab2.checkedItems[index]) {
                            String noticeId = ((Notice) hgrouptab2.noticeAdapter.getItem(index)).noticeNum;
                            if (selected == 0) {
                                idList = RequestHelper.k("'", noticeId, "'");
                            } else {
                                idList = idList + ",'" + noticeId + "'";
                            }
                            idArray.put(noticeId);
                            selected++;
                        }
                        index++;
                    }
                    hgrouptab2 owner = this.activity;
                    String url = owner.getResources().getString(R.string.msy98_servies_url) + "en_m_read_push_info_multi";
                    if (selected == 1) {
                        url = owner.getResources().getString(R.string.msy98_servies_url) + "en_m_read_push_info";
                    }
                    JSONObject payload = new JSONObject();
                    try {
                        if (selected == 1) {
                            payload.put("longValue", idArray.get(0));
                        } else {
                            payload.put("bigintList", idArray);
                        }
                        payload.put("strValue ", "0000000000");
                        payload.put("strValue2 ", "Android");
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                    String encodedKey;
                    try {
                        encodedKey = owner.helper.encrypt(payload.toString());
                    } catch (UnsupportedEncodingException encodingException) {
                        encodingException.printStackTrace();
                        encodedKey = "";
                    }
                    RequestParams params = RequestHelper.createParams("en_key", encodedKey);
                    AsyncHttpClient client = new AsyncHttpClient();
                    client.setCookieStore(Xidstory_main.backupCookieStore);
                    client.setUserAgent(Xidstory_main.userAgent);
                    // Code 7 lets the handler tell this request from the type-1 one.
                    client.post(url, params, new ArrayPostHandler(7, this, idList));
                    return;
                }
                return;
            }
        }
    }
}
