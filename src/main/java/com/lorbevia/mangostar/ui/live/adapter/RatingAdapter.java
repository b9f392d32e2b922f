package com.lorbevia.mangostar.ui.live.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;

/**
 * The rarity stars of a wish gift in RoomWishDialog: one star per item (each item holds the
 * rarity itself).
 */
public class RatingAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public RatingAdapter() {
        super(R.layout.item_rating);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.iv_star, R.drawable.ic_wish_star);
    }
}
