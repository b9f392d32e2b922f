/*
 * Binds each LiveUser row of the contacts list. A row shows a live animation when the user is
 * live, plus the short id, name, gender icon, avatar with headwear, level and VIP icons. It also
 * shows a follow button whose state comes from the relation. Taps on the row and the follow button
 * are not handled here; they are passed on through the adapter's item-child click callback.
 */
package com.lorbevia.mangostar.ui.me.info.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.opensource.svgaplayer.SVGAImageView;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ViewExtensionsKt;
import com.lorbevia.mangostar.data.model.Gender;
import com.lorbevia.mangostar.data.model.Live;
import com.lorbevia.mangostar.data.model.LiveUser;
import com.lorbevia.mangostar.data.model.Relation;
import com.lorbevia.mangostar.data.model.UserBase;
import com.lorbevia.mangostar.loader.image.ImageLoader2;
import com.lorbevia.mangostar.ui.widget.AvatarView2;

import java.util.Locale;

public class ContactInfoAdapter extends BaseQuickAdapter<LiveUser, BaseViewHolder> {

    public ContactInfoAdapter() {
        super(R.layout.item_contacts_info);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveUser liveUser) {
        AvatarView2 mIvAvatar  = helper.getView(R.id.contact_avatar);
        AppCompatImageView mIvSex= helper.getView(R.id.iv_user_sex);
        AppCompatImageView mIvLevel= helper.getView(R.id.iv_user_level);
        AppCompatTextView mBtnFollow= helper.getView(R.id.btn_follow);
        SVGAImageView mSVGAImageView=helper.getView(R.id.svga);
        ImageView mIvvip=helper.getView(R.id.iv_user_vip_level);
        // Registers both ids for the item-child click callback, so the listener set on the adapter
        // decides what a tap on the row or the follow button does.
        helper.addOnClickListener(R.id.contact_user,R.id.btn_follow);


        Live live = liveUser.getLive();
        // Holders are recycled, so the no-live case hides and stops the animation explicitly;
        // otherwise a previous live row's animation would keep playing. The live case leaves
        // visibility to loadLiveSvga.
        if(live == null) {
            mSVGAImageView.setVisibility(View.GONE);
            mSVGAImageView.stopAnimation();
        } else {
            ViewExtensionsKt.loadLiveSvga(mSVGAImageView, live);
        }

        UserBase user = liveUser.getUser();
        // The string resource is a format pattern filled with the short id. Formatting with
        // Locale.ENGLISH keeps the output independent of the device locale.
        helper.setText(R.id.tv_user_id, String.format(Locale.ENGLISH, mContext.getString(R.string.me_info_page_id), user.getShortId()));
        helper.setText(R.id.tv_user_name,user.getName());

        String gender = user.getGender();
        // Comparing against the enum constant's name lets a null or unknown gender fall through to
        // the hidden case instead of throwing.
        if (Gender.male.name().equals(gender)){
            mIvSex.setVisibility(View.VISIBLE);
            mIvSex.setImageResource(R.drawable.icon_live_gender_man);
        }else if (Gender.female.name().equals(gender)){
            mIvSex.setVisibility(View.VISIBLE);
            mIvSex.setImageResource(R.drawable.icon_live_gender_girl);
        }else {
            mIvSex.setVisibility(View.GONE);
        }

        mIvAvatar.updateAvatar(user.getAvatar(), user.getHeadwear());
        ImageLoader2.loadImage(mContext,user.getLevelIcon(),mIvLevel);

        String vipLevelUrl = user.getVipLevelIcon();
        // A null or empty VIP icon hides the view, so a recycled row does not keep an earlier
        // user's VIP badge.
        if(TextUtils.isEmpty(vipLevelUrl)) {
            mIvvip.setVisibility(View.GONE);
        } else {
            mIvvip.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(mContext, vipLevelUrl , mIvvip);
        }


        Relation relation=liveUser.getRelation();
        // A missing relation counts as not followed. Once followed, the button is disabled and
        // shows the followed text, so the row offers no unfollow.
        boolean flag = relation != null && relation.follow();
        mBtnFollow.setEnabled(!flag);
        mBtnFollow.setText(flag ? R.string.follow_followed : R.string.follow_follow);
    }
}
