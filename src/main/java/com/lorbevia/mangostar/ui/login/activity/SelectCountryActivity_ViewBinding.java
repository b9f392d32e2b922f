/*
 * Connects SelectCountryActivity to its layout. The constructor finds the country RecyclerView in
 * the source view and stores it in the activity's field. It also finds the back view and sends its
 * clicks to onBackClick through a debouncing listener. unbind undoes both steps, and it can run
 * only once.
 */
package com.lorbevia.mangostar.ui.login.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

/**
 * Binds SelectCountryActivity's country list and routes its back view to onBackClick. Created by
 * ButterKnife.bind and released by unbind.
 */
public class SelectCountryActivity_ViewBinding implements Unbinder {
    private SelectCountryActivity target;

    private View backIvView;

    @UiThread
    public SelectCountryActivity_ViewBinding(final SelectCountryActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails when the id is missing or the view has another type, and
        // the quoted text names the field in that error.
        target.mCountryRv = Utils.findRequiredViewAsType(source, R.id.country_rv, "field 'mCountryRv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'onBackClick'");
        backIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectCountryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Setting target to null before clearing anything makes a second unbind fail at the check
        // above.
        this.target = null;

        target.mCountryRv = null;

        // The anonymous listener holds the activity, so removing it stops the view from keeping
        // the activity alive.
        backIvView.setOnClickListener(null);
        backIvView = null;
    }
}
