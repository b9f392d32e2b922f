/*
 * Turns a list of image URLs into banner pages, each a full-size ImageView showing the whole image
 * fitted inside the banner. Pages are made in onCreateHolder and filled in onBindView through
 * ImageLoader2.loadImageFitted, using the context passed to the constructor.
 */
package com.lorbevia.mangostar.loader;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbevia.mangostar.loader.image.ImageLoader2;
import com.youth.banner.adapter.BannerAdapter;

/**
 * The small banner of the in-room gift panel, one image URL per page. The whole image is shown,
 * fitted inside the banner.
 */
public class LiveBannerLoader extends BannerAdapter<String, LiveBannerLoader.ImageHolder> {

    private final Context context;

    public LiveBannerLoader(Context context) {
        super(null);
        this.context = context;
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_CENTER matches the fitCenter load, so the whole image stays visible, letterboxed
        // where needed.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, String url, int position, int size) {
        // The zeros mean no placeholder and no error drawable. If the stored context is an
        // activity that is finishing or destroyed, the load is skipped and the page stays empty.
        ImageLoader2.loadImageFitted(context, url, 0, 0, holder.imageView);
    }

    /**
     * Keeps the ImageView typed, so binding needs no cast of itemView.
     */
    public static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        public ImageHolder(@NonNull ImageView itemView) {
            super(itemView);
            this.imageView = itemView;
        }
    }
}
