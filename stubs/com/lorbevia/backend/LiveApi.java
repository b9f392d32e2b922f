// Part of the stand-in backend for the app's REST API: lives and party rooms ("live/…" of
// LiveService) and the people in them ("liveUser/…" of LiveUserService). A host prepares (a stream
// name), goes on air (a video live, or a party room when a live option comes along; public, with a
// password, a ticket price or a price per period) and goes off air. Viewers enter (secret lives need
// the password or a paid ticket, which debits the viewer and credits the host), show up as
// audience, and can be kicked, forbidden to chat, or made room admins by the host. A host can put
// one of the sticky notes on the live and move it. The room is told who enters (LIVE_USER_ACTION, and
// LIVE_USER_CAR for a car in use), that the live ended (LIVE_STREAMING_COMPLETE) and, the kicked user
// alone, of a kick (LIVE_KICK).
package com.lorbevia.backend;

import com.google.gson.JsonObject;
import com.lorbevia.backend.Router.Fail;
import com.lorbevia.backend.Router.Req;
import com.lorbevia.mangostar.data.im.payload.live.LiveComplete;
import com.lorbevia.mangostar.data.model.CoverLabel;
import com.lorbevia.mangostar.data.model.EffectBundle;
import com.lorbevia.mangostar.data.model.LiveEntryData;
import com.lorbevia.mangostar.data.model.LivePrepare;
import com.lorbevia.mangostar.data.model.LiveUserInfo;
import com.lorbevia.mangostar.data.model.PartyPrepareConfig;
import com.lorbevia.mangostar.data.model.PushVideoProfile;
import com.lorbevia.mangostar.data.model.RtcConfig;
import com.lorbevia.mangostar.data.model.Sticky;
import com.lorbevia.mangostar.data.model.UserPrivacy;
import com.lorbevia.mangostar.data.model.UserRelation;
import com.lorbevia.mangostar.data.model.WebOption;
import com.lorbevia.mangostar.network.api.request.ResultCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class LiveApi {

    static final int ADMIN_LIMIT = 5;
    static final List<String> TAGS = Arrays.asList("Chat", "Music", "Dance", "Games", "Outdoor");
    static final List<Long> TICKET_PRICES = Arrays.asList(20L, 50L, 100L, 500L);
    static final List<Long> PERIOD_PRICES = Arrays.asList(10L, 20L, 50L);

    private LiveApi() {
    }

    static void register(Router router) {
        router.post("live/prepare", LiveApi::prepare);
        router.post("live/liveOn", LiveApi::liveOn);
        router.post("live/liveOff", LiveApi::liveOff);
        router.post("live/entryLive", r -> enter(r, live(r), r.me()));
        router.post("live/entryPwdLive", LiveApi::entryWithPassword);
        router.post("live/entryTicketLive", r -> entryPaid(r, false));
        router.post("live/firstEntryTimeChargeLive", r -> entryPaid(r, true));
        router.post("live/exitLiveByPlain", LiveApi::exit);
        router.post("live/fetchAudiences", LiveApi::audiences);
        router.post("live/fetchAdmins", LiveApi::admins);
        router.post("live/fetchEffect", LiveApi::effects);
        router.post("live/fetchMoreOption", LiveApi::moreOptions);
        router.post("live/uploadLocation", r -> {
            AccountApi.locate(r, r.me());
            return null;
        });
        router.post("live/fetchStickies", r -> {
            List<Sticky> list = new ArrayList<>();
            for (State.Item template : r.state.stickyTemplates) {
                Sticky sticky = new Sticky();
                sticky.setStickyNoteId(Integer.parseInt(template.url));
                sticky.setImgUrl(template.imgUrl);
                list.add(sticky);
            }
            return list;
        });
        router.post("live/saveStickyNote", r -> {
            State.Live live = myLiveOnAir(r);
            int id = r.num("stickyNoteId");
            if (r.state.stickyTemplates.stream().noneMatch(t -> t.url.equals(String.valueOf(id)))) {
                throw new Fail(ResultCode.F_NOT_FOUND, "No such sticky note");
            }
            live.stickyId = id;
            live.stickyText = r.str("text") == null ? "" : r.str("text");
            live.stickyX = (float) r.dbl("x");
            live.stickyY = (float) r.dbl("y");
            return null;
        });
        router.post("live/updateStickyPosition", r -> {
            State.Live live = myLiveOnAir(r);
            if (live.stickyId == 0 || live.stickyId != r.num("stickyNoteId")) {
                throw new Fail(ResultCode.F_NOT_FOUND, "This sticky note is not in your live");
            }
            live.stickyX = (float) r.dbl("x");
            live.stickyY = (float) r.dbl("y");
            return null;
        });
        router.post("liveUser/fetchUserInfo", LiveApi::userInfo);
        router.post("liveUser/forbid", LiveApi::forbid);
        router.post("liveUser/kick", LiveApi::kick);
        router.post("liveUser/setAdmin", LiveApi::setAdmin);
    }

    /** The live named by "liveId"; an unknown one fails with F_NOT_FOUND carrying the id. */
    static State.Live live(Req r) {
        long liveId = r.lng("liveId");
        State.Live live = r.state.lives.get(liveId);
        if (live == null) {
            throw new Fail(ResultCode.F_NOT_FOUND, "This live does not exist", lidOnly(liveId));
        }
        return live;
    }

    /** The caller's own live on air. */
    static State.Live myLiveOnAir(Req r) {
        State.Live live = r.state.liveOf(r.me().uid);
        if (live == null) {
            throw new Fail(ResultCode.F_NOT_FOUND, "You are not live");
        }
        return live;
    }

    static LiveEntryData lidOnly(long liveId) {
        LiveEntryData data = Models.make(LiveEntryData.class);
        data.setLid(liveId);
        return data;
    }

    /** A host can start a new live unless banned or still on air. */
    private static void checkCanGoLive(State s, State.User me) {
        if (me.banLiveEndTime > s.now()) {
            LivePrepare data = new LivePrepare();
            data.setBannedEndTime(me.banLiveEndTime);
            throw new Fail(ResultCode.F_BAN_LIVE, "You are banned from going live", data);
        }
        State.Live open = s.liveOf(me.uid);
        if (open != null) {
            LivePrepare data = new LivePrepare();
            data.setLid(open.liveId);
            throw new Fail(ResultCode.F_LIVE_NOT_CLOSED, "Your last live is still on", data);
        }
    }

    private static Object prepare(Req r) {
        State s = r.state;
        State.User me = r.me();
        checkCanGoLive(s, me);
        me.pendingStream = "s" + me.uid + "-" + s.serial();
        String pushUrl = s.h5Base.replace("http://", "rtmp://").replace(Backend.H5_PATH, "/live/") + me.pendingStream;
        LivePrepare prepare = new LivePrepare();
        prepare.setStreamName(me.pendingStream);
        prepare.setPushStreamUrl(pushUrl);
        prepare.setRtcPushStreamUrl(pushUrl);
        prepare.setCoverUrl(me.avatar);
        prepare.setTitle(me.lastTitle);
        prepare.setTags(new ArrayList<>(TAGS));
        prepare.setOptionTags(new ArrayList<>(TAGS));
        prepare.setTickets(new ArrayList<>(TICKET_PRICES));
        prepare.setPriceInPeriods(new ArrayList<>(PERIOD_PRICES));
        List<CoverLabel> labels = new ArrayList<>();
        CoverLabel label = new CoverLabel();
        label.setCoverLabelId(1);
        label.setCoverLabelUrl(s.fileBase + "seed/label-new.png");
        label.setUsed(true); // the label a video live wears unless the host picks a tag
        labels.add(label);
        prepare.setCoverLabels(labels);
        PushVideoProfile video = new PushVideoProfile();
        video.setWidth(720);
        video.setHeight(1280);
        video.setBrmin(600);
        video.setBrmax(1800);
        video.setFps(15);
        prepare.setPushVideoProfile(video);
        RtcConfig rtc = new RtcConfig();
        rtc.setAppId("local-rtc");
        rtc.setChannel(me.pendingStream);
        rtc.setToken(s.randomHex(16));
        rtc.setUsername(String.valueOf(me.uid));
        prepare.setRtcConfig(rtc);
        prepare.setPrivateRtcConfig(rtc); // what a password or ticket live joins with
        PartyPrepareConfig party = new PartyPrepareConfig();
        party.setTitle(me.lastTitle);
        party.setCoverUrl(me.avatar);
        party.setTags(new ArrayList<>(TAGS));
        party.setOptionPriceList(new ArrayList<>(TICKET_PRICES));
        party.setProportion(50);
        party.setOptionProportionList(Arrays.asList(30, 50, 70));
        party.setSeatMode(8);
        prepare.setPartyPrepareParams(party);
        return prepare;
    }

    private static Object liveOn(Req r) {
        State s = r.state;
        State.User me = r.me();
        checkCanGoLive(s, me);
        String stream = r.str("streamName");
        if (stream == null || !stream.equals(me.pendingStream)) {
            throw new Fail(ResultCode.F_EXPIRE, "The live preparation has expired, please try again");
        }
        me.pendingStream = null;
        State.Live live = s.newLive(me, stream);
        String title = r.str("title");
        live.title = title == null || title.isEmpty() ? me.name + "'s live" : title;
        me.lastTitle = live.title;
        live.tags = r.strs("tags");
        String cover = r.str("coverUrl");
        live.cover = cover == null || cover.isEmpty() ? me.avatar : cover;
        if (r.num("coverLabelId") == 1) {
            live.coverLabelUrl = s.fileBase + "seed/label-new.png";
        }
        if (r.bool("secret")) {
            live.price = r.num("ticketPrice");
            live.priceInPeriod = r.num("ticketPriceInPeriod");
            live.passphrase = r.str("ticketPassphase");
        }
        JsonObject option = r.obj("liveOption");
        if (option != null) {
            live.party = true;
            live.autoInvite = option.has("autoInvite") ? option.get("autoInvite").getAsInt() : 0;
            live.bgId = option.has("bgId") ? option.get("bgId").getAsLong() : 0;
            live.mode = option.has("mode") ? option.get("mode").getAsInt() : 0;
            live.proportion = option.has("proportion") ? option.get("proportion").getAsLong() : 0;
            int seats = option.has("maxPosition") ? option.get("maxPosition").getAsInt() : 0;
            live.setSeats(seats > 0 ? seats : 8);
        }
        s.inbox.liveStarted(live);
        return Models.entryData(s, live, me);
    }

    private static Object liveOff(Req r) {
        State.User me = r.me();
        State.Live live = live(r);
        if (live.ownerUid != me.uid) {
            throw new Fail(ResultCode.F_FORBIDDEN, "Only the host can end this live");
        }
        if (!live.onAir()) {
            return Models.entryData(r.state, live, me);
        }
        live.stopTime = r.state.now();
        LiveEntryData summary = Models.entryData(r.state, live, me);
        JsonObject complete = new JsonObject();
        complete.addProperty("coverUrl", live.cover);
        complete.addProperty("title", live.title);
        complete.addProperty("audienceCount", live.audiences.size());
        complete.addProperty("diamondCount", live.diamondSum);
        complete.addProperty("followCount", live.newFans);
        complete.addProperty("startTime", live.startTime);
        complete.addProperty("stopTime", live.stopTime);
        complete.add("user", ImRelay.liveUser(r.state, me));
        complete.addProperty("closeStatus", LiveComplete.CLOSE_BY_SELF);
        r.state.relay.room(live, "LIVE_STREAMING_COMPLETE", complete);
        for (Long uid : new ArrayList<>(live.connected)) {
            live.leaveSeat(uid);
        }
        live.waiting.clear();
        live.setSeats(live.maxPosition);
        live.audiences.clear();
        return summary;
    }

    /**
     * Enters a live as audience, leaving any other room (or the host its own live). An ended live
     * answers with its stop time set.
     */
    static LiveEntryData enter(Req r, State.Live live, State.User me) {
        State s = r.state;
        if (live.ownerUid != me.uid) {
            State.Live own = s.liveOf(me.uid);
            if (own != null) {
                throw new Fail(ResultCode.F_LIVE_NOT_CLOSED, "Your own live is still on", lidOnly(live.liveId));
            }
            if (live.kicked.contains(me.uid)) {
                throw new Fail(ResultCode.F_FORBIDDEN, "You were removed from this room", lidOnly(live.liveId));
            }
            if (s.users.get(live.ownerUid).blacks.contains(me.uid)) {
                throw new Fail(ResultCode.F_FORBIDDEN, "The host has blocked you", lidOnly(live.liveId));
            }
            if (live.onAir() && live.audiences.add(me.uid)) {
                s.log("entry", me.uid, live.liveId);
                for (State.Live other : s.lives.values()) {
                    if (other != live && other.audiences.remove(me.uid)) {
                        leaveSeat(s, other, me.uid);
                    }
                }
                tellEntry(s, live, me);
            }
        }
        return Models.entryData(s, live, me);
    }

    /** The entry as the room shows it: a highlighted line for a VIP, and the car in use. */
    private static void tellEntry(State s, State.Live live, State.User me) {
        JsonObject entry = new JsonObject();
        entry.add("user", ImRelay.liveUser(s, me));
        entry.addProperty("text", "entered the room");
        entry.addProperty("highlight", me.vip(s.now()) ? 1 : 0);
        s.relay.room(live, "LIVE_USER_ACTION", entry);
        State.StoreDef car = StoreApi.itemInUse(s, me, StoreApi.TYPE_CAR);
        if (car != null) {
            JsonObject vip = new JsonObject();
            vip.addProperty("car", car.icon);
            // The store's cars are pictures, not animations: the entry banner ("MIDDLE"), not the full car effect.
            vip.addProperty("quality", "MIDDLE");
            vip.add("user", ImRelay.liveUser(s, me));
            s.relay.room(live, "LIVE_USER_CAR", vip);
        }
    }

    /** The user leaves a seat of the live; a party room is told its seats again. */
    static void leaveSeat(State s, State.Live live, long uid) {
        boolean seated = live.seatOf(uid) >= 0;
        live.leaveSeat(uid);
        if (seated) {
            AudioApi.tellSeats(s, live);
        }
    }

    private static Object entryWithPassword(Req r) {
        State.User me = r.me();
        State.Live live = live(r);
        if (live.passphrase != null && !live.passphrase.isEmpty() && me.uid != live.ownerUid) {
            if (!live.passphrase.equals(r.str("password"))) {
                throw new Fail(ResultCode.F_FORBIDDEN, "Wrong password", lidOnly(live.liveId));
            }
            live.tickets.add(me.uid);
        }
        return enter(r, live, me);
    }

    /** Pays the ticket (or the first period) of a paid live; "force" spends the best coupon. */
    private static Object entryPaid(Req r, boolean perPeriod) {
        State s = r.state;
        State.User me = r.me();
        State.Live live = live(r);
        if (!live.onAir()) {
            return enter(r, live, me);
        }
        int price = perPeriod ? live.priceInPeriod : live.price;
        if (me.uid != live.ownerUid && price > 0 && !live.tickets.contains(me.uid)) {
            State.CouponRec coupon = null;
            if (r.bool("force")) {
                for (State.CouponRec c : me.coupons) {
                    if (c.useTime == 0 && c.endTime > s.now() && (coupon == null || c.discount > coupon.discount)) {
                        coupon = c;
                    }
                }
            }
            long cost = coupon == null ? price : Math.round(price * (1 - coupon.discount / 100.0));
            s.debit(me, cost);
            if (coupon != null) {
                coupon.useTime = s.now();
            }
            s.earn(s.users.get(live.ownerUid), cost, perPeriod ? "Live time charge" : "Live ticket");
            live.diamondSum += cost;
            live.tickets.add(me.uid);
        }
        return enter(r, live, me);
    }

    private static Object exit(Req r) {
        State.User me = r.me();
        State.Live live = live(r);
        live.audiences.remove(me.uid);
        leaveSeat(r.state, live, me.uid);
        return null;
    }

    /** The audience, biggest givers in this live first. */
    private static Object audiences(Req r) {
        State s = r.state;
        State.Live live = live(r);
        Map<Long, Long> given = s.giftTotals(null, g -> g.liveId == live.liveId, g -> g.from);
        List<Long> uids = new ArrayList<>(live.audiences);
        uids.sort((a, b) -> Long.compare(given.getOrDefault(b, 0L), given.getOrDefault(a, 0L)));
        List<UserRelation> list = new ArrayList<>();
        for (long uid : State.page(uids, r.num("offset"), r.num("length"))) {
            list.add(Models.userRelation(s, r.caller, s.users.get(uid), live.ownerUid));
        }
        return list;
    }

    private static Object admins(Req r) {
        State s = r.state;
        State.Live live = live(r);
        List<UserRelation> list = new ArrayList<>();
        for (long uid : State.page(new ArrayList<>(s.users.get(live.ownerUid).roomAdmins), r.num("offset"), r.num("length"))) {
            list.add(Models.userRelation(s, r.caller, s.users.get(uid), live.ownerUid));
        }
        return list;
    }

    private static Object effects(Req r) {
        List<EffectBundle> list = new ArrayList<>();
        for (State.Item item : r.state.effects) {
            EffectBundle bundle = new EffectBundle();
            bundle.setName(item.title);
            bundle.setIcon(item.imgUrl);
            bundle.setUrl(item.url);
            list.add(bundle);
        }
        return list;
    }

    private static Object moreOptions(Req r) {
        List<WebOption> list = new ArrayList<>();
        for (State.Item item : r.state.moreOptions) {
            WebOption option = new WebOption();
            option.setTitle(item.title);
            option.setImgUrl(item.imgUrl);
            option.setMangoUrl(MiscApi.link("halfview", item.url)); // an app link, as the rooms route it
            option.setPtype("all"); // the rooms it shows in: "all", "live" or "party"
            option.setShowUser("all");
            list.add(option);
        }
        return list;
    }

    // ---- liveUser/… ----

    static boolean isAdmin(State s, State.Live live, long uid) {
        return s.users.get(live.ownerUid).roomAdmins.contains(uid);
    }

    /** The caller must be the host, or (when admins may) a room admin; nobody acts on the host. */
    private static void checkManager(State s, State.Live live, State.User me, long target, boolean adminsMay) {
        boolean host = me.uid == live.ownerUid;
        if (!host && !(adminsMay && isAdmin(s, live, me.uid))) {
            throw new Fail(ResultCode.F_FORBIDDEN, "You can't manage this room");
        }
        if (target == live.ownerUid || (!host && isAdmin(s, live, target))) {
            throw new Fail(ResultCode.F_FORBIDDEN, "You can't do this to this user");
        }
        s.user(target);
    }

    private static Object userInfo(Req r) {
        State s = r.state;
        State.User me = r.me();
        State.User target = s.user(r.lng("userId"));
        State.Live live = s.lives.get(r.lng("liveId"));
        LiveUserInfo info = Models.make(LiveUserInfo.class);
        info.setUserBase(Models.userBase(s, target));
        UserPrivacy privacy = Models.make(UserPrivacy.class);
        privacy.setBirthday(target.birthday);
        info.setUserPrivacy(privacy);
        info.setUserDetail(Models.detail(target));
        info.setRelation(Models.relation(me, target));
        State.Clan clan = s.clans.get(target.clanId);
        info.setClanInfo(clan == null ? null : Models.family(s, clan, me));
        info.setHostType(target.hostType);
        info.setHostLevel("Lv" + State.level(target.bean));
        info.setFollowCount(target.follows.size());
        info.setFansCount(s.fansCount(target.uid));
        info.setGiftSendCount(s.giftTotals(null, g -> g.from == target.uid, g -> g.from).getOrDefault(target.uid, 0L));
        info.setGiftReceiveCount(s.giftTotals(null, g -> g.to == target.uid, g -> g.to).getOrDefault(target.uid, 0L));
        if (live != null && target.uid != live.ownerUid) {
            boolean host = me.uid == live.ownerUid;
            boolean manager = host || (isAdmin(s, live, me.uid) && !isAdmin(s, live, target.uid));
            info.setHasAdminPermission(host);
            info.setHasForbidPermission(manager);
            info.setHasKickPermission(manager);
        }
        return info;
    }

    static Object forbid(Req r) {
        State.User me = r.me();
        State.Live live = live(r);
        long target = r.lng("userId");
        checkManager(r.state, live, me, target, true);
        if (!live.forbidden.add(target)) {
            throw new Fail(ResultCode.F_DUPLICATE, "This user is already forbidden to chat");
        }
        return null;
    }

    static Object kick(Req r) {
        State.User me = r.me();
        State.Live live = live(r);
        long target = r.lng("userId");
        checkManager(r.state, live, me, target, true);
        live.audiences.remove(target);
        leaveSeat(r.state, live, target);
        live.kicked.add(target);
        JsonObject on = new JsonObject();
        on.addProperty("on", true);
        r.state.relay.user(live, target, "LIVE_KICK", on);
        return null;
    }

    private static Object setAdmin(Req r) {
        State.User me = r.me();
        State.Live live = live(r);
        long target = r.lng("userId");
        checkManager(r.state, live, me, target, false);
        State.User owner = r.state.users.get(live.ownerUid);
        if (r.bool("admin")) {
            if (!owner.roomAdmins.contains(target) && owner.roomAdmins.size() >= ADMIN_LIMIT) {
                throw new Fail(ResultCode.F_FORBIDDEN, "A room has at most " + ADMIN_LIMIT + " admins");
            }
            owner.roomAdmins.add(target);
        } else {
            owner.roomAdmins.remove(target);
        }
        return null;
    }
}
