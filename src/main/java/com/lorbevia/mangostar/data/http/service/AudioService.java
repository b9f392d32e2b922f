package com.lorbevia.mangostar.data.http.service;

import com.lorbevia.mangostar.data.http.param.AudioToken;
import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.GuestParam;
import com.lorbevia.mangostar.data.http.param.GuestTokenParam;
import com.lorbevia.mangostar.data.http.param.LiveParam;
import com.lorbevia.mangostar.network.api.request.ApiResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Backend API "audio/…". Obtained with ServiceFactory.create(); methods return a Retrofit Call.
 * Each method is a POST; its argument, if any, is the JSON body.
 */
public interface AudioService {

    @POST("audio/fetchToken2")
    Call<ApiResult<AudioToken>> fetchToken2(@Body BaseParam<GuestTokenParam> param);

    @POST("audio/touch")
    Call<ApiResult> touch(@Body BaseParam<LiveParam> param);

    @POST("audio/guestHello2")
    Call<ApiResult> guestHello2(@Body BaseParam<GuestParam> param);

    @POST("audio/active")
    Call<ApiResult<String>> active(@Body BaseParam<LiveParam> param);
}
