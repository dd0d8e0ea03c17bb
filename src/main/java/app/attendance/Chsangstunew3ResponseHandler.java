/*
 * Handles replies on the chsangstunew3 screen, with type choosing the path. Both paths decode the
 * body and read xidedu.xmsg. NoLogin opens the login screen, throttled by the static
 * Xidstory_main.lastToastTime, and Ok does the work. Type 0 compares the entered code with field 5
 * of each rollbook entry whose sugang_week_info_num is in chsangstunew3.rnoList, and calls
 * sendAttendance only when the match count equals the list size. Any other type locks the input
 * and shows a done status. Failures toast a server error, and types other than 0 also close the
 * screen.
 */
package app.attendance;

import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsangstunew3;
import com.lormeno.shu_abookn.loginActivity;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.crypto.CryptoHelper;

/**
 * HTTP response handler for attendance code
 */
public final class Chsangstunew3ResponseHandler extends AsyncHttpResponseHandler {

    public final int type;
    public final chsangstunew3 activity;

    public Chsangstunew3ResponseHandler(chsangstunew3 activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        switch (type) {
            case 0: {
                String texts = "";

                JSONObject j = null;

                if (bytes != null) {
                    try {
                        // The body is read with the platform default charset. A null body or a
                        // decode error leaves texts empty.
                        texts = CryptoHelper.decode(new String(bytes));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                // An empty text shows this toast. Then new JSONObject("") throws, and the catch
                // stays silent because texts is empty, so only one toast appears.
                if (texts.equals("")) {
                    activity.showToast(activity.getText(R.string.server_error).toString());
                }

                try {
                    j = new JSONObject(texts);

                    JSONObject j2 = j.getJSONObject("xidedu");

                    final String xmsg = j2.getString("xmsg");
                    if (xmsg.equals("NoLogin")) {
                        // The 10000 ms gap is measured against a static timestamp, so NoLogin
                        // replies from several handlers open the login screen at most once in that
                        // span.
                        if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000) {
                            Xidstory_main.lastToastTime = System.currentTimeMillis();
                            Intent login = new Intent(
                                    activity.getApplicationContext(),
                                    loginActivity.class);
                            login.putExtra("mode", "prelogin");
                            activity.startActivity(login);
                        }
                    }
                    if (xmsg.equals("Ok")) {
                        // A missing rollbook array throws JSONException, which ends in the server
                        // error toast.
                        JSONArray jj = j.getJSONArray("rollbook");
                        int cnt = 0;
                        String mas = "";           // 메시지 저장

                        for (int k = 0; k < jj.length(); k++) {

                            // The value is discarded, but getString still throws when the key is
                            // missing, so every entry needs week_attend_policy.
                            jj.getJSONObject(k).getString("week_attend_policy");
                            String weekAttendStr = jj.getJSONObject(k).getString("week_attend_detail");
                            String subjectNum = jj.getJSONObject(k).getString("sugang_week_info_num"); // 현재 학번한테 이문자열과 일치하는 것만 주의해야딘다.

                            if (weekAttendStr == null) {
                                weekAttendStr = "1,30,90,0,0,0,0,0,0,0,0,0";
                            }

                            // A value with fewer than 12 fields is replaced by the default so that
                            // index 5 exists. For example, "1,30,90" has 3 fields and becomes the
                            // default, whose field 5 is "0".
                            if (weekAttendStr.split(",").length < 12) {
                                weekAttendStr = "1,30,90,0,0,0,0,0,0,0,0,0";
                            }

                            int subCnt = 0;
                            // subCnt counts how often this entry's number appears in the static
                            // rnoList. Only whether it is above zero matters.
                            for (int i = 0; i < chsangstunew3.rnoList.size(); i++) {
                                if (subjectNum.equals(chsangstunew3.rnoList.get(i))) {
                                    subCnt++;
                                }
                            }

                            if (subCnt>0){

                                String[] weekTimeLine = weekAttendStr.split(",");

                                // mas is overwritten for each listed entry, so the last one in
                                // array order picks the message below. It stays empty if no entry
                                // is listed.
                                mas = weekTimeLine[5];  // mas 저장

                                // The match is an exact string comparison with the field's text,
                                // with no trimming.
                                if (weekTimeLine[5].equals(activity.locationText.getText().toString())){
                                    cnt++;
                                }

                            }


                        }


                        // cnt counts matching entries, not distinct numbers. For example, if
                        // rnoList holds two numbers and both entries carry the entered code, cnt
                        // is 2 and attendance is sent. If one entry differs, cnt is 1 and a
                        // message is shown instead.
                        if (cnt!=0&&cnt==chsangstunew3.rnoList.size()){
                            activity.sendAttendance();
                        }else {

                            // "0" and "1" each get their own message. Any other value, including
                            // the empty mas when no entry was listed, reports a wrong code.
                            if (mas.equals("0")) {
                                activity.showToast("교수님이 아직 인증번호를 생성하지 않았습니다.");
                            } else if (mas.equals("1")) {
                                activity.showToast("교수님이 출석체크를 마감하였습니다.");
                            } else {
                                activity.showToast("인증번호가 맞지 않습니다.");
                            }
                        }

                    }

                } catch (JSONException e) {
                    // A malformed body shows the server error only when texts is non-empty,
                    // because the empty case already showed a toast above.
                    if (!texts.equals("")) {
                        activity.showToast(activity.getText(R.string.server_error).toString());
                    }
                }
                return;
            }
            default: {
                String texts = "";

                if (bytes != null) {
                    try {
                        texts = CryptoHelper.decode(new String(bytes));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                if (texts.equals("")) {
                    activity.showToast(activity.getText(R.string.server_error).toString());
                }

                try {
                    final String xmsg = new JSONObject(texts).getJSONObject("xidedu").getString("xmsg");
                    if (xmsg.equals("NoLogin")) {
                        if (System.currentTimeMillis() - Xidstory_main.lastToastTime > 10000) {
                            Xidstory_main.lastToastTime = System.currentTimeMillis();
                            Intent login = new Intent(
                                    activity.getApplicationContext(),
                                    loginActivity.class);
                            login.putExtra("mode", "prelogin");
                            activity.startActivity(login);
                        }
                    }
                    if (xmsg.equals("Ok")) {
                        // Disabling the button and the code field stops a second submission from
                        // this screen.
                        activity.submitButton.setEnabled(false);
                        activity.locationText.setEnabled(false);
                        activity.statusText.setText("출석처리 되었습니다.");
                        activity.showToast(activity.getText(2131492966).toString());
                    }
                } catch (JSONException e) {
                    // 응답 형식이 맞지 않으면 서버 오류를 알린다
                    if (!texts.equals("")) {
                        activity.showToast(activity.getText(R.string.server_error).toString());
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void onFailure(int arg0, Header[] headers, byte[] responseBody, Throwable error) {
        switch (type) {
            // Type 0 only shows a toast and leaves the screen open. Any other type also closes it.
            case 0:
                activity.showToast(activity.getText(R.string.server_error).toString());
                return;
            default:
                activity.showToast(activity.getText(R.string.server_error).toString());
                activity.finish();
                return;
        }
    }

}
