/*
 * Event carrying one final ready flag, read through isReady.
 */
package com.lorbevia.mangostar.event;

public class ReadyEvent {
    private final boolean ready;

    public ReadyEvent(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return this.ready;
    }
}
