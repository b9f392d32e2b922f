package com.lorbevia.mangostar.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Turns a loaded bitmap into a drawable bound to the context's resources (so it is scaled for the
 * screen density). A null bitmap gives null.
 */
public class BitmapDrawableUtils {

    public static Drawable toDrawable(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
