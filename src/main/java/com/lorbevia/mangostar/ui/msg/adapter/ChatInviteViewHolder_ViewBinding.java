/*
 * Fills the five view fields of a ChatInviteViewHolder from its row when ButterKnife.bind runs in
 * the holder's constructor, and nulls them again in unbind. Every id is looked up, so the
 * invitation layout must contain all five views with exactly these classes.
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
 * Binds ChatInviteViewHolder's fields to the views of its row; every id is required.
 */
public class ChatInviteViewHolder_ViewBinding implements Unbinder {
    private ChatInviteViewHolder target;

    @UiThread
    public ChatInviteViewHolder_ViewBinding(final ChatInviteViewHolder target, View source) {
        this.target = target;

        target.rootRl = Utils.findRequiredViewAsType(source, R.id.root_rl, "field 'rootRl'", RelativeLayout.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", AppCompatTextView.class);
        target.avatarAv = Utils.findRequiredViewAsType(source, R.id.avatar_av, "field 'avatarAv'", AvatarView.class);
        target.textTv = Utils.findRequiredViewAsType(source, R.id.text_tv, "field 'textTv'", AppCompatTextView.class);
        // contentCL is typed ConstraintLayout. If content_cl in the layout is some other class,
        // the type check inside findRequiredViewAsType throws here.
        target.contentCL = Utils.findRequiredViewAsType(source, R.id.content_cl, "field 'contentCL'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatInviteViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the back reference first makes any later unbind throw "Bindings already
        // cleared." rather than repeat the work.
        this.target = null;

        target.rootRl = null;
        target.timeTv = null;
        target.avatarAv = null;
        target.textTv = null;
        target.contentCL = null;
    }
}
