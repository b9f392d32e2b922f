package com.lorbevia.mangostar.ui.live.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.loader.image.ImageLoader;

/**
 * The small images of a user's wish gifts, in a horizontal row of an audience or admin item.
 */
public class WishGiftAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public WishGiftAdapter() {
        super(R.layout.item_wish_gift);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        ImageView image = helper.getView(R.id.iv_gift);
        new ImageLoader.Builder(mContext).placeholder(R.drawable.place_holder).build().loadImage(item, image);
    }
}
