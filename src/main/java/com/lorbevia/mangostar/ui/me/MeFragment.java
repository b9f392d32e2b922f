/*
 * Shows the signed-in user's "Me" page: profile header, counts, VIP state, certification entry,
 * feature buttons and a set of links to other pages. The cached User from UserManager is drawn
 * first in initListeners, then loadUserData asks the user, shop and family view models for fresh
 * data, and each result handler redraws its part of the page. bindUserInfo also writes the server
 * profile back into UserManager and UserRepo, and refreshCertStatus then picks between the revenue
 * and certification entries. The view models and context come from restoreState and must exist
 * before loadUserData or any click handler runs. Taps go through onViewClicked, which opens native
 * activities or web pages whose URLs come from AppConfs or BaseUrlManager.
 */
package com.lorbevia.mangostar.ui.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.data.model.AppConfs;
import com.lorbevia.mangostar.data.model.CertResult;
import com.lorbevia.mangostar.data.model.Gender;
import com.lorbevia.mangostar.data.model.Theme;
import com.lorbevia.mangostar.data.model.User;
import com.lorbevia.mangostar.data.model.UserBase;
import com.lorbevia.mangostar.data.model.UserDetail;
import com.lorbevia.mangostar.data.model.UserInfo;
import com.lorbevia.mangostar.data.model.UserPrivacy;
import com.lorbevia.mangostar.data.model.Vip;
import com.lorbevia.mangostar.data.model.VipData;
import com.lorbevia.mangostar.data.model.manager.BaseUrlManager;
import com.lorbevia.mangostar.data.model.manager.StoreUpdateTipsManager;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.data.repository.AppConfsRepo;
import com.lorbevia.mangostar.data.repository.CertInfoRepo;
import com.lorbevia.mangostar.data.repository.NewFunctionRepo;
import com.lorbevia.mangostar.data.repository.UserRepo;
import com.lorbevia.mangostar.event.EnabledEvent;
import com.lorbevia.mangostar.event.ReadyEvent;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.LazyFragment;
import com.lorbevia.mangostar.ui.family.rank.activity.FamilyRankActivity;
import com.lorbevia.mangostar.ui.fansclub.activity.FansClubActivity;
import com.lorbevia.mangostar.ui.me.account.activity.LiveTimeRevenueActivity;
import com.lorbevia.mangostar.ui.me.certified.CertResultActivity;
import com.lorbevia.mangostar.ui.me.certified.CertTypeActivity;
import com.lorbevia.mangostar.ui.me.info.activity.ContactActivity;
import com.lorbevia.mangostar.ui.me.info.activity.UserInfoActivity;
import com.lorbevia.mangostar.ui.me.outfit.MyOutfitActivity;
import com.lorbevia.mangostar.ui.me.setting.activity.SettingActivity;
import com.lorbevia.mangostar.ui.me.store.StoreActivity;
import com.lorbevia.mangostar.ui.me.vip.VipNewActivity;
import com.lorbevia.mangostar.ui.me.wallet.activity.WalletActivity;
import com.lorbevia.mangostar.ui.PageRouter;
import com.lorbevia.mangostar.ui.webview.WebViewActivity;
import com.lorbevia.mangostar.ui.widget.AvatarView;
import com.lorbevia.mangostar.ui.widget.UidView;
import com.lorbevia.mangostar.util.ClickGuard;
import com.lorbevia.mangostar.util.ClipboardUtils;
import com.lorbevia.mangostar.util.LevelResources;
import com.lorbevia.mangostar.util.NumberFormatUtil;
import com.lorbevia.mangostar.util.StatusBarUtil;
import com.lorbevia.mangostar.util.TimeUtils;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.AnchorCertViewModel;
import com.lorbevia.mangostar.vm.FamilyViewModel;
import com.lorbevia.mangostar.vm.ShopViewModel;
import com.lorbevia.mangostar.vm.UserViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment behind fragment_me; ButterKnife binds the annotated views, and the private fields hold
 * the latest server results that click handlers later read.
 */
public class MeFragment extends LazyFragment {


  @BindView(R.id.fans_count_tv)
  AppCompatTextView fansCountTv;
  @BindView(R.id.follow_count_tv)
  AppCompatTextView followCountTv;
  @BindView(R.id.genderImg)
  AppCompatImageView genderImg;

  /**
   * Set by ButterKnife.bind in initViews and released in onDestroyView.
   */
  private Unbinder unbinder;
  /**
   * Captured once in restoreState and used for every intent, toast and clipboard call afterwards.
   */
  private Context context;
  @BindView(R.id.levelImg)
  AppCompatImageView levelImg;
  private UserViewModel userViewModel;
  @BindView(R.id.mClanMsgTv)
  ImageView mClanMsgTv;
  /**
   * Snapshot of UserManager's user taken in initListeners; while it is null, loadUserData and the
   * contact and profile openers do nothing.
   */
  private User user;
  private FamilyViewModel familyViewModel;
  /**
   * Last successful user info; a failed refresh keeps it, so bindUserInfo redraws the previous
   * data rather than clearing it.
   */
  private UserInfo userInfo;
  /**
   * Set by the sticky ReadyEvent and passed to SettingActivity when settings are opened.
   */
  private boolean hasNewVersion;
  private StoreUpdateTipsManager storeUpdateTipsManager;
  private ShopViewModel shopViewModel;

