/*
 * Hosts the main screen: four tab fragments (home, explore, messages, me) in one container, plus a
 * central live button that leads through runtime permissions to a live-prepare request. It also
 * listens on the EventBus for IM connection and kick events. Pending scheme links are held until
 * the IM connection reports CONNECTED. ViewModel observers drive the update red dot, version
 * dialog and APK download, the first-charge reward dialog and the hot search name given to the
 * explore tab. When theming is enabled, remote bitmaps and SVGA animations replace the header,
 * footer and tab icons, and each tab's animation is started or rewound as the current tab changes.
 */
package com.lorbevia.mangostar.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.appsflyer.AppsFlyerLib;
import com.google.common.base.Optional;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.lorbevia.im.service.mqtt.event.MqttConnStateEvent;
import com.lorbevia.im.service.mqtt.event.MqttConnectEvent;
import com.lorbevia.im.service.mqtt.model.MqttResultCode;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.network.api.ApiServiceFactory;
import com.lorbevia.mangostar.network.api.ServiceFactory;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.core.im.AppInitializer;
import com.lorbevia.mangostar.core.im.sync.ImSyncHelper;
import com.lorbevia.mangostar.data.model.AppConfs;
import com.lorbevia.mangostar.data.model.Area;
import com.lorbevia.mangostar.data.model.AreaHead;
import com.lorbevia.mangostar.data.model.Checkin;
import com.lorbevia.mangostar.data.model.FirstChargeReward;
import com.lorbevia.mangostar.data.model.IMState;
import com.lorbevia.mangostar.data.model.LiveArea;
import com.lorbevia.mangostar.data.model.LivePrepare;
import com.lorbevia.mangostar.data.model.LiveRouterFrom;
import com.lorbevia.mangostar.data.model.LogoutInfo;
import com.lorbevia.mangostar.data.model.Theme;
import com.lorbevia.mangostar.data.model.User;
import com.lorbevia.mangostar.data.model.VersionInfo;
import com.lorbevia.mangostar.data.model.manager.BaseUrlManager;
import com.lorbevia.mangostar.data.model.manager.BillingPurchaseManager;
import com.lorbevia.mangostar.data.model.manager.IMStateLiveData;
import com.lorbevia.mangostar.data.model.manager.NotificationOpenRemindManager;
import com.lorbevia.mangostar.data.model.manager.NotificationStateLiveData;
import com.lorbevia.mangostar.data.model.manager.UnreadCountLiveData;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.data.repository.AppConfsRepo;
import com.lorbevia.mangostar.data.repository.IMSettingsRepo;
import com.lorbevia.mangostar.event.EnabledEvent;
import com.lorbevia.mangostar.event.LabelEvent;
import com.lorbevia.mangostar.event.NameEvent;
import com.lorbevia.mangostar.event.OpenEvent;
import com.lorbevia.mangostar.event.ReadyEvent;
import com.lorbevia.mangostar.event.RefreshEvent;
import com.lorbevia.mangostar.event.TextEvent;
import com.lorbevia.mangostar.loader.ApkDownloader;
import com.lorbevia.mangostar.loader.InstallPermissionChecker;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.service.firebase.FcmTopics;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.ui.home.dialog.FirstChargeRewardDialog;
import com.lorbevia.mangostar.ui.home.fragment.ExploreFragment;
import com.lorbevia.mangostar.ui.home.fragment.HomeFragment;
import com.lorbevia.mangostar.ui.live.activity.LivePushActivity2;
import com.lorbevia.mangostar.ui.login.activity.LoginActivity;
import com.lorbevia.mangostar.ui.me.MeFragment;
import com.lorbevia.mangostar.ui.msg.MsgFragment;
import com.lorbevia.mangostar.ui.version.ApkDownloadDialog;
import com.lorbevia.mangostar.ui.widget.ConfirmDialog;
import com.lorbevia.mangostar.ui.widget.VersionDialog;
import com.lorbevia.mangostar.util.ChannelUtil;
import com.lorbevia.mangostar.util.ClickGuard;
import com.lorbevia.mangostar.util.AppRestarter;
import com.lorbevia.mangostar.util.LiveRouter;
import com.lorbevia.mangostar.util.LogUtil;
import com.lorbevia.mangostar.util.NotificationUtil;
import com.lorbevia.mangostar.util.PermissionUtils;
import com.lorbevia.mangostar.util.StatusBarUtil;
import com.lorbevia.mangostar.util.TimeUtils;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.AnchorViewModel;
import com.lorbevia.mangostar.vm.ChatViewModel;
import com.lorbevia.mangostar.vm.LiveViewModel;
import com.lorbevia.mangostar.vm.MiscViewModel;

