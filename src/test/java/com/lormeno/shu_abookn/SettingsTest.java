/*
 * Drives the professor's settings screens under Robolectric. Each test logs in through AppDriver
 * and builds the main screen with permissions granted. From there it walks to a sub-screen with
 * SurveyTest's next and tap helpers: main builds the screen, fromMenu opens the settings menu and
 * a row of it, and firstClass goes on to the first class's options. The assertions read static
 * fields of the app's activities (Xidstory_main.weekInfoList and exitMode, the lists of
 * MyOption_New_Sub and MyOption_New_Sub2), so they only hold after the screen that fills them was
 * built. The time-slot screen is started for a result, so the tests build it from the captured
 * intent and hand its result back by hand.
 */
package com.lormeno.shu_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import app.attendance.LessonItem;
import app.attendance.OptionItemData;
import app.attendance.WeekInfo;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The settings menu, a service setting, a class's attendance options and its time slot. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
  /** The main screen's settings button (main button 7), then the row reading text. */
  private static <T extends Activity> T fromMenu(String text, Class<T> type) {
    Xidstory_main main = main();
    // The main screen loads its week list asynchronously into a static field, and the menu is only
    // opened once that list holds entries.
    assertTrue(AppDriver.until(() -> Xidstory_main.weekInfoList != null && !Xidstory_main.weekInfoList.isEmpty()));
    main.findViewById(2131165591).performClick(); // the 설정 button
    // next fails unless the click started exactly MyOption_New, and it builds the menu from the
    // app's own intent.
    MyOption_New menu = SurveyTest.next(main, MyOption_New.class);
    SurveyTest.tap(menu, text); // the list's child click listener answers false (not consumed)
    return SurveyTest.next(menu, type);
  }

  /** The main screen, the app's permissions granted as a user would. */
  private static Xidstory_main main() {
    // Permissions are granted before the activity is built, so its create and resume steps run as
    // for a user who already allowed them.
    AppDriver.grant();
    return Robolectric.buildActivity(Xidstory_main.class).setup().get();
  }

  /** The professor's first class row, its settings button pressed. */
  private static MyOptionSangse2 firstClass() {
    MyOption_New_Sub2 classes = fromMenu("전체수업", MyOption_New_Sub2.class);
    AppDriver.texts(classes);
    // The click below targets child 0, so this first checks that the first row of the static items
    // list is 자료구조.
    assertEquals("자료구조", ((LessonItem) MyOption_New_Sub2.items.get(0)).className);
    // Clicking this view inside the first visible row must start MyOptionSangse2, and firstClass's
    // next call checks that.
    MyOption_New_Sub2.listView.getChildAt(0).findViewById(2131166155).performClick();
    return SurveyTest.next(classes, MyOptionSangse2.class);
  }

  @Test
  public void serviceSettingIsKeptForTheNextVisit() {
    AppDriver.login("prof1");
    MyOption_New_Sub bluetooth = fromMenu("블루투스 설정", MyOption_New_Sub.class);
    assertTrue(AppDriver.texts(bluetooth).contains("항상 켜기"));
    AppDriver.texts(bluetooth);
    // Clicks a view in the third row (index 2) of the static option list, and the test expects the
    // static Xidstory_main.exitMode to read "2" afterwards.
    MyOption_New_Sub.optionListView.getChildAt(2).findViewById(2131165931).performClick();
    assertEquals("2", Xidstory_main.exitMode);

    // Opening the screen again refills the static options, so the third row's checkState of "1"
    // and the first row's "0" show the choice was kept.
    fromMenu("블루투스 설정", MyOption_New_Sub.class);
    assertEquals("1", ((OptionItemData) MyOption_New_Sub.options.get(2)).checkState);
    assertEquals("0", ((OptionItemData) MyOption_New_Sub.options.get(0)).checkState);
  }

  @Test
  public void classOptionsWithANewTimeSlotAreSavedToTheServer() {
    AppDriver.login("prof1");
    MyOptionSangse2 options = firstClass();
    assertTrue(AppDriver.texts(options).contains("강의실: 공학관 301"));
    assertTrue(SurveyTest.tap(options, "시간 설정"));
    // The started-for-result intent is kept, so the picker is built from it and the same intent is
    // passed to receiveResult below.
    Intent slot = shadowOf(options).getNextStartedActivityForResult().intent;
    MyOptionSangse4 times = Robolectric.buildActivity(MyOptionSangse4.class, slot).setup().get();
    assertEquals("5", times.firstValueEdit.getText().toString());
    times.secondValueEdit.setText("15");
    assertTrue(SurveyTest.tap(times, "제출"));
    assertTrue(times.isFinishing());
    Intent back = shadowOf(times).getResultIntent();
    // The returned time string is also the assertion's message, so a failure prints what came
    // back.
    assertTrue(back.getStringExtra("time"), back.getStringExtra("time").startsWith("-5.15.15.20."));
    // Hands RESULT_OK and the picker's intent to the options screen. Without the slot, 저장 would be
    // refused with the toast checked in timeSlotAndSaveRefuseWhatTheRulesForbid.
    shadowOf(options).receiveResult(slot, Activity.RESULT_OK, back);
    assertTrue(SurveyTest.tap(options, "저장"));
    // Saving is asynchronous, so until polls for the screen to finish before the toast is read.
    assertTrue(AppDriver.until(options::isFinishing));
    assertEquals("저장 되었습니다.", ShadowToast.getTextOfLatestToast());

    // the next load of the screen shows the saved slot
    firstClass();
    // firstClass rebuilds the class list, so vol10 of the first item now comes from what the
    // server stored.
    assertTrue(((LessonItem) MyOption_New_Sub2.items.get(0)).vol10.startsWith("-5.15.15.20."));
    // and the roll call's week list, fetched again from the server, carries it
    Xidstory_main.weekInfoList = new ArrayList<>();
    main();
    assertTrue(AppDriver.until(() -> !Xidstory_main.weekInfoList.isEmpty()));
    List<String> details = new ArrayList<>();
    for (WeekInfo w : Xidstory_main.weekInfoList) if (w.sugangCode.contains("CSE201")) details.add(w.weekAttendDetail);
    // The list is the failure message; the slot must appear after a comma in one CSE201 week's
    // detail.
    assertTrue(details.toString(), details.stream().anyMatch(d -> d.contains(",-5.15.15.20.")));
  }

  @Test
  public void timeSlotAndSaveRefuseWhatTheRulesForbid() {
    AppDriver.login("prof1");
    MyOptionSangse2 options = firstClass();
    // With no time slot set, saving only shows a toast and leaves the screen open.
    assertTrue(SurveyTest.tap(options, "저장"));
    assertEquals("출석,지각,결석,퇴실 시간을 설정해 주세요", ShadowToast.getTextOfLatestToast());
    assertTrue(!options.isFinishing());

    assertTrue(SurveyTest.tap(options, "시간 설정"));
    Intent slot = shadowOf(options).getNextStartedActivityForResult().intent;
    MyOptionSangse4 times = Robolectric.buildActivity(MyOptionSangse4.class, slot).setup().get();
    // A first value of 10 breaks the rule in the toast (no earlier than 5 minutes before class
    // start), so 제출 is refused.
    times.firstValueEdit.setText("10");
    assertTrue(SurveyTest.tap(times, "제출"));
    assertEquals("출석시간은 수업시작전 5분 이전으로 설정 할 수 없습니다.", ShadowToast.getTextOfLatestToast());
    times.firstValueEdit.setText("5");
    // Putting 5 back lets the first rule pass, so 500 reaches the next check, which the toast
    // below names.
    times.secondValueEdit.setText("500");
    assertTrue(SurveyTest.tap(times, "제출"));
    assertEquals("지각처리 종료시간이 지각처리 시작시간보다 클 수 없습니다.", ShadowToast.getTextOfLatestToast());
    assertTrue(!times.isFinishing());
  }

  @Test
  public void oldOptionScreensOpenFromTheirIntents() {
    AppDriver.login("prof1");
    MyOption old = Robolectric.buildActivity(MyOption.class).setup().get();
    AppDriver.settle();
    assertTrue(AppDriver.texts(old).toString().contains("자료구조"));
    MyOption2 device = Robolectric.buildActivity(MyOption2.class).setup().get();
    assertTrue(AppDriver.texts(device).toString().contains("VERSION"));
    // the class's weekday: the stand-in's 자료구조 meets on today's weekday
    String weekday = new java.text.SimpleDateFormat("E", java.util.Locale.KOREAN).format(new java.util.Date());
    // open pairs each name with the value after it; sdcode starts with the current year.
    MyOptionSangse subject = SurveyTest.open(MyOptionSangse.class, "classid", "1001", "classname", "자료구조", "class", "01",
        "classroom", "공학관 301", "sdcode", java.time.Year.now() + "-1-CSE201-01-1", "time", "(09:00 ~ 10:00)", "wday", weekday, "vol1", "0", "vol2", "30", "vol3", "90",
        "vol4", "0", "vol5", "0", "vol6", "0", "vol7", "0", "vol8", "0", "vol9", "0", "vol10", "0", "vol11", "0", "vol12", "0");
    assertTrue(AppDriver.texts(subject).contains("강의실: 공학관 301"));
  }
}
