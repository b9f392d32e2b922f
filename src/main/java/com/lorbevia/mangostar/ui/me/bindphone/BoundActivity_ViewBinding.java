/*
 * Connects BoundActivity's phone text to the layout. It sends clicks on the back view and the
 * change view to the activity's onClick, which checks the id to decide whether to open the change
 * flow. unbind clears the field and both listeners once.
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
 * Binds BoundActivity's phone text and routes back and change to onClick. Created by
 * ButterKnife.bind and released by unbind.
 */
public class BoundActivity_ViewBinding implements Unbinder {
    private BoundActivity target;

    private View backIvView;
    private View changeTvView;

    @UiThread
    public BoundActivity_ViewBinding(final BoundActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails if phone_tv is missing or not an AppCompatTextView.
        target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'mPhoneTv'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'onClick'");
        backIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed through so that onClick can compare its id with
                // change_tv.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.change_tv, "method 'onClick'");
        changeTvView = view;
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
        BoundActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means a second unbind throws instead of touching views that were
        // already released.
        this.target = null;

        target.mPhoneTv = null;

        // Both listeners capture the activity and are removed before their views are released.
        backIvView.setOnClickListener(null);
        backIvView = null;
        changeTvView.setOnClickListener(null);
        changeTvView = null;
    }
}
