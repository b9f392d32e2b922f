package com.lorbevia.mangostar.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.LivePageParam;
import com.lorbevia.mangostar.data.http.param.LiveParam;
import com.lorbevia.mangostar.data.http.service.GiftService;
import com.lorbevia.mangostar.data.model.Wish;
import com.lorbevia.mangostar.data.model.WishList;
import com.lorbevia.mangostar.network.api.ApiServiceFactory;
import com.lorbevia.mangostar.network.api.request.ApiResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gift wishes of a live. The room records the time of every wish message it receives; the wish
 * dialog, which has its own instance, refreshes on each of them.
 */
public class WishListViewModel extends ViewModel {

    /**
     * Static, like GiftViewModel.giftCount, so the room's instance and the dialog's instance share
     * it. Holds the time (ms) of the last wish change.
     */
    private static final MutableLiveData<Long> lastTime = new MutableLiveData<>();

    public void updateLastTime(long time) {
        lastTime.postValue(time);
    }

    /**
     * Emits the time of each wish change. A new observer also gets the last one at once.
     */
    public LiveData<Long> refreshSignal() {
        return lastTime;
    }

    /**
     * The logged-in anchor's own wishes and the wish settings.
     */
    public LiveData<ApiResult<WishList>> hostWishList() {
        return ApiServiceFactory.create(GiftService.class).fetchHostWishList(new BaseParam<>());
    }

    public LiveData<ApiResult<List<Wish>>> fanWishList(long liveId) {
        return ApiServiceFactory.create(GiftService.class).fetchFanWishList(new BaseParam<>(new LiveParam(liveId)));
    }

    public LiveData<ApiResult<List<Wish>>> wishRecords(int limit, int offset, long liveId) {
        LivePageParam param = new LivePageParam(liveId, offset, limit);
        return ApiServiceFactory.create(GiftService.class).fetchWishRecords(new BaseParam<>(param));
    }

    public LiveData<ApiResult> addWish(long confId, long gid) {
        Map<String, Object> param = new HashMap<>();
        param.put("confId", confId);
        param.put("gid", gid);
        return ApiServiceFactory.create(GiftService.class).addWish(new BaseParam<>(param));
    }

    /**
     * Success means the gift can be sent from the bag; a failure's data says what is missing.
     */
    public LiveData<ApiResult<Map<String, String>>> prepareSendGift(long gid) {
        Map<String, Object> param = new HashMap<>();
        param.put("gid", gid);
        return ApiServiceFactory.create(GiftService.class).prepareWishGift(new BaseParam<>(param));
    }

    public LiveData<ApiResult> cancelWish(long gid) {
        Map<String, Object> param = new HashMap<>();
        param.put("gid", gid);
        return ApiServiceFactory.create(GiftService.class).cancelWish(new BaseParam<>(param));
    }
}
