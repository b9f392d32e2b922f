/*
 * Event constructed from a ClubGift; it declares no fields and no accessors.
 */
package com.lorbevia.mangostar.event;

import com.lorbevia.mangostar.data.model.ClubGift;

public class ClubGiftEvent {
    public ClubGiftEvent(ClubGift clubGift) {
    }
}
