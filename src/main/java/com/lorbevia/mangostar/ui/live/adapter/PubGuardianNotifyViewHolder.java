package com.lorbevia.mangostar.ui.live.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.PubTextView;

/**
 * A guardian notice row (LIVE_GUARD_HOST) of the public message list.
 * The fields are package-private and non-final because the binding class assigns them.
 */
public class PubGuardianNotifyViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.text_tv)
    PubTextView textTv;

    public PubGuardianNotifyViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
