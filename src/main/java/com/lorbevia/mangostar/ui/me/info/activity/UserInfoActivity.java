/*
 * Shows the profile page for the uid passed in the intent: a header with avatar, name, badges,
 * cover banner and clan, fans club and contribution cards, plus a paged four-column grid of gifts
 * the user received. Five view models are queried on their own, and each LiveData callback stores
 * its result in shared fields (userInfo, the two Contribution fields, the gift paging state)
 * before rebinding its part of the header. bindContribution merges whichever ranking results have
 * arrived into userInfo, so those calls can finish in any order. isSelf decides between the edit
 * button and a report, follow and block menu, which medal page opens, and whether the bottom
 * action bar shows. Follow and block changes go through the relation view model, sometimes after a
 * server check and a confirm dialog, and each success is posted as an AmountEvent on EventBus; app
 * bar scrolling drives the toolbar alpha, icon tint and status bar style.
 */
package com.lorbevia.mangostar.ui.me.info.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ViewExtensionsKt;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.data.model.ChatUser;
import com.lorbevia.mangostar.data.model.ClubMember;
import com.lorbevia.mangostar.data.model.Contribution;
import com.lorbevia.mangostar.data.model.Fans;
import com.lorbevia.mangostar.data.model.FansClub;
import com.lorbevia.mangostar.data.model.Gender;
import com.lorbevia.mangostar.data.model.GiftRank;
import com.lorbevia.mangostar.data.model.GiftReceive;
import com.lorbevia.mangostar.data.model.GuardianRank;
import com.lorbevia.mangostar.data.model.Live;
import com.lorbevia.mangostar.data.model.LiveRouterFrom;
import com.lorbevia.mangostar.data.model.RankPeriod;
import com.lorbevia.mangostar.data.model.RankTag;
import com.lorbevia.mangostar.data.model.Relation;
import com.lorbevia.mangostar.data.model.User;
import com.lorbevia.mangostar.data.model.UserBase;
import com.lorbevia.mangostar.data.model.UserDetail;
import com.lorbevia.mangostar.data.model.UserInfo;
import com.lorbevia.mangostar.data.model.UserInfoItem;
import com.lorbevia.mangostar.data.model.manager.ActivityManager;
import com.lorbevia.mangostar.data.model.manager.BaseUrlManager;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.databinding.ActivityUserInfoBinding;
import com.lorbevia.mangostar.databinding.HeaderUserInfoBinding;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.network.api.request.ResultCode;
import com.lorbevia.mangostar.event.AmountEvent;
import com.lorbevia.mangostar.loader.AlbumLoader;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.ui.PageRouter;
import com.lorbevia.mangostar.ui.family.MyFamilyActivity;
import com.lorbevia.mangostar.ui.family.rank.activity.FamilyRankActivity;
import com.lorbevia.mangostar.ui.fansclub.activity.FansClubRankActivity;
import com.lorbevia.mangostar.ui.fansclub.activity.MyFansClubActivity;
import com.lorbevia.mangostar.ui.guardian.dialog.GuardianDialog;
import com.lorbevia.mangostar.ui.live.activity.LivePushActivity2;
import com.lorbevia.mangostar.ui.live.dialog.ReportDialog;
import com.lorbevia.mangostar.ui.me.info.adapter.ReceiveGiftAdapter;
import com.lorbevia.mangostar.ui.me.info.adapter.UserInfoHeaderAdapter;
import com.lorbevia.mangostar.ui.me.info.adapter.UserInfoItemType;
import com.lorbevia.mangostar.ui.msg.activity.ChatActivity;
import com.lorbevia.mangostar.ui.msg.activity.PhotoPreviewActivity;
import com.lorbevia.mangostar.ui.webview.WebViewActivity;
import com.lorbevia.mangostar.ui.widget.CommListDialog;
import com.lorbevia.mangostar.ui.widget.ConfirmDialog;
import com.lorbevia.mangostar.ui.widget.GridItemDecoration2;
import com.lorbevia.mangostar.ui.widget.banner.CircleIndicator;
import com.lorbevia.mangostar.ui.widget.medalview.ProfileMedalAdapter;
import com.lorbevia.mangostar.util.ClipboardUtils;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.util.LevelResources;
import com.lorbevia.mangostar.util.NumberFormatUtil;
import com.lorbevia.mangostar.util.StatusBarUtil;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.FansClubViewModel;
import com.lorbevia.mangostar.vm.GiftViewModel;
import com.lorbevia.mangostar.vm.GuardianViewModel;
import com.lorbevia.mangostar.vm.RelationViewModel;
import com.lorbevia.mangostar.vm.UserViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in initListeners; every callback that touches the views depends on this and
     * headerBinding having been assigned there.
     */
    private ActivityUserInfoBinding binding;
    private HeaderUserInfoBinding headerBinding;
    private ReceiveGiftAdapter receiveGiftAdapter;

    /**
     * Page counter for received gifts; 0 means the next result replaces the list instead of being
     * appended to it.
     */
    private int pageIndex;
    /**
     * Page size for gift requests, also the threshold for hasMore: a page with fewer than 30 items
     * means no more pages.
     */
    private int pageSize = 30;

    private UserInfoHeaderAdapter headerAdapter;

    private CommListDialog moreDialog;

    private UserViewModel userViewModel;
    private GiftViewModel giftViewModel;
    private RelationViewModel relationViewModel;
    private FansClubViewModel fansClubViewModel;
    private GuardianViewModel guardianViewModel;

    /**
     * Holds every gift loaded so far; after the first page it is the list object returned by the
     * view model, and later pages are added to it.
     */
    private List<GiftReceive> giftReceiveList = new ArrayList<>();

    private UserInfo userInfo;
    /**
     * Profile owner read from the "uid" extra; it is 0 when the extra is missing.
     */
    private long targetUid;
    /**
     * Set once in initSelfOrOther by comparing the logged-in uid with targetUid; it stays false
     * when no user is logged in.
     */
    private boolean isSelf;
    /**
     * Top fans built from the fans club members; cached so it can be applied whenever userInfo
     * arrives.
     */
    private Contribution fansContribution;
    /**
     * Top three monthly gift senders; cached for the same reason as fansContribution.
     */
    private Contribution giftContribution;
    /**
     * Offset sent with the next gift request: 0 on refresh, otherwise the current list size when
     * the user scrolls to the bottom.
     */
    private int offset;
    private boolean hasMore;
    private boolean loading;
    /**
     * Grows by one on each gift request; only the callback whose captured id still matches it is
     * handled, so results from older requests are dropped.
     */
    private int giftRequestId;

    /**
     * Stays null until the first non-null cover list arrives; after that it is never null again,
     * only possibly empty.
     */
    private List<String> covers;

    private ProfileMedalAdapter medalAdapter;

    /**
     * Builds the launch intent; the "uid" extra set here is the only input initViews reads.
     */
    public static Intent newIntent(Context context, long uid) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("uid", uid);
        return intent;
    }


    @Override
    protected int getLayoutId() {
        // The content view is not set from a layout id; initListeners inflates the view binding
        // and calls setContentView itself.
        return 0;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // All view models are scoped to this activity, so each load method below gets its LiveData
        // from these instances.
        targetUid = getIntent().getLongExtra("uid", 0);
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        giftViewModel = new ViewModelProvider(this).get(GiftViewModel.class);
        relationViewModel = new ViewModelProvider(this).get(RelationViewModel.class);
        fansClubViewModel = new ViewModelProvider(this).get(FansClubViewModel.class);
        guardianViewModel = new ViewModelProvider(this).get(GuardianViewModel.class);
        receiveGiftAdapter = new ReceiveGiftAdapter();
    }

    @Override
    protected void loadData() {
        // The five requests are independent and their callbacks may arrive in any order;
        // bindContribution tolerates the rank results coming before userInfo.
        loadMonthlyGiftRank();
        loadFansClubRank();
        loadUserInfo();
        loadGifts();
        loadGuardian();
    }

    @Override
    protected void initListeners() {
        // Inflating here means binding and headerBinding are only set once initListeners runs, and
        // the load callbacks write to these views.
        binding = ActivityUserInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        StatusBarUtil.applyStatusBarOffset(this, binding.statusBar);

        // Pull to refresh reloads only the profile and the first gift page; ranks, fans club and
        // guardian are not requested again.
        binding.refreshLayout.setOnRefreshListener(this::refreshData);


        //init headerView
        initHeaderViews();

        initHeaderAdapter();

        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        // The listener stores the vertical offset on the toolbar tag and recomputes the title bar
        // style on every collapse step.
        binding.appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) this::onAppBarOffsetChanged);
        binding.giftList.setLayoutManager(layoutManager);
        binding.giftList.addItemDecoration(new GridItemDecoration2(DensityUtils.dpToPx(8), 4, false));
        binding.giftList.setAdapter(receiveGiftAdapter);
        binding.giftList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Paging only triggers when scrolling stops at the bottom, not while flinging, and
                // never while a request is pending or after a short page. Example: after one full
                // page of 30, pageIndex becomes 1 and offset becomes 30.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isScrolledToBottom(binding.giftList)) {
                        if(!loading && hasMore) {
                            pageIndex++;
                            offset = giftReceiveList.size();
                            loadGifts();
                        }
                    }
                }
            }
        });
        binding.back.setOnClickListener(this);
        binding.more.setOnClickListener(this);
        binding.follow.setOnClickListener(this);
        binding.privateLetter.setOnClickListener(this);
        binding.guardian.setOnClickListener(this);
        // Runs last so the isSelf-dependent icon and the other-user gift list margin are set
        // before any click can happen.
        initSelfOrOther();
    }

    private void initHeaderViews() {
        headerBinding = binding.header;

        // The cover banner is forced left-to-right so its paging order does not flip under
        // right-to-left locales.
        headerBinding.tvTopBannerImg.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        headerBinding.tvTopBannerImg.setAdapter(new AlbumLoader(this));
        headerBinding.tvTopBannerImg.setIndicator(new CircleIndicator(this), true);

        // Both the fans count and its avatar group open the contact list at tab 1; the follow
        // views below open tab 0.
        headerBinding.groupSupporter.setOnClickListener(this::onFansCountClick);
        headerBinding.groupRookieRider.setOnClickListener(this::onFansAvatarClick);
        headerBinding.groupVip.setOnClickListener(this::onFollowCountClick);
        headerBinding.groupXvip.setOnClickListener(this::onFollowAvatarClick);

        headerBinding.tvNicknameBg.setOnClickListener(this::onLiveEntryClick);

        headerBinding.uidView.setOnClickListener(this::onCopyIdClick);

        headerBinding.tvRvTags.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        medalAdapter = new ProfileMedalAdapter();
        medalAdapter.bindToRecyclerView(headerBinding.tvRvTags);
        medalAdapter.setOnItemClickListener(this::onMedalItemClick);

        headerBinding.ivSvgaAvatarView.setOnClickListener(this);
    }

    private void showGuardianDialog() {
        GuardianDialog.newInstance(targetUid).show(getSupportFragmentManager(), "GuardianDialog");
    }

    /**
     * A verticalOffset of 0 means the app bar is fully expanded; pull to refresh is enabled only
     * then so the refresh gesture does not compete with collapsing.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int offset) {
        binding.refreshLayout.setEnabled(offset >= 0);
        binding.toolbar.setTag(offset);
        updateTitleBar();
    }

    /**
     * The owner gets the medal page with their uid, token and app name appended; others get the
     * public medal page with only the uid.
     */
    private void onMedalItemClick(BaseQuickAdapter adapter, View v, int position) {
        String url;
        String title;
        if (isSelf) {
            String token = UserManager.getInstance().getUser().getToken();
            url = PageRouter.appendUidTokenAppName(BaseUrlManager.getBaseUrl() + "/h5/medals/index.html", targetUid, token);
            title = getString(R.string.my_medal);
        } else {
            url = PageRouter.appendUidParam(BaseUrlManager.getBaseUrl() + "/h5/medals/other.html", targetUid);
            title = getString(R.string.others_medal);
        }
        startActivity(WebViewActivity.newIntent(this, url, title));
    }

    /**
     * Three-column grid for the clan, fans club and contribution cards built in bindContribution,
     * with 7dp item spacing.
     */
    private void initHeaderAdapter() {
        headerAdapter = new UserInfoHeaderAdapter(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        headerBinding.rvImp.addItemDecoration(new GridItemDecoration2(DensityUtils.dpToPx(7), 3, false));
        headerBinding.rvImp.setLayoutManager(layoutManager);
        headerBinding.rvImp.setAdapter(headerAdapter);
        headerAdapter.setOnItemTypeClickListener(this::onHeaderItemClick);
    }

    /**
     * Handles clicks on header cards by type; any type not listed here is ignored.
     */
    private void onHeaderItemClick(UserInfoItemType itemType) {
        if(itemType == UserInfoItemType.USER_INFO_MEDAL) {
            String url;
            String title;
            if (isSelf) {
                String token = UserManager.getInstance().getUser().getToken();
                url = PageRouter.appendUidTokenAppName(BaseUrlManager.getBaseUrl() + "/h5/medals/index.html", targetUid, token);
                title = getString(R.string.my_medal);
            } else {
                url = PageRouter.appendUidParam(BaseUrlManager.getBaseUrl() + "/h5/medals/other.html", targetUid);
                title = getString(R.string.others_medal);
            }
            startActivity(WebViewActivity.newIntent(this, url, title));
        } else if (itemType == UserInfoItemType.USER_INFO_CLAN) {
            if (userInfo != null) {
                UserBase userBase = userInfo.getUserBase();
                if (userBase != null) {
                    if(userBase.getClanId() != 0) { // 如果有家族就查看我的家族
                        startActivity(MyFamilyActivity.createJoinIntent(this, 0, this.userInfo.getUserBase().getClanId()));
                    } else { // 如果没有家族，就打开家族排行
                        openClan();
                    }
                }
            }
        } else if (itemType == UserInfoItemType.USER_INFO_FANS_CLUB) {
            // When the user has a fans group its page opens; otherwise the fans club ranking
            // opens. Nothing happens until userInfo and its user base are loaded.
            if (userInfo != null) {
                UserBase userBase = userInfo.getUserBase();
                if (userBase != null) {
                    FansClub fansGroup = userBase.getFansGroup();
                    if (fansGroup != null) { // 如果有粉丝团就查看我的粉丝团
                        startActivity(MyFansClubActivity.newIntent(this, fansGroup.getFansGroupId()));
                    } else { // 如果没有粉丝团，就打开粉丝团排行
                        startActivity(FansClubRankActivity.newIntent(this));
                    }
                }
            }
        } else if (itemType == UserInfoItemType.USER_INFO_CONTRIBUTION) {
            startActivity(ContributionActivity.createIntent(this, targetUid));
        }
    }

    private void loadMonthlyGiftRank() {
        // Asks for the monthly received-gift ranking of this user with 0 and 3 as the last two
        // arguments; only the first three entries are used in onGiftRankLoaded.
        giftViewModel.loadReceivedGiftRanks("Indonesia", targetUid, RankPeriod.MONTHLY, 0, 3)
                .observe(this, this::onGiftRankLoaded);
    }

    private void loadFansClubRank() {
        fansClubViewModel.loadFans(targetUid, 3, 0)
                .observe(this, this::onClubMembersLoaded);
    }

    private void loadUserInfo() {
        userViewModel.getUserInfo(targetUid)
                .observe(this, this::onUserInfoLoaded);
    }

    /**
     * Sets loading before the request so the scroll listener cannot start a second page; loading
     * is cleared in onGiftsLoaded, which only the latest request reaches. Example: a refresh while
     * page 2 is pending raises the id from 2 to 3, so the page 2 result is dropped.
     */
    private void loadGifts() {
        loading = true;
        final int requestId = ++giftRequestId;
        giftViewModel.loadReceivedGifts(targetUid, offset, pageSize)
                .observe(this, result -> {
                    if (requestId == giftRequestId) {
                        onGiftsLoaded(result);
                    }
                });
    }

    private void loadGuardian() {
        guardianViewModel.loadGuardianRank(targetUid)
                .observe(this, this::onGuardianLoaded);
    }

    /**
     * Resetting pageIndex and offset to 0 makes onGiftsLoaded replace the whole gift list with the
     * new first page.
     */
    private void refreshData() {
        loadUserInfo();
        pageIndex = 0;
        offset = 0;
        loadGifts();
    }

    /**
     * Builds a fans Contribution from the avatars of the first three members only; an empty or
     * null member list returns early and keeps any earlier fansContribution.
     */
    private void onClubMembersLoaded(ApiResult result) {
        if (result.isSuccess()) {
            ClubMember clubMember = (ClubMember) result.getData();
            if (clubMember != null) {
                List<Fans> members = clubMember.getMembers();
                if (members == null || members.isEmpty()) {
                    return;
                }
                // Only avatars are copied into new UserBase objects; other member fields are not
                // carried to the header card.
                Contribution contribution = new Contribution();
                for (int i = 0; i < members.size(); i++) {
                    UserBase userBase = new UserBase();
                    userBase.setAvatar(members.get(i).getHead());
                    if (i == 0) {
                        contribution.setFirstUser(userBase);
                    } else if (i == 1) {
                        contribution.setSecondUser(userBase);
                    } else if (i == 2) {
                        contribution.setThirdUser(userBase);
                    }
                }
                fansContribution = contribution;
                bindContribution();
            }
        }
    }

    /**
     * Uses the senders of the first three ranks as first, second and third contributors; entries
     * after index 2 are ignored and an empty list changes nothing.
     */
    private void onGiftRankLoaded(ApiResult<List<GiftRank>> result) {
        if (result.isSuccess()) {
            List<GiftRank> giftRanks = result.getData();
            if (giftRanks == null || giftRanks.isEmpty()) {
                return;
            }
            Contribution contribution = new Contribution();
            for (int i = 0; i < giftRanks.size(); i++) {
                UserBase userBase = giftRanks.get(i).getUser();
                if (i == 0) {
                    contribution.setFirstUser(userBase);
                } else if (i == 1) {
                    contribution.setSecondUser(userBase);
                } else if (i == 2) {
                    contribution.setThirdUser(userBase);
                }
            }
            giftContribution = contribution;
            bindContribution();
        }
    }

    /**
     * Only the star user of the guardian rank is shown; a null star user falls back to the empty
     * guardian background in bindGuardianStar.
     */
    private void onGuardianLoaded(ApiResult result) {
        if(result.isSuccess()) {
            GuardianRank target = (GuardianRank)result.getData();
            if (target != null) {
                UserBase starUser = target.getStarUser();
                bindGuardianStar(starUser);
            }
        }
    }

    /**
     * Stops the refresh spinner whatever the outcome; on failure the server message is shown as a
     * toast and the earlier profile stays on screen.
     */
    private void onUserInfoLoaded(ApiResult<UserInfo> result) {
        binding.refreshLayout.setRefreshing(false);
        if (result.isSuccess()) {
            // userInfo is replaced before the bind calls because bindUserBase, bindRankTag,
            // bindLiveState and updateFollowButton all read the field.
            userInfo = result.getData();
            if (userInfo == null) {
                return;
            }
            UserDetail userDetail = userInfo.getUserDetail();
            headerBinding.groupSupporter.setText(NumberFormatUtil.formatCount(userInfo.getFansCount()));
            headerBinding.groupVip.setText(NumberFormatUtil.formatCount(userInfo.getFollowCount()));
            // An empty host level binds the host type with no level icon; otherwise the icon is
            // looked up and a result of 0 is treated as no icon, which makes types 1 and 3 show
            // tvMe instead.
            String hostLevel = userInfo.getHostLevel();
            if (TextUtils.isEmpty(hostLevel)) {
                bindHostType(userInfo.getHostType(), false);
            } else {
                int levelRes = LevelResources.INSTANCE.getLevelIcon(hostLevel);
                headerBinding.tvLeftLevelRightImg.setImageResource(levelRes);
                bindHostType(userInfo.getHostType(), levelRes != 0);
            }
            bindUserBase();
            // Reapplies any rank results that arrived before userInfo, since bindContribution
            // returns early while userInfo is null.
            bindContribution();
            bindRankTag();
            bindLiveState();
            bindBio(userDetail);
            bindCovers(userDetail == null ? null : userDetail.getCovers());
            updateFollowButton();
        } else {
            ToastUtils.showShortToast(this, result.getMessage());
        }
    }

    /**
     * Clears loading and the refresh spinner first so paging and pull to refresh work again even
     * when the request failed.
     */
    private void onGiftsLoaded(ApiResult<List<GiftReceive>> result) {
        loading = false;
        binding.refreshLayout.setRefreshing(false);
        if (result.isSuccess()) {
            List<GiftReceive> receives = result.getData();
            // A null list returns without touching hasMore or the adapter, so the previous paging
            // state remains.
            if (receives == null) {
                return;
            }
            // Example with pageSize 30: 30 items leaves hasMore true and allows another page; 12
            // items sets it false and stops paging.
            hasMore = receives.size() >= pageSize;
            if(pageIndex == 0) {
                giftReceiveList = receives;
            } else {
                giftReceiveList.addAll(receives);
            }
            receiveGiftAdapter.setNewData(giftReceiveList);
            // The send-message prompt shows only when no gifts have been loaded at all.
            headerBinding.btnSendMessage.setVisibility(giftReceiveList.size() > 0 ? View.GONE : View.VISIBLE);
        } else {
            ToastUtils.showShortToast(this, result.getMessage());
        }
    }

    /**
     * For the owner the header is filled right away from the locally stored user, before the
     * profile request returns; bindUserBase later overwrites it with server data.
     */
    private void initSelfOrOther() {
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            isSelf = user.getUid() == targetUid;
            binding.more.setImageResource(isSelf ? R.drawable.ic_user_edit : R.drawable.ic_user_more);
            if (isSelf) {
                bindProfile(
                        user.getShortId(),
                        user.getName(),
                        user.getAvatar(),
                        user.getHeadwear(),
                        user.getGender(),
                        user.getLevelIcon(),
                        user.getCountry());
            } else {
                // Other users get an 80dp bottom margin on the gift grid, leaving room for the
                // bottom bar that updateFollowButton makes visible.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.giftList.getLayoutParams();
                layoutParams.bottomMargin = DensityUtils.dpToPx(80);
                binding.giftList.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Rebinds the whole profile block from the server user base; nothing is changed when it is
     * null.
     */
    private void bindUserBase() {
        UserBase userBase = userInfo.getUserBase();
        if (userBase != null) {
            bindProfile(
                    userBase.getShortId(),
                    userBase.getName(),
                    userBase.getAvatar(),
                    userBase.getHeadwear(),
                    userBase.getGender(),
                    userBase.getLevelIcon(),
                    userBase.getCountry());
            bindVipIcon(userBase);
            bindUserId(userBase);
            // The medal row is hidden for a null or empty medal list and filled otherwise.
            List<String> medals = userBase.getMedals();
            if (medals == null || medals.isEmpty()) {
                headerBinding.tvRvTags.setVisibility(View.GONE);
            } else {
                headerBinding.tvRvTags.setVisibility(View.VISIBLE);
                medalAdapter.setNewData(medals);
            }
        }
    }

    /**
     * A null star user clears the avatar and headwear and shows the guardian placeholder
     * background; otherwise only headwear and avatar are set.
     */
    private void bindGuardianStar(UserBase userBase) {
        if(userBase == null) {
            headerBinding.ivSvgaAvatarView.setHeadwearAndAvatar("", "");
            headerBinding.ivSvgaAvatarView.setBackgroundResource(R.drawable.bg_guardian);
        } else {
            headerBinding.ivSvgaAvatarView.setHeadwearAndAvatar(userBase.getHeadwear(), userBase.getAvatar());
        }
    }

    /**
     * Called from the profile, fans club and gift rank callbacks; it waits for userInfo and then
     * rebuilds all three header cards from it.
     */
    private void bindContribution() {
        if(userInfo == null) {
            return;
        }
        List<UserInfoItem> userInfoItems = new ArrayList<>();
        // The fans top replaces the value from userInfo only once a club result exists, while the
        // gift contribution is always written, null included.
        if (fansContribution != null) {
            userInfo.setFansTop(fansContribution);
        }
        if (userInfo != null) {
            userInfo.setContribution(giftContribution);
        }
        // Every card gets the same userInfo; UserInfoHeaderAdapter picks what to show per type,
        // and these three types are always added in this order.
        userInfoItems.add(new UserInfoItem(UserInfoItemType.USER_INFO_CLAN, userInfo));
        userInfoItems.add(new UserInfoItem(UserInfoItemType.USER_INFO_FANS_CLUB, userInfo));
        userInfoItems.add(new UserInfoItem(UserInfoItemType.USER_INFO_CONTRIBUTION, userInfo));
        headerAdapter.setNewData(userInfoItems);
    }

    /**
     * A null rank tag hides the label; daily, weekly and monthly each format the rank into their
     * own string, and any other period keeps the earlier text.
     */
    private void bindRankTag() {
        UserBase userBase = userInfo.getUserBase();
        if (userBase != null) {
            RankTag rankTag = userBase.getRankTag();
            if (rankTag == null) {
                headerBinding.btnFollow.setVisibility(View.GONE);
            } else {
                headerBinding.btnFollow.setVisibility(View.VISIBLE);
                int rank = rankTag.getRank();
                RankPeriod period = rankTag.getPeriod();
                if (period == RankPeriod.DAILY) {
                    // Locale.ENGLISH keeps the digits of the rank Western whatever the device
                    // locale is.
                    headerBinding.btnFollow.setText(String.format(Locale.ENGLISH, getString(R.string.rank_tag_daily), rank));
                } else if (period == RankPeriod.WEEKLY) {
                    headerBinding.btnFollow.setText(String.format(Locale.ENGLISH, getString(R.string.rank_tag_weekly), rank));
                } else if (period == RankPeriod.MONTHLY) {
                    headerBinding.btnFollow.setText(String.format(Locale.ENGLISH, getString(R.string.rank_tag_monthly), rank));
                }
            }
        }
    }

    /**
     * Builds "<bio label>: <text>" and uses the empty-bio string when the detail or its bio is
     * missing or empty.
     */
    private void bindBio(UserDetail userDetail) {
        StringBuilder bioBuilder = new StringBuilder();
        bioBuilder.append(getString(R.string.bio));
        bioBuilder.append(": ");
        if (userDetail != null && !TextUtils.isEmpty(userDetail.getBio())) {
            bioBuilder.append(userDetail.getBio());
        } else {
            bioBuilder.append(getString(R.string.bio_empty));
        }
        headerBinding.tvSelfTitle.setText(bioBuilder.toString());
    }

    /**
     * Type 0 hides all three views; 1 shows either the level icon or tvMe; 2 shows only the admin
     * icon; 3 combines 1 and 2. Other values leave the views unchanged. Example: type 3 with an
     * icon found shows the level icon and admin icon and hides tvMe.
     */
    private void bindHostType(int type, boolean hostTypeGaneder) {
        switch (type) {
            case 0:
                headerBinding.tvLeftLevelRightImg.setVisibility(View.GONE);
                headerBinding.tvMe.setVisibility(View.GONE);
                headerBinding.imgAdmin.setVisibility(View.GONE);
                break;
            case 1:
                headerBinding.tvLeftLevelRightImg.setVisibility(hostTypeGaneder ? View.VISIBLE : View.GONE);
                headerBinding.tvMe.setVisibility(hostTypeGaneder ? View.GONE : View.VISIBLE);
                headerBinding.imgAdmin.setVisibility(View.GONE);
                break;
            case 2:
                headerBinding.tvLeftLevelRightImg.setVisibility(View.GONE);
                headerBinding.tvMe.setVisibility(View.GONE);
                headerBinding.imgAdmin.setVisibility(View.VISIBLE);
                break;
            case 3:
                headerBinding.tvLeftLevelRightImg.setVisibility(hostTypeGaneder ? View.VISIBLE : View.GONE);
                headerBinding.tvMe.setVisibility(hostTypeGaneder ? View.GONE : View.VISIBLE);
                headerBinding.imgAdmin.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The VIP icon is hidden when its URL is empty and loaded into vipLeft otherwise.
     */
    private void bindVipIcon(UserBase userBase) {
        if (TextUtils.isEmpty(userBase.getVipLevelIcon())) {
            headerBinding.vipLeft.setVisibility(View.GONE);
        } else {
            headerBinding.vipLeft.setVisibility(View.VISIBLE);
            new ImageLoader.Builder(this).build().loadImage(userBase.getVipLevelIcon(), headerBinding.vipLeft);
        }
    }

    private void bindUserId(UserBase userBase) {
        headerBinding.uidView.setUid(userBase);
    }

    /**
     * Shared by the local-user and server-user paths so both fill the same views the same way.
     */
    private void bindProfile(long id, String name, String avatar, String headwear, String gender, String level, String country) {
        headerBinding.uidView.setId(id);
        headerBinding.tvNicknameColor.setText(name == null ? "" : name);
        headerBinding.avatarView.setHeadwearAndAvatar(headwear, avatar);
        // The click listener captures the avatar URL given to this call, so the preview always
        // shows the most recently bound avatar.
        headerBinding.avatarView.setOnClickListener(v -> previewPhoto(avatar, v));
        // Gender is matched against the enum constant names; any other value, null included, hides
        // the gender icon.
        if (Gender.male.name().equals(gender)) {
            headerBinding.tvSexImg.setVisibility(View.VISIBLE);
            headerBinding.tvSexImg.setImageResource(R.drawable.ic_gender_male);
        } else if (Gender.female.name().equals(gender)) {
            headerBinding.tvSexImg.setVisibility(View.VISIBLE);
            headerBinding.tvSexImg.setImageResource(R.drawable.ic_gender_female);
        } else {
            headerBinding.tvSexImg.setVisibility(View.GONE);
        }
        // This view shows the country text and is hidden when the country is empty.
        if (TextUtils.isEmpty(country)) {
            headerBinding.tvUserInfoAge.setVisibility(View.GONE);
        } else {
            headerBinding.tvUserInfoAge.setVisibility(View.VISIBLE);
            headerBinding.tvUserInfoAge.setText(country);
        }
        new ImageLoader.Builder(this)
                .build()
                .loadImage(level, headerBinding.tvLeftLevelImg);
    }

    /**
     * With no live info the live badge is hidden and its animation stopped; with live info an
     * already loaded drawable is just restarted, otherwise the live SVGA is loaded through the
     * view extension.
     */
    private void bindLiveState() {
        if (userInfo.getLive() == null) {
            headerBinding.tvNicknameBg.setVisibility(View.GONE);
            headerBinding.tvNicknameBg.stopAnimation();
        } else {
            Live live = userInfo.getLive();
            if (headerBinding.tvNicknameBg.getDrawable() != null) {
                headerBinding.tvNicknameBg.setVisibility(View.VISIBLE);
                headerBinding.tvNicknameBg.startAnimation();
            } else {
                ViewExtensionsKt.loadLiveSvga(headerBinding.tvNicknameBg, live);
            }
        }
    }

    /**
     * Only other users get the bottom bar; the follow button hides once the relation reports
     * following and keeps its state when the relation is null.
     */
    private void updateFollowButton() {
        if (!isSelf) {
            binding.bottomBar.setVisibility(View.VISIBLE);
            if (userInfo.getRelation() != null) {
                binding.follow.setVisibility(userInfo.getRelation().follow() ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * The banner's start() runs only on the first non-null cover list; later calls only swap the
     * data, turning null into an empty list.
     */
    private void bindCovers(List<String> covers) {
        if (this.covers == null) {
            if (covers != null) {
                this.covers = covers;
                headerBinding.tvTopBannerImg.setDatas(covers);
                headerBinding.tvTopBannerImg.start();
            }
        } else {
            if (covers == null) {
                covers = new ArrayList<>();
            }
            this.covers = covers;
            headerBinding.tvTopBannerImg.setDatas(covers);
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) headerBinding.avatarView.getLayoutParams();
        // With no covers the placeholder shows and the avatar is pushed below the toolbar.
        // Example: a 56px toolbar plus a 16px spaceTitle bottom margin gives a 72px top margin;
        // with covers the top margin is 0.
        if (this.covers == null || this.covers.size() == 0) {
            headerBinding.tvTopBannerImg.setVisibility(View.GONE);
            headerBinding.tvTopBannerLeft.setVisibility(View.VISIBLE);

            int toolbarMarginTop = ((ViewGroup.MarginLayoutParams) headerBinding.spaceTitle.getLayoutParams()).bottomMargin;
            int toolbarHeight = binding.toolbar.getHeight();
            int userInfoMarginTop = toolbarHeight + toolbarMarginTop;
            params.setMargins(params.getMarginStart(), userInfoMarginTop, params.getMarginEnd(), params.bottomMargin);
        } else {
            headerBinding.tvTopBannerImg.setVisibility(View.VISIBLE);
            headerBinding.tvTopBannerLeft.setVisibility(View.GONE);

            params.setMargins(params.getMarginStart(), 0, params.getMarginEnd(), params.bottomMargin);
        }
        headerBinding.avatarView.setLayoutParams(params);
        // The cover state changes the toolbar style, so the title bar is recomputed right after.
        updateTitleBar();
    }

    /**
     * Reads the offset stored on the toolbar tag by onAppBarOffsetChanged; no tag counts as fully
     * expanded.
     */
    private void updateTitleBar() {
        boolean hasCovers = covers != null && !covers.isEmpty();
        Object offset = binding.toolbar.getTag();
        int verticalOffset = offset != null ? (int) offset : 0;
        // Expanded: the title is hidden, and with covers the toolbar gets its background and white
        // icons over the image, otherwise black icons on a light status bar.
        if(verticalOffset == 0) {
            StatusBarUtil.setLightStatusBar(this, !hasCovers);
            binding.titleView.setAlpha(0f);
            binding.toolbar.setBackgroundResource(hasCovers ? R.drawable.bg_user_info_toolbar : 0);
            binding.back.setColorFilter(hasCovers ? Color.WHITE : Color.BLACK);
            binding.more.setColorFilter(hasCovers ? Color.WHITE : Color.BLACK);
        } else {
            // Alpha is the collapsed fraction of the app bar height. Example: offset -300 with
            // height 600 gives 0.5, so icons stay white over covers; offset -400 gives about 0.67
            // and turns them black.
            float alpha = Math.abs(verticalOffset * 1.0f / binding.appBarLayout.getHeight());
            boolean whiteStatusBar = alpha <= 0.5f && hasCovers;
            StatusBarUtil.setLightStatusBar(this, !whiteStatusBar);
            binding.back.setColorFilter(whiteStatusBar ? Color.WHITE : Color.BLACK);
            binding.more.setColorFilter(whiteStatusBar ? Color.WHITE : Color.BLACK);
            binding.toolbar.setBackgroundResource(0);
            binding.titleView.setAlpha(alpha);
        }
    }

    private void addBlack() {
        relationViewModel.setBlacklist(true, targetUid)
                .observe(this, this::onBlockResult);
    }

    private void removeBlack() {
        relationViewModel.setBlacklist(false, targetUid)
                .observe(this, this::onUnblockResult);
    }

    /**
     * Block and unblock use the same result handling, differing only in the blacklist flag.
     */
    private void onBlockResult(ApiResult result) {
        handleBlockResult(true, result);
    }

    private void onUnblockResult(ApiResult result) {
        handleBlockResult(false, result);
    }

    /**
     * The item position is ignored; the choice is matched by its label text in onMoreMenuSelected.
     */
    private void onMoreDialogItem(int position, String s) {
        onMoreMenuSelected(s);
    }

    private void followUser() {
        relationViewModel.updateFollow(true, targetUid)
                .observe(this, this::onFollowSuccess);
    }

    private void onFollowSuccess(ApiResult result) {
        handleFollowResult(result, true);
    }

    private void unfollowUser() {
        relationViewModel.updateFollow(false, targetUid)
                .observe(this, this::onUnfollowResult);
    }

    private void onUnfollowResult(ApiResult result) {
        handleFollowResult(result, false);
    }

    /**
     * On success the local relation gets the new black flag and an AmountEvent with false is
     * posted for both block and unblock; the server message is shown either way.
     */
    private void handleBlockResult(boolean isBlack, ApiResult<UserInfo> result) {
        if(result.isSuccess()) {
            if (userInfo.getRelation() != null) {
                userInfo.getRelation().setBlack(isBlack);
            }
            AmountEvent event = new AmountEvent(false, targetUid);
            EventBus.getDefault().post(event);
        }
        ToastUtils.showShortToast(this, result.getMessage());
    }

    /**
     * On success the local relation flag is updated, an AmountEvent carrying the new follow state
     * is posted and the follow button refreshed; a success message is shown only when it is not
     * empty.
     */
    private void handleFollowResult(ApiResult result, boolean follow) {
        if(result.isSuccess()) {
            if(!TextUtils.isEmpty(result.getMessage())) {
                ToastUtils.showShortToast(this, result.getMessage());
            }
            if (userInfo != null && userInfo.getRelation() != null) {
                userInfo.getRelation().setFollow(follow);
            }
            AmountEvent event = new AmountEvent(follow, targetUid);
            EventBus.getDefault().post(event);
            updateFollowButton();
        } else {
            ToastUtils.showShortToast(this, result.getMessage());
        }
    }

    /**
     * The chosen label is compared with localized strings, so menu labels and these checks must
     * use the same resources. Block and unfollow go through the server check in
     * requestRelationAction first; unblock and follow act at once.
     */
    private void onMoreMenuSelected(String name) {
        moreDialog.dismiss();
        if (name.equals(getString(R.string.report))) {
            showReportDialog();
        } else if (name.equals(getString(R.string.block))) {
            requestRelationAction("black");
        } else if (name.equals(getString(R.string.unblock))) {
            removeBlack();
        } else if (name.equals(getString(R.string.unfollow))) {
            requestRelationAction("unfollow");
        } else if (name.equals(getString(R.string.follow))) {
            followUser();
        }
    }

    private void showReportDialog() {
        ReportDialog dialog = ReportDialog.newInstance(targetUid);
        dialog.show(getSupportFragmentManager(), "reportDialog");
    }

    /**
     * Asks the server whether the action may proceed; the result decides in handleActionResult
     * whether it runs directly, needs confirmation or is dropped.
     */
    private void requestRelationAction(String action) {
        relationViewModel.checkBehavior(action, targetUid)
                .observe(this, result -> handleActionResult(action, result));
    }

    /**
     * S_OK runs the action at once, S_TIPS shows the server message in a confirm dialog, and any
     * other code does nothing.
     */
    private void handleActionResult(String action, ApiResult result) {
        ResultCode code = result.getCode();
        if (code == ResultCode.S_OK) {
            performAction(action);
        } else if (code == ResultCode.S_TIPS) {
            showConfirmDialog(action, result.getMessage());
        }
    }

    /**
     * Only "unfollow" and "black" are handled; any other action string is ignored.
     */
    private void performAction(String action) {
        switch (action) {
            case "unfollow":
                unfollowUser();
                break;
            case "black":
                addBlack();
                break;
        }
    }

    /**
     * The action runs only when OK is tapped; cancel just dismisses the dialog.
     */
    private void showConfirmDialog(String action, String content) {
        ConfirmDialog reminder_dialog = ConfirmDialog.newInstance(true);
        reminder_dialog.setMessage(content);
        reminder_dialog.setOkClickListener(v -> onConfirmAction(action, reminder_dialog, v));
        reminder_dialog.setCancelClickListener(v -> reminder_dialog.dismiss());
        reminder_dialog.show(getSupportFragmentManager(), "reminder_dialog");
    }

    private void onConfirmAction(String action, ConfirmDialog reminder_dialog, View v) {
        performAction(action);
        reminder_dialog.dismiss();
    }

    private void previewPhoto(String url, View v) {
        startActivity(PhotoPreviewActivity.createIntent(this, url));
    }

    /**
     * True when the visible extent reaches the end of the content. Example: range 2000, extent
     * 800, offset 1200 gives 2000 >= 2000, so the bottom is reached.
     */
    public boolean isScrolledToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }

        int totalHeight = recyclerView.computeVerticalScrollRange();
        int scrollHeight = recyclerView.computeVerticalScrollExtent();
        int scrollOffsetY = recyclerView.computeVerticalScrollOffset();

        return scrollOffsetY + scrollHeight >= totalHeight;
    }

    @Override
    public void onClick(View v) {
        // Switching on view ids covers the toolbar, bottom bar and guardian buttons; other views
        // that use this listener, like the guardian avatar, fall to default and do nothing.
        switch (v.getId()) {
            case R.id.back:
                AnalyticsManager.getInstance().trackEvent(UiEvent.PERSONAL_INFO_RETURN);
                finish();
                break;
            case R.id.more:
                onMoreClick();
                break;
            case R.id.private_letter:
                openChat();
                break;
            case R.id.follow:
                // The follow button only follows; unfollowing goes through the more menu.
                refreshRelation();
                break;
            case R.id.guardian:
                showGuardianDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The "position" extra picks the starting tab of the contact list: 1 for fans, 0 for follows.
     */
    private void openContacts(int index) {
        Intent intent = new Intent(this, ContactActivity.class);
        intent.putExtra("uid", targetUid);
        intent.putExtra("position", index);
        startActivity(intent);
    }

    /**
     * Builds the chat partner from the loaded user base, using the level icon as its single label;
     * nothing happens before the profile has loaded.
     */
    private void openChat() {
        if (userInfo != null && userInfo.getUserBase() != null) {
            UserBase userBase = userInfo.getUserBase();

            ChatUser user = new ChatUser();
            user.setId(userBase.getUid());
            user.setName(userBase.getName());
            user.setAvatar(userBase.getAvatar());
            user.setGender(userBase.getGender());
            user.setLabels(Arrays.asList(userBase.getLevelIcon()));
            startActivity(ChatActivity.createIntent(this, user));
        }
    }

    private void openClan() {
        User user = UserManager.getInstance().getUser();
        long uid = user.getUid();
        String token = user.getToken();
        startActivity(FamilyRankActivity.newIntent(this, PageRouter.appendUidAndToken(BaseUrlManager.getH5BaseUrl() + "/clan/index.html", uid, token)));
    }

    /**
     * Following waits until the profile has loaded, which is when the follow button and relation
     * are known.
     */
    private void refreshRelation() {
        if (userInfo != null) {
            followUser();
        }
    }

    /**
     * The owner gets the edit screen with the whole userInfo as an extra; others get a menu that
     * is built again on each click from the current relation.
     */
    private void onMoreClick() {
        if (userInfo == null) {
            return;
        }
        if (isSelf) {
            // 点击个人信息页中的编辑按钮
            AnalyticsManager.getInstance().trackEvent(UiEvent.PERSONAL_INFO_EDIT);
            if (userInfo != null) {
                Intent intent = new Intent(this, UserInfoEditActivity.class);
                intent.putExtra("userInfo", userInfo);
                startActivity(intent);
            }
        } else {
            if (moreDialog == null) {
                moreDialog = new CommListDialog(this, this::onMoreDialogItem);
            }

            // Follow or unfollow is put first, then report, then block or unblock. Example:
            // following and not blocked gives unfollow, report, block.
            List<String> items = new ArrayList<>();
            items.add(getString(R.string.report));
            Relation relation = userInfo.getRelation();
            if (relation != null && relation.follow()) {
                items.add(0, getString(R.string.unfollow));
            } else {
                items.add(0, getString(R.string.follow));
            }
            if (relation != null && relation.black()) {
                items.add(getString(R.string.unblock));
            } else {
                items.add(getString(R.string.block));
            }
            moreDialog.showItems(items);
        }
    }

    private void onLiveEntryClick(View v) {
        onLiveClick();
    }

    /**
     * Entering the live room is skipped for one's own profile, while the push activity runs, and
     * when the profile has no live info.
     */
    private void onLiveClick() {
        if (UserManager.getInstance().getUser().getUid() == targetUid) {// 如果是自己则不能跳转
            return;
        }
        if (ActivityManager.getInstance().isRunning(LivePushActivity2.class.getName())) {
            return;
        }
        if (userInfo == null || userInfo.getLive() == null) {// 如果没有任何直播间信息，也不能进入
            return;
        }
        PageRouter.openAnchorRoomOrOwn(this, this, targetUid, LiveRouterFrom.entry_personnal_homepage);
    }

    /**
     * Copies the short id shown in the header, not the full uid, and only once the profile has
     * loaded.
     */
    private void onCopyIdClick(View v) {
        if (userInfo != null && userInfo.getUserBase() != null) {
            ClipboardUtils.copyText(this, "mangoId", String.valueOf(userInfo.getUserBase().getShortId()));
            ToastUtils.showShortToast(this, R.string.copy_success);
        }
    }

    private void onFansCountClick(View v) {
        openContacts(1);
    }

    private void onFansAvatarClick(View v) {
        openContacts(1);
    }

    private void onFollowCountClick(View v) {
        openContacts(0);
    }

    private void onFollowAvatarClick(View v) {
        openContacts(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void setupStatusBar() {
        // The status bar starts transparent; updateTitleBar later switches its icons between light
        // and dark as the header scrolls.
        StatusBarUtil.setTransparent(this);
    }

}
