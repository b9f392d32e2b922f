// Part of the stand-in backend for the app's REST API: the team PK ("battle") of a party room
// (audio/changeBattle and audio/startBattle of AudioService). The host or a room admin switches the
// PK on or off with the host's team (battleJoin: 0 none, 1 the join team, 2 the battle team) and its
// length in minutes (battleTime); the room is told (LIVE_PARTY_PK_UPDATE). Starting the PK that is
// on opens the board (LIVE_PARTY_PK_START); while it runs, gifts to the seats score for the
// receiver's team (LIVE_PARTY_PK_BOARD): the join team (left, red) holds guest seats 1, 2, 5 and 6
// and a host on team 1, the battle team (right, blue) the other guest seats and a host on team 2, as
// the gift panel picks them. A team's level is 1 under 100 diamonds, 2 under 1000, else 3. A PK
// past its time ends on the room's next call, as a video PK does: the room is told the winner (a
// draw on equal scores) with the winner's level as the losers' punishment (LIVE_PARTY_PK_END), then
// that the PK is ready to start again (LIVE_PARTY_PK_UPDATE).
package com.lorbevia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorbevia.backend.Router.Fail;
import com.lorbevia.mangostar.data.model.AudioConfig;
import com.lorbevia.mangostar.network.api.request.ResultCode;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PartyPkApi {

    private static final List<Integer> JOIN_SEATS = Arrays.asList(1, 2, 5, 6);

    /** A party room's PK: its settings, and while one runs its start and the scores. */
    static final class Battle {
        int on;
        int join;
        int minutes = 5;
        long start;
        final long[] teams = new long[2];
        final Map<Long, Long> users = new LinkedHashMap<>();

        boolean running() {
            return start != 0;
        }
    }

    private PartyPkApi() {
    }

    static void register(Router router) {
        router.post("audio/changeBattle", r -> {
            State.Live live = AudioApi.room(r);
            GuestLiveApi.checkHost(r.state, live, r.me());
            Battle battle = live.battle;
            if (battle.running()) {
                throw new Fail(ResultCode.F_FORBIDDEN, "The PK is running");
            }
            battle.on = r.num("battleOn");
            battle.join = r.num("battleJoin");
            battle.minutes = r.num("battleTime");
            tellSetting(r.state, live);
            return null;
        });
        router.post("audio/startBattle", r -> {
            State.Live live = AudioApi.room(r);
            GuestLiveApi.checkHost(r.state, live, r.me());
            Battle battle = live.battle;
            if (battle.on != 1 || battle.running()) {
                throw new Fail(ResultCode.F_FORBIDDEN, battle.running() ? "The PK is running" : "The PK is off");
            }
            battle.start = r.state.now();
            battle.teams[0] = 0;
            battle.teams[1] = 0;
            battle.users.clear();
            r.state.relay.room(live, "LIVE_PARTY_PK_START", board(r.state, live));
            return null;
        });
    }

    /** Ends the room's PK when its time is over. */
    static void check(State s, State.Live live) {
        Battle battle = live.battle;
        if (!battle.running() || left(s, battle) > 0) {
            return;
        }
        battle.start = 0;
        int winner = Long.compare(battle.teams[0], battle.teams[1]);
        JsonObject end = new JsonObject();
        end.addProperty("result", winner > 0 ? "LEFT" : winner < 0 ? "RIGHT" : "DRAW");
        end.addProperty("level", winner == 0 ? 0 : level(Math.max(battle.teams[0], battle.teams[1])));
        s.relay.room(live, "LIVE_PARTY_PK_END", end);
        tellSetting(s, live);
    }

    /** A gift worth value diamonds to each receiver scores for the receiver's team while the PK runs. */
    static void scored(State s, State.Live live, List<State.User> receivers, long value) {
        check(s, live);
        Battle battle = live.battle;
        if (!battle.running()) {
            return;
        }
        for (State.User to : receivers) {
            int team = team(live, to.uid);
            if (team >= 0) {
                battle.teams[team] += value;
                battle.users.merge(to.uid, value, Long::sum);
            }
        }
        s.relay.room(live, "LIVE_PARTY_PK_BOARD", board(s, live));
    }

    /** The PK as the room's entry data carries it (the party detail). */
    static void config(State s, State.Live live, AudioConfig party) {
        Battle battle = live.battle;
        party.setBattleOn(battle.on);
        party.setBattleJoin(battle.join);
        party.setBattleTime(battle.minutes);
        party.setPartyPk(battle.running());
        party.setCountdown(battle.running() ? left(s, battle) : 0);
    }

    /** 0 the join team, 1 the battle team, -1 neither. */
    private static int team(State.Live live, long uid) {
        if (uid == live.ownerUid) {
            return live.battle.join - 1;
        }
        int position = live.seatOf(uid) + 1;
        return position == 0 ? -1 : JOIN_SEATS.contains(position) ? 0 : 1;
    }

    private static long left(State s, Battle battle) {
        return Math.max(0, (battle.start + battle.minutes * 60_000L - s.now()) / 1000);
    }

    private static int level(long score) {
        return score >= 1000 ? 3 : score >= 100 ? 2 : 1;
    }

    private static void tellSetting(State s, State.Live live) {
        JsonObject setting = new JsonObject();
        setting.addProperty("battleOn", live.battle.on);
        setting.addProperty("battleJoin", live.battle.join);
        setting.addProperty("battleTime", live.battle.minutes);
        s.relay.room(live, "LIVE_PARTY_PK_UPDATE", setting);
    }

    /** The board (audio.PartyPkBoard): both teams' scores and levels, the seconds left, each user's score. */
    private static JsonObject board(State s, State.Live live) {
        Battle battle = live.battle;
        JsonObject board = new JsonObject();
        board.add("leftData", side(battle.teams[0]));
        board.add("rightData", side(battle.teams[1]));
        board.addProperty("countdownSeconds", left(s, battle));
        JsonArray users = new JsonArray();
        for (Map.Entry<Long, Long> user : battle.users.entrySet()) {
            JsonObject score = new JsonObject();
            score.addProperty("uuid", user.getKey());
            score.addProperty("score", user.getValue());
            users.add(score);
        }
        board.add("userList", users);
        return board;
    }

    private static JsonObject side(long score) {
        JsonObject side = new JsonObject();
        side.addProperty("score", score);
        side.addProperty("level", level(score));
        return side;
    }
}
