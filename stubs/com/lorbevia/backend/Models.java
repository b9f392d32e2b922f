// Part of the stand-in backend for the app's REST API: builds the app's own model classes
// (com.lorbevia.mangostar.data.model) from the state, so the JSON the endpoints answer always has
// the field names the app reads.
package com.lorbevia.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorbevia.mangostar.data.im.payload.live.LiveWish;
import com.lorbevia.mangostar.data.model.Account;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.AudioConfig;
import com.lorbevia.mangostar.data.model.ClubBaseInfo;
import com.lorbevia.mangostar.data.model.Coupon;
import com.lorbevia.mangostar.data.model.DiamondChest;
import com.lorbevia.mangostar.data.model.Family;
import com.lorbevia.mangostar.data.model.Fans;
import com.lorbevia.mangostar.data.model.FansClub;
import com.lorbevia.mangostar.data.model.GuestList;
import com.lorbevia.mangostar.data.model.LiveDetail;
import com.lorbevia.mangostar.data.model.LiveEntryData;
import com.lorbevia.mangostar.data.model.LiveFull;
import com.lorbevia.mangostar.data.model.Member;
import com.lorbevia.mangostar.data.model.Rank;
import com.lorbevia.mangostar.data.model.RankPeriod;
import com.lorbevia.mangostar.data.model.Relation;
import com.lorbevia.mangostar.data.model.RtcConfig;
import com.lorbevia.mangostar.data.model.Ticket;
import com.lorbevia.mangostar.data.model.TurntableGame;
import com.lorbevia.mangostar.data.model.UserBase;
import com.lorbevia.mangostar.data.model.UserDetail;
import com.lorbevia.mangostar.data.model.UserRelation;
import com.lorbevia.mangostar.data.model.Vip;
import com.lorbevia.mangostar.data.im.payload.live.LiveSticky;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Models {

    private static final Gson GSON = new Gson();

    private Models() {
    }

    /** An empty instance of a model class that has no public no-argument constructor. */
    static <T> T make(Class<T> type) {
        return GSON.fromJson("{}", type);
    }

    static UserBase userBase(State s, State.User u) {
        UserBase base = new UserBase();
        base.setUid(u.uid);
        base.setShortId(u.shortId);
        base.setName(u.name);
        base.setAvatar(u.avatar);
        base.setGender(u.gender);
        base.setCountry(u.countryName);
        base.setLevel(State.level(u.score));
        base.setClanId(u.clanId);
        base.setMedals(new ArrayList<>(u.medals));
        if (u.vip(s.now())) {
            base.setVipLevel(Vip.Level.values()[u.vipLevel - 1]);
        }
        State.StoreDef headwear = StoreApi.itemInUse(s, u, StoreApi.TYPE_HEADWEAR);
        if (headwear != null) {
            base.setHeadwear(headwear.icon);
        }
        State.StoreDef special = StoreApi.itemInUse(s, u, StoreApi.TYPE_SPECIAL_ID);
        if (special != null) {
            UserBase.SpecialId id = new UserBase.SpecialId();
            id.setCode(special.name);
            id.setBgUrl(special.icon);
            base.setSpecialId(id);
        }
        State.Club shown = s.clubs.get(u.shownClubId);
        if (shown != null && shown.members.containsKey(u.uid)) {
            base.setFansGroup(fansClub(s, shown, u));
        }
        return base;
    }

    static Relation relation(State.User viewer, State.User u) {
        Relation relation = new Relation();
        if (viewer != null) {
            relation.setFollow(viewer.follows.contains(u.uid));
            relation.setBlack(viewer.blacks.contains(u.uid));
        }
        return relation;
    }

    static Account account(State.User u) {
        Account account = make(Account.class);
        account.setJewel(u.jewel);
        account.setBean(u.bean);
        account.setScore(u.score);
        return account;
    }

    static int age(long birthday) {
        if (birthday <= 0) {
            return 0;
        }
        LocalDate born = java.time.Instant.ofEpochMilli(birthday).atZone(java.time.ZoneOffset.UTC).toLocalDate();
        return Math.max(0, Period.between(born, LocalDate.now(java.time.ZoneOffset.UTC)).getYears());
    }

    static UserDetail detail(State.User u) {
        UserDetail detail = new UserDetail();
        detail.setBio(u.bio);
        detail.setCovers(new ArrayList<>(u.covers));
        detail.setAge(age(u.birthday));
        detail.setRegisterTime(u.registerTime);
        detail.setFirstCharge(!u.recharged);
        return detail;
    }

    static com.lorbevia.mangostar.data.model.Live live(State s, State.Live l) {
        com.lorbevia.mangostar.data.model.Live live = new com.lorbevia.mangostar.data.model.Live();
        live.setLiveId(l.liveId);
        live.setTitle(l.title);
        live.setCover(l.cover);
        live.setCoverLabelUrl(l.coverLabelUrl);
        live.setTags(new ArrayList<>(l.tags));
        live.setAudienceCount(l.audiences.size());
        live.setDiamondSum(l.diamondSum);
        live.setPrice(l.price);
        live.setPriceInPeriod(l.priceInPeriod);
        live.setPassphraseOn(l.passphrase != null && !l.passphrase.isEmpty());
        live.setParty(l.party);
        live.setInPk(PkApi.running(s, l.liveId) != null);
        if (l.stickyId != 0) {
            LiveSticky sticky = new LiveSticky();
            sticky.setStickyNoteId(l.stickyId);
            sticky.setText(l.stickyText);
            sticky.setX(l.stickyX);
            sticky.setY(l.stickyY);
            for (State.Item template : s.stickyTemplates) {
                if (template.url.equals(String.valueOf(l.stickyId))) {
                    sticky.setImgUrl(template.imgUrl);
                }
            }
            live.setSticky(sticky);
        }
        if (l.party) {
            List<String> seated = new ArrayList<>();
            for (Long uid : l.seats) {
                if (uid != null) {
                    seated.add(s.users.get(uid).avatar);
                }
            }
            live.setPartyImg(seated);
        }
        return live;
    }

    /** A user as listed: profile, the viewer's relation, and the live on air (or null). */
    static Anchor anchor(State s, State.User viewer, State.User u) {
        Anchor anchor = make(Anchor.class);
        anchor.setUserBase(userBase(s, u));
        anchor.setRelation(relation(viewer, u));
        State.Live live = s.liveOf(u.uid);
        if (live != null) {
            anchor.setLive(live(s, live));
        }
        return anchor;
    }

    /** A row of a host's audience or admin list: the user, the viewer's relation, the host's open wishes the user helped. */
    static UserRelation userRelation(State s, State.User viewer, State.User u, long hostUid) {
        UserRelation item = new UserRelation();
        item.setUser(userBase(s, u));
        item.setRelation(relation(viewer, u));
        item.setHasItemInBag(!u.bag.isEmpty());
        List<String> wished = new ArrayList<>();
        for (State.Wish wish : s.wishes) {
            if (wish.hostUid == hostUid && wish.active() && wish.helpers.containsKey(u.uid)) {
                wished.add(s.gifts.get(wish.gid).iconUrl);
            }
        }
        item.setWishGiftImgs(wished);
        return item;
    }

    static RtcConfig rtc(State.Live l, String kind, State.User u) {
        RtcConfig config = new RtcConfig();
        config.setAppId("local-rtc");
        config.setChannel(kind + "-" + l.liveId);
        config.setToken(Long.toHexString(l.liveId) + "." + Long.toHexString(u.uid) + "." + kind);
        config.setUsername(String.valueOf(u.uid));
        return config;
    }

    static GuestList guestList(State s, State.Live l) {
        GuestList list = new GuestList();
        List<UserBase> connected = new ArrayList<>();
        for (long uid : l.connected) {
            connected.add(userBase(s, s.users.get(uid)));
        }
        List<UserBase> waiting = new ArrayList<>();
        for (long uid : l.waiting) {
            waiting.add(userBase(s, s.users.get(uid)));
        }
        list.setConnectedUsers(connected);
        list.setWaitingUsers(waiting);
        return list;
    }

    /** What a viewer (or the host) gets on entering a live, and what the host gets on liveOn/liveOff. */
    static LiveEntryData entryData(State s, State.Live l, State.User viewer) {
        State.User owner = s.users.get(l.ownerUid);
        boolean host = viewer.uid == l.ownerUid;
        boolean admitted = host || !l.secret() || l.tickets.contains(viewer.uid);
        LiveEntryData data = make(LiveEntryData.class);
        LiveDetail detail = new LiveDetail();
        detail.setStartTime(l.startTime);
        detail.setStopTime(l.stopTime);
        detail.setNewFansCount(l.newFans);
        detail.setAdminLimit(LiveApi.ADMIN_LIMIT);
        if (l.party) {
            AudioConfig party = new AudioConfig();
            party.setMaxPosition(l.maxPosition);
            party.setAutoInvite(l.autoInvite);
            party.setMode(l.mode);
            party.setProportion(l.proportion);
            party.setNotify(l.notify);
            party.setManager(host || owner.roomAdmins.contains(viewer.uid));
            party.setCoverUrl(l.cover);
            PartyPkApi.config(s, l, party);
            detail.setPartyDetail(party);
        }
        LiveFull full = make(LiveFull.class);
        full.setLive(live(s, l));
        full.setLiveDetail(detail);
        data.setLiveFull(full);
        data.setLid(l.liveId);
        if (l.secret() && admitted) {
            data.setTicket(new Ticket());
            data.setPrivateRtcConfig(rtc(l, "private", viewer));
        }
        if (!l.secret()) {
            data.setRtcConfig(rtc(l, "live", viewer));
        }
        if (l.party && admitted) {
            data.setPartyConfig(rtc(l, "party", viewer));
        }
        data.setBanners(MiscApi.banners(s, "live"));
        data.setInteraction(MiscApi.banners(s, "interaction"));
        data.setFansGroup(owner.clubId == 0 ? null : clubBaseInfo(s, s.clubs.get(owner.clubId), viewer));
        data.setLiveRankConf(liveRanks(s, owner));
        List<LiveWish> wishes = new ArrayList<>();
        for (State.Wish wish : s.wishes) {
            if (wish.hostUid == owner.uid && wish.active()) {
                JsonObject json = new JsonObject();
                json.addProperty("gid", wish.gid);
                json.addProperty("giftName", s.gifts.get(wish.gid).name);
                json.addProperty("wishNumber", wish.number);
                json.addProperty("completeNumber", wish.complete);
                wishes.add(GSON.fromJson(json, LiveWish.class));
            }
        }
        data.setWishingGifts(wishes);
        data.setShowWish(!wishes.isEmpty());
        DiamondChest chest = new DiamondChest();
        chest.setJumpUrl(s.h5Base + "/modules/box/treasure-chest/index.html");
        data.setDiamondChest(chest);
        TurntableGame turntable = new TurntableGame();
        turntable.setJumpUrl(MiscApi.link("turntable", s.h5Base + "/modules/turntable/index.html"));
        data.setTurntableGame(turntable);
        State.User guard = GuardianApi.topGuardian(s, owner.uid);
        data.setGuardUser(guard == null ? null : userBase(s, guard));
        data.setBanChatEndTime(l.forbidden.contains(viewer.uid) ? Math.max(viewer.banChatEndTime, s.now() + State.DAY_MS) : viewer.banChatEndTime);
        data.setAccount(account(viewer));
        data.setFirstCharge(!viewer.recharged);
        List<Coupon> coupons = coupons(s, viewer);
        data.setCouponList(coupons);
        data.setDiscount(coupons.isEmpty() ? 0 : coupons.get(0).getDiscount());
        data.setScoreInfo(new HashMap<>());
        return data;
    }

    /** The owner's place in today's and this week's received-gift ranks. */
    static List<Rank> liveRanks(State s, State.User owner) {
        List<Rank> ranks = new ArrayList<>();
        for (RankPeriod period : new RankPeriod[]{RankPeriod.DAILY, RankPeriod.WEEKLY}) {
            Map<Long, Long> totals = s.giftTotals(period, r -> true, r -> r.to);
            int place = new ArrayList<>(totals.keySet()).indexOf(owner.uid) + 1;
            Rank rank = new Rank();
            rank.setKey(period.name());
            rank.setRank(place == 0 ? "-" : String.valueOf(place));
            rank.setAgreementUrl(s.h5Base + "/modules/liveCenter/index.html");
            ranks.add(rank);
        }
        return ranks;
    }

    /** The user's coupons still usable, best discount first. */
    static List<Coupon> coupons(State s, State.User u) {
        List<Coupon> list = new ArrayList<>();
        u.coupons.stream()
                .filter(c -> c.useTime == 0 && c.endTime > s.now())
                .sorted((a, b) -> b.discount - a.discount)
                .forEach(c -> {
                    Coupon coupon = new Coupon();
                    coupon.setName(c.name);
                    coupon.setDiscount(c.discount);
                    coupon.setRemark(c.discount + "% off a ticket");
                    coupon.setEndTime(c.endTime);
                    list.add(coupon);
                });
        return list;
    }

    // ---- clans ----

    static long clanWeekCount(State s, State.Clan c) {
        long sent = 0;
        for (long total : s.giftTotals(RankPeriod.WEEKLY, r -> c.members.contains(r.from), r -> 0L).values()) {
            sent += total;
        }
        return sent + c.power;
    }

    static Family family(State s, State.Clan c, State.User viewer) {
        Family family = new Family();
        family.setClanId(c.clanId);
        family.setName(c.name);
        family.setHead(c.head);
        family.setNameplate(c.nameplate == null || c.nameplate.isEmpty() ? c.name : c.nameplate);
        family.setNameplateUrl(c.head);
        family.setNameplateIcon(c.head);
        family.setAnnouncement(c.announcement);
        family.setMembers(c.members.size());
        long week = clanWeekCount(s, c);
        int rank = 1;
        for (State.Clan other : s.clans.values()) {
            if (other != c && clanWeekCount(s, other) > week) {
                rank++;
            }
        }
        family.setWeekRank(rank);
        family.setWeekCount(week);
        family.setCount(c.power + s.giftTotals(null, r -> c.members.contains(r.from), r -> 0L).getOrDefault(0L, 0L));
        family.setIfOwner(viewer != null && viewer.uid == c.ownerUid);
        family.setNeedAudit(c.needAudit);
        family.setClanOwnerInfo(member(s, c, s.users.get(c.ownerUid), 1));
        return family;
    }

    static Member member(State s, State.Clan c, State.User u, int rank) {
        Member member = new Member();
        member.setClanId(c.clanId);
        member.setUserBase(userBase(s, u));
        member.setRank(rank);
        member.setCount(s.giftTotals(RankPeriod.WEEKLY, r -> r.from == u.uid, r -> r.from).getOrDefault(u.uid, 0L));
        member.setIfOwner(u.uid == c.ownerUid);
        return member;
    }

    // ---- fans clubs ----

    static int clubLevel(long exp) {
        return (int) Math.min(30, 1 + exp / 100);
    }

    static Fans fans(State s, State.Club c, long uid) {
        State.User u = s.users.get(uid);
        long exp = c.members.getOrDefault(uid, 0L);
        int level = clubLevel(exp);
        Fans fans = new Fans();
        fans.setUuid(uid);
        fans.setNickname(u.name);
        fans.setUserHead(u.avatar);
        fans.setHead(s.users.get(c.ownerUid).avatar);
        fans.setValue(exp);
        fans.setNameplate(c.name);
        fans.setOwner(uid == c.ownerUid);
        fans.setCurrentLevelExp((level - 1) * 100L);
        fans.setNextLevelExp(level * 100L);
        return fans;
    }

    static long clubValue(State.Club c) {
        long value = 0;
        for (long exp : c.members.values()) {
            value += exp;
        }
        return value;
    }

    static FansClub fansClub(State s, State.Club c, State.User viewer) {
        State.User owner = s.users.get(c.ownerUid);
        FansClub club = new FansClub();
        club.setFansGroupId(c.clubId);
        club.setName(owner.name);
        club.setHead(owner.avatar);
        club.setNameplate(c.name);
        club.setNameplateUrl(owner.avatar);
        long value = clubValue(c);
        int rank = 1;
        for (State.Club other : s.clubs.values()) {
            if (other != c && clubValue(other) > value) {
                rank++;
            }
        }
        club.setRank(rank);
        club.setValue(value);
        club.setMembers(c.members.size());
        club.setOwner(viewer != null && viewer.uid == c.ownerUid);
        if (viewer != null && c.members.containsKey(viewer.uid)) {
            club.setMemberData(fans(s, c, viewer.uid));
        }
        return club;
    }

    static ClubBaseInfo clubBaseInfo(State s, State.Club c, State.User viewer) {
        State.User owner = s.users.get(c.ownerUid);
        ClubBaseInfo info = new ClubBaseInfo();
        info.setFansGroupId(c.clubId);
        info.setLev(viewer != null && c.members.containsKey(viewer.uid) ? clubLevel(c.members.get(viewer.uid)) : 0);
        info.setLevBgUrl(owner.avatar);
        info.setFansGroupName(c.name);
        info.setName(owner.name);
        info.setHead(owner.avatar);
        return info;
    }
}
