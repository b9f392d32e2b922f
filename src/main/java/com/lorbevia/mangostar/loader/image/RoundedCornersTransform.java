/*
 * Crops the incoming bitmap with Glide's CenterCrop to the requested size, then redraws it into a
 * pooled bitmap with chosen corners rounded. transform runs the crop first, roundBitmap sets up a
 * canvas and a shader paint, and drawCorners picks the eight radius values for the CornerType,
 * which drawRoundRect turns into the filled path. The radius and cornerType pair also feeds the
 * disk cache key, equals and hashCode, so Glide treats two instances with the same pair as one
 * transformation.
 */
package com.lorbevia.mangostar.loader.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lorbevia.mangostar.util.DensityUtils;

import java.security.MessageDigest;

/**
 * Draws the bitmap returned by super.transform into a new bitmap of the same size, clipped to a rectangle
 * whose selected corners are rounded by radius.
 */
public class RoundedCornersTransform extends CenterCrop {

    /**
     * These fixed bytes are added to the digest by updateDiskCacheKey ahead of radius and cornerType.
     */
    private static final byte[] SIGNATURE_BYTES = "com.lorbevia.mangostarGlideRoundedCornersTransform.1".getBytes(com.bumptech.glide.load.Key.CHARSET);

    /**
     * Held in pixels, because the constructor converts the dp value once; the cache key, equals
     * and hashCode all see the converted number.
     */
    private int radius;
    private CornerType cornerType;

    /**
     * radius arrives in dp. On a screen where 1 dp is 3 px, passing 8 stores 24.
     */
    public RoundedCornersTransform(int radius, CornerType cornerType) {
        this.radius = DensityUtils.dpToPx(radius);
        this.cornerType = cornerType;
    }

    private Bitmap roundBitmap(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap bitmap) {
        // Null in gives null out, so a null from super.transform passes straight through.
        if (bitmap == null) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Glide's BitmapPool.get hands back a bitmap cleared to transparent, so pixels outside the
        // rounded path stay transparent in the result.
        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The output has the same size as the source and the shader has no matrix, so source
        // pixels land one to one; CLAMP only matters past the source edges.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        Path path = new Path();
        drawCorners(canvas, paint, path, width, height);
        return result;
    }

    /**
     * Path.addRoundRect reads radiusArray as four x,y pairs in the order top-left, top-right,
     * bottom-right, bottom-left, so it needs eight entries, and a 0,0 pair leaves that corner
     * square.
     */
    private void drawRoundRect(float[] radiusArray, Canvas canvas, Paint paint, Path path, int width, int height) {
        path.addRoundRect(new RectF(0, 0, width, height), radiusArray, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    /**
     * Each case fills only the pairs for its named corners. With radius 24, TOP_LEFT_BOTTOM_RIGHT
     * gives {24,24,0,0,24,24,0,0}: the first pair (top-left) and the third pair (bottom-right) are
     * rounded. A null cornerType makes this switch throw NullPointerException.
     */
    private void drawCorners(Canvas canvas, Paint paint, Path path, int width, int height) {
        switch (cornerType) {
            case ALL: {
                drawRoundRect(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, canvas, paint, path, width, height);
                break;
            }

            case TOP: {
                drawRoundRect(new float[]{radius, radius, radius, radius, 0, 0, 0, 0}, canvas, paint, path, width, height);
                break;
            }

            case BOTTOM: {
                drawRoundRect(new float[]{0, 0, 0, 0, radius, radius, radius, radius}, canvas, paint, path, width, height);
                break;
            }

            case LEFT: {
                drawRoundRect(new float[]{radius, radius, 0, 0, 0, 0, radius, radius}, canvas, paint, path, width, height);
                break;
            }

            case RIGHT: {
                drawRoundRect(new float[]{0, 0, radius, radius, radius, radius, 0, 0}, canvas, paint, path, width, height);
                break;
            }

            case TOP_LEFT: {
                drawRoundRect(new float[]{radius, radius, 0, 0, 0, 0, 0, 0}, canvas, paint, path, width, height);
                break;
            }

            case TOP_RIGHT: {
                drawRoundRect(new float[]{0, 0, radius, radius, 0, 0, 0, 0}, canvas, paint, path, width, height);
                break;
            }

            case BOTTOM_RIGHT: {
                drawRoundRect(new float[]{0, 0, 0, 0, radius, radius, 0, 0}, canvas, paint, path, width, height);
                break;
            }

            case BOTTOM_LEFT: {
                drawRoundRect(new float[]{0, 0, 0, 0, 0, 0, radius, radius}, canvas, paint, path, width, height);
                break;
            }

            case TOP_LEFT_BOTTOM_RIGHT: {
                drawRoundRect(new float[]{radius, radius, 0, 0, radius, radius, 0, 0}, canvas, paint, path, width, height);
                break;
            }

            case TOP_RIGHT_BOTTOM_LEFT: {
                drawRoundRect(new float[]{0, 0, radius, radius, 0, 0, radius, radius}, canvas, paint, path, width, height);
                break;
            }

            case TOP_LEFT_TOP_RIGHT_BOTTOM_RIGHT: {
                drawRoundRect(new float[]{radius, radius, radius, radius, radius, radius, 0, 0}, canvas, paint, path, width, height);
                break;
            }

            case TOP_RIGHT_BOTTOM_RIGHT_BOTTOM_LEFT: {
                drawRoundRect(new float[]{0, 0, radius, radius, radius, radius, radius, radius}, canvas, paint, path, width, height);
                break;
            }

            default: {
                throw new RuntimeException("RoundedCorners type not belong to CornerType");
            }
        }
    }

    /**
     * The key is the fixed signature, then the pixel radius and cornerType's string form; with
     * radius 24 and TOP under the default enum toString that is "24TOP". It covers the same fields
     * as equals, so cached results from different settings stay apart.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(SIGNATURE_BYTES);
        messageDigest.update(("" + radius + cornerType).getBytes(com.bumptech.glide.load.Key.CHARSET));
    }

    /**
     * The center crop to outWidth by outHeight runs first, so the corners are cut on the final
     * cropped bounds rather than on the original image.
     */
    @Override
    protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundBitmap(pool, super.transform(pool, toTransform, outWidth, outHeight));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransform
                && ((RoundedCornersTransform) o).radius == radius
                && ((RoundedCornersTransform) o).cornerType == cornerType;
    }

    /**
     * For radius 24 and a cornerType with ordinal 2, the result is 1019786361 + 744 + 34. A null
     * cornerType adds 0.
     */
    @Override
    public int hashCode() {
        return 1019786361 + radius * 31 + (cornerType == null ? 0 : cornerType.ordinal() * 17);
    }
}
