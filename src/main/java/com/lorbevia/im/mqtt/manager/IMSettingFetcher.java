package com.lorbevia.im.mqtt.manager;

import android.text.TextUtils;

import com.lorbevia.mangostar.data.model.IMSettings;

/**
 * Resolves the broker URL for IMService.init from the IM settings handed out at login: the
 * settings' serverUri is the broker URL. Settings without one report onFailed. The callback runs
 * on the calling thread before fetch returns.
 */
public class IMSettingFetcher {

    public interface FetchCallback {
        void onFetched(IMServerResponse payload);

        void onFailed();
    }

    public static class IMServerResponse {
        private final String url;

        public IMServerResponse(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    private final FetchCallback callback;

    public IMSettingFetcher(FetchCallback callback) {
        this.callback = callback;
    }

    public void fetch(IMSettings settings) {
        if (settings == null || TextUtils.isEmpty(settings.getServerUri())) {
            callback.onFailed();
            return;
        }
        callback.onFetched(new IMServerResponse(settings.getServerUri()));
    }
}
