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
import com.lorbevia.mangostar.ui.widget.AvatarView;

/**
 * Holds the views of a received picture: picture, time and avatar. The fields stay non-private
 * because ChatAdapter and the binding class use them.
 */
public class ChatImgOthersViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.root_rl)
    RelativeLayout rootRl;
    @BindView(R.id.time_tv)
    AppCompatTextView timeTv;
    @BindView(R.id.avatar_av)
    AvatarView avatarAv;
    @BindView(R.id.btn_other_text)
    AppCompatImageView imgIv;

    public ChatImgOthersViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
