/*
 * Connects a MeFragment to its inflated layout. The constructor looks up each required view,
 * stores the typed ones in the fragment's fields, and gives every clickable view a debouncing
 * listener that forwards the tapped view to the fragment's single onViewClicked method. References
 * to those clickable views are kept here so that unbind can detach their listeners. unbind then
 * clears the fragment's view fields and these references. It may run only once per binding, and
 * the fragment must not touch the bound views after it.
 */
package com.lorbevia.mangostar.ui.me;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.AvatarView;
import com.lorbevia.mangostar.ui.widget.UidView;

public class MeFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled in. It is set to null by unbind, which is also how a
     * repeated unbind is detected.
     */
    private MeFragment target;

    /**
     * Each of these holds one view that received a click listener, whether or not the fragment
     * also keeps it in a field. Twelve are also stored on the fragment and twelve are bound for
     * clicks only. unbind walks all 24 to remove the listeners.
     */
    private View uidVClick;
    private View fansCountTvClick;
    private View followCountTvClick;
    private View mVipExpiresClClick;
    private View mFansClubTvClick;
    private View mDiamondLlClick;
    private View mInviteTvClick;
    private View mCertifiedFlClick;
    private View mRevenueTvClick;
    private View mAgentTvClick;
    private View mCoinTvClick;
    private View mWithDrawFlClick;
    private View mProfileClClick;
    private View fansCountLlClick;
    private View followCountLlClick;
    private View noticeClClick;
    private View mPurseClClick;
    private View mProfileRlClick;
    private View mFamilyRlClick;
    private View mStoreRlClick;
    private View mBalanceRlClick;
    private View mContributeRlClick;
    private View mSettingRlClick;
    private View mContactRlClick;

    @UiThread
    public MeFragment_ViewBinding(MeFragment target, View source) {
        this.target = target;

        // A plain field binding: it is cast to SwipeRefreshLayout and gets no listener.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        // Views that are both a field and a click target are first found untyped, so the same
        // reference can be cast for the field and also kept for the listener.
        View mUidV = Utils.findRequiredView(source, R.id.mUidV, "field 'mUidV' and method 'onViewClicked'");
        // castView checks the found view against UidView and throws on a mismatch instead of
        // storing a wrong type.
        target.mUidV = Utils.castView(mUidV, R.id.mUidV, "field 'mUidV'", UidView.class);
        // Keeps the raw view so unbind can reach it even after the fragment's own field has been
        // cleared.
        uidVClick = mUidV;
        // The debouncing listener drops taps that come in quick succession, so one fast double tap
        // triggers onViewClicked only once.
        mUidV.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The view passed in is the one tapped, and every listener calls this same method.
                // The id of v is therefore the only thing that tells which row was tapped.
                target.onViewClicked(v);
            }
        });
        // From here, display-only views are bound directly by type with no listener, as on the
        // earlier refreshLayout line.
        target.mUsernameTv = Utils.findRequiredViewAsType(source, R.id.mUsernameTv, "field 'mUsernameTv'", AppCompatTextView.class);
        target.mVipLevelIv = Utils.findRequiredViewAsType(source, R.id.mVipLevelIv, "field 'mVipLevelIv'", AppCompatImageView.class);
        target.mAvatarAv = Utils.findRequiredViewAsType(source, R.id.mAvatarAv, "field 'mAvatarAv'", AvatarView.class);
        target.genderImg = Utils.findRequiredViewAsType(source, R.id.genderImg, "field 'genderImg'", AppCompatImageView.class);
        target.levelImg = Utils.findRequiredViewAsType(source, R.id.levelImg, "field 'levelImg'", AppCompatImageView.class);
        // The fan count text is both a field and a click target. Its enclosing fansCountLl is
        // bound separately below, so taps on either one reach onViewClicked.
        View fansCountTv = Utils.findRequiredView(source, R.id.fansCountTv, "field 'fansCountTv' and method 'onViewClicked'");
        target.fansCountTv = Utils.castView(fansCountTv, R.id.fansCountTv, "field 'fansCountTv'", AppCompatTextView.class);
        fansCountTvClick = fansCountTv;
        fansCountTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Same pairing as the fan count: followCountLl further down also forwards its clicks.
        View followCountTv = Utils.findRequiredView(source, R.id.followCountTv, "field 'followCountTv' and method 'onViewClicked'");
        target.followCountTv = Utils.castView(followCountTv, R.id.followCountTv, "field 'followCountTv'", AppCompatTextView.class);
        followCountTvClick = followCountTv;
        followCountTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Bound for display only; clicks on the notice area are handled through noticeCl further
        // down.
        target.noticeIv = Utils.findRequiredViewAsType(source, R.id.noticeIv, "field 'noticeIv'", AppCompatImageView.class);
        target.mStoreUpdateTipsTv = Utils.findRequiredViewAsType(source, R.id.mStoreUpdateTipsTv, "field 'mStoreUpdateTipsTv'", AppCompatTextView.class);
        // The id and the field both spell CL, while the reference kept for unbind is named
        // mVipExpiresClClick.
        View mVipExpiresCL = Utils.findRequiredView(source, R.id.mVipExpiresCL, "field 'mVipExpiresCL' and method 'onViewClicked'");
        target.mVipExpiresCL = Utils.castView(mVipExpiresCL, R.id.mVipExpiresCL, "field 'mVipExpiresCL'", ConstraintLayout.class);
        mVipExpiresClClick = mVipExpiresCL;
        mVipExpiresCL.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mVipMeExpiresIv = Utils.findRequiredViewAsType(source, R.id.mVipMeExpiresIv, "field 'mVipMeExpiresIv'", AppCompatImageView.class);
        target.mVipMeExpiresTv = Utils.findRequiredViewAsType(source, R.id.mVipMeExpiresTv, "field 'mVipMeExpiresTv'", AppCompatTextView.class);
        // Declared here as ImageView, so the layout's view with this id must be an ImageView or a
        // subclass of it.
        target.mClanMsgTv = Utils.findRequiredViewAsType(source, R.id.mClanMsgTv, "field 'mClanMsgTv'", ImageView.class);
        View mFansClubTv = Utils.findRequiredView(source, R.id.mFansClubTv, "field 'mFansClubTv' and method 'onViewClicked'");
        target.mFansClubTv = Utils.castView(mFansClubTv, R.id.mFansClubTv, "field 'mFansClubTv'", AppCompatTextView.class);
        mFansClubTvClick = mFansClubTv;
        mFansClubTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Bound as a LinearLayoutCompat and clickable, so the whole row forwards taps.
        View mDiamondLl = Utils.findRequiredView(source, R.id.mDiamondLl, "field 'mDiamondLl' and method 'onViewClicked'");
        target.mDiamondLl = Utils.castView(mDiamondLl, R.id.mDiamondLl, "field 'mDiamondLl'", LinearLayoutCompat.class);
        mDiamondLlClick = mDiamondLl;
        mDiamondLl.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View mInviteTv = Utils.findRequiredView(source, R.id.mInviteTv, "field 'mInviteTv' and method 'onViewClicked'");
        target.mInviteTv = Utils.castView(mInviteTv, R.id.mInviteTv, "field 'mInviteTv'", AppCompatTextView.class);
        mInviteTvClick = mInviteTv;
        mInviteTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // A FrameLayout container receives the clicks; mCertifiedNewTv, bound next, is
        // display-only.
        View mCertifiedFl = Utils.findRequiredView(source, R.id.mCertifiedFl, "field 'mCertifiedFl' and method 'onViewClicked'");
        target.mCertifiedFl = Utils.castView(mCertifiedFl, R.id.mCertifiedFl, "field 'mCertifiedFl'", FrameLayout.class);
        mCertifiedFlClick = mCertifiedFl;
        mCertifiedFl.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // No listener here, so a tap on this text goes to whatever clickable parent it sits in.
        target.mCertifiedNewTv = Utils.findRequiredViewAsType(source, R.id.mCertifiedNewTv, "field 'mCertifiedNewTv'", AppCompatTextView.class);
        View mRevenueTv = Utils.findRequiredView(source, R.id.mRevenueTv, "field 'mRevenueTv' and method 'onViewClicked'");
        target.mRevenueTv = Utils.castView(mRevenueTv, R.id.mRevenueTv, "field 'mRevenueTv'", AppCompatTextView.class);
        mRevenueTvClick = mRevenueTv;
        mRevenueTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View mAgentTv = Utils.findRequiredView(source, R.id.mAgentTv, "field 'mAgentTv' and method 'onViewClicked'");
        target.mAgentTv = Utils.castView(mAgentTv, R.id.mAgentTv, "field 'mAgentTv'", AppCompatTextView.class);
        mAgentTvClick = mAgentTv;
        mAgentTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View mCoinTv = Utils.findRequiredView(source, R.id.mCoinTv, "field 'mCoinTv' and method 'onViewClicked'");
        target.mCoinTv = Utils.castView(mCoinTv, R.id.mCoinTv, "field 'mCoinTv'", AppCompatTextView.class);
        mCoinTvClick = mCoinTv;
        mCoinTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These three certificate and level images are display-only and are cleared in unbind like
        // every other stored field.
        target.mLiveCertIv = Utils.findRequiredViewAsType(source, R.id.mLiveCertIv, "field 'mLiveCertIv'", AppCompatImageView.class);
        target.mPartyCertIv = Utils.findRequiredViewAsType(source, R.id.mPartyCertIv, "field 'mPartyCertIv'", AppCompatImageView.class);
        target.mHostLevelIv = Utils.findRequiredViewAsType(source, R.id.mHostLevelIv, "field 'mHostLevelIv'", AppCompatImageView.class);
        // Same pattern as mCertifiedFl: a clickable frame paired with the display-only
        // mWithDrawNewTv below.
        View mWithDrawFl = Utils.findRequiredView(source, R.id.mWithDrawFl, "field 'mWithDrawFl' and method 'onViewClicked'");
        target.mWithDrawFl = Utils.castView(mWithDrawFl, R.id.mWithDrawFl, "field 'mWithDrawFl'", FrameLayout.class);
        mWithDrawFlClick = mWithDrawFl;
        mWithDrawFl.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mWithDrawNewTv = Utils.findRequiredViewAsType(source, R.id.mWithDrawNewTv, "field 'mWithDrawNewTv'", AppCompatTextView.class);
        target.mHeaderBgIv = Utils.findRequiredViewAsType(source, R.id.mHeaderBgIv, "field 'mHeaderBgIv'", AppCompatImageView.class);
        // From here on, views exist only as click targets and are never stored on the fragment.
        // One local is reused for each of them, and the Click fields keep the references.
        View view;
        // The description names only the method, so a missing id yields an error naming
        // onViewClicked and no field.
        view = Utils.findRequiredView(source, R.id.mProfileCl, "method 'onViewClicked'");
        // Storing this is the only way unbind can detach the listener later, because the fragment
        // holds no field for this view.
        mProfileClClick = view;
        // The listener captures the fragment through the constructor parameter, which is why
        // unbind has to detach it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Container of fansCountTv; it forwards taps on the row area around the text.
        view = Utils.findRequiredView(source, R.id.fansCountLl, "method 'onViewClicked'");
        fansCountLlClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.followCountLl, "method 'onViewClicked'");
        followCountLlClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The notice row container; noticeIv inside it is bound above with no listener.
        view = Utils.findRequiredView(source, R.id.noticeCl, "method 'onViewClicked'");
        noticeClClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The id is spelled mPurseCL, while its kept reference is mPurseClClick.
        view = Utils.findRequiredView(source, R.id.mPurseCL, "method 'onViewClicked'");
        mPurseClClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // From here, each list row repeats the same lookup, store and listener steps, differing
        // only in the id.
        view = Utils.findRequiredView(source, R.id.mProfileRl, "method 'onViewClicked'");
        mProfileRlClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mFamilyRl, "method 'onViewClicked'");
        mFamilyRlClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mStoreRl, "method 'onViewClicked'");
        mStoreRlClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mBalanceRl, "method 'onViewClicked'");
        mBalanceRlClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mContributeRl, "method 'onViewClicked'");
        mContributeRlClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mSettingRl, "method 'onViewClicked'");
        mSettingRlClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The last click target; unbind detaches listeners down to this one.
        view = Utils.findRequiredView(source, R.id.mContactRl, "method 'onViewClicked'");
        mContactRlClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Releases the binding: it clears the fragment's view fields and then detaches every click
     * listener set by the constructor.
     */
    @Override
    @CallSuper
    public void unbind() {
        MeFragment target = this.target;
        // A second call throws, because target has already been nulled below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field work, so that even if a later step throws, another unbind call
        // is still rejected.
        this.target = null;

        // Nulling these 29 fields lets the fragment outlive its view without keeping the old view
        // tree reachable. Code in the fragment that runs after unbind will find them null.
        target.refreshLayout = null;
        target.mUidV = null;
        target.mUsernameTv = null;
        target.mVipLevelIv = null;
        target.mAvatarAv = null;
        target.genderImg = null;
        target.levelImg = null;
        target.fansCountTv = null;
        target.followCountTv = null;
        target.noticeIv = null;
        target.mStoreUpdateTipsTv = null;
        target.mVipExpiresCL = null;
        target.mVipMeExpiresIv = null;
        target.mVipMeExpiresTv = null;
        target.mClanMsgTv = null;
        target.mFansClubTv = null;
        target.mDiamondLl = null;
        target.mInviteTv = null;
        target.mCertifiedFl = null;
        target.mCertifiedNewTv = null;
        target.mRevenueTv = null;
        target.mAgentTv = null;
        target.mCoinTv = null;
        target.mLiveCertIv = null;
        target.mPartyCertIv = null;
        target.mHostLevelIv = null;
        target.mWithDrawFl = null;
        target.mWithDrawNewTv = null;
        target.mHeaderBgIv = null;

        // Each listener captured the fragment, so removing it breaks the reference from the view
        // tree back to the fragment. It also stops late taps from reaching onViewClicked after the
        // fields are gone.
        uidVClick.setOnClickListener(null);
        // Dropping the kept reference as well leaves this binding holding no views once unbind
        // finishes.
        uidVClick = null;
        fansCountTvClick.setOnClickListener(null);
        fansCountTvClick = null;
        followCountTvClick.setOnClickListener(null);
        followCountTvClick = null;
        mVipExpiresClClick.setOnClickListener(null);
        mVipExpiresClClick = null;
        mFansClubTvClick.setOnClickListener(null);
        mFansClubTvClick = null;
        mDiamondLlClick.setOnClickListener(null);
        mDiamondLlClick = null;
        mInviteTvClick.setOnClickListener(null);
        mInviteTvClick = null;
        mCertifiedFlClick.setOnClickListener(null);
        mCertifiedFlClick = null;
        mRevenueTvClick.setOnClickListener(null);
        mRevenueTvClick = null;
        mAgentTvClick.setOnClickListener(null);
        mAgentTvClick = null;
        mCoinTvClick.setOnClickListener(null);
        mCoinTvClick = null;
        mWithDrawFlClick.setOnClickListener(null);
        mWithDrawFlClick = null;
        mProfileClClick.setOnClickListener(null);
        mProfileClClick = null;
        fansCountLlClick.setOnClickListener(null);
        fansCountLlClick = null;
        followCountLlClick.setOnClickListener(null);
        followCountLlClick = null;
        noticeClClick.setOnClickListener(null);
        noticeClClick = null;
        mPurseClClick.setOnClickListener(null);
        mPurseClClick = null;
        mProfileRlClick.setOnClickListener(null);
        mProfileRlClick = null;
        mFamilyRlClick.setOnClickListener(null);
        mFamilyRlClick = null;
        mStoreRlClick.setOnClickListener(null);
        mStoreRlClick = null;
        mBalanceRlClick.setOnClickListener(null);
        mBalanceRlClick = null;
        mContributeRlClick.setOnClickListener(null);
        mContributeRlClick = null;
        mSettingRlClick.setOnClickListener(null);
        mSettingRlClick = null;
        // Listeners are removed in the same order the constructor added them.
        mContactRlClick.setOnClickListener(null);
        mContactRlClick = null;
    }
}
