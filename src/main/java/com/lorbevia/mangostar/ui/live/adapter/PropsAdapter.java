package com.lorbevia.mangostar.ui.live.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.data.model.Props;
import com.lorbevia.mangostar.loader.image.ImageLoader;

/**
 * Prop rows with a name and a rounded icon.
 */
public class PropsAdapter extends BaseQuickAdapter<Props, BaseViewHolder> {

  public PropsAdapter() {
    super(2131493267);
  }

  @Override
  protected void convert(@NonNull BaseViewHolder helper, Props item) {
    helper.setText(2131297500, item.getName());
    AppCompatImageView imageView = helper.getView(2131297499);
    ImageLoader.Builder builder = new ImageLoader.Builder(mContext);
    // The same placeholder shows while loading and on failure, so a failed icon looks like one
    // still loading.
    Integer placeholderRes = 2131165489;
    builder.placeholder(placeholderRes);
    builder.error(placeholderRes);
    builder.cornerRadius(16);
    builder.build().loadImage(item.getIconUrl(), imageView);
  }
}
