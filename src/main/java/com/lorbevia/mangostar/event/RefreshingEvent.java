/*
 * Event carrying one refreshing flag, set at construction and read through isRefreshing.
 */
package com.lorbevia.mangostar.event;

public class RefreshingEvent {
    private boolean refreshing;

    public RefreshingEvent(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return this.refreshing;
    }
}
