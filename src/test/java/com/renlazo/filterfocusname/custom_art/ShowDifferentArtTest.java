/*
 * Runs the ShowDifferentArt screen and drives it as a user would. A test starts the screen with an
 * intent, waits for the grid of previews, taps the first preview to open the options dialog, and
 * presses one of its buttons. It then checks what the button leaves behind: toasts, files in the
 * gallery folder and the app's art data folder, started intents, log lines and AppPrefs values.
 * RewardedAd.earnRewardOnShow is a static switch, so tearDown turns it off again; otherwise a
 * reward earned in one test would carry into the next.
 */
package com.renlazo.filterfocusname.custom_art;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;

import com.renlazo.filterfocusname.CreateTextActivity;
import com.renlazo.filterfocusname.Logs;
import com.renlazo.filterfocusname.R;
import com.renlazo.filterfocusname.Waits;
import com.renlazo.filterfocusname.store_data.Art;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.google.android.gms.ads.rewarded.RewardedAd;
import app.util.AppConstants;
import app.util.AppPrefs;
import app.util.ImageUtils;
import com.google.android.gms.appinvite.AppInviteInvitation;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowDifferentArtTest {

  private final Application app = RuntimeEnvironment.getApplication();

  @After
  public void tearDown() {
    RewardedAd.earnRewardOnShow(false);
  }

  /**
   * Opens one asset folder of special arts, named by special_art_name.
   */
  private static Intent special(String folder) {
    return new Intent(RuntimeEnvironment.getApplication(), ShowDifferentArt.class)
        .putExtra("keep_original_text", true).putExtra("special_art", true).putExtra("special_art_name", folder);
  }

  /**
   * setup() creates, starts and resumes the screen. The grid fills later, so the wait ends once at
   * least one preview child exists.
   */
  private static ShowDifferentArt start(Intent intent) throws InterruptedException {
    ShowDifferentArt screen = Robolectric.buildActivity(ShowDifferentArt.class, intent).setup().get();
    GridView grid = screen.findViewById(R.id.gridviewPreview);
    Waits.until("the previews", () -> grid.getChildCount() > 0);
    return screen;
  }

  /** Taps the first preview and returns the options dialog. */
  private static Dialog options(ShowDifferentArt screen) throws InterruptedException {
    NameArtPreviewLayout preview = (NameArtPreviewLayout) ((GridView) screen.findViewById(R.id.gridviewPreview)).getChildAt(0);
    // Waits for layout before clicking the preview's overlay. It then waits for a dialog that is
    // both present and showing.
    Waits.until("the preview is drawn", () -> preview.getWidth() > 0);
    preview.overlay.performClick();
    Waits.until("the options", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    return ShadowDialog.getLatestDialog();
  }

  @Test
  public void gridShowsOnePreviewPerArtOfTheFolder() throws Exception {
    // A folder gives one preview per art in it. The typed-text intent, with spaces around the
    // words, gives two previews.
    assertEquals(1, ((GridView) start(special("diwali_art_files")).findViewById(R.id.gridviewPreview)).getCount());
    Intent typed = new Intent(app, ShowDifferentArt.class).putExtra("user_text", " Ann Lee ");
    assertEquals(2, ((GridView) start(typed).findViewById(R.id.gridviewPreview)).getCount());
  }

  @Test
  public void saveWritesPictureAndArtDataUnderOneName() throws Exception {
    ShowDifferentArt screen = start(special("name"));
    // Save writes a JPEG named MyNameArt plus digits into the NameArtAcme gallery folder. It also
    // writes the art's JSON, byte for byte as in name/name_1.json, to a .txt with the same base
    // name under DATA_FOLDER_NAME, and isNameArtExist then finds the art by that base.
    options(screen).findViewById(R.id.options_btn_save_art).performClick();
    assertEquals("Image Saved to gallery", ShadowToast.getTextOfLatestToast());
    File[] pictures = ImageUtils.getGalleryFolder("NameArtAcme").listFiles();
    assertEquals(1, pictures.length);
    String base = pictures[0].getName().replace(".jpg", "");
    assertTrue(base.matches("MyNameArt\\d+"));
    File data = new File(screen.getFilesDir().getAbsolutePath() + Art.DATA_FOLDER_NAME + base + ".txt");
    assertEquals(new String(screen.getAssets().open("name/name_1.json").readAllBytes()), Files.readString(data.toPath()));
    assertTrue(Art.isNameArtExist(screen, base));
  }

  @Test
  public void shareSavesThenOffersThePicture() throws Exception {
    ShowDifferentArt screen = start(special("love"));
    // Share saves the picture first and then starts a chooser. The chooser's EXTRA_INTENT is an
    // image/jpeg send whose stream URI ends with the name of the single file in the gallery
    // folder.
    options(screen).findViewById(R.id.options_btn_share_art).performClick();
    Intent chooser = shadowOf(screen).getNextStartedActivity();
    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
    File picture = ImageUtils.getGalleryFolder("NameArtAcme").listFiles()[0];
    assertTrue(uri.getPath().endsWith(picture.getName()));
    assertEquals("image/jpeg", share.getType());
  }

  @Test
  public void storeAndInviteButtons() throws Exception {
    ShowDifferentArt screen = start(special("love"));
    ShadowActivity shadow = shadowOf(screen);
    options(screen).findViewById(R.id.options_btn_rate).performClick();
    assertEquals("market://details?id=com.renlazo.filterfocusname", shadow.getNextStartedActivity().getDataString());
    options(screen).findViewById(R.id.options_btn_more_apps).performClick();
    assertEquals("market://search?q=com.renlazo", shadow.getNextStartedActivity().getDataString());

    // Invite starts for result with request code 5467. A cancelled result is ignored even when it
    // carries ids; only the OK result logs each sent id, so id7 is logged and lost is not.
    options(screen).findViewById(R.id.options_btn_invite_friends).performClick();
    ShadowActivity.IntentForResult invite = shadow.getNextStartedActivityForResult();
    assertEquals(5467, invite.requestCode);
    assertEquals(screen.getString(R.string.invitation_title), invite.intent.getStringExtra(Intent.EXTRA_TITLE));
    shadow.receiveResult(invite.intent, Activity.RESULT_CANCELED,
        new Intent().putExtra(AppInviteInvitation.EXTRA_INVITATION_IDS, new String[] {"lost"}));
    shadow.receiveResult(invite.intent, Activity.RESULT_OK,
        new Intent().putExtra(AppInviteInvitation.EXTRA_INVITATION_IDS, new String[] {"id7"}));
    assertTrue(Logs.logged("NAME_ART", "onActivityResult: sent invitation id7"));
    assertFalse(Logs.logged("NAME_ART", "onActivityResult: sent invitation lost"));
  }

  @Test
  public void lockedEditAsksForAnAdAndARewardUnlocksItForADay() throws Exception {
    // Editing is LOCKED_FEATURES[0]. With no reward and ads not removed, the tap opens the locked
    // dialog instead of starting an activity.
    ShowDifferentArt screen = start(special("name"));
    Dialog options = options(screen);
    options.findViewById(R.id.options_btn_edit_art).performClick();
    Dialog locked = ShadowDialog.getLatestDialog();
    assertNotNull(locked.findViewById(R.id.reward_watch_ad_btn));
    assertNull(shadowOf(screen).getNextStartedActivity());

    // Watched without a reward: still locked, and the next tap asks again.
    locked.findViewById(R.id.reward_watch_ad_btn).performClick();
    // Two "Ad was loaded." lines mean a new rewarded ad loaded after the first was shown.
    // REWARD_TIME_KEY stays 0L because no reward was earned.
    Waits.until("a new rewarded ad", () -> Logs.logged("Acme Name Art", "Ad was loaded.")
        && ShadowLog.getLogsForTag("Acme Name Art").stream().filter(l -> l.msg.equals("Ad was loaded.")).count() == 2);
    assertEquals(0L, AppPrefs.getPref(screen, AppPrefs.REWARD_TIME_KEY));
    options.findViewById(R.id.options_btn_edit_art).performClick();
    Dialog again = ShadowDialog.getLatestDialog();
    assertTrue(again != locked && again.findViewById(R.id.reward_watch_ad_btn) != null);

    // With the switch on, showing the ad earns the reward. Once the Congratulations toast appears,
    // editing is unlocked, so the next tap starts CreateTextActivity with the art's asset path and
    // from_assets set to true.
    RewardedAd.earnRewardOnShow(true);
    again.findViewById(R.id.reward_watch_ad_btn).performClick();
    Waits.until("the unlock", () -> ShadowToast.getTextOfLatestToast() != null
        && ShadowToast.getTextOfLatestToast().startsWith("Congratulations"));
    assertFalse(ImageUtils.isLocked(screen, AppConstants.LOCKED_FEATURES[0]));
    options.findViewById(R.id.options_btn_edit_art).performClick();
    Intent edit = shadowOf(screen).getNextStartedActivity();
    assertEquals(CreateTextActivity.class.getName(), edit.getComponent().getClassName());
    assertEquals("name/name_1.json", edit.getStringExtra("path_string"));
    assertTrue(edit.getBooleanExtra("from_assets", false));
  }

  @Test
  public void editOpensDirectlyWithAdsRemovedAndCarriesTheTypedText() throws Exception {
    // A stored remove_ad flag, here pizza, skips the lock entirely. The typed "Ann Lee " reaches
    // the edit intent trimmed.
    AppPrefs.setPref(app, "remove_ad_pizza", true);
    ShowDifferentArt screen = start(new Intent(app, ShowDifferentArt.class).putExtra("user_text", "Ann Lee "));
    options(screen).findViewById(R.id.options_btn_edit_art).performClick();
    Intent edit = shadowOf(screen).getNextStartedActivity();
    assertEquals("Ann Lee", edit.getStringExtra("user_text"));
    assertEquals("name/name_1.json", edit.getStringExtra("path_string"));
    // Finishing the screen would show an interstitial, as the next test checks; with ads removed,
    // none is shown.
    screen.finish();
    assertFalse("no interstitial with ads removed", Logs.logged("TAG", "The ad was shown."));
  }

  @Test
  public void leavingShowsTheLoadedInterstitial() throws Exception {
    ShowDifferentArt screen = start(special("love"));
    screen.finish();
    // Leaving shows the interstitial that was loaded earlier; the wait ends on its "The ad was
    // shown." log line.
    Waits.until("the interstitial", () -> Logs.logged("TAG", "The ad was shown."));
  }

  @Test
  public void rewardUnlockLastsOneDayAndOnlyForLockedFeatures() {
    // A reward stored 23 hours ago still unlocks editing and one stored 25 hours ago does not, so
    // the unlock ends between those two ages. R.drawable.icon, which is not a locked feature, is
    // not locked. A remove_ad_generous flag unlocks editing even with the old reward.
    int edit = AppConstants.LOCKED_FEATURES[0];
    assertTrue(ImageUtils.isLocked(app, edit));
    assertFalse(ImageUtils.isLocked(app, R.drawable.icon));
    AppPrefs.setPref(app, AppPrefs.REWARD_TIME_KEY, System.currentTimeMillis() - 23 * 3600_000L);
    assertFalse(ImageUtils.isLocked(app, edit));
    AppPrefs.setPref(app, AppPrefs.REWARD_TIME_KEY, System.currentTimeMillis() - 25 * 3600_000L);
    assertTrue(ImageUtils.isLocked(app, edit));
    AppPrefs.setPref(app, "remove_ad_generous", true);
    assertFalse(ImageUtils.isLocked(app, edit));
  }
}
