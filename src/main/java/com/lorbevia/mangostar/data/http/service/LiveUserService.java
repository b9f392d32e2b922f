package com.lorbevia.mangostar.data.http.service;

import androidx.lifecycle.LiveData;

import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.ForbidParam;
import com.lorbevia.mangostar.data.http.param.KickParam;
import com.lorbevia.mangostar.data.http.param.LiveUserInfoParam;
import com.lorbevia.mangostar.data.http.param.SetAdminParam;
import com.lorbevia.mangostar.data.model.LiveUserInfo;
import com.lorbevia.mangostar.network.api.request.ApiResult;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Backend API "liveUser/…". Obtained with ApiServiceFactory.create(); methods return LiveData.
 * Each method is a POST; its argument, if any, is the JSON body.
 */
public interface LiveUserService {

    @POST("liveUser/fetchUserInfo")
    LiveData<ApiResult<LiveUserInfo>> fetchUserInfo(@Body BaseParam<LiveUserInfoParam> param);

    @POST("liveUser/forbid")
    LiveData<ApiResult> forbid(@Body BaseParam<ForbidParam> param);

    @POST("liveUser/kick")
    LiveData<ApiResult> kick(@Body BaseParam<KickParam> param);

    @POST("liveUser/setAdmin")
    LiveData<ApiResult> setAdmin(@Body BaseParam<SetAdminParam> param);
}
