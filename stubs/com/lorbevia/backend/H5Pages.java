// Part of the stand-in backend for the app's REST API: the H5 pages the app opens in its WebViews
// under BaseUrlManager.getH5BaseUrl(), served as minimal HTML pages (a title and a line of text) so
// the loads succeed. The check-in pages also check the user in for today when opened with the
// "uid" and "token" (first 8 characters of the session token) the app appends; the cancellation
// page has a button that starts the cancellation of that user's account. The medal, invitation and
// clan pages show that user's name and medal count, invitation code (the short id) with the friends who joined
// with it, and clan; the live centre shows how many video lives (or, with type=party, party rooms) that user
// hosted and the beans earned. The withdraw page shows that user's earnings (beans). A web order's payment page
// (its "orderId") shows what it costs and has a button that pays it; the paid page tells the app it is
// done (JsAndroid.postMessage with the type "chargeClose()").
package com.lorbevia.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

final class H5Pages {

    /** Path under the H5 base → title and line. */
    static final Map<String, String[]> PAGES = new LinkedHashMap<>();

    static {
        page("/agreement.html", "User Agreement", "The terms of using this app.");
        page("/privacy.html", "Privacy Policy", "How this app handles your data.");
        page("/contact.html", "Contact Us", "Write to the support team through Feedback.");
        page("/feedback/submit.html", "Feedback", "Tell us what to improve.");
        page("/clan/index.html", "Clans", "Join a clan or build your own.");
        page("/clan/clanRank.html", "Clan Rank", "Clans ranked by this week's contribution.");
        page("/clan/rules.html", "Clan Rules", "How clans, tasks and power work.");
        page("/activity/checkin/index.html", "Daily Check-in", "Check in every day for rewards.");
        page("/activity/invite-friends/index.html", "Invite Friends", "Share your invitation code with friends.");
        page("/modules/checkin/index.html", "Daily Check-in", "Check in every day for rewards.");
        page("/modules/box/treasure-chest/index.html", "Treasure Chest", "Open the room's treasure chest.");
        page("/modules/downloadPage/index.html", "Download the App", "Get the latest version of the app.");
        page("/modules/fan/fanClubRights.html", "Fans Club Rights", "What members of a fans club get.");
        page("/modules/fan/fansClubDescription.html", "About Fans Clubs", "Join an anchor's fans club with its join gift.");
        page("/modules/firstcharge/index.html", "First Recharge", "A bonus on your first recharge.");
        page("/modules/firstcharge/pay.html", "First Recharge Payment", "Choose a recharge package.");
        page("/modules/guard/index.html", "Guardians", "Guard your favourite anchor.");
        page("/modules/level/index.html", "My Level", "Your level grows with the diamonds you spend.");
        page("/modules/liveCenter/index.html", "Live Center", "Your lives, income and ranks.");
        page("/modules/withdraw/index.html", "Withdraw", "Log in to see your earnings.");
        page("/modules/pay/order.html", "Payment", "There is no such order.");
        page("/modules/privileges-display/index.html", "VIP Privileges", "What each VIP level brings.");
        page("/modules/wish/index.html", "Wish List", "The anchor's wished gifts.");
        page("/modules/turntable/index.html", "Turntable", "Spin the room's turntable for prizes.");
        page("/medals/index.html", "My Medals", "The medals you have earned.");
        page("/medals/other.html", "Medals", "The medals this user has earned.");
        page("/modules/cancellation/index.html", "Cancel Account", "Your account can be restored by logging in within "
                + AccountApi.CANCELLATION_DAYS + " days.");
    }

    private static void page(String path, String title, String line) {
        PAGES.put(path, new String[]{title, line});
    }

    private H5Pages() {
    }

