/*
 * Handles the reply to an asynchronous HTTP request, with the branch fixed by the kind passed at
 * construction. For kind 0 the body is decrypted through CryptoHelper, and a non-empty result is
 * parsed for the message inside its "xidedu" object. An empty result shows a network-failure
 * message on the ble_pro_check screen through one static toast held by that class. Other kinds
 * only decrypt the body, and failed requests trigger no action.
 */
package app.attendance;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.ble_pro_check;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import app.crypto.CryptoHelper;

public final class ModifyDeviceCallback extends AsyncHttpResponseHandler {
    /**
     * Selects the branch in onSuccess; only 0 has its own handling.
     */
    public final int kind;
    public final ble_pro_check proCheck;

    @Override
    public final void onSuccess(int i, Header[] headers, byte[] bytes) {
        String s;
        JSONObject jsonobject;
        JSONObject tempObj;
        String s1;
        switch (this.kind) {
            case 0:
                // Stays empty when the body is null or decryption throws, which sends control to
                // the failure message below.
                s1 = "";
                if (bytes != null)
                    try {
                        s1 = CryptoHelper.decrypt(new String(bytes));
                    } catch (UnsupportedEncodingException unsupportedencodingexception) {
                        unsupportedencodingexception.printStackTrace();
                    }
                if (!s1.equals("")) {
                    try {
                        tempObj = new JSONObject(s1);
                        jsonobject = tempObj.getJSONObject("xidedu");
                        s = jsonobject.getString("xmsg").toString();
                        s.equals("Ok");
                        return;
                    } catch (JSONException jsonexception) {
                    }
                } else {
                    s1 = proCheck.getText(R.string.csv_network_fail).toString();

                    // The shared toast is created once and afterwards only has its text changed,
                    // rather than a new toast being made for each failure.
                    if (ble_pro_check.toast == null) {
                        ble_pro_check.toast = Toast.makeText(proCheck.getApplicationContext(), s1, Toast.LENGTH_SHORT);
                    } else {
                        ble_pro_check.toast.setText(s1);
                    }
                    ble_pro_check.toast.show();
                    return;
                }
                return;
            default:
                try {
                    if (bytes != null) {
                        CryptoHelper.decrypt(new String(bytes));
                    }
                } catch (UnsupportedEncodingException e) {
                }
                break;
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        switch (this.kind) {
        }
    }

    /**
     * Stores the screen that supplies text and context, and the kind that fixes the branch.
     */
    public ModifyDeviceCallback(final ble_pro_check blepro, int i) {
        super();
        kind = i;
        proCheck = blepro;
    }
}
