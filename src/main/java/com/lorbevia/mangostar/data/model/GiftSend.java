package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Result of sending a gift: the new balance and, when the gift joins a fans club, the voucher id.
 */
public class GiftSend {
    @SerializedName("account")
    private Account mAccount;
    @SerializedName("voucherId")
    private String mVoucherId;

    public Account getAccount() {
        return mAccount;
    }

    public void setAccount(Account account) {
        mAccount = account;
    }

    public String getVoucherId() {
        return mVoucherId;
    }

    public void setVoucherId(String voucherId) {
        mVoucherId = voucherId;
    }
}
