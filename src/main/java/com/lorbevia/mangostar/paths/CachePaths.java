/*
 * Builds the directory paths the app uses for cached and downloaded resources, each made by
 * appending a fixed folder name to one of the application instance's internal or external app
 * directories. The methods only build path strings; none of them create any directories.
 */
package com.lorbevia.mangostar.paths;

import android.os.Environment;

import com.lorbevia.mangostar.MangoStarApplication;

import java.io.File;

public class CachePaths {
    public static String getResourceDir() {
        // The files directory is app-private storage that the system does not clear as cache.
        return MangoStarApplication.getInstance().getFilesDir() + File.separator + "resource";
    }

    public static String getFansNameplateDir() {
        // Uses the external cache directory when external storage reports MEDIA_MOUNTED, otherwise
        // the internal cache directory; adding an empty string converts the File to its path text.
        String cacheDir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ?
                MangoStarApplication.getInstance().getExternalCacheDir() + "" : MangoStarApplication.getInstance().getCacheDir() + "";
        return cacheDir + File.separator + "fans_nameplate";
    }

    public static String getEffectDir() {
        return MangoStarApplication.getInstance().getFilesDir() + File.separator + "effect2";
    }

    public static String getBannerDir() {
        // Cache directories may be emptied by the system when storage is low, so files here can
        // disappear between uses.
        return MangoStarApplication.getInstance().getCacheDir() + File.separator + "banner";
    }

    public static String getBubbleDir() {
        return MangoStarApplication.getInstance().getFilesDir() + File.separator + "bubble";
    }

    public static String getShareImageDir() {
        return MangoStarApplication.getInstance().getCacheDir() + File.separator + "share_image";
    }
}
