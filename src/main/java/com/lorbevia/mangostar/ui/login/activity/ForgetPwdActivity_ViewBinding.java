/*
 * ButterKnife binder for ForgetPwdActivity. The constructor looks up each view by id in the source
 * view, stores it in the activity's fields, and wires the clickable views to the activity's
 * onClick through debouncing listeners. unbind reverses this by clearing the fields and listeners,
 * and it can succeed only once per binder.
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

/**
 * Keeps the activity and each clickable view so that unbind can detach the listeners later.
 */
public class ForgetPwdActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind. A null target marks the bindings as already cleared.
     */
    private ForgetPwdActivity target;

    private View sendSmsView;
    private View actionView;
    private View facebookView;
    private View googleView;
    private View backView;

    @UiThread
    public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
        this.target = target;

        View view;
        target.mSMSCodeEdt = Utils.findRequiredViewAsType(source, R.id.sms_code_edt, "field 'mSMSCodeEdt'", VerifyCodeView.class);
        view = Utils.findRequiredView(source, R.id.send_sms_tv, "field 'mSendSMSTv' and method 'onClick'");
        target.mSendSMSTv = Utils.castView(view, R.id.send_sms_tv, "field 'mSendSMSTv'", AppCompatTextView.class);
        sendSmsView = view;
        // Each clickable view gets its own DebouncingOnClickListener. It ignores clicks that
        // arrive before its posted reset runs, then hands the view to target.onClick, where the
        // view id picks the action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_tv, "field 'mActionTv' and method 'onClick'");
        target.mActionTv = Utils.castView(view, R.id.action_tv, "field 'mActionTv'", AppCompatTextView.class);
        actionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mThirdLoginRootLl = Utils.findRequiredViewAsType(source, R.id.third_party_ll, "field 'mThirdLoginRootLl'", LinearLayoutCompat.class);
        view = Utils.findRequiredView(source, R.id.facebook_iv, "field 'mFacebookIv' and method 'onClick'");
        target.mFacebookIv = Utils.castView(view, R.id.facebook_iv, "field 'mFacebookIv'", AppCompatImageView.class);
        facebookView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.google_iv, "field 'mGoogleIv' and method 'onClick'");
        target.mGoogleIv = Utils.castView(view, R.id.google_iv, "field 'mGoogleIv'", AppCompatImageView.class);
        googleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The back button is bound for clicks only, so the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'onClick'");
        backView = view;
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
        // A second call finds target already null and throws IllegalStateException.
        ForgetPwdActivity forgetPwdActivity = target;
        if (forgetPwdActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // Nulls the view fields so the activity no longer holds the view tree.
        forgetPwdActivity.mSMSCodeEdt = null;
        forgetPwdActivity.mSendSMSTv = null;
        forgetPwdActivity.mActionTv = null;
        forgetPwdActivity.mThirdLoginRootLl = null;
        forgetPwdActivity.mFacebookIv = null;
        forgetPwdActivity.mGoogleIv = null;

        // Each listener is removed before the view reference is dropped, so no click can reach the
        // activity after unbinding.
        sendSmsView.setOnClickListener(null);
        sendSmsView = null;
        actionView.setOnClickListener(null);
        actionView = null;
        facebookView.setOnClickListener(null);
        facebookView = null;
        googleView.setOnClickListener(null);
        googleView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
