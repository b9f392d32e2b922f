/*
 * Connects BindPhoneActivity's views to its fields and handlers. The constructor looks up each
 * required view in the source, casts it into the matching activity field, and attaches click
 * listeners and text watchers that call back into the activity. Each view and watcher is also kept
 * in its own field, so unbind can detach exactly what was attached and then clear the activity's
 * fields. Unbind may run only once.
 */
package com.lorbevia.mangostar.ui.me.bindphone;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target means the binding has already been undone.
   */
  private BindPhoneActivity target;

  private View countryCodeView;

  private TextWatcher phoneTextWatcher;

  private View phoneView;

  private TextWatcher smsCodeTextWatcher;

  private View smsCodeView;

  private View sendSmsView;

  private View actionView;

  private View backView;

  /**
   * Each findRequiredView fails with the given description if the id is missing from the source.
   * The back view has no field and only gets a click listener.
   */
  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target, View source) {
    this.target = target;

    target.bindPhoneTvTitle = Utils.findRequiredViewAsType(source, R.id.bind_phone_tv_title, "field 'bindPhoneTvTitle'", AppCompatTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bind_phone_tv_country_code, "field 'bindPhoneTvCountryCode' and method 'onViewClicked'");
    target.bindPhoneTvCountryCode = Utils.castView(view, R.id.bind_phone_tv_country_code, "field 'bindPhoneTvCountryCode'", AppCompatTextView.class);
    countryCodeView = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_phone_edt_phone, "field 'bindPhoneEdtPhone' and method 'afterTextChangePhone'");
    target.bindPhoneEdtPhone = Utils.castView(view, R.id.bind_phone_edt_phone, "field 'bindPhoneEdtPhone'", AppCompatEditText.class);
    phoneView = view;
    // Only onTextChanged is forwarded: on every change, the new text is passed as an Editable to
    // afterTextChangePhone.
    phoneTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.afterTextChangePhone(Utils.castParam(s, "onTextChanged", 0, "afterTextChangePhone", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(phoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.bind_phone_edt_sms_code, "field 'bindPhoneEdtSmsCode' and method 'afterTextChangeCode'");
    target.bindPhoneEdtSmsCode = Utils.castView(view, R.id.bind_phone_edt_sms_code, "field 'bindPhoneEdtSmsCode'", AppCompatEditText.class);
    smsCodeView = view;
    // Forwards each change of the code field to afterTextChangeCode in the same way as the phone
    // watcher.
    smsCodeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.afterTextChangeCode(Utils.castParam(s, "onTextChanged", 0, "afterTextChangeCode", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(smsCodeTextWatcher);
    view = Utils.findRequiredView(source, R.id.bind_phone_tv_send_sms, "field 'bindPhoneTvSendSms' and method 'onViewClicked'");
    target.bindPhoneTvSendSms = Utils.castView(view, R.id.bind_phone_tv_send_sms, "field 'bindPhoneTvSendSms'", AppCompatTextView.class);
    sendSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_phone_tv_action, "field 'bindPhoneTvAction' and method 'onViewClicked'");
    target.bindPhoneTvAction = Utils.castView(view, R.id.bind_phone_tv_action, "field 'bindPhoneTvAction'", AppCompatTextView.class);
    actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are null until the activity is bound again.
    target.bindPhoneTvTitle = null;
    target.bindPhoneTvCountryCode = null;
    target.bindPhoneEdtPhone = null;
    target.bindPhoneEdtSmsCode = null;
    target.bindPhoneTvSendSms = null;
    target.bindPhoneTvAction = null;

    // Listeners and watchers are removed from the stored views, so those views no longer call back
    // into the activity.
    countryCodeView.setOnClickListener(null);
    countryCodeView = null;
    ((TextView) phoneView).removeTextChangedListener(phoneTextWatcher);
    phoneTextWatcher = null;
    phoneView = null;
    ((TextView) smsCodeView).removeTextChangedListener(smsCodeTextWatcher);
    smsCodeTextWatcher = null;
    smsCodeView = null;
    sendSmsView.setOnClickListener(null);
    sendSmsView = null;
    actionView.setOnClickListener(null);
    actionView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
