/*
 * Plays one SVGA clip from a URL, and a view takes only one URL in its life. load accepts only the
 * first URL and sets playing, and later calls are ignored. loadUrl decodes from a cached file
 * under the resource directory when present, and from the network otherwise. onComplete then shows
 * the view and starts the drawable if nothing is animating. onFinished and onError do nothing
 * further, so the view keeps its last state.
 */
package com.lorbevia.mangostar.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.en.download.util.FileUtils;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.lorbevia.mangostar.paths.CachePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;

public class GuideSvgaImageView extends SVGAImageView implements SVGACallback, SVGAParser.ParseCompletion {

    private URL currentUrl;

    /**
     * Set by load and cleared by no method in this class, so later load calls never reach loadUrl.
     */
    private boolean playing;

    private SVGAParser loader;

    public GuideSvgaImageView(Context context) {
        this(context, null);
    }

    public GuideSvgaImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideSvgaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loader = new SVGAParser(context);
        setCallback(this);
    }

    private void loadUrl(String url) {
        String savedFilePath = FileUtils.INSTANCE.getFilePath(url, CachePaths.getResourceDir(), false);
        File savedFile = new File(savedFilePath);
        // An empty path or an absent file both mean no local copy, so the URL is decoded from the
        // network.
        if(TextUtils.isEmpty(savedFilePath) || !savedFile.exists()){
            try {
                currentUrl = new URL(url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                currentUrl = null;
            }
            if(currentUrl == null){
                // A malformed URL ends here through the empty onFinished, so nothing is shown and
                // playing stays set.
                onFinished();
                return;
            }
            loader.decodeFromURL(currentUrl,this);
        }else {
            try {
                FileInputStream fileInputStream = new FileInputStream(savedFile);
                loader.decodeFromInputStream(fileInputStream, url, this, true);
            }catch (FileNotFoundException e){
                e.printStackTrace();
                // A file removed after the exists check also ends without showing anything.
                onFinished();
            }
        }
    }

    @Override
    public void onComplete(@NonNull SVGAVideoEntity videoItem) {
        if (getVisibility() == View.INVISIBLE) {
            setVisibility(View.VISIBLE);
        }

        // playing is already true here because load sets it before decoding starts.
        if (!isAnimating() && playing) {
            setImageDrawable(new SVGADrawable(videoItem));
            startAnimation();
        }
    }

    @Override
    public void onStep(int i, double v) {
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onError() {
        onFinished();
    }

    @Override
    public void onRepeat() {
    }

    @Override
    public void onPause() {

    }

    /**
     * Only the first call takes effect.
     */
    public void load(String url) {
        if (!playing) {
            playing = true;
            loadUrl(url);
        }
    }
}
