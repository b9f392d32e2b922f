/*
 * Event carrying one paused flag, fixed at construction and read through isPaused.
 */
package com.lorbevia.mangostar.event;

public class PausedEvent {
    private boolean paused;

    public PausedEvent(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }
}
