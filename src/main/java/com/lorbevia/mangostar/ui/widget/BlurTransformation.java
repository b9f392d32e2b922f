/*
 * Glide bitmap transformation that shrinks the source by the sampling factor into a pooled RGB_565
 * bitmap and then blurs that smaller copy with FastBlur at the given radius. equals, hashCode and
 * the disk cache key all depend only on radius and sampling, so transformations with the same two
 * values share cached results.
 */
package com.lorbevia.mangostar.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.BitmapTransformation;
import jp.wasabeef.glide.transformations.internal.FastBlur;

public class BlurTransformation extends BitmapTransformation {

    private static int DEFAULT_RADIUS = 25;
    private static int DEFAULT_SAMPLING = 1;

    private int radius;
    private int sampling;

    public BlurTransformation() {
        this(DEFAULT_RADIUS, DEFAULT_SAMPLING);
    }

    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    protected Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Integer division, so sampling must be at least 1; for example a 1080x720 source with
        // sampling 4 gives a 270x180 target.
        int scaledWidth = width / sampling;
        int scaledHeight = height / sampling;
        Bitmap bitmap = pool.get(scaledWidth, scaledHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas by 1/sampling (0.25 for sampling 4) lets the full-size source, drawn
        // at 0,0, fit exactly into the smaller bitmap.
        canvas.scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();
        // Bitmap filtering smooths the downscale, so the blur works on an averaged image and not
        // on dropped pixels.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);
        return FastBlur.blur(bitmap, radius, true);
    }

    @Override
    public String toString() {
        return "BlurTransformation(" + "radius=" + radius + ", sampling=" + sampling + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BlurTransformation) {
            BlurTransformation other = (BlurTransformation) o;
            return other.radius == radius && other.sampling == sampling;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields that equals compares, so equal transformations always
        // hash alike.
        return 737513610 + radius * 1000 + sampling * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Adding radius and sampling to the key gives each parameter pair its own disk cache
        // entry.
        messageDigest.update(("jp.wasabeef.glide.transformations.BlurTransformation.1" + radius + "," + sampling).getBytes(Key.CHARSET));
    }

}
