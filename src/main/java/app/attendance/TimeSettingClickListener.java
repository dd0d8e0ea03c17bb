/*
 * Handles clicks on a time-settings screen, with the mode fixed at construction choosing the
 * action. Mode 0 closes the screen, and mode 1 shows or hides a detail section to match its
 * checkbox. Any other mode reads five numeric fields and checks them against the class length in
 * MyOptionSangse4.totalTime. It then either returns a dot-joined time string to the calling
 * activity or shows a toast. This listener holds only the screen and the mode; all other state
 * lives in the screen's widgets and fields.
 */
package app.attendance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lormeno.shu_abookn.MyOptionSangse4;

public final class TimeSettingClickListener implements View.OnClickListener {
   /**
    * Selects the branch in onClick: 0, 1, or any other value for the save path.
    */
   public final int mode;
   public final MyOptionSangse4 settingsScreen;

   public TimeSettingClickListener(MyOptionSangse4 settingsScreen, int mode) {
      this.mode = mode;
      this.settingsScreen = settingsScreen;
   }

   @Override
   public final void onClick(View view) {
      MyOptionSangse4 screen;
      switch (this.mode) {
         case 0:
            this.settingsScreen.finish();
            return;
         case 1:
            screen = this.settingsScreen;
            if (screen.detailCheckBox.isChecked()) {
               screen.detailLayout.setVisibility(View.VISIBLE);
               return;
            }

            // Unchecking the detail box forces the third field to "0", which the save path reads
            // as having no late window.
            screen.detailLayout.setVisibility(View.GONE);
            screen.thirdValueEdit.setText("0");
            return;
         default:
            screen = this.settingsScreen;
            // Blank fields become "0" first so the parseInt calls below get a number; these zeros
            // stay in the fields even if validation then fails.
            if (screen.firstValueEdit.getText().toString().equals("")) {
               screen.firstValueEdit.setText("0");
            }

            if (screen.secondValueEdit.getText().toString().equals("")) {
               screen.secondValueEdit.setText("0");
            }

            if (screen.thirdValueEdit.getText().toString().equals("")) {
               screen.thirdValueEdit.setText("0");
            }

            if (screen.fourthValueEdit.getText().toString().equals("")) {
               screen.fourthValueEdit.setText("0");
            }

            if (screen.fifthValueEdit.getText().toString().equals("")) {
               screen.fifthValueEdit.setText("0");
            }

            String firstText = screen.firstValueEdit.getText().toString();
            String secondText = screen.secondValueEdit.getText().toString();
            String thirdText = screen.thirdValueEdit.getText().toString();
            String fourthText = screen.fourthValueEdit.getText().toString();
            String fifthText = screen.fifthValueEdit.getText().toString();
            // The first field holds minutes before class start and is stored negative; for
            // example, entering 5 gives attendStart -5, the earliest value the later check allows.
            int attendStart = Integer.parseInt(firstText) * -1;
            int attendEnd = Integer.parseInt(secondText);
            int leaveEnd = 0;
            int lateEnd;
            int lateStart;
            // A late window, when set, starts where attendance ends; for example, fields of 10 and
            // 20 give lateStart 10 and lateEnd 20.
            if (thirdText.equals("0")) {
               lateEnd = 0;
               lateStart = 0;
            } else {
               lateEnd = Integer.parseInt(thirdText);
               lateStart = attendEnd;
            }

            int totalTime = MyOptionSangse4.totalTime;
            int checkEnd;
            // checkEnd is the end of the late window if there is one, otherwise the end of the
            // attendance window. If either end reaches the class length, totalTime and checkEnd
            // are sent as 0; for example, with a 50-minute class and attendEnd 50, validation
            // still passes because only values above 50 are rejected.
            if (attendEnd < totalTime && lateEnd < totalTime) {
               checkEnd = lateEnd == 0 ? attendEnd : lateEnd;
            } else {
               totalTime = 0;
               checkEnd = 0;
            }

            int leaveStart;
            // The leave fields are read only when mergeMode is exactly "True"; otherwise both
            // leave values stay 0, so the leave checks below pass.
            if (screen.mergeMode.equals("True")) {
               leaveStart = Integer.parseInt(fourthText) * -1;
               leaveEnd = Integer.parseInt(fifthText);
            } else {
               leaveStart = 0;
            }

            String message;
            // The checks run in order, and only the first failing one's message is shown.
            if (attendStart < -5) {
               message = "출석시간은 수업시작전 5분 이전으로 설정 할 수 없습니다.";
            } else if (leaveEnd > 5) {
               message = "퇴실시간은 수업종료후 5분 이상으로 설정 할 수 없습니다.";
            } else if (attendStart == 0 && attendEnd == 0) {
               message = "출석처리시간은 시작시간과 종료시간을 0으로 설정 할 수 없습니다.";
            } else if (attendStart >= attendEnd) {
               message = "출석처리 종료시간이 출석처리 시작시간보다 클 수 없습니다.";
            } else if (lateStart > lateEnd) {
               message = "지각처리 종료시간이 지각처리 시작시간보다 클 수 없습니다.";
            } else if (leaveStart > leaveEnd) {
               message = "퇴실체크 종료시간이 퇴실체크 시작시간보다 클 수 없습니다.";
            } else {
               int classTime = MyOptionSangse4.totalTime;
               if (attendEnd > classTime) {
                  message = "출석시간을 총수업시간보다 큰 값으로 입력 할 수 없습니다.";
               } else {
                  if (lateEnd <= classTime) {
                     // result is the eight values joined with dots
                     String times = Integer.toString(attendStart) + "." + Integer.toString(attendEnd) + "."
                             + Integer.toString(lateStart) + "." + Integer.toString(lateEnd) + "."
                             + Integer.toString(checkEnd) + "." + Integer.toString(totalTime) + "."
                             + Integer.toString(leaveStart) + "." + Integer.toString(leaveEnd);
                     // The time string goes on the screen's own launching intent and is returned
                     // with RESULT_OK, so the caller reads it from the "time" extra.
                     Intent intent = screen.getIntent();
                     intent.putExtra("time", times);
                     screen.setResult(Activity.RESULT_OK, intent);
                     screen.finish();
                     return;
                  }

                  message = "지각시간을 총수업시간보다 큰 값으로 입력 할 수 없습니다.";
               }
            }

            screen.showToast(message);
      }
   }
}
