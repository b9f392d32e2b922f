// Part of the stand-in backend for the app's REST API: the in-memory state every endpoint works on
// (accounts and sessions, SMS codes, register tokens, users and their relations, wallets and bags,
// lives and party rooms, gifts and gift records, clans, fans clubs, guardians, uploads, banners …)
// and the operations several areas share. All access runs under the lock of this object.
package com.lorbevia.backend;

import com.lorbevia.mangostar.data.model.RankPeriod;
import com.lorbevia.mangostar.data.model.Theme;
import com.lorbevia.mangostar.network.api.request.ResultCode;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.ToLongFunction;

final class State {

    static final long DAY_MS = 24L * 60 * 60 * 1000;

    final String mqttServerUri;
    final String h5Base;
    final String fileBase;
    final Random random = new Random();
    /** The IM relay through which endpoints tell rooms and users what happened. */
    ImRelay relay;

    private long nextUid = 10001;
    private long nextShortId = 880001;
    private long nextLiveId = 5000001;
    private int nextClanId = 301;
    private long nextClubId = 7001;
    private long nextSerial = 1;

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> sessions = new HashMap<>();
    final Map<String, Sms> smsCodes = new LinkedHashMap<>();
    final Map<String, Pending> registerTokens = new HashMap<>();
    /** Name and avatar of a Google/Facebook account, keyed "GG:&lt;token&gt;" / "FB:&lt;token&gt;". */
    final Map<String, String[]> externalProfiles = new HashMap<>();
    final Map<Long, Live> lives = new LinkedHashMap<>();
    final Map<Long, GiftDef> gifts = new LinkedHashMap<>();
    final List<GiftRecord> giftRecords = new ArrayList<>();
    /** Gifts sent in one combo, keyed "&lt;sender uid&gt;:&lt;loopId&gt;". */
    final Map<String, Long> giftLoops = new HashMap<>();
    final List<Activity> activities = new ArrayList<>();
    final Map<Integer, Clan> clans = new LinkedHashMap<>();
    final Map<Long, Club> clubs = new LinkedHashMap<>();
    final Map<String, Long> clubVouchers = new HashMap<>();
    /** anchor uid → guardian uid → guard. */
    final Map<Long, Map<Long, Guard>> guards = new HashMap<>();
    final Map<String, StoredFile> files = new LinkedHashMap<>();
    final Map<String, String> uploadTokens = new HashMap<>();
    /** Banners by slot: "hot", "live", "gift", "charge", "host", "new", "interaction". */
    final Map<String, List<Banner>> banners = new LinkedHashMap<>();
    final List<Item> games = new ArrayList<>();
    final List<Item> liveGuides = new ArrayList<>();
    final List<Item> effects = new ArrayList<>();
    final List<Item> moreOptions = new ArrayList<>();
    final List<String> reportReasons = new ArrayList<>();
    final List<String> bulletins = new ArrayList<>();
    final List<Country> countries = new ArrayList<>();
    /** IP prefix → country name; "" is the fallback. */
    final Map<String, String> ipCountries = new LinkedHashMap<>();
    /** Recharge products: sku → diamonds. */
    final Map<String, Long> rechargeSkus = new LinkedHashMap<>();
    final Map<String, Purchase> purchases = new LinkedHashMap<>();
    final List<ReportRec> reports = new ArrayList<>();
    /** Bean credits: who earned how much, for what, when (the live income records). */
    final List<Income> incomes = new ArrayList<>();
    /** The app theme (header and footer images, tab animations); the config shows it while showTheme is on. */
    Theme theme;
    boolean showTheme;
    /** When the store's catalogue last changed; its "new items" dot shows for a week after. */
    long storeUpdatedAt;
    /** Recharge orders made by wallet/createOrder, by transaction id. */
    final Map<String, Order> orders = new LinkedHashMap<>();
    /** Agency codes a host certification can name → whether that agency asks for a real-name check. */
    final Map<String, Boolean> certCodes = new LinkedHashMap<>();
    /** Live areas: label → name and the names of its countries. */
    final Map<String, String[]> areas = new LinkedHashMap<>();
    final List<Item> backgrounds = new ArrayList<>();
    final List<Item> stickyTemplates = new ArrayList<>();
    final List<Long> seatEmojis = new ArrayList<>();
    /** Built-in party songs: {title, artist, url}. */
    final List<String[]> songs = new ArrayList<>();
    /** Wish offers: confId → {gid, number, awardBeans, rarity}. */
    final Map<Long, long[]> wishConfs = new LinkedHashMap<>();
    final List<Wish> wishes = new ArrayList<>();
    /** Blind boxes: id → {price, gids of the pool…}. */
    final Map<Long, long[]> blindboxes = new LinkedHashMap<>();
    final List<long[]> blindboxRecords = new ArrayList<>();
    /** Props: type → name, icon, price. */
    final Map<String, String[]> props = new LinkedHashMap<>();
    /** voteId → voter uid → chosen options. */
    final Map<String, Map<Long, List<String>>> votes = new HashMap<>();
    /** Super mangoes sent in a live and not yet put to a vote: "liveId:senderUid" → count. */
    final Map<String, Integer> blindboxesSent = new HashMap<>();
    /** Votes a host started: vote id → {live id, end time}. */
    final Map<String, long[]> voteStarts = new HashMap<>();
    final List<Pk> pks = new ArrayList<>();
    final List<Long> pkQueue = new ArrayList<>();
    /** VIP offers: price code → {level 1..3, days, diamonds, daily diamonds}. */
    final Map<Integer, int[]> vipOffers = new LinkedHashMap<>();
    final List<StoreDef> storeItems = new ArrayList<>();
    String latestVersionTips = "";
    boolean forceUpdate;
    String latestVersionUrl;
    /** The IM server's inbox, which keeps what disconnected users miss and sends the server's notices. */
    ImInbox inbox;

