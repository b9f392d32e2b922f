/*
 * Declares the Retrofit endpoints for audio party rooms: tokens and entry, room info, seats,
 * guests and mics, backgrounds, notices, battles and seat emojis. Each method is one POST whose
 * body is a BaseParam around a typed param, a free-form Map or Object. The five methods returning
 * a Call (fetchToken2, touch, guestHello2, active and checkRtc) run on a ServiceFactory service,
 * and all the others run on ApiServiceFactory. Many control calls return a bare ApiResult, so
 * success or failure is all they report.
 */
package com.lorbevia.mangostar.data.http.service;

import androidx.lifecycle.LiveData;

import com.lorbevia.mangostar.data.http.param.AudioToken;
import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.ForbidParam;
import com.lorbevia.mangostar.data.http.param.GuestParam;
import com.lorbevia.mangostar.data.http.param.GuestTokenParam;
import com.lorbevia.mangostar.data.http.param.KickParam;
import com.lorbevia.mangostar.data.http.param.LiveParam;
import com.lorbevia.mangostar.data.http.param.LiveTargetUserParam;
import com.lorbevia.mangostar.data.http.param.LiveUserInfoParam;
import com.lorbevia.mangostar.data.http.param.PageParam;
import com.lorbevia.mangostar.data.model.AudioBackground;
import com.lorbevia.mangostar.data.model.AudioGuestList;
import com.lorbevia.mangostar.data.model.LiveEntryData;
import com.lorbevia.mangostar.data.model.PartySeat;
import com.lorbevia.mangostar.data.model.Popular;
import com.lorbevia.mangostar.data.model.RoomInfo;
import com.lorbevia.mangostar.data.model.SeatEmoji;
import com.lorbevia.mangostar.network.api.request.ApiResult;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Backend API "audio/…". Methods returning LiveData are called on a service from
 * ApiServiceFactory.create(), those returning a Retrofit Call on one from ServiceFactory.create().
 * Each method is a POST; its argument, if any, is the JSON body.
 */
public interface AudioService {

    /**
     * fetchToken2 and fetchToken use the same GuestTokenParam body and AudioToken result on
     * different paths. This one returns a Call, while fetchToken returns LiveData.
     */
    @POST("audio/fetchToken2")
    Call<ApiResult<AudioToken>> fetchToken2(@Body BaseParam<GuestTokenParam> param);

    /**
     * touch takes only a LiveParam and returns a bare ApiResult, so the caller gets no data back.
     */
    @POST("audio/touch")
    Call<ApiResult> touch(@Body BaseParam<LiveParam> param);

    @POST("audio/guestHello2")
    Call<ApiResult> guestHello2(@Body BaseParam<GuestParam> param);

    /**
     * active is the only method here whose payload is a String.
     */
    @POST("audio/active")
    Call<ApiResult<String>> active(@Body BaseParam<LiveParam> param);

    @POST("audio/fetchRoomInfo")
    LiveData<ApiResult<RoomInfo>> fetchRoomInfo(@Body BaseParam<LiveParam> param);

    @POST("audio/forbid")
    LiveData<ApiResult> forbid(@Body BaseParam<ForbidParam> param);

    @POST("audio/kick")
    LiveData<ApiResult> kick(@Body BaseParam<KickParam> param);

    /**
     * setMute, changeMode, changeBattle, changeAutoInvite, changeBackground and saveNotice all
     * take Map bodies. The keys each one expects are therefore set by the calling code, not by a
     * param class.
     */
    @POST("audio/setMute")
    LiveData<ApiResult> setMute(@Body BaseParam<Map<String, Object>> param);

    @POST("audio/changeMode")
    LiveData<ApiResult> changeMode(@Body BaseParam<Map<String, Object>> param);

    @POST("audio/changeBattle")
    LiveData<ApiResult> changeBattle(@Body BaseParam<Map<String, Object>> param);

    /**
     * startBattle needs only the room, given as a LiveParam, whereas changeBattle takes a Map.
     */
    @POST("audio/startBattle")
    LiveData<ApiResult> startBattle(@Body BaseParam<LiveParam> param);

    @POST("audio/changeAutoInvite")
    LiveData<ApiResult> changeAutoInvite(@Body BaseParam<Map<String, Object>> param);

    @POST("audio/fetchBackgrounds")
    LiveData<ApiResult<List<AudioBackground>>> fetchBackgrounds(@Body BaseParam<Object> param);

    @POST("audio/changeBackground")
    LiveData<ApiResult> changeBackground(@Body BaseParam<Map<String, Object>> param);

