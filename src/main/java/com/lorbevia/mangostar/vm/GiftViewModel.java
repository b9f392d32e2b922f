/*
 * Holds shared gift-panel state and wraps the gift requests. Three LiveData hold UI state. account
 * is set through setAccount. giftCount is static, starts at 1, and is one object shared by every
 * GiftViewModel instance. sendEnabled starts with no value. The remaining methods build a param
 * object, wrap it in BaseParam, and return the LiveData of the matching GiftService call from
 * ApiServiceFactory.
 */
package com.lorbevia.mangostar.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lorbevia.mangostar.data.http.param.AudioSendGiftParam;
import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.GiftParam;
import com.lorbevia.mangostar.data.http.param.GiftRankParam;
import com.lorbevia.mangostar.data.http.param.GiftReceivedParam;
import com.lorbevia.mangostar.data.http.param.HostLiveFinishUser;
import com.lorbevia.mangostar.data.http.param.SendGiftParam;
import com.lorbevia.mangostar.data.http.service.GiftService;
import com.lorbevia.mangostar.data.model.Account;
import com.lorbevia.mangostar.data.model.GiftBag;
import com.lorbevia.mangostar.data.model.GiftHourRank;
import com.lorbevia.mangostar.data.model.GiftList;
import com.lorbevia.mangostar.data.model.GiftRank;
import com.lorbevia.mangostar.data.model.GiftReceive;
import com.lorbevia.mangostar.data.model.GiftSend;
import com.lorbevia.mangostar.data.model.LiveFinishUser;
import com.lorbevia.mangostar.data.model.RankPeriod;
import com.lorbevia.mangostar.network.api.ApiServiceFactory;
import com.lorbevia.mangostar.network.api.request.ApiResult;

import java.util.List;

/**
 * 礼物数据共享 ViewModel
 */

public class GiftViewModel extends ViewModel {

    /**
     * Exposed read-only through getAccount, and written only through setAccount's postValue.
     */
    private final MutableLiveData<Account> account = new MutableLiveData<>();

    // 礼物送出数量
    public static final MutableLiveData<Integer> giftCount = new MutableLiveData<>(1);

    /**
     * Public and mutable with no initial value, so observers receive nothing until it is set.
     */
    public MutableLiveData<Boolean> sendEnabled = new MutableLiveData<>();

    public LiveData<ApiResult<GiftList>> loadGiftBags(long roomId) {
        GiftParam giftParam = new GiftParam(roomId);
        return ApiServiceFactory.create(GiftService.class).fetchBags(new BaseParam<>(giftParam));
    }

    public LiveData<ApiResult<GiftList>> loadGifts(long roomId) {
        GiftParam giftParam = new GiftParam(roomId);
        return ApiServiceFactory.create(GiftService.class).fetchGifts(new BaseParam<>(giftParam));
    }

    public LiveData<ApiResult<List<LiveFinishUser>>> loadLiveFinishUsers(long replayId, int page, int pageCount) {
        // HostLiveFinishUser takes page, pageCount, then replayId, which differs from this
        // method's argument order.
        HostLiveFinishUser hostLiveFinishUser = new HostLiveFinishUser(page, pageCount, replayId);
        return ApiServiceFactory.create(GiftService.class).fetchLiveFinishUsers(new BaseParam<>(hostLiveFinishUser));
    }

    public LiveData<ApiResult<GiftHourRank>> loadReceivedGiftHourRanks(int page, int pageCount) {
        // Requests the half-hourly rank with no room or anchor filter, by passing null for roomId
        // and anchorUid.
        GiftRankParam giftRankParam = new GiftRankParam(null, null, RankPeriod.HALF_HOURLY, pageCount, page);
        return ApiServiceFactory.create(GiftService.class).fetchReceivedGiftHourRanks(new BaseParam<>(giftRankParam));
    }

    public LiveData<ApiResult<List<GiftRank>>> loadReceivedGiftRanks(String roomId, Long anchorUid, RankPeriod rankPeriod, int page, int pageCount) {
        // GiftRankParam takes pageCount before page, the reverse of this method's parameters.
        GiftRankParam giftRankParam = new GiftRankParam(roomId, anchorUid, rankPeriod, pageCount, page);
        return ApiServiceFactory.create(GiftService.class).fetchReceivedGiftRanks(new BaseParam<>(giftRankParam));
    }

