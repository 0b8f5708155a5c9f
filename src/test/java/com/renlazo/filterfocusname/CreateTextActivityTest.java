/*
 * Drives CreateTextActivity under Robolectric with native graphics. Each test opens an asset art,
 * a saved art or an empty canvas, touches the art layer, presses Save, and then reads back what
 * was saved. The newest gallery picture's name also names the saved art, so Art.getNameArt can
 * load the art that the save wrote.
 */
package com.renlazo.filterfocusname;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.renlazo.filterfocusname.store_data.Art;
import com.renlazo.filterfocusname.store_data.NameArtClass;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.util.ImageUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateTextActivityTest {

  private static CreateTextActivity open(Intent intent) throws InterruptedException {
    CreateTextActivity editor = Robolectric.buildActivity(CreateTextActivity.class, intent).setup().get();
    View holder = editor.findViewById(R.id.artLayerHolder);
    // Tests touch the holder in its own pixels, so the holder must be laid out and square before
    // they start.
    Waits.until("the art opens", () -> holder.getHeight() > 0 && holder.getHeight() == holder.getWidth());
    return editor;
  }

  private static Intent editorIntent() {
    return new Intent(RuntimeEnvironment.getApplication(), CreateTextActivity.class).putExtra("collageType", "mannualCollage");
  }

  /** Saves, and returns the name of the newest saved picture (and art). */
  private static String save(CreateTextActivity editor) throws InterruptedException {
    // The condition holds at once; this wait, labelled for a new time stamp, comes before every
    // save.
    Waits.until("a new time stamp", () -> true);
    Views.click(editor.getWindow().getDecorView(), "Save");
    File[] pictures = ImageUtils.getGalleryFolder(ImageUtils.GALLERY_FOLDER_NAME).listFiles();
    // Takes the greatest file name as the newest save, which holds only while names sort in save
    // order. Dropping .jpg gives the name the art was saved under.
    return Arrays.stream(pictures).max(Comparator.comparing(File::getName)).get().getName().replace(".jpg", "");
  }

  /**
   * Sends DOWN, a MOVE at the midpoint, a MOVE at the end and UP. All events share one down time
   * and are 10 ms apart, so the view sees a single continuous drag.
   */
  private static void drag(View view, float fromX, float fromY, float toX, float toY) {
    long t = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, toY, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, toY, 0));
  }

  @Test
  public void assetArtOpensWithTheTypedWords() throws Exception {
    CreateTextActivity editor = open(editorIntent().putExtra("is path there", true)
        .putExtra("path_string", "name/name_1.json").putExtra("user_text", "Ann Lee").putExtra("from_assets", true));
    NameArtClass saved = Art.getNameArt(editor, save(editor), editor.getAssets());
    String[] texts = saved.stickersAndTexts.stream().filter(i -> i.isText).map(i -> i.text).toArray(String[]::new);
    // The typed "Ann Lee" is expected split at the space, one word per text item in order, with
    // the third text left as TITLE.
    assertArrayEquals(new String[] {"Ann", "Lee", "TITLE"}, texts);
  }

  @Test
  public void movedItemIsSavedAndReopensWhereItWasMoved() throws Exception {
    CreateTextActivity editor = open(editorIntent().putExtra("is path there", true)
        .putExtra("path_string", "name/name_1.json").putExtra("from_assets", true));
    View holder = editor.findViewById(R.id.artLayerHolder);
    // The asset art is 1048 px wide and the holder is square, so this factor turns art pixels into
    // holder pixels. On a 524 px holder it is 0.5, which puts the first text at (262, 180).
    float scale = holder.getWidth() / 1048f;
    // The first text stands at (524, 360) of the 1048 px art.
    drag(holder, 524 * scale, 360 * scale, 524 * scale + 40, 360 * scale + 40);
    String name = save(editor);
    assertTrue(Art.isNameArtExist(editor, name));

    // Reopens by the saved name without from_assets; getNameArt prefers the saved file anyway.
    CreateTextActivity reopened = open(editorIntent().putExtra("is path there", true).putExtra("path_string", name));
    NameArtClass again = Art.getNameArt(reopened, save(reopened), reopened.getAssets());
    NameArtClass.StickerAndTextClass moved = again.stickersAndTexts.get(0);
    // The saved position is expected in holder pixels, the scaled start plus the 40 px drag,
    // within half a pixel. With scale 0.5 that is x 302 and y 220.
    assertEquals(524 * scale + 40, moved.x, 0.5f);
    assertEquals(360 * scale + 40, moved.y, 0.5f);
    assertEquals("NAME", moved.text);
    // The reopened and resaved art is expected to keep exactly one stroke.
    assertEquals(1, again.touchClasses.size());
  }

  @Test
  public void strokeOnEmptyCanvasIsSavedAsPicture() throws Exception {
    CreateTextActivity editor = open(editorIntent());
    // A horizontal stroke along y 160 from x 40 to x 280.
    drag(editor.findViewById(R.id.artLayerHolder), 40, 160, 280, 160);
    String name = save(editor);
    File picture = new File(ImageUtils.getGalleryFolder(ImageUtils.GALLERY_FOLDER_NAME), name + ".jpg");
    Bitmap saved = BitmapFactory.decodeFile(picture.getPath());
    // & 0xFF keeps the blue channel. (160, 160) lies on the stroke, and (160, 60) is 100 px above
    // it on the blank canvas.
    assertTrue("the stroke is dark", (saved.getPixel(160, 160) & 0xFF) < 60);
    assertTrue("the canvas is white", (saved.getPixel(160, 60) & 0xFF) > 200);
    // The empty canvas is expected to save its single stroke into the art as well.
    assertEquals(1, Art.getNameArt(editor, name, editor.getAssets()).touchClasses.size());
  }
}
