/*
 * Robolectric tests of the professor's roll-call screens: the four-digit code, the QR scan, the
 * BLE beacon with its failed-upload recovery, the BLE self tests, and the older screens that push
 * notices. Each test starts from CheckInTest's device setup, seeds the xid_menu database
 * (professor() adds the course), drives screens directly and switches users with
 * CheckInTest.relogin. Results are read either from the screen's visible text (text, dump) or by
 * posting to the server and decrypting its answer (kept). Time moves only through seconds() or
 * AppDriver helpers, which run the main looper that carries the app's timers and HTTP replies.
 */
package com.lormeno.shu_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** prof1 calls the roll of the class going on now (course 1001, session 100103 of the stand-in data). */
@RunWith(RobolectricTestRunner.class)
public class RollCallTest {
  /**
   * Shared with CheckInTest so the session number here matches the one the check-in tests seed.
   */
  static final String WEEK = CheckInTest.WEEK;
  /**
   * Begins with the current four-digit year, and is used as scode and sdcode of the seeded course
   * row and as classid in fromSub12, so all three agree.
   */
  static final String CODE = AppDriver.day(0, "yyyy") + "-1-CSE201-01-1";

  @Before
  public void device() throws Exception {
    // This class does not extend CheckInTest, so JUnit would not run its @Before; calling it on a
    // fresh instance gives these tests the same device state.
    new CheckInTest().device();
  }

  /** prof1 logged in, with the course on the device (as the class list leaves it) and the main screen's sync done. */
  static Xidstory_main professor() {
    AppDriver.login("prof1");
    SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("xid_menu", 0, null);
    // Created if absent so the insert below works on a fresh database as well as on one the class
    // list already filled.
    db.execSQL("create table if not exists roll_book_subject(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT,sedit TEXT);");
    // Start 0000 and end 2359 cover the whole day, so the clock time of any run falls inside the
    // session's hours.
    db.execSQL("insert into roll_book_subject(sno,scode,sname,spid,spname,sclassroom,sweek,sstarttime,sendtime,sclass,sgubun,sdcode) values(?,?,?,?,?,?,?,?,?,?,?,?)",
        new Object[] {"1001", CODE, "자료구조", "prof1", "김교수", "공학관 301", "1", "0000", "2359", "01", "rollbook", CODE});
    db.close();
    Xidstory_main main = Robolectric.buildActivity(Xidstory_main.class).setup().get();
    AppDriver.settle();
    return main;
  }

  @Test
  public void codeRollCallLetsTheStudentCheckInWithTheShownCode() {
    Xidstory_main main = professor();
    // The started activity is checked by class name before it is built, so a wrong route fails
    // here rather than later on a missing view.
    Xidstory_main.leftMenuButton.performClick();
    Intent in = shadowOf(main).getNextStartedActivity();
    assertEquals(chsangpronew.class.getName(), in.getComponent().getClassName());
    chsangpronew call = Robolectric.buildActivity(chsangpronew.class, in).setup().get();
    AppDriver.settle();
    assertEquals("아래 번호를 학생에게 알려주세요", call.noticeView.getText().toString());
    String code = call.randomView.getText().toString();
    // The shown code must be exactly four digits, e.g. "0427"; the student side below relies on
    // being able to type a different one.
    assertTrue(code, code.matches("\\d{4}"));
    // the student's attendance button now opens the code screen, which takes the shown code
    CheckInTest.relogin("stu1");
    Intent stu = CheckInTest.attendanceButtonOfLoggedIn();
    assertEquals(chsangstunew3.class.getName(), stu.getComponent().getClassName());
    chsangstunew3 screen = Robolectric.buildActivity(chsangstunew3.class, stu).setup().get();
    // Chooses a code that cannot match: "1234" if the shown code is "9999", otherwise "9999"; e.g.
    // shown "0427" means "9999" is typed.
    screen.locationText.setText(code.equals("9999") ? "1234" : "9999");
    screen.submitButton.performClick();
    // The wrong code must be refused with a toast before the right one is tried, so the success
    // below proves the check compares codes.
    assertTrue(AppDriver.until(() -> "인증번호가 맞지 않습니다.".equals(ShadowToast.getTextOfLatestToast())));
    screen.locationText.setText(code);
    screen.submitButton.performClick();
    assertTrue(AppDriver.until(() -> "출석처리 되었습니다.".equals(screen.statusText.getText().toString())));
  }

