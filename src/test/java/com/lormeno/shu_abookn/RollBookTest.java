package com.lormeno.shu_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.attendance.RollBookFragment;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Class lists (classtabnew), the roll book (sub12, sub3) and the attendance detail (sangsenew). */
@RunWith(RobolectricTestRunner.class)
public class RollBookTest {
  @Before
  public void coldStart() throws Exception {
    // the user has granted what the app asks for, as in the start
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    Xidstory_main.weekInfoList = new ArrayList<>(); // a cold start holds no class times yet
    Xidstory_main.lastSyncTime = 0; // nor a timetable
    Xidstory_main.locationPermReq = Xidstory_main.bgLocationPermReq = Xidstory_main.scanPermReq = 0; // nor a permission request pending
    Xidstory_main.connectPermReq = Xidstory_main.advertisePermReq = Xidstory_main.notifyPermReq = 0;
  }

  /** Logs in and lands on the main screen, which loads the professor's class times. */
  private static void home(String id) {
    AppDriver.login(id);
    Robolectric.buildActivity(Xidstory_main.class).setup();
    if (Xidstory_main.userType == 2) AppDriver.until(() -> Xidstory_main.weekInfoList.size() > 0);
    AppDriver.settle();
  }

  private static <T extends Activity> T open(Class<T> screen, Intent i) {
    T a = Robolectric.buildActivity(screen, i).setup().get();
    AppDriver.settle();
    return a;
  }

  private static <T extends Activity> T next(Activity from, Class<T> screen) {
    Intent i = shadowOf(from).getNextStartedActivity();
    assertEquals(screen.getName(), i.getComponent().getClassName());
    return open(screen, i);
  }

  static String texts(View v) {
    StringBuilder out = new StringBuilder();
    texts(v, out);
    return out.toString();
  }

  private static void texts(View v, StringBuilder out) {
    if (v.getVisibility() != View.VISIBLE) return;
    if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
    // a list's rows as its adapter makes them, also before the list is laid out again
    if (v instanceof android.widget.ListView && ((android.widget.ListView) v).getAdapter() != null) {
      android.widget.ListView list = (android.widget.ListView) v;
      for (int i = 0; i < list.getAdapter().getCount(); i++) texts(list.getAdapter().getView(i, null, list), out);
    } else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
  }

  private static Intent tab(String gubun) {
    return new Intent(RuntimeEnvironment.getApplication(), classtabnew.class).putExtra("gubun", gubun);
  }

  private static View firstBox(View v) {
    if (v instanceof android.widget.CheckBox && v.isShown()) return v;
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
      View b = firstBox(((ViewGroup) v).getChildAt(i));
      if (b != null) return b;
    }
    return null;
  }

  /** Logs out through the login screen and in as another user; the server keeps what was posted. */
  private static void switchTo(String id) {
    Intent out = new Intent(RuntimeEnvironment.getApplication(), loginActivity.class).putExtra("mode", "logout");
    loginActivity l = Robolectric.buildActivity(loginActivity.class, out).setup().get();
    l.idInput.setText(id);
    l.passwordInput.setText("1234");
    l.loginButton.performClick();
    assertTrue(AppDriver.until(l::isFinishing));
    Xidstory_main.weekInfoList = new ArrayList<>();
    Robolectric.buildActivity(Xidstory_main.class).setup();
    AppDriver.settle();
  }

  /** The roll-book button (gubun 1) lists the professor's classes; today's class opens sub12 with its room and students. */
  @Test
  public void rollBookListOpensTodaysClass() {
    home("prof1");
    classtabnew list = open(classtabnew.class, tab("1"));
    assertEquals(3, RollBookFragment.items.size());
    assertEquals(1, RollBookFragment.items2.size());
    RollBookFragment.listView2.performItemClick(null, 0, 0);
    sub12 book = next(list, sub12.class);
    String seen = texts(book.getWindow().getDecorView());
    assertTrue(seen, seen.contains("자료구조\n2명"));
    assertTrue(seen, seen.contains("공학관 301"));
  }

  /** The attendance button (gubun 2) opens sub2 for a class: its weeks with their counts. */
  @Test
  public void attendanceListOpensTheWeeksOfAClass() {
    home("prof1");
    classtabnew list = open(classtabnew.class, tab("2"));
    RollBookFragment.listView.performItemClick(null, 1, 1);
    sub2 weeks = next(list, sub2.class);
    String seen = texts(weeks.getWindow().getDecorView());
    assertTrue(seen, seen.contains("운영체제"));
    assertTrue(seen, seen.contains("  출석:0  지각,조퇴:1  결석:0"));
  }

  /** A week the professor marks absent in a student's detail (sub3, sangsenew) is what the student's own detail then shows. */
  @Test
  public void absenceTheProfessorMarksIsWhatTheStudentSees() {
    home("prof1");
    classtabnew list = open(classtabnew.class, tab("3"));
    RollBookFragment.listView.performItemClick(null, 1, 1);
    sub3 s3 = next(list, sub3.class);
    sub3.eventListView.performItemClick(sub3.eventListView.getChildAt(0), 0, 0);
    sangsenew detail = next(s3, sangsenew.class);
    firstBox(sangsenew.groupListView).performClick(); // 1차시
    detail.findViewById(R.id.action_btn4).performClick(); // 결석
    assertTrue(AppDriver.until(() -> texts(detail.getWindow().getDecorView()).contains("출석: 0  지각,조퇴: 1  결석: 1")));

    switchTo("stu1");
    classtabnew mine = open(classtabnew.class, tab("3"));
    RollBookFragment.listView.performItemClick(null, 1, 1);
    String seen = texts(next(mine, sangsenew.class).getWindow().getDecorView());
    assertTrue(seen, seen.contains("1차시 ( 12월 03일 )\n출석:0  지각,조퇴:0  결석:1"));
  }

  /** A status button with no week chosen sends nothing and asks for a choice. */
  @Test
  public void statusWithoutAChoiceIsRefused() {
    home("prof1");
    classtabnew list = open(classtabnew.class, tab("3"));
    RollBookFragment.listView.performItemClick(null, 1, 1);
    sub3 s3 = next(list, sub3.class);
    sub3.eventListView.performItemClick(sub3.eventListView.getChildAt(0), 0, 0);
    sangsenew detail = next(s3, sangsenew.class);
    detail.findViewById(R.id.action_btn4).performClick();
    assertEquals(detail.getText(R.string.checkonestudent).toString(), ShadowToast.getTextOfLatestToast());
    assertTrue(texts(detail.getWindow().getDecorView()).contains("출석: 1  지각,조퇴: 1  결석: 0"));
  }

  /** The student's absence summary lists each class's totals, as the main screen loaded them for the day. */
  @Test
  public void absenceSummaryShowsEachClass() {
    home("stu1");
    assertTrue(AppDriver.until(RollBookTest::dayLoaded));
    Absence_Status summary = open(Absence_Status.class, new Intent(RuntimeEnvironment.getApplication(), Absence_Status.class));
    String seen = texts(summary.getWindow().getDecorView());
    assertTrue(seen, seen.contains("운영체제\n총교시4  출석1  지각1  결석0  미출결2"));
  }

  /** The main screen's day load (today's classes, then every attendance kind) has kept its totals. */
  private static boolean dayLoaded() {
    SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("xid_menu", 0, null);
    try (Cursor c = db.rawQuery("select count(*) from jido_student", null)) {
      return c.moveToFirst() && c.getInt(0) > 0;
    } catch (RuntimeException notYet) {
      return false;
    } finally {
      db.close();
    }
  }

}
