/*
 * Shows the host's summary screen after their live stream ends. It reads a LiveComplete payload
 * and a live id from the arguments, then fills views with the close reason, income split,
 * duration, viewer and new-follower counts, and the cover. It also asks GiftViewModel for the top
 * user, whom the host can open or follow through RelationViewModel. The share buttons build a link
 * to the current user's room. EventBus registration in restoreState is paired with unregistration
 * in onDestroyView, and ButterKnife binding in initViews with unbinding there as well.
 */
package com.lorbevia.mangostar.ui.live.fragment.livefinish;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.data.im.payload.live.LiveComplete;
import com.lorbevia.mangostar.data.model.AppConfs;
import com.lorbevia.mangostar.data.model.LiveFinishUser;
import com.lorbevia.mangostar.data.model.ShareAnchorInfo;
import com.lorbevia.mangostar.data.model.User;
import com.lorbevia.mangostar.data.model.manager.BaseUrlManager;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.data.repository.AppConfsRepo;
import com.lorbevia.mangostar.data.repository.I18nRepo;
import com.lorbevia.mangostar.event.AmountEvent;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.loader.image.ImageLoader2;
import com.lorbevia.mangostar.ui.base.BaseFragment;
import com.lorbevia.mangostar.ui.me.info.activity.UserInfoActivity;
import com.lorbevia.mangostar.ui.PageRouter;
import com.lorbevia.mangostar.util.ImageLoadHelper;
import com.lorbevia.mangostar.util.NumberFormatUtil;
import com.lorbevia.mangostar.util.PermissionUtils;
import com.lorbevia.mangostar.util.ShareHelper;
import com.lorbevia.mangostar.util.ShareManager;
import com.lorbevia.mangostar.util.StatusBarUtil;
import com.lorbevia.mangostar.util.TimeUtils;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.GiftViewModel;
import com.lorbevia.mangostar.vm.RelationViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 类描述：直播结束界面
 */
public class HostLiveFinishFragment extends BaseFragment {

    @BindView(R.id.first_cl)
    AppCompatImageView mCoverIv;                // 直播间封面
    @BindView(R.id.second_atv)
    AppCompatTextView mDurationTv;              // 直播时长
    @BindView(R.id.third_atv)
    AppCompatTextView mAudienceTv;              // 本场观看
    @BindView(R.id.fourth_atv)
    AppCompatTextView mProfitTv;                // 本场收益
    @BindView(R.id.fifth_atv)
    AppCompatTextView mNewFansTv;               // 新增粉丝

    /**
     * Shown or hidden together with mFacebookIv, based on the app config.
     */
    @BindView(R.id.layout_third)
    AppCompatTextView mShareTips;
    @BindView(R.id.facebook_iv)
    AppCompatImageView mFacebookIv;             // Facebook分享入口, 根据配置控制是否显示

    @BindView(R.id.mvp_avatar_iv)
    AppCompatImageView mMvpAvatarIv;
    @BindView(R.id.mvp_name_atv)
    AppCompatTextView mMvpNameTv;
    @BindView(R.id.mvp_bean_atv)
    AppCompatTextView mMvpBeanTv;               // mvp播币
    @BindView(R.id.mvp_follow_atv)
    AppCompatTextView mFollowTv;

    @BindView(R.id.status_bar_view)
    View mStatusBarView;
    @BindView(R.id.mvp_root_cl)
    ConstraintLayout mMvpRootCl;

    @BindView(R.id.warn_gift_tv)
    AppCompatTextView mGiftCountTv;
    @BindView(R.id.warn_ticket_tv)
    AppCompatTextView mTicketCountTv;
    @BindView(R.id.warn_other_tv)
    AppCompatTextView mOtherCountTv;
    @BindView(R.id.warn_close_tips_atv)
    AppCompatTextView mCloseTipsTv;
    @BindView(R.id.warn_ll)
    LinearLayoutCompat mWarnLl;                 // 告警信息布局
    @BindView(R.id.warn_reason_tv)
    AppCompatTextView mReasonTv;                // 告警原因

