/*
 * ButterKnife binding for the confirm dialog. The constructor finds the title, message, OK and
 * cancel views in the inflated root by id and assigns them to the dialog's fields. It fails if any
 * of them is missing or of another type. unbind nulls all four fields and the target.
 */
package com.lorbevia.mangostar.ui.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

public class ConfirmDialog_ViewBinding implements Unbinder {
  private ConfirmDialog target;

  @UiThread
  public ConfirmDialog_ViewBinding(ConfirmDialog target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.confirm_dialog_title_tv, "field 'mTitleTv'", AppCompatTextView.class);
    target.mMsgTv = Utils.findRequiredViewAsType(source, R.id.msg_tv, "field 'mMsgTv'", AppCompatTextView.class);
    target.mOKTv = Utils.findRequiredViewAsType(source, R.id.ok_tv, "field 'mOKTv'", AppCompatTextView.class);
    target.mCancelTv = Utils.findRequiredViewAsType(source, R.id.confirm_dialog_cancel_tv, "field 'mCancelTv'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before the fields, so a repeated unbind is detected and throws instead
    // of silently running again.
    ConfirmDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mMsgTv = null;
    target.mOKTv = null;
    target.mCancelTv = null;
  }
}
