package com.lorbevia.mangostar.ui.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binding for ConfirmDialog. It looks up the title, message and two button views and clears them
 * on unbind.
 */
public class ConfirmDialog_ViewBinding implements Unbinder {
  private ConfirmDialog target;

  @UiThread
  public ConfirmDialog_ViewBinding(ConfirmDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not an
    // AppCompatTextView.
    target.mTitleTv = Utils.findRequiredViewAsType(source, 2131296701, "field 'mTitleTv'", AppCompatTextView.class);
    target.mMsgTv = Utils.findRequiredViewAsType(source, 2131296703, "field 'mMsgTv'", AppCompatTextView.class);
    target.mOKTv = Utils.findRequiredViewAsType(source, 2131296704, "field 'mOKTv'", AppCompatTextView.class);
    target.mCancelTv = Utils.findRequiredViewAsType(source, 2131296702, "field 'mCancelTv'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmDialog target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the dialog's references to the views.
    target.mTitleTv = null;
    target.mMsgTv = null;
    target.mOKTv = null;
    target.mCancelTv = null;
  }
}
