/*
 * Turns in-app deep links into navigation and builds the query strings that the app's H5 pages
 * receive. Every public route entry point passes its arguments to routeUrl, which parses the link,
 * reads its host and hands off to one helper. Helpers start an activity, show a dialog through a
 * FragmentManager, post an EventBus event, or make a network call first and navigate from its
 * result. The append helpers read the shared user from UserManager, the app locale and the version
 * code, and add them to a URL as query parameters. Static methods only; no mutable state is held
 * here.
 */
package com.lorbevia.mangostar.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.lorbevia.mangostar.MangoStarApplication;
import com.lorbevia.mangostar.data.http.param.AnchorParam;
import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.BindPhoneParam;
import com.lorbevia.mangostar.data.http.param.SearchParam;
import com.lorbevia.mangostar.data.http.service.AnchorCertService;
import com.lorbevia.mangostar.data.http.service.AnchorService;
import com.lorbevia.mangostar.data.http.service.LoginService;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.CertResult;
import com.lorbevia.mangostar.data.model.ChatUser;
import com.lorbevia.mangostar.data.model.Country;
import com.lorbevia.mangostar.data.model.Live;
import com.lorbevia.mangostar.data.model.LiveRouterFrom;
import com.lorbevia.mangostar.data.model.StoreAgreement;
import com.lorbevia.mangostar.data.model.User;
import com.lorbevia.mangostar.data.model.UserBase;
import com.lorbevia.mangostar.data.model.manager.BaseUrlManager;
import com.lorbevia.mangostar.data.model.manager.RoomStateManager;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.event.PausedEvent;
import com.lorbevia.mangostar.event.TimestampedEvent;
import com.lorbevia.mangostar.network.api.ApiCallback;
import com.lorbevia.mangostar.network.api.ApiServiceFactory;
import com.lorbevia.mangostar.network.api.ServiceFactory;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.network.api.request.ResultCode;
import com.lorbevia.mangostar.ui.family.MyFamilyActivity;
import com.lorbevia.mangostar.ui.family.manage.activity.FamilyListActivity;
import com.lorbevia.mangostar.ui.home.activity.GameCenterActivity;
import com.lorbevia.mangostar.ui.live.dialog.RechargeDialog;
import com.lorbevia.mangostar.ui.login.activity.LoginActivity;
import com.lorbevia.mangostar.ui.me.bindphone.BindPhoneActivity;
import com.lorbevia.mangostar.ui.me.bindphone.BoundActivity;
import com.lorbevia.mangostar.ui.me.certified.CertResultActivity;
import com.lorbevia.mangostar.ui.me.info.activity.UserInfoActivity;
import com.lorbevia.mangostar.ui.me.setting.activity.FeedbackRecordActivity;
import com.lorbevia.mangostar.ui.me.store.StoreActivity;
import com.lorbevia.mangostar.ui.me.vip.VipNewActivity;
import com.lorbevia.mangostar.ui.me.wallet.activity.WalletActivity;
import com.lorbevia.mangostar.ui.msg.activity.ChatActivity;
import com.lorbevia.mangostar.ui.webview.NavigationWebViewDialog;
import com.lorbevia.mangostar.ui.webview.TurntableDialog;
import com.lorbevia.mangostar.ui.webview.WebViewActivity;
import com.lorbevia.mangostar.ui.webview.WebViewDialog;
import com.lorbevia.mangostar.util.LanguageUtil;
import com.lorbevia.mangostar.util.LogUtil;
import com.lorbevia.mangostar.util.NotificationUtil;
import com.lorbevia.mangostar.util.CountdownUtil;
import com.lorbevia.mangostar.util.LiveRouter;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.LoginViewModel;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import okhttp3.HttpUrl;

public class PageRouter {

    /**
     * Log tag for the debug messages written when a required Context, owner, FragmentManager or
     * URL is missing.
     */
    private static final String TAG = "PageRouter";

    /**
     * Query parameter that openWebView reads from the page URL to use as the title of the
     * WebViewActivity.
     */
    private static final String KEY_H5_TITLE = "title";

    /**
     * 充值
     */
    private static final String HOST_RECHARGE = "recharge";

    /**
     * All three hosts take the same branch in routeUrl: a WebViewDialog without a close icon.
     */
    private static final String HOST_FULL_H5_VIEW = "fullview";
    private static final String HOST_FULL_H5_VIEW_2 = "gamecenter";
    private static final String HOST_FULL_H5_VIEW_3 = "halfview";

    /**
     * Opens the query URL in a full WebViewActivity, not in a dialog.
     */
    private static final String HOST_H5_VIEW = "webview";

    /**
     * Shows the query URL in a NavigationWebViewDialog.
     */
    private static final String HOST_FULL_H5_VIEW_NAVI = "halfviewnavigationbar";

    /**
     * 跳转充值
     */
    private static final String HOST_CHARGE = "charge";

    /**
     * 首充确认
     */
    private static final String HOST_FIRST_RECHARGE_CONFIRM = "firstrechargeconfirm";

    /**
     * Shows the query URL in a WebViewDialog with a close icon (hasCloseIcon true).
     */
    private static final String HOST_ALPHA_VIEW = "alphaview";

