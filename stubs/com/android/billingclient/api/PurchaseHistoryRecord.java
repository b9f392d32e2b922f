// Stand-in for Play Billing (com.android.billingclient:billing): the latest purchase of a product,
// consumed or not, as BillingClient.queryPurchaseHistoryAsync answers it.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class PurchaseHistoryRecord {

    private final List<String> products;
    private final String purchaseToken;
    /**
     * Kept and printed, yet this stub has no getPurchaseTime, which the Play Billing record
     * offers.
     */
    private final long purchaseTime;

    PurchaseHistoryRecord(List<String> products, String purchaseToken, long purchaseTime) {
        this.products = new ArrayList<>(products);
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
    }

    public List<String> getProducts() {
        return new ArrayList<>(products);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    @Override
    public String toString() {
        return "PurchaseHistoryRecord{products=" + products + ", token=" + purchaseToken
                + ", time=" + purchaseTime + "}";
    }
}
