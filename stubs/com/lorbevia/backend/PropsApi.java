// Part of the stand-in backend for the app's REST API: blind boxes, props and votes ("gift/…" of
// GiftService). Opening a blind box debits its price and puts one gift drawn from its pool into the
// opener's bag; a prop sent to someone in a live debits its price and counts as their income; a
// vote is counted once per voter. A blind box (prop "BLIND_BOX", as the app names it) sent in a live
// is told to its room (LIVE_PROP_BLINDBOX_SEND), and each vote's tally to the voter's room
// (LIVE_PROP_BLINDBOX_VOTE).
package com.lorbevia.backend;

import com.google.gson.JsonObject;
import com.lorbevia.backend.Router.Fail;
import com.lorbevia.backend.Router.Req;
import com.lorbevia.mangostar.data.model.BlindboxRecord;
import com.lorbevia.mangostar.data.model.Gift;
import com.lorbevia.mangostar.data.model.Props;
import com.lorbevia.mangostar.network.api.request.ResultCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PropsApi {

    static final String BLIND_BOX = "BLIND_BOX";

    private PropsApi() {
    }

    static void register(Router router) {
        router.post("gift/fetchBlindboxGifts", r -> {
            List<Gift> boxes = new ArrayList<>();
            for (long id : r.state.blindboxes.keySet()) {
                boxes.add(GiftApi.gift(r.state.gift(id)));
            }
            return boxes;
        });
        router.post("gift/openBlindbox", PropsApi::openBlindbox);
        router.post("gift/fetchBlindboxRecords", r -> {
            long me = r.me().uid;
            List<BlindboxRecord> records = new ArrayList<>();
            for (long[] record : r.state.blindboxRecords) {
                if (record[0] == me) {
                    records.add(0, new BlindboxRecord());
                }
            }
            return State.page(records, r.num("offset"), r.num("limit"));
        });
        router.post("gift/fetchPropsDetail", r -> {
            String[] prop = prop(r.state, r.str("type"));
            Props.Detail.ExtraInfo extra = new Props.Detail.ExtraInfo();
            extra.setPrice(Long.parseLong(prop[2]));
            Props.Detail detail = new Props.Detail();
            detail.setExtraInfo(extra);
            return detail;
        });
        router.post("gift/sendProps", PropsApi::sendProps);
        router.post("gift/vote", r -> {
            State.User me = r.me();
            String voteId = r.text("voteId");
            List<String> options = r.strs("options");
            if (options.isEmpty()) {
                throw new Fail(ResultCode.F_UNKNOWN, "Choose at least one option");
            }
            Map<Long, List<String>> votes = r.state.votes.computeIfAbsent(voteId, k -> new HashMap<>());
            if (votes.containsKey(me.uid)) {
                throw new Fail(ResultCode.F_DUPLICATE, "You already voted");
            }
            votes.put(me.uid, options);
            State.Live room = roomOf(r.state, me);
            if (room != null) {
                JsonObject result = new JsonObject();
                String[] names = {"first", "second", "third", "fourth", "fifth"};
                for (String name : names) {
                    result.addProperty(name + "Count", votes.values().stream().filter(v -> v.contains(name)).count());
                }
                JsonObject vote = new JsonObject();
                vote.add("result", result);
                r.state.relay.room(room, "LIVE_PROP_BLINDBOX_VOTE", vote);
            }
            return null;
        });
    }

    private static String[] prop(State s, String type) {
        String[] prop = type == null ? null : s.props.get(type);
        if (prop == null) {
            throw new Fail(ResultCode.F_NOT_FOUND, "No such prop");
        }
        return prop;
    }

    /** Answers the gift that came out of the box. */
    private static Object openBlindbox(Req r) {
        State s = r.state;
        State.User me = r.me();
        long id = r.lng("blindboxId");
        long[] pool = s.blindboxes.get(id);
        if (pool == null) {
            throw new Fail(ResultCode.F_NOT_FOUND, "No such blind box");
        }
        s.debit(me, s.gift(id).price);
        long won = pool[s.random.nextInt(pool.length)];
        me.bag.merge(won, 1L, Long::sum);
        s.blindboxRecords.add(new long[]{me.uid, id, won, s.now()});
        Gift gift = GiftApi.gift(s.gift(won));
        gift.setBag(true);
        gift.setCount(1);
        return gift;
    }

    private static Object sendProps(Req r) {
        State s = r.state;
        State.User me = r.me();
        String[] prop = prop(s, r.str("type"));
        State.User target = s.user(r.lng("tid"));
        if (target == me) {
            throw new Fail(ResultCode.F_FORBIDDEN, "You can't send a prop to yourself");
        }
        State.Live live = s.lives.get(r.lng("liveId"));
        long price = Long.parseLong(prop[2]);
        s.debit(me, price);
        s.earn(target, price, "Prop " + prop[0]);
        if (live != null) {
            live.diamondSum += price;
            if (BLIND_BOX.equals(r.str("type")) && live.onAir()) {
                JsonObject box = new JsonObject();
                box.addProperty("uid", me.uid);
                box.addProperty("avatar", me.avatar);
                s.relay.room(live, "LIVE_PROP_BLINDBOX_SEND", box);
            }
        }
        return null;
    }

    /** The live on air the user is in: as its host, or in its audience. */
    private static State.Live roomOf(State s, State.User u) {
        for (State.Live live : s.lives.values()) {
            if (live.onAir() && (live.ownerUid == u.uid || live.audiences.contains(u.uid))) {
                return live;
            }
        }
        return null;
    }
}
