/*
 * Binds NetErrorView's two text views from the inflated view tree and clears them again on unbind.
 */
package com.lorbevia.mangostar.ui.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import com.lorbevia.mangostar.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NetErrorView_ViewBinding implements Unbinder {
  private NetErrorView target;

  @UiThread
  public NetErrorView_ViewBinding(NetErrorView target, View source) {
    this.target = target;

    // Each lookup is required; the field name string is used in the error when the view cannot be
    // found or cast.
    target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTipsTv'", AppCompatTextView.class);
    target.mRefreshTv = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'mRefreshTv'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NetErrorView target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTipsTv = null;
    target.mRefreshTv = null;
  }
}
