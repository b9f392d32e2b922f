/*
 * Converts dp and sp values to pixels through the screen-adaptation library, always using the
 * application instance as the context.
 */
package com.lorbevia.mangostar.util;

import com.lorbevia.mangostar.MangoStarApplication;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class DensityUtils {

    public static int dpToPx(int dp) {
        return AutoSizeUtils.dp2px(MangoStarApplication.getInstance(), dp);
    }

    public static int spToPx(int sp) {
        return AutoSizeUtils.sp2px(MangoStarApplication.getInstance(), sp);
    }

}
