/*
 * Plays large gift animations in SVGA, alpha-channel MP4 or animated WebP form. It picks the
 * renderer from the URL text and keeps only that renderer's child view or player alive. A request
 * starts at once, jumps ahead by resetting the current gift, or waits in a FIFO queue while
 * playing is true. A file missing from the resource cache is downloaded first, and playback
 * resumes in onDownloaded. Each renderer's end or error path feeds onFinished, which replays the
 * current URL when loop is set, starts the next queued URL, or tears every renderer down.
 */
package com.lorbevia.mangostar.ui.widget

import android.content.Context
import android.graphics.drawable.Animatable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.en.download.DownloadListener
import com.en.download.downloader.DownloadTask
import com.en.download.util.FileUtils
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.AbstractDraweeController
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.frame.FrameScheduler
import com.facebook.imagepipeline.image.ImageInfo
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.ss.ugc.android.alpha_player.model.ScaleType
import com.ss.ugc.android.alpha_player.controller.PlayerController
import com.lorbevia.mangostar.paths.CachePaths
import com.lorbevia.mangostar.util.FileUriUtil
import com.lorbevia.mangostar.util.LogUtil

import java.io.File
import java.io.FileNotFoundException
import java.lang.ref.WeakReference
import java.util.LinkedList

/**
 * The class serves as callback for the SVGA parser and view, the alpha player's actions and
 * monitor, and the WebP drawable's frame draws, so every end and error signal lands in the same
 * onFinished and onError methods.
 */
