/*
 * Event carrying a muted flag, set in the constructor and read through isMuted.
 */
package com.lorbevia.mangostar.event;

public class MutedEvent {
    private boolean muted;

    public MutedEvent(boolean checked, boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }
}
