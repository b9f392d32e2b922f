package com.lorbevia.mangostar.event;

/**
 * Asks the store dialog to switch pages: showOutfit opens the outfit page, and data is the item
 * type to show there.
 */
public class StoreEvent {
    private final boolean showOutfit;
    private final int data;

    public StoreEvent(boolean showOutfit, int data) {
        this.showOutfit = showOutfit;
        this.data = data;
    }

    public boolean isShowOutfit() {
        return showOutfit;
    }

    public int getData() {
        return data;
    }
}
