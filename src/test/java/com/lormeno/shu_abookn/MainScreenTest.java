/*
 * Exercises the main screen Xidstory_main and a few screens near it under Robolectric, against the
 * AppDriver test server. Most tests log in and open the main screen through main(), then wait with
 * settle or until for its background loads. They then check static views, tables in the xid_menu
 * SQLite database read through query, or the Intent a tap started, through assertStarted. Some
 * tests call the screen's handlers directly: the attendance reply handler fed by kinds, the
 * permission result and the timer handler. The state the tests share lives in Xidstory_main's
 * static fields and in that database.
 */
package com.lormeno.shu_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Process;
import android.view.View;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

  /** Logs in as id with the permissions the app asks for granted, as the start runner does, and opens the main screen. */
  private static Xidstory_main main(String id) throws Exception {
    AppDriver.login(id);
    // Granted after login but before setup; without it, setup opens the permission guide, as
    // permissionGuideOpensWhileARequestIsPending shows.
    AppDriver.grant();
    Xidstory_main main = Robolectric.buildActivity(Xidstory_main.class).setup().get();
    AppDriver.settle();
    return main;
  }

  private static String query(String sql) {
    // Opens the app's own database by name, the same file the screens write to.
    SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("xid_menu", 0, null);
    StringBuilder out = new StringBuilder();
    try (Cursor c = db.rawQuery(sql, null)) {
      while (c.moveToNext()) {
        // Columns are joined with | and each row ends with ;, so two rows of two columns read
        // a|b;c|d; and no rows give the empty string. A NULL column appends the text null.
        for (int i = 0; i < c.getColumnCount(); i++) out.append(i == 0 ? "" : "|").append(c.getString(i));
        out.append(';');
      }
    }
    db.close();
    return out.toString();
  }

  private static void assertStarted(Xidstory_main main, Class<?> screen, String gubun) {
    // Pops the next started Intent, so each call uses up one start and a null means nothing was
    // started since the last pop.
    Intent next = shadowOf(main).getNextStartedActivity();
    assertNotNull(screen.getSimpleName(), next);
    assertEquals(screen.getName(), next.getComponent().getClassName());
    // An expected gubun of null asserts the extra is absent.
    assertEquals(gubun, next.getStringExtra("gubun"));
  }

  @Test
  public void studentSeesTodaysClassAndTheWeeksAttendanceIsCounted() throws Exception {
    Xidstory_main main = main("stu1");
    assertTrue(AppDriver.until(() -> Xidstory_main.gradeView.getText().toString().equals("자료구조")));
    assertEquals("교수님: 김교수", Xidstory_main.courseView.getText().toString());
    // once a day my_attend_kind_all: 자료구조 has five sessions, two attended, three not yet held
    assertTrue(AppDriver.until(() -> query("select sugang_code,totsu,chsu,misu,gubun from jido_student").contains(AppDriver.day(0, "yyyy") + "-1-CSE201-01-1|5|2|3|0")));
    // the week's timetable is stored for the alarms
    assertTrue(query("select sugang_name from newtimetable3").contains("운영체제"));
    // five sessions are no counted total (15, 30, ...), so no absence status opens
    Intent next = shadowOf(main).getNextStartedActivity();
    // A null also passes, because loading may start nothing at all.
    assertTrue(next == null || !next.getComponent().getClassName().equals(Absence_Status.class.getName()));
  }

  /** A my_attend_kind_all reply of one course with fifteen held sessions: absences, lates, the rest present. */
  private static byte[] kinds(int absent, int late) throws Exception {
    // The reply has the shape the handler reads: an xidedu status of Ok and a rollbook array
    // holding one course for today's CSE201 code.
    org.json.JSONObject course = new org.json.JSONObject().put("sugang_code", AppDriver.day(0, "yyyy") + "-1-CSE201-01-1");
    for (int n = 1; n <= 15; n++) {
      // Kinds go by position: n <= absent gives 1, the next late ones give 3, the rest give 2. So
      // kinds(1, 2) yields one absence, two lates and twelve presents, with orders 10011 to
      // 100115.
      course.put("sugang_order_" + n, "1001" + n).put("sugang_order_" + n + "_kind", n <= absent ? "1" : n <= absent + late ? "3" : "2");
    }
    org.json.JSONObject reply = new org.json.JSONObject().put("xidedu", new org.json.JSONObject().put("xmsg", "Ok"))
        .put("rollbook", new org.json.JSONArray().put(course));
    // Encrypted with the app's CryptoHelper, so the handler receives the body in the form the
    // server sends.
    return app.crypto.CryptoHelper.encrypt(reply.toString()).getBytes();
  }

  @Test
  public void absencesOfFifteenSessionsOpenTheAbsenceStatus() throws Exception {
    Xidstory_main main = main("stu1");
    // Drains every start left over from opening the screen, so the checks below only see what the
    // handler starts.
    while (shadowOf(main).getNextStartedActivity() != null) { }
    // one absence in fifteen sessions is below the first step: nothing opens
    new app.attendance.XidstoryMainResponseHandler(main, 2).onSuccess(200, null, kinds(1, 2));
    assertEquals(null, shadowOf(main).getNextStartedActivity());
    // For kinds(1, 2) the row holds totsu 15, chsu 12, ggsu 2 and ghsu 1: the twelve presents, two
    // lates and one absence, in the order selected.
    assertTrue(query("select totsu,chsu,ggsu,ghsu,gubun from jido_student").contains("15|12|2|1|1"));
    // one absence and three lates count as two absences: the absence status opens
    new app.attendance.XidstoryMainResponseHandler(main, 2).onSuccess(200, null, kinds(1, 3));
    // The earlier call with two lates started nothing, so the threshold falls between those two
    // inputs.
    assertStarted(main, Absence_Status.class, null);
  }

  @Test
  public void professorsDayComesFromClasstime2() throws Exception {
    AppDriver.login("prof1");
    Robolectric.buildActivity(Xidstory_main.class).setup();
    // The professor's day arrives asynchronously, so this polls until exactly one class is listed
    // for today.
    assertTrue(AppDriver.until(() -> Xidstory_main.subjectList.size() == 1));
    app.attendance.ClassSlot today = Xidstory_main.subjectList.get(0);
    assertEquals("자료구조", today.className);
    // timeText is also the failure message, so a wrong text shows in the report.
    assertTrue(today.timeText, today.timeText.startsWith("3주차 ("));
    // the sessions of the professor's three courses (5 + 4 + 4) are kept, today's with its alarm time
    assertEquals(13, query("select sugang_week_info_num from classtime2").split(";").length);
    assertTrue(query("select sugang_name from chktime").contains("자료구조"));
  }

  @Test
  public void tilesReadTheirNamesAndOpenTheirScreens() throws Exception {
    Xidstory_main main = main("prof1");
    // the group-notice badge counts the professor's one message
    assertEquals("1", Xidstory_main.fourthBadgeButton.getBadgeText());
    assertEquals(View.VISIBLE, Xidstory_main.fourthBadgeButton._badgeLayout.getVisibility());
    // Views are found by raw resource ids; the label check ties this one to menu_label_116.
    View tile = main.findViewById(2131100316);
    assertEquals(main.getText(R.string.menu_label_116).toString(), ((android.widget.TextView) tile).getText().toString());
    tile.performClick();
    // Each tap is followed by assertStarted, which pops that Intent, so the next check only sees
    // the next tap's start.
    assertStarted(main, classtabnew.class, "2");
    main.findViewById(2131100319).performClick();
    assertStarted(main, classtabnew.class, "3");
    main.findViewById(2131100337).performClick();
    assertStarted(main, hgrouptabnew.class, null);
    main.findViewById(2131100334).performClick();
    assertStarted(main, twopass_sms.class, null);
    main.findViewById(2131165591).performClick();
    assertStarted(main, MyOption_New.class, null);
    Xidstory_main.firstBadgeButton._button.performClick();
    assertStarted(main, classtabnew.class, "1");
    // a new count reaches the badge through the main screen's receiver
    Xidstory_main.badgeCount = "3";
    // The Intent carries no extras, so the new count has to be in the static badgeCount before the
    // broadcast.
    main.sendBroadcast(new Intent("com.lormeno.shu_abookn.Xidstory_main").setPackage(main.getPackageName()));
    // Receivers run on the main looper, so idling it delivers the broadcast before the badge is
    // read.
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertEquals("3", Xidstory_main.fourthBadgeButton.getBadgeText());
  }

  @Test
  public void studentButtonsAndSlideMenuRowsOpenTheirScreens() throws Exception {
    Xidstory_main main = main("stu1");
    main.findViewById(2131100275).performClick();
    assertStarted(main, timetable3.class, null);
    Xidstory_main.secondBadgeButton._button.performClick();
    assertStarted(main, timetable3.class, null);
    Xidstory_main.firstBadgeButton._button.performClick();
    assertStarted(main, Absence_Status.class, null);
    // a student with a seat record (jwaseok) has the ID-card buttons
    main.findViewById(2131165850).performClick();
    assertStarted(main, studentcard.class, null);

    // Opens the slide menu, so its ListView and rows exist for the lookup below.
    Xidstory_main.menuImageButton.performClick();
    ListView rows = SlideMenu.menuView.findViewById(R.id.lst_menu);
    int at = -1;
    // Finds the row by its label, skipping rows whose index is negative; if several match, the
    // last one wins.
    for (int i = 0; i < Xidstory_main.slideMenu.arr_list.size(); i++) {
      app.attendance.SlideMenuItem r = Xidstory_main.slideMenu.arr_list.get(i);
      if (r.index >= 0 && r.label.equals(main.getText(R.string.menu_label_11a).toString())) at = i;
    }
    assertTrue(at >= 0);
    rows.performItemClick(null, at, at);
    Intent next = shadowOf(main).getNextStartedActivity();
    assertEquals(timetable3.class.getName(), next.getComponent().getClassName());
    assertEquals("2", next.getStringExtra("gubun"));
    assertEquals("시간표", next.getStringExtra("classname"));
    // Choosing a row also closes the slide menu.
    assertFalse(SlideMenu.menuShown);
  }

  @Test
  public void everyProfessorSlideMenuRowOpensItsScreen() throws Exception {
    Xidstory_main main = main("prof1");
    StringBuilder opened = new StringBuilder();
    for (int at = 0; ; at++) {
      // The rows are rebuilt on each pass, before the bound check, so the check and the get use
      // the list as it stands after the rebuild.
      main.populateMenuDatabase();
      if (at >= Xidstory_main.slideMenu.arr_list.size()) break;
      app.attendance.SlideMenuItem row = Xidstory_main.slideMenu.arr_list.get(at);
      // Rows with a negative index are clicked through nothing and left out of the result.
      if (row.index < 0) continue;
      Xidstory_main.slideMenu.showMenu(false);
      ((ListView) SlideMenu.menuView.findViewById(R.id.lst_menu)).performItemClick(null, at, at);
      Intent next = shadowOf(main).getNextStartedActivity();
      // Each entry reads label>target. Trailing version numbers are cut from the label. The target
      // is - for no start and web for an Intent without a component. Otherwise it is the short
      // class name without dots plus its gubun, so classtabnew with gubun 1 reads classtabnew1.
      opened.append(row.label.replaceFirst(" [0-9.]+$", "")).append('>').append(next == null ? "-" : next.getComponent() != null
          ? next.getComponent().getShortClassName().replace(".", "") + (next.hasExtra("gubun") ? next.getStringExtra("gubun") : "") : "web").append(';');
    }
    // Fixes the order and the target of every professor row; the label before the privacy policy
    // row comes from menu_label_113.
    assertEquals("모바일 신분증>-;전자출결>classtabnew1;출석 현황>classtabnew2;강의 목록>classtabnew3;시간표>timetable39;설문조사>sgrouptab45;"
        + "수강신청>sganggrouptab5;그룹 알림장>hgrouptabnew;유고결석 처리>GongProTabnew;2차인증>twopass_sms;학교 홈페이지>web;웹 서비스>web;"
        + "LOGOUT>loginActivity;" + main.getText(R.string.menu_label_113) + ">ble_pro_check;개인정보 취급방침>web;", opened.toString());
  }

  @Test
  public void refreshReloadsTheDay() throws Exception {
    Xidstory_main main = main("stu1");
    SQLiteDatabase db = main.openOrCreateDatabase("xid_menu", 0, null);
    // With the table emptied, the row found below can only come from the refresh.
    db.execSQL("delete from roll_book_subject_stu");
    db.close();
    main.floatingImage.performClick();
    assertTrue(AppDriver.until(() -> query("select sname from roll_book_subject_stu").contains("자료구조")));
    // The progress dialog must be closed once the reload has written the table.
    assertFalse(main.mProgressDialog.isShowing());
  }

  @Test
  public void anExpiredSessionSendsTheStudentToLogInAgain() throws Exception {
    AppDriver.login("stu1");
    // With the cookies cleared, the screen's first request goes out without a session.
    Xidstory_main.cookieStore.clear();
    Xidstory_main.lastToastTime = 0;
    Xidstory_main main = Robolectric.buildActivity(Xidstory_main.class).setup().get();
    assertTrue(AppDriver.until(() -> {
      // peek leaves the Intent in place, so it can still be popped afterwards for its mode extra.
      Intent next = shadowOf(main).peekNextStartedActivity();
      return next != null && next.getComponent().getClassName().equals(loginActivity.class.getName());
    }));
    assertEquals("prelogin", shadowOf(main).getNextStartedActivity().getStringExtra("mode"));
  }

  @Test
  public void refusingAPermissionOffersToQuitAndQuits() throws Exception {
    Xidstory_main main = main("prof1");
    // Calls the permission callback directly with request code 95 and a denied location
    // permission.
    main.onRequestPermissionsResult(95, new String[] {"android.permission.ACCESS_FINE_LOCATION"}, new int[] {PackageManager.PERMISSION_DENIED});
    AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    // Idles the main looper so work posted by the button has run before the checks.
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertTrue(main.isFinishing());
    // ShadowProcess records the kill instead of ending the test JVM.
    assertTrue(ShadowProcess.wasKilled(Process.myPid()));
  }

  @Test
  public void permissionGuideOpensWhileARequestIsPending() {
    AppDriver.login("stu1");
    Xidstory_main main = Robolectric.buildActivity(Xidstory_main.class).setup().get();
    // No AppDriver.grant here, so the first start is the permission guide.
    Intent next = shadowOf(main).getNextStartedActivity();
    assertEquals(PermissionGuide.class.getName(), next.getComponent().getClassName());
    PermissionGuide guide = Robolectric.buildActivity(PermissionGuide.class, next).setup().get();
    guide.findViewById(R.id.cc_main_left_first_img2).performClick();
    assertTrue(guide.isFinishing());
  }

  @Test
  public void signActivitySignsInAndRefusesAWrongPassword() {
    AppDriver.server();
    Xidstory_main.deviceId = "dev-1";
    SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
    sign.idField.setText("prof1");
    sign.passField.setText("9999");
    // The first attempt, with a wrong password, must fail and keep the screen open; the second,
    // with 1234, finishes it.
    sign.loginButton.performClick();
    assertTrue(AppDriver.until(() -> ShadowToast.getLatestToast() != null));
    assertEquals(sign.getText(R.string.loginFailed).toString(), ShadowToast.getTextOfLatestToast());
    sign.passField.setText("1234");
    sign.loginButton.performClick();
    assertTrue(AppDriver.until(sign::isFinishing));
    assertEquals(2, Xidstory_main.userType);
    // A successful sign-in stores id, name and type in xid_log2.
    assertTrue(query("select xid_id,xid_name,xid_sgubun from xid_log2").contains("prof1|김교수|2"));
  }

  @Test
  public void anneOpensTheAppSettingsOrCloses() {
    anne notice = Robolectric.buildActivity(anne.class).setup().get();
    notice.findViewById(R.id.tbar_close).performClick();
    // The first button opens this app's page in the system settings, identified by its action.
    assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(notice).getNextStartedActivity().getAction());
    notice.findViewById(2131165591).performClick();
    assertTrue(notice.isFinishing());
  }

  @Test
  public void closedScreensLeaveNoReceiverBehind() {
    AppDriver.login("prof1");
    for (Class<? extends android.app.Activity> c : java.util.List.of(GongStudTab.class, classsub.class, classsubtoday.class,
        hgrouptab.class, sgrouptab3.class, testchsangstu.class)) {
      // Counts receivers before each screen. Running setup and then destroy must leave the count
      // unchanged, so any receiver registered on the way up has to be released on destroy.
      int before = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
      Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c).putExtra("gubun", "5")).setup().destroy();
      assertEquals(c.getSimpleName(), before, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
    }
  }

  @Test
  public void professorsMonitoringTicksOnWithoutTheConnectPermission() {
    AppDriver.login("prof1");
    Xidstory_main main = Robolectric.buildActivity(Xidstory_main.class).setup().get();
    AppDriver.settle();
    String today = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.KOREA).format(new java.util.Date());
    // A WeekInfo for today that spans 0000 to 2359, so the timer sees a class running now.
    Xidstory_main.weekInfoList = new java.util.ArrayList<>(java.util.List.of(
        new app.attendance.WeekInfo("CSE201", "1", today, "0000", "2359", "1", "0", "")));
    // Queued ticks are cleared first, so hasMessages below can only be true if this single tick
    // posted the next one.
    main.timerHandler.removeMessages(0);
    main.timerHandler.handleMessage(android.os.Message.obtain(main.timerHandler, 0));
    // The tick posts its next message even though the Bluetooth connect permission was never
    // granted.
    assertTrue(main.timerHandler.hasMessages(0));
  }

  @Test
  public void todaysClassesListAClassWhoseDetailGivesNoWeek() {
    AppDriver.login("stu1");
    classsubtoday screen = Robolectric.buildActivity(classsubtoday.class,
        new Intent(RuntimeEnvironment.getApplication(), classsubtoday.class).putExtra("gubun", "1")).setup().get();
    AppDriver.settle();
    SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("xid_menu", 0, null);
    // Takes the first rollbook course the screen stored, so the WeekInfo names a subject the
    // screen knows.
    Cursor c = db.rawQuery("select scode from roll_book_subject where sgubun='rollbook'", null);
    c.moveToFirst();
    String code = c.getString(0);
    c.close();
    db.close();
    String today = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.KOREA).format(new java.util.Date());
    // a detail of three fields has no twelfth field, the week
    Xidstory_main.weekInfoList = new java.util.ArrayList<>(java.util.List.of(
        new app.attendance.WeekInfo(code, "1", today, "0900", "1050", "1", "0", "1,0,2")));
    // Reruns the listing directly with the new week info instead of rebuilding the screen.
    screen.classsub_today();
    // subjectList is static on classsubtoday and must hold the one class, even though its detail
    // has no week field.
    assertEquals(1, classsubtoday.subjectList.size());
  }
}
