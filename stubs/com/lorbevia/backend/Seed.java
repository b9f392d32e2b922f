// Part of the stand-in backend for the app's REST API: the seed data made at start. Catalogues that
// no endpoint writes (countries, IP ranges, recharge products, gifts, banners, games, guides,
// effects, room options, report reasons, the app theme) go into the state with placeholder images stored like
// uploads; accounts, lives, the party room, gifts, the clan and the fans club are made by calling
// the endpoints' own handlers, as the app would.
package com.lorbevia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.lorbevia.mangostar.data.model.Theme;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Builds the start-up data in two steps: catalogues() writes the fixed lists straight into State,
 * then six phone accounts, four lives (one a party room), recharges, follows, VIP, store items,
 * gifts, a party guest, a clan and a fans club are made through Router.call, where any non-zero
 * result code aborts the start with IllegalStateException. The order matters: the later calls name
 * SKUs, gift ids, store codes, blind box 8 and wish conf 1 that catalogues() puts in place, live
 * calls need the session tokens from signUp(), and the clan and club joins read the ids that
 * Layla's own build and create calls left on her user.
 */
final class Seed {

    private Seed() {
    }

    static void run(Router router, State s) {
        catalogues(s);
        String layla = signUp(router, s, "+966", "500000001", "Layla", "female", "Saudi Arabia", 0xE57373, 24.71, 46.67);
        String karim = signUp(router, s, "+20", "1000000002", "Karim", "male", "Egypt", 0x64B5F6, 30.04, 31.24);
        String noor = signUp(router, s, "+971", "500000003", "Noor", "female", "United Arab Emirates", 0x81C784, 25.20, 55.27);
        String yusuf = signUp(router, s, "+90", "5300000004", "Yusuf", "male", "Turkey", 0xFFB74D, 41.01, 28.98);
        String omar = signUp(router, s, "+966", "500000005", "Omar", "male", "Saudi Arabia", 0xBA68C8, 21.49, 39.19);
        String sara = signUp(router, s, "+20", "1000000006", "Sara", "female", "Egypt", 0x4DB6AC, 31.20, 29.92);
        for (String anchor : new String[]{layla, karim, noor, yusuf}) {
            State.User user = s.userByToken(anchor);
            user.anchor = true;
            user.hostType = 1;
            user.certStatus = "ADMIN_SUCCESS";
            user.medals.add(image(s, "medal-anchor", 0xFFD54F));
        }
        s.userByToken(layla).agent = true;
        s.userByToken(omar).agent = true;

        long laylaLive = goLive(router, layla, "Evening chat with Layla", "Chat", null);
        goLive(router, karim, "Karim sings", "Music", null);
        goLive(router, noor, "Dance night", "Dance", null);
        JsonObject party = obj("maxPosition", 8, "autoInvite", 0, "mode", 0, "proportion", 50);
        long partyLive = goLive(router, yusuf, "Yusuf's party room", "Chat", party);

        recharge(router, omar, "diamond_5000", "seed-omar-1");
        recharge(router, omar, "diamond_5000", "seed-omar-2");
        recharge(router, sara, "diamond_500", "seed-sara-1");
        recharge(router, layla, "diamond_1000", "seed-layla-1");
        for (String viewer : new String[]{omar, sara}) {
            call(router, viewer, "user/follow", obj("uid", s.userByToken(layla).uid));
            call(router, viewer, "user/follow", obj("uid", s.userByToken(yusuf).uid));
        }
        call(router, omar, "wallet/buyVip", obj("sceneCode", 1));
        call(router, omar, "wallet/buyItem", obj("type", StoreApi.TYPE_HEADWEAR, "code", 201, "multiple", 1));
        call(router, omar, "wallet/useItem", obj("type", StoreApi.TYPE_HEADWEAR, "code", 201, "use", true));
        call(router, omar, "gift/openBlindbox", obj("blindboxId", 8));
        s.userByToken(omar).bag.merge(1L, 5L, Long::sum);
        s.userByToken(sara).coupons.add(new State.CouponRec("Newcomer ticket", 20, s.now() + 7 * State.DAY_MS));
        s.userByToken(sara).coupons.add(new State.CouponRec("Old ticket", 10, s.now() - State.DAY_MS));
        s.userByToken(sara).items.put(StoreApi.TYPE_HEADWEAR + ":" + 5, s.now() - State.DAY_MS);
        call(router, layla, "gift/addWish", obj("confId", 1, "gid", 2));

        call(router, omar, "live/entryLive", obj("liveId", laylaLive));
        call(router, omar, "gift/sendGift", obj("giftId", 4, "liveId", laylaLive, "targetUid", s.userByToken(layla).uid, "count", 2));
        call(router, sara, "live/entryLive", obj("liveId", laylaLive));
        call(router, sara, "gift/sendGift", obj("giftId", 2, "liveId", laylaLive, "targetUid", s.userByToken(layla).uid, "count", 5));

        call(router, sara, "live/entryLive", obj("liveId", partyLive));
        call(router, sara, "guestLive/join", obj("liveId", partyLive, "victory", false));
        call(router, yusuf, "guestLive/accept", obj("liveId", partyLive, "guestId", s.userByToken(sara).uid));
        call(router, sara, "audio/guestHello2", obj("liveId", partyLive));

        call(router, layla, "family/build", obj("name", "Desert Stars", "icon", s.fileBase + "seed/clan.png",
                "desc", "Friends of the evening chat", "passwdEnable", false));
        call(router, omar, "family/join", obj("groupId", s.userByToken(layla).clanId));
        call(router, layla, "fansClub/create", obj("name", "LaylaFam", "speak", "Welcome to my fans club"));
        call(router, omar, "fansClub/join", obj("clubId", s.userByToken(layla).clubId));
    }

