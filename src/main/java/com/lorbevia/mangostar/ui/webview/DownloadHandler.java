package com.lorbevia.mangostar.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.lorbevia.mangostar.MangoStarApplication;
import com.lorbevia.mangostar.util.LogUtil;

/**
 * Download listener for the app's web views: a link the page wants to download is handed to
 * whatever app views that url (usually the browser).
 */
public class DownloadHandler implements DownloadListener {

    private static final String TAG = "DownloadHandler";

    private final Context context;

    public DownloadHandler(Context context) {
        // The application context is kept, so the listener holds no activity.
        this.context = context != null ? context.getApplicationContext() : MangoStarApplication.getInstance();
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                String mimetype, long contentLength) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // No app takes the url: nothing is downloaded.
            LogUtil.error(TAG, e.getMessage());
        }
    }
}
