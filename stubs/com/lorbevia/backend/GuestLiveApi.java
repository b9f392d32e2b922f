// Part of the stand-in backend for the app's REST API: guests joining a live or a party room
// ("guestLive/…" of GuestLiveService). A viewer asks to join (waiting list), the host (or a room
// admin of a party room) accepts (connected; a party guest then takes a seat through audio/…), either
// side hangs up, and a connected guest keeps its place with touch heartbeats; a guest silent for a
// minute is dropped. A party guest whose request is accepted is told so (LIVE_RTC_ACCEPT), and then
// takes a seat through audio/joinSeat.
package com.lorbevia.backend;

import com.google.gson.JsonObject;
import com.lorbevia.backend.Router.Fail;
import com.lorbevia.backend.Router.Req;
import com.lorbevia.mangostar.data.im.payload.guestlive.GuestLiveHello;
import com.lorbevia.mangostar.network.api.request.ResultCode;

import java.util.ArrayList;

final class GuestLiveApi {

    static final int MAX_VIDEO_GUESTS = 3;
    static final long GUEST_TIMEOUT_MS = 60_000;

    private GuestLiveApi() {
    }

    static void register(Router router) {
        router.post("guestLive/join", GuestLiveApi::join);
        router.post("guestLive/cancel", GuestLiveApi::cancel);
        router.post("guestLive/cancelSilently", GuestLiveApi::cancel);
        router.post("guestLive/fetchGuests", r -> Models.guestList(r.state, onAir(r)));
        router.post("guestLive/accept", GuestLiveApi::accept);
        router.post("guestLive/guestHangup", GuestLiveApi::guestHangup);
        router.post("guestLive/hostHangup", GuestLiveApi::hostHangup);
        router.post("guestLive/guestHello", r -> {
            State.Live live = onAir(r);
            State.User me = r.me();
            connectedGuest(live, me.uid);
            live.hello.add(me.uid);
            live.touched.put(me.uid, r.state.now());
            return null;
        });
        router.post("guestLive/hostHello", r -> {
            State.Live live = onAir(r);
            checkHost(r.state, live, r.me());
            connectedGuest(live, r.lng("guestUid"));
            return null;
        });
        router.post("guestLive/touch", r -> {
            State.Live live = onAir(r);
            State.User me = r.me();
            connectedGuest(live, me.uid);
            live.touched.put(me.uid, r.state.now());
            return null;
        });
    }

    /** The live on air (F_NOT_FOUND otherwise), with guests that stopped touching dropped. */
    static State.Live onAir(Req r) {
        State.Live live = LiveApi.live(r);
        if (!live.onAir()) {
            throw new Fail(ResultCode.F_NOT_FOUND, "This live has ended", LiveApi.lidOnly(live.liveId));
        }
        long now = r.state.now();
        for (Long uid : new ArrayList<>(live.connected)) {
            if (now - live.touched.getOrDefault(uid, now) > GUEST_TIMEOUT_MS) {
                LiveApi.leaveSeat(r.state, live, uid);
            }
        }
        return live;
    }

    private static void connectedGuest(State.Live live, long uid) {
        if (!live.connected.contains(uid)) {
            throw new Fail(ResultCode.F_NOT_FOUND, "Not connected to this live");
        }
    }

    /** The host, or for a party room also a room admin. */
    static void checkHost(State s, State.Live live, State.User me) {
        if (me.uid != live.ownerUid && !(live.party && s.users.get(live.ownerUid).roomAdmins.contains(me.uid))) {
            throw new Fail(ResultCode.F_FORBIDDEN, "Only the host can do this");
        }
    }

    private static Object join(Req r) {
        State.Live live = onAir(r);
        requestJoin(r.state, live, r.me());
        return Models.guestList(r.state, live);
    }

    /** Puts the caller on the waiting list (connected at once in a party room with auto invite). */
    static void requestJoin(State s, State.Live live, State.User me) {
        if (me.uid == live.ownerUid) {
            throw new Fail(ResultCode.F_FORBIDDEN, "The host can't join as a guest");
        }
        if (live.kicked.contains(me.uid) || live.micBanned.contains(me.uid)) {
            throw new Fail(ResultCode.F_FORBIDDEN, "You can't join the mic in this room");
        }
        if (live.connected.contains(me.uid)) {
            throw new Fail(ResultCode.F_DUPLICATE, "You are already connected");
        }
        if (!live.waiting.contains(me.uid)) {
            live.waiting.add(me.uid);
        }
        if (live.party && live.autoInvite == 1) {
            connect(s, live, me.uid);
        }
    }

    static void connect(State s, State.Live live, long uid) {
        int capacity = live.party ? live.maxPosition : MAX_VIDEO_GUESTS;
        if (live.connected.size() >= capacity) {
            throw new Fail(ResultCode.F_FORBIDDEN, "No free place for another guest");
        }
        live.waiting.remove(uid);
        live.connected.add(uid);
        live.touched.put(uid, s.now());
        if (live.party) {
            JsonObject hello = new JsonObject();
            hello.addProperty("source", GuestLiveHello.HOST);
            s.relay.user(live, uid, "LIVE_RTC_ACCEPT", hello);
        }
    }

    private static Object cancel(Req r) {
        State.Live live = onAir(r);
        live.waiting.remove(r.me().uid);
        return Models.guestList(r.state, live);
    }

    private static Object accept(Req r) {
        State.Live live = onAir(r);
        checkHost(r.state, live, r.me());
        long guest = r.lng("guestId");
        if (!live.waiting.contains(guest)) {
            throw new Fail(ResultCode.F_NOT_FOUND, "This user is not waiting to join");
        }
        connect(r.state, live, guest);
        return Models.guestList(r.state, live);
    }

    private static Object guestHangup(Req r) {
        State.Live live = onAir(r);
        State.User me = r.me();
        connectedGuest(live, me.uid);
        LiveApi.leaveSeat(r.state, live, me.uid);
        return Models.guestList(r.state, live);
    }

    private static Object hostHangup(Req r) {
        State.Live live = onAir(r);
        checkHost(r.state, live, r.me());
        long guest = r.lng("guestId");
        connectedGuest(live, guest);
        LiveApi.leaveSeat(r.state, live, guest);
        return Models.guestList(r.state, live);
    }
}
