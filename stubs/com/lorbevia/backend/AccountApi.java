// Part of the stand-in backend for the app's REST API: accounts and sessions ("login/…" of
// LoginService) and host certification ("anchorCert/…" of AnchorCertService). Phone accounts sign
// up with an SMS code and a register token, then log in by password or SMS code; Google/Facebook
// tokens from the sign-in stand-ins map to accounts (an unknown one answers F_NEED_REG with an
// "EXT:GG:"/"EXT:FB:" register token). A login opens a session whose token the app sends back in
// the "token" header, and hands out the IM settings that point at the MQTT broker given to
// Backend.start, and the app config (its theme while an operator shows it, the store's new-items
// deadline). A host application with a known agency code makes the user a certified host.
package com.lorbevia.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorbevia.backend.Router.Fail;
import com.lorbevia.backend.Router.Req;
import com.lorbevia.mangostar.data.http.param.BindPhoneParam;
import com.lorbevia.mangostar.data.model.AppConfs;
import com.lorbevia.mangostar.data.model.CertCodeCheck;
import com.lorbevia.mangostar.data.model.CertResult;
import com.lorbevia.mangostar.data.model.Checkin;
import com.lorbevia.mangostar.data.model.IMSettings;
import com.lorbevia.mangostar.data.model.LoginData;
import com.lorbevia.mangostar.data.model.RegisterToken;
import com.lorbevia.mangostar.data.model.SMSCode;
import com.lorbevia.mangostar.data.model.UserFull;
import com.lorbevia.mangostar.network.api.request.ResultCode;

import java.util.concurrent.atomic.AtomicInteger;

final class AccountApi {

    static final int CANCELLATION_DAYS = 7;
    /** Numbers the IM client ids; one broker outlives many backends, and no two sessions share an id. */
    private static final AtomicInteger IM_CLIENTS = new AtomicInteger();

    private AccountApi() {
    }

    static void register(Router router) {
        router.post("login/sms", AccountApi::sms);
        router.post("login/checkSMS", r -> {
            r.state.checkSms(r.str("countryCode"), r.text("phone"), r.text("smsCode"));
            return null;
        });
        router.post("login/checkRegister", AccountApi::checkRegister);
        router.post("login/register", AccountApi::registerAccount);
        router.post("login/pwdLogin", AccountApi::pwdLogin);
        router.post("login/smsLogin", AccountApi::smsLogin);
        router.post("login/googleLogin", r -> externalLogin(r, "GG"));
        router.post("login/facebookLogin", r -> externalLogin(r, "FB"));
        router.post("login/checkLogin", AccountApi::checkLogin);
        router.post("login/bindPhoneCheck", AccountApi::bindPhoneCheck);
        router.post("login/bindPhone", AccountApi::bindPhone);
        router.post("login/setPwd", AccountApi::setPwd);
        router.post("login/revokeCancellation", AccountApi::revokeCancellation);
        router.post("anchorCert/fetchResultByForeground", AccountApi::certResult);
        router.post("anchorCert/fetchResult", AccountApi::certResult);
        router.post("anchorCert/checkCode", r -> {
            r.me();
            Boolean realAuth = r.state.certCodes.get(r.text("code"));
            if (realAuth == null) {
                throw new Fail(ResultCode.F_NOT_FOUND, "Unknown agency code");
            }
            CertCodeCheck check = new CertCodeCheck();
            check.setRealAuth(realAuth);
            return check;
        });
        router.post("anchorCert/submit", AccountApi::submitCert);
    }

    private static Object sms(Req r) {
        String phone = r.text("phone");
        if (phone.replaceAll("[^0-9]", "").length() < 5) {
            throw new Fail(ResultCode.F_UNKNOWN, "Invalid phone number");
        }
        SMSCode code = new SMSCode();
        code.setSMSCode(r.state.sendSms(r.str("countryCode"), phone));
        return code;
    }

