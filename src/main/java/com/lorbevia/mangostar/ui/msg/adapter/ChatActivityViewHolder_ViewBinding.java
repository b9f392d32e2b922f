/*
 * Connects a ChatActivityViewHolder to the views of its row and later releases them. The
 * constructor looks up each required view by id and stores it in the matching holder field. unbind
 * clears those fields and the stored target, and may succeed only once per instance.
 */
package com.lorbevia.mangostar.ui.msg.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.lorbevia.mangostar.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ChatActivityViewHolder_ViewBinding implements Unbinder {
    private ChatActivityViewHolder target;

    @UiThread
    public ChatActivityViewHolder_ViewBinding(ChatActivityViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view is not of the
        // given class. The quoted field name is used in that error message.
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
        ChatActivityViewHolder target = this.target;
        // A second call finds target already null and fails here, so each binding is released at
        // most once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are reset, so any later call hits the check
        // above.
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
