/*
 * Launches the home screen, waits for the splash to end, then saves a PNG of the whole window and
 * prints its size and path. The only assertion is that the image was written.
 */
package com.renlazo.filterfocusname;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * "Starts the app": launches NameArtHomeActivity under Robolectric, lets the splash end and writes
 * target/screenshots/home.png. Run on purpose with: mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
  @Test
  public void launchAndScreenshot() throws Exception {
    // visible() attaches the window, so the decor view is laid out with a real width and height to
    // draw.
    NameArtHomeActivity a = Robolectric.buildActivity(NameArtHomeActivity.class).setup().visible().get();
    Waits.until("the splash ends", () -> a.findViewById(R.id.startView).getVisibility() == View.GONE);
    View root = a.getWindow().getDecorView();
    Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bmp));
    // The screenshot.dir system property replaces the output folder.
    File out = new File(System.getProperty("screenshot.dir", "target/screenshots"), "home.png");
    out.getParentFile().mkdirs();
    try (FileOutputStream fos = new FileOutputStream(out)) {
      // compress returns false when the image cannot be written; PNG is lossless, so the quality
      // value of 100 has no effect.
      assertTrue(bmp.compress(Bitmap.CompressFormat.PNG, 100, fos));
    }
    System.out.println("Screenshot " + root.getWidth() + "x" + root.getHeight() + " -> " + out.getAbsolutePath());
  }
}
