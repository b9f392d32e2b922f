/*
 * Receives the outcome of the invite link request that JsAndroidBridge.getShareUrl starts. Both
 * outcomes dismiss the bridge's loading dialog. A success also schedules ShareInfoRunnable with
 * the generated link, while an error is only logged, so nothing is shared.
 */
package com.lorbevia.mangostar.ui.js;

import android.app.Activity;

import com.appsflyer.CreateOneLinkHttpTask;
import com.lorbevia.mangostar.data.model.ShareAnchorInfo;
import com.lorbevia.mangostar.util.AppExecutors;
import com.lorbevia.mangostar.util.LogUtil;

class OneLinkResponseListener implements CreateOneLinkHttpTask.ResponseListener
{
    final JsAndroidBridge bridge;
    final ShareAnchorInfo anchorInfo;
    final String way;
    final Activity activity;

    OneLinkResponseListener(final JsAndroidBridge bridge, final ShareAnchorInfo shareAnchorInfo, final String way, final Activity activity)
    {
        this.bridge = bridge;
        this.anchorInfo = shareAnchorInfo;
        this.way = way;
        this.activity = activity;
    }

    @Override
    public void onResponse(String s)
    {
        bridge.cancelDialog();
        // Runs the share step on the main thread through AppExecutors because it launches share
        // targets and shows toasts.
        AppExecutors.getInstance().runOnMain(new ShareInfoRunnable(OneLinkResponseListener.this, s));
    }

    @Override
    public void onResponseError(String s)
    {
        LogUtil.error("OneLink-onResponseError", s);
        bridge.cancelDialog();
    }
}