    /** S_OK when the phone has an account (log in with the password); else F_NEED_REG with a register token. */
    private static Object checkRegister(Req r) {
        String countryCode = r.str("countryCode");
        String phone = r.text("phone");
        if (r.state.userByPhone(countryCode, phone) != null) {
            return null;
        }
        State.Pending pending = new State.Pending();
        pending.countryCode = countryCode;
        pending.phone = phone;
        RegisterToken token = new RegisterToken();
        token.setRegisterToken(newRegisterToken(r.state, "PH:", pending));
        throw new Fail(ResultCode.F_NEED_REG, "Please sign up first", token);
    }

    private static String newRegisterToken(State s, String prefix, State.Pending pending) {
        String token = prefix + s.randomHex(24);
        s.registerTokens.put(token, pending);
        return token;
    }

    /** Completes a sign-up (the profile step): a phone whose SMS code was checked, or a Google/Facebook account. */
    private static Object registerAccount(Req r) {
        State s = r.state;
        State.Pending pending = s.registerTokens.get(r.str("registerToken"));
        if (pending == null) {
            throw new Fail(ResultCode.F_EXPIRE, "The sign-up has expired, please start again");
        }
        String password = r.str("password");
        if (pending.external == null) {
            if (!s.smsVerified(pending.countryCode, pending.phone)) {
                throw new Fail(ResultCode.F_EXT_ACCESS, "Please verify the phone number first");
            }
            if (s.userByPhone(pending.countryCode, pending.phone) != null) {
                throw new Fail(ResultCode.F_DUPLICATE, "This phone number already has an account");
            }
            if (password == null || password.length() < 6) {
                throw new Fail(ResultCode.F_UNKNOWN, "The password needs at least 6 characters");
            }
        } else if (s.userByExternal(pending.external) != null) {
            throw new Fail(ResultCode.F_DUPLICATE, "This account is already registered");
        }
        s.registerTokens.remove(r.str("registerToken"));
        String avatar = r.str("avatar");
        State.User user = s.newUser(pending.name, avatar == null || avatar.isEmpty() ? pending.avatar : avatar);
        if (pending.external == null) {
            user.phoneKey = State.phoneKey(pending.countryCode, pending.phone);
            user.password = password;
        } else {
            user.external = pending.external;
            user.password = password == null || password.isEmpty() ? null : password;
        }
        String gender = r.str("gender");
        user.gender = gender == null ? "secret" : gender;
        user.birthday = r.lng("birthday");
        user.countryCode = r.str("countryCode") == null ? "" : r.str("countryCode");
        user.countryName = r.str("countryName") == null ? "" : r.str("countryName");
        String invitation = r.str("invitationCode");
        if (invitation != null && !invitation.isEmpty()) {
            for (State.User inviter : s.users.values()) {
                if (String.valueOf(inviter.shortId).equals(invitation) && inviter != user) {
                    user.invitedBy = inviter.uid;
                }
            }
        }
        return loginData(s, user);
    }

    private static Object pwdLogin(Req r) {
        State.User user = r.state.userByPhone(r.str("countryCode"), r.text("phone"));
        if (user == null) {
            throw new Fail(ResultCode.F_NOT_FOUND, "No account with this phone number");
        }
        if (user.password == null || !user.password.equals(r.str("password"))) {
            throw new Fail(ResultCode.F_FORBIDDEN, "Wrong password");
        }
        return login(r.state, user);
    }

    private static Object smsLogin(Req r) {
        String countryCode = r.str("countryCode");
        String phone = r.text("phone");
        r.state.checkSms(countryCode, phone, r.text("smsCode"));
        State.User user = r.state.userByPhone(countryCode, phone);
        if (user == null) {
            State.Pending pending = new State.Pending();
            pending.countryCode = countryCode;
            pending.phone = phone;
            LoginData data = new LoginData();
            data.setRegisterToken(newRegisterToken(r.state, "PH:", pending));
            throw new Fail(ResultCode.F_NEED_REG, "Please sign up first", data);
        }
        return login(r.state, user);
    }

