package com.lorbevia.mangostar.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Image source for Html.fromHtml: each &lt;img src&gt; (an image URL) is drawn size pixels high,
 * with its width kept in proportion. An image already in BadgeCache is drawn at once; any other is
 * loaded, stored in BadgeCache, and the text view is redrawn when it arrives.
 */
public class HtmlImageGetter implements Html.ImageGetter {

    private final Context context;
    private final TextView textView;
    private final int size;

    public HtmlImageGetter(Context context, TextView textView, int size) {
        this.context = context != null ? context.getApplicationContext() : textView.getContext().getApplicationContext();
        this.textView = textView;
        this.size = size;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable cached = BadgeCache.getInstance().find(source);
        if (cached != null) {
            Drawable drawable = cached.getConstantState() != null ? cached.getConstantState().newDrawable() : cached;
            fitHeight(drawable);
            return drawable;
        }
        ImageHolder holder = new ImageHolder();
        holder.setBounds(0, 0, size, size);
        if (source == null || source.isEmpty() || isDestroyed(textView.getContext())) {
            return holder;
        }
        Glide.with(context).load(source).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                BadgeCache.getInstance().put(source, resource);
                fitHeight(resource);
                holder.setImage(resource);
                // Setting the same text again makes the view measure the new image bounds.
                textView.setText(textView.getText());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return holder;
    }

    private void fitHeight(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        int scaledWidth = width > 0 && height > 0 ? Math.round(width * (size / (float) height)) : size;
        drawable.setBounds(0, 0, scaledWidth, size);
    }

    private static boolean isDestroyed(Context context) {
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }

    /**
     * Stands in the text until the image has loaded, then draws it.
     */
    private static class ImageHolder extends Drawable {

        private Drawable image;

        void setImage(Drawable image) {
            this.image = image;
            setBounds(image.getBounds());
            invalidateSelf();
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (image != null) {
                image.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            if (image != null) {
                image.setAlpha(alpha);
            }
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            if (image != null) {
                image.setColorFilter(colorFilter);
            }
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
