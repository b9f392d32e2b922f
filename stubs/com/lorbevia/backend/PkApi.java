// Part of the stand-in backend for the app's REST API: PK matches between two video lives ("live/…Pk…"
// of LiveService). A host invites another host on air (or asks for a random match: paired with a
// host already waiting, else put on the waiting list); during the PK each side scores the gift
// value its host receives in its live; a PK ends after five minutes, by a host ending it or by one
// giving up, and is kept in both hosts' records (wins and times for their grades).
package com.lorbevia.backend;

import com.lorbevia.backend.Router.Fail;
import com.lorbevia.backend.Router.Req;
import com.lorbevia.mangostar.data.model.PkContribution;
import com.lorbevia.mangostar.data.model.PkData;
import com.lorbevia.mangostar.data.model.PkGrade;
import com.lorbevia.mangostar.data.model.PkRecord;
import com.lorbevia.mangostar.network.api.request.ResultCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class PkApi {

    static final long PK_MS = 5 * 60 * 1000;

    private PkApi() {
    }

    static void register(Router router) {
        router.post("live/matchPk", PkApi::match);
        router.post("live/cancelPkMatch", r -> {
            ownLive(r);
            r.state.pkQueue.remove(r.lng("liveId"));
            return null;
        });
        router.post("live/quitPk", r -> end(r, true));
        router.post("live/endPk", r -> end(r, false));
        router.post("live/fetchPkData", r -> {
            State.Live live = LiveApi.live(r);
            State.Pk pk = last(r.state, live.liveId);
            if (pk == null) {
                throw new Fail(ResultCode.F_NOT_FOUND, "No PK in this live");
            }
            return pkData(r.state, pk, live);
        });
        router.post("live/fetchPkStatus", r -> {
            State.Live live = LiveApi.live(r);
            State.Pk pk = running(r.state, live.liveId);
            if (pk == null) {
                throw new Fail(ResultCode.F_NOT_FOUND, "The PK has ended");
            }
            return pkData(r.state, pk, live);
        });
        router.post("live/fetchPkRecords", PkApi::records);
        router.post("live/fetchPkContributions", PkApi::contributions);
        router.post("live/fetchPkAnchors", PkApi::anchors);
    }

    /** The running PK of a live, or null; a PK past its time ends here. */
    static State.Pk running(State s, long liveId) {
        for (State.Pk pk : s.pks) {
            if (pk.running() && (pk.liveA == liveId || pk.liveB == liveId)) {
                State.Live a = s.lives.get(pk.liveA);
                State.Live b = s.lives.get(pk.liveB);
                if (s.now() - pk.startTime >= PK_MS || !a.onAir() || !b.onAir()) {
                    pk.endTime = Math.min(s.now(), pk.startTime + PK_MS);
                    return null;
                }
                return pk;
            }
        }
        return null;
    }

    private static State.Pk last(State s, long liveId) {
        running(s, liveId);
        for (int i = s.pks.size() - 1; i >= 0; i--) {
            State.Pk pk = s.pks.get(i);
            if (pk.liveA == liveId || pk.liveB == liveId) {
                return pk;
            }
        }
        return null;
    }

    static long score(State s, State.Pk pk, long liveId) {
        long owner = s.ownerOfLive(liveId);
        long end = pk.running() ? Long.MAX_VALUE : pk.endTime;
        long score = 0;
        for (State.GiftRecord g : s.giftRecords) {
            if (g.liveId == liveId && g.to == owner && g.time >= pk.startTime && g.time <= end) {
                score += g.value;
            }
        }
        return score;
    }

    private static boolean won(State s, State.Pk pk, long liveId) {
        long other = pk.other(liveId);
        return pk.gaveUp == other || (pk.gaveUp == 0 && score(s, pk, liveId) > score(s, pk, other));
    }

    /** A host's PK grade: finished PKs and wins. */
    static PkGrade grade(State s, long uid) {
        long times = 0;
        long wins = 0;
        for (State.Pk pk : s.pks) {
            for (long liveId : new long[]{pk.liveA, pk.liveB}) {
                if (!pk.running() && s.ownerOfLive(liveId) == uid) {
                    times++;
                    wins += won(s, pk, liveId) ? 1 : 0;
                }
            }
        }
        PkGrade grade = new PkGrade();
        grade.setUser(Models.userBase(s, s.users.get(uid)));
        grade.setTimes(times);
        grade.setWins(wins);
        return grade;
    }

    private static PkData pkData(State s, State.Pk pk, State.Live self) {
        State.Live other = pk == null ? null : s.lives.get(pk.other(self.liveId));
        State.User host = s.users.get(self.ownerUid);
        PkData data = new PkData();
        data.setSelfGrade(grade(s, self.ownerUid));
        data.setSrcRtcConfig(Models.rtc(self, "live", host));
        if (other != null) {
            data.setOpponentGrade(grade(s, other.ownerUid));
            data.setDestRtcConfig(Models.rtc(other, "live", host));
        }
        data.setState(pk != null && !pk.running() ? PkData.State.SUMMARY : PkData.State.PROCESS);
        return data;
    }

    private static State.Live ownLive(Req r) {
        State.User me = r.me();
        State.Live live = LiveApi.live(r);
        if (live.ownerUid != me.uid || !live.onAir()) {
            throw new Fail(ResultCode.F_FORBIDDEN, "Only the host of a live on air can do this");
        }
        return live;
    }

    private static boolean free(State s, State.Live live) {
        return live != null && live.onAir() && !live.party && running(s, live.liveId) == null;
    }

    /** With a target host: starts a PK with that host's live. Without: pairs with a waiting host, or waits. */
    private static Object match(Req r) {
        State s = r.state;
        State.Live live = ownLive(r);
        if (live.party) {
            throw new Fail(ResultCode.F_FORBIDDEN, "PK is for video lives");
        }
        if (running(s, live.liveId) != null) {
            throw new Fail(ResultCode.F_DUPLICATE, "This live is already in a PK");
        }
        long target = r.lng("userId");
        State.Live opponent = null;
        if (target != 0) {
            opponent = s.liveOf(s.user(target).uid);
            if (opponent == null || opponent == live) {
                throw new Fail(ResultCode.F_NOT_FOUND, "This host is not live");
            }
            if (!free(s, opponent)) {
                throw new Fail(ResultCode.F_FORBIDDEN, "This host can't PK now");
            }
        } else {
            for (Long waiting : new ArrayList<>(s.pkQueue)) {
                State.Live candidate = s.lives.get(waiting);
                if (candidate != live && free(s, candidate)) {
                    opponent = candidate;
                    break;
                }
                if (!free(s, candidate)) {
                    s.pkQueue.remove(waiting);
                }
            }
        }
        if (opponent == null) {
            if (!s.pkQueue.contains(live.liveId)) {
                s.pkQueue.add(live.liveId);
            }
            return pkData(s, null, live);
        }
        s.pkQueue.remove(live.liveId);
        s.pkQueue.remove(opponent.liveId);
        State.Pk pk = new State.Pk(live.liveId, opponent.liveId, s.now());
        s.pks.add(pk);
        return pkData(s, pk, live);
    }

    private static Object end(Req r, boolean giveUp) {
        State.Live live = ownLive(r);
        State.Pk pk = running(r.state, live.liveId);
        if (pk == null) {
            throw new Fail(ResultCode.F_NOT_FOUND, "No PK in this live");
        }
        pk.endTime = r.state.now();
        if (giveUp) {
            pk.gaveUp = live.liveId;
        }
        return null;
    }

    /** The finished PKs of the host of the live, newest first. */
    private static Object records(Req r) {
        State s = r.state;
        long host = LiveApi.live(r).ownerUid;
        List<PkRecord> list = new ArrayList<>();
        for (State.Pk pk : s.pks) {
            if (pk.running()) {
                continue;
            }
            for (long liveId : new long[]{pk.liveA, pk.liveB}) {
                if (s.ownerOfLive(liveId) == host) {
                    long other = pk.other(liveId);
                    PkRecord record = new PkRecord();
                    record.setSelf(Models.userBase(s, s.users.get(host)));
                    record.setOpponent(Models.userBase(s, s.users.get(s.ownerOfLive(other))));
                    record.setSelfScore(score(s, pk, liveId));
                    record.setOpponentScore(score(s, pk, other));
                    record.setSelfGiveup(pk.gaveUp == liveId);
                    record.setOpponentGiveup(pk.gaveUp == other);
                    list.add(0, record);
                }
            }
        }
        return State.page(list, r.num("offset"), r.num("length"));
    }

    /** Who gave the host most during the host's running (or last) PK. */
    private static Object contributions(Req r) {
        State s = r.state;
        State.User host = s.user(r.lng("uid"));
        State.Pk pk = null;
        for (State.Pk candidate : s.pks) {
            if (s.ownerOfLive(candidate.liveA) == host.uid || s.ownerOfLive(candidate.liveB) == host.uid) {
                pk = candidate;
            }
        }
        List<PkContribution> list = new ArrayList<>();
        if (pk == null) {
            return list;
        }
        long liveId = s.ownerOfLive(pk.liveA) == host.uid ? pk.liveA : pk.liveB;
        long start = pk.startTime;
        long end = pk.running() ? Long.MAX_VALUE : pk.endTime;
        Map<Long, Long> totals = s.giftTotals(null, g -> g.liveId == liveId && g.to == host.uid && g.time >= start && g.time <= end, g -> g.from);
        for (Map.Entry<Long, Long> entry : totals.entrySet()) {
            PkContribution item = new PkContribution();
            item.setRank(list.size() + 1);
            item.setUser(Models.userBase(s, s.users.get(entry.getKey())));
            item.setScore(entry.getValue());
            list.add(item);
        }
        return list;
    }

    /** Hosts on air free for a PK ("follow"/"friend": only those the caller follows). */
    private static Object anchors(Req r) {
        State s = r.state;
        State.User me = r.me();
        String type = r.str("type");
        boolean followed = "follow".equalsIgnoreCase(type) || "friend".equalsIgnoreCase(type);
        List<PkGrade> list = new ArrayList<>();
        for (State.Live live : s.onAir()) {
            if (live.ownerUid != me.uid && free(s, live) && (!followed || me.follows.contains(live.ownerUid))) {
                list.add(grade(s, live.ownerUid));
            }
        }
        return State.page(list, r.num("offset"), r.num("limit"));
    }
}
