package com.lorbevia.mangostar.ui.version;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Looks up the dialog's three views by id into its fields. unbind nulls those fields again.
 */
public class ApkDownloadDialog_ViewBinding implements Unbinder {
  private ApkDownloadDialog target;

  @UiThread
  public ApkDownloadDialog_ViewBinding(ApkDownloadDialog target, View source) {
    this.target = target;

    target.mProgressPbr = Utils.findRequiredViewAsType(source, 2131296834, "field 'mProgressPbr'", ProgressBar.class);
    target.mProgressTv = Utils.findRequiredViewAsType(source, 2131296835, "field 'mProgressTv'", AppCompatTextView.class);
    target.mTipsTv = Utils.findRequiredViewAsType(source, 2131296836, "field 'mTipsTv'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApkDownloadDialog target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressPbr = null;
    target.mProgressTv = null;
    target.mTipsTv = null;
  }
}
