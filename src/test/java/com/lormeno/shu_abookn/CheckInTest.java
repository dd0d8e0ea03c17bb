/*
 * Drives the student's check-in screens under Robolectric against the AppDriver test server. Each
 * test logs a user in and opens a screen with the extras the main screen would give. It then feeds
 * the screen a beacon sighting, a tap or a typed value, and polls with AppDriver.until for the
 * resulting toast or status text. The @Before method resets device state and static fields on
 * Xidstory_main, so a test never sees an earlier test's timetable or pending permission request.
 * Launch Intents come either from tapping the main screen's attendance button or straight from
 * slot. relogin switches users while the server keeps what earlier users posted.
 */
package com.lormeno.shu_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.widget.TextView;
import android.content.Intent;
import android.location.LocationManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A student checks in to the class going on now (course 1001, session 100103 of the stand-in data). */
@RunWith(RobolectricTestRunner.class)
public class CheckInTest {
  /**
   * Session number added to the end of the class id and to rnolist by slot, and passed to
   * AppDriver.beacon so the sighted beacon names the same session.
   */
  static final String WEEK = "100103";

  @Before
  public void device() {
    // the user granted what the app asks for; Bluetooth and location are on
    AppDriver.grant();
    // Enabled before any screen is built, because the tests below expect the screens to register
    // LE scan callbacks on this same default adapter.
    BluetoothAdapter.getDefaultAdapter().enable();
    shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE))
        .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    // a cold start: no permission request left pending by an earlier test's main screen (its onResume waits for one)
    AppDriver.server();
    // The field is static and so survives from one test to the next in the JVM; clearing it makes
    // the main screen load today's class times afresh instead of reusing an earlier test's list.
    Xidstory_main.weekInfoList = null;
  }

  /** Logs in, opens the main screen as the launcher does and taps its attendance button; returns what it started. */
  static Intent attendanceButton(String user) {
    AppDriver.login(user);
    return attendanceButtonOfLoggedIn();
  }

  static Intent attendanceButtonOfLoggedIn() {
    // setup runs create, start and resume; settle then lets the screen's background loads finish
    // before the static leftMenuButton is clicked. The caller must already be logged in.
    Xidstory_main main = Robolectric.buildActivity(Xidstory_main.class).setup().get();
    AppDriver.settle();
    Xidstory_main.leftMenuButton.performClick();
    // Pops the Intent the click started, so a second call would return whatever was started after
    // it, or null.
    return shadowOf(main).getNextStartedActivity();
  }

  @Test
  public void beaconCheckInFromTheAttendanceButtonIsKept() throws Exception {
    // prof1's phone runs the class's policy-12 roll call, which advertises the class beacon
    RollCallTest.professor();
    // Building the professor's policy-12 roll call is what produces the advertising data read back
    // just below.
    Robolectric.buildActivity(chsangpronew2.class, RollCallTest.fromSub12(chsangpronew2.class, "12")).setup();
    AppDriver.settle();
    BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
    // Reads the advertised payload stored under manufacturer id 76, the same id that is written as
    // the bytes 0x4C, 0x00 in the record below.
    byte[] beacon = shadowOf(bt.getBluetoothLeAdvertiser()).getLastAdvertisingData().getManufacturerSpecificData().get(76);
    // stu1's phone hears it (flags, then Apple's manufacturer data)
    byte[] record = new byte[7 + beacon.length];
    // The length byte counts the type byte, the two id bytes and the payload. For a 23-byte
    // payload it is 26, and the record is 7 + 23 = 30 bytes, with the payload copied in at offset
    // 7.
    System.arraycopy(new byte[] {0x02, 0x01, 0x06, (byte) (beacon.length + 3), (byte) 0xFF, 0x4C, 0x00}, 0, record, 0, 7);
    System.arraycopy(beacon, 0, record, 7, beacon.length);
    // Only the client session changes to stu1; the roll call opened as prof1 stays on the server.
    relogin("stu1");
    Intent in = attendanceButtonOfLoggedIn();
    assertEquals(chsangstunew1.class.getName(), in.getComponent().getClassName());
    chsangstunew1 screen = Robolectric.buildActivity(chsangstunew1.class, in).setup().get();
    // The screen starts its scan asynchronously, so this waits until a callback is registered
    // before delivering the sighting to it.
    assertTrue(AppDriver.until(() -> !shadowOf(bt).getLeScanCallbacks().isEmpty()));
    assertEquals("출석 확인 중입니다", screen.statusView.getText().toString());
    // Delivers the record as if heard at RSSI -60; getSingleLeScanCallback expects exactly one
    // registered callback.
    shadowOf(bt).getSingleLeScanCallback().onLeScan(bt.getRemoteDevice("00:11:22:33:44:55"), -60, record);
    assertTrue(AppDriver.until(() -> "출석 처리되었습니다".equals(ShadowToast.getTextOfLatestToast())));
    // the server kept it: the screen opened again shows the student as attended
    chsangstunew1 again = Robolectric.buildActivity(chsangstunew1.class, in).setup().get();
    // A second screen built from the same Intent shares no instance state with the first, so this
    // status reflects what the server returns for stu1.
    assertTrue(AppDriver.until(() -> "출석 처리되었습니다".equals(again.statusView.getText().toString())));
  }

  /** The extras MainClickListener gives a check-in screen for the class of today's session (course 1001, or another code). */
  static Intent slot(Class<?> screen, String course, String policy) {
    // The code takes the current year, as in <year>-1-CSE201-01-1, and has to match the server's
    // course for today's session; CSE305 is used elsewhere for a course outside class time.
    String code = AppDriver.day(0, "yyyy") + "-1-" + course + "-01-1";
    Intent in = new Intent(RuntimeEnvironment.getApplication(), screen);
    // sclass and classid both end in -100103, the session WEEK.
    in.putExtra("sclass", new String[] {code + "-" + WEEK});
    in.putExtra("stime", new String[] {""});
    in.putExtra("timet", "3주차");
    in.putExtra("policy", policy);
    // Twelve comma-separated fields led by the policy, so policy 12 gives 12,30,90 followed by
    // nine zeros.
    in.putExtra("detail", policy + ",30,90,0,0,0,0,0,0,0,0,0");
    in.putExtra("classid", code + "-" + WEEK);
    in.putExtra("classname", "자료구조");
    in.putExtra("rnolist", new ArrayList<>(List.of(WEEK)));
    return in;
  }

  /** A student logged in with the day's classes loaded by the main screen, as after the start. */
  static org.robolectric.android.controller.ActivityController<Xidstory_main> student() {
    AppDriver.login("stu1");
    // The check-in screens depend on the day's classes the main screen loads, so settle runs
    // before this returns.
    org.robolectric.android.controller.ActivityController<Xidstory_main> main = Robolectric.buildActivity(Xidstory_main.class).setup();
    AppDriver.settle();
    return main;
  }

  @Test
  public void recheckShowsTheStudentsQrCode() {
    Intent in = attendanceButton("stu1");
    chsangstunew1 screen = Robolectric.buildActivity(chsangstunew1.class, in).setup().get();
    AppDriver.settle();
    screen.recheckButton.performClick();
    Intent qr = shadowOf(screen).getNextStartedActivity();
    assertEquals(Meeting.class.getName(), qr.getComponent().getClassName());
    Meeting meeting = Robolectric.buildActivity(Meeting.class, qr).setup().get();
    AppDriver.settle();
    assertEquals("이학생", Meeting.nameText.getText().toString());
    // the QR code the screen drew, shown 500 px wide
    assertEquals(500, ((android.graphics.drawable.BitmapDrawable) Meeting.qrCodeView.getDrawable()).getBitmap().getWidth());
  }

  @Test
  public void bleScanCheckInReportsTheClassBeacon() throws Exception {
    student();
    // Policy 1 on CSE201 falls inside the class time, so the screen opens with its checking
    // status.
    chsangstunew2 screen = Robolectric.buildActivity(chsangstunew2.class, slot(chsangstunew2.class, "CSE201", "1")).setup().get();
    AppDriver.settle();
    assertEquals("출석체크중입니다.", screen.statusText.getText().toString());
    screen.checkButton.performClick();
    // Waits for a ScanCallback on the screen's own bleScanner, which only appears after the tap.
    assertTrue(AppDriver.until(() -> !shadowOf(screen.bleScanner).getScanCallbacks().isEmpty()));
    // parseFromBytes turns the raw advertisement for session WEEK and prof1 into the ScanRecord a
    // real scan would report; the timestamp 0 is not checked.
    ScanResult found = new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"),
        ScanRecord.parseFromBytes(AppDriver.beacon(WEEK, "prof1")), -60, 0L);
    // Every registered callback gets the result with callback type 1, so the test does not depend
    // on how many the screen registered.
    for (android.bluetooth.le.ScanCallback cb : shadowOf(screen.bleScanner).getScanCallbacks()) cb.onScanResult(1, found);
    // The processing text shows that the screen accepted the beacon and sent its request.
    assertTrue(AppDriver.until(() -> "처리중 입니다.".equals(screen.statusText.getText().toString())));
  }

  @Test
  public void reasonIsSentFromTheBleScreen() {
    student();
    chsangstunew2 screen = Robolectric.buildActivity(chsangstunew2.class, slot(chsangstunew2.class, "CSE201", "1")).setup().get();
    screen.reasonButton.performClick();
    Intent in = shadowOf(screen).getNextStartedActivity();
    chsangstunew2_reason reason = Robolectric.buildActivity(chsangstunew2_reason.class, in).setup().get();
    // The first tap, with an empty reason, only gives the prompt toast and keeps the screen open;
    // the second tap, after text is typed, sends the reason.
    reason.findViewById(R.id.btn_rollbook_duplicate_or_change).performClick();
    assertEquals("사유를 입력해주세요", ShadowToast.getTextOfLatestToast());
    chsangstunew2_reason.reasonInput.setText("병원 진료");
    reason.findViewById(R.id.btn_rollbook_duplicate_or_change).performClick();
    // Sending is asynchronous, so this polls until the screen finishes after the reply.
    assertTrue(AppDriver.until(reason::isFinishing));
    assertEquals("등록되었습니다.", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void outsideTheClassTimeTheScreenSaysSo() {
    student();
    // CSE305 is outside the current class time, so the screen shows its not-attendance-time text
    // and hides the check button.
    chsangstunew2 other = Robolectric.buildActivity(chsangstunew2.class, slot(chsangstunew2.class, "CSE305", "1")).setup().get();
    assertEquals("출석 시간이 아닙니다", other.statusText.getText().toString());
    assertEquals(android.view.View.GONE, other.checkButton.getVisibility());
  }

  @Test
  public void attendanceCodeIsRefusedEmptyOrBeforeTheProfessorMakesIt() {
    student();
    // Policy 17 opens the code-entry screen; the code is typed into locationText.
    chsangstunew3 screen = Robolectric.buildActivity(chsangstunew3.class, slot(chsangstunew3.class, "CSE201", "17")).setup().get();
    screen.submitButton.performClick();
    assertEquals("인증번호를 입력하세요", ShadowToast.getTextOfLatestToast());
    // A non-empty code gets past the local check and reaches the server, which refuses it because
    // prof1 has not generated a code.
    screen.locationText.setText("4321");
    screen.submitButton.performClick();
    assertTrue(AppDriver.until(() -> "교수님이 아직 인증번호를 생성하지 않았습니다.".equals(ShadowToast.getTextOfLatestToast())));
  }

  @Test
  public void rollBookRowBeaconCheckIn() throws Exception {
    student();
    Intent in = slot(chsangstu2.class, "CSE201", "12");
    in.putExtra("gubun", "1");
    chsangstu2 screen = Robolectric.buildActivity(chsangstu2.class, in).setup().get();
    AppDriver.settle();
    // statusView and attendButton are static fields on chsangstu2, set by the screen built just
    // above.
    assertEquals("\"출석체크\" 버튼을 눌러주세요", chsangstu2.statusView.getText().toString());
    chsangstu2.attendButton.performClick();
    BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
    assertTrue(AppDriver.until(() -> !shadowOf(bt).getLeScanCallbacks().isEmpty()));
    // Unlike the first test, the record comes straight from AppDriver.beacon instead of a
    // professor's advertiser.
    shadowOf(bt).getSingleLeScanCallback().onLeScan(bt.getRemoteDevice("00:11:22:33:44:55"), -60, AppDriver.beacon(WEEK, "prof1"));
    assertTrue(AppDriver.until(() -> "출석 처리가 완료되었습니다".equals(ShadowToast.getTextOfLatestToast())));
    assertEquals("출석 처리되었습니다", chsangstu2.statusView.getText().toString());
  }

  /** Logs in another user on the same device, the server keeping what the first one posted. */
  static void relogin(String id) {
    // Clearing the id and the cookie store drops the first user's session, so typeLogin performs a
    // full login; nothing on the server is reset.
    Xidstory_main.userId = "";
    Xidstory_main.cookieStore = null;
    loginActivity login = AppDriver.typeLogin(id, "1234");
    // Waiting for the login screen to finish means the new session is in place before the caller
    // continues.
    assertTrue(AppDriver.until(login::isFinishing));
  }

  @Test
  public void testerLooksUpAStudentsDevice() {
    AppDriver.login("test1");
    testchsangstu screen = Robolectric.buildActivity(testchsangstu.class).setup().get();
    testchsangstu.id_text.setText("stu1");
    testchsangstu.scanB.performClick();
    // Before stu1 has logged in on this server, the lookup finds no device record for stu1.
    assertTrue(AppDriver.until(() -> testchsangstu.price.getText().toString().equals("stu1님의 정보가 존재하지 않습니다.")));
    // stu1's login gives the server a record of stu1's device; logging in as test1 again lets the
    // lookup run as the tester.
    relogin("stu1");
    relogin("test1");
    testchsangstu.scanB.performClick();
    assertTrue(AppDriver.until(() -> testchsangstu.price.getText().toString().contains("버전 : 최신버전")));
    // After a successful lookup the same button reads as the check-in button.
    assertEquals("출석체크", testchsangstu.scanB.getText().toString());
    // 출석체크 pushes to the student; the version the student logged in with reads "2.65-…", no number
    testchsangstu.price.setText("");
    testchsangstu.scanB.performClick();
    assertTrue(AppDriver.until(() -> testchsangstu.price.getText().toString().startsWith("푸시 : ")));
  }

  @Test
  public void deadCheckInScreensOpenFromAnIntent() {
    student();
    // Each older screen gets the extras it reads on top of slot's, and it must stay open and be
    // shown after setup.
    for (Class<? extends android.app.Activity> c : List.of(chsangstu.class, chsangstunew.class, Chsang_Student_Beacon.class, chsangstu3.class)) {
      Intent in = slot(c, "CSE201", "12");
      in.putExtra("sfnum", WEEK); in.putExtra("plevel", "5"); in.putExtra("pdid", ""); in.putExtra("dgubun", "Android");
      in.putExtra("glnum", AppDriver.day(0, "yyyy") + "-1-CSE201-01-1");
      android.app.Activity a = Robolectric.buildActivity(c, in).setup().get();
      AppDriver.settle();
      // The simple class name is the failure message, naming the screen that did not open.
      assertTrue(c.getSimpleName(), !a.isFinishing() && a.getWindow().getDecorView().isShown());
    }
  }
}
