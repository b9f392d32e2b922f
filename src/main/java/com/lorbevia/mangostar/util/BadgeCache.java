package com.lorbevia.mangostar.util;

import android.graphics.drawable.Drawable;
import android.util.LruCache;

/**
 * In-memory cache of badge images for the chat lines, keyed by image URL. HtmlImageGetter fills
 * it as images arrive; lines are built with a badge only once its image is here.
 */
public class BadgeCache {

    private static final int MAX_ENTRIES = 100;

    private static final BadgeCache INSTANCE = new BadgeCache();

    private final LruCache<String, Drawable> cache = new LruCache<>(MAX_ENTRIES);

    private BadgeCache() {
    }

    public static BadgeCache getInstance() {
        return INSTANCE;
    }

    /**
     * The cached image for the URL, or null.
     */
    public Drawable find(String key) {
        return key == null ? null : cache.get(key);
    }

    public void put(String key, Drawable drawable) {
        if (key != null && drawable != null) {
            cache.put(key, drawable);
        }
    }
}