    /**
     * 变成 VIP
     */
    private static final String HOST_BECOME_VIP = "becomevip";

    /**
     * 转盘弹窗
     */
    private static final String HOST_TURN_TABLE = "turntable";
    /**
     * 宝箱弹窗
     */
    private static final String HOST_TREASURE_CHEST = "treasurebox";

    /**
     * 发送礼包事件
     */
    private static final String HOST_GIFT_BAG = "giftbag";
    /**
     * Posts a "gift_panel" TimestampedEvent, kept apart from the gift-bag host.
     */
    private static final String HOST_GIFT_PANEL = "giftpanel";

    /**
     * 发送主播资料事件
     */
    private static final String HOST_LIVE_PROFILE = "liveprofile";

    /**
     * 发送语音 PK 事件
     */
    private static final String HOST_AUDIO_PK = "battle";

    /**
     * 发送心愿单事件
     */

    private static final String HOST_WISH_LIST = "wishlist";

    /**
     * App 内用户详情页面
     */

    private static final String HOST_PROFILE = "profile";

    /**
     * App 聊天室
     */

    private static final String HOST_CHAT = "chat";

    /**
     * App 直播间
     */
    private static final String HOST_LIVE = "live";

    /**
     * 管理员审核通过
     */
    private static final String HOST_ADMIN_SUCCESS = "adminsuccess";

    /**
     * 管理员审核失败
     */
    private static final String HOST_ADMIN_FAIL = "adminfail";

    /**
     * 交易失败
     */
    private static final String HOST_TRADE_FAIL = "tradefail";

    /**
     * 游戏中心页面
     */
    private static final String HOST_GAME = "game";

    /**
     * Logs the current user out, then replaces the screen with the login page.
     */
    private static final String HOST_LOGOUT = "logout";

    /**
     * Calls the bind-phone check service and opens the bind or already-bound screen.
     */
    private static final String HOST_BIND_PHONE = "becomephonebind";

    /**
     * Opens the feedback record list.
     */
    private static final String HOST_FEEDBACK_RECORD = "feedbackrecord";

    /**
     * The store hosts map to a StoreAgreement type in openStore: bubbles 3, headbox 2, car 1,
     * special id 0.
     */
    private static final String HOST_STORE_BUBBLES = "becomebubbles";

    private static final String HOST_STORE_HEADBOX = "becomeheadbox";

    private static final String HOST_STORE_CAR = "becomecar";

    private static final String HOST_STORE_SPECIAL_ID = "becomespecialid";

    /**
     * Opens the family list when clanId is empty, else the family screen for that clan.
     */
    private static final String HOST_JOIN_CLAN = "joinclan";

    /**
     * Query parameter names read from deep links. PARAM_USER_ID ("tid") carries the user or anchor
     * id for the profile, live and chat hosts.
     */
    private static final String PARAM_CLAN_ID = "clanId";
    private static final String PARAM_SOURCE_ID = "sourceId";
    private static final String PARAM_USER_ID = "tid";


    /**
     * Inside a visible live room, posts a "recharge" event for that screen to handle instead of
     * opening a dialog. Elsewhere, shows RechargeDialog on the activity's manager, or on the
     * fragment's manager when no activity is given.
     */
    public static void openRecharge(FragmentActivity activity, Fragment fragment) {
        if (RoomStateManager.getInstance().playVisible()) {
            EventBus.getDefault().post(new TimestampedEvent(HOST_RECHARGE));
        } else {
            // The activity wins when both are passed. Without either, nothing is shown and only a
            // debug line is logged.
            FragmentManager fragmentManager = null;
            if (activity != null) {
                fragmentManager = activity.getSupportFragmentManager();
            } else if (fragment != null) {
                fragmentManager = fragment.getFragmentManager();
            }

            if (fragmentManager != null) {
                RechargeDialog.Companion.newInstance().show(fragmentManager, "RechargeDialog");
            } else {
                LogUtil.debug(TAG, "FragmentManager or url can't be empty.");
            }
        }
    }

    private static void openGame(Context context) {
        if (context == null) {
            LogUtil.debug(TAG, "Context can't be empty.");
            return;
        }
        Intent intent = new Intent(context, GameCenterActivity.class);
        context.startActivity(intent);
    }

    /**
     * Fetches the anchor by id and enters its room through LiveRouter. The LiveData result is
     * observed on owner, so it only arrives while owner is active. A failed call shows the server
     * message as a toast.
     */
    public static void openLive(Context context, LifecycleOwner owner, long anchorId, LiveRouterFrom utm) {
        if (context == null || owner == null) {
            LogUtil.debug(TAG, "Context or LifecycleOwner can't be empty.");
            return;
        }

        AnchorParam param = new AnchorParam(anchorId);
        ApiServiceFactory.create(AnchorService.class)
                .fetchAnchor(new BaseParam<>(param))
                .observe(owner, apiResult -> {
                    if (apiResult.isSuccess()) {
                        Anchor anchor = apiResult.getData();
                        LiveRouter.INSTANCE.enterRoom(context, anchor, utm);
                    } else {
                        ToastUtils.showShortToast(context, apiResult.getMessage());
                    }
                });

    }

