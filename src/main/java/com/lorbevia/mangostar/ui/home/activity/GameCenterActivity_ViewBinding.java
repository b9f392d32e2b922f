/*
 * Connects GameCenterActivity to its layout. The constructor fills the refresh layout and the game
 * list by id and routes clicks on the back view to onBackClick, and unbind clears them. unbind may
 * run once; a second call throws.
 */
package com.lorbevia.mangostar.ui.home.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

public class GameCenterActivity_ViewBinding implements Unbinder {

    private GameCenterActivity target;

    private View backClickView;

    @UiThread
    public GameCenterActivity_ViewBinding(final GameCenterActivity target, View source) {
        this.target = target;

        // Throws if the id is missing from the layout or the view has another type, and the quoted
        // text names the field in the error.
        target.mRefreshSrl = Utils.findRequiredViewAsType(source, R.id.refresh_srl, "field 'mRefreshSrl'", SwipeRefreshLayout.class);
        target.mGameRv = Utils.findRequiredViewAsType(source, R.id.game_rv, "field 'mGameRv'", RecyclerView.class);

        View view;

        view = Utils.findRequiredView(source, R.id.game_center_back, "method 'onBackClick'");
        backClickView = view;
        // The debouncing listener drops rapid repeat taps, so a double tap reaches onBackClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBackClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GameCenterActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first makes any later unbind call reach the exception above.
            this.target = null;

            target.mRefreshSrl = null;
            target.mGameRv = null;

            backClickView.setOnClickListener(null);
            backClickView = null;
        }
    }
}
