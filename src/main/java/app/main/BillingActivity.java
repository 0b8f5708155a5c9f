/*
 * Connects an activity to Google Play Billing, loads details for nine fixed in-app product ids
 * into a shared map, and routes each purchase to hooks that subclasses implement.
 * startBillingConnection must run first. It builds the static client with a purchase listener and,
 * once setup reports OK, queries product details and already-owned purchases. New and owned
 * purchases both pass through processPurchases, which acknowledges, consumes or reports them by
 * product id. launchPurchaseFlow depends on the details map filled by that query and shows a toast
 * until it is filled.
 */
package app.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.renlazo.filterfocusname.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import billing.AcknowledgeListener;
import billing.AcknowledgeParams;
import billing.BillingClientStateListener;
import billing.ConsumeListener;
import billing.ConsumeParams;
import billing.PurchasesUpdatedListener;
import billing.QueryPurchasesListener;
import billing.QueryPurchasesParams;
import billing.SkuDetailsListener;

public abstract class BillingActivity extends AppCompatActivity {

    private String logTag = "LudoRun";
    /**
     * Static, so every BillingActivity instance shares one client; each startBillingConnection
     * call replaces it.
     */
    public static BillingClient billingClient;
    /**
     * Keyed by product id from the details query and read by launchPurchaseFlow, so it stays empty
     * until setup succeeds; static, so it outlives any one activity.
     */
    public static HashMap<String, ProductDetails> skuDetailsMap = new HashMap<String, ProductDetails>();

    /**
     * Called after each non-null details response with the whole shared map, not only the new
     * entries.
     */
    abstract protected void onSkuDetailsLoaded(HashMap<String, ProductDetails> skuDetailsMap);

    /**
     * Called per product id when a purchase counts as owned: after acknowledgement for ad-removal
     * ids, at once for support ids, and for every id of an already acknowledged purchase.
     */
    abstract protected void onProductUnlocked(String sku);

    /**
     * Receives only ad-removal ids whose purchase is in the unspecified state.
     */
    public abstract void onAdsPurchaseUpdated(String sku);

