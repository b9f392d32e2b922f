/*
 * Supplies banner pages from image URLs. onCreateHolder creates an ImageView that fills the
 * banner, and onBindView loads each URL into it through ImageLoader, showing bg_image_load until
 * the image arrives.
 */
package com.lorbevia.mangostar.loader;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.youth.banner.adapter.BannerAdapter;

/**
 * Banner pages for image URLs (the banner's setDatas list): each page is an image filling the
 * banner, centre-cropped.
 */
public class BannerLoader extends BannerAdapter<String, BannerLoader.ImageHolder> {

    /**
     * Context for every image load, fixed at construction rather than taken from the page's
     * parent.
     */
    private final Context context;

    public BannerLoader(Context context) {
        // No data list is passed here.
        super(null);
        this.context = context;
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, String url, int position, int size) {
        // Unlike AlbumLoader, this sets a placeholder and uses no cross-fade. A fresh loader is
        // built on each bind.
        new ImageLoader.Builder(context).placeholder(R.drawable.bg_image_load).centerCrop().build().loadImage(url, holder.imageView);
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        /**
         * Keeps itemView as an ImageView so onBindView can load into it without a cast.
         */
        final ImageView imageView;

        public ImageHolder(@NonNull ImageView itemView) {
            super(itemView);
            this.imageView = itemView;
        }
    }
}