  @BindView(R.id.mHeaderBgIv)
  AppCompatImageView mHeaderBgIv;
  @BindView(R.id.mAvatarAv)
  AvatarView mAvatarAv;
  @BindView(R.id.certified_fl)
  FrameLayout mCertifiedFl;
  @BindView(R.id.mCertifiedNewTv)
  AppCompatTextView mCertifiedNewTv;
  @BindView(R.id.diamond_ll)
  LinearLayoutCompat mDiamondLl;
  @BindView(R.id.mHostLevelIv)
  AppCompatImageView mHostLevelIv;
  @BindView(R.id.mLiveCertIv)
  AppCompatImageView mLiveCertIv;
  @BindView(R.id.mPartyCertIv)
  AppCompatImageView mPartyCertIv;
  @BindView(R.id.revenue_tv)
  AppCompatTextView mRevenueTv;
  @BindView(R.id.mStoreUpdateTipsTv)
  AppCompatTextView mStoreUpdateTipsTv;
  @BindView(R.id.uid_v)
  UidView mUidV;
  @BindView(R.id.mUsernameTv)
  AppCompatTextView mUsernameTv;
  @BindView(R.id.vip_expires_cl)
  ConstraintLayout mVipExpiresCL;
  @BindView(R.id.mVipLevelIv)
  AppCompatImageView mVipLevelIv;
  @BindView(R.id.mVipMeExpiresIv)
  AppCompatImageView mVipMeExpiresIv;
  @BindView(R.id.ll_indonesia)
  AppCompatTextView mVipMeExpiresTv;
  @BindView(R.id.with_draw_fl)
  FrameLayout mWithDrawFl;
  @BindView(R.id.mWithDrawNewTv)
  AppCompatTextView mWithDrawNewTv;
  @BindView(R.id.noticeIv)
  AppCompatImageView noticeIv;

  @BindView(R.id.agent_tv)
  AppCompatTextView mAgentTv;
  private AnchorCertViewModel anchorCertViewModel;
  /**
   * Null until a certification result arrives and "" when that result has no data; onCertClicked
   * treats both as uncertified.
   */
  private String certStatus;
  /**
   * Read by onVipClicked to choose between claiming through the shop and opening the VIP page.
   */
  private boolean isVipDiamond;
  /**
   * First entry of the last VIP list received; VIP clicks are ignored while it is null.
   */
  private Vip vip;
  @BindView(R.id.invite_tv)
  AppCompatTextView mInviteTv;
  @BindView(R.id.coin_tv)
  AppCompatTextView mCoinTv;
  @BindView(R.id.fans_club_tv)
  AppCompatTextView mFansClubTv;
  @BindView(R.id.refreshLayout)
  SwipeRefreshLayout refreshLayout;
  /**
   * Last certification record, kept so onCertClicked can check its type and usable flag.
   */
  private CertResult certResult;

  /**
   * Clears the persisted "new" flag and hides the badge before anything else, so the badge stays
   * gone even when no withdraw URL is configured and nothing opens.
   */
  private void opeWithdraw(){
    NewFunctionRepo newFunctionRepo = new NewFunctionRepo();
    newFunctionRepo.setWithDrawNew(false);
    mWithDrawNewTv.setVisibility(View.GONE);
    AnalyticsManager.getInstance().trackEvent(UiEvent.PERSONAL_ME_WITHDRAW);
    AppConfsRepo appConfsRepo = new AppConfsRepo();
    AppConfs confs = appConfsRepo.getConfs();
    if (confs != null) {
      String withdrawUrl = confs.getWithdrawUrl();
      if (!TextUtils.isEmpty(withdrawUrl)){
        startActivity(WebViewActivity.newIntent(context, PageRouter.appendH5Params(withdrawUrl)));
      }
    }
  }


  /**
   * Shared by the cached User in initListeners and the server UserBase in bindUserInfo, so the
   * header looks the same from either source. Gender is matched against the enum names; null or
   * any other value hides the icon.
   */
  private void bindUserBase(long shortId, String name, String headPic, String headWear, String gender, String levelIcon) {
    mUidV.setId(shortId);
    mUsernameTv.setText(name == null ? "" : name);
    if (Gender.male.name().equals(gender)) {
      genderImg.setVisibility(View.VISIBLE);
      genderImg.setImageResource(R.drawable.ic_gender_male);
    } else if (Gender.female.name().equals(gender)) {
      genderImg.setVisibility(View.VISIBLE);
      genderImg.setImageResource(R.drawable.ic_gender_female);
    } else {
      genderImg.setVisibility(View.GONE);
    }
    mAvatarAv.setAvatar(headWear, headPic);
    ImageLoader loader = new ImageLoader.Builder(getContext()).build();
    loader.loadImage(levelIcon, levelImg);
  }


