package com.lorbevia.mangostar.ui.live.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.WishConfig;
import com.lorbevia.mangostar.loader.image.ImageLoader;

/**
 * The gifts a host can wish for in RoomWishDialog: gift image and rarity. The add button reaches
 * the child click listener, which opens the wish setting for that gift.
 */
public class WishListAdapter extends BaseQuickAdapter<WishConfig, BaseViewHolder> {

    public WishListAdapter() {
        super(R.layout.item_wish_config);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, WishConfig item) {
        ImageView gift = helper.getView(R.id.iv_gift);
        new ImageLoader.Builder(mContext).placeholder(R.drawable.place_holder).build()
                .loadImage(item.getGiftUrl(), gift);
        helper.setText(R.id.tv_rarity, String.valueOf(item.getRarity()));
        helper.addOnClickListener(R.id.tv_add);
    }
}
