// Stand-in for the Agora RTC SDK (io.agora.base.VideoFrame): one video frame, its buffer, rotation
// and timestamp.
package io.agora.base;

import java.nio.ByteBuffer;

public class VideoFrame {

    public enum SourceType {
        kFrontCamera,
        kBackCamera,
        kUnspecified
    }

    public interface Buffer {
        int getWidth();

        int getHeight();
    }

    /** A frame held as RGBA bytes. */
    public interface RgbaBuffer extends Buffer {
        ByteBuffer getData();
    }

    /** A frame held as a GL texture. */
    public interface TextureBuffer extends Buffer {
        enum Type {
            RGB
        }
    }

    private Buffer buffer;
    private int rotation;
    private long timestampNs;
    private SourceType sourceType = SourceType.kUnspecified;

    public VideoFrame(Buffer buffer, int rotation, long timestampNs) {
        this.buffer = buffer;
        this.rotation = rotation;
        this.timestampNs = timestampNs;
    }

    /** A frame from a camera (the engine stand-in's captured frames). */
    public VideoFrame(Buffer buffer, int rotation, long timestampNs, SourceType sourceType) {
        this(buffer, rotation, timestampNs);
        this.sourceType = sourceType;
    }

    public Buffer getBuffer() {
        return buffer;
    }

    public int getRotation() {
        return rotation;
    }

    public long getTimestampNs() {
        return timestampNs;
    }

    public SourceType getSourceType() {
        return sourceType;
    }

    public void replaceBuffer(Buffer buffer, int rotation, long timestampNs) {
        this.buffer = buffer;
        this.rotation = rotation;
        this.timestampNs = timestampNs;
    }
}
