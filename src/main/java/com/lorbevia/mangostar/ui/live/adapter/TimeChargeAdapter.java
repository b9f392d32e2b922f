package com.lorbevia.mangostar.ui.live.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.TimeCharge;

/**
 * The price choices of a ticket or period-charged room in LiveSettingFragment. The checked price is
 * shown selected; the fragment checks one on tap and reads it back with getSelectedCharge.
 */
public class TimeChargeAdapter extends BaseQuickAdapter<TimeCharge, BaseViewHolder> {

    public TimeChargeAdapter() {
        super(R.layout.item_time_charge);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TimeCharge item) {
        helper.setText(R.id.tv_price, String.valueOf(item.getPrice()));
        helper.itemView.setSelected(item.isChecked());
        helper.getView(R.id.tv_price).setSelected(item.isChecked());
    }

    /**
     * The first checked price, or null when none is checked.
     */
    public TimeCharge getSelectedCharge() {
        for (TimeCharge charge : getData()) {
            if (charge != null && charge.isChecked()) {
                return charge;
            }
        }
        return null;
    }

    public boolean hasSelection() {
        return getSelectedCharge() != null;
    }
}
