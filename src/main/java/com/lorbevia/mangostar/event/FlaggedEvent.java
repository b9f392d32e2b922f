/*
 * Event carrying one flagged boolean, set by the constructor and read through isFlagged.
 */
package com.lorbevia.mangostar.event;

public class FlaggedEvent {
    private boolean flagged;

    public FlaggedEvent(boolean flagged) {
        this.flagged = flagged;
    }

    public boolean isFlagged() {
        return this.flagged;
    }
}
