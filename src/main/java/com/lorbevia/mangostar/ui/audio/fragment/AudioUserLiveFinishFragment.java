/*
 * Shows the end screen a viewer sees after an audio live ends or is banned: a title and tip, the
 * cover, the host avatar, a follow button, share icons and a two-column grid of recommended hosts.
 * restoreState reads a LiveComplete and an Anchor from the arguments and creates fragment-scoped
 * view models. initViews binds the views, registers the permission launcher and switches the
 * layout between the banned and the ended state. initListeners then reads app configs, loads the
 * images and the recommendations, and sets the follow button from the anchor's relation. Clicks
 * are routed through onClick to back, profile, share, agreement and follow actions.
 */
package com.lorbevia.mangostar.ui.audio.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.data.im.payload.live.LiveComplete;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.AppConfs;
import com.lorbevia.mangostar.data.model.LiveRouterFrom;
import com.lorbevia.mangostar.data.model.ShareAnchorInfo;
import com.lorbevia.mangostar.data.model.UserBase;
import com.lorbevia.mangostar.data.model.manager.BaseUrlManager;
import com.lorbevia.mangostar.data.repository.AppConfsRepo;
import com.lorbevia.mangostar.databinding.FragmentAudioUserLiveFinishBinding;
import com.lorbevia.mangostar.event.AmountEvent;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.loader.image.ImageLoader2;
import com.lorbevia.mangostar.ui.PageRouter;
import com.lorbevia.mangostar.ui.base.BaseFragment;
import com.lorbevia.mangostar.ui.live.adapter.LiveFinishRecommendHostAdapter;
import com.lorbevia.mangostar.ui.me.info.activity.UserInfoActivity;
import com.lorbevia.mangostar.ui.webview.WebViewActivity;
import com.lorbevia.mangostar.util.ImageLoadHelper;
import com.lorbevia.mangostar.util.PermissionUtils;
import com.lorbevia.mangostar.util.ShareHelper;
import com.lorbevia.mangostar.util.ShareManager;
import com.lorbevia.mangostar.util.StatusBarUtil;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.AnchorViewModel;
import com.lorbevia.mangostar.vm.RelationViewModel;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AudioUserLiveFinishFragment extends BaseFragment implements View.OnClickListener {

    private Context context;
    private FragmentAudioUserLiveFinishBinding binding;
    private LiveFinishRecommendHostAdapter recommendAdapter;
    private ActivityResultLauncher<String[]> permissionLauncher;

    /**
     * Decides between the banned and the ended layout; initViews and initListeners read it without
     * a null check, so the arguments need to contain it.
     */
    private LiveComplete liveComplete;
    /**
     * Supplies the follow state and the share data; shareTo tolerates null, but initListeners does
     * not.
     */
    private Anchor anchor;
    private RelationViewModel relationViewModel;
    private AnchorViewModel anchorViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_audio_user_live_finish;
    }

    @Override
    protected void restoreState(@Nullable Bundle savedInstanceState) {
        context = getContext();
        if (getArguments() != null) {
            liveComplete = getArguments().getParcelable("live_complete");
            anchor = getArguments().getParcelable("live_anchor_data");
        }
        // Both view models are scoped to this fragment, so they are not shared with the host
        // activity.
        relationViewModel = new ViewModelProvider(this).get(RelationViewModel.class);
        anchorViewModel = new ViewModelProvider(this).get(AnchorViewModel.class);
        recommendAdapter = new LiveFinishRecommendHostAdapter();
    }

    @Override
    protected void initViews(View view) {
        binding = FragmentAudioUserLiveFinishBinding.bind(view);
        StatusBarUtil.applyStatusBarOffset(getContext(), binding.statusBarView);
        // The launcher is registered while the views are set up, before any share click can call
        // launch on it.
        registerPermissionLauncher();
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recommendAdapter.bindToRecyclerView(binding.recyclerView);
        recommendAdapter.setOnItemClickListener(this::onRecommendItemClick);

        // When banned, the title and tip switch to the banned texts, the recommendation title and
        // grid are hidden, and the banned layout is shown.
        binding.tvTitle.setText(getString(liveComplete.isBanned() ? R.string.live_banned : R.string.live_ended));
        binding.tvTip.setText(getString(liveComplete.isBanned() ?
                R.string.live_banned_agreement : R.string.live_finish_thanks));
        binding.tvRecommendTitle.setVisibility(liveComplete.isBanned() ? View.GONE : View.VISIBLE);
        binding.recyclerView.setVisibility(liveComplete.isBanned() ? View.GONE : View.VISIBLE);
        binding.layoutBanned.setVisibility(liveComplete.isBanned() ? View.VISIBLE : View.GONE);
        binding.ivAvatar.setOnClickListener(this);
        binding.ivFacebook.setOnClickListener(this);
        binding.ivTwitter.setOnClickListener(this);
        binding.ivInstagram.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
        binding.btnFollow.setOnClickListener(this);
        // The tip is always clickable, but onClick acts on it only in the banned state.
        binding.tvTip.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        AppConfs appConfs = new AppConfsRepo().getConfs();
        // With no configs the method stops here, so the cover, avatar, recommendations and follow
        // state are never loaded.
        if (appConfs == null) return;
        boolean facebook = appConfs.showFacebook();

        // The Facebook setting controls the tip and the Facebook icon only in the ended state;
        // when banned they keep the visibility set earlier.
        if (!liveComplete.isBanned()) {
            if (facebook) {
                binding.tvTip.setVisibility(View.VISIBLE);
                binding.ivFacebook.setVisibility(View.VISIBLE);
            } else {
                binding.tvTip.setVisibility(View.GONE);
                binding.ivFacebook.setVisibility(View.GONE);
            }
        }

        ImageLoader2.loadImage(context, liveComplete.getCover(),
                8, 15,
                R.drawable.bg_cover_placeholder, R.drawable.bg_cover_placeholder, binding.ivCover);
        // The avatar comes from the LiveComplete user, while the follow state below comes from the
        // Anchor.
        String avatar = liveComplete.getUser().getAvatar();
        ImageLoadHelper.Companion.getInstance().loadAvatar(context, avatar, binding.ivAvatar);
        loadRecommendHosts();

        // INVISIBLE hides the button but keeps its space in the layout.
        if (anchor.getRelation().follow()) {
            binding.btnFollow.setVisibility(View.INVISIBLE);
        } else {
            binding.btnFollow.setVisibility(View.VISIBLE);
        }
    }

    private void loadRecommendHosts() {
        anchorViewModel.getRecommendAnchors(0, 4, true).observe(this, this::onRecommendResult);
    }

    private void onRecommendResult(ApiResult result) {
        if (result.isSuccess()) {
            // The data is cast unchecked to a list of Anchor; a failure only shows the server
            // message.
            recommendAdapter.setNewData((List<Anchor>) result.getData());
        } else {
            ToastUtils.showShortToast(getContext(), result.getMessage());
        }
    }

    /**
     * 增加注册权限回调的监听者
     */
    private void registerPermissionLauncher() {
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        // Access counts as granted only if every requested permission is true; an
                        // empty result map counts as granted.
                        boolean granted = true;
                        for (boolean value : result.values()) {
                            if (!value) {
                                granted = false;
                                break;
                            }
                        }
                        // A denial shows a toast, and a later grant does not resume the share that
                        // asked for it.
                        if (!granted)
                            showToast(getString(R.string.network_error));
                    }
                });
    }

    /**
     * Packs both parcelables under the keys that restoreState reads.
     */
    public static AudioUserLiveFinishFragment newInstance(LiveComplete liveComplete, Anchor anchor) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("live_complete", liveComplete);
        bundle.putParcelable("live_anchor_data", anchor);
        AudioUserLiveFinishFragment fragment = new AudioUserLiveFinishFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void onRecommendItemClick(BaseQuickAdapter adapter, View view, int position) {
        Anchor anchor = recommendAdapter.getItem(position);
        // getItem yields null for a position outside the data, so the click is ignored.
        if (anchor == null) return;
        long uid = anchor.getUserBase().getUid();
        // A host who is not live opens the profile; a live host opens through PageRouter, tagged
        // with the end-live recommendation source.
        if (anchor.getLive() == null) {
            startActivity(UserInfoActivity.newIntent(getContext(), uid));
        } else {
            PageRouter.openAnchorRoomOrOwn(getContext(), this, uid, LiveRouterFrom.entry_endlive_recommend);
        }
    }

    private void followUser(long uid) {
        // Disabling the button blocks repeat taps while the request runs; onFollowResult enables
        // it again on both outcomes.
        binding.btnFollow.setEnabled(false);
        relationViewModel.updateFollow(true, uid)
                .observe(this, result -> onFollowResult(uid, result));
    }

    private void onFollowResult(long uid, ApiResult result) {
        if (result.isSuccess()) {
            binding.btnFollow.setEnabled(true);
            binding.btnFollow.setVisibility(View.INVISIBLE);
            // On success the button is hidden and an AmountEvent for the uid is posted on the
            // default EventBus for any subscribers; the server message is toasted either way.
            EventBus.getDefault().post(new AmountEvent(true, uid));
        } else {
            binding.btnFollow.setEnabled(true);
        }
        ToastUtils.showShortToast(getContext(), result.getMessage());
    }

    /**
     * Builds the share payload from the anchor's user base and the cover from liveComplete when
     * present, then shares to the given platform name.
     */
    private void shareTo(String platform) {
        if (anchor == null) return;
        UserBase userBase = anchor.getUserBase();
        if (userBase == null) return;

        ShareAnchorInfo anchorInfo = new ShareAnchorInfo();
        anchorInfo.setContent(ShareHelper.buildShareTitle(userBase.getName(), userBase.getShortId()));
        if (liveComplete != null) {
            anchorInfo.setCover(liveComplete.getCover());
        }
        anchorInfo.setMangoId(userBase.getShortId());
        anchorInfo.setName(userBase.getName());
        anchorInfo.setType("live");
        // The deep link carries the host uid as tid, and the web link is the H5 download page with
        // the room parameters appended; the avatar is passed for two of them.
        anchorInfo.setLinkValue("mangolive://live?tid=" + userBase.getUid());
        String link = BaseUrlManager.getH5BaseUrl() + "/modules/downloadPage/index.html";
        link = PageRouter.appendRoomParams(link, userBase.getUid(), userBase.getShortId(), userBase.getName(), userBase.getAvatar(), userBase.getAvatar());
        anchorInfo.setLink(link);
        // Only Instagram checks share permissions first: if they are held it shares at once,
        // otherwise it launches the request and returns without sharing.
        if (platform.equals("INSTAGRAM")) {
            final String[] PERMISSIONS = PermissionUtils.getSharePermissions();
            if (PermissionUtils.hasPermissions(getActivity(), PERMISSIONS)) {
                ShareManager.getInstance().share(getActivity(), anchorInfo, platform);
            } else {
                permissionLauncher.launch(PERMISSIONS);
            }
        } else {
            ShareManager.getInstance().share(getActivity(), anchorInfo, platform);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_FINISH_BACK);
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
                break;
            // Opens the profile of the LiveComplete user, not the recommended hosts.
            case R.id.img_avatar:
                long uid = liveComplete.getUser().getUid();
                startActivity(UserInfoActivity.newIntent(getActivity(), uid));
                break;
            case R.id.iv_twitter:
                shareTo("TWITTER");
                break;
            case R.id.iv_facebook:
                shareTo("FACEBOOK");
                // Each share event is tracked after shareTo returns, including when shareTo
                // returned early.
                AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_FINISH_FACEBOOK);
                break;
            case R.id.iv_instagram:
                shareTo("INSTAGRAM");
                AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_FINISH_FACEBOOK);
                break;
            case R.id.tv_tip:
                // Outside the banned state the tip does nothing; when banned it opens the
                // agreement page with locale parameters in a web view.
                if (liveComplete.isBanned()) {
                    startActivity(WebViewActivity.newIntent(context, PageRouter.appendLocaleParams(BaseUrlManager.getH5BaseUrl() + "/agreement.html")));
                }
                break;
            case R.id.btn_follow:
                // The follow target is the LiveComplete user's uid.
                followUser(liveComplete.getUser().getUid());
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding once the view is gone, so the destroyed view hierarchy is not held by
        // the fragment.
        binding = null;
    }
}
