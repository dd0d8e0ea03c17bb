/*
 * Processes the server's replies for a survey screen, ResearchView5, choosing what to do by the
 * mode fixed at construction. Modes 0 and 1 treat a reply as the result of a submission: they
 * reset the shared retry counter, re-enable the submit button, decode the body with CryptoHelper
 * and, when the status is "200", confirm with a toast and close the screen. Mode 2 and any other
 * mode load a survey: they rebuild the survey tables in the private "xid_menu" database from the
 * JSON, read the lowest-numbered question back and show it through ResearchView5's static views
 * and lists. A failed request shows a disconnect message in every mode.
 */
package app.attendance;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.ResearchView5;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.CryptoHelper;

public final class ResearchResponseHandler extends AsyncHttpResponseHandler {
   /**
    * Fixed per instance: 0 and 1 mean submission, 2 loads through loadResearchData, and any other
    * value loads through the inline copy at the end of onSuccess, whose option queries match on
    * question number alone.
    */
   public final int mode;
   public final ResearchView5 researchView;

   /**
    * Every mode shows the same disconnect message; 0 and 1 then reset pendingRetries to 0 and keep
    * the screen open, while 2 and any other mode close the screen because no survey was loaded.
    */
   @Override
   public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
      ResearchView5 researchView = this.researchView;
      switch (this.mode) {
         case 0:
            researchView.showToast(researchView.getText(R.string.disconnect_server).toString());
            ResearchView5.pendingRetries = 0;
            return;
         case 1:
            researchView.showToast(researchView.getText(R.string.disconnect_server).toString());
            ResearchView5.pendingRetries = 0;
            return;
         case 2:
            researchView.showToast(researchView.getText(R.string.disconnect_server).toString());
            researchView.finish();
            return;
         default:
            researchView.showToast(researchView.getText(R.string.disconnect_server).toString());
            researchView.finish();
      }
   }

   private final void emptyStepOne() {
   }

   private final void emptyStepTwo() {
   }

   private final void emptyStepThree() {
   }

   private final void emptyStepFour() {
   }

   // Stores the survey's questions and answers in the local database, then shows the first question.
   private final void loadResearchData(int statusCode, Header[] headers, byte[] responseBody) {
      // Reached only from onSuccess in mode 2; the other loading mode repeats these steps inline.
      ResearchView5 researchView = this.researchView;
      // Left empty when the body is null or decoding throws; then the message below is shown and
      // new JSONObject("") throws JSONException, so the catch at the end skips all database work.
      String response = "";
      if (responseBody != null) {
         try {
            CryptoHelper codec = researchView.codec;
            String body = new String(responseBody);
            // Run only for its side effect: a null codec throws NullPointerException here even
            // though decode is called statically.
            codec.getClass();
            response = CryptoHelper.decode(body);
         } catch (UnsupportedEncodingException e) {
            e.getMessage();
         }
      }
      if (response.equals("")) {
         researchView.showToast(researchView.getText(R.string.disconnect_server).toString());
      }
      SQLiteDatabase database = null;
      try {
         // The reply must hold an "xidps" object whose "status" is the string "200"; any other
         // status returns before the database is opened, leaving stored data untouched.
         JSONObject result = new JSONObject(response).getJSONObject("xidps");
         if (!result.getString("status").toString().equals("200")) {
            return;
         }
         // The tables are dropped and created again just below.
         database = researchView.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
         database.execSQL("drop table if exists psresearchanswer");
         database.execSQL("drop table if exists psresearchre");
         database.execSQL("drop table if exists psresearchqu");
         database.execSQL("drop table if exists psresearchan");
         // psresearchanswer and psresearchre come back empty; only the question and answer tables
         // are filled below.
         database.execSQL("CREATE TABLE if not exists psresearchanswer(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,questionnum TEXT,answernum TEXT,answer TEXT,oanswernum TEXT)");
         database.execSQL("CREATE TABLE if not exists psresearchre(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_year TEXT,sugang_semester TEXT,researchnum TEXT,regdate TEXT,subject TEXT,user_id TEXT,state TEXT,deadline TEXT,all_users TEXT,response_users TEXT)");
         database.execSQL("CREATE TABLE if not exists psresearchqu(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,questionnum TEXT,question TEXT,description TEXT,multi_check TEXT,essential TEXT)");
         database.execSQL("CREATE TABLE if not exists psresearchan(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,questionnum TEXT,answernum TEXT,answer TEXT,next_q TEXT)");
         JSONArray resultList = result.getJSONArray("resultList");
         int resultCount = resultList.length();
         // Each survey in resultList overwrites the header texts and the static strings, so with
         // several surveys they end up showing the last one; "<br>" in both descriptions becomes a
         // newline.
         for (int i = 0; i < resultCount; i++) {
            ResearchView5.subtitleView.setText("\uc81c\ubaa9:" + resultList.getJSONObject(i).getString("subject"));
            ResearchView5.infoView.setText("\uc791\uc131\uc790:" + resultList.getJSONObject(i).getString("user_name"));
            ResearchView5.unusedText = resultList.getJSONObject(i).getString("subject");
            ResearchView5.unusedTextY = resultList.getJSONObject(i).getString("start_description").replaceAll("<br>", "\n");
            ResearchView5.unusedTextZ = resultList.getJSONObject(i).getString("end_description").replaceAll("<br>", "\n");
            JSONArray questionList = resultList.getJSONObject(i).getJSONArray("questionlist");
            int questionCount = questionList.length();
            ResearchView5.items = new ArrayList<>(1);
            ResearchView5.items.clear();
            for (int j = 0; j < questionCount; j++) {
               // A question is inserted only when no row has the same researchnum and questionnum,
               // so a repeated question keeps its first copy: two entries with researchnum "5" and
               // questionnum "2" give one row. A missing researchnum or questionnum throws here,
               // outside the inner try, and aborts the whole load.
               Cursor questionCursor = database.rawQuery("select * from psresearchqu where researchnum=? and questionnum=?",
                     new String[] {questionList.getJSONObject(j).getString("researchnum"), questionList.getJSONObject(j).getString("questionnum")});
               questionCursor.moveToFirst();
               if (questionCursor.getCount() == 0) {
                  String[] questionValues;
                  // This inner catch guards only question, description, multi_check and essential;
                  // when one is missing the question is skipped and the loop still goes on to
                  // store its answers.
                  try {
                     questionValues = new String[] {questionList.getJSONObject(j).getString("researchnum"), questionList.getJSONObject(j).getString("questionnum"), questionList.getJSONObject(j).getString("question"), questionList.getJSONObject(j).getString("description"), questionList.getJSONObject(j).getString("multi_check"), questionList.getJSONObject(j).getString("essential")};
                  } catch (Exception e) {
                     e.getMessage();
                     questionValues = null;
                  }
                  if (questionValues != null) {
                     database.execSQL("insert into psresearchqu(researchnum,questionnum,question,description,multi_check,essential) values(?,?,?,?,?,?)", questionValues);
                  }
               }
               questionCursor.close();
               // Answers are read whether or not the question was inserted; a question without
               // "answerlist" throws and ends the load in the outer catch.
               JSONArray answerList = questionList.getJSONObject(j).getJSONArray("answerlist");
               int answerCount = answerList.length();
               new ArrayList<>(1);
               for (int k = 0; k < answerCount; k++) {
                  // Same rule for answers, keyed on researchnum, questionnum and answernum, so an
                  // answer repeated in the JSON is stored once.
                  Cursor answerCursor = database.rawQuery("select * from psresearchan where researchnum=? and questionnum=? and answernum=?",
                        new String[] {answerList.getJSONObject(k).getString("researchnum"), answerList.getJSONObject(k).getString("questionnum"), answerList.getJSONObject(k).getString("answernum")});
                  answerCursor.moveToFirst();
                  if (answerCursor.getCount() == 0) {
                     String[] answerValues;
                     try {
                        answerValues = new String[] {answerList.getJSONObject(k).getString("researchnum"), answerList.getJSONObject(k).getString("questionnum"), answerList.getJSONObject(k).getString("answernum"), answerList.getJSONObject(k).getString("answer"), answerList.getJSONObject(k).getString("next_q")};
                     } catch (Exception e) {
                        e.getMessage();
                        answerValues = null;
                     }
                     if (answerValues != null) {
                        database.execSQL("insert into psresearchan(researchnum,questionnum,answernum,answer,next_q) values(?,?,?,?,?)", answerValues);
                     }
                  }
                  answerCursor.close();
               }
            }
         }
         // From here on only the first question is shown: unusedList gathers its options and is
         // passed both to ItemData and to the adapter.
         ResearchView5.items = new ArrayList<>(1);
         ResearchView5.items.clear();
         ResearchView5.unusedList = new ArrayList<>(1);
         ResearchView5.unusedList.clear();
         // questionnum is TEXT, so the CAST orders numerically: "10" comes after "9" instead of
         // between "1" and "2". moveToFirst then points at the lowest-numbered question.
         Cursor questionCursor = database.rawQuery("select * from psresearchqu order by CAST(questionnum as INTEGER) ", null);
         questionCursor.moveToFirst();
         // Sized to the number of stored questions, with only slot 0 set here. With no questions
         // the array is empty, the display block is skipped, and the adapter below still gets the
         // empty list.
         ResearchView5.unusedTextArray = new String[questionCursor.getCount()];
         if (questionCursor.getCount() > 0) {
            ResearchView5.unusedTextArray[0] = "";
            // Columns read by index follow the table's create order: 1 researchnum, 2 questionnum,
            // 3 answernum, 4 answer, 5 next_q; each option becomes OptionInfo(answernum, answer,
            // next_q). Options other than answer number '0' come first, in numeric order.
            Cursor answerCursor = database.rawQuery("select * from psresearchan where researchnum=? and answernum <> '0' and questionnum=? order by  CAST(answernum as INTEGER) ",
                  new String[] {questionCursor.getString(1), questionCursor.getString(2)});
            answerCursor.moveToFirst();
            if (answerCursor.getCount() > 0) {
               // getCount with moveToNext after moveToFirst visits each row once; an empty cursor
               // adds nothing.
               for (int i = 0; i < answerCursor.getCount(); i++) {
                  answerCursor.getString(1);
                  answerCursor.getString(2);
                  ResearchView5.unusedList.add(new OptionInfo(answerCursor.getString(3), answerCursor.getString(4), answerCursor.getString(5)));
                  answerCursor.moveToNext();
               }
            }
            answerCursor.close();
            // Options numbered '0' are appended after the rest, so answers 0, 1 and 2 appear as 1,
            // 2, 0.
            Cursor zeroAnswerCursor = database.rawQuery("select * from psresearchan where researchnum=? and answernum = '0' and questionnum=? order by  CAST(answernum as INTEGER) ",
                  new String[] {questionCursor.getString(1), questionCursor.getString(2)});
            zeroAnswerCursor.moveToFirst();
            if (zeroAnswerCursor.getCount() > 0) {
               for (int i = 0; i < zeroAnswerCursor.getCount(); i++) {
                  zeroAnswerCursor.getString(1);
                  zeroAnswerCursor.getString(2);
                  ResearchView5.unusedList.add(new OptionInfo(zeroAnswerCursor.getString(3), zeroAnswerCursor.getString(4), zeroAnswerCursor.getString(5)));
                  zeroAnswerCursor.moveToNext();
               }
            }
            zeroAnswerCursor.close();
            // For psresearchqu the indexes are 1 researchnum, 2 questionnum, 3 question, 4
            // description, 5 multi_check, 6 essential.
            String researchNum = questionCursor.getString(1);
            String questionNum = questionCursor.getString(2);
            questionCursor.getString(3);
            questionCursor.getString(4);
            String multiCheck = questionCursor.getString(5);
            String essential = questionCursor.getString(6);
            // ItemData receives the research and question numbers, multi_check, essential and the
            // options gathered above.
            ResearchView5.items.add(new ItemData(researchNum, questionNum, multiCheck, essential, ResearchView5.unusedList));
            // The previous question header, kept in unusedView, is removed first so repeated loads
            // do not stack headers.
            if (ResearchView5.listView.getHeaderViewsCount() != 0) {
               ResearchView5.listView.removeHeaderView(ResearchView5.unusedView);
            }
            // Inflates a fresh header, stores it in unusedView for the next removal, and takes the
            // block that holds the description.
            LinearLayout descriptionLayout = (LinearLayout) (ResearchView5.unusedView = researchView.getLayoutInflater().inflate(R.layout.auto_question_item, null, false)).findViewById(R.id.linearlayout2);
            // An empty description hides its block instead of leaving a blank area.
            if (questionCursor.getString(4).equals("")) {
               descriptionLayout.setVisibility(View.GONE);
            } else {
               descriptionLayout.setVisibility(View.VISIBLE);
               ((TextView) ResearchView5.unusedView.findViewById(R.id.description_txt)).setText(questionCursor.getString(4));
            }
            TextView questionText = (TextView) ResearchView5.unusedView.findViewById(R.id.question_txt);
            // essential "1" picks the first fixed label and anything else the second; multi_check
            // "1" adds a further fixed note. Questionnum "3", question "Q", essential "1" and
            // multi_check "0" give "3. Q (" + first label + ")".
            String requirement = questionCursor.getString(6).equals("1") ? "\ud544\uc218" : "\uc120\ud0dd";
            questionText.setText(questionCursor.getString(5).equals("1")
                  ? questionCursor.getString(2) + ". " + questionCursor.getString(3) + " (" + requirement + ",\ubcf5\uc218\uc120\ud0dd\uac00\ub2a5)"
                  : questionCursor.getString(2) + ". " + questionCursor.getString(3) + " (" + requirement + ")");
            ResearchView5.listView.addHeaderView(ResearchView5.unusedView);
            // Sets the starting state: subject and start description shown, answer area hidden,
            // question area visible, no previous button, and the next button showing a fixed
            // label.
            ResearchView5.emptyView.setText(ResearchView5.unusedText);
            ResearchView5.countView.setText(ResearchView5.unusedTextY);
            ResearchView5.answerLayout.setVisibility(View.GONE);
            ResearchView5.questionLayout.setVisibility(View.VISIBLE);
            ResearchView5.prevButton.setVisibility(View.GONE);
            ResearchView5.nextButton.setVisibility(View.VISIBLE);
            ResearchView5.nextButton.setText("\uc2dc\uc791");
         }
         // Both cursor and database are closed before the adapter is built; the adapter receives
         // only unusedList.
         questionCursor.close();
         database.close();
         Context applicationContext = researchView.getApplicationContext();
         // Built from unusedList, which holds only the first question's options, and refreshed at
         // once.
         ResearchView5.unusedHolder = new AttendanceAdapter(researchView, applicationContext, ResearchView5.unusedList, 10, false);
         ResearchView5.listView.setDividerHeight(1);
         ResearchView5.listView.setAdapter(ResearchView5.unusedHolder);
         ResearchView5.unusedHolder.notifyDataSetChanged();
      } catch (JSONException e) {
         e.getMessage();
         // A JSON error anywhere after opening lands here; the database is closed only if it was
         // opened and is still open.
         if (database != null && database.isOpen()) {
            database.close();
         }
      }
   }

   /**
    * Nothing is done when a request ends, whatever its outcome.
    */
   @Override
   public final void onFinish() {
   }

   /**
    * Both fields are final, so an instance serves one screen and one mode for its whole life.
    */
   public ResearchResponseHandler(ResearchView5 researchView, int mode) {
      super();
      this.mode = mode;
      this.researchView = researchView;
   }

   /**
    * Modes 0 and 1 run the same submission handling, mode 2 delegates to loadResearchData, and any
    * other mode loads inline.
    */
   @Override
   public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
      ResearchView5 researchView = this.researchView;
      switch (this.mode) {
         case 0: {
            // The counter is reset and the button re-enabled before parsing, so even an unreadable
            // reply or one without status "200" lets the user submit again.
            ResearchView5.pendingRetries = 0;
            ResearchView5.submitButton.setEnabled(true);
            String response = "";
            if (responseBody != null) {
               try {
                  CryptoHelper codec = researchView.codec;
                  String body = new String(responseBody);
                  codec.getClass();
                  response = CryptoHelper.decode(body);
               } catch (UnsupportedEncodingException e) {
                  e.getMessage();
               }
            }
            // After this message the empty string makes the JSONObject constructor throw, and the
            // catch returns quietly with the screen still open.
            if (response.equals("")) {
               researchView.showToast(researchView.getText(R.string.disconnect_server).toString());
            }
            try {
               // Only status "200" confirms and finishes; any other status returns with no message
               // and the screen left open.
               if (new JSONObject(response).getJSONObject("xidps").getString("status").toString().equals("200")) {
                  researchView.showToast("\uc81c\ucd9c\ub418\uc5c8\uc2b5\ub2c8\ub2e4.");
                  researchView.finish();
                  return;
               }
               return;
            } catch (JSONException e) {
               e.getMessage();
               return;
            }
         }
         // Same steps and outcomes as mode 0.
         case 1: {
            ResearchView5.pendingRetries = 0;
            ResearchView5.submitButton.setEnabled(true);
            String response = "";
            if (responseBody != null) {
               try {
                  CryptoHelper codec = researchView.codec;
                  String body = new String(responseBody);
                  codec.getClass();
                  response = CryptoHelper.decode(body);
               } catch (UnsupportedEncodingException e) {
                  e.getMessage();
               }
            }
            if (response.equals("")) {
               researchView.showToast(researchView.getText(R.string.disconnect_server).toString());
            }
            try {
               if (new JSONObject(response).getJSONObject("xidps").getString("status").toString().equals("200")) {
                  researchView.showToast("\uc81c\ucd9c\ub418\uc5c8\uc2b5\ub2c8\ub2e4.");
                  researchView.finish();
                  return;
               }
               return;
            } catch (JSONException e) {
               e.getMessage();
               return;
            }
         }
         case 2:
            this.loadResearchData(statusCode, headers, responseBody);
            return;
         // Repeats loadResearchData step by step, except for the option queries for the first
         // question.
         default: {
            String response = "";
            if (responseBody != null) {
               try {
                  CryptoHelper codec = researchView.codec;
                  String body = new String(responseBody);
                  codec.getClass();
                  response = CryptoHelper.decode(body);
               } catch (UnsupportedEncodingException e) {
                  e.getMessage();
               }
            }
            // An empty reply shows the message and then fails JSON parsing, so the database is
            // never opened.
            if (response.equals("")) {
               researchView.showToast(researchView.getText(R.string.disconnect_server).toString());
            }
            SQLiteDatabase database = null;
            try {
               JSONObject result = new JSONObject(response).getJSONObject("xidps");
               if (!result.getString("status").toString().equals("200")) {
                  return;
               }
               // Same private database and table rebuild as loadResearchData.
               database = researchView.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
               database.execSQL("drop table if exists psresearchanswer");
               database.execSQL("drop table if exists psresearchre");
               database.execSQL("drop table if exists psresearchqu");
               database.execSQL("drop table if exists psresearchan");
               database.execSQL("CREATE TABLE if not exists psresearchanswer(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,questionnum TEXT,answernum TEXT,answer TEXT,oanswernum TEXT)");
               database.execSQL("CREATE TABLE if not exists psresearchre(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_year TEXT,sugang_semester TEXT,researchnum TEXT,regdate TEXT,subject TEXT,user_id TEXT,state TEXT,deadline TEXT,all_users TEXT,response_users TEXT)");
               database.execSQL("CREATE TABLE if not exists psresearchqu(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,questionnum TEXT,question TEXT,description TEXT,multi_check TEXT,essential TEXT)");
               database.execSQL("CREATE TABLE if not exists psresearchan(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,questionnum TEXT,answernum TEXT,answer TEXT,next_q TEXT)");
               JSONArray resultList = result.getJSONArray("resultList");
               int resultCount = resultList.length();
               for (int i = 0; i < resultCount; i++) {
                  ResearchView5.subtitleView.setText("\uc81c\ubaa9:" + resultList.getJSONObject(i).getString("subject"));
                  ResearchView5.infoView.setText("\uc791\uc131\uc790:" + resultList.getJSONObject(i).getString("user_name"));
                  ResearchView5.unusedText = resultList.getJSONObject(i).getString("subject");
                  ResearchView5.unusedTextY = resultList.getJSONObject(i).getString("start_description").replaceAll("<br>", "\n");
                  ResearchView5.unusedTextZ = resultList.getJSONObject(i).getString("end_description").replaceAll("<br>", "\n");
                  JSONArray questionList = resultList.getJSONObject(i).getJSONArray("questionlist");
                  int questionCount = questionList.length();
                  ResearchView5.items = new ArrayList<>(1);
                  ResearchView5.items.clear();
                  // Questions and answers are stored only if not already present, as in
                  // loadResearchData; a missing key field aborts the load through the outer catch.
                  for (int j = 0; j < questionCount; j++) {
                     Cursor questionCursor = database.rawQuery("select * from psresearchqu where researchnum=? and questionnum=?",
                           new String[] {questionList.getJSONObject(j).getString("researchnum"), questionList.getJSONObject(j).getString("questionnum")});
                     questionCursor.moveToFirst();
                     if (questionCursor.getCount() == 0) {
                        String[] questionValues;
                        try {
                           questionValues = new String[] {questionList.getJSONObject(j).getString("researchnum"), questionList.getJSONObject(j).getString("questionnum"), questionList.getJSONObject(j).getString("question"), questionList.getJSONObject(j).getString("description"), questionList.getJSONObject(j).getString("multi_check"), questionList.getJSONObject(j).getString("essential")};
                        } catch (Exception e) {
                           e.getMessage();
                           questionValues = null;
                        }
                        if (questionValues != null) {
                           database.execSQL("insert into psresearchqu(researchnum,questionnum,question,description,multi_check,essential) values(?,?,?,?,?,?)", questionValues);
                        }
                     }
                     questionCursor.close();
                     JSONArray answerList = questionList.getJSONObject(j).getJSONArray("answerlist");
                     int answerCount = answerList.length();
                     new ArrayList<>(1);
                     for (int k = 0; k < answerCount; k++) {
                        Cursor answerCursor = database.rawQuery("select * from psresearchan where researchnum=? and questionnum=? and answernum=?",
                              new String[] {answerList.getJSONObject(k).getString("researchnum"), answerList.getJSONObject(k).getString("questionnum"), answerList.getJSONObject(k).getString("answernum")});
                        answerCursor.moveToFirst();
                        if (answerCursor.getCount() == 0) {
                           String[] answerValues;
                           try {
                              answerValues = new String[] {answerList.getJSONObject(k).getString("researchnum"), answerList.getJSONObject(k).getString("questionnum"), answerList.getJSONObject(k).getString("answernum"), answerList.getJSONObject(k).getString("answer"), answerList.getJSONObject(k).getString("next_q")};
                           } catch (Exception e) {
                              e.getMessage();
                              answerValues = null;
                           }
                           if (answerValues != null) {
                              database.execSQL("insert into psresearchan(researchnum,questionnum,answernum,answer,next_q) values(?,?,?,?,?)", answerValues);
                           }
                        }
                        answerCursor.close();
                     }
                  }
               }
               ResearchView5.items = new ArrayList<>(1);
               ResearchView5.items.clear();
               ResearchView5.unusedList = new ArrayList<>(1);
               ResearchView5.unusedList.clear();
               // Numeric order through CAST puts the lowest-numbered question first.
               Cursor questionCursor = database.rawQuery("select * from psresearchqu order by CAST(questionnum as INTEGER) ", null);
               questionCursor.moveToFirst();
               ResearchView5.unusedTextArray = new String[questionCursor.getCount()];
               if (questionCursor.getCount() > 0) {
                  ResearchView5.unusedTextArray[0] = "";
                  // Unlike loadResearchData, this query matches on questionnum alone, so options
                  // are gathered from every stored survey that has the first question's number.
                  Cursor answerCursor = database.rawQuery("select * from psresearchan where answernum <> '0' and questionnum=? order by  CAST(answernum as INTEGER) ",
                        new String[] {questionCursor.getString(2)});
                  answerCursor.moveToFirst();
                  if (answerCursor.getCount() > 0) {
                     for (int i = 0; i < answerCursor.getCount(); i++) {
                        answerCursor.getString(1);
                        answerCursor.getString(2);
                        ResearchView5.unusedList.add(new OptionInfo(answerCursor.getString(3), answerCursor.getString(4), answerCursor.getString(5)));
                        answerCursor.moveToNext();
                     }
                  }
                  answerCursor.close();
                  // Options with answer number '0' again go last.
                  Cursor zeroAnswerCursor = database.rawQuery("select * from psresearchan where answernum = '0' and questionnum=? order by  CAST(answernum as INTEGER) ",
                        new String[] {questionCursor.getString(2)});
                  zeroAnswerCursor.moveToFirst();
                  if (zeroAnswerCursor.getCount() > 0) {
                     for (int i = 0; i < zeroAnswerCursor.getCount(); i++) {
                        zeroAnswerCursor.getString(1);
                        zeroAnswerCursor.getString(2);
                        ResearchView5.unusedList.add(new OptionInfo(zeroAnswerCursor.getString(3), zeroAnswerCursor.getString(4), zeroAnswerCursor.getString(5)));
                        zeroAnswerCursor.moveToNext();
                     }
                  }
                  zeroAnswerCursor.close();
                  String researchNum = questionCursor.getString(1);
                  String questionNum = questionCursor.getString(2);
                  questionCursor.getString(3);
                  questionCursor.getString(4);
                  String multiCheck = questionCursor.getString(5);
                  String essential = questionCursor.getString(6);
                  // ItemData receives the research and question numbers, multi_check, essential
                  // and the options gathered above.
                  ResearchView5.items.add(new ItemData(researchNum, questionNum, multiCheck, essential, ResearchView5.unusedList));
                  if (ResearchView5.listView.getHeaderViewsCount() != 0) {
                     ResearchView5.listView.removeHeaderView(ResearchView5.unusedView);
                  }
                  // Header swapped as in loadResearchData: the old one was removed above, and the
                  // new one is stored for the next removal.
                  LinearLayout descriptionLayout = (LinearLayout) (ResearchView5.unusedView = researchView.getLayoutInflater().inflate(R.layout.auto_question_item, null, false)).findViewById(R.id.linearlayout2);
                  if (questionCursor.getString(4).equals("")) {
                     descriptionLayout.setVisibility(View.GONE);
                  } else {
                     descriptionLayout.setVisibility(View.VISIBLE);
                     ((TextView) ResearchView5.unusedView.findViewById(R.id.description_txt)).setText(questionCursor.getString(4));
                  }
                  TextView questionText = (TextView) ResearchView5.unusedView.findViewById(R.id.question_txt);
                  String requirement = questionCursor.getString(6).equals("1") ? "\ud544\uc218" : "\uc120\ud0dd";
                  questionText.setText(questionCursor.getString(5).equals("1")
                        ? questionCursor.getString(2) + ". " + questionCursor.getString(3) + " (" + requirement + ",\ubcf5\uc218\uc120\ud0dd\uac00\ub2a5)"
                        : questionCursor.getString(2) + ". " + questionCursor.getString(3) + " (" + requirement + ")");
                  ResearchView5.listView.addHeaderView(ResearchView5.unusedView);
                  ResearchView5.emptyView.setText(ResearchView5.unusedText);
                  ResearchView5.countView.setText(ResearchView5.unusedTextY);
                  ResearchView5.answerLayout.setVisibility(View.GONE);
                  ResearchView5.questionLayout.setVisibility(View.VISIBLE);
                  ResearchView5.prevButton.setVisibility(View.GONE);
                  ResearchView5.nextButton.setVisibility(View.VISIBLE);
                  ResearchView5.nextButton.setText("\uc2dc\uc791");
               }
               questionCursor.close();
               // Closed before the adapter is set; a JSON error instead reaches the catch, which
               // closes it if still open.
               database.close();
               Context applicationContext = researchView.getApplicationContext();
               // Adapter built from the first question's options and refreshed at once.
               ResearchView5.unusedHolder = new AttendanceAdapter(researchView, applicationContext, ResearchView5.unusedList, 10, false);
               ResearchView5.listView.setDividerHeight(1);
               ResearchView5.listView.setAdapter(ResearchView5.unusedHolder);
               ResearchView5.unusedHolder.notifyDataSetChanged();
            } catch (JSONException e) {
               e.getMessage();
               if (database != null && database.isOpen()) {
                  database.close();
               }
            }
            return;
         }
      }
   }
}
