/*
 * Event built around a String tag fixed at construction, with a Gift and a boolean flag that can
 * be attached afterwards through setters.
 */
package com.lorbevia.mangostar.event;

import com.lorbevia.mangostar.data.model.Gift;

public class GiftTagEvent {

    private String tag;
    /**
     * Stays false until setFlag is called.
     */
    private boolean flag;
    /**
     * Stays null until setGift is called.
     */
    private Gift gift;

    public GiftTagEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public Gift getGift() {
        return gift;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
