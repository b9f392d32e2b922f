/*
 * Binds StoreItem rows for the outfit lists and turns a tap on the select view into apply, buy or
 * renew. convert shows the name, the icon, the remaining time or an expired label, and a status
 * icon. It then attaches a click handler that first reports the item child click with its
 * header-adjusted position. After that it calls the OnOutfitActionListener method chosen from the
 * VIP code, the price validity and the expiry.
 */
package com.lorbevia.mangostar.ui.me.outfit;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.StoreItem;
import com.lorbevia.mangostar.databinding.ItemMyOutfitBinding;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.util.TimeUtils;

public class OutfitAdapter extends BaseQuickAdapter<StoreItem, OutfitAdapter.OutfitViewHolder> {

    public interface OnOutfitActionListener {
        void onApply(StoreItem item);

        void onBuy(StoreItem item);

        void onRenew(StoreItem item);
    }

    /**
     * Fixed per adapter; it shows or hides extraView on every row.
     */
    private final boolean showExtra;

    private OnOutfitActionListener listener;

    public OutfitAdapter(boolean showExtra) {
        super(R.layout.item_my_outfit);
        this.showExtra = showExtra;
    }

    @Override
    protected void convert(@NonNull OutfitViewHolder helper, StoreItem item) {
        helper.binding.extraView.setVisibility(showExtra ? View.VISIBLE : View.GONE);
        helper.binding.nameText.setText(item.getName());
        long expireTime = item.getExpireTime();
        // An expire time equal to now counts as expired.
        boolean isExpired = (expireTime - System.currentTimeMillis()) <= 0L;
        long remaining = expireTime - System.currentTimeMillis();
        boolean isVip = item.getPrice().valid();
        String time = TimeUtils.formatRemaining(remaining);
        helper.binding.selectView.setSelected(item.use());
        if (isExpired) {
            helper.binding.timeText.setText(mContext.getString(R.string.expired));
            helper.binding.timeText.setTextColor(Color.parseColor("#C4BBD3"));
        } else {
            // Text that contains the R.string.day string gets the first color; any other text gets
            // the same color as the expired label.
            boolean dayRemaining = time.contains(mContext.getString(R.string.day));
            helper.binding.timeText.setTextColor(Color.parseColor(dayRemaining ? "#FF3B52" : "#C4BBD3"));
            helper.binding.timeText.setText(time);
        }
        ImageLoader.Builder builder = new ImageLoader.Builder(mContext);
        builder.placeholder(R.drawable.bg_outfit_placeholder);
        builder.error(R.drawable.bg_outfit_placeholder);
        builder.build().loadImage(item.getIcon(), helper.binding.iconView);
        // Status icon priority: a positive VIP code shows the VIP icon, otherwise a valid price
        // clears the icon with resource 0, otherwise the buy icon shows.
        boolean isVip2 = item.getCodeForVip() > 0;
        if (isVip2) {
            helper.binding.statusIcon.setImageResource(R.drawable.ic_outfit_vip);
        } else {
            if (isVip) {
                helper.binding.statusIcon.setImageResource(0);
            } else {
                helper.binding.statusIcon.setImageResource(R.drawable.ic_outfit_buy);
            }
        }
        // The lambda set next replaces the click handler on select_view and calls the
        // item-child-click listener itself.
        helper.addOnClickListener(R.id.select_view);
        // Expired items with a VIP code or a valid price are renewed; other expired items are bought again
        helper.binding.selectView.setOnClickListener((view) -> {
            OnItemChildClickListener childListener = getOnItemChildClickListener();
            if (childListener != null) {
                // Subtracting the header count turns the layout position into a data index, so
                // layout position 3 with one header gives item 2.
                childListener.onItemChildClick(this, view, helper.getLayoutPosition() - getHeaderLayoutCount());
            }
            if (isVip2) {
                if (isExpired) {
                    listener.onRenew(item);
                } else {
                    listener.onApply(item);
                }
            } else {
                if (isExpired) {
                    if (isVip) {
                        listener.onRenew(item);
                    } else {
                        listener.onBuy(item);
                    }
                } else {
                    listener.onApply(item);
                }
            }
        });
    }

    public void setListener(OnOutfitActionListener listener) {
        this.listener = listener;
    }

    public static class OutfitViewHolder extends BaseViewHolder {

        private final ItemMyOutfitBinding binding;

        /**
         * Binding once in the holder avoids repeating the view lookups on every convert.
         */
        public OutfitViewHolder(View view) {
            super(view);
            binding = ItemMyOutfitBinding.bind(view);
        }
    }

}
