/*
 * Receives HTTP results whose reply is not used: in every mode success returns without changing
 * any state, modes 0 and 2 only build a String from the body, and failure does nothing.
 */
package app.attendance;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public final class ResultHandler extends AsyncHttpResponseHandler {
    public final int mode;

    public ResultHandler(int mode) {
        this.mode = mode;
    }

    @Override // com.loopj.android.http.AsyncHttpResponseHandler
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        switch (this.mode) {
            case 0:
                new String(responseBody);
                return;
            case 1:
                return;
            case 2:
                new String(responseBody);
                return;
            default:
                return;
        }
    }

    @Override // com.loopj.android.http.AsyncHttpResponseHandler
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        switch (this.mode) {
        }
    }
}
