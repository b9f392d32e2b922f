package com.lorbevia.mangostar.util;

import com.lorbevia.mangostar.paths.CachePaths;

import java.io.File;

/**
 * Start-up work of the application: creates the local directories that CachePaths names, since
 * CachePaths only builds the paths. Runs once per process.
 */
public class StartupInit {

    private static boolean done;

    public static synchronized void init() {
        if (done) {
            return;
        }
        done = true;
        makeDir(CachePaths.getResourceDir());
        makeDir(CachePaths.getEffectDir());
        makeDir(CachePaths.getBubbleDir());
        makeDir(CachePaths.getBannerDir());
        makeDir(CachePaths.getShareImageDir());
        makeDir(CachePaths.getFansNameplateDir());
    }

    private static void makeDir(String path) {
        File dir = new File(path);
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtil.warn("StartupInit", "cannot create " + path);
        }
    }
}