    State(String mqttServerUri, String h5Base, String fileBase) {
        this.mqttServerUri = mqttServerUri;
        this.h5Base = h5Base;
        this.fileBase = fileBase;
    }

    // ---- time and ids ----

    /** How far the server's clock runs ahead of this machine's (Backend.passTime). */
    long clockOffset;

    long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    LocalDate today() {
        return LocalDate.now(ZoneOffset.UTC);
    }

    LocalDate dayOf(long time) {
        return Instant.ofEpochMilli(time).atZone(ZoneOffset.UTC).toLocalDate();
    }

    /** Start of the current rank period (UTC); a null period is all time. */
    long periodStart(RankPeriod period) {
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        if (period == null) {
            return 0;
        }
        switch (period) {
            case HALF_HOURLY:
                return now.withMinute(now.getMinute() < 30 ? 0 : 30).withSecond(0).withNano(0).toInstant().toEpochMilli();
            case DAILY:
                return now.toLocalDate().atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
            case WEEKLY:
                return now.toLocalDate().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
            default:
                return now.toLocalDate().withDayOfMonth(1).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        }
    }

    long serial() {
        return nextSerial++;
    }

    String randomHex(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    // ---- accounts and sessions ----

    static String phoneKey(String countryCode, String phone) {
        String code = countryCode == null ? "" : countryCode.replaceAll("[^0-9+]", "");
        return code + " " + (phone == null ? "" : phone.replaceAll("[^0-9]", ""));
    }

    User newUser(String name, String avatar) {
        User user = new User(nextUid++, nextShortId++, now());
        user.name = name == null || name.isEmpty() ? "User" + user.shortId : name;
        user.avatar = avatar;
        users.put(user.uid, user);
        return user;
    }

    User user(long uid) {
        User user = users.get(uid);
        if (user == null) {
            throw new Router.Fail(ResultCode.F_NOT_FOUND, "User not found");
        }
        return user;
    }

    User userByPhone(String countryCode, String phone) {
        String key = phoneKey(countryCode, phone);
        for (User user : users.values()) {
            if (key.equals(user.phoneKey)) {
                return user;
            }
        }
        return null;
    }

    User userByExternal(String external) {
        for (User user : users.values()) {
            if (external.equals(user.external)) {
                return user;
            }
        }
        return null;
    }

    User userByToken(String token) {
        Long uid = sessions.get(token);
        return uid == null ? null : users.get(uid);
    }

    String newSession(User user) {
        String token = randomHex(32);
        sessions.put(token, user.uid);
        return token;
    }

    /** Sends (records) a new code for the phone and returns it. */
    String sendSms(String countryCode, String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phoneKey(countryCode, phone), new Sms(countryCode, phone, code, now()));
        return code;
    }

