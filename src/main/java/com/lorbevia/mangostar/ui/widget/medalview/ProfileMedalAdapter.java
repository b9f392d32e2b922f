/*
 * Binds each medal image URL to the medal_image view of an item_profile_medal row, loading it with
 * ImageLoader2.
 */
package com.lorbevia.mangostar.ui.widget.medalview;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.loader.image.ImageLoader2;

/**
 * The medal icons of a profile, one image URL per item.
 */
public class ProfileMedalAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ProfileMedalAdapter() {
        super(R.layout.item_profile_medal);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        // The row layout must hold medal_image as an AppCompatImageView, or this assignment fails
        // with a ClassCastException.
        AppCompatImageView medalImage = helper.getView(R.id.medal_image);
        ImageLoader2.loadImage(mContext, item, medalImage);
    }
}
