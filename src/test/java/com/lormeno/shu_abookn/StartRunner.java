package com.lormeno.shu_abookn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: what Android does when the user taps the app, under Robolectric. It launches the manifest's
 * MAIN/LAUNCHER activity against the stand-in server of stubs/server, follows each activity the app starts, prints each screen's visible text and saves
 * a PNG of its window under target/screens/. -Dstart.user and -Dstart.pass are typed into the login screen.
 * Run it with the README's start command (surefire's default includes leave it out of the tests).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {
  @Test
  public void start() throws Exception {
    stubs.server.BackendServer.start();
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
    main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
    new File("target/screens").mkdirs();
    Intent next = main;
    for (int n = 1; next != null && n <= 12; n++) {
      Activity a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
      settle();
      if (a.getClass().getSimpleName().equals("loginActivity") && System.getProperty("start.user") != null) {
        type(a.getWindow().getDecorView(), new String[] {System.getProperty("start.user"), System.getProperty("start.pass", "")}, new int[] {0});
        settle();
      }
      show(n, a);
      next = shadowOf(a).getNextStartedActivity();
    }
  }

  private static void settle() throws InterruptedException {
    for (int i = 0; i < 40; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
  }

  private static void type(View v, String[] values, int[] at) {
    if (v instanceof EditText && at[0] < values.length) ((EditText) v).setText(values[at[0]++]);
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) type(((ViewGroup) v).getChildAt(i), values, at);
  }

  private static void text(View v, StringBuilder out) {
    if (v.getVisibility() != View.VISIBLE) return;
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append("  ").append(((TextView) v).getText()).append('\n');
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) text(((ViewGroup) v).getChildAt(i), out);
  }

  private static void show(int n, Activity a) throws Exception {
    View root = a.getWindow().getDecorView();
    StringBuilder out = new StringBuilder();
    text(root, out);
    System.out.println("== screen " + n + ": " + a.getClass().getSimpleName() + "\n" + out);
    Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(b));
    try (FileOutputStream o = new FileOutputStream("target/screens/" + n + "-" + a.getClass().getSimpleName() + ".png")) {
      b.compress(Bitmap.CompressFormat.PNG, 100, o);
    }
  }
}
