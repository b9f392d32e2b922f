/*
 * Builds a share link for an anchor or room and hands it to one platform. share sets the OneLink
 * parameters from the ShareAnchorInfo and asks AppsFlyer's LinkGenerator for the link. The answer
 * comes back later through a callback, which moves the work to the main thread. shareLink then
 * copies the info and the new link into a ShareInfo and picks a path by platform name. COPY_LINK
 * puts the link on the clipboard instead, and an unknown name is only logged.
 */
package com.lorbevia.mangostar.util;

import android.app.Activity;

import com.appsflyer.CreateOneLinkHttpTask;
import com.appsflyer.share.LinkGenerator;
import com.appsflyer.share.ShareInviteHelper;
import com.lorbevia.mangostar.MangoStarApplication;
import com.lorbevia.mangostar.data.model.ShareAnchorInfo;
import com.lorbevia.mangostar.data.model.ShareInfo;

/**
 * Shares a room or a host to one platform. A OneLink is made first, the way JsAndroidBridge makes
 * it: its deep link value is the info's linkValue with the info's type as deep_link_sub1 (which
 * MangoStarApplication reads back when the link is opened), and its web fallback is the info's
 * link with "&way=&lt;platform&gt;". The share itself goes to ShareHelper. A platform other than
 * FACEBOOK, TWITTER, INSTAGRAM, WHATSAPP and LINE shares nothing.
 */
public class ShareManager {

    private static final String TAG = "ShareManager";

    /**
     * Created eagerly; the class keeps no other fields, so callers share no state through it.
     */
    private static final ShareManager INSTANCE = new ShareManager();

    private ShareManager() {
    }

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns at once; nothing is shared if any argument is null. The share itself happens only
     * after the link request answers.
     */
    public void share(Activity activity, ShareAnchorInfo anchorInfo, String platform) {
        if (activity == null || anchorInfo == null || platform == null) {
            return;
        }
        // Takes the application context from the MangoStarApplication instance, so that instance
        // must already exist when this runs.
        LinkGenerator linkGenerator = ShareInviteHelper.generateInviteUrl(MangoStarApplication.getInstance().getApplicationContext());
        linkGenerator.addParameter("deep_link_value", anchorInfo.getLinkValue());
        linkGenerator.addParameter("deep_link_sub1", anchorInfo.getType());
        linkGenerator.addParameter("af_dp", "mangolive://splash");
        linkGenerator.addParameter("af_ios_url", anchorInfo.getLink() + "&way=" + platform);
        linkGenerator.addParameter("af_android_url", anchorInfo.getLink() + "&way=" + platform);
        linkGenerator.generateLink(MangoStarApplication.getInstance().getApplicationContext(),
                new CreateOneLinkHttpTask.ResponseListener() {
                    @Override
                    public void onResponse(String link) {
                        // shareLink uses the activity and its UI, so it is posted to the main
                        // thread rather than run on the callback's thread.
                        AppExecutors.getInstance().runOnMain(() -> shareLink(activity, anchorInfo, platform, link));
                    }

                    @Override
                    public void onResponseError(String error) {
                        // A failure is only logged; the user sees nothing and no share is made.
                        LogUtil.error(TAG, "OneLink failed: " + error);
                    }
                });
    }

    private void shareLink(Activity activity, ShareAnchorInfo anchorInfo, String platform, String link) {
        // The activity may have closed while the link was being made, and sharing through it then
        // would fail.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setUid(anchorInfo.getMangoId());
        shareInfo.setUserName(anchorInfo.getName());
        shareInfo.setImage(anchorInfo.getCover());
        shareInfo.setContent(anchorInfo.getContent());
        shareInfo.setLink(link);
        // Names match exactly and are case-sensitive, so "facebook" goes to the default branch.
        switch (platform) {
            case "FACEBOOK":
                ShareHelper.shareToFacebook(activity, shareInfo);
                break;
            case "TWITTER":
                ShareHelper.shareToTwitter(activity, shareInfo);
                break;
            case "INSTAGRAM":
                ShareHelper.shareToInstagram(activity, shareInfo);
                break;
            case "WHATSAPP":
                ShareHelper.shareToWhatsApp(activity, shareInfo);
                break;
            case "LINE":
                ShareHelper.shareToLine(activity, shareInfo);
                break;
            // Copies the generated OneLink, not the info's own link.
            case "COPY_LINK":
                ((android.content.ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(android.content.ClipData.newPlainText("link", link));
                break;
            default:
                LogUtil.warn(TAG, "unknown platform " + platform);
                break;
        }
    }
}
