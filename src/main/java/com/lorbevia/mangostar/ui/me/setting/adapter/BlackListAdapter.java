/*
 * Binds each blocked user to a list row, showing the short ID, the name and the avatar with its
 * headwear, and passes avatar and remove taps to the adapter's item-child click listener.
 */
package com.lorbevia.mangostar.ui.me.setting.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.LiveUser;
import com.lorbevia.mangostar.data.model.UserBase;
import com.lorbevia.mangostar.ui.widget.AvatarView2;

import java.util.Locale;

public class BlackListAdapter extends BaseQuickAdapter<LiveUser, BaseViewHolder> {

    public BlackListAdapter() {
        super(R.layout.item_black_list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveUser item) {
        AvatarView2 mAvatarAv = helper.getView(R.id.mAvatarAv);
        // Registering both IDs lets the screen's item-child click listener tell an avatar tap from
        // a remove tap by the view ID it receives.
        helper.addOnClickListener(R.id.mAvatarAv, R.id.mRemoveTv);

        UserBase userBase = item.getUser();
        // Locale.ENGLISH keeps the number formatting the same whatever locale the device uses.
        helper.setText(R.id.mShortIdTv, String.format(Locale.ENGLISH, mContext.getString(R.string.short_id), userBase.getShortId()));
        helper.setText(R.id.mNameTv, userBase.getName());

        mAvatarAv.updateAvatar(userBase.getAvatar(), userBase.getHeadwear());
    }
}
