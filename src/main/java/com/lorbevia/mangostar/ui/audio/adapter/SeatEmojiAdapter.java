package com.lorbevia.mangostar.ui.audio.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.SeatEmoji;

/**
 * The seat emoji grid of the room input dialogs. A tap on the emoji reaches the child click
 * listener, which sends the emoji's resource id. SeatEmoji carries no image yet, so the cell shows
 * the layout's own emoji image.
 */
public class SeatEmojiAdapter extends BaseQuickAdapter<SeatEmoji, BaseViewHolder> {

    public SeatEmojiAdapter() {
        super(R.layout.item_seat_emoji);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SeatEmoji item) {
        helper.addOnClickListener(R.id.iv_emoji);
    }
}
