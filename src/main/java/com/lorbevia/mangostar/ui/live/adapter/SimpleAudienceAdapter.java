/*
 * Binds each LiveSimpleUser to one avatar cell by passing its avatar and headwear to the cell's
 * AvatarView2.
 */
package com.lorbevia.mangostar.ui.live.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.im.payload.live.LiveSimpleUser;
import com.lorbevia.mangostar.ui.widget.AvatarView2;

/**
 * The row of audience avatars at the top of a room, with each user's headwear.
 */
public class SimpleAudienceAdapter extends BaseQuickAdapter<LiveSimpleUser, BaseViewHolder> {

    public SimpleAudienceAdapter() {
        // Every row inflates item_audience_simple, which must contain avatar_view.
        super(R.layout.item_audience_simple);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveSimpleUser item) {
        // The assignment casts whatever view has avatar_view to AvatarView2, so a view of another
        // class there fails at runtime.
        AvatarView2 avatarView = helper.getView(R.id.avatar_view);
        avatarView.updateAvatar(item.getAvatar(), item.getHeadwear());
    }
}
