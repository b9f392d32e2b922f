// Stand-in for Play Billing (com.android.billingclient:billing): the billing client. The real client
// binds to the Play Store service, which can't be had here. This one does no network: the connection
// always succeeds, product details are answered for exactly the ids asked for, and a billing flow ends
// with USER_CANCELED, so nothing is ever paid. Only BillingClient.Testing.completePurchase, called by
// a test, makes a paid (PURCHASED) purchase. What is paid and not yet consumed is held by the device's
// Play account (one per application), so a client built later, after the app's process ended, finds it;
// a client whose connection ended is told nothing. Every answer is posted to the main looper, as the
// real client answers on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
    }

    /**
     * Flows launched and not yet paid, by product id; a later launch for the same product replaces
     * the earlier one. Read only by Testing.completePurchase.
     */
    private static final Map<String, Launch> sLaunchedFlows = new HashMap<>();

    private static final AtomicInteger sOrderCounter = new AtomicInteger();

    /** The Play account of each application (the device's account as that app sees it). */
    private static final Map<Object, Account> sAccounts = new WeakHashMap<>();

    private final PurchasesUpdatedListener listener;

    /**
     * The purchases the Play account holds (paid, not yet consumed), and the latest purchase of each
     * product whether consumed or not.
     */
    private final List<Purchase> heldPurchases;
    private final Map<String, PurchaseHistoryRecord> history;

    private volatile boolean ready;
    private volatile boolean closed;

    private BillingClient(Account account, PurchasesUpdatedListener listener) {
        this.listener = listener;
        this.heldPurchases = account.heldPurchases;
        this.history = account.history;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context.getApplicationContext());
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Succeeds (OK) unless endConnection closed this client, which can't be reused then.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        if (closed) {
            BillingResult result = result(BillingResponseCode.SERVICE_DISCONNECTED,
                    "Client was already closed and can't be reused.");
            post(() -> stateListener.onBillingSetupFinished(result));
            return;
        }
        post(() -> {
            if (!closed) {
                ready = true;
            }
            stateListener.onBillingSetupFinished(result(
                    ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED, ""));
        });
    }

    public void endConnection() {
        ready = false;
        closed = true;
    }

    /**
     * Answers one ProductDetails per product asked for; see ProductDetails for the placeholder
     * values. Only one-time (INAPP) products have a one-time offer.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params,
                                         ProductDetailsResponseListener responseListener) {
        if (!ready) {
            post(() -> responseListener.onProductDetailsResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            ProductDetails.OneTimePurchaseOfferDetails offer = null;
            if (ProductType.INAPP.equals(product.productType)) {
                offer = new ProductDetails.OneTimePurchaseOfferDetails(
                        "price of " + product.productId, 0L, "XXX");
            }
            details.add(new ProductDetails(product.productId, offer));
        }
        post(() -> responseListener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), details));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        if (!ready) {
            post(() -> responseListener.onQueryPurchasesResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<Purchase> purchases;
        synchronized (heldPurchases) {
            purchases = new ArrayList<>(heldPurchases);
        }
        post(() -> responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), purchases));
    }

    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params,
                                          PurchaseHistoryResponseListener responseListener) {
        if (!ready) {
            post(() -> responseListener.onPurchaseHistoryResponse(disconnected(), null));
            return;
        }
        List<PurchaseHistoryRecord> records;
        synchronized (heldPurchases) {
            records = new ArrayList<>(history.values());
        }
        Collections.reverse(records);
        post(() -> responseListener.onPurchaseHistoryResponse(result(BillingResponseCode.OK, ""), records));
    }

    /**
     * Shows no purchase screen. The user is taken to cancel: the listener gets USER_CANCELED (or
     * ITEM_ALREADY_OWNED when an unconsumed purchase of the product is held). The flow stays on
     * record for Testing.completePurchase.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            BillingResult result = disconnected();
            post(() -> listener.onPurchasesUpdated(result, null));
            return result;
        }
        if (params.productDetailsParamsList.isEmpty()) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "No product to buy.");
        }
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        if (holds(productId)) {
            BillingResult result = result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item already owned.");
            post(() -> listener.onPurchasesUpdated(result, null));
            return result;
        }
        synchronized (sLaunchedFlows) {
            sLaunchedFlows.put(productId, new Launch(this, params.obfuscatedAccountId, params.obfuscatedProfileId));
        }
        post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "User canceled."), null));
        return result(BillingResponseCode.OK, "");
    }

    /**
     * Consumes a held purchase (OK); a token the account does not hold answers ITEM_NOT_OWNED.
     */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        if (!ready) {
            post(() -> responseListener.onConsumeResponse(disconnected(), params.purchaseToken));
            return;
        }
        boolean consumed = false;
        synchronized (heldPurchases) {
            for (int i = 0; i < heldPurchases.size(); i++) {
                if (heldPurchases.get(i).getPurchaseToken().equals(params.purchaseToken)) {
                    heldPurchases.remove(i);
                    consumed = true;
                    break;
                }
            }
        }
        BillingResult result = consumed ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned.");
        post(() -> responseListener.onConsumeResponse(result, params.purchaseToken));
    }

    private boolean holds(String productId) {
        synchronized (heldPurchases) {
            for (Purchase purchase : heldPurchases) {
                if (purchase.getProducts().contains(productId)) {
                    return true;
                }
            }
            return false;
        }
    }

    private Purchase pay(String productId, Launch launch) {
        AccountIdentifiers identifiers = null;
        if (launch.obfuscatedAccountId != null || launch.obfuscatedProfileId != null) {
            identifiers = new AccountIdentifiers(launch.obfuscatedProfileId);
        }
        List<String> products = Collections.singletonList(productId);
        String token = UUID.randomUUID().toString();
        long time = System.currentTimeMillis();
        Purchase purchase = new Purchase(products, Purchase.PurchaseState.PURCHASED, token,
                "order-" + sOrderCounter.incrementAndGet(), time, identifiers);
        synchronized (heldPurchases) {
            heldPurchases.add(purchase);
            history.remove(productId);
            history.put(productId, new PurchaseHistoryRecord(products, token, time));
        }
        List<Purchase> update = Collections.singletonList(purchase);
        if (!closed) {
            post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), update));
        }
        return purchase;
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected.");
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static final class Account {
        final List<Purchase> heldPurchases = new ArrayList<>();
        final Map<String, PurchaseHistoryRecord> history = new LinkedHashMap<>();
    }

    private static final class Launch {
        final BillingClient client;
        final String obfuscatedAccountId;
        final String obfuscatedProfileId;

        Launch(BillingClient client, String obfuscatedAccountId, String obfuscatedProfileId) {
            this.client = client;
            this.obfuscatedAccountId = obfuscatedAccountId;
            this.obfuscatedProfileId = obfuscatedProfileId;
        }
    }

    public static final class Builder {
        private final Object application;
        private PurchasesUpdatedListener listener;
        private PendingPurchasesParams pendingPurchasesParams;

        private Builder(Object application) {
            this.application = application;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams pendingPurchasesParams) {
            this.pendingPurchasesParams = pendingPurchasesParams;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (pendingPurchasesParams == null || !pendingPurchasesParams.oneTimeProductsEnabled) {
                throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
            }
            synchronized (sAccounts) {
                return new BillingClient(sAccounts.computeIfAbsent(application, k -> new Account()), listener);
            }
        }
    }

    /**
     * Tests only. Not part of the billing library: the app's own code never calls it.
     */
    public static final class Testing {

        private Testing() {
        }

        /**
         * Tests only: the user pays for the billing flow last launched for productId. The Play account
         * of the client that launched it now holds a PURCHASED purchase carrying the flow's obfuscated
         * profile id, and that client's PurchasesUpdatedListener gets OK with that purchase (posted to
         * the main looper) unless its connection has ended.
         *
         * @return the purchase delivered
         * @throws IllegalStateException when no unpaid flow was launched for productId
         */
        public static Purchase completePurchase(String productId) {
            Launch launch;
            synchronized (sLaunchedFlows) {
                launch = sLaunchedFlows.remove(productId);
            }
            if (launch == null) {
                throw new IllegalStateException("No billing flow launched for " + productId);
            }
            return launch.client.pay(productId, launch);
        }
    }
}
