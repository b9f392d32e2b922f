// Stand-in for Play Billing (com.android.billingclient:billing): the answer to
// BillingClient.queryPurchaseHistoryAsync.
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {

    void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecords);
}
