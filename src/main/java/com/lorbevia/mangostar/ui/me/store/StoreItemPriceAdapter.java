package com.lorbevia.mangostar.ui.me.store;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Price;

import java.util.Locale;

/**
 * Price choices of a store item in StoreItemDetailDialog: diamonds and the days they buy. The
 * selected price shows its row selected; the dialog sets the flags and notifies.
 */
public class StoreItemPriceAdapter extends BaseQuickAdapter<Price, BaseViewHolder> {

    public StoreItemPriceAdapter() {
        super(R.layout.item_store_price);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Price item) {
        helper.setText(R.id.tv_price, String.format(Locale.ENGLISH, "%d", item.getJewel()));
        helper.setText(R.id.tv_days, String.format(Locale.ENGLISH, mContext.getString(R.string.store_price_days), item.getDays()));
        helper.itemView.setSelected(item.selected());
    }
}
