/*
 * Lists live users who can be invited, showing each one's name, short room id, avatar and level
 * icon. The invite button takes its state from the invited users held by InviteRepo. A user
 * already in that list gets the invited text and a dimmed, disabled button.
 */
package com.lorbevia.mangostar.ui.family.manage.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.LiveUser;
import com.lorbevia.mangostar.data.model.UserBase;
import com.lorbevia.mangostar.data.repository.InviteRepo;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.util.ImageLoadHelper;

import java.util.List;
import java.util.Locale;

public class FamilyInviteAdapter extends BaseQuickAdapter<LiveUser, BaseViewHolder> {

    public FamilyInviteAdapter() {
        super(R.layout.item_familyinvite);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveUser item) {
        AppCompatImageView mIvAvatar = helper.getView(R.id.iv_famItv_avatar);
        AppCompatImageView iv_level = helper.getView(R.id.iv_famItv_level);

        helper.setText(R.id.tv_famItv_user, item.getUser().getName());
        helper.setText(R.id.tv_famItv_roomid_, String.format(Locale.ENGLISH, mContext.getString(R.string.room_id), item.getUser().getShortId()));
        ImageLoadHelper.Companion.getInstance().loadAvatar(mContext, item.getUser().getAvatar(), mIvAvatar);
        //level
        new ImageLoader.Builder(mContext).build().loadImage(item.getUser().getLevelIcon(), iv_level);
        // Read on every bind, so a row only reflects a new invitation after it is rebound.
        // Membership is tested with contains, so the result depends on how UserBase compares for
        // equality.
        List<UserBase> loadInvited = InviteRepo.getInstance().loadInvited();
        if (!loadInvited.isEmpty()) {
            helper.setText(R.id.tv_invite, loadInvited.contains(item.getUser()) ? R.string.family_invited : R.string.family_invite);
            helper.setEnabled(R.id.tv_invite, !loadInvited.contains(item.getUser()));
            helper.setAlpha(R.id.tv_invite, loadInvited.contains(item.getUser()) ? 0.3f : 1f);
        } else {
            helper.setText(R.id.tv_invite, R.string.family_invite);
            helper.setAlpha(R.id.tv_invite, 1f);
            helper.setEnabled(R.id.tv_invite, true);
        }
        helper.addOnClickListener(R.id.iv_famItv_avatar);
        helper.addOnClickListener(R.id.tv_invite);
    }
}
