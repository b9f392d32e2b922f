/*
 * Binds CoverLabel items to item_live_cover_tag rows: the label image, an end-date text and a
 * selected state taken from whether the label is used.
 */
package com.lorbevia.mangostar.ui.live.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.CoverLabel;
import com.lorbevia.mangostar.databinding.ItemLiveCoverTagBinding;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.util.TimeUtils;

public class EventTagAdaper extends BaseQuickAdapter<CoverLabel,
        EventTagAdaper.EventTagViewHolder> {

    public EventTagAdaper() {
        super(R.layout.item_live_cover_tag);
    }

    @Override
    protected void convert(@NonNull EventTagViewHolder holder, CoverLabel item) {
        ItemLiveCoverTagBinding binding = holder.binding;
        new ImageLoader.Builder(mContext).build().loadImage(item.getCoverLabelUrl(), binding.coverImage);
        // The end time is formatted as yyyy.MM.dd through TimeUtils and inserted into the
        // live_tag_event_end_format string.
        String endTime = TimeUtils.formatDate(item.getEndTime(), "yyyy.MM.dd");
        String tagContent = mContext.getString(R.string.live_tag_event_end_format, endTime);
        binding.tagText.setText(tagContent);
        // Set on every bind, so the selected state of a recycled row always follows the current
        // item's isUsed.
        binding.getRoot().setSelected(item.isUsed());
    }

    public static class EventTagViewHolder extends BaseViewHolder {

        private final ItemLiveCoverTagBinding binding;

        public EventTagViewHolder(View view) {
            super(view);

            binding = ItemLiveCoverTagBinding.bind(view);
        }
    }
}
