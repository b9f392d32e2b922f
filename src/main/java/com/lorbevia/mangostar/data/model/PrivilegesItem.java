package com.lorbevia.mangostar.data.model;

/**
 * A VIP privilege tab: its image resource and whether it is selected.
 */
public class PrivilegesItem {
    private int mId;
    private boolean mSelected;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }
}
