package com.lorbevia.mangostar.loader.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads images with Glide using the options set on its Builder: placeholder, error and fallback
 * drawables, centre crop, circle crop, rounded corners (radius in dp, drawn by
 * RoundedCornersTransform), a fixed size and a cross-fade. A source may be a URL, a File, a Uri or
 * a drawable resource id. Loads for a null view, a null context or a destroyed activity are
 * skipped.
 */
public class ImageLoader {

    /**
     * Receives the loaded bitmap, or null when the load fails.
     */
    public interface BitmapCallback {
        void onBitmapLoaded(@Nullable Bitmap bitmap);
    }

    private static final int DEFAULT_CORNER_RADIUS_DP = 8;

    private final Context context;
    private final Builder options;

    /**
     * A loader with no options set.
     */
    public ImageLoader(Context context) {
        this(new Builder(context));
    }

    private ImageLoader(Builder builder) {
        this.context = builder.context;
        this.options = builder.copy();
    }

    /**
     * Options of one loader. Every setter returns the builder, so calls can be chained.
     */
    public static class Builder {
        private final Context context;
        private int placeholder;
        private int error;
        private int fallback;
        private boolean centerCrop;
        private boolean circleCrop;
        private boolean avatar;
        private boolean roundCorners;
        private int cornerRadius;
        private CornerType cornerType = CornerType.ALL;
        private boolean crossFade;
        private int width;
        private int height;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder placeholder(int resId) {
            this.placeholder = resId;
            return this;
        }

        public Builder error(int resId) {
            this.error = resId;
            return this;
        }

        /**
         * Shown when the source itself is null.
         */
        public Builder fallback(int resId) {
            this.fallback = resId;
            return this;
        }

        public Builder centerCrop() {
            this.centerCrop = true;
            return this;
        }

        public Builder circleCrop() {
            this.circleCrop = true;
            return this;
        }

        /**
         * An avatar: circle crop, shown at once without a fade.
         */
        public Builder asAvatar() {
            this.avatar = true;
            this.circleCrop = true;
            return this;
        }

        /**
         * Rounds all corners with this radius in dp (the image is centre-cropped).
         */
        public Builder cornerRadius(int radiusDp) {
            this.cornerRadius = radiusDp;
            this.roundCorners = true;
            return this;
        }

        /**
         * Rounds the corners with the radius set by cornerRadius, or 8dp when none is set.
         */
        public Builder roundCorners() {
            this.roundCorners = true;
            return this;
        }

        /**
         * Rounds only the given corners with this radius in dp.
         */
        public Builder setCorner(int radiusDp, CornerType type) {
            this.cornerRadius = radiusDp;
            this.cornerType = type == null ? CornerType.ALL : type;
            this.roundCorners = true;
            return this;
        }

        public Builder crossFade() {
            this.crossFade = true;
            return this;
        }

        /**
         * Loads at this size in pixels instead of the view's size.
         */
        public Builder sizes(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * Sets every option back to its default: no drawables, no transformation, no fixed size,
         * no fade.
         */
        public Builder applyDefaults() {
            placeholder = 0;
            error = 0;
            fallback = 0;
            centerCrop = false;
            circleCrop = false;
            avatar = false;
            roundCorners = false;
            cornerRadius = 0;
            cornerType = CornerType.ALL;
            crossFade = false;
            width = 0;
            height = 0;
            return this;
        }

        public ImageLoader build() {
            return new ImageLoader(this);
        }

        private Builder copy() {
            Builder copy = new Builder(context);
            copy.placeholder = placeholder;
            copy.error = error;
            copy.fallback = fallback;
            copy.centerCrop = centerCrop;
            copy.circleCrop = circleCrop;
            copy.avatar = avatar;
            copy.roundCorners = roundCorners;
            copy.cornerRadius = cornerRadius;
            copy.cornerType = cornerType;
            copy.crossFade = crossFade;
            copy.width = width;
            copy.height = height;
            return copy;
        }
    }

