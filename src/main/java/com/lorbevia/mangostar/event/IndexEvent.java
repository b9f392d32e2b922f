/*
 * Mutable holder with public fields and no constructor, so total and index start at 0 and visible
 * at false.
 */
package com.lorbevia.mangostar.event;

public class IndexEvent {
    public int total;
    public int index;
    public boolean visible;
}
