/*
 * Robolectric tests for three small screens: the two-page help, the full-screen house ad and the
 * main activity's layout. Buttons are found by their labels through Views.click, and started
 * activities are read from each activity's shadow.
 */
package com.renlazo.filterfocusname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Help, the house ad and the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {

  @Test
  public void helpShowsPageOneThenTwoAndOnlySkipCloses() {
    HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
    View page1 = help.findViewById(R.id.layoutPage1);
    View page2 = help.findViewById(R.id.layoutPage2);
    assertEquals(View.VISIBLE, page1.getVisibility());
    assertEquals(View.GONE, page2.getVisibility());

    Views.click(help.getWindow().getDecorView(), "Next");
    // Moves the main looper on by 600 ms so the page change started by Next has finished.
    ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    assertEquals(View.VISIBLE, page2.getVisibility());
    assertEquals(View.GONE, page1.getVisibility());

    help.onBackPressed();
    // Back does nothing here; only Done on page two closes the help.
    assertFalse(help.isFinishing());
    Views.click(page2, "Done");
    assertTrue(help.isFinishing());
  }

  @Test
  public void houseAdOpensItsStoreListingOrCloses() {
    OpeningAdActivity ad = Robolectric.buildActivity(OpeningAdActivity.class).setup().get();
    ImageView content = ad.findViewById(R.id.adContent);
    // The ad image must already be loaded when it is tapped.
    assertNotNull(content.getDrawable());
    content.performClick();
    Intent web = shadowOf(ad).getNextStartedActivity();
    assertEquals("https://play.google.com/store/apps/details?id=com.renlazo.businesscardmaker", web.getDataString());
    // With no store app installed, the tap opens the web listing in a new task and closes the ad.
    assertTrue((web.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    assertTrue(ad.isFinishing());

    PackageInfo store = new PackageInfo();
    store.packageName = "com.android.vending";
    // Once the store package is installed, a new ad instance opens the market link instead.
    shadowOf(ad.getPackageManager()).installPackage(store);
    OpeningAdActivity withStore = Robolectric.buildActivity(OpeningAdActivity.class).setup().get();
    withStore.findViewById(R.id.adContent).performClick();
    assertEquals("market://details?id=com.renlazo.businesscardmaker",
        shadowOf(withStore).getNextStartedActivity().getDataString());

    OpeningAdActivity closed = Robolectric.buildActivity(OpeningAdActivity.class).setup().get();
    Views.click(closed.getWindow().getDecorView(), "Close");
    assertTrue(closed.isFinishing());
    // Close finishes the ad and starts nothing.
    assertEquals(null, shadowOf(closed).getNextStartedActivity());
  }

  @Test
  public void mainActivityShowsItsLayout() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The first child of the content frame is the inflated layout, and its first view must be an
    // EditText.
    ViewGroup layout = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
    assertTrue(layout.getChildAt(0) instanceof EditText);
  }
}
