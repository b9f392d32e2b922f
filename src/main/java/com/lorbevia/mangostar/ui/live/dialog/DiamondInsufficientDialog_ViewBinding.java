/*
 * Connects a DiamondInsufficientDialog's recharge and cancel text views to its inflated layout and
 * later clears them. The constructor fills both fields from the source view, and unbind nulls
 * them.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

public class DiamondInsufficientDialog_ViewBinding implements Unbinder {
    private DiamondInsufficientDialog target;

    @UiThread
    public DiamondInsufficientDialog_ViewBinding(DiamondInsufficientDialog target, View source) {
        this.target = target;

        // A required lookup fails if the id is missing or the view is not an AppCompatTextView,
        // and the quoted field name is used in that error.
        target.mRechargeTv = Utils.findRequiredViewAsType(source, R.id.tv_recharge, "field 'mRechargeTv'", AppCompatTextView.class);
        target.mCancelTv = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mCancelTv'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DiamondInsufficientDialog target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRechargeTv = null;
        target.mCancelTv = null;
    }
}
