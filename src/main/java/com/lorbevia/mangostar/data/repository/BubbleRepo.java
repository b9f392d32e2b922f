package com.lorbevia.mangostar.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorbevia.mangostar.MangoStarApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Chat bubble images by style: the "bubble" preferences file maps a style number (as text) to the
 * image URL, whose cached file the public screen draws behind lines of that style.
 */
public class BubbleRepo {
    private static final String BUBBLE = "bubble";

    private final SharedPreferences mPreferences;

    public BubbleRepo() {
        mPreferences = MangoStarApplication.getInstance().getSharedPreferences(BUBBLE, Context.MODE_PRIVATE);
    }

    /**
     * A new map on each call; empty when nothing is stored.
     */
    public Map<String, String> getBubbles() {
        Map<String, String> bubbles = new HashMap<>();
        for (Map.Entry<String, ?> entry : mPreferences.getAll().entrySet()) {
            if (entry.getValue() instanceof String) {
                bubbles.put(entry.getKey(), (String) entry.getValue());
            }
        }
        return bubbles;
    }
}
