/*
 * Binds one grid cell for each UserInfoItem. The item's type picks the title and the data it takes
 * from the shared UserInfo: the clan, the fans club and its top three members, the top senders, or
 * only a title for medals. convert resets the shared icon, avatar row and content before it fills
 * them. The click handler registered in the constructor looks up the tapped item and passes its
 * type to the OnItemTypeClickListener, if one is set.
 */
package com.lorbevia.mangostar.ui.me.info.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Contribution;
import com.lorbevia.mangostar.data.model.Family;
import com.lorbevia.mangostar.data.model.FansClub;
import com.lorbevia.mangostar.data.model.UserBase;
import com.lorbevia.mangostar.data.model.UserInfo;
import com.lorbevia.mangostar.data.model.UserInfoItem;
import com.lorbevia.mangostar.loader.image.ImageLoader2;
import com.lorbevia.mangostar.util.ImageLoadHelper;

/**
 * Cells of the profile header grid: clan (icon and name), fans club (name and its top three
 * members), contribution (the top three senders) and medals. A tap reports the cell's kind to the
 * listener.
 */
public class UserInfoHeaderAdapter extends BaseQuickAdapter<UserInfoItem, BaseViewHolder> {

    /**
     * The context is used for the clan icon and for the avatar loads.
     */
    private final Context context;
    private OnItemTypeClickListener onItemTypeClickListener;

    public UserInfoHeaderAdapter(Context context) {
        super(R.layout.item_user_info_header);
        this.context = context;
        // The handler is registered once. It reads onItemTypeClickListener at tap time, so a
        // listener set later still takes effect.
        setOnItemClickListener(this::onItemClick);
    }

    public void setOnItemTypeClickListener(OnItemTypeClickListener onItemTypeClickListener) {
        this.onItemTypeClickListener = onItemTypeClickListener;
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // If the item or the listener is null, the tap does nothing.
        UserInfoItem item = getItem(position);
        if (item != null && onItemTypeClickListener != null) {
            onItemTypeClickListener.onItemTypeClick(item.getType());
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserInfoItem item) {
        UserInfo userInfo = item.getUserInfo();
        UserBase userBase = userInfo == null ? null : userInfo.getUserBase();
        // Every cell starts plain, since rows are recycled across kinds.
        helper.setGone(R.id.iv_icon, false);
        helper.setGone(R.id.ll_avatars, false);
        helper.setText(R.id.tv_content, "");
        // A null type leaves the cell in the plain state just set.
        if (item.getType() == null) {
            return;
        }
        switch (item.getType()) {
            case USER_INFO_CLAN: {
                helper.setText(R.id.tv_title, R.string.user_info_clan);
                Family clan = userInfo == null ? null : userInfo.getClanInfo();
                // A clan id of 0 counts as not joined, even when clan info is present.
                if (clan == null || userBase == null || userBase.getClanId() == 0) {
                    helper.setText(R.id.tv_content, R.string.user_info_not_joined);
                } else {
                    helper.setText(R.id.tv_content, clan.getName() == null ? "" : clan.getName());
                    helper.setGone(R.id.iv_icon, true);
                    ImageLoader2.loadImage(context, clan.getHead(), (ImageView) helper.getView(R.id.iv_icon));
                }
                break;
            }
            case USER_INFO_FANS_CLUB: {
                helper.setText(R.id.tv_title, R.string.user_info_fans_club);
                // The fans club comes from userBase and the top members from userInfo. Since
                // userBase is derived from userInfo, a non-null fansClub means userInfo is
                // non-null too.
                FansClub fansClub = userBase == null ? null : userBase.getFansGroup();
                if (fansClub == null) {
                    helper.setText(R.id.tv_content, R.string.user_info_not_joined);
                } else {
                    helper.setText(R.id.tv_content, fansClub.getName() == null ? "" : fansClub.getName());
                    bindTopUsers(helper, userInfo.getFansTop());
                }
                break;
            }
            case USER_INFO_CONTRIBUTION:
                helper.setText(R.id.tv_title, R.string.user_info_contribution);
                // This cell sets no content text, only the avatars, and those appear only when
                // contribution data exists.
                bindTopUsers(helper, userInfo == null ? null : userInfo.getContribution());
                break;
            case USER_INFO_MEDAL:
                // The medal cell shows only its title, and its icon and avatars stay hidden from
                // the reset.
                helper.setText(R.id.tv_title, R.string.user_info_medal);
                break;
        }
    }

    /**
     * Up to three avatars in rank order; a missing rank hides its slot.
     */
    private void bindTopUsers(BaseViewHolder helper, Contribution contribution) {
        // If there is no data, the avatar row stays hidden from the reset in convert.
        if (contribution == null) {
            return;
        }
        helper.setGone(R.id.ll_avatars, true);
        bindAvatar(helper, R.id.iv_first, contribution.getFirstUser());
        bindAvatar(helper, R.id.iv_second, contribution.getSecondUser());
        bindAvatar(helper, R.id.iv_third, contribution.getThirdUser());
    }

    private void bindAvatar(BaseViewHolder helper, int viewId, UserBase user) {
        // Each rank is handled on its own. For example, with a first and a second user but no
        // third, the third slot is hidden and the first two slots load their avatars.
        if (user == null) {
            helper.setGone(viewId, false);
        } else {
            helper.setGone(viewId, true);
            ImageLoadHelper.Companion.getInstance().loadAvatar(context, user.getAvatar(), (ImageView) helper.getView(viewId));
        }
    }

    /**
     * The listener receives the type of the tapped cell, not its position.
     */
    public interface OnItemTypeClickListener {
        void onItemTypeClick(UserInfoItemType itemType);
    }
}
