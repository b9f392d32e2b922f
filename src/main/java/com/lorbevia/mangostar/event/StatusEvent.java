/*
 * Event class with no fields whose only member is an isReady accessor.
 */
package com.lorbevia.mangostar.event;

public class StatusEvent {
    public boolean isReady() {
        throw null;
    }
}
