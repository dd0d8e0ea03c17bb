/*
 * Handles the HTTP reply for a survey screen in one of two modes, fixed at construction. In mode
 * 0, a successful reply is decrypted and parsed. When its "xidps" status is "200", the current
 * lecture's row in the local sresearch table gets state '1' and the activity closes. In any other
 * mode, a "200" reply rebuilds local question and answer tables from the server's lecture list.
 * Those rows are then read back, ordered by question number, into SelectionHolder items that an
 * AttendanceAdapter shows in the activity's list view. State is shared through static fields of
 * ResearchView2 (button, info views, lecture keys, items, selectedAnswers, adapter), and a
 * transport failure in either mode shows a toast and finishes the activity.
 */
package app.attendance;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormeno.shu_abookn.ResearchView2;

import app.crypto.CryptoHelper;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mode and view are set once in the constructor; each callback inherited from
 * AsyncHttpResponseHandler branches on mode to choose its path.
 */
public final class SurveyResponseHandler
  extends AsyncHttpResponseHandler
{
  /**
   * 0 sends onSuccess to the submit-result path in handleResponse; any other value loads the
   * survey questions into the list.
   */
  public final int mode;
  /**
   * Activity whose codec, private database, string resources and static widgets every path uses.
   */
  public final ResearchView2 view;
  
  public SurveyResponseHandler(ResearchView2 view, int mode)
  {
    this.mode = mode;
    this.view = view;
  }
  
  private final void unusedHook() {}
  
  private final void unusedCallback() {}
  
  /**
   * Mode-0 success path: only a decrypted reply whose xidps.status is "200" marks the survey done
   * and closes the screen; any other reply leaves the activity open.
   */
  private final void handleResponse(int statusCode, Header[] headers, byte[] responseBody)
  {
    // The button is re-enabled before anything is parsed, so it is usable again whatever the reply
    // holds.
    ResearchView2.rightButton.setEnabled(true);
    ResearchView2 activity = view;
    String response;
    if (responseBody != null) {
      try
      {
        CryptoHelper codec = activity.encoder;
        // Decodes the bytes with the platform default charset before decryption.
        String body = new String(responseBody);
        // fails early when the activity has no codec
        codec.getClass();
        response = CryptoHelper.decrypt(body);
      }
      catch (UnsupportedEncodingException e)
      {
        e.getMessage();
        // A decode failure is handled exactly like an empty body.
        response = "";
      }
    } else {
      response = "";
    }
    // There is no return here: after the toast, new JSONObject("") throws JSONException, which the
    // catch below swallows, so nothing else happens.
    if (response.equals("")) {
      activity.showToast(activity.getText(2131492906).toString());
    }
    try
    {
      if (new JSONObject(response).getJSONObject("xidps").getString("status").toString().equals("200"))
      {
        // The update is keyed by the static lecture fields of ResearchView2, so these must already
        // hold the current lecture when the reply arrives; if no row matches, nothing changes but
        // the activity still finishes.
        SQLiteDatabase database = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        database.execSQL("update sresearch set state='1' where lecture_list_num=? and sugang_sub_code=? and sugang_class=?;", new Object[] { ResearchView2.lectureListNum, ResearchView2.sugangSubCode, ResearchView2.sugangClass });
        database.close();
        activity.finish();
      }
    }
    catch (JSONException e)
    {
      // Malformed JSON or a missing key ends the method silently, with no toast and no finish.
      e.getMessage();
    }
  }
  
  @Override
  public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
  {
    // Both branches do the same thing, so any transport error takes the user off the screen with
    // the string-resource toast.
    switch (mode)
    {
    case 0: 
      {
        ResearchView2 activity = view;
        activity.showToast(activity.getText(2131492906).toString());
        activity.finish();
        return;
      }
    default: 
      {
        ResearchView2 activity = view;
        activity.showToast(activity.getText(2131492906).toString());
        activity.finish();
        return;
      }
    }
  }
  
  @Override
  public final void onFinish()
  {
    switch (mode) {}
  }
  
  @Override
  public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
  {
    // Mode 0 goes to the submit-result path; every other mode loads and displays the questions.
    switch (mode)
    {
    case 0: 
      handleResponse(statusCode, headers, responseBody);
      return;
    default: 
      {
        ResearchView2 activity = view;
        String response;
        // Same decryption as handleResponse; an empty result shows the toast and then ends in the
        // JSONException catch at the bottom.
        if (responseBody != null) {
          try
          {
            CryptoHelper codec = activity.encoder;
            String body = new String(responseBody);
            codec.getClass();
            response = CryptoHelper.decrypt(body);
          }
          catch (UnsupportedEncodingException e)
          {
            e.getMessage();
            response = "";
          }
        } else {
          response = "";
        }
        if (response.equals("")) {
          activity.showToast(activity.getText(2131492906).toString());
        }
        // Declared outside the try so the catch can close the database if parsing fails after it
        // was opened.
        SQLiteDatabase database = null;
        try
        {
          JSONObject result = new JSONObject(response).getJSONObject("xidps");
          if (!result.getString("status").toString().equals("200")) {
            // A non-200 status leaves the existing tables and widgets untouched.
            return;
          }
          database = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
          // Dropping and then recreating the tables makes each load start from empty tables, so
          // rows from an earlier load never mix into this one.
          database.execSQL("drop table if exists psresearchre");
          database.execSQL("drop table if exists psresearchqu");
          database.execSQL("drop table if exists psresearchan");
          database.execSQL("CREATE TABLE if not exists psresearchre(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_year TEXT,sugang_semester TEXT,researchnum TEXT,regdate TEXT,subject TEXT,user_id TEXT,state TEXT,deadline TEXT,all_users TEXT,response_users TEXT)");
          database.execSQL("CREATE TABLE if not exists psresearchqu(sun INTEGER PRIMARY KEY AUTOINCREMENT,lecture_list_num TEXT,lecture_question_num TEXT,question_num TEXT,question_content TEXT,lecture_type TEXT,question_type TEXT,multiple_subjective TEXT,gubun TEXT)");
          database.execSQL("CREATE TABLE if not exists psresearchan(sun INTEGER PRIMARY KEY AUTOINCREMENT,lecture_list_num TEXT,lecture_question_num TEXT,question_num TEXT,answer_num TEXT,answer_content TEXT,antapex TEXT,result_count TEXT)");
          JSONArray lectures = result.getJSONArray("resultList");
          int lectureCount = lectures.length();
          // Each lecture overwrites the two info views, so after the loop they show the last
          // lecture's name and professor.
          for (int i = 0; i < lectureCount; i++)
          {
            ResearchView2.firstInfoView.setText("과목명:" + lectures.getJSONObject(i).getString("sugang_sub_name"));
            ResearchView2.secondInfoView.setText("교수명:" + lectures.getJSONObject(i).getString("professor_name"));
            if (lectures.getJSONObject(i).getJSONArray("questionlist").length() > 0)
            {
              JSONArray questions = lectures.getJSONObject(i).getJSONArray("questionlist");
              int questionCount = questions.length();
              for (int j = 0; j < questionCount; j++)
              {
                // The lookup on lecture_list_num and lecture_question_num means a question
                // repeated in questionlist is stored only once, and the first copy wins.
                Cursor questionCursor = database.rawQuery("select * from psresearchqu where lecture_list_num=? and lecture_question_num=?", new String[] { questions.getJSONObject(j).getString("lecture_list_num"), questions.getJSONObject(j).getString("lecture_question_num") });
                questionCursor.moveToFirst();
                if (questionCursor.getCount() == 0) {
                  // A missing key here skips only this question's insert; its answers are still
                  // processed.
                  try
                  {
                    database.execSQL("insert into psresearchqu(lecture_list_num,lecture_question_num,question_num,question_content,lecture_type,question_type,multiple_subjective,gubun) values(?,?,?,?,?,?,?,'question')", new Object[] { questions.getJSONObject(j).getString("lecture_list_num"), questions.getJSONObject(j).getString("lecture_question_num"), questions.getJSONObject(j).getString("question_num"), questions.getJSONObject(j).getString("question_content"), questions.getJSONObject(j).getString("lecture_type"), questions.getJSONObject(j).getString("question_type"), questions.getJSONObject(j).getString("multiple_subjective") });
                  }
                  catch (Exception e)
                  {
                    e.getMessage();
                  }
                }
                questionCursor.close();
                // This read is outside the inner try, so a question without answerlist throws to
                // the outer catch and ends the whole load before the list is built.
                JSONArray answerList = questions.getJSONObject(j).getJSONArray("answerlist");
                int answerCount = answerList.length();
                for (int k = 0; k < answerCount; k++)
                {
                  // Answers are deduplicated on lecture_list_num, lecture_question_num and
                  // answer_num, the same way questions are.
                  Cursor answerCursor = database.rawQuery("select * from psresearchan where lecture_list_num=? and lecture_question_num=? and answer_num=?", new String[] { answerList.getJSONObject(k).getString("lecture_list_num"), answerList.getJSONObject(k).getString("lecture_question_num"), answerList.getJSONObject(k).getString("answer_num") });
                  answerCursor.moveToFirst();
                  if (answerCursor.getCount() == 0)
                  {
                    Object[] answerArgs;
                    try
                    {
                      // If any key is missing, the args become null and only this answer row is
                      // skipped.
                      answerArgs = new Object[] { answerList.getJSONObject(k).getString("lecture_list_num"), answerList.getJSONObject(k).getString("lecture_question_num"), answerList.getJSONObject(k).getString("question_num"), answerList.getJSONObject(k).getString("answer_num"), answerList.getJSONObject(k).getString("answer_content"), answerList.getJSONObject(k).getString("antapex"), answerList.getJSONObject(k).getString("result_count") };
                    }
                    catch (Exception e)
                    {
                      e.getMessage();
                      answerArgs = null;
                    }
                    if (answerArgs != null) {
                      database.execSQL("insert into psresearchan(lecture_list_num,lecture_question_num,question_num,answer_num,answer_content,antapex,result_count) values(?,?,?,?,?,?,?)", answerArgs);
                    }
                  }
                  answerCursor.close();
                }
              }
            }
            // achievement questions are stored with a "1000" prefix on their number
            if (lectures.getJSONObject(i).getString("seongchwido_yn").equals("1"))
            {
              JSONArray achievementCheck = lectures.getJSONObject(i).getJSONArray("seongchwidolist");
              achievementCheck.toString();
              if (achievementCheck.length() > 0)
              {
                JSONArray achievementQuestions = lectures.getJSONObject(i).getJSONArray("seongchwidolist");
                int questionCount = achievementQuestions.length();
                for (int j = 0; j < questionCount; j++)
                {
                  try
                  {
                    // The prefix keeps these numbers apart from regular ones: question_num "3" is
                    // stored as "10003".
                    database.execSQL("insert into psresearchqu(lecture_list_num,lecture_question_num,question_num,question_content,lecture_type,question_type,multiple_subjective,gubun) values(?,?,?,?,?,?,?,'seongchwido')", new Object[] { achievementQuestions.getJSONObject(j).getString("lecture_list_num"), achievementQuestions.getJSONObject(j).getString("lecture_question_num"), "1000" + achievementQuestions.getJSONObject(j).getString("question_num"), achievementQuestions.getJSONObject(j).getString("question_content"), achievementQuestions.getJSONObject(j).getString("lecture_type"), achievementQuestions.getJSONObject(j).getString("question_type"), achievementQuestions.getJSONObject(j).getString("multiple_subjective") });
                  }
                  catch (Exception e)
                  {
                    e.getMessage();
                  }
                  JSONArray answerList = achievementQuestions.getJSONObject(j).getJSONArray("answerlist");
                  int answerCount = answerList.length();
                  for (int k = 0; k < answerCount; k++)
                  {
                    Object[] answerArgs;
                    try
                    {
                      // The stored number comes from the parent question, not the answer entry, so
                      // an answer under question "3" is stored with "10003" and matches that
                      // question's row.
                      answerArgs = new Object[] { answerList.getJSONObject(k).getString("lecture_list_num"), answerList.getJSONObject(k).getString("lecture_question_num"), "1000" + achievementQuestions.getJSONObject(j).getString("question_num"), answerList.getJSONObject(k).getString("answer_num"), answerList.getJSONObject(k).getString("answer_content"), answerList.getJSONObject(k).getString("antapex"), answerList.getJSONObject(k).getString("result_count") };
                    }
                    catch (Exception e)
                    {
                      e.getMessage();
                      answerArgs = null;
                    }
                    if (answerArgs != null) {
                      database.execSQL("insert into psresearchan(lecture_list_num,lecture_question_num,question_num,answer_num,answer_content,antapex,result_count) values(?,?,?,?,?,?,?)", answerArgs);
                    }
                  }
                }
              }
            }
            // liberal-arts questions are stored with a "2000" prefix on their number
            String isuCode = lectures.getJSONObject(i).getString("isu_cd");
            // Only isu_cd "01" or "02" adds liberal-arts questions; a lecture without isu_cd
            // throws to the outer catch and aborts the load.
            if (isuCode.equals("01") || isuCode.equals("02"))
            {
              if (lectures.getJSONObject(i).getJSONArray("gyoyanglist").length() > 0)
              {
                JSONArray liberalArtsQuestions = lectures.getJSONObject(i).getJSONArray("gyoyanglist");
                int questionCount = liberalArtsQuestions.length();
                for (int j = 0; j < questionCount; j++)
                {
                  try
                  {
                    // Example: question_num "3" is stored as "20003", tagged 'gyoyang'.
                    database.execSQL("insert into psresearchqu(lecture_list_num,lecture_question_num,question_num,question_content,lecture_type,question_type,multiple_subjective,gubun) values(?,?,?,?,?,?,?,'gyoyang')", new Object[] { liberalArtsQuestions.getJSONObject(j).getString("lecture_list_num"), liberalArtsQuestions.getJSONObject(j).getString("lecture_question_num"), "2000" + liberalArtsQuestions.getJSONObject(j).getString("question_num"), liberalArtsQuestions.getJSONObject(j).getString("question_content"), liberalArtsQuestions.getJSONObject(j).getString("lecture_type"), liberalArtsQuestions.getJSONObject(j).getString("question_type"), liberalArtsQuestions.getJSONObject(j).getString("multiple_subjective") });
                  }
                  catch (Exception e)
                  {
                    e.getMessage();
                  }
                  JSONArray answerList = liberalArtsQuestions.getJSONObject(j).getJSONArray("answerlist");
                  int answerCount = answerList.length();
                  for (int k = 0; k < answerCount; k++)
                  {
                    Object[] answerArgs;
                    try
                    {
                      answerArgs = new Object[] { answerList.getJSONObject(k).getString("lecture_list_num"), answerList.getJSONObject(k).getString("lecture_question_num"), "2000" + liberalArtsQuestions.getJSONObject(j).getString("question_num"), answerList.getJSONObject(k).getString("answer_num"), answerList.getJSONObject(k).getString("answer_content"), answerList.getJSONObject(k).getString("antapex"), answerList.getJSONObject(k).getString("result_count") };
                    }
                    catch (Exception e)
                    {
                      e.getMessage();
                      answerArgs = null;
                    }
                    if (answerArgs != null) {
                      database.execSQL("insert into psresearchan(lecture_list_num,lecture_question_num,question_num,answer_num,answer_content,antapex,result_count) values(?,?,?,?,?,?,?)", answerArgs);
                    }
                  }
                }
              }
            }
          }
          // A fresh list replaces the static one on each load, so the clear call acts on an
          // already empty list.
          ResearchView2.items = new ArrayList<>(1);
          ResearchView2.items.clear();
          // Casting to INTEGER sorts numerically, so "10" follows "9" and "10003" comes before
          // "20001".
          Cursor questionCursor = database.rawQuery("select * from psresearchqu order by CAST(question_num as INTEGER) ", null);
          questionCursor.moveToFirst();
          // One empty answer slot per question row, indexed in the same order as items.
          ResearchView2.selectedAnswers = new String[questionCursor.getCount()];
          if (questionCursor.getCount() > 0) {
            for (int i = 0; i < questionCursor.getCount(); i++)
            {
              ArrayList<NamePair> answers = new ArrayList<>(1);
              ResearchView2.selectedAnswers[i] = "";
              // Answers are matched by lecture_list_num and question_num, so prefixed answers attach
              // only to their prefixed question of the same lecture. Column 3 is question_num in the
              // column order of the CREATE TABLE above.
              Cursor answerCursor = database.rawQuery("select * from psresearchan where lecture_list_num=? and question_num=? order by  CAST(answer_num as INTEGER) ", new String[] { questionCursor.getString(1), questionCursor.getString(3) });
              answerCursor.moveToFirst();
              if (answerCursor.getCount() > 0) {
                for (int k = 0; k < answerCursor.getCount(); k++)
                {
                  answerCursor.getString(1);
                  answerCursor.getString(2);
                  answerCursor.getString(3);
                  answerCursor.getString(4);
                  // Columns 5 and 6 hold answer_content and antapex; each answer becomes a
                  // NamePair of those two values.
                  String answerContent = answerCursor.getString(5);
                  String antapex = answerCursor.getString(6);
                  answerCursor.getString(7);
                  answers.add(new NamePair(answerContent, antapex));
                  answerCursor.moveToNext();
                }
              }
              answerCursor.close();
              // Column 8 is gubun. For prefixed rows, substring(4) removes the four-character
              // prefix and parseInt drops leading zeros, so "10003" becomes "3" and the title
              // "성취도평가 3". Regular questions keep their raw number as the title.
              String title = questionCursor.getString(3);
              if ("seongchwido".equals(questionCursor.getString(8))) {
                title = "성취도평가 " + Integer.toString(Integer.parseInt(title.substring(4)));
              } else if ("gyoyang".equals(questionCursor.getString(8))) {
                title = "교양평가 " + Integer.toString(Integer.parseInt(title.substring(4)));
              }
              questionCursor.getString(1);
              // The holder keeps the raw stored number, prefix included, while only the displayed
              // text uses the rewritten title.
              String questionNum = questionCursor.getString(3);
              String questionText = title + ". " + questionCursor.getString(4);
              questionCursor.getString(6);
              // Column 7 is multiple_subjective and goes to the holder unchanged.
              String multipleSubjective = questionCursor.getString(7);
              SelectionHolder item = new SelectionHolder(questionNum, questionText, multipleSubjective, answers);
              ResearchView2.items.add(item);
              questionCursor.moveToNext();
            }
          }
          // The database is closed only after every row has been copied into SelectionHolder objects.
          // The adapter reads from memory, not from the cursor.
          questionCursor.close();
          database.close();
          Context applicationContext = activity.getApplicationContext();
          // The adapter is given the same static items list, so later changes to items show after
          // notifyDataSetChanged.
          ResearchView2.questionAdapter = new AttendanceAdapter(activity, applicationContext, ResearchView2.items, 9, false);
          ResearchView2.questionListView.setDividerHeight(1);
          ResearchView2.questionListView.setAdapter(ResearchView2.questionAdapter);
          ResearchView2.questionAdapter.notifyDataSetChanged();
          return;
        }
        catch (JSONException e)
        {
          e.getMessage();
          // If parsing failed before the database was opened, it is still null here and there is
          // nothing to close.
          if (database != null) {
            database.close();
          }
          return;
        }
      }
    }
  }
}
