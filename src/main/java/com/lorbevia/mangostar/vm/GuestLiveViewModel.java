/*
 * Wraps the guest-mic requests of a live room. Most methods send their ids as LiveParam,
 * LiveTargetUserParam or a dedicated param inside BaseParam and return LiveData from
 * ApiServiceFactory. cancelGuestRequestSilently and touchLive use ServiceFactory instead and
 * return a Retrofit Call. That Call sends nothing until the caller runs execute or enqueue on it,
 * and its result does not arrive through LiveData. No state is kept between calls.
 */
package com.lorbevia.mangostar.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.GuestLiveJoinParam;
import com.lorbevia.mangostar.data.http.param.HostHelloParam;
import com.lorbevia.mangostar.data.http.param.LiveParam;
import com.lorbevia.mangostar.data.http.param.LiveTargetUserParam;
import com.lorbevia.mangostar.data.http.service.GuestLiveService;
import com.lorbevia.mangostar.data.model.GuestList;
import com.lorbevia.mangostar.network.api.ApiServiceFactory;
import com.lorbevia.mangostar.network.api.ServiceFactory;
import com.lorbevia.mangostar.network.api.request.ApiResult;

import retrofit2.Call;

/**
 * 连麦数据共享 ViewModel
 */

public class GuestLiveViewModel extends ViewModel {

    /**
     * 同意连麦用户的连麦请求
     *
     * @param liveId 直播 Id
     * @param guestId 想参与连麦的用户 Id
     * @return 返回连麦列表
     */
    public LiveData<ApiResult<GuestList>> acceptGuest(long liveId, long guestId) {
        // On the host side, LiveTargetUserParam pairs the host's live id with the guest's id;
        // hangupAsHost uses the same pairing.
        LiveTargetUserParam liveTargetUserParam = new LiveTargetUserParam(liveId, guestId);
        return ApiServiceFactory.create(GuestLiveService.class).accept(new BaseParam<>(liveTargetUserParam));
    }

    /**
     * 用户取消连麦请求
     *
     * @param liveId 直播 Id
     * @return 返回连麦列表
     */
    public LiveData<ApiResult<GuestList>> cancelGuestRequest(long liveId) {
        LiveParam liveParam = new LiveParam(liveId);
        return ApiServiceFactory.create(GuestLiveService.class).cancel(new BaseParam<>(liveParam));
    }

    /**
     * 用户取消连麦请求，没有事件通知
     *
     * @param liveId 直播 Id
     * @return 返回连麦列表
     */
    public Call<ApiResult<GuestList>> cancelGuestRequestSilently(long liveId) {
        // Builds the same LiveParam as cancelGuestRequest, but the request goes out only when the
        // caller runs the returned Call.
        LiveParam liveParam = new LiveParam(liveId);
        return ServiceFactory.create(GuestLiveService.class).cancelSilently(new BaseParam<>(liveParam));
    }

    /**
     * 获取连麦列表
     *
     * @param liveId 直播 Id
     * @return 返回连麦列表
     */
    public LiveData<ApiResult<GuestList>> loadGuests(long liveId) {
        LiveParam liveParam = new LiveParam(liveId);
        return ApiServiceFactory.create(GuestLiveService.class).fetchGuests(new BaseParam<>(liveParam));
    }

    /**
     * 连麦用户挂断
     *
     * @param liveId 直播 Id
     * @return 返回连麦列表
     */
    public LiveData<ApiResult<GuestList>> hangupAsGuest(long liveId) {
        LiveParam liveParam = new LiveParam(liveId);
        return ApiServiceFactory.create(GuestLiveService.class).guestHangup(new BaseParam<>(liveParam));
    }

    public LiveData<ApiResult> sayHelloAsGuest(long liveId) {
        // The guest greeting sends only the live id; the host greeting below uses HostHelloParam
        // to add the guest's uid.
        LiveParam liveParam = new LiveParam(liveId);
        return ApiServiceFactory.create(GuestLiveService.class).guestHello(new BaseParam<>(liveParam));
    }

    /**
     * 主播挂断连麦用户
     *
     * @param liveId 主播自己的直播 Id
     * @param guestId 连麦用户
     * @return 返回连麦列表
     */
    public LiveData<ApiResult<GuestList>> hangupAsHost(long liveId, long guestId) {
        LiveTargetUserParam liveTargetUserParam = new LiveTargetUserParam(liveId, guestId);
        return ApiServiceFactory.create(GuestLiveService.class).hostHangup(new BaseParam<>(liveTargetUserParam));
    }

    public LiveData<ApiResult> sayHelloAsHost(long liveId, long guestUid) {
        HostHelloParam hostHelloParam = new HostHelloParam(liveId, guestUid);
        return ApiServiceFactory.create(GuestLiveService.class).hostHello(new BaseParam<>(hostHelloParam));
    }

    /**
     * 发起连麦请求
     *
     * @param liveId 连麦主播的直播 Id
     * @return 返回连麦列表
     */
    public LiveData<ApiResult<GuestList>> joinGuestLive(long liveId, boolean isVictory) {
        GuestLiveJoinParam guestLiveJoinParam = new GuestLiveJoinParam(liveId, isVictory);
        // isVictory goes into GuestLiveJoinParam unchanged next to the live id.
        return ApiServiceFactory.create(GuestLiveService.class).join(new BaseParam<>(guestLiveJoinParam));
    }

    public Call<ApiResult> touchLive(long liveId) {
        // The caller picks synchronous or asynchronous delivery by calling execute or enqueue on
        // the returned Call. Its result carries no typed payload.
        LiveParam liveParam = new LiveParam(liveId);
        return ServiceFactory.create(GuestLiveService.class).touch(new BaseParam<>(liveParam));
    }
}
