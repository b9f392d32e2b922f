/*
 * Fills the two views of a PubFollowViewHolder by ID, and nulls them on unbind. Each lookup throws
 * if the ID is missing or the view has the wrong type. unbind may run only once; a second call
 * throws.
 */
package com.lorbevia.mangostar.ui.live.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

public class PubFollowViewHolder_ViewBinding implements Unbinder {
  private PubFollowViewHolder target;

  @UiThread
  public PubFollowViewHolder_ViewBinding(PubFollowViewHolder target, View source) {
    this.target = target;

    // The layout must provide AppCompatTextView and AppCompatImageView at these IDs, or binding
    // fails at construction.
    target.followTv = Utils.findRequiredViewAsType(source, R.id.pub_follow_view_holder_follow_tv, "field 'followTv'", AppCompatTextView.class);
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.pub_follow_view_holder_avatar_iv, "field 'avatarIv'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PubFollowViewHolder target = this.target;
    // Once the target is cleared, a second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The holder's fields are nulled after the binding drops its own reference.
    target.followTv = null;
    target.avatarIv = null;
  }
}
