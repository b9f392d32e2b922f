/*
 * Binds GiftRank rows of a contribution ranking list. Each row shows the contributor's name,
 * formatted gift count, avatar with headwear, level and VIP icons, gender icon, and a rank number
 * derived from the row position. Rows use a holder that keeps a view binding, and taps on the
 * avatar are passed on through the adapter's item-child click callback.
 */
package com.lorbevia.mangostar.ui.me.info.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Gender;
import com.lorbevia.mangostar.data.model.GiftRank;
import com.lorbevia.mangostar.databinding.ItemUserContributionBinding;
import com.lorbevia.mangostar.loader.image.ImageLoader2;
import com.lorbevia.mangostar.util.NumberFormatUtil;

public class ContributionAdapter extends BaseQuickAdapter<GiftRank, ContributionAdapter.ContributionViewHolder> {

    public ContributionAdapter() {
        super(R.layout.item_user_contribution);
    }

    @Override
    protected void convert(@NonNull ContributionViewHolder holder, GiftRank giftRank) {
        // Each row assumes getUser() is non-null, since it is read repeatedly below without a
        // check.
        holder.binding.nameText.setText(giftRank.getUser().getName());
        holder.binding.countText.setText(NumberFormatUtil.formatCount(giftRank.getCount()));
        holder.binding.avatarView.updateAvatar(giftRank.getUser().getAvatar(), giftRank.getUser().getHeadwear());
        ImageLoader2.loadImage(mContext, giftRank.getUser().getLevelIcon(), holder.binding.levelImage);
        ImageLoader2.loadImage(mContext, giftRank.getUser().getVipLevelIcon(), holder.binding.vipLevelImage);
        if (Gender.male.name().equals(giftRank.getUser().getGender())) {
            holder.binding.genderImage.setImageResource(R.drawable.icon_live_gender_man);
        } else if (Gender.female.name().equals(giftRank.getUser().getGender())) {
            holder.binding.genderImage.setImageResource(R.drawable.icon_live_gender_girl);
        } else {
            // Clearing the drawable for an unknown gender keeps a recycled row from showing the
            // previous user's icon; the view itself stays visible.
            holder.binding.genderImage.setImageDrawable(null);
        }
        // Ranks 1-3 are shown elsewhere, so list items start at rank 4.
        holder.binding.rankText.setText(String.valueOf(holder.getLayoutPosition() + 4));
        // Exposes avatar taps through the item-child click callback. For example, the row at
        // layout position 2 displays rank 6.
        holder.addOnClickListener(R.id.img_avatar);
    }

    /**
     * Creates the item's view binding once, in the constructor, so each convert call reuses the
     * bound views instead of looking them up again.
     */
    public static class ContributionViewHolder extends BaseViewHolder {

        private final ItemUserContributionBinding binding;

        public ContributionViewHolder(View view) {
            super(view);
            this.binding = ItemUserContributionBinding.bind(view);
        }
    }
}
