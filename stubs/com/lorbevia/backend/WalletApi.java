// Part of the stand-in backend for the app's REST API: balances and recharge orders
// ("user/fetchUserAccountByAction" of UserService; "wallet/fetchChargeList", "wallet/createOrder"
// and "wallet/ackBillingPurchase" of WalletService). The app picks a product from the charge list,
// creates an order (its transaction id goes with the Play Billing purchase; the order keeps the
// advertising id it came with), and acknowledges the purchase, which credits the product's diamonds
// once per transaction (the first recharge of an account also brings the first-charge bonus).
// An app build that doesn't pay through Google Play (its "channel" header names another channel)
// gets the web payment channels instead: its order answers the URL of the order's payment page
// (H5Pages), which credits the diamonds when the user pays there.
package com.lorbevia.backend;

import com.lorbevia.backend.Router.Fail;
import com.lorbevia.backend.Router.Req;
import com.lorbevia.mangostar.data.model.ChargeList;
import com.lorbevia.mangostar.data.model.ChargeMethod;
import com.lorbevia.mangostar.data.model.ChargeOrderInfo;
import com.lorbevia.mangostar.data.model.Coupon;
import com.lorbevia.mangostar.data.model.CouponMine;
import com.lorbevia.mangostar.network.api.request.ResultCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class WalletApi {

    static final long FIRST_CHARGE_BONUS = 100;

    private WalletApi() {
    }

    static void register(Router router) {
        router.post("user/fetchUserAccountByAction", r -> Models.account(r.me()));
        router.post("wallet/ackBillingPurchase", WalletApi::ackPurchase);
        router.post("wallet/fetchMyCoupons", r -> {
            // All of them, as the coupon page sorts them: used or expired ones under "unavailable".
            List<Coupon> list = new ArrayList<>();
            for (State.CouponRec c : r.me().coupons) {
                Coupon coupon = new Coupon();
                coupon.setName(c.name);
                coupon.setDiscount(c.discount);
                coupon.setRemark(c.discount + "% off a ticket");
                coupon.setEndTime(c.endTime);
                coupon.setUsing(c.useTime != 0);
                coupon.setUseTime(c.useTime);
                list.add(coupon);
            }
            CouponMine mine = new CouponMine();
            mine.setCouponList(list);
            return mine;
        });
        router.post("wallet/fetchChargeList", r -> {
            List<ChargeMethod> methods = new ArrayList<>();
            boolean play = play(r);
            for (String name : play ? Collections.singletonList("Google Play") : WEB_CHANNELS.keySet()) {
                List<ChargeMethod.ChargeCatalog> catalogs = new ArrayList<>();
                for (Map.Entry<String, Long> sku : r.state.rechargeSkus.entrySet()) {
                    ChargeMethod.ChargeCatalog catalog = new ChargeMethod.ChargeCatalog();
                    catalog.setCatalogCode(play ? sku.getKey() : WEB_CHANNELS.get(name) + ":" + sku.getKey());
                    catalog.setAmount(sku.getValue());
                    catalog.setPrice(price(sku.getValue()));
                    catalog.setCurrency("USD");
                    catalogs.add(catalog);
                }
                ChargeMethod method = new ChargeMethod();
                method.setName(name);
                method.setCatalogs(catalogs);
                methods.add(method);
            }
            ChargeList list = new ChargeList();
            list.setChargeMethodList(methods);
            return list;
        });
        router.post("wallet/createOrder", r -> {
            State.User me = r.me();
            String code = r.text("code");
            // A web channel's catalog code is "<channel code>:<product>"; a Play product is its bare id.
            String[] parts = code.split(":", 2);
            boolean play = play(r);
            String sku = play ? code : parts[parts.length - 1];
            if (!r.state.rechargeSkus.containsKey(sku) || !play && (parts.length < 2 || !WEB_CHANNELS.containsValue(parts[0]))) {
                throw new Fail(ResultCode.F_NOT_FOUND, "Unknown product " + code);
            }
            String transactionId = "T" + r.state.serial() + r.state.randomHex(12);
            r.state.orders.put(transactionId, new State.Order(me.uid, sku, r.state.now(), r.str("token")));
            ChargeOrderInfo order = new ChargeOrderInfo();
            order.setTransactionId(transactionId);
            if (!play) {
                order.setUrl(r.state.h5Base + "/modules/pay/order.html?orderId=" + transactionId);
            }
            return order;
        });
    }

    /** The web payment channels by name, and the code their catalogs start with. */
    static final Map<String, String> WEB_CHANNELS = new LinkedHashMap<>();

    static {
        WEB_CHANNELS.put("Bank card", "card");
        WEB_CHANNELS.put("E-wallet", "wallet");
    }

    /** Whether the caller's app build pays through Google Play (the "gp" build, or no channel named). */
    private static boolean play(Req r) {
        return r.channel == null || r.channel.equals("gp");
    }

    /**
     * The payment page of a web order: paying credits the order's diamonds once. Answers the page's
     * line, or null when there is no such order.
     */
    static String payOrder(State s, String transactionId, boolean pay) {
        State.Order order = transactionId == null ? null : s.orders.get(transactionId);
        if (order == null) {
            return null;
        }
        long jewels = s.rechargeSkus.get(order.sku);
        if (pay && !s.purchases.containsKey(transactionId)) {
            recharge(s, s.users.get(order.uid), order.sku, transactionId, jewels);
        }
        return s.purchases.containsKey(transactionId) ? "Paid: " + jewels + " diamonds are in your wallet."
                : "Pay " + price(jewels) + " USD for " + jewels + " diamonds.";
    }

    /** The price in USD of a product of this many diamonds (100 diamonds cost 0.99). */
    static double price(long diamonds) {
        return (diamonds - 1) / 100.0;
    }

    private static Object ackPurchase(Req r) {
        State s = r.state;
        State.User me = r.me();
        String transactionId = r.text("transactionId");
        State.Purchase done = s.purchases.get(transactionId);
        if (done != null) {
            if (done.uid != me.uid) {
                throw new Fail(ResultCode.F_DUPLICATE, "This purchase belongs to another account");
            }
            return null;
        }
        String sku = r.text("sku");
        State.Order order = s.orders.get(transactionId);
        if (order != null && (order.uid != me.uid || !order.sku.equals(sku))) {
            throw new Fail(ResultCode.F_FORBIDDEN, "This purchase does not match its order");
        }
        Long jewels = s.rechargeSkus.get(sku);
        if (jewels == null) {
            throw new Fail(ResultCode.F_NOT_FOUND, "Unknown product " + sku);
        }
        if (r.str("purchaseToken") == null || r.str("purchaseToken").isEmpty()) {
            throw new Fail(ResultCode.F_EXT_ACCESS, "The purchase has no token");
        }
        recharge(s, me, sku, transactionId, jewels);
        return null;
    }

    static void recharge(State s, State.User user, String sku, String transactionId, long jewels) {
        s.purchases.put(transactionId, new State.Purchase(user.uid, sku, transactionId, jewels, s.now()));
        user.jewel += jewels;
        if (!user.recharged) {
            user.recharged = true;
            user.jewel += FIRST_CHARGE_BONUS;
        }
    }
}