  /**
   * Called from a VIP click when the member has diamond status; the result goes to
   * handleShopResult, which reloads the VIP data and shows a toast.
   */
  private void observeShopData() {
    shopViewModel.getShopResult().observe(this, result -> handleShopResult(result));

  }

  /**
   * Runs from initListeners, onResume and swipe-to-refresh; it requests user info, VIP data and
   * clan applications, each handled by its own callback.
   */
  private void loadUserData() {
    if (user == null) {
      return;
    }
    userViewModel.getUserInfo(user.getUid()).observe(this, result -> handleUserInfoResult(result));
    observeVipData();
    loadClanStatus();
  }

  /**
   * Only runs when AppConfs enables themes and supplies a Theme; the header bitmap loads
   * asynchronously and is set through setHeaderBackground.
   */
  private void loadTheme() {
    AppConfsRepo appConfsRepo = new AppConfsRepo();
    AppConfs confs = appConfsRepo.getConfs();
    if (confs == null || !confs.isShowTheme()) {
      return;
    }
    Theme theme = confs.getTheme();
    if (theme == null) {
      return;
    }
    ImageLoader loader = new ImageLoader.Builder(context).build();
    loader.loadBitmap(theme.getMeHeader(), bitmap -> setHeaderBackground(bitmap));
  }

  /**
   * Redraws everything that comes from UserInfo. An empty host level, or one LevelResources maps
   * to 0, counts as "no level icon", and updateHostLevelVisibility then shows the certification
   * icon for that host type instead.
   */
  private void bindUserInfo() {
    if (userInfo == null) {
      return;
    }
    String hostLevel = userInfo.getHostLevel();
    if (TextUtils.isEmpty(hostLevel)) {
      updateHostLevelVisibility(userInfo.getHostType(), false);
    } else {
      int levelResId = LevelResources.INSTANCE.getLevelIcon(hostLevel);
      mHostLevelIv.setImageResource(levelResId);
      updateHostLevelVisibility(userInfo.getHostType(), levelResId != 0);
    }
    // count_format is filled with the compact count text from NumberFormatUtil.
    fansCountTv.setText(String.format(getString(R.string.count_format), NumberFormatUtil.formatCount(userInfo.getFansCount())));
    followCountTv.setText(String.format(getString(R.string.count_format), NumberFormatUtil.formatCount(userInfo.getFollowCount())));
    // EnabledEvent is posted only when the user follows someone; a zero count posts nothing.
    if (userInfo.getFollowCount() > 0) {
      EventBus.getDefault()
          .post(new EnabledEvent(true));
    }
    UserBase userBase = userInfo.getUserBase();
    if (userBase != null) {
      bindUserBase(userBase.getShortId(), userBase.getName(), userBase.getAvatar(),
          userBase.getHeadwear(), userBase.getGender(), userBase.getLevelIcon());
      bindVipLevelIcon(userBase.getVipLevelIcon());
      bindUid(userBase);
    }
    // saveUserInfo reads all three parts without checks, so it runs only when userBase,
    // userDetail and userPrivacy are each non-null.
    if (userBase != null && userInfo.getUserDetail() != null && userInfo.getUserPrivacy() != null) {
      saveUserInfo(userBase, userInfo.getUserDetail(), userInfo.getUserPrivacy());
    }
    // Comes after saveUserInfo, so the anchor check inside it reads UserManager after the update
    // calls.
    refreshCertStatus();
  }

  /**
   * Only a successful response with a non-empty VIP list changes the page; null data, an empty
   * list or a failure leaves the views unchanged.
   */
  private void handleVipData(ApiResult<VipData> result) {
    if (result.isSuccess()) {
      VipData vipData = result.getData();
      if (vipData == null){
        return;
      }
      // Stored even when the list turns out to be empty, since onVipClicked reads it later.
      isVipDiamond = vipData.isVipDiamond();
      boolean receivedStatus = vipData.isReceivedStatus();
      List<Vip> vips = vipData.getVips();
      if (vips != null && !vips.isEmpty()) {
        vip = vips.get(0);
        long expireTime = vip.getExpireTime();
        // An expireTime above zero means the first entry has an expiry. The diamond row is hidden
        // once the reward status is received.
        if (expireTime > 0) {
          mDiamondLl.setVisibility(receivedStatus ? View.GONE : View.VISIBLE);
          // Remaining time in milliseconds. For example, with expireTime one and a half days
          // ahead, TimeUtils.toCeilDays gets 129600000 ms and its day count fills
          // vip_expires_in_days; a time already past leaves the old text in place.
          long expiresTime = expireTime - System.currentTimeMillis();
          if (expiresTime > 0) {
            int ceilDays = TimeUtils.toCeilDays(expiresTime);
            mVipMeExpiresTv.setText(String.format(getString(R.string.vip_expires_in_days), ceilDays));
          }
        }else {
          mDiamondLl.setVisibility(View.VISIBLE);
          mVipMeExpiresTv.setText(getString(R.string.not_opened));
        }
      }
    }
  }

