/*
 * Event class with no fields whose only member is a String-typed getTitle accessor.
 */
package com.lorbevia.mangostar.event;

public class TitleEvent {
    public String getTitle() {
        throw null;
    }
}
