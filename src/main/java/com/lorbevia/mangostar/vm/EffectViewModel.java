/*
 * Tracks the chosen Sticker in a LiveData that starts as null and fetches effect bundles from
 * LiveService. postEffect updates the sticker asynchronously, so getCurrentEffect, which reads the
 * value directly, can still return the previous sticker right after a post.
 */
package com.lorbevia.mangostar.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tt.beauty.entity.Sticker;
import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.service.LiveService;
import com.lorbevia.mangostar.data.model.EffectBundle;
import com.lorbevia.mangostar.network.api.ApiServiceFactory;
import com.lorbevia.mangostar.network.api.request.ApiResult;

import java.util.List;

public class EffectViewModel extends ViewModel {
    private final MutableLiveData<Sticker> effectLiveData = new MutableLiveData<>(null);

    public LiveData<ApiResult<List<EffectBundle>>> fetchEffects() {
        // The no-argument BaseParam carries no request-specific payload.
        BaseParam baseParam = new BaseParam<>();
        return ApiServiceFactory.create(LiveService.class).fetchEffect(baseParam);
    }

    public Sticker getCurrentEffect() {
        return effectLiveData.getValue();
    }

    public MutableLiveData<Sticker> getEffectLiveData() {
        return effectLiveData;
    }

    public void postEffect(Sticker effect) {
        effectLiveData.postValue(effect);
    }
}
