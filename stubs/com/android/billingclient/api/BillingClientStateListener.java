// Stand-in for Play Billing (com.android.billingclient:billing): the connection listener passed to
// BillingClient.startConnection.
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingServiceDisconnected();

    void onBillingSetupFinished(BillingResult billingResult);
}