    static void serve(State s, HttpExchange exchange) throws IOException {
        try {
            // Served under the H5 base and, for the medal pages the app opens there, under the API base too.
            String path = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length() - 1);
            String[] page = PAGES.get(path);
            if (page == null) {
                Router.send(exchange, 404, "text/html; charset=utf-8", html("Not Found", "There is no page " + path + "."));
                return;
            }
            exchange.getRequestBody().readAllBytes();
            String query = exchange.getRequestURI().getRawQuery();
            String uid = UploadApi.query(query, "uid");
            String token = UploadApi.query(query, "token");
            String line = page[1];
            String extra = "";
            if (path.endsWith("/checkin/index.html")) {
                State.User user = signedIn(s, uid, token);
                line = user == null ? "Log in to check in." : checkin(s, user);
            } else if (path.startsWith("/medals/") || path.equals("/activity/invite-friends/index.html")
                    || path.equals("/clan/index.html")) {
                // Another user's medals need the uid only; the user's own pages need the session too.
                State.User user = path.equals("/medals/other.html") ? known(s, uid) : signedIn(s, uid, token);
                line = user == null ? "Log in to see this page." : personal(s, path, user);
            } else if (path.equals("/modules/liveCenter/index.html")) {
                State.User user = signedIn(s, uid, token);
                line = user == null ? "Log in to see your live center." : liveCenter(s, user, UploadApi.query(query, "type"));
            } else if (path.equals("/modules/withdraw/index.html")) {
                State.User user = signedIn(s, uid, token);
                line = user == null ? line : user.name + ", your earnings: " + user.bean + " beans to withdraw.";
            } else if (path.equals("/modules/pay/order.html")) {
                boolean pay = "POST".equals(exchange.getRequestMethod());
                synchronized (s) {
                    String order = WalletApi.payOrder(s, UploadApi.query(query, "orderId"), pay);
                    line = order == null ? line : order;
                }
                if (line.startsWith("Pay ")) {
                    extra = "<form method=\"post\"><button type=\"submit\">Pay</button></form>";
                } else if (pay && line.startsWith("Paid")) {
                    extra = "<script>JsAndroid.postMessage('{\"type\":\"chargeClose()\"}');</script>";
                }
            } else if (path.equals("/modules/cancellation/index.html")) {
                State.User user = signedIn(s, uid, token);
                if (user != null && "POST".equals(exchange.getRequestMethod())) {
                    synchronized (s) {
                        s.requestCancellation(user);
                    }
                    line = "Your account will be cancelled in " + AccountApi.CANCELLATION_DAYS + " days. Log in to revoke it.";
                } else if (user != null) {
                    extra = "<form method=\"post\"><button type=\"submit\">Cancel my account</button></form>";
                }
            }
            Router.send(exchange, 200, "text/html; charset=utf-8", html(page[0], line).replace("</body>", extra + "</body>"));
        } finally {
            exchange.close();
        }
    }

    /** The user named by "uid" when "token" starts one of that user's session tokens, else null. */
    private static State.User signedIn(State s, String uid, String tokenPrefix) {
        synchronized (s) {
            State.User user = known(s, uid);
            for (Map.Entry<String, Long> session : s.sessions.entrySet()) {
                if (user != null && session.getValue() == user.uid && tokenPrefix != null && tokenPrefix.length() >= 8
                        && session.getKey().startsWith(tokenPrefix)) {
                    return user;
                }
            }
            return null;
        }
    }

    private static State.User known(State s, String uid) {
        synchronized (s) {
            try {
                return uid == null ? null : s.users.get(Long.parseLong(uid));
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    /** The line of a page about one user: whose medals, the invitation code and who joined with it, the clan. */
    private static String personal(State s, String path, State.User user) {
        synchronized (s) {
            if (path.startsWith("/medals/")) {
                int medals = user.medals.size();
                return user.name + " has earned " + medals + (medals == 1 ? " medal." : " medals.");
            }
            if (path.equals("/clan/index.html")) {
                State.Clan clan = s.clans.get(user.clanId);
                return clan == null ? "Join a clan or build your own." : "Your clan: " + clan.name + ".";
            }
            long joined = s.users.values().stream().filter(u -> u.invitedBy == user.uid).count();
            return "Your invitation code: " + user.shortId + ". Friends who joined with it: " + joined + ".";
        }
    }

    private static String liveCenter(State s, State.User user, String type) {
        synchronized (s) {
            boolean party = "party".equals(type);
            long hosted = s.lives.values().stream().filter(l -> l.ownerUid == user.uid && l.party == party).count();
            return user.name + " hosted " + hosted + (party ? " party room" : " video live") + (hosted == 1 ? "" : "s")
                    + " and earned " + user.bean + " beans.";
        }
    }

    private static String checkin(State s, State.User user) {
        synchronized (s) {
            user.checkins.add(s.today());
            int streak = 0;
            while (user.checkins.contains(s.today().minusDays(streak))) {
                streak++;
            }
            return "Checked in for today (" + streak + (streak == 1 ? " day" : " days") + " in a row).";
        }
    }

    private static String html(String title, String line) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + escape(title) + "</title></head><body><h1>" + escape(title) + "</h1><p>"
                + escape(line) + "</p></body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
