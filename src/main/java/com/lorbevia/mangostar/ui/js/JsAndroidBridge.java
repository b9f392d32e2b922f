/*
 * Lets JavaScript in an activity's WebView read the signed-in user's avatar, token and uid, close
 * the activity or return a charge result from it, log analytics events, and dispatch typed
 * messages. JavaScript calls arrive on a WebView background thread, so UI work is posted through a
 * main-looper handler. Sharing runs as a chain: share posts a share dialog, the chosen way shows a
 * loading dialog and requests an AppsFlyer invite link, and OneLinkResponseListener dismisses the
 * loading dialog and hands the link to ShareInfoRunnable. The host activity is held weakly, while
 * the share and recharge dialogs go to whichever activity is on top.
 */
package com.lorbevia.mangostar.ui.js;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.appsflyer.share.LinkGenerator;
import com.appsflyer.share.ShareInviteHelper;
import com.google.gson.Gson;
import com.lorbevia.mangostar.MangoStarApplication;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.data.model.ShareAnchorInfo;
import com.lorbevia.mangostar.data.model.User;
import com.lorbevia.mangostar.data.model.manager.ActivityManager;
import com.lorbevia.mangostar.data.model.manager.RoomStateManager;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.event.TimestampedEvent;
import com.lorbevia.mangostar.ui.live.dialog.RechargeDialog;
import com.lorbevia.mangostar.ui.live.dialog.ShareDialog;
import com.lorbevia.mangostar.ui.webview.WebViewActivity;
import com.lorbevia.mangostar.ui.widget.LoadingDialog;
import com.lorbevia.mangostar.ui.widget.ToastDialog;
import com.lorbevia.mangostar.util.LogUtil;
import com.lorbevia.mangostar.util.PermissionUtils;
import com.lorbevia.mangostar.util.ToastUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * Android与H5互调桥
 */
public class JsAndroidBridge
{
    /**
     * Serves as both the loading dialog's fragment tag and the log tag.
     */
    private final String TAG = "JsAndroid";

    /**
     * Weak so the bridge does not keep a finished host activity reachable.
     */
    private final WeakReference<FragmentActivity> activityRef;
    private final Handler handler;

    /**
     * Kept so that a share call made while the dialog is still added does not stack a second
     * dialog.
     */
    private ShareDialog shareDialog;
    /**
     * Created lazily by the first showDialogWith call and reused after that; cancelDialog
     * dismisses it once the share link request finishes.
     */
    private LoadingDialog loadingDialog;