    /** Checks a code sent to the phone (valid 10 minutes); a right code marks the phone verified. */
    void checkSms(String countryCode, String phone, String code) {
        Sms sms = smsCodes.get(phoneKey(countryCode, phone));
        if (sms == null || now() - sms.time > 10 * 60 * 1000) {
            throw new Router.Fail(ResultCode.F_EXPIRE, "The verification code has expired, please send a new one");
        }
        if (!sms.code.equals(code)) {
            throw new Router.Fail(ResultCode.F_FORBIDDEN, "Wrong verification code");
        }
        sms.verified = true;
    }

    boolean smsVerified(String countryCode, String phone) {
        Sms sms = smsCodes.get(phoneKey(countryCode, phone));
        return sms != null && sms.verified;
    }

    /** Starts the cancellation of an account (it can log in again only after revoking it). */
    String requestCancellation(User user) {
        user.cancellationKey = randomHex(24);
        user.cancellationTime = now();
        return user.cancellationKey;
    }

    // ---- wallet ----

    void debit(User user, long jewels) {
        if (jewels < 0 || user.jewel < jewels) {
            throw new Router.Fail(ResultCode.F_BALANCE, "Not enough diamonds");
        }
        user.jewel -= jewels;
        user.score += jewels;
    }

    /** Credits beans (host income) and records where they came from. */
    void earn(User user, long beans, String remark) {
        user.bean += beans;
        incomes.add(new Income(user.uid, beans, remark, now()));
    }

    // ---- relations ----

    long fansCount(long uid) {
        return users.values().stream().filter(u -> u.follows.contains(uid)).count();
    }

    void follow(User user, long target) {
        if (target != user.uid && users.containsKey(target) && user.follows.add(target)) {
            Live live = liveOf(target);
            if (live != null) {
                live.newFans++;
            }
        }
    }

    // ---- lives ----

    Live newLive(User owner, String streamName) {
        Live live = new Live(nextLiveId++, owner.uid, streamName, now());
        lives.put(live.liveId, live);
        return live;
    }

    Live live(long liveId) {
        Live live = lives.get(liveId);
        if (live == null) {
            throw new Router.Fail(ResultCode.F_NOT_FOUND, "Live not found");
        }
        return live;
    }

    /** The user's live that is on air, or null. */
    Live liveOf(long uid) {
        for (Live live : lives.values()) {
            if (live.ownerUid == uid && live.onAir()) {
                return live;
            }
        }
        return null;
    }

    List<Live> onAir() {
        List<Live> list = new ArrayList<>();
        for (Live live : lives.values()) {
            if (live.onAir()) {
                list.add(live);
            }
        }
        return list;
    }

    // ---- gifts and ranks ----

    GiftDef gift(long gid) {
        GiftDef gift = gifts.get(gid);
        if (gift == null) {
            throw new Router.Fail(ResultCode.F_NOT_FOUND, "Gift not found");
        }
        return gift;
    }

    void recordGift(User from, User to, Live live, GiftDef gift, long count) {
        long value = gift.price * count;
        earn(to, value, "Gift " + gift.name);
        if (live != null) {
            live.diamondSum += value;
        }
        giftRecords.add(new GiftRecord(from.uid, to.uid, live == null ? 0 : live.liveId, gift.gid, count, value, now()));
        Club club = clubs.get(to.clubId);
        if (club != null && club.members.containsKey(from.uid)) {
            club.members.merge(from.uid, value, Long::sum);
        }
        WishApi.onGift(this, from, to, gift, count);
    }

