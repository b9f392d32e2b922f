/*
 * Binds SignUpActivity's annotated fields to the views under the given root, and sends clicks on
 * the send-code, next, Facebook, Google and back views to target.onClick through debouncing
 * listeners. Each clickable view is also kept in its own field so unbind can detach its listener.
 * unbind clears the six target fields and all five listeners, and a second call throws
 * IllegalStateException.
 */
package com.lorbevia.mangostar.ui.login.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.VerifyCodeView;

public class SignUpActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; null afterwards marks the binding as released.
   */
  private SignUpActivity target;

  private View view2131298411;

  private View view2131298410;

  private View view2131298641;

  private View view2131298642;

  /**
   * The back view has no field on the activity, so this reference is the only way unbind reaches
   * it.
   */
  private View view2131298408;

  @UiThread
  public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails when a required id is missing from the layout or has another type, and the
    // message names the field.
    target.mSMSCodeEdt = Utils.findRequiredViewAsType(source, R.id.sms_code_edt, "field 'mSMSCodeEdt'", VerifyCodeView.class);
    view = Utils.findRequiredView(source, R.id.send_sms_tv, "field 'mSendSMSTv' and method 'onClick'");
    target.mSendSMSTv = Utils.castView(view, R.id.send_sms_tv, "field 'mSendSMSTv'", AppCompatTextView.class);
    view2131298411 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_tv, "field 'mActionTv' and method 'onClick'");
    target.mActionTv = Utils.castView(view, R.id.next_tv, "field 'mActionTv'", AppCompatTextView.class);
    view2131298410 = view;
    // Same forwarding as the others: every bound click goes to the single onClick switch, which
    // still applies ClickGuard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mThirdLoginRootLl = Utils.findRequiredViewAsType(source, R.id.third_login_root, "field 'mThirdLoginRootLl'", LinearLayoutCompat.class);
    view = Utils.findRequiredView(source, R.id.facebook_iv, "field 'mFacebookIv' and method 'onClick'");
    target.mFacebookIv = Utils.castView(view, R.id.facebook_iv, "field 'mFacebookIv'", AppCompatImageView.class);
    view2131298641 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.google_iv, "field 'mGoogleIv' and method 'onClick'");
    target.mGoogleIv = Utils.castView(view, R.id.google_iv, "field 'mGoogleIv'", AppCompatImageView.class);
    view2131298642 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Click-only binding: onClick handles back_iv, but the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onClick'");
    view2131298408 = view;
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
    SignUpActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSMSCodeEdt = null;
    target.mSendSMSTv = null;
    target.mActionTv = null;
    target.mThirdLoginRootLl = null;
    target.mFacebookIv = null;
    target.mGoogleIv = null;

    // Removing the listeners drops the anonymous listeners' references to the activity.
    view2131298411.setOnClickListener(null);
    view2131298411 = null;
    view2131298410.setOnClickListener(null);
    view2131298410 = null;
    view2131298641.setOnClickListener(null);
    view2131298641 = null;
    view2131298642.setOnClickListener(null);
    view2131298642 = null;
    view2131298408.setOnClickListener(null);
    view2131298408 = null;
  }
}
