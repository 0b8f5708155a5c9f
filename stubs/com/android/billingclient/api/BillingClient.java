// Stand-in for Play Billing's BillingClient (not the real library): it connects with OK and knows no products
// and no purchases, so the app stays unpaid. Only a test's own calls (addProductDetails, addPurchase) make
// products or purchases known; launchBillingFlow then hands the product's purchase to the listener, and
// acknowledge and consume answer OK. Every answer comes on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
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

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    private static final List<ProductDetails> knownProducts = new ArrayList<>();
    private static final List<Purchase> ownedPurchases = new ArrayList<>();

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * For tests only: the store now offers this product.
     */
    public static void addProductDetails(ProductDetails productDetails) {
        knownProducts.add(productDetails);
    }

    /**
     * For tests only: the account now holds this purchase.
     */
    public static void addPurchase(Purchase purchase) {
        ownedPurchases.add(purchase);
    }

    /**
     * For tests only: back to a store with no products and no purchases.
     */
    public static void reset() {
        knownProducts.clear();
        ownedPurchases.clear();
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This build does not check that a listener was set or that pending purchases were
         * enabled; the library's builder throws in both cases.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /**
     * Setup always finishes with OK, and onBillingServiceDisconnected is never called, unlike the
     * library's client, whose connection can fail or drop.
     */
    public void startConnection(final BillingClientStateListener listener) {
        mainHandler.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final SkuDetailsListener listener) {
        final List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            for (ProductDetails details : knownProducts) {
                if (details.getProductId().equals(product.getProductId())) {
                    found.add(details);
                }
            }
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final QueryPurchasesListener listener) {
        final List<Purchase> found = new ArrayList<>(ownedPurchases);
        mainHandler.post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    /**
     * No purchase screen is shown. The result comes straight from purchases a test added, and with
     * none it reports USER_CANCELED, where the library would open the store's dialog.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final List<Purchase> bought = new ArrayList<>();
        for (BillingFlowParams.ProductDetailsParams productParams : params.getProductDetailsParamsList()) {
            String productId = productParams.getProductDetails().getProductId();
            for (Purchase purchase : ownedPurchases) {
                if (purchase.getProducts().contains(productId)) {
                    bought.add(purchase);
                }
            }
        }
        final BillingResult result = bought.isEmpty()
                ? new BillingResult(BillingResponseCode.USER_CANCELED, "No purchase made")
                : new BillingResult(BillingResponseCode.OK, "");
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(result, bought.isEmpty() ? null : bought));
        return result;
    }

    public void acknowledgePurchase(AcknowledgeParams params, final AcknowledgeListener listener) {
        Purchase purchase = findPurchase(params.getPurchaseToken());
        if (purchase != null) {
            purchase.acknowledge();
        }
        final int code = purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(new BillingResult(code, "")));
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeListener listener) {
        Purchase purchase = findPurchase(params.getPurchaseToken());
        ownedPurchases.remove(purchase);
        final int code = purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        mainHandler.post(() -> listener.onConsumeResponse(new BillingResult(code, ""), params.getPurchaseToken()));
    }

    private static Purchase findPurchase(String token) {
        for (Purchase purchase : ownedPurchases) {
            if (purchase.getPurchaseToken().equals(token)) {
                return purchase;
            }
        }
        return null;
    }
}
