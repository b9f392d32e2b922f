/*
 * Wires three views from the dialog's inflated layout to the dialog's single onClick handler, so
 * that handler must tell the rows apart by the clicked view's id. The constructor looks up each
 * view, keeps it in a field and gives it a debouncing listener. unbind undoes this and may run
 * only once, because a second call finds the target already cleared and throws.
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
 * Routes the block, report and cancel views of ChatMoreDialog to its onClick. Created by
 * ButterKnife.bind and released by unbind.
 */
public class ChatMoreDialog_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null as its already-cleared marker.
     */
    private ChatMoreDialog target;

    private View tvBlackView;
    private View tvReportView;
    private View tvCancelView;

    @UiThread
    public ChatMoreDialog_ViewBinding(final ChatMoreDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source, so the layout must contain
        // tv_black, tv_report and tv_cancel; the string only labels the binding in that error.
        view = Utils.findRequiredView(source, R.id.tv_black, "method 'onClick'");
        tvBlackView = view;
        // ButterKnife's debouncing listener ignores a click that follows another too closely, so a
        // double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_report, "method 'onClick'");
        tvReportView = view;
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
        ChatMoreDialog target = this.target;
        // A second unbind fails here rather than touching fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Listeners are removed as well as the fields nulled, so the views no longer call into the
        // dialog after unbinding.
        tvBlackView.setOnClickListener(null);
        tvBlackView = null;
        tvReportView.setOnClickListener(null);
        tvReportView = null;
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
    }
}
