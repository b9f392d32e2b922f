/*
 * Binds HostLiveFinishFragment to its layout for ButterKnife. The constructor, reached through
 * ButterKnife.bind, finds each required view by id and writes it into the fragment's
 * package-private fields. It also attaches debounced click listeners that forward to the
 * fragment's onClick. unbind reverses this by nulling the fields and removing the listeners, and
 * it can run once per binding.
 */
package com.lorbevia.mangostar.ui.live.fragment.livefinish;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

/**
 * 主播结束直播页
 */

public class HostLiveFinishFragment_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run; unbind uses this to detect a second call.
     */
    private HostLiveFinishFragment target;

    /**
     * Clickable views kept so unbind can remove their listeners; twitter, instagram and close have
     * no field in the fragment, so they are held only here.
     */
    private View facebookView;
    private View mvpAvatarView;
    private View twitterView;
    private View instagramView;
    private View closeView;

    @UiThread
    public HostLiveFinishFragment_ViewBinding(final HostLiveFinishFragment target, View source) {
        this.target = target;

        target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.first_cl, "field 'mCoverIv'", AppCompatImageView.class);
        target.mDurationTv = Utils.findRequiredViewAsType(source, R.id.second_atv, "field 'mDurationTv'", AppCompatTextView.class);
        target.mAudienceTv = Utils.findRequiredViewAsType(source, R.id.third_atv, "field 'mAudienceTv'", AppCompatTextView.class);
        target.mProfitTv = Utils.findRequiredViewAsType(source, R.id.fourth_atv, "field 'mProfitTv'", AppCompatTextView.class);
        target.mNewFansTv = Utils.findRequiredViewAsType(source, R.id.fifth_atv, "field 'mNewFansTv'", AppCompatTextView.class);
        target.mShareTips = Utils.findRequiredViewAsType(source, R.id.layout_third, "field 'mShareTips'", AppCompatTextView.class);
        // A single lookup serves both the mFacebookIv field and the click wiring.
        View view = Utils.findRequiredView(source, R.id.facebook_iv, "field 'mFacebookIv' and method 'onClick'");
        target.mFacebookIv = Utils.castView(view, R.id.facebook_iv, "field 'mFacebookIv'", AppCompatImageView.class);
        facebookView = view;
        // DebouncingOnClickListener drops a click that arrives before the main thread has handled
        // the previous one, so a double tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View avatarView = Utils.findRequiredView(source, R.id.mvp_avatar_iv, "field 'mMvpAvatarIv' and method 'onClick'");
        target.mMvpAvatarIv = Utils.castView(avatarView, R.id.mvp_avatar_iv, "field 'mMvpAvatarIv'", AppCompatImageView.class);
        mvpAvatarView = avatarView;
        avatarView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mMvpNameTv = Utils.findRequiredViewAsType(source, R.id.mvp_name_atv, "field 'mMvpNameTv'", AppCompatTextView.class);
        target.mMvpBeanTv = Utils.findRequiredViewAsType(source, R.id.mvp_bean_atv, "field 'mMvpBeanTv'", AppCompatTextView.class);
        // Bound with no listener; the fragment sets the follow click itself in initViews.
        target.mFollowTv = Utils.findRequiredViewAsType(source, R.id.mvp_follow_atv, "field 'mFollowTv'", AppCompatTextView.class);
        // Looked up as a plain View, so no cast is needed.
        target.mStatusBarView = Utils.findRequiredView(source, R.id.status_bar_view, "field 'mStatusBarView'");
        target.mMvpRootCl = Utils.findRequiredViewAsType(source, R.id.mvp_root_cl, "field 'mMvpRootCl'", ConstraintLayout.class);
        target.mGiftCountTv = Utils.findRequiredViewAsType(source, R.id.warn_gift_tv, "field 'mGiftCountTv'", AppCompatTextView.class);
        target.mTicketCountTv = Utils.findRequiredViewAsType(source, R.id.warn_ticket_tv, "field 'mTicketCountTv'", AppCompatTextView.class);
        target.mOtherCountTv = Utils.findRequiredViewAsType(source, R.id.warn_other_tv, "field 'mOtherCountTv'", AppCompatTextView.class);
        target.mCloseTipsTv = Utils.findRequiredViewAsType(source, R.id.warn_close_tips_atv, "field 'mCloseTipsTv'", AppCompatTextView.class);
        target.mWarnLl = Utils.findRequiredViewAsType(source, R.id.warn_ll, "field 'mWarnLl'", LinearLayoutCompat.class);
        target.mReasonTv = Utils.findRequiredViewAsType(source, R.id.warn_reason_tv, "field 'mReasonTv'", AppCompatTextView.class);

        // Bound only for its click, with no matching field in the fragment.
        twitterView = Utils.findRequiredView(source, R.id.twitter_iv, "method 'onClick'");
        twitterView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        instagramView = Utils.findRequiredView(source, R.id.instagram_iv, "method 'onClick'");
        instagramView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        closeView = Utils.findRequiredView(source, R.id.close_iv, "method 'onClick'");
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HostLiveFinishFragment target = this.target;
        if (null == target) {
            // A second unbind fails here instead of touching views that were already cleared.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so that any later call takes the exception path above.
        this.target = null;

        target.mCoverIv = null;
        target.mDurationTv = null;
        target.mAudienceTv = null;
        target.mProfitTv = null;
        target.mNewFansTv = null;
        target.mShareTips = null;
        target.mFacebookIv = null;
        target.mMvpAvatarIv = null;
        target.mMvpNameTv = null;
        target.mMvpBeanTv = null;
        target.mFollowTv = null;
        target.mStatusBarView = null;
        target.mMvpRootCl = null;
        target.mGiftCountTv = null;
        target.mTicketCountTv = null;
        target.mOtherCountTv = null;
        target.mCloseTipsTv = null;
        target.mWarnLl = null;
        target.mReasonTv = null;
        // Listeners are removed before the references are dropped, so a late click cannot reach
        // the fragment after unbind.
        facebookView.setOnClickListener(null);
        facebookView = null;
        mvpAvatarView.setOnClickListener(null);
        mvpAvatarView = null;

        twitterView.setOnClickListener(null);
        twitterView = null;
        instagramView.setOnClickListener(null);
        instagramView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
