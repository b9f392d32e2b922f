/*
 * Event class with no fields whose only member is a String-typed getLabel accessor.
 */
package com.lorbevia.mangostar.event;

public class LabelEvent {
    public String getLabel() {
        throw null;
    }
}
