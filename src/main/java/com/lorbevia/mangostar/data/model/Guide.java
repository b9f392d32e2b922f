package com.lorbevia.mangostar.data.model;

/**
 * One-time guides; the name is the preference key of a shown guide.
 */
public enum Guide {
    LIVE_SLIDE
}
