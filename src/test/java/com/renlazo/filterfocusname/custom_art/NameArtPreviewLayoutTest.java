/*
 * Draws name arts from the assets through NameArtPreviewLayout into bitmaps and checks chosen
 * pixels. It then checks the data steps behind that drawing: filling typed words into text items,
 * scaling with DataUtil.updateDimensions, and lookups that find nothing. The art does not appear
 * at once, so drawPreview redraws inside Waits.until until a corner pixel shows the background the
 * art should end with.
 */
package com.renlazo.filterfocusname.custom_art;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.widget.FrameLayout;

import com.renlazo.filterfocusname.Logs;
import com.renlazo.filterfocusname.R;
import com.renlazo.filterfocusname.Waits;
import com.renlazo.filterfocusname.store_data.Art;
import com.renlazo.filterfocusname.store_data.DataUtil;
import com.renlazo.filterfocusname.store_data.NameArtClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.crop.StickerCanvasView;

/** An art drawn as the previews draw it, and the data rules behind it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NameArtPreviewLayoutTest {

  /** 524 px wide: half the assets' 1048, so every position and size of the art halves. */
  private static final int SIZE = 524;

  /**
   * Puts the preview in a 524 px wide frame with wrap-content height, inside a set-up activity,
   * before updateNameArt is called. The words array is passed on as given, and may be null.
   */
  private static NameArtPreviewLayout showPreview(String assetPath, String[] words) {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    FrameLayout root = new FrameLayout(activity);
    NameArtPreviewLayout preview = new NameArtPreviewLayout(activity, null);
    root.addView(preview, new FrameLayout.LayoutParams(SIZE, FrameLayout.LayoutParams.WRAP_CONTENT));
    activity.setContentView(root);
    preview.updateNameArt(assetPath, words, activity.getAssets());
    return preview;
  }

  /**
   * Each round clears a fresh bitmap to transparent and redraws it, so no pixels from an earlier
   * try survive. Pixel (2,2) must equal waitForBackground; a placeholder or half-loaded draw fails
   * that check and the round runs again.
   */
  private Bitmap drawPreview(String assetPath, String[] words, int waitForBackground) throws Exception {
    NameArtPreviewLayout preview = showPreview(assetPath, words);
    Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
    Waits.until("the art is drawn", () -> {
      bitmap.eraseColor(0);
      preview.draw(new Canvas(bitmap));
      return bitmap.getPixel(2, 2) == waitForBackground;
    });
    return bitmap;
  }

  @Test
  public void drawsBackgroundStrokesAndLogoScaledToTheView() throws Exception {
    // 0xFFF3E5F5 is the background drawPreview waits for, so the stroke and logo are checked only
    // on the finished art.
    Bitmap art = drawPreview("name/name_1.json", null, 0xFFF3E5F5);
    // The stroke from (120,150) to (320,110) of the 1048 px art passes (110,65) at half size.
    assertEquals(0xFF3949AB, art.getPixel(110, 65));
    // A colour background gets the large logo, which reaches left of the small logo's place.
    assertNotEquals(0xFFF3E5F5, art.getPixel(420, 481));
  }

  @Test
  public void missingArtKeepsThePlaceholder() throws Exception {
    // The picture never changes when loading fails, so the wait ends on the log line the failure
    // writes under tag Art.
    NameArtPreviewLayout preview = showPreview("name/missing.json", null);
    Waits.until("the load fails", () -> Logs.logged("Art", "getNameArt: name/missing.json"));
    Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
    preview.draw(new Canvas(bitmap));
    // The view's centre must match a pixel of the shape9 drawable, which stays as the placeholder.
    Bitmap placeholder = BitmapFactory.decodeResource(preview.getResources(), R.drawable.shape9);
    assertEquals(placeholder.getPixel(32, 32), bitmap.getPixel(SIZE / 2, SIZE / 2));
  }

  @Test
  public void listedDrawableBackgroundsGetTheSmallLogo() throws Exception {
    // The activity is built without setup; that is enough for resources and assets.
    Activity activity = Robolectric.buildActivity(Activity.class).get();
    int bg60 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg60).getPixel(0, 0);
    // With the drawable background bg60, (420,481) stays background, while the colour-background
    // case has logo there. (482,498) is covered by the smaller logo.
    Bitmap art = drawPreview("name/name_2.json", new String[] {"Ann"}, bg60);
    assertEquals(bg60, art.getPixel(420, 481));
    assertNotEquals(bg60, art.getPixel(482, 498));
  }

  @Test
  public void typedWordsFillTheTextItemsInOrder() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).get();
    NameArtClass art = Art.getNameArt(activity, "name/name_1.json", activity.getAssets());
    // Words fill the text items in list order, only as many as were given. With Ann and Lee, the
    // first two text items change and the third keeps TITLE.
    new StickerCanvasView(activity).applyStickersAndTexts(art.stickersAndTexts, new String[] {"Ann", "Lee"});
    String[] texts = art.stickersAndTexts.stream().filter(i -> i.isText).map(i -> i.text).toArray(String[]::new);
    assertArrayEquals(new String[] {"Ann", "Lee", "TITLE"}, texts);
  }

  @Test
  public void updateDimensionsScalesEveryPositionSizeAndStroke() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).get();
    NameArtClass art = Art.getNameArt(activity, "name/name_1.json", activity.getAssets());
    // A factor of 0.5 halves each value. Width 1048 becomes 524; the first item's 524, 360 and 130
    // become 262, 180 and 65; the stroke width goes from 14 to 7 and the first point's x from 120
    // to 60.
    DataUtil.updateDimensions(art, 0.5f);
    assertEquals(524f, art.artInfo.width, 0f);
    NameArtClass.StickerAndTextClass first = art.stickersAndTexts.get(0);
    assertArrayEquals(new float[] {262f, 180f, 65f}, new float[] {first.x, first.y, first.size}, 0f);
    assertEquals(7f, art.touchClasses.get(0).strokeWidth, 0f);
    assertEquals(60f, art.touchClasses.get(0).points.get(0).x, 0f);
  }

  @Test
  public void missingArtsAndBackgroundsAreNone() {
    Activity activity = Robolectric.buildActivity(Activity.class).get();
    // A missing asset gives null rather than an exception. getBGResIDForId maps 21 to bg21 and
    // gives 0 for an id it has no background for, such as 89.
    assertNull(Art.getNameArt(activity, "name/missing.json", activity.getAssets()));
    assertEquals(R.drawable.bg21, DataUtil.getBGResIDForId(21));
    assertEquals(0, DataUtil.getBGResIDForId(89));
  }
}