class BigGiftView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),
    SVGACallback, SVGAParser.ParseCompletion, com.ss.ugc.android.alpha_player.IPlayerAction, com.ss.ugc.android.alpha_player.IMonitor,
    AnimatedDrawable2.DrawListener {

    companion object {
        private val TAG = BigGiftView::class.java.simpleName
    }

    /**
     * Renderers are created lazily by the init methods and nulled by the release methods;
     * startGift releases the two kinds not in use before loading.
     */
    private var svgaView: SVGAImageView? = null
    private var playerController: PlayerController? = null
    private var webpView: SimpleDraweeView? = null
    private var animatedDrawable: AnimatedDrawable2? = null

    /**
     * Read when the MP4 player is built and by the download listener to drop results after
     * destruction; reading it before assignment throws.
     */
    lateinit var liveCycleOwner: LifecycleOwner

    /**
     * The URL being shown, restarted by onFinished when loop is true; stop, error and release
     * clear it so a loop cannot restart it.
     */
    private var currentUrl: String? = null
    /**
     * URL whose download is outstanding; onDownloaded ignores completions for any other value, so
     * clearing it cancels the wait without cancelling the download.
     */
    private var pendingUrl = ""
    /**
     * While true, playOrQueue queues or interrupts instead of starting directly.
     */
    private var playing = false

    /**
     * FIFO of URLs waiting behind the current gift; emptied by clear2.
     */
    private val giftList by lazy { LinkedList<String>() }
    /**
     * A single shared instance, so removeListener gets the same object that downloadWithListener
     * registered.
     */
    private val dlListener by lazy { GiftDownloadListener(this) }

    /**
     * When true, a finished gift restarts and queued gifts wait until loop is turned off or the
     * gift errors.
     */
    var loop = false
    /**
     * When true, each renderer reports an estimated duration to the play listener as it starts.
     */
    var needDuration = false
    private var playListener: PlayListener? = null
    /**
     * Null falls back to GL_SURFACE_VIEW when the player is first built; later changes do not
     * affect an existing player.
     */
    var alphaVideoViewType: com.ss.ugc.android.alpha_player.model.AlphaVideoViewType? = null

    fun setPlayListener(listener: PlayListener) {
        playListener = listener
    }

    fun playGift(gift: String) = playOrQueue(gift, false)

    /**
     * With front set during playback, the current gift is stopped without removing its view and
     * the new one starts at once, while queued gifts stay behind it. Without front, the gift goes
     * to the tail of giftList.
     */
    fun playOrQueue(gift: String, front: Boolean) {
        if (playing) {
            if (front) {
                resetPlayback()
                startGift(gift)
            } else {
                giftList.add(gift)
            }
        } else {
            startGift(gift)
        }
    }

    /**
     * Halts whichever renderer is active but keeps its view and the queue; clearing currentUrl
     * keeps a later onFinished from looping it.
     */
    fun stopPlayback() {
        playerController?.let { if (it.isPlaying()) it.onStop() }
        svgaView?.let {
            if (it.isAnimating()) {
                it.clear()
                it.stopAnimation(true)
            }
        }
        animatedDrawable?.stop()
        currentUrl = null
        pendingUrl = ""
        playing = false
    }

    /**
     * Video and SVGA pause in place; the WebP drawable is stopped and then restarted by resume.
     */
    fun pause() {
        svgaView?.let { if (it.isAnimating()) it.pauseAnimation() }
        playerController?.let { if (it.isPlaying()) it.onPause() }
        animatedDrawable?.stop()
    }

    fun resume() {
        svgaView?.let { if (!it.isAnimating()) it.startAnimation() }
        playerController?.let { if (!it.isPlaying()) it.onResume() }
        animatedDrawable?.let { if (!it.isRunning) it.start() }
    }

    /**
     * Clearing currentUrl first keeps clear2's onFinished from restarting a looped gift; Fresco's
     * memory caches are dropped afterwards.
     */
    fun release() {
        currentUrl = null
        clear2()
        Fresco.getImagePipeline().clearMemoryCaches()
    }

    /**
     * The queue is emptied and the download listener detached before stopping, so the closing
     * onFinished finds nothing to start and releases all three renderers.
     */
    fun clear2() {
        giftList.clear()
        pendingUrl = ""
        DownloadTask.instance.removeListener(dlListener)
        stopPlayback()
        onFinished()
    }

    /**
     * The first of "svga", "mp4" and "webp" found anywhere in the URL picks the renderer, so
     * "x.svga?v=mp4" plays as SVGA. Anything else goes to onError, which ends or advances
     * playback.
     */
    private fun startGift(url: String) {
        playing = true
        currentUrl = url
        when {
            url.contains("svga") -> {
                releasePlayer(); releaseWebpView(); loadGift(url, 1)
            }

            url.contains("mp4") -> {
                releaseSvgaView(); releaseWebpView(); loadGift(url, 2)
            }

            url.contains("webp") -> {
                releaseSvgaView(); releasePlayer(); loadGift(url, 3)
            }

            else -> onError()
        }
    }

    /**
     * type follows startGift: 1 is SVGA, 2 is MP4, 3 is WebP. A missing cache file sets pendingUrl
     * and starts a download, and playback then continues in onDownloaded via a post to the view.
     */
    private fun loadGift(url: String, type: Int) {
        val path = FileUtils.getFilePath(url, CachePaths.getResourceDir(), false)
        val file = File(path)
        if (!file.exists()) {
            pendingUrl = url
            DownloadTask.instance.downloadWithListener(url, CachePaths.getResourceDir(), dlListener)
        } else {
            when (type) {
                1 -> playSvga(file, url)
                2 -> playMp4(file)
                3 -> playWebp(file)
            }
        }
    }

    private fun releasePlayer() {
        playerController?.let {
            it.detachAlphaView(this)
            it.release()
        }
        playerController = null
    }

    private fun releaseWebpView() {
        webpView?.let {
            it.controller = null
            if (webpView?.parent != null) removeView(webpView)
            webpView = null
            animatedDrawable = null
            Fresco.getImagePipeline().clearMemoryCaches()
        }
    }

    private fun releaseSvgaView() {
        svgaView?.let {
            it.stopAnimation(true)
            it.clear()
            if (svgaView?.parent != null) removeView(svgaView)
            it.callback = null
        }
        svgaView = null
    }

    /**
     * Unlike stopPlayback, this drops the pending download and nulls the SVGA callback, so the
     * interrupted gift's completion does not advance the queue. Views stay attached for the next
     * start to reuse or release.
     */
    private fun resetPlayback() {
        pendingUrl = ""
        DownloadTask.instance.removeListener(dlListener)
        playerController?.let { if (it.isPlaying()) it.onStop() }
        svgaView?.let {
            it.callback = null; if (it.isAnimating()) {
                it.clear(); it.stopAnimation(true); it.clearAnimation()
            }
        }
        webpView?.let { it.controller = null; animatedDrawable?.stop() }
        playing = false
    }

    // SVGA
    private fun initSvgaView() {
        // The view plays one loop and reports back through this class; it is added at full size
        // only when first needed.
        if (svgaView == null) {
            svgaView = SVGAImageView(context)?.apply {
                loops = 1; callback = this@BigGiftView; scaleType = ImageView.ScaleType.CENTER_CROP
            }
            addView(
                svgaView,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
        }
    }

    private fun playSvga(file: File, url: String) {
        try {
            // The URL and this class as completion handler go to the shared parser, so decoding
            // continues in onComplete, while a missing file goes to onError.
            SVGAParser.shareParser().decodeFromInputStream(file.inputStream(), url, this, true)
        } catch (e: FileNotFoundException) {
            e.printStackTrace(); onError()
        }
    }

    /**
     * The view is created here rather than before decoding, and its callback is restored because
     * resetPlayback may have cleared it. The animation starts only if nothing is animating and
     * playing is still true, but the duration and play callbacks fire either way.
     */
    override fun onComplete(videoItem: SVGAVideoEntity) {
        initSvgaView()
        svgaView?.callback = this
        if (svgaView?.isAnimating() != true && playing) {
            svgaView?.setImageDrawable(SVGADrawable(videoItem))
            svgaView?.startAnimation()
        }
        if (needDuration) playListener?.onDuration(getSvgaDuration(videoItem))
        playListener?.play()
    }

    /**
     * Alpha player's end of an MP4; the queue advances before the listener hears onFinished.
     */
    override fun endAction() {
        onFinished(); playListener?.onFinished()
    }

    /**
     * Loop restarts the same URL and returns before the queue is checked; with loop on and two
     * gifts queued, neither of them starts.
     */
    override fun onFinished() {
        if (loop) currentUrl?.let { startGift(it); return }
        if (giftList.isNotEmpty()) startGift(giftList.removeFirst())
        else {
            playing = false
            releasePlayer()
            releaseSvgaView()
            releaseWebpView()
        }
    }

    /**
     * URLs are cleared before onFinished so a looping gift is not retried; the next queued gift
     * may start before onError2 is delivered.
     */
    override fun onError() {
        pendingUrl = ""
        currentUrl = null
        onFinished()
        playListener?.onError2()
    }

    override fun monitor(result: Boolean, playType: String, what: Int, extra: Int, errorInfo: String) {
        // Failures are posted so onError runs from the view's message queue; successful reports
        // are ignored.
        if (!result) post { onError() }
    }

    override fun startAction() {}

    override fun onStep(frame: Int, percentage: Double) {}

    override fun onRepeat() {}

    override fun onVideoSizeChanged(width: Int, height: Int, scaleType: ScaleType) {}

    override fun onPause() {}

    // MP4
    private fun initPlayer() {
        // Built once per player lifetime; releasePlayer nulls it, so the next MP4 rebuilds it with
        // the current alphaVideoViewType and liveCycleOwner.
        if (playerController == null) {
            val builder = com.ss.ugc.android.alpha_player.model.Configuration(context, liveCycleOwner)
            builder.setAlphaVideoViewType(alphaVideoViewType ?: com.ss.ugc.android.alpha_player.model.AlphaVideoViewType.GL_SURFACE_VIEW)
            playerController = PlayerController.get(builder, com.ss.ugc.android.alpha_player.player.DefaultSystemPlayer())
            playerController?.apply { setPlayerAction(this@BigGiftView); setMonitor(this@BigGiftView); attachAlphaView(this@BigGiftView) }
        }
    }

    /**
     * The file is looked up by name inside the resource dir, so it must sit directly there. The
     * same file serves both orientations, and looping is left to onFinished.
     */
    private fun playMp4(file: File) {
        val ds = com.ss.ugc.android.alpha_player.model.DataSource().apply {
            setBaseDir(CachePaths.getResourceDir())
            setPortraitPath(file.name, 2)
            setLandscapePath(file.name, 2)
            setLooping(false)
        }
        if (ds.isValid()) {
            initPlayer()
            if (needDuration) playListener?.onDuration(getVideoDuration(file))
            playerController?.start(ds)
            playListener?.play()
        } else {
            onError()
            Log.e(TAG, "startDataSource: dataSource is invalid.")
        }
    }

    /**
     * Returns 0 when the duration key is absent or any step throws; the retriever is released
     * either way.
     */
    private fun getVideoDuration(file: File): Long {
        var d = 0L
        try {
            d = MediaMetadataRetriever().run {
                try {
                    setDataSource(file.absolutePath)
                    extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
                } finally {
                    release()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return d
    }

    /**
     * Frame count times milliseconds per frame, divided by the animator scale: 60 frames at 20 fps
     * with scale 1.0 gives 60 * 50 / 1.0 = 3000.
     */
    private fun getSvgaDuration(item: SVGAVideoEntity): Long =
        (item.getFrames() * (1000 / item.getFPS()) / getDurationScale()).toLong()

    // Reads the system animator duration scale and resets it to 1.0 when animations are turned off.
    private fun getDurationScale(): Double {
        // Any reflection failure yields 1.0; only a failed write of the reset value yields 0.0.
        try {
            val cls = Class.forName("android.animation.ValueAnimator") ?: return 1.0
            val f = cls.getDeclaredField("sDurationScale") ?: return 1.0
            f.isAccessible = true
            val s = f.getFloat(cls).toDouble().takeIf { it != 0.0 } ?: run {
                try {
                    f.setFloat(cls, 1.0f)
                } catch (e: Exception) {
                    return 0.0
                }
                LogUtil.debug(
                    TAG, "The animation duration scale has been reset to 1.0x, because you closed it on developer options."
                ); 1.0
            }
            return s
        } catch (e: Exception) {
            return 1.0
        }
    }

    // WEBP
    private fun initWebpView() {
        // Created once and reused across WebP gifts until releaseWebpView removes it.
        if (webpView == null) {
            webpView = SimpleDraweeView(context)
            addView(
                webpView,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
        }
    }

    private fun playWebp(file: File) {
        try {
            initWebpView()
            // The file URI goes through a Fresco controller: the listener starts the animation
            // once the image is decoded, and a load failure goes to onError.
            val controller: AbstractDraweeController<*, *> =
                Fresco.newDraweeControllerBuilder().setUri(FileUriUtil.fromFile(context, file))
                    .setControllerListener(object : BaseControllerListener<ImageInfo?>() {
                        override fun onFailure(id: String?, throwable: Throwable?) {
                            super.onFailure(id, throwable)
                            LogUtil.debug(TAG, "start webp Failure  ${throwable?.message}")
                            onError()
                        }

                        override fun onFinalImageSet(
                            id: String?, imageInfo: ImageInfo?, animatable: Animatable?
                        ) {
                            super.onFinalImageSet(id, imageInfo, animatable)
                            // The view may have been released while decoding, in which case the
                            // result is dropped.
                            if (webpView == null) return

                            // The backend is wrapped with a count of 1 and this class is set as
                            // draw listener, so the end detected in onDraw drives the queue. The
                            // reported duration is frameCount * 8, so 25 frames gives 200.
                            if (animatable is AnimatedDrawable2) {
                                LogUtil.debug(TAG, "start webp succeed")
                                animatedDrawable = animatable
                                animatedDrawable?.setAnimationBackend(
                                    WebpView.LoopCountBackend(
                                        animatedDrawable?.animationBackend, 1
                                    )
                                )
                                animatedDrawable?.setDrawListener(this@BigGiftView)
                                animatedDrawable?.start()
                                if (needDuration) animatedDrawable?.let {
                                    playListener?.onDuration(
                                        it.frameCount * 8L
                                    )
                                }
                            }
                        }
                    }).build()
            webpView?.controller = controller
        } catch (e: Exception) {
            e.printStackTrace(); onError()
        }
    }

    override fun onDraw(
        drawable: AnimatedDrawable2,
        scheduler: FrameScheduler,
        frameNumber: Int,
        wasDrawn: Boolean,
        fromCache: Boolean,
        timeA: Long,
        timeB: Long,
        timeC: Long,
        timeD: Long,
        timeE: Long,
        timeF: Long,
        timeG: Long
    ) {
        // timeE and timeF both at -1 is taken as the end of the animation; every other frame is
        // ignored.
        if (timeE == -1L && timeF == -1L) onFinished()
    }

    /**
     * A completion for any URL other than pendingUrl, including one cleared by a reset, is
     * ignored. The type here is taken from the cache path, not the URL.
     */
    private fun onDownloaded(url: String) {
        if (!TextUtils.equals(pendingUrl, url)) {
            return
        }
        val path = FileUtils.getFilePath(url, CachePaths.getResourceDir(), false)
        val file = File(path)
        // The download reported success but no file exists at the expected cache path, so this
        // ends as an error.
        if (!file.exists()) {
            onError(); return
        }
        when {
            path.contains("svga") -> playSvga(file, url)
            path.contains("mp4") -> playMp4(file)
            path.contains("webp") -> playWebp(file)
            else -> onError()
        }
    }

    /**
     * Callbacks from this view; onError2 follows a failed load or playback, after the queue has
     * moved on.
     */
    interface PlayListener {
        fun onDuration(duration: Long)
        fun play()
        fun onFinished()
        fun onError2()
    }

    /**
     * The view is held weakly so the shared download task does not keep it alive. Results are
     * posted to the view and dropped if it has been collected or its lifecycle owner is destroyed.
     */
    private class GiftDownloadListener(view: BigGiftView) : DownloadListener {
        private val viewRef = WeakReference(view)
        override fun onDownloadStart(url: String, current: Long, total: Long) {}
        override fun onDownloadFailure(url: String, errorMessage: String?) {
            viewRef.get()?.post {
                val target = viewRef.get() ?: return@post
                if (target.liveCycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) return@post
                target.onError()
            }
        }

        override fun onDownloadSuccess(url: String, uri: Uri?, filePath: String?) {
            viewRef.get()?.post {
                val target = viewRef.get() ?: return@post
                if (target.liveCycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) return@post
                target.onDownloaded(url)
            }
        }
    }
}
