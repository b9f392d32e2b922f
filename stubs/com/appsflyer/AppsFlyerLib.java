// Stand-in for the AppsFlyer SDK's com.appsflyer.AppsFlyerLib. No network and no device ids:
// events only go to the log, no conversion data arrives, and the deep-link listener is kept but
// never answered (no link).
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.appsflyer.deeplink.DeepLinkListener;

import java.util.Map;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyerStandIn";

    private static AppsFlyerLib instance;

    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private DeepLinkListener deepLinkListener;
    private String customerUserId;
    private String appInviteOneLink;
    private boolean collectOaid;
    private boolean debugLog;

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        this.devKey = devKey;
        this.conversionListener = conversionListener;
        return this;
    }

    public void start(Context context) {
        Log.d(TAG, "start");
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d(TAG, "logEvent " + eventName + " " + eventValues);
    }

    /** The event goes to the log only; the listener is told it was accepted. */
    public void logEvent(Context context, String eventName, Map<String, Object> eventValues,
                         AppsFlyerRequestListener listener) {
        logEvent(context, eventName, eventValues);
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void setCustomerUserId(String customerUserId) {
        this.customerUserId = customerUserId;
    }

    public void subscribeForDeepLink(DeepLinkListener deepLinkListener) {
        this.deepLinkListener = deepLinkListener;
    }

    public void setCollectOaid(boolean collectOaid) {
        this.collectOaid = collectOaid;
    }

    public void setAppInviteOneLink(String oneLinkId) {
        this.appInviteOneLink = oneLinkId;
    }

    public void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }
}
