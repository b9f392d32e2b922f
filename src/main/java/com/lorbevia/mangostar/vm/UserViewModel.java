package com.lorbevia.mangostar.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.LiveUserInfoParam;
import com.lorbevia.mangostar.data.http.param.MemberParam;
import com.lorbevia.mangostar.data.http.service.LiveUserService;
import com.lorbevia.mangostar.data.http.service.UserService;
import com.lorbevia.mangostar.data.model.Account;
import com.lorbevia.mangostar.data.model.Level;
import com.lorbevia.mangostar.data.model.LiveIncome;
import com.lorbevia.mangostar.data.model.LiveTime;
import com.lorbevia.mangostar.data.model.LiveUserInfo;
import com.lorbevia.mangostar.data.model.SimpleUserInfo;
import com.lorbevia.mangostar.data.model.User;
import com.lorbevia.mangostar.data.model.UserInfo;
import com.lorbevia.mangostar.data.model.UserInfoEdit;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.network.api.ApiServiceFactory;
import com.lorbevia.mangostar.network.api.request.ApiResult;

import java.util.HashMap;
import java.util.Map;

/**
 * User profiles, level, account and the anchor's income and live time. Stateless: each call
 * returns the LiveData of a new request. Room moderation is LiveUserViewModel's.
 */
public class UserViewModel extends ViewModel {

    public LiveData<ApiResult<UserInfo>> getUserInfo(long uid) {
        return ApiServiceFactory.create(UserService.class).fetchUserInfo(new BaseParam<>(new MemberParam(uid)));
    }

    /**
     * Name and avatar only, as the chat screen shows them.
     */
    public LiveData<ApiResult<SimpleUserInfo>> getSimpleUserInfo(long uid) {
        return ApiServiceFactory.create(UserService.class).fetchSimpleUserInfo(new BaseParam<>(new MemberParam(uid)));
    }

    /**
     * The logged-in user's state in the given room (role, mute); needs a logged-in user.
     */
    public LiveData<ApiResult<LiveUserInfo>> fetchRoomUser(long liveId) {
        User user = UserManager.getInstance().getUser();
        LiveUserInfoParam param = new LiveUserInfoParam(liveId, user.getUid());
        return ApiServiceFactory.create(LiveUserService.class).fetchUserInfo(new BaseParam<>(param));
    }

    public LiveData<ApiResult<Level>> loadLevel() {
        return ApiServiceFactory.create(UserService.class).fetchLevel(new BaseParam<>());
    }

    /**
     * Each read requests the balance anew.
     */
    public LiveData<ApiResult<Account>> getAccount() {
        return ApiServiceFactory.create(UserService.class).fetchAccount(new BaseParam<>());
    }

    /**
     * daily picks daily records rather than monthly; dataType is the screen's record kind.
     */
    public LiveData<ApiResult<LiveIncome>> loadIncome(boolean daily, int dataType) {
        return ApiServiceFactory.create(UserService.class).fetchLiveIncome(new BaseParam<>(recordParam(daily, dataType)));
    }

    public LiveData<ApiResult<LiveTime>> loadTime(boolean daily, int dataType) {
        return ApiServiceFactory.create(UserService.class).fetchLiveTime(new BaseParam<>(recordParam(daily, dataType)));
    }

    private Map<String, Object> recordParam(boolean daily, int dataType) {
        Map<String, Object> param = new HashMap<>();
        param.put("daily", daily);
        param.put("dataType", dataType);
        return param;
    }

    /**
     * Sends the whole edit; the fields left null stay as they are on the server. The answer is the
     * saved profile.
     */
    public LiveData<ApiResult<UserInfo>> updateUserInfo(UserInfoEdit edit) {
        return ApiServiceFactory.create(UserService.class).updateUserInfo(new BaseParam<>(edit));
    }
}
