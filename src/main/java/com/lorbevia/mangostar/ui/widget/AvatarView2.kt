/*
 * Shows an avatar image with a headwear layer on top. The headwear is either an SVGA animation or
 * a static image, and both go into the same SVGA view. Each update stores the avatar source and
 * headwear first, and loads them only while the view is attached, so attaching replays the last
 * request and detaching releases the SVGA layer. The two child views are added after the first
 * size change, with the image inset by a margin derived from the width.
 */
package com.lorbevia.mangostar.ui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatImageView
import com.opensource.svgaplayer.SVGAImageView
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.loader.image.ImageLoader2
import com.lorbevia.mangostar.loadSvga
import com.lorbevia.mangostar.releaseSvga

class AvatarView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        FrameLayout(context, attrs, defStyle) {

    /**
     * Kept so onAttachedToWindow can replay the last request.
     */
    private var headWear: String? = null
    /**
     * An Int is treated as a drawable resource id; anything else goes to ImageLoader2.
     */
    private var avatarSource: Any? = null

    private var isSvga = false

    // default avatar drawable resource, used as placeholder and error image
    private val defaultImage: Int

    /**
     * A value of -1 means unset. The first onSizeChanged replaces it with 16.7% of the width
     * (w=120 gives 20 px per side), and later size changes keep that value.
     */
    private var margin: Int

    init {
        val attrs = context.obtainStyledAttributes(attrs, R.styleable.AvatarView2)
        // these two attributes are read but not used
        attrs.getBoolean(0, true)
        attrs.getBoolean(3, false)
        defaultImage = attrs.getInt(2, R.drawable.ic_avatar_default)
        margin = attrs.getDimensionPixelSize(1, -1)
        attrs.recycle()
    }

    private val avatarImage: AppCompatImageView = AppCompatImageView(this.context)

    private val svgaView: SVGAImageView = SVGAImageView(this.context).apply {
        clearsAfterStop = false
    }

    init {
        if (isInEditMode) setBackgroundResource(R.drawable.ic_avatar_default)
    }

    fun clearAvatar() {
        svgaView.releaseSvga()
    }

    fun updateAvatar(source: Any?, headWearA: String?) {
        setHeadWear(headWearA)
        avatarSource = source
        // Both values are already saved at this point, so a call made while detached is loaded
        // later by onAttachedToWindow.
        if (!isAttachedToWindow) return
        if (source is Int) {
            avatarImage.setImageResource(source)
        } else {
            ImageLoader2.loadImageFitted(context, source, defaultImage, defaultImage, avatarImage)
        }
    }

    fun getAvatarImageView(): ImageView {
        return avatarImage
    }

    /**
     * Avatar first, then headwear: the same as updateAvatar.
     */
    fun setAvatar(avatar: Any?, headWearA: String?) {
        updateAvatar(avatar, headWearA)
    }

    /**
     * The avatar alone, without headwear, with this drawable as placeholder and error image. A
     * reattach reloads it with the default image.
     */
    fun loadAvatar(placeholder: Int, avatar: Any?) {
        setHeadWear(null)
        avatarSource = avatar
        if (!isAttachedToWindow) return
        if (avatar is Int) {
            avatarImage.setImageResource(avatar)
        } else {
            ImageLoader2.loadImageFitted(context, avatar, placeholder, placeholder, avatarImage)
        }
    }

    /**
     * The avatar inside an SVGA frame: the frame is the headwear, an asset path or an http URL.
     */
    fun loadSvgaAvatar(svgaFrame: String?, avatar: Any?) {
        updateAvatar(avatar, svgaFrame)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Skipped when nothing was ever set, so the image view keeps whatever it already shows.
        if (avatarSource != null || headWear != null) {
            updateAvatar(avatarSource, headWear)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only the SVGA layer is released; the avatar image keeps its content.
        clearAvatar()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec is passed as the height spec too, so the height is measured from the
        // width and the view comes out square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val headBoxLp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        val avatarLp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        if (margin < 0) {
            margin = (w * 0.167f).toInt()
        }
        avatarLp.setMargins(margin, margin, margin, margin)

        // Children are added only once, through post, outside the size-change pass. The parent
        // check stops a second queued post from adding them twice. Index 0 puts the image under
        // the SVGA layer at index 1.
        if (childCount == 0) {
            post {
                if (avatarImage.parent != null) return@post
                addViewInLayout(avatarImage, 0, avatarLp)
                addView(svgaView, 1, headBoxLp)
            }
        } else {
            svgaView.layoutParams = headBoxLp
            avatarImage.layoutParams = avatarLp
        }
    }

    @RequiresApi(23)
    fun setAvatarForeground(drawable: Drawable?) {
        avatarImage.foreground = drawable
    }

    fun setHeadWear(headWearA: String?) {
        this.headWear = headWearA
        if (!isAttachedToWindow) return

        // An empty or null headwear just clears the SVGA layer.
        if (headWearA.isNullOrEmpty()) {
            clearAvatar()
        } else {
            // The check is only a case-sensitive ".svga" suffix, so "hat.SVGA" takes the
            // static-image path.
            isSvga = headWearA.endsWith(".svga")
            if (isSvga) {
                svgaView.loadSvga(headWearA)
            } else {
                // A static headwear is drawn into the SVGA view, so any running animation is
                // released before the image is loaded.
                clearAvatar()
                tag = null
                ImageLoader2.loadImage(context, headWearA, svgaView)
            }
        }
    }
}
