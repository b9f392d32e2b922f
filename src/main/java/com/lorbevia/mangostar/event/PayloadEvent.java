/*
 * Event wrapping a PayloadWrapper in a final field, so the reference stays fixed once built;
 * getPayload returns it directly.
 */
package com.lorbevia.mangostar.event;

import com.lorbevia.mangostar.data.im.payload.PayloadWrapper;

public class PayloadEvent {
    private final PayloadWrapper payload;

    public PayloadEvent(PayloadWrapper payload) {
        this.payload = payload;
    }

    public PayloadWrapper getPayload() {
        return payload;
    }
}
