/*
 * Drives SupportUsActivity against a BillingClient whose store the tests fill through static
 * calls. Each test adds products and purchases, starts the activity, and checks button prices,
 * toasts, dialogs, stored remove_ad flags and which of the two holders is visible. That store and
 * BillingActivity.skuDetailsMap are static and outlive an activity, so setUp empties both and
 * tearDown empties the store again. BillingClient posts every answer to the main looper, so steps
 * that wait for a billing reply idle the looper before they assert.
 */
package com.renlazo.filterfocusname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.main.BillingActivity;
import app.util.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class SupportUsActivityTest {

  /**
   * The eight purchase buttons: four remove-ads ones and four support ones. Each keeps "$$" until
   * the store returns a price for its product; for example, btn_buy_coffee shows the price of
   * remove_ads_coffee.
   */
  private static final int[] BUTTONS = {R.id.btn_buy_coffee, R.id.btn_buy_meal, R.id.btn_buy_pizza,
      R.id.btn_buy_generous, R.id.btn_support_coffee, R.id.btn_support_meal, R.id.btn_support_pizza,
      R.id.btn_support_generous};

  /**
   * Context for the AppPrefs reads and writes the assertions make.
   */
  private final Application app = RuntimeEnvironment.getApplication();

  @Before
  public void setUp() {
    BillingClient.reset();
    BillingActivity.skuDetailsMap.clear();
  }

  @After
  public void tearDown() {
    BillingClient.reset();
  }

  /**
   * setup() creates and resumes the activity. Idling then runs the billing answers that
   * BillingClient posted, so a purchase already owned at connect has been handled before the test
   * looks.
   */
  private static SupportUsActivity start() {
    SupportUsActivity support = Robolectric.buildActivity(SupportUsActivity.class).setup().get();
    ShadowLooper.idleMainLooper();
    return support;
  }

  /**
   * The token is "token-" plus the product id, so each product gets its own token. BillingClient's
   * acknowledge and consume find the purchase by that token.
   */
  private static Purchase purchase(String product, int state, boolean acknowledged) {
    return new Purchase(Arrays.asList(product), "token-" + product, state, acknowledged);
  }

  /**
   * The two holders are exclusive: supportViewHolder shows once ads are removed, and
   * remove_ads_view_holder shows otherwise.
   */
  private static void assertAdsRemovedShown(SupportUsActivity support, boolean removed) {
    assertEquals(removed ? View.VISIBLE : View.GONE, support.findViewById(R.id.supportViewHolder).getVisibility());
    assertEquals(removed ? View.GONE : View.VISIBLE, support.findViewById(R.id.remove_ads_view_holder).getVisibility());
  }

  @Test
  public void unknownProductsShowDollarsAndBillingUnavailable() {
    // The store knows no product, so every button keeps "$$". A click then gives the
    // billing_unavailable toast instead of a purchase.
    SupportUsActivity support = start();
    for (int id : BUTTONS) {
      assertEquals("$$", ((TextView) support.findViewById(id)).getText().toString());
    }
    support.findViewById(R.id.btn_buy_meal).performClick();
    assertEquals(support.getString(R.string.billing_unavailable), ShadowToast.getTextOfLatestToast());
    assertAdsRemovedShown(support, false);
  }

  @Test
  public void boughtRemoveAdsIsAcknowledgedAndUnlocks() {
    // Only coffee is priced, so pizza keeps "$$".
    BillingClient.addProductDetails(new ProductDetails("remove_ads_coffee", "$1.99"));
    SupportUsActivity support = start();
    TextView coffee = support.findViewById(R.id.btn_buy_coffee);
    assertEquals("$1.99", coffee.getText().toString());
    assertEquals("$$", ((TextView) support.findViewById(R.id.btn_buy_pizza)).getText().toString());

    // The purchase is owned before the click, so launchBillingFlow returns it as PURCHASED but
    // unacknowledged. Idling lets the app acknowledge it and store remove_ad_coffee as TRUE.
    Purchase bought = purchase("remove_ads_coffee", Purchase.PurchaseState.PURCHASED, false);
    BillingClient.addPurchase(bought);
    coffee.performClick();
    ShadowLooper.idleMainLooper();
    assertTrue(bought.isAcknowledged());
    assertEquals(Boolean.TRUE, AppPrefs.getPref(app, "remove_ad_coffee"));
    assertAdsRemovedShown(support, true);

    // A new activity reads the same stored flag, and with ads removed its adViewLayout gets no
    // child.
    MyCollectionActivity collection = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
    assertEquals(0, ((ViewGroup) collection.findViewById(R.id.adViewLayout)).getChildCount());
  }

  @Test
  public void acknowledgedPurchaseFoundAtConnectUnlocksAtOnce() {
    // The purchase is owned and already acknowledged when the activity connects, so the purchase
    // query alone unlocks, with no click.
    BillingClient.addPurchase(purchase("remove_ads_generous", Purchase.PurchaseState.PURCHASED, true));
    SupportUsActivity support = start();
    assertEquals(Boolean.TRUE, AppPrefs.getPref(app, "remove_ad_generous"));
    assertAdsRemovedShown(support, true);
  }

  @Test
  public void supportProductIsConsumedAndThanks() {
    // A support product is consumed rather than acknowledged. After the thanks toast, the
    // remove-ads holder stays visible.
    BillingClient.addProductDetails(new ProductDetails("support_pizza", "$9.99"));
    SupportUsActivity support = start();
    BillingClient.addPurchase(purchase("support_pizza", Purchase.PurchaseState.PURCHASED, false));
    support.findViewById(R.id.btn_support_pizza).performClick();
    ShadowLooper.idleMainLooper();
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Thank you for your support"));
    assertAdsRemovedShown(support, false);

    // A second activity queries purchases again. The consume removed the purchase from
    // BillingClient's list, so no thanks toast comes back.
    ShadowToast.reset();
    start();
    assertNull("consumed, it does not come back", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void pendingPurchaseAsksAndYesStartsTheFlowAgain() {
    // A pending purchase found at connect opens a dialog. Yes relaunches the billing flow, which
    // finds only the same pending purchase, so a new dialog shows and remove_ad_meal reads back as
    // 0L, not TRUE.
    BillingClient.addProductDetails(new ProductDetails("remove_ads_meal", "$4.99"));
    BillingClient.addPurchase(purchase("remove_ads_meal", Purchase.PurchaseState.PENDING, false));
    start();
    AlertDialog pending = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(pending.isShowing());
    pending.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
    assertNotSame(pending, again);
    assertTrue(again.isShowing());
    assertEquals(0L, AppPrefs.getPref(app, "remove_ad_meal"));
  }

  @Test
  public void unspecifiedStateClearsTheRemoveAdsFlag() {
    // A flag that was TRUE goes to FALSE for a purchase in UNSPECIFIED_STATE, and the remove-ads
    // holder shows again.
    AppPrefs.setPref(app, "remove_ad_pizza", true);
    BillingClient.addPurchase(purchase("remove_ads_pizza", Purchase.PurchaseState.UNSPECIFIED_STATE, false));
    SupportUsActivity support = start();
    assertEquals(Boolean.FALSE, AppPrefs.getPref(app, "remove_ad_pizza"));
    assertAdsRemovedShown(support, false);
  }
}
