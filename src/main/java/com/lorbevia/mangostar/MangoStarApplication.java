/*
 * Sets up process-wide state when the app starts. onCreate stores the singleton instance,
 * initializes the image, animation, analytics, social, permission and risk-check libraries,
 * fetches the advertising ID off the main thread and subscribes to AppsFlyer deep links. A
 * lifecycle callback counts started activities to detect background and foreground transitions and
 * keeps ActivityManager in step with created and destroyed activities. The same callback applies
 * the chosen language before each activity is created and hands each activity to the live and
 * audio floating managers. Memory callbacks release image memory, and unbindService swallows
 * IllegalArgumentException.
 */
package com.lorbevia.mangostar;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkResult;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.hjq.permissions.XXPermissions;
import com.opensource.svgaplayer.SVGAParser;
import com.tencent.turingfd.sdk.pri_mini.g3;
import com.tencent.turingfd.sdk.pri_mini.h3;
import com.tencent.turingfd.sdk.pri_mini.j1;
import com.tencent.turingfd.sdk.pri_mini.l1;
import com.tencent.turingfd.sdk.pri_mini.m1;
import com.tencent.turingfd.sdk.pri_mini.y2;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.data.model.LiveRouterFrom;
import com.lorbevia.mangostar.data.model.manager.ActivityManager;
import com.lorbevia.mangostar.data.repository.AppConfsRepo;
import com.lorbevia.mangostar.data.repository.InviteRepo;
import com.lorbevia.mangostar.event.NameEvent;
import com.lorbevia.mangostar.loader.ImageLoaderInit;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.ui.widget.floatingview.AudioFloatingManager;
import com.lorbevia.mangostar.ui.widget.floatingview.LiveFloatingManager;
import com.lorbevia.mangostar.util.AppExecutors;
import com.lorbevia.mangostar.util.ImChecker;
import com.lorbevia.mangostar.util.LanguageUtil;
import com.lorbevia.mangostar.util.LogUtil;
import com.lorbevia.mangostar.util.NotificationUtil;
import com.lorbevia.mangostar.util.PlayServicesUtils;
import com.lorbevia.mangostar.util.StartupInit;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MangoStarApplication extends Application {

    public static String appName = "mangostar";

    /**
     * Assigned at the start of onCreate, so getInstance returns null before then; the Turing
     * callbacks and AnalyticsManager call getInstance and depend on that assignment having
     * happened.
     */
    private static MangoStarApplication instance;
    /**
     * Cached advertising ID: null until requestAdvertisingId resolves it, then the Play Services
     * ID or "" when it is unavailable or the lookup fails. An empty value counts as not fetched,
     * so a later request with Play Services available tries again.
     */
    public static String advertisingId;

    public static MangoStarApplication getInstance() {
        return instance;
    }

    private final ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {
        // Incremented in onActivityStarted and decremented in onActivityStopped; when it reaches
        // zero the app is treated as being in the background.
        private int startedActivityCount = 0;
        // Starts as true, so the first activity start at launch (count 0 to 1) is not taken as a
        // return from the background and does not trigger a reconnect.
        private boolean isInForeground = true;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            LogUtil.debug("MangoApplication", String.format("onActivityCreated: %s", activity.getClass().getName()));
            ActivityManager.getInstance().add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            LogUtil.debug("MangoApplication", String.format("onActivityStarted: %s", activity.getClass().getName()));
            startedActivityCount++;
            // Only the step from 0 to 1 after a background period counts. For example, a stop
            // drops the count to 0, and the next start makes it 1 with isInForeground false, so
            // the IM connection is checked and reconnected. Starts while another activity is
            // already started skip this.
            if (startedActivityCount == 1 && !isInForeground) {
                isInForeground = true;
                LogUtil.debug("MangoApplication", "come back to app");
                ImChecker.INSTANCE.checkStateAndReconnect();
            }
            // Both floating managers are notified on every start, whether or not the app just
            // returned to the foreground.
            LiveFloatingManager.INSTANCE.onActivityExit(activity);
            AudioFloatingManager.INSTANCE.onActivityLeft(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            LogUtil.debug("MangoApplication", String.format("onActivityResumed: %s", activity.getClass().getName()));
            LiveFloatingManager.INSTANCE.attachToActivity(activity);
            AudioFloatingManager.INSTANCE.attach(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            LogUtil.debug("MangoApplication", String.format("onActivityPaused: %s", activity.getClass().getName()));
        }

        @Override
        public void onActivityStopped(Activity activity) {
            LogUtil.debug("MangoApplication", String.format("onActivityStopped: %s", activity.getClass().getName()));
            startedActivityCount--;
            // When the last started activity stops, pending IM reconnects are cancelled until a
            // start brings the count back to 1.
            if (startedActivityCount == 0) {
                isInForeground = false;
                LogUtil.debug("MangoApplication", "go back to background");
                ImChecker.INSTANCE.cancelReconnect();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            LogUtil.debug("MangoApplication", String.format("onActivitySaveInstanceState: %s", activity.getClass().getName()));
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            LogUtil.debug("MangoApplication", String.format("onActivityDestroyed: %s", activity.getClass().getName()));
            ActivityManager.getInstance().remove(activity);
        }

        @Override
        public void onActivityPreCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            ActivityLifecycleCallbacks.super.onActivityPreCreated(activity, savedInstanceState);
            // Runs before the activity's own onCreate, so the language is applied before the
            // activity inflates its views; the platform calls pre-create callbacks only on API 29
            // and later.
            LanguageUtil.applyLanguage(activity);
        }

        @Override
        public void onActivityPostCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            ActivityLifecycleCallbacks.super.onActivityPostCreated(activity, savedInstanceState);
            LogUtil.info("MangoApplication", String.format("onActivityPostCreated: %s", activity.getClass().getName()));
        }
    };

    /**
     * Registers one AppsFlyer deep-link listener. Every result status is logged first. If a
     * DeepLink object with a non-empty value is present, a "deep_link_sub1" of "invite" saves the
     * value as an invite code; any other case posts the value as a sticky NameEvent marked as
     * coming from a share one-link.
     */
    private void subscribeDeepLinks() {
        //appflyer one link 支持
        AppsFlyerLib.getInstance().subscribeForDeepLink(deepLinkResult -> {
            DeepLinkResult.Status dlStatus = deepLinkResult.getStatus();
            if (dlStatus == DeepLinkResult.Status.FOUND) {
                LogUtil.debug("AppsFlyer", "Deep link found");
            } else if (dlStatus == DeepLinkResult.Status.NOT_FOUND) {
                LogUtil.debug("AppsFlyer", "Deep link not found");
            } else {
                // dlStatus == DeepLinkResult.Status.ERROR
                DeepLinkResult.Error dlError = deepLinkResult.getError();
                LogUtil.debug("AppsFlyer", "There was an error getting Deep Link data: " + dlError.toString());
            }

            DeepLink deepLinkObj = deepLinkResult.getDeepLink();
            // Handling ends after logging when the result carries no DeepLink object or its
            // deep-link value is empty.
            if (deepLinkObj == null) {
                return;
            }
            String extra = deepLinkObj.getStringValue("deep_link_sub1");
            String name = deepLinkObj.getDeepLinkValue();

            if (TextUtils.isEmpty(name)) {
                return;
            }

            if (extra != null && extra.equals("invite")) {
                InviteRepo.getInstance().saveInviteCode(name);
            } else {
                NameEvent nameEvent = new NameEvent();
                nameEvent.setName(name);
                nameEvent.setRouterFrom(LiveRouterFrom.entry_share_onelink);
                // Any earlier sticky NameEvent is dropped and this one is posted sticky, so a
                // subscriber that registers after the link arrives still receives this name.
                org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(NameEvent.class);
                org.greenrobot.eventbus.EventBus.getDefault().postSticky(nameEvent);
            }
        });
    }


    /**
     * Builds the Turing SDK with callbacks that supply the IMEI and OAID from NotificationUtil and
     * the list of installed package names. If the built instance's c() returns 0, the risk token
     * is requested on a background executor; any other code is only logged.
     */
    private void initTuringSdk() {
        HashMap<Integer, String> extraImeiMethodArgsMap = new HashMap<>();
        extraImeiMethodArgsMap.put(2, "oaid");
        h3.a configurationBuild = h3.b(this, new m1() {
            @Override
            public boolean a() {

                return true;
            }
        });

        configurationBuild.g(400040);
        configurationBuild.n("https://www.turingfraud.net:30013");
        configurationBuild.A(new j1() {
            @Override
            public String a() {
                return null;
            }

            @Override
            public String b() {
                return NotificationUtil.getImei(getInstance());
            }

            @Override
            public String c() {
                return NotificationUtil.getOaid(getInstance());
            }
        });
        configurationBuild.B(new l1() {
            @Override
            public List<String> a() {
                // Collects every installed package name. Any exception while querying the package
                // manager is printed, and the names gathered so far, possibly none, are returned.
                List<String> list = new ArrayList<>();

                try {
                    List<PackageInfo> installPackages = getPackageManager().getInstalledPackages(0);
                    for (int index = 0; index < installPackages.size(); index++) {
                        list.add(installPackages.get(index).packageName);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                return list;
            }
        });
        configurationBuild.h(extraImeiMethodArgsMap);


        h3 turingSdk = configurationBuild.e();
        int errCode = turingSdk.c();
        if (errCode == 0) {   // 初始化成功
            LogUtil.debug("TURING_SDK", "TuringSDK initialize successful");
            // Runs on AppExecutors rather than the calling thread. When riskResult.b() is 0,
            // riskResult.a() is saved as the Turing token through AppConfsRepo; any other b()
            // value is logged.
            AppExecutors.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    y2 riskResult = g3.a(getInstance().getApplicationContext());
                    if (riskResult.b() == 0L) {
                        new AppConfsRepo().saveTuringToken(riskResult.a());
                    } else {
                        LogUtil.debug("TURING_SDK", "riskToken_error:"+riskResult.b());
                    }
                }
            });

        } else {
            LogUtil.debug("TURING_SDK", "TuringSDK initialize fail, err:" + errCode);
        }

    }
    private void initTwitter(){
        // Initializes Twitter Kit with INFO-level logging and debug output off.
        TwitterConfig config = new TwitterConfig.Builder(this)
                .logger(new DefaultLogger(Log.INFO))
                .twitterAuthConfig(new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET"))
                .debug(false)
                .build();
        Twitter.initialize(config);

    }

    /**
     * Receives the advertising ID, or "" when it cannot be obtained; it may be invoked on a
     * background thread.
     */
    public interface AdvertisingIdCallback {
        void onAdvertisingIdReady(String id);
    }

    /**
     * Blocking lookup meant for a worker thread, since getAdvertisingIdInfo must not run on the
     * main thread. It lowers the current thread's priority to background, stores the ID in
     * advertisingId and reports it. Any exception sets advertisingId to "" and still invokes the
     * callback, so a non-null callback gets one answer either way.
     */
    private void fetchAdvertisingId(AdvertisingIdCallback callback) {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(this);
            advertisingId = info.getId();
            if (callback != null) {
                callback.onAdvertisingIdReady(advertisingId);
            }
        } catch (Exception e) {
            advertisingId = "";
            if (callback != null) {
                callback.onAdvertisingIdReady(advertisingId);
            }
        }
    }

    private void installHttpCache() {
        try {
            File cacheDir = new File(getCacheDir(), "http");
            // 10 × 1024 × 1024 = 10,485,760 bytes of HttpURLConnection response cache under
            // cache/http; an IOException is printed and the app continues without the cache.
            int cacheSize = 10 * 1024 * 1024;
            HttpResponseCache.install(cacheDir, cacheSize);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void enableStrictMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    /**
     * Three paths: without Play Services the ID becomes "" and the callback fires on the caller's
     * thread; with a cached non-empty ID the callback also fires immediately; otherwise
     * fetchAdvertisingId runs on the executor and calls back from there. A null callback only
     * fills the cache, as onCreate does.
     */
    public void requestAdvertisingId(AdvertisingIdCallback callback) {
        if (PlayServicesUtils.isPlayServicesAvailable(this)) {
            if (TextUtils.isEmpty(advertisingId)) {
                AppExecutors.getInstance().execute(() -> fetchAdvertisingId(callback));
            } else {
                if (callback != null) {
                    callback.onAdvertisingIdReady(advertisingId);
                }
            }
        } else {
            advertisingId = "";
            if (callback != null) {
                callback.onAdvertisingIdReady(advertisingId);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped by LanguageUtil before anything else uses it, because
        // attachBaseContext runs before onCreate.
        super.attachBaseContext(LanguageUtil.wrapContext(base));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before the calls below: AnalyticsManager and the Turing callbacks call
        // getInstance(), and Fresco is given this same instance.
        instance = this;
        SVGAParser.Companion.shareParser().init(this);

        ImageLoaderInit.init();
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);

        enableStrictMode();
        installHttpCache();

        AnalyticsManager.getInstance().init2();

        Fresco.initialize(instance);
        initTwitter();

        StartupInit.init();

        // Null callback: this only warms the advertisingId cache in the background.
        requestAdvertisingId(null); 

        XXPermissions.setCheckMode(true);

        // Runs after AnalyticsManager.init2, which has already called AppsFlyer init and start, so
        // the deep-link listener is registered on an initialized AppsFlyer instance.
        initTuringSdk();
        subscribeDeepLinks();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ImageLoader.clearMemory(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_UI_HIDDEN means the UI is no longer visible, so all image memory is cleared;
        // every other level is passed unchanged to ImageLoader.trimMemory.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            ImageLoader.clearMemory(this);
        } else {
            ImageLoader.trimMemory(this, level);
        }
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        // The platform throws IllegalArgumentException when the connection is not bound, such as
        // on a second unbind; here it is only printed, so the caller does not crash.
        try {
            super.unbindService(conn);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
