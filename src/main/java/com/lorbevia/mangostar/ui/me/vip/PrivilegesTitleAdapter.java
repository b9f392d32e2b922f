/*
 * Binds a list of PrivilegesItem to image cells through BaseQuickAdapter. Each cell shows the
 * item's id as a drawable, dimmed when the item is selected. The image is registered as a
 * child-click target, so taps go to the adapter's item-child click listener.
 */
package com.lorbevia.mangostar.ui.me.vip;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.PrivilegesItem;
import com.lorbevia.mangostar.databinding.ItemPrivilegesTitleBinding;

public class PrivilegesTitleAdapter extends BaseQuickAdapter<PrivilegesItem, PrivilegesTitleAdapter.PrivilegesViewHolder> {

    public PrivilegesTitleAdapter() {
        super(R.layout.item_privileges_title);
    }

    @Override
    protected void convert(@NonNull PrivilegesViewHolder holder, PrivilegesItem privilegesItem) {
        // Selected items are drawn at 30% opacity and all others at full opacity. The item id is
        // used directly as a drawable resource id.
        holder.binding.imageView.setAlpha(privilegesItem.isSelected() ? 0.3f : 1.0f);
        holder.binding.imageView.setImageResource(privilegesItem.getId());
        holder.addOnClickListener(R.id.image_view);
    }

    public static class PrivilegesViewHolder extends BaseViewHolder {
        private final ItemPrivilegesTitleBinding binding;

        public PrivilegesViewHolder(View view) {
            super(view);
            // The binding is created once per holder, so each convert call reuses it instead of
            // looking views up again.
            binding = ItemPrivilegesTitleBinding.bind(view);
        }
    }
}
