/*
 * Handles each code the continuous scanner decodes for a chsangpronew2 screen. A null text, or the
 * same text as the last one handled, is ignored. Otherwise the text is stored in statusMessage,
 * the scanner view is swapped for the activity's onBitmap image, and refreshHandler is sent
 * message 0 after 2 s. The code is then decoded and split on "@", and field 1 is paired with the
 * static selectedRno, encoded and posted as "key" to nos/absentstudentcheck.
 */
package support;

import android.view.View;

import app.attendance.Chsangpronew2ResponseHandler;
import app.crypto.CryptoHelper;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsangpronew2;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Continuous QR decode callback of chsangpronew2 (kind 9). A scanned code is a student's Meeting
 * code, "yyyyMMddHHmmss@userId@userName@deptName" encrypted. The same code is read once until
 * refreshHandler shows the scanner again; the student's status in selectedRno is asked for, and
 * Chsangpronew2ResponseHandler mode 0 posts the new one.
 */
public final class StudentQrScanCallback implements BarcodeCallback {
    public final int kind;
    public final Object target;

    /**
     * target must be a chsangpronew2, since barcodeResult casts it and would otherwise throw a
     * ClassCastException.
     */
    public StudentQrScanCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void barcodeResult(BarcodeResult result) {
        chsangpronew2 activity = (chsangpronew2) this.target;
        String text = result.getText();
        // statusMessage doubles as the last handled text, so a code held in front of the camera is
        // acted on once, not on every frame.
        if (text == null || text.equals(activity.statusMessage)) {
            return;
        }
        activity.statusMessage = text;
        activity.barcodeScanner.setVisibility(View.GONE);
        chsangpronew2.qrImageView.setImageBitmap(activity.onBitmap);
        chsangpronew2.qrImageView.setVisibility(View.VISIBLE);
        // The delay is in milliseconds: 2000 means two seconds.
        activity.refreshHandler.sendEmptyMessageDelayed(0, 2000L);

        String[] parts;
        try {
            // If decoding fails, the method returns with the scanner already hidden and nothing
            // posted.
            parts = CryptoHelper.decode(text).split("@");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        // Fewer than two fields means there is no user id. A decoded text without "@" splits into
        // one part and only shows the error toast.
        if (parts.length < 2) {
            activity.showToast(activity.getText(2131492906).toString());
            return;
        }
        JSONObject json = new JSONObject();
        String key = "";
        try {
            json.put("drno", chsangpronew2.selectedRno);
            // Field 1 is the user id in "timestamp@userId@userName@deptName".
            json.put("duser_id", parts[1]);
            // If building or encoding fails, key stays "" and the request is still posted.
            key = CryptoHelper.encode(json.toString());
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.put("key", key);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setCookieStore(Xidstory_main.cookieStore);
        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.userAgent);
        // The URL prefix comes from Xidstory_main.getEndpointPrefix with an empty second argument.
        client.post(Xidstory_main.getEndpointPrefix(activity.getApplicationContext(), "") + "nos/absentstudentcheck", params,
                new Chsangpronew2ResponseHandler(activity, 0));
    }
}
