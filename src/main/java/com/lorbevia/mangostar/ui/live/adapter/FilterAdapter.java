/*
 * Binds beauty Filter items to rows with an icon, a name and a mask. Enabled filters show the mask
 * and white bold text, and the others show dimmed normal text.
 */
package com.lorbevia.mangostar.ui.live.adapter;

import android.graphics.Color;
import android.graphics.Typeface;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tt.beauty.entity.Filter;
import com.lorbevia.mangostar.R;

public class FilterAdapter extends BaseQuickAdapter<Filter, BaseViewHolder> {

    public FilterAdapter() {
        super(R.layout.item_live_room_beauty_filter);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Filter item) {
        // Through BaseViewHolder.setVisible, the mask is shown for enabled filters and made
        // invisible otherwise.
        helper.setVisible(R.id.live_room_beauty_filter_item_mask, item.isEnabled());
        helper.setText(R.id.filter_name, item.getNameId());
        AppCompatTextView text = (AppCompatTextView) helper.getView(R.id.filter_name);
        // Enabled filters use the white color resource in bold. Others use #88FFFFFF, which is
        // white at alpha 0x88 out of 0xFF, in normal weight.
        if (item.isEnabled()) {
            text.setTextColor(mContext.getResources().getColor(R.color.white));
            text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            text.setTextColor(Color.parseColor("#88FFFFFF"));
            text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        helper.setImageResource(R.id.live_room_beauty_filter_item_image, item.getIconId());
    }
}
