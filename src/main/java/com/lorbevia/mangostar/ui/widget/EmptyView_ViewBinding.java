/*
 * ButterKnife binding for the empty view. The constructor finds the tip and refresh text views by
 * id and assigns them, failing if either is missing or of another type. unbind nulls both fields
 * and the target, so calling it twice throws.
 */
package com.lorbevia.mangostar.ui.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

public class EmptyView_ViewBinding implements Unbinder {
  private EmptyView target;

  @UiThread
  public EmptyView_ViewBinding(EmptyView target, View source) {
    this.target = target;

    target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.empty_view_tips_tv, "field 'mTipsTv'", AppCompatTextView.class);
    target.mRefreshTv = Utils.findRequiredViewAsType(source, R.id.refresh_tv, "field 'mRefreshTv'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmptyView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTipsTv = null;
    target.mRefreshTv = null;
  }
}
