/*
 * Maps live-room operations onto Retrofit POST requests: entering and leaving rooms, going live or
 * off, audience and admin lists, sticky notes, effects, and PK matching, status and records. Two
 * calls, exitLiveByPlain and fetchPkStatus, return a Retrofit Call that the caller has to execute
 * or enqueue itself. The rest return LiveData.
 */
package com.lorbevia.mangostar.data.http.service;

import androidx.lifecycle.LiveData;

import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.CheckParam;
import com.lorbevia.mangostar.data.http.param.EntryLiveParam;
import com.lorbevia.mangostar.data.http.param.EntryTicketLiveParam;
import com.lorbevia.mangostar.data.http.param.ExitLiveParam;
import com.lorbevia.mangostar.data.http.param.LiveOffParam;
import com.lorbevia.mangostar.data.http.param.LiveOnParam;
import com.lorbevia.mangostar.data.http.param.LivePageParam;
import com.lorbevia.mangostar.data.http.param.LiveParam;
import com.lorbevia.mangostar.data.http.param.LiveUserInfoParam;
import com.lorbevia.mangostar.data.http.param.MemberParam;
import com.lorbevia.mangostar.data.model.EffectBundle;
import com.lorbevia.mangostar.data.model.LiveEntryData;
import com.lorbevia.mangostar.data.model.LivePrepare;
import com.lorbevia.mangostar.data.model.PkContribution;
import com.lorbevia.mangostar.data.model.PkData;
import com.lorbevia.mangostar.data.model.PkGrade;
import com.lorbevia.mangostar.data.model.PkRecord;
import com.lorbevia.mangostar.data.model.Sticky;
import com.lorbevia.mangostar.data.model.UserRelation;
import com.lorbevia.mangostar.data.model.WebOption;
import com.lorbevia.mangostar.network.api.request.ApiResult;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Backend API "live/…". Methods returning LiveData are called on a service from
 * ApiServiceFactory.create(), those returning a Retrofit Call on one from ServiceFactory.create().
 * Each method is a POST; its argument, if any, is the JSON body.
 */
public interface LiveService {

    /**
     * Leaving a room goes through a Call rather than LiveData, so the request is sent only when
     * the caller executes or enqueues it. Note that execute() blocks the calling thread.
     */
    @POST("live/exitLiveByPlain")
    Call<ApiResult> exitLiveByPlain(@Body BaseParam<ExitLiveParam> param);

    @POST("live/fetchEffect")
    LiveData<ApiResult<List<EffectBundle>>> fetchEffect(@Body BaseParam<Object> param);

    @POST("live/fetchMoreOption")
    LiveData<ApiResult<List<WebOption>>> fetchMoreOption(@Body BaseParam<Object> param);

    @POST("live/fetchAdmins")
    LiveData<ApiResult<List<UserRelation>>> fetchAdmins(@Body BaseParam<LivePageParam> param);

    @POST("live/fetchAudiences")
    LiveData<ApiResult<List<UserRelation>>> fetchAudiences(@Body BaseParam<LivePageParam> param);

    /**
     * entryLive, entryTicketLive and firstEntryTimeChargeLive all send EntryLiveParam and decode
     * LiveEntryData, while entryPwdLive sends EntryTicketLiveParam. Changing EntryLiveParam
     * therefore changes all three request bodies.
     */
    @POST("live/entryLive")
    LiveData<ApiResult<LiveEntryData>> entryLive(@Body BaseParam<EntryLiveParam> param);

    @POST("live/entryPwdLive")
    LiveData<ApiResult<LiveEntryData>> entryPwdLive(@Body BaseParam<EntryTicketLiveParam> param);

    @POST("live/entryTicketLive")
    LiveData<ApiResult<LiveEntryData>> entryTicketLive(@Body BaseParam<EntryLiveParam> param);

    @POST("live/firstEntryTimeChargeLive")
    LiveData<ApiResult<LiveEntryData>> firstEntryTimeChargeLive(@Body BaseParam<EntryLiveParam> param);

    /**
     * liveOff and liveOn both decode into LiveEntryData, the same type the entry calls return.
     */
    @POST("live/liveOff")
    LiveData<ApiResult<LiveEntryData>> liveOff(@Body BaseParam<LiveOffParam> param);

    @POST("live/liveOn")
    LiveData<ApiResult<LiveEntryData>> liveOn(@Body BaseParam<LiveOnParam> param);

    @POST("live/prepare")
    LiveData<ApiResult<LivePrepare>> prepare(@Body BaseParam<Object> param);

    /**
     * The body type, CheckParam, is the same one LoginService.checkLogin sends. The reply data is
     * declared as plain Object, so no model is bound to it.
     */
    @POST("live/uploadLocation")
    LiveData<ApiResult<Object>> uploadLocation(@Body BaseParam<CheckParam> param);

    /**
     * Sticky note position and content are sent as free-form maps, so their JSON field names come
     * only from the keys the caller puts in. The compiler does not check those keys.
     */
    @POST("live/updateStickyPosition")
    LiveData<ApiResult> updateStickyPosition(@Body BaseParam<Map<String, Object>> param);

    @POST("live/saveStickyNote")
    LiveData<ApiResult> saveStickyNote(@Body BaseParam<Map<String, Object>> param);

    /**
     * fetchPkData and matchPk share the LiveUserInfoParam body and both decode PkData.
     */
    @POST("live/fetchPkData")
    LiveData<ApiResult<PkData>> fetchPkData(@Body BaseParam<LiveUserInfoParam> param);

    @POST("live/matchPk")
    LiveData<ApiResult<PkData>> matchPk(@Body BaseParam<LiveUserInfoParam> param);

    @POST("live/cancelPkMatch")
    LiveData<ApiResult> cancelPkMatch(@Body BaseParam<LiveParam> param);

    @POST("live/quitPk")
    LiveData<ApiResult> quitPk(@Body BaseParam<LiveParam> param);

    @POST("live/endPk")
    LiveData<ApiResult> endPk(@Body BaseParam<LiveParam> param);

    @POST("live/fetchPkRecords")
    LiveData<ApiResult<List<PkRecord>>> fetchPkRecords(@Body BaseParam<LivePageParam> param);

    /**
     * The reply data is declared as Object, so the converter yields a generic structure and the
     * caller must check its runtime type before use. The request is sent only when the Call is
     * executed or enqueued.
     */
    @POST("live/fetchPkStatus")
    Call<ApiResult<Object>> fetchPkStatus(@Body BaseParam<LiveParam> param);

    @POST("live/fetchStickies")
    LiveData<ApiResult<List<Sticky>>> fetchStickies(@Body BaseParam<Object> param);

    @POST("live/fetchPkContributions")
    LiveData<ApiResult<List<PkContribution>>> fetchPkContributions(@Body BaseParam<MemberParam> param);

    @POST("live/fetchPkAnchors")
    LiveData<ApiResult<List<PkGrade>>> fetchPkAnchors(@Body BaseParam<Map<String, Object>> param);
}