  /**
   * The cert result is handled by handleCertResult, which sets certStatus, certResult and the
   * revenue and certification toggle.
   */
  private void observeCertStatus() {
    anchorCertViewModel.getCertResult().observe(this, result -> handleCertResult(result));

  }

  /**
   * Anchors get the revenue entry straight away and the cached cert info is cleared; other users
   * fetch their certification result first. With no user, neither happens, but the "new" badge is
   * still updated.
   */
  private void refreshCertStatus() {
    User user = UserManager.getInstance()
        .getUser();
    if (user != null) {
      if (user.isAnchor()) {
        updateCertifiedVisibility(1);
        CertInfoRepo.getInstance().clear();
      } else {
        observeCertStatus();
      }
    }
    NewFunctionRepo newFunctionRepo = new NewFunctionRepo();
    mCertifiedNewTv.setVisibility(newFunctionRepo.getCertifiedNew() ? View.VISIBLE : View.GONE);
  }

  /**
   * Icon rules by host type: 0 hides all three; 1 shows the host level icon when visible,
   * otherwise the live cert icon; 2 shows only the party cert icon; 3 is 1 plus the party cert
   * icon. For example, type 3 with visible false shows the live and party cert icons. Any other
   * value leaves the icons as they were.
   */
  private void updateHostLevelVisibility(int hostType, boolean visible) {
    switch (hostType) {
      case 0:
        mHostLevelIv.setVisibility(View.GONE);
        mLiveCertIv.setVisibility(View.GONE);
        mPartyCertIv.setVisibility(View.GONE);
        break;
      case 1:
        mHostLevelIv.setVisibility(visible ? View.VISIBLE : View.GONE);
        mLiveCertIv.setVisibility(!visible ? View.VISIBLE : View.GONE);
        mPartyCertIv.setVisibility(View.GONE);
        break;
      case 2:
        mHostLevelIv.setVisibility(View.GONE);
        mLiveCertIv.setVisibility(View.GONE);
        mPartyCertIv.setVisibility(View.VISIBLE);
        break;
      case 3:
        mHostLevelIv.setVisibility(visible ? View.VISIBLE : View.GONE);
        mLiveCertIv.setVisibility(!visible ? View.VISIBLE : View.GONE);
        mPartyCertIv.setVisibility(View.VISIBLE);
        break;
    }
  }

  /**
   * 0 shows the certification entry and hides revenue; 1 does the reverse; other values change
   * nothing.
   */
  private void updateCertifiedVisibility(int bind) {
    switch (bind) {
      case 0:
        mRevenueTv.setVisibility(View.GONE);
        mCertifiedFl.setVisibility(View.VISIBLE);
        break;
      case 1:
        mRevenueTv.setVisibility(View.VISIBLE);
        mCertifiedFl.setVisibility(View.GONE);
        break;
    }
  }

  private void bindUid(UserBase userBase) {
    mUidV.setUid(userBase);
  }

  /**
   * VIP data is reloaded whether or not the claim succeeded, so the diamond row and expiry text
   * follow the server state.
   */
  private void handleShopResult(ApiResult result) {
    observeVipData();
    if (result.isSuccess()) {
      showToast(getString(R.string.claim_success));
    } else {
      showToast(result.getMessage());
    }
  }

  private void observeVipData() {
    shopViewModel.loadVip().observe(this, result -> handleVipResult(result));

  }

  /**
   * A successful empty result resets the state to uncertified. A record stores its usable flag in
   * CertInfoRepo, and only the "ADMIN_SUCCESS" status switches to the revenue entry. A failed
   * request shows the certification entry but keeps the previous certStatus and certResult.
   */
  private void handleCertResult(ApiResult result) {
    if (result.isSuccess()) {
      CertResult certResult = (CertResult) result.getData();
      if (certResult == null) {
        this.certResult = null;
        certStatus = "";
        updateCertifiedVisibility(0);
        CertInfoRepo.getInstance().clear();
      } else {
        this.certResult = certResult;
        CertInfoRepo.getInstance().setVideoEnable(certResult.isUsable());
        certStatus = certResult.getStatus();
        if (certStatus.equals("ADMIN_SUCCESS")) {
          updateCertifiedVisibility(1);
        } else {
          updateCertifiedVisibility(0);
        }
      }

    } else {
      updateCertifiedVisibility(0);
    }
  }

  /**
   * Passes the shop view model's VIP result on to handleVipData.
   */
  private void handleVipResult(ApiResult result) {
    handleVipData(result);
  }

  /**
   * The spinner is stopped first for every outcome. On failure the toast shows the server message
   * and the previous userInfo is drawn again.
   */
  private void handleUserInfoResult(ApiResult result) {
    refreshLayout.setRefreshing(false);
    if (result.isSuccess()) {
      userInfo = (UserInfo) result.getData();
    } else {
      ToastUtils.showShortToast(getActivity(), result.getMessage());
    }

    bindUserInfo();
  }

  private void setHeaderBackground(Bitmap bitmap) {
    mHeaderBgIv.setImageBitmap(bitmap);
  }

