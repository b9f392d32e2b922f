/*
 * Supplies the banner's pages from a list of image URLs. onCreateHolder makes a full-size,
 * centre-cropped ImageView for each page, and onBindView loads that page's URL into it with a
 * cross-fade.
 */
package com.lorbevia.mangostar.loader;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.youth.banner.adapter.BannerAdapter;

/**
 * Pages of a user's photo album (cover image URLs) in the profile header banner, each
 * centre-cropped to fill the banner.
 */
public class AlbumLoader extends BannerAdapter<String, AlbumLoader.PhotoHolder> {

    /**
     * Used for every image load instead of the parent view's context.
     */
    private final Context context;

    public AlbumLoader(Context context) {
        // No data list is given at construction.
        super(null);
        this.context = context;
    }

    @Override
    public PhotoHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new PhotoHolder(imageView);
    }

    @Override
    public void onBindView(PhotoHolder holder, String url, int position, int size) {
        // A new ImageLoader is built each time a page is bound, and no placeholder is set. The
        // view already carries CENTER_CROP from onCreateHolder.
        new ImageLoader.Builder(context).centerCrop().crossFade().build().loadImage(url, holder.imageView);
    }

    public static class PhotoHolder extends RecyclerView.ViewHolder {
        /**
         * A typed copy of itemView, so binding needs no cast.
         */
        final ImageView imageView;

        public PhotoHolder(@NonNull ImageView itemView) {
            super(itemView);
            this.imageView = itemView;
        }
    }
}