    /**
     * Loads the source into the image view with all options.
     */
    public void loadImage(Object source, ImageView view) {
        if (view == null) {
            return;
        }
        RequestManager manager = requestManager(contextFor(view));
        if (manager == null) {
            return;
        }
        RequestBuilder<Drawable> request = manager.load(source).apply(requestOptions(true));
        if (options.crossFade && !options.avatar) {
            request = request.transition(DrawableTransitionOptions.withCrossFade());
        }
        request.into(view);
    }

    /**
     * Loads the source at its own size, without any transformation, into the image view.
     */
    public void loadOriginal(Object source, ImageView view) {
        if (view == null) {
            return;
        }
        RequestManager manager = requestManager(contextFor(view));
        if (manager == null) {
            return;
        }
        manager.load(source)
                .apply(requestOptions(false).override(Target.SIZE_ORIGINAL).dontTransform())
                .into(view);
    }

    /**
     * Loads the source at its own size as the view's background (a nameplate behind a text, for
     * example). The error drawable, if set, becomes the background when the load fails.
     */
    public void loadBackground(Object source, View view) {
        if (view == null) {
            return;
        }
        RequestManager manager = requestManager(contextFor(view));
        if (manager == null) {
            return;
        }
        manager.load(source)
                .apply(requestOptions(true).override(Target.SIZE_ORIGINAL))
                .into(new CustomViewTarget<View, Drawable>(view) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        getView().setBackground(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (errorDrawable != null) {
                            getView().setBackground(errorDrawable);
                        }
                    }

                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {
                        getView().setBackground(placeholder);
                    }

                    @Override
                    protected void onResourceLoading(@Nullable Drawable placeholder) {
                        if (placeholder != null) {
                            getView().setBackground(placeholder);
                        }
                    }
                });
    }

    /**
     * Loads the source as a bitmap (at the size set by sizes, else its own size) and hands it to
     * the callback on the main thread; a failed load hands over null.
     */
    public void loadBitmap(Object source, BitmapCallback callback) {
        if (callback == null) {
            return;
        }
        RequestManager manager = requestManager(context);
        if (manager == null) {
            return;
        }
        int targetWidth = options.width > 0 ? options.width : Target.SIZE_ORIGINAL;
        int targetHeight = options.height > 0 ? options.height : Target.SIZE_ORIGINAL;
        manager.asBitmap()
                .load(source)
                .apply(requestOptions(true))
                .into(new CustomTarget<Bitmap>(targetWidth, targetHeight) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        callback.onBitmapLoaded(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        callback.onBitmapLoaded(null);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * Drops every image held in memory (not the disk cache). Main thread only.
     */
    public static void clearMemory(Context context) {
        if (context != null) {
            Glide.get(context).clearMemory();
        }
    }

    /**
     * Frees image memory as far as the system's trim level asks. Main thread only.
     */
    public static void trimMemory(Context context, int level) {
        if (context != null) {
            Glide.get(context).trimMemory(level);
        }
    }

    /**
     * The Glide request manager for this context, or null when nothing may be loaded for it (no
     * context, or an activity that is finishing or gone).
     */
    static RequestManager requestManager(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return null;
            }
        }
        return Glide.with(context);
    }

    private Context contextFor(View view) {
        return context != null ? context : view.getContext();
    }

    private RequestOptions requestOptions(boolean withTransform) {
        RequestOptions requestOptions = new RequestOptions();
        if (options.placeholder != 0) {
            requestOptions = requestOptions.placeholder(options.placeholder);
        }
        if (options.error != 0) {
            requestOptions = requestOptions.error(options.error);
        }
        if (options.fallback != 0) {
            requestOptions = requestOptions.fallback(options.fallback);
        }
        if (options.width > 0 && options.height > 0) {
            requestOptions = requestOptions.override(options.width, options.height);
        }
        if (options.avatar) {
            requestOptions = requestOptions.dontAnimate();
        }
        if (withTransform) {
            if (options.circleCrop) {
                requestOptions = requestOptions.transform(new CircleCrop());
            } else if (options.roundCorners) {
                int radius = options.cornerRadius > 0 ? options.cornerRadius : DEFAULT_CORNER_RADIUS_DP;
                requestOptions = requestOptions.transform(new RoundedCornersTransform(radius, options.cornerType));
            } else if (options.centerCrop) {
                requestOptions = requestOptions.transform(new CenterCrop());
            }
        }
        return requestOptions;
    }
}
