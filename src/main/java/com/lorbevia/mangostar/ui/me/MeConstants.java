/*
 * Holds one static, non-final default limit, set to 1000.
 */
package com.lorbevia.mangostar.ui.me;

public class MeConstants {
    public static int DEFAULT_LIMIT = 1000;
}
