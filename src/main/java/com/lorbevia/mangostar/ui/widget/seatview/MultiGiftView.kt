/*
 * Animates gift icons with count labels on a transparent SurfaceView drawn above the window. Gifts
 * without a bitmap wait in a loading list while Glide fetches the icon, then re-enter addGift;
 * gifts with a bitmap are recentred and queued in a concurrent queue. A coroutine on
 * Dispatchers.Default draws a frame roughly every 16 ms while the surface exists, working from a
 * snapshot of the queue each time. Each DrawInfo steps through frame phases (grow, move to its end
 * point, count pulse, shrink), and then its wrap is dropped. The loop stops when the surface is
 * destroyed, the view detaches or hides, or 10 s pass with nothing to draw.
 */
package com.lorbevia.mangostar.ui.widget.seatview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.annotation.MainThread
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.lorbevia.mangostar.util.DensityUtils
import com.lorbevia.mangostar.util.FontProvider
import com.lorbevia.mangostar.util.LogUtil
import java.util.LinkedList
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MultiGiftView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SurfaceView(context, attrs, defStyleAttr), SurfaceHolder.Callback {

    /**
     * Base label size, 14sp in pixels; drawCount multiplies it by the current scale.
     */
    private val countTextSize by lazy {
        DensityUtils.spToPx(14).toFloat()
    }

    /**
     * endX/endY are the top-left corner where the icon settles, curX/curY its current top-left
     * corner, and curFps the frame counter that selects the phase in drawGift; matrix is reused
     * every frame.
     */
    data class DrawInfo(
        var endX: Int,
        var endY: Int,
        val size: Int,
        var curX: Float = 0f,
        var curY: Float = 0f,
        var curFps: Int = 0,
        val matrix: Matrix = Matrix(),
    )

    /**
     * All DrawInfo entries share one icon bitmap, which Glide requests at size×size; textRect is
     * measured lazily on the first draw.
     */
    data class GiftWrap(
        val icon: String,
        val size: Int,
        val gifts: List<DrawInfo>,
        val countText: String,
        var textRect: Rect? = null,
        var bitmap: Bitmap? = null,
        private val id: Long = nextId.getAndIncrement(),
    ) {
        companion object {
            /**
             * Gives every instance a distinct id across threads; copy() passes the same id, so a
             * copy compares equal to its source.
             */
            private val nextId = AtomicLong()
        }

        /**
         * Equality uses only the per-instance sequence id, so the loading and queue removals
         * match on that id and ignore every other field.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as GiftWrap
            return id == other.id
        }

        override fun hashCode(): Int {
            return id.hashCode()
        }
    }

    /**
     * Written on the main thread and read by the render coroutine, so it must be a concurrent
     * queue.
     */
    private val wrapList by lazy { ConcurrentLinkedQueue<GiftWrap>() }
    /**
     * Touched only on the main thread, from addGift, the Glide callbacks and clearLists.
     */
    private val loadingList by lazy { ArrayList<GiftWrap>() }
    /**
     * Render-thread snapshot, so drawGift can remove from wrapList while onDraw iterates.
     */
    private val tempList by lazy { LinkedList<GiftWrap>() }
    private val paint by lazy { Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER) } }
    /**
     * drawCount overwrites textSize each call, so onDraw resets it before measuring bounds.
     */
    private val textPaint by lazy {
        Paint().apply {
            typeface = FontProvider.primaryFont
            color = Color.WHITE
            textSize = countTextSize
            setShadowLayer(2f, 1f, 1f, Color.BLACK)
        }
    }
    /**
     * Checked once per loop iteration; volatile so a stop set on the main thread is seen by the
     * render thread.
     */
    private @Volatile var loopStopped = false
    /**
     * Roughly 16.67 ms; delay truncates, so a 5 ms frame sleeps 11 ms.
     */
    private val frameIntervalMs = 1000f / 60 // 目标刷新率 60 FPS
    /**
     * Serialises drawFrame with surfaceDestroyed, so no canvas is locked while the surface is torn
     * down.
     */
    private val lock = Any()
    @Volatile private var surfaceReady = false
    private var loopJob: Job? = null
    private var surfaceWidth = 0
    private var surfaceHeight = 0
    /**
     * Half the surface height, the vertical point where the growing icon stops.
     */
    private var centerY = 0

    /**
     * Z-order on top plus a translucent format let cleared pixels show the window beneath; the
     * callback drives surfaceReady.
     */
    init {
        setZOrderOnTop(true)
        holder.setFormat(PixelFormat.TRANSLUCENT)
        holder.addCallback(this)
    }

    @MainThread
    fun addGift(giftWrap: GiftWrap) {
        // Gifts are dropped while the view is not visible, including loaded ones coming back from
        // Glide.
        if (this.visibility != VISIBLE) return
        if (giftWrap.bitmap != null) {
            // Runs once per wrap, since the loading path only reaches this branch after the bitmap
            // is set.
            centerGift(giftWrap)
            wrapList.add(giftWrap)
            // 只有 Surface 就绪才启动渲染协程
            if (isAttachedToWindow && surfaceReady) ensureJob()
        } else {
            loadingList.add(giftWrap)
            loadGiftBitmap(giftWrap)
        }
    }

    /**
     * Offsets each end point by half the size difference; with wrap size 80 and info size 60, endX
     * and endY move by −10.
     */
    private fun centerGift(giftWrap: GiftWrap) {
        for (giftInfo in giftWrap.gifts) {
            val diff = giftWrap.size - giftInfo.size
            giftInfo.endX -= diff / 2
            giftInfo.endY -= diff / 2
        }
    }

    /**
     * Reuses a live job; otherwise it starts a new loop that sleeps only when a frame takes less
     * than the interval.
     */
    private fun ensureJob() {
        if (!surfaceReady) return // Surface 未就绪，不启动渲染
        loopStopped = false
        if (loopJob == null || loopJob?.isCancelled == true) {
            loopJob = CoroutineScope(Dispatchers.Default).launch {
                while (!loopStopped) {
                    val frameStart = System.currentTimeMillis()
                    drawFrame()
                    val cost = (System.currentTimeMillis() - frameStart).toFloat()
                    if (cost < frameIntervalMs) {
                        val sleepTime = frameIntervalMs - cost
                        delay(sleepTime.toLong())
                    }
                }
            }
        }
    }

    /**
     * surfaceReady is rechecked inside the lock because surfaceDestroyed may have run since the
     * loop iteration began; unlock errors are swallowed.
     */
    private fun drawFrame() {
        // 使用 synchronized 防止 surface 被销毁时锁定
        synchronized(lock) {
            if (!surfaceReady) return
            var canvas: Canvas? = null
            try {
                canvas = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    holder.lockHardwareCanvas()
                } else {
                    holder.lockCanvas()
                }
                onDraw(canvas)
            } finally {
                if (canvas != null) {
                    try { holder.unlockCanvasAndPost(canvas) } catch (_: Exception) {}
                }
            }
        }
    }

    /**
     * Glide.with(this) ties the request to this view, and the target asks for a size×size bitmap.
     */
    private fun loadGiftBitmap(giftWrap: GiftWrap) {
        Glide.with(this)
            .asBitmap()
            .load(giftWrap.icon)
            .into(object : CustomTarget<Bitmap>(giftWrap.size, giftWrap.size) {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // Only wraps still waiting are taken, so results for wraps removed by
                    // clearLists are discarded.
                    if (loadingList != null && loadingList.indexOf(giftWrap) != -1) {
                        giftWrap.bitmap = resource
                        loadingList.remove(giftWrap)
                        // The second call takes the bitmap branch and queues the wrap.
                        addGift(giftWrap)
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    if (loadingList != null) {
                        loadingList.remove(giftWrap)
                    }
                }
            })
    }

    /**
     * Called by the render loop, not by view invalidation; each frame is cleared to transparent
     * first.
     */
    override fun onDraw(canvas: Canvas) {
        canvas ?: return
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        tempList.clear()
        tempList.addAll(wrapList)
        if (tempList.isEmpty()) {
            // Empty frames only check the idle timeout.
            scheduleRefresh()
            return
        }
        lastDrawTime = System.currentTimeMillis()
        for (giftWrap in tempList) {
            // Measured once at the base size and reused for every scale.
            if (giftWrap.textRect == null) {
                giftWrap.textRect = Rect()
                textPaint.textSize = countTextSize
                textPaint.getTextBounds(
                    giftWrap.countText,
                    0,
                    giftWrap.countText.length,
                    giftWrap.textRect!!
                )
            }
            val bitmap = giftWrap.bitmap!!
            if (giftWrap.gifts.isEmpty()) continue
            if (giftWrap.gifts.size == 1) {
                val info = giftWrap.gifts[0]
                drawGift(canvas, bitmap, giftWrap, info)
                continue
            }
            // With several gifts, only the first one grows, alone, for frames 0..30; the others
            // stay hidden.
            val scaleInEnd = scaleInFrames
            val info = giftWrap.gifts[0]
            val fps = info.curFps
            if (fps in 0..scaleInEnd) {
                drawGrowing(canvas, bitmap, giftWrap, info)
                info.curFps++
                continue
            }
            // On frame 31 every gift is synced to the first one's counter, so all of them start
            // moving from the centre together.
            if (info.curFps == scaleInEnd + 1) {
                for (gift in giftWrap.gifts) {
                    gift.curFps = info.curFps
                }
            }
            for (gift in giftWrap.gifts) {
                drawGift(canvas, bitmap, giftWrap, gift)
            }
        }
    }

    /**
     * The loop restarts here only if gifts are already queued; otherwise addGift starts it.
     */
    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceReady = true
        if (!wrapList.isEmpty()) {
            ensureJob()
        }
    }

    // 空闲超时后停止渲染循环
    private var lastDrawTime = 0L

    /**
     * If the last non-empty frame was at least 10 s ago, the main thread cancels the loop if the
     * queue is still empty; resetting lastDrawTime spaces these checks 10 s apart.
     */
    private fun scheduleRefresh() {
        val now = System.currentTimeMillis()
        if (lastDrawTime != 0L && now - lastDrawTime >= refreshIntervalMs) {
            lastDrawTime = now
            post {
                if (wrapList.isEmpty()) cancelLoop()
            }
        }
    }

    private val refreshIntervalMs = 10000L

    /**
     * Stores the size used by the position maths in drawGift and drawGrowing.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        surfaceWidth = width
        surfaceHeight = height
        centerY = height / 2
    }

    /**
     * Queued and loading gifts are discarded; stopping the loop under the lock waits for any frame
     * in progress.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        LogUtil.debug("MultiGiftView", "surfaceDestroyed")
        clearLists()
        synchronized(lock) {
            cancelLoop()
            surfaceReady = false
        }
    }

    /**
     * loopStopped ends the while loop at its next check; clearing loopJob lets ensureJob launch a
     * fresh one.
     */
    private fun cancelLoop() {
        loopStopped = true
        if (loopJob?.isCancelled == false) {
            loopJob?.cancel()
            loopJob = null
        }
    }

    override fun onDetachedFromWindow() {
        LogUtil.debug("MultiGiftView", "onDetachedFromWindow")
        surfaceReady = false
        cancelLoop()
        super.onDetachedFromWindow()
    }

    /**
     * Phases: grow 0..30, move 31..60, count pulse 61..90, shrink 91..105, removal at 106; about
     * 1.8 s at 60 FPS.
     */
    private val scaleInFrames = 30
    private val holdFrames = 30
    private val fadeFrames = 30
    private val shrinkFrames = 15

    private fun drawGift(canvas: Canvas, bitmap: Bitmap, w: GiftWrap, info: DrawInfo) {
        val fps = info.curFps
        if (fps in 0..scaleInFrames) drawGrowing(canvas, bitmap, w, info)
        else if (fps in (scaleInFrames + 1)..(scaleInFrames + holdFrames)) {
            // f runs from 1/30 to 1, so curX/curY go from the centre where growing ended to
            // endX/endY.
            val f = 1f * (info.curFps - scaleInFrames) / holdFrames
            val toX = (surfaceWidth - bitmap.width) / 2f
            val dx = toX - info.endX
            val dy = centerY - info.endY
            info.curY = surfaceHeight - centerY - dy * f
            info.curX = toX - f * dx
            val matrix1 = info.matrix
            matrix1.reset()
            matrix1.setTranslate(info.curX, info.curY)
            canvas.drawBitmap(bitmap, matrix1, paint)
            drawCount(canvas, w, info.curX, info.curY, 1f)
        } else if (fps in (scaleInFrames + holdFrames + 1)..(scaleInFrames + holdFrames + fadeFrames)) {
            canvas.drawBitmap(bitmap, info.curX, info.curY, paint)
            var f = 1f * (info.curFps - scaleInFrames - holdFrames) / fadeFrames
            // The label scale rises to 1.5 at frame 75 and falls back to 1.0 at frame 90, while
            // the icon stays still.
            if (f > 0.5f) f = 1 - f
            f += 1
            drawCount(canvas, w, info.curX, info.curY, f)
        } else if (fps in (scaleInFrames + holdFrames + fadeFrames + 1)..(scaleInFrames + holdFrames + fadeFrames + shrinkFrames)) {
            // The icon scales by 1−f about its centre, reaching zero at frame 105.
            val f = 1f * (info.curFps - scaleInFrames - holdFrames - fadeFrames) / shrinkFrames
            val centerX = info.curX + bitmap.width / 2
            val centerY = info.curY + bitmap.height / 2
            val matrix1 = info.matrix
            matrix1.reset()
            matrix1.setTranslate(info.curX, info.curY)
            matrix1.postScale(1 - f, 1 - f, centerX, centerY)
            canvas.drawBitmap(bitmap, matrix1, paint)
            drawCount(canvas, w, info.curX, info.curY, 1 - f)
        } else wrapList.remove(w)
        info.curFps += 1
    }

    private fun drawGrowing(canvas: Canvas, bitmap: Bitmap, w: GiftWrap, info: DrawInfo) {
        // With height 1000 and curFps 15: f=0.5, curY=750, scale 0.5, rising from the bottom edge.
        val f = info.curFps * 1f / scaleInFrames
        info.curY = surfaceHeight - centerY * f
        info.curX = (surfaceWidth - bitmap.width) / 2f
        val centerX = info.curX + bitmap.width / 2
        val centerY = info.curY + bitmap.height / 2
        val matrix1 = info.matrix
        matrix1.reset()
        matrix1.setTranslate(info.curX, info.curY)
        matrix1.postScale(f, f, centerX, centerY)
        canvas.drawBitmap(bitmap, matrix1, paint)
        drawCount(canvas, w, info.curX, info.curY, 1f)
    }

    private fun drawCount(canvas: Canvas, w: GiftWrap, x: Float, y: Float, scale: Float) {
        val textWidth = w.textRect!!.width() * scale
        val textHeight = w.textRect!!.height() * scale
        val giftWidth = w.size * 1f
        // Centres the text in the size-wide icon box; the baseline sits at size minus half the
        // scaled text height.
        val drawX = x + (giftWidth - textWidth) / 2
        val drawY = y + (w.size - textHeight / 2)
        textPaint.textSize = countTextSize * scale
        canvas.drawText(w.countText, drawX, drawY, textPaint)
    }

    fun show() {
        visibility = VISIBLE
    }

    /**
     * Clears pending work, stops the loop, and, through GONE, turns later addGift calls into
     * no-ops until show.
     */
    fun hide() {
        clearLists()
        cancelLoop()
        visibility = GONE
    }

    fun dismiss() {
        hide()
    }

    /**
     * Clearing loadingList makes pending Glide results be ignored.
     */
    fun clearLists() {
        wrapList.clear()
        loadingList.clear()
    }
}
