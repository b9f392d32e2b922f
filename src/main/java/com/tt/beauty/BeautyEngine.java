/*
 * Contract for a frame-processing beauty engine: effect and filter setters, pause and resume,
 * per-frame processing that returns a texture id, and release.
 */
package com.tt.beauty;

import com.tt.beauty.entity.FrameData;

public interface BeautyEngine {
    void setEnabled(boolean enabled);

    void pause();

    void setStyle(String style);

    void setListener(EngineListener listener);

    void resume();

    int processFrame(FrameData data);

    void setTemplate(String style);

    void setIntensity(String effectKey, float strength);

    void setFilter(String style, float strength);

    void reapplyAll();

    void release();

    /**
     * Receives the engine's init result code and periodic face counts.
     */
    public interface EngineListener {
        void onInit(int result);

        void onFaceCount(int count);
    }
}
