/*
 * Connects PhoneSMSLoginActivity's layout to its four view fields and four click views when
 * ButterKnife.bind runs, and disconnects them in unbind. Every click view gets a debouncing
 * listener that calls the same target.onClick and is also kept here, so unbind can remove that
 * listener later. unbind throws if it runs twice.
 */
package com.lorbevia.mangostar.ui.login.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.VerifyCodeView;

/**
 * Binds PhoneSMSLoginActivity's views and routes its four click views to onClick. Created by
 * ButterKnife.bind and released by unbind.
 */
public class PhoneSMSLoginActivity_ViewBinding implements Unbinder {
    /**
     * Null only after unbind, which is how a repeated unbind is detected.
     */
    private PhoneSMSLoginActivity target;

    private View sendSmsTvView;
    private View actionTvView;
    private View backIvView;
    private View pwdLoginTvView;

    @UiThread
    public PhoneSMSLoginActivity_ViewBinding(final PhoneSMSLoginActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a wrong view type throws an exception naming the quoted field, at bind
        // time.
        target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'mPhoneTv'", AppCompatTextView.class);
        target.mSMSCodeEdt = Utils.findRequiredViewAsType(source, R.id.sms_code_edt, "field 'mSMSCodeEdt'", VerifyCodeView.class);
        // send_sms_tv is both a field and a click target, so it is looked up once and then cast
        // for the field.
        view = Utils.findRequiredView(source, R.id.send_sms_tv, "field 'mSendSMSTv' and method 'onClick'");
        target.mSendSMSTv = Utils.castView(view, R.id.send_sms_tv, "field 'mSendSMSTv'", AppCompatTextView.class);
        sendSmsTvView = view;
        // The debouncing listener drops a click that comes before the main thread runs the
        // re-enable step posted by the previous click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_tv, "field 'mActionTv' and method 'onClick'");
        target.mActionTv = Utils.castView(view, R.id.action_tv, "field 'mActionTv'", AppCompatTextView.class);
        actionTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // back_iv and pwd_login_tv have no fields, so these references are the only ones this
        // binding keeps to them.
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'onClick'");
        backIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pwd_login_tv, "method 'onClick'");
        pwdLoginTvView = view;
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
        PhoneSMSLoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPhoneTv = null;
        target.mSMSCodeEdt = null;
        target.mSendSMSTv = null;
        target.mActionTv = null;

        // Listeners are removed because each one holds the activity through the captured target.
        sendSmsTvView.setOnClickListener(null);
        sendSmsTvView = null;
        actionTvView.setOnClickListener(null);
        actionTvView = null;
        backIvView.setOnClickListener(null);
        backIvView = null;
        pwdLoginTvView.setOnClickListener(null);
        pwdLoginTvView = null;
    }
}