    /** Sums of gift value since the start of the period, by the chosen uid, largest first. */
    LinkedHashMap<Long, Long> giftTotals(RankPeriod period, Predicate<GiftRecord> filter, ToLongFunction<GiftRecord> by) {
        long since = periodStart(period);
        Map<Long, Long> sums = new HashMap<>();
        for (GiftRecord record : giftRecords) {
            if (record.time >= since && filter.test(record)) {
                sums.merge(by.applyAsLong(record), record.value, Long::sum);
            }
        }
        LinkedHashMap<Long, Long> sorted = new LinkedHashMap<>();
        sums.entrySet().stream()
                .sorted(Map.Entry.<Long, Long>comparingByValue(Comparator.reverseOrder()).thenComparing(Map.Entry.comparingByKey()))
                .forEach(e -> sorted.put(e.getKey(), e.getValue()));
        return sorted;
    }

    void log(String kind, long uid, long liveId) {
        activities.add(new Activity(kind, uid, liveId, now()));
    }

    /** How often the user did this today (in the given live, or anywhere when liveOwner is 0). */
    int countToday(String kind, long uid, long liveOwner) {
        long since = periodStart(RankPeriod.DAILY);
        int count = 0;
        for (Activity activity : activities) {
            if (activity.time >= since && activity.uid == uid && activity.kind.equals(kind)
                    && (liveOwner == 0 || ownerOfLive(activity.liveId) == liveOwner)) {
                count++;
            }
        }
        return count;
    }

    long ownerOfLive(long liveId) {
        Live live = lives.get(liveId);
        return live == null ? 0 : live.ownerUid;
    }

    // ---- clans and clubs ----

    Clan clan(int clanId) {
        Clan clan = clans.get(clanId);
        if (clan == null) {
            throw new Router.Fail(ResultCode.F_NOT_FOUND, "Clan not found");
        }
        return clan;
    }

    Clan newClan(User owner) {
        Clan clan = new Clan(nextClanId++, owner.uid, now());
        clans.put(clan.clanId, clan);
        return clan;
    }

    Club club(long clubId) {
        Club club = clubs.get(clubId);
        if (club == null) {
            throw new Router.Fail(ResultCode.F_NOT_FOUND, "Fans club not found");
        }
        return club;
    }

    Club newClub(User owner) {
        Club club = new Club(nextClubId++, owner.uid, now());
        clubs.put(club.clubId, club);
        return club;
    }

    // ---- files ----

    String storeFile(String key, String contentType, byte[] bytes) {
        files.put(key, new StoredFile(contentType, bytes));
        return fileBase + key;
    }

    // ---- paging ----

    static <T> List<T> page(List<T> list, int offset, int limit) {
        int from = Math.max(0, Math.min(offset, list.size()));
        int to = limit <= 0 ? list.size() : (int) Math.min((long) from + limit, list.size());
        return new ArrayList<>(list.subList(from, to));
    }

    static int level(long score) {
        return 1 + (int) Math.sqrt(score / 100.0);
    }

    // ---- records ----

