/*
 * Event pairing an enabled flag with a long duration, both fixed at construction; the duration is
 * stored as given, without range checks.
 */
package com.lorbevia.mangostar.event;

public class TimedFlagEvent {
    private boolean enabled;
    private long duration;

    public TimedFlagEvent(boolean enabled, long duration) {
        this.enabled = enabled;
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
