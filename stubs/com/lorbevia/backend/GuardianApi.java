// Part of the stand-in backend for the app's REST API: guardians of an anchor ("guardian/…" of
// GuardianService). Buying guard type 1, 2 or 3 for some months debits the buyer's diamonds, credits
// the anchor's beans and extends the guard; the anchor's star guardian is the highest type still
// in force, then the biggest spender.
package com.lorbevia.backend;

import com.lorbevia.backend.Router.Fail;
import com.lorbevia.backend.Router.Req;
import com.lorbevia.mangostar.data.model.GuardianRank;
import com.lorbevia.mangostar.data.model.GuardianStore;
import com.lorbevia.mangostar.network.api.request.ResultCode;

import java.util.HashMap;
import java.util.Map;

final class GuardianApi {

    /** Diamonds per month of guard types 1, 2 and 3. */
    static final long[] MONTHLY_PRICE = {0, 3000, 10000, 30000};

    private GuardianApi() {
    }

    static void register(Router router) {
        router.post("guardian/store", r -> {
            r.me();
            r.state.user(r.lng("anchorId"));
            return new GuardianStore();
        });
        router.post("guardian/buy", GuardianApi::buy);
        router.post("guardian/rank", r -> {
            State.User top = topGuardian(r.state, r.state.user(r.lng("anchorId")).uid);
            GuardianRank rank = new GuardianRank();
            rank.setStarUser(top == null ? null : Models.userBase(r.state, top));
            return rank;
        });
    }

    private static Object buy(Req r) {
        State s = r.state;
        State.User me = r.me();
        State.User anchor = s.user(r.lng("anchorId"));
        int type = r.num("guardType");
        int months = r.num("month");
        if (type < 1 || type >= MONTHLY_PRICE.length || months < 1) {
            throw new Fail(ResultCode.F_UNKNOWN, "Unknown guard type or duration");
        }
        if (anchor.uid == me.uid) {
            throw new Fail(ResultCode.F_FORBIDDEN, "You can't guard yourself");
        }
        long cost = MONTHLY_PRICE[type] * months;
        s.debit(me, cost);
        s.earn(anchor, cost, "Guardian");
        State.Guard guard = s.guards.computeIfAbsent(anchor.uid, k -> new HashMap<>()).computeIfAbsent(me.uid, k -> new State.Guard());
        long from = Math.max(guard.expireTime, s.now());
        guard.type = guard.expireTime > s.now() ? Math.max(guard.type, type) : type;
        guard.expireTime = from + months * 30L * State.DAY_MS;
        guard.spent += cost;
        return null;
    }

    static State.User topGuardian(State s, long anchorUid) {
        State.Guard best = null;
        long bestUid = 0;
        for (Map.Entry<Long, State.Guard> entry : s.guards.getOrDefault(anchorUid, new HashMap<>()).entrySet()) {
            State.Guard guard = entry.getValue();
            if (guard.expireTime > s.now() && (best == null || guard.type > best.type
                    || (guard.type == best.type && guard.spent > best.spent))) {
                best = guard;
                bestUid = entry.getKey();
            }
        }
        return best == null ? null : s.users.get(bestUid);
    }
}
