package com.lormeno.shu_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import app.attendance.RollBookFragment;
import java.util.ArrayList;
import java.util.List;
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
  public void coldStart() {
    AppDriver.grant(); // the user has granted what the app asks for, as in the start
    AppDriver.server(); // a cold start: no timetable, no permission request pending
    Xidstory_main.weekInfoList = new ArrayList<>(); // nor class times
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

  private static Intent tab(String gubun) {
    return new Intent(RuntimeEnvironment.getApplication(), classtabnew.class).putExtra("gubun", gubun);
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
    String seen = String.join("\n", AppDriver.texts(book.getWindow().getDecorView()));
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
    String seen = String.join("\n", AppDriver.texts(weeks.getWindow().getDecorView()));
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
    assertFalse(detail.findViewById(R.id.action_btn4).isShown()); // the bulk buttons wait for a ticked row
    AppDriver.firstBox(sangsenew.groupListView).performClick(); // 1차시
    assertTrue(detail.findViewById(R.id.action_btn4).isShown());
    detail.findViewById(R.id.action_btn4).performClick(); // 결석
    assertTrue(AppDriver.until(() -> String.join("\n", AppDriver.texts(detail.getWindow().getDecorView())).contains("출석: 0  지각,조퇴: 1  결석: 1")));

    AppDriver.switchTo("stu1");
    // the student lands on the main screen, which loads the day
    Xidstory_main.weekInfoList = new ArrayList<>();
    Robolectric.buildActivity(Xidstory_main.class).setup();
    AppDriver.settle();
    classtabnew mine = open(classtabnew.class, tab("3"));
    RollBookFragment.listView.performItemClick(null, 1, 1);
    sangsenew own = next(mine, sangsenew.class);
    String seen = String.join("\n", AppDriver.texts(own.getWindow().getDecorView()));
    // 운영체제's first session, 13 days before today in the stand-in data
    assertTrue(seen, seen.contains("1차시 ( " + AppDriver.day(-13, "MM월 dd일") + " )\n출석:0  지각,조퇴:0  결석:1"));
    // its row shows the status, not the professor's status buttons (출석, 지각, 조퇴, 결석)
    List<String> row = AppDriver.texts(sangsenew.groupListView.getExpandableListAdapter().getChildView(0, 0, false, null, sangsenew.groupListView));
    assertFalse(row.toString(), row.contains("조퇴"));
    assertFalse(own.findViewById(R.id.action_btn4).isShown());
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
    assertTrue(String.join("\n", AppDriver.texts(detail.getWindow().getDecorView())).contains("출석: 1  지각,조퇴: 1  결석: 0"));
  }

  /** The student's absence summary lists each class's totals, as the main screen loaded them for the day. */
  @Test
  public void absenceSummaryShowsEachClass() {
    home("stu1");
    assertTrue(AppDriver.until(RollBookTest::dayLoaded));
    Absence_Status summary = open(Absence_Status.class, new Intent(RuntimeEnvironment.getApplication(), Absence_Status.class));
    String seen = String.join("\n", AppDriver.texts(summary.getWindow().getDecorView()));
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

  /** A reply or scan pass that breaks off halfway (a class without its array, a row without a field, a name holding ";") leaves xid_menu writable. */
  @Test
  public void aPassThatBreaksOffLeavesTheDatabaseWritable() throws Exception {
    home("prof1");
    classtabnew list = open(classtabnew.class, tab("1"));
    RollBookFragment.listView2.performItemClick(null, 0, 0);
    sub12 book = next(list, sub12.class);
    String ok = "{\"xidedu\":{\"xmsg\":\"Ok\"},";
    new app.attendance.Sub12ResponseHandler(book, 2).onSuccess(200, null, app.crypto.CryptoHelper.encrypt(ok + "\"rollbooksang\":{}}").getBytes());
    writable();
    new app.attendance.Sub12ResponseHandler(book, 4).onSuccess(200, null,
        app.crypto.CryptoHelper.encrypt(ok + "\"rollbookweek\":[{\"sugang_student_id\":\"stu1\"}]}").getBytes());
    writable();
    chsang1 call = open(chsang1.class, RollCallTest.fromSub12(chsang1.class, "1"));
    call.rssivalue = -90;
    String own = Xidstory_main.macId;
    Xidstory_main.macId = "AA:BB:CC:DD:EE:FF";
    // a student's scan: this phone, then a device named "Kim;s" listed without a reading
    Xidstory_main.alarmList.add("insert into stmacs(rno,mac_id,mac_g1) values('" + chsang1.drno + "','AA:BB:CC:DD:EE:FF;-50#Kim;s;AA:BB:CC:DD:EE:01','"
        + new java.text.SimpleDateFormat("HHmm", java.util.Locale.KOREA).format(new java.util.Date()) + "')");
    call.applyScannedDevices();
    Xidstory_main.macId = own;
    writable();
  }

  private static void writable() {
    SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("xid_menu", 0, null);
    db.execSQL("create table if not exists probe(x TEXT)");
    db.execSQL("insert into probe values('x')");
    db.close();
  }
}
