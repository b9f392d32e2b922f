// Stand-in for the AppsFlyer SDK's com.appsflyer.AppsFlyerLib. No network and no device ids:
// events go to the log and are kept in the order logged, no conversion data arrives, and the
// deep-link listener is kept but never answered (no link).
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.appsflyer.deeplink.DeepLinkListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
    private boolean started;
    private final List<Event> events = new ArrayList<>();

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
        started = devKey != null;
    }

    public synchronized void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d(TAG, "logEvent " + eventName + " " + eventValues);
        events.add(new Event(eventName, eventValues == null ? new HashMap<>() : new HashMap<>(eventValues)));
    }

    /** The event is logged and kept as above; the listener is told it was accepted. */
    public void logEvent(Context context, String eventName, Map<String, Object> eventValues,
                         AppsFlyerRequestListener listener) {
        logEvent(context, eventName, eventValues);
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /** Tests only, not part of the SDK: whether start followed an init with a dev key. */
    public boolean isStarted() {
        return started;
    }

    /** Tests only, not part of the SDK: the events logged so far, oldest first. */
    public synchronized List<Event> loggedEvents() {
        return new ArrayList<>(events);
    }

    /** An in-app event as the app logged it. */
    public static final class Event {
        public final String name;
        public final Map<String, Object> values;

        Event(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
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
