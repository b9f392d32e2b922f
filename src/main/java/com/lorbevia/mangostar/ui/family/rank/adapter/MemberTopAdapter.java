package com.lorbevia.mangostar.ui.family.rank.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Member;
import com.lorbevia.mangostar.data.model.UserBase;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.util.NumberFormatUtil;

/**
 * The clan's top three members on the clan page, in rank order. A slot without a member keeps
 * its rank and shows an empty avatar. A tap on the avatar reaches the child click listener.
 */
public class MemberTopAdapter extends BaseQuickAdapter<Member, BaseViewHolder> {

    public MemberTopAdapter() {
        super(R.layout.item_member_top);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Member item) {
        helper.setText(R.id.tv_rank, String.valueOf(item.getRank()));
        ImageView avatar = helper.getView(R.id.iv_avatar);
        UserBase user = item.getUserBase();
        if (user != null) {
            new ImageLoader.Builder(mContext).asAvatar().build().loadImage(user.getAvatar(), avatar);
            helper.setText(R.id.tv_name, user.getName());
            helper.setText(R.id.tv_count, NumberFormatUtil.formatCount(item.getCount()));
        } else {
            avatar.setImageResource(R.drawable.place_holder);
            helper.setText(R.id.tv_name, "");
            helper.setText(R.id.tv_count, "");
        }
        helper.addOnClickListener(R.id.iv_avatar);
    }
}
