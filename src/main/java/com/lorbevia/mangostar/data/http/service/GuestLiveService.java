/*
 * Declares the guest live calls (joining, accepting, hanging up, greeting and polling guests) as
 * Retrofit POSTs. Most of them decode a GuestList in reply.
 */
package com.lorbevia.mangostar.data.http.service;

import androidx.lifecycle.LiveData;

import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.GuestLiveJoinParam;
import com.lorbevia.mangostar.data.http.param.HostHelloParam;
import com.lorbevia.mangostar.data.http.param.LiveParam;
import com.lorbevia.mangostar.data.http.param.LiveTargetUserParam;
import com.lorbevia.mangostar.data.model.GuestList;
import com.lorbevia.mangostar.network.api.request.ApiResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Backend API "guestLive/…". Methods returning LiveData are called on a service from
 * ApiServiceFactory.create(), those returning a Retrofit Call on one from ServiceFactory.create().
 * Each method is a POST; its argument, if any, is the JSON body.
 */
public interface GuestLiveService {

    @POST("guestLive/accept")
    LiveData<ApiResult<GuestList>> accept(@Body BaseParam<LiveTargetUserParam> param);

    @POST("guestLive/cancel")
    LiveData<ApiResult<GuestList>> cancel(@Body BaseParam<LiveParam> param);

    /**
     * Same body and reply type as cancel, but returned as a Retrofit Call. Nothing is sent until
     * the caller runs execute() or enqueue(), and because execute() blocks, it must not run on the
     * Android main thread.
     */
    @POST("guestLive/cancelSilently")
    Call<ApiResult<GuestList>> cancelSilently(@Body BaseParam<LiveParam> param);

    @POST("guestLive/fetchGuests")
    LiveData<ApiResult<GuestList>> fetchGuests(@Body BaseParam<LiveParam> param);

    @POST("guestLive/guestHangup")
    LiveData<ApiResult<GuestList>> guestHangup(@Body BaseParam<LiveParam> param);

    @POST("guestLive/guestHello")
    LiveData<ApiResult> guestHello(@Body BaseParam<LiveParam> param);

    @POST("guestLive/hostHangup")
    LiveData<ApiResult<GuestList>> hostHangup(@Body BaseParam<LiveTargetUserParam> param);

    @POST("guestLive/hostHello")
    LiveData<ApiResult> hostHello(@Body BaseParam<HostHelloParam> param);

    @POST("guestLive/join")
    LiveData<ApiResult<GuestList>> join(@Body BaseParam<GuestLiveJoinParam> param);

    /**
     * Returns a Call with a raw ApiResult, so the reply carries no typed data. Like
     * cancelSilently, it is sent only when the caller executes or enqueues it.
     */
    @POST("guestLive/touch")
    Call<ApiResult> touch(@Body BaseParam<LiveParam> param);
}
