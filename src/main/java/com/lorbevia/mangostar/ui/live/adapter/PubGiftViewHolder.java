package com.lorbevia.mangostar.ui.live.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.PubTextView;

/**
 * One gift row of the public message list: the message text on its styled background.
 * The fields are package-private and non-final because the binding class assigns them.
 */
public class PubGiftViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.bg_ll)
    LinearLayoutCompat bgLl;
    @BindView(R.id.text_tv)
    PubTextView textTv;

    public PubGiftViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
