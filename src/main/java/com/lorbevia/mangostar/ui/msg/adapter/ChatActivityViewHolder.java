/*
 * Keeps direct references to the views of one chat list row (root layout, time, text, image, and a
 * combined image-and-text group) so an adapter can fill them without repeated lookups.
 */
package com.lorbevia.mangostar.ui.msg.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbevia.mangostar.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class ChatActivityViewHolder extends RecyclerView.ViewHolder {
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

    public ChatActivityViewHolder(@NonNull View itemView) {
        super(itemView);
        // Fills every @BindView field from itemView by its id, so the fields are null until this
        // call returns.
        ButterKnife.bind(this, itemView);
    }
}
