/*
 * Binds each AudioBackground to a tile: the image loads from getResourcesImg with a placeholder,
 * and the image view's selected state follows isUse.
 */
package com.lorbevia.mangostar.ui.audio.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.AudioBackground;
import com.lorbevia.mangostar.databinding.ItemBackgroundBinding;
import com.lorbevia.mangostar.loader.image.ImageLoader;

/**
 * Party background tiles of AudioBackgroundDialog; the background in use is shown selected.
 */
public class BackgroundAdapter extends BaseQuickAdapter<AudioBackground, BackgroundAdapter.BackgroundViewHolder> {

    public BackgroundAdapter() {
        super(R.layout.item_background);
    }

    @Override
    protected void convert(@NonNull BackgroundViewHolder helper, AudioBackground item) {
        // A loader is built on each bind, and the placeholder stays visible until the image
        // arrives.
        new ImageLoader.Builder(mContext).placeholder(R.drawable.place_holder).build()
                .loadImage(item.getResourcesImg(), helper.binding.image);
        // Set on every bind, false included, because a recycled holder would otherwise keep the
        // selection of the item it showed before.
        helper.binding.image.setSelected(item.isUse());
    }

    public static class BackgroundViewHolder extends BaseViewHolder {
        private final ItemBackgroundBinding binding;

        public BackgroundViewHolder(View itemView) {
            super(itemView);
            // The binding is made once per holder, so convert reaches its views without looking
            // them up again.
            binding = ItemBackgroundBinding.bind(itemView);
        }
    }
}