    public LiveData<ApiResult<List<GiftRank>>> loadReceivedGiftRanksWithExtra(String roomId, Long anchorUid, RankPeriod rankPeriod, int page, int pageCount, String extraRoomId) {
        // Calls the same endpoint as loadReceivedGiftRanks; the only difference is the extra room
        // id in the six-argument GiftRankParam.
        GiftRankParam giftRankParam = new GiftRankParam(roomId, anchorUid, rankPeriod, pageCount, page, extraRoomId);
        return ApiServiceFactory.create(GiftService.class).fetchReceivedGiftRanks(new BaseParam<>(giftRankParam));
    }

    public LiveData<ApiResult<List<GiftReceive>>> loadReceivedGifts(long replayId, int page, int pageCount) {
        GiftReceivedParam giftReceivedParam = new GiftReceivedParam(replayId, page, pageCount);
        return ApiServiceFactory.create(GiftService.class).fetchReceivedGifts(new BaseParam<>(giftReceivedParam));
    }

    public LiveData<ApiResult<List<GiftRank>>> loadSentGiftRanks(String roomId, Long anchorUid, RankPeriod rankPeriod, int page, int pageCount) {
        // Uses the same param shape as the received ranks but calls the sent-rank endpoint.
        GiftRankParam giftRankParam = new GiftRankParam(roomId, anchorUid, rankPeriod, pageCount, page);
        return ApiServiceFactory.create(GiftService.class).fetchSentGiftRanks(new BaseParam<>(giftRankParam));
    }

    public LiveData<Account> getAccount() {
        return account;
    }

    /**
     * Returns the static instance, so a count set through any GiftViewModel is seen by all of
     * them.
     */
    public MutableLiveData<Integer> getGiftCount() {
        return giftCount;
    }

    public MutableLiveData<Boolean> getSendEnabled() {
        return sendEnabled;
    }

    public LiveData<ApiResult> sendGiftBag(long giftId, long giftBagCount, long roomId, Long sendType, long sendCount, boolean isFinal) {
        // The second SendGiftParam argument is giftBagCount here but userId in sendGift2. Both
        // calls use the same six-argument constructor, so that field's meaning depends on which
        // endpoint receives it.
        SendGiftParam sendGiftParam = new SendGiftParam(giftId, giftBagCount, roomId, sendType, sendCount, isFinal);
        return ApiServiceFactory.create(GiftService.class).sendBag(new BaseParam<>(sendGiftParam));
    }

    public LiveData<ApiResult<GiftBag>> sendBagByAudio2(long giftId, long giftBagCount, long roomId, Long sendType, long sendCount, boolean isFinal, List<Integer> online, List<Long> takeMics, int duration, boolean isVip) {
        // The audio variant adds online, takeMics, duration and isVip to the bag fields and
        // returns a GiftBag instead of an untyped result.
        AudioSendGiftParam audioSendGiftParam = new AudioSendGiftParam(giftId, giftBagCount, roomId, sendType, sendCount, isFinal, online, takeMics, duration, isVip);
        return ApiServiceFactory.create(GiftService.class).sendBagByAudio(new BaseParam<>(audioSendGiftParam));
    }

    public LiveData<ApiResult<GiftSend>> sendGift2(long giftId, long userId, long roomId, Long sendType, long sendCount, boolean isFinal) {
        SendGiftParam sendGiftParam = new SendGiftParam(giftId, userId, roomId, sendType, sendCount, isFinal);
        return ApiServiceFactory.create(GiftService.class).sendGift(new BaseParam<>(sendGiftParam));
    }

    public LiveData<ApiResult<GiftSend>> sendGiftByAudio2(long giftId, long userId, long roomId, Long sendType, long sendCount, boolean isFinal, List<Integer> online, List<Long> takeMics, int duration, boolean isVip) {
        // Works like sendBagByAudio2, but the second field carries userId and the reply is a
        // GiftSend.
        AudioSendGiftParam audioSendGiftParam = new AudioSendGiftParam(giftId, userId, roomId, sendType, sendCount, isFinal, online, takeMics, duration, isVip);
        return ApiServiceFactory.create(GiftService.class).sendGiftByAudio(new BaseParam<>(audioSendGiftParam));
    }

    public void setAccount(Account newAccount) {
        account.postValue(newAccount);
    }

    public void setGiftCount(int count) {
        // postValue delivers asynchronously, so reading giftCount right after this call may still
        // return the old count.
        giftCount.postValue(count);
    }
}
