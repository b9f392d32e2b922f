/*
 * Event carrying an enabled flag together with a local and a remote RtcConfig, all three supplied
 * at once by the only constructor.
 */
package com.lorbevia.mangostar.event;

import com.lorbevia.mangostar.data.model.RtcConfig;

public class RtcConfigEvent {
    private boolean enabled;
    private RtcConfig localConfig;
    private RtcConfig remoteConfig;

    /**
     * Both configs are stored as given, so either may be null if the caller passes null; enabled
     * does not depend on them.
     */
    public RtcConfigEvent(boolean enabled, RtcConfig localConfig, RtcConfig remoteConfig) {
        this.enabled = enabled;
        this.localConfig = localConfig;
        this.remoteConfig = remoteConfig;
    }

    public RtcConfig getRemoteConfig() {
        return remoteConfig;
    }

    public RtcConfig getLocalConfig() {
        return localConfig;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
