/*
 * Binds LiveRemindDialog's avatar and tips views onto its fields and forwards debounced taps on
 * the go-live view to onGoLive. unbind clears everything and throws if called a second time.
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

public class LiveRemindDialog_ViewBinding implements Unbinder {
  private LiveRemindDialog target;

  private View goLiveView;

  @UiThread
  public LiveRemindDialog_ViewBinding(final LiveRemindDialog target, View source) {
    this.target = target;

    View view;
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_live_avatar, "field 'mAvatarIv'", AppCompatImageView.class);
    target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.tv_live_tips, "field 'mTipsTv'", AppCompatTextView.class);
    // The go-live view has no field on the dialog, so it is held only in goLiveView, where unbind
    // can remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_go_live, "method 'onGoLive'");
    goLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoLive(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveRemindDialog target = this.target;
    // Clearing target first makes any second unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatarIv = null;
    target.mTipsTv = null;

    goLiveView.setOnClickListener(null);
    goLiveView = null;
  }
}
