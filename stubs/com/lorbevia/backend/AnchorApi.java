// Part of the stand-in backend for the app's REST API: the live lists and anchor look-ups
// ("anchor/…" of AnchorService). Every list is built from the lives on air and the anchors in the
// state: hot (most diamonds), party, new, new stars (recently registered anchors), followed, by
// country, area and distance, recommended (not followed yet), liked (same country first), and the
// anchors ranked by this week's gifts; plus the host's face-tracking state and a live for a coupon.
package com.lorbevia.backend;

import com.lorbevia.backend.Router.Fail;
import com.lorbevia.backend.Router.Req;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.Area;
import com.lorbevia.mangostar.data.model.AreaHead;
import com.lorbevia.mangostar.data.model.LiveArea;
import com.lorbevia.mangostar.data.model.LiveHotData;
import com.lorbevia.mangostar.data.model.RankPeriod;
import com.lorbevia.mangostar.data.model.RecommendAnchor;
import com.lorbevia.mangostar.network.api.request.ResultCode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

final class AnchorApi {

    static final long NEW_STAR_DAYS = 30;

    private AnchorApi() {
    }

    static void register(Router router) {
        router.post("anchor/fetchHot", r -> hotData(r, l -> !l.party));
        router.post("anchor/fetchAudio", r -> hotData(r, l -> l.party));
        router.post("anchor/fetchNew", r -> anchors(r, l -> r.bool("showPartyInMain") || !l.party,
                Comparator.comparingLong((State.Live l) -> l.startTime).reversed()));
        router.post("anchor/fetchNewstar", r -> anchors(r,
                l -> r.state.now() - r.state.users.get(l.ownerUid).registerTime < NEW_STAR_DAYS * State.DAY_MS,
                Comparator.comparingLong((State.Live l) -> r.state.users.get(l.ownerUid).registerTime).reversed()));
        router.post("anchor/fetchFollow", r -> anchors(r, l -> r.me().follows.contains(l.ownerUid), byDiamonds()));
        router.post("anchor/fetchCountry", r -> anchors(r, l -> inCountry(r, l) && (r.bool("showPartyInMain") || !l.party), byDiamonds()));
        router.post("anchor/fetchNearby", AnchorApi::nearby);
        router.post("anchor/fetchAnchor", r -> Models.anchor(r.state, r.caller, r.state.user(r.lng("anchorId"))));
        router.post("anchor/searchUserByShortId", AnchorApi::search);
        router.post("anchor/search", AnchorApi::search);
        router.post("anchor/fetchFollowAudio", r -> anchors(r, l -> l.party && r.me().follows.contains(l.ownerUid), byDiamonds()));
        router.post("anchor/fetchRecommendLive", r -> anchors(r,
                l -> (r.caller == null || !r.caller.follows.contains(l.ownerUid)) && (r.bool("showPartyInMain") || !l.party), byDiamonds()));
        router.post("anchor/fetchLike", r -> anchors(r, l -> !l.party, Comparator.comparing((State.Live l) ->
                r.caller == null || !r.state.users.get(l.ownerUid).countryName.equals(r.caller.countryName)).thenComparing(byDiamonds())));
        router.post("anchor/fetchHotAnchors", AnchorApi::hotAnchors);
        router.post("anchor/fetchRecommend", AnchorApi::recommend);
        router.post("anchor/fetchLiveArea", AnchorApi::liveArea);
        router.post("anchor/fetchHotLive", r -> hotData(r, l -> !l.party && inArea(r, l)));
        router.post("anchor/fetchState", r -> {
            LiveApi.myLiveOnAir(r).faceTracking = r.bool("faceTracking");
            return null;
        });
        router.post("anchor/fetchCouponAnchor", AnchorApi::couponAnchor);
    }

    /** Anchors by this week's received gifts, those on air first. */
    private static Object hotAnchors(Req r) {
        State s = r.state;
        Map<Long, Long> week = s.giftTotals(RankPeriod.WEEKLY, g -> true, g -> g.to);
        List<State.User> anchors = new ArrayList<>();
        for (State.User user : s.users.values()) {
            if (user.anchor && (r.caller == null || !r.caller.blacks.contains(user.uid))) {
                anchors.add(user);
            }
        }
        anchors.sort(Comparator.comparing((State.User u) -> s.liveOf(u.uid) == null)
                .thenComparing(u -> -week.getOrDefault(u.uid, 0L)));
        List<Anchor> list = new ArrayList<>();
        for (State.User user : State.page(anchors, r.num("offset"), r.num("limit"))) {
            list.add(Models.anchor(s, r.caller, user));
        }
        return list;
    }

    /** Anchors the caller does not follow yet, those on air first, then by fans. */
    private static Object recommend(Req r) {
        State s = r.state;
        State.User me = r.me();
        List<State.User> anchors = new ArrayList<>();
        for (State.User user : s.users.values()) {
            if (user.anchor && user != me && !me.follows.contains(user.uid) && !me.blacks.contains(user.uid)) {
                anchors.add(user);
            }
        }
        anchors.sort(Comparator.comparing((State.User u) -> s.liveOf(u.uid) == null).thenComparing(u -> -s.fansCount(u.uid)));
        List<RecommendAnchor> list = new ArrayList<>();
        for (State.User user : State.page(anchors, r.num("offset"), r.num("limit"))) {
            RecommendAnchor item = new RecommendAnchor();
            item.setUserBase(Models.userBase(s, user));
            list.add(item);
        }
        return list;
    }

