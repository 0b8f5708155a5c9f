/*
 * Lays out the custom sliders and PagerImageView in a 500 px wide frame of a set-up activity, then
 * feeds them touch events or draws them into bitmaps. The slider test checks the positions the
 * change listener receives. The pager test checks the placeholder drawn before the picture
 * arrives, and the picture drawn with or without a lock badge.
 */
package com.renlazo.filterfocusname.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.renlazo.filterfocusname.R;
import com.renlazo.filterfocusname.Waits;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import app.util.AppConstants;

/** The sliders and the pager image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomControlsTest {

  /**
   * JUnit makes a new instance for each test, so each test gets its own activity; show() replaces
   * its content each time.
   */
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

  /** Shows the view 500 px wide (the 48 px thumb travels 452 px) and lays it out. */
  private <T extends View> T show(T view, int height) {
    FrameLayout root = new FrameLayout(activity);
    root.addView(view, new FrameLayout.LayoutParams(500, height));
    activity.setContentView(root);
    ShadowLooper.idleMainLooper();
    return view;
  }

  private static void touch(View view, int action, float x) {
    long t = SystemClock.uptimeMillis();
    // A single-pointer event at y 10, with down time and event time both set to now.
    view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 10, 0));
  }

  @Test
  public void slidersReportTouchPositionsAndApplyEarlyThumbAtLayout() {
    List<Float> reported = new ArrayList<>();
    NameArtPopUpSliderView slider = new NameArtPopUpSliderView(activity, null);
    slider.setOnPositionChangeListener(reported::add);
    // The thumb is set before the view has a width; the 75 it reports arrives with the layout or
    // the first touch.
    slider.setThumb(75);
    show(slider, FrameLayout.LayoutParams.WRAP_CONTENT);
    // Positions are percentages of the 452 px track, which starts at the thumb's half width of 24.
    // The UP at x 0 does not move the thumb to 0. x 24+113 gives 113/452 = 25, x 24+452 gives 100,
    // and 499, past the track's end, is clamped to 100.
    touch(slider, MotionEvent.ACTION_UP, 0);
    touch(slider, MotionEvent.ACTION_DOWN, 24 + 113);
    touch(slider, MotionEvent.ACTION_MOVE, 24 + 452);
    touch(slider, MotionEvent.ACTION_MOVE, 499);
    assertEquals(List.of(75f, 25f, 100f, 100f), reported);

    List<Float> colorized = new ArrayList<>();
    NameArtPopUpSliderViewColorize centred = new NameArtPopUpSliderViewColorize(activity, null);
    centred.setOnPositionChangeListener(colorized::add);
    show(centred, FrameLayout.LayoutParams.WRAP_CONTENT);
    touch(centred, MotionEvent.ACTION_UP, 0);
    // The colorize slider starts centred at 50 without setThumb. x 24, the track's start, gives 0.
    touch(centred, MotionEvent.ACTION_DOWN, 24);
    assertEquals(List.of(50f, 0f), colorized);
  }

  private static Bitmap drawn(View view) {
    // Uses the view's laid-out size, so the view must be shown first.
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    return bitmap;
  }

  private PagerImageView loaded(int resId) throws InterruptedException {
    PagerImageView image = show(new PagerImageView(activity, null), 500);
    // Right after loadImage, the view draws a placeholder: white at the edge and grey at the
    // centre. The picture arrives later, so the wait ends once both a bitmap and a drawable are
    // set.
    image.loadImage(resId, 500, 500);
    Bitmap placeholder = drawn(image);
    assertEquals(0xFFFFFFFF, placeholder.getPixel(5, 5));
    assertEquals(0xFF9E9E9E, placeholder.getPixel(250, 250));
    Waits.until("the picture", () -> image.getBitmap() != null && image.getDrawable() != null);
    return image;
  }

  @Test
  public void pagerImageShowsPlaceholderThenPictureWithLockBadgeWhenLocked() throws Exception {
    // Unlocked, both the centre and (450,450) show the picture's own colour.
    int bg30 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg30).getPixel(0, 0);
    Bitmap unlocked = drawn(loaded(R.drawable.bg30));
    assertEquals(bg30, unlocked.getPixel(250, 250));
    assertEquals(bg30, unlocked.getPixel(450, 450));

    // A locked feature draws the same picture, but (450,450) turns orange under the lock badge.
    PagerImageView locked = loaded(AppConstants.LOCKED_FEATURES[0]);
    assertNotNull(locked.getBitmap());
    assertEquals(0xFFFF6F00, drawn(locked).getPixel(450, 450));
  }
}
