/*
 * Event constructed from a start and an end long; it declares no fields.
 */
package com.lorbevia.mangostar.event;

public class RangeEvent {
    public RangeEvent(long start, long end) {
    }
}