    private static void catalogues(State s) {
        s.countries.add(new State.Country("+966", "SA", "Saudi Arabia"));
        s.countries.add(new State.Country("+20", "EG", "Egypt"));
        s.countries.add(new State.Country("+971", "AE", "United Arab Emirates"));
        s.countries.add(new State.Country("+90", "TR", "Turkey"));
        s.countries.add(new State.Country("+62", "ID", "Indonesia"));
        s.ipCountries.put("", "Saudi Arabia");
        s.ipCountries.put("127.", "Saudi Arabia");
        s.ipCountries.put("41.", "Egypt");
        s.ipCountries.put("5.", "United Arab Emirates");
        s.ipCountries.put("78.", "Turkey");
        s.ipCountries.put("36.", "Indonesia");

        s.rechargeSkus.put("diamond_100", 100L);
        s.rechargeSkus.put("diamond_500", 500L);
        s.rechargeSkus.put("diamond_1000", 1000L);
        s.rechargeSkus.put("diamond_5000", 5000L);

        gift(s, 1, "Rose", 1, "Popular", 0xE53935);
        gift(s, 2, "Heart", 10, "Popular", 0xD81B60);
        gift(s, 3, "Kiss", 50, "Popular", 0xF06292);
        gift(s, 4, "Crown", 500, "Luxury", 0xFDD835);
        gift(s, 5, "Sports Car", 2000, "Luxury", 0x1E88E5);
        gift(s, 6, "Castle", 10000, "Luxury", 0x8E24AA);
        gift(s, 7, "Fan Badge", 10, FansClubApi.JOIN_GIFT_CATEGORY, 0xFB8C00);
        s.gifts.get(3L).faceEffect = effect(s, "kiss"); // a face effect on the host for 3 s
        s.gifts.get(3L).faceEffectSeconds = 3;

        banner(s, "hot", "First recharge bonus", "/modules/firstcharge/index.html", 0xFFCA28);
        banner(s, "hot", "Guard your anchor", "/modules/guard/index.html", 0x7E57C2);
        banner(s, "new", "New anchors", "/modules/liveCenter/index.html", 0x26A69A);
        banner(s, "live", "Daily check-in", "/modules/checkin/index.html", 0x66BB6A);
        banner(s, "gift", "Wish list", "/modules/wish/index.html", 0xEC407A);
        banner(s, "charge", "First recharge bonus", "/modules/firstcharge/index.html", 0xFFCA28);
        banner(s, "host", "Live center", "/modules/liveCenter/index.html", 0x42A5F5);
        banner(s, "interaction", "Treasure chest", "/modules/box/treasure-chest/index.html", 0xFFA726);

        s.games.add(new State.Item("Treasure Chest", image(s, "game-chest", 0xFFA726), s.h5Base + "/modules/box/treasure-chest/index.html"));
        s.liveGuides.add(new State.Item("Go live", image(s, "guide-live", 0x29B6F6), s.h5Base + "/modules/liveCenter/index.html"));
        s.effects.add(new State.Item("Natural", image(s, "effect-natural", 0xFFE0B2), effect(s, "natural")));
        s.effects.add(new State.Item("Bright", image(s, "effect-bright", 0xFFF9C4), effect(s, "bright")));
        s.moreOptions.add(new State.Item("Guardians", image(s, "option-guard", 0x7E57C2), s.h5Base + "/modules/guard/index.html"));
        s.moreOptions.add(new State.Item("Check-in", image(s, "option-checkin", 0x66BB6A), s.h5Base + "/modules/checkin/index.html"));
        s.moreOptions.add(new State.Item("Wish list", image(s, "option-wish", 0xEC407A), s.h5Base + "/modules/wish/index.html"));
        s.reportReasons.add("Nudity or sexual content");
        s.reportReasons.add("Violence");
        s.reportReasons.add("Harassment");
        s.reportReasons.add("Spam or scam");
        image(s, "label-new", 0xFF7043);
        image(s, "clan", 0x5C6BC0);

        s.certCodes.put("AG001", false); // the app takes 5-character codes
        s.certCodes.put("AG002", true);
        s.areas.put("hot", new String[]{"Popular", "Saudi Arabia", "Egypt", "Turkey"});
        s.areas.put("gulf", new String[]{"Gulf", "Saudi Arabia", "United Arab Emirates"});
        s.areas.put("north_africa", new String[]{"North Africa", "Egypt"});
        s.areas.put("europe_asia", new String[]{"Europe and Asia", "Turkey", "Indonesia"});
        s.backgrounds.add(new State.Item("Night sky", image(s, "bg-night", 0x1A237E), image(s, "bg-night-full", 0x283593)));
        s.backgrounds.add(new State.Item("Sunset", image(s, "bg-sunset", 0xFF7043), image(s, "bg-sunset-full", 0xFF8A65)));
        s.stickyTemplates.add(new State.Item("Welcome", image(s, "sticky-1", 0xFFF176), "1"));
        s.stickyTemplates.add(new State.Item("Follow me", image(s, "sticky-2", 0xAED581), "2"));
        for (long emoji = 1; emoji <= 6; emoji++) {
            s.seatEmojis.add(emoji);
            image(s, "emoji-" + emoji, 0xFFD54F);
        }
        // The stored song holds only the five bytes I, D, 3, 3, 0, the start of an ID3 tag with no
        // audio frames after it, so unlike a real MP3 file a player fetching this URL gets no
        // sound.
        s.songs.add(new String[]{"Desert Rose", "The House Band", s.storeFile("seed/song-desert-rose.mp3", "audio/mpeg", new byte[]{'I', 'D', '3', 3, 0})});
        s.songs.add(new String[]{"Night Drive", "The House Band", s.storeFile("seed/song-night-drive.mp3", "audio/mpeg", new byte[]{'I', 'D', '3', 3, 0})});
        s.wishConfs.put(1L, new long[]{2, 20, 50, 1});
        s.wishConfs.put(2L, new long[]{3, 10, 100, 1});
        s.wishConfs.put(3L, new long[]{4, 3, 300, 2});
        s.wishConfs.put(4L, new long[]{5, 1, 500, 3});
        gift(s, 8, "Mystery Box", 100, "Blind box", 0x6D4C41);
        gift(s, 9, "Lucky Clover", 10, "Lucky", 0x43A047).lucky = true;
        s.gifts.get(4L).anim = animation(s, "gift-crown");
        // The bytes stored as video/mp4 are a short UTF-8 text rather than an MP4 container, so a
        // video player given this URL cannot decode it, unlike a real MP4 file.
        s.gifts.get(5L).anim = s.storeFile("seed/gift-sports-car.mp4", "video/mp4",
                "mp4 video gift-sports-car".getBytes(StandardCharsets.UTF_8));
        s.blindboxes.put(8L, new long[]{1, 2, 3, 3, 4});
        s.props.put(PropsApi.BLIND_BOX, new String[]{"Super Mango", image(s, "prop-super-mango", 0xFFB300), "300"});
        s.props.put("spotlight", new String[]{"Spotlight", image(s, "prop-spotlight", 0xFFEE58), "100"});
        s.vipOffers.put(1, new int[]{1, 30, 3000, 30});
        s.vipOffers.put(2, new int[]{2, 30, 10000, 120});
        s.vipOffers.put(3, new int[]{3, 30, 30000, 400});
        store(s, StoreApi.TYPE_SPECIAL_ID, 1, "888888", 0xFFD700, 5000);
        store(s, StoreApi.TYPE_CAR, 2, "Sports car entrance", 0xE53935, 2000);
        store(s, StoreApi.TYPE_CAR, 3, "Camel caravan", 0xC8A165, 1000);
        store(s, StoreApi.TYPE_HEADWEAR, 4, "Golden crown", 0xFDD835, 800);
        store(s, StoreApi.TYPE_HEADWEAR, 5, "Flower ring", 0xF48FB1, 300);
        store(s, StoreApi.TYPE_BUBBLE, 6, "Pink bubble", 0xF8BBD0, 200);
        s.storeUpdatedAt = s.now();

        s.theme = new Theme();
        s.theme.setHomeHeader(image(s, "theme-home-header", 0x00897B));
        s.theme.setHomeFooter(image(s, "theme-home-footer", 0x00695C));
        s.theme.setMeHeader(image(s, "theme-me-header", 0x26A69A));
        s.theme.setHome(animation(s, "theme-home"));
        s.theme.setExplore(animation(s, "theme-explore"));
        s.theme.setLive(animation(s, "theme-live"));
        s.theme.setMsg(animation(s, "theme-msg"));
        s.theme.setMe(animation(s, "theme-me"));
    }

