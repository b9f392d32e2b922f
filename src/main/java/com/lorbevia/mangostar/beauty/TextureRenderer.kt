package com.lorbevia.mangostar.beauty

import android.graphics.Matrix
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import io.agora.base.VideoFrame
import io.agora.base.internal.video.EglBase
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.FutureTask

/**
 * The renderer thread of the beauty pipeline: the engine and its textures are only touched on it
 * (runOnThread), and the textures it produces leave as frame buffers (render). The EGL context of
 * the thread shares [sharedContext].
 */
class TextureRenderer private constructor(name: String, val sharedContext: EglBase.Context?) {

    private val thread = HandlerThread(name).apply { start() }
    private val handler = Handler(thread.looper)
    private var lastBuffer: TextureBuffer? = null

    companion object {
        fun create(name: String, sharedContext: EglBase.Context?): TextureRenderer {
            return TextureRenderer(name, sharedContext)
        }
    }

    /**
     * Runs [block] on the renderer thread and waits for its result. On the renderer thread itself
     * the block runs at once. Returns null once the thread has been disposed.
     */
    fun <T> runOnThread(block: () -> T): T? {
        if (Looper.myLooper() == handler.looper) {
            return block()
        }
        val task = FutureTask(Callable { block() })
        if (!handler.post(task)) {
            return null
        }
        try {
            return task.get()
        } catch (e: ExecutionException) {
            throw e.cause ?: e
        }
    }

    /**
     * Wraps the texture [textureId] of the given size as a frame buffer. A negative id means no
     * texture was produced, and null is returned.
     */
    fun render(width: Int, height: Int, type: VideoFrame.TextureBuffer.Type, textureId: Int, transformMatrix: Matrix): VideoFrame.Buffer? {
        if (textureId < 0) {
            return null
        }
        val buffer = TextureBuffer(width, height, type, textureId, Matrix(transformMatrix))
        lastBuffer = buffer
        return buffer
    }

    /** Drops the buffers made by render. */
    fun release() {
        lastBuffer = null
    }

    /** Ends the renderer thread after the tasks already queued. */
    fun dispose() {
        thread.quitSafely()
    }

    class TextureBuffer(
        private val width: Int,
        private val height: Int,
        val type: VideoFrame.TextureBuffer.Type,
        val textureId: Int,
        val transformMatrix: Matrix
    ) : VideoFrame.TextureBuffer {
        override fun getWidth() = width

        override fun getHeight() = height
    }
}
