// Stand-in for Play Billing's ProductDetailsResponseListener (not the real library).
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import java.util.List;

public interface SkuDetailsListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
