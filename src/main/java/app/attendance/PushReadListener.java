/*
 * Reacts to a click on one NoticeListFragment control, with the behaviour fixed by the
 * constructor's mode. The posting modes count the selected rows from NoticeListFragment's static
 * selectedFlags, collect their notice codes into a JSON body, encrypt it into the en_key parameter
 * and post it to a read-push endpoint. One selected code and several codes use different endpoints
 * and JSON keys. The static flags, the static adapter and the host fragment must stay in step
 * while the click runs, since codes are looked up by flag index.
 */
package app.attendance;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;

import app.crypto.CryptoHelper;
import app.util.RequestHelper;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click handler for NoticeListFragment. Mode 0 hides the keyboard and reloads the notices. Mode 1
 * and every other mode post the selected notice codes and differ only in the number passed to
 * ArrayPostHandler: 8 or 9.
 */
public final class PushReadListener implements View.OnClickListener {
    /**
     * Fixed for the listener's life; 0 and 1 are named cases and any other value takes the default
     * branch.
     */
    public final int mode;
    /**
     * Supplies the search field, the resources holding apiurlStr and the reload call.
     */
    public final NoticeListFragment host;

    public PushReadListener(NoticeListFragment hostActivity, int mode) {
        this.mode = mode;
        this.host = hostActivity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
            {
                NoticeListFragment noticeListFragment = this.host;
                ((InputMethodManager) noticeListFragment.getActivity().getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(noticeListFragment.searchText.getWindowToken(), 0);
                // Reloading follows the keyboard step directly and does not look at the selection
                // flags.
                noticeListFragment.loadNotices();
                return;
            }
            case 1:{
                int i;
                // pendingCount is static and recounted on every click. With nothing selected, no
                // request is sent.
                NoticeListFragment.pendingCount = 0;
                for (i = 0; i < NoticeListFragment.selectedFlags.length; i++) {
                    if (NoticeListFragment.selectedFlags[i]) {
                        NoticeListFragment.pendingCount++;
                    }
                }
                if (NoticeListFragment.pendingCount != 0) {
                    JSONArray jArr = new JSONArray();
                    JSONObject ejson;
                    // duple is null only before the first selected code, and this block runs only
                    // with at least one selection, so ArrayPostHandler always receives a non-null
                    // list.
                    String duple = null;
                    int j = 0;
                    for (i = 0; i < NoticeListFragment.selectedFlags.length; i++) {
                        if (NoticeListFragment.selectedFlags[i]) {
                            // selectedFlags is indexed by adapter position, so the flags and the
                            // adapter must stay the same length and order. Each item must be a
                            // Notice.
                            String code = ((Notice) NoticeListFragment.noticeAdapter.getItem(i)).noticeNum;
                            if (j == 0) {
                                duple = RequestHelper.k("'", code, "'");
                            } else {
                                // Every later code is appended as ,'code'. For example, adding 34
                                // appends ",'34'" to the text built so far.
                                duple = new StringBuilder(String.valueOf(duple)).append(",'").append(code).append("'").toString();
                            }
                            // jArr keeps the codes as strings in selection order, the same order
                            // as inside duple.
                            jArr.put(code);
                            j++;
                        }
                    }
                    NoticeListFragment noticeListFragment = this.host;
                    // The multi endpoint is the default and is replaced below only for a single
                    // code; the base URL comes from the apiurlStr string resource.
                    String url = new StringBuilder(String.valueOf(noticeListFragment.getResources().getString(R.string.apiurlStr))).append("en_m_read_push_info_multi").toString();
                    // j equals pendingCount here. One selection posts longValue to
                    // en_m_read_push_info, and several post bigintList to
                    // en_m_read_push_info_multi.
                    if (j == 1) {
                        url = new StringBuilder(String.valueOf(noticeListFragment.getResources().getString(R.string.apiurlStr))).append("en_m_read_push_info").toString();
                    }
                    ejson = new JSONObject();
                    try {
                        if (j == 1) {
                            // jArr.get(0) is the single code string, so longValue is sent as a
                            // JSON string, not a number.
                            ejson.put("longValue", jArr.get(0));
                        } else {
                            ejson.put("bigintList", jArr);
                        }
                        // These keys end in a space and are sent exactly as written.
                        ejson.put("strValue ", "0000000000");
                        ejson.put("strValue2 ", "Android");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // If encryption throws, en_key is posted as the empty string.
                    String encstr = "";
                    try {
                        encstr = CryptoHelper.encrypt(ejson.toString());
                    } catch (UnsupportedEncodingException e2) {
                        e2.printStackTrace();
                    }
                    RequestParams params = RequestHelper.buildParams("en_key", encstr);
                    // No timeout or user agent is set on this client, so the library defaults
                    // apply.
                    AsyncHttpClient client = new AsyncHttpClient();
                    // Uses the shared Xidstory_main.backupCookieStore, so cookies stored there by
                    // other requests are sent with this post.
                    client.setCookieStore(Xidstory_main.backupCookieStore);
                    // duple carries the quoted code list to the response handler. Mode 1 passes 8
                    // and the other branch 9, and everything else is identical.
                    client.post(url, params, new ArrayPostHandler(8, this, duple));
                    return;
                }
                return;
            }
            // Repeats case 1 step for step with its own variables; a change to the body, URL or
            // cookie store must be made in both branches to keep them alike.
            default:{
                int i;
                NoticeListFragment.pendingCount = 0;
                for (i = 0; i < NoticeListFragment.selectedFlags.length; i++) {
                    if (NoticeListFragment.selectedFlags[i]) {
                        NoticeListFragment.pendingCount++;
                    }
                }
                if (NoticeListFragment.pendingCount != 0) {
                    JSONArray jArr = new JSONArray();
                    JSONObject ejson;
                    String duple = null;
                    int j = 0;
                    for (i = 0; i < NoticeListFragment.selectedFlags.length; i++) {
                        if (NoticeListFragment.selectedFlags[i]) {
                            String code = ((Notice) NoticeListFragment.noticeAdapter.getItem(i)).noticeNum;
                            if (j == 0) {
                                duple = RequestHelper.k("'", code, "'");
                            } else {
                                duple = new StringBuilder(String.valueOf(duple)).append(",'").append(code).append("'").toString();
                            }
                            jArr.put(code);
                            j++;
                        }
                    }
                    NoticeListFragment noticeListFragment = this.host;
                    String url = new StringBuilder(String.valueOf(noticeListFragment.getResources().getString(R.string.apiurlStr))).append("en_m_read_push_info_multi").toString();
                    if (j == 1) {
                        url = new StringBuilder(String.valueOf(noticeListFragment.getResources().getString(R.string.apiurlStr))).append("en_m_read_push_info").toString();
                    }
                    ejson = new JSONObject();
                    try {
                        if (j == 1) {
                            ejson.put("longValue", jArr.get(0));
                        } else {
                            ejson.put("bigintList", jArr);
                        }
                        ejson.put("strValue ", "0000000000");
                        ejson.put("strValue2 ", "Android");
                    } catch (JSONException e5) {
                        e5.printStackTrace();
                    }
                    String encstr = "";
                    try {
                        encstr = CryptoHelper.encrypt(ejson.toString());
                    } catch (UnsupportedEncodingException e6) {
                        e6.printStackTrace();
                    }
                    RequestParams params = RequestHelper.buildParams("en_key", encstr);
                    AsyncHttpClient client = new AsyncHttpClient();
                    client.setCookieStore(Xidstory_main.backupCookieStore);
                    // The post is asynchronous; onClick returns at once, and the selection flags
                    // are not cleared here.
                    client.post(url, params, new ArrayPostHandler(9, this, duple));
                    return;
                }
                return;
            }
        }
    }
}