    /**
     * Branches on each purchase's state; within the unacknowledged and unspecified branches, ids
     * outside the listed cases are ignored.
     */
    private void processPurchases(Activity mactivity, List<Purchase> purchasesList) {
        for (Purchase purchase : purchasesList) {
            Log.d(logTag, "onPurchasesUpdated - purchase : " + purchase);
            switch (purchase.getPurchaseState()) {
                case Purchase.PurchaseState.PURCHASED:

                    // Only unacknowledged purchases are acknowledged or consumed here;
                    // acknowledged ones go to the else branch.
                    if (!purchase.isAcknowledged()) {

                        for (String sku : purchase.getProducts()) {
                            switch (sku){
                                case "remove_ads_coffee":
                                case "remove_ads_meal":
                                case "remove_ads_pizza":
                                case "remove_ads_generous":
                                case "remove_ads_play_pass":

                                    // Ad-removal ids are kept as owned by acknowledging them, and
                                    // the unlock waits for the acknowledgement callback to report
                                    // response code 0, the OK code.
                                    AcknowledgeParams acknowledgeParams = AcknowledgeParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();

                                    AcknowledgeListener acknowledgeListener = new AcknowledgeListener() {
                                        @Override
                                        public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                                            if(billingResult.getResponseCode() == 0) {
                                                onProductUnlocked(sku);
                                                Log.d(logTag, "onAcknowledgePurchaseResponse: Setting purchase successfull..... unlocking all the stickers..");
                                            }
                                        }
                                    };

                                    billingClient.acknowledgePurchase(acknowledgeParams,acknowledgeListener);
                                    break;

                                case "support_coffee":
                                case "support_meal":
                                case "support_pizza":
                                case "support_generous":
                                    // Support ids are consumed so they can be bought again. The
                                    // unlock below runs before the consume result arrives, so it
                                    // happens whatever that result is.
                                    ConsumeParams consumeParams = ConsumeParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();

                                    ConsumeListener consumeListener = new ConsumeListener() {
                                        @Override
                                        public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String outToken) {
                                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                                for (String sku : purchase.getProducts()) {
                                                }
                                            }
                                        }
                                    };
                                    onProductUnlocked(sku);

                                    billingClient.consumeAsync(consumeParams, consumeListener);

                                    break;

                            }
                        }
                    } else {
                        // Every product of an acknowledged purchase is unlocked, including support
                        // ids and ids not named in the switches.
                        for (String sku : purchase.getProducts()) {
                            onProductUnlocked(sku);
                        }
                        Log.d(logTag, "checkPurchases : Setting purchase successfull..... unlocking all the stickers..");
                    }
                    break;
                // Pending purchases unlock nothing. YES relaunches the purchase flow for each
                // product, which only works once the details map is loaded.
                case Purchase.PurchaseState.PENDING:
                    AlertDialog alertDialog = new AlertDialog.Builder(mactivity).create();
                    alertDialog.setTitle("Purchase Pending...");
                    alertDialog.setMessage("Dear User, you have an purchase pending on your account. Do you want to go ahead with the purchase ?");
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "YES",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    for (String sku : purchase.getProducts()) {
                                        launchPurchaseFlow(sku);
                                    }
                                }

                            });

                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "NO",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();
                    break;
                // In this state only ad-removal ids reach onAdsPurchaseUpdated; other ids are
                // skipped.
                case Purchase.PurchaseState.UNSPECIFIED_STATE:
                    for (String sku : purchase.getProducts()) {
                        switch (sku) {
                            case "remove_ads_coffee":
                            case "remove_ads_meal":
                            case "remove_ads_pizza":
                            case "remove_ads_generous":
                            case "remove_ads_play_pass":
                                onAdsPurchaseUpdated(sku);
                                break;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Must be called before launchPurchaseFlow. Queries run only inside the setup callback,
     * because the client cannot serve them until the connection is set up.
     */
    public void startBillingConnection() {

        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
                        Log.d(logTag, "onPurchasesUpdated: " + billingResult.getResponseCode());
                        Log.d(logTag, "onPurchasesUpdated: " + billingResult.getDebugMessage());
                        // The response code and message are only logged; any non-null purchase
                        // list is processed whatever the code.
                        if (purchases != null) {
                            processPurchases(BillingActivity.this, purchases);
                        }
                    }
                }).build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // On any other code no query runs, so skuDetailsMap stays empty and
                // launchPurchaseFlow shows the unavailable toast.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    // These ids must match those in processPurchases' switches and those passed to
                    // launchPurchaseFlow; an id not requested here never enters the map.
                    QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                            .setProductList(Arrays.asList(
                                    QueryProductDetailsParams.Product.newBuilder()
                                            .setProductId("remove_ads_coffee")
                                            .setProductType("inapp")
                                            .build(),
                                    QueryProductDetailsParams.Product.newBuilder()
                                            .setProductId("remove_ads_meal")
                                            .setProductType("inapp")
                                            .build(),
                                    QueryProductDetailsParams.Product.newBuilder()
                                            .setProductId("remove_ads_pizza")
                                            .setProductType("inapp")
                                            .build(),
                                    QueryProductDetailsParams.Product.newBuilder()
                                            .setProductId("remove_ads_generous")
                                            .setProductType("inapp")
                                            .build(),
                                    QueryProductDetailsParams.Product.newBuilder()
                                            .setProductId("support_coffee")
                                            .setProductType("inapp")
                                            .build(),
                                    QueryProductDetailsParams.Product.newBuilder()
                                            .setProductId("support_meal")
                                            .setProductType("inapp")
                                            .build(),
                                    QueryProductDetailsParams.Product.newBuilder()
                                            .setProductId("support_pizza")
                                            .setProductType("inapp")
                                            .build(),
                                    QueryProductDetailsParams.Product.newBuilder()
                                            .setProductId("support_generous")
                                            .setProductType("inapp")
                                            .build(),
                                    QueryProductDetailsParams.Product.newBuilder()
                                            .setProductId("remove_ads_play_pass")
                                            .setProductType("inapp")
                                            .build()
                            ))
                            .build();

                    billingClient.queryProductDetailsAsync(queryProductDetailsParams, new SkuDetailsListener() {
                        @Override
                        public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<ProductDetails> skuDetailsList) {
                            // Products the store does not return are simply absent from the map; a
                            // repeated query overwrites entries with the same id.
                            if (skuDetailsList != null) {
                                for (ProductDetails skuDetails : skuDetailsList) {
                                    String sku = skuDetails.getProductId();
                                    Log.d("iap", "baseresponse " + sku);
                                    skuDetailsMap.put(sku, skuDetails);
                                }
                                onSkuDetailsLoaded(skuDetailsMap);
                            }
                        }
                    });

                    // Running owned in-app purchases through processPurchases means earlier
                    // purchases are unlocked again on every successful connection.
                    QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.SkuType.INAPP)
                            .build();

                    billingClient.queryPurchasesAsync(queryPurchasesParams, new QueryPurchasesListener() {
                        @Override
                        public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                            if (list != null) {
                                processPurchases(BillingActivity.this, list);
                            }
                        }
                    });
                } else {
                    int responseCode = billingResult.getResponseCode();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect is only logged; nothing here reconnects, so billing calls need
                // another startBillingConnection.
                Log.d("BillingDisconnect", getString(R.string.IAP_BILLING_FAILED));
            }
        });
    }

    public void launchPurchaseFlow(String sku) {
        // Null when the id is unknown or its details have not loaded yet.
        if (skuDetailsMap.get(sku) != null) {
            List<BillingFlowParams.ProductDetailsParams> products = new ArrayList<>(Arrays.asList(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(skuDetailsMap.get(sku))
                            .build()
            ));

            BillingFlowParams productDetailsParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(products)
                    .build();

            // The outcome arrives in the purchase listener set in startBillingConnection, not
            // here.
            billingClient.launchBillingFlow(this, productDetailsParams);
        } else {
            Toast.makeText(this, R.string.billing_unavailable, Toast.LENGTH_LONG).show();
        }
    }
}
