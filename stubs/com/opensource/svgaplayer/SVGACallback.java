// Stand-in for SVGAPlayer (com.opensource.svgaplayer): the playback callback an SVGAImageView reports to.
package com.opensource.svgaplayer;

public interface SVGACallback {

    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
