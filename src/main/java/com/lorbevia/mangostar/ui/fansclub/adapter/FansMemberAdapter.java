/*
 * Binds fan records to member-rank rows, each showing nickname, value, avatar and a nameplate
 * label drawn over its background image. Taps on the apply button go to the adapter's child-click
 * listener.
 */
package com.lorbevia.mangostar.ui.fansclub.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Fans;
import com.lorbevia.mangostar.databinding.ItemFansClubMemberRankBinding;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.util.ImageLoadHelper;

public class FansMemberAdapter extends BaseQuickAdapter<Fans, FansMemberAdapter.NameplateViewHolder> {

    public FansMemberAdapter() {
        super(R.layout.item_fans_club_member_rank);
    }

    @Override
    protected void convert(@NonNull NameplateViewHolder holder, Fans item) {
        // String.valueOf turns a null nickname into the text "null" rather than failing.
        holder.binding.tvName.setText(String.valueOf(item.getNickname()));
        holder.binding.tvValue.setText(String.valueOf(item.getValue()));
        ImageLoadHelper.Companion.getInstance().loadAvatar(mContext, item.getHead(), holder.binding.ivHead);
        new ImageLoader.Builder(mContext).build().loadBackground(item.getBgUrl(), holder.binding.tvNameplate);
        holder.binding.tvNameplate.setText(item.getNameplate());
        // Clicks on tv_apply reach the listener set with setOnItemChildClickListener, not the row
        // click listener.
        holder.addOnClickListener(R.id.tv_apply);
    }

    public static class NameplateViewHolder extends BaseViewHolder {
        private final ItemFansClubMemberRankBinding binding;

        public NameplateViewHolder(View itemView) {
            super(itemView);
            binding = ItemFansClubMemberRankBinding.bind(itemView);
        }
    }
}
