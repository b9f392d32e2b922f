/*
 * Fills one item_wish_record row per Wish with gift image, gift name, completed-versus-wished
 * count and bean reward, all read straight from the Wish; unlike the progress list it draws no
 * progress bar and no countdown.
 */
package com.lorbevia.mangostar.ui.live.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Wish;
import com.lorbevia.mangostar.loader.image.ImageLoader;

import java.util.Locale;

/**
 * Past wishes in the record tab of RoomWishDialog: gift, how far it got, and the reward.
 */
public class WishRecordAdapter extends BaseQuickAdapter<Wish, BaseViewHolder> {

    public WishRecordAdapter() {
        super(R.layout.item_wish_record);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Wish item) {
        ImageView gift = helper.getView(R.id.iv_gift);
        new ImageLoader.Builder(mContext).placeholder(R.drawable.place_holder).build()
                .loadImage(item.getGiftUrl(), gift);
        helper.setText(R.id.tv_gift_name, item.getGiftName());
        // Shows completed over wished, so 3 of 10 becomes "3/10"; Locale.ENGLISH keeps the digits
        // ASCII whatever the device locale.
        helper.setText(R.id.tv_progress, String.format(Locale.ENGLISH, "%d/%d", item.getCompleteNumber(), item.getWishNumber()));
        // A reward of 50 beans is shown as "+50".
        helper.setText(R.id.tv_award, String.format(Locale.ENGLISH, "+%d", item.getAwardBeans()));
    }
}
