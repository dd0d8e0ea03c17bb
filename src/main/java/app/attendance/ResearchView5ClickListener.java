/*
 * Handles the back, next, close and submit taps of the question screen, chosen by the action given
 * at construction: 0 steps back, 1 saves the current answer and then steps forward or submits, 2
 * closes the activity, and any other value submits all answers. All screen state it reads and
 * writes lives in static fields of ResearchView5, such as the layouts, the buttons and the items
 * list, whose first entry is the question on screen. The next button's label also acts as a mode
 * switch: while it shows the submit label, the next tap submits instead of saving. Answers are
 * kept as one row per research and question number in the local psresearchanswer table.
 */
package app.attendance;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lormeno.shu_abookn.ResearchView5;

import app.util.RequestHelper;

public final class ResearchView5ClickListener implements View.OnClickListener {
   public final int action;
   public final ResearchView5 researchView;

   public ResearchView5ClickListener(ResearchView5 researchView, int action) {
      this.action = action;
      this.researchView = researchView;
   }

   @Override
   public final void onClick(View view) {
      switch(this.action) {
      case 0:
         // 8 is View.GONE. When the answer list is hidden because the panel after the last
         // question is showing, back first restores the answer view instead of moving.
         if(ResearchView5.answerLayout.getVisibility() == 8) {
            ResearchView5.hiddenLayout.setVisibility(View.GONE);
            ResearchView5.questionLayout.setVisibility(View.GONE);
            ResearchView5.answerLayout.setVisibility(View.VISIBLE);
            ResearchView5.footerLayout.setVisibility(View.VISIBLE);
            ResearchView5.prevButton.setVisibility(View.VISIBLE);
            ResearchView5.nextButton.setText("다음");
         } else if(((ItemData)ResearchView5.items.get(0)).author.equals("1")) {
            byte surveyFlag;
            if(ResearchView5.category.equals("5")) {
               surveyFlag = 1;
            } else {
               surveyFlag = 0;
            }

            String message;
            if(surveyFlag != 0) {
               message = "첫번째 설문입니다.";
            } else {
               message = "첫번째 퀴즈입니다.";
            }

            this.researchView.showToast(message);
         } else {
            // Otherwise the list animates out, and QuestionLoadAnimationListener with action 0
            // carries on from the animation's events. setFillAfter keeps the last frame on screen.
            Animation animation = AnimationUtils.loadAnimation(this.researchView, 2131100494);
            animation.setFillAfter(true);
            ResearchView5.listView.startAnimation(animation);
            animation.setAnimationListener(new QuestionLoadAnimationListener(this, 0));
         }
         break;
      case 1:
         // Same restore as back, except when the label shows the submit label. In that case the
         // tap falls through to the submit branch.
         if(ResearchView5.answerLayout.getVisibility() == 8 && !ResearchView5.nextButton.getText().toString().equals("제출")) {
            ResearchView5.hiddenLayout.setVisibility(View.GONE);
            ResearchView5.questionLayout.setVisibility(View.GONE);
            ResearchView5.footerLayout.setVisibility(View.VISIBLE);
            ResearchView5.answerLayout.setVisibility(View.VISIBLE);
            ResearchView5.prevButton.setVisibility(View.VISIBLE);
            ResearchView5.nextButton.setText("다음");
         } else {
            ItemData item = (ItemData)ResearchView5.items.get(0);
            // An item whose title is "1" and whose answer is empty is skipped entirely, so the tap
            // does nothing.
            if(!item.title.equals("1") || !item.answer.equals("")) {
               OptionInfo option;
               // With title "0" and no answer, the first option is used. Otherwise the first value
               // of the comma list is looked up; for example, answer "3,5" searches for "3".
               if(item.title.equals("0") && item.answer.equals("")) {
                  option = (OptionInfo)item.items.get(0);
               } else {
                  String[] answerParts = item.answer.split(",");
                  option = (OptionInfo)RequestHelper.findItem(answerParts[0], 1, item.items);
               }

               label96: {
                  // Breaking out of label96 ends the tap with no save and no move.
                  if(option.answerNumber.equals("0") && item.note.equals("") && item.title.equals("1")) {
                     break label96;
                  }

                  // An option date of "0" ends the run. The end panel shows, the label turns to
                  // the submit label and the answer is saved, so the next tap reaches the submit
                  // branch.
                  if(option.date.equals("0") && !ResearchView5.nextButton.getText().equals("제출")) {
                     ResearchView5.emptyView.setText(ResearchView5.unusedText);
                     ResearchView5.countView.setText(ResearchView5.unusedTextZ);
                     ResearchView5.answerLayout.setVisibility(View.GONE);
                     ResearchView5.questionLayout.setVisibility(View.VISIBLE);
                     ResearchView5.nextButton.setText("제출");
                     SQLiteDatabase database = this.researchView.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, (SQLiteDatabase.CursorFactory)null);
                     // Deleting before inserting keeps at most one row per research and question
                     // number, so answering again replaces the old row.
                     database.execSQL("delete from psresearchanswer where researchnum=? and questionnum=?", new Object[]{item.number, item.author});
                     database.execSQL("insert into psresearchanswer(researchnum,questionnum,answernum,answer,oanswernum) values(?,?,?,?,?)", new Object[]{item.number, item.author, item.answer, item.note, option.answerNumber});
                     database.close();
                  } else if(!ResearchView5.nextButton.getText().equals("제출")) {
                     SQLiteDatabase database = this.researchView.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, (SQLiteDatabase.CursorFactory)null);
                     database.execSQL("delete from psresearchanswer where researchnum=? and questionnum=?", new Object[]{item.number, item.author});
                     database.execSQL("insert into psresearchanswer(researchnum,questionnum,answernum,answer,oanswernum) values(?,?,?,?,?)", new Object[]{item.number, item.author, item.answer, item.note, option.answerNumber});
                     database.close();
                     Animation animation = AnimationUtils.loadAnimation(this.researchView, 2131100492);
                     animation.setFillAfter(true);
                     ResearchView5.listView.startAnimation(animation);
                     // Action 1 tells the listener to move forward once the animation events fire.
                     animation.setAnimationListener(new QuestionLoadAnimationListener(this, 1));
                  } else if(ResearchView5.pendingRetries != 1) {
                     // guards against submitting twice
                     ResearchView5.pendingRetries = 1;
                     // Category "5" submits as a survey; any other category submits as a quiz.
                     if(ResearchView5.category.equals("5")) {
                        this.researchView.submitResearchAnswers();
                     } else {
                        this.researchView.submitQuizAnswers();
                     }
                  }
               }
            }
         }
         break;
      case 2:
         this.researchView.finish();
         break;
      default:
         // Walks to the end of items, then disables the submit button before sending. The kind of
         // submit is chosen by category, as in action 1.
         int index = 0;

         while(true) {
            if(index >= ResearchView5.items.size()) {
               ResearchView5.submitButton.setEnabled(false);
               if(ResearchView5.category.equals("5")) {
                  this.researchView.submitResearchAnswers();
                  return;
               }

               this.researchView.submitQuizAnswers();
               return;
            }

            ItemData current = (ItemData)ResearchView5.items.get(index);
            ++index;
         }
      }

   }
}
