// Stand-in for the BytePlus Effects SDK sample's com.effectsar.labcv.core.effect.EffectManager.
// No native effects engine and no licence (EffectLicenseHelper never makes one): init() answers the
// licence error, nothing is detected, and process() renders nothing, as on a device without a licence.
package com.effectsar.labcv.core.effect;

import android.content.Context;

import com.effectsar.labcv.core.license.EffectLicenseHelper;
import com.effectsar.labcv.effectsdk.BefFaceInfo;
import com.effectsar.labcv.effectsdk.EffectsSDKEffectConstants;

public class EffectManager {

    /** Result of init() without a valid licence (any non-zero value is a failure). */
    private static final int LICENSE_INVALID = -1;

    private final Context context;
    private final EffectResourceHelper resourceHelper;
    private final EffectLicenseHelper licenseHelper;

    public EffectManager(Context context, EffectResourceHelper resourceHelper, EffectLicenseHelper licenseHelper) {
        this.context = context;
        this.resourceHelper = resourceHelper;
        this.licenseHelper = licenseHelper;
    }

    /** 0 on success; here always the licence error. */
    public int init() {
        return LICENSE_INVALID;
    }

    /** Latest face detection; null, nothing is detected. */
    public BefFaceInfo getFaceDetectResult() {
        return null;
    }

    /** Renders srcTexture into dstTexture; false, nothing is rendered. */
    public boolean process(int srcTexture, int dstTexture, int width, int height,
                           EffectsSDKEffectConstants.Rotation rotation, long timestamp) {
        return false;
    }

    public void setComposeNodes(String[] nodes) {
    }

    public void updateComposerNodeIntensity(String node, String key, float intensity) {
    }

    public void setFilter(String filterPath) {
    }

    public void updateFilterIntensity(float intensity) {
    }

    public void setSticker(String stickerPath) {
    }

    /** Sets a style by name (plain name chosen for the app's setStyle call). */
    public void setStyle(String style) {
    }

    /** Lets the frame pass without effects (plain name chosen for the app's call). */
    public void bypass() {
    }

    public void destroy() {
    }
}
