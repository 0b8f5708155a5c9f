/*
 * Robolectric tests for the saved-pictures screen: each test writes pictures into the app's
 * gallery folder with the app's own save helpers, then starts the activity and checks the list,
 * the dialog for one picture and the ads. Pictures are always saved before start(), so the folder
 * is filled before the screen reads it. Activities started by buttons are popped from the
 * activity's shadow in the order they were started. Interstitials are detected only through the
 * log line that interstitialShown looks for.
 */
package com.renlazo.filterfocusname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renlazo.filterfocusname.store_data.Art;
import com.renlazo.filterfocusname.store_data.NameArtClass;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.google.android.gms.ads.AdView;
import app.util.AppPrefs;
import app.util.ImageUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCollectionActivityTest {

  private final Application app = RuntimeEnvironment.getApplication();

  /** Saves a picture the way the app does, with its art data when asked, and dates it. */
  private File savePicture(String name, boolean withArt, long modified) {
    // A small solid 40x40 picture is enough, because the tests check which files are listed and
    // never their pixels.
    Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.MAGENTA);
    // Saving through the app's own gallery helper puts the file where the collection screen looks;
    // the completion callback is ignored.
    ImageUtils.saveImageToGallery(ImageUtils.GALLERY_FOLDER_NAME, name + ".jpg", bitmap, app, uri -> {});
    if (withArt) {
      // Art data is stored under the bare name, without .jpg, and its presence is what decides
      // whether the dialog shows the edit button.
      Art.saveNameArt(app, name, NameArtClass.empty(100));
    }
    File file = new File(ImageUtils.getGalleryFolder(ImageUtils.GALLERY_FOLDER_NAME), name + ".jpg");
    // The modification time sets the list order: with 1,000,000 and 2,000,000 ms, the test expects
    // the 2,000,000 file first.
    file.setLastModified(modified);
    return file;
  }

  private static MyCollectionActivity start() {
    // setup() runs create, start and resume, so the list and the banner exist before the caller
    // looks at them.
    return Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
  }

  /** Taps the picture at that row and returns its dialog. */
  private static Dialog tap(MyCollectionActivity collection, int row) throws InterruptedException {
    ListView list = collection.findViewById(R.id.listView1);
    // Rows can be added after setup returns, so this waits until index row exists; for row 0 that
    // means at least one child.
    Waits.until("the list", () -> list.getChildCount() > row);
    list.getChildAt(row).performClick();
    // The picture dialog is taken as the most recent dialog shown, so it can only be read after
    // the tap.
    return ShadowDialog.getLatestDialog();
  }

  private static boolean interstitialShown() {
    // An interstitial counts as shown only when this message is logged under tag TAG.
    return Logs.logged("TAG", "The ad was shown.");
  }

  @Test
  public void listsSavedPicturesNewestFirstOrShowsEmptyView() throws Exception {
    // This instance starts before any picture is saved, so the folder is empty and the empty view
    // must show.
    MyCollectionActivity empty = start();
    assertEquals(View.VISIBLE, empty.findViewById(R.id.emptyCollectionView).getVisibility());

    File older = savePicture("MyNameArt100", false, 1_000_000L);
    File newer = savePicture("MyNameArt200", false, 2_000_000L);
    MyCollectionActivity collection = start();
    assertEquals(View.GONE, collection.findViewById(R.id.emptyCollectionView).getVisibility());
    ListView list = collection.findViewById(R.id.listView1);
    // The adapter's items are the File objects themselves, newest first.
    assertEquals(newer, list.getAdapter().getItem(0));
    assertEquals(older, list.getAdapter().getItem(1));
  }

  @Test
  public void dialogActsOnThePicture() throws Exception {
    File picture = savePicture("MyNameArt300", true, 3_000_000L);
    MyCollectionActivity collection = start();
    ShadowActivity shadow = shadowOf(collection);
    Dialog dialog = tap(collection, 0);

    // With no ad-removal pref set, the dialog's ad holder gets a banner as its first child.
    assertTrue(((ViewGroup) dialog.findViewById(R.id.saveDialogAdView)).getChildAt(0) instanceof AdView);
    dialog.findViewById(R.id.instaShare).performClick();
    // No app to share to is installed under Robolectric, so this button falls back to the toast.
    assertEquals("Unable To Start Instagram !!!", ShadowToast.getTextOfLatestToast());

    dialog.findViewById(R.id.imageButtonRateApp).performClick();
    // Each click queues its intent on the shadow, and getNextStartedActivity pops them in start
    // order, so every check must follow its own click.
    assertEquals("market://details?id=com.renlazo.filterfocusname", shadow.getNextStartedActivity().getDataString());
    dialog.findViewById(R.id.imageButtonMoreApps).performClick();
    assertEquals("market://search?q=com.renlazo", shadow.getNextStartedActivity().getDataString());
    dialog.findViewById(R.id.buttonInviteFromSave).performClick();
    // The invite is started for a result, so it is read from the for-result queue, and the test
    // pins request code 5467.
    assertEquals(5467, shadow.getNextStartedActivityForResult().requestCode);

    assertEquals(View.VISIBLE, dialog.findViewById(R.id.buttonEditArtLinearLayout).getVisibility());
    dialog.findViewById(R.id.buttonEditArt).performClick();
    Intent edit = shadow.getNextStartedActivity();
    assertEquals(CreateTextActivity.class.getName(), edit.getComponent().getClassName());
    // The editor gets the picture's name without the folder path or the .jpg extension.
    assertEquals("MyNameArt300", edit.getStringExtra("path_string"));

    dialog.findViewById(R.id.imageButtonShareCollage).performClick();
    // Sharing closes the dialog before the chooser starts.
    assertFalse(dialog.isShowing());
    // The started intent is a chooser; the real send intent is its EXTRA_INTENT, and that intent's
    // stream URI must point at the saved file.
    Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class).getPath().endsWith(picture.getName()));
  }

  @Test
  public void aDotInTheFolderPathLeavesTheArtNameWhole() throws Exception {
    // A storage root whose name contains a dot puts a dot in the folder path; the name sent to the
    // editor must still be the whole MyNameArt500 and not be cut at that dot.
    ShadowEnvironment.setExternalStoragePublicDirectory(Files.createTempDirectory("storage.v2"));
    savePicture("MyNameArt500", true, 5_000_000L);
    MyCollectionActivity collection = start();
    tap(collection, 0).findViewById(R.id.buttonEditArt).performClick();
    assertEquals("MyNameArt500", shadowOf(collection).getNextStartedActivity().getStringExtra("path_string"));
  }

  @Test
  public void pictureWithoutArtDataHasNoEditAndFullUnlockHidesMoreApps() throws Exception {
    savePicture("MyNameArt400", false, 4_000_000L);
    // The play-pass pref is the full unlock: it removes the ads and the more-apps promotion.
    AppPrefs.setPref(app, "remove_ad_play_pass", true);
    MyCollectionActivity collection = start();
    Dialog dialog = tap(collection, 0);
    assertEquals(View.GONE, dialog.findViewById(R.id.buttonEditArtLinearLayout).getVisibility());
    assertEquals(View.GONE, dialog.findViewById(R.id.moreAppsLLHolder).getVisibility());
    // Neither the dialog's ad holder nor the screen's banner holder gets a child.
    assertEquals(0, ((ViewGroup) dialog.findViewById(R.id.saveDialogAdView)).getChildCount());
    assertEquals(0, ((ViewGroup) collection.findViewById(R.id.adViewLayout)).getChildCount());
    // Finishing is when an interstitial would come, so the missing log line shows that none was
    // shown.
    collection.finish();
    assertFalse(interstitialShown());
  }

  @Test
  public void createOpensEditorAndClosingShowsInterstitial() throws Exception {
    MyCollectionActivity collection = start();
    assertTrue(((ViewGroup) collection.findViewById(R.id.adViewLayout)).getChildAt(0) instanceof AdView);
    // Views.click finds the button by its label text.
    Views.click(collection.getWindow().getDecorView(), "Create");
    Intent create = shadowOf(collection).getNextStartedActivity();
    assertEquals("mannualCollage", create.getStringExtra("collageType"));
    // A missing path_string means a new art rather than an edit of a saved one.
    assertNull(create.getStringExtra("path_string"));
    // Create also finishes this screen, and the interstitial comes after that, so the log is
    // polled instead of being checked at once.
    assertTrue(collection.isFinishing());
    Waits.until("the interstitial", MyCollectionActivityTest::interstitialShown);
  }
}
