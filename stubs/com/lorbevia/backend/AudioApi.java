// Part of the stand-in backend for the app's REST API: party rooms ("audio/…" of AudioService). The
// room has the host's seat (position 0) and guest seats 1…n. Audience members ask for the mic (the
// waiting list); the host or a room admin accepts them (connecting), and an accepted guest fetches
// its RTC token, says hello and takes a seat, keeps it with touch heartbeats and reports activity.
// The host manages the room: notice, mode, auto invite, background, seat count, seat locks, mic
// mutes, removing and banning guests, kicking and forbidding users. Calls for a room that is off air
// answer F_RTC_NOT_FOUND, which ends the app's heartbeat loops. Each change of the seats is told to
// the room (LIVE_RTC_POSITION: seat count, mutes and locks; LIVE_RTC_BOARD: who sits where), and the
// guest it concerns is told alone of an accepted request (LIVE_RTC_ACCEPT, see GuestLiveApi), a mute
// by someone else (LIVE_RTC_MUTE), a lost seat (LIVE_RTC_HANG_UP) or a refused request (LIVE_RTC_REJECT).
// A new background is told to the room too (LIVE_PARTY_BG).
package com.lorbevia.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorbevia.backend.Router.Fail;
import com.lorbevia.backend.Router.Req;
import com.lorbevia.mangostar.data.im.payload.guestlive.GuestLiveBoard;
import com.lorbevia.mangostar.data.im.payload.guestlive.GuestLiveHello;
import com.lorbevia.mangostar.data.im.payload.guestlive.GuestLiveUser;
import com.lorbevia.mangostar.data.model.AudioBackground;
import com.lorbevia.mangostar.data.model.AudioGuest;
import com.lorbevia.mangostar.data.model.AudioGuestList;
import com.lorbevia.mangostar.data.model.AudioSeat;
import com.lorbevia.mangostar.data.model.PartySeat;
import com.lorbevia.mangostar.data.model.PartySeatType;
import com.lorbevia.mangostar.data.model.Popular;
import com.lorbevia.mangostar.data.model.RoomInfo;
import com.lorbevia.mangostar.data.model.SeatEmoji;
import com.lorbevia.mangostar.data.model.Vip;
import com.lorbevia.mangostar.network.api.request.ResultCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AudioApi {

    static final long OFFLINE_AFTER_MS = 30_000;

    private static final Gson GSON = new Gson();

    private AudioApi() {
    }

    static void register(Router router) {
        router.post("audio/fetchToken2", AudioApi::token);
        router.post("audio/fetchToken", AudioApi::token);
        router.post("audio/guestHello2", AudioApi::hello);
        router.post("audio/touch", AudioApi::touch);
        router.post("audio/active", AudioApi::active);
        router.post("audio/checkRtc", r -> {
            room(r);
            return null;
        });
        router.post("audio/fetchRoomInfo", r -> roomInfo(room(r)));
        router.post("audio/joinSeat", r -> {
            State.Live live = room(r);
            State.User me = r.me();
            if (live.connected.contains(me.uid)) {
                // Called once the host accepted (LIVE_RTC_ACCEPT): the guest takes a free seat.
                takeSeat(r.state, live, me.uid, -1);
                live.touched.put(me.uid, r.state.now());
            } else {
                GuestLiveApi.requestJoin(r.state, live, me);
            }
            return null;
        });
        router.post("audio/fetchPartyInfo", r -> {
            State.Live live = room(r);
            GuestLiveApi.requestJoin(r.state, live, r.me());
            return roomInfo(live);
        });
        router.post("audio/cancelRequest", r -> {
            room(r).waiting.remove(r.me().uid);
            return null;
        });
        router.post("audio/exitRoom", r -> {
            State.Live live = room(r);
            State.User me = r.me();
            live.audiences.remove(me.uid);
            LiveApi.leaveSeat(r.state, live, me.uid);
            return null;
        });
        router.post("audio/fetchSeatList", AudioApi::seatList);
        router.post("audio/fetchSeatPage", AudioApi::seatList);
        router.post("audio/fetchMicStatus", r -> {
            State.Live live = room(r);
            List<AudioSeat> list = new ArrayList<>();
            for (int i = 0; i < live.seats.length; i++) {
                list.add(audioSeat(i + 1, live.seatMute[i]));
            }
            return list;
        });
        router.post("audio/fetchSeatStatus", r -> {
            State.Live live = room(r);
            int seat = live.seatOf(r.lng("userId"));
            if (seat < 0) {
                throw new Fail(ResultCode.F_NOT_FOUND, "This user is not on a seat");
            }
            return audioSeat(seat + 1, live.seatMute[seat]);
        });
        router.post("audio/fetchSeatRequest", AudioApi::seatRequest);
        router.post("audio/fetchGuestList", AudioApi::guestList);
        router.post("audio/fetchInviteList", r -> {
            State.Live live = manage(r);
            List<AudioGuest> list = new ArrayList<>();
            for (long uid : live.audiences) {
                if (!live.connected.contains(uid) && !live.waiting.contains(uid)) {
                    list.add(audioGuest(uid));
                }
            }
            return list;
        });
        router.post("audio/updateMicState", r -> {
            State.Live live = manage(r);
            long guest = r.lng("guestId");
            if (live.connected.contains(guest)) {
                throw new Fail(ResultCode.F_DUPLICATE, "This guest is already on the mic");
            }
            if (!live.waiting.contains(guest)) {
                throw new Fail(ResultCode.F_NOT_FOUND, "This user is not waiting for the mic");
            }
            GuestLiveApi.connect(r.state, live, guest);
            return null;
        });
        router.post("audio/removeGuest", r -> {
            State.Live live = manage(r);
            long guest = r.lng("guestId");
            if (!live.connected.contains(guest) && !live.waiting.contains(guest)) {
                throw new Fail(ResultCode.F_NOT_FOUND, "This user is not a guest");
            }
            removeGuest(r, live, guest);
            tellSeats(r.state, live);
            return null;
        });
        router.post("audio/banGuest", r -> {
            State.Live live = manage(r);
            long guest = r.lng("guestId");
            r.state.user(guest);
            removeGuest(r, live, guest);
            live.micBanned.add(guest);
            tellSeats(r.state, live);
            return null;
        });
        router.post("audio/setGuestMic", r -> {
            State.Live live = manage(r);
            seatMute(r, live, r.lng("guestId"), !r.bool("speak"));
            return null;
        });
        router.post("audio/setMute", r -> {
            State.Live live = room(r);
            long target = r.lng("userId");
            if (target != r.me().uid) {
                GuestLiveApi.checkHost(r.state, live, r.me());
            }
            seatMute(r, live, target, r.bool("mute"));
            return null;
        });
        router.post("audio/setSeatState", AudioApi::setSeatState);
        router.post("audio/changeSeatNum", AudioApi::changeSeatNum);
        router.post("audio/changeMode", r -> {
            manage(r).mode = r.num("mode");
            return null;
        });
        router.post("audio/changeAutoInvite", r -> {
            manage(r).autoInvite = r.num("autoInvite");
            return null;
        });
        router.post("audio/saveNotice", r -> {
            String notice = r.str("notice");
            manage(r).notify = notice == null ? "" : notice;
            return null;
        });
        router.post("audio/forbid", r -> {
            room(r);
            return LiveApi.forbid(r);
        });
        router.post("audio/kick", r -> {
            room(r);
            return LiveApi.kick(r);
        });
        router.post("audio/fetchBackgrounds", AudioApi::backgrounds);
        router.post("audio/changeBackground", AudioApi::changeBackground);
        router.post("audio/fetchSeatEmojis", r -> {
            List<SeatEmoji> list = new ArrayList<>();
            for (long id : r.state.seatEmojis) {
                SeatEmoji emoji = new SeatEmoji();
                emoji.setResourcesId(id);
                list.add(emoji);
            }
            return list;
        });
        router.post("audio/sendSeatEmoji", AudioApi::sendSeatEmoji);
        router.post("audio/fetchPopular", AudioApi::popular);
    }

    /** The party room on air named by "liveId"; anything else answers F_RTC_NOT_FOUND. */
    static State.Live room(Req r) {
        return room(r, r.lng("liveId"));
    }

    private static State.Live room(Req r, long liveId) {
        State.Live live = r.state.lives.get(liveId);
        if (live == null || !live.onAir() || !live.party) {
            throw new Fail(ResultCode.F_RTC_NOT_FOUND, "This party room is not on");
        }
        PartyPkApi.check(r.state, live);
        return live;
    }

    /** The room, for its host or a room admin. */
    private static State.Live manage(Req r) {
        State.Live live = room(r);
        GuestLiveApi.checkHost(r.state, live, r.me());
        return live;
    }

    private static RoomInfo roomInfo(State.Live live) {
        RoomInfo info = new RoomInfo();
        info.setNotify(live.notify);
        info.setAutoInvite(live.autoInvite);
        info.setMode(live.mode);
        return info;
    }

    private static AudioSeat audioSeat(int position, boolean mute) {
        AudioSeat seat = new AudioSeat();
        seat.setPosition(position);
        seat.setMute(mute);
        return seat;
    }

    private static AudioGuest audioGuest(long uid) {
        AudioGuest guest = new AudioGuest();
        guest.setUid(uid);
        return guest;
    }

    private static void seatMute(Req r, State.Live live, long uid, boolean mute) {
        int seat = live.seatOf(uid);
        if (seat < 0) {
            throw new Fail(ResultCode.F_NOT_FOUND, "This user is not on a seat");
        }
        live.seatMute[seat] = mute;
        if (uid != r.me().uid) {
            JsonObject seatMute = new JsonObject();
            seatMute.addProperty("mute", mute);
            r.state.relay.user(live, uid, "LIVE_RTC_MUTE", seatMute);
        }
        tellSeats(r.state, live);
    }

    /**
     * The host or a room admin takes a guest off the mic: a seated or accepted guest is told its
     * seat is gone (LIVE_RTC_HANG_UP), one still waiting that the request is refused (LIVE_RTC_REJECT).
     */
    private static void removeGuest(Req r, State.Live live, long guest) {
        boolean accepted = live.connected.contains(guest) || live.seatOf(guest) >= 0;
        if (accepted || live.waiting.contains(guest)) {
            JsonObject hello = new JsonObject();
            hello.addProperty("source", r.me().uid == live.ownerUid ? GuestLiveHello.HOST : GuestLiveHello.ADMIN);
            hello.add("head", GSON.toJsonTree(seatUser(r.state, live, r.state.users.get(guest), live.seatOf(guest) + 1)));
            r.state.relay.user(live, guest, accepted ? "LIVE_RTC_HANG_UP" : "LIVE_RTC_REJECT", hello);
        }
        live.leaveSeat(guest);
    }

    /**
     * The seat list, which the room's screen reads from IM (it asks for it on entering and then
     * now and then): told to the caller as a seat change is told to the room.
     */
    private static Object seatList(Req r) {
        State.Live live = room(r);
        r.state.relay.user(live, r.me().uid, "LIVE_RTC_POSITION", seatStatus(live));
        r.state.relay.user(live, r.me().uid, "LIVE_RTC_BOARD", board(r.state, live));
        return seats(r.state, live);
    }

    /** Tells a party room its seats: count, mutes and locks (LIVE_RTC_POSITION), then who sits where (LIVE_RTC_BOARD). */
    static void tellSeats(State s, State.Live live) {
        if (live.party) {
            s.relay.room(live, "LIVE_RTC_POSITION", seatStatus(live));
            s.relay.room(live, "LIVE_RTC_BOARD", board(s, live));
        }
    }

    /** Seat count and each guest seat's mute and lock (audio.SeatStatus). */
    private static JsonObject seatStatus(State.Live live) {
        List<AudioSeat> states = new ArrayList<>();
        for (int i = 0; i < live.seats.length; i++) {
            AudioSeat seat = audioSeat(i + 1, live.seatMute[i]);
            seat.setShut(live.seatLocked[i]);
            states.add(seat);
        }
        JsonObject status = new JsonObject();
        status.addProperty("maxPosition", live.maxPosition);
        status.add("rtcStatusList", GSON.toJsonTree(states));
        return status;
    }

    /** Who sits where, the host on position 0, and how many wait for the mic. */
    private static GuestLiveBoard board(State s, State.Live live) {
        List<GuestLiveUser> users = new ArrayList<>();
        users.add(seatUser(s, live, s.users.get(live.ownerUid), 0));
        for (int i = 0; i < live.seats.length; i++) {
            if (live.seats[i] != null) {
                users.add(seatUser(s, live, s.users.get(live.seats[i]), i + 1));
            }
        }
        GuestLiveBoard board = new GuestLiveBoard();
        board.setUsers(users);
        board.setWaiting(live.waiting.size());
        return board;
    }

    private static GuestLiveUser seatUser(State s, State.Live live, State.User u, int position) {
        GuestLiveUser user = new GuestLiveUser();
        user.setUid(u.uid);
        user.setUsername(u.name);
        user.setAvatar(u.avatar);
        if (u.vip(s.now())) {
            user.setVipLevel(Vip.Level.values()[u.vipLevel - 1]);
        }
        user.setAdmin(LiveApi.isAdmin(s, live, u.uid));
        user.setHost(u.uid == live.ownerUid);
        user.setPosition(position);
        user.setIncome(s.giftTotals(null, g -> g.liveId == live.liveId && g.to == u.uid, g -> g.to).getOrDefault(u.uid, 0L));
        return user;
    }

    /** The host's seat, then the guest seats with who sits there, locks, mutes and who went quiet. */
    static List<PartySeat> seats(State s, State.Live live) {
        List<PartySeat> list = new ArrayList<>();
        PartySeat host = new PartySeat();
        host.setType(PartySeatType.HOST_SEAT);
        host.setUser(seatUser(s, live, s.users.get(live.ownerUid), 0));
        list.add(host);
        for (int i = 0; i < live.seats.length; i++) {
            PartySeat seat = new PartySeat();
            seat.setType(PartySeatType.GUEST_SEAT);
            seat.setLock(live.seatLocked[i]);
            seat.setMute(live.seatMute[i]);
            if (live.seats[i] != null) {
                seat.setUser(seatUser(s, live, s.users.get(live.seats[i]), i + 1));
                seat.setOffline(s.now() - live.touched.getOrDefault(live.seats[i], s.now()) > OFFLINE_AFTER_MS);
            }
            list.add(seat);
        }
        return list;
    }

    private static Object token(Req r) {
        State.User me = r.me();
        State.Live live = room(r);
        if (me.uid != live.ownerUid && !live.connected.contains(me.uid)) {
            throw new Fail(ResultCode.F_FORBIDDEN, "You are not on the mic in this room");
        }
        JsonObject token = new JsonObject();
        token.add("rtcConfig", GSON.toJsonTree(Models.rtc(live, "party", me)));
        return token;
    }

    /**
     * Seats an accepted guest: at the seat asked for, or the first free one that is not locked. The
     * room is told when the guest sits down or moves.
     */
    private static void takeSeat(State s, State.Live live, long uid, int wanted) {
        int current = live.seatOf(uid);
        if (wanted >= 0 && wanted < live.seats.length) {
            if (live.seatLocked[wanted] || (live.seats[wanted] != null && live.seats[wanted] != uid)) {
                throw new Fail(ResultCode.F_FORBIDDEN, "This seat is not free");
            }
            if (current >= 0 && current != wanted) {
                live.seats[wanted] = uid;
                live.seatMute[wanted] = live.seatMute[current];
                live.seats[current] = null;
                live.seatMute[current] = false;
            }
            live.seats[wanted] = uid;
            if (current != wanted) {
                tellSeats(s, live);
            }
            return;
        }
        if (current >= 0) {
            return;
        }
        for (int i = 0; i < live.seats.length; i++) {
            if (live.seats[i] == null && !live.seatLocked[i]) {
                live.seats[i] = uid;
                live.seatMute[i] = false;
                tellSeats(s, live);
                return;
            }
        }
        throw new Fail(ResultCode.F_FORBIDDEN, "All seats are taken");
    }

    private static Object hello(Req r) {
        State.User me = r.me();
        State.Live live = room(r);
        if (!live.connected.contains(me.uid)) {
            throw new Fail(ResultCode.F_FORBIDDEN, "Your request to join the mic was not accepted");
        }
        takeSeat(r.state, live, me.uid, -1);
        live.hello.add(me.uid);
        live.touched.put(me.uid, r.state.now());
        return null;
    }

    /** An accepted guest (or, with auto invite, anyone) picks seat "position"; answers the entry data. */
    private static Object seatRequest(Req r) {
        State s = r.state;
        State.User me = r.me();
        State.Live live = room(r);
        int position = r.num("position");
        if (position > 0 && me.uid != live.ownerUid) {
            if (!live.connected.contains(me.uid) && live.autoInvite == 1) {
                GuestLiveApi.requestJoin(s, live, me);
            }
            if (live.connected.contains(me.uid)) {
                takeSeat(s, live, me.uid, position - 1);
                live.touched.put(me.uid, s.now());
            }
        }
        return Models.entryData(s, live, me);
    }

    private static Object touch(Req r) {
        State.User me = r.me();
        State.Live live = room(r);
        if (me.uid != live.ownerUid && live.seatOf(me.uid) < 0 && !live.connected.contains(me.uid)) {
            throw new Fail(ResultCode.F_RTC_NOT_FOUND, "You are not on the mic in this room");
        }
        live.touched.put(me.uid, r.state.now());
        return null;
    }

    /** Counts one activity report of the caller in the room (named by live id or by its host's uid). */
    private static Object active(Req r) {
        State.User me = r.me();
        long id = r.lng("liveId");
        State.Live byHost = r.state.liveOf(id);
        State.Live live = room(r, byHost != null && r.state.lives.get(id) == null ? byHost.liveId : id);
        int count = live.active.merge(me.uid, 1, Integer::sum);
        return String.valueOf(count);
    }

    private static Object guestList(Req r) {
        State.Live live = manage(r);
        List<AudioGuest> waiting = new ArrayList<>();
        for (long uid : live.waiting) {
            waiting.add(audioGuest(uid));
        }
        List<AudioGuest> connecting = new ArrayList<>();
        for (long uid : live.connected) {
            AudioGuest guest = audioGuest(uid);
            int seat = live.seatOf(uid);
            guest.setSpeak(seat >= 0 && !live.seatMute[seat]);
            connecting.add(guest);
        }
        AudioGuestList list = new AudioGuestList();
        list.setMode(live.mode);
        list.setWaiting(waiting);
        list.setConnecting(connecting);
        return list;
    }

    /** Locks (state true) or unlocks guest seat "position"; whoever sits on a locked seat leaves it. */
    private static Object setSeatState(Req r) {
        State.Live live = manage(r);
        int index = r.num("position") - 1;
        if (index < 0 || index >= live.seats.length) {
            throw new Fail(ResultCode.F_NOT_FOUND, "No such seat");
        }
        live.seatLocked[index] = r.bool("state");
        if (live.seatLocked[index] && live.seats[index] != null) {
            removeGuest(r, live, live.seats[index]);
        }
        tellSeats(r.state, live);
        return null;
    }

    /** Changes the number of guest seats; guests on seats that go away leave the mic. */
    private static Object changeSeatNum(Req r) {
        State.Live live = manage(r);
        int count = r.num("seatNum");
        if (count < 1 || count > 16) {
            throw new Fail(ResultCode.F_UNKNOWN, "A party room has 1 to 16 seats");
        }
        Long[] seats = live.seats;
        boolean[] mutes = live.seatMute;
        boolean[] locks = live.seatLocked;
        for (int i = count; i < seats.length; i++) {
            if (seats[i] != null) {
                removeGuest(r, live, seats[i]);
            }
        }
        live.setSeats(count);
        for (int i = 0; i < Math.min(count, seats.length); i++) {
            live.seats[i] = seats[i];
            live.seatMute[i] = mutes[i];
            live.seatLocked[i] = locks[i];
        }
        tellSeats(r.state, live);
        return null;
    }

    private static Object backgrounds(Req r) {
        State.User me = r.me();
        State.Live live = r.state.liveOf(me.uid);
        List<AudioBackground> list = new ArrayList<>();
        for (int i = 0; i < r.state.backgrounds.size(); i++) {
            State.Item item = r.state.backgrounds.get(i);
            AudioBackground bg = new AudioBackground();
            bg.setResourcesId(i + 1);
            bg.setResourcesName(item.title);
            bg.setResourcesImg(item.imgUrl);
            bg.setResourcesUrl(item.url);
            bg.setResourcesType("image");
            bg.setUse(live != null && live.bgId == i + 1);
            list.add(bg);
        }
        return list;
    }

    /** Puts background "bgId" (numbered as fetchBackgrounds numbers them) in the room and shows it to the room. */
    private static Object changeBackground(Req r) {
        State.Live live = manage(r);
        long id = r.lng("bgId");
        if (id < 1 || id > r.state.backgrounds.size()) {
            throw new Fail(ResultCode.F_NOT_FOUND, "No such background");
        }
        live.bgId = id;
        JsonObject bg = new JsonObject();
        bg.addProperty("imgUrl", r.state.backgrounds.get((int) id - 1).url);
        r.state.relay.room(live, "LIVE_PARTY_BG", bg);
        return null;
    }

    /** An emoji shown on a seat, by whoever sits there (the host on position 0); position -1 is the sender's seat. */
    private static Object sendSeatEmoji(Req r) {
        State.User me = r.me();
        State.Live live = room(r);
        int position = r.num("position");
        if (position < 0) {
            position = me.uid == live.ownerUid ? 0 : live.seatOf(me.uid) + 1;
        }
        boolean mine = position == 0 ? me.uid == live.ownerUid : live.seatOf(me.uid) == position - 1;
        if (!mine) {
            throw new Fail(ResultCode.F_FORBIDDEN, "You are not on this seat");
        }
        long emoji = r.lng("emojiId");
        if (!r.state.seatEmojis.contains(emoji)) {
            throw new Fail(ResultCode.F_NOT_FOUND, "No such emoji");
        }
        live.seatEmojis.add(new long[]{me.uid, position, emoji, r.state.now()});
        return null;
    }

    /** Songs for the party: the built-in ones, then the music users uploaded. */
    private static Object popular(Req r) {
        State s = r.state;
        List<Popular> list = new ArrayList<>();
        for (String[] song : s.songs) {
            list.add(song(song[0], song[1], song[2]));
        }
        for (Map.Entry<String, State.StoredFile> file : s.files.entrySet()) {
            String[] parts = file.getKey().split("/", 3);
            if (parts.length == 3 && parts[0].equals("music")) {
                State.User uploader = s.users.get(Long.parseLong(parts[1]));
                list.add(song(parts[2].substring(parts[2].indexOf('-') + 1), uploader == null ? "" : uploader.name, s.fileBase + file.getKey()));
            }
        }
        return State.page(list, r.num("offset"), r.num("limit"));
    }

    private static Popular song(String name, String artist, String url) {
        Popular song = new Popular();
        song.setName(name);
        song.setUserName(artist);
        song.setMusicUrl(url);
        return song;
    }
}
