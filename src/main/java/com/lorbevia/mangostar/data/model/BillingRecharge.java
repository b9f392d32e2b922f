package com.lorbevia.mangostar.data.model;

import com.android.billingclient.api.ProductDetails;

/**
 * One Play Billing product offered in the recharge dialog, with the dialog's selection mark.
 */
public class BillingRecharge {
    private ProductDetails mSku;
    private boolean mSelect;

    public BillingRecharge(ProductDetails sku) {
        mSku = sku;
    }

    public ProductDetails getSku() {
        return mSku;
    }

    public void setSku(ProductDetails sku) {
        mSku = sku;
    }

    public boolean isSelect() {
        return mSelect;
    }

    public void setSelect(boolean select) {
        mSelect = select;
    }
}
