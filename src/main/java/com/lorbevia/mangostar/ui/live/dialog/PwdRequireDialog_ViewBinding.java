/*
 * Wires PwdRequireDialog's layout by filling the code view and confirm button fields and routing
 * clicks from four buttons to the dialog's onclick handler. The constructor needs the already
 * inflated layout. unbind reverses every step, after which the instance cannot be used again.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.VerifyCodeView;

public class PwdRequireDialog_ViewBinding implements Unbinder {
    /**
     * Null after unbind; the check in unbind relies on this.
     */
    private PwdRequireDialog target;

    private View okView;
    private View reportView;
    private View quitView;
    private View discussView;

    @UiThread
    public PwdRequireDialog_ViewBinding(final PwdRequireDialog target, View source) {
        this.target = target;

        View view;
        // A required lookup fails with an error naming the field or method when the id is missing
        // from the layout, instead of leaving a null field.
        target.mPwdCodeEdt = Utils.findRequiredViewAsType(source, R.id.et_input_passwd, "field 'mPwdCodeEdt'", VerifyCodeView.class);
        view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mOKTv' and method 'onclick'");
        target.mOKTv = Utils.castView(view, R.id.tv_ok, "field 'mOKTv'", AppCompatTextView.class);
        // Kept only so unbind can detach the listener.
        okView = view;
        // Debouncing listeners ignore clicks that follow one another too closely, which limits
        // duplicate password submissions.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_report, "method 'onclick'");
        reportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_quit, "method 'onclick'");
        quitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_discuss, "method 'onclick'");
        discussView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target to a local lets the field be cleared first, so a second unbind call
        // throws.
        PwdRequireDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mPwdCodeEdt = null;
        target.mOKTv = null;

        // Removing the listeners drops the anonymous classes' references to the dialog, so the
        // destroyed view tree no longer holds it.
        okView.setOnClickListener(null);
        okView = null;
        reportView.setOnClickListener(null);
        reportView = null;
        quitView.setOnClickListener(null);
        quitView = null;
        discussView.setOnClickListener(null);
        discussView = null;
    }
}
