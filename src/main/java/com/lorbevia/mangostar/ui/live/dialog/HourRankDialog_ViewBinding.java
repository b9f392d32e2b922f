/*
 * Ties HourRankDialog's annotated fields to views looked up by id in its inflated layout, and
 * sends taps on the help icon to onHelpClick. The constructor sets every field and the listener at
 * once; unbind undoes all of it. A second unbind throws because the first one clears target.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

public class HourRankDialog_ViewBinding implements Unbinder {

    private HourRankDialog target;
    private View helpView;

    @UiThread
    public HourRankDialog_ViewBinding(final HourRankDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the field if the id is missing or
        // the view has the wrong type, so a layout change surfaces at bind time.
        target.mTopRl = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'mTopRl'", RelativeLayout.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", AppCompatTextView.class);
        // The help view is kept in its own field because it serves twice: it is cast into mHelpIv,
        // and unbind needs it to remove the listener.
        helpView = Utils.findRequiredView(source, R.id.iv_help, "field 'mHelpIv' and method 'onHelpClick'");
        target.mHelpIv = Utils.castView(helpView, R.id.iv_help, "field 'mHelpIv'", AppCompatImageView.class);
        // The debouncing listener drops taps that come in quick succession, so a double tap
        // doesn't open two help dialogs.
        helpView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHelpClick(v);
            }
        });

        target.mSelfRl = Utils.findRequiredViewAsType(source, R.id.rl_self, "field 'mSelfRl'", RelativeLayout.class);
        target.mRankTv = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'mRankTv'", AppCompatTextView.class);
        target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarIv'", AppCompatImageView.class);
        target.mUsernameTv = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mUsernameTv'", AppCompatTextView.class);
        target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTipsTv'", AppCompatTextView.class);
        target.mBeanTv = Utils.findRequiredViewAsType(source, R.id.tv_bean, "field 'mBeanTv'", AppCompatTextView.class);

        target.mRefreshSl = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mRefreshSl'", SwipeRefreshLayout.class);
        target.mRankRv = Utils.findRequiredViewAsType(source, R.id.rv_rank, "field 'mRankRv'", RecyclerView.class);
    }

    /**
     * target is cleared before the fields are nulled, so any later call hits the exception instead
     * of touching released state.
     */
    @CallSuper
    @Override
    public void unbind() {
        HourRankDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTopRl = null;
        target.mTitleTv = null;
        target.mHelpIv = null;

        target.mSelfRl = null;
        target.mRankTv = null;
        target.mAvatarIv = null;
        target.mUsernameTv = null;
        target.mTipsTv = null;
        target.mBeanTv = null;

        target.mRefreshSl = null;
        target.mRankRv = null;

        // Removes the listener so the view no longer holds a reference to this dialog.
        helpView.setOnClickListener(null);
        helpView = null;
    }
}
