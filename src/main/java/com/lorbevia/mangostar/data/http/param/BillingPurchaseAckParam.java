/*
 * A mutable Gson body built with the no-argument constructor, filled field by field through
 * setters, then serialized under the six keys named in the annotations. The getters only read back
 * what the setters stored.
 */
package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body acknowledging a Play purchase to the server. price is the store's formatted price
 * text; priceMicros the amount in micro-units of currency.
 */
public class BillingPurchaseAckParam {
    @SerializedName("sku")
    private String mSku;
    @SerializedName("purchaseToken")
    private String mPurchaseToken;
    @SerializedName("transactionId")
    private String mTransactionId;
    @SerializedName("currency")
    private String mCurrency;
    @SerializedName("price")
    private String mPrice;
    /**
     * This field is a long, so it is always sent, as 0 when never set. At one million micro-units
     * per unit, a price of 4.99 is 4990000.
     */
    @SerializedName("priceMicros")
    private long mPriceMicros;

    /**
     * Leaves every String field null and priceMicros at 0 until the matching setter runs, so set
     * each field before the body is sent.
     */
    public BillingPurchaseAckParam() {
    }

    public String getSku() {
        return mSku;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public String getTransactionId() {
        return mTransactionId;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public String getPrice() {
        return mPrice;
    }

    public long getPriceMicros() {
        return mPriceMicros;
    }

    public void setSku(String sku) {
        mSku = sku;
    }

    public void setPurchaseToken(String purchaseToken) {
        mPurchaseToken = purchaseToken;
    }

    public void setTransactionId(String transactionId) {
        mTransactionId = transactionId;
    }

    public void setCurrency(String currency) {
        mCurrency = currency;
    }

    public void setPrice(String price) {
        mPrice = price;
    }

    public void setPriceMicros(long priceMicros) {
        mPriceMicros = priceMicros;
    }
}