  /**
   * The clan indicator appears only for a successful, non-empty list; failures and empty lists
   * hide it.
   */
  private void handleClanResult(ApiResult result) {
    if (result.isSuccess()) {
      List infoList = (List) result.getData();
      if (infoList != null && infoList.size() > 0) {
        mClanMsgTv.setVisibility(View.VISIBLE);
      } else {
        mClanMsgTv.setVisibility(View.GONE);
      }
    } else {
      mClanMsgTv.setVisibility(View.GONE);
    }
  }

  /**
   * Users without a clan (clanId 0) skip the request, and the indicator keeps its current
   * visibility.
   */
  private void loadClanStatus() {
    User user = UserManager.getInstance().getUser();
    if (user == null) {
      return;
    }
    if (user.getClanId() == 0) {
      return;
    }
    familyViewModel.fetchApplyList2(100, 0)
        .observe(this, result -> handleClanResult(result));
  }


  /**
   * The same icon fills both the level slot and the expiry row; an empty value hides only the
   * level slot.
   */
  private void bindVipLevelIcon(String vipLevelIcon) {
    if (TextUtils.isEmpty(vipLevelIcon)) {
      mVipLevelIv.setVisibility(View.GONE);
    } else {
      mVipLevelIv.setVisibility(View.VISIBLE);
      new ImageLoader.Builder(getContext()).build().loadImage(vipLevelIcon, mVipLevelIv);
      new ImageLoader.Builder(getContext()).build().loadImage(vipLevelIcon, mVipMeExpiresIv);
    }
  }

  public static MeFragment newInstance() {
    return new MeFragment();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_me;
  }

  /**
   * The event is tracked before the config check, so it is logged even when no URL is configured
   * and nothing opens.
   */
  private void openAgent() {
    AnalyticsManager.getInstance().trackEvent(UiEvent.PERSONAL_ME_AGENT);
    AppConfsRepo appConfsRepo = new AppConfsRepo();
    AppConfs confs = appConfsRepo.getConfs();
    if (confs!=null){
      String hostUrl = confs.getHostUrl();
      if (!TextUtils.isEmpty(hostUrl)){
        startActivity(WebViewActivity.newIntent(context,
            com.lorbevia.mangostar.ui.PageRouter.appendH5Params(hostUrl)));
      }
    }
  }

  /**
   * Uses the snapshot from initListeners, not a fresh UserManager lookup.
   */
  private void openUserInfo() {
    AnalyticsManager.getInstance().trackEvent(UiEvent.PERSONAL_ME_CHECK);
    if (user != null) {
      startActivity(UserInfoActivity.newIntent(context, user.getUid()));
    }
  }

  /**
   * The "new" badge flag is cleared on every tap. With no status (null or ""), the user goes to
   * choose a certification type.
   */
  private void onCertClicked() {
    NewFunctionRepo newFunctionRepo = new NewFunctionRepo();
    newFunctionRepo.setCertifiedNew(false);
    if (TextUtils.isEmpty(certStatus)) {
      startActivity(CertTypeActivity.newIntent(context));
      return;
    }
    User userd = UserManager.getInstance().getUser();
    int hostType = userd.getHostType();
    if (certResult != null) {
      hostType = certResult.getHostType();
    }
    // ADMIN_SUCCESS opens the type chooser and WAIT_AUDIT the result page. For the fail statuses,
    // a type-1 record that is not usable goes back to the chooser, and every other case shows the
    // result page. For example, TRADE_FAIL with type 1 and usable false opens CertTypeActivity.
    // Unknown statuses also show the result page.
    switch (certStatus) {
      case "ADMIN_SUCCESS":
        startActivity(CertTypeActivity.newIntent(context));
        break;
      case "WAIT_AUDIT":
        startActivity(CertResultActivity.newIntent(context, certStatus));
        break;
      case "ADMIN_FAIL":
      case "TRADE_FAIL":
        if (certResult == null) {
          startActivity(CertResultActivity.newIntent(context, certStatus));
          break;
        }
        if (certResult.getType() == 1) {
          if (certResult.isUsable()) {
            startActivity(CertResultActivity.newIntent(context, certStatus));
          } else {
            startActivity(CertTypeActivity.newIntent(context));
          }
        } else {
          startActivity(CertResultActivity.newIntent(context, certStatus));
        }
        break;
      default:
        startActivity(CertResultActivity.newIntent(context, certStatus));
        break;
    }
  }

  /**
   * Opens the configured agent URL with the H5 parameters added; a missing config or empty URL
   * does nothing after tracking.
   */
  private void openCoinPage() {
    AnalyticsManager.getInstance().trackEvent(UiEvent.PERSONAL_ME_COIN);
    AppConfsRepo appConfsRepo = new AppConfsRepo();
    AppConfs confs = appConfsRepo.getConfs();
    if (confs!=null) {
      String agentUrl = confs.getAgentUrl();
      if (!TextUtils.isEmpty(agentUrl)){
        startActivity(WebViewActivity.newIntent(context,
            PageRouter.appendH5Params(agentUrl)));
      }
    }
  }

