package com.lorbevia.mangostar.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorbevia.mangostar.MangoStarApplication;
import com.lorbevia.mangostar.data.model.BillingPurchase;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Local record of Play purchases, so an order paid but not yet acknowledged by the server survives a
 * restart. All records are one JSON list in the "billing_purchase" preferences file; a record is
 * identified by its uid and transaction id. Calls come from BillingPurchaseManager's worker thread
 * and from the billing callbacks, so every access holds one lock.
 */
public class BillingPurchaseRepo {
    private static final String BILLING_PURCHASE = "billing_purchase";
    private static final String KEY_PURCHASES = "purchases";
    private static final Object LOCK = new Object();

    private final SharedPreferences mPreferences;

    public BillingPurchaseRepo() {
        mPreferences = MangoStarApplication.getInstance().getSharedPreferences(BILLING_PURCHASE, Context.MODE_PRIVATE);
    }

    /**
     * The user's records in any of the given states, in the order they were saved; an empty list
     * when none match.
     */
    public List<BillingPurchase> loadPurchases(long uid, BillingPurchase.Status... statuses) {
        List<BillingPurchase.Status> wanted = Arrays.asList(statuses);
        List<BillingPurchase> result = new ArrayList<>();
        synchronized (LOCK) {
            for (BillingPurchase purchase : readAll()) {
                if (purchase.getUid() == uid && wanted.contains(purchase.getStatus())) {
                    result.add(purchase);
                }
            }
        }
        return result;
    }

    /**
     * The user's record for the transaction, only while it is in the given state; otherwise null.
     */
    public BillingPurchase loadPurchase(long uid, String transactionId, BillingPurchase.Status status) {
        synchronized (LOCK) {
            for (BillingPurchase purchase : readAll()) {
                if (isRecord(purchase, uid, transactionId) && purchase.getStatus() == status) {
                    return purchase;
                }
            }
        }
        return null;
    }

    /**
     * Adds the record, replacing a stored one with the same uid and transaction id.
     */
    public void save(BillingPurchase purchase) {
        synchronized (LOCK) {
            List<BillingPurchase> all = readAll();
            for (int i = 0; i < all.size(); i++) {
                if (isRecord(all.get(i), purchase.getUid(), purchase.getTransactionId())) {
                    all.set(i, purchase);
                    writeAll(all);
                    return;
                }
            }
            all.add(purchase);
            writeAll(all);
        }
    }

    /**
     * Writes the store's order data and the new state into the user's record for the transaction.
     * Nothing changes when there is no such record.
     */
    public void update(long uid, String orderId, String transactionId, String purchaseToken,
                       String developerPayload, BillingPurchase.Status status) {
        synchronized (LOCK) {
            List<BillingPurchase> all = readAll();
            for (BillingPurchase purchase : all) {
                if (isRecord(purchase, uid, transactionId)) {
                    purchase.setOrderId(orderId);
                    purchase.setPurchaseToken(purchaseToken);
                    purchase.setDeveloperPayload(developerPayload);
                    purchase.setStatus(status);
                }
            }
            writeAll(all);
        }
    }

    public void updateState(long uid, String transactionId, BillingPurchase.Status status) {
        synchronized (LOCK) {
            List<BillingPurchase> all = readAll();
            for (BillingPurchase purchase : all) {
                if (isRecord(purchase, uid, transactionId)) {
                    purchase.setStatus(status);
                }
            }
            writeAll(all);
        }
    }

    /**
     * Removes every record holding the purchase token (a consumed purchase).
     */
    public void delete(String purchaseToken) {
        if (purchaseToken == null) {
            return;
        }
        synchronized (LOCK) {
            List<BillingPurchase> all = readAll();
            Iterator<BillingPurchase> iterator = all.iterator();
            while (iterator.hasNext()) {
                if (purchaseToken.equals(iterator.next().getPurchaseToken())) {
                    iterator.remove();
                }
            }
            writeAll(all);
        }
    }

    private static boolean isRecord(BillingPurchase purchase, long uid, String transactionId) {
        return purchase.getUid() == uid && transactionId != null
                && transactionId.equals(purchase.getTransactionId());
    }

    private List<BillingPurchase> readAll() {
        String json = mPreferences.getString(KEY_PURCHASES, null);
        if (json == null) {
            return new ArrayList<>();
        }
        Type listType = new TypeToken<List<BillingPurchase>>() {}.getType();
        List<BillingPurchase> list = new Gson().fromJson(json, listType);
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * commit rather than apply: a purchase record must be on disk before the ack starts.
     */
    private void writeAll(List<BillingPurchase> purchases) {
        mPreferences.edit().putString(KEY_PURCHASES, new Gson().toJson(purchases)).commit();
    }
}
