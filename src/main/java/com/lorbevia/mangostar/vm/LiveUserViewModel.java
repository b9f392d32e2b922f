/*
 * Wraps the room user-management requests: reading a user's info, and the forbid, kick and
 * set-admin actions. Each takes the live id and the target user id, packs them into its own param,
 * wraps it in BaseParam, and returns the LiveData of the LiveUserService call from
 * ApiServiceFactory.
 */
package com.lorbevia.mangostar.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.ForbidParam;
import com.lorbevia.mangostar.data.http.param.KickParam;
import com.lorbevia.mangostar.data.http.param.LiveUserInfoParam;
import com.lorbevia.mangostar.data.http.param.SetAdminParam;
import com.lorbevia.mangostar.data.http.service.LiveUserService;
import com.lorbevia.mangostar.data.model.LiveUserInfo;
import com.lorbevia.mangostar.network.api.ApiServiceFactory;
import com.lorbevia.mangostar.network.api.request.ApiResult;

/**
 * 直播间用户管理 ViewModel
 */

public class LiveUserViewModel extends ViewModel {

    public LiveData<ApiResult<LiveUserInfo>> loadUserInfo(long liveId, long userId) {
        LiveUserInfoParam liveUserInfoParam = new LiveUserInfoParam(liveId, userId);
        return ApiServiceFactory.create(LiveUserService.class).fetchUserInfo(new BaseParam<>(liveUserInfoParam));
    }

    public LiveData<ApiResult> forbidUser(long liveId, long userId) {
        // Forbid and kick return an untyped ApiResult, so callers get only its status and message.
        ForbidParam forbidParam = new ForbidParam(liveId, userId);
        return ApiServiceFactory.create(LiveUserService.class).forbid(new BaseParam<>(forbidParam));
    }

    public LiveData<ApiResult> kickUser(long liveId, long userId) {
        KickParam kickParam = new KickParam(liveId, userId);
        return ApiServiceFactory.create(LiveUserService.class).kick(new BaseParam<>(kickParam));
    }

    public LiveData<ApiResult> setUserAdmin(long liveId, long userId, boolean admin) {
        // The same call both grants and removes admin rights: admin is passed to SetAdminParam as
        // given, true or false.
        SetAdminParam setAdminParam = new SetAdminParam(liveId, userId, admin);
        return ApiServiceFactory.create(LiveUserService.class).setAdmin(new BaseParam<>(setAdminParam));
    }
}
