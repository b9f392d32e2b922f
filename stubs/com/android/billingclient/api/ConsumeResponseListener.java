// Stand-in for Play Billing (com.android.billingclient:billing): the answer to
// BillingClient.consumeAsync.
package com.android.billingclient.api;

public interface ConsumeResponseListener {

    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
