/*
 * Event wrapping a single Gift reference, stored as given and returned by getGift.
 */
package com.lorbevia.mangostar.event;

import com.lorbevia.mangostar.data.model.Gift;

public class GiftEvent {
    private Gift gift;

    public GiftEvent(Gift gift) {
        this.gift = gift;
    }

    public Gift getGift() {
        return gift;
    }
}
