/*
 * Binds nameplates to rows showing the nameplate text over its background image, plus a checkbox
 * that reflects whether that nameplate is in use.
 */
package com.lorbevia.mangostar.ui.fansclub.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.FansNameplate;
import com.lorbevia.mangostar.databinding.ItemFansNameplateDisplayBinding;
import com.lorbevia.mangostar.loader.image.ImageLoader;

public class NameplateAdapter extends BaseQuickAdapter<FansNameplate, NameplateAdapter.NameplateViewHolder> {

    public NameplateAdapter() {
        super(R.layout.item_fans_nameplate_display);
    }

    @Override
    protected void convert(@NonNull NameplateViewHolder holder, FansNameplate item) {
        holder.binding.tvNameplate.setText(item.getNameplate());
        // ifUse is read again on every bind, so after the flags are changed a notifyDataSetChanged
        // call redraws every checkbox to match.
        holder.binding.checkBox.setChecked(item.isIfUse());
        new ImageLoader.Builder(mContext).build().loadBackground(item.getBgUrl(), holder.binding.tvNameplate);
    }

    public static class NameplateViewHolder extends BaseViewHolder {
        private final ItemFansNameplateDisplayBinding binding;

        public NameplateViewHolder(View itemView) {
            super(itemView);
            binding = ItemFansNameplateDisplayBinding.bind(itemView);
        }
    }
}
