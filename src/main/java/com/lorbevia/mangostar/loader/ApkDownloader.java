package com.lorbevia.mangostar.loader;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lorbevia.mangostar.MangoStarApplication;
import com.lorbevia.mangostar.util.LogUtil;

import java.io.File;

/**
 * Downloads the app's update package with the system DownloadManager, reports its state every
 * POLL_INTERVAL_MS on the main thread, and opens the package installer when the download is done.
 */
public class ApkDownloader {

    /**
     * The states of the system download. Progress is 0..100.
     */
    public interface DownloadListener {
        void onProgress(int progress);

        void onSuccess();

        void onFailed();

        void onPending();

        void onPaused();
    }

    private static final String TAG = "ApkDownloader";
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";
    private static final String APK_FILE_NAME = "mangostar_update.apk";
    private static final long POLL_INTERVAL_MS = 500;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long downloadId = -1;
    private DownloadListener listener;

    public ApkDownloader() {
        this.context = MangoStarApplication.getInstance();
    }

    /**
     * Starts the download of the package at url; a download this downloader already runs is
     * replaced. Throws IllegalArgumentException for a URL the DownloadManager does not take.
     */
    public void download(String url, DownloadListener listener) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            throw new IllegalStateException("no download service");
        }
        cancel(manager);
        this.listener = listener;
        File target = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), APK_FILE_NAME);
        if (target.exists() && !target.delete()) {
            LogUtil.warn(TAG, "cannot delete old " + target);
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType(APK_MIME_TYPE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, APK_FILE_NAME);
        downloadId = manager.enqueue(request);
        handler.post(poll);
    }

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            if (manager == null || downloadId < 0) {
                return;
            }
            int status = DownloadManager.STATUS_FAILED;
            long done = 0;
            long total = -1;
            try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId))) {
                if (cursor != null && cursor.moveToFirst()) {
                    status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                    done = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                }
            } catch (Exception e) {
                LogUtil.error(TAG, "query failed: " + e.getMessage());
            }
            switch (status) {
                case DownloadManager.STATUS_SUCCESSFUL:
                    if (listener != null) {
                        listener.onSuccess();
                    }
                    install(manager);
                    downloadId = -1;
                    return;
                case DownloadManager.STATUS_FAILED:
                    if (listener != null) {
                        listener.onFailed();
                    }
                    downloadId = -1;
                    return;
                case DownloadManager.STATUS_PENDING:
                    if (listener != null) {
                        listener.onPending();
                    }
                    break;
                case DownloadManager.STATUS_PAUSED:
                    if (listener != null) {
                        listener.onPaused();
                    }
                    break;
                default:
                    if (listener != null && total > 0) {
                        listener.onProgress((int) (done * 100 / total));
                    }
                    break;
            }
            handler.postDelayed(this, POLL_INTERVAL_MS);
        }
    };

    private void install(DownloadManager manager) {
        Uri uri = manager.getUriForDownloadedFile(downloadId);
        if (uri == null) {
            LogUtil.error(TAG, "downloaded package not found");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_MIME_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.error(TAG, "no installer: " + e.getMessage());
        }
    }

    private void cancel(DownloadManager manager) {
        handler.removeCallbacks(poll);
        if (downloadId >= 0) {
            manager.remove(downloadId);
            downloadId = -1;
        }
    }
}
