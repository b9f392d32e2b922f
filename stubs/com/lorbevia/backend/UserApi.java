// Part of the stand-in backend for the app's REST API: users and their relations ("user/…" of
// UserService, except the balance which WalletApi answers): profiles and their edits, levels,
// follows, fans and blacklists (blocking also ends the follows between the two), the checks before
// unfollowing or blocking, and a host's income and live time by day or by month.
package com.lorbevia.backend;

import com.google.gson.Gson;
import com.lorbevia.backend.Router.Fail;
import com.lorbevia.backend.Router.Req;
import com.lorbevia.backend.Router.Tips;
import com.lorbevia.mangostar.data.model.Contribution;
import com.lorbevia.mangostar.data.model.Level;
import com.lorbevia.mangostar.data.model.LiveIncome;
import com.lorbevia.mangostar.data.model.LiveIncomeRecord;
import com.lorbevia.mangostar.data.model.LiveTime;
import com.lorbevia.mangostar.data.model.LiveTimeRecord;
import com.lorbevia.mangostar.data.model.LiveUser;
import com.lorbevia.mangostar.data.model.SimpleUserInfo;
import com.lorbevia.mangostar.data.model.UserInfo;
import com.lorbevia.mangostar.data.model.UserInfoEdit;
import com.lorbevia.mangostar.data.model.UserPrivacy;
import com.lorbevia.mangostar.network.api.request.ResultCode;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class UserApi {

    private static final Gson GSON = new Gson();

    private UserApi() {
    }

    static void register(Router router) {
        router.post("user/fetchUserInfo", r -> userInfo(r.state, r.caller, r.state.user(r.lng("uid"))));
        router.post("user/fetchSimpleUserInfo", r -> {
            State.User user = r.state.user(r.lng("uid"));
            SimpleUserInfo info = new SimpleUserInfo();
            info.setUserBase(Models.userBase(r.state, user));
            info.setBanChatEndTime(user.banChatEndTime);
            return info;
        });
        router.post("user/fetchLevel", r -> level(r.me()));
        router.post("user/fetchAccount", r -> Models.account(r.me()));
        router.post("user/updateUserInfo", UserApi::update);
        router.post("user/follow", r -> {
            State.User me = r.me();
            State.User target = r.state.user(r.lng("uid"));
            follow(r.state, me, target);
            return null;
        });
        router.post("user/unfollow", r -> {
            r.me().follows.remove(r.state.user(r.lng("uid")).uid);
            return null;
        });
        router.post("user/followAll", r -> {
            State.User me = r.me();
            for (String uid : r.strs("uids")) {
                State.User target = r.state.users.get(Long.parseLong(uid.trim()));
                if (target == null || target == me) {
                    continue;
                }
                if (!r.bool("follow")) {
                    me.follows.remove(target.uid);
                } else if (!target.blacks.contains(me.uid) && !me.blacks.contains(target.uid)) {
                    r.state.follow(me, target.uid);
                }
            }
            return null;
        });
        router.post("user/addBlacklist", r -> {
            State.User me = r.me();
            State.User target = r.state.user(r.lng("uid"));
            if (target == me) {
                throw new Fail(ResultCode.F_FORBIDDEN, "You can't block yourself");
            }
            me.blacks.add(target.uid);
            me.follows.remove(target.uid);
            target.follows.remove(me.uid);
            return null;
        });
        router.post("user/removeBlacklist", r -> {
            r.me().blacks.remove(r.state.user(r.lng("uid")).uid);
            return null;
        });
        router.post("user/fetchBlacklist", r -> liveUsers(r, new ArrayList<>(r.me().blacks)));
        router.post("user/fetchContacts", UserApi::contacts);
        router.post("user/checkBehavior", UserApi::checkBehavior);
        router.post("user/fetchLiveIncome", UserApi::income);
        router.post("user/fetchLiveTime", UserApi::liveTime);
    }

    static void follow(State s, State.User me, State.User target) {
        if (target == me) {
            throw new Fail(ResultCode.F_FORBIDDEN, "You can't follow yourself");
        }
        if (target.blacks.contains(me.uid) || me.blacks.contains(target.uid)) {
            throw new Fail(ResultCode.F_FORBIDDEN, "You can't follow this user");
        }
        if (me.follows.contains(target.uid)) {
            throw new Fail(ResultCode.F_DUPLICATE, "You already follow " + target.name);
        }
        s.follow(me, target.uid);
    }

    private static UserInfo userInfo(State s, State.User caller, State.User user) {
        UserInfo info = new UserInfo();
        info.setUserBase(Models.userBase(s, user));
        info.setUserDetail(Models.detail(user));
        UserPrivacy privacy = Models.make(UserPrivacy.class);
        privacy.setBirthday(user.birthday);
        info.setUserPrivacy(privacy);
        info.setRelation(Models.relation(caller, user));
        State.Live live = s.liveOf(user.uid);
        info.setLive(live == null ? null : Models.live(s, live));
        State.Clan clan = s.clans.get(user.clanId);
        info.setClanInfo(clan == null ? null : Models.family(s, clan, caller));
        info.setBind(user.phoneKey != null);
        info.setBanChatEndTime(user.banChatEndTime);
        info.setHostType(user.hostType);
        info.setHostLevel("Lv" + State.level(user.bean));
        info.setAnchor(user.anchor);
        info.setFansCount(s.fansCount(user.uid));
        info.setFollowCount(user.follows.size());
        info.setGiftSendCount(s.giftTotals(null, g -> g.from == user.uid, g -> g.from).getOrDefault(user.uid, 0L));
        info.setGiftReceiveCount(s.giftTotals(null, g -> g.to == user.uid, g -> g.to).getOrDefault(user.uid, 0L));
        info.setFansTop(top3(s, s.giftTotals(null, g -> g.to == user.uid, g -> g.from)));
        info.setContribution(top3(s, s.giftTotals(null, g -> g.from == user.uid, g -> g.to)));
        return info;
    }

    private static Contribution top3(State s, Map<Long, Long> totals) {
        List<Long> uids = new ArrayList<>(totals.keySet());
        Contribution top = new Contribution();
        top.setFirstUser(uids.size() > 0 ? Models.userBase(s, s.users.get(uids.get(0))) : null);
        top.setSecondUser(uids.size() > 1 ? Models.userBase(s, s.users.get(uids.get(1))) : null);
        top.setThirdUser(uids.size() > 2 ? Models.userBase(s, s.users.get(uids.get(2))) : null);
        return top;
    }

    /** Level L needs (L-1)² × 100 points (diamonds spent). */
    static Level level(State.User me) {
        int current = State.level(me.score);
        Level level = new Level();
        level.setCurrentLevel(current);
        level.setNextLevel(current + 1);
        level.setCurrentExp((int) Math.min(Integer.MAX_VALUE, me.score));
        level.setCurrentLevelExp((current - 1) * (current - 1) * 100);
        level.setNextLevelExp(current * current * 100);
        return level;
    }

    /** The edit is the app's own UserInfoEdit, read with its own field names; unset fields stay. The answer is the saved profile. */
    private static Object update(Req r) {
        State.User me = r.me();
        UserInfoEdit edit = GSON.fromJson(r.data, UserInfoEdit.class);
        if (edit == null) {
            return userInfo(r.state, me, me);
        }
        if (edit.getUsername() != null) {
            String name = edit.getUsername().trim();
            if (name.isEmpty() || name.length() > 30) {
                throw new Fail(ResultCode.F_UNKNOWN, "A name needs 1 to 30 characters");
            }
            me.name = name;
        }
        if (edit.getAvatar() != null) {
            me.avatar = edit.getAvatar();
        }
        if (edit.getBio() != null) {
            me.bio = edit.getBio();
        }
        if (edit.getBirthday() != null) {
            me.birthday = edit.getBirthday();
        }
        if (edit.getCountry() != null) {
            me.countryName = edit.getCountry();
            for (State.Country country : r.state.countries) {
                if (country.matches(edit.getCountry())) {
                    me.countryCode = country.dialCode;
                    me.countryName = country.name;
                }
            }
        }
        if (edit.getCovers() != null) {
            me.covers.clear();
            me.covers.addAll(edit.getCovers());
        }
        if (edit.getGender() != null) {
            me.gender = edit.getGender();
        }
        return userInfo(r.state, me, me);
    }

    static List<LiveUser> liveUsers(Req r, List<Long> uids) {
        List<LiveUser> list = new ArrayList<>();
        for (long uid : State.page(uids, r.num("offset"), r.num("limit"))) {
            State.User user = r.state.users.get(uid);
            LiveUser item = new LiveUser();
            item.setUser(Models.userBase(r.state, user));
            item.setRelation(Models.relation(r.caller, user));
            State.Live live = r.state.liveOf(uid);
            item.setLive(live == null ? null : Models.live(r.state, live));
            list.add(item);
        }
        return list;
    }

    /** Type 0: whom the user follows; type 1: the user's fans. */
    private static Object contacts(Req r) {
        State.User user = r.lng("uid") == 0 ? r.me() : r.state.user(r.lng("uid"));
        List<Long> uids = new ArrayList<>();
        if (r.num("type") == 1) {
            for (State.User other : r.state.users.values()) {
                if (other.follows.contains(user.uid)) {
                    uids.add(other.uid);
                }
            }
        } else {
            uids.addAll(user.follows);
        }
        return liveUsers(r, uids);
    }

    /** S_OK when "unfollow"/"black" can go ahead, S_TIPS with what it would also undo. */
    private static Object checkBehavior(Req r) {
        State s = r.state;
        State.User me = r.me();
        State.User target = s.user(r.lng("uid"));
        String action = r.str("action");
        State.Club club = s.clubs.get(target.clubId);
        boolean inClub = club != null && club.members.containsKey(me.uid);
        State.Guard guard = s.guards.getOrDefault(target.uid, new java.util.HashMap<>()).get(me.uid);
        boolean guarding = guard != null && guard.expireTime > s.now();
        if ("black".equals(action) && (me.follows.contains(target.uid) || target.follows.contains(me.uid))) {
            return new Tips("Blocking " + target.name + " also ends your follows between you.", null);
        }
        if ("unfollow".equals(action) && (inClub || guarding)) {
            return new Tips("You are still in " + target.name + "'s " + (guarding ? "guardians" : "fans club")
                    + " after unfollowing.", null);
        }
        return null;
    }

    /** Per-day records of this month ("daily"), or per-month records of this year. */
    private static String bucket(State s, long time, boolean daily) {
        LocalDate day = s.dayOf(time);
        return daily ? day.toString() : day.toString().substring(0, 7);
    }

    private static boolean inRange(State s, long time, boolean daily) {
        LocalDate day = s.dayOf(time);
        LocalDate today = s.today();
        return day.getYear() == today.getYear() && (!daily || day.getMonth() == today.getMonth());
    }

    private static Object income(Req r) {
        State s = r.state;
        State.User me = r.me();
        boolean daily = r.bool("daily");
        Map<String, long[]> byDate = new TreeMap<>(java.util.Comparator.reverseOrder());
        long total = 0;
        for (State.Income income : s.incomes) {
            if (income.uid == me.uid && inRange(s, income.time, daily)) {
                byDate.computeIfAbsent(bucket(s, income.time, daily), k -> new long[1])[0] += income.beans;
                total += income.beans;
            }
        }
        List<LiveIncomeRecord> records = new ArrayList<>();
        for (Map.Entry<String, long[]> entry : byDate.entrySet()) {
            LiveIncomeRecord record = new LiveIncomeRecord();
            record.setDate(entry.getKey());
            record.setIncome(entry.getValue()[0]);
            record.setRemark("Beans received");
            records.add(record);
        }
        LiveIncome income = new LiveIncome();
        income.setIncome(total);
        State.Clan clan = s.clans.get(me.clanId);
        income.setClanName(clan == null ? null : clan.name);
        income.setClanIconUrl(clan == null ? null : clan.head);
        income.setLiveIncomeRecordList(records);
        return income;
    }

    /** Minutes on air; a day with at least an hour is a valid day, a live of 30 minutes or more counts as valid time. */
    private static Object liveTime(Req r) {
        State s = r.state;
        State.User me = r.me();
        boolean daily = r.bool("daily");
        Map<String, long[]> byDate = new TreeMap<>(java.util.Comparator.reverseOrder());
        long total = 0;
        for (State.Live live : s.lives.values()) {
            if (live.ownerUid == me.uid && inRange(s, live.startTime, daily)) {
                long minutes = ((live.onAir() ? s.now() : live.stopTime) - live.startTime) / 60000;
                long[] sums = byDate.computeIfAbsent(bucket(s, live.startTime, daily), k -> new long[2]);
                sums[0] += minutes;
                sums[1] += minutes >= 30 ? minutes : 0;
                total += minutes;
            }
        }
        List<LiveTimeRecord> records = new ArrayList<>();
        for (Map.Entry<String, long[]> entry : byDate.entrySet()) {
            LiveTimeRecord record = new LiveTimeRecord();
            record.setDate(entry.getKey());
            record.setDuration(entry.getValue()[0]);
            record.setTimeUnit("min");
            record.setValidTime(entry.getValue()[1]);
            record.setValidDate(entry.getValue()[0] >= 60 ? 1 : 0);
            records.add(record);
        }
        LiveTime time = new LiveTime();
        time.setTime(total);
        time.setmTimeUnit("min");
        State.Clan clan = s.clans.get(me.clanId);
        time.setClanName(clan == null ? null : clan.name);
        time.setClanIconUrl(clan == null ? null : clan.head);
        time.setLiveTimeRecordList(records);
        return time;
    }
}
