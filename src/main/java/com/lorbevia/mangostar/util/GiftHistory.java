package com.lorbevia.mangostar.util;

import com.lorbevia.mangostar.data.model.Gift;

import java.util.LinkedList;

/**
 * The gifts sent in this process, most recent first, at most MAX_SIZE of them.
 */
public class GiftHistory {

    private static final int MAX_SIZE = 20;

    private static final LinkedList<Gift> GIFTS = new LinkedList<>();

    public static synchronized void record(Gift gift) {
        if (gift == null) {
            return;
        }
        GIFTS.addFirst(gift);
        while (GIFTS.size() > MAX_SIZE) {
            GIFTS.removeLast();
        }
    }
}
