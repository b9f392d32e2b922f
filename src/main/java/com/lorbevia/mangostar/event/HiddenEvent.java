/*
 * Event carrying one hidden flag, fixed at construction and read through isHidden.
 */
package com.lorbevia.mangostar.event;

public class HiddenEvent {
    private boolean hidden;

    public HiddenEvent(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isHidden() {
        return hidden;
    }
}
