/*
 * Binds each family row to its name, its announcement text and its head image, which is drawn in a
 * hexagon view; no child clicks are registered here.
 */
package com.lorbevia.mangostar.ui.family.manage.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Family;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.ui.widget.imageview.HexagonImageView;

public class FamilyListAdapter extends BaseQuickAdapter<Family, BaseViewHolder> {

    public FamilyListAdapter() {
        super(R.layout.item_family_list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Family item) {
        HexagonImageView iv_avatar = helper.getView(R.id.iv_famLst_avatar);

        helper.setText(R.id.tv_famLst_user, item.getName());
        helper.setText(R.id.tv_famLst_info, item.getAnnouncement());
        // A new ImageLoader is built on every bind.
        new ImageLoader.Builder(mContext).build().loadImage(item.getHead(), iv_avatar);

    }
}
