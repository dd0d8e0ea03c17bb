/*
 * Robolectric tests that hand FCM data messages straight to CustomFirebaseMessagingService and
 * then check what the app did. They read the notifications it posted and the intents those
 * notifications open, the app's local SQLite database xid_menu, its broadcasts, and the Bluetooth
 * LE scans it started. Helpers build the messages, read a notification by id and a single value
 * from the database, and set which screen the system reports as on top. Before each test the setup
 * grants permissions, calls AppDriver.server and registers the default notification sound with the
 * media player shadow.
 */
package com.lormeno.shu_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.Settings;
import app.crypto.CryptoHelper;
import com.google.firebase.messaging.RemoteMessage;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import cz.msebera.android.httpclient.Header;
import java.net.URLEncoder;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Pushes as FCM hands them to the app's messaging service, the background beacon scan and the alarm. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Before
  public void deviceGrantsAndSounds() {
    AppDriver.grant();
    // a new process: no permission request of an earlier run is pending
    AppDriver.server();
    // Gives the default notification sound a 500 ms media entry, so a player the app sets up on it
    // has media info to prepare.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI), new ShadowMediaPlayer.MediaInfo(500, 0));
  }

  /** Hands the data message to the app's messaging service, as the push host would. */
  private static void push(String... kv) throws Exception {
    RemoteMessage.Builder m = new RemoteMessage.Builder("push@fcm.googleapis.com");
    // Arguments come in key/value pairs; each value is URL-encoded as UTF-8, and an odd count
    // fails at kv[i + 1].
    for (int i = 0; i < kv.length; i += 2) m.addData(kv[i], URLEncoder.encode(kv[i + 1], "UTF-8"));
    // Builds the service and calls onMessageReceived directly, as the push host would on delivery.
    Robolectric.setupService(CustomFirebaseMessagingService.class).onMessageReceived(m.build());
    AppDriver.settle();
  }

  private Notification notification(int id) {
    // Returns null when no notification has that id, which is what the consent check relies on.
    return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
  }

  private static Intent opens(Notification n) {
    // The intent saved in the PendingIntent is the one the notification would start when tapped.
    return shadowOf(n.contentIntent).getSavedIntent();
  }

  private static String title(Notification n) {
    return n.extras.getString(Notification.EXTRA_TITLE);
  }

  /** Tells the app which screen is on top, as the system's task list would. */
  private void onTop(String activity) {
    // A single task whose top activity is the given class name.
    ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
    top.topActivity = new ComponentName(app, activity);
    List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
    tasks.add(top);
    shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
  }

  private String one(String sql) {
    SQLiteDatabase db = app.openOrCreateDatabase("xid_menu", 0, null);
    Cursor c = db.rawQuery(sql, null);
    // The first column of the first row, or null when the query returns no rows; the cursor and
    // the database are closed either way.
    String value = c.moveToFirst() ? c.getString(0) : null;
    c.close();
    db.close();
    return value;
  }

  @Test
  public void attendAndResearchPushesOpenTheirScreens() throws Exception {
    AppDriver.login("stu1");
    push("gubun", "attend", "plevel", "2", "msg", "공결 신청이 승인되었습니다.");
    // Each of these pushes posts under id 0, so every read below sees the latest one.
    Notification n = notification(0);
    assertEquals("전자출결:알림", title(n));
    assertEquals("공결 신청이 승인되었습니다.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    assertEquals(GNotice.class.getName(), opens(n).getComponent().getClassName());
    // A plevel of "2" opens GNotice with gubun "5", while plevel "1" opens the main screen
    // instead.
    assertEquals("5", opens(n).getStringExtra("gubun"));
    push("gubun", "attend", "plevel", "1", "msg", "출석이 확인되었습니다.");
    assertEquals(Xidstory_main.class.getName(), opens(notification(0)).getComponent().getClassName());
    push("gubun", "research", "msg", "강의평가에 참여해 주세요.");
    assertEquals("강의평가", title(notification(0)));
    assertEquals(classtab.class.getName(), opens(notification(0)).getComponent().getClassName());
  }

  @Test
  public void noticePushIsKeptOnceCountedOnTheBadgeAndOpensTheNotices() throws Exception {
    AppDriver.login("prof1");
    Xidstory_main main = Robolectric.buildActivity(Xidstory_main.class).setup().get();
    AppDriver.settle();
    push("gubun", "hnotice", "sfnum", "9001", "usernm", "휴강 안내", "wdate", AppDriver.day(0, "yyyyMMdd"), "msg", "내일 수업은 휴강입니다.");
    push("gubun", "hnotice", "sfnum", "9001", "usernm", "휴강 안내", "wdate", AppDriver.day(0, "yyyyMMdd"), "msg", "내일 수업은 휴강입니다.");
    // Two pushes with the same sfnum leave one stored row and a badge of "1", so a repeated notice
    // is kept only once.
    assertEquals("1", one("select count(*) from hnoticedbs1 where notice_num='9001'"));
    assertEquals("1", Xidstory_main.fourthBadgeButton.getBadgeText());
    Notification n = notification(0);
    assertEquals("스마트체크:쪽지", title(n));
    assertEquals(hgrouptabnew.class.getName(), opens(n).getComponent().getClassName());
    // The notification passes the notice's sfnum to the box it opens.
    assertEquals("9001", opens(n).getStringExtra("sfnum"));
  }

  @Test
  public void twopassPushWakesTheOpenScreenOrPostsANotification() throws Exception {
    AppDriver.login("prof1");
    Xidstory_main.sessionCookieStore = null;
    push("gubun", "twopass", "msg", "로그인 승인 요청", "glnum", "W1", "sfnum", "포털 로그인", "usernm", "교수");
    Notification n = notification(0);
    assertEquals("2차인증", title(n));
    assertEquals(twopass_main.class.getName(), opens(n).getComponent().getClassName());
    // The push's glnum value reaches the second-factor screen as its waitingKey extra.
    assertEquals("W1", opens(n).getStringExtra("waitingKey"));

    twopass_main twopass = Robolectric.buildActivity(twopass_main.class, opens(n)).setup().get();
    AppDriver.settle();
    // Emptying the text means that the match below can only come from this wake-up.
    twopass_main.infoText.setText("");
    // Android hands the screen's receiver the activity that registered it (Robolectric would hand it a
    // ContextImpl), so the broadcast is delivered here as Android does
    twopass.unregisterReceiver(twopass.receiver);
    // With the second-factor screen reported on top, the next push is expected to produce a
    // broadcast carrying check "get".
    onTop("com.lormeno.shu_abookn.twopass_main");
    push("gubun", "twopass", "msg", "로그인 승인 요청");
    List<Intent> sent = shadowOf(app).getBroadcastIntents();
    // The last broadcast sent is the one this push produced.
    Intent get = sent.get(sent.size() - 1);
    assertEquals("get", get.getStringExtra("check"));
    twopass.receiver.onReceive(twopass, get);
    // The text becomes the first push's sfnum value, even though this second push carries no
    // sfnum.
    assertTrue(AppDriver.until(() -> twopass_main.infoText.getText().toString().equals("포털 로그인")));
  }

  @Test
  public void rollCallStartScansInBackgroundAndTheBeaconIsPosted() throws Exception {
    AppDriver.login("stu1");
    Robolectric.buildActivity(Xidstory_main.class).setup();
    // the main screen has loaded the day (its menu and roll-book tables) before the professor starts the roll call
    assertTrue(AppDriver.until(() -> "1".equals(one("select count(*) from sqlite_master where name='roll_book_subject'"))));
    AppDriver.settle();
    BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    shadowOf(adapter).setEnabled(true);
    push("gubun", "rollbook", "plevel", "5", "sfnum", "31");
    // The start push stores its sfnum as rno in stmac_log and posts notification 5284.
    assertEquals("31", one("select rno from stmac_log"));
    assertEquals("출석체크가 시작 되었습니다.", notification(5284).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    // The scan is registered with a PendingIntent rather than a callback, so the result is
    // delivered through that intent.
    PendingIntent scan = shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().get(0).pendingIntent();

    // the professor's phone advertises the session's beacon; the system hands the result to the pending intent
    String session = one("select sugang_week_info_num from newtimetable3 where sugang_name='자료구조' and sugang_order_date='"
        + new SimpleDateFormat("MMdd", Locale.KOREA).format(new java.util.Date()) + "'");
    ArrayList<ScanResult> results = new ArrayList<>();
    // A scan record parsed from the beacon bytes, with an RSSI of -60 and a timestamp of 0.
    results.add(new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), ScanRecord.parseFromBytes(AppDriver.beacon(session, "prof1")), -60, 0));
    // Callback type 1 is ScanSettings.CALLBACK_TYPE_ALL_MATCHES.
    scan.send(app, 0, new Intent().putExtra(BluetoothLeScanner.EXTRA_CALLBACK_TYPE, 1).putParcelableArrayListExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT, results));
    assertTrue(AppDriver.until(() -> scanned(session).contains("\"sugang_student_id\":\"stu1\"")));
  }

  /** The professor's roll call asks the server which students' beacon scans it kept. */
  private static String scanned(String session) {
    // An array so the response handler can write the result; a failed request leaves it as the
    // empty string.
    String[] out = {""};
    // SyncHttpClient completes the request inside post, so out[0] is already set when it is
    // returned.
    SyncHttpClient client = new SyncHttpClient();
    client.setCookieStore(Xidstory_main.cookieStore);
    client.post("http://127.0.0.1:18080/nos/getresearchresult", new RequestParams("nos_param1", session), new TextHttpResponseHandler() {
      @Override
      public void onSuccess(int status, Header[] headers, String body) {
        try {
          out[0] = CryptoHelper.decrypt(body);
        } catch (Exception e) {
          // A body that fails to decrypt fails the test here, instead of being read as no data.
          throw new AssertionError(e);
        }
      }

      @Override
      public void onFailure(int status, Header[] headers, String body, Throwable error) {}
    });
    return out[0];
  }

  @Test
  public void rollCallTurnsBluetoothOnScansThirtySecondsEndsAndNeedsConsent() throws Exception {
    AppDriver.login("stu1");
    BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    shadowOf(adapter).setEnabled(false);
    push("gubun", "rollbook", "plevel", "5", "sfnum", "31");
    assertEquals("31", one("select rno from stmac_log"));
    // The start push turns Bluetooth back on when it finds it off.
    assertTrue(adapter.isEnabled());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    // Two seconds later exactly one scan is running.
    assertEquals(1, shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().size());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
    // Thirty seconds after that the scan has been stopped.
    assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().isEmpty());
    push("gubun", "rollbook", "plevel", "6");
    // The plevel "6" push removes the start notification.
    assertNull(notification(5284));
    push("gubun", "rollbook", "plevel", "18", "usernm", "AA:BB:CC:DD:EE:FF");
    // A plevel "18" push adds its usernm address to the main screen's device list.
    assertTrue(Xidstory_main.bluetoothDevices.contains("AA:BB:CC:DD:EE:FF"));

    shadowOf(app).denyPermissions("android.permission.BLUETOOTH_CONNECT");
    push("gubun", "rollbook", "plevel", "5", "sfnum", "32");
    // Without BLUETOOTH_CONNECT the second start is not logged, so the count stays at 1.
    assertEquals("1", one("select count(*) from stmac_log"));
  }

  @Test
  public void alarmPostsTheUncheckedLessonOnceAtItsTime() throws Exception {
    // the settings' lead of 5 minutes and a lesson whose end, less the lead, is the minute boundary nearest now
    Calendar end = Calendar.getInstance();
    // Sleeps until the seconds fall in 0 to 7 or 52 to 59.
    while (end.get(Calendar.SECOND) >= 8 && end.get(Calendar.SECOND) < 52) {
      Thread.sleep(500);
      end = Calendar.getInstance();
    }
    // Seconds of 52 or more roll over to the next minute. For example, 10:14:55 becomes 10:15:55,
    // giving a start of "0915" and an end of "1020" below.
    if (end.get(Calendar.SECOND) >= 52) end.add(Calendar.MINUTE, 1);
    String day = new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(end.getTime());
    // The lesson starts one hour before end.
    String start = new SimpleDateFormat("HHmm", Locale.KOREA).format(new java.util.Date(end.getTimeInMillis() - 3600_000));
    end.add(Calendar.MINUTE, 5);
    String last = new SimpleDateFormat("HHmm", Locale.KOREA).format(end.getTime());
    SQLiteDatabase db = app.openOrCreateDatabase("xid_menu", 0, null);
    db.execSQL("CREATE TABLE if not exists moptions(okey TEXT,ovalue TEXT)");
    // The autotime option is switched on.
    db.execSQL("insert into moptions(okey,ovalue) values('autotime','1')");
    // The chktime row is created unchecked, with chchk '0'.
    db.execSQL("create table if not exists chktime(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT,week_attend_detail2 TEXT,is_interlock TEXT,sugang_dcode TEXT,chchk TEXT,sugang_name TEXT);");
    db.execSQL("insert into chktime(sugang_code,sugang_week_info_num,rdate,rstime,retime,week_attend_detail2,sugang_dcode,chchk,sugang_name) values(?,?,?,?,?,?,?,'0',?)",
        new Object[] {"CSE201-01", "31", day, start, last, "1", "CSE201", "자료구조"});
    db.close();

    // An explicit broadcast runs the alarm receiver without any scheduled alarm.
    app.sendBroadcast(new Intent(app, PushAlarmReceiver.class));
    AppDriver.settle();
    Notification n = notification(0);
    assertEquals("자료구조 미출결 알림", title(n));
    assertTrue(n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString().endsWith("자동출결 마감시간이 5분 남았습니다.\n\n출석체크를 진행해 주세요"));
    assertEquals(Xidstory_main.class.getName(), opens(n).getComponent().getClassName());
    // The receiver sets chchk to '1' after posting, which marks the lesson as already alerted.
    assertEquals("1", one("select chchk from chktime"));
  }

  /** The research push's notification opens classtab: a professor's two tabs list the classes, a student's one tab the lecture evaluations. */
  @Test
  public void researchPushOpensTheClassTabs() throws Exception {
    AppDriver.login("prof1");
    push("gubun", "research", "msg", "강의평가에 참여해 주세요.");
    classtab tabs = Robolectric.buildActivity(classtab.class, opens(notification(0))).setup().get();
    AppDriver.settle();
    // The professor's screen has two tabs and opens on classsub.
    assertEquals(2, tabs.getTabWidget().getTabCount());
    assertEquals(classsub.class, tabs.getCurrentActivity().getClass());
    // The text is searched across the whole window, so views inside the hosted tab are included.
    assertTrue(String.join("\n", AppDriver.texts(tabs.getWindow().getDecorView())).contains("자료구조 (01분반)"));

    // The same pushes are sent again after signing in as a student.
    AppDriver.login("stu1");
    push("gubun", "research", "msg", "강의평가에 참여해 주세요.");
    tabs = Robolectric.buildActivity(classtab.class, opens(notification(0))).setup().get();
    AppDriver.settle();
    assertEquals(1, tabs.getTabWidget().getTabCount());
    // The student's single tab shows the research list.
    assertTrue(tabs.getCurrentActivity().findViewById(R.id.research_list).isShown());
  }
}