    /**
     * Parses the "tid" text into an anchor id and calls openLive. A null or non-numeric id is
     * caught, so no request is sent. activity is not used.
     */
    private static void openAnchorRoomByTid(FragmentActivity activity, Context context, LifecycleOwner owner, String userId, LiveRouterFrom utm) {
        if (context == null || owner == null) {
            LogUtil.debug(TAG, "Context or LifecycleOwner can't be empty.");
            return;
        }

        try {
            long anchorId = Long.parseLong(userId);
            openLive(context, owner, anchorId, utm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns silently when the URL does not parse as http or https. Otherwise it chooses a
     * manager (activity first), adds the H5 parameters and shows a NavigationWebViewDialog. A
     * non-zero anchorId adds it as "tid".
     */
    public static void showNavigationWebView(FragmentActivity activity, Fragment fragment, String url, long anchorId) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) return;

        FragmentManager fragmentManager = null;
        if (activity != null) {
            fragmentManager = activity.getSupportFragmentManager();
        } else if (fragment != null) {
            fragmentManager = fragment.getFragmentManager();
        }

        if (fragmentManager != null && !TextUtils.isEmpty(url)) {
            if (anchorId != 0) {
                url = appendH5ParamsWithTid(url, anchorId);
            } else {
                url = appendH5Params(url);
            }
            NavigationWebViewDialog.newInstance(url, anchorId).show(fragmentManager, "NavigationWebViewDialog");
        } else {
            LogUtil.debug(TAG, "FragmentManager or url can't be empty.");
        }
    }

    /**
     * Same steps as showNavigationWebView, but the dialog is a TurntableDialog.
     */
    public static void showTurntableDialog(FragmentActivity activity, Fragment fragment, String url, long anchorId) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) return;

        FragmentManager fragmentManager = null;
        if (activity != null) {
            fragmentManager = activity.getSupportFragmentManager();
        } else if (fragment != null) {
            fragmentManager = fragment.getFragmentManager();
        }

