/*
 * Binds Banner items to item_game rows with a title and an image loaded through ImageLoader, using
 * a rounded placeholder-backed request.
 */
package com.lorbevia.mangostar.ui.live.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Banner;
import com.lorbevia.mangostar.loader.image.ImageLoader;

public class GameAdapter extends BaseQuickAdapter<Banner, BaseViewHolder> {

    public GameAdapter() {
        super(R.layout.item_game);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Banner item) {
        helper.setText(R.id.game_title, item.getTitle());
        AppCompatImageView image = helper.getView(R.id.game_icon);
        ImageLoader.Builder builder = new ImageLoader.Builder(mContext);
        // The same drawable is used for placeholder and error, so a failed load looks like a
        // pending one.
        Integer placeholderRes = R.drawable.bg_game_placeholder;
        builder.placeholder(placeholderRes);
        builder.error(placeholderRes);
        // Corner radius 16, twice the 8 used by GameCenterAdapter, and no center-crop option is
        // set.
        builder.cornerRadius(16);
        builder.build().loadImage(item.getImgUrl(), image);
    }
}
