// Part of the stand-in backend for the app's REST API: gifts, bags and gift ranks ("gift/…" of
// GiftService) and paid bullet messages ("bullet/…" of BulletService),
// told to the room (LIVE_SYS_TRUMP). A gift debits the sender's
// diamonds (jewel) — or takes it from the sender's bag — and credits the receiver's beans and the
// live's diamond sum; not enough diamonds answers F_BALANCE. Every gift is recorded, and the ranks
// (received, sent, half-hourly, per live) are sums over those records. A gift in a live on air is
// told to its room (LIVE_USER_GIFT, or LIVE_USER_GIFT_MULTI in a party room) with its combo count
// (the gifts the sender sent under the same loopId) and its animation. Lucky gifts fill the live's
// lucky pool; the send that fills it to LUCKY_POOL wins the pool (its "luck": the pool over the
// gift's price), which rides on the gift's payload and is told on its own (LIVE_USER_GIFT_LUCK). A gift worth SUPER_GIFT or more is
// told to every live on air (LIVE_HUODONG_WORLD, linking to its room). A gift with a face effect also puts the
// effect on the host of a video live (LIVE_FACE_EFFECT: its package and seconds).
package com.lorbevia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorbevia.backend.Router.Fail;
import com.lorbevia.backend.Router.Req;
import com.lorbevia.mangostar.data.model.Bullet;
import com.lorbevia.mangostar.data.model.BulletListData;
import com.lorbevia.mangostar.data.model.Gift;
import com.lorbevia.mangostar.data.model.GiftBag;
import com.lorbevia.mangostar.data.model.GiftCategory;
import com.lorbevia.mangostar.data.model.GiftHourRank;
import com.lorbevia.mangostar.data.model.GiftList;
import com.lorbevia.mangostar.data.model.GiftRank;
import com.lorbevia.mangostar.data.model.GiftReceive;
import com.lorbevia.mangostar.data.model.GiftSend;
import com.lorbevia.mangostar.data.model.LiveFinishUser;
import com.lorbevia.mangostar.data.model.RankPeriod;
import com.lorbevia.mangostar.network.api.request.ResultCode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.ToLongFunction;

final class GiftApi {

    /** Bullet types and their prices in diamonds. */
    static final Map<String, Long> BULLETS = new LinkedHashMap<>();

    static {
        BULLETS.put("normal", 10L);
        BULLETS.put("super", 100L);
    }

    static final long LUCKY_POOL = 1000;
    static final long SUPER_GIFT = 2000;

    private GiftApi() {
    }

    static void register(Router router) {
        router.post("gift/fetchGifts", GiftApi::gifts);
        router.post("gift/fetchBags", GiftApi::bags);
        router.post("gift/sendGift", r -> send(r, false, false));
        router.post("gift/sendBag", r -> send(r, true, false));
        router.post("gift/sendGiftByAudio", r -> send(r, false, true));
        router.post("gift/sendBagByAudio", r -> send(r, true, true));
        router.post("gift/fetchReceivedGiftRanks", r -> ranks(r, true));
        router.post("gift/fetchSentGiftRanks", r -> ranks(r, false));
        router.post("gift/fetchReceivedGiftHourRanks", GiftApi::hourRanks);
        router.post("gift/fetchReceivedGifts", GiftApi::receivedGifts);
        router.post("gift/fetchLiveFinishUsers", GiftApi::liveFinishUsers);
        router.post("bullet/fetchBullets", GiftApi::bullets);
        router.post("bullet/send", GiftApi::sendBullet);
    }

    static Gift gift(State.GiftDef def) {
        Gift gift = new Gift();
        gift.setGid(def.gid);
        gift.setName(def.name);
        gift.setIconUrl(def.iconUrl);
        gift.setPrice(def.price);
        gift.setTag(def.category);
        gift.setQuicklySend(def.lucky);
        return gift;
    }

    /** The first category's gifts, the other categories as tabs, and the caller's balance. */
    private static Object gifts(Req r) {
        Map<String, List<Gift>> byCategory = new LinkedHashMap<>();
        for (State.GiftDef def : r.state.gifts.values()) {
            byCategory.computeIfAbsent(def.category, k -> new ArrayList<>()).add(gift(def));
        }
        GiftList list = new GiftList();
        List<GiftCategory> others = new ArrayList<>();
        for (Map.Entry<String, List<Gift>> entry : byCategory.entrySet()) {
            if (list.getGifts() == null) {
                list.setGifts(entry.getValue());
            } else {
                GiftCategory category = new GiftCategory();
                category.setCategory(entry.getKey());
                category.setGifts(entry.getValue());
                others.add(category);
            }
        }
        list.setOtherCategories(others);
        list.setAccount(Models.account(r.me()));
        return list;
    }

