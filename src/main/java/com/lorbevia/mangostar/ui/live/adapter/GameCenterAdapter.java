/*
 * Binds Game items to item_game_center rows with a title and a center-cropped, rounded image
 * loaded through ImageLoader with a shared placeholder and error drawable.
 */
package com.lorbevia.mangostar.ui.live.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Game;
import com.lorbevia.mangostar.loader.image.ImageLoader;

public class GameCenterAdapter extends BaseQuickAdapter<Game, BaseViewHolder> {

    public GameCenterAdapter() {
        super(R.layout.item_game_center);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Game item) {
        helper.setText(R.id.game_center_title, item.getTitle());
        AppCompatImageView image = helper.getView(R.id.game_center_icon);
        ImageLoader.Builder builder = new ImageLoader.Builder(mContext);
        Integer placeholderRes = R.drawable.bg_game_center_placeholder;
        builder.placeholder(placeholderRes);
        builder.error(placeholderRes);
        // Center-crop plus radius 8, unlike GameAdapter's radius 16 without a crop option.
        builder.centerCrop();
        builder.cornerRadius(8);
        builder.build().loadImage(item.getImgUrl(), image);
    }
}
