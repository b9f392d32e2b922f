package com.lorbevia.mangostar.ui.live.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.opensource.svgaplayer.SVGAImageView;
import com.lorbevia.mangostar.ui.widget.InterceptConstraintLayout;
import com.lorbevia.mangostar.ui.widget.PubTextView;

/**
 * The fields are package-private and non-final because the generated binding assigns them. Binding
 * happens once, in the constructor.
 */
public class PubEmojiViewHolder extends RecyclerView.ViewHolder {

    @BindView(2131296868)
    InterceptConstraintLayout emojiCl;
    @BindView(2131296877)
    PubTextView textTv;
    @BindView(2131296876)
    SVGAImageView emojiSiv;
    @BindView(2131296873)
    AppCompatImageView resultIv;
    @BindView(2131296870)
    AppCompatImageView coverIv;

    public PubEmojiViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
