/*
 * Binds club rank members to the same member-rank row layout used for fans, hiding its nameplate
 * label and showing only name, value and avatar. Taps on the apply button go to the adapter's
 * child-click listener.
 */
package com.lorbevia.mangostar.ui.fansclub.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.ClubRankMember;
import com.lorbevia.mangostar.databinding.ItemFansClubMemberRankBinding;
import com.lorbevia.mangostar.util.ImageLoadHelper;

public class FansRankAdapter extends BaseQuickAdapter<ClubRankMember, FansRankAdapter.NameplateViewHolder> {

    public FansRankAdapter() {
        super(R.layout.item_fans_club_member_rank);
    }

    @Override
    protected void convert(@NonNull NameplateViewHolder holder, ClubRankMember item) {
        // The layout is shared with FansMemberAdapter, whose rows do show a nameplate, so the
        // label is hidden again on every bind here.
        holder.binding.tvNameplate.setVisibility(View.GONE);
        holder.binding.tvName.setText(item.getName());
        holder.binding.tvValue.setText(String.valueOf(item.getValue()));
        ImageLoadHelper.Companion.getInstance().loadAvatar(mContext, item.getHead(), holder.binding.ivHead);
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
