/*
 * Sets the tip and refresh text fields of an H5NetErrorView from views found by ID under a source
 * view, and nulls them again on unbind; binding happens in the constructor, and unbind may run
 * only once per instance.
 */
package com.lorbevia.mangostar.ui.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

/**
 * Binds the error panel's tip and refresh texts by ID. findRequiredViewAsType throws if a view is
 * missing or has another type.
 */
public class H5NetErrorView_ViewBinding implements Unbinder {
    private H5NetErrorView target;

    @UiThread
    public H5NetErrorView_ViewBinding(H5NetErrorView target) {
        // The error view is its own source, so the IDs are looked up within its own hierarchy.
        this(target, target);
    }

    @UiThread
    public H5NetErrorView_ViewBinding(H5NetErrorView target, View source) {
        this.target = target;

        target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTipsTv'", AppCompatTextView.class);
        target.mRefreshTv = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'mRefreshTv'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        H5NetErrorView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields makes a second unbind throw at the check above.
        this.target = null;

        target.mTipsTv = null;
        target.mRefreshTv = null;
    }
}
