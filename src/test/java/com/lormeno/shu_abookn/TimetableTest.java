/*
 * Robolectric tests for the timetable screens (timetable3, timetable2 and timetable), each opened
 * after AppDriver logs a user in or only starts the server. Each test waits through
 * AppDriver.until for the screen to fill a static field, then checks the listed items, the grid
 * cells and their dialogs, and how the toggle button swaps views. Because timetable3 and
 * timetable2 keep their data in statics, fresh() must run before a screen is built, so a leftover
 * value cannot end the wait early. week() works out the expected session order on its own, from
 * day offsets and the screen's date formatter.
 */
package com.lormeno.shu_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TimetableTest {

  /** The sessions of stu1's week (Monday to Sunday as the screen counts it) from the stand-in data: name, room. */
  private static List<String> week() {
    // Each row is name, room, and the comma-separated day offsets from today at which it takes
    // place; AppDriver.day turns each offset into a date to match.
    String[][] sessions = {{"자료구조", "공학관 301", "-14,-7,0,7,14"}, {"운영체제", "공학관 402", "-13,-6,8"}, {"운영체제", "공학관 201", "2"}};
    List<String> out = new ArrayList<>();
    // Screen days 1 to 7 form the outer loop, so the result is ordered by day first and then by
    // row order, which matches the order the screen lists items in.
    for (int day = 1; day < 8; day++) {
      for (String[] s : sessions) {
        for (String offset : s[2].split(",")) {
          // Both sides are compared as MMdd strings, so a session counts for a screen day only
          // when month and day agree; the year plays no part.
          if (AppDriver.day(Integer.parseInt(offset), "MMdd").equals(timetable3.formatDayDate(day))) out.add(s[0] + "|" + s[1]);
        }
      }
    }
    return out;
  }

  /** Drops the last screen's list, which the timetable screens keep in statics. */
  private static void fresh() {
    // Both are nulled so the later until() waits for this screen's own load rather than a value
    // left by an earlier test.
    timetable3.cellData = null;
    timetable2.courseAdapter = null;
  }

  /**
   * Casts every element to TimetableItem, so a list of another type fails here with a
   * ClassCastException.
   */
  private static List<String> titles(List<?> items) {
    List<String> out = new ArrayList<>();
    for (Object o : items) out.add(((app.attendance.TimetableItem) o).title);
    return out;
  }

  @Test
  public void studentsWeekFromTheMenuShowsEachSessionInGridAndList() {
    AppDriver.login("stu1");
    fresh();
    timetable3 screen = Robolectric.buildActivity(timetable3.class, new Intent().putExtra("gubun", "2")).setup().get();
    // Window focus is given by hand after setup(), before waiting on the screen's data.
    screen.onWindowFocusChanged(true);
    // until() returns false if cellData is still null when it stops waiting, which fails the
    // assertion.
    assertTrue(AppDriver.until(() -> timetable3.cellData != null));
    List<String> listed = new ArrayList<>();
    for (Object o : timetable3.itemList) {
      app.attendance.TimetableItem item = (app.attendance.TimetableItem) o;
      // Every title must end in "(CSE<digits>분반)"; the title is passed as the message so a failing
      // one is shown.
      assertTrue(item.title, item.title.matches(".*\\(CSE\\d+분반\\)"));
      // Cutting from the first "(" turns "자료구조(CSE201분반)" into "자료구조", which is then joined with
      // the room in week()'s "name|room" form.
      listed.add(item.title.replaceFirst("\\(.*", "") + "|" + item.classRoom);
    }
    // assertEquals on lists checks order and duplicates too, not just membership.
    assertEquals(week(), listed);
    // the grid holds the weekday sessions, a cell reading its name over its room
    List<String> grid = AppDriver.texts(screen.gridContainer);
    for (String s : week()) {
      // Sessions whose name is absent from the grid, such as weekend ones, are skipped; for shown
      // ones only the room text's presence is checked.
      if (!grid.contains(s.split("\\|")[0])) continue;
      assertTrue(grid.contains(s.split("\\|")[1]));
    }
  }

  @Test
  public void togglesSwitchTheViewAndACellTellsItsDetail() {
    AppDriver.login("stu1");
    fresh();
    timetable3 screen = Robolectric.buildActivity(timetable3.class).setup().get();
    screen.onWindowFocusChanged(true);
    assertTrue(AppDriver.until(() -> timetable3.cellData != null));
    // Setting the mode by hand fixes the toggle's starting point, so the first click below lands
    // on "grid".
    timetable3.listMode = "list";
    // the week grid (weekday header and grid) shows first, its button offering the list
    assertTrue(screen.gridContainer.isShown() && screen.mondayHeader.isShown());
    assertFalse(timetable3.listView.isShown());
    assertEquals("목록", timetable3.actionButton.getText().toString());
    timetable3.actionButton.performClick();
    assertEquals("grid", timetable3.listMode);
    assertEquals(View.VISIBLE, screen.timeColumn.getVisibility());
    assertEquals(View.GONE, screen.headerRow.getVisibility());
    assertTrue(timetable3.listView.isShown());
    assertFalse(screen.gridContainer.isShown() || screen.mondayHeader.isShown());
    assertEquals("표", timetable3.actionButton.getText().toString());
    timetable3.actionButton.performClick();
    assertEquals("목록", timetable3.actionButton.getText().toString());
    assertEquals(View.GONE, screen.timeColumn.getVisibility());
    assertEquals(View.VISIBLE, screen.headerRow.getVisibility());
    assertTrue(screen.gridContainer.isShown() && screen.mondayHeader.isShown());
    assertFalse(timetable3.listView.isShown());
    // a cell of the grid (Monday to Friday) opens its detail
    for (ViewGroup day : new ViewGroup[] {screen.mondayColumn, screen.tuesdayColumn, screen.wednesdayColumn, screen.thursdayColumn, screen.fridayColumn}) {
      for (int i = 0; i < day.getChildCount(); i++) {
        if (day.getChildAt(i) instanceof ViewGroup && ((ViewGroup) day.getChildAt(i)).getChildCount() == 2) {
          TextView name = (TextView) ((ViewGroup) day.getChildAt(i)).getChildAt(0);
          name.performClick();
          AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
          // The dialog message must start with "과  목 : " (two spaces, as written here) followed by
          // the tapped cell's name.
          assertTrue(shadowOf(dialog).getMessage().toString().startsWith("과  목 : " + name.getText()));
        }
      }
    }
    // The toggle image closes the screen rather than switching views.
    screen.findViewById(R.id.toggleImage).performClick();
    assertTrue(screen.isFinishing());
  }

  @Test
  public void withoutASessionTheTimetableAsksForLoginAgain() {
    // Only the server is started, with no login, and the cookie store is replaced with a new one,
    // so the request carries no session.
    AppDriver.server();
    Xidstory_main.cookieStore = new com.loopj.android.http.PersistentCookieStore(org.robolectric.RuntimeEnvironment.getApplication());
    // Reset so a value from an earlier test does not carry into this one.
    Xidstory_main.lastToastTime = 0;
    fresh();
    timetable3 screen = Robolectric.buildActivity(timetable3.class).setup().get();
    screen.onWindowFocusChanged(true);
    // Even without a session, cellData is set, with an empty item list, which is what lets the
    // wait end.
    assertTrue(AppDriver.until(() -> timetable3.cellData != null));
    assertTrue(timetable3.itemList.isEmpty());
    Intent login = shadowOf(screen).getNextStartedActivity();
    assertEquals(loginActivity.class.getName(), login.getComponent().getClassName());
    // The screen reacts by starting loginActivity with mode "prelogin".
    assertEquals("prelogin", login.getStringExtra("mode"));
  }

  @Test
  public void timetableListsEveryCourseWithItsFullCode() {
    AppDriver.login("stu1");
    timetable screen = Robolectric.buildActivity(timetable.class).setup().get();
    // the stand-in's course codes carry this year
    String year = AppDriver.day(0, "yyyy");
    // The wait ends once the operating-systems course with its full code appears anywhere in the
    // window.
    assertTrue(AppDriver.until(() -> AppDriver.texts(screen.getWindow().getDecorView()).contains("운영체제(" + year + "-1-CSE305-01-1분반)")));
    List<String> shown = AppDriver.texts(screen.getWindow().getDecorView());
    assertTrue(shown.contains("자료구조(" + year + "-1-CSE201-01-1분반)"));
    assertTrue(shown.contains("공학관 402"));
    // B06 closes the screen.
    screen.findViewById(R.id.B06).performClick();
    assertTrue(screen.isFinishing());
  }

  @Test
  public void timetable2ShowsTheCoursesByWeekdayAndToggles() {
    AppDriver.login("stu1");
    fresh();
    timetable2 screen = Robolectric.buildActivity(timetable2.class).setup().get();
    screen.onWindowFocusChanged(true);
    assertTrue(AppDriver.until(() -> timetable2.courseAdapter != null));
    assertTrue(titles(timetable2.courseItems).contains("운영체제(CSE305분반)"));
    assertTrue(titles(timetable2.courseItems).contains("자료구조(CSE201분반)"));
    // With the mode forced to "list", one click shows "표", reveals the header and hides the bottom
    // layout; a second click reverses both.
    timetable2.listMode = "list";
    screen.actionButton.performClick();
    assertEquals("표", screen.actionButton.getText().toString());
    assertEquals(View.VISIBLE, screen.headerLayout.getVisibility());
    assertEquals(View.GONE, screen.bottomLayout.getVisibility());
    screen.actionButton.performClick();
    assertEquals(View.GONE, screen.headerLayout.getVisibility());
    assertEquals(View.VISIBLE, screen.bottomLayout.getVisibility());
  }
}