    private Context context;
    private Unbinder unbinder;
    private LiveComplete liveComplete;
    /**
     * Each value starts at 0 and is set only when scoreInfo carries the matching key, so a missing
     * key shows as 0.
     */
    private long totalScore, ticketScore, giftScore, otherScore;
    /**
     * anchorUid stays 0 until handleMvpResult gets a non-empty list; liveId comes from the
     * arguments and defaults to 0.
     */
    private long anchorUid, liveId;             // mvp用户id、直播id

    private RelationViewModel relationViewModel;
    private GiftViewModel giftViewModel;
    private ActivityResultLauncher<String[]> permissionLauncher;

    /**
     * Stores both values under the keys that restoreState reads back, so a recreated fragment gets
     * the same data.
     */
    public static HostLiveFinishFragment newInstance(LiveComplete liveComplete, long liveId) {
        HostLiveFinishFragment fragment = new HostLiveFinishFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("live_complete", liveComplete);
        bundle.putLong("live_id", liveId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_finish_host;
    }

    @Override
    protected void restoreState(@Nullable Bundle savedInstanceState) {
        context = getContext();
        // Must be undone in onDestroyView; registering twice without unregistering makes EventBus
        // throw.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            liveComplete = bundle.getParcelable("live_complete");
            liveId = bundle.getLong("live_id", 0L);
        }
        // Both view models are scoped to this fragment, so they are cleared when it is destroyed.
        giftViewModel = new ViewModelProvider(this).get(GiftViewModel.class);
        relationViewModel = new ViewModelProvider(this).get(RelationViewModel.class);
    }

    @Override
    protected void initViews(View view) {
        // Runs first because every later call here uses the @BindView fields it fills.
        unbinder = ButterKnife.bind(this, view);
        StatusBarUtil.applyStatusBarOffset(getContext(), mStatusBarView);
        // AndroidX requires launchers to be registered before the fragment is started, so this
        // cannot wait until a share click.
        registerPermissionLauncher();
        mFollowTv.setOnClickListener(this::onFollowClick);
    }

