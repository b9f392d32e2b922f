/*
 * Loads a page of popular music for the party room's player through AudioService and returns the
 * LiveData of that call.
 */
package com.lorbevia.mangostar.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.PageParam;
import com.lorbevia.mangostar.data.http.service.AudioService;
import com.lorbevia.mangostar.data.model.Popular;
import com.lorbevia.mangostar.network.api.ApiServiceFactory;
import com.lorbevia.mangostar.network.api.request.ApiResult;

import java.util.List;

/**
 * Music for the party room's player. Stateless.
 */
public class AudioMusicViewModel extends ViewModel {

    public LiveData<ApiResult<List<Popular>>> loadPopular(int offset, int limit) {
        // Paging is by offset and limit, passed unchanged in a PageParam that BaseParam wraps.
        PageParam param = new PageParam(offset, limit);
        return ApiServiceFactory.create(AudioService.class).fetchPopular(new BaseParam<>(param));
    }
}