    /** A store item with a 7-day and a 30-day offer; price codes are code × 50 + 1 and + 2. */
    private static void store(State s, int type, int code, String name, int rgb, int weekPrice) {
        State.StoreDef item = new State.StoreDef(type, code, name, image(s, "store-" + code, rgb));
        item.prices.add(new int[]{code * 50 + 1, weekPrice, 7});
        item.prices.add(new int[]{code * 50 + 2, weekPrice * 3, 30});
        s.storeItems.add(item);
    }

    private static State.GiftDef gift(State s, long gid, String name, long price, String category, int rgb) {
        State.GiftDef gift = new State.GiftDef(gid, name, image(s, "gift-" + gid, rgb), price, category);
        s.gifts.put(gid, gift);
        return gift;
    }

    static void banner(State s, String slot, String title, String page, int rgb) {
        String key = "banner-" + slot + "-" + s.banners.getOrDefault(slot, new ArrayList<>()).size();
        s.banners.computeIfAbsent(slot, k -> new ArrayList<>())
                .add(new State.Banner(title, image(s, key, rgb), s.h5Base + page));
    }

    private static String image(State s, String name, int rgb) {
        return s.storeFile("seed/" + name + ".png", "image/png", png(rgb, 64));
    }

    /**
     * The stored .svga file is only the UTF-8 text "svga animation " plus the name, not an SVGA
     * animation, so a player decoding it gets no frames, unlike a real SVGA file.
     */
    private static String animation(State s, String name) {
        return s.storeFile("seed/" + name + ".svga", "application/octet-stream",
                ("svga animation " + name).getBytes(StandardCharsets.UTF_8));
    }

