/*
 * Gson maps each field to the key in its annotation, so a purchase can be written out as JSON and
 * read back. Status is stored by its constant name. Getters and setters do no checking. toString
 * joins every field except developerPayload into one line.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A Play Billing purchase kept on the device until the server has acknowledged it and the product
 * was consumed. status moves CREATEED -> PAYED -> ACKED; uid scopes the record to one user.
 */
public class BillingPurchase {
    /**
     * The user id the record is scoped to. It is 0 on a new instance until setUid is called.
     */
    @SerializedName("uid")
    private long mUid;
    @SerializedName("sku")
    private String mSku;
    @SerializedName("transactionId")
    private String mTransactionId;
    @SerializedName("orderId")
    private String mOrderId;
    @SerializedName("purchaseToken")
    private String mPurchaseToken;
    @SerializedName("developerPayload")
    private String mDeveloperPayload;
    @SerializedName("time")
    private long mTime;
    @SerializedName("price")
    private String mPrice;
    /**
     * A long next to the display string mPrice. In Play Billing's micros convention, 1,990,000
     * stands for 1.99 in mCurrency.
     */
    @SerializedName("priceMicros")
    private long mPriceMicros;
    @SerializedName("currency")
    private String mCurrency;
    /**
     * An enum rather than an int, so Gson writes the constant's name, such as PAYED. It is null
     * until setStatus is called or the JSON supplies it.
     */
    @SerializedName("status")
    private Status mStatus;

    public long getUid() {
        return mUid;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    public String getSku() {
        return mSku;
    }

    public void setSku(String sku) {
        mSku = sku;
    }

    public String getTransactionId() {
        return mTransactionId;
    }

    public void setTransactionId(String transactionId) {
        mTransactionId = transactionId;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        mPurchaseToken = purchaseToken;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        mDeveloperPayload = developerPayload;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String price) {
        mPrice = price;
    }

    public long getPriceMicros() {
        return mPriceMicros;
    }

    public void setPriceMicros(long priceMicros) {
        mPriceMicros = priceMicros;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public void setCurrency(String currency) {
        mCurrency = currency;
    }

    public Status getStatus() {
        return mStatus;
    }

    public void setStatus(Status status) {
        mStatus = status;
    }

    @Override
    public String toString() {
        // Includes purchaseToken and every other field except developerPayload. An unset status
        // prints as null.
        return "BillingPurchase{uid=" + mUid
                + ", sku=" + mSku
                + ", transactionId=" + mTransactionId
                + ", orderId=" + mOrderId
                + ", purchaseToken=" + mPurchaseToken
                + ", time=" + mTime
                + ", price=" + mPrice
                + ", priceMicros=" + mPriceMicros
                + ", currency=" + mCurrency
                + ", status=" + mStatus + "}";
    }


    /**
     * Order record created (CREATEED), paid in Play Billing (PAYED), acknowledged by the server
     * (ACKED).
     */
    public enum Status {
        /**
         * Gson reads a stored name back only if a constant with exactly that name still exists; an
         * unknown name comes back as null. Renaming a constant therefore affects records already
         * saved.
         */
        CREATEED, PAYED, ACKED
    }
}
