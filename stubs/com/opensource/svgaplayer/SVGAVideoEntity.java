// Stand-in for SVGAPlayer (com.opensource.svgaplayer): a parsed animation. The stand-in parser decodes
// nothing, so every entity it hands out is empty: no frames, at the default frame rate. It keeps the
// url, asset name or cache key it was decoded from.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    // Field names are read by name elsewhere (MainActivity sets "frames" through reflection).
    private int FPS = 15;
    private int frames;
    private final String source;

    SVGAVideoEntity(String source) {
        this.source = source;
    }

    /** Tests only, not part of SVGAPlayer: what the animation was decoded from. */
    public String getSource() {
        return source;
    }

    public int getFPS() {
        return FPS;
    }

    public int getFrames() {
        return frames;
    }
}
