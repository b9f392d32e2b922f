/*
 * Shows one SVGA clip at a time, once, and tells an optional listener when it ends. onComplete
 * draws a decoded clip only when nothing is playing and then sets playing. onFinished, which
 * onError also reaches, hides the view and calls notifyAnimEnd. That clears playing and calls the
 * listener, so the next decoded clip can be shown.
 */
package com.lorbevia.mangostar.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class GiftSvgaSingleView extends SVGAImageView implements SVGACallback, SVGAParser.ParseCompletion {

    /**
     * Set by onComplete and cleared only by notifyAnimEnd. While it is true, newly decoded clips
     * are dropped, not queued.
     */
    private boolean playing;

    private GiftSvgaSingleView.AnimEndListener animEndListener;

    public GiftSvgaSingleView(Context context) {
        this(context, null);
    }

    public GiftSvgaSingleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftSvgaSingleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A single loop, so onFinished follows one pass of the clip.
        setLoops(1);
        new SVGAParser(context);
        setCallback(this);
    }

    @Override
    public void onComplete(@NonNull SVGAVideoEntity videoItem) {
        if (getVisibility() == View.INVISIBLE) {
            setVisibility(View.VISIBLE);
        }

        // A clip is only shown while no other is playing. notifyAnimEnd() clears playing.
        if (!isAnimating() && !playing) {
            playing = true;
            setImageDrawable(new SVGADrawable(videoItem));
            startAnimation();
        }
    }

    @Override
    public void onStep(int i, double v) {
    }

    @Override
    public void onFinished() {
        // The view is hidden before the listener runs, so the listener sees it already invisible.
        setVisibility(View.INVISIBLE);
        notifyAnimEnd();
    }

    @Override
    public void onError() {
        // A decode error goes the same way as a finished clip, so the listener is still called and
        // playing is released.
        onFinished();
    }


    @Override
    public void onRepeat() {
    }

    @Override
    public void onPause() {

    }

    /**
     * 通知播放动画的结束
     */
    public void  notifyAnimEnd(){
        // Because this is public, callers can also release playing without a finished clip. The
        // next onComplete is then shown.
        playing = false;
        if(null != animEndListener){
            animEndListener.onAnimEnd();
        }
    }

    /**
     * 设置播放结束的监听器
     */
    public void setOnAnimEndListener(GiftSvgaSingleView.AnimEndListener animEndListener) {
        this.animEndListener = animEndListener;
    }


    /**
     * 动画播放结束监听器
     */
    public static interface AnimEndListener{
        void onAnimEnd();
    }
}
