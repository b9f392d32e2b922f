package com.lorbevia.mangostar.ui.live.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * The fields are package-private and non-final because the generated binding assigns them.
 */
public class PubFollowViewHolder extends RecyclerView.ViewHolder {

    @BindView(2131297502)
    AppCompatTextView followTv;
    @BindView(2131297501)
    AppCompatImageView avatarIv;

    public PubFollowViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
