/*
 * Plays a list of SVGA clips one after another, each once, and hides itself when the list runs
 * out. loadCurrent decodes the entry at index from a cached file under the resource directory when
 * one exists, and from the network otherwise. The parser reports back to onComplete, which draws
 * the clip only while playing is set. When a clip ends or fails to decode, onFinished moves index
 * on and loads the next URL. After the last entry it clears the list, resets index and playing,
 * and hides the view.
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
import java.util.ArrayList;
import java.util.List;

public class GiftSvgaImageView extends SVGAImageView implements SVGACallback, SVGAParser.ParseCompletion {

    /**
     * URLs in play order, read only at index; emptied by onFinished once the last entry is done.
     */
    private List<String> urls;

    /**
     * Position in urls of the clip being loaded or shown; it goes back to 0 after the last entry.
     */
    private int index;

    /**
     * Gates onComplete: a decoded clip is drawn only while this is true, and onFinished clears it
     * at the end of the list.
     */
    private boolean playing;

    private URL currentUrl;
    private SVGAParser loader;

    public GiftSvgaImageView(Context context) {
        this(context, null);
    }

    public GiftSvgaImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftSvgaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // One loop per clip, so each clip's finish callback comes after a single pass and moves
        // the queue on.
        setLoops(1);
        urls = new ArrayList<>();
        loader = new SVGAParser(context);
        setCallback(this);
    }

    /**
     * Precondition: index must be a valid position in urls, otherwise get throws
     * IndexOutOfBoundsException.
     */
    private void loadCurrent() {
        String url = urls.get(index);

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
            // A malformed entry is skipped through onFinished, so one bad URL does not stop the
            // entries after it.
            if(currentUrl == null){
                onFinished();
                return;
            }
            loader.decodeFromURL(currentUrl,this);
        }else {
            try {
                FileInputStream fileInputStream = new FileInputStream(savedFile);
                loader.decodeFromInputStream(fileInputStream, url,this, true);
            }catch (FileNotFoundException e){
                e.printStackTrace();
                // If the file disappears between the exists check and opening it, this is handled
                // as a finished clip.
                onFinished();
            }
        }
    }

    @Override
    public void onComplete(@NonNull SVGAVideoEntity videoItem) {
        if (getVisibility() == View.INVISIBLE) {
            setVisibility(View.VISIBLE);
        }

        // A clip that is already animating is not replaced, so a late decode cannot cut into it.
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
        // With 3 URLs, index goes 0 to 1 to 2, and at 2 the else branch resets. An empty list
        // gives size minus 1 equal to -1, so it also resets.
        if (index < urls.size() - 1) {
            ++index;
            loadCurrent();
        } else {
            playing = false;
            urls.clear();
            index = 0;
            setVisibility(View.INVISIBLE);
        }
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
}
