package com.lorbevia.mangostar.loader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lorbevia.mangostar.MangoStarApplication;
import com.lorbevia.mangostar.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the app's update package into the app's download folder, reports its state on the main
 * thread, and opens the package installer when the download is done. The installer gets the file's
 * own Uri, which the application's StrictMode policy lets leave the app.
 */
public class ApkDownloader {

    /**
     * The states of the download. Progress is 0..100; pending is reported before the first bytes.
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

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ApkDownloader() {
        this.context = MangoStarApplication.getInstance();
    }

    /**
     * Starts the download of the package at url. Throws IllegalArgumentException for a URL that is
     * not http or https.
     */
    public void download(String url, DownloadListener listener) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IllegalArgumentException("not a download URL: " + url);
        }
        File target = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), APK_FILE_NAME);
        handler.post(listener::onPending);
        new OkHttpClient().newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.error(TAG, "download failed: " + e.getMessage());
                handler.post(listener::onFailed);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        LogUtil.error(TAG, "download failed: HTTP " + response.code());
                        handler.post(listener::onFailed);
                        return;
                    }
                    save(body, target, listener);
                    handler.post(() -> {
                        listener.onSuccess();
                        install(target);
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    /**
     * Writes the body to the target, reporting each new whole percent while the total is known.
     */
    private void save(ResponseBody body, File target, DownloadListener listener) throws IOException {
        long total = body.contentLength();
        long done = 0;
        int reported = -1;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                out.write(buffer, 0, read);
                done += read;
                int progress = total > 0 ? (int) (done * 100 / total) : reported;
                if (progress != reported) {
                    reported = progress;
                    handler.post(() -> listener.onProgress(progress));
                }
            }
        }
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), APK_MIME_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.error(TAG, "no installer: " + e.getMessage());
        }
    }
}
