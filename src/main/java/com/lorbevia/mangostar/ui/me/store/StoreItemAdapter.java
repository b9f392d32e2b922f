/*
 * Binds store items into list rows with a name, an icon loaded with a default placeholder, a flag
 * badge and an action label. The use button is shown only when showAction is set. Clicks on the
 * use button and the action label go to the adapter's child click listener. The badge shows the
 * VIP image for items with a positive VIP code, nothing when the item's price reports valid, and
 * the special image otherwise. The label says open VIP only for VIP items when the user has a VIP
 * level.
 */
package com.lorbevia.mangostar.ui.me.store;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.StoreItem;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.loader.image.ImageLoader;

public class StoreItemAdapter extends BaseQuickAdapter<StoreItem, BaseViewHolder> {

    private final boolean showAction;

    public StoreItemAdapter(boolean mine, boolean showAction) {
        super(R.layout.item_store);
        this.showAction = showAction;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, StoreItem item) {
        // Registering both child ids lets the screen that owns this adapter tell a use tap from a
        // buy tap.
        helper.addOnClickListener(R.id.btn_use, R.id.tv_item_action);
        helper.setVisible(R.id.btn_use, showAction);
        TextView nameTv = helper.getView(R.id.tv_item_name);
        TextView actionTv = helper.getView(R.id.tv_item_action);
        AppCompatImageView flagIv = helper.getView(R.id.iv_item_flag);
        AppCompatImageView iconIv = helper.getView(R.id.iv_item_icon);

        nameTv.setText(item.getName());

        ImageLoader.Builder builder = new ImageLoader.Builder(mContext);
        builder.placeholder(R.drawable.ic_item_default);
        builder.error(R.drawable.ic_item_default);
        // The default drawable covers both the loading state and a failed load.
        builder.build().loadImage(item.getIcon(), iconIv);

        boolean isSpecial = item.getPrice().valid();
        boolean isVip = item.getCodeForVip() > 0;

        // The VIP check comes first, so a VIP item gets the VIP badge even if its price is valid.
        if (isVip) {
            flagIv.setImageResource(R.drawable.ic_vip_zh);
        } else if(isSpecial) {
            // Resource id 0 clears the badge image.
            flagIv.setImageResource(0);
        } else {
            flagIv.setImageResource(R.drawable.ic_special);
        }

        // Buy is shown unless the item is a VIP item and the current user has a VIP level.
        if (UserManager.getInstance().getUser().getVipLevelEnum() == null || !isVip) {
            actionTv.setText(R.string.buy);
        } else {
            actionTv.setText(R.string.open_vip);
        }
    }
}
