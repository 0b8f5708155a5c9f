// Stand-in for Play Billing's AcknowledgePurchaseResponseListener (not the real library).
package billing;

import com.android.billingclient.api.BillingResult;

public interface AcknowledgeListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
