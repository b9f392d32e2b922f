package com.lorbevia.mangostar.ui.msg.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorbevia.mangostar.R;

/**
 * Holds the views of an official "anchor is live" broadcast: text, go button, anchor avatar and
 * time. The fields stay non-private because ChatAdapter and the binding class use them.
 */
public class ChatOfficialBrocastViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.root_rl)
    RelativeLayout rootRl;
    @BindView(R.id.time_tv)
    AppCompatTextView timeTv;
    @BindView(R.id.text_tv)
    AppCompatTextView textTv;
    @BindView(R.id.go_tv)
    AppCompatTextView goTv;
    @BindView(R.id.anchor_avatar_iv)
    AppCompatImageView anchorAvatarIv;

    public ChatOfficialBrocastViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
