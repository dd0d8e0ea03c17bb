/*
 * Handles the HTTP reply to a save request made from a chsangstunew screen, and only mode 0 acts
 * on the result. On success in mode 0 the body goes through CryptoHelper.decode and is parsed as
 * JSON, and the xidedu.xmsg field decides the outcome: "NoLogin" opens loginActivity, and "Ok"
 * disables the static submitButton and shows a saved toast. On failure in mode 0 a parsing-error
 * toast is shown and the activity is finished.
 */
package app.attendance;

import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsangstunew;
import com.lormeno.shu_abookn.loginActivity;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import app.crypto.CryptoHelper;

public final class SaveResultHandler extends AsyncHttpResponseHandler {
    /**
     * Selects the behaviour of both callbacks; any value other than 0 produces no toast,
     * navigation or button change.
     */
    public final int mode;
    public final chsangstunew activity;

    public SaveResultHandler(chsangstunew activity,int mode){
        this.mode = mode;
        this.activity = activity;
    }

    private final void handleFailure(int statusCode,Header[] headers,byte[] errorResponse,Throwable e) {
    }

    @Override
    public final void onFailure(int statusCode,Header[] headers,byte[] errorResponse,Throwable e) {
        // Mode 0 closes the screen after a transport failure, so the user is returned to the
        // previous screen.
        switch(this.mode) {
            case 0:
                this.activity.showToast(this.activity.getText(R.string.parsing_error).toString());
                this.activity.finish();
                break;
            default:
        }
    }

    @Override
    public final void onSuccess(int statusCode,Header[] headers,byte[] responseBody) {
        switch(this.mode) {
            case 0: {
                chsangstunew st = this.activity;
                // Starting from "" means a null body or a decode exception both take the
                // empty-response path below.
                String response = "";
                if(responseBody != null) {
                    try {
                        response = CryptoHelper.decode(new String(responseBody));
                    } catch(UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                // An empty reply gets its toast here. For example, a null body leaves response as
                // "", and new JSONObject("") then throws, but the check in the catch block
                // prevents a second toast.
                if(response.equals("")) {
                    st.showToast(st.getText(R.string.parsing_error).toString());
                }

                try {
                    String xmsg = new JSONObject(response).getJSONObject("xidedu").getString("xmsg");
                    // Xidstory_main.lastToastTime is a static timestamp, so the login screen opens
                    // at most once per 10000 ms across handlers; two NoLogin replies 3 s apart
                    // open it only once.
                    if(xmsg.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                        Xidstory_main.lastToastTime = System.currentTimeMillis();
                        Intent intent = new Intent(st.getApplicationContext(), loginActivity.class);
                        intent.putExtra("mode", "prelogin");
                        st.startActivity(intent);
                    }

                    if(xmsg.equals("Ok")) {
                        // submitButton is a static field on chsangstunew, so it is disabled on the
                        // class rather than through the st instance.
                        chsangstunew.submitButton.setEnabled(false);
                        st.showToast(st.getText(R.string.saved).toString());
                    }
                } catch(JSONException e) {
                    if(!response.equals("")) {
                        st.showToast(st.getText(R.string.parsing_error).toString());
                    }
                }
                break;
            }
            default:
                // 응답을 해석만 하고 결과는 사용하지 않음
                try {
                    // In the other modes the reply is parsed, but the equals result is discarded
                    // and any exception is swallowed.
                    String response;
                    if (responseBody != null) {
                        response = CryptoHelper.decode(new String(responseBody));
                    } else {
                        response = null;
                    }
                    new JSONObject(response).getJSONObject("xidedu").getString("xmsg").toString().equals("Ok");
                } catch (Exception e) {
                }
        }
    }
}
