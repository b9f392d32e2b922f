package com.lorbevia.mangostar.ui.msg.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbevia.mangostar.databinding.LayoutMsgBlackBinding;

/**
 * Holds the warning row of a chat thread (the USER_TEXT_WARN notice). ChatAdapter reads the warning
 * text and the time through the binding.
 */
public class ChatMsgWarnViewHolder extends RecyclerView.ViewHolder {

    final LayoutMsgBlackBinding binding;

    public ChatMsgWarnViewHolder(@NonNull View itemView) {
        super(itemView);
        binding = LayoutMsgBlackBinding.bind(itemView);
    }
}