        if (fragmentManager != null && !TextUtils.isEmpty(url)) {
            if (anchorId != 0) {
                url = appendH5ParamsWithTid(url, anchorId);
            } else {
                url = appendH5Params(url);
            }
            TurntableDialog.newInstance(url, anchorId).show(fragmentManager, "TurntableDialog");
        } else {
            LogUtil.debug(TAG, "FragmentManager or url can't be empty.");
        }
    }

    /**
     * Builds the treasure chest page from the H5 base URL with a fixed 375×420 size in its query,
     * then adds the user parameters. Since the URL already contains "?", every later parameter is
     * joined with "&". The dialog has no close icon and is shown only if a manager was found.
     */
    public static void showTreasureChest(FragmentActivity activity, Fragment fragment, long anchorId) {
        FragmentManager fragmentManager = null;
        if (activity != null) {
            fragmentManager = activity.getSupportFragmentManager();
        } else if (fragment != null) {
            fragmentManager = fragment.getFragmentManager();
        }

        String url = BaseUrlManager.getH5BaseUrl() + "/modules/box/treasure-chest/index.html?width=375&height=420";
        if (anchorId != 0) {
            url = appendH5ParamsWithTid(url, anchorId);
        } else {
            url = appendH5Params(url);
        }

        WebViewDialog dialog = WebViewDialog.newInstance(url, false);
        if (fragmentManager != null) {
            dialog.show(fragmentManager, "webViewDialog");
        }
    }

    /**
     * A full view is a WebViewDialog with hasCloseIcon false; the alpha view host passes true
     * instead.
     */
    private static void showFullWebView(FragmentActivity activity, Fragment f, String url, long anchorId) {
        showWebViewDialog(activity, f, url, false, anchorId);
    }

    /**
     * The title is read before the H5 parameters are added. If the URL cannot be parsed, the title
     * stays empty, but the activity still opens with the extended URL.
     */
    private static void openWebView(Context context, String url, long uid) {
        if (context == null || TextUtils.isEmpty(url)) {
            LogUtil.debug(TAG, "Context or url can't be empty.");
            return;
        }
        HttpUrl httpUrl = HttpUrl.parse(url);
        String title = "";
        if (httpUrl != null) {
            title = httpUrl.queryParameter(KEY_H5_TITLE);
        }

        if (uid != 0) {
            url = appendH5ParamsWithTid(url, uid);
        } else {
            url = appendH5Params(url);
        }

        context.startActivity(WebViewActivity.newIntent(context, url, title));
    }

    /**
     * Shared path for the alpha view and full view hosts. An unparsable URL returns before any
     * manager lookup. The manager is taken from the activity, else from the fragment, else the
     * call is only logged.
     */
    private static void showWebViewDialog(FragmentActivity activity, Fragment f, String url, boolean hasCloseIcon, long anchorId) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) return;

        FragmentManager fragmentManager = null;
        if (activity != null) {
            fragmentManager = activity.getSupportFragmentManager();
        } else if (f != null) {
            fragmentManager = f.getFragmentManager();
        }

        if (fragmentManager != null && !TextUtils.isEmpty(url)) {
            if (anchorId != 0) {
                url = appendH5ParamsWithTid(url, anchorId);
            } else {
                url = appendH5Params(url);
            }
            WebViewDialog dialog = WebViewDialog.newInstance(url, hasCloseIcon);
            dialog.show(fragmentManager, "webViewDialog");
        } else {
            LogUtil.debug(TAG, "FragmentManager or url can't be empty.");
        }
    }

    private static void openVip(Context context) {
        if (context == null) {
            LogUtil.debug(TAG, "Context can't be empty.");
            return;
        }

        Intent intent = new Intent(context, VipNewActivity.class);
        context.startActivity(intent);
    }

    private static void openWallet(Context context) {
        if (context == null) {
            LogUtil.debug(TAG, "Context can't be empty.");
            return;
        }

        Intent intent = new Intent(context, WalletActivity.class);
        context.startActivity(intent);
    }

    /**
     * The bus event keys ("gift_bag", "gift_panel", "wish_list", "audio_pk") are written
     * differently from the host names that trigger them.
     */
    private static void postGiftBagEvent() {
        EventBus.getDefault().post(new TimestampedEvent("gift_bag"));
    }

    private static void postGiftPanelEvent() {
        EventBus.getDefault().post(new TimestampedEvent("gift_panel"));
    }

    /**
     * Turns the "tid" text into a long for the profile event. Unlike openUserInfo, this parse is
     * not wrapped in a try block.
     */
    private static void postProfileEvent(String uid) {
        long anchorId = Long.parseLong(uid);
        EventBus.getDefault().post(new TimestampedEvent(HOST_PROFILE, anchorId));
    }

    private static void postWishListEvent() {
        EventBus.getDefault().post(new TimestampedEvent("wish_list"));
    }

    /**
     * First-recharge confirmation travels as a PausedEvent(true), not a TimestampedEvent.
     */
    private static void postFirstRechargeConfirm() {
        EventBus.getDefault().post(new PausedEvent(true));
    }

    /**
     * If the URL has a "?" after its first character, parameters are joined with "&", otherwise
     * the first one starts with "?". For example, "a.html" plus uid 42 becomes
     * "a.html?uid=42&token=…&appName=mangostar". Only the first eight characters of the token are
     * sent, so the token needs at least eight.
     */
    public static String appendUidAndToken(String url, long uid, String token) {
        if ((url.indexOf("?") > 0)) {
            url += ("&uid=" + uid);
        } else {
            url += ("?uid=" + uid);
        }
        url += ("&token=" + token.substring(0, 8));
        url += ("&appName=mangostar");
        return url;
    }

    /**
     * Same as appendUidAndToken, with clanId added between the token and appName.
     */
    public static String appendClanParams(String url, long uid, String token, int clanId) {
        if ((url.indexOf("?") > 0)) {
            url += ("&uid=" + uid);
        } else {
            url += ("?uid=" + uid);
        }
        url += ("&token=" + token.substring(0, 8));
        url += ("&clanId=" + clanId);

        url += ("&appName=mangostar");
        return url;
    }

    /**
     * The fullest user parameter set. It returns null when no user is logged in, where the other
     * H5 builders read the user without a check. The name and avatar are percent-encoded with
     * Uri.encode. Language and country come from the app locale, not the system locale. It has no
     * countdown or tid.
     */
    public static String appendFullUserParams(String url) {
        User user = UserManager.getInstance().getUser();
        if (user == null) return null;
        long uid = user.getUid();
        String name = user.getName();
        String avatar = user.getAvatar();
        String token = user.getToken();
        long shortId = user.getShortId();
        int versionCode = NotificationUtil.getVersionCode(MangoStarApplication.getInstance());

        Locale locale = LanguageUtil.getAppLocale(MangoStarApplication.getInstance());
        if ((url.indexOf("?") > 0)) {
            url += ("&uid=" + uid);
        } else {
            url += ("?uid=" + uid);
        }

        url += ("&index=" + uid);
        url += ("&shortId=" + shortId);
        url += ("&token=" + token.substring(0, 8));
        url += ("&name=" + Uri.encode(name));
        url += ("&avatar=" + Uri.encode(avatar));
        url += ("&language=" + locale.getLanguage());
        url += ("&country=" + locale.getCountry());
        url += ("&build=" + versionCode);

        url += ("&appName=mangostar");

        return url;
    }

    /**
     * Same user and locale parameters as appendFullUserParams, plus liveId. The user is not
     * null-checked, so a logged-in user is needed. shortId is added near the end, just before
     * appName.
     */
    public static String appendLiveParams(String url, long liveId) {
        User user = UserManager.getInstance().getUser();
        long uid = user.getUid();
        String name = user.getName();
        String avatar = user.getAvatar();
        String token = user.getToken();
        long shortId = user.getShortId();
        int versionCode = NotificationUtil.getVersionCode(MangoStarApplication.getInstance());

        Locale locale = LanguageUtil.getAppLocale(MangoStarApplication.getInstance());
        if ((url.indexOf("?") > 0)) {
            url += ("&uid=" + uid);
        } else {
            url += ("?uid=" + uid);
        }

        url += ("&index=" + uid);
        url += ("&token=" + token.substring(0, 8));
        url += ("&name=" + Uri.encode(name));
        url += ("&avatar=" + Uri.encode(avatar));
        url += ("&language=" + locale.getLanguage());
        url += ("&country=" + locale.getCountry());
        url += ("&build=" + versionCode);
        url += ("&liveId=" + liveId);
        url += ("&shortId=" + shortId);
        url += ("&appName=mangostar");

        return url;
    }

    /**
     * Adds only the app locale's country and language. The country opens the query, since it is
     * the first parameter.
     */
    public static String appendLocaleParams(String url) {
        Locale locale = LanguageUtil.getAppLocale(MangoStarApplication.getInstance());
        if ((url.indexOf("?") > 0)) {
            url += ("&country=" + locale.getCountry());
        } else {
            url += ("?country=" + locale.getCountry());
        }
        url += ("&language=" + locale.getLanguage());
        url += ("&appName=mangostar");
        return url;
    }


    /**
     * Adds only uid and appName, with no token or locale.
     */
    public static String appendUidParam(String url, long uid) {
        if ((url.indexOf("?") > 0)) {
            url += ("&uid=" + uid);
        } else {
            url += ("?uid=" + uid);
        }
        url += ("&appName=mangostar");
        return url;
    }

    /**
     * Gives the same output as appendUidAndToken: uid, the first eight token characters, then
     * appName.
     */
    public static String appendUidTokenAppName(String url, long uid, String token) {
        if ((url.indexOf("?") > 0)) {
            url += ("&uid=" + uid);
        } else {
            url += ("?uid=" + uid);
        }

        url += ("&token=" + token.substring(0, 8));
        url += ("&appName=mangostar");
        return url;
    }

    /**
     * Describes a room, not the logged-in user. The query opens with shortId. The name is sent as
     * "hostname". The name, avatar and cover are percent-encoded. Country is not included, only
     * the language.
     */
    public static String appendRoomParams(String url, long userId, long shortId, String name, String avatar, String cover) {
        int versionCode = NotificationUtil.getVersionCode(MangoStarApplication.getInstance());
        Locale locale = LanguageUtil.getAppLocale(MangoStarApplication.getInstance());

        if ((url.indexOf("?") > 0)) {
            url += ("&shortId=" + shortId);
        } else {
            url += ("?shortId=" + shortId);
        }

        url += ("&userId=" + userId);
        url += ("&hostname=" + Uri.encode(name));
        url += ("&avatar=" + Uri.encode(avatar));
        url += ("&language=" + locale.getLanguage());
        url += ("&build=" + versionCode);
        url += ("&cover=" + Uri.encode(cover));
        url += ("&appName=mangostar");

        return url;
    }

    /**
     * Default parameter set for H5 dialogs and pages opened by this router. It needs a logged-in
     * user because getUser() is used without a null check. countdown is the value of
     * CountdownUtil.remainingToReset() when the URL is built.
     */
    public static String appendH5Params(String url) {
        User user = UserManager.getInstance().getUser();
        long uid = user.getUid();
        String name = user.getName();
        String avatar = user.getAvatar();
        String token = user.getToken();
        long shortId = user.getShortId();
        int versionCode = NotificationUtil.getVersionCode(MangoStarApplication.getInstance());

        Locale locale = LanguageUtil.getAppLocale(MangoStarApplication.getInstance());
        if ((url.indexOf("?") > 0)) {
            url += ("&uid=" + uid);
        } else {
            url += ("?uid=" + uid);
        }

        url += ("&index=" + uid);
        url += ("&token=" + token.substring(0, 8));
        url += ("&name=" + Uri.encode(name));
        url += ("&avatar=" + Uri.encode(avatar));
        url += ("&language=" + locale.getLanguage());
        url += ("&country=" + locale.getCountry());
        url += ("&build=" + versionCode);
        url += ("&shortId=" + shortId);
        url += ("&countdown=" + CountdownUtil.Companion.getInstance().remainingToReset());
        url += ("&appName=mangostar");

        return url;
    }

    /**
     * Same output as appendH5Params, with "tid" added between build and shortId. A tid of 0 is
     * left out, so appendH5ParamsWithTid(url, 0) gives the same string as appendH5Params(url).
     */
    public static String appendH5ParamsWithTid(String url, long tid) {
        User user = UserManager.getInstance().getUser();
        long uid = user.getUid();
        String name = user.getName();
        String avatar = user.getAvatar();
        String token = user.getToken();
        long shortId = user.getShortId();
        int versionCode = NotificationUtil.getVersionCode(MangoStarApplication.getInstance());

        Locale locale = LanguageUtil.getAppLocale(MangoStarApplication.getInstance());
        if ((url.indexOf("?") > 0)) {
            url += ("&uid=" + uid);
        } else {
            url += ("?uid=" + uid);
        }

        url += ("&index=" + uid);
        url += ("&token=" + token.substring(0, 8));
        url += ("&name=" + Uri.encode(name));
        url += ("&avatar=" + Uri.encode(avatar));
        url += ("&language=" + locale.getLanguage());
        url += ("&country=" + locale.getCountry());
        url += ("&build=" + versionCode);
        if (0 != tid) {
            url += ("&tid=" + tid);
        }
        url += ("&shortId=" + shortId);
        url += ("&countdown=" + CountdownUtil.Companion.getInstance().remainingToReset());
        url += ("&appName=mangostar");

        return url;
    }

    /**
     * Routes from a fragment with no activity and anchor id 0. Dialog hosts therefore use the
     * fragment's manager. Live entries are tagged entry_agreement.
     */
    public static void openUrl(Fragment fragment, String content) {
        routeUrl(null, fragment, fragment.getContext(), fragment, content, 0, LiveRouterFrom.entry_agreement);
    }

    public static void openUrlWithId(Fragment fragment, String content, long anchorId) {
        routeUrl(null, fragment, fragment.getContext(), fragment, content, anchorId, LiveRouterFrom.entry_agreement);
    }

    public static void openUrlFrom(Fragment fragment, String content, LiveRouterFrom utm) {
        routeUrl(null, fragment, fragment.getContext(), fragment, content, 0, utm);
    }

    /**
     * Central dispatcher. It parses the link, takes the whole query as a nested URL for the
     * web-view hosts, and switches on the host. Unknown hosts fall through the switch and do
     * nothing.
     */
    private static void routeUrl(FragmentActivity activity, Fragment fragment, Context context, LifecycleOwner owner, String content, long anchorId, LiveRouterFrom utm) {
        if (TextUtils.isEmpty(content)) {
            LogUtil.debug(TAG, "Url can't be empty.");
            return;
        }

        // 把 mangolive scheme 换成 http，以便 HttpUrl 解析
        HttpUrl httpUrl = HttpUrl.parse(content.replaceAll("^mangolive", "http"));
        // Links that do not parse after the scheme swap are dropped without a log line.
        if (httpUrl == null) return;

        // Removes the "url=" marker so "url=X" yields X, the page URL passed to the web-view
        // helpers. An empty string stands in for no query, which the helpers then reject.
        String query = httpUrl.query();
        query = query != null ? query.replace("url=", "") : "";

        String host = httpUrl.host();
        switch (host) {
            case HOST_FEEDBACK_RECORD:
                openFeedbackRecord(context);
                break;
            case HOST_RECHARGE:
                openRecharge(activity, fragment);
                break;
            case HOST_GIFT_BAG:
                postGiftBagEvent();
                break;
            case HOST_GIFT_PANEL:
                postGiftPanelEvent();
                break;
            case HOST_BECOME_VIP:
                openVip(context);
                break;
            case HOST_AUDIO_PK:
                EventBus.getDefault().post(new TimestampedEvent("audio_pk"));
                break;
            case HOST_ALPHA_VIEW:
                showWebViewDialog(activity, fragment, query, true, anchorId);
                break;
            case HOST_FULL_H5_VIEW:
            case HOST_FULL_H5_VIEW_2:
            case HOST_FULL_H5_VIEW_3:
                showFullWebView(activity, fragment, query, anchorId);
                break;
            case HOST_WISH_LIST:
                postWishListEvent();
                break;
            case HOST_LOGOUT:
                logoutAndOpenLogin(context);
                break;
            case HOST_GAME:
                openGame(context);
                break;
            case HOST_LIVE_PROFILE:
                // Both profile hosts read the user id from "tid". The live profile host posts a
                // bus event, while the profile host opens UserInfoActivity.
                String userId = httpUrl.queryParameter(PARAM_USER_ID);
                postProfileEvent(userId);
                break;
            case HOST_PROFILE:
                String tid = httpUrl.queryParameter(PARAM_USER_ID);
                openUserInfo(context, tid);
                break;
            case HOST_CHAT:
                openChatByShortId(context, httpUrl);
                break;
            // Opens the anchor's room through a network lookup observed on owner, so owner must be
            // non-null for this host.
            case HOST_LIVE:
                String userIds = httpUrl.queryParameter(PARAM_USER_ID);
                openAnchorRoomByTid(activity, context, owner, userIds, utm);
                break;
            case HOST_CHARGE:
                openWallet(context);
                break;
            case HOST_FIRST_RECHARGE_CONFIRM:
                postFirstRechargeConfirm();
                break;
            case HOST_H5_VIEW:
                openWebView(context, query, anchorId);
                break;
            // All three certification hosts re-check the current status from the server. The host
            // is passed along so the result can be compared with it.
            case HOST_ADMIN_SUCCESS:
                checkCertResult(context, HOST_ADMIN_SUCCESS);
                break;
            case HOST_ADMIN_FAIL:
                checkCertResult(context, HOST_ADMIN_FAIL);
                break;
            case HOST_TRADE_FAIL:
                checkCertResult(context, HOST_TRADE_FAIL);
                break;
            case HOST_FULL_H5_VIEW_NAVI:
                showNavigationWebView(activity, fragment, query, anchorId);
                break;
            case HOST_STORE_HEADBOX:
            case HOST_STORE_BUBBLES:
            case HOST_STORE_CAR:
                openStore(context, httpUrl);
                break;
            case HOST_TREASURE_CHEST:
                showTreasureChest(activity, fragment, anchorId);
                break;
            case HOST_TURN_TABLE:
                showTurntableDialog(activity, fragment, query, anchorId);
                break;
            case HOST_BIND_PHONE:
                checkBindPhone(context, owner);
                break;
            // An empty or missing clanId opens the family list. Any other value goes to
            // openMyFamily, which parses it as an int.
            case HOST_JOIN_CLAN:
                String clanId = httpUrl.queryParameter(PARAM_CLAN_ID);
                String sourceId = httpUrl.queryParameter(PARAM_SOURCE_ID);
                if (TextUtils.isEmpty(clanId)) {
                    openFamilyList(context);
                } else {
                    openMyFamily(context, clanId, sourceId);
                }
                break;
        }
    }

    /**
     * @param activity          内部弹窗使用的 activity, 非内部弹窗置空
     * @param fragment          内部弹窗使用的 fragment, 非内部弹窗置空
     * @param content           要解析的相关 deeplink
     * @param anchorId          当前主播 Id
     */
    public static void routeUrlWithFragment(FragmentActivity activity, Fragment fragment, String content, long anchorId) {
        // The fragment supplies the context and the lifecycle owner, so it must be non-null even
        // when an activity is also passed.
        routeUrl(activity, fragment, fragment.getContext(), fragment, content, anchorId, LiveRouterFrom.entry_agreement);
    }

    public static void routeUrlWithSource(FragmentActivity activity, Fragment fragment, String content, long anchorId, LiveRouterFrom utm) {
        routeUrl(activity, fragment, fragment.getContext(), fragment, content, anchorId, utm);
    }

    /**
     * Activity-only entry. The activity acts as context and lifecycle owner and provides the
     * FragmentManager.
     */
    public static void routeActivityUrl(FragmentActivity activity, String content) {
        routeUrl(activity, null, activity, activity, content, 0, LiveRouterFrom.entry_agreement);
    }

    public static void routeActivityUrlFrom(FragmentActivity activity, String content, LiveRouterFrom utm) {
        routeUrl(activity, null, activity, activity, content, 0, utm);
    }

    /**
     * Casts the context to FragmentActivity to get the activity-scoped LoginViewModel, so it must
     * be called with an activity context. It logs out, opens the login page, then finishes the
     * current activity.
     */
    private static void logoutAndOpenLogin(Context context) {
        if (context == null) {
            LogUtil.debug(TAG, "Context can't be empty.");
            return;
        }
        FragmentActivity activity = (FragmentActivity) context;
        LoginViewModel vm = new ViewModelProvider(activity).get(LoginViewModel.class);
        vm.logout();
        context.startActivity(LoginActivity.newIntent(context));
        activity.finish();
    }

    /**
     * Fetches the anchor and compares its uid with the logged-in user's. A match opens the user's
     * own live by liveId; any other anchor's room is entered as a viewer. Nothing happens if the
     * anchor, the user or the live is null. A failed call shows the server message.
     */
    public static void openAnchorRoomOrOwn(Context context, LifecycleOwner owner, long anchorId, LiveRouterFrom utm) {
        if (context == null || owner == null) {
            LogUtil.debug(TAG, "Context or LifecycleOwner can't be empty.");
            return;
        }

        AnchorParam param = new AnchorParam(anchorId);
        ApiServiceFactory.create(AnchorService.class)
                .fetchAnchor(new BaseParam<>(param))
                .observe(owner, apiResult -> {
                    if (apiResult.isSuccess()) {
                        Anchor anchor = apiResult.getData();
                        if (anchor != null) {
                            User user = UserManager.getInstance().getUser();
                            if (user != null) {
                                if (anchor.getUserBase().getUid() == user.getUid()) {
                                    Live live = anchor.getLive();
                                    if (live != null) {
                                        LiveRouter.INSTANCE.openLive(context, live.getLiveId());
                                    }
                                } else {
                                    Live live = anchor.getLive();
                                    if (live != null) {
                                        LiveRouter.INSTANCE.enterRoom(context, anchor, utm);
                                    }
                                }
                            }
                        }
                    } else {
                        ToastUtils.showShortToast(context, apiResult.getMessage());
                    }
                });
    }

    private static void openFeedbackRecord(Context context) {
        if (context == null) {
            LogUtil.debug(TAG, "Context can't be empty.");
            return;
        }
        context.startActivity(FeedbackRecordActivity.newIntent(context));
    }

    /**
     * No null check on context or owner. A successful check opens the bind screen with an empty
     * phone. An F_DUPLICATE failure with data opens the already-bound screen with that country
     * code and phone. Other failures are ignored.
     */
    private static void checkBindPhone(Context context, LifecycleOwner owner) {
        ApiServiceFactory.create(LoginService.class)
                .bindPhoneCheck(new BaseParam<>())
                .observe(owner, result -> {
                    if (result.isSuccess()) {
                        Intent intent = BindPhoneActivity.createIntent(context, "", true);
                        context.startActivity(intent);
                    } else {
                        if (result.getCode() == ResultCode.F_DUPLICATE) {
                            BindPhoneParam param = result.getData();
                            if (param != null) {
                                Intent intent = BoundActivity.newIntent(context, new Country(param.getCountryCode()), param.getPhone());
                                context.startActivity(intent);
                            }
                        }
                    }
                });
    }

    /**
     * The "code" query parameter becomes the item code. A missing or non-numeric code leaves 0.
     * The host picks the store type, and an unmatched host also leaves type 0.
     */
    private static void openStore(Context context, HttpUrl url) {
        if (url == null) {
            return;
        }
        String id = url.queryParameter("code");
        int code = 0;
        if (id != null) {
            try {
                code = Integer.parseInt(id);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        int type = 0;
        String host = url.host();
        switch (host) {
            case HOST_STORE_BUBBLES:
                type = 3;
                break;
            case HOST_STORE_CAR:
                type = 1;
                break;
            case HOST_STORE_HEADBOX:
                type = 2;
                break;
            case HOST_STORE_SPECIAL_ID:
                type = 0;
                break;
        }
        context.startActivity(StoreActivity.newIntentWithAgreement(context, new StoreAgreement(type, code)));
    }

    /**
     * A non-numeric or null id is caught and printed, so no screen opens.
     */
    private static void openUserInfo(Context context, String userId) {
        if (context == null) {
            LogUtil.debug(TAG, "Context can't be empty.");
            return;
        }
        try {
            long uid = Long.parseLong(userId);
            context.startActivity(UserInfoActivity.newIntent(context, uid));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or non-numeric clan id returns without navigating. Both intents pass 1 as their
     * second argument. The source intent is used only when sourceId is present.
     */
    private static void openMyFamily(Context context, String id, String source) {
        if (context == null) {
            LogUtil.debug(TAG, "Context can't be empty.");
            return;
        }
        if (id == null) return;
        int clanId = -1;
        try {
            clanId = Integer.parseInt(id);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        if (source == null) {
            context.startActivity(MyFamilyActivity.createJoinIntent(context, 1, clanId));
        } else {
            int sourceId = Integer.parseInt(source);
            context.startActivity(MyFamilyActivity.createSourceIntent(context, 1, clanId, sourceId));
        }
    }

    private static void openFamilyList(Context context) {
        if (context == null) {
            LogUtil.debug(TAG, "Context can't be empty.");
            return;
        }
        context.startActivity(FamilyListActivity.createIntent(context));
    }

    /**
     * Uses an enqueued callback instead of a lifecycle-bound LiveData, so the activity is started
     * with the captured context whenever the reply comes. Failures and null data do nothing.
     */
    private static void checkCertResult(Context context, String type) {
        if (context == null) {
            LogUtil.debug(TAG, "Context can't be empty.");
            return;
        }
        ServiceFactory.create(AnchorCertService.class)
                .fetchResultByForeground(new BaseParam<>())
                .enqueue(new ApiCallback<ApiResult<CertResult>>() {
                    @Override
                    public void onSucceed(ApiResult<CertResult> apiResult) {
                        CertResult result = apiResult.getData();
                        if (result == null) {
                            return;
                        }

                        String status = result.getStatus();
                        // Only an ADMIN_SUCCESS status from an admin-success link opens
                        // MainActivity with the certified flag and type. Every other known status,
                        // including ADMIN_SUCCESS reached from the fail hosts, shows the result
                        // page in "WAIT_AUDIT" state. Unknown statuses are ignored.
                        switch (status) {
                            case "ADMIN_SUCCESS":
                                if (type.equals(HOST_ADMIN_SUCCESS)) {
                                    Intent intent = MainActivity.createCertifiedIntent(context, true);
                                    intent.putExtra("certified_type", result.getType());
                                    context.startActivity(intent);
                                } else {
                                    context.startActivity(CertResultActivity.newIntent(context, "WAIT_AUDIT"));
                                }
                                break;
                            case "ADMIN_FAIL":
                            case "TRADE_FAIL":
                            case "WAIT_AUDIT":
                                context.startActivity(CertResultActivity.newIntent(context, "WAIT_AUDIT"));
                                break;
                        }
                    }

                    @Override
                    public void onFailed(String message) {

                    }
                });
    }

    /**
     * Looks up the user whose short id is in "tid". It builds a ChatUser from the first match and
     * opens a chat with it. An empty result or a failed call leaves the screen unchanged.
     */
    private static void openChatByShortId(Context context, HttpUrl url) {
        if (context == null) {
            LogUtil.debug(TAG, "Context can't be empty.");
            return;
        }
        if (url == null) {
            return;
        }
        String id = url.queryParameter(PARAM_USER_ID);
        SearchParam param = new SearchParam(0, 1, id);
        ServiceFactory.create(AnchorService.class)
                .searchUserByShortId(new BaseParam<>(param))
                .enqueue(new ApiCallback<ApiResult<List<Anchor>>>() {
                    @Override
                    public void onSucceed(ApiResult<List<Anchor>> result) {
                        if (result.isSuccess()) {
                            List<Anchor> anchors = result.getData();
                            if (anchors != null && !anchors.isEmpty()) {
                                Anchor anchor = anchors.get(0);
                                if (anchor != null) {
                                    UserBase userBase = anchor.getUserBase();
                                    ChatUser user = new ChatUser();
                                    user.setId(userBase.getUid());
                                    user.setName(userBase.getName());
                                    user.setAvatar(userBase.getAvatar());
                                    user.setGender(userBase.getGender());
                                    // The chat user's label list holds just one item, the level
                                    // icon from the user base.
                                    List<String> labels = Arrays.asList(
                                            userBase.getLevelIcon());
                                    user.setLabels(labels);
                                    context.startActivity(ChatActivity.createIntent(context, user));
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(String message) {

                    }
                });
    }
}
