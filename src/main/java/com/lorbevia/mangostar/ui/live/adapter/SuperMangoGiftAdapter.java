/*
 * For each Gift, loads its icon into iv_gift through ImageLoader and writes its name and price
 * into two text views of the item_super_mango_gift row.
 */
package com.lorbevia.mangostar.ui.live.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Gift;
import com.lorbevia.mangostar.loader.image.ImageLoader;

/**
 * The gifts a super mango (blind box) can hold, shown in SuperMangoHelpDialog: icon, name and
 * price.
 */
public class SuperMangoGiftAdapter extends BaseQuickAdapter<Gift, BaseViewHolder> {

    public SuperMangoGiftAdapter() {
        super(R.layout.item_super_mango_gift);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Gift item) {
        ImageView icon = helper.getView(R.id.iv_gift);
        // A new loader is built on every bind, with place_holder shown until the icon arrives.
        new ImageLoader.Builder(mContext).placeholder(R.drawable.place_holder).build()
                .loadImage(item.getIconUrl(), icon);
        helper.setText(R.id.tv_gift_name, item.getName());
        // The price is shown as the plain value from getPrice, with no unit or formatting added.
        helper.setText(R.id.tv_gift_price, String.valueOf(item.getPrice()));
    }
}
