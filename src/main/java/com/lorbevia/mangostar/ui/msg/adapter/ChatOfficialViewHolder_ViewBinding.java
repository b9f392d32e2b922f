/*
 * Populates the seven fields of a ChatOfficialViewHolder from its row and clears them in unbind.
 * All seven views are required and looked up on every bind. This holds whichever of the text,
 * picture or mixed presentation a row later shows, so the official layout must keep all of them,
 * even ones a message type never uses.
 */
package com.lorbevia.mangostar.ui.msg.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

/**
 * Binds ChatOfficialViewHolder's fields to the views of its row; every id is required.
 */
public class ChatOfficialViewHolder_ViewBinding implements Unbinder {
    private ChatOfficialViewHolder target;

    @UiThread
    public ChatOfficialViewHolder_ViewBinding(final ChatOfficialViewHolder target, View source) {
        this.target = target;

        // Lookups run in declaration order, and the first missing or wrongly typed view throws
        // IllegalStateException. For example, with mix_ll removed, rootRl through imgIv are set
        // and the constructor stops at mixLl.
        target.rootRl = Utils.findRequiredViewAsType(source, R.id.root_rl, "field 'rootRl'", RelativeLayout.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", AppCompatTextView.class);
        target.textTv = Utils.findRequiredViewAsType(source, R.id.text_tv, "field 'textTv'", AppCompatTextView.class);
        target.imgIv = Utils.findRequiredViewAsType(source, R.id.img_iv, "field 'imgIv'", AppCompatImageView.class);
        target.mixLl = Utils.findRequiredViewAsType(source, R.id.mix_ll, "field 'mixLl'", LinearLayoutCompat.class);
        target.mixImgIv = Utils.findRequiredViewAsType(source, R.id.mix_img_iv, "field 'mixImgIv'", AppCompatImageView.class);
        target.mixTextTv = Utils.findRequiredViewAsType(source, R.id.mix_text_tv, "field 'mixTextTv'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatOfficialViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The holder reference is dropped before its fields are cleared, so calling unbind twice
        // throws instead of silently succeeding.
        this.target = null;

        target.rootRl = null;
        target.timeTv = null;
        target.textTv = null;
        target.imgIv = null;
        target.mixLl = null;
        target.mixImgIv = null;
        target.mixTextTv = null;
    }
}
