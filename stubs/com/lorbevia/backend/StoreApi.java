// Part of the stand-in backend for the app's REST API: VIP and the store of outfits ("wallet/…" of
// WalletService other than recharge). VIP levels are bought for days with diamonds and give daily
// diamonds; store items (special ids, cars, headwear, chat bubbles) are bought per price offer for a
// number of days, owned until they expire, and one item per type can be in use (a headwear and a
// special id then show on the user's profile).
package com.lorbevia.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorbevia.backend.Router.Fail;
import com.lorbevia.backend.Router.Req;
import com.lorbevia.mangostar.data.model.Price;
import com.lorbevia.mangostar.data.model.StoreItem;
import com.lorbevia.mangostar.data.model.StoreItemData;
import com.lorbevia.mangostar.data.model.Vip;
import com.lorbevia.mangostar.data.model.VipData;
import com.lorbevia.mangostar.network.api.request.ResultCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class StoreApi {

    static final int TYPE_SPECIAL_ID = 0;
    static final int TYPE_CAR = 1;
    static final int TYPE_HEADWEAR = 2;
    static final int TYPE_BUBBLE = 3;

    private static final Gson GSON = new Gson();

    private StoreApi() {
    }

    static void register(Router router) {
        router.post("wallet/fetchVip", StoreApi::vip);
        router.post("wallet/buyVip", StoreApi::buyVip);
        router.post("wallet/receiveVipDiamond", r -> {
            State s = r.state;
            State.User me = r.me();
            if (!me.vip(s.now())) {
                throw new Fail(ResultCode.F_FORBIDDEN, "Daily diamonds are for VIPs");
            }
            if (s.today().equals(me.vipDiamondDay)) {
                throw new Fail(ResultCode.F_DUPLICATE, "Today's diamonds were already received");
            }
            me.vipDiamondDay = s.today();
            me.jewel += offerOfLevel(s, me.vipLevel)[3];
            return null;
        });
        router.post("wallet/fetchStoreItems", r -> items(r, false));
        router.post("wallet/fetchMyItems", r -> items(r, true));
        router.post("wallet/buyItem", StoreApi::buyItem);
        router.post("wallet/useItem", StoreApi::useItem);
    }

    private static int[] offerOfLevel(State s, int level) {
        for (int[] offer : s.vipOffers.values()) {
            if (offer[0] == level) {
                return offer;
            }
        }
        return new int[]{level, 0, 0, 0};
    }

    private static Object vip(Req r) {
        State s = r.state;
        State.User me = r.me();
        List<Vip> list = new ArrayList<>();
        for (Map.Entry<Integer, int[]> offer : s.vipOffers.entrySet()) {
            int level = offer.getValue()[0];
            Price price = new Price();
            price.setCode(offer.getKey());
            price.setJewel(offer.getValue()[2]);
            price.setDays(offer.getValue()[1]);
            price.setMultiple(1);
            JsonObject vip = new JsonObject();
            vip.addProperty("expireTime", me.vip(s.now()) && me.vipLevel == level ? me.vipExpireTime : 0);
            vip.add("price", GSON.toJsonTree(price));
            vip.addProperty("selected", me.vip(s.now()) && me.vipLevel == level);
            vip.addProperty("vipLevel", Vip.Level.values()[level - 1].name());
            list.add(GSON.fromJson(vip, Vip.class));
        }
        VipData data = new VipData();
        data.setMine(Models.userBase(s, me));
        data.setVipDiamond(me.vip(s.now()));
        data.setReceivedStatus(s.today().equals(me.vipDiamondDay));
        data.setVips(list);
        return data;
    }

    /** Buys days of a VIP level: the same level extends it, a higher one replaces it. */
    private static Object buyVip(Req r) {
        State s = r.state;
        State.User me = r.me();
        int[] offer = s.vipOffers.get(r.num("sceneCode"));
        if (offer == null) {
            throw new Fail(ResultCode.F_NOT_FOUND, "No such VIP offer");
        }
        boolean active = me.vip(s.now());
        if (active && me.vipLevel > offer[0]) {
            throw new Fail(ResultCode.F_FORBIDDEN, "You already have a higher VIP level");
        }
        s.debit(me, offer[2]);
        long from = active && me.vipLevel == offer[0] ? me.vipExpireTime : s.now();
        me.vipLevel = offer[0];
        me.vipExpireTime = from + offer[1] * State.DAY_MS;
        return null;
    }

    private static Price price(int[] offer) {
        Price price = new Price();
        price.setCode(offer[0]);
        price.setJewel(offer[1]);
        price.setDays(offer[2]);
        price.setMultiple(1);
        return price;
    }

    /** The store's items of a type, or (mine) those the caller owns or owned, expired ones with their past expiry. */
    private static Object items(Req r, boolean mine) {
        State s = r.state;
        State.User me = r.me();
        int type = r.num("type");
        List<StoreItem> list = new ArrayList<>();
        for (State.StoreDef def : s.storeItems) {
            long expire = me.items.getOrDefault(type + ":" + def.code, 0L);
            if (def.type != type || (mine && !me.items.containsKey(type + ":" + def.code))) {
                continue;
            }
            StoreItem item = new StoreItem();
            item.setName(def.name);
            item.setDesc(def.name);
            item.setIcon(def.icon);
            List<Price> prices = new ArrayList<>();
            for (int[] offer : def.prices) {
                prices.add(price(offer));
            }
            item.setPrices(prices);
            item.setPrice(prices.get(0));
            item.setExpireTime(mine || expire > s.now() ? expire : 0);
            item.setUse(expire > s.now() && Integer.valueOf(def.code).equals(me.usedItems.get(type)));
            list.add(item);
        }
        StoreItemData data = new StoreItemData();
        data.setStoreItems(list);
        return data;
    }

    /** The item of a type that has this price code (or this item code), with the offer. */
    private static Object[] find(State s, int type, int code) {
        for (State.StoreDef def : s.storeItems) {
            if (def.type != type) {
                continue;
            }
            for (int[] offer : def.prices) {
                if (offer[0] == code || def.code == code) {
                    return new Object[]{def, offer};
                }
            }
        }
        throw new Fail(ResultCode.F_NOT_FOUND, "No such item");
    }

    private static Object buyItem(Req r) {
        State s = r.state;
        State.User me = r.me();
        int type = r.num("type");
        Object[] found = find(s, type, r.num("code"));
        State.StoreDef def = (State.StoreDef) found[0];
        int[] offer = (int[]) found[1];
        int multiple = Math.max(1, r.num("multiple"));
        s.debit(me, (long) offer[1] * multiple);
        String key = type + ":" + def.code;
        long from = Math.max(me.items.getOrDefault(key, 0L), s.now());
        me.items.put(key, from + (long) offer[2] * multiple * State.DAY_MS);
        return null;
    }

    private static Object useItem(Req r) {
        State s = r.state;
        State.User me = r.me();
        int type = r.num("type");
        State.StoreDef def = (State.StoreDef) find(s, type, r.num("code"))[0];
        if (me.items.getOrDefault(type + ":" + def.code, 0L) <= s.now()) {
            throw new Fail(ResultCode.F_NOT_FOUND, "You don't own this item");
        }
        if (r.bool("use")) {
            me.usedItems.put(type, def.code);
        } else if (Integer.valueOf(def.code).equals(me.usedItems.get(type))) {
            me.usedItems.remove(type);
        }
        return null;
    }

    /** The item of this type the user has in use and still owns, or null. */
    static State.StoreDef itemInUse(State s, State.User u, int type) {
        Integer code = u.usedItems.get(type);
        if (code == null || u.items.getOrDefault(type + ":" + code, 0L) <= s.now()) {
            return null;
        }
        for (State.StoreDef def : s.storeItems) {
            if (def.type == type && def.code == code) {
                return def;
            }
        }
        return null;
    }
}
