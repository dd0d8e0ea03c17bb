/*
 * Click handler for the survey screen: mode 0 closes it, and any other mode checks every answer in
 * ResearchView2.items and posts them to the server. Each item is a SelectionHolder: choice items
 * store a 1-based selected index into answers, and items of type "1" store free text. Answers are
 * packed into a JSON object under "xidps", encoded by survey.encoder, and sent as the form field
 * "param" to homepage_url plus "alectureresponse". SurveyResponseHandler receives the reply.
 */
package app.attendance;

import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.ResearchView2;
import com.lormeno.shu_abookn.Xidstory_main;

import org.json.JSONException;
import org.json.JSONObject;

public final class SurveySubmitListener implements View.OnClickListener {

    /**
     * Selects the action: 0 finishes the screen, and every other value validates and submits.
     */
    public final int handlerCount;
    public final ResearchView2 survey;

    public SurveySubmitListener(ResearchView2 activity, int i) {
        handlerCount = i;
        survey = activity;
    }

    //OnClickListener 구현, 설문 제출 핸들러
    @Override
    public final void onClick(View view) {
        switch (handlerCount) {
            case 0: {// 설문 화면 종료
                survey.finish();
                return;
            }
        }

        String param = "";

        // Counts unanswered items, either a choice item with selected 0 or a text item with null
        // or empty text; the answers are submitted only when the count stays 0.
        int missingCount = 0;

        for (int index = 0 ; index < ResearchView2.items.size(); index++) {
            SelectionHolder longClickListener = (SelectionHolder) ResearchView2.items.get(index);
            Integer.toString(longClickListener.selected);

            if(longClickListener.selected == 0 && longClickListener.type.equals("1") == false ) {
                // 선택형 설문의 답을 선택하지 않은 설문이 존재
                ++missingCount;
            }

            if(longClickListener.type.equals("1")) {
                if(longClickListener.text == null || longClickListener.text.equals("")) {
                    // 주관식 설문의 답을 적지 않은 설문이 존재
                    ++missingCount;
                }
            }
        }

        Integer.toString(missingCount);

        if(missingCount == 0) {
            // The submit button is disabled before sending and enabled again only when the network
            // is unavailable and nothing is sent.
            ResearchView2.rightButton.setEnabled(false);
            if(survey.isNetworkUnavailable() == true) {
                ResearchView2.rightButton.setEnabled(true);
            }
            else {
                String url = survey.getResources().getString(R.string.homepage_url) +"alectureresponse";
                // 번들링(JSONObject 이용): 응답 항목을 묶어서 서버로 보냄
                String class_student_id = Xidstory_main.userId;
                JSONObject jsonObject = new JSONObject();// 서버로 보낼 최상위 json 객체

                JSONObject xidps = new JSONObject();// 설문 응답을 담는 json 객체

                try {
                    xidps.put("user_id", class_student_id);
                    xidps.put("lecture_list_num", ResearchView2.lectureListNum);
                    xidps.put("sugang_sub_code", ResearchView2.sugangSubCode);
                    xidps.put("sugang_class", ResearchView2.sugangClass);

                    String answerList = Integer.toString(((SelectionHolder) ResearchView2.items.get(0)).selected);
                    int questionCount = 0;

                    // q 문항 타입
                    for(int i = 0; i < ResearchView2.items.size(); i++) {
                        SelectionHolder longClickListener = (SelectionHolder) ResearchView2.items.get(i);
                        // id must be a decimal integer string; parseInt throws otherwise, and this
                        // handler does not catch it. Ids below 10000 become keys like "q7" and are
                        // counted into q_count.
                        if(Integer.parseInt(longClickListener.id) < 10000) {
                            questionCount++;
                            answerList = answerList + "," + Integer.toString(longClickListener.selected);
                            //객관식 답안이 아닐 경우
                            if(longClickListener.type.equals("1")) {
                                String key = "q" + longClickListener.id;
                                try{
                                    // Text answers are URL-encoded as UTF-8 before going into the
                                    // JSON, so for example a space becomes "+".
                                    xidps.put(key, java.net.URLEncoder.encode(longClickListener.text, "UTF-8"));
                                    //이용자가 작성한 답을 웹에서 전달할 수 있는 형태로 변화
                                } catch (java.io.UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                            else {
                                // selected is 1-based, hence the -1: selected 2 takes
                                // answers.get(1).second, and the validation above keeps it from
                                // being 0 here.
                                String response = longClickListener.answers.get(longClickListener.selected - 1).second;
                                String key = "q" + longClickListener.id;
                                xidps.put(key, response);
                            }
                        }
                    }
                    // s 문항 타입
                    for(int i = 0; i < ResearchView2.items.size(); i++) {
                        SelectionHolder longClickListener = (SelectionHolder) ResearchView2.items.get(i);
                        if(Integer.parseInt(longClickListener.id) > 10000 && Integer.parseInt(longClickListener.id) < 20000) {
                            // Ids strictly between 10000 and 20000 use "s" plus the id minus
                            // 10000, so 10003 becomes "s3"; ids of exactly 10000 or 20000 match
                            // none of the three loops and are not sent.
                            String key = "s" + Integer.toString(Integer.parseInt(longClickListener.id) - 10000);
                            answerList = answerList + "," + Integer.toString(longClickListener.selected);
                            if(longClickListener.type.equals("1")) {
                                try
                                {
                                    xidps.put(key, java.net.URLEncoder.encode(longClickListener.text, "UTF-8"));
                                }
                                catch (java.io.UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                            else {
                                String response = longClickListener.answers.get(longClickListener.selected - 1).second;
                                xidps.put(key, response);
                            }
                        }
                    }
                    // g 문항 타입
                    for(int i= 0 ; i < ResearchView2.items.size(); i++) {
                        SelectionHolder longClickListener = (SelectionHolder) ResearchView2.items.get(i);
                        if(Integer.parseInt(longClickListener.id) > 20000) {
                            // Ids above 20000 become "g" plus the remainder, so 20012 becomes
                            // "g12"; neither "s" nor "g" items count toward q_count.
                            String key = "g" + Integer.toString(Integer.parseInt(longClickListener.id) - 20000);
                            answerList = answerList + "," + Integer.toString(longClickListener.selected);
                            if(longClickListener.type.equals("1")) {
                                try {
                                    xidps.put(key, java.net.URLEncoder.encode(longClickListener.text, "UTF-8"));
                                }
                                catch (java.io.UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                            else {
                                String response = longClickListener.answers.get(longClickListener.selected - 1).second;
                                xidps.put(key, response);
                            }
                        }
                    }

                    xidps.put("q_count", Integer.toString(questionCount));

                    // The whole answer object sits under the single key "xidps" of the top-level
                    // object.
                    jsonObject.put("xidps", xidps);//jsonObject에 xidps 객체를 넣음
                    jsonObject.toString();
                }
                catch (JSONException e) {
                    // A JSONException is only swallowed, so the request still goes out with
                    // whatever was put before it.
                    e.getMessage();
                }

                try {
                    // If encoding fails, param keeps its empty starting value and an empty "param"
                    // is posted.
                    param = survey.encoder.encode(jsonObject.toString());
                }
                catch (java.io.UnsupportedEncodingException e) {
                    e.getMessage();
                }

                String jsonString = jsonObject.toString();

                RequestParams requestParams = new RequestParams();
                requestParams.put("param", param);

                AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
                asyncHttpClient.setUserAgent(Xidstory_main.userAgent);
                // The POST completes asynchronously in SurveyResponseHandler, and this method
                // returns before the server answers.
                SurveyResponseHandler responseHandler = new SurveyResponseHandler(survey, 0);
                // 설문 응답 전송 수행 http 이용 서버 전달
                asyncHttpClient.post(url, requestParams, responseHandler);
            }
        }
        else {
            // At least one answer is missing: show research_answer_alarm and send nothing.
            survey.showToast(survey.getText(R.string.research_answer_alarm).toString());
        }
    }
}
