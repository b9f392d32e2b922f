/*
 * Binds GiftRank entries to item_audience_rank rows showing name, formatted count, avatar, level
 * badge, gender icon, a rank number and follow text. The binding fields are used under other
 * meanings: scoreText holds the name, rankText the count, valueText the rank number and titleText
 * the follow state. The follow text is hidden for the current user from UserManager. For anyone
 * else it is disabled and dimmed once the relation says that user is followed.
 */
package com.lorbevia.mangostar.ui.live.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Gender;
import com.lorbevia.mangostar.data.model.GiftRank;
import com.lorbevia.mangostar.data.model.Relation;
import com.lorbevia.mangostar.data.model.User;
import com.lorbevia.mangostar.data.model.UserBase;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.databinding.ItemAudienceRankBinding;
import com.lorbevia.mangostar.loader.image.ImageLoader2;
import com.lorbevia.mangostar.util.NumberFormatUtil;

public class AudienceRankAdapter extends BaseQuickAdapter<GiftRank,
        AudienceRankAdapter.ContributionViewHolder> {

    public AudienceRankAdapter() {
        super(R.layout.item_audience_rank);
    }

    @Override
    protected void convert(@NonNull ContributionViewHolder holder, GiftRank giftRank) {
        ItemAudienceRankBinding binding = holder.binding;
        binding.scoreText.setText(giftRank.getUser().getName());
        binding.rankText.setText(NumberFormatUtil.formatCount(giftRank.getCount()));
        binding.avatarView.updateAvatar(giftRank.getUser().getAvatar(),
                giftRank.getUser().getHeadwear());
        ImageLoader2.loadImage(mContext, giftRank.getUser().getLevelIcon(), binding.badgeIcon);

        // Only male and female set an image. Any other gender clears rankIcon.
        if (Gender.male.name().equals(giftRank.getUser().getGender())) {
            binding.rankIcon.setImageResource(R.drawable.gender_male);
        } else if (Gender.female.name().equals(giftRank.getUser().getGender())) {
            binding.rankIcon.setImageResource(R.drawable.gender_female);
        } else {
            binding.rankIcon.setImageDrawable(null);
        }

        // the first three ranks are shown elsewhere, so list rows start at 4
        int rankValue = holder.getLayoutPosition() + 4;
        // getLayoutPosition is zero-based, so the row at position 2 displays 6.
        binding.valueText.setText(String.valueOf(rankValue));
        UserBase userBase = giftRank.getUser();
        User currentUser = UserManager.getInstance().getUser();
        // Uids are compared with ==. When there is no current user, the row always takes the
        // follow branch.
        if (currentUser != null && userBase.getUid() == currentUser.getUid()) {
            binding.titleText.setVisibility(View.INVISIBLE);
        } else {
            binding.titleText.setVisibility(View.VISIBLE);
            Relation relation = giftRank.getRelation();
            // A missing relation counts as not followed, so the follow text stays enabled at full
            // opacity.
            boolean isFollowed = relation != null && relation.follow();
            binding.titleText.setEnabled(!isFollowed);
            // Dimming to 0.32 together with disabling marks an already-followed user. Both values
            // are set on every bind because rows are recycled.
            binding.titleText.setAlpha(isFollowed ? 0.32f : 1);
            binding.titleText.setText(isFollowed ?
                    R.string.live_room_audiences_follow_status_ed :
                    R.string.live_room_audiences_follow_status);
        }

        // The base adapter sends taps on these ids to its child-click listener, where the owning
        // screen distinguishes avatar from follow.
        holder.addOnClickListener(R.id.img_avatar,
                R.id.tv_follow);
    }

    public static class ContributionViewHolder extends BaseViewHolder {

        private final ItemAudienceRankBinding binding;

        public ContributionViewHolder(View view) {
            super(view);

            binding = ItemAudienceRankBinding.bind(view);
        }
    }
}
