// Stand-in for Play Billing's ConsumeResponseListener (not the real library).
package billing;

import com.android.billingclient.api.BillingResult;

public interface ConsumeListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
