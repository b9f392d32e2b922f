package com.lorbevia.mangostar.ui.live.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorbevia.mangostar.R;

/**
 * The tip row about a super mango (blind box) sent in the room.
 * The fields are package-private and non-final because the binding class assigns them.
 */
public class PubSuperMangoTipsHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tips_tv)
    AppCompatTextView tipsTv;

    public PubSuperMangoTipsHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
