/*
 * Handles two kinds of button on the course group screen: one closes it, the other sends a
 * one-student course request for the shown course. The request body is a JSON object whose
 * sugangStudentInfoList array holds a single entry, built from the activity's course numbers and
 * the static user fields of Xidstory_main. It is encoded by the activity's codec and posted as the
 * mqf parameter. The reply goes to GroupResponseHandler, whose mode tells an apply from a cancel.
 */
package app.attendance;

import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.sganggrouptab3;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click listener for sganggrouptab3.
 * mode 0 = back (finishes the activity); any other mode applies for or cancels the course,
 * depending on the activity's action kind.
 */
public final class SugangClickListener implements View.OnClickListener {
    /**
     * 0 closes the screen. Every other value takes the request branch, so any nonzero mode behaves
     * the same.
     */
    public final int mode;
    public final sganggrouptab3 activity;

    public SugangClickListener(sganggrouptab3 activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                activity.finish();
                return;
            }
            default: {
                // actionKind "0" posts to the apply endpoint with handler mode 0; any other value
                // posts to the cancel endpoint with handler mode 1. equals is called on
                // actionKind, so it must not be null.
                if (activity.actionKind.equals("0")) {
                    // With no network nothing is built or sent, and the click has no other effect.
                    if (activity.isNetworkUnavailable()) return;
                    String url = Xidstory_main.getEndpointPrefix(activity.getApplicationContext(), "") + "sugangsaeng_apply_direct_student_async";
                    AsyncHttpClient localAsyncHttpClient = new AsyncHttpClient();
                    RequestParams localRequestParams = new RequestParams();
                    org.json.JSONArray json_data = new org.json.JSONArray();
                    JSONObject localJSONObject1 = new JSONObject();
                    JSONObject localJSONObject2 = new JSONObject();
                    try {
                        // 수강 신청
                        localJSONObject2.put("sugang_info_num", activity.sugang_info_num);
                        localJSONObject2.put("sugang_student_id", Xidstory_main.userId);
                        localJSONObject2.put("sugang_code", activity.sugang_code);
                        localJSONObject2.put("sugang_student_name", Xidstory_main.userName);
                        // The apply entry also carries the student name and sends is_interlock
                        // "1"; the cancel entry below omits the name and sends "0".
                        localJSONObject2.put("is_interlock", "1");
                        json_data.put(localJSONObject2);
                        localJSONObject1.put("sugangStudentInfoList", json_data);
                    } catch (JSONException e) {
                        // A JSONException is only printed, and the request is still posted with
                        // whatever fields were added before it.
                        e.printStackTrace();
                    }
                    String test = localJSONObject1.toString();
                    // If encoding fails, mqf stays empty and the post goes out with an empty mqf
                    // value.
                    String mqf = "";
                    try {
                        mqf = activity.codec.encode(localJSONObject1.toString());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    localRequestParams.put("mqf", mqf);

                    // The shared cookie store carries the session from Xidstory_main into this
                    // request; the timeout is 25000 ms.
                    localAsyncHttpClient.setCookieStore(Xidstory_main.cookieStore);
                    localAsyncHttpClient.setTimeout(25000);
                    localAsyncHttpClient.setUserAgent(Xidstory_main.userAgent);

                    // post returns at once, and the reply is handled later by GroupResponseHandler
                    // mode 0.
                    localAsyncHttpClient.post(url, localRequestParams, new GroupResponseHandler(activity, 0));

                } else {
                    if (activity.isNetworkUnavailable()) return;
                    String url = Xidstory_main.getEndpointPrefix(activity.getApplicationContext(), "") + "sugangsaeng_cancle_direct_student";
                    AsyncHttpClient localAsyncHttpClient = new AsyncHttpClient();
                    RequestParams requestParams2 = new RequestParams();
                    org.json.JSONArray json_data = new org.json.JSONArray();
                    JSONObject localJSONObject1 = new JSONObject();
                    JSONObject localJSONObject2 = new JSONObject();
                    try {
                        localJSONObject2.put("sugang_info_num", activity.sugang_info_num);
                        localJSONObject2.put("sugang_student_id", Xidstory_main.userId);
                        localJSONObject2.put("sugang_code", activity.sugang_code);
                        localJSONObject2.put("is_interlock", "0");
                        json_data.put(localJSONObject2);
                        localJSONObject1.put("sugangStudentInfoList", json_data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String test = localJSONObject1.toString();
                    String mqf = "";
                    try {
                        mqf = activity.codec.encode(localJSONObject1.toString());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    requestParams2.put("mqf", mqf);
                    localAsyncHttpClient.setCookieStore(Xidstory_main.cookieStore);
                    localAsyncHttpClient.setTimeout(25000);
                    localAsyncHttpClient.setUserAgent(Xidstory_main.userAgent);

                    // Handler mode 1 sets this reply apart from the apply reply, which uses mode
                    // 0.
                    localAsyncHttpClient.post(url, requestParams2, new GroupResponseHandler(activity, 1));
                }
                return;
            }
        }
    }
}
