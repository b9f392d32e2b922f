/*
 * Event holding a mutable name that is set and read through a setter and getter; name is null
 * until setName is called.
 */
package com.lorbevia.mangostar.event;

import com.lorbevia.mangostar.data.model.LiveRouterFrom;

public class NameEvent {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRouterFrom(LiveRouterFrom from) {
    }
}
