/*
 * Wires a ChatImgOthersViewHolder to its inflated row. ButterKnife.bind finds this class by the
 * holder's class name plus _ViewBinding. The constructor looks up four views and writes them into
 * the holder's package-private fields. unbind later clears those fields and may run only once.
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
import com.lorbevia.mangostar.ui.widget.AvatarView;

/**
 * Binds ChatImgOthersViewHolder's fields to the views of its row; every id is required.
 */
public class ChatImgOthersViewHolder_ViewBinding implements Unbinder {
    private ChatImgOthersViewHolder target;

    @UiThread
    public ChatImgOthersViewHolder_ViewBinding(final ChatImgOthersViewHolder target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the quoted field when the id is absent
        // or the view has another class. A layout change therefore fails when the holder is
        // created, not later when a row is filled.
        target.rootRl = Utils.findRequiredViewAsType(source, R.id.root_rl, "field 'rootRl'", RelativeLayout.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", AppCompatTextView.class);
        target.avatarAv = Utils.findRequiredViewAsType(source, R.id.avatar_av, "field 'avatarAv'", AvatarView.class);
        target.imgIv = Utils.findRequiredViewAsType(source, R.id.btn_other_text, "field 'imgIv'", AppCompatImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatImgOthersViewHolder target = this.target;
        // target doubles as the "still bound" flag: null means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootRl = null;
        target.timeTv = null;
        target.avatarAv = null;
        target.imgIv = null;
    }
}