    private static Object bags(Req r) {
        State.User me = r.me();
        List<Gift> items = new ArrayList<>();
        for (Map.Entry<Long, Long> entry : me.bag.entrySet()) {
            Gift gift = gift(r.state.gift(entry.getKey()));
            gift.setBag(true);
            gift.setCount(entry.getValue());
            items.add(gift);
        }
        GiftList list = new GiftList();
        list.setGifts(items);
        list.setOtherCategories(new ArrayList<>());
        list.setAccount(Models.account(me));
        return list;
    }

    /**
     * Sends "count" of a gift to the target (a live's host when no target is named), or in a party
     * room to each of "uids". From the bag the items are taken from there, else the diamonds are
     * debited. With autoJoin a sender who is not yet in the receiver's fans club gets a voucher to
     * join it for free.
     */
    private static Object send(Req r, boolean fromBag, boolean audio) {
        State s = r.state;
        State.User me = r.me();
        State.GiftDef def = s.gift(r.lng("giftId"));
        long count = Math.max(1, r.lng("count"));
        State.Live live = s.lives.get(r.lng("liveId"));
        List<State.User> receivers = new ArrayList<>();
        if (audio) {
            for (long uid : r.longs("uids")) {
                receivers.add(s.user(uid));
            }
        }
        if (receivers.isEmpty()) {
            long target = r.lng("targetUid");
            receivers.add(s.user(target == 0 && live != null ? live.ownerUid : target));
        }
        for (State.User to : receivers) {
            if (to.uid == me.uid) {
                throw new Fail(ResultCode.F_FORBIDDEN, "You can't send a gift to yourself");
            }
            if (to.blacks.contains(me.uid)) {
                throw new Fail(ResultCode.F_FORBIDDEN, "This user has blocked you");
            }
        }
        long total = count * receivers.size();
        if (fromBag) {
            long have = me.bag.getOrDefault(def.gid, 0L);
            if (have < total) {
                throw new Fail(ResultCode.F_NOT_FOUND, "Not enough of this gift in your bag");
            }
            if (have == total) {
                me.bag.remove(def.gid);
            } else {
                me.bag.put(def.gid, have - total);
            }
        } else {
            s.debit(me, def.price * total);
        }
        for (State.User to : receivers) {
            s.recordGift(me, to, live, def, count);
        }
        if (audio && live != null && live.party && live.onAir()) {
            PartyPkApi.scored(s, live, receivers, def.price * count);
        }
        s.log("gift", me.uid, live == null ? 0 : live.liveId);
        long luck = 0;
        if (def.lucky && live != null) {
            live.luckyPool += def.price * total;
            if (live.luckyPool >= LUCKY_POOL) {
                luck = live.luckyPool / def.price;
                me.jewel += luck * def.price;
                live.luckyPool -= luck * def.price;
            }
        }
        if (live != null && live.onAir()) {
            tellRoom(r, live, def, count, luck, audio ? receivers : null);
            if (def.price * total >= SUPER_GIFT) {
                tellWorld(s, me, receivers.get(0), live, def);
            }
        }
        if (fromBag) {
            if (!audio) {
                return null;
            }
            GiftBag bag = new GiftBag();
            bag.setCount(me.bag.getOrDefault(def.gid, 0L));
            return bag;
        }
        GiftSend sent = new GiftSend();
        sent.setAccount(Models.account(me));
        State.Club club = s.clubs.get(receivers.get(0).clubId);
        if (r.bool("autoJoin") && club != null && !club.members.containsKey(me.uid)) {
            String voucher = "v" + s.randomHex(16);
            s.clubVouchers.put(voucher, club.clubId);
            sent.setVoucherId(voucher);
        }
        return sent;
    }

