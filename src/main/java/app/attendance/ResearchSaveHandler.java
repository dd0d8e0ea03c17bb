/*
 * Handles the HTTP response of a ResearchView request. The body is decrypted with CryptoHelper and
 * parsed as JSON whose xidps object holds a status and, when surveys are loaded, a resultList.
 * With kind 0, the view closes once status is "200". With any other kind, each survey, its
 * questions and their answers are inserted into three local tables (psresearchre, psresearchqu,
 * psresearchan) when not already stored. The questions and their answer texts are then built into
 * ResearchView's static list and shown through a new AttendanceAdapter. A network failure of
 * either kind shows a toast and closes the view.
 */
package app.attendance;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.ResearchView;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.crypto.CryptoHelper;

public final class ResearchSaveHandler extends AsyncHttpResponseHandler {
    public final int kind;
    public final ResearchView view;

    @Override
    public final void onFinish() {
        // The switch has no cases, so finishing a request does nothing for any kind.
        switch (this.kind) {
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Both branches are the same: any failure, whatever the kind, shows the network failure
        // text and closes the view.
        switch (this.kind) {
            case 0:
                view.showToast(view.getText(R.string.csv_network_fail).toString());
                view.finish();
                return;

            default:
                view.showToast(view.getText(R.string.csv_network_fail).toString());
                view.finish();
                return;
        }
    }

    public ResearchSaveHandler(final ResearchView researchview, int i) {
        super();
        kind = i;
        view = researchview;
    }

    @Override
    public final void onSuccess(int i, Header[] headers, byte[] bytes) {

        String s;
        // s starts empty, so a null body or a decryption that throws leaves an empty string for
        // the check below.
        s = "";
        if (bytes != null) {
            try {
                // The body bytes are turned into a string with the platform default charset before
                // decryption. An UnsupportedEncodingException is swallowed and leaves s empty.
                s = CryptoHelper.decrypt(new String(bytes));
            } catch (UnsupportedEncodingException unsupportedencodingexception) {
                unsupportedencodingexception.getMessage();
            }
        }

        // An empty result shows the failure toast but does not return. Parsing "" then throws a
        // JSONException, which the catch blocks below absorb, so nothing else happens.
        if(s.equals("")){
            view.showToast(view.getText(R.string.csv_network_fail).toString());
        }

        // kind 0 only closes the view once the server confirms; other kinds store and show the research data
        switch (this.kind) {
            case 0:
                try {
                    JSONObject tempObj = new JSONObject(s);
                    JSONObject xidps = tempObj.getJSONObject("xidps");
                    String status = xidps.getString("status").toString();
                    // Only status "200" closes the view. Any other status, or a malformed body,
                    // leaves it open with no message.
                    if (status.equals("200")) {
                        view.finish();
                    }
                } catch (JSONException e) {
                    e.getMessage();
                }
                return;

            default:
                break;
        }

        try {
            JSONObject tempObj = new JSONObject(s);
            JSONObject xidps = tempObj.getJSONObject("xidps");
            String status = xidps.getString("status").toString();
            // Any status other than "200" stops here, with no message and no database change.
            if(!status.equals("200")) {
                return;
            }else{

                // The database is opened before the CREATE statements so the tables exist for the
                // lookups. The finally below closes it even when a JSONException escapes the
                // loops.
                SQLiteDatabase db = view.openOrCreateDatabase( "xid_menu", Context.MODE_PRIVATE , null);
                try {
                db.execSQL("CREATE TABLE if not exists psresearchre(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_year TEXT,sugang_semester TEXT,researchnum TEXT,regdate TEXT,subject TEXT,user_id TEXT,state TEXT,deadline TEXT,all_users TEXT,response_users TEXT)");
                db.execSQL("CREATE TABLE if not exists psresearchqu(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,questionnum TEXT,question TEXT,etc TEXT,etc_question TEXT)");
                db.execSQL("CREATE TABLE if not exists psresearchan(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,questionnum TEXT,answernum TEXT,answer TEXT,image TEXT,result_count TEXT)");

                JSONArray jsonarray = xidps.getJSONArray("resultList");

                for(int i1 = 0; i1 < jsonarray.length(); i1++)
                {
                    // A survey is keyed by researchnum, sugang_year and sugang_semester. An
                    // existing row is kept as it is and never updated with the new values.
                    Cursor res = db.rawQuery("select * from psresearchre where researchnum=? and sugang_year=? and sugang_semester=?", new String[] { jsonarray.getJSONObject(i1).getString("researchnum"), jsonarray.getJSONObject(i1).getString("sugang_year"), jsonarray.getJSONObject(i1).getString("sugang_semester") });
                    res.moveToFirst();

                    if (res.getCount() == 0) {
                        String[] insertArgs;

                        try {
                            // If any of the ten fields is missing, getString throws, insertArgs
                            // becomes null and the survey row is skipped. Its questions below are
                            // still processed.
                            insertArgs = new String[] { jsonarray.getJSONObject(i1).getString("sugang_year"), jsonarray.getJSONObject(i1).getString("sugang_semester"), jsonarray.getJSONObject(i1).getString("researchnum"), jsonarray.getJSONObject(i1).getString("regdate"), jsonarray.getJSONObject(i1).getString("subject"), jsonarray.getJSONObject(i1).getString("user_id"), jsonarray.getJSONObject(i1).getString("state"), jsonarray.getJSONObject(i1).getString("deadline"), jsonarray.getJSONObject(i1).getString("all_users"), jsonarray.getJSONObject(i1).getString("response_users") };
                        } catch (Exception e) {
                            e.getMessage();
                            insertArgs = null;
                        }
                        if (insertArgs != null)
                        db.execSQL("insert into psresearchre(sugang_year,sugang_semester,researchnum,regdate,subject,user_id,state,deadline,all_users,response_users) values(?,?,?,?,?,?,?,?,?,?)", insertArgs);

                    }
                    res.close();
                    JSONArray jsonarray1 = jsonarray.getJSONObject(i1).getJSONArray("lectureEvaluationQuestion");
                    // The static list is replaced for each survey, so after the loop it holds only
                    // the last survey's questions. For example, two surveys with 3 and 5 questions
                    // leave 5 items.
                    ResearchView.list = new ArrayList<>(1);
                    ResearchView.list.clear();
                    for (int i2 = 0; i2 < jsonarray1.length(); i2++) {
                        // A question is keyed by researchnum and questionnum. As with surveys, a
                        // stored question is left unchanged.
                        res = db.rawQuery("select * from psresearchqu where researchnum=? and questionnum=?", new String[] { jsonarray1.getJSONObject(i2).getString("researchnum"), jsonarray1.getJSONObject(i2).getString("questionnum") });

                        res.moveToFirst();

                        if (res.getCount() == 0) {
                            String[] insertArgs;

                            try {
                                insertArgs = new String[] { jsonarray1.getJSONObject(i2).getString("researchnum"), jsonarray1.getJSONObject(i2).getString("questionnum"), jsonarray1.getJSONObject(i2).getString("question"), jsonarray1.getJSONObject(i2).getString("etc"), jsonarray1.getJSONObject(i2).getString("etc_question") };
                            } catch (Exception e) {
                                e.getMessage();
                                insertArgs = null;
                            }
                            if (insertArgs != null)
                            db.execSQL("insert into psresearchqu(researchnum,questionnum,question,etc,etc_question) values(?,?,?,?,?)", insertArgs);

                        }

                        res.close();

                        JSONArray jsonarray2 = jsonarray1.getJSONObject(i2).getJSONArray("lectureEvaluationAnswer");

                        // Collects this question's answer texts for display, whether or not they
                        // were newly stored.
                        ArrayList<ResearchChoiceItem> allItems = new ArrayList<>(1);

                        for (int i3 = 0; i3 < jsonarray2.length(); i3++) {
                            // An answer is keyed by researchnum, questionnum and answernum. An
                            // existing row is not updated.
                            res = db.rawQuery("select * from psresearchan where researchnum=? and questionnum=? and answernum=?", new String[] { jsonarray2.getJSONObject(i3).getString("researchnum"), jsonarray2.getJSONObject(i3).getString("questionnum"), jsonarray2.getJSONObject(i3).getString("answernum") });

                            res.moveToFirst();

                            if (res.getCount() == 0) {
                                String[] insertArgs;

                                try {
                                    insertArgs = new String[] { jsonarray2.getJSONObject(i3).getString("researchnum"), jsonarray2.getJSONObject(i3).getString("questionnum"), jsonarray2.getJSONObject(i3).getString("answernum"), jsonarray2.getJSONObject(i3).getString("answer"), jsonarray2.getJSONObject(i3).getString("image"), jsonarray2.getJSONObject(i3).getString("result_count") };
                                } catch (Exception e) {
                                    e.getMessage();
                                    insertArgs = null;
                                }
                                if (insertArgs != null)
                                db.execSQL("insert into psresearchan(researchnum,questionnum,answernum,answer,image,result_count) values(?,?,?,?,?,?)", insertArgs);

                            }

                            res.close();

                            // These reads are outside any inner try. An answer missing one of
                            // these fields throws a JSONException out of every loop: the database
                            // is closed, the adapter step is skipped, and rows stored so far stay.
                            String q1 = jsonarray2.getJSONObject(i3).getString("researchnum");
                            String q2 = jsonarray2.getJSONObject(i3).getString("questionnum");
                            String q3 = jsonarray2.getJSONObject(i3).getString("answernum");
                            String q4 = jsonarray2.getJSONObject(i3).getString("answer");
                            String q5 = jsonarray2.getJSONObject(i3).getString("image");
                            String q6 = jsonarray2.getJSONObject(i3).getString("result_count");

                            // Only the answer text is copied into the display item.
                            ResearchChoiceItem item = new ResearchChoiceItem();

                            item.text = q4;
                            allItems.add(item);
                        }

                        // As with answers, a question missing one of these five fields ends the
                        // whole parse, so nothing is shown even though earlier rows were stored.
                        String q7 = jsonarray1.getJSONObject(i2).getString("researchnum");
                        String q8 = jsonarray1.getJSONObject(i2).getString("questionnum");
                        String q9 = jsonarray1.getJSONObject(i2).getString("question");
                        String q10 = jsonarray1.getJSONObject(i2).getString("etc");
                        String q11 = jsonarray1.getJSONObject(i2).getString("etc_question");

                        ResearchViewQuestionItem item = new ResearchViewQuestionItem();

                        item.label = q9;
                        item.items = allItems;
                        // Each question item starts with count 0 and carries its label and answer
                        // items.
                        item.count = 0;
                        ResearchView.list.add(item);


                    }
                }
                } finally {
                db.close();
                }
                // Reached only when the whole resultList was parsed without a JSONException. The
                // new adapter, built with mode 8 and false, replaces the static one and is
                // attached to the static listView.
                ResearchView.adapter = new AttendanceAdapter(view, view.getApplicationContext(), ResearchView.list, 8, false);
                ResearchView.listView.setDividerHeight(1);
                ResearchView.listView.setAdapter(ResearchView.adapter);
                ResearchView.adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
           // Parse errors are swallowed. Rows inserted before the error remain in the database.
           e.getMessage();
        }
        return;

    }

}
