/*
 * Fills item_live_time_record rows from LiveTimeRecord: the date, the duration with its unit, the
 * valid-date count with a sign, and the valid time with its unit. The showValidTime flag is fixed
 * when the adapter is built and decides whether valid_time_tv is shown. The no-argument
 * constructor leaves the flag false, which hides that view.
 */
package com.lorbevia.mangostar.ui.me.account.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.LiveTimeRecord;

public class LiveTimeAdapter extends BaseQuickAdapter<LiveTimeRecord, BaseViewHolder> {

    /**
     * False unless the one-argument constructor sets it.
     */
    private boolean showValidTime;

    public LiveTimeAdapter() {
        super(R.layout.item_live_time_record);
    }

    public LiveTimeAdapter(boolean showValidTime) {
        super(R.layout.item_live_time_record);
        this.showValidTime = showValidTime;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveTimeRecord item) {
        helper.addOnClickListener(R.id.details_tv, R.id.time_tv);

        helper.setText(R.id.date_tv, item.getDate() == null ? "" : item.getDate());
        // A null unit adds nothing. Duration 45 with unit "min" shows 45min, and with a null unit
        // it shows 45.
        helper.setText(R.id.amount_tv, item.getDuration() +
                (item.getTimeUnit() == null ? "" : item.getTimeUnit()));
        // Zero or less shows "0", and a positive value gets a plus sign. So 3 shows +3 and -2
        // shows 0.
        helper.setText(R.id.remark_tv, item.getValidDate() <= 0 ? "0" : ("+"+item.getValidDate()));
        helper.setText(R.id.valid_time_tv, item.getValidTime() + (item.getTimeUnit() != null ? item.getTimeUnit() : ""));
        // Set on every bind, so a recycled row always matches the flag.
        helper.getView(R.id.valid_time_tv).setVisibility(showValidTime ? View.VISIBLE : View.GONE);
    }
}
