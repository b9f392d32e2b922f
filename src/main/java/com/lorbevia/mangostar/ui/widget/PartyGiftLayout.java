/*
 * Inflates the live gift layout holding MP4, WebP and SVGA gift views and registers an end
 * listener on each. All three listeners clear the same animating flag, so the flag is cleared
 * whenever any of the three views finishes.
 */
package com.lorbevia.mangostar.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.lorbevia.mangostar.databinding.LiveGiftLayoutBinding;

public class PartyGiftLayout extends RelativeLayout {

    private LiveGiftLayoutBinding binding;
    /**
     * Cleared by any of the three gift views' end callbacks.
     */
    private boolean animating;

    public PartyGiftLayout(Context context) {
        this(context, null);
    }

    public PartyGiftLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PartyGiftLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = LiveGiftLayoutBinding.inflate(LayoutInflater.from(context), this, true);
        setupAnimEndListeners();
    }

    /**
     * Runs once from the constructor, right after the binding is inflated.
     */
    private void setupAnimEndListeners() {
        if (binding != null) {
            binding.mp4GiftView.setOnAnimEndListener(new Mp4GiftSingleView.OnAnimEndListener() {
                @Override
                public void onAnimEnd() {
                    animating = false;
                }
            });

            binding.webpGiftView.setOnAnimEndListener(new WebpSingleView.OnAnimEndListener() {
                @Override
                public void onAnimEnd() {
                    animating = false;
                }
            });

            binding.svgaGiftView.setOnAnimEndListener(new GiftSvgaSingleView.AnimEndListener() {
                @Override
                public void onAnimEnd() {
                    animating = false;
                }
            });
        }
    }
}
