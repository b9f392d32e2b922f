// Part of the stand-in backend for the app's REST API: anchors' fans clubs ("fansClub/…" of
// FansClubService). An anchor creates one club; fans join by sending its join gift (or free with a
// voucher a gift with autoJoin handed out), gain experience with every gift to the anchor (one per
// diamond) and with the club's daily tasks (watching the anchor's live and sending messages there,
// each claimed once a day), and can show one club's nameplate or none.
package com.lorbevia.backend;

import com.lorbevia.backend.Router.Fail;
import com.lorbevia.backend.Router.Req;
import com.lorbevia.mangostar.data.model.ClubBaseInfo;
import com.lorbevia.mangostar.data.model.ClubGift;
import com.lorbevia.mangostar.data.model.ClubMember;
import com.lorbevia.mangostar.data.model.ClubNameplateBg;
import com.lorbevia.mangostar.data.model.ClubRankMember;
import com.lorbevia.mangostar.data.model.ClubTask;
import com.lorbevia.mangostar.data.model.Fans;
import com.lorbevia.mangostar.data.model.FansNameplate;
import com.lorbevia.mangostar.data.model.RankPeriod;
import com.lorbevia.mangostar.data.model.Rewards;
import com.lorbevia.mangostar.data.model.Task;
import com.lorbevia.mangostar.network.api.request.ResultCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class FansClubApi {

    static final String JOIN_GIFT_CATEGORY = "Fans club";
    /** Club tasks: type, count needed today, experience rewarded, and whether it is claimed (else earned per unit). */
    static final Object[][] TASKS = {
            {"WATCH_F", 1, 10L, true},
            {"LIVE_MSG_F", 3, 10L, true},
            {"GIFT_F", 1, 1L, false},
    };

    private FansClubApi() {
    }

    static void register(Router router) {
        router.post("fansClub/create", FansClubApi::create);
        router.post("fansClub/edit", FansClubApi::edit);
        router.post("fansClub/fetchClubEntryInfo", r -> Models.clubBaseInfo(r.state, r.state.club(r.lng("clubId")), r.me()));
        router.post("fansClub/fetchFans", FansClubApi::fans);
        router.post("fansClub/fetchClubTasks", FansClubApi::tasks);
        router.post("fansClub/fetchInShowNameplate", r -> {
            State.User me = r.me();
            State.Club club = r.state.clubs.get(me.shownClubId);
            return club == null || !club.members.containsKey(me.uid) ? null : nameplate(me, club);
        });
        router.post("fansClub/fetchJoinGift", r -> {
            r.me();
            State.GiftDef gift = joinGift(r.state);
            ClubGift clubGift = new ClubGift();
            clubGift.setUrl(gift.iconUrl);
            clubGift.setCount(1);
            return clubGift;
        });
        router.post("fansClub/fetchMemberRank", FansClubApi::memberRank);
        router.post("fansClub/fetchMyFansClubBasicInfo", r -> {
            State.User me = r.me();
            State.Club club = r.state.clubs.get(me.clubId);
            if (club == null) {
                throw new Fail(ResultCode.F_NOT_FOUND, "You have no fans club");
            }
            return Models.clubBaseInfo(r.state, club, me);
        });
        router.post("fansClub/fetchMyFansCLubInfo", r -> Models.fansClub(r.state, r.state.club(r.lng("clubId")), r.me()));
        router.post("fansClub/fetchMyFansClubBasicInfoList", r -> {
            State.User me = r.me();
            List<ClubBaseInfo> list = new ArrayList<>();
            for (State.Club club : State.page(memberOf(r.state, me), r.num("offset"), r.num("limit"))) {
                list.add(Models.clubBaseInfo(r.state, club, me));
            }
            return list;
        });
        router.post("fansClub/fetchMyNameplate", r -> {
            State.User me = r.me();
            List<FansNameplate> list = new ArrayList<>();
            for (State.Club club : State.page(memberOf(r.state, me), r.num("offset"), r.num("limit"))) {
                list.add(nameplate(me, club));
            }
            return list;
        });
        router.post("fansClub/fetchNameplateBg", r -> {
            r.me();
            return new ClubNameplateBg();
        });
        router.post("fansClub/join", FansClubApi::join);
        router.post("fansClub/quit", FansClubApi::quit);
        router.post("fansClub/receiveClubRewards", FansClubApi::receiveRewards);
        router.post("fansClub/showNameplate", r -> {
            State.User me = r.me();
            if (r.lng("clubId") != 0) { // 0 shows none (NameplateDisplayActivity's header row)
                member(r.state.club(r.lng("clubId")), me);
            }
            me.shownClubId = r.lng("clubId");
            return null;
        });
    }

    static State.GiftDef joinGift(State s) {
        for (State.GiftDef gift : s.gifts.values()) {
            if (JOIN_GIFT_CATEGORY.equals(gift.category)) {
                return gift;
            }
        }
        throw new Fail(ResultCode.F_NOT_FOUND, "No join gift");
    }

    private static void member(State.Club club, State.User me) {
        if (!club.members.containsKey(me.uid)) {
            throw new Fail(ResultCode.F_FORBIDDEN, "You are not in this fans club");
        }
    }

    private static List<State.Club> memberOf(State s, State.User me) {
        List<State.Club> clubs = new ArrayList<>();
        for (State.Club club : s.clubs.values()) {
            if (club.members.containsKey(me.uid)) {
                clubs.add(club);
            }
        }
        return clubs;
    }

    private static FansNameplate nameplate(State.User me, State.Club club) {
        FansNameplate nameplate = new FansNameplate();
        nameplate.setFansGroupId(club.clubId);
        nameplate.setNameplate(club.name);
        nameplate.setIfUse(me.shownClubId == club.clubId);
        return nameplate;
    }

    private static Object create(Req r) {
        State.User me = r.me();
        if (me.clubId != 0) {
            throw new Fail(ResultCode.F_DUPLICATE, "You already have a fans club");
        }
        String name = r.text("name");
        State.Club club = r.state.newClub(me);
        club.name = name;
        club.speak = r.str("speak") == null ? "" : r.str("speak");
        me.clubId = club.clubId;
        return null;
    }

    private static Object edit(Req r) {
        State.User me = r.me();
        State.Club club = r.state.club(r.lng("clubId"));
        if (club.ownerUid != me.uid) {
            throw new Fail(ResultCode.F_FORBIDDEN, "Only the anchor can edit the fans club");
        }
        if (r.str("name") != null && !r.str("name").isEmpty()) {
            club.name = r.str("name");
        }
        if (r.str("speak") != null) {
            club.speak = r.str("speak");
        }
        return null;
    }

    private static Object fans(Req r) {
        State s = r.state;
        State.Club club = s.club(r.lng("clubId"));
        List<Long> uids = new ArrayList<>(club.members.keySet());
        uids.sort((a, b) -> Long.compare(club.members.get(b), club.members.get(a)));
        List<Fans> fans = new ArrayList<>();
        for (long uid : State.page(uids, r.num("offset"), r.num("pageSize"))) {
            fans.add(Models.fans(s, club, uid));
        }
        ClubMember member = new ClubMember();
        member.setFansGroupInfo(Models.fansClub(s, club, r.me()));
        member.setMembers(fans);
        return member;
    }

    private static int done(State s, State.User me, State.Club club, String type) {
        switch (type) {
            case "WATCH_F":
                return s.countToday("entry", me.uid, club.ownerUid);
            case "GIFT_F":
                long since = s.periodStart(RankPeriod.DAILY);
                return (int) s.giftRecords.stream().filter(g -> g.time >= since && g.from == me.uid && g.to == club.ownerUid).count();
            default:
                return s.countToday("bullet", me.uid, club.ownerUid);
        }
    }

    private static String claimKey(State s, State.Club club, String type) {
        return "club:" + club.clubId + ":" + type + ":" + s.today();
    }

    /** A claimed task whose count is reached and that was not claimed today. */
    private static boolean canClaim(State s, State.User me, State.Club club, Object[] task) {
        return (Boolean) task[3] && done(s, me, club, (String) task[0]) >= (Integer) task[1]
                && !me.claims.contains(claimKey(s, club, (String) task[0]));
    }

    /** Claimed tasks count 1 of 1 once claimed; per-unit tasks count their units today. */
    private static Object tasks(Req r) {
        State s = r.state;
        State.User me = r.me();
        State.Club club = s.club(r.lng("clubId"));
        member(club, me);
        List<Task> tasks = new ArrayList<>();
        for (Object[] task : TASKS) {
            String type = (String) task[0];
            boolean claimed = (Boolean) task[3];
            int units = done(s, me, club, type);
            Task item = new Task();
            item.setType(type);
            item.setLimit(1);
            item.setComplateCount(claimed ? (me.claims.contains(claimKey(s, club, type)) ? 1 : 0) : units);
            item.setLightUp(claimed ? canClaim(s, me, club, task) : units > 0);
            item.setCombatPower((Long) task[2]);
            tasks.add(item);
        }
        ClubTask clubTask = new ClubTask();
        clubTask.setTask(tasks);
        return clubTask;
    }

    private static Object receiveRewards(Req r) {
        State s = r.state;
        State.User me = r.me();
        State.Club club = s.club(r.lng("clubId"));
        member(club, me);
        String type = r.text("taskId");
        for (Object[] task : TASKS) {
            if (task[0].equals(type)) {
                if (me.claims.contains(claimKey(s, club, type))) {
                    throw new Fail(ResultCode.F_DUPLICATE, "The reward was already received today");
                }
                if (!canClaim(s, me, club, task)) {
                    throw new Fail(ResultCode.F_FORBIDDEN, "This task is not finished yet");
                }
                me.claims.add(claimKey(s, club, type));
                club.members.merge(me.uid, (Long) task[2], Long::sum);
                Rewards rewards = new Rewards();
                rewards.setQuantity((Long) task[2]);
                return Collections.singletonList(rewards);
            }
        }
        throw new Fail(ResultCode.F_NOT_FOUND, "Unknown task");
    }

    /**
     * With an anchor's id: that anchor's fans by experience. The app's rank tabs send their type
     * in "anchorId" instead: "ALL" ranks the clubs by their members' experience, "WEEKLY" by what
     * the members gave the anchor in the week "rankRange" weeks from this one (0 this week, -1 the
     * last). "curPage" is the offset the app sends.
     */
    private static Object memberRank(Req r) {
        State s = r.state;
        List<ClubRankMember> list = new ArrayList<>();
        String anchor = r.str("anchorId");
        int size = r.num("size");
        int offset = Math.max(0, r.num("curPage"));
        if (anchor != null && anchor.matches("[1-9][0-9]*")) {
            State.Club club = s.club(s.user(Long.parseLong(anchor)).clubId);
            List<Map.Entry<Long, Long>> fans = new ArrayList<>(club.members.entrySet());
            fans.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            for (Map.Entry<Long, Long> fan : State.page(fans, offset, size)) {
                State.User u = s.users.get(fan.getKey());
                list.add(rankItem(club.clubId, u.name, u.avatar, fan.getValue()));
            }
        } else {
            boolean weekly = "WEEKLY".equals(anchor);
            long from = s.periodStart(RankPeriod.WEEKLY) + r.num("rankRange") * 7L * State.DAY_MS;
            Map<Long, Long> values = new java.util.HashMap<>();
            for (State.Club club : s.clubs.values()) {
                values.put(club.clubId, !weekly ? Models.clubValue(club) : s.giftRecords.stream()
                        .filter(g -> g.to == club.ownerUid && club.members.containsKey(g.from)
                                && g.time >= from && g.time < from + 7L * State.DAY_MS)
                        .mapToLong(g -> g.value).sum());
            }
            List<State.Club> clubs = new ArrayList<>(s.clubs.values());
            clubs.sort((a, b) -> Long.compare(values.get(b.clubId), values.get(a.clubId)));
            for (State.Club club : State.page(clubs, offset, size)) {
                State.User owner = s.users.get(club.ownerUid);
                list.add(rankItem(club.clubId, owner.name, owner.avatar, values.get(club.clubId)));
            }
        }
        return list;
    }

    private static ClubRankMember rankItem(long clubId, String name, String head, long value) {
        ClubRankMember item = new ClubRankMember();
        item.setFansGroupId(clubId);
        item.setName(name);
        item.setHead(head);
        item.setValue(value);
        return item;
    }

    private static Object join(Req r) {
        State s = r.state;
        State.User me = r.me();
        State.Club club = s.club(r.lng("clubId"));
        if (club.ownerUid == me.uid) {
            throw new Fail(ResultCode.F_FORBIDDEN, "You own this fans club");
        }
        if (club.members.containsKey(me.uid)) {
            throw new Fail(ResultCode.F_DUPLICATE, "You are already in this fans club");
        }
        String voucher = r.str("voucherId");
        Long voucherClub = voucher == null ? null : s.clubVouchers.get(voucher);
        if (voucherClub != null && voucherClub == club.clubId) {
            s.clubVouchers.remove(voucher);
        } else {
            State.GiftDef gift = joinGift(s);
            s.debit(me, gift.price);
            s.recordGift(me, s.users.get(club.ownerUid), s.liveOf(club.ownerUid), gift, 1);
        }
        club.members.put(me.uid, 0L);
        if (me.shownClubId == 0) {
            me.shownClubId = club.clubId;
        }
        return null;
    }

    private static Object quit(Req r) {
        State.User me = r.me();
        State.Club club = r.state.club(r.lng("clubId"));
        if (club.members.remove(me.uid) == null) {
            throw new Fail(ResultCode.F_NOT_FOUND, "You are not in this fans club");
        }
        if (me.shownClubId == club.clubId) {
            me.shownClubId = 0;
        }
        return null;
    }
}