  /**
   * Without a loaded VIP entry the tap is ignored. An entry with an expiry plus diamond status
   * claims through the shop; every other case opens the VIP page.
   */
  private void onVipClicked() {
    if (vip == null) {
      return;
    }
    if (vip.getExpireTime() > 0) {
      if (isVipDiamond) {
        observeShopData();
      } else {
        openVip();
      }
    } else {
      openVip();
    }
  }

  /**
   * The clan page URL is built from the H5 base and gets the user's uid and token appended before
   * FamilyRankActivity loads it.
   */
  private void openFamily() {
    AnalyticsManager.getInstance().trackEvent(UiEvent.PERSONAL_ME_FAMILY);
    User user = UserManager.getInstance().getUser();
    long uid = user.getUid();
    String token = user.getToken();
    String url = BaseUrlManager.getH5BaseUrl() + "/clan/index.html";
    url = PageRouter.appendUidAndToken(url, uid, token);
    startActivity(FamilyRankActivity.newIntent(context, url));
  }

  /**
   * Opens ContactActivity at position 1 for the fans tap; nothing starts when the snapshot user is
   * null.
   */
  private void openContactMessages() {
    Intent intent = new Intent(getActivity(),ContactActivity.class);
    if (user != null) {
      intent.putExtra("uid",user.getUid());
      intent.putExtra("position",1);
      startActivity(intent );
    }
  }

  /**
   * Gets only locale parameters, unlike the pages that use appendH5Params.
   */
  private void openFeedback() {
    startActivity(WebViewActivity.newIntent(context,
        PageRouter.appendLocaleParams(BaseUrlManager.getH5BaseUrl()
            + "/feedback/submit.html")));
  }

  /**
   * Same as openContactMessages but opens position 0 for the following tap.
   */
  private void openContactPage() {
    Intent intent = new Intent(context,ContactActivity.class);
    if (user!=null) {
      intent.putExtra("uid",user.getUid());
      intent.putExtra("position",0);
      startActivity(intent);
    }
  }

  private void openInvite() {
    AnalyticsManager.getInstance().trackEvent(UiEvent.PERSONAL_ME_INVITE);
    String url = BaseUrlManager.getH5BaseUrl()
        + "/activity/invite-friends/index.html";
    startActivity(WebViewActivity.newIntent(context, PageRouter.appendH5Params(url)));
  }

  private void openLevelPage() {
    startActivity(WebViewActivity.newIntent(context,
        PageRouter.appendLocaleParams(BaseUrlManager.getH5BaseUrl()
            + "/modules/level/index.html")));
  }

  private void openLiveRevenue() {
    AnalyticsManager.getInstance().trackEvent(UiEvent.PERSONAL_ME_LIVE_REVENUE);
    startActivity(new Intent(context, LiveTimeRevenueActivity.class));
  }

  /**
   * Built from BaseUrlManager.getBaseUrl plus an /h5 path, not from the H5 base URL used by the
   * other web pages.
   */
  private void openMedals() {
    startActivity(WebViewActivity.newIntent(context,
        PageRouter.appendH5Params(BaseUrlManager.getBaseUrl() + "/h5/medals/index.html")));
  }


  /**
   * hasNewVersion lets the settings page reflect the version notice received here.
   */
  private void openSetting() {
    AnalyticsManager.getInstance().trackEvent(UiEvent.PERSONAL_ME_SETTING);
    startActivity(SettingActivity.createIntent(context, hasNewVersion));
  }


  /**
   * The first visit marks the store tips as read; INVISIBLE hides the tip but keeps its layout
   * space.
   */
  private void openStore() {
    if (!storeUpdateTipsManager.hadRead()) {
      storeUpdateTipsManager.read();
      mStoreUpdateTipsTv.setVisibility(View.INVISIBLE);
    }
    startActivity(StoreActivity.newIntent(context));
  }

  private void openTaskCenter() {
    AnalyticsManager.getInstance().trackEvent(UiEvent.PERSONAL_ME_TASK_CENTER);
    String url = BaseUrlManager.getH5BaseUrl()
        + "/activity/checkin/index.html";
    startActivity(WebViewActivity.newIntent(context, PageRouter.appendH5Params(url)));
  }

  private void openVip() {
    AnalyticsManager.getInstance().trackEvent(UiEvent.VIP);
    startActivity(VipNewActivity.createIntent(context));
  }

  private void openWallet() {
    AnalyticsManager.getInstance().trackEvent(UiEvent.PERSONAL_ME_WALLET);
    startActivity(new Intent(context, WalletActivity.class));
  }

