/*
 * Connects BindPhoneSetPwdActivity's two password fields and action view to the layout. It sends
 * clicks on the action view and the back view to the activity's single onClick, which tells them
 * apart by view id. unbind clears the three fields and both listeners, and it may run only once.
 */
package com.lorbevia.mangostar.ui.me.bindphone;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

/**
 * Binds BindPhoneSetPwdActivity's views and routes back and the action view to onClick. Created by
 * ButterKnife.bind and released by unbind.
 */
public class BindPhoneSetPwdActivity_ViewBinding implements Unbinder {
    private BindPhoneSetPwdActivity target;

    private View actionTvView;
    private View backIvView;

    @UiThread
    public BindPhoneSetPwdActivity_ViewBinding(final BindPhoneSetPwdActivity target, View source) {
        this.target = target;

        View view;
        target.mPwdEdt = Utils.findRequiredViewAsType(source, R.id.pwd_edt, "field 'mPwdEdt'", AppCompatEditText.class);
        target.mConfirmPwdEdt = Utils.findRequiredViewAsType(source, R.id.confirm_pwd_edt, "field 'mConfirmPwdEdt'", AppCompatEditText.class);
        // action_tv is both a bound field and a click target. It is found once as a plain View,
        // cast for mActionTv and kept in actionTvView so that unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.action_tv, "field 'mActionTv' and method 'onClick'");
        target.mActionTv = Utils.castView(view, R.id.action_tv, "field 'mActionTv'", AppCompatTextView.class);
        actionTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passing v along lets onClick switch on its id. Both listeners call the same
                // method.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'onClick'");
        backIvView = view;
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
        BindPhoneSetPwdActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // With target null, a repeated unbind throws at the check above.
        this.target = null;

        target.mPwdEdt = null;
        target.mConfirmPwdEdt = null;
        target.mActionTv = null;

        // Each listener captures the activity, so both are removed before the references are
        // dropped.
        actionTvView.setOnClickListener(null);
        actionTvView = null;
        backIvView.setOnClickListener(null);
        backIvView = null;
    }
}
