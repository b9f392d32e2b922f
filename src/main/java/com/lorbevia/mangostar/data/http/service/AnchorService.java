/*
 * Declares the Retrofit endpoints for anchor feeds and lookups, each as one POST path. The body is
 * a BaseParam wrapping a typed param, a free-form Map, or Object when no specific fields are sent.
 * Paged feeds mostly take PageParam, and OptionPageParam, NearbyParam, CountryAnchorParam or
 * SearchParam are used where an endpoint needs extra filters. The return type decides which
 * factory the caller must use, so switching a method between Call and LiveData also moves its
 * callers to the other factory.
 */
package com.lorbevia.mangostar.data.http.service;

import androidx.lifecycle.LiveData;

import com.lorbevia.mangostar.data.http.param.AnchorParam;
import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.CountryAnchorParam;
import com.lorbevia.mangostar.data.http.param.NearbyParam;
import com.lorbevia.mangostar.data.http.param.OptionPageParam;
import com.lorbevia.mangostar.data.http.param.PageParam;
import com.lorbevia.mangostar.data.http.param.SearchParam;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.LiveArea;
import com.lorbevia.mangostar.data.model.LiveHotData;
import com.lorbevia.mangostar.data.model.RecommendAnchor;
import com.lorbevia.mangostar.network.api.request.ApiResult;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Backend API "anchor/…". Methods returning LiveData are called on a service from
 * ApiServiceFactory.create(), those returning a Retrofit Call on one from ServiceFactory.create().
 * Each method is a POST; its argument, if any, is the JSON body.
 */
public interface AnchorService {

    /**
     * fetchCountry is the only method here that takes CountryAnchorParam, and it returns a plain
     * List<Anchor>.
     */
    @POST("anchor/fetchCountry")
    Call<ApiResult<List<Anchor>>> fetchCountry(@Body BaseParam<CountryAnchorParam> param);

    @POST("anchor/fetchFollow")
    Call<ApiResult<List<Anchor>>> fetchFollow(@Body BaseParam<PageParam> param);

    /**
     * fetchHot, fetchAudio and fetchHotLive return a LiveHotData wrapper, while the other feeds
     * return List<Anchor> directly.
     */
    @POST("anchor/fetchHot")
    Call<ApiResult<LiveHotData>> fetchHot(@Body BaseParam<PageParam> param);

    /**
     * fetchNearby is the only method here that sends coordinates, through NearbyParam.
     */
    @POST("anchor/fetchNearby")
    Call<ApiResult<List<Anchor>>> fetchNearby(@Body BaseParam<NearbyParam> param);

    @POST("anchor/fetchNew")
    Call<ApiResult<List<Anchor>>> fetchNew(@Body BaseParam<OptionPageParam> param);

    @POST("anchor/fetchNewstar")
    Call<ApiResult<List<Anchor>>> fetchNewstar(@Body BaseParam<PageParam> param);

    @POST("anchor/fetchAudio")
    Call<ApiResult<LiveHotData>> fetchAudio(@Body BaseParam<PageParam> param);

    /**
     * fetchAnchor returns one Anchor rather than a list, selected by AnchorParam.
     */
    @POST("anchor/fetchAnchor")
    LiveData<ApiResult<Anchor>> fetchAnchor(@Body BaseParam<AnchorParam> param);

    /**
     * This method sends the same SearchParam body as search below, but returns a Call, so it must
     * be invoked on a ServiceFactory service.
     */
    @POST("anchor/searchUserByShortId")
    Call<ApiResult<List<Anchor>>> searchUserByShortId(@Body BaseParam<SearchParam> param);

    @POST("anchor/fetchHotAnchors")
    LiveData<ApiResult<List<Anchor>>> fetchHotAnchors(@Body BaseParam<PageParam> param);

    @POST("anchor/search")
    LiveData<ApiResult<List<Anchor>>> search(@Body BaseParam<SearchParam> param);

    @POST("anchor/fetchLiveArea")
    LiveData<ApiResult<LiveArea>> fetchLiveArea(@Body BaseParam<Object> param);

    /**
     * fetchRecommend is the only feed here whose items are RecommendAnchor instead of Anchor.
     */
    @POST("anchor/fetchRecommend")
    LiveData<ApiResult<List<RecommendAnchor>>> fetchRecommend(@Body BaseParam<PageParam> param);

    @POST("anchor/fetchRecommendLive")
    LiveData<ApiResult<List<Anchor>>> fetchRecommendLive(@Body BaseParam<OptionPageParam> param);

    @POST("anchor/fetchLike")
    LiveData<ApiResult<List<Anchor>>> fetchLike(@Body BaseParam<PageParam> param);

    /**
     * fetchState returns a bare ApiResult with no data type, and its Map body means its keys are
     * not checked at compile time.
     */
    @POST("anchor/fetchState")
    Call<ApiResult> fetchState(@Body BaseParam<Map<String, Object>> param);

    @POST("anchor/fetchCouponAnchor")
    LiveData<ApiResult<Anchor>> fetchCouponAnchor(@Body BaseParam<Object> param);

    /**
     * fetchHotLive takes a Map body where fetchHot takes PageParam, so its paging keys come from
     * the caller.
     */
    @POST("anchor/fetchHotLive")
    LiveData<ApiResult<LiveHotData>> fetchHotLive(@Body BaseParam<Map<String, Object>> param);

    @POST("anchor/fetchFollowAudio")
    LiveData<ApiResult<List<Anchor>>> fetchFollowAudio(@Body BaseParam<PageParam> param);
}