import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    /**
     * Used only by loadSvgaTab: a negative tab makes the live icon loop its animation instead of
     * following tab selection; showTab never receives it, so currentTab never holds it.
     */
    private static final int FRAGMENT_LIVE = -1;
    /**
     * The tab constants double as fragment tags (String.valueOf in showTab) and as the value saved
     * under "current_tab_index".
     */
    private static final int FRAGMENT_HOME = 0;
    private static final int FRAGMENT_EXPLORE = 1;
    private static final int FRAGMENT_MSG = 2;
    private static final int FRAGMENT_ME = 3;
    /**
     * Matched in onRequestPermissionsResult to tell the live-permission request apart from other
     * results.
     */
    private static final int PERMISSION_RQ_CODE = 300;

    @BindView(R.id.header_bg_iv)
    AppCompatImageView mHeaderBgIv;
    @BindView(R.id.footer_bg_iv)
    AppCompatImageView mFooterBgIv;
    @BindView(R.id.live_home_iv)
    SVGAImageView mHomeIv;
    @BindView(R.id.live_explore_iv)
    SVGAImageView mExploreIv;
    @BindView(R.id.live_main_iv)
    SVGAImageView mLiveIv;
    @BindView(R.id.live_msg_iv)
    SVGAImageView mMsgIv;
    @BindView(R.id.live_me_iv)
    SVGAImageView mMeIv;

    /**
     * Red dot shown while a version update is available.
     */
    @BindView(R.id.notice_iv)
    AppCompatImageView mNoticeIv;
    /**
     * Shown when the global unread count is above zero.
     */
    @BindView(R.id.unread_count_iv)
    AppCompatImageView mUnreadCountIv;


    /**
     * Created in initListeners and released in onDestroy.
     */
    private Unbinder unbinder;
    /**
     * Each tab fragment is created lazily by showTab on first use and reused afterwards.
     */
    private HomeFragment homeFragment;
    private ExploreFragment exploreFragment;
    private MsgFragment msgFragment;
    private MeFragment meFragment;

    /**
     * Starts at FRAGMENT_HOME (0) and is changed only inside showTab; setHeaderBitmap and
     * loadSvgaTab read it to decide what to draw.
     */
    private int currentTab;
    /**
     * True only when the activity is recreated from saved state, so initListeners re-shows the
     * saved tab instead of picking one from the intent.
     */
    private boolean tabRestored;
    /**
     * Time of the last back press that showed the exit toast; 0 until then.
     */
    private long lastBackPressTime;
    private MiscViewModel miscViewModel;
    private LiveViewModel liveViewModel;
    private AnchorViewModel anchorViewModel;

    private VersionDialog versionDialog;
    private ApkDownloadDialog apkDownloadDialog;
    /**
     * Last successful version result; read when the download starts, in onActivityResult and on
     * each resume for forced updates.
     */
    private VersionInfo versionInfo;
    /**
     * Read from the launch intent only; passed to HomeFragment when that fragment is first
     * created.
     */
    private Checkin checkin;
    /**
     * "chat" selects the Me tab in selectInitialTab; any other value, including null, selects
     * Home.
     */
    private String notifyType;
    /**
     * Set by onNewIntent; true makes that intent start the live permission flow.
     */
    private boolean certifiedCompleted;
    private int certifiedType;
    private Theme theme;

    private FirstChargeRewardDialog firstChargeRewardDialog;
    private ConfirmDialog confirmDialog;
    /**
     * Scheme link waiting to be routed; kept until routing succeeds after the IM connection is up.
     */
    private NameEvent schemeOpenEvent;

    private boolean userRecommend;
    private long recommendAnchorId;

    /**
     * Empty until hot-area data arrives; an explore fragment created earlier gets the empty name.
     */
    private String hotSearchName = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // After recreation the fragment fields are null, so restored fragments are removed;
        // otherwise showTab would find a restored fragment under the same tag, skip adding the new
        // instance and then show one that was never added.
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt("current_tab_index");
            tabRestored = true;
            removeAllFragments();
        }

        // The short id goes to Crashlytics and the uid to AppsFlyer; nothing is set when no user
        // is stored.
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            long shortId = user.getShortId();
            FirebaseCrashlytics.getInstance().setUserId(String.valueOf(shortId));
            AppsFlyerLib.getInstance().setCustomerUserId(String.valueOf(user.getUid()));
        }

        // Paired with the unregister in onDestroy; sticky NameEvent and LabelEvent posts are
        // delivered as soon as this runs.
        EventBus.getDefault().register(this);
        AppInitializer.init(this);
        BillingPurchaseManager.getInstance().init();

        FcmTopics.subscribeUnicast();
        FcmTopics.subscribeBroadcast();

        Intent intent = getIntent();
        if (intent != null) {
            // These extras default to null, false and 0 when absent; handleRecommend only acts on
            // a nonzero anchor id.
            checkin = intent.getParcelableExtra("checkin");
            notifyType = intent.getStringExtra("notify_type");
            userRecommend = intent.getBooleanExtra("user_recommend", false);
            recommendAnchorId = intent.getLongExtra("user_recommend_anchor", 0);
        }

        miscViewModel = new ViewModelProvider(this).get(MiscViewModel.class);
        liveViewModel = new ViewModelProvider(this).get(LiveViewModel.class);
        anchorViewModel = new ViewModelProvider(this).get(AnchorViewModel.class);

        // The cast assumes the LiveData value is an int-compatible count; the unread dot follows
        // it while this activity is started.
        UnreadCountLiveData.getInstance().observe(this, count -> setUnreadVisibility((int) count));

        handleRecommend();
    }

    @Override
    protected void loadData() {
        // false here: the explore fragment is created later with hotSearchName, so it need not be
        // updated directly.
        observeHotArea(false);
        initChat();
        observeFirstCharge();
        observeVersionInfo();
    }

    @Override
    protected void setupStatusBar() {
        super.setupStatusBar();
        StatusBarUtil.setTransparent(this);
    }

    @Override
    protected void initListeners() {
        // Bound views are null before this call, so every view access in this class depends on it.
        unbinder = ButterKnife.bind(this);
        // Overwritten by updateTabSelection in both branches below.
        mHomeIv.setSelected(true);
        if (tabRestored) {
            showTab(currentTab);
            updateTabSelection();
        } else {
            // A fresh start takes its tab from notifyType.
            selectInitialTab();
        }
        applyTheme();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Every stop of this activity posts an OpenEvent for whatever subscribers listen to it.
        EventBus.getDefault().post(new OpenEvent());
    }

    @Override
    protected void onResume() {
        // An exception thrown by the superclass resume is logged and the rest of onResume still
        // runs.
        try {
            super.onResume();
        } catch (Exception e) {
            LogUtil.error("MainActivity",e.getMessage());
        }
        // Home content is asked to refresh each time the activity resumes with Home current.
        if (currentTab == FRAGMENT_HOME) {
            EventBus.getDefault().post(new RefreshEvent());
        }
        // Only store-channel builds re-show a forced update on resume; other channels rely on the
        // first version result.
        if (ChannelUtil.isStoreChannel()) {
            showForceUpdateIfNeeded();
        }

        // Re-read on each resume so a change made in system settings is seen when the user comes
        // back.
        boolean notificationEnabled = NotificationUtil.isNotificationEnabled(this);
        NotificationStateLiveData.getInstance().setNotificationState(notificationEnabled);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Every extra is re-read with its default, so a new intent without them resets the tab
            // to Home and clears the recommend and certified flags; checkin is not re-read.
            notifyType = intent.getStringExtra("notify_type");
            certifiedCompleted = intent.getBooleanExtra("certified_completed", false);
            certifiedType = intent.getIntExtra("certified_type", 0);
            userRecommend = intent.getBooleanExtra("user_recommend", false);
            recommendAnchorId = intent.getLongExtra("user_recommend_anchor", 0);
        }

        selectInitialTab();
        // true so a name that arrives now is also pushed into an explore fragment that already
        // exists.
        observeHotArea(true);

        // A completed certification goes straight into the live flow: permissions, then live
        // prepare.
        if (certifiedCompleted) {
            requestPermissions();
        }

        handleRecommend();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Written before super so the tab index is part of the state the system keeps for
        // recreation.
        outState.putInt("current_tab_index", currentTab);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the unknown-sources settings screen opened in
        // onVersionDialogConfirm; only RESULT_OK with a known versionInfo continues into the
        // download.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100 && versionInfo != null) {
                if (versionDialog != null && versionDialog.isAdded()) {
                    versionDialog.dismissAllowingStateLoss();
                }
                showApkDownloadDialog(versionInfo.isForce());
                startApkDownload();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied permission leads to the alert dialog; when every permission is granted, live
        // prepare starts.
        if (requestCode == PERMISSION_RQ_CODE) {
            if (PermissionUtils.isAllGranted(grantResults)) {
                observeLivePrepare();
            } else {
                showAlertDialog(R.string.permission_fail);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Exit needs two presses within 2000 ms. Example: a press at t=10000 shows the toast and
        // stores 10000; a press at 11500 (1500 ms later) exits, while one at 12500 shows the toast
        // again. The first press always shows the toast because the stored time starts at 0.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.showShortToast(this, R.string.click_again_to_exit);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // Session singletons are released before finishing so a later launch starts from clean
            // state.
            clearSessionData();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops events from arriving while views are being unbound.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onConnectEvent(MqttConnectEvent e) {
        // 如果服务器强制断开连接, 跳转到登录界面
        Optional<MqttException> optional = e.getException();
        // The Optional itself may be null, so both it and its contained exception are checked.
        if (optional != null && optional.orNull() != null) {
            MqttException exception = optional.orNull();
            int reasonCode = exception.getReasonCode();
            // Only reason codes 4 and 5 send the user to login; any other exception continues to
            // the result-code handling.
            if (reasonCode == 4 || reasonCode == 5) {
                kickToLogin();
                return;
            }
        }

        MqttResultCode resultCode = e.getResultCode();
        // The first connection is not synced here; only a successful reconnect triggers the sync.
        if (!e.isFirstConnect()) {
            if (resultCode != MqttResultCode.SUCCESS) {
                return;
            }

            // 连接成功事件
            AnalyticsManager.getInstance().trackEvent(UiEvent.MQTT_SERVICE_RECONNECT);
            // Messages, friends and unread counts are re-fetched to cover anything missed while
            // disconnected.
            ImSyncHelper.syncMessages();
            ImSyncHelper.syncFriends();
            ImSyncHelper.syncUnreadCounts();
        }
    }

    /**
     * Uses the default thread mode, so it runs on the thread that posted the event.
     */
    @Subscribe
    public void onIMConnState(MqttConnStateEvent e) {
        MqttConnStateEvent.MqttConnState state = e.getState();
        switch (state) {
            case CONNECTED:
                // 更新IM连接成功
                IMStateLiveData.getInstance().setState(IMState.CONNECT_SUCCESS);
                LogUtil.debug("MainActivity", "Connected to IM server");

                // 是否存在待打开的scheme
                handlePendingScheme();

                break;

            case CORRUPTED:
                // 更新IM连接失败
                IMStateLiveData.getInstance().setState(IMState.CONNECT_FAIL);
                AnalyticsManager.getInstance().trackEvent(UiEvent.MQTT_SERVICE_CORRUPT);
                LogUtil.debug("MainActivity", "Connection lost to IM server");
                break;

            case STOP:
                // 更新IM连接失败
                IMStateLiveData.getInstance().setState(IMState.CONNECT_FAIL);
                AnalyticsManager.getInstance().trackEvent(UiEvent.MQTT_SERVICE_DISCONNECT);
                LogUtil.debug("MainActivity", "Disconnected from IM server");
                break;

            default:
                break;
        }
    }

    /**
     * 被其他设备挤下线, 要跳转到登录界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onKickEvent(TextEvent e) {
        String cid = e.getText();
        // Only a kick naming this device's stored client id logs out; kicks for other client ids
        // are ignored.
        if (new IMSettingsRepo().load().getClientId().equals(cid)) {
            kickToLogin();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onOneLink(LabelEvent e) {
        e.getLabel();
        throw null;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSchemeOpen(NameEvent e) {
        // The sticky event is removed so it is handled once and not replayed on a later
        // registration.
        schemeOpenEvent = e;
        EventBus.getDefault().removeStickyEvent(e);

        // 如果IM连接成功了可直接打开, 否则等待监听IM的连接状态
        if (IMStateLiveData.getInstance().getValue().equals(IMState.CONNECT_SUCCESS)) {
            handlePendingScheme();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNotificationOpenRemindEvent(EnabledEvent e) {
        // A disabled event is ignored.
        if (e.isEnabled()) {
            showMainRemindIfNeeded();
        }
    }

    /**
     * The four tab areas switch fragments; the central live icon starts the permission and
     * live-prepare flow.
     */
    @OnClick({R.id.home_ll, R.id.explore_ll, R.id.msg_ll, R.id.me_ll, R.id.live_main_iv})
    void onViewClick(View v) {
        // Rapid repeat clicks on the same view are dropped before any tab switch or permission
        // request.
        if (ClickGuard.isFastDoubleClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.home_ll: {
                showTab(FRAGMENT_HOME);
                updateTabSelection();
                AnalyticsManager.getInstance().trackEvent(UiEvent.TAB_HOME);
                break;
            }
            case R.id.explore_ll: {
                showTab(FRAGMENT_EXPLORE);
                updateTabSelection();
                AnalyticsManager.getInstance().trackEvent(UiEvent.TAB_RANK);
                break;
            }
            case R.id.msg_ll: {
                showTab(FRAGMENT_MSG);
                updateTabSelection();
                AnalyticsManager.getInstance().trackEvent(UiEvent.TAB_MSG);
                break;
            }
            case R.id.me_ll: {
                showTab(FRAGMENT_ME);
                updateTabSelection();
                AnalyticsManager.getInstance().trackEvent(UiEvent.TAB_ME);
                break;
            }

            case R.id.live_main_iv: {
                requestPermissions();
                break;
            }
        }
    }

    /**
     * Shows the notification-settings prompt only when the remind manager allows it and
     * notifications are off; the reminder is recorded before the dialog is shown.
     */
    private void showMainRemindIfNeeded() {
        NotificationOpenRemindManager manager = new NotificationOpenRemindManager();
        if (!manager.mainRemindEnabled()) {
            return;
        }
        if (!NotificationUtil.isNotificationEnabled(this)) {
            manager.recordMainRemind();
            showConfirmDialog();
        }
    }

    /**
     * Picks the tab for a fresh start or a new intent, logs that tab and refreshes the icons.
     */
    private void selectInitialTab() {
        if ("chat".equals(notifyType)) {
            showTab(FRAGMENT_ME);
            AnalyticsManager.getInstance().trackEvent(UiEvent.TAB_ME);
        } else {
            showTab(FRAGMENT_HOME);
            AnalyticsManager.getInstance().trackEvent(UiEvent.TAB_HOME);
        }
        updateTabSelection();
    }

    private void observeVersionInfo() {
        // Observed with this activity as owner, so results are delivered only while it is started.
        miscViewModel.getVersionInfo().observe(this, this::handleVersionResult);
    }

    /**
     * A successful result with null data is treated like no update.
     */
    private void handleVersionResult(ApiResult result) {
        // Every outcome posts exactly one ReadyEvent, sticky for a Me tab created later. Its flag
        // is true only when an update is available.
        if (result.isSuccess()) {
            versionInfo = (VersionInfo) result.getData();
            // 发现更新显示更新小红点
            if (versionInfo != null && versionInfo.isUpdate()) {
                mNoticeIv.setVisibility(View.VISIBLE);

                // 发送已准备的事件
                EventBus.getDefault().postSticky(new ReadyEvent(true));
                showVersionDialog();
            } else {
                mNoticeIv.setVisibility(View.INVISIBLE);

                // 发送已准备的事件
                EventBus.getDefault().postSticky(new ReadyEvent(false));
            }
        } else {
            mNoticeIv.setVisibility(View.INVISIBLE);
            EventBus.getDefault().postSticky(new ReadyEvent(false));
        }
    }

    /**
     * Precondition: versionInfo is non-null; both callers reach here only after it is set.
     * Progress and status callbacks update the dialog only while it is attached.
     */
    private void startApkDownload() {
        final ApkDownloader apkDownloader = new ApkDownloader();
        try {
            apkDownloader.download(versionInfo.getDownloadUrl(), new ApkDownloader.DownloadListener() {
                @Override
                public void onProgress(int progress) {
                    if (apkDownloadDialog != null && apkDownloadDialog.isAdded()) {
                        apkDownloadDialog.showTipOne();
                        apkDownloadDialog.setProgress(progress);
                    }
                }

                @Override
                public void onSuccess() {
                    if (apkDownloadDialog != null && apkDownloadDialog.isAdded()) {
                        apkDownloadDialog.setProgress(100);
                        // A forced update keeps the dialog open at 100% so the user cannot
                        // continue without installing.
                        if (!versionInfo.isForce()) {
                            apkDownloadDialog.dismissAllowingStateLoss();
                        }
                    }
                }

                @Override
                public void onFailed() {
                    if (apkDownloadDialog != null && apkDownloadDialog.isAdded()) {
                        apkDownloadDialog.showTipTwo();
                    }
                }

                @Override
                public void onPending() {
                    if (apkDownloadDialog != null && apkDownloadDialog.isAdded()) {
                        apkDownloadDialog.showTipThree();
                    }
                }

                @Override
                public void onPaused() {
                    if (apkDownloadDialog != null && apkDownloadDialog.isAdded()) {
                        apkDownloadDialog.showTipFour();
                    }
                }
            });
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            if (apkDownloadDialog != null && apkDownloadDialog.isAdded()) {
                apkDownloadDialog.showTipTwo();
            }
        }
    }

    private void observeHotArea(boolean refresh) {
        anchorViewModel.getLiveArea().observe(this, result -> handleHotArea(refresh, result));
    }

    /**
     * Null data, a missing or empty area list, or no area labelled "hot" leaves hotSearchName
     * unchanged. The first head name of each hot area is taken, so when several areas carry that
     * label the last one with heads wins.
     */
    private void handleHotArea(boolean refresh, ApiResult result) {
        if (result.isSuccess()) {
            LiveArea liveArea = (LiveArea) result.getData();
            if (liveArea == null) {
                return;
            }
            List<Area> areaList = liveArea.getArea();
            if (areaList == null || areaList.isEmpty()) {
                return;
            }
            for (Area area : areaList) {
                if (area.getLabel().equals("hot")) {
                    List<AreaHead> areaHeads = area.getHeadSearchDos();
                    if (!areaHeads.isEmpty()) {
                        hotSearchName = areaHeads.get(0).getName();

                        // Only refreshes from onNewIntent push the name into an existing explore
                        // fragment.
                        if (refresh && exploreFragment != null) {
                            exploreFragment.setSearchName(hotSearchName);
                        }
                    }
                }
            }
        }
    }

    /**
     * The ViewModel is scoped to this activity, so start is called on the same instance that later
     * calls from this activity would get.
     */
    private void initChat() {
        ChatViewModel chatViewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        chatViewModel.start();
    }


    /**
     * Runs only when the stored config enables theming and carries a theme. Header and footer load
     * asynchronously into their setters, and each tab icon gets its own SVGA animation.
     */
    private void applyTheme() {
        AppConfs appConfs = new AppConfsRepo().getConfs();
        if (appConfs == null || !appConfs.isShowTheme()) {
            return;
        }
        theme = appConfs.getTheme();
        if (theme == null) {
            return;
        }

        new ImageLoader(this).loadBitmap(theme.getHomeHeader(), this::setHeaderBitmap);
        new ImageLoader(this).loadBitmap(theme.getHomeFooter(), this::setFooterBitmap);

        loadSvgaTab(mHomeIv, theme.getHome(), FRAGMENT_HOME);
        loadSvgaTab(mExploreIv, theme.getExplore(), FRAGMENT_EXPLORE);
        loadSvgaTab(mLiveIv, theme.getLive(), FRAGMENT_LIVE);
        loadSvgaTab(mMsgIv, theme.getMsg(), FRAGMENT_MSG);
        loadSvgaTab(mMeIv, theme.getMe(), FRAGMENT_ME);
    }

    private void handleRecommend() {
        // Both the flag and a nonzero anchor id are needed; missing extras give false and 0, so
        // nothing opens.
        if (userRecommend && recommendAnchorId != 0) {
            PageRouter.openLive(this, this, recommendAnchorId, LiveRouterFrom.entry_endlive_recommend);
        }
    }

    /**
     * Failed results and null rewards show nothing.
     */
    private void handleFirstChargeResult(ApiResult result) {
        if (result.isSuccess()) {
            FirstChargeReward reward = (FirstChargeReward) result.getData();
            if (reward != null) {
                showFirstChargeDialog(reward.getDiamonds());
            }
        }
    }

    private void setHeaderBitmap(Bitmap bitmap) {
        // The themed header is not applied when the Me tab is current at the moment the bitmap
        // arrives.
        if (currentTab != FRAGMENT_ME) {
            mHeaderBgIv.setImageBitmap(bitmap);
        }
    }

    private void setFooterBitmap(Bitmap bitmap) {
        mFooterBgIv.setBackground(new BitmapDrawable(getResources(), bitmap));
    }

    /**
     * Each branch builds the permission list for the running API level: 33 and above asks for
     * camera, microphone, the three media-read permissions and Bluetooth connect; 31 and 32 ask
     * for camera, microphone, storage read/write and Bluetooth connect; older levels leave out
     * Bluetooth connect.
     */
    private void requestPermissions() {
        String[] permissions = null;
        if (Build.VERSION.SDK_INT >= 33) {
            permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.BLUETOOTH_CONNECT
            };
        } else if (Build.VERSION.SDK_INT >= 31) {
            // Android12特殊权限配置
            permissions = new String[] {
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.BLUETOOTH_CONNECT,
            };
        } else {
            permissions = new String[] {
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
        }

        // When all are already granted, no system prompt appears and live prepare starts at once.
        if (PermissionUtils.hasPermissions(this, permissions)) {
            observeLivePrepare();
        } else {
            PermissionUtils.requestPermissions(this, permissions, PERMISSION_RQ_CODE);
        }
    }

    /**
     * Maps the prepare result code to the next step; every case except the default dismisses the
     * loading shown by observeLivePrepare.
     */
    private void handleLivePrepare(ApiResult result) {
        switch (result.getCode()) {
            case S_OK:
                dismissLoading();
                LivePushActivity2.launch(this, (LivePrepare) result.getData(), certifiedType);
                break;

            case F_FORBIDDEN:
                dismissLoading();
                showConfirmMessage(result.getMessage());
                break;

            // The server reports an unclosed live; when it returns data, that live is reopened by
            // its lid instead of starting a new one.
            case F_LIVE_NOT_CLOSED:
                dismissLoading();
                if (result.getData() != null) {
                    LivePrepare data = (LivePrepare) result.getData();
                    if (data != null) {
                        LiveRouter.INSTANCE.openLive(this, data.getLid());
                    }
                }
                break;

            /*
             * 主播被封禁
             */
            case F_BAN_LIVE: {
                dismissLoading();
                LivePrepare data = (LivePrepare) result.getData();

                String message;
                // With data, the ban end time is formatted into the localized message; without
                // data, the server's message is shown.
                if (data != null) {
                    message = String.format(getString(R.string.frozen_you_can_use_it_again_at), TimeUtils.formatDateTime(data.getBannedEndTime()));
                } else {
                    message = result.getMessage();
                }
                showConfirmMessage(message);
                break;
            }

            default:
                showResult(result.getMessage(), false);
                break;
        }
    }

    private void observeLivePrepare() {
        // Loading is shown first so the handled cases in handleLivePrepare have something to
        // dismiss.
        showLoading();
        liveViewModel.prepareLive().observe(this, this::handleLivePrepare);
    }

    /**
     * A URL that fails to parse leaves the icon unchanged; a decode error does nothing.
     */
    private void loadSvgaTab(SVGAImageView svgaImageView, String borderUrl, int tab) {
        try {
            URL url = new URL(borderUrl);
            SVGAParser.Companion.shareParser().decodeFromURL(url, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                    svgaImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    svgaImageView.setNeedResume(false);
                    svgaImageView.setVideoItem(videoItem);
                    // The live icon (tab -1) loops freely; tab icons are cut to 25 frames and
                    // parked on a frame.
                    if (tab < 0) {
                        svgaImageView.startAnimation();
                    } else {
                        // 将动画帧数限制为25帧
                        try {
                            // Overwriting the entity's private frame count cuts the clip to 25
                            // frames; if the reflection fails the stack trace is printed and the
                            // full length stays.
                            Field field = videoItem.getClass().getDeclaredField("frames");
                            field.setAccessible(true);
                            field.setInt(videoItem, 25);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A current tab rests on frame 25, the end of the cut clip; the others
                        // rest on frame 0.
                        if (tab == currentTab) {
                            svgaImageView.stepToFrame(25, false);
                        } else {
                            svgaImageView.stepToFrame(0, false);
                        }
                    }
                }

                @Override
                public void onError() {

                }
            });

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the three-argument form with clearTask false, so the existing task is kept.
     */
    public static Intent createCheckinIntent(Context context, Checkin checkin) {
        return createCheckinIntent(context, checkin, false);
    }

    public static Intent createCheckinIntent(Context context, Checkin checkin, boolean clearTask) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("checkin", checkin);
        if (clearTask) {
            // NEW_TASK together with CLEAR_TASK clears the existing task, so this activity starts
            // as the new root.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        return intent;
    }

    /**
     * Its value is read as notifyType; "chat" opens the Me tab.
     */
    public static Intent createNotifyTypeIntent(Context context, String notifyType) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("notify_type", notifyType);
        return intent;
    }

    /**
     * Used by onNewIntent to start the live permission flow once certification completes.
     */
    public static Intent createCertifiedIntent(Context context, boolean certifiedComplete) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("certified_completed", certifiedComplete);
        return intent;
    }

    /**
     * handleRecommend opens the live only when the flag is true and the id is nonzero.
     */
    public static Intent createRecommendIntent(Context context, boolean userRecommend, long recommendAnchorId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("user_recommend", userRecommend);
        intent.putExtra("user_recommend_anchor", recommendAnchorId);
        return intent;
    }

    /**
     * Selection comes from currentTab, and each icon's animation then follows its selected state;
     * the live icon is not touched here.
     */
    private void updateTabSelection() {
        mHomeIv.setSelected(currentTab == FRAGMENT_HOME);
        mExploreIv.setSelected(currentTab == FRAGMENT_EXPLORE);
        mMsgIv.setSelected(currentTab == FRAGMENT_MSG);
        mMeIv.setSelected(currentTab == FRAGMENT_ME);
        updateSvgaState(mHomeIv);
        updateSvgaState(mExploreIv);
        updateSvgaState(mMsgIv);
        updateSvgaState(mMeIv);
    }

    /**
     * Does nothing until loadSvgaTab has set an SVGA drawable, so untheemed icons keep their plain
     * selected state.
     */
    private void updateSvgaState(SVGAImageView svgaImageView) {
        if (!(svgaImageView.getDrawable() instanceof SVGADrawable)) {
            return;
        }
        // A selected icon plays from its current frame if idle; an unselected one is stopped and
        // rewound to frame 0.
        if (svgaImageView.isSelected() && !svgaImageView.isAnimating()) {
            svgaImageView.startAnimation();
        } else if (!svgaImageView.isSelected()) {
            if (svgaImageView.isAnimating()) {
                svgaImageView.stopAnimation();
            }
            SVGADrawable drawable = (SVGADrawable) svgaImageView.getDrawable();
            if (drawable.getCurrentFrame() != 0) {
                svgaImageView.stepToFrame(0, false);
            }
        }
    }

    /**
     * The login screen gets a KICK logout with the localized message; session data is cleared
     * before it starts and this activity then finishes.
     */
    private void kickToLogin() {
        LogoutInfo logoutInfo = new LogoutInfo();
        logoutInfo.setType(LogoutInfo.Type.KICK.name());
        logoutInfo.setContent(getString(R.string.already_in_another_device_already_offline));

        clearSessionData();
        startActivity(LoginActivity.newIntentWithInfo(this, logoutInfo));
        finish();
    }

    /**
     * Acts only for a forced update; it runs on every store-channel resume, and showVersionDialog
     * does nothing while the dialog is still attached.
     */
    private void showForceUpdateIfNeeded() {
        if (this.versionInfo != null) {
            if (this.versionInfo.isForce()) {
                if (versionInfo.isUpdate()) {
                    mNoticeIv.setVisibility(View.VISIBLE);
                    EventBus.getDefault().postSticky(new ReadyEvent(true));
                    showVersionDialog();
                } else {
                    mNoticeIv.setVisibility(View.INVISIBLE);
                    EventBus.getDefault().postSticky(new ReadyEvent(false));
                }
            }
        }
    }

    /**
     * Releases the URL and service factories, resets the IM state, and releases what
     * AppInitializer.init set up in initViews.
     */
    private void clearSessionData() {
        BaseUrlManager.release();
        ApiServiceFactory.clear();
        ServiceFactory.clear();
        // 重置IM状态
        IMStateLiveData.getInstance().reset();
        AppInitializer.release();
    }

    private void removeAllFragments() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        List<Fragment> fragments = manager.getFragments();
        for (int i = 0; i < fragments.size(); ++i) {
            transaction.remove(fragments.get(i));
        }
        // Commits at once, so the removal is done before initListeners calls showTab for the saved
        // tab.
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * The pending event is cleared only after routing succeeds; a failure keeps it for the next
     * CONNECTED event.
     */
    private void handlePendingScheme() {
        if (schemeOpenEvent != null && !TextUtils.isEmpty(schemeOpenEvent.getName())) {
            try {
                PageRouter.routeActivityUrlFrom(this, schemeOpenEvent.getName(), LiveRouterFrom.entry_share_onelink);
                schemeOpenEvent = null;
            } catch (Exception e) {
                LogUtil.error("MainActivity",e.getMessage());
            }
        }
    }

    /**
     * The dialog is built once, so the force flag from its first creation stays for later calls.
     */
    private void showApkDownloadDialog(boolean forceUpdate) {
        if (apkDownloadDialog == null) {
            apkDownloadDialog = ApkDownloadDialog.newInstance(forceUpdate);
        }
        if (!apkDownloadDialog.isAdded()) {
            apkDownloadDialog.show(getSupportFragmentManager(), "apkDownloadDialog");
        }
    }

    /**
     * The dialog is built once, so the amount from its first creation stays for later calls.
     */
    private void showFirstChargeDialog(long amount) {
        if (firstChargeRewardDialog == null) {
            firstChargeRewardDialog = FirstChargeRewardDialog.newInstance(amount);
        }
        if (!firstChargeRewardDialog.isAdded()) {
            firstChargeRewardDialog.show(getSupportFragmentManager(), "firstChargeRewardDialog");
        }
    }

    /**
     * A new dialog every time, with only an OK button that dismisses it; it shares the
     * "confirmDialog" tag with showConfirmDialog.
     */
    private void showConfirmMessage(String message) {
        ConfirmDialog newDialog = ConfirmDialog.newInstance(false);
        newDialog.setMessage(message);
        newDialog.setCancelVisible(false);
        newDialog.setOkClickListener(v -> {
            newDialog.dismissAllowingStateLoss();
        });
        newDialog.show(getSupportFragmentManager(), "confirmDialog");
    }

    /**
     * Any value other than explore, msg or me shows Home. Example: from Home (currentTab 0),
     * tapping Explore creates the fragment with hotSearchName, adds it under tag "1", hides every
     * fragment, shows Explore and sets currentTab to 1. On first launch currentTab is already 0,
     * so Home is added and shown through the same-tab branch because it is not resumed yet.
     */
    private void showTab(int fragmentType) {
        Fragment showFragment = null;
        if (fragmentType == FRAGMENT_EXPLORE) {
            if (exploreFragment == null) {
                exploreFragment = ExploreFragment.newInstance(hotSearchName);
            }
            showFragment = exploreFragment;
        } else if (fragmentType == FRAGMENT_MSG) {
            if (msgFragment == null) {
                msgFragment = MsgFragment.newInstance();
            }
            showFragment = msgFragment;
        } else if (fragmentType == FRAGMENT_ME) {
            if (meFragment == null) {
                meFragment = MeFragment.newInstance();
            }
            showFragment = meFragment;
        } else {
            if (homeFragment == null) {
                homeFragment = HomeFragment.newInstance(checkin);
            }
            showFragment = homeFragment;
        }

        try {
            String tag = String.valueOf(fragmentType);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            // 添加尚未添加的Fragment
            if (fm.findFragmentByTag(tag) == null && !showFragment.isAdded()) {
                ft.add(R.id.container, showFragment, tag);
            }

            // 切换不同的Fragment
            if (currentTab == fragmentType) {
                // Re-selecting a resumed tab commits nothing.
                if (!showFragment.isResumed()) {
                    ft.show(showFragment);
                    ft.commitAllowingStateLoss();
                }
            } else {
                currentTab = fragmentType;
                List<Fragment> fragments = fm.getFragments();
                for (Fragment fragment : fragments) {
                    ft.hide(fragment);
                }
                ft.show(showFragment);
                ft.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Built once; its OK button dismisses it and opens the notification settings.
     */
    private void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog();
            confirmDialog.setMessage(getString(R.string.live_notification_enable_tip));
            confirmDialog.setCancelVisible(false);
            confirmDialog.setOkClickListener(this::onConfirmDialogOk);
        }
        if (!confirmDialog.isAdded()) {
            confirmDialog.show(getSupportFragmentManager(), "confirmDialog");
        }
    }

    /**
     * Not cancelable; the positive button runs requestPermissions again and the negative one only
     * dismisses.
     */
    private void showAlertDialog(@StringRes int hintMsgRes) {
        new AlertDialog.Builder(this).setCancelable(false)
                .setMessage(hintMsgRes)
                .setPositiveButton(R.string.setting, (dialog, which) -> onPermissionDialogOk(dialog, which))
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss()).show();
    }

    private void onPermissionDialogOk(DialogInterface dialog, int which) {
        requestPermissions();
    }

    /**
     * Counts of zero or below hide the dot.
     */
    private void setUnreadVisibility(int count) {
        mUnreadCountIv.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Built once with the versionInfo of that moment; later results do not reach an existing
     * dialog.
     */
    private void showVersionDialog() {
        if (versionDialog == null) {
            versionDialog = VersionDialog.newInstance(versionInfo);
            versionDialog.setOnUpdateListener(this::onVersionDialogConfirm);
        }
        if (!versionDialog.isAdded()) {
            versionDialog.show(getSupportFragmentManager(), "versionDialog");
        }
    }

    private void onConfirmDialogOk(View view) {
        confirmDialog.dismissAllowingStateLoss();
        NotificationUtil.openNotificationSettings(this);
    }

    /**
     * Store builds dismiss and restart the app. When InstallPermissionChecker refuses, the dialog
     * only closes. From API 26 the app must be allowed to install packages: if so the download
     * starts now, otherwise the unknown-sources settings screen opens with request 100 and
     * onActivityResult resumes the flow. Older levels download directly.
     */
    private void onVersionDialogConfirm() {
        if (ChannelUtil.isStoreChannel()) {
            versionDialog.dismissAllowingStateLoss();
            AppRestarter.restart(this);
            return;
        }
        if (!InstallPermissionChecker.isAllowed(this)) {
            versionDialog.dismissAllowingStateLoss();
            return;
        }
        // 8.0 以上需要检查安装权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (this.getPackageManager().canRequestPackageInstalls()) {
                versionDialog.dismissAllowingStateLoss();
                showApkDownloadDialog(versionInfo.isForce());
                startApkDownload();
            } else {
                Uri packageUri = Uri.parse("package:" + this.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                startActivityForResult(intent, 100);
            }
        } else {
            versionDialog.dismissAllowingStateLoss();
            showApkDownloadDialog(versionInfo.isForce());
            startApkDownload();
        }
    }

    private void observeFirstCharge() {
        // A successful result with a reward shows the first-charge dialog with its diamond count.
        miscViewModel.getFirstChargeReward().observe(this, this::handleFirstChargeResult);
    }
}