    /** The areas, each with its countries. */
    private static Object liveArea(Req r) {
        List<Area> areas = new ArrayList<>();
        for (Map.Entry<String, String[]> entry : r.state.areas.entrySet()) {
            List<AreaHead> heads = new ArrayList<>();
            for (int i = 1; i < entry.getValue().length; i++) {
                AreaHead head = new AreaHead();
                head.setName(entry.getValue()[i]);
                head.setLabel(entry.getKey());
                head.setIcon(new ArrayList<>());
                heads.add(head);
            }
            Area area = new Area();
            area.setLabel(entry.getKey());
            area.setLabelI18n(entry.getKey());
            area.setLabelName(entry.getValue()[0]);
            area.setHeadSearchDos(heads);
            areas.add(area);
        }
        LiveArea liveArea = new LiveArea();
        liveArea.setArea(areas);
        return liveArea;
    }

    /** A live's host is in the area "label" (and, when "name" is given, in that country). */
    private static boolean inArea(Req r, State.Live live) {
        String label = r.str("label");
        String name = r.str("name");
        String country = r.state.users.get(live.ownerUid).countryName;
        if (name != null && !name.isEmpty()) {
            return name.equalsIgnoreCase(country);
        }
        String[] area = label == null ? null : r.state.areas.get(label);
        if (area == null) {
            return true;
        }
        for (int i = 1; i < area.length; i++) {
            if (area[i].equalsIgnoreCase(country)) {
                return true;
            }
        }
        return false;
    }

    /** A paid live on air where the caller's best coupon can be used. */
    private static Object couponAnchor(Req r) {
        State s = r.state;
        State.User me = r.me();
        if (Models.coupons(s, me).isEmpty()) {
            throw new Fail(ResultCode.F_NOT_FOUND, "You have no coupon to use");
        }
        for (State.Live live : select(r, l -> l.price > 0 && l.ownerUid != me.uid && !l.tickets.contains(me.uid), byDiamonds())) {
            return Models.anchor(s, me, s.users.get(live.ownerUid));
        }
        throw new Fail(ResultCode.F_NOT_FOUND, "No paid live is on now");
    }

    private static Comparator<State.Live> byDiamonds() {
        return Comparator.comparingLong((State.Live l) -> l.diamondSum)
                .thenComparingInt(l -> l.audiences.size())
                .reversed()
                .thenComparingLong(l -> l.startTime);
    }

    /** The lives on air that pass the filter, in order, without anchors the caller blacklisted. */
    private static List<State.Live> select(Req r, Predicate<State.Live> filter, Comparator<State.Live> order) {
        List<State.Live> lives = new ArrayList<>();
        for (State.Live live : r.state.onAir()) {
            if (filter.test(live) && (r.caller == null || !r.caller.blacks.contains(live.ownerUid))) {
                lives.add(live);
            }
        }
        lives.sort(order);
        return State.page(lives, r.num("offset"), r.num("limit"));
    }

    private static List<Anchor> toAnchors(Req r, List<State.Live> lives) {
        List<Anchor> anchors = new ArrayList<>();
        for (State.Live live : lives) {
            anchors.add(Models.anchor(r.state, r.caller, r.state.users.get(live.ownerUid)));
        }
        return anchors;
    }

    private static Object anchors(Req r, Predicate<State.Live> filter, Comparator<State.Live> order) {
        return toAnchors(r, select(r, filter, order));
    }

    private static Object hotData(Req r, Predicate<State.Live> filter) {
        LiveHotData data = new LiveHotData();
        data.setBanners(r.num("offset") == 0 ? MiscApi.banners(r.state, "hot") : new ArrayList<>());
        data.setAnchors(toAnchors(r, select(r, filter, byDiamonds())));
        return data;
    }

    private static boolean inCountry(Req r, State.Live live) {
        String code = r.str("countryCode");
        State.User owner = r.state.users.get(live.ownerUid);
        if (code == null || code.isEmpty()) {
            return true;
        }
        if (code.equalsIgnoreCase(owner.countryCode) || code.equalsIgnoreCase(owner.countryName)) {
            return true;
        }
        for (State.Country country : r.state.countries) {
            if (country.matches(code) && (country.matches(owner.countryCode) || country.matches(owner.countryName))) {
                return true;
            }
        }
        return false;
    }

    /** Lives of anchors whose location is known, nearest first, with the distance. */
    private static Object nearby(Req r) {
        double lat = r.dbl("latitude");
        double lng = r.dbl("longitude");
        List<State.Live> lives = select(r, l -> r.state.users.get(l.ownerUid).located,
                Comparator.comparingDouble(l -> distanceKm(lat, lng, r.state.users.get(l.ownerUid))));
        List<Anchor> anchors = toAnchors(r, lives);
        for (Anchor anchor : anchors) {
            double km = distanceKm(lat, lng, r.state.users.get(anchor.getUserBase().getUid()));
            anchor.getLive().setDistance(String.format(Locale.ROOT, "%.1fkm", km));
        }
        return anchors;
    }

    static double distanceKm(double lat, double lng, State.User u) {
        double dLat = Math.toRadians(u.latitude - lat);
        double dLng = Math.toRadians(u.longitude - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(u.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Users whose short id is the keyword, then users whose name contains it. */
    private static Object search(Req r) {
        String keyword = r.str("keyword");
        List<Anchor> found = new ArrayList<>();
        if (keyword == null || keyword.isEmpty()) {
            return found;
        }
        List<State.User> users = new ArrayList<>();
        for (State.User user : r.state.users.values()) {
            if (String.valueOf(user.shortId).equals(keyword)) {
                users.add(0, user);
            } else if (user.name.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) {
                users.add(user);
            }
        }
        for (State.User user : State.page(users, r.num("offset"), r.num("limit"))) {
            found.add(Models.anchor(r.state, r.caller, user));
        }
        return found;
    }
}
