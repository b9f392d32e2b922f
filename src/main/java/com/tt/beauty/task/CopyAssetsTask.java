package com.tt.beauty.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tt.beauty.assets.AssetUtils;

import java.io.File;
import java.io.IOException;

/**
 * Copies asset directories into the app's external "assets" files directory on a background
 * thread. Each directory replaces its earlier copy. The callback hears onTaskStart on the calling
 * thread and onTaskEnd on the main thread.
 */
public class CopyAssetsTask {

    public interface Callback {
        void onTaskStart();

        void onTaskEnd(boolean success);

        Context getContext();
    }

    private final Callback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CopyAssetsTask(Callback callback) {
        this.callback = callback;
    }

    public void execute(final String... assetDirs) {
        callback.onTaskStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean success = copy(assetDirs);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onTaskEnd(success);
                    }
                });
            }
        }, "CopyAssetsTask").start();
    }

    private boolean copy(String... assetDirs) {
        Context context = callback.getContext();
        File targetRoot = context.getExternalFilesDir("assets");
        if (targetRoot == null) {
            return false;
        }
        try {
            for (String assetDir : assetDirs) {
                File target = new File(targetRoot, assetDir);
                // writeStream keeps existing files, so the old copy goes first.
                AssetUtils.deleteRecursively(target);
                if (!target.exists() && !target.mkdirs()) {
                    return false;
                }
                AssetUtils.copyAssets(context.getAssets(), null, assetDir, target.getPath());
            }
            return true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }
}