    public JsAndroidBridge(FragmentActivity activity)
    {
        this.handler = new Handler(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Called by OneLinkResponseListener on both success and error; it dismisses only when
     * checkNormally confirms the dialog is attached and the host is alive.
     */
    public void cancelDialog()
    {
        if (checkNormally())
        {
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    @JavascriptInterface
    public void close()
    {
        FragmentActivity activity = activityRef.get();
        if (activity != null)
        {
            activity.finish();
        }
    }

    /**
     * Returns an empty string instead of null when the host is gone or no user is signed in, so
     * the page always receives a string.
     */
    @JavascriptInterface
    public String getHeadPic()
    {
        if (activityRef.get() != null)
        {
            User user = UserManager.getInstance().getUser();
            if (user != null)
            {
                return user.getAvatar();
            }
        }
        return "";
    }

    /**
     * Uses the same empty-string fallback as getHeadPic.
     */
    @JavascriptInterface
    public String getToken()
    {
        if (activityRef.get() != null)
        {
            User user = UserManager.getInstance().getUser();
            if (user != null)
            {
                return user.getToken();
            }
        }
        return "";
    }

    @JavascriptInterface
    public String getUid()
    {
        if (activityRef.get() != null)
        {
            User user = UserManager.getInstance().getUser();
            if (user != null)
            {
                // The numeric uid crosses the bridge as text.
                return String.valueOf(user.getUid());
            }
        }
        return "";
    }

    @JavascriptInterface
    public void hideTitleBar()
    {
        FragmentActivity activity;
        // Only a WebViewActivity has a title bar to hide, so other hosts ignore the call.
        if (activityRef.get() != null)
        {
            activity = activityRef.get();
            if (activity instanceof WebViewActivity)
            {
                ((WebViewActivity) activity).hideTitleBar();
            }
        }
    }

    @JavascriptInterface
    public void onEvent(String json)
    {
        // Empty payloads are skipped. A payload without eventValues is logged with an empty map
        // because JsEvent supplies one, so {'eventType':'open'} logs ("open", {}).
        if (!TextUtils.isEmpty(json))
        {
            JsEvent jsEvent = new Gson().fromJson(json, JsEvent.class);
            AnalyticsManager.getInstance().logH5Event(jsEvent.getEventType(), jsEvent.getEventValues());
        }
    }

    @JavascriptInterface
    public void postMessage(String json)
    {
        // Dispatches on the type field, and types other than the three below are ignored. Each
        // branch runs on the main thread; for example, {'type':'tips','content':'Saved'} shows a
        // short toast reading Saved.
        JsResponse response = new Gson().fromJson(json, JsResponse.class);
        String type = response.getType();
        switch (type)
        {
            case "tips":
                // Uses the application context, so the toast does not depend on the host activity.
                handler.post(() -> ToastUtils.showShortToast(MangoStarApplication.getInstance(), response.getContent()));
                break;
            // The type includes the parentheses, so the page must send exactly this string.
            case "chargeClose()":
            {
                handler.post(() -> onChargeResult(response));
            }
            break;
            case "unbalance":
                handler.post(this::showUnbalanceDialog);
                break;
        }
    }

    @JavascriptInterface
    public void share(String json)
    {
        if (TextUtils.isEmpty(json))
        {
            return;
        }

        // Logged before the activity check, so the event counts even when no dialog can be shown.
        AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_SHARE);

        // The dialog goes to the top activity, which need not be this bridge's host.
        final Activity activity = ActivityManager.getInstance().getTop();
        if (activity instanceof FragmentActivity)
        {
            this.handler.post(() -> openShareDialog(activity, json));
        }
    }

    private void onChargeResult(JsResponse response)
    {
        handleChargeResult(response);
    }

    /**
     * 检查分享所需权限，未授权时发起请求
     */
    final boolean checkPermission()
    {
        // Package-private for ShareInfoRunnable. It returns true only when the top activity is a
        // FragmentActivity that already holds every share permission. Otherwise it starts a
        // runtime request without waiting for the outcome and returns false, so the current
        // attempt proceeds as if the permission were denied.
        Activity activity = ActivityManager.getInstance().getTop();
        if (activity instanceof FragmentActivity)
        {
            String[] permissions = PermissionUtils.getSharePermissions();
            if (PermissionUtils.hasPermissions(activity, permissions))
            {
                return true;
            } else
            {
                PermissionUtils.requestPermissions(activity, permissions, 200);
            }
        }
        return false;
    }

    private void openShareDialog(Activity activity, String json)
    {
        showShareDialog(activity, json);
    }

    /**
     * start share
     */
    private void startShareLink(Activity activity, ShareAnchorInfo shareAnchorInfo, String way)
    {
        // Shows the loading dialog before the asynchronous link request starts; the response
        // listener removes it through cancelDialog.
        showDialogWith(R.string.loading, true);
        getShareUrl(activity, shareAnchorInfo, way);
    }

    private boolean checkNormally()
    {
        Activity activity = activityRef.get();

        // True only when the host exists and is not finishing, and the loading dialog exists and
        // is currently added, which are the conditions under which dismissing it applies.
        return activity != null && loadingDialog != null && loadingDialog.isAdded() && !activity.isFinishing();
    }

    public void showDialogWith(String message, boolean cancelable)
    {
        // The cancelable flag is applied only when the dialog is first created, so later calls
        // keep the first call's setting.
        if (loadingDialog == null)
        {
            loadingDialog = new LoadingDialog();
            loadingDialog.setCancelable(cancelable);
            loadingDialog.setCancelableOutside(cancelable);
        }

        // A dialog that is already showing is left as it is, and the new message is not applied to
        // it.
        if (loadingDialog.isAdded())
        {
            return;
        }

        // Any exception raised while showing, including one from a cleared host reference, is
        // logged and not rethrown.
        try
        {
            loadingDialog.setArguments(LoadingDialog.createArguments(message));
            FragmentActivity activity = activityRef.get();
            loadingDialog.show(activity.getSupportFragmentManager(), TAG);
        } catch (Exception e)
        {
            LogUtil.error(TAG, e.getMessage());
        }
    }

    public void showDialogWith(int resId, boolean cancelable)
    {
        // Resolves the text through the host activity, so the host must still be present.
        showDialogWith(activityRef.get().getString(resId), cancelable);
    }

    public void showToast(String message)
    {
        FragmentActivity activity = activityRef.get();
        if (activity == null)
        {
            return;
        }
        String tag = "ToastDialog";
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Removes any toast dialog already under this tag first, so only one is shown at a time.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null)
        {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            // 一定要加上，不然无法立即生效
            transaction.commitNowAllowingStateLoss();
        }
        ToastDialog toastDialog = ToastDialog.newInstance(message);
        toastDialog.show(activity.getSupportFragmentManager(), tag);
    }

    /**
     * 创建分享链接
     */
    private void getShareUrl(Activity activity, ShareAnchorInfo shareAnchorInfo, String way)
    {
        // Builds an invite link that carries the invite code and type as deep-link values. Both
        // platform fallback URLs are the anchor link with the way appended using &, so a link
        // ending in ?id=7 shared with LINE becomes ?id=7&way=LINE; getLink is therefore expected
        // to already contain a query string.
        LinkGenerator linkGenerator = ShareInviteHelper.generateInviteUrl(MangoStarApplication.getInstance().getApplicationContext());
        linkGenerator.addParameter("deep_link_value", shareAnchorInfo.getInviteCode());
        linkGenerator.addParameter("deep_link_sub1", shareAnchorInfo.getType());
        linkGenerator.addParameter("af_dp", "mangolive://splash");
        linkGenerator.addParameter("af_ios_url", shareAnchorInfo.getLink() + "&way=" + way);
        linkGenerator.addParameter("af_android_url", shareAnchorInfo.getLink() + "&way=" + way);

        // The listener keeps this bridge, the anchor info, the way and the activity, so the share
        // can finish when the link arrives.
        OneLinkResponseListener responseListener = new OneLinkResponseListener(this, shareAnchorInfo, way, activity);
        linkGenerator.generateLink(
                MangoStarApplication.getInstance().getApplicationContext(),
                responseListener
        );
    }

    /**
     * 充值结果处理（充值页面关闭）
     */
    private void handleChargeResult(JsResponse response)
    {
        // JsResponse is Parcelable, so it can travel back to the caller in the result intent under
        // the key response before the activity closes.
        Activity activity = activityRef.get();
        if (activity != null)
        {
            Intent intent = new Intent();
            intent.putExtra("response", response);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    /**
     * 展示分享弹窗
     */
    private void showShareDialog(Activity activity, String json)
    {
        // Gson yields null for a JSON null literal, and a null result or a missing activity skips
        // the dialog.
        ShareAnchorInfo shareAnchorInfo = new Gson().fromJson(json, ShareAnchorInfo.class);
        if (activity != null && shareAnchorInfo != null)
        {
            // A new dialog is built when none exists or the old one is no longer added, so its
            // callback captures the current activity and anchor info. A dialog that is already
            // showing keeps its earlier callback.
            if (shareDialog == null || !shareDialog.isAdded())
            {
                shareDialog = new ShareDialog(way -> {
                    startShareLink(activity, shareAnchorInfo, way);
                });
            }

            if (!shareDialog.isAdded())
            {
                shareDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "shareDialog");
            }
        }
    }

    private void showUnbalanceDialog()
    {
        // When the room player is visible, the recharge request is posted on the EventBus instead
        // of opening a dialog here.
        if (RoomStateManager.getInstance().playVisible())
        {
            EventBus.getDefault().post(new TimestampedEvent("recharge"));
            return;
        }

        Activity activity = ActivityManager.getInstance().getTop();
        if (activity instanceof FragmentActivity)
        {
            RechargeDialog.Companion.newInstance().show(((FragmentActivity) activity).getSupportFragmentManager(), "RechargeDialog");
        }
    }
}
