package com.lorbevia.mangostar.data.model;

/**
 * One choice in the party revenue ratio grid: its position, the ratio in percent and whether it
 * is the checked one.
 */
public class AudioRevenue {
    private int mPosition;
    private int mRatio;
    private boolean mChecked;

    public AudioRevenue(int position, int ratio) {
        this(position, ratio, false);
    }

    public AudioRevenue(int position, int ratio, boolean checked) {
        mPosition = position;
        mRatio = ratio;
        mChecked = checked;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public int getRatio() {
        return mRatio;
    }

    public void setRatio(int ratio) {
        mRatio = ratio;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }
}
