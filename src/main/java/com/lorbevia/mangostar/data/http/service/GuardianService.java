package com.lorbevia.mangostar.data.http.service;

import androidx.lifecycle.LiveData;

import com.lorbevia.mangostar.data.http.param.AnchorParam;
import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.GuardBuyParam;
import com.lorbevia.mangostar.data.http.param.GuardianStoreParam;
import com.lorbevia.mangostar.data.model.GuardianRank;
import com.lorbevia.mangostar.data.model.GuardianStore;
import com.lorbevia.mangostar.network.api.request.ApiResult;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Backend API "guardian/…". Obtained with ApiServiceFactory.create(); methods return LiveData.
 * Each method is a POST; its argument, if any, is the JSON body.
 */
public interface GuardianService {

    @POST("guardian/buy")
    LiveData<ApiResult> buy(@Body BaseParam<GuardBuyParam> param);

    @POST("guardian/store")
    LiveData<ApiResult<GuardianStore>> store(@Body BaseParam<GuardianStoreParam> param);

    @POST("guardian/rank")
    LiveData<ApiResult<GuardianRank>> rank(@Body BaseParam<AnchorParam> param);
}
