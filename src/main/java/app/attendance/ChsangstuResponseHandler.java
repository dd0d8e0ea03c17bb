/*
 * Handles server replies for requests made from a chsangstu activity, with mode choosing the
 * behaviour. Modes 0 and 1 decode a successful body through CryptoHelper and drop the result, and
 * they ignore failures. Modes 2 and above show a string resource and close the activity on
 * failure. On success they parse the decoded body as JSON and read xidedu.xmsg. NoLogin opens the
 * login screen at most once per ten seconds. Ok finishes the activity in mode 2, and in higher
 * modes it checks the attendance kind first.
 */
package app.attendance;

import android.app.AlertDialog;
import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsangstu;
import com.lormeno.shu_abookn.loginActivity;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import app.crypto.CryptoHelper;

public final class ChsangstuResponseHandler extends AsyncHttpResponseHandler {

    public final int mode;
    public final chsangstu activity;

    public ChsangstuResponseHandler(chsangstu activity, int mode)
    {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    private final void handleFailureSilently(int statusCode, Header[] headers, byte[] body, Throwable error)
    {
    }

    private final void discardFailure(int statusCode, Header[] headers, byte[] body, Throwable error)
    {
    }

    /**
     * For mode 2 and above, the activity is finished after the toast on every failure.
     */
    @Override public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error)
    {
        switch (mode)
        {
            case 0:
            case 1:
                 break;
            case 2:
            {
                 chsangstu host = activity;
                 host.showToast(host.getText(2131492906).toString());
                 host.finish();
                 break;
            }
            default:
            {
                 chsangstu host = activity;
                 host.showToast(host.getText(2131492906).toString());
                 host.finish();
            }
        }
    }

    @Override public void onSuccess(int statusCode, Header[] headers, byte[] body)
    {
        switch (mode)
        {
            case 0:
                 if (body != null) {
                    try {
                        // Only the decode runs; its result is not kept, and an encoding failure is
                        // only printed.
                        CryptoHelper.decode(new String(body));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                 }
                 break;
            case 1:
                 if (body != null) {
                    try {
                        CryptoHelper.decode(new String(body));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                 }
                 break;
            case 2:
            {
                 chsangstu host = activity;
                 String response;
                 // A null body and a failed decode both become the empty string and follow the
                 // same path below.
                 if (body != null) {
                    try {
                        response = CryptoHelper.decode(new String(body));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        response = "";
                    }
                 } else {
                    response = "";
                 }
                 // For an empty response this toast shows, new JSONObject("") then throws
                 // JSONException, and the catch finishes the activity without a second toast.
                 if (response.equals("")) {
                     host.showToast(host.getText(2131492906).toString());
                 }
                 try {
                    String message = new JSONObject(response).getJSONObject("xidedu").getString("xmsg");
                    // A NoLogin reply opens loginActivity in prelogin mode only when more than
                    // 10000 ms have passed since the shared Xidstory_main.lastToastTime was last
                    // set; the activity itself stays open.
                    if (message.toString().equals("NoLogin")
                            && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                        Xidstory_main.lastToastTime = System.currentTimeMillis();
                        Intent intent = new Intent(host.getApplicationContext(), loginActivity.class);
                        intent.putExtra("mode", "prelogin");
                        host.startActivity(intent);
                    }
                    // Any xmsg other than Ok or NoLogin leaves the activity open with no further
                    // action.
                    if (message.equals("Ok")) {
                        host.finish();
                    }
                 } catch (JSONException e) {
                    e.getMessage();
                    if (!response.equals("")) {
                        host.showToast(host.getText(2131492906).toString());
                    }
                    host.finish();
                 }
                 break;
            }
            default:
            {
                 chsangstu host = activity;
                 String response;
                 if (body != null) {
                    try {
                        response = CryptoHelper.decode(new String(body));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        response = "";
                    }
                 } else {
                    response = "";
                 }
                 if (response.equals("")) {
                     host.showToast(host.getText(2131492906).toString());
                 }
                 try {
                    JSONObject object = new JSONObject(response);
                    String message = object.getJSONObject("xidedu").getString("xmsg");
                    if (message.toString().equals("NoLogin")
                            && System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000L) {
                        Xidstory_main.lastToastTime = System.currentTimeMillis();
                        Intent intent = new Intent(host.getApplicationContext(), loginActivity.class);
                        intent.putExtra("mode", "prelogin");
                        host.startActivity(intent);
                    }
                    if (message.equals("Ok")) {
                        // A reply without rollbooksang.sugang_attend_kind throws here and closes
                        // the activity through the catch.
                        String attendKind = object.getJSONObject("rollbooksang").getString("sugang_attend_kind");
                        // Kinds "2" and "12" toast and close the activity; any other kind shows a
                        // dialog and leaves the activity open, unless it is already finishing.
                        if (!attendKind.equals("2") && !attendKind.equals("12")) {
                            if (!host.isFinishing()) {
                                new AlertDialog.Builder(host, AlertDialog.THEME_HOLO_LIGHT).setTitle(host.getText(2131493138).toString())
                                        .setMessage(host.getText(2131492938).toString()).setIcon(2131099954)
                                        .setPositiveButton(host.getText(2131493157).toString(), new DialogClickListener2(8)).show();
                            }
                        } else {
                            host.showToast(host.getText(2131492929).toString());
                            host.finish();
                        }
                    }
                 } catch (JSONException e) {
                    e.getMessage();
                    if (!response.equals("")) {
                        host.showToast(host.getText(2131492906).toString());
                    }
                    host.finish();
                 }
            }
        }
    }
}
