package com.lorbevia.mangostar.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.service.LiveService;
import com.lorbevia.mangostar.data.model.Sticky;
import com.lorbevia.mangostar.network.api.ApiServiceFactory;
import com.lorbevia.mangostar.network.api.request.ApiResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sticky notes an anchor pins on the live screen. x and y are fractions of the screen (0..1).
 */
public class StickyViewModel extends ViewModel {
    /**
     * Result of removing the room's sticky note; the live room observes it and hides the note on
     * success. Handed out mutable, so the screen that removes the note posts its result here.
     */
    private final MutableLiveData<ApiResult> liveData = new MutableLiveData<>();

    public MutableLiveData<ApiResult> getLiveData() {
        return liveData;
    }

    public LiveData<ApiResult> updateStickyPosition(int stickyNoteId, float x, float y) {
        Map<String, Object> param = new HashMap<>();
        param.put("stickyNoteId", stickyNoteId);
        param.put("x", x);
        param.put("y", y);
        return ApiServiceFactory.create(LiveService.class).updateStickyPosition(new BaseParam<>(param));
    }

    public LiveData<ApiResult> saveStickyNote(int stickyNoteId, String text, float x, float y) {
        Map<String, Object> param = new HashMap<>();
        param.put("stickyNoteId", stickyNoteId);
        param.put("text", text);
        param.put("x", x);
        param.put("y", y);
        return ApiServiceFactory.create(LiveService.class).saveStickyNote(new BaseParam<>(param));
    }

    /**
     * The sticky notes an anchor can pin.
     */
    public LiveData<ApiResult<List<Sticky>>> loadStickies() {
        return ApiServiceFactory.create(LiveService.class).fetchStickies(new BaseParam<>());
    }
}
