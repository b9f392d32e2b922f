// Stand-in for the BytePlus Effects SDK's com.effectsar.labcv.effectsdk.EffectsSDKEffectConstants:
// the pixel format, texture format and rotation values the app passes.
package com.effectsar.labcv.effectsdk;

public class EffectsSDKEffectConstants {

    public enum PixlFormat {
        RGBA8888
    }

    public enum TextureFormat {
        Texure2D
    }

    public enum Rotation {
        CLOCKWISE_ROTATE_0
    }
}
