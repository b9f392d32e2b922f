/*
 * Event class with no fields whose only member is an accessor typed to return an Anchor.
 */
package com.lorbevia.mangostar.event;

import com.lorbevia.mangostar.data.model.Anchor;

public class AnchorEvent {
    public Anchor getAnchor() {
        throw null;
    }
}
