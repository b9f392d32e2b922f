/*
 * Requests the party room's seat emojis and sends one from a seat through AudioService. Each
 * method creates the service from ApiServiceFactory and returns the LiveData of that one call, so
 * each caller observes its own result.
 */
package com.lorbevia.mangostar.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.service.AudioService;
import com.lorbevia.mangostar.data.model.SeatEmoji;
import com.lorbevia.mangostar.network.api.ApiServiceFactory;
import com.lorbevia.mangostar.network.api.request.ApiResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Seat emojis of the party room. Stateless.
 */
public class AudioEmojiViewModel extends ViewModel {

    public LiveData<ApiResult<List<SeatEmoji>>> fetchEmojis() {
        return ApiServiceFactory.create(AudioService.class).fetchSeatEmojis(new BaseParam<>());
    }

    /**
     * position is the sender's seat; -1 leaves the choice to the server.
     */
    public LiveData<ApiResult> sendSeatEmoji(long emojiId, long liveId, int position) {
        // The three values go into a map keyed by the server's field names, and the map is wrapped
        // in a BaseParam before the call.
        Map<String, Object> param = new HashMap<>();
        param.put("emojiId", emojiId);
        param.put("liveId", liveId);
        param.put("position", position);
        return ApiServiceFactory.create(AudioService.class).sendSeatEmoji(new BaseParam<>(param));
    }
}
