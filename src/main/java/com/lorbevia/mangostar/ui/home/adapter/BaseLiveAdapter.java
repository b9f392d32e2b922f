/*
 * Shared base for live-room list adapters that keeps selectedPosition in step when items are
 * removed. selectedPosition is the data index of the item whose panel is open, or -1 for none.
 */
package com.lorbevia.mangostar.ui.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.data.model.Anchor;

public abstract class BaseLiveAdapter extends BaseQuickAdapter<Anchor, BaseViewHolder> {
    public int selectedPosition = -1;

    public BaseLiveAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void remove(int position) {
        super.remove(position);
        // Removal shifts the indices, so the stored selection follows its item.
        if (position < selectedPosition) {
            // For example, removing index 1 while selectedPosition is 3 makes it 2, and removing
            // index 3 itself clears it to -1.
            selectedPosition--;
        } else if (position == selectedPosition) {
            selectedPosition = -1;
        }
    }
}
