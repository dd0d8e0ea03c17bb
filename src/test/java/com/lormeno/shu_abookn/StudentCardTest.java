/*
 * Checks the student card and the room image screen under Robolectric with native graphics, so
 * bitmaps are really decoded, drawn and compared. main logs in as the given id, grants
 * permissions, builds the main screen and lets AppDriver.settle run its loading before a test
 * clicks the view that should start studentcard. The card test waits for the photo to arrive and
 * advances the main looper's clock to see the barcode replaced. The Timage tests send a two-finger
 * gesture made by touch and compare the shown bitmap with a decoded resource.
 */
package com.lormeno.shu_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StudentCardTest {
  private static Xidstory_main main(String id) {
    AppDriver.login(id);
    AppDriver.grant();
    // The main screen is built after login and permission grant, and settle lets its loads set
    // static state such as jwaseokFlag.
    Xidstory_main main = Robolectric.buildActivity(Xidstory_main.class).setup().get();
    AppDriver.settle();
    return main;
  }

  @Test
  public void studentCardShowsTheStudentWithPhotoAndRefreshingBarcode() {
    Xidstory_main main = main("stu1");
    main.findViewById(2131165850).performClick();
    // The card is built from the intent the click produced, so it gets whatever extras the main
    // screen put in.
    Intent next = shadowOf(main).getNextStartedActivity();
    assertEquals(studentcard.class.getName(), next.getComponent().getClassName());
    studentcard card = Robolectric.buildActivity(studentcard.class, next).setup().get();
    assertEquals("이학생", card.nameText.getText().toString());
    assertEquals("컴퓨터공학과", card.majorText.getText().toString());
    assertEquals("stu1", card.idText.getText().toString());
    assertEquals("학번", card.numberLabel.getText().toString());
    // the photo comes from the server's photo/stu1.jpg
    assertTrue(AppDriver.until(() -> card.profileImage.getDrawable() instanceof BitmapDrawable));
    Drawable barcode = card.barcodeImage.getDrawable();
    assertEquals(900, ((BitmapDrawable) barcode).getBitmap().getWidth());
    // Moving the main looper's clock by 1100 ms must put a new drawable in the barcode view;
    // assertNotSame checks object identity, not pixels.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    assertNotSame(barcode, card.barcodeImage.getDrawable());
    // the photo button loads it again
    card.profileImage.performClick();
    assertTrue(AppDriver.until(() -> card.profileImage.getDrawable() instanceof BitmapDrawable));
  }

  @Test
  public void professorWithoutCardNumberGetsNoCard() {
    Xidstory_main main = main("prof1");
    // For this professor the static flag reads "-1", and the same click then starts no activity.
    assertEquals("-1", Xidstory_main.jwaseokFlag);
    main.findViewById(2131165850).performClick();
    assertNull(shadowOf(main).getNextStartedActivity());
  }

  @Test
  public void roomImageZoomsWithTwoFingers() {
    // Timage takes its room number from the "roomno" extra.
    Timage timage = Robolectric.buildActivity(Timage.class, new Intent().putExtra("roomno", "301")).setup().get();
    ImageView image = timage.findViewById(R.id.imageView);
    assertTrue(image.getDrawable() instanceof BitmapDrawable);
    long t = SystemClock.uptimeMillis();
    image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
    // The action ORs ACTION_POINTER_DOWN with pointer index 1 shifted into the index bits, so the
    // event says the second finger went down.
    image.dispatchTouchEvent(touch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200));
    // The fingers start 100 pixels apart ((100,100) and (100,200)) and end 200 apart ((100,300)),
    // a ratio of 2, so the matrix's x scale must pass 1.5.
    image.dispatchTouchEvent(touch(t, MotionEvent.ACTION_MOVE, 100, 300));
    float[] values = new float[9];
    timage.matrix.getValues(values);
    assertTrue(values[Matrix.MSCALE_X] > 1.5f);
  }

  @Test
  public void roomImageByRoomNumber() {
    // userType is a static field, so it is set before either Timage is built.
    Xidstory_main.userType = 1;
    Timage campus = Robolectric.buildActivity(Timage.class, new Intent().putExtra("roomno", "0")).setup().get();
    Timage room = Robolectric.buildActivity(Timage.class, new Intent().putExtra("roomno", "301")).setup().get();
    android.graphics.Bitmap roomArt = BitmapFactory.decodeResource(room.getResources(), R.drawable.selected_room2);
    // sameAs compares dimensions and pixels, so room 301 must show exactly the decoded
    // selected_room2 and room 0 must not.
    assertTrue(bitmap(room).sameAs(roomArt));
    assertFalse(bitmap(campus).sameAs(roomArt));
  }

  private static android.graphics.Bitmap bitmap(Timage t) {
    return ((BitmapDrawable) ((ImageView) t.findViewById(R.id.imageView)).getDrawable()).getBitmap();
  }

  /** Two fingers: the first at (100, 100), the second at (x, y). */
  private static MotionEvent touch(long t, int action, float x, float y) {
    MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
    props[0].id = 0;
    props[1].id = 1;
    MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
    coords[0].x = 100;
    coords[0].y = 100;
    coords[1].x = x;
    coords[1].y = y;
    // Two pointers with ids 0 and 1; after the coordinates come metaState 0, buttonState 0, x and
    // y precision 1, deviceId 0, edgeFlags 0, source 0 and flags 0.
    return MotionEvent.obtain(t, t, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
  }
}
