/*
 * Shows the screen for a live room that was banned. It reads a LiveComplete from the arguments,
 * then shows the ban length with the number highlighted, the ban start and end times, the reason
 * or a fallback block, and the room cover. Back finishes the host activity, and the share buttons
 * build a link to the current user's room. All setup happens in initViews through view binding,
 * and initListeners does nothing. Media permission is requested only for the Instagram share.
 */
package com.lorbevia.mangostar.ui.live.fragment.livefinish;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.data.im.payload.live.LiveComplete;
import com.lorbevia.mangostar.data.model.AppConfs;
import com.lorbevia.mangostar.data.model.ShareAnchorInfo;
import com.lorbevia.mangostar.data.model.User;
import com.lorbevia.mangostar.data.model.manager.BaseUrlManager;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.data.repository.AppConfsRepo;
import com.lorbevia.mangostar.data.repository.I18nRepo;
import com.lorbevia.mangostar.databinding.FragmentLiveFinishAdminBinding;
import com.lorbevia.mangostar.loader.image.ImageLoader2;
import com.lorbevia.mangostar.ui.base.BaseFragment;
import com.lorbevia.mangostar.ui.PageRouter;
import com.lorbevia.mangostar.util.PermissionUtils;
import com.lorbevia.mangostar.util.ShareHelper;
import com.lorbevia.mangostar.util.ShareManager;
import com.lorbevia.mangostar.util.StatusBarUtil;
import com.lorbevia.mangostar.util.TimeUtils;

import java.util.Map;

/**
 * 类描述: 直播间被ban时展示的结束页
 */

public class LiveFinishAdminFragment extends BaseFragment implements View.OnClickListener {

    private Context context;

    /**
     * Null when the fragment has no arguments; showBanInfo then fills nothing.
     */
    private LiveComplete liveComplete;
    private ActivityResultLauncher<String[]> permissionLauncher;

    private FragmentLiveFinishAdminBinding binding;

    /**
     * The payload is stored under the same key that restoreState reads back.
     */
    public static LiveFinishAdminFragment newInstance(LiveComplete middleWareActivityBean) {
        LiveFinishAdminFragment fragment = new LiveFinishAdminFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("live_banned_data", middleWareActivityBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_finish_admin;
    }

    @Override
    protected void restoreState(@Nullable Bundle savedInstanceState) {
        context = getContext();
        Bundle bundle = getArguments();
        if (bundle != null) {
            liveComplete = bundle.getParcelable("live_banned_data");
        }
        // Registered during restoreState because AndroidX allows launchers only before the
        // fragment is started.
        registerPermissionLauncher();
    }

    @Override
    protected void initViews(View view) {
        // Binds to the view that was already inflated, so every binding field refers to this
        // fragment's layout.
        binding = FragmentLiveFinishAdminBinding.bind(view);
        StatusBarUtil.applyStatusBarOffset(getContext(), binding.viewFirst);
        // Back has its own handler; the other three buttons go through onClick.
        binding.imageFirst.setOnClickListener(this::onBackClick);
        binding.imageSecond.setOnClickListener(this);
        binding.imageFifth.setOnClickListener(this);
        binding.imageThird.setOnClickListener(this);
        // Runs here because it needs the binding set on the line above.
        showBanInfo();
    }

    @Override
    protected void initListeners() {

    }

    private void showBanInfo() {
        // Without a payload the screen keeps its layout defaults, including the share button
        // visibility.
        if (null == liveComplete) {
            return;
        }

        String banTime = String.valueOf(liveComplete.getBannedHour());
        String bantTxtFormat = String.format(getString(R.string.live_banned_time_desc), banTime);
        SpannableString ss = new SpannableString(bantTxtFormat);
        // The color runs from the first time the number appears to the end of the text. For a text
        // like "Banned 24 hours", the span covers "24 hours".
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC000")), bantTxtFormat.indexOf(banTime), bantTxtFormat.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.textThird.setText(ss);

        // 封禁开始时间和结束时间
        binding.textSecond.setText(TimeUtils.formatDateTime(liveComplete.getBannedStartTime()));
        binding.textFirst.setText(TimeUtils.formatDateTime(liveComplete.getBannedEndTime()));

        // The localized message wins over the raw one. layoutFirst shows whichever exists, and
        // layoutSecond takes its place when both are empty.
        String host_banned_message = I18nRepo.getInstance().getResource(liveComplete.getMessageI18n());
        if (TextUtils.isEmpty(host_banned_message)) {
            if (TextUtils.isEmpty(liveComplete.getMessage())) {
                binding.layoutFirst.setVisibility(View.GONE);
                binding.layoutSecond.setVisibility(View.VISIBLE);
            } else {
                binding.layoutFirst.setVisibility(View.VISIBLE);
                binding.layoutSecond.setVisibility(View.GONE);
                binding.textFourth.setText(liveComplete.getMessage());
            }
        } else {
            binding.layoutFirst.setVisibility(View.VISIBLE);
            binding.layoutSecond.setVisibility(View.GONE);
            binding.textFourth.setText(host_banned_message);
        }

        AppConfs appConfs = new AppConfsRepo().getConfs();
        // A null config returns here, so it also skips the cover load below.
        if (null == appConfs) {
            return;
        }
        // 根据配置控制facebook分享入口是否显示
        if (appConfs.showFacebook()) {
            binding.textFifth.setVisibility(View.VISIBLE);
            binding.imageSecond.setVisibility(View.VISIBLE);
        } else {
            binding.textFifth.setVisibility(View.GONE);
            binding.imageSecond.setVisibility(View.GONE);
        }
        ImageLoader2.loadImage(context, liveComplete.getCover(), 8, 15, R.drawable.bg_image_load, R.drawable.bg_image_load, binding.imageFourth);
    }

    /**
     * Records the back event and then finishes the host activity.
     */
    private void onBackClick(View v) {
        AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_FINISH_BACK);
        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        // Ids other than these three are ignored.
        switch (v.getId()) {
            case R.id.iv_facebook:
                this.shareTo("FACEBOOK");
                AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_FINISH_FACEBOOK);
                break;
            case R.id.iv_twitter:
                this.shareTo("TWITTER");
                break;
            case R.id.iv_instagram:
                this.shareTo("INSTAGRAM");
                AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_FINISH_FACEBOOK);
                break;
        }
    }

    /**
     * Builds the same share data as the host finish screen: the logged-in user's deep link, a
     * download-page link with room parameters, and the cover when a payload exists.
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
        anchorInfo.setLinkValue("demoapp://live?tid=" + user.getUid());
        String url = BaseUrlManager.getH5BaseUrl() + "/modules/downloadPage/index.html";
        url = PageRouter.appendRoomParams(url, user.getUid(), user.getShortId(), user.getName(), user.getAvatar(), user.getAvatar());
        anchorInfo.setLink(url);

        // Instagram shares only when media permissions are already held; otherwise a request is
        // launched and the user must tap again.
        if (type.equals("INSTAGRAM")) {
            String[] permissions = PermissionUtils.getSharePermissions();
            if (PermissionUtils.hasPermissions(getActivity(), permissions)) {
                // 有访问相册权限后才能分享
                ShareManager.getInstance().share(getActivity(), anchorInfo, type);
            } else {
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
                // A toast appears only when at least one permission was refused.
                if (result.containsValue(false)) {
                    showToast(getString(R.string.no_request_permission_media));
                }
            }
        });
    }
}
