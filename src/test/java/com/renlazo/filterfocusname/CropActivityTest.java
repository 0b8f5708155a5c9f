/*
 * Checks CropActivity end to end and CropView on its own under Robolectric with native graphics.
 * The activity tests load a 200 × 100 four-colour picture, press Save, Cancel or the rotate
 * buttons, and inspect the results CropActivity leaves in its static fields. The CropView tests
 * lay the view out at the picture's own size and drag corners or the whole rectangle. Crops are
 * recognised by the colours at their corners.
 */
package com.renlazo.filterfocusname;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import crop.CropView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {

  private static final int RED = Color.RED, BLUE = Color.BLUE, GREEN = Color.GREEN, YELLOW = Color.YELLOW;

  @Before
  public void setUp() {
    // CropActivity keeps its results in static fields, which would otherwise carry from one test
    // into the next.
    CropActivity.croppedBitmap = null;
    CropActivity.croppedImagePath = null;
  }

  /** 200 x 100: red, blue on top; green, yellow below. */
  private static Bitmap quarters() {
    Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    Paint paint = new Paint();
    // Each row gives the left, top and colour of one 100 × 50 quarter.
    int[][] quarters = {{0, 0, RED}, {100, 0, BLUE}, {0, 50, GREEN}, {100, 50, YELLOW}};
    for (int[] q : quarters) {
      paint.setColor(q[2]);
      canvas.drawRect(q[0], q[1], q[0] + 100, q[1] + 50, paint);
    }
    return bitmap;
  }

  private static Uri writePicture() throws Exception {
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      quarters().compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return Uri.fromFile(file);
  }

  private static CropActivity start(Uri image) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class);
    if (image != null) {
      intent.putExtra("image", image);
    }
    return Robolectric.buildActivity(CropActivity.class, intent).setup().get();
  }

  private static int[] corners(Bitmap b) {
    // Reads pixels 2 px in from each corner, in the order top left, top right, bottom left, bottom
    // right.
    return new int[] {b.getPixel(2, 2), b.getPixel(b.getWidth() - 3, 2), b.getPixel(2, b.getHeight() - 3),
        b.getPixel(b.getWidth() - 3, b.getHeight() - 3)};
  }

  private static Bitmap saveCrop(CropActivity crop) throws InterruptedException {
    Views.click(crop.getWindow().getDecorView(), "Save");
    // The result code and finishing state are checked only after croppedImagePath has been set.
    Waits.until("the crop is saved", () -> CropActivity.croppedImagePath != null);
    assertTrue(crop.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
    return CropActivity.croppedBitmap;
  }

  private static void press(View button) {
    long t = SystemClock.uptimeMillis();
    // DOWN then UP at (1, 1), inside the button, 5 ms apart, is delivered as a click.
    button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
    button.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_UP, 1, 1, 0));
  }

  @Test
  public void savesTheSquareSelectionAsBitmapAndFile() throws Exception {
    Bitmap cropped = saveCrop(start(writePicture()));
    // 80 matches CropView's default square. The 10% inset gives (20, 10, 180, 90), and squaring
    // around (100, 50) gives (60, 10, 140, 90), which spans all four quarters.
    assertEquals(80, cropped.getWidth());
    assertEquals(80, cropped.getHeight());
    assertArrayEquals(new int[] {RED, BLUE, GREEN, YELLOW}, corners(cropped));
    Bitmap file = BitmapFactory.decodeFile(CropActivity.croppedImagePath);
    // The saved file must show the same corner colours as the returned bitmap.
    assertArrayEquals(corners(cropped), corners(file));
  }

  @Test
  public void rotateButtonsTurnThePictureAQuarterEachPress() throws Exception {
    CropActivity crop = start(writePicture());
    press(crop.findViewById(R.id.cropRotateRightImageButton));
    press(crop.findViewById(R.id.cropRotateRightImageButton));
    // Right, right, then left is a net quarter turn clockwise.
    press(crop.findViewById(R.id.cropRotateLeftImageButton));
    // One quarter clockwise: green, red on top; yellow, blue below.
    assertArrayEquals(new int[] {GREEN, RED, YELLOW, BLUE}, corners(saveCrop(crop)));
  }

  @Test
  public void cancelAndUnloadablePicturesCloseTheScreen() throws Exception {
    CropActivity cancelled = start(writePicture());
    Views.click(cancelled.getWindow().getDecorView(), "Cancel");
    assertTrue(cancelled.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());

    // No image extra at all; the next two cases are a text file and a path with no file.
    assertTrue(start(null).isFinishing());
    assertEquals("Unable to Load This Image !", ShadowToast.getTextOfLatestToast());
    ShadowToast.reset();
    File notAPicture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
    java.nio.file.Files.writeString(notAPicture.toPath(), "not a picture");
    assertTrue(start(Uri.fromFile(notAPicture)).isFinishing());
    assertEquals("Unable to Load This Image !", ShadowToast.getTextOfLatestToast());
    assertTrue(start(Uri.fromFile(new File("/nonexistent/picture.png"))).isFinishing());
  }

  /** A crop view shown at the picture's own size, so touches fall on the picture's pixels. */
  private static CropView cropView(int aspectRatio) {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    CropView view = new CropView(activity, quarters());
    FrameLayout root = new FrameLayout(activity);
    root.addView(view, new FrameLayout.LayoutParams(200, 100));
    activity.setContentView(root);
    root.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
    // An exact 200 × 100 layout makes scale() 1 and both offsets 0, so touch coordinates equal
    // picture pixels.
    root.layout(0, 0, 200, 100);
    view.setAspectRatio(aspectRatio);
    return view;
  }

  private static void drag(View view, float fromX, float fromY, float toX, float toY) {
    long t = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
    // A single MOVE jumps straight to the target, so the clamping in moveInside and resize does
    // all the work.
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, toY, 0));
  }

  private static Bitmap crop(CropView view) {
    byte[] bytes = view.getCropB();
    return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
  }

  @Test
  public void squareStaysSquareWhileResizingAndFreeDoesNot() {
    // Free: the rectangle starts at (20, 10, 180, 90); its bottom right corner goes to (150, 60).
    CropView free = cropView(0);
    drag(free, 180, 90, 150, 60);
    Bitmap freeCrop = crop(free);
    assertEquals(130, freeCrop.getWidth());
    assertEquals(50, freeCrop.getHeight());

    // Square: (60, 10, 140, 90); the corner dragged by (+30, +5) grows both sides, as far as the picture allows.
    CropView square = cropView(1);
    drag(square, 140, 90, 170, 95);
    Bitmap squareCrop = crop(square);
    assertEquals(squareCrop.getWidth(), squareCrop.getHeight());
    assertEquals(90, squareCrop.getHeight());
  }

  @Test
  public void rectangleStaysInsideThePicture() {
    CropView view = cropView(1);
    // The drag starts at the centre of the square (60, 10, 140, 90), away from its corners, so the
    // whole rectangle moves. dx 900 is clamped to 60 and dy -500 to -10, giving (120, 0, 200, 80).
    drag(view, 100, 50, 1000, -500);
    Bitmap moved = crop(view);
    assertEquals(80, moved.getWidth());
    // Pushed to the top right corner: blue above, yellow below.
    assertArrayEquals(new int[] {BLUE, BLUE, YELLOW, YELLOW}, corners(moved));

    CropView free = cropView(0);
    // Dragging the top left corner of (20, 10, 180, 90) far outside is capped by the room to the
    // edges. The rectangle becomes (0, 0, 180, 90).
    drag(free, 20, 10, -300, -300);
    Bitmap grown = crop(free);
    assertEquals(180, grown.getWidth());
    assertEquals(90, grown.getHeight());
    // A non-zero pixel at (0, 0) shows that the crop reaches the picture's own red top-left
    // corner.
    assertNotEquals(0, grown.getPixel(0, 0));
  }
}
