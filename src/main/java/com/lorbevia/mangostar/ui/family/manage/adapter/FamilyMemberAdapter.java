/*
 * Binds each family member row: the name, a formatted count, the avatar with headwear, the level
 * and VIP icons, and a gender icon. In edit mode a checkbox appears and members that are not
 * selected are dimmed to 30%. Only avatar taps are forwarded as child clicks.
 */
package com.lorbevia.mangostar.ui.family.manage.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Gender;
import com.lorbevia.mangostar.data.model.Member;
import com.lorbevia.mangostar.loader.image.ImageLoader2;
import com.lorbevia.mangostar.ui.widget.AvatarView2;
import com.lorbevia.mangostar.util.NumberFormatUtil;

public class FamilyMemberAdapter extends BaseQuickAdapter<Member, BaseViewHolder> {

    public FamilyMemberAdapter() {
        super(R.layout.item_family_memer);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, Member item) {
        AvatarView2 iv_avatar = helper.getView(R.id.iv_famMem_avatar);
        AppCompatImageView iv_sex = helper.getView(R.id.iv_famMem_sex);
        AppCompatImageView iv_level = helper.getView(R.id.iv_famMem_level);
        AppCompatImageView iv_viplevel = helper.getView(R.id.iv_famMem_vip);

        helper.setText(R.id.tv_famMem_user, item.getUserBase().getName());
        helper.setText(R.id.tv_famMem_count, NumberFormatUtil.formatCount(item.getCount()));
        iv_avatar.updateAvatar(item.getUserBase().getAvatar(), item.getUserBase().getHeadwear());
        //level
        ImageLoader2.loadImage(mContext, item.getUserBase().getLevelIcon(), iv_level);
        //vip
        iv_viplevel.setVisibility(TextUtils.isEmpty(item.getUserBase().getVipLevelIcon()) ? View.GONE : View.VISIBLE);
        ImageLoader2.loadImage(mContext, item.getUserBase().getVipLevelIcon(), iv_viplevel);
        //gender
        String gender = item.getUserBase().getGender();
        // Gender is compared against the enum constant names, so any other value, including null,
        // hides the icon. The explicit visibility calls undo a hidden state a recycled row may
        // carry.
        if (Gender.male.name().equals(gender)) {
            iv_sex.setVisibility(View.VISIBLE);
            helper.setImageResource(R.id.iv_famMem_sex, R.drawable.ic_male_white);
        } else if (Gender.female.name().equals(gender)) {
            iv_sex.setVisibility(View.VISIBLE);
            helper.setImageResource(R.id.iv_famMem_sex, R.drawable.ic_fimale_white);
        } else {
            iv_sex.setVisibility(View.GONE);
        }

        // setGone shows the checkbox only when isEdit() is true and removes it from the layout
        // otherwise.
        helper.setGone(R.id.cb_menber_select, item.isEdit());
        helper.setChecked(R.id.cb_menber_select, item.isSelect());
        // Outside edit mode the layout is always reset to full opacity, because a recycled row may
        // come from an unselected member shown in edit mode.
        if (item.isEdit()) {
            if (item.isSelect()) {
                helper.setAlpha(R.id.user_info_layout, 1f);
            } else {
                helper.setAlpha(R.id.user_info_layout, 0.3f);
            }
        } else {
            helper.setAlpha(R.id.user_info_layout, 1f);
        }

        helper.addOnClickListener(R.id.iv_famMem_avatar);
    }
}