    @Override
    protected void initListeners() {
        // A null config skips only the share toggle, which then keeps its layout default.
        AppConfs appConfs = new AppConfsRepo().getConfs();
        if (null != appConfs && appConfs.showFacebook()) {
            // 显示facebook直播间分享入口
            mShareTips.setVisibility(View.VISIBLE);
            mFacebookIv.setVisibility(View.VISIBLE);
        } else if (null != appConfs) {
            // 不显示facebook直播间分享入口
            mShareTips.setVisibility(View.GONE);
            mFacebookIv.setVisibility(View.GONE);
        }

        if (null != liveComplete) {
            // Status 1 is the only one that shows the warning block with the income split and
            // reason; any value other than 0, 1 or 2 leaves both views at their layout defaults.
            switch (liveComplete.getCloseStatus()) {
                case 0:
                    mWarnLl.setVisibility(View.GONE);
                    mCloseTipsTv.setText(getString(R.string.host_live_finish_normal_tips));
                    break;
                case 1:
                    mWarnLl.setVisibility(View.VISIBLE);
                    mCloseTipsTv.setText(getString(R.string.host_live_finish_abnormal_tips));
                    break;
                case 2:
                    mWarnLl.setVisibility(View.GONE);
                    mCloseTipsTv.setText(getString(R.string.live_exception_close));
                    break;
            }

            // The localized text from the i18n key wins; the raw message is used only when it is
            // empty, and if both are empty the reason view keeps its layout text.
            String message = I18nRepo.getInstance().getResource(liveComplete.getMessageI18n());
            if (TextUtils.isEmpty(message)) {
                if (!TextUtils.isEmpty(liveComplete.getMessage())) {
                    mReasonTv.setText(liveComplete.getMessage());
                }
            } else {
                mReasonTv.setText(message);
            }
        }

        List<String> giftProfitDesList = new ArrayList<>();

        // Null when there is no payload, so the loop is skipped and all four values stay 0.
        HashMap<String, Long> scoreInfo = null != liveComplete ? liveComplete.getScoreInfo() : null;
        if (null != scoreInfo && !scoreInfo.isEmpty()) {
            for (Map.Entry<String, Long> entry : scoreInfo.entrySet()) {
                String key = entry.getKey();
                // Unknown keys are ignored, and a repeated key would keep the last value. Example:
                // {"GIFT":120,"TOTAL":150} shows profit 150, gift 120, ticket 0, other 0. The
                // total is taken from its key and is never summed.
                switch (key) {
                    case "TICKET":
                        ticketScore = entry.getValue();
                        break;
                    case "GIFT":
                        giftScore = entry.getValue();
                        break;
                    case "OTHER":
                        otherScore = entry.getValue();
                        break;
                    case "TOTAL":
                        totalScore = entry.getValue();
                        break;
                }
            }
        }

        mProfitTv.setText(String.valueOf(totalScore));
        mGiftCountTv.setText(String.valueOf(giftScore));
        mTicketCountTv.setText(String.valueOf(ticketScore));
        mOtherCountTv.setText(String.valueOf(otherScore));

        if (null != liveComplete) {
            ImageLoader2.loadImage(context, liveComplete.getCover(), 8, 15, R.drawable.bg_image_load, R.drawable.bg_image_load, mCoverIv);
            // 直播时长
            mDurationTv.setText(formatDuration());
            mNewFansTv.setText(NumberFormatUtil.formatCount(liveComplete.getFollowCount()));      // 新增粉丝数
            mAudienceTv.setText(NumberFormatUtil.formatCount(liveComplete.getAudienceCount()));   // 观众人数
        }
        // The MVP block stays hidden unless handleMvpResult finds a user.
        mMvpRootCl.setVisibility(View.GONE);
        loadMvp();
    }

    /**
     * EventBus calls this when an AmountEvent is posted; the follow button is enabled only when
     * the event is not enabled.
     */
    @Subscribe
    public void notifyFollowState(AmountEvent amountEvent) {
        mFollowTv.setEnabled(!amountEvent.isEnabled());
    }

    private void followUser(long uid) {
        // Disabled before the request so repeated taps cannot send several follow calls.
        mFollowTv.setEnabled(false);
        relationViewModel.updateFollow(true, uid).observe(this, apiResult -> handleFollowResult(apiResult));
    }

    /**
     * Success leaves the button disabled because the user is now followed; failure re-enables it
     * so the host can retry. The server message is shown either way.
     */
    private void handleFollowResult(ApiResult<Integer> apiResult) {
        if (apiResult.isSuccess()) {
            mFollowTv.setEnabled(false);
        } else {
            mFollowTv.setEnabled(true);
        }
        ToastUtils.showShortToast(getContext(), apiResult.getMessage());
    }

    private String formatDuration() {
        // The two times are subtracted in whatever unit LiveComplete uses, and TimeUtils formats
        // the result. For example, stop 5000 and start 2000 pass 3000. Only called when
        // liveComplete is non-null.
        long duration = liveComplete.getStopTime() - liveComplete.getStartTime();
        return TimeUtils.formatDuration(duration);
    }

    private void loadMvp() {
        // Only the first entry of the result is used, as the MVP.
        giftViewModel.loadLiveFinishUsers(liveId, 0, 1).observe(this, this::handleMvpResult);
    }

