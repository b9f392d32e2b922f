/*
 * Fills one ranked-user row from a GiftRank: a position label, either a count or a lag-behind
 * figure, name, gender and level icons, avatar with headwear, a live ring, and a follow button.
 * The two constructor flags choose which figure and icon appear. Clicks on the user area and
 * follow button go through the base adapter's item child click mechanism rather than being handled
 * here.
 */
package com.lorbevia.mangostar.ui.rank.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.opensource.svgaplayer.SVGAImageView;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ViewExtensionsKt;
import com.lorbevia.mangostar.data.model.Gender;
import com.lorbevia.mangostar.data.model.GiftRank;
import com.lorbevia.mangostar.data.model.Relation;
import com.lorbevia.mangostar.data.model.User;
import com.lorbevia.mangostar.data.model.UserBase;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.loader.image.ImageLoader2;
import com.lorbevia.mangostar.ui.widget.AvatarView2;
import com.lorbevia.mangostar.util.NumberFormatUtil;

public class RankAdapter extends BaseQuickAdapter<GiftRank, BaseViewHolder> {

    /**
     * Only consulted when showCount is false, where it picks the crown instead of the intimacy
     * icon beside the lag-behind figure.
     */
    private boolean showCrown;
    private boolean showCount;

    public RankAdapter(boolean showCrown, boolean showCount) {
        super(R.layout.item_rank);
        this.showCrown = showCrown;
        this.showCount = showCount;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, GiftRank item) {
        AppCompatImageView ivGender = holder.getView(R.id.iv_gender);
        AppCompatImageView ivLevel = holder.getView(R.id.iv_level);
        AvatarView2 avatarView = holder.getView(R.id.avataar_view);
        SVGAImageView svgaRing = holder.getView(R.id.svga_ring);
        AppCompatTextView tvFollow = holder.getView(R.id.tv_follow);
        AppCompatTextView tvIntimacy = holder.getView(R.id.tv_intimacy);
        AppCompatTextView tvLagBehind = holder.getView(R.id.tv_lag_behind);
        holder.addOnClickListener(R.id.cl_user, R.id.tv_follow);
        // The label is the layout position plus three, so the row at position 0 shows "3" and the
        // one at position 4 shows "7".
        holder.setText(R.id.tv_tag, String.valueOf(holder.getLayoutPosition() + 3));
        if (showCount) {
            tvLagBehind.setVisibility(View.GONE);
            tvIntimacy.setText(NumberFormatUtil.formatCount(item.getCount()));
            tvIntimacy.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cp_intimacy, 0, 0, 0);
        } else {
            // Rows are recycled, so the lag-behind label's visibility is set in both branches.
            tvLagBehind.setVisibility(View.VISIBLE);
            tvIntimacy.setText(NumberFormatUtil.formatCount(item.getLagBehind()));
            tvIntimacy.setCompoundDrawablesWithIntrinsicBounds(showCrown ? R.drawable.ic_crown : R.drawable.ic_cp_intimacy,
                    0,
                    R.drawable.ic_ribbon_red_right,
                    0);
        }
        UserBase userBase = item.getUser();
        holder.setText(R.id.tv_name, userBase.getName());
        String gender = userBase.getGender();
        // Calling equals on the constant keeps a null or unknown gender from throwing; such rows
        // just hide the icon.
        if (Gender.male.name().equals(gender)) {
            ivGender.setVisibility(View.VISIBLE);
            ivGender.setImageResource(R.drawable.img_male1);
        } else if (Gender.female.name().equals(gender)) {
            ivGender.setVisibility(View.VISIBLE);
            ivGender.setImageResource(R.drawable.img_female1);
        } else {
            ivGender.setVisibility(View.GONE);
        }
        ImageLoader2.loadImage(mContext, userBase.getLevelIcon(), ivLevel);
        avatarView.updateAvatar(userBase.getAvatar(), userBase.getHeadwear());
        // Without a live item the ring is hidden and its animation stopped, so a recycled row does
        // not keep playing the previous user's ring.
        if (item.getLive() == null) {
            svgaRing.setVisibility(View.GONE);
            svgaRing.stopAnimation();
        } else {
            ViewExtensionsKt.loadLiveSvga(svgaRing, item.getLive());
        }
        User user = UserManager.getInstance().getUser();
        // For the user's own row the button is INVISIBLE rather than GONE, so it keeps its space
        // in the layout; with no logged-in user the button is shown.
        if (user != null && userBase.getUid() == user.getUid()) {
            tvFollow.setVisibility(View.INVISIBLE);
        } else {
            tvFollow.setVisibility(View.VISIBLE);
            Relation relation = item.getRelation();
            // A missing relation counts as not followed; an already followed user gets a disabled
            // button with the follows text.
            boolean follow = relation != null && relation.follow();
            tvFollow.setEnabled(!follow);
            tvFollow.setText(follow ? R.string.user_info_follows : R.string.user_info_follow);
        }
    }
}
