/*
 * Binds UserBase entries to item_guest_live_waiting rows with avatar, name, gender, level,
 * VIP-level and vip1 icons. An indicator's visibility is fixed per adapter by showIndicator. Taps
 * on the avatar and indicator are registered as child clicks for the owning screen. Views are
 * looked up by id on every bind rather than through a view binding.
 */
package com.lorbevia.mangostar.ui.live.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Gender;
import com.lorbevia.mangostar.data.model.UserBase;
import com.lorbevia.mangostar.data.model.Vip;
import com.lorbevia.mangostar.loader.image.ImageLoader2;
import com.lorbevia.mangostar.util.ImageLoadHelper;

public class GuestLiveWaitingAdapter extends BaseQuickAdapter<UserBase, BaseViewHolder> {

    /**
     * Set once in the constructor and read on every bind, so all rows of one adapter share the
     * indicator visibility.
     */
    private boolean showIndicator;

    public GuestLiveWaitingAdapter(boolean showIndicator) {
        super(R.layout.item_guest_live_waiting);
        this.showIndicator = showIndicator;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserBase item) {
        AppCompatImageView vipIcon = (AppCompatImageView) helper.getView(R.id.vip1_icon);
        AppCompatImageView avatarView = (AppCompatImageView) helper.getView(R.id.guest_waiting_avatar_av);
        AppCompatImageView indicatorImg = (AppCompatImageView)(helper.getView(R.id.indicator));
        AppCompatImageView nobleFans = (AppCompatImageView) helper.getView(R.id.vip_icon);
        AppCompatImageView levelIcon = (AppCompatImageView) helper.getView(R.id.level_icon);
        AppCompatImageView genderIcon = (AppCompatImageView) helper.getView(R.id.gender);
        AppCompatTextView nameText = (AppCompatTextView) helper.getView(R.id.guest_waiting_name);

        // The base adapter routes taps on these two ids to its child-click listener.
        helper.addOnClickListener(R.id.guest_waiting_avatar_av, R.id.indicator);

        //指示图标
        if (showIndicator) {
            indicatorImg.setVisibility(View.VISIBLE);
        } else {
            indicatorImg.setVisibility(View.GONE);
        }
        //设置昵称
        nameText.setText(item.getName());
        //性别
        String currentGender = item.getGender();
        // Matching uses the enum constant's name, so only exactly "male" or "female" shows an
        // icon. Null or any other value hides it.
        if (Gender.male.name().equals(currentGender)) {
            genderIcon.setVisibility(View.VISIBLE);
            genderIcon.setImageResource(R.drawable.gender_male);
        } else if (Gender.female.name().equals(currentGender)) {
            genderIcon.setVisibility(View.VISIBLE);
            genderIcon.setImageResource(R.drawable.gender_female);
        } else {
            genderIcon.setVisibility(View.GONE);
        }
        //设置头像
        ImageLoadHelper.Companion.getInstance().loadAvatar(mContext, item.getAvatar(), avatarView);
        //等级
        ImageLoader2.loadImage(mContext, item.getLevelIcon(), levelIcon);
        // There is no emptiness check on the VIP-level icon here, so an empty URL is passed
        // straight to ImageLoader2.loadImage.
        ImageLoader2.loadImage(mContext, item.getVipLevelIcon(), nobleFans);
        //vip1
        Vip.Level vipLevel = item.getVipLevel();
        // A null level hides the icon. Any non-null level shows it, but only vip1 sets an image,
        // so other levels show the view with whatever drawable it currently holds.
        if (vipLevel == null) {
            vipIcon.setVisibility(View.GONE);
        } else {
            vipIcon.setVisibility(View.VISIBLE);
            if (vipLevel == Vip.Level.vip1) {
                vipIcon.setImageResource(R.drawable.vip1);
            }
        }
    }
}
