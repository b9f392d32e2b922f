package com.lorbevia.mangostar.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.LivePageParam;
import com.lorbevia.mangostar.data.http.param.LiveParam;
import com.lorbevia.mangostar.data.http.param.LiveUserInfoParam;
import com.lorbevia.mangostar.data.http.param.MemberParam;
import com.lorbevia.mangostar.data.http.service.LiveService;
import com.lorbevia.mangostar.data.model.PkContribution;
import com.lorbevia.mangostar.data.model.PkData;
import com.lorbevia.mangostar.data.model.PkGrade;
import com.lorbevia.mangostar.data.model.PkRecord;
import com.lorbevia.mangostar.network.api.ApiServiceFactory;
import com.lorbevia.mangostar.network.api.ServiceFactory;
import com.lorbevia.mangostar.network.api.request.ApiResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * PK between two anchors' lives. Stateless: each call returns a new LiveService request.
 */
public class PkViewModel extends ViewModel {

    /**
     * The PK state and grades of the live as seen by uid.
     */
    public LiveData<ApiResult<PkData>> loadPkData(long liveId, long uid) {
        LiveUserInfoParam param = new LiveUserInfoParam(liveId, uid);
        return ApiServiceFactory.create(LiveService.class).fetchPkData(new BaseParam<>(param));
    }

    /**
     * targetUid 0 asks for a random opponent.
     */
    public LiveData<ApiResult<PkData>> matchPk(long liveId, long targetUid) {
        LiveUserInfoParam param = new LiveUserInfoParam(liveId, targetUid);
        return ApiServiceFactory.create(LiveService.class).matchPk(new BaseParam<>(param));
    }

    public LiveData<ApiResult> cancelMatch(long liveId) {
        return ApiServiceFactory.create(LiveService.class).cancelPkMatch(new BaseParam<>(new LiveParam(liveId)));
    }

    public LiveData<ApiResult> quitPk(long liveId) {
        return ApiServiceFactory.create(LiveService.class).quitPk(new BaseParam<>(new LiveParam(liveId)));
    }

    public LiveData<ApiResult> endPk(long liveId) {
        return ApiServiceFactory.create(LiveService.class).endPk(new BaseParam<>(new LiveParam(liveId)));
    }

    public LiveData<ApiResult<List<PkRecord>>> getPkRecords(long liveId, int offset, int limit) {
        LivePageParam param = new LivePageParam(liveId, offset, limit);
        return ApiServiceFactory.create(LiveService.class).fetchPkRecords(new BaseParam<>(param));
    }

    /**
     * A plain Call for the anchor's poll; the server answers F_NOT_FOUND once the PK is over.
     */
    public Call<ApiResult<Object>> fetchPkStatus(long liveId) {
        return ServiceFactory.create(LiveService.class).fetchPkStatus(new BaseParam<>(new LiveParam(liveId)));
    }

    /**
     * The users who gave most to uid's side in the PK.
     */
    public LiveData<ApiResult<List<PkContribution>>> getPkContributions(long uid) {
        return ApiServiceFactory.create(LiveService.class).fetchPkContributions(new BaseParam<>(new MemberParam(uid)));
    }

    /**
     * Anchors the live can invite to a PK; type names the invite tab.
     */
    public LiveData<ApiResult<List<PkGrade>>> getPkAnchors(String type, long liveId, int offset, int limit) {
        Map<String, Object> param = new HashMap<>();
        param.put("type", type);
        param.put("liveId", liveId);
        param.put("offset", offset);
        param.put("limit", limit);
        return ApiServiceFactory.create(LiveService.class).fetchPkAnchors(new BaseParam<>(param));
    }
}
