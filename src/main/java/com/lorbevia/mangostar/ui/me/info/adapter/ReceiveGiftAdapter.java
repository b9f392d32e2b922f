/*
 * Binds GiftReceive rows of a received-gifts list. Each row shows the gift icon, its name and an
 * x-prefixed count, using a holder that keeps the item's view binding.
 */
package com.lorbevia.mangostar.ui.me.info.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.GiftReceive;
import com.lorbevia.mangostar.databinding.ItemUserGiftBinding;
import com.lorbevia.mangostar.loader.image.ImageLoader;

import java.util.Locale;

public class ReceiveGiftAdapter extends BaseQuickAdapter<GiftReceive, ReceiveGiftAdapter.ReceiveGiftViewHolder> {

    public ReceiveGiftAdapter() {
        super(R.layout.item_user_gift);
    }

    @Override
    protected void convert(@NonNull ReceiveGiftViewHolder holder, GiftReceive giftReceive) {
        // Formats the count with Locale.ENGLISH so it does not vary with the device locale; a
        // count of 12 renders as x12.
        holder.binding.countText.setText(String.format(Locale.ENGLISH, "x%d", giftReceive.getCount()));

        // A null name is replaced with an empty string before it reaches the view.
        String name = giftReceive.getName() == null ? "" : giftReceive.getName();
        holder.binding.nameText.setText(name);
        // A new loader is built on every bind. Because the same drawable serves as both
        // placeholder and error image, a missing or failed icon looks the same as one still
        // loading.
        new ImageLoader.Builder(mContext)
                .placeholder(R.drawable.icon_mine_recive_no)
                .error(R.drawable.icon_mine_recive_no)
                .build()
                .loadImage(giftReceive.getIconUrl(), holder.binding.iconImage);
    }

    /**
     * Creates the item's view binding once per holder, so convert reads the count, name and icon
     * views from it on every bind.
     */
    public static class ReceiveGiftViewHolder extends BaseViewHolder {

        private final ItemUserGiftBinding binding;

        public ReceiveGiftViewHolder(View view) {
            super(view);
            this.binding = ItemUserGiftBinding.bind(view);
        }
    }
}
