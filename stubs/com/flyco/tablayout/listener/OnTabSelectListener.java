// Replacement for FlycoTabLayout (com.flyco.tablayout): the tab selection listener of SlidingTabLayout.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    /** A tab other than the current one became selected. */
    void onTabSelect(int position);

    /** The tab that is already selected was clicked again. */
    void onTabReselect(int position);
}
