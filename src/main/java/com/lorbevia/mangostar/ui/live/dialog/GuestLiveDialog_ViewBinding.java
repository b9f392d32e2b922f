/*
 * Connects GuestLiveDialog's @BindView fields to views in the inflated layout and sends clicks on
 * four of them to its onClick. ButterKnife.bind in onCreateDialog creates this binder, and
 * onDestroyView calls unbind. That clears the fields and listeners so the fragment no longer holds
 * the destroyed views.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.AvatarView;

public class GuestLiveDialog_ViewBinding implements Unbinder {
    private GuestLiveDialog target;

    /**
     * The four clickable views are kept so unbind can detach their listeners.
     */
    private View hangupView;
    private View actionView;
    private View joinAudioView;
    private View joinVideoView;

    @UiThread
    public GuestLiveDialog_ViewBinding(GuestLiveDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.mRefreshSl = Utils.findRequiredViewAsType(source, R.id.refresh_sl, "field 'mRefreshSl'", SwipeRefreshLayout.class);
        target.mConnectedLl = Utils.findRequiredViewAsType(source, R.id.connected_ll, "field 'mConnectedLl'", LinearLayoutCompat.class);
        target.mAvatarAv = Utils.findRequiredViewAsType(source, R.id.avatar_av, "field 'mAvatarAv'", AvatarView.class);
        target.mUsernameTv = Utils.findRequiredViewAsType(source, R.id.username_tv, "field 'mUsernameTv'", AppCompatTextView.class);
        // The view is found first, then cast, so the same instance fills the field and receives
        // the click listener.
        view = Utils.findRequiredView(source, R.id.hangup_tv, "field 'mHangupTv' and method 'onClick'");
        target.mHangupTv = Utils.castView(view, R.id.hangup_tv, "field 'mHangupTv'", AppCompatTextView.class);
        hangupView = view;
        // DebouncingOnClickListener ignores further clicks until its re-enable runnable runs on
        // the main thread, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mWaitingTv = Utils.findRequiredViewAsType(source, R.id.waiting_tv, "field 'mWaitingTv'", AppCompatTextView.class);
        target.mWaitingRv = Utils.findRequiredViewAsType(source, R.id.waiting_rv, "field 'mWaitingRv'", RecyclerView.class);
        target.mActionRl = Utils.findRequiredViewAsType(source, R.id.action_rl, "field 'mActionRl'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.action_tv, "field 'mActionTv' and method 'onClick'");
        target.mActionTv = Utils.castView(view, R.id.action_tv, "field 'mActionTv'", AppCompatTextView.class);
        actionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.join_audio_tv, "field 'mJoinAudioTv' and method 'onClick'");
        target.mJoinAudioTv = Utils.castView(view, R.id.join_audio_tv, "field 'mJoinAudioTv'", AppCompatTextView.class);
        joinAudioView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.join_video_tv, "field 'mJoinVideoTv' and method 'onClick'");
        target.mJoinVideoTv = Utils.castView(view, R.id.join_video_tv, "field 'mJoinVideoTv'", AppCompatTextView.class);
        joinVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mLoadingPbr = Utils.findRequiredViewAsType(source, R.id.loading_pbr, "field 'mLoadingPbr'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GuestLiveDialog source = target;
        // A second unbind fails here because target is already null.
        if (source == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Nulling the fields drops the dialog's references to the destroyed views.
        source.mRefreshSl = null;
        source.mConnectedLl = null;
        source.mAvatarAv = null;
        source.mUsernameTv = null;
        source.mHangupTv = null;
        source.mWaitingTv = null;
        source.mWaitingRv = null;
        source.mActionRl = null;
        source.mActionTv = null;
        source.mJoinAudioTv = null;
        source.mJoinVideoTv = null;
        source.mLoadingPbr = null;

        // Removing the listeners drops the views' references back to the dialog.
        hangupView.setOnClickListener(null);
        hangupView = null;
        actionView.setOnClickListener(null);
        actionView = null;
        joinAudioView.setOnClickListener(null);
        joinAudioView = null;
        joinVideoView.setOnClickListener(null);
        joinVideoView = null;
    }
}
