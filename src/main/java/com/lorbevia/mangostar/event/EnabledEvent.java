/*
 * Event carrying one enabled flag, fixed at construction and read through isEnabled.
 */
package com.lorbevia.mangostar.event;

public class EnabledEvent {
    private boolean enabled;

    public EnabledEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