    static final class User {
        final long uid;
        final long shortId;
        final long registerTime;
        String name;
        String avatar;
        String gender = "secret";
        String countryCode = "";
        String countryName = "";
        long birthday;
        String bio = "";
        final List<String> covers = new ArrayList<>();
        String phoneKey;
        String password;
        /** "GG:&lt;token&gt;" or "FB:&lt;token&gt;" for a Google/Facebook account. */
        String external;
        long invitedBy;
        boolean anchor;
        /** An agent, who exchanges coins for others. */
        boolean agent;
        int hostType;
        String certStatus;
        long jewel;
        long bean;
        long score;
        boolean recharged;
        int clanId;
        long clubId;
        long shownClubId;
        long banChatEndTime;
        long banLiveEndTime;
        final List<String> riskTexts = new ArrayList<>();
        String city;
        double latitude;
        double longitude;
        boolean located;
        final Map<Long, Long> bag = new LinkedHashMap<>();
        final Map<String, Integer> bulletBag = new LinkedHashMap<>();
        final Set<Long> follows = new LinkedHashSet<>();
        final Set<Long> blacks = new LinkedHashSet<>();
        final Set<Long> roomAdmins = new LinkedHashSet<>();
        final List<CouponRec> coupons = new ArrayList<>();
        final Set<LocalDate> checkins = new LinkedHashSet<>();
        /** Icons of the medals earned. */
        final List<String> medals = new ArrayList<>();
        final List<Feedback> feedback = new ArrayList<>();
        final Set<String> claims = new LinkedHashSet<>();
        String cancellationKey;
        long cancellationTime;
        String pendingStream;
        String lastTitle = "";
        int vipLevel;
        long vipExpireTime;
        LocalDate vipDiamondDay;
        /** Store items owned: "type:code" → expire time. */
        final Map<String, Long> items = new LinkedHashMap<>();
        /** Store item in use per type. */
        final Map<Integer, Integer> usedItems = new HashMap<>();
        String certCode;
        /** When the user started watching a live, by live id (watch tasks). */
        final Map<Long, Long> watching = new HashMap<>();

        boolean vip(long now) {
            return vipLevel > 0 && vipExpireTime > now;
        }

        User(long uid, long shortId, long registerTime) {
            this.uid = uid;
            this.shortId = shortId;
            this.registerTime = registerTime;
        }

        String phone() {
            return phoneKey == null ? null : phoneKey.substring(phoneKey.indexOf(' ') + 1);
        }

        String phoneCountryCode() {
            return phoneKey == null ? null : phoneKey.substring(0, phoneKey.indexOf(' '));
        }
    }

    static final class Sms {
        final String countryCode;
        final String phone;
        final String code;
        final long time;
        boolean verified;

        Sms(String countryCode, String phone, String code, long time) {
            this.countryCode = countryCode;
            this.phone = phone;
            this.code = code;
            this.time = time;
        }
    }

    /** A registration under way: by phone (countryCode, phone) or by a Google/Facebook account. */
    static final class Pending {
        String countryCode;
        String phone;
        String external;
        String name;
        String avatar;
    }

    static final class Live {
        final long liveId;
        final long ownerUid;
        final String streamName;
        final long startTime;
        long stopTime;
        String title = "";
        String cover;
        String coverLabelUrl;
        List<String> tags = new ArrayList<>();
        boolean party;
        int price;
        int priceInPeriod;
        String passphrase;
        int maxPosition = 8;
        int autoInvite;
        int mode;
        long proportion;
        long bgId;
        String notify = "";
        long diamondSum;
        long newFans;
        /** The diamonds of the lucky gifts sent here since the pool last paid out. */
        long luckyPool;
        final Set<Long> audiences = new LinkedHashSet<>();
        final Set<Long> kicked = new LinkedHashSet<>();
        final Set<Long> forbidden = new LinkedHashSet<>();
        /** Viewers who paid, or gave the password, for a secret live. */
        final Set<Long> tickets = new LinkedHashSet<>();
        final List<Long> waiting = new ArrayList<>();
        final List<Long> connected = new ArrayList<>();
        final Set<Long> hello = new LinkedHashSet<>();
        /** Party seats: uid per position (null when free) and the seat's mic mute. */
        Long[] seats = new Long[8];
        boolean[] seatMute = new boolean[8];
        final Map<Long, Long> touched = new HashMap<>();
        final Map<Long, Integer> active = new HashMap<>();
        final List<String[]> bullets = new ArrayList<>();
        /** Seats the host locked. */
        boolean[] seatLocked = new boolean[8];
        /** Guests the host banned from the mic. */
        final Set<Long> micBanned = new LinkedHashSet<>();
        final List<long[]> seatEmojis = new ArrayList<>();
        int stickyId;
        String stickyText;
        float stickyX;
        float stickyY;
        boolean faceTracking;
        final PartyPkApi.Battle battle = new PartyPkApi.Battle();

