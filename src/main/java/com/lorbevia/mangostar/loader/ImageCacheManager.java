package com.lorbevia.mangostar.loader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.lorbevia.mangostar.MangoStarApplication;
import com.lorbevia.mangostar.util.AppExecutors;
import com.lorbevia.mangostar.util.LogUtil;

import java.io.File;

/**
 * Keeps the image disk cache small: trimCache empties it once it holds more than MAX_CACHE_BYTES,
 * and scheduleCleanup repeats that check every CLEANUP_INTERVAL_MS while the process lives. Both
 * run off the main thread.
 */
public class ImageCacheManager {

    private static final String TAG = "ImageCacheManager";
    private static final long MAX_CACHE_BYTES = 100L * 1024 * 1024;
    private static final long CLEANUP_INTERVAL_MS = 6L * 60 * 60 * 1000;

    /** The application (one per process) whose periodic check runs. */
    private static Context scheduledFor;

    /**
     * Blocking; call it from a worker thread.
     */
    public static void trimCache() {
        Context context = MangoStarApplication.getInstance();
        if (context == null) {
            return;
        }
        File cacheDir = Glide.getPhotoCacheDir(context);
        long size = sizeOf(cacheDir);
        if (size > MAX_CACHE_BYTES) {
            LogUtil.info(TAG, "image cache " + size + " bytes, clearing");
            Glide.get(context).clearDiskCache();
        }
    }

    /**
     * Starts the periodic check; later calls in the same process do nothing.
     */
    public static synchronized void scheduleCleanup() {
        Context context = MangoStarApplication.getInstance();
        if (context == null || scheduledFor == context) {
            return;
        }
        scheduledFor = context;
        AppExecutors.getInstance().postDelayed(ImageCacheManager::runCleanup, CLEANUP_INTERVAL_MS);
    }

    private static void runCleanup() {
        trimCache();
        AppExecutors.getInstance().postDelayed(ImageCacheManager::runCleanup, CLEANUP_INTERVAL_MS);
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }
}
