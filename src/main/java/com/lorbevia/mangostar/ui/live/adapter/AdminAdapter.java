/*
 * Binds each UserRelation to an item_admin row with nickname, gender icon, level and VIP icons,
 * avatar with headwear, an optional background bitmap, a bag-item marker and a horizontal
 * wish-gift strip. The showAdminTag flag given to the constructor sets the title view's visibility
 * for every row. Taps on the avatar and remove views are registered as child clicks, so the owning
 * screen handles them through the base adapter's child-click listener. Each holder remembers the
 * background URL it last requested, and the asynchronous bitmap callback checks it so that a
 * recycled row does not receive another user's background.
 */
package com.lorbevia.mangostar.ui.live.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Gender;
import com.lorbevia.mangostar.data.model.UserBase;
import com.lorbevia.mangostar.data.model.UserRelation;
import com.lorbevia.mangostar.databinding.ItemAdminBinding;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.loader.image.ImageLoader2;
import com.lorbevia.mangostar.ui.widget.AvatarView2;
import com.lorbevia.mangostar.util.BitmapDrawableUtils;

public class AdminAdapter extends BaseQuickAdapter<UserRelation, AdminAdapter.AdminViewHolder> {

    /**
     * Read on each bind and has no setter here, so all rows of one adapter instance share the same
     * title visibility.
     */
    private boolean showAdminTag;

    public AdminAdapter(boolean showAdminTag) {
        super(R.layout.item_admin);
        this.showAdminTag = showAdminTag;
    }

    /**
     * Converts the loaded bitmap to a drawable through BitmapDrawableUtils and sets it as the row
     * root's background, replacing whatever background the root had.
     */
    private void setBlurredBackground(@NonNull AdminViewHolder helper, Bitmap loadedImage) {
        Drawable d = BitmapDrawableUtils.toDrawable(mContext, loadedImage);
        helper.binding.getRoot().setBackground(d);
    }

    @Override
    protected void convert(@NonNull AdminViewHolder helper, UserRelation item) {
        // Both branches set visibility explicitly because holders are recycled and would otherwise
        // keep the previous row's state.
        if (showAdminTag) {
            helper.binding.tvTitle.setVisibility(View.VISIBLE);
        } else {
            helper.binding.tvTitle.setVisibility(View.GONE);
        }
        //添加事件
        helper.addOnClickListener(R.id.admin_avatar, R.id.admin_remove);

        UserBase userBase = item.getUser();
        //设置昵称
        helper.setText(R.id.admin_name, userBase.getName());
        //性别
        AppCompatImageView iconFirst = (AppCompatImageView) helper.getView(R.id.icon_first);
        String currentGender = userBase.getGender();
        // The check compares against the enum constant's name, so the gender string must be
        // exactly "male" or "female". A null or any other value hides the icon.
        if (Gender.male.name().equals(currentGender)) {
            iconFirst.setVisibility(View.VISIBLE);
            iconFirst.setImageResource(R.drawable.gender_male);
        } else if (Gender.female.name().equals(currentGender)) {
            iconFirst.setVisibility(View.VISIBLE);
            iconFirst.setImageResource(R.drawable.gender_female);
        } else {
            iconFirst.setVisibility(View.GONE);
        }
        //等级
        AppCompatImageView iconSecond = (AppCompatImageView) helper.getView(R.id.icon_second);
        ImageLoader2.loadImage(mContext, userBase.getLevelIcon(), iconSecond);
        //vip等级
        AppCompatImageView iconFourth = (AppCompatImageView) helper.getView(R.id.icon_fourth);
        // The icon is cleared when there is no VIP icon URL; otherwise a recycled row would keep
        // the previous user's VIP icon.
        if (!TextUtils.isEmpty(userBase.getVipLevelIcon())) {
            ImageLoader2.loadImage(mContext, userBase.getVipLevelIcon(), iconFourth);
        } else {
            iconFourth.setImageDrawable(null);
        }
        //设置头像
        AvatarView2 avatarView = (AvatarView2) helper.getView(R.id.admin_avatar);
        avatarView.updateAvatar(userBase.getAvatar(), userBase.getHeadwear());

        // Reset before any new request, so that a late callback from the previous binding fails
        // the URL check even when this user has no background URL.
        helper.boundBgUrl = null;
        // Only users with a VIP level icon get a custom background. The root background is cleared
        // first, so the row does not show the previous user's image while the new one loads.
        if (!TextUtils.isEmpty(userBase.getVipLevelIcon())) {
            //设置背景
            helper.binding.getRoot().setBackground(null);
            if (!TextUtils.isEmpty(userBase.getAudienceBgUrl())) {
                String bgUrl = userBase.getAudienceBgUrl();
                helper.boundBgUrl = bgUrl;
                ImageLoader.Builder builder = new ImageLoader.Builder(mContext);
                builder.placeholder(R.drawable.bg_audience_1001);
                builder.error(R.drawable.bg_audience_1001);
                // Placeholder and error both use bg_audience_1001; the callback hands the bitmap
                // to setBlurredBackground while this holder is still bound to the same URL.
                builder.build().loadBitmap(bgUrl, bitmap -> {
                    if (bgUrl.equals(helper.boundBgUrl)) {
                        setBlurredBackground(helper, (Bitmap) bitmap);
                    }
                });
            }
        } else {
            // Rows for non-VIP users clear the background twice, once by id through the helper and
            // once directly on the binding root.
            helper.setBackgroundRes(R.id.root_layout, 0);
            helper.binding.getRoot().setBackground(null);
        }
        //背包礼物
        helper.binding.llContent.setVisibility(item.isHasItemInBag() ? View.VISIBLE : View.GONE);
        //心愿单
        ItemAdminBinding binding = helper.binding;
        // An empty list only hides the RecyclerView. A non-empty list gets a fresh WishGiftAdapter
        // and a fresh horizontal LinearLayoutManager on every bind.
        binding.rvContentList.setVisibility(item.getWishGiftImgs().isEmpty() ? View.GONE : View.VISIBLE);
        if (!item.getWishGiftImgs().isEmpty()) {
            WishGiftAdapter wishGiftAdapter = new WishGiftAdapter();
            binding.rvContentList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            wishGiftAdapter.bindToRecyclerView(binding.rvContentList);
            wishGiftAdapter.setNewData(item.getWishGiftImgs());
        }
    }

    /**
     * Caches the view binding and the background URL last requested for this row. boundBgUrl is
     * written in convert and read in the bitmap callback.
     */
    public static class AdminViewHolder extends BaseViewHolder {
        private final ItemAdminBinding binding;
        private String boundBgUrl;
        public AdminViewHolder(View view) {
            super(view);
            binding = ItemAdminBinding.bind(view);
        }
    }
}
