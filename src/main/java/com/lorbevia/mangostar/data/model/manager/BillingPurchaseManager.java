/*
 * Runs one-time in-app purchases through the Google Play Billing client plus a server
 * acknowledgement step, keeping each purchase as a local record whose status moves from CREATEED
 * to PAYED to ACKED and is deleted once consumed. A launch saves a CREATEED record and remembers
 * its transaction id per product. Then either a purchase update or a startup query of owned
 * purchases matches the store purchase to that record, marks it PAYED and posts it to the wallet
 * service. A successful server ack marks it ACKED and triggers consumption. init must run with
 * billing enabled before any other billing call, since only it builds the client; repository work
 * and retry waits run on a shared two-thread executor.
 */
package com.lorbevia.mangostar.data.model.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lorbevia.mangostar.MangoStarApplication;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.BillingPurchaseAckParam;
import com.lorbevia.mangostar.data.http.service.WalletService;
import com.lorbevia.mangostar.data.model.BillingPurchase;
import com.lorbevia.mangostar.data.repository.BillingPurchaseRepo;
import com.lorbevia.mangostar.event.OwnershipEvent;
import com.lorbevia.mangostar.network.api.ApiCallback;
import com.lorbevia.mangostar.network.api.ServiceFactory;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.util.ChannelUtil;
import com.lorbevia.mangostar.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as both the connection listener and the purchase listener of the client it builds, so setup
 * results and flow results all arrive at this single instance.
 */
public class BillingPurchaseManager implements BillingClientStateListener, PurchasesUpdatedListener {

    private static final String TAG = "BillingPurchaseManager";

    /**
     * Caps the backoff exponent, not the number of attempts: once a transaction's counter reaches
     * 7 the wait stays at 2^7 × 1000 ms = 128 s and retries continue.
     */
    private static final int RETRY_COUNT = 7;
    /**
     * Base delay in milliseconds; each retry waits this value times 2 to the power of the retry
     * counter.
     */
    private static final int RETRY_INTERVAL = 1000;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed manager.
     */
    private static volatile BillingPurchaseManager sInstance;

    /**
     * Ack backoff counters keyed by transaction id; an entry is removed only when the server
     * accepts the ack.
     */
    private Map<String, Integer> mAckRetryCount = new HashMap<>();
    /**
     * Consume backoff counters keyed by transaction id; an entry is removed when consumption
     * returns OK.
     */
    private Map<String, Integer> mConsumeRetryCount = new HashMap<>();
    /**
     * Maps product id to the transaction id of the latest launch for it; launching the same
     * product again replaces the earlier id, and matchAndAckPurchases skips purchases whose
     * product has no entry.
     */
    private Map<String, String> mPendingPurchases = new HashMap<>();

    /**
     * Stays false until a setup result arrives, and is reset to false by a failed setup.
     */
    private boolean mSetupSucceed;

    /**
     * Null until init builds it, and never built when billing is disabled for the channel.
     */
    private BillingClient mBillingClient;

    private BillingPurchaseRepo mPurchaseRepo;

    /**
     * Two worker threads shared by repository reads and writes and by retry waits, which sleep
     * while holding a thread.
     */
    private ExecutorService mExecutorService;

    /**
     * Set on the first init call and never reset, even by release, so the client is built and
     * connected at most once per process.
     */
    private boolean mInited;

    private BillingPurchaseManager() {
        mExecutorService = Executors.newFixedThreadPool(2);
        mPurchaseRepo = new BillingPurchaseRepo();
    }

    /**
     * Receives the result of fetchSkuDetails; each query ends in exactly one of the two methods.
     */
    public interface SkuDetailsCallback {

        void onSucceed(List<ProductDetails> skuDetailsList);

        void onFailed();
    }

