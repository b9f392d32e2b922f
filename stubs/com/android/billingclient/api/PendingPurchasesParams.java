// Stand-in for Play Billing (com.android.billingclient:billing): PendingPurchasesParams, given to
// BillingClient.Builder.enablePendingPurchases.
package com.android.billingclient.api;

public final class PendingPurchasesParams {

    final boolean oneTimeProductsEnabled;

    private PendingPurchasesParams(boolean oneTimeProductsEnabled) {
        this.oneTimeProductsEnabled = oneTimeProductsEnabled;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private boolean oneTimeProductsEnabled;

        private Builder() {
        }

        public Builder enableOneTimeProducts() {
            oneTimeProductsEnabled = true;
            return this;
        }

        /**
         * Builds even without enableOneTimeProducts; Play Billing's builder then throws
         * IllegalArgumentException.
         */
        public PendingPurchasesParams build() {
            return new PendingPurchasesParams(oneTimeProductsEnabled);
        }
    }
}
