package com.lorbevia.mangostar.ui.msg.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorbevia.mangostar.R;

/**
 * Holds the views of an official message: plain text, plain picture or the mixed card. The fields
 * stay non-private because ChatAdapter and the binding class use them.
 */
public class ChatOfficialViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.root_rl)
    RelativeLayout rootRl;
    @BindView(R.id.time_tv)
    AppCompatTextView timeTv;
    @BindView(R.id.text_tv)
    AppCompatTextView textTv;
    @BindView(R.id.img_iv)
    AppCompatImageView imgIv;
    @BindView(R.id.mix_ll)
    LinearLayoutCompat mixLl;
    @BindView(R.id.mix_img_iv)
    AppCompatImageView mixImgIv;
    @BindView(R.id.mix_text_tv)
    AppCompatTextView mixTextTv;

    public ChatOfficialViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
