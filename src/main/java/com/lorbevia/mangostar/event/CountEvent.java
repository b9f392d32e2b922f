/*
 * Event class with no fields whose only member is an int-typed getCount accessor.
 */
package com.lorbevia.mangostar.event;

public class CountEvent {
    public int getCount() {
        throw null;
    }
}
