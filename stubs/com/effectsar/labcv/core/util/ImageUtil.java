// Stand-in for the BytePlus Effects SDK sample's com.effectsar.labcv.core.util.ImageUtil (GL texture
// helpers). No GL: it only hands back texture ids so the callers can go on; a texture-to-texture
// transfer passes the input texture through.
package com.effectsar.labcv.core.util;

import com.effectsar.labcv.effectsdk.EffectsSDKEffectConstants;

import java.nio.ByteBuffer;

public class ImageUtil {

    private int nextTextureId = 1;
    private int inputTexture;
    private int outputTexture;

    /** Output texture of the given size. */
    public int prepareTexture(int width, int height) {
        if (outputTexture == 0) {
            outputTexture = nextTextureId++;
        }
        return outputTexture;
    }

    public void release() {
        inputTexture = 0;
        outputTexture = 0;
    }

    /** Uploads a pixel buffer; returns the texture id. */
    public int transferBufferToTexture(ByteBuffer buffer, EffectsSDKEffectConstants.PixlFormat pixelFormat,
                                       EffectsSDKEffectConstants.TextureFormat textureFormat,
                                       int width, int height, boolean flip) {
        if (inputTexture == 0) {
            inputTexture = nextTextureId++;
        }
        return inputTexture;
    }

    /** Copies a texture with the given transition; returns the input texture unchanged. */
    public int transferTextureToTexture(int texture, EffectsSDKEffectConstants.TextureFormat srcFormat,
                                        EffectsSDKEffectConstants.TextureFormat dstFormat,
                                        int width, int height, Transition transition) {
        return texture;
    }

    /** Flip/rotation applied in a texture transfer. */
    public static class Transition {
        private boolean flipX;
        private boolean flipY;

        public Transition flip(boolean x, boolean y) {
            this.flipX = x;
            this.flipY = y;
            return this;
        }
    }
}
