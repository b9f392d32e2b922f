/*
 * Sends the app's analytics to Firebase Analytics and AppsFlyer through one lazily created
 * singleton. init2 should run once at startup before any events are sent. It sets the Firebase
 * "channel" user property, then initializes and starts AppsFlyer with a conversion listener that
 * stores af_status. trackEvent sends a UiEvent to both services outside debug builds. Follow and
 * gift counts kept in EventRepo trigger one-time milestone events, purchases and H5 events go to
 * AppsFlyer only, and parameterized Firebase events go to Firebase only.
 */
package com.lorbevia.mangostar.analytics;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorbevia.mangostar.MangoStarApplication;
import com.lorbevia.mangostar.data.model.BillingPurchase;
import com.lorbevia.mangostar.data.repository.AppsflyerRepo;
import com.lorbevia.mangostar.data.repository.EventRepo;
import com.lorbevia.mangostar.util.ChannelUtil;
import com.lorbevia.mangostar.util.DebugUtils;
import com.lorbevia.mangostar.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalyticsManager {
    /**
     * Computed once in the constructor and added to the Firebase user property and to every
     * Firebase event bundle built here.
     */
    private String channel;

    /**
     * Holder-class idiom: the instance is created on the first call, and class initialization
     * makes that creation thread-safe.
     */
    public static AnalyticsManager getInstance() {
        return AnalyticsManager.InstanceHolder.instance;
    }
    private AnalyticsManager() {
        channel = combineChannel(ChannelUtil.getChannel(), ChannelUtil.getSubChannel());
    }

    /**
     * For example, ("store", "x1") gives "store_x1" and ("store", "") gives "store"; an empty main
     * channel gives "" even when a sub-channel is set.
     */
    private String combineChannel(String channel, String subChannel) {
        if (TextUtils.isEmpty(channel)) {
            return "";
        }
        if (TextUtils.isEmpty(subChannel)) {
            return channel;
        }
        return channel + "_" + subChannel;
    }

    private static class InstanceHolder {
        private static AnalyticsManager instance = new AnalyticsManager();
    }

    private void initAppsFlyer() {
        AppsFlyerConversionListener listener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                // Every attribute is logged, but only af_status is stored, as its toString; a null
                // value is skipped.
                for (String attrName : conversionData.keySet()) {
                    LogUtil.debug("Analytics", "AppsFlyerLib, attribute: " + attrName + " = " + conversionData.get(attrName));
                    if (attrName.equals("af_status")) {
                        Object afStatus = conversionData.get(attrName);
                        if (afStatus != null) {
                            AppsflyerRepo.get().setAfStatus(afStatus.toString());
                        }
                    }
                }
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                LogUtil.debug("Analytics", "AppsFlyerLib, error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    LogUtil.debug("Analytics", "AppsFlyerLib, attribute: " + attrName + " = " + conversionData.get(attrName));
                }

            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                LogUtil.debug("Analytics", "AppsFlyerLib, error onAttributionFailure : " + errorMessage);
            }
        };

        // 打开debug开关观察console输出
        AppsFlyerLib.getInstance().setDebugLog(false);
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", listener, MangoStarApplication.getInstance());
        // OAID collection and the OneLink ID are configured after init and before start.
        AppsFlyerLib.getInstance().setCollectOaid(true);
        AppsFlyerLib.getInstance().setAppInviteOneLink("YOUR_ONELINK_ID");
        AppsFlyerLib.getInstance().start(MangoStarApplication.getInstance());
    }

    private void initFirebase() {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(MangoStarApplication.getInstance());
        firebaseAnalytics.setUserProperty("channel", channel);
    }

    private void sendAppsFlyerEvent(UiEvent value) {
        Map<String, Object> eventMap = new HashMap<>();
        String key = value.getKey();
        String v = value.getValue();

        // The parameter is added only when both key and value are non-empty; otherwise the event
        // is sent under its id with an empty map.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(v)) {
            eventMap.put(value.getKey(), value.getValue());
        }

        AppsFlyerRequestListener listener = new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                LogUtil.debug("Analytics", "AppsFlyerLib, onSuccess");
            }

            @Override
            public void onError(int i, @NonNull String s) {
                LogUtil.error("Analytics", String.format("AppsFlyerLib: %s", s));
            }
        };

        AppsFlyerLib.getInstance().logEvent(MangoStarApplication.getInstance(), value.getId(), eventMap, listener);
    }

    private void logPurchaseEvent(BillingPurchase purchase) {
        Map<String, Object> eventMap = new HashMap<>();
        String contentId = purchase.getSku();
        String contentType = "Recharge";
        // The price arrives in micros, so 4,990,000 micros / 1,000,000.0 gives 4.99 in the
        // purchase currency.
        double revenue = purchase.getPriceMicros() / 1000000.0;
        String currency = purchase.getCurrency();

        eventMap.put("af_content_id", contentId);
        eventMap.put("af_content_type", contentType);
        eventMap.put("af_revenue", revenue);
        eventMap.put("af_currency", currency);

        AppsFlyerLib.getInstance().logEvent(MangoStarApplication.getInstance(), "af_purchase", eventMap);
        LogUtil.debug("Analytics", String.format(
                "onAppsFlyerPurchaseEvent eventMap: {contentId:%s, contentType:%s, revenue:%f, currency:%s}",
                contentId, contentType, revenue, currency)
        );
    }

    private void logFirebaseEvent(UiEvent value) {
        Bundle bundle = new Bundle();
        bundle.putString("channel", channel);

        String key = value.getKey();
        String v = value.getValue();
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(v)) {
            bundle.putString(value.getKey(), value.getValue());
        }

        FirebaseAnalytics.getInstance(MangoStarApplication.getInstance()).logEvent(value.getId(), bundle);
    }

    public void init2() {
        initFirebase();
        initAppsFlyer();
    }

    public void logAppsFlyerEvent(String key, Map<String, Object> map, AppsFlyerRequestListener listener) {
        // A null listener is replaced by one that only logs success or the error message.
        if (listener == null) {
            listener = new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    LogUtil.debug("Analytics", "AppsFlyerLib, onSuccess");
                }

                @Override
                public void onError(int i, @NonNull String s) {
                    LogUtil.error("Analytics", String.format("AppsFlyerLib: %s", s));
                }
            };
        }

        AppsFlyerLib.getInstance().logEvent(MangoStarApplication.getInstance(), key, map, listener);
    }

    /**
     * Set up the logic to decide when to trigger the conversion event
     */
    public void onFollowAnchors(List<Long> userIds) {
        // Once the stored flag is set, the method returns immediately, so the milestone fires at
        // most once. saveFollowAnchorNum receives this batch's size, and its return value is
        // compared with 15; a return of 16, for example, fires USER_FOLLOW_HOST15 and sets the
        // flag.
        final int minFollowUser = 15;
        EventRepo eventRepo = new EventRepo();
        if (eventRepo.getFollowAnchorEvent()) {
            return;
        }

        long userNum = eventRepo.saveFollowAnchorNum(userIds.size());
        if (userNum >= minFollowUser) {
            trackEvent(UiEvent.USER_FOLLOW_HOST15);
            eventRepo.saveFollowAnchorEvent(true);

            LogUtil.info("Analytics", "onAppsFlyerFollowEvent");
        }
    }

    public void onSendGift(long giftNum) {
        // Same one-time pattern as onFollowAnchors: the value returned by saveSendGiftNum is
        // compared with 3, then USER_SEND_GIFT3 fires and the flag is saved.
        final long minSendGiftNum = 3;
        EventRepo eventRepo = new EventRepo();
        if (eventRepo.getSendGiftEvent()) {
            return;
        }

        long userNum = eventRepo.saveSendGiftNum(giftNum);
        if (userNum >= minSendGiftNum) {
            trackEvent(UiEvent.USER_SEND_GIFT3);
            eventRepo.saveSendGiftEvent(true);

            LogUtil.info("Analytics", "onAppsFlyerSendGiftEvent");
        }
    }

    public void trackEvent(UiEvent uiEvent) {
        // Debug builds send nothing; otherwise the event goes to Firebase first and then to
        // AppsFlyer, both under the UiEvent's id.
        if (DebugUtils.isDebug()) {
            return;
        }
        logFirebaseEvent(uiEvent);
        sendAppsFlyerEvent(uiEvent);
        LogUtil.info("Analytics", uiEvent.getId());
    }

    public void logFirebaseEventWithParams(String key, HashMap<String,String> params) {
        // Not gated by DebugUtils, unlike trackEvent. With null params only the channel is sent,
        // and a "channel" entry in params overwrites the value put first.
        Bundle bundle = new Bundle();
        bundle.putString("channel", channel);

        if (params != null) {
            for (Map.Entry<String,String> entry : params.entrySet()) {
                bundle.putString(entry.getKey(),entry.getValue());
            }
        }

        FirebaseAnalytics.getInstance(MangoStarApplication.getInstance()).logEvent(key, bundle);
    }

    public void logH5Event(String key, Map<String, Object> params) {
        // Debug builds send nothing; the null listener makes logAppsFlyerEvent use its default
        // logging listener.
        if (DebugUtils.isDebug()) {
            return;
        }

        logAppsFlyerEvent(key, params, null);

        LogUtil.info("Analytics", "onH5Event");
    }

    public void onPurchase(BillingPurchase purchase) {
        // Not gated by DebugUtils, so purchases are sent to AppsFlyer in debug builds too.
        logPurchaseEvent(purchase);
    }
}
