/*
 * Connects HourRankHelpDialog's close view to onBackClick through a listener that drops rapid
 * repeat taps. unbind detaches that listener, and a second call throws because target is already
 * null.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

public class HourRankHelpDialog_ViewBinding implements Unbinder {

    private HourRankHelpDialog target;
    private View backView;

    @UiThread
    public HourRankHelpDialog_ViewBinding(final HourRankHelpDialog target, View source) {
        this.target = target;

        // The message names only the method because no field is bound to this view.
        backView = Utils.findRequiredView(source, R.id.view_close, "method 'onBackClick'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // target is the marker for a completed unbind; checking it first stops the listener from
        // being cleared twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