    /** An effect package: a zip holding the folder effect-name with the effect's description. */
    private static String effect(State s, String name) {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("effect-" + name + "/config.json"));
            out.write(("{\"effect\":\"" + name + "\"}").getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return s.storeFile("seed/effect-" + name + ".zip", "application/zip", zip.toByteArray());
    }

    /** Signs a phone account up as the app does (SMS code, register check, code check, profile) and returns its session token. */
    private static String signUp(Router router, State s, String countryCode, String phone, String name, String gender,
                                 String countryName, int rgb, double latitude, double longitude) {
        JsonObject sms = call(router, null, "login/sms", obj("countryCode", countryCode, "phone", phone));
        JsonObject check = router.call("login/checkRegister", null, obj("countryCode", countryCode, "phone", phone), "127.0.0.1");
        String registerToken = check.getAsJsonObject("data").get("registerToken").getAsString();
        call(router, null, "login/checkSMS", obj("countryCode", countryCode, "phone", phone,
                "smsCode", sms.getAsJsonObject("data").get("smsCode").getAsString()));
        JsonObject login = call(router, null, "login/register", obj("avatar", image(s, "avatar-" + name.toLowerCase(Locale.ROOT), rgb),
                "gender", gender, "birthday", 631152000000L, "countryCode", countryCode, "countryName", countryName,
                "password", "secret" + phone.substring(phone.length() - 3), "registerToken", registerToken));
        String token = login.getAsJsonObject("data").get("token").getAsString();
        State.User user = s.userByToken(token);
        user.name = name;
        user.bio = "Hi, I'm " + name + ".";
        call(router, token, "live/uploadLocation", obj("city", countryName, "latitude", latitude, "longitude", longitude));
        return token;
    }

