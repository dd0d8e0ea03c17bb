package com.lormeno.shu_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import app.attendance.ClassListFragment;
import app.attendance.SlotItem;
import app.attendance.SugangFragment;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Official absence: a student's request from gongil, the professor's decision in gongprosangse, what the student then sees. */
@RunWith(RobolectricTestRunner.class)
public class GongTest {
  @Before
  public void firstLoadOfTheDay() {
    AppDriver.grant(); // the user has granted what the app asks for, as in the start
    AppDriver.server(); // a cold start: no timetable, no permission request pending
    ClassListFragment.lastLoadTime = 0;
    Xidstory_main.weekInfoList = new ArrayList<>(); // nor class times
  }

  /** The main screen the login returns to (it loads the class times), then its slide menu's row 552 or 551 with the menu's extras. */
  private static <T extends android.app.Activity> T menu(Class<T> screen, String code, String label) {
    Robolectric.buildActivity(Xidstory_main.class).setup();
    if (Xidstory_main.userType == 2) AppDriver.until(() -> Xidstory_main.weekInfoList.size() > 0);
    AppDriver.settle();
    Intent i = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("classid", code).putExtra("classname", label);
    T a = Robolectric.buildActivity(screen, i).setup().get();
    AppDriver.settle();
    return a;
  }

  /** The student picks today's class, sends the reason from gongil, and the weekly list then shows the request waiting. */
  @Test
  public void studentSendsARequestThatTheWeeklyListShows() {
    AppDriver.login("stu1");
    GongStudTabnew tab = menu(GongStudTabnew.class, "552", "유고결석 신청");
    assertEquals(0, ClassListFragment.weekItems.size());
    SugangFragment.queryButton.performClick();
    AppDriver.settle();
    assertFalse(SugangFragment.applyButton.isShown()); // 적용 shows once a week is ticked
    ArrayList<View> box = new ArrayList<>();
    tab.getWindow().getDecorView().findViewsWithText(box, "0번째 선택상자", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
    box.get(0).performClick();
    assertTrue(SugangFragment.applyButton.isShown());
    SugangFragment.applyButton.performClick();
    Intent form = shadowOf(tab).getNextStartedActivity();
    gongil g = Robolectric.buildActivity(gongil.class, form).setup().get();
    assertEquals("자료구조", gongil.title.getText().toString());
    gongil.content.setText("가족 행사");
    gongil.sendBut.performClick();
    assertTrue(AppDriver.until(g::isFinishing));
    assertEquals("유고결석이 신청되었습니다.", ShadowToast.getTextOfLatestToast());

    menu(GongStudTabnew.class, "552", "유고결석 신청");
    assertEquals(1, ClassListFragment.weekItems.size());
    SlotItem sent = (SlotItem) ClassListFragment.weekItems.get(0);
    assertEquals("자료구조", sent.title);
    assertEquals("0", sent.state);
    assertEquals(0, SugangFragment.weekList.size()); // the sent week left the pick list
  }

  /** The professor opens the class's requests and approves stu2's; stu2's list then shows it approved. */
  @Test
  public void professorApprovesAndTheStudentSeesIt() {
    AppDriver.login("prof1");
    GongProTabnew tab = menu(GongProTabnew.class, "551", "유고결석 처리");
    SugangFragment.courseListView.performItemClick(null, 0, 0);
    gongprosangse s = Robolectric.buildActivity(gongprosangse.class, shadowOf(tab).getNextStartedActivity()).setup().get();
    AppDriver.settle();
    List<String> seen = AppDriver.texts(gongprosangse.listview);
    assertTrue(seen.toString(), seen.contains("사유 : 병원 진료"));
    AppDriver.firstBox(gongprosangse.listview).performClick();
    s.findViewById(R.id.btnCretUrl).performClick();
    assertTrue(AppDriver.until(() -> "유고결석이 처리되었습니다.".equals(ShadowToast.getTextOfLatestToast())));

    AppDriver.switchTo("stu2");
    ClassListFragment.lastLoadTime = 0;
    menu(GongStudTabnew.class, "552", "유고결석 신청");
    assertEquals("1", ((SlotItem) ClassListFragment.weekItems.get(0)).state);
  }

  /** A rejection carries the professor's reason, which the student's row then shows. */
  @Test
  public void rejectionShowsTheReasonToTheStudent() {
    AppDriver.login("prof1");
    GongProTabnew tab = menu(GongProTabnew.class, "551", "유고결석 처리");
    SugangFragment.courseListView.performItemClick(null, 0, 0);
    gongprosangse s = Robolectric.buildActivity(gongprosangse.class, shadowOf(tab).getNextStartedActivity()).setup().get();
    AppDriver.settle();
    AppDriver.firstBox(gongprosangse.listview).performClick();
    s.findViewById(R.id.curcheckBnt).performClick();
    AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    ((EditText) shadowOf(ask).getView()).setText("증빙 서류 없음");
    ask.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
    assertTrue(AppDriver.until(() -> "유고결석이 처리되었습니다.".equals(ShadowToast.getTextOfLatestToast())));

    AppDriver.switchTo("stu2");
    ClassListFragment.lastLoadTime = 0;
    menu(GongStudTabnew.class, "552", "유고결석 신청");
    List<String> seen = AppDriver.texts(ClassListFragment.weekList);
    assertTrue(seen.toString(), seen.contains("교수 : 김교수  사유 : 증빙 서류 없음"));
  }

  /** The old approval tabs' date page (gongprotab1, opened as its TabHost would) opens before any request was loaded. */
  @Test
  public void oldDatePageOpensOnAFreshDatabase() {
    AppDriver.login("prof1");
    gongprotab1 dates = Robolectric.buildActivity(gongprotab1.class, new Intent(RuntimeEnvironment.getApplication(), gongprotab1.class)).setup().get();
    assertTrue(String.join("\n", AppDriver.texts(dates.getWindow().getDecorView())).contains("내역이 없습니다"));
  }

  /** The old tab hosts, opened from an Intent, show their pages: the professor's requests by class, the student's own requests. */
  @Test
  public void oldTabHostsShowTheirPages() {
    AppDriver.login("prof1");
    Robolectric.buildActivity(Xidstory_main.class).setup(); // the main screen the login returns to loads the class times
    AppDriver.until(() -> Xidstory_main.weekInfoList.size() > 0);
    GongProTab pro = Robolectric.buildActivity(GongProTab.class, new Intent(RuntimeEnvironment.getApplication(), GongProTab.class)).setup().get();
    assertEquals(3, pro.getTabWidget().getTabCount());
    assertEquals(gongprotab2.class, pro.getCurrentActivity().getClass());
    assertTrue(AppDriver.until(() -> String.join("\n", AppDriver.texts(pro.getWindow().getDecorView())).contains("자료구조\n1건")));

    AppDriver.login("stu2");
    GongStudTab stud = Robolectric.buildActivity(GongStudTab.class, new Intent(RuntimeEnvironment.getApplication(), GongStudTab.class)).setup().get();
    assertEquals(2, stud.getTabWidget().getTabCount());
    assertEquals(gongstudtab2.class, stud.getCurrentActivity().getClass());
    assertTrue(AppDriver.until(() -> String.join("\n", AppDriver.texts(stud.getWindow().getDecorView())).contains("교수 : 김교수")));
  }
}
