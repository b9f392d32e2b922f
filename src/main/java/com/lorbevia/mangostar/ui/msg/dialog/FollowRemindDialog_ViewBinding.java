/*
 * Binds FollowRemindDialog's four views in ButterKnife style: it looks each one up in the inflated
 * source and assigns it to the dialog's field. Taps on the avatar and follow views are forwarded
 * to onClick through debouncing listeners. unbind undoes all of this once.
 */
package com.lorbevia.mangostar.ui.msg.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

public class FollowRemindDialog_ViewBinding implements Unbinder {
  private FollowRemindDialog target;

  private View avatarView;

  private View followView;

  @UiThread
  public FollowRemindDialog_ViewBinding(final FollowRemindDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, with the given description, if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mAvatarIv' and method 'onClick'");
    target.mAvatarIv = Utils.castView(view, R.id.iv_avatar, "field 'mAvatarIv'", AppCompatImageView.class);
    avatarView = view;
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeated clicks before calling
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mUsernameTv = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mUsernameTv'", AppCompatTextView.class);
    target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTipsTv'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'mFollowTv' and method 'onClick'");
    target.mFollowTv = Utils.castView(view, R.id.tv_follow, "field 'mFollowTv'", AppCompatTextView.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowRemindDialog target = this.target;
    // target is cleared first, so a second unbind fails here instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatarIv = null;
    target.mUsernameTv = null;
    target.mTipsTv = null;
    target.mFollowTv = null;

    // Removing the listeners drops the anonymous classes' references to the dialog.
    avatarView.setOnClickListener(null);
    avatarView = null;
    followView.setOnClickListener(null);
    followView = null;
  }
}