    private void handleMvpResult(ApiResult<List<LiveFinishUser>> result) {
        if (result.isSuccess()) {
            List<LiveFinishUser> list = result.getData();
            // An empty list leaves the MVP block hidden and anchorUid at 0.
            if (!list.isEmpty()) {
                LiveFinishUser user = list.get(0);
                ImageLoadHelper.Companion.getInstance().loadAvatar(context, user.getUserBase().getAvatar(), mMvpAvatarIv);
                mMvpNameTv.setText(user.getUserBase().getName());
                mMvpBeanTv.setText(user.getCount() + "");
                // Following is allowed only if the host does not already follow this user.
                mFollowTv.setEnabled(!user.getRelation().follow());
                // Saved for the avatar click and for onFollowClick.
                anchorUid = user.getUserBase().getUid();
                mMvpRootCl.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The ButterKnife binding forwards clicks from these five views here and ignores a click that
     * follows another too quickly.
     */
    @OnClick({R.id.facebook_iv, R.id.mvp_avatar_iv, R.id.twitter_iv, R.id.instagram_iv, R.id.close_iv})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.facebook_iv:
                shareTo("FACEBOOK");
                AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_FINISH_FACEBOOK);
                break;
            case R.id.instagram_iv:
                shareTo("INSTAGRAM");
                AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_FINISH_FACEBOOK);
                break;
            case R.id.twitter_iv:
                shareTo("TWITTER");
                break;
            case R.id.mvp_avatar_iv:
                startActivity(UserInfoActivity.newIntent(context, anchorUid));
                break;
            case R.id.close_iv:
                AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_FINISH_BACK);
                // Closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
        }
    }

    private void onFollowClick(View v) {
        this.followUser(anchorUid);
    }

    /**
     * Shares the logged-in user's room, not the MVP's, and does nothing when no user is logged in.
     */
    private void shareTo(String type) {
        User user = UserManager.getInstance().getUser();
        if (null == user) {
            return;
        }
        ShareAnchorInfo anchorInfo = new ShareAnchorInfo();
        anchorInfo.setContent(ShareHelper.buildShareTitle(user.getName(), user.getShortId()));
        if (null != liveComplete) {
            anchorInfo.setCover(liveComplete.getCover());
        }
        anchorInfo.setMangoId(user.getShortId());
        anchorInfo.setName(user.getName());
        anchorInfo.setType("live");
        // The app deep link opens the room by the user's uid.
        anchorInfo.setLinkValue("demoapp://live?tid=" + user.getUid());
        String url = BaseUrlManager.getH5BaseUrl() + "/modules/downloadPage/index.html";
        // The web fallback is the download page, with the room owner's details added by
        // PageRouter; the avatar is passed for both image arguments.
        url = PageRouter.appendRoomParams(url, user.getUid(), user.getShortId(), user.getName(), user.getAvatar(), user.getAvatar());
        anchorInfo.setLink(url);

        // Only Instagram needs media permissions; the other share targets are sent straight to
        // ShareManager.
        if (type.equals("INSTAGRAM")) {
            String[] permissions = PermissionUtils.getSharePermissions();
            if (PermissionUtils.hasPermissions(getActivity(), permissions)) {
                // 有访问相册权限后才能分享
                ShareManager.getInstance().share(getActivity(), anchorInfo, type);
            } else {
                // The share is not retried after permission is granted; the user has to tap again.
                // The launcher callback only reports a denial.
                permissionLauncher.launch(permissions);
            }
        } else {
            ShareManager.getInstance().share(getActivity(), anchorInfo, type);
        }
    }

    private void registerPermissionLauncher() {
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
            @Override
            public void onActivityResult(Map<String, Boolean> result) {
                // If any permission is denied, one toast is shown; a full grant does nothing.
                if (result.containsValue(false)) {
                    showToast(getString(R.string.no_request_permission_media));
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Unregistered before super so no event reaches the views after they are torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        // Null if initViews never ran; unbinding nulls the view fields and removes their click
        // listeners.
        if (null != unbinder) {
            unbinder.unbind();
        }
    }
}
