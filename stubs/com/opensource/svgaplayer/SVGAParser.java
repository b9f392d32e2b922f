// Stand-in for SVGAPlayer (com.opensource.svgaplayer): the animation parser. It reads no file and
// does no network: every decode completes on the main thread with an empty animation entity.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SVGAParser {

    /**
     * Kotlin's companion object as Java callers see it: SVGAParser.Companion.shareParser(). From Kotlin,
     * SVGAParser.Companion names the nested class, so Kotlin callers use the static shareParser().
     */
    public static final Companion Companion = new Companion();

    private static final SVGAParser SHARE_PARSER = new SVGAParser(null);

    private Context context;

    public SVGAParser(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static SVGAParser shareParser() {
        return SHARE_PARSER;
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        complete(name, callback);
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        complete(url.toString(), callback);
    }

    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback,
                                      boolean closeInputStream) {
        if (closeInputStream && inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        complete(cacheKey, callback);
    }

    private void complete(String source, ParseCompletion callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(new SVGAVideoEntity(source)));
    }

    public interface ParseCompletion {

        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public static final class Companion {

        private Companion() {
        }

        public SVGAParser shareParser() {
            return SVGAParser.shareParser();
        }
    }
}
