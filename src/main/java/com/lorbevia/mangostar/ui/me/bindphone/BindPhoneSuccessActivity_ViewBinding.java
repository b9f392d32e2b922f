/*
 * Connects BindPhoneSuccessActivity's text view to the layout. It sends clicks on the back view
 * and the done view to the activity's onClick through debouncing listeners. unbind clears the
 * field and both listeners, and a second call throws.
 */
package com.lorbevia.mangostar.ui.me.bindphone;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

/**
 * Binds BindPhoneSuccessActivity's text and routes back and done to onClick. Created by
 * ButterKnife.bind and released by unbind.
 */
public class BindPhoneSuccessActivity_ViewBinding implements Unbinder {
    private BindPhoneSuccessActivity target;

    private View backIvView;
    private View doneTvView;

    @UiThread
    public BindPhoneSuccessActivity_ViewBinding(final BindPhoneSuccessActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails if success_tv is missing or has another type. The quoted
        // text names the field in that error.
        target.mSuccessTv = Utils.findRequiredViewAsType(source, R.id.success_tv, "field 'mSuccessTv'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'onClick'");
        backIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both listeners call the same onClick, which closes the screen for either view.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.done_tv, "method 'onClick'");
        doneTvView = view;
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
        BindPhoneSuccessActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so any later unbind stops at the null check.
        this.target = null;

        target.mSuccessTv = null;

        // The anonymous listeners keep the activity reachable until they are removed here.
        backIvView.setOnClickListener(null);
        backIvView = null;
        doneTvView.setOnClickListener(null);
        doneTvView = null;
    }
}
