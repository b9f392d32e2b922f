// Stand-in for the BytePlus Effects SDK's com.effectsar.labcv.effectsdk.BefFaceInfo: a face
// detection result.
package com.effectsar.labcv.effectsdk;

public class BefFaceInfo {

    private final Face106[] face106s;

    public BefFaceInfo(Face106[] face106s) {
        this.face106s = face106s;
    }

    public Face106[] getFace106s() {
        return face106s;
    }

    /** One detected face. */
    public static class Face106 {
    }
}
