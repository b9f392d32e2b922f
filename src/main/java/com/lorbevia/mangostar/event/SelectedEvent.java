/*
 * Event carrying one selected flag, fixed at construction and read through isSelected.
 */
package com.lorbevia.mangostar.event;

public class SelectedEvent {

    private boolean selected;

    public SelectedEvent(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
