// Stand-in for the AppsFlyer SDK's com.appsflyer.AppsFlyerLib. No network and no device ids:
// events go to the log and are kept in the order logged, and no conversion data arrives. Once
// started, it answers the deep-link listener when an activity resumes from a OneLink (a link on the
// host of the links LinkGenerator builds), once per link, with the link's parameters, as the SDK
// resolves a OneLink that opened the app.
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyerStandIn";
    /** The host of the links LinkGenerator builds. */
    private static final String ONELINK_HOST = "app.onelink.invalid";

    private static AppsFlyerLib instance;

    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private DeepLinkListener deepLinkListener;
    private String customerUserId;
    private String appInviteOneLink;
    private boolean collectOaid;
    private boolean debugLog;
    private Application watched;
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
        Application application = (Application) context.getApplicationContext();
        if (watched != application) {
            watched = application;
            application.registerActivityLifecycleCallbacks(new DeepLinkWatcher());
        }
    }

    private final class DeepLinkWatcher implements Application.ActivityLifecycleCallbacks {
        private final Set<Intent> answered = Collections.newSetFromMap(new WeakHashMap<>());

        @Override
        public void onActivityResumed(Activity activity) {
            Intent intent = activity.getIntent();
            Uri link = intent == null ? null : intent.getData();
            if (link == null || !ONELINK_HOST.equals(link.getHost()) || deepLinkListener == null || !answered.add(intent)) {
                return;
            }
            Map<String, String> values = new HashMap<>();
            for (String name : link.getQueryParameterNames()) {
                values.put(name, link.getQueryParameter(name));
            }
            deepLinkListener.onDeepLinking(new DeepLinkResult(DeepLinkResult.Status.FOUND, new DeepLink(values), null));
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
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
