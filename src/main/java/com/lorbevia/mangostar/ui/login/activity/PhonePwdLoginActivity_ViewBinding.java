/*
 * Connects PhonePwdLoginActivity's layout to its fields at bind time and undoes that in unbind.
 * The constructor looks up each view by id, stores typed references in the activity's fields and
 * gives seven views a debouncing listener that forwards to the single target.onClick. The click
 * views are also kept in this object's own fields, because unbind needs them to remove those
 * listeners after the activity's fields are cleared. unbind may run only once.
 */
package com.lorbevia.mangostar.ui.login.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

/**
 * Binds PhonePwdLoginActivity's views and routes its seven click views to onClick. Created by
 * ButterKnife.bind and released by unbind.
 */
public class PhonePwdLoginActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null to detect a second call.
     */
    private PhonePwdLoginActivity target;
    /**
     * Click views held only so unbind can remove their listeners; the back, forget and SMS-login
     * views have no activity field, so these are the only references this binding keeps to them.
     */
    private View showPwdCbView;
    private View loginTvView;
    private View facebookIvView;
    private View googleIvView;
    private View backTvView;
    private View forgetTvView;
    private View smsLoginTvView;

    @UiThread
    public PhonePwdLoginActivity_ViewBinding(final PhonePwdLoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an exception naming the quoted field when the id is
        // missing from source or the view has another type, so a layout change fails at bind time
        // and not later as a null.
        target.mInputLl = Utils.findRequiredViewAsType(source, R.id.input_ll, "field 'mInputLl'", LinearLayoutCompat.class);
        target.mPwdEdt = Utils.findRequiredViewAsType(source, R.id.pwd_edt, "field 'mPwdEdt'", AppCompatEditText.class);
        // A view that is both a field and a click target is found once and then cast, so the field
        // and the listener refer to the same view.
        view = Utils.findRequiredView(source, R.id.show_pwd_cb, "field 'mShowPwdCb' and method 'onClick'");
        target.mShowPwdCb = Utils.castView(view, R.id.show_pwd_cb, "field 'mShowPwdCb'", AppCompatCheckBox.class);
        showPwdCbView = view;
        // The debouncing listener drops any click that arrives before the main thread has run the
        // re-enable step posted by the previous click; the flag is shared by all such listeners,
        // so two views tapped at once give one onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_tv, "field 'mLoginTv' and method 'onClick'");
        target.mLoginTv = Utils.castView(view, R.id.login_tv, "field 'mLoginTv'", AppCompatTextView.class);
        loginTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mThirdLoginRootLl = Utils.findRequiredViewAsType(source, R.id.third_login_root_ll, "field 'mThirdLoginRootLl'", LinearLayoutCompat.class);
        view = Utils.findRequiredView(source, R.id.facebook_iv, "field 'mFacebookIv' and method 'onClick'");
        target.mFacebookIv = Utils.castView(view, R.id.facebook_iv, "field 'mFacebookIv'", AppCompatImageView.class);
        facebookIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.google_iv, "field 'mGoogleIv' and method 'onClick'");
        target.mGoogleIv = Utils.castView(view, R.id.google_iv, "field 'mGoogleIv'", AppCompatImageView.class);
        googleIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views bound only for their click are fetched with findRequiredView and never cast.
        view = Utils.findRequiredView(source, R.id.back_tv, "method 'onClick'");
        backTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.forget_tv, "method 'onClick'");
        forgetTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sms_login_tv, "method 'onClick'");
        smsLoginTvView = view;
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
        PhonePwdLoginActivity target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the binding no longer points at the activity.
        this.target = null;

        target.mInputLl = null;
        target.mPwdEdt = null;
        target.mShowPwdCb = null;
        target.mLoginTv = null;
        target.mThirdLoginRootLl = null;
        target.mFacebookIv = null;
        target.mGoogleIv = null;

        // Removing the listeners matters because each anonymous listener holds the activity
        // through the captured target.
        showPwdCbView.setOnClickListener(null);
        showPwdCbView = null;
        loginTvView.setOnClickListener(null);
        loginTvView = null;
        facebookIvView.setOnClickListener(null);
        facebookIvView = null;
        googleIvView.setOnClickListener(null);
        googleIvView = null;
        backTvView.setOnClickListener(null);
        backTvView = null;
        forgetTvView.setOnClickListener(null);
        forgetTvView = null;
        smsLoginTvView.setOnClickListener(null);
        smsLoginTvView = null;
    }
}
