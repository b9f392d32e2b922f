/*
 * Wires MyLevelActivity's view fields and its back-button click from a root view, and undoes both
 * in unbind. The constructor looks up each id as a required view of the expected type. A layout
 * missing one of them therefore fails at bind time rather than later at first use.
 */
package com.lorbevia.mangostar.ui.me.level;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

public class MyLevelActivity_ViewBinding implements Unbinder {

    private MyLevelActivity target;

    private View backView;

    @UiThread
    public MyLevelActivity_ViewBinding(MyLevelActivity target, View root) {
        this.target = target;

        target.mAvatarIv = Utils.findRequiredViewAsType(root, R.id.iv_avatar, "field 'mAvatarIv'", AppCompatImageView.class);
        View view;
        view = Utils.findRequiredView(root, R.id.iv_back, "field 'mBackIv' and method 'onBackClicked'");
        target.mBackIv = Utils.castView(view, R.id.iv_back, "field 'mBackIv'", AppCompatImageView.class);
        // The back view is kept so that unbind can detach its click listener.
        backView = view;
        // The debouncing listener ignores clicks that arrive too soon after one it handled, so a
        // double tap calls onBackClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClicked(v);
            }
        });
        target.mLevelTv = Utils.findRequiredViewAsType(root, R.id.tv_level, "field 'mLevelTv'", AppCompatTextView.class);
        target.mCurLevelTv = Utils.findRequiredViewAsType(root, R.id.tv_current_level, "field 'mCurLevelTv'", AppCompatTextView.class);
        target.mNextLevelTv = Utils.findRequiredViewAsType(root, R.id.tv_next_level, "field 'mNextLevelTv'", AppCompatTextView.class);
        target.mMyExpTv = Utils.findRequiredViewAsType(root, R.id.tv_my_exp, "field 'mMyExpTv'", AppCompatTextView.class);
        target.mNextLevelExpTv = Utils.findRequiredViewAsType(root, R.id.tv_next_level_exp, "field 'mNextLevelExpTv'", AppCompatTextView.class);
        target.mProgressPbr = Utils.findRequiredViewAsType(root, R.id.pb_progress, "field 'mProgressPbr'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyLevelActivity _this = this.target;
        if (_this == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind call hit the exception above.
        this.target = null;

        _this.mAvatarIv = null;
        _this.mBackIv = null;
        _this.mLevelTv = null;
        _this.mCurLevelTv = null;
        _this.mNextLevelTv = null;
        _this.mMyExpTv = null;
        _this.mNextLevelExpTv = null;
        _this.mProgressPbr = null;

        // Removing the listener drops the anonymous class's captured reference to the activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