  /** The extras Sub12ClickListener gives the roll-call screens it opens from sub12 for today's session. */
  static Intent fromSub12(Class<?> screen, String policy) {
    Intent in = new Intent(RuntimeEnvironment.getApplication(), screen);
    in.putExtra("gubun", "chkstart");
    in.putExtra("cgubun", "1");
    in.putExtra("rno", WEEK);
    in.putExtra("classid", CODE);
    in.putExtra("classname", "자료구조");
    in.putExtra("srno", new String[] {WEEK});
    in.putExtra("sclass", new String[] {CODE});
    in.putExtra("auto", "0");
    in.putExtra("policy", policy);
    // The policy opens a twelve-field list with eleven fixed values after it; e.g. policy "12"
    // gives "12,30,90,0,0,0,0,0,0,0,0,0".
    in.putExtra("detail", policy + ",30,90,0,0,0,0,0,0,0,0,0");
    // A mutable ArrayList copy of the immutable List.of, holding only WEEK.
    in.putExtra("rnolist", new java.util.ArrayList<>(java.util.List.of(WEEK)));
    return in;
  }

  @Test
  public void qrRollCallMarksTheStudentWhoseCodeIsScanned() throws Exception {
    professor();
    chsangpronew2 call = Robolectric.buildActivity(chsangpronew2.class, fromSub12(chsangpronew2.class, "12")).setup().get();
    AppDriver.settle();
    // the code the student's Meeting screen shows, read by the camera
    String qr = app.crypto.CryptoHelper.encrypt(new java.text.SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.KOREA).format(new java.util.Date())
        + "@stu1@이학생@컴퓨터공학과");
    // BarcodeView keeps its callback in a private field; reading it by reflection lets the test
    // hand the result over as if the camera had decoded it.
    java.lang.reflect.Field f = com.journeyapps.barcodescanner.BarcodeView.class.getDeclaredField("callback");
    f.setAccessible(true);
    ((com.journeyapps.barcodescanner.BarcodeCallback) f.get(call.barcodeScanner.getBarcodeView()))
        .barcodeResult(new com.journeyapps.barcodescanner.BarcodeResult(new com.google.zxing.Result(qr, null, null, com.google.zxing.BarcodeFormat.QR_CODE), null));
    AppDriver.settle();
    // A second screen reloads the roll, so its counts show what the first one kept: stu1 present,
    // the other student absent.
    chsangpronew2 again = Robolectric.buildActivity(chsangpronew2.class, fromSub12(chsangpronew2.class, "12")).setup().get();
    AppDriver.settle();
    assertTrue(text(again), text(again).contains("출석:1명  지각:0명  결석:1명"));
  }

  /** Lets the clock run for the given seconds, the main looper carrying the app's timers and HTTP replies. */
  static void seconds(int n) {
    // n seconds are 4n steps of 250 ms of looper time, e.g. seconds(3) is 12 steps; the 30 ms real
    // sleep per step lets background HTTP threads post their replies before the next idle. An
    // interrupt ends the wait early.
    for (int i = 0; i < n * 4; i++) {
      shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
      try { Thread.sleep(30); } catch (InterruptedException e) { return; }
    }
  }

  /** The text the screen shows, each view's after a '|'. */
  static String text(android.app.Activity a) {
    StringBuilder sb = new StringBuilder();
    dump(a.getWindow().getDecorView(), sb);
    return sb.toString();
  }

  static void dump(android.view.View v, StringBuilder sb) {
    // A view that is not VISIBLE is skipped along with its whole subtree.
    if (v.getVisibility() != android.view.View.VISIBLE) return;
    // Buttons and edit fields are TextViews too, so their text is included, each after " | ".
    if (v instanceof android.widget.TextView) sb.append(" | ").append(((android.widget.TextView) v).getText());
    if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), sb);
  }

  @Test
  public void bleRollCallCollectsTheStudentsWhoHeardItsBeaconAndUploads() throws Exception {
    professor();
    // the class's students, as sub12 leaves them on the device before it opens the roll call
    SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("xid_menu", 0, null);
    // Both students start with status NONE, so neither counts as present until the beacon or the
    // professor marks them.
    db.execSQL("create table if not exists roll_book_user2(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,macid TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT,did TEXT,dgubun TEXT);");
    for (String[] u : new String[][] {{"stu1", "이학생"}, {"stu2", "박학생"}}) {
      db.execSQL("insert into roll_book_user2 (rno,rid,rname,rstatus,rsayu,macid) values(?,?,?,?,?,?)", new Object[] {WEEK, u[0], u[1], "NONE", "", ""});
    }
    db.close();
    Intent in = fromSub12(chsang.class, "1");
    // Overrides the "0" fromSub12 puts, turning automatic collection on.
    in.putExtra("auto", "1");
    chsang call = Robolectric.buildActivity(chsang.class, in).setup().get();
    BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
    // Polls for at most ten seconds until the advertiser has had a request; getLastAdvertisingData
    // below needs one.
    for (int i = 0; i < 10 && shadowOf(bt.getBluetoothLeAdvertiser()).getAdvertisementRequestCount() == 0; i++) seconds(1);
    byte[] beacon = shadowOf(bt.getBluetoothLeAdvertiser()).getLastAdvertisingData().getManufacturerSpecificData().get(76);

    // a student in the room hears the advertised beacon (flags, then Apple's manufacturer data)
    CheckInTest.relogin("stu1");
    Robolectric.buildActivity(Xidstory_main.class).setup();
    AppDriver.settle();
    chsangstunew2 stu = Robolectric.buildActivity(chsangstunew2.class, CheckInTest.slot(chsangstunew2.class, "CSE201", "1")).setup().get();
    AppDriver.settle();
    stu.checkButton.performClick();
    assertTrue(AppDriver.until(() -> !shadowOf(stu.bleScanner).getScanCallbacks().isEmpty()));
    byte[] record = new byte[7 + beacon.length];
    // A raw advertisement: a flags structure (length 2, type 0x01, value 0x06), then manufacturer
    // data whose length byte counts the type byte, the two company-id bytes and the payload
    // (beacon length + 3), type 0xFF, company id 0x004C low byte first; e.g. a 23-byte beacon
    // gives length byte 26 and a 30-byte record.
    System.arraycopy(new byte[] {0x02, 0x01, 0x06, (byte) (beacon.length + 3), (byte) 0xFF, 0x4C, 0x00}, 0, record, 0, 7);
    System.arraycopy(beacon, 0, record, 7, beacon.length);
    android.bluetooth.le.ScanResult heard = new android.bluetooth.le.ScanResult(bt.getRemoteDevice("00:11:22:33:44:55"),
        android.bluetooth.le.ScanRecord.parseFromBytes(record), -60, 0L);
    // Every registered scan callback gets the result, as a real scan would report it to each.
    for (android.bluetooth.le.ScanCallback cb : shadowOf(stu.bleScanner).getScanCallbacks()) cb.onScanResult(1, heard);
    assertTrue(AppDriver.until(() -> "처리중 입니다.".equals(stu.statusText.getText().toString())));

    // the professor's roll call collects it, then uploads the roll
    CheckInTest.relogin("prof1");
    // The professor's screen collects check-ins on its own timers; twelve seconds of looper time
    // are let pass before its counts are read.
    seconds(12);
    assertEquals("출석 : 1명", chsang.attend_num.getText().toString());
    assertEquals("결석 : 1명", chsang.absent_num.getText().toString());
    // the professor marks the absent student present by hand
    shadowOf(chsang.listSangList).performItemClick(0);
    seconds(3);
    assertEquals("출석 : 2명", chsang.attend_num.getText().toString());
    assertEquals("결석 : 0명", chsang.absent_num.getText().toString());
    chsang.real_send_btn.performClick();
    seconds(5);
    // Sending the roll finishes the roll-call screen once the upload is answered.
    assertTrue(call.isFinishing());
    // the server kept the roll (both present) and the notice the call pushed to the students then absent
    chsangpronew2 roll = Robolectric.buildActivity(chsangpronew2.class, fromSub12(chsangpronew2.class, "12")).setup().get();
    AppDriver.settle();
    assertTrue(text(roll), text(roll).contains("출석:2명  지각:0명  결석:0명"));
    assertTrue(kept("en_m_my_sended_push_info").contains("출석체크중입니다."));
  }

  @Test
  public void bleRollCallOffersTheRollThatFailedToUpload() {
    professor();
    SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("xid_menu", 0, null);
    db.execSQL("create table if not exists roll_book_temp(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT);");
    // A row left in roll_book_temp stands for a roll whose upload failed; its date and time
    // strings are what the offer dialog quotes.
    db.execSQL("insert into roll_book_temp (rno,rid,rname,rdate,rtime,rstatus,rsayu) values(?,?,?,?,?,?,?)", new Object[] {WEEK, "stu1", "이학생", "2026년 12월 01일", "10시 05분", "2", ""});
    db.close();
    Robolectric.buildActivity(chsang.class, fromSub12(chsang.class, "1")).setup();
    AppDriver.settle();
    android.app.AlertDialog asked = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
    // The message joins date and time with a space and then "에저장", as the expected text shows.
    assertTrue(shadowOf(asked).getMessage().toString().contains("(2026년 12월 01일 10시 05분에저장)"));
  }

  @Test
  public void bleSelfTestsAdvertiseScanAndPostTheirLogs() throws Exception {
    AppDriver.login("prof1");
    ble_pro_check pro = Robolectric.buildActivity(ble_pro_check.class).setup().get();
    pro.startButton.performClick();
    seconds(3);
    BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
    // Captured now, while the professor's advertiser is the last one used, before the student's
    // screen starts.
    android.bluetooth.le.AdvertiseData ad = shadowOf(bt.getBluetoothLeAdvertiser()).getLastAdvertisingData();
    assertTrue(pro.logText.contains("Advertising 성공"));
    // a client reading the service is answered through the server just opened
    android.bluetooth.BluetoothGattServer server = pro.gattServer;
    // A read request from a made-up client must be answered through the GATT server the test just
    // started; exactly one response is recorded.
    shadowOf(server).getGattServerCallback().onCharacteristicReadRequest(bt.getRemoteDevice("00:11:22:33:44:55"), 1, 0,
        server.getServices().get(0).getCharacteristics().get(0));
    assertEquals(1, shadowOf(server).getResponses().size());
    CheckInTest.relogin("stu1");
    ble_stu_check stu = Robolectric.buildActivity(ble_stu_check.class).setup().get();
    stu.startButton.performClick();
    seconds(2);
    byte[] m = ad.getManufacturerSpecificData().valueAt(0);
    int id = ad.getManufacturerSpecificData().keyAt(0);
    byte[] record = new byte[7 + m.length];
    // The company id goes in low byte first; e.g. an id of 0x1234 is written 0x34, 0x12.
    System.arraycopy(new byte[] {0x02, 0x01, 0x06, (byte) (m.length + 3), (byte) 0xFF, (byte) id, (byte) (id >> 8)}, 0, record, 0, 7);
    System.arraycopy(m, 0, record, 7, m.length);
    android.bluetooth.le.ScanResult heard = new android.bluetooth.le.ScanResult(bt.getRemoteDevice("00:11:22:33:44:55"),
        android.bluetooth.le.ScanRecord.parseFromBytes(record), -60, 0L);
    // Given straight to the screen's own scanCallback rather than through the scanner's list of
    // callbacks.
    stu.scanCallback.onScanResult(1, heard);
    stu.stopButton.performClick();
    seconds(2);
    assertTrue(stu.logText.contains("장치검색됨:1234 - 5678"));
    assertTrue(stu.logText.contains("테스트교수 확인됨!!"));
    CheckInTest.relogin("prof1");
    pro.stopButton.performClick();
    seconds(2);
    // both logs reached the server, under the self-test's number
    String kept = kept("getresearchresult", "nos_param1", "12345678");
    assertTrue(kept, kept.contains("stu1-학생-") && kept.contains("테스트교수 확인됨!!") && kept.contains("prof1-교수-") && kept.contains("교수모드 작동 정지"));
  }

  /** What the stand-in server answers to a plain form post, decrypted with the app's codec (a look at what it kept). */
  static String kept(String endpoint, String... form) throws Exception {
    com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
    // Form values come in name, value pairs; an odd count throws ArrayIndexOutOfBoundsException on
    // form[i + 1].
    for (int i = 0; i < form.length; i += 2) params.put(form[i], form[i + 1]);
    String[] body = {""};
    // SyncHttpClient runs the post on this thread, so body[0] is set before decrypt reads it; the
    // shared cookie store carries the logged-in session.
    com.loopj.android.http.SyncHttpClient client = new com.loopj.android.http.SyncHttpClient();
    client.setCookieStore(Xidstory_main.cookieStore);
    client.post(Xidstory_main.getEndpointPrefix(RuntimeEnvironment.getApplication(), "") + endpoint, params,
        new com.loopj.android.http.AsyncHttpResponseHandler() {
          @Override public void onSuccess(int status, cz.msebera.android.httpclient.Header[] headers, byte[] bytes) { body[0] = new String(bytes); }
          @Override public void onFailure(int status, cz.msebera.android.httpclient.Header[] headers, byte[] bytes, Throwable e) { }
        });
    return app.crypto.CryptoHelper.decrypt(body[0]);
  }

  @Test
  public void deadRollCallScreensOpenAndPushThroughTheGcmSender() throws Exception {
    AppDriver.login("stu1");
    // stu1's device id is kept before switching users, so the roll row below can point the push at
    // that device.
    String device = Xidstory_main.deviceId;
    CheckInTest.relogin("prof1");
    SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("xid_menu", 0, null);
    db.execSQL("create table if not exists roll_book_user2(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,macid TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT,did TEXT,dgubun TEXT);");
    db.execSQL("insert into roll_book_user2 (rno,rid,rname,rstatus,rsayu,macid,did,dgubun) values(?,?,?,?,?,?,?,?)",
        new Object[] {WEEK, "stu1", "이학생", "NONE", "", "AA:BB:CC:DD:EE:FF", device, "Android"});
    db.close();
    for (Class<? extends android.app.Activity> c : java.util.List.of(chsang1.class, chsang11.class, chsang2.class, chsang3.class)) {
      Intent in = fromSub12(c, "1");
      // Each screen also gets ovalue1 to ovalue12 set to "0".
      for (int k = 1; k <= 12; k++) in.putExtra("ovalue" + k, "0");
      android.app.Activity a = Robolectric.buildActivity(c, in).setup().get();
      AppDriver.settle();
      assertTrue(c.getSimpleName() + text(a), text(a).contains("자료구조"));
      // the push chsang1's timer sends to the students not yet checked in, through the GCM server library's Sender
      if (a instanceof chsang1) ((chsang1) a).notifyStudents(new java.util.ArrayList<>(java.util.List.of("stu1")));
    }
    CheckInTest.relogin("stu1");
    // Logged in as stu1 again, the received-push list must hold the notice sent from chsang1.
    String got = kept("en_m_my_push_info");
    assertTrue(got, got.contains("수업 출석 체크 정보가 도착했습니다"));
  }
}
