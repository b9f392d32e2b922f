/*
 * Wraps the three guardian requests. Each builds its param, wraps it in BaseParam, and returns the
 * LiveData from a GuardianService created by ApiServiceFactory; no state is kept between calls.
 */
package com.lorbevia.mangostar.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.lorbevia.mangostar.data.http.param.AnchorParam;
import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.GuardBuyParam;
import com.lorbevia.mangostar.data.http.param.GuardianStoreParam;
import com.lorbevia.mangostar.data.http.service.GuardianService;
import com.lorbevia.mangostar.data.model.GuardianRank;
import com.lorbevia.mangostar.data.model.GuardianStore;
import com.lorbevia.mangostar.network.api.ApiServiceFactory;
import com.lorbevia.mangostar.network.api.request.ApiResult;

/**
 * 守护数据共享 ViewModel
 */

public class GuardianViewModel extends ViewModel {

    /**
     * Returns an untyped ApiResult, so callers can read only its status and message. guardType and
     * month go to GuardBuyParam unchanged.
     */
    public LiveData<ApiResult> buyGuardian(int guardType, int month, long anchorId) {
        GuardBuyParam guardBuyParam = new GuardBuyParam(guardType, month, anchorId);
        return ApiServiceFactory.create(GuardianService.class).buy(new BaseParam<>(guardBuyParam));
    }

    public LiveData<ApiResult<GuardianStore>> loadGuardianStore(long anchorId, String anchorName) {
        GuardianStoreParam guardianStoreParam = new GuardianStoreParam(anchorId, anchorName);
        return ApiServiceFactory.create(GuardianService.class).store(new BaseParam<>(guardianStoreParam));
    }

    /**
     * Needs only the anchor id, sent as AnchorParam, while the store request also sends the anchor
     * name.
     */
    public LiveData<ApiResult<GuardianRank>> loadGuardianRank(long anchorId) {
        AnchorParam anchorParam = new AnchorParam(anchorId);
        return ApiServiceFactory.create(GuardianService.class).rank(new BaseParam<>(anchorParam));
    }
}