  /**
   * Copies the server profile into UserManager field by field, then builds a new User with the
   * same values and stores it through UserRepo. All three arguments must be non-null. The token is
   * taken from UserManager's current user, so that user must exist. Anchor, phone-bind, chat-ban
   * and host-type fields are written only when userInfo is set.
   */
  public void saveUserInfo(UserBase userBase, UserDetail userDetail,
      UserPrivacy userPrivacy) {
    UserManager.getInstance().updateName(userBase.getName());
    UserManager.getInstance().updateShortId(userBase.getShortId());
    UserManager.getInstance().updateAvatar(userBase.getAvatar());
    UserManager.getInstance().updateHeadwear(userBase.getHeadwear());
    UserManager.getInstance().updateCountry(userBase.getCountry());
    UserManager.getInstance().updateGender(userBase.getGender());
    UserManager.getInstance().updateLevel(userBase.getLevel());
    UserManager.getInstance().updateLevelIcon(userBase.getLevelIcon());
    UserManager.getInstance().updateVipLevel(userBase.getVipLevel());
    UserManager.getInstance().updateVipLevelIcon(userBase.getVipLevelIcon());
    UserManager.getInstance().updateAge(userDetail.getAge());
    UserManager.getInstance().updateBio(userDetail.getBio());
    UserManager.getInstance().updateCovers(userDetail.getCovers());
    UserManager.getInstance().updateBirthday(userPrivacy.getBirthday());
    UserManager.getInstance().updateClanId(userBase.getClanId());
    UserManager.getInstance().updateClanId(userBase.getClanId());
    UserManager.getInstance().updateClanId(userBase.getClanId());
    if (userInfo != null) {
      UserManager.getInstance().updateAnchor(userInfo.isAnchor());
      UserManager.getInstance().updatePhoneBind(userInfo.isBind());
      UserManager.getInstance()
          .updateBanChatEndTime(userInfo.getBanChatEndTime());
      UserManager.getInstance().updateHostType(userInfo.getHostType());
    }
    UserManager.getInstance().updateRegisterTime(userDetail.getRegisterTime());
    UserManager.getInstance().updateFirstCharge(userDetail.isFirstCharge());

    User user = new User();
    user.setToken(UserManager.getInstance().getUser().getToken());
    user.setUid(userBase.getUid());
    user.setShortId(userBase.getShortId());
    user.setName(userBase.getName());
    user.setAvatar(userBase.getAvatar());
    user.setHeadwear(userBase.getHeadwear());
    user.setCountry(userBase.getCountry());
    user.setGender(userBase.getGender());
    user.setLevelIcon(userBase.getLevelIcon());
    user.setLevel(userBase.getLevel());
    user.setVipLevel(userBase.getVipLevel());
    user.setVipLevelIcon(userBase.getVipLevelIcon());
    user.setAge(userDetail.getAge());
    user.setBio(userDetail.getBio());
    user.setCovers(userDetail.getCovers());
    user.setBirthday(userPrivacy.getBirthday());
    user.setClanId(userBase.getClanId());
    // A missing fans group is stored as 0.
    user.setFansGroupId(userBase.getFansGroup() == null?0L:userBase.getFansGroup().getFansGroupId());
    if (userInfo!=null){
      user.setAnchor(userInfo.isAnchor());
      user.setBind(userInfo.isBind());
      user.setBanChatEndTime(userInfo.getBanChatEndTime());
      user.setHostType(userInfo.getHostType());
    }
    user.setRegisterTime(userDetail.getRegisterTime());
    user.setFirstCharge(userDetail.isFirstCharge());
    UserRepo userRepo = new UserRepo();
    userRepo.update(user);
  }

  /**
   * Undoes the EventBus registration from restoreState. unbinder is null if initViews never ran.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault()
        .unregister(this);
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  /**
   * Reloads on every resume, so changes made on pages opened from here show up on return.
   */
  @Override
  public void onResume() {
    super.onResume();
    loadUserData();
  }

  /**
   * MAIN_ORDERED delivers on the main thread, queued behind the posting call, so the views can be
   * updated here. Sticky: a Me tab opened after the version check still gets its result.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
  public void onVersionNoticeEvent(ReadyEvent event) {
    hasNewVersion = event.isReady();
    noticeIv.setVisibility(hasNewVersion ? View.VISIBLE : View.GONE);
  }

  /**
   * Taps that ClickGuard flags as fast repeats are dropped. IDs with no case do nothing.
   */
  @OnClick({R.id.mUidV, R.id.fansCountTv, R.id.followCountTv, R.id.mVipExpiresCL, R.id.mFansClubTv, R.id.mDiamondLl, R.id.mInviteTv, R.id.mCertifiedFl, R.id.mRevenueTv, R.id.mAgentTv, R.id.mCoinTv, R.id.mWithDrawFl, R.id.mProfileCl, R.id.fansCountLl, R.id.followCountLl, R.id.noticeCl, R.id.mPurseCL, R.id.mProfileRl, R.id.mFamilyRl, R.id.mStoreRl, R.id.mBalanceRl, R.id.mContributeRl, R.id.mSettingRl, R.id.mContactRl})
  public void onViewClicked(View view) {
    if (ClickGuard.isFastDoubleClick(view)) {
      return;
    }

    // Looked up fresh for the UID copy case, separate from the snapshot field.
    User user = UserManager.getInstance().getUser();

    switch (view.getId()) {
      case R.id.mProfileCl:
        openUserInfo();
        break;
      case R.id.fansCountLl:
      case R.id.fansCountTv:
        openContactMessages();
        break;
      case R.id.followCountLl:
      case R.id.followCountTv:
        openContactPage();
        break;
      case R.id.noticeCl:
        //任务中心
        openTaskCenter();
        break;
      case R.id.mStoreRl:
        //商店
        openStore();
        break;
      case R.id.mBalanceRl:
        //等级页面
        openLevelPage();
        break;
      case R.id.mPurseCL:
        //钱包页面
        openWallet();
        break;
      case R.id.mAgentTv:
        openAgent();
        break;
      case R.id.mContributeRl:
        //勋章
        openMedals();
        break;
      case R.id.mContactRl:
        openFeedback();
        break;
      case R.id.mInviteTv:
        //邀请有奖
        openInvite();
        break;
      case R.id.mFamilyRl:
        //家族
        openFamily();
        break;
      case R.id.mDiamondLl:
        //会员
        onVipClicked();
        break;
      case R.id.mVipExpiresCL:
        openVip();
        break;
      case R.id.mFansClubTv:
        startActivity(FansClubActivity.newIntent(context));
        break;
      case R.id.mCertifiedFl:
        onCertClicked();
        break;
      case R.id.mRevenueTv:
        openLiveRevenue();
        break;
      case R.id.mSettingRl:
        openSetting();
        break;
      case R.id.mProfileRl:
        //装扮
        startActivity(MyOutfitActivity.newIntent(context));
        break;

      // Copies the short ID under the clip label "mangoId" and confirms with a toast; without a
      // user nothing happens.
      case R.id.mUidV:
        if (user != null){
          ClipboardUtils.copyText(context, "mangoId", String.valueOf(user.getShortId()));
          ToastUtils.showShortToast(context, R.string.copy_success);
        }
        break;

      case R.id.mCoinTv:
        openCoinPage();
        break;
      case R.id.mWithDrawFl:
        opeWithdraw();
        break;

    }
  }


