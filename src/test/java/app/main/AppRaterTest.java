/*
 * Runs AppRater's rating prompt under Robolectric and checks when it appears and what each button
 * does. The first shouldShowRateDialog call returns false and shows nothing; a later call returns
 * true and shows the dialog. Rate opens the store page, or the web page when no store app handles
 * it, and stops further prompts. Cancel stops prompts only when the checkbox is ticked.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.CheckBox;

import com.renlazo.filterfocusname.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

  /**
   * Each test builds its own activity, and the prompt state starts over for every test.
   */
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

  private static void click(AlertDialog dialog, int button) {
    dialog.getButton(button).performClick();
    // Runs the work queued on the main looper, so the click's effects are in place before any
    // assertion.
    ShadowLooper.idleMainLooper();
  }

  private AlertDialog prompt() {
    // Asserts that the prompt is due, then returns the dialog this call just showed.
    assertTrue(AppRater.shouldShowRateDialog(activity));
    return ShadowAlertDialog.getLatestAlertDialog();
  }

  @Test
  public void firstLaunchAsksNothingAndRateOpensTheAppsPageForGood() {
    // The first call counts the launch but neither asks nor shows a dialog.
    assertFalse(AppRater.shouldShowRateDialog(activity));
    assertNull(ShadowAlertDialog.getLatestAlertDialog());

    click(prompt(), DialogInterface.BUTTON_POSITIVE);
    assertEquals("market://details?id=com.renlazo.filterfocusname",
        shadowOf(activity).getNextStartedActivity().getDataString());
    assertFalse(AppRater.shouldShowRateDialog(activity));
  }

  @Test
  public void withoutAStoreAppRateOpensTheWebPage() {
    String page = "https://play.google.com/store/apps/details?id=com.renlazo.filterfocusname";
    ResolveInfo browser = new ResolveInfo();
    browser.activityInfo = new ActivityInfo();
    browser.activityInfo.packageName = "com.example.browser";
    browser.activityInfo.name = "Browser";
    shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
    // With activity checking on, starting an intent that nothing resolves fails. The market: link
    // therefore has no handler, and only the browser registered above answers the web URL.
    shadowOf(activity.getApplication()).checkActivities(true);
    // The first-launch call; its false result is not needed here.
    AppRater.shouldShowRateDialog(activity);

    click(prompt(), DialogInterface.BUTTON_POSITIVE);
    assertEquals(page, shadowOf(activity).getNextStartedActivity().getDataString());
  }

  @Test
  public void cancelStopsPromptsOnlyWhenTickedAndTickingDisablesRate() {
    AppRater.shouldShowRateDialog(activity);
    // Cancelling with the box unticked leaves the next call still prompting.
    click(prompt(), DialogInterface.BUTTON_NEGATIVE);

    AlertDialog again = prompt();
    CheckBox dontAsk = again.findViewById(R.id.checkBox);
    dontAsk.setChecked(true);
    // Ticking "don't ask" disables Rate, and unticking enables it again.
    assertFalse(again.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
    dontAsk.setChecked(false);
    assertTrue(again.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
    dontAsk.setChecked(true);
    click(again, DialogInterface.BUTTON_NEGATIVE);
    // Cancel with the box ticked stops all later prompts.
    assertFalse(AppRater.shouldShowRateDialog(activity));
  }
}
