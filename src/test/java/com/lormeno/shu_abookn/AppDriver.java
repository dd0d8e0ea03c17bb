package com.lormeno.shu_abookn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import app.crypto.CryptoHelper;
import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Test helper: the stand-in server, the main looper that carries the app's HTTP replies, and the app's own login. */
public final class AppDriver {
  private AppDriver() {}

  /**
   * The zone where it is now about noon: the stand-in's class of the moment runs from ten minutes ago to 80 minutes on,
   * kept within the day, so that it fits whatever the clock says, tests run there (Robolectric resets the zone after each test).
   */
  private static final TimeZone NOON = TimeZone.getTimeZone(ZoneOffset.ofHours(12 - ZonedDateTime.now(ZoneOffset.UTC).getHour()));

  /** Starts the stand-in server (once per JVM), reloads its data and forgets the last session, as at a cold start. */
  public static void server() {
    TimeZone.setDefault(NOON);
    stubs.server.BackendServer.start();
    stubs.server.BackendServer.reset();
    Xidstory_main.userId = "";
    Xidstory_main.cookieStore = null;
    // a new process: no permission request of an earlier run is pending
    Xidstory_main.locationPermReq = Xidstory_main.bgLocationPermReq = Xidstory_main.scanPermReq = Xidstory_main.connectPermReq = 0;
    Xidstory_main.advertisePermReq = Xidstory_main.notifyPermReq = Xidstory_main.guideShown = Xidstory_main.dialogShownFlag = 0;
    // nor the last main screen's timetable load and permission dialog
    Xidstory_main.lastSyncTime = 0;
    Xidstory_main.permissionDialog = null;
  }

  /** The user has granted every permission the app asks for, so the main screen opens no permission guide. */
  public static void grant() {
    android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
    try {
      shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
          android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
    } catch (android.content.pm.PackageManager.NameNotFoundException e) {
      throw new AssertionError(e);
    }
  }

  /** Runs the main looper until the condition holds, at most 10 s; loopj posts each reply to it. */
  public static boolean until(BooleanSupplier done) {
    for (int i = 0; i < 200; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      if (done.getAsBoolean()) return true;
      try { Thread.sleep(50); } catch (InterruptedException e) { return false; }
    }
    return false;
  }

  /** Runs the main looper for a while, for replies whose end shows no other sign. */
  public static void settle() {
    for (int i = 0; i < 30; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      try { Thread.sleep(50); } catch (InterruptedException e) { return; }
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Presses the positive button of the dialog on top, as the user would. */
  public static void accept() {
    ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Opens the login screen, accepts the privacy notice, types id and password and presses login; returns the screen. */
  public static loginActivity typeLogin(String id, String password) {
    loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
    accept();
    login.idInput.setText(id);
    login.passwordInput.setText(password);
    login.loginButton.performClick();
    return login;
  }

  /** Logs in through the login screen after a cold start and waits until it closes on success. */
  public static void login(String id) {
    server();
    loginActivity login = typeLogin(id, "1234");
    if (!until(login::isFinishing)) throw new AssertionError("login of " + id + " did not finish");
  }

  /** Logs out through the login screen and in as another user; the server keeps what was posted. */
  public static void switchTo(String id) {
    Intent out = new Intent(RuntimeEnvironment.getApplication(), loginActivity.class).putExtra("mode", "logout");
    loginActivity login = Robolectric.buildActivity(loginActivity.class, out).setup().get();
    login.idInput.setText(id);
    login.passwordInput.setText("1234");
    login.loginButton.performClick();
    if (!until(login::isFinishing)) throw new AssertionError("login of " + id + " did not finish");
  }

  /** The text of every visible TextView under v, in order; a list's rows as its adapter makes them, also before the list is laid out again. */
  public static List<String> texts(View v) {
    List<String> out = new ArrayList<>();
    texts(v, out);
    return out;
  }

  private static void texts(View v, List<String> out) {
    if (v.getVisibility() != View.VISIBLE) return;
    if (v instanceof TextView) out.add(((TextView) v).getText().toString());
    if (v instanceof ListView && ((ListView) v).getAdapter() != null) {
      ListView list = (ListView) v;
      for (int i = 0; i < list.getAdapter().getCount(); i++) texts(list.getAdapter().getView(i, null, list), out);
    } else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
  }

  /** The texts of a screen laid out on a 720x1440 display. */
  public static List<String> texts(Activity a) {
    a.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1440, View.MeasureSpec.EXACTLY));
    a.getWindow().getDecorView().layout(0, 0, 720, 1440);
    return texts(a.getWindow().getDecorView());
  }

  /** The first check box shown under v. */
  public static CheckBox firstBox(View v) {
    if (v instanceof CheckBox && v.isShown()) return (CheckBox) v;
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
      CheckBox b = firstBox(((ViewGroup) v).getChildAt(i));
      if (b != null) return b;
    }
    return null;
  }

  /** The iBeacon record the professor's class advertises: UUID from week:professor, major/minor = the week number. */
  public static byte[] beacon(String week, String professor) throws Exception {
    String hex = CryptoHelper.encode(week + ":" + professor);
    while (hex.length() < 32) hex += "0";
    byte[] r = new byte[30];
    byte[] head = {0x02, 0x01, 0x06, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15};
    System.arraycopy(head, 0, r, 0, head.length);
    for (int i = 0; i < 16; i++) r[9 + i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
    int n = Integer.parseInt(week), major = n / 10000, minor = n % 10000;
    r[25] = (byte) (major >> 8); r[26] = (byte) major; r[27] = (byte) (minor >> 8); r[28] = (byte) minor; r[29] = (byte) 0xC5;
    return r;
  }

  /** A day of the stand-in server's data, which counts days from today: today plus offset days, in the pattern, as the server formats it. */
  public static String day(int offset, String pattern) {
    Calendar cal = Calendar.getInstance(NOON);
    cal.add(Calendar.DAY_OF_MONTH, offset);
    SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
    format.setTimeZone(NOON);
    return format.format(cal.getTime());
  }
}
