/*
 * Holds the follow button and avatar views of one follow-prompt row. ButterKnife.bind in the
 * constructor fills both package-private fields from the item view.
 * PubFollowViewHolder_ViewBinding writes those fields.
 */
package com.lorbevia.mangostar.ui.live.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorbevia.mangostar.R;

public class PubFollowViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.pub_follow_view_holder_follow_tv)
    AppCompatTextView followTv;
    @BindView(R.id.pub_follow_view_holder_avatar_iv)
    AppCompatImageView avatarIv;

    public PubFollowViewHolder(@NonNull View itemView) {
        super(itemView);
        // Both fields stay null until this call returns.
        ButterKnife.bind(this, itemView);
    }
}
