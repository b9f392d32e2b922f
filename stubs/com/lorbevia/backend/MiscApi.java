// Part of the stand-in backend for the app's REST API: everything else ("misc/…" of MiscService):
// banners by slot (the splash screen's too), bulletins, games, live guides, report reasons (and the translated strings that
// name them) and reports, feedback and its records, the chat risk control (each flagged text bans
// chat for longer; a user's message flagged by a host or room admin forbids the user in that room),
// the first-charge reward, the version check, IP-to-country, watch-time counting, the task button
// and shares.
package com.lorbevia.backend;

import com.google.gson.JsonObject;
import com.lorbevia.backend.Router.Req;
import com.lorbevia.mangostar.data.model.Banner;
import com.lorbevia.mangostar.data.model.Bulletin;
import com.lorbevia.mangostar.data.model.Button;
import com.lorbevia.mangostar.data.model.TaskWatch;
import com.lorbevia.mangostar.data.model.FeedbackRecord;
import com.lorbevia.mangostar.data.model.FirstChargeReward;
import com.lorbevia.mangostar.data.model.Game;
import com.lorbevia.mangostar.data.model.Guidance;
import com.lorbevia.mangostar.data.model.IpToCountry;
import com.lorbevia.mangostar.data.model.Report;
import com.lorbevia.mangostar.data.model.RickForbid;
import com.lorbevia.mangostar.data.model.VersionInfo;
import com.lorbevia.mangostar.network.api.request.ResultCode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class MiscApi {

    static final long CHAT_BAN_STEP_MS = 10 * 60 * 1000;
    static final long WATCH_STEP_MS = 5 * 60 * 1000;

    private MiscApi() {
    }

    static void register(Router router) {
        router.post("misc/fetchGiftHeaderBanners", r -> banners(r.state, "gift"));
        router.post("misc/fetchChargeBanners", r -> banners(r.state, "charge"));
        router.post("misc/fetchHostBanners", r -> banners(r.state, "host"));
        router.post("misc/fetchNewTabBanners", r -> banners(r.state, "new"));
        router.post("misc/fetchSplashBanners", r -> banners(r.state, "splash"));
        router.post("misc/fetchBulletins", r -> {
            List<Bulletin> list = new ArrayList<>();
            for (int i = 0; i < r.state.bulletins.size(); i++) {
                list.add(new Bulletin());
            }
            return list;
        });
        router.post("misc/fetchGames", r -> {
            List<Game> list = new ArrayList<>();
            for (State.Item item : State.page(r.state.games, r.num("offset"), r.num("limit"))) {
                Game game = new Game();
                game.setTitle(item.title);
                game.setImgUrl(item.imgUrl);
                game.setMangoUrl(link("gamecenter", item.url));
                list.add(game);
            }
            return list;
        });
        router.post("misc/fetchLiveGuide", r -> {
            List<Guidance> list = new ArrayList<>();
            for (State.Item item : r.state.liveGuides) {
                Guidance guide = new Guidance();
                guide.setSvgaUrl(item.imgUrl);
                guide.setMangoUrl(link("webview", item.url));
                list.add(guide);
            }
            return list;
        });
        router.post("misc/fetchReport", r -> {
            List<Report> list = new ArrayList<>();
            for (String reason : r.state.reportReasons) {
                Report report = new Report();
                report.setMessage(reasonKey(reason));
                report.setMessageI18n(reason);
                list.add(report);
            }
            return list;
        });
        router.post("misc/report", r -> report(r, "user", r.str("reasonKey"), r.str("remark")));
        router.post("misc/reportChat", r -> report(r, "chat", "chat", r.str("content")));
        router.post("misc/addFeedback", r -> {
            r.me().feedback.add(0, new State.Feedback(r.text("content"), r.str("imageUrl"), r.state.now()));
            return null;
        });
        router.post("misc/fetchFeedbackRecords", r -> {
            List<FeedbackRecord> list = new ArrayList<>();
            for (State.Feedback feedback : State.page(r.me().feedback, r.num("offset"), r.num("limit"))) {
                FeedbackRecord record = new FeedbackRecord();
                record.setFeedbackText(feedback.content);
                record.setFeedbackImg(feedback.imageUrl);
                record.setFeedbackTime(feedback.time);
                list.add(record);
            }
            return list;
        });
        router.post("misc/forbidUser", MiscApi::forbidUser);
        router.post("misc/fetchBanTime", r -> rickForbid(r.me()));
        router.post("misc/forbid", MiscApi::flagText);
        router.post("misc/fetchFirstChargeReward", r -> {
            // No offer (no data) once the user has recharged: the app shows the offer for any reward it gets.
            if (r.me().recharged) {
                return null;
            }
            FirstChargeReward reward = new FirstChargeReward();
            reward.setDiamonds(WalletApi.FIRST_CHARGE_BONUS);
            return reward;
        });
        router.post("misc/fetchVersionInfo", r -> {
            VersionInfo info = new VersionInfo();
            info.setDownloadUrl(r.state.latestVersionUrl);
            info.setUpdate(!r.state.latestVersionTips.isEmpty());
            info.setForce(r.state.forceUpdate);
            info.setUpdateTips(r.state.latestVersionTips);
            return info;
        });
        router.post("misc/fetchTaskWatch", MiscApi::taskWatch);
        router.post("misc/fetchTaskButton", r -> {
            State.User me = r.me();
            int claimable = FamilyApi.claimable(r.state, me);
            Button button = new Button();
            button.setShowNumber(claimable > 0);
            button.setNumber(claimable);
            button.setAgreementUrl(link("webview", r.state.h5Base + "/modules/checkin/index.html"));
            return button;
        });
        router.post("misc/reportShare", r -> {
            r.state.log("share", r.me().uid, 0);
            return null;
        });
        router.post("misc/ipToCountry", r -> {
            IpToCountry country = new IpToCountry();
            country.setCountry(countryOfIp(r.state, r.remoteIp));
            return country;
        });
    }

    /**
     * Watching a live: every WATCH_STEP_MS of watching in a row counts as a watch; answers how long
     * in seconds until the next one ("first" starts the count again).
     */
    private static Object taskWatch(Req r) {
        State s = r.state;
        State.User me = r.me();
        State.Live live = LiveApi.live(r);
        if (!me.watching.containsKey(live.liveId) || r.bool("first")) {
            me.watching.clear();
            me.watching.put(live.liveId, s.now());
        }
        long since = me.watching.get(live.liveId);
        long done = (s.now() - since) / WATCH_STEP_MS;
        long counted = s.activities.stream()
                .filter(a -> a.kind.equals("watch") && a.uid == me.uid && a.liveId == live.liveId && a.time >= since).count();
        for (long i = counted; i < done; i++) {
            s.log("watch", me.uid, live.liveId);
        }
        TaskWatch watch = new TaskWatch();
        watch.setInterval((WATCH_STEP_MS - (s.now() - since) % WATCH_STEP_MS + 999) / 1000);
        return watch;
    }

    /** The key a report reason goes by in the translated strings (GET i18n/get/conf). */
    static String reasonKey(String reason) {
        return "report_" + reason.toLowerCase(Locale.ROOT).replaceAll("[^a-z]+", "_");
    }

    /**
     * GET /api/i18n/get/conf?region=…&amp;language=…: the translated strings, key to text. The server
     * holds its texts in one language, so every region and language gets that table.
     */
    static void serveI18n(State s, HttpExchange exchange) throws IOException {
        try {
            if (!exchange.getRequestURI().getPath().equals(Backend.API_PATH + "i18n/get/conf")) {
                Router.send(exchange, 404, "text/plain", "No such endpoint: " + exchange.getRequestURI().getPath());
                return;
            }
            JsonObject table = new JsonObject();
            synchronized (s) {
                for (String reason : s.reportReasons) {
                    table.addProperty(reasonKey(reason), reason);
                }
            }
            Router.send(exchange, 200, "application/json; charset=utf-8",
                    Router.result(ResultCode.S_OK, "OK", table).toString());
        } finally {
            exchange.close();
        }
    }

    /**
     * The app routes every mangoUrl through PageRouter, which opens only mangolive:// links; an H5
     * page goes after "url=" (webview: full-screen page, gamecenter and fullview: full-screen H5 views).
     */
    static String link(String host, String page) {
        return "mangolive://" + host + "?url=" + page;
    }

    static List<Banner> banners(State s, String slot) {
        List<Banner> list = new ArrayList<>();
        for (State.Banner item : s.banners.getOrDefault(slot, new ArrayList<>())) {
            Banner banner = new Banner();
            banner.setType(Banner.BANNER_IMAGE);
            banner.setTitle(item.title);
            banner.setImgUrl(item.imgUrl);
            banner.setMangoUrl(link("webview", item.url));
            list.add(banner);
        }
        return list;
    }

    static String countryOfIp(State s, String ip) {
        String best = null;
        int bestLength = -1;
        for (Map.Entry<String, String> entry : s.ipCountries.entrySet()) {
            if (ip != null && ip.startsWith(entry.getKey()) && entry.getKey().length() > bestLength) {
                best = entry.getValue();
                bestLength = entry.getKey().length();
            }
        }
        return best;
    }

    private static Object report(Req r, String type, String reason, String remark) {
        State.User me = r.me();
        long target = r.lng("toSrcId");
        r.state.user(target);
        r.state.reports.add(new State.ReportRec(me.uid, target, type, reason, remark, r.state.now()));
        return null;
    }

    /**
     * A chat message of another user flagged from a live room: reported, and when the caller hosts
     * (or admins) a live on air the user is watching, the user is forbidden to chat there.
     */
    private static Object forbidUser(Req r) {
        State s = r.state;
        State.User me = r.me();
        State.User target = s.user(r.lng("uid"));
        s.reports.add(new State.ReportRec(me.uid, target.uid, "chat", "forbid", r.str("content"), s.now()));
        for (State.Live live : s.onAir()) {
            if (live.audiences.contains(target.uid) && target.uid != live.ownerUid
                    && (live.ownerUid == me.uid || LiveApi.isAdmin(s, live, me.uid))) {
                live.forbidden.add(target.uid);
            }
        }
        return null;
    }

    private static RickForbid rickForbid(State.User me) {
        RickForbid forbid = new RickForbid();
        forbid.setBanChatEndTime(me.banChatEndTime);
        return forbid;
    }

    /** A text the app's risk check flagged: the n-th one bans chat for n × 10 minutes. */
    private static Object flagText(Req r) {
        State.User me = r.me();
        me.riskTexts.add(r.text("text"));
        me.banChatEndTime = Math.max(me.banChatEndTime, r.state.now()) + me.riskTexts.size() * CHAT_BAN_STEP_MS;
        return rickForbid(me);
    }
}
