/*
 * Gson fills the channel list from the chargeMethodList key, building each ChargeMethod and its
 * nested catalogs. The list is null when the key is absent.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payment channels offered for recharging.
 */
public class ChargeList {
    @SerializedName("chargeMethodList")
    private List<ChargeMethod> mChargeMethodList;

    public List<ChargeMethod> getChargeMethodList() {
        return mChargeMethodList;
    }

    public void setChargeMethodList(List<ChargeMethod> chargeMethodList) {
        mChargeMethodList = chargeMethodList;
    }
}
