/*
 * Names the corner sets RoundedCornersTransform can round; ImageLoader falls back to ALL when no
 * type or a null type is given.
 */
package com.lorbevia.mangostar.loader.image;

/**
 * Which corners RoundedCornersTransform rounds.
 */
public enum CornerType {
    ALL,
    TOP,
    BOTTOM,
    LEFT,
    RIGHT,
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_RIGHT,
    BOTTOM_LEFT,
    TOP_LEFT_BOTTOM_RIGHT,
    TOP_RIGHT_BOTTOM_LEFT,
    TOP_LEFT_TOP_RIGHT_BOTTOM_RIGHT,
    TOP_RIGHT_BOTTOM_RIGHT_BOTTOM_LEFT
}
