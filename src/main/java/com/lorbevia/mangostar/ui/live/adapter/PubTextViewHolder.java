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
 * The plain text row of the public message list, used for chat, entries, system text and every message without a layout of its own.
 * The fields are package-private and non-final because the binding class assigns them.
 */
public class PubTextViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.bg_ll)
    LinearLayoutCompat bgLl;
    @BindView(R.id.text_tv)
    PubTextView textTv;

    public PubTextViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
