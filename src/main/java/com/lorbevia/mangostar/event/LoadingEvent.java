/*
 * Event carrying one loading flag, fixed at construction and read through isLoading.
 */
package com.lorbevia.mangostar.event;

public class LoadingEvent {
    private boolean loading;

    public LoadingEvent(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return this.loading;
    }
}
