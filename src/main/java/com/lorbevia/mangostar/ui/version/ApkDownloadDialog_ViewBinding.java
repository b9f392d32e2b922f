/*
 * Fills ApkDownloadDialog's three view fields from a view tree by id and type, and clears them on
 * unbind.
 */
package com.lorbevia.mangostar.ui.version;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

public class ApkDownloadDialog_ViewBinding implements Unbinder {
  private ApkDownloadDialog target;

  @UiThread
  public ApkDownloadDialog_ViewBinding(ApkDownloadDialog target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the id is absent or the view is not of
    // the given class.
    target.mProgressPbr = Utils.findRequiredViewAsType(source, R.id.progress_pbr, "field 'mProgressPbr'", ProgressBar.class);
    target.mProgressTv = Utils.findRequiredViewAsType(source, R.id.progress_tv, "field 'mProgressTv'", AppCompatTextView.class);
    target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.apk_download_dialog_tips_tv, "field 'mTipsTv'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApkDownloadDialog target = this.target;
    // Unbinding twice throws. The local copy keeps the dialog reachable after the field is
    // cleared, so its view fields can still be set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressPbr = null;
    target.mProgressTv = null;
    target.mTipsTv = null;
  }
}