    /**
     * The outer check skips the lock once the manager exists; the inner check stops two threads
     * that both saw null from building two managers.
     */
    public static BillingPurchaseManager getInstance() {
        if (sInstance == null) {
            synchronized (BillingPurchaseManager.class) {
                if (sInstance == null) {
                    sInstance = new BillingPurchaseManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Queued in the background; called after each successful setup to resume records whose server
     * ack or consumption did not finish.
     */
    public void ackPurchases() {
        mExecutorService.submit(this::ackStoredPurchases);
    }

    /**
     * Replays the unfinished step of each stored record for the current user: PAYED records are
     * acknowledged with the server again, while ACKED ones go straight to consumption. Only these
     * two statuses are loaded.
     */
    private void ackStoredPurchases() {
        LogUtil.debug(TAG, "query purchase that need to ack");

        long uid = UserManager.getInstance().getUser().getUid();
        List<BillingPurchase> billingPurchases = mPurchaseRepo.loadPurchases(uid,
                BillingPurchase.Status.PAYED, BillingPurchase.Status.ACKED);

        LogUtil.info(TAG, "payed order size=" + billingPurchases.size());

        if (billingPurchases != null && !billingPurchases.isEmpty()) {
            for (BillingPurchase billingPurchase : billingPurchases) {

                LogUtil.info(TAG, "payed order:" + billingPurchase.toString());

                BillingPurchase.Status status = billingPurchase.getStatus();
                if (status == BillingPurchase.Status.PAYED) {
                    ackPurchase(billingPurchase);
                } else if (status == BillingPurchase.Status.ACKED) {
                    consumePurchase(billingPurchase);
                }
            }
        } else {
            LogUtil.debug(TAG, "no purchase need to ack or consume");
        }
    }

    /**
     * Builds one INAPP product entry per id and queries them in a single request; onSucceed is
     * called only for an OK response with a non-null list, and every other result calls onFailed.
     */
    public void fetchSkuDetails(List<String> skuList, SkuDetailsCallback callback) {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String product : skuList) {
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(product)
                    .setProductType(BillingClient.ProductType.INAPP).build());
        }
        mBillingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(productList).build(), (billingResult, list) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                LogUtil.debug(TAG, "query skuDetails successful");
                callback.onSucceed(list);
            } else {
                LogUtil.error(TAG, "query skuDetails failed");
                callback.onFailed();
            }
        });
    }

    /**
     * mInited is set before the channel check, so when billing is disabled the client is never
     * built and later init calls do not try again.
     */
    public void init() {
        if (!mInited) {
            mInited = true;
            if (ChannelUtil.isBillingEnabled()) {
                initBillingClient();
                startConnection();
            }
        }
    }

    /**
     * The transaction id is saved as a CREATEED record in the background, mapped to the product
     * id, and passed as the flow's profile identifier. A returned purchase can then be matched
     * back to its record through mPendingPurchases or through its account identifiers.
     */
    public void launchBillingFlow(Activity activity, String transactionId,
                                  ProductDetails productDetails) {
        LogUtil.record(String.format(Locale.ENGLISH, "launchBillingFlow:transactionId=%s, productId=%s",
                transactionId, productDetails.getProductId()));

        // The save is queued before the flow starts; it is skipped for products without one-time
        // offer details, and then later matching finds no CREATEED record.
        savePurchase(transactionId, productDetails);

        mPendingPurchases.put(productDetails.getProductId(), transactionId);

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(
                        ImmutableList.of(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(productDetails)
                                        .build())).setObfuscatedAccountId(getObfuscatedAccountId())
                .setObfuscatedProfileId(transactionId)
                .build();
        mBillingClient.launchBillingFlow(activity, billingFlowParams);
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Reconnects on every disconnect; startConnection does nothing when the client already
        // reports ready.
        LogUtil.error(TAG, "onBillingServiceDisconnected");
        startConnection();
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();

        if (responseCode == BillingClient.BillingResponseCode.OK) {
            mSetupSucceed = true;
            LogUtil.debug(TAG, "billing client setup successful");

            // Stored records are resumed first, then the store is asked for purchases still owned;
            // both paths queue executor work, so they may run at the same time.
            ackPurchases();

            queryPurchasesAsync(true);
        } else {
            mSetupSucceed = false;
            LogUtil.error(TAG, String.format("billing client setup failed:%s", billingResult.getDebugMessage()));
        }
    }

    /**
     * The init flag only changes log text. On OK with a non-empty list, the owned purchases are
     * queued for ackLocallyMatchedPurchases; non-OK results and empty lists are dropped.
     */
    public void queryPurchasesAsync(boolean init) {
        LogUtil.record("queryPurchasesAsync:init=" + init);
        mBillingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult,
                                                         @NonNull List<Purchase> list) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            LogUtil.debug(TAG, "queryPurchasesAsync successful by init:" + init);
                            if (!list.isEmpty()) {

                                consumeOwnedPurchases(list);

                                for (Purchase purchase : list) {
                                    LogUtil.info(TAG, String.format("queryPurchasesAsync:%s",
                                            purchase.toString()));

                                    LogUtil.record(String.format(Locale.ENGLISH, "queryPurchasesAsync:init=" + init + ":%s",
                                            purchase.toString()));
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Clears the retry counters and the product-to-transaction map, then ends the connection;
     * because mInited is not reset, a later init neither rebuilds nor reconnects.
     */
    public void release() {
        if (ChannelUtil.isBillingEnabled()) {
            LogUtil.debug(TAG, "billing client end connection");
            mAckRetryCount.clear();
            mConsumeRetryCount.clear();
            mPendingPurchases.clear();
            mBillingClient.endConnection();
        }
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        // Only OK, SERVICE_DISCONNECTED and ITEM_ALREADY_OWNED trigger work; every other code is
        // only logged and leaves the CREATEED record saved at launch in place.
        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                LogUtil.error(TAG, "onPurchasesUpdated:SERVICE_TIMEOUT");
                break;
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                LogUtil.error(TAG, "onPurchasesUpdated:FEATURE_NOT_SUPPORTED");
                break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                LogUtil.error(TAG, "onPurchasesUpdated:SERVICE_DISCONNECTED");
                startConnection();
                break;
            case BillingClient.BillingResponseCode.OK:
                LogUtil.debug(TAG, "onPurchasesUpdated:OK");

                // A null or empty list on OK is only logged by queryPurchases.
                queryPurchases(list);
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                LogUtil.error(TAG, "onPurchasesUpdated:USER_CANCELED");
                break;
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                LogUtil.error(TAG, "onPurchasesUpdated:SERVICE_UNAVAILABLE");
                break;
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                LogUtil.error(TAG, "onPurchasesUpdated:BILLING_UNAVAILABLE");
                break;
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                LogUtil.error(TAG, "onPurchasesUpdated:ITEM_UNAVAILABLE");
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                LogUtil.error(TAG, "onPurchasesUpdated:DEVELOPER_ERROR");
                break;
            case BillingClient.BillingResponseCode.ERROR:
                LogUtil.error(TAG, "onPurchasesUpdated:ERROR");
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                LogUtil.error(TAG, "onPurchasesUpdated:ITEM_ALREADY_OWNED");
                // Listeners are told the item is owned, and owned purchases are queried again so
                // they can be matched, acknowledged and consumed.
                EventBus.getDefault().post(new OwnershipEvent(OwnershipEvent.Ownership.OWNED));
                queryPurchasesAsync(false);
                break;
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                LogUtil.error(TAG, "onPurchasesUpdated:ITEM_NOT_OWNED");
                break;
        }
    }

    public boolean setupSucceed() {
        return mSetupSucceed;
    }

    private void queryPurchases(List<Purchase> list) {
        if (list != null && !list.isEmpty()) {
            mExecutorService.submit(() -> matchAndAckPurchases(list));
        } else {
            LogUtil.debug(TAG, "queryPurchases purchase empty");
        }
    }

    /**
     * Queues the history-based consumption of the current user's CREATEED records.
     */
    private void consumeOwnedPurchases() {
        mExecutorService.submit(() -> queryAndConsumeHistory());
    }

    /**
     * Queues ackLocallyMatchedPurchases for the owned purchases; consumption only follows a
     * successful server ack.
     */
    private void consumeOwnedPurchases(List<Purchase> list) {
        mExecutorService.submit(()-> ackLocallyMatchedPurchases(list));
    }

    /**
     * Matches purchases from a flow result to records through mPendingPurchases, reading only the
     * first product id. Example: product gems_100 launched with transaction T1 finds the CREATEED
     * record T1, and a PURCHASED purchase copies its order id, token and payload into that record,
     * marks it PAYED and sends the ack. Pending purchases and unmapped products are skipped, and
     * the mapping is left in place afterwards.
     */
    private void matchAndAckPurchases(List<Purchase> list) {
        long uid = UserManager.getInstance().getUser().getUid();
        for (Purchase p : list) {
            String productId = p.getProducts().get(0);

            String transactionId = mPendingPurchases.get(productId);
            if (TextUtils.isEmpty(transactionId)) continue;

            BillingPurchase billingPurchase = mPurchaseRepo.loadPurchase(uid,
                    transactionId, BillingPurchase.Status.CREATEED);
            // A record no longer in CREATEED status, or one never saved, is not acknowledged from
            // here.
            if (billingPurchase != null) {
                // ack purchase
                if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    billingPurchase.setOrderId(p.getOrderId());
                    billingPurchase.setPurchaseToken(p.getPurchaseToken());
                    billingPurchase.setDeveloperPayload(p.getDeveloperPayload());
                    billingPurchase.setStatus(BillingPurchase.Status.PAYED);

                    // The record update is queued on the executor while the ack request goes out
                    // right away, so the two proceed independently.
                    updatePurchase(billingPurchase);

                    ackPurchase(billingPurchase);
                }
            }
        }
    }

    /**
     * Matches owned purchases to records by the profile identifier set at launch, which is the
     * transaction id. When no CREATEED record exists for that id, recordRemotePurchase rebuilds a
     * PAYED one from store data. Purchases without account identifiers or with an empty profile id
     * are skipped.
     */
    private void ackLocallyMatchedPurchases(List<Purchase> list) {
        if (list == null || list.isEmpty()) {
            LogUtil.debug(TAG, "no billing purchase need to consume");
            return;
        }

        long uid = UserManager.getInstance().getUser().getUid();
        for (Purchase p : list) {
            AccountIdentifiers accountIdentifiers = p.getAccountIdentifiers();
            if (accountIdentifiers != null) {
                String obfuscatedProfileId = accountIdentifiers.getObfuscatedProfileId();
                if (TextUtils.isEmpty(obfuscatedProfileId)) {
                    continue;
                }
                BillingPurchase order = mPurchaseRepo.loadPurchase(uid,
                        obfuscatedProfileId, BillingPurchase.Status.CREATEED);
                if (order == null) {
                    // 创建
                    createUnConsumePurchase(p);
                } else {
                    // Skips the purchase if the loaded record's transaction id differs from the
                    // profile id it was queried by.
                    if (!obfuscatedProfileId.equals(order.getTransactionId())) {
                        continue;
                    }

                    // ack purchase
                    if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        order.setOrderId(p.getOrderId());
                        order.setPurchaseToken(p.getPurchaseToken());
                        order.setDeveloperPayload(p.getDeveloperPayload());
                        order.setStatus(BillingPurchase.Status.PAYED);

                        updatePurchase(order);

                        ackPurchase(order);

                        LogUtil.record(String.format(Locale.ENGLISH, "ackPurchase-by-local purchase:id=%s;token=%s", p.getOrderId(), p.getPurchaseToken()));
                        LogUtil.info(TAG, String.format(Locale.ENGLISH, "ackPurchase-by-local purchase:id=%s;token=%s", p.getOrderId(), p.getPurchaseToken()));

                    }
                }

            }
        }
    }

    private void initBillingClient() {
        LogUtil.debug(TAG, "init billing client");
        // Built against the application instance with pending one-time purchases enabled and this
        // manager as listener, so every flow result reaches onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(MangoStarApplication.getInstance())
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .setListener(this).build();
    }

    private void startConnection() {
        if (mBillingClient.isReady()) {
            LogUtil.debug(TAG, "billing client is ready");
        } else {
            LogUtil.debug(TAG, "billing client start connection");
            // Any exception from starting the connection is reported to Crashlytics instead of
            // propagating, and mSetupSucceed is left unchanged.
            try {
                mBillingClient.startConnection(this);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    private void createUnConsumePurchase(Purchase purchase) {
        mExecutorService.submit(() -> recordRemotePurchase(purchase));
    }

    /**
     * Rebuilds a local record for a store purchase that has no CREATEED record. The profile id
     * becomes the transaction id, only the first product id is kept as sku, and no price, micros
     * or currency is filled in before the ack is sent.
     */
    private void recordRemotePurchase(Purchase purchase) {

        AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
        if (accountIdentifiers != null) {
            String obfuscatedProfileId = accountIdentifiers.getObfuscatedProfileId();
            if (TextUtils.isEmpty(obfuscatedProfileId)) {
                return;
            }

            long uid = UserManager.getInstance().getUser().getUid();
            BillingPurchase billingPurchase = new BillingPurchase();
            billingPurchase.setUid(uid);
            billingPurchase.setSku(purchase.getProducts().get(0));
            billingPurchase.setTransactionId(obfuscatedProfileId);
            billingPurchase.setPurchaseToken(purchase.getPurchaseToken());
            billingPurchase.setTime(purchase.getPurchaseTime());
            billingPurchase.setOrderId(purchase.getOrderId());
            billingPurchase.setStatus(BillingPurchase.Status.PAYED);

            // Saved on this executor thread before the ack request is sent.
            mPurchaseRepo.save(billingPurchase);

            ackPurchase(billingPurchase);

            LogUtil.record(String.format(Locale.ENGLISH, "ackPurchase-by-remote purchase:id=%s;token=%s",
                    purchase.getOrderId(), purchase.getPurchaseToken()));
            LogUtil.info(TAG, String.format(Locale.ENGLISH, "ackPurchase-by-remote purchase:id=%s;token=%s",
                    purchase.getOrderId(), purchase.getPurchaseToken()));
        }
    }

    private void updatePurchase(BillingPurchase order) {
        mExecutorService.submit(() -> updatePurchaseRecord(order));
    }

    /**
     * Posts the record's sku, token, transaction id and price fields to the wallet service. An
     * accepted result clears the ack counter, queues the ACKED status update and queues
     * consumption. A network failure or a non-success result schedules a backoff retry, so acks
     * repeat until the server accepts.
     */
    private void ackPurchase(BillingPurchase purchase) {
        String transactionId = purchase.getTransactionId();

        BillingPurchaseAckParam ackParam = new BillingPurchaseAckParam();
        ackParam.setSku(purchase.getSku());
        ackParam.setPurchaseToken(purchase.getPurchaseToken());
        ackParam.setTransactionId(transactionId);
        ackParam.setCurrency(purchase.getCurrency());
        ackParam.setPrice(purchase.getPrice());
        ackParam.setPriceMicros(purchase.getPriceMicros());
        ServiceFactory.create(WalletService.class).ackBillingPurchase(new BaseParam<>(ackParam))
                .enqueue(new ApiCallback<ApiResult>() {
            @Override
            public void onFailed(String error) {
                LogUtil.error(TAG, String.format("ack purchase failed:%s", purchase.toString()));
                retryAckPurchase(purchase);
            }

            @Override
            public void onSucceed(ApiResult result) {
                if (result.isSuccess()) {
                    LogUtil.debug(TAG, String.format("ack purchase successful:%s", purchase.toString()));

                    mAckRetryCount.remove(transactionId);

                    updatePurchaseStatus(transactionId, BillingPurchase.Status.ACKED);

                    consumePurchase(purchase);
                } else {
                    LogUtil.error(TAG, String.format("ack purchase failed:%s", purchase.toString()));
                    retryAckPurchase(purchase);
                }
            }
        });
    }

    private void updatePurchaseStatus(String transactionId, BillingPurchase.Status status) {
        mExecutorService.submit(() -> updatePurchaseState(transactionId, status));
    }

    private void consumePurchase(BillingPurchase purchase) {
        mExecutorService.submit(() -> doConsumePurchase(purchase));
    }

    /**
     * Proceeds only if the current user has CREATEED records, then requests INAPP purchase history
     * and hands both lists to consumeHistoryRecords.
     */
    private void queryAndConsumeHistory() {
        long uid = UserManager.getInstance().getUser().getUid();
        List<BillingPurchase> billingPurchases = mPurchaseRepo.loadPurchases(uid, BillingPurchase.Status.CREATEED);

        if (billingPurchases == null || billingPurchases.isEmpty()) {
            LogUtil.debug(TAG, "no purchase need to consume");
            return;
        }

        mBillingClient.queryPurchaseHistoryAsync(QueryPurchaseHistoryParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP).build(),
                (billingResult, purchases) -> consumeHistoryRecords(billingPurchases, billingResult, purchases));
    }

    /**
     * Pairs every CREATEED record with every history entry whose first product id equals its sku,
     * and consumes that entry's token. One record can therefore start several consumes, and one
     * token can be consumed for several records. The result code is not checked; only a null or
     * empty history list stops the work.
     */
    private void consumeHistoryRecords(List<BillingPurchase> billingPurchases,
                                       BillingResult billingResult, List<PurchaseHistoryRecord> purchases) {
        if (purchases == null || purchases.isEmpty()) {
            LogUtil.debug(TAG, "queryPurchaseHistoryAsync: empty");
        } else {
            for (BillingPurchase billingPurchase : billingPurchases) {

                for (PurchaseHistoryRecord purchase : purchases) {
                    if (billingPurchase.getSku().equals(purchase.getProducts().get(0))) {
                        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();

                        mBillingClient.consumeAsync(consumeParams, (billingResult1, str) ->
                                onConsumeHistoryResult(purchase, billingPurchase, billingResult1, str));
                    }
                }
            }
        }
    }

    /**
     * On OK the paired local record is deleted; a failed consume is only logged and never retried.
     */
    private void onConsumeHistoryResult(PurchaseHistoryRecord purchase,
                                        BillingPurchase billingPurchase, BillingResult billingResult1,
                                        String consumePurchaseToken) {
        if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            LogUtil.debug(TAG, String.format("consumePurchase purchase successful:%s",
                    purchase.toString()));
            deletePurchase(billingPurchase);
        } else {
            LogUtil.error(TAG, String.format("consumePurchase purchase failed:%s",
                    purchase.toString()));
        }
    }

    /**
     * Consumes with the token stored on the record; the result is handled by onConsumeResult.
     */
    private void doConsumePurchase(BillingPurchase purchase) {

        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        mBillingClient.consumeAsync(consumeParams,
                (billingResult, purchaseToken) -> onConsumeResult(purchase, billingResult,
                        purchaseToken));
    }

    private void onConsumeResult(BillingPurchase purchase, BillingResult billingResult,
                                 String purchaseToken) {
        // OK finishes the purchase: the counter is removed, the record is deleted by token, a
        // COMPETED ownership event is posted and analytics is told. ITEM_NOT_OWNED and
        // USER_CANCELED end the attempt and leave the record stored. Every other code retries with
        // backoff.
        switch (billingResult.getResponseCode()) {

            case BillingClient.BillingResponseCode.OK:

                LogUtil.debug(TAG, String.format("consumePurchase purchase successful:%s",
                        purchase.toString()));

                String transactionId = purchase.getTransactionId();
                mConsumeRetryCount.remove(transactionId);

                deletePurchase(purchase);

                EventBus.getDefault().post(new OwnershipEvent(OwnershipEvent.Ownership.COMPETED));

                AnalyticsManager.getInstance().onPurchase(purchase);

                break;

            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
            case BillingClient.BillingResponseCode.USER_CANCELED:
                LogUtil.error(TAG, String.format(
                        "consumePurchase purchase failed(ITEM_NOT_OWNED/USER_CANCELED):%s",
                        purchase.toString()));
                break;

            default:

                LogUtil.error(TAG, String.format("consumePurchase purchase failed:%s",
                        purchase.toString()));

                retryConsumePurchase(purchase);
                break;
        }
    }

    private void deletePurchase(BillingPurchase purchase) {
        mExecutorService.submit(() -> deletePurchaseRecord(purchase));
    }

    private void retryAckPurchase(BillingPurchase purchase) {

        LogUtil.debug(TAG, String.format("retry ack purchase:%s", purchase.toString()));

        String transactionId = purchase.getTransactionId();

        mExecutorService.submit(() -> retryAckWithBackoff(transactionId, purchase));
    }

    /**
     * The counter starts at 0 on the first retry and grows by one per later retry up to
     * RETRY_COUNT. Trace: waits are 2^0 × 1000 = 1000 ms, then 2000 and 4000, up to 128000 ms at
     * count 7, after which every retry waits 128000 ms. An interrupt only cuts the wait short, and
     * the ack is still resent.
     */
    private void retryAckWithBackoff(String transactionId, BillingPurchase purchase) {
        Integer storedCount = mAckRetryCount.get(transactionId);
        int retryCount = storedCount == null ? 0 : storedCount;
        if (storedCount == null) {
            mAckRetryCount.put(transactionId, retryCount);
        } else if (storedCount < RETRY_COUNT) {
            retryCount = storedCount + 1;
            mAckRetryCount.put(transactionId, retryCount);
        }

        try {
            long waitMills = (long) Math.pow(2, retryCount) * RETRY_INTERVAL;
            LogUtil.debug(TAG, String.format("waiting %dms and retry ack purchase:%s", waitMills,
                    purchase.toString()));
            Thread.sleep(waitMills);
        } catch (InterruptedException e) {
            LogUtil.error(TAG, String.format("waiting error:%s, purchase:%s", e.getMessage(),
                    purchase.toString()));
        }

        ackPurchase(purchase);
    }

    private void retryConsumePurchase(BillingPurchase purchase) {

        LogUtil.debug(TAG, String.format("retry consume purchase:%s", purchase.toString()));

        mExecutorService.submit(() -> retryConsumeWithBackoff(purchase));
    }

    /**
     * Same backoff as the ack retries, but with its own counter map, so ack and consume delays for
     * one transaction are counted separately.
     */
    private void retryConsumeWithBackoff(BillingPurchase purchase) {

        String transactionId = purchase.getTransactionId();

        Integer storedCount = mConsumeRetryCount.get(transactionId);
        int retryCount = storedCount == null ? 0 : storedCount;
        if (storedCount == null) {
            mConsumeRetryCount.put(transactionId, retryCount);
        } else if (storedCount < RETRY_COUNT) {
            retryCount = storedCount + 1;
            mConsumeRetryCount.put(transactionId, retryCount);
        }

        try {
            long waitMills = (long) Math.pow(2, retryCount) * RETRY_INTERVAL;
            LogUtil.debug(TAG, String.format("waiting %dms and retry consume purchase:%s", waitMills,
                    purchase.toString()));
            Thread.sleep(waitMills);
        } catch (InterruptedException e) {
            LogUtil.error(TAG, String.format("waiting error:%s, purchase:%s", e.getMessage(),
                    purchase.toString()));
        }

        // Goes back through consumePurchase, which queues a new executor task rather than
        // consuming on this thread.
        consumePurchase(purchase);
    }

    private void savePurchase(final String transactionId, final ProductDetails productDetails) {
        mExecutorService.submit(() -> savePendingPurchase(productDetails, transactionId));
    }

    /**
     * Records a launched purchase as CREATEED with the product's formatted one-time price, micros,
     * currency and the current time; no token or order id exists yet.
     */
    private void savePendingPurchase(ProductDetails productDetails, String transactionId) {
        ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = productDetails.getOneTimePurchaseOfferDetails();
        if (oneTimePurchaseOfferDetails == null) {
            LogUtil.debug(TAG, "getOneTimePurchaseOfferDetails is null, productId = " + productDetails.getProductId());
            return;
        }
        long uid = UserManager.getInstance().getUser().getUid();

        BillingPurchase purchase = new BillingPurchase();
        purchase.setUid(uid);
        purchase.setSku(productDetails.getProductId());
        purchase.setPrice(oneTimePurchaseOfferDetails.getFormattedPrice());
        purchase.setPriceMicros(oneTimePurchaseOfferDetails.getPriceAmountMicros());
        purchase.setCurrency(oneTimePurchaseOfferDetails.getPriceCurrencyCode());
        purchase.setTransactionId(transactionId);
        purchase.setStatus(BillingPurchase.Status.CREATEED);
        purchase.setTime(System.currentTimeMillis());
        mPurchaseRepo.save(purchase);
    }

    /**
     * Base64 of the decimal user id without line breaks, e.g. uid 42 → "42" → "NDI="; sent as the
     * account identifier of every flow.
     */
    private String getObfuscatedAccountId() {
        String uid = String.valueOf(UserManager.getInstance().getUser().getUid());
        return Base64.encodeToString(uid.getBytes(), Base64.NO_WRAP);
    }

    /**
     * Writes the order id, token, payload and status for the record's transaction under the
     * current user's uid.
     */
    private void updatePurchaseRecord(BillingPurchase purchase) {
        long uid = UserManager.getInstance().getUser().getUid();
        mPurchaseRepo.update(uid, purchase.getOrderId(), purchase.getTransactionId(),
                purchase.getPurchaseToken(), purchase.getDeveloperPayload(), purchase.getStatus());
    }

    private void updatePurchaseState(String transactionId, BillingPurchase.Status status) {
        long uid = UserManager.getInstance().getUser().getUid();
        mPurchaseRepo.updateState(uid, transactionId, status);
    }

    private void deletePurchaseRecord(BillingPurchase purchase) {
        // Deletes by purchase token alone, not by uid or transaction id.
        mPurchaseRepo.delete(purchase.getPurchaseToken());
    }
}
