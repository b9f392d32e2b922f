/*
 * Event carrying one shown flag, read through isShown.
 */
package com.lorbevia.mangostar.event;

public class ShownEvent {
    private boolean shown;

    public ShownEvent(boolean shown) {
        this.shown = shown;
    }

    public boolean isShown() {
        return shown;
    }
}
