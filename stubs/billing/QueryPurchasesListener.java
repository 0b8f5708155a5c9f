// Stand-in for Play Billing's PurchasesResponseListener (not the real library).
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface QueryPurchasesListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
