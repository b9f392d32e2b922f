/*
 * Mutable holder for one video frame's pixel buffer, geometry, timing and flags.
 */
package com.tt.beauty.entity;

import java.nio.ByteBuffer;

public class FrameData {
    public int width;
    public int height;
    public int rotation;
    public boolean flipped = false;
    public long timestamp;
    public ByteBuffer buffer;
    public boolean keyFrame = false;
    public int stride;
}
