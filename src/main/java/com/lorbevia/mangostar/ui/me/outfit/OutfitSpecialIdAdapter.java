/*
 * Binds owned special-id items into rows that show the name, a special-id label with a remote
 * background and color, a remaining-time text and a tag image, and decides what each row's use
 * button does. convert compares the item's expiry time with the current clock, reads the price's
 * valid flag and the VIP code, and captures these for dispatchClick when the button is pressed.
 * dispatchClick reports use, buy or renew through the ActionListener given to setListener, which
 * must be set before any button is tapped.
 */
package com.lorbevia.mangostar.ui.me.outfit;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.StoreItem;
import com.lorbevia.mangostar.databinding.ItemMyOutfitSpecialIdBinding;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.util.TimeUtils;

public class OutfitSpecialIdAdapter extends BaseQuickAdapter<StoreItem, OutfitSpecialIdAdapter.OutfitSpecialViewHolder> {
    private final boolean isShowTag;
    private ActionListener listener;

    public OutfitSpecialIdAdapter(boolean isShowTag) {
        super(R.layout.item_my_outfit_special_id);
        this.isShowTag = isShowTag;
    }

    @Override
    protected void convert(@NonNull OutfitSpecialViewHolder helper, StoreItem item) {
        helper.binding.image.setVisibility(isShowTag ? View.VISIBLE : View.GONE);
        helper.binding.tvName.setText(item.getName());
        long expireTime = item.getExpireTime();
        // An expiry time equal to the current time already counts as expired.
        boolean expired = ((expireTime - System.currentTimeMillis())) <= 0;
        long remaining = (expireTime - System.currentTimeMillis());
        boolean valid = item.getPrice().valid();
        String remainingTime = TimeUtils.formatRemaining(remaining);
        helper.binding.btnUse.setSelected(item.use());
        if (expired) {
            helper.binding.tvExpireTime.setText(mContext.getString(R.string.expired));
            helper.binding.tvExpireTime.setTextColor(Color.parseColor("#C4BBD3"));
        } else {
            // The text takes one color when the formatted remaining time contains the localized
            // day unit, and otherwise the same color used for expired items.
            boolean contains = remainingTime.contains(mContext.getString(R.string.time_day));
            helper.binding.tvExpireTime.setTextColor(Color.parseColor(contains ? "#FF3B52" : "#C4BBD3"));
            helper.binding.tvExpireTime.setText(remainingTime);
        }
        //set bg
        new ImageLoader.Builder(mContext)
                .build()
                .loadBackground(item.getSpecialBgUrl(), helper.binding.tvSpecialId);
        helper.binding.tvSpecialId.setText(item.getName());
        // parseColor throws on a string it cannot parse, so getSpecialColor must return a valid
        // color string.
        helper.binding.tvSpecialId.setTextColor(Color.parseColor(item.getSpecialColor()));
        // A positive VIP code takes priority over price validity; otherwise a valid price shows no
        // tag and an invalid one shows free_tag.
        boolean vip = item.getCodeForVip() > 0;
        //设置标签
        if (vip) {
            helper.binding.ivTag.setImageResource(R.drawable.vip_tag);
        } else if (valid) {
            helper.binding.ivTag.setImageResource(0);
        } else {
            helper.binding.ivTag.setImageResource(R.drawable.free_tag);
        }
        // Registers the image as a child view, so the adapter's item-child click listener receives
        // its taps.
        helper.addOnClickListener(R.id.image);
        helper.binding.btnUse.setOnClickListener(v -> dispatchClick(vip, expired, item, valid, v));
    }

    /**
     * VIP items renew when expired and toggle use otherwise. Other expired items renew if their
     * price is valid and go to buy if not, and any unexpired item toggles use. For example,
     * vip=false, expired=true and valid=false calls onBuyClick. The flags are captured when the
     * row is bound, so a row that expires while on screen still acts as unexpired until it is
     * bound again.
     */
    private void dispatchClick(boolean vip, boolean expired, StoreItem item, boolean valid, View v) {
        if (vip) {
            if (expired) {
                listener.onRenewClick(item);
            } else {
                listener.onUseClick(item);
            }
        } else {
            if (expired) {
                if (valid) {
                    listener.onRenewClick(item);
                } else {
                    listener.onBuyClick(item);
                }
            } else {
                listener.onUseClick(item);
            }
        }
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public interface ActionListener {
        void onUseClick(StoreItem item);

        void onBuyClick(StoreItem item);

        void onRenewClick(StoreItem item);
    }

    public static class OutfitSpecialViewHolder extends BaseViewHolder {
        private final ItemMyOutfitSpecialIdBinding binding;

        public OutfitSpecialViewHolder(View view) {
            super(view);
            binding = ItemMyOutfitSpecialIdBinding.bind(view);
        }
    }
}