        Live(long liveId, long ownerUid, String streamName, long startTime) {
            this.liveId = liveId;
            this.ownerUid = ownerUid;
            this.streamName = streamName;
            this.startTime = startTime;
        }

        boolean onAir() {
            return stopTime == 0;
        }

        boolean secret() {
            return (passphrase != null && !passphrase.isEmpty()) || price > 0 || priceInPeriod > 0;
        }

        void setSeats(int count) {
            maxPosition = Math.max(1, count);
            seats = new Long[maxPosition];
            seatMute = new boolean[maxPosition];
            seatLocked = new boolean[maxPosition];
        }

        int seatOf(long uid) {
            for (int i = 0; i < seats.length; i++) {
                if (seats[i] != null && seats[i] == uid) {
                    return i;
                }
            }
            return -1;
        }

        void leaveSeat(long uid) {
            int seat = seatOf(uid);
            if (seat >= 0) {
                seats[seat] = null;
                seatMute[seat] = false;
            }
            connected.remove(uid);
            waiting.remove(uid);
            hello.remove(uid);
            touched.remove(uid);
        }
    }

    static final class GiftDef {
        final long gid;
        final String name;
        final String iconUrl;
        final long price;
        final String category;
        /** The face effect package the gift puts on the host it is sent to (null: none), and for how long. */
        String faceEffect;
        int faceEffectSeconds;
        /** The gift's full-screen animation (.svga, .mp4 or .webp), or null. */
        String anim;
        /** A lucky gift: part of the live's lucky pool, sent in quantities by quick send. */
        boolean lucky;

        GiftDef(long gid, String name, String iconUrl, long price, String category) {
            this.gid = gid;
            this.name = name;
            this.iconUrl = iconUrl;
            this.price = price;
            this.category = category;
        }
    }

    static final class GiftRecord {
        final long from;
        final long to;
        final long liveId;
        final long gid;
        final long count;
        final long value;
        final long time;

        GiftRecord(long from, long to, long liveId, long gid, long count, long value, long time) {
            this.from = from;
            this.to = to;
            this.liveId = liveId;
            this.gid = gid;
            this.count = count;
            this.value = value;
            this.time = time;
        }
    }

    /** Something a user did: "entry" (a live), "bullet", "gift". */
    static final class Activity {
        final String kind;
        final long uid;
        final long liveId;
        final long time;

        Activity(String kind, long uid, long liveId, long time) {
            this.kind = kind;
            this.uid = uid;
            this.liveId = liveId;
            this.time = time;
        }
    }

    static final class Clan {
        final int clanId;
        long ownerUid;
        final long createTime;
        String name;
        String head;
        /** The clan's medal; a clan without one shows its name. */
        String nameplate;
        String announcement = "";
        boolean needAudit;
        long power;
        final Set<Long> members = new LinkedHashSet<>();
        /** Applicant uid → apply time. */
        final Map<Long, Long> applies = new LinkedHashMap<>();

        Clan(int clanId, long ownerUid, long createTime) {
            this.clanId = clanId;
            this.ownerUid = ownerUid;
            this.createTime = createTime;
        }
    }

    static final class Club {
        final long clubId;
        final long ownerUid;
        final long createTime;
        String name;
        String speak = "";
        /** Member uid → experience (gift value sent to the owner since joining, plus task rewards). */
        final Map<Long, Long> members = new LinkedHashMap<>();

        Club(long clubId, long ownerUid, long createTime) {
            this.clubId = clubId;
            this.ownerUid = ownerUid;
            this.createTime = createTime;
        }
    }

    static final class Guard {
        int type;
        long expireTime;
        long spent;
    }

    static final class CouponRec {
        final String name;
        final int discount;
        final long endTime;
        long useTime;

        CouponRec(String name, int discount, long endTime) {
            this.name = name;
            this.discount = discount;
            this.endTime = endTime;
        }
    }

    static final class Feedback {
        final String content;
        final String imageUrl;
        final long time;

        Feedback(String content, String imageUrl, long time) {
            this.content = content;
            this.imageUrl = imageUrl;
            this.time = time;
        }
    }

