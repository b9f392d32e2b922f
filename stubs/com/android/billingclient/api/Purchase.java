// Stand-in for Play Billing (com.android.billingclient:billing): a purchase the Play account holds.
// Only BillingClient.Testing.completePurchase (tests only) makes one; the app alone never gets a
// paid purchase from the stand-in.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class Purchase {

    public @interface PurchaseState {
        int PURCHASED = 1;
    }

    private final List<String> products;
    private final int purchaseState;
    private final String purchaseToken;
    private final String orderId;
    private final long purchaseTime;
    private final AccountIdentifiers accountIdentifiers;

    Purchase(List<String> products, int purchaseState, String purchaseToken, String orderId,
             long purchaseTime, AccountIdentifiers accountIdentifiers) {
        this.products = new ArrayList<>(products);
        this.purchaseState = purchaseState;
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
        this.purchaseTime = purchaseTime;
        this.accountIdentifiers = accountIdentifiers;
    }

    public List<String> getProducts() {
        return new ArrayList<>(products);
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    /**
     * No payload is ever attached, so this is empty.
     */
    public String getDeveloperPayload() {
        return "";
    }

    /**
     * Null when the billing flow set no obfuscated ids.
     */
    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }

    @Override
    public String toString() {
        return "Purchase{products=" + products + ", state=" + purchaseState + ", orderId=" + orderId
                + ", token=" + purchaseToken + ", time=" + purchaseTime + "}";
    }
}
