package com.lorbevia.mangostar.ui.audio.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.WebOption;
import com.lorbevia.mangostar.loader.image.ImageLoader;

/**
 * The server's web options in the room "More" menus, four to a row: icon and title. A tap reaches
 * the item click listener; what it opens is up to the menu.
 */
public class MoreWebAdapter extends BaseQuickAdapter<WebOption, BaseViewHolder> {

    public MoreWebAdapter() {
        super(R.layout.item_more_web);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, WebOption item) {
        helper.setText(R.id.tv_title, item.getTitle());
        ImageView icon = helper.getView(R.id.iv_icon);
        new ImageLoader.Builder(mContext).placeholder(R.drawable.place_holder).build()
                .loadImage(item.getImgUrl(), icon);
    }
}
