/*
 * Runs each captured camera frame through a beauty engine inside Agora's capture pipeline and
 * swaps the frame's buffer for the engine's rendered output. On the first frame, the observer
 * creates a texture renderer on Agora's shared EGL context and builds the engine on that
 * renderer's thread. Frames are then processed on that same thread. Filter, makeup, parameter and
 * clear requests also go to that thread, and they are dropped until the engine exists. Engine
 * callbacks are forwarded as EventBus posts, and release() stops processing and tears everything
 * down on the renderer thread.
 */
package com.lorbevia.mangostar.beauty

import android.graphics.Matrix
import com.tt.beauty.BeautyEngine
import com.tt.beauty.BeautyManager
import com.tt.beauty.entity.EffectParam
import com.tt.beauty.entity.Filter
import com.tt.beauty.entity.FrameData
import com.tt.beauty.entity.Sticker
import com.lorbevia.mangostar.MangoStarApplication
import com.lorbevia.mangostar.event.IndexEvent
import io.agora.base.VideoFrame
import io.agora.rtc2.gl.EglBaseProvider
import io.agora.rtc2.video.IVideoFrameObserver
import org.greenrobot.eventbus.EventBus

class BeautyVideoProcessor : BeautyControl {
    private val matrix by lazy { Matrix() }
    private val frameInfo by lazy { FrameData() }
    /**
     * A single event object is changed and posted again for every engine callback, so subscribers
     * receive the same instance each time.
     */
    private val event by lazy { IndexEvent() }
    private var renderer: TextureRenderer? = null
    private var beautyEngine: BeautyManager? = null
    /**
     * Holds the last face-count index reported; it starts at 1, so an initial report of 1 posts no
     * event.
     */
    private var cameraFacing = 1
    private var rotation = 0

    /**
     * Volatile so the capture callback sees a release() made from another thread.
     */
    @Volatile
    private var released = false
    private val observer by lazy { FrameObserver(this) }

    private fun processFrame(frame: VideoFrame): VideoFrame.Buffer? {
        // The front camera uses the engine's mirrored flag as it is and the back camera uses its
        // inverse; with no engine, or with any other source, this is false.
        val mirror = when (frame.sourceType) {
            VideoFrame.SourceType.kFrontCamera -> beautyEngine?.isMirrored == true
            VideoFrame.SourceType.kBackCamera -> beautyEngine?.isMirrored == false
            else->false
        }
        val buffer = frame.buffer
        val width = buffer.width
        val height = buffer.height
        frameInfo.apply {
            this.width = -1
            this.flipped = frame.sourceType == VideoFrame.SourceType.kFrontCamera
            this.timestamp = frame.timestampNs
            this.rotation = frame.rotation
            this.height = width
            this.stride = height
            this.buffer = (buffer as? VideoFrame.RgbaBuffer)?.data
            this.keyFrame = mirror
        }
        // Without an engine, the renderer is given texture id -1.
        val textureId = beautyEngine?.processFrame(frameInfo) ?: -1
        return renderer?.render(width, height, VideoFrame.TextureBuffer.Type.RGB, textureId, matrix)
    }

    /**
     * Takes the renderer captured when release() ran; the engine is released before that renderer
     * is disposed, and then both fields are cleared.
     */
    private fun releaseResources(renderer: TextureRenderer) {
        this.renderer?.release()
        beautyEngine?.release()
        renderer.dispose()
        this.renderer = null
        this.beautyEngine = null
    }

    private fun stopEffects() = beautyEngine?.refresh()

    private fun applyBeautyParams(param: EffectParam?) = beautyEngine?.applyFilter(param)

    private fun applyMakeup(sticker: Sticker?) = if (sticker == null) beautyEngine?.resume() else beautyEngine?.applyEffect(sticker)

    private fun applyFilter(filter: Filter?) = if (filter == null) beautyEngine?.pause() else beautyEngine?.setFilter(filter)

    fun release() {
        released = true
        // If no frame ever created a renderer, only the flag is set.
        renderer?.apply { runOnThread { releaseResources(this) } }
    }

    val frameObserver: IVideoFrameObserver get() = observer

    /**
     * Runs on the caller's thread, unlike the setters below, which go through the renderer thread.
     */
    override fun setBeautyEnabled(enabled: Boolean) {
        beautyEngine?.setEnabled(enabled)
    }

    override fun clearFilter() {
        // Requests made before the first frame has built the engine are dropped, not queued.
        if (beautyEngine == null) return
        renderer?.runOnThread { stopEffects() }
    }

    override fun setFilter(filter: Filter?) {
        if (beautyEngine == null) return
        renderer?.runOnThread { applyFilter(filter) }
    }

    override fun pauseBeauty() {
        beautyEngine?.toggleMirror()
    }

    override fun setMakeup(sticker: Sticker?) {
        if (beautyEngine == null) return
        renderer?.runOnThread { applyMakeup(sticker) }
    }

    override fun setBeautyParams(param: EffectParam?) {
        if (beautyEngine == null) return
        renderer?.runOnThread { applyBeautyParams(param) }
    }

    private class FrameObserver(private val processor: BeautyVideoProcessor) : IVideoFrameObserver {

        override fun getVideoFormatPreference() = 4

        override fun getRotationApplied() = false

        override fun getMirrorApplied() = false

        override fun getObservedFramePosition() = 1

        override fun getVideoFrameProcessMode() = 1

        override fun onCaptureVideoFrame(videoSourceType: Int, frame: VideoFrame?): Boolean {
            if (frame == null) return true
            // After release, frames pass through unchanged and no new renderer is built.
            if (processor.released) return true
            if (processor.renderer == null) {
                // Created lazily on the first frame and shares Agora's root EGL context; the
                // engine is then built on this renderer's thread.
                processor.renderer = TextureRenderer.create("texRender", EglBaseProvider.instance().rootEglBase.eglBaseContext)
                processor.renderer!!.runOnThread { initBeauty() }
            }
            // With no result buffer, the frame is kept as captured and true is returned.
            val buffer = processor.renderer?.runOnThread { processor.processFrame(frame) } ?: return true
            // A rotation change drops the current frame and only records the new rotation
            return if (processor.rotation != frame.rotation) {
                processor.rotation = frame.rotation
                false
            } else {
                frame.replaceBuffer(buffer, processor.rotation, frame.timestampNs)
                true
            }
        }

        override fun onPreEncodeVideoFrame(videoSourceType: Int, frame: VideoFrame) = false

        override fun onMediaPlayerVideoFrame(frame: VideoFrame, player: Int) = false

        override fun onRenderVideoFrame(uid: String, videoSourceType: Int, frame: VideoFrame?) = false

        private fun initBeauty() {
            // onInit posts visible=false with the total; onFaceCount posts visible=true with the
            // index, but only when the index differs from the stored one.
            processor.beautyEngine = BeautyManager(MangoStarApplication.getInstance())
            processor.beautyEngine!!.setListener(object : BeautyEngine.EngineListener {
                override fun onInit(total: Int) {
                    EventBus.getDefault().post(processor.event.apply {
                        visible = false
                        this.total = total
                    })
                }

                override fun onFaceCount(index: Int) {
                    if (processor.cameraFacing != index) {
                        processor.cameraFacing = index
                        EventBus.getDefault().post(processor.event.apply {
                            visible = true
                            this.index = index
                        })
                    }
                }
            })
        }

    }
}
