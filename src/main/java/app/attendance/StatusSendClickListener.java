/*
 * Reports one attendance status for every entry in sangsesub.weekInfoNumbers to the server, or
 * closes the sangsesub screen. A sending mode collects the numbers into a JSON array and wraps it
 * with the user id, the mode's dstatus and dsayu "0". It encodes that JSON text with CryptoHelper
 * and passes it to RequestHelper.createClient under the name "key". The client then gets the
 * shared cookie store, timeout and user agent from configureClient and posts to the sendmchk2
 * endpoint; the reply goes to a ResponseHandler3 given the mode's code and this listener.
 */
package app.attendance;

import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.sangsesub;

import app.crypto.CryptoHelper;
import app.util.RequestHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 상태 전송 버튼 클릭 리스너
 * - mode 0: 액티비티 종료
 * - mode 1: dstatus 12 전송
 * - mode 2: dstatus 13 전송
 * - 그 외: dstatus 11 전송
 */
public final class StatusSendClickListener implements View.OnClickListener {

    public final sangsesub activity;
    public final int mode;

    public StatusSendClickListener(sangsesub activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        // Modes 1, 2 and default differ only in dstatus ("12", "13", "11") and the ResponseHandler3
        // code (4, 5, 6). All post to the same endpoint.
        switch (mode) {
            case 0:
                // mode 0: 액티비티 닫기
                activity.finish();
                break;
            case 1:
                // mode 1: 상태 12 전송
                if (activity.isNetworkAvailable()) return;

                org.json.JSONArray absentArray = new org.json.JSONArray();
                // weekInfoNumbers must hold at least one element, or index 0 throws
                // ArrayIndexOutOfBoundsException. The loop appends the rest in order, so {3, 7}
                // becomes [3,7].
                absentArray.put(sangsesub.weekInfoNumbers[0]);
                for (int k = 1; k < sangsesub.weekInfoNumbers.length; k++) {
                    absentArray.put(sangsesub.weekInfoNumbers[k]);
                }

                String absentSeason = "";
                // indexOf matches "season_" anywhere in category, so both "season_a" and
                // "xseason_" select the season endpoint.
                int absentSeasonIdx = sangsesub.category.indexOf("season_");
                if (absentSeasonIdx != -1) absentSeason = "season_";

                // The URL is prefix + "season_sendmchk2" on a match, otherwise prefix +
                // "sendmchk2"; getEndpointPrefix gets an empty second argument.
                String absentUrl = Xidstory_main.getEndpointPrefix(activity.getApplicationContext(), "") + absentSeason + "sendmchk2";

                RequestParams absentParams = new RequestParams();
                JSONObject absentJson = new JSONObject();
                try {
                    absentJson.put("drnoList", absentArray);
                    absentJson.put("drid", sangsesub.userId);
                    absentJson.put("dstatus", "12");
                    absentJson.put("dsayu", "0");
                } catch (JSONException e) {
                    // A JSONException is only logged, so the request still goes out with whatever
                    // keys were added before the failure.
                    e.printStackTrace();
                }

                // If encoding throws UnsupportedEncodingException this empty string stays and is
                // still passed to createClient and posted.
                String absentEncoded = "";
                try {
                    absentEncoded = CryptoHelper.encode(absentJson.toString());
                } catch (java.io.UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // absentParams is created empty and filled only through createClient with the name
                // "key" and the encoded text.
                AsyncHttpClient absentClient = RequestHelper.createClient(absentParams, "key", absentEncoded);
                configureClient(absentClient);
                // AsyncHttpClient.post returns at once; the reply arrives later in
                // ResponseHandler3.
                absentClient.post(absentUrl, absentParams, new ResponseHandler3(4, this));
                break;
            case 2:
                // mode 2: 상태 13 전송
                if (activity.isNetworkAvailable()) return;

                org.json.JSONArray lateArray = new org.json.JSONArray();
                lateArray.put(sangsesub.weekInfoNumbers[0]);
                for (int k = 1; k < sangsesub.weekInfoNumbers.length; k++) {
                    lateArray.put(sangsesub.weekInfoNumbers[k]);
                }

                String lateSeason = "";
                int lateSeasonIdx = sangsesub.category.indexOf("season_");
                if (lateSeasonIdx != -1) lateSeason = "season_";

                String lateUrl = Xidstory_main.getEndpointPrefix(activity.getApplicationContext(), "") + lateSeason + "sendmchk2";

                RequestParams lateParams = new RequestParams();
                JSONObject lateJson = new JSONObject();
                try {
                    lateJson.put("drnoList", lateArray);
                    lateJson.put("drid", sangsesub.userId);
                    lateJson.put("dstatus", "13");
                    lateJson.put("dsayu", "0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String lateEncoded = "";
                try {
                    lateEncoded = CryptoHelper.encode(lateJson.toString());
                } catch (java.io.UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                AsyncHttpClient lateClient = RequestHelper.createClient(lateParams, "key", lateEncoded);
                configureClient(lateClient);
                lateClient.post(lateUrl, lateParams, new ResponseHandler3(5, this));
                break;
            default:
                // 그 외: 상태 11 전송
                if (activity.isNetworkAvailable()) return;

                org.json.JSONArray leaveArray = new org.json.JSONArray();
                leaveArray.put(sangsesub.weekInfoNumbers[0]);
                for (int k = 1; k < sangsesub.weekInfoNumbers.length; k++) {
                    leaveArray.put(sangsesub.weekInfoNumbers[k]);
                }

                String leaveSeason = "";
                int leaveSeasonIdx = sangsesub.category.indexOf("season_");
                if (leaveSeasonIdx != -1) leaveSeason = "season_";

                String leaveUrl = Xidstory_main.getEndpointPrefix(activity.getApplicationContext(), "") + leaveSeason + "sendmchk2";

                RequestParams leaveParams = new RequestParams();
                JSONObject leaveJson = new JSONObject();
                try {
                    leaveJson.put("drnoList", leaveArray);
                    leaveJson.put("drid", sangsesub.userId);
                    leaveJson.put("dstatus", "11");
                    leaveJson.put("dsayu", "0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String leaveEncoded = "";
                try {
                    leaveEncoded = CryptoHelper.encode(leaveJson.toString());
                } catch (java.io.UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                AsyncHttpClient leaveClient = RequestHelper.createClient(leaveParams, "key", leaveEncoded);
                configureClient(leaveClient);
                leaveClient.post(leaveUrl, leaveParams, new ResponseHandler3(6, this));
                break;
        }
    }

    /**
     * Every send shares Xidstory_main's static cookie store, so cookies set by earlier responses
     * go with later requests; the timeout is 25000 ms.
     */
    private void configureClient(AsyncHttpClient client) {
        client.setCookieStore(Xidstory_main.cookieStore);
        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.userAgent);
    }
}
