package com.lormeno.shu_abookn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The start: what Android does when the user taps the app, under Robolectric. It starts the stand-in server of
 * stubs/server, launches the manifest's MAIN/LAUNCHER activity, follows each activity the app starts (and comes
 * back to the one below, stopped while covered, when an activity finishes), prints each screen's visible text and saves a PNG of its
 * window under target/screens/. A dialog is printed and answered with its positive button, as a user accepting it.
 * A toast is printed as it shows. An activity started for a result hands its result back to the one below as it finishes.
 * -Dstart.user and -Dstart.pass are typed into the login screen, which is then sent with its login button.
 * -Dstart.tap=a,b,... then clicks, one after another, the view (or list row) whose text reads a, b, ... ('back' presses back;
 * 'a#2' the second view that reads a; 'type:x' types x into the first visible text field, 'type#2:x' into the second;
 * 'wait:n' lets n seconds pass on the clock; 'check:a' taps the check box in the row that reads a, 'check:a#2' as 'a#2';
 * 'scroll:a' scrolls the view that reads a into sight, tapping nothing).
 * Run it with the README's start command (surefire's default includes leave it out of the tests).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class StartRunner {
  private int shots;
  private static int skip;
  private static int toasts;
  private static boolean check;
  private static boolean scroll;

  @Test
  public void start() throws Exception {
    stubs.server.BackendServer.start();
    // the device's default notification sound, which a phone has
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Settings.System.DEFAULT_NOTIFICATION_URI),
        new ShadowMediaPlayer.MediaInfo(500, 0));
    // the user has granted what the app asks for
    AppDriver.grant();
    Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(next, 0);
    next.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
    new File("target/screens").mkdirs();
    for (File old : new File("target/screens").listFiles()) old.delete(); // this run's screens only
    ArrayDeque<String> taps = new ArrayDeque<>();
    for (String t : System.getProperty("start.tap", "").split(",")) if (!t.trim().isEmpty()) taps.add(t.trim());
    ArrayDeque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    ArrayDeque<Integer> requestCodes = new ArrayDeque<>(); // each activity's request code, -1 if no result is asked for
    int requestCode = -1;
    boolean typed = false;
    for (int step = 0; step < 60; step++) {
      if (next != null) {
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) below.pause();
        stack.push(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().windowFocusChanged(true));
        if (below != null) below.stop(); // covered by the new screen, as on a device
        requestCodes.push(requestCode);
      }
      Activity a = stack.peek().get();
      settle();
      answerDialogs(taps);
      if (!typed && a.getClass().getSimpleName().equals("loginActivity") && System.getProperty("start.user") != null) {
        typed = true;
        type(a.getWindow().getDecorView(), new String[] {System.getProperty("start.user"), System.getProperty("start.pass", "")}, new int[] {0});
        show(a);
        click(a.getWindow().getDecorView());
        settle();
        answerDialogs(taps);
      }
      show(a);
      ShadowActivity.IntentForResult started = started(a);
      next = started == null ? null : started.intent;
      requestCode = started == null ? -1 : started.requestCode;
      if (next != null) continue;
      if (a.isFinishing()) {
        ActivityController<? extends Activity> done = stack.pop().pause();
        int code = requestCodes.pop();
        if (stack.isEmpty()) break;
        // as Android does, the activity below restarts and gets the result it asked for before it resumes
        stack.peek().restart();
        if (code >= 0) shadowOf(stack.peek().get()).callOnActivityResult(code, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        stack.peek().resume();
        done.stop().destroy();
        continue;
      }
      if (taps.isEmpty()) break;
      String tap = taps.poll();
      System.out.println("== tap: " + tap);
      if (tap.equals("back")) a.onBackPressed();
      else if (tap.startsWith("wait:")) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(tap.substring(5))));
      else if (tap.startsWith("type")) {
        if (!type(a.getWindow().getDecorView(), tap)) System.out.println("   (no text field for " + tap + ")");
      } else {
        check = tap.startsWith("check:"); // "check:a": the check box in the row that reads a
        scroll = tap.startsWith("scroll:"); // "scroll:a": the finger scrolls a into sight, tapping nothing
        String[] t = tap.substring(check ? 6 : scroll ? 7 : 0).split("#"); // "a#2": the second view that reads a
        skip = t.length > 1 ? Integer.parseInt(t[1]) - 1 : 0;
        if (!tap(a.getWindow().getDecorView(), t[0])) System.out.println("   (nothing on screen reads " + tap + ")");
      }
      settle();
      answerDialogs(taps);
      started = started(a);
      next = started == null ? null : started.intent;
      requestCode = started == null ? -1 : started.requestCode;
    }
  }

  /** The next activity the app started, with its request code (-1 if it asks for no result), leaving out intents to other apps. */
  private static ShadowActivity.IntentForResult started(Activity a) {
    ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
    while (next != null && next.intent.getComponent() == null) {
      System.out.println("== leaves the app: " + next.intent);
      next = shadowOf(a).getNextStartedActivityForResult();
    }
    return next;
  }

  /** Clicks the view that reads text (or a list row holding it), as a finger would. */
  private static boolean tap(View v, String text) {
    if (!v.isShown()) return false;
    boolean reads = v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)
        || text.equals(String.valueOf(v.getContentDescription()));
    if (reads && skip-- > 0) reads = false;
    if (reads && scroll) {
      v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true); // the list scrolls it into sight
      return true;
    }
    if (reads && check) {
      // the finger taps the check box beside the text, in the nearest view group that holds one
      for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
        CheckBox box = AppDriver.firstBox(c);
        if (box != null) {
          box.performClick();
          return true;
        }
      }
      return false;
    }
    if (reads) {
      // one tap, whether or not the app's listener consumes it
      for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
        if (c.getParent() instanceof AdapterView) {
          AdapterView<?> list = (AdapterView<?>) c.getParent();
          int at = list.getPositionForView(c);
          list.performItemClick(c, at, list.getItemIdAtPosition(at));
          return true;
        }
        if (c.isClickable()) {
          c.performClick();
          return true;
        }
      }
      v.performClick();
      return true;
    }
    // a list's rows in order, those scrolled out of sight too: the finger scrolls to them first
    if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
      AdapterView<?> list = (AdapterView<?>) v;
      for (int i = 0; i < list.getAdapter().getCount(); i++) {
        int shown = i - list.getFirstVisiblePosition();
        if (shown >= 0 && shown < list.getChildCount()) {
          if (tap(list.getChildAt(shown), text)) return true;
        } else {
          View row = list.getAdapter().getView(i, null, (ViewGroup) list);
          if (reads(row, text) && skip-- <= 0) {
            // the finger scrolls the row into sight, then taps it there
            list.setSelection(i);
            View root = list.getRootView();
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
            shown = i - list.getFirstVisiblePosition();
            skip = 0;
            if (shown >= 0 && shown < list.getChildCount() && tap(list.getChildAt(shown), text)) return true;
            list.performItemClick(row, i, list.getItemIdAtPosition(i));
            return true;
          }
        }
      }
      return false;
    }
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (tap(((ViewGroup) v).getChildAt(i), text)) return true;
    return false;
  }

  private static boolean reads(View v, String text) {
    if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) return true;
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (reads(((ViewGroup) v).getChildAt(i), text)) return true;
    return false;
  }

  /** Runs the main looper a while; prints each toast as it shows. */
  private static void settle() throws InterruptedException {
    for (int i = 0; i < 60; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
      if (ShadowToast.shownToastCount() > toasts) {
        toasts = ShadowToast.shownToastCount();
        System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
      }
    }
  }

  /** Prints each dialog on top; taps the next tap if the dialog holds it, else presses its positive button. */
  private void answerDialogs(ArrayDeque<String> taps) throws Exception {
    for (int i = 0; i < 5; i++) {
      Dialog d = ShadowDialog.getLatestDialog();
      if (d == null || !d.isShowing()) return;
      show("dialog", d.getWindow().getDecorView());
      if (!taps.isEmpty() && taps.peek().startsWith("type") && type(d.getWindow().getDecorView(), taps.peek())) {
        System.out.println("== tap: " + taps.poll());
        continue;
      }
      if (!taps.isEmpty() && tap(d.getWindow().getDecorView(), taps.peek())) {
        System.out.println("== tap: " + taps.poll());
      } else if (d instanceof AlertDialog && ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE) != null) {
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      } else {
        d.dismiss();
      }
      settle();
    }
  }

  /** 'type:x' types x into the first visible text field, 'type#2:x' into the second. */
  private static boolean type(View root, String tap) {
    int colon = tap.indexOf(':');
    if (colon < 0) return false;
    EditText field = field(root, new int[] {tap.startsWith("type#") ? Integer.parseInt(tap.substring(5, colon)) : 1});
    if (field != null) field.setText(tap.substring(colon + 1));
    return field != null;
  }

  /** The n[0]-th visible text field under v. */
  private static EditText field(View v, int[] n) {
    if (v instanceof EditText && v.isShown() && --n[0] == 0) return (EditText) v;
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
      EditText found = field(((ViewGroup) v).getChildAt(i), n);
      if (found != null) return found;
    }
    return null;
  }

  private static void type(View v, String[] values, int[] at) {
    if (v instanceof EditText && v.isShown() && at[0] < values.length) ((EditText) v).setText(values[at[0]++]);
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) type(((ViewGroup) v).getChildAt(i), values, at);
  }

  private static boolean click(View v) {
    if (v instanceof Button && v.isShown()) return v.performClick();
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (click(((ViewGroup) v).getChildAt(i))) return true;
    return false;
  }

  private static void text(View v, StringBuilder out) {
    if (v.getVisibility() != View.VISIBLE) return;
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append("  ").append(((TextView) v).getText()).append('\n');
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) text(((ViewGroup) v).getChildAt(i), out);
  }

  private void show(Activity a) throws Exception {
    show(a.getClass().getSimpleName(), a.getWindow().getDecorView());
  }

  private void show(String name, View root) throws Exception {
    StringBuilder out = new StringBuilder();
    text(root, out);
    System.out.println("== screen " + ++shots + ": " + name + "\n" + out);
    root.jumpDrawablesToCurrentState(); // a box's tick as it stands once its short animation has run on a device
    Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(b));
    try (FileOutputStream o = new FileOutputStream("target/screens/" + shots + "-" + name + ".png")) {
      b.compress(Bitmap.CompressFormat.PNG, 100, o);
    }
  }
}
