/*
 * Connects a ChatImgSelfViewHolder to its row. The constructor finds six views, including the
 * upload spinner and the upload error icon, and stores each in the matching holder field. unbind
 * releases them again. The instance is created through ButterKnife.bind in the holder's
 * constructor, so all six views must exist in every layout inflated for this holder.
 */
package com.lorbevia.mangostar.ui.msg.adapter;

import android.view.View;
import android.widget.ProgressBar;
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
 * Binds ChatImgSelfViewHolder's fields to the views of its row; every id is required.
 */
public class ChatImgSelfViewHolder_ViewBinding implements Unbinder {
    private ChatImgSelfViewHolder target;

    @UiThread
    public ChatImgSelfViewHolder_ViewBinding(final ChatImgSelfViewHolder target, View source) {
        this.target = target;

        // A missing id or a view of the wrong class throws IllegalStateException. Its message
        // carries the quoted text, e.g. field 'rootRl', so the failing field can be read straight
        // from the crash.
        target.rootRl = Utils.findRequiredViewAsType(source, R.id.root_rl, "field 'rootRl'", RelativeLayout.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", AppCompatTextView.class);
        target.avatarAv = Utils.findRequiredViewAsType(source, R.id.avatar_av, "field 'avatarAv'", AvatarView.class);
        target.imgIv = Utils.findRequiredViewAsType(source, R.id.btn_self_text, "field 'imgIv'", AppCompatImageView.class);
        target.uploadingPbr = Utils.findRequiredViewAsType(source, R.id.uploading_pbr, "field 'uploadingPbr'", ProgressBar.class);
        target.uploadErrorIv = Utils.findRequiredViewAsType(source, R.id.upload_error_iv, "field 'uploadErrorIv'", AppCompatImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatImgSelfViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled before the fields, so a second unbind hits the check above and throws
        // instead of silently passing over an already released holder.
        this.target = null;

        target.rootRl = null;
        target.timeTv = null;
        target.avatarAv = null;
        target.imgIv = null;
        target.uploadingPbr = null;
        target.uploadErrorIv = null;
    }
}
