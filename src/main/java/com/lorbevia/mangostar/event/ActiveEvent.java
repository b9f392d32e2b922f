/*
 * Event carrying one boolean, fixed at construction and read through isActive.
 */
package com.lorbevia.mangostar.event;

public class ActiveEvent {
    private boolean active;

    public ActiveEvent(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}
