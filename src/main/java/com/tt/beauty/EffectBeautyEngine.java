/*
 * Applies beauty, reshape, filter and sticker effects to camera frames through the EffectsAR SDK's
 * EffectManager. The constructor initialises the manager, and only on result 0 does it load the
 * four composer modules, start a once-per-second face-count poll and fill the key-to-parameter
 * table used by setIntensity and reapplyAll. processFrame uploads each RGBA buffer to a texture
 * and flips key frames. When enabled is true it calls bypass; otherwise it runs the effect pass
 * into a new texture. The init result is stored so that setListener can report it to a listener
 * attached later.
 */
package com.tt.beauty;

import android.content.Context;
import android.util.Log;

import com.effectsar.labcv.effectsdk.BefFaceInfo;
import com.effectsar.labcv.effectsdk.EffectsSDKEffectConstants;
import com.tt.beauty.entity.FrameData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class EffectBeautyEngine implements BeautyEngine {
    private static final String TAG = "b";
    /**
     * Holds the effect pipeline state and is destroyed in release().
     */
    private final com.effectsar.labcv.core.effect.EffectManager effectManager;
    private final com.effectsar.labcv.core.util.ImageUtil renderer;
    /**
     * Created on the first key frame and reused for every later one, so the flip is set up only
     * once.
     */
    private com.effectsar.labcv.core.util.ImageUtil.Transition stickerHandle;
    /**
     * volatile makes a value written by setEnabled visible to a thread running processFrame
     * without locking.
     */
    private volatile boolean enabled;
    /**
     * Empty while the engine did not start (no licence): every strength is then an unknown key.
     */
    private HashMap<String, EffectParams> effectParams = new HashMap<>();
    private Timer faceTimer;
    private EngineListener listener;
    /**
     * Stored so that setListener can replay it; 0 means the manager started.
     */
    private int initResult;

    public EffectBeautyEngine(Context context) {
        this.effectManager = new com.effectsar.labcv.core.effect.EffectManager(context, new com.effectsar.labcv.core.effect.EffectResourceHelper(context),
                com.effectsar.labcv.core.license.EffectLicenseHelper.getInstance(context));
        this.renderer = new com.effectsar.labcv.core.util.ImageUtil();
        int result = this.effectManager.init();
        this.initResult = result;
        if (this.listener != null) {
            this.listener.onInit(result);
        }

        // On failure no models, timer or parameter table are set up, so faceTimer stays null and
        // setIntensity and reapplyAll have nothing to act on.
        if (result != 0) {
            Log.e(TAG, "mEffectManager.init() fail!! error code =" + result);
        } else {
            this.loadModels();
            this.startFaceTimer();
            this.initEffectParams();
        }

    }

    private void initEffectParams() {
        // Maps caller keys such as EffectParam names to a composer module, a node inside that
        // module and a default intensity; every module named here is one of the four passed in
        // loadModels.
        this.effectParams = new HashMap();
        this.effectParams.put("b_cheek_thin", new EffectParams("reshape_lite", "Internal_Deform_Overall", 0.2F));
        this.effectParams.put("b_enlarge_eyes", new EffectParams("reshape_lite", "Internal_Deform_Eye", 0.3F));
        this.effectParams.put("b_chin", new EffectParams("reshape_lite", "Internal_Deform_Chin", 0.2F));
        this.effectParams.put("b_thin_nose", new EffectParams("reshape_lite", "Internal_Deform_Nose", 0.15F));
        this.effectParams.put("b_mouth_zoom", new EffectParams("reshape_lite", "Internal_Deform_ZoomMouth", 0.3F));
        this.effectParams.put("b_white_teeth", new EffectParams("beauty_4Items", "BEF_BEAUTY_WHITEN_TEETH", 0.5F));
        this.effectParams.put("b_blur", new EffectParams("beauty_Android_lite", "smooth", 0.3F));
        this.effectParams.put("b_white", new EffectParams("beauty_Android_lite", "whiten", 0.3F));
        this.effectParams.put("b_sharpe", new EffectParams("beauty_Android_lite", "sharp", 0.3F));
        this.effectParams.put("b_clear", new EffectParams("beauty_Android_lite", "clear", 0.2F));
        this.effectParams.put("b_color_temperature", new EffectParams("palette", "Intensity_Temperature", 0.0F));
        this.effectParams.put("b_tint", new EffectParams("palette", "Intensity_Hue", 0.0F));
        this.effectParams.put("b_saturation", new EffectParams("palette", "Intensity_Saturation", 0.0F));
        this.effectParams.put("b_brightness", new EffectParams("palette", "Intensity_Light", 0.0F));
        this.effectParams.put("b_contrast", new EffectParams("palette", "Intensity_Contrast", 0.0F));
    }

    private void startFaceTimer() {
        this.faceTimer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                // Runs on the Timer's own thread, so onFaceCount is called off the caller's
                // thread; with no listener set, the poll does nothing.
                if (EffectBeautyEngine.this.listener != null) {
                    BefFaceInfo faceInfo = EffectBeautyEngine.this.effectManager.getFaceDetectResult();
                    if (faceInfo == null) {
                        EffectBeautyEngine.this.listener.onFaceCount(0);
                    } else {
                        int count = faceInfo.getFace106s().length;
                        EffectBeautyEngine.this.listener.onFaceCount(count);
                    }
                }

            }
        };
        // The first poll runs after 1000 ms and then every 1000 ms until release() cancels the
        // timer.
        this.faceTimer.schedule(task, 1000L, 1000L);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void pause() {
        this.effectManager.setFilter(null);
    }

    public void setStyle(String style) {
        this.effectManager.setStyle(style);
    }

    public void setListener(EngineListener listener) {
        this.listener = listener;
        if (listener != null) {
            // Replays the stored result at once, because the constructor's own onInit check ran
            // before any listener could be set.
            listener.onInit(this.initResult);
        }
    }

    public void resume() {
        this.effectManager.setSticker(null);
    }

    public int processFrame(FrameData data) {
        if (data.buffer == null) {
            return -1;
        } else {
            int textureId = this.renderer.transferBufferToTexture(data.buffer, EffectsSDKEffectConstants.PixlFormat.RGBA8888,
                    EffectsSDKEffectConstants.TextureFormat.Texure2D, data.height, data.stride, true);
            // Key frames are redrawn through the transition, flipped on one axis, before any
            // effect runs.
            if (data.keyFrame) {
                if (this.stickerHandle == null) {
                    this.stickerHandle = new com.effectsar.labcv.core.util.ImageUtil.Transition();
                    this.stickerHandle.flip(false, true);
                }

                textureId = this.renderer.transferTextureToTexture(textureId, EffectsSDKEffectConstants.TextureFormat.Texure2D,
                        EffectsSDKEffectConstants.TextureFormat.Texure2D, data.height, data.stride, this.stickerHandle);
            }

            // The pre-effect texture id is written back into the frame's width field, which
            // overwrites the caller's value.
            data.width = textureId;
            if (this.enabled) {
                this.effectManager.bypass();
            } else {
                // The effect output goes into a fresh texture of the same size; if processing
                // fails, the unprocessed texture is returned instead.
                int dstTexture = this.renderer.prepareTexture(data.height, data.stride);
                if (!this.effectManager.process(textureId, dstTexture, data.height, data.stride,
                        EffectsSDKEffectConstants.Rotation.CLOCKWISE_ROTATE_0, data.timestamp)) {
                    Log.e(TAG, "process error");
                } else {
                    textureId = dstTexture;
                }
            }

            return textureId;
        }
    }

    public void setTemplate(String style) {
        this.effectManager.setSticker(style);
    }

    public void setIntensity(String effectKey, float strength) {
        // Unknown keys, and every key when init failed, are ignored; for example,
        // setIntensity("b_blur", 0.8f) sets node smooth in module beauty_Android_lite to 0.8.
        EffectParams effectParam = (EffectParams) this.effectParams.get(effectKey);
        if (effectParam != null) {
            this.effectManager.updateComposerNodeIntensity(effectParam.moduleName, effectParam.resourceName, strength);
        }

    }

    public void setFilter(String style, float strength) {
        this.effectManager.setFilter(style);
        this.effectManager.updateFilterIntensity(strength);
    }

    public void reapplyAll() {
        // Pushes the table's default intensities, not values given to setIntensity, which never
        // updates the table; so after setIntensity("b_blur", 0.8f), this call resets smooth to
        // 0.3.
        Iterator iterator = this.effectParams.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, EffectParams> entry = (Map.Entry) iterator.next();
            EffectParams effectParam = (EffectParams) entry.getValue();
            this.effectManager.updateComposerNodeIntensity(effectParam.moduleName, effectParam.resourceName, effectParam.intensity);
        }

    }

    public void loadModels() {
        // Only these four modules are loaded.
        this.effectManager.setComposeNodes(new String[]{"beauty_Android_lite", "reshape_lite", "beauty_4Items", "palette"});
    }

    public void release() {
        if (this.faceTimer != null) {
            // The timer exists only if init succeeded, hence the null check; cancelling it stops
            // further face polls.
            this.faceTimer.cancel();
        }

        this.effectManager.destroy();
        this.renderer.release();
        this.stickerHandle = null;
    }

    /**
     * One table entry: a composer module, a node within it and the default strength that
     * reapplyAll pushes.
     */
    private static class EffectParams {
        public String moduleName;
        public String resourceName;
        public float intensity;

        public EffectParams(String moduleName, String resourceName, float intensity) {
            this.moduleName = moduleName;
            this.resourceName = resourceName;
            this.intensity = intensity;
        }
    }
}
