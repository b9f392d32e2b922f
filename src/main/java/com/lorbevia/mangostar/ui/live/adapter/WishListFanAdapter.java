package com.lorbevia.mangostar.ui.live.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;

/**
 * The room's wishes as a viewer sees them in RoomWishDialog: the same rows as the host's progress
 * list, with a button to send the wished gift (child click) instead of cancel. release stops the
 * countdown.
 */
public class WishListFanAdapter extends WishProgressAdapter {

    public WishListFanAdapter() {
        super(R.layout.item_wish_fan);
    }

    @Override
    protected void bindAction(@NonNull BaseViewHolder helper) {
        helper.addOnClickListener(R.id.tv_send);
    }
}
