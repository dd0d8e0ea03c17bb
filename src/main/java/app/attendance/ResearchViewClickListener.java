/*
 * Handles the buttons of the ResearchView question screen: kind 0 only closes the activity, and
 * any other kind submits the answers. Submission first counts the questions in the static
 * ResearchView.list whose count is still 0, meaning unanswered, and if any remain it shows a
 * message and sends nothing. With every question answered and a network available, the counts are
 * joined into one response string and wrapped with the user and course fields under "xidps". That
 * payload is encoded by the view's encoder and posted to "researchresponse", and
 * ResearchSaveHandler kind 0 closes the view when the reply's status is "200".
 */
package app.attendance;

import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.ResearchView;
import com.lormeno.shu_abookn.Xidstory_main;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.util.RequestHelper;

public final class ResearchViewClickListener implements View.OnClickListener {
    public final int kind;
    public final ResearchView researchView;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int index;
        ResearchView researchView = this.researchView;
        switch (this.kind) {
            case 0:
                researchView.finish();
                return;
            default:
                // Count questions that have not been answered yet
                int kk = 0;
                int i = 0;
                // kk holds the unanswered total so far; the loop exits through the else branch
                // once i reaches the list size, so kk2 there is the final count.
                while (true) {
                    int size = ResearchView.list.size();
                    int kk2 = kk;
                    if (i < size) {
                        kk = kk2;
                        if (ResearchView.list.get(i).count == 0) {
                            kk = kk2 + 1;
                        }
                        i++;
                    } else {
                        int kk3 = kk2;
                        // Only a fully answered list is sent, and when the network is unavailable
                        // the click returns without any message.
                        if (kk3 == 0) {
                            if (!researchView.isNetworkUnavailable()) {
                                TextView gradeView = Xidstory_main.gradeView;
                                JSONObject objData = new JSONObject();
                                JSONObject arrXid = new JSONObject();
                                try {
                                    objData.put("user_id", Xidstory_main.userId);
                                    objData.put("researchnum", ResearchView.researchNum);
                                    objData.put("response_usernum", ResearchView.responseUserNum);
                                    objData.put("sugang_year", ResearchView.sugangYear);
                                    objData.put("sugang_semester", ResearchView.sugangSemester);
                                    objData.put("sugang_sub_code", ResearchView.sugangSubCode);
                                    objData.put("sugang_sub_name", ResearchView.sugangSubName);
                                    objData.put("sugang_class", ResearchView.sugangClass);
                                    JSONArray arrResult = new JSONArray();
                                    // The response lists each question's chosen number in list
                                    // order, separated by commas; for example, counts 3, 1 and 10
                                    // give "3,1,10".
                                    String result = Integer.toString(ResearchView.list.get(0).count);
                                    for (index = 1; index < ResearchView.list.size(); index++) {
                                        StringBuilder sb = new StringBuilder();
                                        sb.append(result);
                                        sb.append(",");
                                        sb.append(Integer.toString(ResearchView.list.get(index).count));
                                        result = sb.toString();
                                    }
                                    objData.put("response", result);
                                    arrXid.put("xidps", objData);
                                } catch (JSONException e1) {
                                    String message = e1.getMessage();
                                }
                                String encData = "";
                                try {
                                    // If encoding throws, encData stays empty and that empty value
                                    // is still posted as "param".
                                    encData = researchView.encoder.encode(arrXid.toString());
                                } catch (UnsupportedEncodingException e2) {
                                    String message2 = e2.getMessage();
                                }
                                RequestParams params = RequestHelper.createParams("param", encData);
                                AsyncHttpClient client = new AsyncHttpClient();
                                client.setUserAgent(Xidstory_main.userAgent);
                                // The URL is a base string resource with "researchresponse"
                                // appended; the listener returns right after posting, and the
                                // reply is handled later.
                                client.post(researchView.getResources().getString(2131493214) + "researchresponse", params, new ResearchSaveHandler(researchView, 0));
                                return;
                            }
                            return;
                        }
                        // At least one question is unanswered, so a message from resources is
                        // shown and nothing is posted.
                        researchView.showToast(researchView.getText(2131492979).toString());
                        return;
                    }
                }
        }
    }

    public ResearchViewClickListener(ResearchView researchView, int kind) {
        this.kind = kind;
        this.researchView = researchView;
    }
}
