/*
 * Holds the background layout and text view of one multi-gift message row. ButterKnife.bind in the
 * constructor fills both package-private fields from the item view.
 * PubGiftMultiViewHolder_ViewBinding writes those fields.
 */
package com.lorbevia.mangostar.ui.live.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.PubTextView;

public class PubGiftMultiViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.pub_gift_multi_view_holder_bg_ll)
    LinearLayoutCompat bgLl;
    @BindView(R.id.pub_gift_multi_view_holder_text_tv)
    PubTextView textTv;

    public PubGiftMultiViewHolder(@NonNull View itemView) {
        super(itemView);
        // Both fields stay null until this call returns.
        ButterKnife.bind(this, itemView);
    }
}
