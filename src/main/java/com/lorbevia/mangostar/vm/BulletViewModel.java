/*
 * Wraps the two BulletService endpoints, listing bullets for a live user and sending one. Each
 * call builds its typed parameter, wraps it in BaseParam and returns the service's LiveData
 * directly, so this ViewModel keeps no state and callers observe each returned LiveData
 * themselves.
 */
package com.lorbevia.mangostar.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.BulletListParam;
import com.lorbevia.mangostar.data.http.param.BulletSendParam;
import com.lorbevia.mangostar.data.http.service.BulletService;
import com.lorbevia.mangostar.data.model.BulletListData;
import com.lorbevia.mangostar.network.api.ApiServiceFactory;
import com.lorbevia.mangostar.network.api.request.ApiResult;

public class BulletViewModel extends ViewModel {
    public LiveData<ApiResult<BulletListData>> fetchBulletList(long liveUserId) {
        BulletListParam param = new BulletListParam(liveUserId);
        // A new service instance is created through ApiServiceFactory on each call.
        return ApiServiceFactory.create(BulletService.class).fetchBullets(new BaseParam<>(param));
    }

    public LiveData<ApiResult> sendBullet(String uuid, String text, long roomId, long fromUid) {
        BulletSendParam sendParam = new BulletSendParam(uuid, text, roomId, fromUid);
        return ApiServiceFactory.create(BulletService.class).send(new BaseParam<>(sendParam));
    }
}