    private static long goLive(Router router, String token, String title, String tag, JsonObject partyOption) {
        JsonObject prepare = call(router, token, "live/prepare", null);
        JsonObject on = obj("streamName", prepare.getAsJsonObject("data").get("streamName").getAsString(),
                "title", title, "coverUrl", prepare.getAsJsonObject("data").get("coverUrl").getAsString(), "remindFans", true);
        JsonArray tags = new JsonArray();
        tags.add(tag);
        on.add("tags", tags);
        if (partyOption != null) {
            on.add("liveOption", partyOption);
        }
        JsonObject entry = call(router, token, "live/liveOn", on);
        return entry.getAsJsonObject("data").get("livingId").getAsLong();
    }

    private static void recharge(Router router, String token, String sku, String transactionId) {
        call(router, token, "wallet/ackBillingPurchase", obj("sku", sku, "purchaseToken", "seed-" + transactionId,
                "transactionId", transactionId, "currency", "USD", "price", "0.99", "priceMicros", 990000));
    }

    private static JsonObject call(Router router, String token, String path, JsonElement data) {
        JsonObject result = router.call(path, token, data, "127.0.0.1");
        if (result.get("code").getAsInt() != 0) {
            throw new IllegalStateException("seed call " + path + " failed: " + result);
        }
        return result;
    }

    static JsonObject obj(Object... pairs) {
        JsonObject json = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            if (value instanceof JsonElement) {
                json.add((String) pairs[i], (JsonElement) value);
            } else if (value instanceof Number) {
                json.add((String) pairs[i], new JsonPrimitive((Number) value));
            } else if (value instanceof Boolean) {
                json.add((String) pairs[i], new JsonPrimitive((Boolean) value));
            } else {
                json.add((String) pairs[i], new JsonPrimitive(String.valueOf(value)));
            }
        }
        return json;
    }

    /** A size × size PNG of one colour. */
    static byte[] png(int rgb, int size) {
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            data.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", data.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(typeBytes);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
