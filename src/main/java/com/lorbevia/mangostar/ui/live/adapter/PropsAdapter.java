/*
 * Binds rows of props, each with a name and an icon. The icon is loaded through a fresh
 * ImageLoader per bind, with rounded corners and one placeholder image that also stands in when
 * loading fails.
 */
package com.lorbevia.mangostar.ui.live.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Props;
import com.lorbevia.mangostar.loader.image.ImageLoader;

public class PropsAdapter extends BaseQuickAdapter<Props, BaseViewHolder> {

  public PropsAdapter() {
    super(R.layout.item_props);
  }

  @Override
  protected void convert(@NonNull BaseViewHolder helper, Props item) {
    helper.setText(R.id.props_name, item.getName());
    AppCompatImageView imageView = helper.getView(R.id.props_icon);
    ImageLoader.Builder builder = new ImageLoader.Builder(mContext);
    // The same drawable is used while loading and on error, so a failed load looks like a pending
    // one.
    Integer placeholderRes = R.drawable.bg_game_placeholder;
    builder.placeholder(placeholderRes);
    builder.error(placeholderRes);
    // The radius is passed to the loader as 16; its units are whatever the loader expects.
    builder.cornerRadius(16);
    builder.build().loadImage(item.getIconUrl(), imageView);
  }
}
