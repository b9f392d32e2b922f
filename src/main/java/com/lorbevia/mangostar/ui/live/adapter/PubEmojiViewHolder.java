/*
 * Holds the views of one emoji message row: container, text, SVGA animation, result image and
 * cover image. The constructor calls ButterKnife.bind, which fills the @BindView fields from the
 * item view. The fields are package-private because PubEmojiViewHolder_ViewBinding writes them
 * directly.
 */
package com.lorbevia.mangostar.ui.live.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorbevia.mangostar.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.lorbevia.mangostar.ui.widget.InterceptConstraintLayout;
import com.lorbevia.mangostar.ui.widget.PubTextView;

public class PubEmojiViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.emoji_cl)
    InterceptConstraintLayout emojiCl;
    @BindView(R.id.pub_emoji_view_holder_text_tv)
    PubTextView textTv;
    @BindView(R.id.emoji_siv)
    SVGAImageView emojiSiv;
    @BindView(R.id.result_iv)
    AppCompatImageView resultIv;
    @BindView(R.id.cover_iv)
    AppCompatImageView coverIv;

    public PubEmojiViewHolder(@NonNull View itemView) {
        super(itemView);
        // The fields are null until this call returns, so they may not be read earlier in the
        // constructor.
        ButterKnife.bind(this, itemView);
    }
}
