package com.lorbevia.mangostar.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.service.MiscService;
import com.lorbevia.mangostar.data.model.Button;
import com.lorbevia.mangostar.data.model.TaskWatch;
import com.lorbevia.mangostar.network.api.ApiServiceFactory;
import com.lorbevia.mangostar.network.api.request.ApiResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Daily tasks: watch time in rooms, shares, and the task entry button. Stateless.
 */
public class TaskViewModel extends ViewModel {

    /**
     * Reports watching a room; the answer's interval (seconds) says when to report again.
     * fansGroupId is 0 when the anchor has no fans group; first marks the first report in the room.
     */
    public LiveData<ApiResult<TaskWatch>> loadTaskWatch(long liveId, long anchorId, int clanId, long fansGroupId, boolean first) {
        Map<String, Object> param = new HashMap<>();
        param.put("liveId", liveId);
        param.put("anchorId", anchorId);
        param.put("clanId", clanId);
        param.put("fansGroupId", fansGroupId);
        param.put("first", first);
        return ApiServiceFactory.create(MiscService.class).fetchTaskWatch(new BaseParam<>(param));
    }

    public LiveData<ApiResult<Button>> getTaskButton() {
        return ApiServiceFactory.create(MiscService.class).fetchTaskButton(new BaseParam<>());
    }

    public LiveData<ApiResult> reportShareSuccess() {
        return ApiServiceFactory.create(MiscService.class).reportShare(new BaseParam<>());
    }
}