    @POST("audio/saveNotice")
    LiveData<ApiResult> saveNotice(@Body BaseParam<Map<String, Object>> param);

    @POST("audio/cancelRequest")
    LiveData<ApiResult> cancelRequest(@Body BaseParam<LiveParam> param);

    /**
     * fetchPartyInfo declares a bare ApiResult, so any data in the reply is not typed here.
     */
    @POST("audio/fetchPartyInfo")
    LiveData<ApiResult> fetchPartyInfo(@Body BaseParam<Map<String, Object>> param);

    @POST("audio/joinSeat")
    LiveData<ApiResult> joinSeat(@Body BaseParam<LiveParam> param);

    /**
     * fetchSeatList and fetchSeatPage both return List<PartySeat> from Map bodies and differ only
     * in path.
     */
    @POST("audio/fetchSeatList")
    LiveData<ApiResult<List<PartySeat>>> fetchSeatList(@Body BaseParam<Map<String, Object>> param);

    /**
     * fetchMicStatus and fetchSeatStatus both reuse LiveUserInfoParam, which pairs a live id with
     * a user id.
     */
    @POST("audio/fetchMicStatus")
    LiveData<ApiResult> fetchMicStatus(@Body BaseParam<LiveUserInfoParam> param);

    @POST("audio/fetchSeatPage")
    LiveData<ApiResult<List<PartySeat>>> fetchSeatPage(@Body BaseParam<Map<String, Object>> param);

    @POST("audio/changeSeatNum")
    LiveData<ApiResult> changeSeatNum(@Body BaseParam<Map<String, Object>> param);

    /**
     * fetchSeatRequest returns LiveEntryData rather than a seat list.
     */
    @POST("audio/fetchSeatRequest")
    LiveData<ApiResult<LiveEntryData>> fetchSeatRequest(@Body BaseParam<Map<String, Object>> param);

    @POST("audio/fetchSeatStatus")
    LiveData<ApiResult> fetchSeatStatus(@Body BaseParam<LiveUserInfoParam> param);

    @POST("audio/setSeatState")
    LiveData<ApiResult> setSeatState(@Body BaseParam<Map<String, Object>> param);

    @POST("audio/fetchToken")
    LiveData<ApiResult<AudioToken>> fetchToken(@Body BaseParam<GuestTokenParam> param);

    /**
     * checkRtc returns a Call, unlike the neighbouring room calls, so it is invoked on a
     * ServiceFactory service.
     */
    @POST("audio/checkRtc")
    Call<ApiResult> checkRtc(@Body BaseParam<LiveParam> param);

    @POST("audio/exitRoom")
    LiveData<ApiResult> exitRoom(@Body BaseParam<LiveParam> param);

    /**
     * fetchGuestList wraps the guests in AudioGuestList rather than returning a bare list.
     */
    @POST("audio/fetchGuestList")
    LiveData<ApiResult<AudioGuestList>> fetchGuestList(@Body BaseParam<LiveParam> param);

    @POST("audio/setGuestMic")
    LiveData<ApiResult> setGuestMic(@Body BaseParam<Map<String, Object>> param);

    /**
     * banGuest, removeGuest and updateMicState share the LiveTargetUserParam body, so only the
     * path decides which action runs.
     */
    @POST("audio/banGuest")
    LiveData<ApiResult> banGuest(@Body BaseParam<LiveTargetUserParam> param);

    @POST("audio/removeGuest")
    LiveData<ApiResult> removeGuest(@Body BaseParam<LiveTargetUserParam> param);

    @POST("audio/updateMicState")
    LiveData<ApiResult> updateMicState(@Body BaseParam<LiveTargetUserParam> param);

    /**
     * fetchInviteList returns a bare ApiResult, so the invite list is not typed here.
     */
    @POST("audio/fetchInviteList")
    LiveData<ApiResult> fetchInviteList(@Body BaseParam<LiveParam> param);

    /**
     * fetchSeatEmojis takes an Object body, while sendSeatEmoji below posts a Map.
     */
    @POST("audio/fetchSeatEmojis")
    LiveData<ApiResult<List<SeatEmoji>>> fetchSeatEmojis(@Body BaseParam<Object> param);

    @POST("audio/sendSeatEmoji")
    LiveData<ApiResult> sendSeatEmoji(@Body BaseParam<Map<String, Object>> param);

    /**
     * fetchPopular is the only paged call in this interface and takes PageParam.
     */
    @POST("audio/fetchPopular")
    LiveData<ApiResult<List<Popular>>> fetchPopular(@Body BaseParam<PageParam> param);
}
