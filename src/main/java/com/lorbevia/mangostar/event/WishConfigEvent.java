/*
 * Event identified by a name that may carry a WishConfigBean, with three constructors choosing
 * what gets stored.
 */
package com.lorbevia.mangostar.event;

import com.lorbevia.mangostar.data.model.WishConfigBean;

public class WishConfigEvent {

    private String name;
    /**
     * Stays null unless the constructor taking a WishConfigBean is used.
     */
    private WishConfigBean config;

    public WishConfigEvent(String name) {
        this.name = name;
    }

    public WishConfigEvent(String name, boolean success) {
        this.name = name;
    }

    /**
     * The only constructor that sets config; name is stored as given in every constructor.
     */
    public WishConfigEvent(String name, WishConfigBean config) {
        this.name = name;
        this.config = config;
    }

    public String getName() {
        return name;
    }

    public WishConfigBean getConfig() {
        return config;
    }
}
