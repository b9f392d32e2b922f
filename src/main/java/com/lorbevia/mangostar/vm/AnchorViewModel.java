package com.lorbevia.mangostar.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.CountryAnchorParam;
import com.lorbevia.mangostar.data.http.param.NearbyParam;
import com.lorbevia.mangostar.data.http.param.OptionPageParam;
import com.lorbevia.mangostar.data.http.param.PageParam;
import com.lorbevia.mangostar.data.http.service.AnchorService;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.AppConfs;
import com.lorbevia.mangostar.data.model.LiveArea;
import com.lorbevia.mangostar.data.model.LiveHotData;
import com.lorbevia.mangostar.data.model.RecommendAnchor;
import com.lorbevia.mangostar.data.repository.AppConfsRepo;
import com.lorbevia.mangostar.network.api.ApiCallback;
import com.lorbevia.mangostar.network.api.ApiServiceFactory;
import com.lorbevia.mangostar.network.api.ServiceFactory;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.network.api.request.ResultCode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Anchor lists and the broadcasting anchor's state. Stateless: each call is a new request.
 * The home lists take a page index and size, and ask for the same endpoints LiveSlideManager
 * pages through when sliding from one of those lists; those endpoints are plain Calls, so their
 * answers are handed over as LiveData here.
 */
public class AnchorViewModel extends ViewModel {

    /**
     * The areas (countries) shown as home and rank tabs.
     */
    public LiveData<ApiResult<LiveArea>> getLiveArea() {
        return ApiServiceFactory.create(AnchorService.class).fetchLiveArea(new BaseParam<>());
    }

    /**
     * Anchors offered for following after sign-up.
     */
    public LiveData<ApiResult<List<RecommendAnchor>>> getRecommendAnchors(int offset, int limit) {
        PageParam param = new PageParam(offset, limit);
        return ApiServiceFactory.create(AnchorService.class).fetchRecommend(new BaseParam<>(param));
    }

    /**
     * Lives recommended when a live ends; party picks party rooms rather than video lives.
     */
    public LiveData<ApiResult<List<Anchor>>> getRecommendAnchors(int offset, int limit, boolean party) {
        OptionPageParam param = new OptionPageParam(offset, limit, party);
        return ApiServiceFactory.create(AnchorService.class).fetchRecommendLive(new BaseParam<>(param));
    }

    public LiveData<ApiResult<List<Anchor>>> getLikeAnchors(int offset, int limit) {
        PageParam param = new PageParam(offset, limit);
        return ApiServiceFactory.create(AnchorService.class).fetchLike(new BaseParam<>(param));
    }

    /**
     * A plain Call for the broadcasting anchor's poll; faceTracking says whether the beauty face
     * tracking is active.
     */
    public Call<ApiResult> getAnchorState(boolean faceTracking) {
        Map<String, Object> param = new HashMap<>();
        param.put("faceTracking", faceTracking);
        return ServiceFactory.create(AnchorService.class).fetchState(new BaseParam<>(param));
    }

    /**
     * A live where the user's coupon can be used; each call asks anew.
     */
    public LiveData<ApiResult<Anchor>> anchorResult() {
        return ApiServiceFactory.create(AnchorService.class).fetchCouponAnchor(new BaseParam<>());
    }

    /**
     * The hot list, filtered by the area head's label and name (empty for all).
     */
    public LiveData<ApiResult<LiveHotData>> getHotLive(int page, int pageSize, String label, String name) {
        Map<String, Object> param = new HashMap<>();
        param.put("offset", page * pageSize);
        param.put("limit", pageSize);
        param.put("label", label);
        param.put("name", name);
        return ApiServiceFactory.create(AnchorService.class).fetchHotLive(new BaseParam<>(param));
    }

    /**
     * Party rooms.
     */
    public LiveData<ApiResult<LiveHotData>> getAudioLive(int page, int pageSize) {
        PageParam param = new PageParam(page * pageSize, pageSize);
        return asLiveData(ServiceFactory.create(AnchorService.class).fetchAudio(new BaseParam<>(param)));
    }

    /**
     * New anchors; party rooms are included when the app config says so.
     */
    public LiveData<ApiResult<List<Anchor>>> getNewAnchors(int page, int pageSize) {
        OptionPageParam param = new OptionPageParam(page * pageSize, pageSize, showPartyInMain());
        return asLiveData(ServiceFactory.create(AnchorService.class).fetchNew(new BaseParam<>(param)));
    }

    /**
     * Lives of one country; party rooms are included when the app config says so.
     */
    public LiveData<ApiResult<List<Anchor>>> getCountryAnchors(String countryCode, int page, int pageSize) {
        CountryAnchorParam param = new CountryAnchorParam(countryCode, page * pageSize, pageSize, showPartyInMain());
        return asLiveData(ServiceFactory.create(AnchorService.class).fetchCountry(new BaseParam<>(param)));
    }

    public LiveData<ApiResult<List<Anchor>>> getNearbyAnchors(int page, int pageSize, double latitude, double longitude) {
        NearbyParam param = new NearbyParam(page * pageSize, pageSize, latitude, longitude);
        return asLiveData(ServiceFactory.create(AnchorService.class).fetchNearby(new BaseParam<>(param)));
    }

    /**
     * The most popular anchors as a plain list, shown where a list has nothing of its own.
     */
    public LiveData<ApiResult<List<Anchor>>> getHotAnchors(int offset, int limit) {
        PageParam param = new PageParam(offset, limit);
        return ApiServiceFactory.create(AnchorService.class).fetchHotAnchors(new BaseParam<>(param));
    }

    /**
     * Followed anchors who are live; audio picks their party rooms rather than video lives.
     */
    public LiveData<ApiResult<List<Anchor>>> getFollowAnchors(int page, int pageSize, boolean audio) {
        PageParam param = new PageParam(page * pageSize, pageSize);
        if (audio) {
            return ApiServiceFactory.create(AnchorService.class).fetchFollowAudio(new BaseParam<>(param));
        }
        return asLiveData(ServiceFactory.create(AnchorService.class).fetchFollow(new BaseParam<>(param)));
    }

    /**
     * The party flag of the stored app config; false without one.
     */
    private static boolean showPartyInMain() {
        AppConfs appConfs = new AppConfsRepo().getConfs();
        return appConfs != null && appConfs.isUsePartyInDiscover();
    }

    /**
     * Posts the call's answer, or F_NET_ERROR with the failure message when no answer came.
     */
    private static <T> LiveData<ApiResult<T>> asLiveData(Call<ApiResult<T>> call) {
        MutableLiveData<ApiResult<T>> liveData = new MutableLiveData<>();
        call.enqueue(new ApiCallback<ApiResult<T>>() {
            @Override
            public void onSucceed(ApiResult<T> result) {
                liveData.postValue(result);
            }

            @Override
            public void onFailed(String message) {
                ApiResult<T> result = ApiResult.create();
                result.setCode(ResultCode.F_NET_ERROR);
                result.setMessage(message);
                liveData.postValue(result);
            }
        });
        return liveData;
    }
}
