/*
 * One price option with a checked flag. The price is given at construction, and the flag starts
 * false until setChecked marks this option as chosen.
 */
package com.lorbevia.mangostar.data.model;

/**
 * A price choice of the live setting page.
 */
public class TimeCharge {
    private long mPrice;
    private boolean mChecked;

    public TimeCharge(long price) {
        mPrice = price;
    }

    public long getPrice() {
        return mPrice;
    }

    public void setPrice(long price) {
        mPrice = price;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }
}
