/*
 * Shows a user's profile card, whether another user's or the viewer's own, as a full-width bottom
 * sheet in a live room, and routes its taps to follow, chat, report, gift, medal, family, settings
 * and profile pages. onCreate reads the live and target ids from the arguments, registers with
 * EventBus and creates the two view models. onCreateDialog then inflates the view binding, sets up
 * the medal list and the click handlers, and starts observing the user-info request. When that
 * result arrives, applyUserInfo stores the user and the permission flags that the click handlers
 * and the settings popup read later, and refreshes each section of the card.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.data.model.ChatUser;
import com.lorbevia.mangostar.data.model.Family;
import com.lorbevia.mangostar.data.model.FansClub;
import com.lorbevia.mangostar.data.model.Gender;
import com.lorbevia.mangostar.data.model.LiveUserInfo;
import com.lorbevia.mangostar.data.model.RankPeriod;
import com.lorbevia.mangostar.data.model.RankTag;
import com.lorbevia.mangostar.data.model.Relation;
import com.lorbevia.mangostar.data.model.User;
import com.lorbevia.mangostar.data.model.UserBase;
import com.lorbevia.mangostar.data.model.UserDetail;
import com.lorbevia.mangostar.data.model.manager.BaseUrlManager;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.databinding.DialogProfileBinding;
import com.lorbevia.mangostar.event.AmountEvent;
import com.lorbevia.mangostar.event.FlaggedEvent;
import com.lorbevia.mangostar.event.MessageEvent;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.ui.PageRouter;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.family.MyFamilyActivity;
import com.lorbevia.mangostar.ui.family.rank.activity.FamilyRankActivity;
import com.lorbevia.mangostar.ui.live.popw.ProfileSettingPopw;
import com.lorbevia.mangostar.ui.me.info.activity.UserInfoActivity;
import com.lorbevia.mangostar.ui.msg.dialog.ChatDialog;
import com.lorbevia.mangostar.ui.webview.WebViewActivity;
import com.lorbevia.mangostar.ui.widget.medalview.ProfileMedalAdapter;
import com.lorbevia.mangostar.util.BitmapDrawableUtils;
import com.lorbevia.mangostar.util.ClipboardUtils;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.util.DisplayUtils;
import com.lorbevia.mangostar.util.LevelResources;
import com.lorbevia.mangostar.util.NumberFormatUtil;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.LiveUserViewModel;
import com.lorbevia.mangostar.vm.RelationViewModel;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileDialog extends BaseDialog implements View.OnClickListener {


    /**
     * Callback for the share tap; the dialog dismisses itself before handing over the loaded user,
     * which is still null if the user info has not arrived yet.
     */
    public interface OnUserClickListener {
        void onUserClick(UserBase userBase);
    }

    /**
     * Live room id, passed to the user-info request, the chat dialog and the settings popup.
     */
    private long liveId;
    /**
     * The uid of the profile being shown; it is compared with the signed-in user's uid to choose
     * the own-card layout.
     */
    private long targetUid;

    private Context context;

    /**
     * Null until the first successful user-info result; openChat, onFamilyClick and the uid copy
     * return early while it is null.
     */
    private UserBase userBase;

    private DialogProfileBinding binding;
    private ProfileMedalAdapter medalAdapter;
    private LiveUserViewModel liveUserViewModel;
    private RelationViewModel relationViewModel;

    private OnUserClickListener listener;

    /**
     * Permission and block flags, filled from the user-info result and passed to the settings
     * popup when it opens; isBlack also changes through FlaggedEvent.
     */
    private boolean isAdmin;
    private boolean canKick;
    private boolean canForbid;
    private boolean isBlack;

    /**
     * The ids travel in the arguments so they survive recreation of the fragment; readArguments
     * reads them back under the same keys.
     */
    public static ProfileDialog newInstance(long liveId, long targetUid) {
        Bundle args = new Bundle();
        args.putLong("live_id", liveId);
        args.putLong("tid", targetUid);
        ProfileDialog dialog = new ProfileDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * 跳转到个人详情
     */
    private void openUserInfo() {
        startActivity(UserInfoActivity.newIntent(getContext(), targetUid));
    }

    /**
     * Gender strings are matched against the Gender enum names; any other value, including null,
     * hides the icon.
     */
    private void updateGender() {
        String gender = userBase.getGender();
        if (Gender.male.name().equals(gender)) {
            binding.sexAgeImage.setVisibility(View.VISIBLE);
            binding.sexAgeImage.setImageResource(R.mipmap.ic_male);
        } else if (Gender.female.name().equals(gender)) {
            binding.sexAgeImage.setVisibility(View.VISIBLE);
            binding.sexAgeImage.setImageResource(R.mipmap.ic_female);
        } else {
            binding.sexAgeImage.setVisibility(View.GONE);
        }
    }

    /**
     * The tag row shows only when both shoulder URLs are non-empty; if either is missing, the row
     * becomes INVISIBLE and keeps its space in the layout.
     */
    private void updateAvatarAndShoulders() {
        binding.avatarView.setAvatar(userBase.getAvatar(), userBase.getHeadwear());
        String medalImageUrl = userBase.getLeftShoulder();
        String sexImageUrl = userBase.getRightShoulder();
        if (!TextUtils.isEmpty(medalImageUrl) && !TextUtils.isEmpty(sexImageUrl)) {
            binding.tagLayout.setVisibility(View.VISIBLE);
            new ImageLoader.Builder(getContext()).build().loadImage(medalImageUrl, binding.mvpFrameImage);
            new ImageLoader.Builder(getContext()).build().loadImage(sexImageUrl, binding.vipFrameImage);
        } else {
            binding.tagLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The level icon is loaded unconditionally, while the VIP view is hidden when its URL is
     * empty.
     */
    private void updateLevelIcons() {
        String levelIconUrl = userBase.getLevelIcon();
        new ImageLoader.Builder(context).build().loadImage(levelIconUrl, binding.vipImage);
        String vipIcon = userBase.getVipLevelIcon();
        if (TextUtils.isEmpty(vipIcon)) {
            binding.svipImage.setVisibility(View.GONE);
        } else {
            binding.svipImage.setVisibility(View.VISIBLE);
            new ImageLoader.Builder(context).build().loadImage(vipIcon, binding.svipImage);
        }
    }

    /**
     * A null or empty medal list hides the row; otherwise the list goes to the adapter bound in
     * onCreateDialog.
     */
    private void updateMedals() {
        List<String> medals = userBase.getMedals();
        if (medals == null || medals.isEmpty()) {
            binding.giftRecyclerView.setVisibility(View.GONE);
        } else {
            binding.giftRecyclerView.setVisibility(View.VISIBLE);
            medalAdapter.setNewData(medals);
        }
    }

    /**
     * Shows the fan rank for daily, weekly or monthly periods, formatting the number with an
     * English locale so the digits stay Latin; for any other period the view is made visible but
     * its text is left as it was.
     */
    private void updateRankTag() {
        RankTag rankTag = userBase.getRankTag();
        if (rankTag == null) {
            binding.fansText.setVisibility(View.GONE);
        } else {
            binding.fansText.setVisibility(View.VISIBLE);
            int rankNumber = rankTag.getRank();
            RankPeriod rankPeriod = rankTag.getPeriod();
            if (rankPeriod == RankPeriod.DAILY) {
                binding.fansText.setText(String.format(Locale.ENGLISH, context.getString(R.string.profile_fans_daily), rankNumber));
            } else if (rankPeriod == RankPeriod.WEEKLY) {
                binding.fansText.setText(String.format(Locale.ENGLISH, context.getString(R.string.profile_fans_weekly), rankNumber));
            } else if (rankPeriod == RankPeriod.MONTHLY) {
                binding.fansText.setText(String.format(Locale.ENGLISH, context.getString(R.string.profile_fans_monthly), rankNumber));
            }
        }
    }

    /**
     * 已关注 - 不可点击，未关注 - 可以点击关注
     */
    private void updateFollowButton(boolean hasFollowed) {
        // A followed state dims the view to 32% opacity and disables it, so no second follow
        // request can start from it.
        binding.idText.setEnabled(!hasFollowed);
        binding.idText.setAlpha(hasFollowed ? 0.32f : 1);
        binding.idText.setText(hasFollowed ? R.string.profile_followed : R.string.profile_follow);
    }

    /**
     * Builds the chat peer from the loaded profile, with the level icon as its only label, and
     * opens the chat as a child dialog.
     */
    private void openChat() {
        if (userBase == null) {
            return;
        }
        ChatUser chatUser = new ChatUser();
        chatUser.setId(userBase.getUid());
        chatUser.setName(userBase.getName());
        chatUser.setAvatar(userBase.getAvatar());
        chatUser.setGender(userBase.getGender());
        chatUser.setLabels(Arrays.asList(userBase.getLevelIcon()));

        ChatDialog.newInstance(liveId, chatUser).show(getChildFragmentManager(), "chatDetailMsgDialog");
    }

    private boolean isSelf() {
        // Compares the signed-in user's uid with the profile's uid; the result decides the
        // own-card layout.
        return UserManager.getInstance().getUser().getUid() == targetUid;
    }

    private void bindListeners() {
        // Called once from onCreateDialog after medalAdapter exists, because it attaches the medal
        // click listener; the self check is taken here and captured by that listener.
        boolean selfUser = isSelf();
        // On the viewer's own card the action row is removed, while the more and share icons
        // become INVISIBLE, so the header keeps its spacing.
        binding.layout.setVisibility(selfUser ? View.GONE : View.VISIBLE);
        binding.moreImage.setVisibility(selfUser ? View.INVISIBLE : View.VISIBLE);
        binding.shareImage.setVisibility(selfUser ? View.INVISIBLE : View.VISIBLE);
        medalAdapter.setOnItemClickListener((adapter, view, position) -> onMedalItemClick(selfUser, adapter, view, position));
        binding.honoursLayout.setOnClickListener(this::onFamilyClick);
        resizeShoulderImages();

        binding.uidLayout.setOnClickListener(this);
        binding.avatarView.setOnClickListener(this);
        binding.moreImage.setOnClickListener(this);
        binding.shareImage.setOnClickListener(this);
        binding.idText.setOnClickListener(this);
        binding.closeImage.setOnClickListener(this);
        binding.honoursImage.setOnClickListener(this);
        binding.countryImage.setOnClickListener(this);
        // The views onClick handles that have no binding field (chat, report, gift).
        for (int id : new int[]{R.id.image_view, R.id.badge_image, R.id.livepop_send}) {
            binding.getRoot().findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * 点击勋章：自己打开我的勋章页，他人打开其勋章页
     */
    private void onMedalItemClick(boolean selfUser, BaseQuickAdapter adapter, View view, int position) {
        String h5BaseUrl;
        String title;
        // The viewer's own medals open the index page with uid, token and app name appended;
        // another user's medals open the other page with only their uid and no token.
        if (selfUser) {
            String token = UserManager.getInstance().getUser().getToken();
            h5BaseUrl = BaseUrlManager.getBaseUrl() + "/h5/medals/index.html";
            h5BaseUrl = PageRouter.appendUidTokenAppName(h5BaseUrl, targetUid, token);
            title = getString(R.string.my_medal);
        } else {
            h5BaseUrl = BaseUrlManager.getBaseUrl() + "/h5/medals/other.html";
            title = getString(R.string.others_medal);
            h5BaseUrl = PageRouter.appendUidParam(h5BaseUrl, targetUid);
        }
        startActivity(WebViewActivity.newIntent(context, h5BaseUrl, title));
    }

    /**
     * 有家族则打开家族，没有则打开家族排行榜
     */
    private void onFamilyClick(View view) {
        if (userBase == null) {
            return;
        }
        // A nonzero clan id opens that family's join page; zero means no family and falls back to
        // the family ranking.
        if (userBase.getClanId() != 0) {
            startActivity(MyFamilyActivity.createJoinIntent(context, 0, userBase.getClanId()));
        } else {
            openFamily();
        }
    }

    private void openReport() {
        ReportDialog.newInstance(targetUid).show(getChildFragmentManager(), "reportDialog");
    }

    /**
     * 打开家族排行榜页面
     */
    private void openFamily() {
        // Returns without opening anything when no user is signed in, because the ranking URL
        // needs uid and token; unlike the medal pages, this URL is built on the H5 base URL.
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        long uid = user.getUid();
        String token = user.getToken();
        String url = BaseUrlManager.getH5BaseUrl() + "/clan/index.html";
        url = PageRouter.appendUidAndToken(url, uid, token);
        startActivity(FamilyRankActivity.newIntent(context, url));
    }

    /**
     * Opens the admin menu below the more icon with the permission flags as they are at this
     * moment; they are passed as primitive values, so a later FlaggedEvent does not change a popup
     * that is already open.
     */
    private void showSettingPopup() {
        ProfileSettingPopw settingPopw = new ProfileSettingPopw(
                getActivity(),
                isAdmin,
                canKick,
                canForbid,
                isBlack);

        settingPopw.setRoomId(liveId);
        settingPopw.setUserId(targetUid);
        int offsetX = 0;
        int offsetY = DensityUtils.dpToPx(12);
        // Example: at density 3 with a more icon 96 px wide, offsetY is 36; in right-to-left
        // layouts offsetX becomes -96, and the popup is raised by 36 px because offsetY is passed
        // negated.
        boolean isRtl = context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        if (isRtl) {                //从右到左布局时向左偏移
            offsetX = -binding.moreImage.getWidth();
        }
        settingPopw.showAsDropDown(binding.moreImage, offsetX, -offsetY);
    }

    private void setupObservers() {
        observeUserInfo();
    }

    /**
     * Runs from onCreate, so the context, the ids and the view models are ready before
     * onCreateDialog uses them; the view models are scoped to this dialog.
     */
    private void readArguments() {
        // Paired with the unregister in onDestroyView; without this registration, onBlack would
        // never receive FlaggedEvent.
        EventBus.getDefault().register(this);
        context = getContext();
        Bundle bundle = getArguments();
        if (bundle != null) {
            liveId = bundle.getLong("live_id");
            targetUid = bundle.getLong("tid");
        }
        liveUserViewModel = new ViewModelProvider(this).get(LiveUserViewModel.class);
        relationViewModel = new ViewModelProvider(this).get(RelationViewModel.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The binding is inflated before bindListeners and setupObservers, which both read its
        // views; setupObservers runs last, so a result delivered to the observer finds the views
        // and the adapter in place.
        binding = DialogProfileBinding.inflate(LayoutInflater.from(context), null, false);
        Dialog dialog = new Dialog(context, R.style.BottomDialog);
        dialog.setContentView(binding.getRoot());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // 设置dialog宽度占满屏幕
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM); // dialog 显示在底部

        binding.giftRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        medalAdapter = new ProfileMedalAdapter();
        // The adapter must exist before bindListeners, which installs its item click listener.
        medalAdapter.bindToRecyclerView(binding.giftRecyclerView);
        bindListeners();
        setupObservers();
        return dialog;
    }

    private void resizeShoulderImages() {
        // Each shoulder image gets half of the screen width minus 15 dp, at a 180:56
        // width-to-height ratio. Example: a 1080 px screen at density 3 gives 1035, so the width
        // is 517 and the height is 517*56/180 = 160 after integer division.
        int screenWidth = DisplayUtils.getScreenWidth(context) - DensityUtils.dpToPx(15);
        int shoulderWidth = screenWidth / 2;
        int shoulderHeight = shoulderWidth * 56 / 180;

        ViewGroup.LayoutParams layoutParams = binding.mvpFrameImage.getLayoutParams();
        layoutParams.width = shoulderWidth;
        layoutParams.height = shoulderHeight;
        binding.mvpFrameImage.requestLayout();

        layoutParams = binding.vipFrameImage.getLayoutParams();
        layoutParams.width = shoulderWidth;
        layoutParams.height = shoulderHeight;
        binding.vipFrameImage.requestLayout();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors the register in onCreate; the binding is cleared, and onClick checks it for null
        // before comparing the close view.
        EventBus.getDefault().unregister(this);
        if (binding != null) {
            binding = null;
        }
    }

    private void followUser() {
        // The follow result is observed with this dialog as lifecycle owner and handled in
        // handleFollow.
        relationViewModel.updateFollow(true, targetUid)
                .observe(this, result -> handleFollow(result));
    }

    /**
     * 被拉黑或者取消拉黑了
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBlack(FlaggedEvent event) {
        // Only updates the flag that the next settings popup receives; the card itself is not
        // redrawn.
        isBlack = event.isFlagged();

    }

    /**
     * 加载用户信息
     */
    private void observeUserInfo() {
        liveUserViewModel.loadUserInfo(liveId, targetUid)
                .observe(this, result -> handleUserInfo(result));
    }

    private void handleUserInfo(ApiResult result) {
        // On failure only the server message is shown as a toast, and the card keeps whatever it
        // showed before.
        if (result.isSuccess()) {
            applyUserInfo((LiveUserInfo) result.getData());
        } else {
            String errMsg = result.getMessage();
            ToastUtils.showShortToast(getActivity(), errMsg);
        }
    }

    /**
     * 用用户信息刷新界面
     */
    private void applyUserInfo(LiveUserInfo result) {
        // The permission and block flags are stored first, so menus opened afterwards reflect this
        // result; a missing relation counts as neither blocked nor followed.
        isAdmin = result.hasAdminPermission();
        canKick = result.hasKickPermission();
        canForbid = result.hasForbidPermission();
        userBase = result.getUserBase();
        UserDetail userDetail = result.getUserDetail();
        Relation relation = result.getRelation();
        isBlack = relation != null && relation.black();

        String hostLevel = result.getHostLevel();
        // An empty host level skips the lookup; otherwise the level image is set, and it counts as
        // visible only when the lookup returns a nonzero resource id.
        if (TextUtils.isEmpty(hostLevel)) {
            updateHostTypeViews(result.getHostType(), false);
        } else {
            int levelResId = LevelResources.INSTANCE.getLevelIcon(hostLevel);
            binding.levelImage.setImageResource(levelResId);
            updateHostTypeViews(result.getHostType(), levelResId != 0);
        }

        binding.ageText.setText(userBase.getName());
        binding.uidLayout.setUid(userBase);

        binding.diamondText.setText(NumberFormatUtil.formatCount(result.getFansCount()));
        binding.followText.setText(NumberFormatUtil.formatCount(result.getFollowCount()));

        binding.signatureText.setVisibility(TextUtils.isEmpty(userBase.getCountry()) ? View.GONE : View.VISIBLE);
        binding.signatureText.setText(userBase.getCountry());

        String bio = userDetail.getBio();
        // An empty bio is replaced by a string resource, so the text is set in both cases and no
        // earlier text remains.
        if (TextUtils.isEmpty(bio)) {
            binding.goldText.setText(R.string.empty);
        } else {
            binding.goldText.setText(bio);
        }

        boolean followed = relation != null && relation.follow();
        boolean selfUser = isSelf();

        // The follow view is hidden on the viewer's own card and when the user is already
        // followed; the action row depends only on the own-card check.
        binding.idText.setVisibility(selfUser || followed ? View.GONE : View.VISIBLE);
        binding.layout.setVisibility(selfUser ? View.GONE : View.VISIBLE);

        updateFollowButton(followed);
        updateGender();
        updateLevelIcons();
        updateAvatarAndShoulders();

        // Medals, fans club and rank tag are refreshed last, and each hides its view when its data
        // is absent.
        updateMedals();
        updateFansClub(result);
        updateRankTag();
    }

    private void handleFollow(ApiResult result) {
        // On success the button switches to followed and an AmountEvent for this uid is posted;
        // the server message is shown as a toast whether or not the follow succeeded.
        if (result.isSuccess()) {
            updateFollowButton(true);
            AmountEvent event = new AmountEvent(true, targetUid);
            EventBus.getDefault().post(event);
        }
        String toast = result.getMessage();
        ToastUtils.showShortToast(getContext(), toast);
    }

    /**
     * 根据主播类型和是否有等级图标更新 iconImage, arrowImage, crownImage 的显示
     */
    private void updateHostTypeViews(int hostType, boolean visible) {
        // Host type 0 hides all three views and 2 shows only the noble image; types 1 and 3 show
        // the level image when a level icon exists and the avatar frame otherwise, and 3 also
        // shows the noble image. Other values leave visibility unchanged.
        switch (hostType) {
            case 0:
                binding.levelImage.setVisibility(View.GONE);
                binding.avatarFrameImage.setVisibility(View.GONE);
                binding.nobleImage.setVisibility(View.GONE);
                break;
            case 1:
                binding.levelImage.setVisibility(visible ? View.VISIBLE : View.GONE);
                binding.avatarFrameImage.setVisibility(visible ? View.GONE : View.VISIBLE);
                binding.nobleImage.setVisibility(View.GONE);
                break;
            case 2:
                binding.levelImage.setVisibility(View.GONE);
                binding.avatarFrameImage.setVisibility(View.GONE);
                binding.nobleImage.setVisibility(View.VISIBLE);
                break;
            case 3:
                binding.levelImage.setVisibility(visible ? View.VISIBLE : View.GONE);
                binding.avatarFrameImage.setVisibility(visible ? View.GONE : View.VISIBLE);
                binding.nobleImage.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void updateClan(Family clanInfo) {
        binding.nameText.setText(clanInfo.getName());
    }

    private void updateNameplate(FansClub fansGroup) {
        // Without a nameplate URL the local anchor-level bitmap becomes the background; with one,
        // the image is loaded as the background. The nameplate text is set in both cases.
        if (TextUtils.isEmpty(fansGroup.getNameplateUrl())) {
            Bitmap bg = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_anchor_level);
            binding.followGoldText.setBackground(BitmapDrawableUtils.toDrawable(context, bg));
            binding.followGoldText.setText(fansGroup.getNameplate());
        } else {
            new ImageLoader.Builder(context).build().loadBackground(fansGroup.getNameplateUrl(), binding.followGoldText);
            binding.followGoldText.setText(fansGroup.getNameplate());
        }
    }

    private void updateFansClub(LiveUserInfo result) {
        Family clanInfo = result.getClanInfo();
        FansClub fansGroup = result.getUserBase().getFansGroup();

        // The nameplate view's visibility follows the fans group alone; the clan name is written
        // only when clan info exists, so an absent clan leaves the previous text.
        binding.followGoldText.setVisibility(fansGroup == null ? View.GONE : View.VISIBLE);

        if (clanInfo != null) {
            updateClan(clanInfo);
        }
        if (fansGroup != null) {
            updateNameplate(fansGroup);
        }
    }

    public void setOnUserClickListener(OnUserClickListener listener) {
        // The listener is invoked only from the share case in onClick.
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The close view is matched by identity before the id switch, and only while the binding
        // is alive.
        if (binding != null && v == binding.closeImage) {
            dismissAllowingStateLoss();
            return;
        }
        // Other taps are dispatched on the view id; an id with no case here is ignored.
        switch (v.getId()) {
            case R.id.with_draw_fl:      //管理设置
                showSettingPopup();
                AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_PROFILE_MANAGE);
                break;
            case R.id.tv_follow:       //关注用户
                followUser();
                AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_PROFILE_FOLLOW);
                break;
            case R.id.image_view:     //chat
                openChat();
                AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_PROFILE_CHAT);
                break;
            case R.id.dialog_profile_share_image:
                // Without a listener the tap does nothing and the dialog stays open.
                if (listener != null) {
                    dismissAllowingStateLoss();
                    listener.onUserClick(userBase);
                }
                break;
            case R.id.badge_image:      //举报
                openReport();
                AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_PROFILE_REPORT);
                break;
            case R.id.dialog_profile_avatar_view:       // 跳转到用户信息
                dismissAllowingStateLoss();
                openUserInfo();
                break;
            case R.id.uid_layout:
                if (userBase != null) {
                    // Copies the short id, not the uid, and confirms with a toast.
                    ClipboardUtils.copyText(context, "mangoId", String.valueOf(userBase.getShortId()));  //复制mangoID
                    ToastUtils.showShortToast(context, R.string.custom_copy_id);
                }
                break;
            case R.id.livepop_send:
                // The gift tap opens the chat just as the chat tap does, and also posts a
                // MessageEvent tagged as a profile gift event for other EventBus subscribers.
                openChat();
                MessageEvent event = new MessageEvent("profile_event_gift");
                EventBus.getDefault().post(event);
                AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_PROFILE_SEND_GIFT);
                break;
        }
    }


}
