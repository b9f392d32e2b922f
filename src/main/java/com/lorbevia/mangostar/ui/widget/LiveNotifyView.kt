/*
 * Live-room notification banner: the base class runs the show and hide animations and holds the
 * current notification, while this class inflates the layout, fills it as a show animation starts
 * and focuses the text when it ends. The HTML body is rendered with its inline images recentered
 * on the text line, the background is chosen from the notification's luck value, and the avatar is
 * loaded beside it.
 */
package com.lorbevia.mangostar.ui.widget

import android.animation.Animator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.core.text.HtmlCompat

import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.data.im.payload.live.LiveNotification
import com.lorbevia.mangostar.data.model.manager.UserManager
import com.lorbevia.mangostar.databinding.LiveNotifyBinding
import com.lorbevia.mangostar.ui.widget.live.BaseRoomNotificationView
import com.lorbevia.mangostar.util.HtmlImageGetter
import com.lorbevia.mangostar.util.ImageLoadHelper
import com.lorbevia.mangostar.util.DensityUtils

/**
 * 直播间通知横幅，展示 HTML 格式的通知内容和头像
 */
class LiveNotifyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BaseRoomNotificationView<LiveNotification>(context, attrs, defStyleAttr) {

    /**
     * 加载布局并设置动画对象
     */
    override fun initViews() {
        val binding = LiveNotifyBinding.inflate(LayoutInflater.from(context), this, true)
        vb = binding
        // The inflated root is passed to the base class as animTarget.
        animTarget = binding.root
    }

    private lateinit var vb: LiveNotifyBinding

    override fun onAnimEnd(animation: Animator, willShow: Boolean) {
        super.onAnimEnd(animation, willShow)
        if (willShow) {
            vb.tvContent.requestFocus()
        }
    }

    override fun onAnimStart(animation: Animator, willShow: Boolean) {
        super.onAnimStart(animation, willShow)
        if (willShow) {
            // Content is rendered only when showing, so it is in place as the show animation runs;
            // hide animations leave it alone.
            renderNotification()
        }
    }

    private fun renderNotification() {
        val imageGetter = HtmlImageGetter(context, vb.tvContent, DensityUtils.dpToPx(20))
        // curNotification must be set before a show animation starts, or the !! throws; embedded
        // images are scaled through HtmlImageGetter with 20dp.
        val htmlText = HtmlCompat.fromHtml(curNotification!!.html, HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter, null)
        if (htmlText is SpannableStringBuilder) {
            // getSpans returns an array, so removing spans during the loop does not disturb it;
            // each replacement keeps the original range.
            htmlText.getSpans(0, htmlText.length, ImageSpan::class.java).forEach {
                val spanStart = htmlText.getSpanStart(it)
                val spanEnd = htmlText.getSpanEnd(it)
                htmlText.setSpan(VerticalCenteredImageSpan(it.drawable), spanStart, spanEnd, 1)
                htmlText.removeSpan(it)
            }
        }
        vb.tvContent.text = htmlText
        // Example: luck 1000 selects shape_ogre_live_notify_bg1, while 999 gets the default
        // background.
        if (curNotification!!.luck >= 1000) {
            vb.root.setBackgroundResource(R.drawable.shape_ogre_live_notify_bg1)
        } else {
            vb.root.setBackgroundResource(R.drawable.shape_ogre_live_notify_bg)
        }
        ImageLoadHelper.getInstance().loadAvatar(context, curNotification!!.avatar, vb.ivAvatar)
    }

    fun showNotification(notification: LiveNotification) {
        // The flag is true only when a user is logged in and their uid equals the notification's;
        // with no user it is false.
        showNotification(notification, UserManager.getInstance().user?.let { it.uid == notification.uid } ?: false)
    }

    /**
     * A null drawable throws at construction because of the !!.
     */
    class VerticalCenteredImageSpan(drawable: Drawable?) : ImageSpan(drawable!!) {
        override fun draw(
            canvas: Canvas,
            text: CharSequence,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint
        ) {
            val drawable: Drawable = drawable
            val fm: Paint.FontMetricsInt = paint.fontMetricsInt
            // y is the baseline and ascent is negative, so the halved sum is the text's vertical
            // middle; subtracting half the drawable's bottom centers it, assuming the bounds start
            // at 0. Example: y 50, ascent -20, descent 5, height 20 gives (55+30)/2 - 10 = 32.
            val transY: Int = (y + fm.descent + y + fm.ascent) / 2 - drawable.bounds.bottom / 2
            // save and restore keep the translation from affecting later drawing on the shared
            // canvas.
            canvas.save()
            canvas.translate(x, transY.toFloat())
            drawable.draw(canvas)
            canvas.restore()
        }
    }
}
