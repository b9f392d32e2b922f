/*
 * Shares the generated invite link through the channel the user picked in the share dialog. It
 * fills a ShareInfo from the anchor info kept on OneLinkResponseListener plus the link, then
 * switches on the way string. Each named channel calls its ShareHelper method, and COPY_LINK puts
 * only the link on the clipboard and confirms with a toast.
 */
package com.lorbevia.mangostar.ui.js;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.ShareInfo;
import com.lorbevia.mangostar.util.ClipboardUtils;
import com.lorbevia.mangostar.util.ShareHelper;
import com.lorbevia.mangostar.util.ToastUtils;

class ShareInfoRunnable implements Runnable
{
    final OneLinkResponseListener listener;
    final String link;

    ShareInfoRunnable(final OneLinkResponseListener listener, final String link)
    {
        this.listener = listener;
        this.link = link;
    }

    @Override
    public void run()
    {
        ShareInfo shareInfo = new ShareInfo();

        shareInfo.setUid(listener.anchorInfo.getMangoId());
        shareInfo.setUserName(listener.anchorInfo.getName());
        shareInfo.setImage(listener.anchorInfo.getCover());
        shareInfo.setContent(listener.anchorInfo.getContent());
        shareInfo.setLink(link);

        // The way must match one of these uppercase names exactly; any other value does nothing.
        switch (listener.way)
        {
            case "FACEBOOK":
            {
                ShareHelper.shareToFacebook(listener.activity, shareInfo);
            }
            break;
            case "TWITTER":
            {
                ShareHelper.shareToTwitter(listener.activity, shareInfo);
            }
            break;
            case "LINE":
            {
                ShareHelper.shareToLine(listener.activity, shareInfo);
            }
            break;
            case "WHATSAPP":
            {
                ShareHelper.shareToWhatsApp(listener.activity, shareInfo);
            }
            break;
            case "COPY_LINK":
            {
                ClipboardUtils.copyText(listener.activity, "link", link);
                ToastUtils.showShortToast(listener.activity, R.string.copy_success);
            }
            break;
            case "INSTAGRAM":
            {
                // checkPermission may start a permission request and return false. In that case
                // this attempt shows the network error text, and Instagram has to be picked again
                // after the permission is granted.
                if (listener.bridge.checkPermission())
                {
                    ShareHelper.shareToInstagram(listener.activity, shareInfo);
                } else
                {
                    listener.bridge.showToast(listener.activity.getString(R.string.network_error));
                }
            }
            break;
            default:
                break;
        }
    }
}
