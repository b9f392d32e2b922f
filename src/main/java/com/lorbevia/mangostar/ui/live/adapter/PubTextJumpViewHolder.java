package com.lorbevia.mangostar.ui.live.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.PubTextView;

/**
 * A system text row that opens a link when tapped (LIVE_SYS_TEXT_SUPPORT_JUMP).
 * The fields are package-private and non-final because the binding class assigns them.
 */
public class PubTextJumpViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.text_tv)
    PubTextView textTv;

    public PubTextJumpViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
