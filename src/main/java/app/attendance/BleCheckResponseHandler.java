/*
 * Handles the HTTP reply to a check request from the ble_stu_check screen, and the mode given at
 * construction picks the branch in both callbacks. Every failure ends in the shared no-internet
 * toast. In non-zero modes, an empty or unparseable reply does the same. A reply body is decrypted
 * with CryptoHelper and then read as JSON with an xidedu object carrying xmsg.
 */
package app.attendance;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.ble_stu_check;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import app.crypto.CryptoHelper;

public final class BleCheckResponseHandler extends AsyncHttpResponseHandler {
    private final int mode;
    private final ble_stu_check activity;

    public BleCheckResponseHandler(ble_stu_check activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Reuses the single static scanToast on ble_stu_check. It is created once from the application
     * context, and later calls only change its text, so repeated failures update one toast instead
     * of stacking new ones.
     */
    private void showNoInternet() {
        String sv = activity.getText(R.string.nointernet).toString();
        if(ble_stu_check.scanToast==null)
            ble_stu_check.scanToast = Toast.makeText(activity.getApplicationContext(), sv,Toast.LENGTH_SHORT);
        else
            ble_stu_check.scanToast.setText(sv);
        ble_stu_check.scanToast.show();
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Both branches behave the same, so a failure in any mode shows the no-internet toast.
        switch (mode) {
        case 0: {
            showNoInternet();
            break;
        }

        default: {
            showNoInternet();
            break;
        }
        }
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        switch (mode) {
        case 0: {
			String data = "";
				if(responseBody !=null){
		            try {
						data = CryptoHelper.decrypt(new String(responseBody) );
					} catch (UnsupportedEncodingException e1) {
					}
		        }

            break;
        }

        default: {
            ble_stu_check act2 = activity;
			String data2 = "";
			if(responseBody != null){
				try {
					data2 = CryptoHelper.decrypt(new String(responseBody));
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
			}

			// Empty text means there was no body or decrypting threw UnsupportedEncodingException.
			// The JSON parse below then also throws, which reaches the same toast through the
			// catch.
			if(data2.equals("")){
				showNoInternet();
			}

			try {
				// JSON Object
				JSONObject jo2 = new JSONObject(data2);
				JSONObject jb2 = jo2.getJSONObject("xidedu");
				String xmsg = jb2.getString("xmsg");
				if(xmsg.toString().equals("Ok")){

				}

			}catch(JSONException e){
				showNoInternet();
			}

            break;
        }
        }
    }
}
