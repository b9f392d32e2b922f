package com.lorbevia.mangostar.ui.live.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorbevia.mangostar.R;

/**
 * The tip row that invites the viewer to send a gift.
 * The fields are package-private and non-final because the binding class assigns them.
 */
public class PubSendGiftTipHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tips_tv)
    AppCompatTextView tipsTv;

    public PubSendGiftTipHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
