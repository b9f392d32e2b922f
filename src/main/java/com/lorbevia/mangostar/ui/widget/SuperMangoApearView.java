/*
 * Shows a remotely loaded image in an overlay that fades in, holds for a while, then fades out and
 * leaves the layout. loadImage starts the image load into imageView and then calls fadeIn. When
 * the fade-in starts it makes the view VISIBLE, and when it ends it posts fadeOut 2000 ms later.
 * When the fade-out ends it sets the view to GONE. Alpha is animated on the inner container, while
 * visibility is switched on the outer view, so one full cycle takes 500 + 2000 + 500 = 3000 ms.
 */
package com.lorbevia.mangostar.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.loader.image.ImageLoader;

public class SuperMangoApearView extends FrameLayout {
    private final FrameLayout container;
    private final AppCompatImageView imageView;

    public SuperMangoApearView(@NonNull Context context) {
        this(context, null, 0);
    }

    public SuperMangoApearView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperMangoApearView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With this as the root, inflate attaches the layout and returns this view, so the lookups
        // below search the freshly inflated children.
        View inflate = inflate(context, R.layout.layout_blindbox_apear, this);
        container = inflate.findViewById(R.id.container);
        imageView = inflate.findViewById(R.id.iv_apear);
    }

    private void fadeIn() {
        // Animates the inner container rather than this view, so the outer view's own alpha never
        // changes and visibility alone decides whether it shows.
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(container, "alpha", 0, 1f);
        fadeIn.setDuration(500);
        fadeIn.setInterpolator(new AccelerateInterpolator(1.2f));
        fadeIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                SuperMangoApearView.this.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Posted on this view's handler; the 2000 ms hold starts only once the 500 ms
                // fade-in has finished.
                postDelayed(() -> fadeOutLater(), 2000);
            }

            private void fadeOutLater() {
                fadeOut();
            }
        });
        fadeIn.start();
    }

    private void fadeOut() {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(container, "alpha", 1f, 0);
        fadeOut.setDuration(500);
        fadeOut.setInterpolator(new AccelerateInterpolator(1.2f));
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE also frees the layout space, so the overlay takes no room until the next
                // loadImage.
                setVisibility(GONE);
            }
        });
        fadeOut.start();
    }

    public void loadImage(String imageUrl) {
        ImageLoader.Builder spec = new ImageLoader.Builder(getContext());
        spec.centerCrop();
        spec.build().loadImage(imageUrl, imageView);
        // The fade-in is started right after the load call returns, so the animation and the image
        // request begin together.
        fadeIn();
    }
}