    private static Object externalLogin(Req r, String provider) {
        String token = r.str("token");
        if (token == null || token.isEmpty()) {
            throw new Fail(ResultCode.F_EXT_ACCESS, "The sign-in gave no token");
        }
        String external = provider + ":" + token;
        State.User user = r.state.userByExternal(external);
        if (user != null) {
            return login(r.state, user);
        }
        String[] profile = r.state.externalProfiles.get(external);
        State.Pending pending = new State.Pending();
        pending.external = external;
        pending.name = profile != null ? profile[0] : ("GG".equals(provider) ? "Google user" : "Facebook user");
        pending.avatar = profile != null ? profile[1] : null;
        LoginData data = new LoginData();
        data.setRegisterToken(newRegisterToken(r.state, "EXT:" + provider + ":", pending));
        data.setUserName(pending.name);
        data.setAvatar(pending.avatar);
        throw new Fail(ResultCode.F_NEED_REG, "Please complete your profile", data);
    }

    /** A login of an existing account; one waiting for cancellation answers F_CANCELLATION instead. */
    private static LoginData login(State s, State.User user) {
        if (user.cancellationKey != null) {
            LoginData data = new LoginData();
            data.setCancellationKey(user.cancellationKey);
            long left = CANCELLATION_DAYS - (s.now() - user.cancellationTime) / State.DAY_MS;
            data.setDay((int) Math.max(0, left));
            throw new Fail(ResultCode.F_CANCELLATION, "This account is being cancelled", data);
        }
        return loginData(s, user);
    }

    static LoginData loginData(State s, State.User user) {
        LoginData data = new LoginData();
        data.setToken(s.newSession(user));
        UserFull full = new UserFull();
        full.setUser(Models.userBase(s, user));
        data.setFullUser(full);
        data.setConfData(appConfs(s, user));
        // Hosts withdraw what they earned.
        data.getConfData().setWithdraw(user.anchor);
        IMSettings im = new IMSettings();
        im.setClientId("mangostar-" + user.uid + "-" + IM_CLIENTS.incrementAndGet());
        im.setServerUri(s.mqttServerUri);
        im.setAppKey("mangostar");
        data.setIMSettings(im);
        data.setCheckin(checkin(s, user));
        return data;
    }

    /** The app's settings for the user: anchors get the host centre entry and the party seat mode, agents the agent (coin) entry. */
    static AppConfs appConfs(State s, State.User user) {
        JsonObject conf = new JsonObject();
        conf.addProperty("newProductDeadline", s.storeUpdatedAt + 7 * State.DAY_MS);
        AppConfs confs = new Gson().fromJson(conf, AppConfs.class);
        confs.setTheme(s.theme);
        confs.setShowTheme(s.showTheme);
        confs.setHost(user.anchor);
        // Hosts, who open party rooms, get the seat count in the party's More menu.
        confs.setShowSeatMode(user.anchor);
        confs.setAgent(user.agent);
        confs.setHostUrl(s.h5Base + "/modules/liveCenter/index.html?type=live");
        confs.setAgentUrl(s.h5Base + "/modules/liveCenter/index.html");
        confs.setWithdrawUrl(s.h5Base + "/modules/withdraw/index.html");
        confs.setPartyTouchInSec(6);
        confs.setUpgradeFansLevInSec(60);
        confs.setUsePartyInDiscover(true);
        confs.setUsePartyInPrepare(true);
        confs.setShowCancellationButton(true);
        // The spam check on chat: 5 similar messages of 10+ characters within 60 s (the app's own defaults).
        confs.setJunkMsg(true);
        confs.setMateNum(5);
        confs.setMateChar(10);
        confs.setIntervalTime(60);
        return confs;
    }

    static Checkin checkin(State s, State.User user) {
        boolean done = user.checkins.contains(s.today());
        Checkin checkin = new Checkin();
        checkin.setShowCheckin(!done);
        checkin.setHadCheckin(done);
        checkin.setCheckinUrl(MiscApi.link("fullview", s.h5Base + "/modules/checkin/index.html"));
        return checkin;
    }

