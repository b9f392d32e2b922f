package com.lorbevia.mangostar.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.MemberParam;
import com.lorbevia.mangostar.data.http.param.PageParam;
import com.lorbevia.mangostar.data.http.service.UserService;
import com.lorbevia.mangostar.data.model.LiveUser;
import com.lorbevia.mangostar.network.api.ApiServiceFactory;
import com.lorbevia.mangostar.network.api.request.ApiResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Follow and blacklist actions between the logged-in user and another user. Stateless: each call
 * creates a UserService request and returns its LiveData, so every caller observes its own result.
 */
public class RelationViewModel extends ViewModel {

    /**
     * follow picks the endpoint: true follows, false unfollows. The result carries no payload.
     */
    public LiveData<ApiResult> updateFollow(boolean follow, long uid) {
        MemberParam param = new MemberParam(uid);
        UserService service = ApiServiceFactory.create(UserService.class);
        return follow ? service.follow(new BaseParam<>(param)) : service.unfollow(new BaseParam<>(param));
    }

    /**
     * One request for the whole list, e.g. the anchors picked on the recommend page.
     */
    public LiveData<ApiResult> followAnchors(List<Long> uids, boolean follow) {
        Map<String, Object> param = new HashMap<>();
        param.put("uids", uids);
        param.put("follow", follow);
        return ApiServiceFactory.create(UserService.class).followAll(new BaseParam<>(param));
    }

    /**
     * black picks the endpoint: true adds the user to the blacklist, false removes them.
     */
    public LiveData<ApiResult> setBlacklist(boolean black, long uid) {
        MemberParam param = new MemberParam(uid);
        UserService service = ApiServiceFactory.create(UserService.class);
        return black ? service.addBlacklist(new BaseParam<>(param)) : service.removeBlacklist(new BaseParam<>(param));
    }

    public LiveData<ApiResult<List<LiveUser>>> getBlacklist(int offset, int limit) {
        PageParam param = new PageParam(offset, limit);
        return ApiServiceFactory.create(UserService.class).fetchBlacklist(new BaseParam<>(param));
    }

    /**
     * Asks before an action such as "follow", "unfollow" or "black". The server answers S_OK when
     * the action may go ahead at once, or S_TIPS with a message to confirm first.
     */
    public LiveData<ApiResult> checkBehavior(String action, long uid) {
        Map<String, Object> param = new HashMap<>();
        param.put("action", action);
        param.put("uid", uid);
        return ApiServiceFactory.create(UserService.class).checkBehavior(new BaseParam<>(param));
    }

    /**
     * A user's contacts: type 0 the users they follow, 1 their fans.
     */
    public LiveData<ApiResult<List<LiveUser>>> getContacts(long uid, int type, int offset, int limit) {
        Map<String, Object> param = new HashMap<>();
        param.put("uid", uid);
        param.put("type", type);
        param.put("offset", offset);
        param.put("limit", limit);
        return ApiServiceFactory.create(UserService.class).fetchContacts(new BaseParam<>(param));
    }
}
