/*
 * Opening screen that decides where a launch goes. loadData republishes any mangoUrl deep link as
 * a sticky event and closes at once if other activities are already running. Otherwise it picks a
 * cached banner, routes to login or the main screen, and starts the config fetch and background
 * initialization. When the user is logged in, there is no deep link, and a cached banner has a
 * link, the banner is shown with a five-second countdown driven by SplashHandler. Tapping the
 * banner forwards its link; tapping the countdown skips it.
 */
package com.lorbevia.mangostar.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.en.download.util.FileUtils;
import com.tt.beauty.assets.ResourceInitializer;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Banner;
import com.lorbevia.mangostar.data.model.manager.ActivityManager;
import com.lorbevia.mangostar.data.model.manager.LiveForbidRecordManager;
import com.lorbevia.mangostar.data.repository.AppConfsRepo;
import com.lorbevia.mangostar.data.repository.I18nRepo;
import com.lorbevia.mangostar.data.repository.SplashBannerRepo;
import com.lorbevia.mangostar.event.NameEvent;
import com.lorbevia.mangostar.loader.ImageCacheManager;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.paths.CachePaths;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.ui.login.activity.LoginActivity;
import com.lorbevia.mangostar.util.AppExecutors;
import com.lorbevia.mangostar.util.Prefs;
import com.lorbevia.mangostar.util.WeakHandler;
import com.lorbevia.mangostar.vm.LoginViewModel;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SplashActivity extends BaseActivity {
    // 广告倒计时秒数
    private static final int SPLASH_COUNTDOWN_SECONDS = 5;

    private SplashHandler handler;
    /**
     * Seconds still to display; tickCountdown lowers it toward zero.
     */
    private long countdownSeconds = SPLASH_COUNTDOWN_SECONDS;
    private LoginViewModel loginViewModel;
    /**
     * Set only when the first stored banner's image is already on disk. Its image URL is then
     * replaced with the local path.
     */
    private Banner banner;

    @BindView(R.id.iv_banner)
    AppCompatImageView mBannerIv;

    @BindView(R.id.tv_countdown)
    AppCompatTextView mCountdownTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
    }

    @Override
    protected void loadData() {
        String mangoUrl = getMangoUrlFromIntent();
        // A deep link counts as present only when it is non-null and non-empty.
        boolean hasMangoUrl = mangoUrl != null && !mangoUrl.isEmpty();
        // 如果有mangoUrl，先把它发送出去
        if (hasMangoUrl) {
            postMangoUrlEvent(mangoUrl);
        }

        // 已有其他Activity在运行时直接结束开屏页
        if (ActivityManager.getInstance().getRunningActivitySize() > 1) {
            finish();
            return;
        }

        // Order matters: routeAfterLogin reads the banner field that loadSplashBanner sets.
        loadSplashBanner();
        // A deep link suppresses the banner, so the user goes straight on instead of sitting
        // through the countdown.
        routeAfterLogin(!hasMangoUrl);
        fetchConfigs();
    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this);
    }

    @Override
    public void onBackPressed() {
        // 开屏页面不允许点击返回键
    }

    private void fetchConfigs() {
        AppConfsRepo repo = new AppConfsRepo();
        repo.fetch();

        I18nRepo.getInstance().checkResource();
        startBackgroundTasks();
    }

    /**
     * Stops the countdown first so no tick fires after leaving. toJump true (a banner tap) also
     * forwards the banner's link.
     */
    private void skipSplash(boolean toJump) {
        cancelCountdown();
        if (toJump && banner != null) {
            postMangoUrlEvent(banner.getMangoUrl());
        }
        
        enterMainActivity();
    }

    /**
     * Submitted to AppExecutors by startBackgroundTasks rather than run inline.
     */
    private void initApp() {
        // 删除已过期的记录
        LiveForbidRecordManager manager = new LiveForbidRecordManager();
        manager.deleteExpire();

        // 保存资源的路径
        String resourcePath = getFilesDir().getPath();
        Prefs.putString(this, "res", resourcePath);

        ImageCacheManager.trimCache();
        ImageCacheManager.scheduleCleanup();
    }

    /**
     * Logged-out users go to LoginActivity and the splash closes. A false triggerEvent keeps the
     * banner from showing.
     */
    private void routeAfterLogin(Boolean triggerEvent) {
        if (loginViewModel.isLoggedIn()) {
            // 已配置了开屏广告，直接进入广告倒计时。未配置开屏广告，直接进入首页
            if (triggerEvent && banner != null && banner.getMangoUrl() != null) {
                showBanner();
            } else {
                enterMainActivity();
            }
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    /**
     * The banner for this launch is chosen from data stored before fetch is called, so fetch's
     * result does not change this launch's choice.
     */
    private void loadSplashBanner() {
        SplashBannerRepo splashBannerRepo = new SplashBannerRepo();
        List<Banner> banners = splashBannerRepo.loadBanners();
        // 不为空则只取第一个广告，展示广告图片
        if (banners != null && !banners.isEmpty()) {
            Banner first = banners.get(0);
            String imgUrl = first.getImgUrl();
            FileUtils fileUtils = FileUtils.INSTANCE;
            String localPath = fileUtils.getFilePath(imgUrl, CachePaths.getBannerDir(),false);
            // 只有本地图片文件存在时才使用该广告
            File cacheFile = new File(localPath);
            // The banner is used only when its image file exists locally, so this screen never
            // loads the banner image from its remote URL.
            if (!TextUtils.isEmpty(localPath) && cacheFile.exists()) {
                banner = first;
                banner.setImgUrl(localPath);
            }
        }

        // 获取远端数据
        splashBannerRepo.fetch();
    }

    /**
     * initApp goes to the executor, while ResourceInitializer.initialize runs directly on the
     * calling thread.
     */
    private void startBackgroundTasks() {
        AppExecutors executors = AppExecutors.getInstance();
        executors.execute(this::initApp);
        ResourceInitializer resourceInitializer = new ResourceInitializer(this);
        resourceInitializer.initialize();
    }

    /**
     * Removing the previous sticky NameEvent first leaves only the newest link for subscribers
     * that register later.
     */
    private void postMangoUrlEvent(String mangoUrl) {
        NameEvent event = new NameEvent();
        event.setName(mangoUrl);
        EventBus.getDefault().removeStickyEvent(NameEvent.class);
        EventBus.getDefault().postSticky(event);
    }

    /**
     * Removes queued ticks and drops the handler; a second call does nothing because handler is
     * then null.
     */
    private void cancelCountdown() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Starts MainActivity only when none is running, so no second instance is created. The splash
     * finishes in every case.
     */
    private void enterMainActivity() {
        boolean running = ActivityManager.getInstance().isRunning(MainActivity.class.getName());
        if (!running) {
            startActivity(MainActivity.createCheckinIntent(this, null));
        }

        finish();
    }

    @OnClick({R.id.iv_banner, R.id.tv_countdown})
    void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_banner) {
            skipSplash(true);
        } else if (id == R.id.tv_countdown) {
            skipSplash(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        cancelCountdown();
    }

    /**
     * Extras take priority: when the intent has any extras, the data URI is not read, even if the
     * extras lack mangoUrl.
     */
    private String getMangoUrlFromIntent() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        Uri uri = getIntent().getData();
        if (bundle != null) {
            return bundle.getString("mangoUrl");
        } else if (uri != null) {
            return uri.getQueryParameter("mangoUrl");
        } else {
            return null;
        }
    }

    /**
     * The countdown starts with an immediate tick, so the full count appears right away.
     */
    private void showBanner() {
        handler = new SplashHandler(this);

        // 展示倒计时
        mCountdownTv.setVisibility(View.VISIBLE);
        mBannerIv.setVisibility(View.VISIBLE);
        ImageLoader.Builder builder = new ImageLoader.Builder(this);
        builder.applyDefaults();
        builder.build().loadImage(banner.getImgUrl(), mBannerIv);
        // 发送倒计时消息
        handler.sendEmptyMessage(0);
    }

    /**
     * Forwards each message to tickCountdown on the owner activity passed to WeakHandler.
     */
    private static class SplashHandler extends WeakHandler<SplashActivity> {

        public SplashHandler(SplashActivity owner) {
            super(owner);
        }

        @Override
        protected void handleMessage(Message msg, @NonNull SplashActivity owner) {
            owner.tickCountdown();
        }
    }

    /**
     * Trace from 5: ticks one second apart show 5, 4, 3, 2, 1. The sixth tick sees 0, hides the
     * label, and skips without forwarding the banner link.
     */
    private void tickCountdown() {
        if (countdownSeconds <= 0) {
            if (mCountdownTv != null) {
                mCountdownTv.setVisibility(View.INVISIBLE);
            }
            skipSplash(false);
        } else {
            if (mCountdownTv != null) {
                String format = getString(R.string.second);
                String text = String.format(format, countdownSeconds);
                mCountdownTv.setText(text);
            }

            // The next tick is scheduled before the decrement, so each tick shows the current
            // value and then lowers it.
            handler.sendEmptyMessageDelayed(0, 1000);
            countdownSeconds--;
        }
    }
}
