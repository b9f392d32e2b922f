/*
 * Connects SetPwdActivity's annotated fields and click handler to the views under a given root.
 * The constructor finds each view by id, casts it into the target's field, and routes clicks on
 * the action button, the show-password box and the back icon to target.onClick through debouncing
 * listeners. unbind reverses this by clearing the fields and listeners, and it may run only once.
 */
package com.lorbevia.mangostar.ui.login.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

public class SetPwdActivity_ViewBinding implements Unbinder {
  private SetPwdActivity target;

  /**
   * The three view fields keep the clickable views so unbind can detach their listeners. The back
   * icon has no field on the activity, so its field here is its only reference.
   */
  private View view2131298376;

  private View view2131298372;

  private View view2131298374;

  @UiThread
  public SetPwdActivity_ViewBinding(final SetPwdActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.set_pwd_tv, "field 'mTitleTv'", AppCompatTextView.class);
    target.mPwdEdt = Utils.findRequiredViewAsType(source, R.id.pwd_edt, "field 'mPwdEdt'", AppCompatEditText.class);
    // A single lookup serves both the field and the click binding, and the message names both so
    // that a missing view is reported clearly.
    view = Utils.findRequiredView(source, R.id.action_tv, "field 'mActionTv' and method 'onClick'");
    target.mActionTv = Utils.castView(view, R.id.action_tv, "field 'mActionTv'", AppCompatTextView.class);
    view2131298376 = view;
    // Debounced: a second tap arriving right after the first is dropped before onClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.show_pwd_cb, "field 'mShowPwdCb' and method 'onClick'");
    target.mShowPwdCb = Utils.castView(view, R.id.show_pwd_cb, "field 'mShowPwdCb'", AppCompatCheckBox.class);
    view2131298372 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mInputLl = Utils.findRequiredViewAsType(source, R.id.register_ll, "field 'mInputLl'", LinearLayoutCompat.class);
    view = Utils.findRequiredView(source, R.id.set_pwd_back_iv, "method 'onClick'");
    view2131298374 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPwdActivity target = this.target;
    // A second unbind throws instead of quietly repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mPwdEdt = null;
    target.mActionTv = null;
    target.mShowPwdCb = null;
    target.mInputLl = null;

    // Removing the listeners means the views no longer hold a reference back to the activity.
    view2131298376.setOnClickListener(null);
    view2131298376 = null;
    view2131298372.setOnClickListener(null);
    view2131298372 = null;
    view2131298374.setOnClickListener(null);
    view2131298374 = null;
  }
}
