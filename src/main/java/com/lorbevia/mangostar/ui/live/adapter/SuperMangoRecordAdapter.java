package com.lorbevia.mangostar.ui.live.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.BlindboxRecord;

/**
 * One row per super mango (blind box) record in SuperMangoRecordDialog. The record carries no
 * fields yet, so the row shows its position in the list.
 */
public class SuperMangoRecordAdapter extends BaseQuickAdapter<BlindboxRecord, BaseViewHolder> {

    public SuperMangoRecordAdapter() {
        super(R.layout.item_super_mango_record);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BlindboxRecord item) {
        helper.setText(R.id.tv_record, String.valueOf(getData().indexOf(item) + 1));
    }
}
