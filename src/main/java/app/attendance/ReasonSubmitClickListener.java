/*
 * Handles clicks for a chsangstunew2_reason screen: mode 0 sends the typed reason to the server
 * and any other mode closes the screen. The reason text and the first element of rnoList, both
 * static fields of the screen, go into a JSON object. That object is encrypted with CryptoHelper
 * and posted as the key parameter to the getEndpointPrefix URL with sendsayu appended, using the
 * shared cookie store and user agent, and a ResponseHandler built with mode 17 receives the reply.
 */
package app.attendance;

import android.content.Context;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsangstunew2_reason;

import app.crypto.CryptoHelper;
import app.util.RequestHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReasonSubmitClickListener implements View.OnClickListener {

    public final int mode;
    public final chsangstunew2_reason activity;

    public ReasonSubmitClickListener(chsangstunew2_reason parent, int mode) {
        this.mode = mode;
        this.activity = parent;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                // 사유 전송
                String keyValue = "";
                // Only an exactly empty field is rejected; whitespace-only text passes and is
                // sent.
                if (chsangstunew2_reason.reasonInput
                        .getText().toString().equals("")){
                    this.activity.showToast(
                            "사유를 입력해주세요");
                } else {
                    Context context = this.activity
                            .getApplicationContext();
                    String base_api = Xidstory_main
                            .getEndpointPrefix(context, "");
                    String yUrl = base_api + "sendsayu";
                    RequestParams params = new RequestParams();

                    JSONObject dd = new JSONObject();
                    try {
                        // URL-encoding happens before encryption, so a space in the reason is sent
                        // as "+" and non-ASCII text as percent-escaped UTF-8 bytes.
                        dd.put("dsayu", URLEncoder.encode(
                                chsangstunew2_reason.reasonInput
                                        .getText().toString(),
                                "UTF-8"));
                        // rnoList must hold at least one element here; get(0) otherwise throws
                        // IndexOutOfBoundsException, which this catch does not cover.
                        dd.put("drno",
                                chsangstunew2_reason.rnoList.get(0));
                    } catch (JSONException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // If encryption throws, the request still goes out carrying the initial
                    // keyValue.
                    try {
                        keyValue = CryptoHelper.encrypt(dd.toString());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    AsyncHttpClient client = RequestHelper.createClient(params, "key", keyValue);

                    client.setCookieStore(
                            Xidstory_main.cookieStore);
                    client.setTimeout(25000);
                    client.setUserAgent(Xidstory_main.userAgent);
                    ResponseHandler handler = new ResponseHandler(17,
                            this.activity);
                    client.post(yUrl, params, handler);
                }
                break;
            }
            default:{
                // 팝업 닫기
                this.activity.finish();
                break;
            }
        }
    }
}
