/*
 * Holds the root layout, time and text views of a chat row, with fields bound by ButterKnife
 * @BindView ids; the constructor only hands the item view to RecyclerView.ViewHolder.
 */
package com.lorbevia.mangostar.ui.msg.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbevia.mangostar.R;

import butterknife.BindView;

public class ChatBlackViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.rl_root)
    RelativeLayout rootRl;

    @BindView(R.id.tv_time)
    AppCompatTextView timeTv;

    @BindView(R.id.tv_text)
    AppCompatTextView textTv;

    public ChatBlackViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
