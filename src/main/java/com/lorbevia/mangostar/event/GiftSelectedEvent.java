/*
 * Event wrapping the Gift passed to its constructor, which getGift returns unchanged.
 */
package com.lorbevia.mangostar.event;

import com.lorbevia.mangostar.data.model.Gift;

public class GiftSelectedEvent {
    private Gift gift;

    public GiftSelectedEvent(Gift gift) {
        this.gift = gift;
    }

    public Gift getGift() {
        return gift;
    }
}
