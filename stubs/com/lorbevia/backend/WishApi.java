// Part of the stand-in backend for the app's REST API: hosts' wish lists ("gift/…Wish…" of
// GiftService). A host picks up to three wishes from the offered ones (a number of one gift for a
// bean award); gifts of that kind it then receives fill the wish, and a filled wish pays its award
// and moves to the records. Fans see the wishes of the live they are in.
package com.lorbevia.backend;

import com.lorbevia.backend.Router.Fail;
import com.lorbevia.backend.Router.Req;
import com.lorbevia.mangostar.data.model.ContributionUser;
import com.lorbevia.mangostar.data.model.Wish;
import com.lorbevia.mangostar.data.model.WishConfig;
import com.lorbevia.mangostar.data.model.WishConfigBean;
import com.lorbevia.mangostar.data.model.WishList;
import com.lorbevia.mangostar.network.api.request.ResultCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class WishApi {

    static final int MAX_WISHES = 3;

    private WishApi() {
    }

    static void register(Router router) {
        router.post("gift/fetchHostWishList", WishApi::hostWishList);
        router.post("gift/fetchFanWishList", r -> {
            r.me();
            return wishes(r.state, LiveApi.live(r).ownerUid, true);
        });
        router.post("gift/fetchWishRecords", r -> {
            long liveId = r.lng("liveId");
            long host = liveId == 0 ? r.me().uid : LiveApi.live(r).ownerUid;
            List<Wish> records = wishes(r.state, host, false);
            return State.page(records, r.num("offset"), r.num("length"));
        });
        router.post("gift/addWish", WishApi::addWish);
        router.post("gift/prepareWishGift", r -> {
            State.User me = r.me();
            long gid = r.lng("gid");
            State.GiftDef gift = r.state.gift(gid);
            long inBag = me.bag.getOrDefault(gid, 0L);
            if (inBag == 0) {
                throw new Fail(ResultCode.F_NOT_FOUND, "No " + gift.name + " in your bag");
            }
            Map<String, String> answer = new HashMap<>();
            answer.put("gid", String.valueOf(gid));
            answer.put("count", String.valueOf(inBag));
            return answer;
        });
        router.post("gift/cancelWish", r -> {
            State.User me = r.me();
            State.Wish wish = activeWish(r.state, me.uid, r.lng("gid"));
            if (wish == null) {
                throw new Fail(ResultCode.F_NOT_FOUND, "No such wish");
            }
            wish.cancelled = true;
            wish.endTime = r.state.now();
            return null;
        });
    }

    static State.Wish activeWish(State s, long hostUid, long gid) {
        for (State.Wish wish : s.wishes) {
            if (wish.hostUid == hostUid && wish.gid == gid && wish.active()) {
                return wish;
            }
        }
        return null;
    }

    /** Called for every gift: fills the receiver's wish for that gift and pays it when full. */
    static void onGift(State s, State.User from, State.User to, State.GiftDef gift, long count) {
        State.Wish wish = activeWish(s, to.uid, gift.gid);
        if (wish == null) {
            return;
        }
        wish.complete += (int) count;
        wish.helpers.merge(from.uid, count, Long::sum);
        if (wish.complete >= wish.number) {
            wish.endTime = s.now();
            s.earn(to, wish.awardBeans, "Wish " + gift.name);
        }
    }

    /** The host's active wishes (newest first), or the finished and cancelled ones. */
    private static List<Wish> wishes(State s, long hostUid, boolean active) {
        List<Wish> list = new ArrayList<>();
        for (State.Wish wish : s.wishes) {
            if (wish.hostUid == hostUid && wish.active() == active) {
                list.add(0, wish(s, wish));
            }
        }
        return list;
    }

    private static Wish wish(State s, State.Wish w) {
        State.GiftDef gift = s.gifts.get(w.gid);
        Wish wish = new Wish();
        wish.setGid(w.gid);
        wish.setGiftName(gift.name);
        wish.setGiftUrl(gift.iconUrl);
        wish.setImgUrl(gift.iconUrl);
        wish.setGiftCode((int) w.gid);
        wish.setGiftPrice((int) gift.price);
        wish.setRarity(w.rarity);
        wish.setWishNumber(w.number);
        wish.setCompleteNumber(Math.min(w.complete, w.number));
        wish.setAwardBeans((int) w.awardBeans);
        wish.setEndTime(w.endTime);
        List<ContributionUser> helpers = new ArrayList<>();
        for (int i = 0; i < w.helpers.size(); i++) {
            helpers.add(new ContributionUser());
        }
        wish.setAssisUsers(helpers);
        return wish;
    }

    private static Object hostWishList(Req r) {
        State s = r.state;
        State.User me = r.me();
        Map<Integer, WishConfig> byRarity = new LinkedHashMap<>();
        for (Map.Entry<Long, long[]> conf : s.wishConfs.entrySet()) {
            long[] c = conf.getValue();
            WishConfig config = byRarity.computeIfAbsent((int) c[3], rarity -> {
                WishConfig created = new WishConfig();
                created.setRarity(rarity);
                created.setGiftUrl(s.gift(c[0]).iconUrl);
                created.setConfs(new ArrayList<>());
                return created;
            });
            WishConfigBean bean = new WishConfigBean();
            bean.setConfId(conf.getKey());
            bean.setGid(c[0]);
            bean.setNumber((int) c[1]);
            bean.setAwardBeans(c[2]);
            config.getConfs().add(bean);
        }
        int completeToday = 0;
        for (State.Wish wish : s.wishes) {
            if (wish.hostUid == me.uid && !wish.active() && !wish.cancelled && s.dayOf(wish.endTime).equals(s.today())) {
                completeToday++;
            }
        }
        WishList list = new WishList();
        list.setCompleteToday(completeToday);
        list.setWishConfs(new ArrayList<>(byRarity.values()));
        list.setWishings(wishes(s, me.uid, true));
        return list;
    }

    private static Object addWish(Req r) {
        State s = r.state;
        State.User me = r.me();
        long[] conf = s.wishConfs.get(r.lng("confId"));
        if (conf == null || (r.lng("gid") != 0 && r.lng("gid") != conf[0])) {
            throw new Fail(ResultCode.F_NOT_FOUND, "No such wish offer");
        }
        if (activeWish(s, me.uid, conf[0]) != null) {
            throw new Fail(ResultCode.F_DUPLICATE, "You already wish for this gift");
        }
        if (wishes(s, me.uid, true).size() >= MAX_WISHES) {
            throw new Fail(ResultCode.F_FORBIDDEN, "At most " + MAX_WISHES + " wishes at a time");
        }
        s.wishes.add(new State.Wish(me.uid, r.lng("confId"), conf[0], (int) conf[1], conf[2], (int) conf[3], s.now()));
        return null;
    }
}
