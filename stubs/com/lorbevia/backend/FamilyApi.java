// Part of the stand-in backend for the app's REST API: families/clans ("family/…" of
// FamilyService). Building a clan costs diamonds; others join at once, or, when the clan audits,
// apply and wait for the owner (an invite from a member skips the audit). The owner edits, removes
// members, audits and transfers the clan. Clan tasks are the app's four: signing in and watching
// lives are claimed once a day, their reward adding to the clan's power; invitations and gifts
// count per unit into the day's power shown. The week's count is the members' gifts this week
// plus the clan's power.
package com.lorbevia.backend;

import com.lorbevia.backend.Router.Fail;
import com.lorbevia.backend.Router.Req;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.AuditUser;
import com.lorbevia.mangostar.data.model.ClanTask;
import com.lorbevia.mangostar.data.model.ClanTaskList;
import com.lorbevia.mangostar.data.model.Family;
import com.lorbevia.mangostar.data.model.InviteMsg;
import com.lorbevia.mangostar.data.model.Member;
import com.lorbevia.mangostar.data.model.Nameplate;
import com.lorbevia.mangostar.data.model.RankPeriod;
import com.lorbevia.mangostar.data.model.Rewards;
import com.lorbevia.mangostar.network.api.request.ResultCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class FamilyApi {

    static final long BUILD_COST = 1000;
    /** Clan tasks: type, count needed today, power rewarded, and whether it is claimed (else earned per unit). */
    static final Object[][] TASKS = {
            {"C_SIGN", 0, 10L, true},
            {"C_WATCH", 3, 20L, true},
            {"C_INVITATION", 1, 30L, false},
            {"C_SEND_GIFT", 1, 5L, false},
    };

    private FamilyApi() {
    }

    static void register(Router router) {
        router.post("family/fetchFamily", FamilyApi::families);
        router.post("family/fetchFamilyInfoById", r -> {
            int id = r.num("groupId");
            return Models.family(r.state, id == 0 ? myClan(r) : r.state.clan(id), r.caller);
        });
        router.post("family/join", FamilyApi::join);
        router.post("family/fetchInvite", r -> {
            State.Clan clan = myClan(r);
            InviteMsg msg = new InviteMsg();
            msg.mClanName = clan.name;
            msg.setJumpUrl(r.state.h5Base + "/clan/index.html?clanId=" + clan.clanId + "&inviteId=" + r.me().uid);
            return msg;
        });
        router.post("family/preClanBuild", r -> {
            checkCanBuild(r.me());
            return null;
        });
        router.post("family/build", FamilyApi::build);
        router.post("family/edit", FamilyApi::edit);
        router.post("family/quit", FamilyApi::quit);
        router.post("family/fetchClanTasks", FamilyApi::tasks);
        router.post("family/receiveRewards", FamilyApi::receiveRewards);
        router.post("family/fetchAnchors", FamilyApi::anchors);
        router.post("family/fetchMember", FamilyApi::members);
        router.post("family/audit", FamilyApi::audit);
        router.post("family/remove", FamilyApi::remove);
        router.post("family/fetchApplyList", FamilyApi::applies);
        router.post("family/transfer", FamilyApi::transfer);
        router.post("family/fetchNameplate", r -> {
            // The preview before building a clan asks too: it gets the nameplate a new clan starts with.
            State.Clan clan = r.state.clans.get(r.me().clanId);
            Nameplate nameplate = new Nameplate();
            nameplate.nameplateUrl = clan == null ? r.state.fileBase + "seed/clan.png" : clan.head;
            nameplate.nameplateIcon = nameplate.nameplateUrl;
            return nameplate;
        });
    }

    /** The caller's clan; a caller in none fails with F_FORBIDDEN (the app then shows "no clan"). */
    private static State.Clan myClan(Req r) {
        State.Clan clan = r.state.clans.get(r.me().clanId);
        if (clan == null) {
            throw new Fail(ResultCode.F_FORBIDDEN, "You are not in a clan");
        }
        return clan;
    }

    private static State.Clan ownClan(Req r) {
        State.Clan clan = myClan(r);
        if (clan.ownerUid != r.me().uid) {
            throw new Fail(ResultCode.F_FORBIDDEN, "Only the clan owner can do this");
        }
        return clan;
    }

    private static void checkCanBuild(State.User me) {
        if (me.clanId != 0) {
            throw new Fail(ResultCode.F_FORBIDDEN, "You are already in a clan");
        }
        if (me.jewel < BUILD_COST) {
            throw new Fail(ResultCode.F_FORBIDDEN, "Building a clan costs " + BUILD_COST + " diamonds");
        }
    }

    private static void checkName(State s, String name, State.Clan self) {
        for (State.Clan clan : s.clans.values()) {
            if (clan != self && clan.name.equalsIgnoreCase(name)) {
                throw new Fail(ResultCode.F_DUPLICATE, "This clan name is taken");
            }
        }
    }

    private static Object families(Req r) {
        String keywords = r.str("keyWords");
        List<State.Clan> found = new ArrayList<>();
        for (State.Clan clan : r.state.clans.values()) {
            if (keywords == null || keywords.isEmpty() || clan.name.toLowerCase(Locale.ROOT).contains(keywords.toLowerCase(Locale.ROOT))
                    || String.valueOf(clan.clanId).equals(keywords)) {
                found.add(clan);
            }
        }
        found.sort((a, b) -> Long.compare(Models.clanWeekCount(r.state, b), Models.clanWeekCount(r.state, a)));
        int size = r.num("size");
        List<Family> list = new ArrayList<>();
        for (State.Clan clan : State.page(found, Math.max(0, r.num("page")) * size, size)) {
            list.add(Models.family(r.state, clan, r.caller));
        }
        return list;
    }

    private static Object join(Req r) {
        State.User me = r.me();
        if (me.clanId != 0) {
            throw new Fail(ResultCode.F_DUPLICATE, "You are already in a clan");
        }
        State.Clan clan = r.state.clan(r.num("groupId"));
        long inviter = r.lng("inviteId");
        if (clan.needAudit && !(inviter != 0 && clan.members.contains(inviter))) {
            clan.applies.put(me.uid, r.state.now());
            return null;
        }
        clan.applies.remove(me.uid);
        clan.members.add(me.uid);
        me.clanId = clan.clanId;
        if (inviter != 0 && clan.members.contains(inviter)) {
            r.state.log("invite", inviter, 0);
        }
        return null;
    }

    private static Object build(Req r) {
        State s = r.state;
        State.User me = r.me();
        if (me.clanId != 0) {
            throw new Fail(ResultCode.F_DUPLICATE, "You are already in a clan");
        }
        String name = r.text("name");
        checkName(s, name, null);
        s.debit(me, BUILD_COST);
        State.Clan clan = s.newClan(me);
        clan.name = name;
        clan.head = r.str("icon");
        clan.nameplate = r.str("nameplate");
        clan.announcement = r.str("desc") == null ? "" : r.str("desc");
        clan.needAudit = r.bool("passwdEnable");
        clan.members.add(me.uid);
        me.clanId = clan.clanId;
        for (State.Clan other : s.clans.values()) {
            other.applies.remove(me.uid);
        }
        return null;
    }

    private static Object edit(Req r) {
        State.Clan clan = ownClan(r);
        String name = r.str("name");
        if (name != null && !name.isEmpty()) {
            checkName(r.state, name, clan);
            clan.name = name;
        }
        if (r.str("icon") != null && !r.str("icon").isEmpty()) {
            clan.head = r.str("icon");
        }
        if (r.str("desc") != null) {
            clan.announcement = r.str("desc");
        }
        if (r.str("nameplate") != null && !r.str("nameplate").isEmpty()) {
            clan.nameplate = r.str("nameplate");
        }
        clan.needAudit = r.bool("passwdEnable");
        return null;
    }

    /** A member leaves; the owner can leave only as the last member, which dissolves the clan. */
    private static Object quit(Req r) {
        State.User me = r.me();
        State.Clan clan = myClan(r);
        if (clan.ownerUid == me.uid) {
            if (clan.members.size() > 1) {
                throw new Fail(ResultCode.F_FORBIDDEN, "Transfer the clan to another member first");
            }
            r.state.clans.remove(clan.clanId);
        }
        clan.members.remove(me.uid);
        me.clanId = 0;
        return null;
    }

    private static int done(State s, State.User u, String type) {
        switch (type) {
            case "C_SIGN":
                return 0;
            case "C_WATCH":
                return s.countToday("entry", u.uid, 0);
            case "C_INVITATION":
                return s.countToday("invite", u.uid, 0);
            default:
                return s.countToday("gift", u.uid, 0);
        }
    }

    /** A claimed task whose count is reached and that was not claimed today. */
    private static boolean canClaim(State s, State.User u, Object[] task) {
        return (Boolean) task[3] && done(s, u, (String) task[0]) >= (Integer) task[1]
                && !u.claims.contains(claimKey(s, (String) task[0]));
    }

    /** Clan tasks the user can claim now. */
    static int claimable(State s, State.User u) {
        if (!s.clans.containsKey(u.clanId)) {
            return 0;
        }
        int count = 0;
        for (Object[] task : TASKS) {
            if (canClaim(s, u, task)) {
                count++;
            }
        }
        return count;
    }

    private static String claimKey(State s, String type) {
        return "clan:" + type + ":" + s.today();
    }

    /** Claimed tasks count 1 of 1 once claimed; per-unit tasks count their units today. */
    private static Object tasks(Req r) {
        State s = r.state;
        State.User me = r.me();
        myClan(r);
        List<ClanTask> tasks = new ArrayList<>();
        long todayPower = 0;
        int completed = 0;
        for (Object[] task : TASKS) {
            String type = (String) task[0];
            boolean claimed = (Boolean) task[3];
            boolean isClaimed = me.claims.contains(claimKey(s, type));
            int units = done(s, me, type);
            ClanTask item = new ClanTask();
            item.setType(type);
            item.setLimit(1);
            item.setComplateCount(claimed ? (isClaimed ? 1 : 0) : units);
            item.setLightUp(claimed ? canClaim(s, me, task) : units > 0);
            item.setHasLimited(isClaimed);
            item.setCombatPower((Long) task[2]);
            tasks.add(item);
            long earned = claimed ? (isClaimed ? (Long) task[2] : 0) : units * (Long) task[2];
            todayPower += earned;
            completed += earned > 0 ? 1 : 0;
        }
        ClanTaskList list = new ClanTaskList();
        list.setTask(tasks);
        list.setTodayPower(todayPower);
        list.setCompletionTimes(completed);
        return list;
    }

    private static Object receiveRewards(Req r) {
        State s = r.state;
        State.User me = r.me();
        State.Clan clan = myClan(r);
        String type = r.text("id");
        for (Object[] task : TASKS) {
            if (task[0].equals(type)) {
                if (me.claims.contains(claimKey(s, type))) {
                    throw new Fail(ResultCode.F_DUPLICATE, "The reward was already received today");
                }
                if (!canClaim(s, me, task)) {
                    throw new Fail(ResultCode.F_FORBIDDEN, "This task is not finished yet");
                }
                me.claims.add(claimKey(s, type));
                clan.power += (Long) task[2];
                Rewards rewards = new Rewards();
                rewards.setQuantity((Long) task[2]);
                return Collections.singletonList(rewards);
            }
        }
        throw new Fail(ResultCode.F_NOT_FOUND, "Unknown task");
    }

    /** The clan's anchors, those on air first. */
    private static Object anchors(Req r) {
        State s = r.state;
        State.Clan clan = r.num("id") == 0 ? myClan(r) : s.clan(r.num("id"));
        List<State.User> anchors = new ArrayList<>();
        for (long uid : clan.members) {
            State.User u = s.users.get(uid);
            if (s.liveOf(uid) != null) {
                anchors.add(0, u);
            } else if (u.anchor) {
                anchors.add(u);
            }
        }
        int size = r.num("pageSize");
        List<Anchor> list = new ArrayList<>();
        for (State.User u : State.page(anchors, Math.max(0, r.num("page")) * size, size)) {
            list.add(Models.anchor(s, r.caller, u));
        }
        return list;
    }

    /** Members by this week's gifts ("page" is the offset the app sends). */
    private static Object members(Req r) {
        State s = r.state;
        State.Clan clan = r.num("clanId") == 0 ? myClan(r) : s.clan(r.num("clanId"));
        Map<Long, Long> week = s.giftTotals(RankPeriod.WEEKLY, g -> clan.members.contains(g.from), g -> g.from);
        List<Long> uids = new ArrayList<>(clan.members);
        uids.sort((a, b) -> Long.compare(week.getOrDefault(b, 0L), week.getOrDefault(a, 0L)));
        if ("OWNER".equalsIgnoreCase(r.str("role"))) {
            uids.removeIf(uid -> uid != clan.ownerUid);
        }
        List<Member> list = new ArrayList<>();
        int offset = Math.max(0, r.num("page"));
        for (long uid : State.page(uids, offset, r.num("size"))) {
            list.add(Models.member(s, clan, s.users.get(uid), offset + list.size() + 1));
        }
        return list;
    }

    private static Object audit(Req r) {
        State s = r.state;
        State.Clan clan = ownClan(r);
        long uid = r.lng("id");
        if (clan.applies.remove(uid) == null) {
            throw new Fail(ResultCode.F_NOT_FOUND, "No application from this user");
        }
        if (r.bool("accept")) {
            State.User user = s.user(uid);
            if (user.clanId != 0) {
                throw new Fail(ResultCode.F_DUPLICATE, "This user is already in a clan");
            }
            clan.members.add(uid);
            user.clanId = clan.clanId;
        }
        return null;
    }

    private static Object remove(Req r) {
        State.Clan clan = ownClan(r);
        long uid = r.lng("uid");
        if (uid == clan.ownerUid || !clan.members.remove(uid)) {
            throw new Fail(ResultCode.F_NOT_FOUND, "Not a member who can be removed");
        }
        r.state.users.get(uid).clanId = 0;
        return null;
    }

    /** The owner's pending applications (empty for anyone else). */
    private static Object applies(Req r) {
        State.User me = r.me();
        State.Clan clan = r.state.clans.get(me.clanId);
        List<AuditUser> list = new ArrayList<>();
        if (clan == null || clan.ownerUid != me.uid) {
            return list;
        }
        for (Map.Entry<Long, Long> apply : State.page(new ArrayList<>(clan.applies.entrySet()), r.num("offset"), r.num("limit"))) {
            AuditUser user = new AuditUser();
            user.setUserBase(Models.userBase(r.state, r.state.users.get(apply.getKey())));
            user.setApplyTime(apply.getValue());
            list.add(user);
        }
        return list;
    }

    private static Object transfer(Req r) {
        State.Clan clan = ownClan(r);
        long uid = r.lng("uid");
        if (uid == clan.ownerUid || !clan.members.contains(uid)) {
            throw new Fail(ResultCode.F_NOT_FOUND, "Not a member of this clan");
        }
        clan.ownerUid = uid;
        return null;
    }
}
