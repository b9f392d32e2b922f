/*
 * Binds anchors into compact header entries, each with an avatar, a nickname and an animated live
 * marker.
 */
package com.lorbevia.mangostar.ui.home.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.opensource.svgaplayer.SVGAImageView;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ViewExtensionsKt;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.Live;
import com.lorbevia.mangostar.data.model.UserBase;
import com.lorbevia.mangostar.util.ImageLoadHelper;

public class SearchHeaderAdapter extends BaseQuickAdapter<Anchor, BaseViewHolder> {

	public SearchHeaderAdapter() {
		super(R.layout.item_search_header);
	}

	@Override
	protected void convert(@NonNull BaseViewHolder helper, Anchor item) {
		SVGAImageView live_image = helper.getView(R.id.header_live_svga);
		Live live = item.getLive();
		// With no live, the marker is hidden and its animation stopped so a recycled entry does
		// not keep playing.
		if (live == null) {
			live_image.setVisibility(View.GONE);
			live_image.stopAnimation();
		} else {
			ViewExtensionsKt.loadLiveSvga(live_image, item.getLive());
		}

		UserBase userBase = item.getUserBase();
		// Nick and avatar are set only when the anchor has a user base; the avatar is loaded
		// through the shared image helper.
		if (userBase != null) {
			helper.setText(R.id.header_nick, userBase.getName());
			ImageLoadHelper.Companion.getInstance().loadAvatar(mContext, userBase.getAvatar(), (ImageView) helper.getView(R.id.pic));
		}
	}
}