    static final class Banner {
        final String title;
        final String imgUrl;
        final String url;

        Banner(String title, String imgUrl, String url) {
            this.title = title;
            this.imgUrl = imgUrl;
            this.url = url;
        }
    }

    /** A titled entry with an image and a link: games, guides, effects, room options. */
    static final class Item {
        final String title;
        final String imgUrl;
        final String url;

        Item(String title, String imgUrl, String url) {
            this.title = title;
            this.imgUrl = imgUrl;
            this.url = url;
        }
    }

    static final class Country {
        final String dialCode;
        final String iso;
        final String name;

        Country(String dialCode, String iso, String name) {
            this.dialCode = dialCode;
            this.iso = iso;
            this.name = name;
        }

        boolean matches(String code) {
            return code != null && (code.equalsIgnoreCase(dialCode) || code.equalsIgnoreCase(iso) || code.equalsIgnoreCase(name));
        }
    }

    static final class Purchase {
        final long uid;
        final String sku;
        final String transactionId;
        final long jewels;
        final long time;

        Purchase(long uid, String sku, String transactionId, long jewels, long time) {
            this.uid = uid;
            this.sku = sku;
            this.transactionId = transactionId;
            this.jewels = jewels;
            this.time = time;
        }
    }

    static final class ReportRec {
        final long from;
        final long target;
        final String type;
        final String reason;
        final String remark;
        final long time;

        ReportRec(long from, long target, String type, String reason, String remark, long time) {
            this.from = from;
            this.target = target;
            this.type = type;
            this.reason = reason;
            this.remark = remark;
            this.time = time;
        }
    }

    static final class Income {
        final long uid;
        final long beans;
        final String remark;
        final long time;

        Income(long uid, long beans, String remark, long time) {
            this.uid = uid;
            this.beans = beans;
            this.remark = remark;
            this.time = time;
        }
    }

    static final class Order {
        final long uid;
        final String sku;
        final long time;
        /** The advertising id the app sent with the order, for attribution. */
        final String adId;

        Order(long uid, String sku, long time, String adId) {
            this.uid = uid;
            this.sku = sku;
            this.time = time;
            this.adId = adId;
        }
    }

    /** A host's wish: a number of one gift to receive, for a bean award. */
    static final class Wish {
        final long hostUid;
        final long confId;
        final long gid;
        final int number;
        final long awardBeans;
        final int rarity;
        final long startTime;
        int complete;
        long endTime;
        boolean cancelled;
        final Map<Long, Long> helpers = new LinkedHashMap<>();

        Wish(long hostUid, long confId, long gid, int number, long awardBeans, int rarity, long startTime) {
            this.hostUid = hostUid;
            this.confId = confId;
            this.gid = gid;
            this.number = number;
            this.awardBeans = awardBeans;
            this.rarity = rarity;
            this.startTime = startTime;
        }

        boolean active() {
            return endTime == 0;
        }
    }

    /** A PK between two lives; the score of a side is the gift value its host got during the PK. */
    static final class Pk {
        final long liveA;
        final long liveB;
        final long startTime;
        long endTime;
        long gaveUp;

        Pk(long liveA, long liveB, long startTime) {
            this.liveA = liveA;
            this.liveB = liveB;
            this.startTime = startTime;
        }

        boolean running() {
            return endTime == 0;
        }

        long other(long liveId) {
            return liveId == liveA ? liveB : liveA;
        }
    }

    /** A store item of a type (0 special id, 1 car, 2 headwear, 3 bubble) with its prices. */
    static final class StoreDef {
        final int type;
        final int code;
        final String name;
        final String icon;
        /** {price code, diamonds, days} per offer. */
        final List<int[]> prices = new ArrayList<>();

        StoreDef(int type, int code, String name, String icon) {
            this.type = type;
            this.code = code;
            this.name = name;
            this.icon = icon;
        }
    }

    static final class StoredFile {
        final String contentType;
        final byte[] bytes;

        StoredFile(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }
}