    /** The gift as the room shows it: LiveGift, or AudioGift with the seats it went to. */
    private static void tellRoom(Req r, State.Live live, State.GiftDef def, long count, long luck, List<State.User> seats) {
        State.User me = r.me();
        long loopId = r.lng("loopId");
        JsonObject gift = new JsonObject();
        gift.add("user", ImRelay.liveUser(r.state, me));
        gift.addProperty("text", "sent " + def.name);
        gift.addProperty("gid", def.gid);
        gift.addProperty("iconUrl", def.iconUrl);
        gift.addProperty("count", count);
        gift.addProperty("loopId", loopId);
        gift.addProperty("loopCount", loopId == 0 ? count : r.state.giftLoops.merge(me.uid + ":" + loopId, count, Long::sum));
        gift.addProperty("pub", true);
        if (def.anim != null) {
            gift.addProperty(def.anim.substring(def.anim.lastIndexOf('.') + 1) + "Url", def.anim);
        }
        if (luck > 0) {
            // The win rides on the gift (its "luck" and the prize it brought, rGift) and is told on its own.
            gift.addProperty("luck", luck);
            JsonObject prize = new JsonObject();
            prize.addProperty("rShow", true);
            prize.addProperty("gName", def.name);
            prize.addProperty("rName", "diamonds");
            prize.addProperty("rIcon", def.iconUrl);
            prize.addProperty("price", luck * def.price);
            gift.add("rGift", prize);
            JsonObject win = new JsonObject();
            win.add("user", gift.get("user"));
            win.addProperty("gid", def.gid);
            win.addProperty("iconUrl", def.iconUrl);
            win.addProperty("count", count);
            win.addProperty("luck", luck);
            win.addProperty("diamond", luck * def.price);
            r.state.relay.room(live, "LIVE_USER_GIFT_LUCK", win);
        }
        if (seats == null) {
            r.state.relay.room(live, "LIVE_USER_GIFT", gift);
            if (def.faceEffect != null) {
                JsonObject effect = new JsonObject();
                effect.addProperty("url", def.faceEffect);
                effect.addProperty("duration", def.faceEffectSeconds);
                r.state.relay.room(live, "LIVE_FACE_EFFECT", effect);
            }
            return;
        }
        JsonArray targets = new JsonArray();
        for (State.User to : seats) {
            JsonObject target = new JsonObject();
            target.addProperty("tuuid", to.uid);
            target.addProperty("name", to.name);
            targets.add(target);
        }
        gift.add("mlmTargetUsers", targets);
        r.state.relay.room(live, "LIVE_USER_GIFT_MULTI", gift);
    }

    /** The super gift as every live on air is told it, with a link to the room it was sent in. */
    private static void tellWorld(State s, State.User from, State.User to, State.Live live, State.GiftDef def) {
        JsonObject notice = new JsonObject();
        notice.addProperty("action", "gift");
        notice.addProperty("html", from.name + " sent " + def.name + " to " + to.name);
        notice.addProperty("uid", from.uid);
        notice.addProperty("avatar", from.avatar);
        notice.addProperty("iconUrl", def.iconUrl);
        notice.addProperty("mangoUrl", "mangolive://live?tid=" + live.ownerUid);
        for (State.Live other : new ArrayList<>(s.lives.values())) {
            if (other.onAir()) {
                s.relay.room(other, "LIVE_HUODONG_WORLD", notice);
            }
        }
    }

    private static RankPeriod period(Req r) {
        String period = r.str("period");
        return period == null || period.isEmpty() ? null : RankPeriod.valueOf(period);
    }

    private static boolean inCountry(State s, long uid, String country) {
        if (country == null || country.isEmpty()) {
            return true;
        }
        State.User u = s.users.get(uid);
        for (State.Country c : s.countries) {
            if (c.matches(country) && (c.matches(u.countryCode) || c.matches(u.countryName))) {
                return true;
            }
        }
        return country.equalsIgnoreCase(u.countryName) || country.equalsIgnoreCase(u.countryCode);
    }

    /**
     * Received ranks: without "uid" the receivers; with it, who gave to that user (or in that live).
     * Sent ranks: without "uid" the givers; with it, whom that user gave to.
     */
    private static Object ranks(Req r, boolean received) {
        State s = r.state;
        Long uid = r.optLong("uid");
        String country = r.str("countryFilter");
        Predicate<State.GiftRecord> filter;
        ToLongFunction<State.GiftRecord> by;
        if (uid == null) {
            filter = g -> inCountry(s, received ? g.to : g.from, country);
            by = received ? g -> g.to : g -> g.from;
        } else if (received) {
            boolean isLive = s.lives.containsKey(uid);
            filter = g -> isLive ? g.liveId == uid : g.to == uid;
            by = g -> g.from;
        } else {
            filter = g -> g.from == uid;
            by = g -> g.to;
        }
        return rankList(r, s.giftTotals(period(r), filter, by), r.num("offset"), r.num("pageSize"));
    }

    private static List<GiftRank> rankList(Req r, Map<Long, Long> totals, int offset, int size) {
        List<Map.Entry<Long, Long>> entries = new ArrayList<>(totals.entrySet());
        List<GiftRank> ranks = new ArrayList<>();
        int from = Math.max(0, Math.min(offset, entries.size()));
        for (Map.Entry<Long, Long> entry : State.page(entries, offset, size)) {
            State.User u = r.state.users.get(entry.getKey());
            int index = from + ranks.size();
            GiftRank rank = new GiftRank();
            rank.setUser(Models.userBase(r.state, u));
            rank.setCount(entry.getValue());
            rank.setRelation(Models.relation(r.caller, u));
            State.Live live = r.state.liveOf(u.uid);
            rank.setLive(live == null ? null : Models.live(r.state, live));
            rank.setLagBehind(index == 0 ? 0 : entries.get(index - 1).getValue() - entry.getValue());
            ranks.add(rank);
        }
        return ranks;
    }

