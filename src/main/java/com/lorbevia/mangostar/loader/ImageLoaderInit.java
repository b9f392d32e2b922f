package com.lorbevia.mangostar.loader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.lorbevia.mangostar.MangoStarApplication;

/**
 * Sets up the image loader (Glide) once, at application start, so the first screen's images do
 * not pay for it.
 */
public class ImageLoaderInit {

    private static boolean initialized;

    public static synchronized void init() {
        if (initialized || MangoStarApplication.getInstance() == null) {
            return;
        }
        initialized = true;
        Glide.get(MangoStarApplication.getInstance()).setMemoryCategory(MemoryCategory.NORMAL);
    }
}
