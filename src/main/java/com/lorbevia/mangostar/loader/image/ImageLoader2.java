package com.lorbevia.mangostar.loader.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lorbevia.mangostar.ui.widget.BlurTransformation;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;

/**
 * Static image helpers on top of ImageLoader and Glide, plus the SVGA loads of SVGAImageView. A
 * drawable id of 0 means "no drawable". Loads for a null view or context are skipped.
 */
public final class ImageLoader2 {

    private ImageLoader2() {
    }

    public static void loadImage(Context context, Object source, ImageView view) {
        new ImageLoader(context).loadImage(source, view);
    }

    public static void loadImage(Context context, Object source, int placeholder, int error, ImageView view) {
        new ImageLoader.Builder(context)
                .placeholder(placeholder)
                .error(error)
                .build()
                .loadImage(source, view);
    }

    /**
     * Loads the source blurred: it is shrunk by blurSampling, then blurred with blurRadius (the
     * blurred cover behind a finished live, for example).
     */
    public static void loadImage(Context context, Object source, int blurRadius, int blurSampling,
                                 int placeholder, int error, ImageView view) {
        RequestManager manager = ImageLoader.requestManager(context);
        if (manager == null || view == null) {
            return;
        }
        manager.load(source)
                .apply(drawables(placeholder, error).transform(new BlurTransformation(blurRadius, blurSampling)))
                .into(view);
    }

    /**
     * Centre-cropped with all corners rounded by radius (dp).
     */
    public static void loadRoundedImage(Context context, Object source, int radius, int placeholder, int error,
                                        ImageView view) {
        new ImageLoader.Builder(context)
                .placeholder(placeholder)
                .error(error)
                .cornerRadius(radius)
                .build()
                .loadImage(source, view);
    }

    public static void loadAvatarImage(Context context, Object source, int placeholder, int error, ImageView view) {
        new ImageLoader.Builder(context)
                .placeholder(placeholder)
                .error(error)
                .asAvatar()
                .build()
                .loadImage(source, view);
    }

    /**
     * The whole image fitted inside the view, with placeholder and error drawables.
     */
    public static void loadImageFitted(Context context, Object source, int placeholder, int error, ImageView view) {
        RequestManager manager = ImageLoader.requestManager(context);
        if (manager == null || view == null) {
            return;
        }
        manager.load(source).apply(drawables(placeholder, error).fitCenter()).into(view);
    }

    /**
     * Loaded at width x height pixels.
     */
    public static void loadResized(Context context, Object source, int width, int height, ImageView view) {
        RequestManager manager = ImageLoader.requestManager(context);
        if (manager == null || view == null) {
            return;
        }
        manager.load(source).apply(new RequestOptions().override(width, height)).into(view);
    }

    /**
     * Fitted whole inside width x height pixels.
     */
    public static void loadFitted(Context context, Object source, int width, int height, ImageView view) {
        RequestManager manager = ImageLoader.requestManager(context);
        if (manager == null || view == null) {
            return;
        }
        manager.load(source).apply(new RequestOptions().override(width, height).fitCenter()).into(view);
    }

    /**
     * Loads the source as a bitmap into the target; the target gets the placeholder while loading
     * and the error drawable on failure.
     */
    public static void loadBitmap(Context context, Object source, int placeholder, int error, Target<Bitmap> target) {
        RequestManager manager = ImageLoader.requestManager(context);
        if (manager == null || target == null) {
            return;
        }
        manager.asBitmap().load(source).apply(drawables(placeholder, error)).into(target);
    }

    /**
     * Fetches the source into Glide's caches, so a later load shows it at once.
     */
    public static void preload(Context context, Object source) {
        RequestManager manager = ImageLoader.requestManager(context);
        if (manager == null || source == null) {
            return;
        }
        manager.load(source).preload();
    }

    /**
     * Plays the SVGA file at the URL in the view. The view's loading tag is set to the URL; when
     * the view was given another file (or released) before parsing finished, the result is
     * dropped. dynamicItem, when not null, supplies the texts and images the animation shows.
     */
    public static void loadSvgaUrl(URL url, SVGAImageView view, SVGADynamicEntity dynamicItem) {
        if (url == null || view == null) {
            return;
        }
        String key = url.toString();
        view.setLoadingTag(key);
        SVGAParser.shareParser().decodeFromURL(url, completion(view, key, dynamicItem));
    }

    /**
     * Plays the SVGA file from the app's assets in the view, in the same way as loadSvgaUrl.
     */
    public static void loadSvgaAsset(String assetPath, SVGAImageView view, SVGADynamicEntity dynamicItem) {
        if (assetPath == null || view == null) {
            return;
        }
        view.setLoadingTag(assetPath);
        SVGAParser.shareParser().decodeFromAssets(assetPath, completion(view, assetPath, dynamicItem));
    }

    private static SVGAParser.ParseCompletion completion(SVGAImageView view, String key, SVGADynamicEntity dynamicItem) {
        return new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (!key.equals(view.getLoadingTag())) {
                    return;
                }
                view.setImageDrawable(dynamicItem != null
                        ? new SVGADrawable(videoItem, dynamicItem)
                        : new SVGADrawable(videoItem));
                view.startAnimation();
            }

            @Override
            public void onError() {
            }
        };
    }

    private static RequestOptions drawables(int placeholder, int error) {
        RequestOptions options = new RequestOptions();
        if (placeholder != 0) {
            options = options.placeholder(placeholder);
        }
        if (error != 0) {
            options = options.error(error);
        }
        return options;
    }
}