    private static Object hourRanks(Req r) {
        GiftHourRank rank = new GiftHourRank();
        rank.setRanks(rankList(r, r.state.giftTotals(RankPeriod.HALF_HOURLY, g -> true, g -> g.to), r.num("offset"), r.num("pageSize")));
        return rank;
    }

    /** Gifts received in a live ("replayId" a live id) or by a user (a uid), by gift, most first. */
    private static Object receivedGifts(Req r) {
        State s = r.state;
        long id = r.lng("replayId");
        boolean isLive = s.lives.containsKey(id);
        Map<Long, Long> counts = new LinkedHashMap<>();
        for (State.GiftRecord g : s.giftRecords) {
            if (isLive ? g.liveId == id : g.to == id) {
                counts.merge(g.gid, g.count, Long::sum);
            }
        }
        List<GiftReceive> list = new ArrayList<>();
        counts.entrySet().stream().sorted((a, b) -> Long.compare(b.getValue(), a.getValue())).forEach(e -> {
            State.GiftDef def = s.gifts.get(e.getKey());
            GiftReceive item = new GiftReceive();
            item.setName(def.name);
            item.setIconUrl(def.iconUrl);
            item.setCount((int) (long) e.getValue());
            list.add(item);
        });
        int size = r.num("pageCount");
        return State.page(list, Math.max(0, r.num("page")) * size, size);
    }

    /** Who gave most in a finished (or running) live. */
    private static Object liveFinishUsers(Req r) {
        State s = r.state;
        long liveId = r.lng("replayId");
        Map<Long, Long> totals = s.giftTotals(null, g -> g.liveId == liveId, g -> g.from);
        List<LiveFinishUser> list = new ArrayList<>();
        int rank = 0;
        for (Map.Entry<Long, Long> entry : totals.entrySet()) {
            State.User u = s.users.get(entry.getKey());
            LiveFinishUser item = Models.make(LiveFinishUser.class);
            item.setUserBase(Models.userBase(s, u));
            item.setRelation(Models.relation(r.caller, u));
            item.setCount(entry.getValue());
            item.setRank(++rank);
            State.Live live = s.liveOf(u.uid);
            item.setLive(live == null ? null : Models.live(s, live));
            list.add(item);
        }
        int size = r.num("pageCount");
        return State.page(list, Math.max(0, r.num("page")) * size, size);
    }

    // ---- bullets ----

    private static Object bullets(Req r) {
        State.User me = r.me();
        List<Bullet> list = new ArrayList<>();
        for (Map.Entry<String, Long> entry : BULLETS.entrySet()) {
            Bullet bullet = new Bullet();
            bullet.setType(entry.getKey());
            bullet.setPrice(entry.getValue());
            bullet.setBagCount(me.bulletBag.getOrDefault(entry.getKey(), 0));
            list.add(bullet);
        }
        BulletListData data = new BulletListData();
        data.setBulletList(list);
        return data;
    }

    /** A bullet in a live: one from the bag if there is one, else paid in diamonds to the host. */
    private static Object sendBullet(Req r) {
        State s = r.state;
        State.User me = r.me();
        String text = r.text("text");
        // The app sends the live's id as "anchorId" (and the host's uid as "roomId").
        State.Live live = s.lives.get(r.lng("anchorId"));
        if (live == null || !live.onAir()) {
            throw new Fail(ResultCode.F_NOT_FOUND, "This live has ended");
        }
        if (me.banChatEndTime > s.now() || live.forbidden.contains(me.uid)) {
            throw new Fail(ResultCode.F_FORBIDDEN, "You are not allowed to chat now");
        }
        String type = r.str("type") == null ? "normal" : r.str("type");
        Long price = BULLETS.get(type);
        if (price == null) {
            throw new Fail(ResultCode.F_NOT_FOUND, "Unknown bullet type");
        }
        int inBag = me.bulletBag.getOrDefault(type, 0);
        if (inBag > 0) {
            me.bulletBag.put(type, inBag - 1);
        } else {
            s.debit(me, price);
            s.earn(s.users.get(live.ownerUid), price, "Bullet");
            live.diamondSum += price;
        }
        live.bullets.add(new String[]{String.valueOf(me.uid), type, text});
        s.log("bullet", me.uid, live.liveId);
        JsonObject bullet = new JsonObject(); // shown across the room (BulletChat)
        bullet.add("user", ImRelay.liveUser(s, me));
        bullet.addProperty("text", text);
        s.relay.room(live, "LIVE_SYS_TRUMP", bullet);
        return null;
    }
}
