package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * An order created for a recharge: the transaction id for Play Billing and the payment page for
 * other channels.
 */
public class ChargeOrderInfo {
    @SerializedName("transactionId")
    private String mTransactionId;
    @SerializedName("url")
    private String mUrl;

    public String getTransactionId() {
        return mTransactionId;
    }

    public void setTransactionId(String transactionId) {
        mTransactionId = transactionId;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
