/*
 * Maps wallet requests onto Retrofit POSTs: charge list and order creation, billing purchase
 * acknowledgement, VIP purchase and diamond claim, store and owned items, and coupons.
 */
package com.lorbevia.mangostar.data.http.service;

import androidx.lifecycle.LiveData;

import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.BillingPurchaseAckParam;
import com.lorbevia.mangostar.data.model.ChargeList;
import com.lorbevia.mangostar.data.model.ChargeOrderInfo;
import com.lorbevia.mangostar.data.model.CouponMine;
import com.lorbevia.mangostar.data.model.StoreItemData;
import com.lorbevia.mangostar.data.model.VipData;
import com.lorbevia.mangostar.network.api.request.ApiResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Backend API "wallet/…". Methods returning LiveData are called on a service from
 * ApiServiceFactory.create(), those returning a Retrofit Call on one from ServiceFactory.create().
 * Each method is a POST; its argument, if any, is the JSON body.
 */
public interface WalletService {

    /**
     * Acknowledging a purchase uses a Call rather than LiveData, so it is sent only when the
     * caller executes or enqueues it. Note that execute() blocks the calling thread.
     */
    @POST("wallet/ackBillingPurchase")
    Call<ApiResult> ackBillingPurchase(@Body BaseParam<BillingPurchaseAckParam> param);

    @POST("wallet/fetchChargeList")
    LiveData<ApiResult<ChargeList>> fetchChargeList(@Body BaseParam<Object> param);

    /**
     * Order creation sends a free-form map whose keys become JSON field names, unchecked at
     * compile time. The reply decodes into ChargeOrderInfo.
     */
    @POST("wallet/createOrder")
    LiveData<ApiResult<ChargeOrderInfo>> createOrder(@Body BaseParam<Map<String, Object>> param);

    @POST("wallet/fetchVip")
    LiveData<ApiResult<VipData>> fetchVip(@Body BaseParam<Object> param);

    /**
     * buyVip, receiveVipDiamond, useItem and buyItem reply with a raw ApiResult that carries no
     * typed data.
     */
    @POST("wallet/buyVip")
    LiveData<ApiResult> buyVip(@Body BaseParam<Map<String, Object>> param);

    @POST("wallet/receiveVipDiamond")
    LiveData<ApiResult> receiveVipDiamond(@Body BaseParam<Object> param);

    /**
     * fetchMyItems and fetchStoreItems both decode StoreItemData, so a change to that class
     * affects both lists.
     */
    @POST("wallet/fetchMyItems")
    LiveData<ApiResult<StoreItemData>> fetchMyItems(@Body BaseParam<Map<String, Object>> param);

    @POST("wallet/useItem")
    LiveData<ApiResult> useItem(@Body BaseParam<Map<String, Object>> param);

    @POST("wallet/buyItem")
    LiveData<ApiResult> buyItem(@Body BaseParam<Map<String, Object>> param);

    @POST("wallet/fetchStoreItems")
    LiveData<ApiResult<StoreItemData>> fetchStoreItems(@Body BaseParam<Map<String, Object>> param);

    @POST("wallet/fetchMyCoupons")
    LiveData<ApiResult<CouponMine>> fetchMyCoupons(@Body BaseParam<Object> param);
}
