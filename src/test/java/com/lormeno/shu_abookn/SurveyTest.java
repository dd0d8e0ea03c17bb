/*
 * Tests lecture evaluations, surveys, quizzes, course registration, message replies and staff
 * lists, and holds the static helpers SettingsTest also uses to drive screens. A test logs in
 * through AppDriver and builds a screen with open, from name/value extras, or follows one the app
 * started with next. It then taps text, ticks boxes and types as a user, waiting with
 * AppDriver.until or settle for asynchronous loads. Screens started for a result go through pick,
 * which builds the picker and pauses the caller, and back, which delivers the result and resumes
 * it. Results are read from toasts, from the screen's text on a fresh load, and from static fields
 * the app's activities set.
 */
package com.lormeno.shu_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Lecture evaluation, surveys and quizzes, school news results, course registration, writing a survey. */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {
  /** Starts the activity the app started from a, with the app's own Intent. */
  static <T extends Activity> T next(Activity a, Class<T> type) {
    // Robolectric's getNextStartedActivity takes the recorded intent off its queue, so each start
    // can be followed once; null means the tap started nothing.
    Intent i = shadowOf(a).getNextStartedActivity();
    assertNotNull("nothing started from " + a.getClass().getSimpleName(), i);
    // Comparing class names catches a tap that started a different screen than the test expects.
    assertEquals(type.getName(), i.getComponent().getClassName());
    return Robolectric.buildActivity(type, i).setup().get();
  }

  static <T extends Activity> T open(Class<T> type, String... extras) {
    Intent i = new Intent(RuntimeEnvironment.getApplication(), type);
    // Extras come in name/value pairs; an odd count throws ArrayIndexOutOfBoundsException on the
    // last name.
    for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
    return Robolectric.buildActivity(type, i).setup().get();
  }

  /** Taps the view reading text (a list row by its list's item click), as a finger would. */
  static boolean tap(Activity a, String text) {
    AppDriver.texts(a);
    return tap(a.getWindow().getDecorView(), text);
  }

  static boolean tap(View v, String text) {
    // isShown is false when the view or any ancestor is hidden, so whole hidden subtrees are
    // skipped.
    if (!v.isShown()) return false;
    if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) {
      // From the matching text upward, the first ancestor with a click listener is clicked; if an
      // AdapterView parent comes first, that row is clicked through the list's performItemClick at
      // its position, as the list itself would do.
      for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
        if (c.hasOnClickListeners()) return c.performClick();
        if (c.getParent() instanceof AdapterView) {
          AdapterView<?> list = (AdapterView<?>) c.getParent();
          int at = list.getPositionForView(c);
          return list.performItemClick(c, at, list.getItemIdAtPosition(at));
        }
      }
      // With no listener or list above it, the text view's own performClick result says whether
      // anything handled the tap.
      return v.performClick();
    }
    // Children are searched depth-first in order, so the first shown match wins and later ones
    // with the same text are never tapped.
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (tap(((ViewGroup) v).getChildAt(i), text)) return true;
    return false;
  }

  /** Ticks the check box in the row of the answer reading text. */
  static boolean check(Activity a, String text) {
    AppDriver.texts(a);
    TextView label = find(a.getWindow().getDecorView(), text);
    if (label == null) return false;
    // At each level upward the whole parent group is searched for a shown check or radio button,
    // so the nearest group that holds one supplies it; a label beside its box in a row finds the
    // box at the first level.
    for (View c = label; c.getParent() instanceof ViewGroup; c = (View) c.getParent()) {
      android.widget.CompoundButton box = box((ViewGroup) c.getParent());
      if (box != null) {
        box.performClick();
        // Returns the state after the click, so tapping a box that was already ticked returns
        // false.
        return box.isChecked();
      }
    }
    return false;
  }

  static TextView find(View v, String text) {
    if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().trim().equals(text)) return (TextView) v;
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
      TextView t = find(((ViewGroup) v).getChildAt(i), text);
      if (t != null) return t;
    }
    return null;
  }

  static android.widget.CompoundButton box(View v) {
    if (v instanceof android.widget.CompoundButton && v.isShown()) return (android.widget.CompoundButton) v;
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
      android.widget.CompoundButton b = box(((ViewGroup) v).getChildAt(i));
      if (b != null) return b;
    }
    return null;
  }

  static void type(View v, String text) {
    // Every shown EditText under v gets the text, not only the first.
    if (v instanceof EditText && v.isShown()) ((EditText) v).setText(text);
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) type(((ViewGroup) v).getChildAt(i), text);
  }

  @Test
  public void studentAnswersALectureEvaluationAndItShowsAnswered() {
    AppDriver.login("stu1");
    sgrouptab3 list = open(sgrouptab3.class, "gubun", "5");
    assertTrue(AppDriver.until(() -> AppDriver.texts(list).contains("과목명: 자료구조")));
    assertTrue(tap(list, "과목명: 자료구조"));
    ResearchView2 form = next(list, ResearchView2.class);
    AppDriver.until(() -> AppDriver.texts(form).contains("그렇다"));
    assertTrue(check(form, "그렇다"));
    type(form.getWindow().getDecorView(), "예제가 많아 좋았습니다");
    assertTrue(tap(form, "제출"));
    assertTrue(AppDriver.until(form::isFinishing));
    // A fresh list reloads from the server, and tapping the answered item then only shows the
    // toast.
    sgrouptab3 again = open(sgrouptab3.class, "gubun", "5");
    AppDriver.settle();
    assertTrue(tap(again, "과목명: 자료구조"));
    assertEquals("이미 응답한 평가입니다.", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void lectureEvaluationsThePushOpensAreTheStudentsOwn() {
    AppDriver.login("stu1");
    classgp list = open(classgp.class, "gubun", "5");
    assertTrue(AppDriver.until(() -> AppDriver.texts(list).contains("자료구조\n(01분반)")));
    assertTrue(tap(list, "자료구조\n(01분반)"));
    ResearchView form = next(list, ResearchView.class);
    assertTrue(AppDriver.until(() -> AppDriver.texts(form).contains("강의 내용이 유익했습니까?")));
  }

  @Test
  public void studentAnswersASurveyAndItShowsAnswered() {
    AppDriver.login("stu2");
    sgrouptab4 list = open(sgrouptab4.class, "gubun", "5");
    assertTrue(AppDriver.until(() -> AppDriver.texts(list).contains("제목: 수업 만족도 조사")));
    assertTrue(tap(list, "제목: 수업 만족도 조사"));
    ResearchView5 form = next(list, ResearchView5.class);
    AppDriver.until(() -> AppDriver.texts(form).contains("보통이다"));
    // The form needs 시작 before its choices can be ticked; each 다음 moves to the next question.
    assertTrue(tap(form, "시작"));
    assertTrue(check(form, "보통이다"));
    assertTrue(tap(form, "다음"));
    AppDriver.until(() -> AppDriver.texts(form).contains("2. 건의 사항을 적어 주세요. (선택)"));
    type(form.getWindow().getDecorView(), "과제가 조금 많습니다");
    assertTrue(tap(form, "다음"));
    AppDriver.settle();
    assertTrue(tap(form, "제출"));
    assertTrue(AppDriver.until(form::isFinishing));
    sgrouptab4 again = open(sgrouptab4.class, "gubun", "5");
    AppDriver.settle();
    assertTrue(tap(again, "제목: 수업 만족도 조사"));
    assertEquals("이미 응답한 설문입니다.", ShadowToast.getTextOfLatestToast());
  }

  /** The opened-lecture tab of 수강신청 (menu 79), with the Intent sganggrouptab gives it. */
  static sganggrouptab2 lectures() {
    sganggrouptab2 list = open(sganggrouptab2.class, "gubun", "0");
    // settle lets the list load before the screen is returned.
    AppDriver.settle();
    return list;
  }

  @Test
  public void studentAppliesForACourseAndItShowsApplied() {
    AppDriver.login("stu2");
    sganggrouptab2 list = lectures();
    assertTrue(tap(list, "수업명: 운영체제"));
    sganggrouptab3 course = next(list, sganggrouptab3.class);
    assertTrue(AppDriver.texts(course).contains("운영체제"));
    // btnAction is a static field of sganggrouptab3, so it reads the screen built last.
    assertEquals("수강신청", sganggrouptab3.btnAction.getText().toString());
    sganggrouptab3.btnAction.performClick();
    // the screen asks for the result 2 s after the server took the application
    assertTrue(AppDriver.until(() -> {
      // Each poll moves the clock 500 ms, so the 2 s delay passes within four polls.
      shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
      return course.isFinishing();
    }));
    assertEquals("수강신청이 되었습니다", ShadowToast.getTextOfLatestToast());
    List<String> rows = AppDriver.texts(lectures());
    // In the screen text, the status cell comes right before the course name, so index minus one
    // gives 신청\n완료.
    assertEquals("신청\n완료", rows.get(rows.indexOf("수업명: 운영체제") - 1));
    assertTrue(tap(list, "수업명: 운영체제"));
    next(list, sganggrouptab3.class);
    // Once applied, the same button now reads 수강취소.
    assertEquals("수강취소", sganggrouptab3.btnAction.getText().toString());
  }

  @Test
  public void professorSeesWhoAnsweredWhatInASentSurvey() {
    AppDriver.login("prof1");
    sgrouptab1 news = open(sgrouptab1.class, "gubun", "0");
    AppDriver.settle();
    assertTrue(tap(news, "수업 만족도 조사"));
    hResearchViewsang result = next(news, hResearchViewsang.class);
    AppDriver.settle();
    List<String> shown = AppDriver.texts(result);
    // Each choice's count is the text right after its label.
    assertEquals("1 명", shown.get(shown.indexOf("그렇다") + 1));
    assertTrue(tap(result, "그렇다"));
    ResearchMemberList who = next(result, ResearchMemberList.class);
    AppDriver.settle();
    assertTrue(AppDriver.texts(who).contains("이학생  (stu1)"));
  }

  /** Runs the picker a screen started for a result, then hands its result back and resumes the screen, as Android does. */
  static <T extends Activity> T pick(org.robolectric.android.controller.ActivityController<? extends Activity> from, Class<T> type) {
    // Takes the start that asked for a result and checks it opens the expected picker.
    org.robolectric.shadows.ShadowActivity.IntentForResult i = shadowOf(from.get()).getNextStartedActivityForResult();
    assertEquals(type.getName(), i.intent.getComponent().getClassName());
    // Also takes the next intent off the plain started-activity queue, so a later next on the
    // caller does not pick it up.
    shadowOf(from.get()).getNextStartedActivity();
    // The caller is paused while the picker covers it; back resumes it.
    from.pause();
    return Robolectric.buildActivity(type, i.intent).setup().get();
  }

  static void back(Activity picker, org.robolectric.android.controller.ActivityController<? extends Activity> to, int requestCode) {
    // The picker must have finished, meaning a choice was made, before its result is handed back.
    assertTrue(picker.isFinishing());
    // receiveResult finds the request by the picker's own intent and calls the caller's
    // onActivityResult with the picker's result code and data.
    shadowOf(to.get()).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    to.resume();
  }

  @Test
  public void professorSendsASurveyToAStudentWhoThenSeesIt() {
    AppDriver.login("prof1");
    org.robolectric.android.controller.ActivityController<SResearchNewsang> write =
        Robolectric.buildActivity(SResearchNewsang.class, new Intent(RuntimeEnvironment.getApplication(), SResearchNewsang.class)).setup();
    // xidservice1 is a static view of SResearchNewsang; its click starts sresearchsearch for a
    // result.
    SResearchNewsang.xidservice1.performClick();
    sresearchsearch who = pick(write, sresearchsearch.class);
    AppDriver.settle();
    assertTrue(tap(who, "자료구조 (2명)"));
    assertTrue(check(who, "박학생"));
    assertTrue(tap(who, "완료"));
    back(who, write, 0);
    SResearchNewsang.xidservice2.performClick();
    sResearchList list = pick(write, sResearchList.class);
    AppDriver.settle();
    assertTrue(tap(list, "자료구조 1주차 퀴즈"));
    back(list, write, 1);
    AppDriver.settle();
    SResearchNewsang.xidbookmark.performClick();
    // The deadline view's click shows a DatePickerDialog, the latest dialog shown.
    android.app.DatePickerDialog date = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
    // a deadline a week from today, as the stand-in's own surveys have
    String[] deadline = AppDriver.day(7, "yyyy-M-d").split("-");
    // DatePickerDialog months run from 0, so a month of 3 in the string is passed as 2.
    date.updateDate(Integer.parseInt(deadline[0]), Integer.parseInt(deadline[1]) - 1, Integer.parseInt(deadline[2]));
    date.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    AppDriver.settle();
    // Confirming the date opens a TimePickerDialog, which takes 18:00.
    android.app.TimePickerDialog time = (android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
    time.updateTime(18, 0);
    time.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    AppDriver.settle();
    // The deadline shows as yyyy-M-d followed by 18:0, with the minute unpadded.
    assertTrue(AppDriver.texts(write.get()).containsAll(List.of("박학생", "자료구조 1주차 퀴즈", AppDriver.day(7, "yyyy-M-d") + " 18:0")));
    assertTrue(tap(write.get(), "보내기"));
    assertTrue(AppDriver.until(write.get()::isFinishing));
    // the professor logs out (menu 8) and the student logs in on the same server, which keeps what was sent
    Xidstory_main.cookieStore = null;
    AppDriver.switchTo("stu2");
    sgrouptab4 quizzes = open(sgrouptab4.class, "gubun", "6");
    assertTrue(AppDriver.until(() -> AppDriver.texts(quizzes).contains("제목: 자료구조 1주차 퀴즈")));
    // The quiz list shows what was sent, and the 만족도 survey is not in it.
    assertTrue(!AppDriver.texts(quizzes).contains("제목: 수업 만족도 조사"));
  }

  @Test
  public void studentAnswersAQuizAndItShowsAnswered() {
    AppDriver.login("stu1");
    sgrouptab4 list = open(sgrouptab4.class, "gubun", "6");
    assertTrue(AppDriver.until(() -> AppDriver.texts(list).contains("제목: 자료구조 1주차 퀴즈")));
    assertTrue(tap(list, "제목: 자료구조 1주차 퀴즈"));
    ResearchView5 form = next(list, ResearchView5.class);
    assertTrue(AppDriver.until(() -> AppDriver.texts(form).contains("LIFO")));
    assertTrue(tap(form, "시작"));
    assertTrue(check(form, "LIFO"));
    assertTrue(tap(form, "다음"));
    AppDriver.settle();
    assertTrue(tap(form, "제출"));
    assertTrue(AppDriver.until(form::isFinishing));
    sgrouptab4 again = open(sgrouptab4.class, "gubun", "6");
    AppDriver.settle();
    assertTrue(tap(again, "제목: 자료구조 1주차 퀴즈"));
    assertEquals("이미 응답한 퀴즈입니다.", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void surveyResultViewOpensFromAnIntentAndListsWhoAnswered() {
    AppDriver.login("prof1");
    SResearchViewsang result = open(SResearchViewsang.class, "researchnum", "1");
    assertTrue(AppDriver.until(() -> AppDriver.texts(result).contains("총인원 : 2명   응답인원 : 1명")));
    assertTrue(tap(result, "그렇다"));
    ResearchMemberList who = next(result, ResearchMemberList.class);
    AppDriver.settle();
    assertTrue(AppDriver.texts(who).contains("이학생  (stu1)"));
  }

  @Test
  public void unansweredQuestionsAndMissingChoicesAreRefusedBeforeSending() {
    AppDriver.login("stu1");
    sgrouptab3 list = open(sgrouptab3.class, "gubun", "5");
    assertTrue(AppDriver.until(() -> AppDriver.texts(list).contains("과목명: 운영체제")));
    assertTrue(tap(list, "과목명: 운영체제"));
    ResearchView2 form = next(list, ResearchView2.class);
    assertTrue(AppDriver.until(() -> AppDriver.texts(form).contains("그렇다")));
    // rightButton is static; submitting with no answers only shows the research_answer_alarm
    // toast, leaving the button enabled and the form open.
    ResearchView2.rightButton.performClick();
    assertEquals(form.getText(R.string.research_answer_alarm).toString(), ShadowToast.getTextOfLatestToast());
    assertTrue(ResearchView2.rightButton.isEnabled());
    assertTrue(!form.isFinishing());
    // a survey goes out only with a deadline, recipients and a survey chosen
    SResearchNewsang write = open(SResearchNewsang.class);
    // The static deadline is emptied, so pressing xidseclect is refused with msg_074.
    SResearchNewsang.deadline = "";
    SResearchNewsang.xidseclect.performClick();
    assertEquals(write.getText(R.string.msg_074).toString(), ShadowToast.getTextOfLatestToast());
    assertTrue(!write.isFinishing());
  }

  @Test
  public void anApplicationTheServerRefusesShowsNoRightAndStays() {
    AppDriver.login("stu2");
    sganggrouptab3 course = open(sganggrouptab3.class, "sugang_code", "none", "sugang_name", "폐강 과목", "sugang_info_num", "9999",
        "kind", "0");
    sganggrouptab3.btnAction.performClick();
    // The refusal arrives asynchronously, so until waits for that exact toast and not merely any
    // toast.
    assertTrue(AppDriver.until(() -> "수강신청 권한이 없습니다.".equals(ShadowToast.getTextOfLatestToast())));
    assertTrue(!course.isFinishing());
  }
  /** sResearchWrite sends only as a reply to a received notice (its notice_num extra); nothing starts a picker for it. */
  @Test
  public void messageWrittenAsAReplyToANoticeReachesItsSender() {
    AppDriver.login("stu2");
    Activity box = Robolectric.buildActivity(hgrouptabnew.class).setup().get();
    assertTrue(AppDriver.until(() -> app.attendance.NoticeListFragment.noticeAdapter != null
        && app.attendance.NoticeListFragment.noticeAdapter.getCount() > 0));
    // Clicks position 0 of the static notice list with a null view and id 0.
    app.attendance.NoticeListFragment.noticeList.performItemClick(null, 0, 0);
    // The notice_num extra of the started intent opens sResearchWrite directly as a reply to that
    // notice.
    String noticeNum = shadowOf(box).getNextStartedActivity().getStringExtra("notice_num");
    sResearchWrite write = open(sResearchWrite.class, "notice_num", noticeNum);
    assertTrue(AppDriver.texts(write).contains("   받는 사람 : 김교수"));
    assertTrue(tap(write, "보내기"));
    // Sending with no message is refused with write_alert3.
    assertEquals(write.getText(R.string.write_alert3).toString(), ShadowToast.getTextOfLatestToast());
    sResearchWrite.messageInput.setText("설문 문항을 확인했습니다.");
    assertTrue(tap(write, "보내기"));
    assertTrue(AppDriver.until(write::isFinishing));
    // the professor logs in again on the same server and finds it among the notices received
    loginActivity login = AppDriver.typeLogin("prof1", "1234");
    assertTrue(AppDriver.until(login::isFinishing));
    Robolectric.buildActivity(hgrouptabnew.class).setup();
    assertTrue(AppDriver.until(() -> {
      // Scans each notice, rechecking the static adapter on each round, until one holds the sent
      // text.
      for (int i = 0; app.attendance.NoticeListFragment.noticeAdapter != null && i < app.attendance.NoticeListFragment.noticeAdapter.getCount(); i++) {
        if (((app.attendance.Notice) app.attendance.NoticeListFragment.noticeAdapter.getItem(i)).content.equals("설문 문항을 확인했습니다.")) return true;
      }
      return false;
    }));
  }
  @Test
  public void staffStudentListOpensFromAnIntentWithTheTotalsTheMainScreenKept() {
    AppDriver.login("stu1");
    // The main screen is built first so it can keep the per-class totals that bojik_student_list2
    // then shows.
    Robolectric.buildActivity(Xidstory_main.class).setup();
    AppDriver.settle();
    bojik_student_list2 list = open(bojik_student_list2.class);
    AppDriver.settle();
    List<String> rows = AppDriver.texts(list);
    // Each row's parts add up to its total: 5 = 2 + 0 + 0 + 3 here, and 4 = 1 + 1 + 0 + 2 for
    // 운영체제.
    assertEquals("총교시5  출석2  지각0  결석0  미출결3", rows.get(rows.indexOf("자료구조") + 1));
    assertEquals("총교시4  출석1  지각1  결석0  미출결2", rows.get(rows.indexOf("운영체제") + 1));
  }

  /** 수강신청 (menu 79) holds the school news (its tab not to be picked) and shows the opened lectures. */
  @Test
  public void courseRegistrationTabsHoldNewsAndLectures() {
    AppDriver.login("stu2");
    sganggrouptab tabs = open(sganggrouptab.class, "gubun", "5");
    AppDriver.settle();
    // The first tab, Tab01, holds sgrouptab1 but is disabled, and the tab shown is sganggrouptab2.
    assertEquals(sgrouptab1.class, tabs.getLocalActivityManager().getActivity("Tab01").getClass());
    assertTrue(!tabs.getTabWidget().getChildTabViewAt(0).isEnabled());
    assertEquals(sganggrouptab2.class, tabs.getCurrentActivity().getClass());
    assertTrue(AppDriver.texts(tabs).contains("수업명: 운영체제"));
  }
}
