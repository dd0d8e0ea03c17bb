package com.lormeno.shu_abookn;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Test helper: the stand-in server, the main looper that carries the app's HTTP replies, and the app's own login. */
public final class AppDriver {
  private AppDriver() {}

  /** Starts the stand-in server (once per JVM), reloads its data and forgets the last session, as at a cold start. */
  public static void server() {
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

  /** Logs in through the login screen and waits until it closes on success. */
  public static void login(String id) {
    server();
    loginActivity login = typeLogin(id, "1234");
    if (!until(login::isFinishing)) throw new AssertionError("login of " + id + " did not finish");
  }
}