    /** Records where the user is (for nearby lives) and answers today's check-in state. */
    private static Object checkLogin(Req r) {
        State.User me = r.me();
        locate(r, me);
        return checkin(r.state, me);
    }

    static void locate(Req r, State.User me) {
        if (r.data.isJsonObject() && r.data.getAsJsonObject().has("latitude")) {
            me.city = r.str("city");
            me.latitude = r.dbl("latitude");
            me.longitude = r.dbl("longitude");
            me.located = true;
        }
    }

    /** S_OK when the account can bind a phone; F_DUPLICATE with the bound phone otherwise. */
    private static Object bindPhoneCheck(Req r) {
        State.User me = r.me();
        if (me.phoneKey != null) {
            throw new Fail(ResultCode.F_DUPLICATE, "A phone number is already bound",
                    new BindPhoneParam(me.phoneCountryCode(), me.phone(), null, null));
        }
        return null;
    }

    /** Binds a phone to the account, or replaces the bound one (BindPhoneActivity's change mode). */
    private static Object bindPhone(Req r) {
        State.User me = r.me();
        String countryCode = r.str("countryCode");
        String phone = r.text("phone");
        if (r.state.userByPhone(countryCode, phone) != null) {
            throw new Fail(ResultCode.F_DUPLICATE, "This phone number belongs to another account");
        }
        r.state.checkSms(countryCode, phone, r.text("smsCode"));
        me.phoneKey = State.phoneKey(countryCode, phone);
        String password = r.str("password");
        if (password != null && !password.isEmpty()) {
            me.password = password;
        }
        return null;
    }

    private static Object setPwd(Req r) {
        String countryCode = r.str("countryCode");
        String phone = r.text("phone");
        r.state.checkSms(countryCode, phone, r.text("smsCode"));
        State.User user = r.state.userByPhone(countryCode, phone);
        if (user == null) {
            throw new Fail(ResultCode.F_NOT_FOUND, "No account with this phone number");
        }
        String password = r.text("password");
        if (password.length() < 6) {
            throw new Fail(ResultCode.F_UNKNOWN, "The password needs at least 6 characters");
        }
        user.password = password;
        return null;
    }

    /** The body is the bare cancellation key. */
    private static Object revokeCancellation(Req r) {
        String key = r.data.isJsonPrimitive() ? r.data.getAsString() : r.str("key");
        for (State.User user : r.state.users.values()) {
            if (key != null && key.equals(user.cancellationKey)) {
                user.cancellationKey = null;
                user.cancellationTime = 0;
                return null;
            }
        }
        throw new Fail(ResultCode.F_NOT_FOUND, "No cancellation with this key");
    }

    /**
     * A host application through an agency code: the agency vouches for its hosts, so a complete
     * application (cover and photo when the agency asks for a real-name check) is approved.
     */
    private static Object submitCert(Req r) {
        State.User me = r.me();
        String code = r.text("code");
        Boolean realAuth = r.state.certCodes.get(code);
        if (realAuth == null) {
            throw new Fail(ResultCode.F_NOT_FOUND, "Unknown agency code");
        }
        String cover = r.str("cover"); // none when the agency's host skips the cover step
        String photo = r.str("photo");
        if (realAuth && (photo == null || photo.isEmpty())) {
            throw new Fail(ResultCode.F_FORBIDDEN, "This agency needs a real-name photo");
        }
        me.certCode = code;
        me.hostType = r.num("certType");
        me.certStatus = "ADMIN_SUCCESS";
        me.anchor = true;
        if (me.covers.isEmpty() && cover != null && !cover.isEmpty()) {
            me.covers.add(cover);
        }
        return null;
    }

    /** The host certification of the caller; none (null data) for a user who never applied. */
    private static Object certResult(Req r) {
        State.User me = r.me();
        if (me.certStatus == null) {
            return null;
        }
        CertResult result = new CertResult();
        result.setStatus(me.certStatus);
        result.setType(1);
        result.setHostType(me.hostType);
        result.setUsable("ADMIN_SUCCESS".equals(me.certStatus));
        return result;
    }
}
