/*
 * Connects PhoneNumberActivity's view fields and click handler to the views under a given root.
 * The constructor finds each required view by id, casts it to the field's type, and gives the five
 * clickable views a debouncing listener that forwards to the activity's onClick. unbind reverses
 * this by clearing the fields and listeners, and it may run only once per binding.
 */
package com.lorbevia.mangostar.ui.login.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

public class PhoneNumberActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is how a second unbind is detected.
   */
  private PhoneNumberActivity target;

  /**
   * These views are kept so unbind can remove their listeners, including back and country, which
   * have no field in the activity.
   */
  private View actionView;

  private View facebookView;

  private View googleView;

  private View backView;

  private View countryView;

  @UiThread
  public PhoneNumberActivity_ViewBinding(final PhoneNumberActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mCountryIv = Utils.findRequiredViewAsType(source, R.id.country_iv, "field 'mCountryIv'", AppCompatImageView.class);
    target.mCountryCodeTv = Utils.findRequiredViewAsType(source, R.id.country_code_tv, "field 'mCountryCodeTv'", AppCompatTextView.class);
    target.mPhoneEdt = Utils.findRequiredViewAsType(source, R.id.phone_edt, "field 'mPhoneEdt'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.action_tv, "field 'mActionTv' and method 'onClick'");
    target.mActionTv = Utils.castView(view, R.id.action_tv, "field 'mActionTv'", AppCompatTextView.class);
    actionView = view;
    // Clicks are debounced before reaching onClick, on top of the ClickGuard check inside onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mThirdLoginRootLl = Utils.findRequiredViewAsType(source, R.id.third_login_root_ll, "field 'mThirdLoginRootLl'", LinearLayoutCompat.class);
    view = Utils.findRequiredView(source, R.id.facebook_iv, "field 'mFacebookIv' and method 'onClick'");
    target.mFacebookIv = Utils.castView(view, R.id.facebook_iv, "field 'mFacebookIv'", AppCompatImageView.class);
    facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.google_iv, "field 'mGoogleIv' and method 'onClick'");
    target.mGoogleIv = Utils.castView(view, R.id.google_iv, "field 'mGoogleIv'", AppCompatImageView.class);
    googleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mInputLl = Utils.findRequiredViewAsType(source, R.id.input_ll, "field 'mInputLl'", LinearLayoutCompat.class);
    // back_tv and country_tv are bound only for clicks; no activity field receives them.
    view = Utils.findRequiredView(source, R.id.back_tv, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.country_tv, "method 'onClick'");
    countryView = view;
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
    PhoneNumberActivity target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so this binding counts as unbound from here on.
    this.target = null;

    target.mCountryIv = null;
    target.mCountryCodeTv = null;
    target.mPhoneEdt = null;
    target.mActionTv = null;
    target.mThirdLoginRootLl = null;
    target.mFacebookIv = null;
    target.mGoogleIv = null;
    target.mInputLl = null;

    // Removing listeners stops the views from holding references to the activity through the
    // forwarding lambdas.
    actionView.setOnClickListener(null);
    actionView = null;
    facebookView.setOnClickListener(null);
    facebookView = null;
    googleView.setOnClickListener(null);
    googleView = null;
    backView.setOnClickListener(null);
    backView = null;
    countryView.setOnClickListener(null);
    countryView = null;
  }
}
