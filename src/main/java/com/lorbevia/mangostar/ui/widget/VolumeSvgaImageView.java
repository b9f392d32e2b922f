/*
 * SVGA player view that serves as its own playback callback and its own parse-completion handler.
 * When parsing completes it makes the view visible, installs the parsed video as a drawable and
 * starts playing. At each loop boundary onRepeat removes one entry from pendingPlays, and it stops
 * the animation once that list is empty.
 */
package com.lorbevia.mangostar.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;
import java.util.List;

public class VolumeSvgaImageView extends SVGAImageView implements SVGACallback, SVGAParser.ParseCompletion {

    private final List<Long> pendingPlays = new ArrayList<>();

    public VolumeSvgaImageView(Context context) {
        this(context, null);
    }

    public VolumeSvgaImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VolumeSvgaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new SVGAParser(context);
        // Registering this view as the callback is what routes repeat events to onRepeat below.
        setCallback(this);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onRepeat() {
        // With nothing queued, playback ends at this loop; otherwise one queued play is consumed
        // and looping continues.
        if (pendingPlays.isEmpty()) {
            if (isAnimating()) {
                stopAnimation();
            }
        } else {
            pendingPlays.remove(0);
        }
    }

    @Override
    public void onStep(int frame, double percentage) {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onComplete(@NonNull SVGAVideoEntity videoItem) {
        // Only INVISIBLE is switched back, so a view set to GONE stays GONE while still receiving
        // the drawable.
        if (getVisibility() == INVISIBLE) {
            setVisibility(VISIBLE);
        }
        setImageDrawable(new SVGADrawable(videoItem));
        startAnimation();
    }

    @Override
    public void onFinished() {

    }
}
