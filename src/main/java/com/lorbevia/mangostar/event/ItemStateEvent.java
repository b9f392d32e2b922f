/*
 * Event describing an item's state; each constructor fills only part of the fields, and the rest
 * keep Java defaults.
 */
package com.lorbevia.mangostar.event;

public class ItemStateEvent {
    private String title;
    private String text;
    private int index;
    private int level;
    private boolean selected;
    private boolean checked;

    /**
     * Sets only checked; level stays 0 and text stays null.
     */
    public ItemStateEvent(boolean checked) {
        this.checked = checked;
    }

    /**
     * Sets level and text; checked stays false.
     */
    public ItemStateEvent(int level, String text) {
        this.level = level;
        this.text = text;
    }

    /**
     * Neither constructor assigns index, title or selected, so these getters return 0, null and
     * false.
     */
    public int getIndex() {
        return index;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public int getLevel() {
        return level;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isChecked() {
        return checked;
    }
}
