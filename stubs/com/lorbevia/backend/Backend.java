// Part of the stand-in backend for the app's REST API. The app's server can't be had; this is a
// small working replacement: an in-memory HTTP server on the JDK's com.sun.net.httpserver,
// listening on 127.0.0.1 on a free port, with one handler per endpoint the Retrofit services in
// com.lorbevia.mangostar.data.http.service declare (POST /api/&lt;service&gt;/&lt;method&gt;, body
// {"data": …}, caller's session token in the "token" header, answers in the ApiResult JSON), plus the
// H5 pages (/h5/…), the uploaded files (/files/…) and the IM relay (ImRelay) and inbox (ImInbox) on the broker. It does the real work on its state, seeded at
// start through the same handlers.
//
//   Backend backend = Backend.start("tcp://127.0.0.1:" + brokerPort);
//   backend.applyToApp();   // BaseUrlManager now answers backend.apiBaseUrl() / h5BaseUrl()
//   …
//   backend.stop();
package com.lorbevia.backend;

import com.lorbevia.mangostar.data.model.manager.BaseUrlManager;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

public final class Backend {

    static final String API_PATH = "/api/";
    static final String H5_PATH = "/h5";
    static final String FILES_PATH = "/files/";

    private final HttpServer server;
    private final ExecutorService executor;
    private final State state;
    private final Router router;
    private final String base;

    private Backend(HttpServer server, ExecutorService executor, State state, Router router, String base) {
        this.server = server;
        this.executor = executor;
        this.state = state;
        this.router = router;
        this.base = base;
    }

    /**
     * Starts the backend on 127.0.0.1 on a free port. mqttServerUri is the broker the IM settings
     * handed out at login point at (e.g. "tcp://127.0.0.1:1883").
     */
    public static Backend start(String mqttServerUri) throws IOException {
        if (mqttServerUri == null || mqttServerUri.isEmpty()) {
            throw new IllegalArgumentException("mqttServerUri is needed for the IM settings");
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        State state = new State(mqttServerUri, base + H5_PATH, base + FILES_PATH);
        state.relay = ImRelay.start(mqttServerUri, state);
        Router router = new Router(state);
        AccountApi.register(router);
        AnchorApi.register(router);
        LiveApi.register(router);
        GuestLiveApi.register(router);
        AudioApi.register(router);
        GiftApi.register(router);
        GuardianApi.register(router);
        WalletApi.register(router);
        FamilyApi.register(router);
        FansClubApi.register(router);
        MiscApi.register(router);
        UploadApi.register(router);
        UserApi.register(router);
        StoreApi.register(router);
        WishApi.register(router);
        PropsApi.register(router);
        PkApi.register(router);
        state.inbox = ImInbox.start(mqttServerUri, state);
        Seed.run(router, state);
        server.createContext(API_PATH, router::serve);
        server.createContext(API_PATH + "i18n/", exchange -> MiscApi.serveI18n(state, exchange));
        server.createContext(H5_PATH + "/", exchange -> H5Pages.serve(state, exchange));
        server.createContext(API_PATH + "h5/", exchange -> H5Pages.serve(state, exchange));
        server.createContext(FILES_PATH, exchange -> UploadApi.serve(state, exchange));
        ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "backend-http");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.start();
        return new Backend(server, executor, state, router, base);
    }

    /** Base URL of the API, without a trailing "/" (as BaseUrlManager gives it). */
    public String apiBaseUrl() {
        return base + API_PATH.substring(0, API_PATH.length() - 1);
    }

    /** Base URL of the H5 pages, without a trailing "/". */
    public String h5BaseUrl() {
        return base + H5_PATH;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /**
     * Points the app at this backend: sets the two system properties BaseUrlManager reads and makes
     * it read them again. Services the app already made keep their old base URL until
     * ServiceFactory/ApiServiceFactory are cleared (the app does that itself on logout).
     */
    public void applyToApp() {
        System.setProperty(BaseUrlManager.API_BASE_URL_PROPERTY, apiBaseUrl());
        System.setProperty(BaseUrlManager.H5_BASE_URL_PROPERTY, h5BaseUrl());
        BaseUrlManager.release();
    }

    public void stop() {
        state.relay.stop();
        server.stop(0);
        executor.shutdownNow();
        state.inbox.stop();
    }

    /**
     * Tells the IM side which client ids the broker has connected at any moment (as a broker's
     * client hooks tell an IM server), so that what a disconnected user misses is kept for their
     * sync; without it every user counts as connected.
     */
    public void imPresence(Supplier<Collection<String>> connectedClients) {
        state.inbox.presence(connectedClients);
    }

    /** The endpoint paths served under the API base URL, e.g. "login/sms". */
    public Set<String> endpoints() {
        return router.paths();
    }

    /** The last SMS code sent to this phone number (any country code), or null. */
    public String lastSmsCode(String phone) {
        String digits = phone.replaceAll("[^0-9]", "");
        synchronized (state) {
            String code = null;
            for (State.Sms sms : state.smsCodes.values()) {
                if (sms.phone.replaceAll("[^0-9]", "").equals(digits)) {
                    code = sms.code;
                }
            }
            return code;
        }
    }

    /** An operator shows the app theme or takes it down; logins from then on get it in their config. */
    public void showTheme(boolean shown) {
        synchronized (state) {
            state.showTheme = shown;
        }
    }

    /** The advertising ids the recharge orders came with, oldest order first. */
    public List<String> orderAdIds() {
        synchronized (state) {
            List<String> ids = new ArrayList<>();
            state.orders.values().forEach(order -> ids.add(order.adId));
            return ids;
        }
    }

    /**
     * Publishes a newer version of the app, as an operator does: its update notes, whether the
     * update is forced, and its package, served under /files/ (null: the package is not uploaded,
     * so its download fails).
     */
    public void publishVersion(String tips, boolean force, byte[] apk) {
        synchronized (state) {
            state.latestVersionTips = tips;
            state.forceUpdate = force;
            String key = "release/mangostar-" + state.serial() + ".apk";
            state.latestVersionUrl = apk == null ? state.fileBase + key
                    : state.storeFile(key, "application/vnd.android.package-archive", apk);
        }
    }

    /** Adds a banner to a slot ("splash", "hot", …), as an operator does: its title, image and H5 page. */
    public void publishBanner(String slot, String title, String page) {
        synchronized (state) {
            Seed.banner(state, slot, title, page, 0x29B6F6);
        }
    }

    /**
     * Name and avatar of the Google ("google") or Facebook ("facebook") account behind a sign-in
     * token, offered to the sign-up that follows its first login.
     */
    public void externalProfile(String provider, String token, String name, String avatar) {
        synchronized (state) {
            state.externalProfiles.put(("google".equals(provider) ? "GG:" : "FB:") + token, new String[]{name, avatar});
        }
    }
}
