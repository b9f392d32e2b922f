// Stand-in for SVGAPlayer (com.opensource.svgaplayer): the ImageView that plays an SVGADrawable.
// The stand-in has no decoded frames to show, so a started animation ends at once: the finish is
// posted to the main looper, and until it runs the view counts as animating.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable finish = this::finishAnimation;

    private SVGACallback callback;
    private int loops;
    private boolean clearsAfterStop = true;
    private boolean needResume = true;
    private boolean animating;
    /** The file last asked to load into this view, kept by the loaders that fill it. */
    private String loadingTag;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public boolean getClearsAfterStop() {
        return clearsAfterStop;
    }

    /** Whether stopAnimation() also drops the drawable, as stopAnimation(true) does. */
    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    /** The stand-in never pauses a view on detach, so there is nothing to resume on attach. */
    public void setNeedResume(boolean needResume) {
        this.needResume = needResume;
    }

    public String getLoadingTag() {
        return loadingTag;
    }

    public void setLoadingTag(String loadingTag) {
        this.loadingTag = loadingTag;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    /** Without an SVGADrawable there is nothing to play and nothing is reported. */
    public void startAnimation() {
        if (!(getDrawable() instanceof SVGADrawable)) {
            return;
        }
        mainHandler.removeCallbacks(finish);
        animating = true;
        mainHandler.post(finish);
    }

    public void pauseAnimation() {
        stopAnimation(false);
        if (callback != null) {
            callback.onPause();
        }
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    /** A stop before the end reports no finish. The stand-in draws nothing, cleared or not. */
    public void stopAnimation(boolean clear) {
        mainHandler.removeCallbacks(finish);
        animating = false;
    }

    public void stepToFrame(int frame, boolean andPlay) {
        pauseAnimation();
        Drawable drawable = getDrawable();
        if (!(drawable instanceof SVGADrawable)) {
            return;
        }
        SVGADrawable svgaDrawable = (SVGADrawable) drawable;
        SVGAVideoEntity videoItem = svgaDrawable.getVideoItem();
        if (videoItem != null && frame >= 0 && frame < videoItem.getFrames()) {
            svgaDrawable.setCurrentFrame(frame);
        }
        if (andPlay) {
            startAnimation();
        }
    }

    public void clear() {
        setImageDrawable(null);
    }

    private void finishAnimation() {
        animating = false;
        if (callback != null) {
            callback.onFinished();
        }
    }
}
