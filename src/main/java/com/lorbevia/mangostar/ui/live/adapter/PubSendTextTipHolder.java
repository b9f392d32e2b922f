package com.lorbevia.mangostar.ui.live.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorbevia.mangostar.R;

/**
 * The tip row that invites the viewer to say something.
 * The fields are package-private and non-final because the binding class assigns them.
 */
public class PubSendTextTipHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tips_tv)
    AppCompatTextView tipsTv;

    public PubSendTextTipHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
