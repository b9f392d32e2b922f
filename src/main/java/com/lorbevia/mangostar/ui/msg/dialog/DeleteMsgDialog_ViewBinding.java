/*
 * Connects tv_confirm and tv_cancel in the dialog's view to the dialog's package-private onClick,
 * each through a debouncing listener, and keeps both views so unbind can detach them. Construction
 * throws if either id is missing; unbind throws if the bindings are already cleared.
 */
package com.lorbevia.mangostar.ui.msg.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

/**
 * Routes the confirm and cancel views of DeleteMsgDialog to its onClick. Created by
 * ButterKnife.bind and released by unbind.
 */
public class DeleteMsgDialog_ViewBinding implements Unbinder {
    private DeleteMsgDialog target;

    private View tvConfirmView;
    private View tvCancelView;

    @UiThread
    public DeleteMsgDialog_ViewBinding(final DeleteMsgDialog target, View source) {
        this.target = target;

        View view;
        // The description string only labels this binding in the missing-view error.
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
        tvConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        tvCancelView = view;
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
        DeleteMsgDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first marks the binding cleared before the views are detached.
        this.target = null;

        tvConfirmView.setOnClickListener(null);
        tvConfirmView = null;
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
    }
}