  /**
   * Registering here means a sticky ReadyEvent already posted reaches onVersionNoticeEvent. The
   * view models are scoped to this fragment and must exist before loadUserData runs.
   */
  @Override
  protected void restoreState(@Nullable Bundle savedInstanceState) {
    EventBus.getDefault()
        .register(this);
    context = getContext();
    storeUpdateTipsManager = new StoreUpdateTipsManager();
    userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
    shopViewModel = new ViewModelProvider(this).get(ShopViewModel.class);
    familyViewModel = new ViewModelProvider(this).get(FamilyViewModel.class);
    anchorCertViewModel = new ViewModelProvider(this).get(AnchorCertViewModel.class);
  }


  /**
   * Binds the views, offsets the refresh layout for the status bar and applies the AppConfs
   * feature flags. Without confs, those buttons keep their layout defaults.
   */
  @Override
  protected void initViews(View root) {
    unbinder = ButterKnife.bind(this, root);
    StatusBarUtil.applyStatusBarOffset(getContext(), refreshLayout);
    // Selected state on the expiry text view.
    mVipMeExpiresTv.setSelected(true);
    refreshLayout.setOnRefreshListener(()->MeFragment.this.loadUserData());
    AppConfsRepo appConfsRepo = new AppConfsRepo();
    AppConfs confs = appConfsRepo.getConfs();
    if (confs != null){
      if (mInviteTv != null){
        mInviteTv.setVisibility(confs.isInviteReward() ? View.VISIBLE : View.GONE);
      }
      if (mAgentTv != null){
        mAgentTv.setVisibility(confs.isHost() ? View.VISIBLE : View.GONE);
      }

      if (mCoinTv != null){
        mCoinTv.setVisibility(confs.isAgent() ? View.VISIBLE : View.GONE);
      }
      if (mWithDrawFl != null){
        mWithDrawFl.setVisibility(confs.isWithdraw() ? View.VISIBLE : View.GONE);
      }
      if (mWithDrawNewTv != null) {
        NewFunctionRepo newFunctionRepo = new NewFunctionRepo();
        mWithDrawNewTv.setVisibility(newFunctionRepo.getWithDrawNew() ? View.VISIBLE : View.GONE);
      }
    }
    // SwipeRefreshLayout holds one listener, so this replaces the lambda set above; both call
    // loadUserData.
    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        MeFragment.this.loadUserData();
      }
    });

    refreshCertStatus();
    loadTheme();
  }

  /**
   * The store tip stays visible until openStore marks it read. The cached user is drawn before any
   * request returns, with the host level hidden until server data says otherwise. The spinner is
   * turned on and the first load starts.
   */
  @Override
  protected void initListeners() {
    if (storeUpdateTipsManager.hadRead()) {
      mStoreUpdateTipsTv.setVisibility(View.INVISIBLE);
    } else {
      mStoreUpdateTipsTv.setVisibility(View.VISIBLE);
    }

    User user = UserManager.getInstance().getUser();
    this.user = user;
    if (user != null){
      bindUserBase(this.user.getShortId(), this.user.getName(), this.user.getAvatar(),
          this.user.getHeadwear(), this.user.getGender(), this.user.getLevelIcon());
      updateHostLevelVisibility(this.user.getHostType(), false);
    }
    refreshLayout.setRefreshing(true);
    loadUserData();
  }

}
