/*
 * Maps the app's gift operations (bags, ranks, sending, wishes, blind boxes and props) onto HTTP
 * POST requests. Retrofit builds the implementation at runtime from the annotations, so nothing in
 * this interface runs on its own. Request bodies are either typed param classes wrapped in
 * BaseParam or free-form maps. Responses arrive as ApiResult wrappers whose data type differs from
 * call to call.
 */
package com.lorbevia.mangostar.data.http.service;

import androidx.lifecycle.LiveData;

import com.lorbevia.mangostar.data.http.param.AudioSendGiftParam;
import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.GiftParam;
import com.lorbevia.mangostar.data.http.param.GiftRankParam;
import com.lorbevia.mangostar.data.http.param.GiftReceivedParam;
import com.lorbevia.mangostar.data.http.param.HostLiveFinishUser;
import com.lorbevia.mangostar.data.http.param.LivePageParam;
import com.lorbevia.mangostar.data.http.param.LiveParam;
import com.lorbevia.mangostar.data.http.param.PageParam;
import com.lorbevia.mangostar.data.http.param.SendGiftParam;
import com.lorbevia.mangostar.data.im.payload.blindbox.BlindboxVoteStart;
import com.lorbevia.mangostar.data.model.BlindboxRecord;
import com.lorbevia.mangostar.data.model.Gift;
import com.lorbevia.mangostar.data.model.GiftBag;
import com.lorbevia.mangostar.data.model.GiftHourRank;
import com.lorbevia.mangostar.data.model.GiftList;
import com.lorbevia.mangostar.data.model.GiftRank;
import com.lorbevia.mangostar.data.model.GiftReceive;
import com.lorbevia.mangostar.data.model.GiftSend;
import com.lorbevia.mangostar.data.model.LiveFinishUser;
import com.lorbevia.mangostar.data.model.Props;
import com.lorbevia.mangostar.data.model.Wish;
import com.lorbevia.mangostar.data.model.WishList;
import com.lorbevia.mangostar.network.api.request.ApiResult;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Backend API "gift/…". Obtained with ApiServiceFactory.create(); methods return LiveData. Each
 * method is a POST; its argument, if any, is the JSON body.
 */
public interface GiftService {

    /**
     * fetchBags and fetchGifts send the same GiftParam body and decode into the same GiftList
     * type, so a change to either class affects both endpoints.
     */
    @POST("gift/fetchBags")
    LiveData<ApiResult<GiftList>> fetchBags(@Body BaseParam<GiftParam> param);

    @POST("gift/fetchGifts")
    LiveData<ApiResult<GiftList>> fetchGifts(@Body BaseParam<GiftParam> param);

    @POST("gift/fetchLiveFinishUsers")
    LiveData<ApiResult<List<LiveFinishUser>>> fetchLiveFinishUsers(@Body BaseParam<HostLiveFinishUser> param);

    @POST("gift/fetchReceivedGiftHourRanks")
    LiveData<ApiResult<GiftHourRank>> fetchReceivedGiftHourRanks(@Body BaseParam<GiftRankParam> param);

    @POST("gift/fetchReceivedGiftRanks")
    LiveData<ApiResult<List<GiftRank>>> fetchReceivedGiftRanks(@Body BaseParam<GiftRankParam> param);

    @POST("gift/fetchReceivedGifts")
    LiveData<ApiResult<List<GiftReceive>>> fetchReceivedGifts(@Body BaseParam<GiftReceivedParam> param);

    @POST("gift/fetchSentGiftRanks")
    LiveData<ApiResult<List<GiftRank>>> fetchSentGiftRanks(@Body BaseParam<GiftRankParam> param);

    /**
     * Declares a raw ApiResult with no data type, so a caller of sendBag gets no typed result
     * back. By contrast, sendBagByAudio decodes a GiftBag and sendGift decodes a GiftSend.
     */
    @POST("gift/sendBag")
    LiveData<ApiResult> sendBag(@Body BaseParam<SendGiftParam> param);

    @POST("gift/sendBagByAudio")
    LiveData<ApiResult<GiftBag>> sendBagByAudio(@Body BaseParam<AudioSendGiftParam> param);

    @POST("gift/sendGift")
    LiveData<ApiResult<GiftSend>> sendGift(@Body BaseParam<SendGiftParam> param);

    @POST("gift/sendGiftByAudio")
    LiveData<ApiResult<GiftSend>> sendGiftByAudio(@Body BaseParam<AudioSendGiftParam> param);

    @POST("gift/fetchHostWishList")
    LiveData<ApiResult<WishList>> fetchHostWishList(@Body BaseParam<Object> param);

    @POST("gift/fetchFanWishList")
    LiveData<ApiResult<List<Wish>>> fetchFanWishList(@Body BaseParam<LiveParam> param);

    @POST("gift/fetchWishRecords")
    LiveData<ApiResult<List<Wish>>> fetchWishRecords(@Body BaseParam<LivePageParam> param);

    /**
     * Map bodies such as this one are serialized entry by entry, so each key becomes a JSON field
     * name. A misspelled or missing key is not caught by the compiler and shows up only in the
     * server's reply.
     */
    @POST("gift/addWish")
    LiveData<ApiResult> addWish(@Body BaseParam<Map<String, Object>> param);

    /**
     * The result data is a map from string to string whose keys come from the server, not from any
     * model class.
     */
    @POST("gift/prepareWishGift")
    LiveData<ApiResult<Map<String, String>>> prepareWishGift(@Body BaseParam<Map<String, Object>> param);

    @POST("gift/fetchBlindboxGifts")
    LiveData<ApiResult<List<Gift>>> fetchBlindboxGifts(@Body BaseParam<Object> param);

    @POST("gift/openBlindbox")
    LiveData<ApiResult> openBlindbox(@Body BaseParam<Map<String, Object>> param);

    @POST("gift/fetchBlindboxRecords")
    LiveData<ApiResult<List<BlindboxRecord>>> fetchBlindboxRecords(@Body BaseParam<PageParam> param);

    /**
     * Props.Detail is a nested type of Props, and the response data is decoded straight into it.
     */
    @POST("gift/fetchPropsDetail")
    LiveData<ApiResult<Props.Detail>> fetchPropsDetail(@Body BaseParam<Map<String, Object>> param);

    @POST("gift/sendProps")
    LiveData<ApiResult> sendProps(@Body BaseParam<Map<String, Object>> param);

    /**
     * The response model, BlindboxVoteStart, is a class from the IM payload package. Changing its
     * serialized fields changes how this HTTP result is read.
     */
    @POST("gift/startVote")
    LiveData<ApiResult<BlindboxVoteStart>> startVote(@Body BaseParam<Map<String, Object>> param);

    @POST("gift/vote")
    LiveData<ApiResult> vote(@Body BaseParam<Map<String, Object>> param);

    @POST("gift/cancelWish")
    LiveData<ApiResult> cancelWish(@Body BaseParam<Map<String, Object>> param);
}
