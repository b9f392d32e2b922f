/*
 * Connects RecommendActivity to its layout. The constructor fills rvRecHost and tvRecFollow by id
 * and routes clicks on the follow text and the go-main view to onViewClicked, which tells them
 * apart by view id. unbind clears the fields and both click listeners once; a later call throws.
 */
package com.lorbevia.mangostar.ui.home.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

public class RecommendActivity_ViewBinding implements Unbinder {

    private RecommendActivity target;

    private View followClickView;
    private View secondClickView;

    @UiThread
    public RecommendActivity_ViewBinding(final RecommendActivity target, View source) {
        this.target = target;

        target.rvRecHost = Utils.findRequiredViewAsType(source, R.id.rv_rec_host, "field 'rvRecHost'", RecyclerView.class);
        // The follow view is looked up once and serves as both the tvRecFollow field and a click
        // source. The text names both uses for the error thrown if the id is missing.
        View followView = Utils.findRequiredView(source, R.id.tv_rec_follow, "field 'tvRecFollow' and method 'onViewClicked'");
        // castView checks that the found view is an AppCompatTextView and throws otherwise.
        target.tvRecFollow = Utils.castView(followView, R.id.tv_rec_follow, "field 'tvRecFollow'", AppCompatTextView.class);
        followClickView = followView;
        followView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        View secondView = Utils.findRequiredView(source, R.id.rec_go_main, "method 'onViewClicked'");
        secondClickView = secondView;
        // Both listeners call the same method, and onViewClicked switches on view.getId() to
        // choose between following and opening the main screen.
        secondView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first makes a second unbind reach the exception above.
            this.target = null;

            target.rvRecHost = null;
            target.tvRecFollow = null;

            followClickView.setOnClickListener(null);
            followClickView = null;
            secondClickView.setOnClickListener(null);
            secondClickView = null;
        }
    }
}
