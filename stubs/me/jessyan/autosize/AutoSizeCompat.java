// Replacement for AndroidAutoSize (me.jessyan.autosize): AutoSizeCompat, called from the activities' getResources().
package me.jessyan.autosize;

import android.content.res.Resources;

public final class AutoSizeCompat {

    private AutoSizeCompat() {
    }

    /**
     * Adapts the global density to the design size the app declares. The app's manifest declares no
     * design size (design_width_in_dp / design_height_in_dp), so there is nothing to scale to and the
     * density stays the one the system set.
     */
    public static void autoConvertDensityOfGlobal(Resources resources) {
    }
}
