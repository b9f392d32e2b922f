/*
 * Binds each UserRelation to an item_audience row with nickname, gender, level and VIP icons,
 * avatar with headwear, a private-pay icon, an optional background bitmap, a bag-item marker and a
 * wish-gift strip. Before loading a background, convert tags the row root with the bound UserBase
 * under the cl_container_audience_item id. The asynchronous callback applies the bitmap only if
 * that tag still holds the same object. Taps on the avatar and follow views are registered as
 * child clicks for the owning screen.
 */
package com.lorbevia.mangostar.ui.live.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Gender;
import com.lorbevia.mangostar.data.model.UserBase;
import com.lorbevia.mangostar.data.model.UserRelation;
import com.lorbevia.mangostar.databinding.ItemAudienceBinding;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.loader.image.ImageLoader2;
import com.lorbevia.mangostar.util.BitmapDrawableUtils;

public class AudienceAdapter extends BaseQuickAdapter<UserRelation, AudienceAdapter.AudienceViewHolder> {

    public AudienceAdapter() {
        super(R.layout.item_audience);
    }

    /**
     * Called only from the load callback, after the tag check has passed. It converts the bitmap
     * and sets it as the row root's background.
     */
    private void setBlurredBackground(@NonNull AudienceViewHolder helper, Bitmap loadedImage) {
        Drawable d = BitmapDrawableUtils.toDrawable(mContext, loadedImage);
        helper.binding.getRoot().setBackground(d);
    }

    @Override
    protected void convert(@NonNull AudienceViewHolder helper, UserRelation item) {
        //添加事件
        helper.addOnClickListener(R.id.audience_avatar, R.id.audience_follow);
        // Visibility is set both ways so that recycled rows don't keep the previous user's
        // private-pay icon.
        helper.binding.iconThird.setVisibility(item.isPrivatePay() ? View.VISIBLE : View.GONE);


        UserBase userBase = item.getUser();
        //设置昵称
        helper.setText(R.id.audience_name, userBase.getName());
        //性别
        String currentGender = userBase.getGender();
        if (Gender.male.name().equals(currentGender)) {
            helper.binding.iconFirst.setVisibility(View.VISIBLE);
            helper.binding.iconFirst.setImageResource(R.drawable.gender_male);
        } else if (Gender.female.name().equals(currentGender)) {
            helper.binding.iconFirst.setVisibility(View.VISIBLE);
            helper.binding.iconFirst.setImageResource(R.drawable.gender_female);
        } else {
            helper.binding.iconFirst.setVisibility(View.GONE);
        }
        //等级
        ImageLoader2.loadImage(mContext, userBase.getLevelIcon(), helper.binding.iconSecond);
        //vip等级
        if (!TextUtils.isEmpty(userBase.getVipLevelIcon())) {
            ImageLoader2.loadImage(mContext, userBase.getVipLevelIcon(), helper.binding.iconFourth);
        } else {
            helper.binding.iconFourth.setImageDrawable(null);
        }
        //设置头像
        helper.binding.avatarView.updateAvatar(userBase.getAvatar(), userBase.getHeadwear());

        // The tag is set before the background request starts. The callback compares by reference,
        // so a rebind with a distinct UserBase object discards the older result even if the two
        // objects are equal.
        helper.binding.getRoot().setTag(R.id.cl_container_audience_item, userBase);
        if (!TextUtils.isEmpty(userBase.getVipLevelIcon())) {
            //设置背景
            if (!TextUtils.isEmpty(userBase.getAudienceBgUrl())) {
                // The current background is not cleared before this request. It is replaced only
                // when the callback passes the tag check. With no background URL, the background
                // is cleared instead.
                ImageLoader.Builder builder = new ImageLoader.Builder(mContext);
                builder.placeholder(R.drawable.bg_audience_1001);
                builder.error(R.drawable.bg_audience_1001);
                builder.build().loadBitmap(userBase.getAudienceBgUrl(), bitmap -> {
                    if (helper.binding.getRoot().getTag(R.id.cl_container_audience_item) == userBase) {
                        setBlurredBackground(helper, (Bitmap) bitmap);
                    }
                });
            } else {
                helper.binding.getRoot().setBackground(null);
            }
        } else {
            // Rows for non-VIP users clear the background both by id through the helper and
            // directly on the root.
            helper.setBackgroundRes(R.id.cl_container_audience_item, 0);
            helper.binding.getRoot().setBackground(null);
        }
        //背包礼物
        helper.binding.listContainer.setVisibility(item.isHasItemInBag() ? View.VISIBLE : View.GONE);
        //心愿单
        ItemAudienceBinding binding = helper.binding;
        // An empty wish list only hides the RecyclerView. A non-empty one gets a new
        // WishGiftAdapter and a new horizontal LinearLayoutManager on each bind.
        binding.recyclerView.setVisibility(item.getWishGiftImgs().isEmpty() ? View.GONE : View.VISIBLE);
        if (!item.getWishGiftImgs().isEmpty()) {
            WishGiftAdapter wishGiftAdapter = new WishGiftAdapter();
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            wishGiftAdapter.bindToRecyclerView(binding.recyclerView);
            wishGiftAdapter.setNewData(item.getWishGiftImgs());
        }
    }

    /**
     * Holds the view binding created once from the item view, so convert reads child views without
     * repeated lookups.
     */
    public static class AudienceViewHolder extends BaseViewHolder {
        private final ItemAudienceBinding binding;
        public AudienceViewHolder(View view) {
            super(view);
            binding = ItemAudienceBinding.bind(view);
        }
    }
}
