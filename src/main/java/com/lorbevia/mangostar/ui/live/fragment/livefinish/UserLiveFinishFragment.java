/*
 * Shows the screen a viewer sees when a live room ends, in either an ended or a banned state
 * chosen by LiveComplete.isBanned(). restoreState reads the LiveComplete and Anchor arguments and
 * creates fragment-scoped view models and the adapter. initViews binds the views, sets the texts
 * and visibility for the chosen state, and registers the permission launcher. initListeners
 * applies the app config, loads images, requests recommended hosts and sets the follow button.
 * Clicks pass through onClick into follow, profile, agreement and share actions, and results come
 * back through LiveData observed with the fragment as owner.
 */
package com.lorbevia.mangostar.ui.live.fragment.livefinish;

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
import com.lorbevia.mangostar.databinding.FragmentUserLiveFinishBinding;
import com.lorbevia.mangostar.event.AmountEvent;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.loader.image.ImageLoader2;
import com.lorbevia.mangostar.ui.base.BaseFragment;
import com.lorbevia.mangostar.ui.PageRouter;
import com.lorbevia.mangostar.ui.live.adapter.LiveFinishRecommendHostAdapter;
import com.lorbevia.mangostar.ui.me.info.activity.UserInfoActivity;
import com.lorbevia.mangostar.ui.webview.WebViewActivity;
import com.lorbevia.mangostar.util.ImageLoadHelper;
import com.lorbevia.mangostar.util.ShareHelper;
import com.lorbevia.mangostar.util.ShareManager;
import com.lorbevia.mangostar.util.PermissionUtils;
import com.lorbevia.mangostar.util.StatusBarUtil;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.AnchorViewModel;
import com.lorbevia.mangostar.vm.RelationViewModel;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UserLiveFinishFragment extends BaseFragment implements View.OnClickListener {
    private Context context;
    private LiveComplete liveComplete;
    private Anchor anchor;
    private FragmentUserLiveFinishBinding binding;
    private ActivityResultLauncher<String[]> permissionLauncher;
    private LiveFinishRecommendHostAdapter adapter;
    private AnchorViewModel anchorViewModel;
    private RelationViewModel relationViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_live_finish;
    }

    @Override
    protected void restoreState(@Nullable Bundle savedInstanceState) {
        context = getContext();
        Bundle bundle = getArguments();
        if(bundle != null){
            // These keys match the ones newInstance writes. initViews and initListeners
            // dereference liveComplete, and initListeners dereferences anchor, without null
            // checks.
            liveComplete = bundle.getParcelable("live_complete");
            anchor = bundle.getParcelable("live_anchor_data");
        }

        // Using the fragment as the ViewModelProvider owner gives this screen its own instances,
        // separate from the host activity's.
        relationViewModel =  new ViewModelProvider(this).get(RelationViewModel.class);
        anchorViewModel = new ViewModelProvider(this).get(AnchorViewModel.class);
        adapter = new LiveFinishRecommendHostAdapter();
    }

    @Override
    protected void initViews(View view) {
        binding = FragmentUserLiveFinishBinding.bind(view);
        StatusBarUtil.applyStatusBarOffset(getContext(), binding.statusBarView);
        // AndroidX requires registerForActivityResult to be called before the fragment is started,
        // so the launcher is created here rather than when the share button is tapped.
        registerPermissionLauncher();
        //推荐主播列表
        binding.rvRecommend.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The adapter was created in restoreState; here it is attached to the two-column grid.
        adapter.bindToRecyclerView(binding.rvRecommend);
        adapter.setOnItemClickListener(((adapter, view1, i) -> onRecommendItemClick(adapter, view1, i)));

        // When banned, textHalf shows the agreement text, and onClick opens the agreement page
        // only in that state.
        binding.tvTitle.setText(getString(liveComplete.isBanned() ? R.string.live_banned : R.string.live_ended));//直播结算和直播间关闭原因判断
        binding.textHalf.setText(liveComplete.isBanned() ? getString(R.string.live_banned_agreement) : getString(R.string.live_finish_thanks));

        //隐藏视图
        binding.tvRecommendTitle.setVisibility(liveComplete.isBanned() ? View.GONE : View.VISIBLE);
        binding.rvRecommend.setVisibility(liveComplete.isBanned() ? View.GONE : View.VISIBLE);
        binding.layoutBanned.setVisibility(liveComplete.isBanned() ? View.VISIBLE : View.GONE);

        //监听视图
        binding.imAvatar.setOnClickListener(this);
        binding.facebookShare.setOnClickListener(this);
        binding.twitterShare.setOnClickListener(this);
        binding.instaShare.setOnClickListener(this);
        binding.buttonFinish.setOnClickListener(this);
        binding.ivFollow.setOnClickListener(this);
        binding.textHalf.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        AppConfsRepo confsRepo = new AppConfsRepo();
        AppConfs appConfs = confsRepo.getConfs();
        // Without a config this returns before the cover, avatar, recommendations and follow state
        // are loaded, so those views keep their layout defaults.
        if (appConfs == null) return;
        //是否显示facebook
        boolean showFacebook = appConfs.showFacebook();
        // The Facebook setting only changes visibility for an ended room; in the banned state
        // textHalf keeps its layout visibility.
        if (!liveComplete.isBanned()) {
            if (showFacebook) {
                binding.textHalf.setVisibility(View.VISIBLE);
                binding.facebookShare.setVisibility(View.VISIBLE);
            } else {
                binding.textHalf.setVisibility(View.GONE);
                binding.facebookShare.setVisibility(View.GONE);
            }
        }
        ImageLoader2.loadImage(context, liveComplete.getCover(), 8, 15, R.drawable.bg_cover_placeholder, R.drawable.bg_cover_placeholder, binding.ivCover);

        // The avatar comes from the LiveComplete user, while the follow state below comes from the
        // Anchor argument.
        String avatar = liveComplete.getUser().getAvatar();
        ImageLoadHelper.Companion.getInstance().loadAvatar(context, avatar, binding.imAvatar);
        loadRecommendHosts();

        // INVISIBLE keeps the button's space in the layout, so the avatar row does not shift when
        // it is hidden.
        if (anchor.getRelation().follow()) {
            binding.ivFollow.setVisibility(View.INVISIBLE);
        } else {
            binding.ivFollow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_finish:
                Activity activity = getActivity();
                // The event is tracked before the null check, so it is recorded even if the
                // activity is already gone.
                AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_FINISH_BACK);
                if (activity != null) {
                    activity.finish();
                }
                break;
            case R.id.iv_follow: //关注
                // Follows the LiveComplete user, the same uid the avatar click opens.
                followUser(liveComplete.getUser().getUid());
                break;
            case R.id.im_avatar:
                long userId = liveComplete.getUser().getUid();
                startActivity(UserInfoActivity.newIntent(getActivity(), userId));
                break;
            case R.id.text_half:
                if (liveComplete.isBanned()) {
                    startActivity(WebViewActivity.newIntent(context, PageRouter.appendLocaleParams(BaseUrlManager.getH5BaseUrl() + "/agreement.html")));
                }
                break;
            case R.id.twitter_share:
                share("TWITTER");
                break;
            case R.id.insta_share:
                share("INSTAGRAM");
                AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_FINISH_FACEBOOK);
                break;
            case R.id.facebook_share:
                share("FACEBOOK");
                AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_FINISH_FACEBOOK);
                break;
        }
    }

    /**
     * 推荐主播点击
     */
    private void onRecommendItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item comes from the adapter field, not the callback parameter; a null item ends the
        // handler.
        Anchor anchor = this.adapter.getItem(position);
        if (anchor == null) return;
        long userId = anchor.getUserBase().getUid();

        // A recommended anchor with no live info opens its profile; otherwise the live room opens
        // with entry_endlive_recommend as the source.
        if (anchor.getLive() == null) {
            startActivity(UserInfoActivity.newIntent(getContext(), userId));
        } else {
            PageRouter.openLive(getContext(), this, userId, LiveRouterFrom.entry_endlive_recommend);
        }
    }

    /**
     * Packs both parcelables under the keys restoreState reads back.
     */
    public static UserLiveFinishFragment newInstance(LiveComplete liveComplete, Anchor anchor) {
        Bundle args = new Bundle();
        args.putParcelable("live_complete", liveComplete);
        args.putParcelable("live_anchor_data", anchor);
        UserLiveFinishFragment fragment = new UserLiveFinishFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private void share(String type) {
        // Sharing uses the Anchor's user, not the LiveComplete user, and does nothing when either
        // the anchor or its user base is missing.
        if (anchor == null) return;
        UserBase user = anchor.getUserBase();
        if (user == null) return;

        ShareAnchorInfo shareAnchorInfo = new ShareAnchorInfo();
        String content = ShareHelper.buildShareTitle(user.getName(), user.getShortId());
        shareAnchorInfo.setContent(content);

        if (liveComplete != null) {
            shareAnchorInfo.setCover(liveComplete.getCover());
        }
        shareAnchorInfo.setMangoId(user.getShortId());
        shareAnchorInfo.setName(user.getName());
        shareAnchorInfo.setType("live");
        // The in-app deep link carries the uid as tid, while the web link below carries uid, short
        // id, name and the avatar twice.
        shareAnchorInfo.setLinkValue("mangolive://live?tid=" + user.getUid());

        String shareLink = PageRouter.appendRoomParams(BaseUrlManager.getH5BaseUrl() + "/modules/downloadPage/index.html", user.getUid(), user.getShortId(), user.getName(), user.getAvatar(), user.getAvatar());
        shareAnchorInfo.setLink(shareLink);
        // Only Instagram needs the share permissions. When they are missing, the launcher asks for
        // them, and its callback only reacts to a denial, so after a grant the share runs on the
        // next tap.
        if (type.equals("INSTAGRAM")) {
            String[] permissions = PermissionUtils.getSharePermissions();
            if (PermissionUtils.hasPermissions(getActivity(), permissions)) {
                ShareManager.getInstance().share(getActivity(), shareAnchorInfo, type);
            } else {
                permissionLauncher.launch(permissions);
            }

        } else {
            ShareManager.getInstance().share(getActivity(), shareAnchorInfo, type);
        }
    }

    /**
     * 关注
     */
    private void followUser(long userId) {
        // Disabling the button keeps a second tap from sending a duplicate request while one is
        // pending; both branches of onFollowResult enable it again.
        binding.ivFollow.setEnabled(false);
        relationViewModel.updateFollow(true, userId).observe(this, (result) -> onFollowResult(userId, result));
    }

    private void onFollowResult(long userId, ApiResult result) {
        if (result.isSuccess()) {
            // 关注成功
            binding.ivFollow.setEnabled(true);
            binding.ivFollow.setVisibility(View.INVISIBLE);
            // Tells other EventBus subscribers that userId is now followed; the true flag
            // distinguishes it from the block flow, which posts false.
            EventBus.getDefault().post(new AmountEvent(true, userId));

        } else {
            binding.ivFollow.setEnabled(true);
        }
        // The server message is shown for both success and failure.
        ToastUtils.showShortToast(this.getContext(), result.getMessage());
    }


    /**
     * 其余推荐
     */
    private void loadRecommendHosts() {
        // Passes 0, 4 and false to the view model; the grid shows whatever list comes back.
        anchorViewModel.getRecommendAnchors(0, 4, false).observe(this, result -> onRecommendHostsResult(result));
    }

    private void onRecommendHostsResult(ApiResult result) {
        if (result.isSuccess()) {
            // The unchecked cast assumes the result data is a List of Anchor; setNewData replaces
            // the grid contents rather than appending.
            adapter.setNewData((List<Anchor>) result.getData());
        } else {
            ToastUtils.showShortToast(getContext(), result.getMessage());
        }
    }

    /**
     * 权限回调
     */
    private void registerPermissionLauncher() {
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
            @Override
            public void onActivityResult(Map<String, Boolean> o) {
                // If any requested permission is denied, the network_error string is shown; a full
                // grant shows nothing.
                if (o.containsValue(false)) {
                    showToast(getString(R.string.network_error));
                }
            }
        });
    }
}
