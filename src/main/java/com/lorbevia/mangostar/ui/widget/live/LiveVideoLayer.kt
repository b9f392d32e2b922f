/*
 * Lays out and switches the live-room video windows: a full-size main container and a second
 * container used either as a small bottom-right guest window or as one half of a side-by-side PK
 * pair. Each video view stores its user's uid as a Long tag, and the show, stop and release
 * methods read those tags to decide whether a window is bound to a remote stream or to the local
 * camera preview. The local preview owns a BeautyVideoProcessor whose frame observer is registered
 * with AgoraManager; bindRemoteView creates it and releaseBeautyProcessor tears it down as the
 * current user enters or leaves a window.
 */
package com.lorbevia.mangostar.ui.widget.live

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.beauty.BeautyVideoProcessor
import com.lorbevia.mangostar.agora.AgoraManager
import com.lorbevia.mangostar.data.model.manager.UserManager
import com.lorbevia.mangostar.loader.image.ImageLoader
import com.lorbevia.mangostar.ui.widget.rtc.LiveMode
import com.lorbevia.mangostar.util.ChannelUtil
import com.lorbevia.mangostar.util.DensityUtils
import com.lorbevia.mangostar.util.ImageLoadHelper
import com.lorbevia.mangostar.util.StatusBarUtil
import io.agora.rtc2.video.ImageTrackOptions
import java.io.File

class LiveVideoLayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Pixel sizes are converted from dp once, when the companion is first used.
     */
    companion object LayoutDimens {
        val headerHeight: Int = DensityUtils.dpToPx(80)
        val smallMargin: Int = DensityUtils.dpToPx(8)
        val bottomGap: Int = DensityUtils.dpToPx(47)
        val smallWidth: Int = DensityUtils.dpToPx(120)
        val smallHeight: Int = DensityUtils.dpToPx(150)
    }

    /**
     * Main window view; its tag is the uid shown there, and it is created lazily by
     * obtainVideoView1.
     */
    var videoView1: View? = null
        private set
    /**
     * Second window view for a guest or PK opponent; it is dropped entirely whenever the second
     * window is closed.
     */
    var videoView2: View? = null
        private set
    /**
     * Set together with beautyProcessor in bindRemoteView and cleared with it, so a non-null value
     * means the local preview is bound.
     */
    private var trackOptions: ImageTrackOptions? = null
    var beautyProcessor: BeautyVideoProcessor? = null
        private set
    private var liveMode: LiveMode = LiveMode.LIVE

    // 1 = SurfaceView, anything else = TextureView
    var videoViewType: Int = 2

    private val videoContainer1: FrameLayout
    private val coverImage1: ImageView
    private val videoContainer2: FrameLayout
    private val coverImage2: ImageView

    init {
        videoContainer1 = FrameLayout(context)
        coverImage1 = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        videoContainer1.addView(coverImage1, createMatchParams())
        // Index 0 keeps the main container below the second one, so the small guest window draws
        // on top of the full-size video.
        addViewInLayout(videoContainer1, 0, createMatchParams())

        videoContainer2 = FrameLayout(context)
        videoContainer2.visibility = View.GONE
        coverImage2 = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        videoContainer2.addView(coverImage2, createMatchParams())
        addView(videoContainer2, 1, createMatchParams())
    }

    /**
     * If a processor already exists, the engine's observer is cleared before that processor is
     * released, so the engine never keeps the observer of a released processor.
     */
    private fun initBeautyProcessor() {
        beautyProcessor?.let {
            AgoraManager.getInstance().registerVideoFrameObserver(null)
            it.release()
        }
        beautyProcessor = BeautyVideoProcessor()
    }

    /**
     * Reuses the existing view; it is re-added at index 0 only if detached, so the cover image
     * stays above the video.
     */
    private fun obtainVideoView1(): View {
        if (videoView1 == null) videoView1 = createVideoView()
        if (videoView1!!.parent == null) videoContainer1.addView(videoView1, 0, createMatchParams())
        return videoView1!!
    }

    private fun obtainVideoView2(): View {
        if (videoView2 == null) videoView2 = createVideoView()
        if (videoView2!!.parent == null) videoContainer2.addView(videoView2, 0, createMatchParams())
        return videoView2!!
    }

    private fun createMatchParams() = LayoutParams(
        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
    )

    private fun createSmallLayoutParams(): LayoutParams {
        return LayoutParams(smallWidth, smallHeight).apply {
            gravity = Gravity.RIGHT or Gravity.BOTTOM
            marginEnd = smallMargin
            bottomMargin = bottomGap
        }
    }

    /**
     * Two equal columns across the padded width. Example: width 1080 with no padding gives 540 x
     * 810, placed below the header and status bar. Before the first layout pass width is 0, so
     * both sizes come out 0.
     */
    private fun createPkLayoutParams(): LayoutParams {
        val parentWidth = width - paddingStart - paddingEnd
        val childWidth = parentWidth / 2
        val childHeight = childWidth * 3 / 2  // 1:1.5 宽高比
        return LayoutParams(childWidth, childHeight).apply {
            topMargin = headerHeight + StatusBarUtil.getStatusBarHeight()
        }
    }

    private fun createVideoView(): View {
        // When capture is not allowed, a SurfaceView is used whatever videoViewType says, and
        // setSecure(true) keeps its content out of screenshots.
        return if (videoViewType == 1 || !ChannelUtil.isCaptureAllowed()) {
            SurfaceView(context).apply { setSecure(!ChannelUtil.isCaptureAllowed()) }
        } else {
            TextureView(context).apply { isSaveEnabled = ChannelUtil.isCaptureAllowed() }
        }
    }

    /**
     * With no logged-in user the comparison is against 0, so only uid 0 then counts as the current
     * user.
     */
    private fun isCurrentUser(uid: Long): Boolean {
        return uid == (UserManager.getInstance().user?.uid ?: 0L)
    }

    private fun showCover(cover: String) {
        coverImage2.visibility = View.VISIBLE
        loadCover(ImageLoadHelper.getInstance().coverUrlOrDefault(cover), coverImage2)
    }

    fun loadCover(cover: String, iv: ImageView) {
        val builder = ImageLoader.Builder(context)
        builder.centerCrop()
        builder.placeholder(R.drawable.ic_placeholder)
        builder.error(R.drawable.ic_placeholder)
        builder.build().loadImage(cover, iv)
    }

    /**
     * Despite its name, this binds the local camera preview: it builds a fresh processor, attaches
     * the view as the local view, registers the processor's observer and starts the preview.
     */
    private fun bindRemoteView(uid: Long, view: View) {
        trackOptions = ImageTrackOptions(
            context.filesDir.toString() + File.separator + "res/anchor_leave.png",
            5
        )
        initBeautyProcessor()
        AgoraManager.getInstance().setupLocalView(uid.toInt(), view)
        AgoraManager.getInstance().registerVideoFrameObserver(beautyProcessor?.frameObserver)
        AgoraManager.getInstance().startPreview()
    }

    /**
     * Does nothing unless a processor exists; when it does, it stops the preview, detaches the
     * local view and unregisters the observer before releasing the processor.
     */
    private fun releaseBeautyProcessor() {
        beautyProcessor?.let {
            AgoraManager.getInstance().stopPreview()
            AgoraManager.getInstance().removeLocalView()
            AgoraManager.getInstance().registerVideoFrameObserver(null)
            it.release()
            beautyProcessor = null
            trackOptions = null
        }
    }

    private fun removeVideoView1() {
        videoView1?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            videoView1 = null
        }
    }

    private fun removeVideoView2() {
        videoView2?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            videoView2 = null
        }
    }

    fun pausePreview() {
        // Acts only while the local preview is bound, which both fields together indicate.
        if (beautyProcessor != null && trackOptions != null) {
            AgoraManager.getInstance().disableVideoImageSource()
        }
    }

    fun showGuestVideo(uid: Long, cover: String) {
        // Coming from PK, the main container is still half width, so it is restored to full size.
        if (liveMode != LiveMode.LIVE) {
            videoContainer1.layoutParams = createMatchParams()
        }
        liveMode = LiveMode.GUESTLIVE1

        videoContainer2.visibility = View.VISIBLE
        videoContainer2.layoutParams = createSmallLayoutParams()

        // The previous uid is read before the tag is overwritten, because the remote binding for
        // that uid must be removed if the current user takes this window.
        val oldUid2 = videoView2?.tag as? Long
        obtainVideoView2().tag = uid

        if (!isCurrentUser(uid)) {
            showCover(cover)
            AgoraManager.getInstance().setupRemoteView(uid.toInt(), videoView2!!)
            val uid1 = videoView1?.tag as? Long
            // A viewer whose main window also shows someone else has no use for the local preview,
            // so it is released.
            if (uid1 != null && !isCurrentUser(uid1)) {
                releaseBeautyProcessor()
            }
        } else {
            // The current user becomes the guest: the old remote stream in this window is unbound,
            // local video is enabled, and the preview is bound to the small window.
            oldUid2?.let {
                AgoraManager.getInstance().removeRemoteView(it.toInt())
            }
            AgoraManager.getInstance().enableLocalVideo(true)
            bindRemoteView(uid, videoView2!!)
        }
    }

    /**
     * The main window is checked first; a uid matching neither window changes nothing.
     */
    fun hideGuestCover(uid: Long) {
        val uid1 = videoView1?.tag as? Long
        if (uid1 != null && uid == uid1) {
            coverImage1.visibility = View.GONE
        } else {
            val uid2 = videoView2?.tag as? Long
            if (uid2 != null && uid == uid2) {
                coverImage2.visibility = View.GONE
            }
        }
    }

    fun showAnchorVideo(uid: Long, cover: String = "") {
        liveMode = LiveMode.LIVE

        videoContainer2.visibility = View.GONE
        // Returning to a single anchor discards the second view, so a later guest gets a newly
        // created view.
        removeVideoView2()

        videoContainer1.layoutParams = createMatchParams()
        val oldUid1 = videoView1?.tag as? Long
        obtainVideoView1().tag =uid

        if (!isCurrentUser(uid)) {
            // The local preview is released before the remote anchor is bound, for example when
            // the current user stops being the anchor.
            releaseBeautyProcessor()
            AgoraManager.getInstance().setupRemoteView(uid.toInt(), videoView1!!)
        } else {
            oldUid1?.let {
                AgoraManager.getInstance().removeRemoteView(it.toInt())
            }
            bindRemoteView(uid, videoView1!!)
        }
    }

    fun showPkVideo(uid: Long, cover: String) {
        liveMode = LiveMode.PK
        // Both containers get the same half-width size; the second is pushed to the end edge so
        // the two sit side by side.
        videoContainer1.layoutParams = createPkLayoutParams()

        videoContainer2.visibility = View.VISIBLE
        videoContainer2.layoutParams = createPkLayoutParams().apply {
            gravity = Gravity.END
        }
        obtainVideoView2().tag = uid
        showCover(cover)
        AgoraManager.getInstance().setupRemoteView(uid.toInt(), videoView2!!)
    }

    fun stopGuestVideo() {
        liveMode = LiveMode.LIVE
        videoContainer2.visibility = View.GONE
        (videoView2?.tag as? Long)?.let {
            val uid1 = videoView1?.tag as? Long ?: 0L
            // The local preview is released only when the current user was the guest while someone
            // else holds the main window; otherwise the guest's remote stream is unbound.
            if (isCurrentUser(it) && !isCurrentUser(uid1)) {
                releaseBeautyProcessor()
            } else {
                AgoraManager.getInstance().removeRemoteView(it.toInt())
            }
        }
        removeVideoView2()
    }

    /**
     * Unlike stopGuestVideo, the guest is always unbound as a remote stream, and the main
     * container is also restored to full size.
     */
    fun resetLive() {
        liveMode = LiveMode.LIVE
        videoContainer2.visibility = View.GONE
        (videoView2?.tag as? Long)?.let {
            AgoraManager.getInstance().removeRemoteView(it.toInt())
        }
        removeVideoView2()
        videoContainer1.layoutParams = createMatchParams()
    }

    fun release(){
        releaseVideoViews()
    }

    fun stopPreview() {
        // Uses the same guard as pausePreview; it switches the engine to the image source held in
        // trackOptions.
        if (beautyProcessor != null && trackOptions != null) {
            AgoraManager.getInstance().enableVideoImageSource(trackOptions)
        }
    }

    /**
     * Each window is unbound according to whose uid its tag holds. A view without a Long tag is
     * left attached and keeps its reference.
     */
    fun releaseVideoViews() {
        videoView1?.let {
            (it.tag as? Long)?.let { uid ->
                if (isCurrentUser(uid)) {
                    releaseBeautyProcessor()
                } else {
                    AgoraManager.getInstance().removeRemoteView(uid.toInt())
                }
                removeVideoView1()
            }
        }
        videoView2?.let {
            (it.tag as? Long)?.let { uid ->
                if (isCurrentUser(uid)) {
                    releaseBeautyProcessor()
                } else {
                    AgoraManager.getInstance().removeRemoteView(uid.toInt())
                }
                removeVideoView2()
            }
        }
    }

}
