package com.lorbevia.mangostar.ui.home.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.opensource.svgaplayer.SVGAImageView;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ViewExtensionsKt;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.Live;
import com.lorbevia.mangostar.util.ImageLoadHelper;

public class HomeLikeHostAdapter extends BaseQuickAdapter<Anchor, BaseViewHolder> {
    public HomeLikeHostAdapter(Context context) {
        super(R.layout.home_like_host_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Anchor item) {
        SVGAImageView svgaImage = helper.getView(R.id.svga_live);
        AppCompatImageView avatar = helper.getView(R.id.avatar_iv);
        ImageLoadHelper.Companion.getInstance().loadAvatar(mContext, item.getUserBase().getAvatar(), avatar);

        Live live = item.getLive();
        if (live == null){
            // INVISIBLE keeps the item's layout size. Stopping matters because a reused holder may
            // still be playing an earlier item's animation.
            svgaImage.setVisibility(View.INVISIBLE);
            svgaImage.stopAnimation();
        } else {
            ViewExtensionsKt.loadLiveSvga(svgaImage, live);
        }


    }
}
