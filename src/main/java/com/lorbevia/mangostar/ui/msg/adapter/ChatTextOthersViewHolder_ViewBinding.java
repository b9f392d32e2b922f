/*
 * Binds the five views of a ChatTextOthersViewHolder: root, time, avatar, message text and warning
 * banner. ButterKnife.bind constructs it from the holder's constructor, and unbind nulls the same
 * five fields. Both the warning banner and the avatar are required, so the received-text layout
 * cannot omit them.
 */
package com.lorbevia.mangostar.ui.msg.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.AvatarView;

/**
 * Binds ChatTextOthersViewHolder's fields to the views of its row; every id is required.
 */
public class ChatTextOthersViewHolder_ViewBinding implements Unbinder {
    private ChatTextOthersViewHolder target;

    @UiThread
    public ChatTextOthersViewHolder_ViewBinding(final ChatTextOthersViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType both finds and casts. A missing id or mismatched class throws
        // IllegalStateException mentioning the field name given in quotes.
        target.rootRl = Utils.findRequiredViewAsType(source, R.id.root_rl, "field 'rootRl'", RelativeLayout.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", AppCompatTextView.class);
        target.avatarAv = Utils.findRequiredViewAsType(source, R.id.avatar_av, "field 'avatarAv'", AvatarView.class);
        target.textTv = Utils.findRequiredViewAsType(source, R.id.text_tv, "field 'textTv'", AppCompatTextView.class);
        target.warnCl = Utils.findRequiredViewAsType(source, R.id.warn_cl, "field 'warnCl'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatTextOthersViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first is what lets the check above detect a second unbind call.
        this.target = null;

        target.rootRl = null;
        target.timeTv = null;
        target.avatarAv = null;
        target.textTv = null;
        target.warnCl = null;
    }
}
