package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Coupons of the user, as the coupon page lists them.
 */
public class CouponMine {
    @SerializedName("couponList")
    private List<Coupon> mCouponList;

    public List<Coupon> getCouponList() {
        return mCouponList;
    }

    public void setCouponList(List<Coupon> couponList) {
        mCouponList = couponList;
    }
}
