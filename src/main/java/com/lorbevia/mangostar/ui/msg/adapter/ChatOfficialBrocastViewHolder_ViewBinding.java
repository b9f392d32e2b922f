/*
 * Assigns the five views of a ChatOfficialBrocastViewHolder when the holder binds itself through
 * ButterKnife, and clears them in unbind. Unlike the person-to-person holders, it looks up no
 * avatar_av. The anchor picture is a plain AppCompatImageView found under anchor_avatar_iv.
 */
package com.lorbevia.mangostar.ui.msg.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

/**
 * Binds ChatOfficialBrocastViewHolder's fields to the views of its row; every id is required.
 */
public class ChatOfficialBrocastViewHolder_ViewBinding implements Unbinder {
    private ChatOfficialBrocastViewHolder target;

    @UiThread
    public ChatOfficialBrocastViewHolder_ViewBinding(final ChatOfficialBrocastViewHolder target, View source) {
        this.target = target;

        // The quoted string only feeds the exception message thrown when the id is missing or the
        // view has a different class.
        target.rootRl = Utils.findRequiredViewAsType(source, R.id.root_rl, "field 'rootRl'", RelativeLayout.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", AppCompatTextView.class);
        target.textTv = Utils.findRequiredViewAsType(source, R.id.text_tv, "field 'textTv'", AppCompatTextView.class);
        target.goTv = Utils.findRequiredViewAsType(source, R.id.go_tv, "field 'goTv'", AppCompatTextView.class);
        target.anchorAvatarIv = Utils.findRequiredViewAsType(source, R.id.anchor_avatar_iv, "field 'anchorAvatarIv'", AppCompatImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatOfficialBrocastViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Once target is null the holder no longer reaches its views through this object, and a
        // repeat unbind throws IllegalStateException.
        this.target = null;

        target.rootRl = null;
        target.timeTv = null;
        target.textTv = null;
        target.goTv = null;
        target.anchorAvatarIv = null;
    }
}
