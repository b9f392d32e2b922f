package com.lorbevia.mangostar.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.PageParam;
import com.lorbevia.mangostar.data.http.service.GiftService;
import com.lorbevia.mangostar.data.im.payload.blindbox.BlindboxVoteStart;
import com.lorbevia.mangostar.data.model.BlindboxRecord;
import com.lorbevia.mangostar.data.model.Gift;
import com.lorbevia.mangostar.data.model.Props;
import com.lorbevia.mangostar.network.api.ApiServiceFactory;
import com.lorbevia.mangostar.network.api.request.ApiResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Props sent in a live, such as the blind box ("BLIND_BOX"). Stateless.
 */
public class PropsViewModel extends ViewModel {

    /**
     * The gifts a blind box can hold.
     */
    public LiveData<ApiResult<List<Gift>>> getBlindboxGifts() {
        return ApiServiceFactory.create(GiftService.class).fetchBlindboxGifts(new BaseParam<>());
    }

    public LiveData<ApiResult> openBlindbox(long blindboxId) {
        Map<String, Object> param = new HashMap<>();
        param.put("blindboxId", blindboxId);
        return ApiServiceFactory.create(GiftService.class).openBlindbox(new BaseParam<>(param));
    }

    public LiveData<ApiResult<List<BlindboxRecord>>> getBlindboxRecords(int offset, int limit) {
        PageParam param = new PageParam(offset, limit);
        return ApiServiceFactory.create(GiftService.class).fetchBlindboxRecords(new BaseParam<>(param));
    }

    public LiveData<ApiResult<Props.Detail>> getPropsDetail(String type) {
        Map<String, Object> param = new HashMap<>();
        param.put("type", type);
        return ApiServiceFactory.create(GiftService.class).fetchPropsDetail(new BaseParam<>(param));
    }

    /**
     * tid is the receiver. The server answers F_BALANCE when the diamonds do not cover the price.
     */
    public LiveData<ApiResult> sendProps(long tid, long liveId, String type) {
        Map<String, Object> param = new HashMap<>();
        param.put("tid", tid);
        param.put("liveId", liveId);
        param.put("type", type);
        return ApiServiceFactory.create(GiftService.class).sendProps(new BaseParam<>(param));
    }

    /**
     * The host puts the next super mango the user sent to the room's vote; the answer names the
     * vote and its end time.
     */
    public LiveData<ApiResult<BlindboxVoteStart>> startVote(long liveId, long uid) {
        Map<String, Object> param = new HashMap<>();
        param.put("liveId", liveId);
        param.put("uid", uid);
        return ApiServiceFactory.create(GiftService.class).startVote(new BaseParam<>(param));
    }

    public LiveData<ApiResult> vote(String voteId, List<String> options) {
        Map<String, Object> param = new HashMap<>();
        param.put("voteId", voteId);
        param.put("options", options);
        return ApiServiceFactory.create(GiftService.class).vote(new BaseParam<>(param));
    }
}
