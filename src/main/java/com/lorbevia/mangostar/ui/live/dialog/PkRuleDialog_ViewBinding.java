/*
 * Connects a PkRuleDialog's close view to its onCloseClick handler through a debounced listener,
 * and undoes that on unbind. The target is cleared on the first unbind, so calling unbind twice
 * throws IllegalStateException.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

public class PkRuleDialog_ViewBinding implements Unbinder {
    private PkRuleDialog target;

    private View closeButton;

    @UiThread
    public PkRuleDialog_ViewBinding(PkRuleDialog target, View source) {
        this.target = target;

        // Required lookup: if the layout has no view with this id, binding fails here at once.
        closeButton = Utils.findRequiredView(source, R.id.rule_close, "method 'onCloseClick'");
        closeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PkRuleDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            // Removing the listener drops the anonymous listener's captured reference to the
            // dialog.
            closeButton.setOnClickListener(null);
            closeButton = null;
        }
    }
}
