/*
 * Binds each live country as a row showing its name and a flag image loaded from the country's
 * flag URL.
 */
package com.lorbevia.mangostar.ui.home.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.LiveCountry;
import com.lorbevia.mangostar.loader.image.ImageLoader;

public class LiveCountryAdapter extends BaseQuickAdapter<LiveCountry, BaseViewHolder> {

	public LiveCountryAdapter() {
		super(R.layout.item_country);
	}

	@Override
	protected void convert(@NonNull BaseViewHolder holder, LiveCountry liveCountry) {
		holder.setText(R.id.name, liveCountry.getName());
		AppCompatImageView icon = holder.getView(R.id.icon);
		// A fresh loader is built for each bind. The same loading drawable is used as placeholder
		// and error image, so a pending or failed flag load still shows an icon.
		ImageLoader.Builder builder = new ImageLoader.Builder(mContext);
		builder.placeholder(R.drawable.ic_loading_live_head);
		builder.error(R.drawable.ic_loading_live_head);
		builder.build().loadImage(liveCountry.getFlag(), icon);
	}
}
