/*
 * Fills each item_live_time_record row from a LiveIncomeRecord with its date, income and remark.
 * Taps on details_tv and time_tv go to the adapter's child-click listener.
 */
package com.lorbevia.mangostar.ui.me.account.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.LiveIncomeRecord;

public class LiveRevenueAdapter extends BaseQuickAdapter<LiveIncomeRecord, BaseViewHolder> {

    public LiveRevenueAdapter() {
        super(R.layout.item_live_time_record);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveIncomeRecord item) {
        helper.addOnClickListener(R.id.details_tv, R.id.time_tv);

        // A null date or remark shows as blank text. Income becomes text by concatenation with an
        // empty string, so 12 shows as 12.
        helper.setText(R.id.date_tv, item.getDate() == null ? "" : item.getDate());
        helper.setText(R.id.amount_tv, item.getIncome() + "");
        helper.setText(R.id.remark_tv, item.getRemark() == null ? "" : item.getRemark());
    }
}
