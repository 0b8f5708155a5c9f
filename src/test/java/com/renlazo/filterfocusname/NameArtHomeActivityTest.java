/*
 * Robolectric tests for the home screen: its splash, launch counting, the promotion pager and its
 * dots, the festival and category buttons, the name input dialog, the exit dialog, ads and
 * purchases. Each test opens the screen through start(), which waits until the splash view is gone
 * before anything is checked. Purchase state comes from prefs written with AppPrefs and from
 * purchases queued on BillingClient, which setUp and tearDown reset around each test. Started
 * activities are popped in order by nextStarted, which fails when a click started nothing.
 */
package com.renlazo.filterfocusname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.Purchase;
import com.renlazo.filterfocusname.custom_art.ShowDifferentArt;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.google.android.gms.ads.AdView;
import app.main.BillingActivity;
import app.util.AppConstants;
import app.util.AppPrefs;
import com.android.billingclient.api.BillingClient;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NameArtHomeActivityTest {

  /**
   * The application context, used to seed prefs before an activity starts.
   */
  private final Context context = RuntimeEnvironment.getApplication();

  @Before
  public void setUp() {
    // BillingClient and the SKU map are static and outlive any one activity, so they are emptied
    // before each test to keep an earlier test's purchases out.
    BillingClient.reset();
    BillingActivity.skuDetailsMap.clear();
  }

  @After
  public void tearDown() {
    // Cleared again afterwards so queued purchases reach no other test class.
    BillingClient.reset();
  }

  /** Starts the home screen and lets its splash end. */
  private NameArtHomeActivity start() throws InterruptedException {
    NameArtHomeActivity home = Robolectric.buildActivity(NameArtHomeActivity.class).setup().get();
    // The start view turns GONE when the splash ends, so later checks see the real home screen.
    Waits.until("the splash ends", () -> home.findViewById(R.id.startView).getVisibility() == View.GONE);
    return home;
  }

  private static boolean interstitialShown() {
    return Logs.logged("TAG", "The ad was shown.");
  }

  private Intent nextStarted(NameArtHomeActivity home) {
    Intent intent = shadowOf(home).getNextStartedActivity();
    // Fails with a clear message instead of a later NullPointerException when a click started
    // nothing.
    assertNotNull("an activity was started", intent);
    return intent;
  }

  @Test
  public void startsEndsSplashAndCountsTheLaunch() throws Exception {
    NameArtHomeActivity home = start();
    assertEquals(0, ((LinearLayout) home.findViewById(R.id.startView)).getChildCount());
    // Fresh prefs plus one launch give a count of 1, stored as a Long.
    assertEquals(1L, AppPrefs.getPref(home, AppPrefs.LAUNCH_COUNT_KEY));
  }

  @Test
  public void splashShowsInterstitialAtListedCountsAndLetsAppRaterDecideOtherwise() throws Exception {
    // A stored count of 4 becomes 5 on this launch, and the test expects that launch to bring an
    // interstitial.
    AppPrefs.setPref(context, AppPrefs.LAUNCH_COUNT_KEY, 4L);
    start();
    assertTrue(interstitialShown());
    assertEquals(5L, AppPrefs.getPref(context, AppPrefs.LAUNCH_COUNT_KEY));

    // Launch count 2 is not listed: the rate dialog shows from AppRater's second launch on.
    ShadowLog.reset();
    // The log was reset just above, so interstitialShown sees only this second launch; the app
    // rater's own count is seeded at 1 so that this is its second launch.
    AppPrefs.setPref(context, AppPrefs.LAUNCH_COUNT_KEY, 2L);
    context.getSharedPreferences("apprater", Context.MODE_PRIVATE).edit().putLong("launch_count", 1).commit();
    start();
    AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
    assertNotNull(rate);
    assertTrue(rate.isShowing());
    assertFalse(interstitialShown());
  }

  @Test
  public void pagerHasOnePagePerIconOpeningItsPackageAndDotsFollow() throws Exception {
    NameArtHomeActivity home = start();
    // Maps each promoted icon to its package; the loop below checks that PAGE_ICONS and PAGE_NAMES
    // stay aligned index by index.
    Map<Integer, String> pairs = new HashMap<>();
    pairs.put(R.drawable.ad_card_maker, "com.renlazo.businesscardmaker");
    pairs.put(R.drawable.more_app_kids_drawing, "com.renlazo.kidsdrawing");
    for (int i = 0; i < AppConstants.PAGE_ICONS.length; i++) {
      assertEquals("icon and package stay paired", pairs.get(AppConstants.PAGE_ICONS[i]), AppConstants.PAGE_NAMES[i]);
    }
    // Runs the pending layout so the pager and the dots have real sizes before they are measured
    // or drawn.
    ShadowLooper.idleMainLooper();
    ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.llForPager)).getChildAt(0);
    assertTrue("the pager's pages can be seen", pager.getHeight() > 0);
    assertEquals(AppConstants.PAGE_ICONS.length, pager.getAdapter().getCount());
    // Only the pages the pager has created are clicked; each must open a store details link for
    // one of PAGE_NAMES.
    for (int i = 0; i < pager.getChildCount(); i++) {
      ImageView icon = (ImageView) ((ViewGroup) pager.getChildAt(i)).getChildAt(0);
      icon.performClick();
      String opened = nextStarted(home).getData().toString();
      assertTrue(opened, opened.startsWith("market://details?id="));
      // substring(20) drops the 20-character prefix checked just above, leaving the package name.
      assertTrue(Arrays.asList(AppConstants.PAGE_NAMES).contains(opened.substring(20)));
    }

    View dots = home.findViewById(R.id.addDotsView1);
    // On the first page only the first dot has the current-page colour; after a jump to page 1
    // with no animation, only the second.
    assertEquals(Arrays.asList(true, false), dotsDrawn(dots));
    pager.setCurrentItem(1, false);
    assertEquals(Arrays.asList(false, true), dotsDrawn(dots));
  }

  /** Which of the two dots is drawn in the current page's colour. */
  private static java.util.List<Boolean> dotsDrawn(View dots) {
    // Draws the dot view into a bitmap and samples two pixels on its middle row.
    Bitmap bitmap = Bitmap.createBitmap(dots.getWidth(), dots.getHeight(), Bitmap.Config.ARGB_8888);
    dots.draw(new Canvas(bitmap));
    // The radius is a quarter of the height, and startX centres a span of four radii in the width:
    // for a 100x40 view the radius is 10, startX is (100 - 40) / 2 = 30, and the samples are at x
    // 30 and x 70 on y 20.
    float radius = dots.getHeight() / 4f;
    float startX = (dots.getWidth() - radius * 4) / 2f;
    int y = dots.getHeight() / 2;
    // Both samples are compared with the same opaque colour value; any other pixel counts as not
    // drawn.
    return Arrays.asList(bitmap.getPixel((int) startX, y) == 0xFF6A1B9A,
        bitmap.getPixel((int) (startX + radius * 4), y) == 0xFF6A1B9A);
  }

  @Test
  public void festivalButtonsFollowRemoteConfigDefaults() throws Exception {
    NameArtHomeActivity home = start();
    ViewGroup holder = home.findViewById(R.id.festivalBtnHolder);
    // The folder each festival button must open, in the holder's child order.
    String[] folders = {"diwali_art_files", "newyear_art_files", "holi_art_files", "valentine"};
    assertEquals(folders.length, holder.getChildCount());
    for (int i = 0; i < folders.length; i++) {
      holder.getChildAt(i).performClick();
      Intent intent = nextStarted(home);
      assertEquals(ShowDifferentArt.class.getName(), intent.getComponent().getClassName());
      // special_art marks a festival or category art, and special_art_name names its folder.
      assertTrue(intent.getBooleanExtra("special_art", false));
      assertEquals(folders[i], intent.getStringExtra("special_art_name"));
    }
  }

  @Test
  public void artCollectionListsTwelveCategoriesAndOpensTheTappedOne() throws Exception {
    NameArtHomeActivity home = start();
    Views.click(home.getWindow().getDecorView(), "Art collection");
    Dialog dialog = ShadowDialog.getLatestDialog();
    ListView list = dialog.findViewById(R.id.stickersDialogMainListView);
    // The twelve category folders, in list order.
    String[] folders = {"anniversary", "birthday", "broken_heart", "festive", "friendship", "happiness", "love",
        "name", "quotes", "thankyou", "valentine", "wedding"};
    assertEquals(folders.length, list.getAdapter().getCount());
    for (int i = 0; i < folders.length; i++) {
      // getView with no view to recycle builds a fresh row, whose image must be set and whose
      // click opens that row's folder.
      ImageView row = (ImageView) list.getAdapter().getView(i, null, list);
      assertNotNull(row.getDrawable());
      row.performClick();
      assertEquals(folders[i], nextStarted(home).getStringExtra("special_art_name"));
    }
    // The back button only closes the dialog.
    dialog.findViewById(R.id.dialogBackBtn).performClick();
    assertFalse(dialog.isShowing());
  }

  @Test
  public void customArtDialogChecksTheTypedWords() throws Exception {
    NameArtHomeActivity home = start();
    Views.click(home.getWindow().getDecorView(), "Name art");
    Waits.until("the dialog", () -> ShadowDialog.getLatestDialog() != null);
    Dialog dialog = ShadowDialog.getLatestDialog();
    EditText text = dialog.findViewById(R.id.popup_edit_text_name);

    // Four words, with two spaces after the first, are rejected: the dialog stays open and the
    // hint is shown as a toast.
    text.setText("Ann  Lee May Roe");
    dialog.findViewById(R.id.popup_btn_ok).performClick();
    assertTrue(dialog.isShowing());
    assertEquals(home.getString(R.string.enter_name_hint), ShadowToast.getTextOfLatestToast());

    text.setText("Ann  Lee");
    dialog.findViewById(R.id.popup_btn_ok).performClick();
    // The art screen starts after the dialog closes, so the test waits for it before popping it.
    Waits.until("the art screen", () -> shadowOf(home).peekNextStartedActivity() != null);
    // Two words are accepted and passed on exactly as typed, double space included.
    assertEquals("Ann  Lee", nextStarted(home).getStringExtra("user_text"));
    assertFalse(dialog.isShowing());

    Views.click(home.getWindow().getDecorView(), "Name art");
    // Each tap builds a new dialog, so the test waits until the latest dialog is no longer the
    // first one.
    Waits.until("a new dialog", () -> ShadowDialog.getLatestDialog() != dialog);
    Dialog empty = ShadowDialog.getLatestDialog();
    // With nothing typed, OK closes the dialog and starts nothing.
    empty.findViewById(R.id.popup_btn_ok).performClick();
    assertFalse(empty.isShowing());
    assertNull(shadowOf(home).getNextStartedActivity());
  }

  @Test
  public void homeButtonsStartTheirIntents() throws Exception {
    NameArtHomeActivity home = start();
    View root = home.getWindow().getDecorView();

    // Each button is clicked by its label and its intent is popped at once, so the checks follow
    // the clicks in the same order.
    Views.click(root, "New year art");
    assertEquals("newyear_art_files", nextStarted(home).getStringExtra("special_art_name"));
    Views.click(root, "Create");
    Intent create = nextStarted(home);
    assertEquals(CreateTextActivity.class.getName(), create.getComponent().getClassName());
    assertEquals("mannualCollage", create.getStringExtra("collageType"));
    Views.click(root, "My collection");
    assertEquals(MyCollectionActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    Views.click(root, "Remove ads");
    assertEquals(SupportUsActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    Views.click(root, "Rate");
    assertEquals("market://details?id=com.renlazo.filterfocusname", nextStarted(home).getDataString());
    Views.click(root, "More apps");
    assertEquals("market://search?q=com.renlazo", nextStarted(home).getDataString());
    Views.click(root, "Kids drawing");
    assertEquals("market://details?id=com.renlazo.kidsdrawing", nextStarted(home).getDataString());
    Views.click(root, "Share app");
    // Share app starts a chooser; the send intent inside it carries the app's store link in its
    // text.
    Intent share = nextStarted(home).getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.renlazo.filterfocusname"));
  }

  @Test
  public void backOpensExitDialogWithBanner() throws Exception {
    NameArtHomeActivity home = start();
    // Back opens an exit dialog instead of finishing the screen.
    home.onBackPressed();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertEquals("Are you sure to exit?",
        ((TextView) dialog.findViewById(R.id.sureToExitTextView)).getText().toString());
    ViewGroup bannerHolder = dialog.findViewById(R.id.exit_dialog_rewarded_main_layout);
    // With no ad-removal pref, the dialog's holder starts with a banner.
    assertTrue(bannerHolder.getChildAt(0) instanceof AdView);

    dialog.findViewById(R.id.noButtonSureToExit).performClick();
    assertFalse(dialog.isShowing());
    // No closes the dialog and leaves the screen running.
    assertFalse(home.isFinishing());

    home.onBackPressed();
    // A second back opens a new dialog, and Yes finishes the screen.
    ShadowDialog.getLatestDialog().findViewById(R.id.yesButtonSureToExit).performClick();
    assertTrue(home.isFinishing());
  }

  @Test
  public void destroyedHomeUnregistersItsLifecycleCallback() throws Exception {
    // Reads the application's private list of lifecycle callbacks through reflection, because no
    // public getter returns it.
    Field field = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
    field.setAccessible(true);
    List<?> callbacks = (List<?>) field.get(context);
    int before = callbacks.size();
    ActivityController<NameArtHomeActivity> home = Robolectric.buildActivity(NameArtHomeActivity.class).setup();
    // Creating the screen registers exactly one callback, and destroying it must remove it again.
    assertEquals(before + 1, callbacks.size());
    home.destroy();
    assertEquals(before, callbacks.size());
  }

  @Test
  public void adsLoadUntilRemovedAndPromotionHidesWhenFullyUnlocked() throws Exception {
    NameArtHomeActivity home = start();
    ViewGroup banner = home.findViewById(R.id.adViewLayout);
    // Default state: the banner shows, the remove-ads offer is visible and the support-us offer is
    // hidden.
    assertEquals(View.VISIBLE, banner.getChildAt(0).getVisibility());
    assertEquals(View.VISIBLE, home.findViewById(R.id.removeAdsHolder).getVisibility());
    assertEquals(View.GONE, home.findViewById(R.id.supportUsHolder).getVisibility());

    // The coffee pref removes ads; the launch count of 4, which otherwise brings an interstitial,
    // checks that none is shown.
    AppPrefs.setPref(context, "remove_ad_coffee", true);
    ShadowLog.reset();
    AppPrefs.setPref(context, AppPrefs.LAUNCH_COUNT_KEY, 4L);
    NameArtHomeActivity adFree = start();
    assertEquals(0, ((ViewGroup) adFree.findViewById(R.id.adViewLayout)).getChildCount());
    assertFalse("no interstitial is loaded", interstitialShown());
    assertEquals(View.GONE, adFree.findViewById(R.id.removeAdsHolder).getVisibility());
    // With ads removed, the support-us offer takes the place of remove-ads, and more apps stays.
    assertEquals(View.VISIBLE, adFree.findViewById(R.id.supportUsHolder).getVisibility());
    assertEquals(View.VISIBLE, adFree.findViewById(R.id.moreAppsLLHolder).getVisibility());
    adFree.onBackPressed();
    ViewGroup exitHolder = ShadowDialog.getLatestDialog().findViewById(R.id.exit_dialog_rewarded_main_layout);
    // The exit dialog gets no banner either.
    assertEquals(0, exitHolder.getChildCount());

    // The coffee pref is still set, and adding play pass also hides the pager, its dots and every
    // promotion holder.
    AppPrefs.setPref(context, "remove_ad_play_pass", true);
    NameArtHomeActivity unlocked = start();
    for (int id : new int[] {R.id.llForPager, R.id.addDotsView1, R.id.moreAppsLLHolder, R.id.removeAdsHolder,
        R.id.supportUsHolder}) {
      assertEquals(View.GONE, unlocked.findViewById(id).getVisibility());
    }
  }

  @Test
  public void ownPurchaseCallbacksSetAndClearFlags() throws Exception {
    // A purchased remove_ads_meal item is queued before start, so the screen finds it when it
    // reads purchases.
    BillingClient.addPurchase(new Purchase(Arrays.asList("remove_ads_meal"), "t1", Purchase.PurchaseState.PURCHASED, true));
    NameArtHomeActivity home = start();
    // The product remove_ads_meal is stored under the pref remove_ad_meal, and its TRUE value
    // hides the remove-ads offer.
    assertEquals(Boolean.TRUE, AppPrefs.getPref(home, "remove_ad_meal"));
    assertEquals(View.GONE, home.findViewById(R.id.removeAdsHolder).getVisibility());

    BillingClient.reset();
    // The same product in the unspecified state makes the next start write FALSE and show the
    // offer again.
    BillingClient.addPurchase(new Purchase(Arrays.asList("remove_ads_meal"), "t1", Purchase.PurchaseState.UNSPECIFIED_STATE, false));
    NameArtHomeActivity again = start();
    assertEquals(Boolean.FALSE, AppPrefs.getPref(again, "remove_ad_meal"));
    assertEquals(View.VISIBLE, again.findViewById(R.id.removeAdsHolder).getVisibility());
  }
}
