// Stand-in for SVGAPlayer (com.opensource.svgaplayer): a parsed animation. The stand-in parser decodes
// nothing, so every entity it hands out is empty: no frames, at the default frame rate.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    // Field names are read by name elsewhere (MainActivity sets "frames" through reflection).
    private int FPS = 15;
    private int frames;

    SVGAVideoEntity() {
    }

    public int getFPS() {
        return FPS;
    }

    public int getFrames() {
        return frames;
    }
}
