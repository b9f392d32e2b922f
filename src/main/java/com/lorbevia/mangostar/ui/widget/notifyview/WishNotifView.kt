/*
 * Builds a rounded pill of avatar, up to two lines of HTML and a gift icon on top of
 * BaseRoomNotificationView. initViews builds the pill and sets animTarget. showWish hands each
 * notification to showNotification with a flag set for the current user's own or a pinned (isTop)
 * one. onAnimStart binds the content as an in-animation starts. The HTML goes through an
 * HtmlImageGetter built with a 20dp size.
 */
package com.lorbevia.mangostar.ui.widget.notifyview

import android.animation.Animator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import com.lorbevia.mangostar.data.im.payload.live.LiveNotification
import com.lorbevia.mangostar.data.model.manager.UserManager
import com.lorbevia.mangostar.loader.image.ImageLoader
import com.lorbevia.mangostar.loader.image.ImageLoader2
import com.lorbevia.mangostar.ui.widget.live.BaseRoomNotificationView
import com.lorbevia.mangostar.util.DensityUtils
import com.lorbevia.mangostar.util.HtmlImageGetter
import com.lorbevia.mangostar.util.ImageLoadHelper

/**
 * Wish notifications (a gift towards the anchor's wish list): the sender's avatar, the
 * notification's HTML and the gift icon slide through one after another, the current user's own
 * and pinned ones first. A tap reports the sender's uid.
 */
class WishNotifView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseRoomNotificationView<LiveNotification>(context, attrs, defStyleAttr) {

    private lateinit var wishLayout: LinearLayout
    private lateinit var avatarView: AppCompatImageView
    private lateinit var htmlView: AppCompatTextView
    private lateinit var iconView: AppCompatImageView
    /**
     * Null means taps on the pill do nothing.
     */
    private var actionClickListener: ((uid: Long) -> Unit)? = null

    override fun initViews() {
        super.initViews()
        wishLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            val padding = DensityUtils.dpToPx(4)
            setPadding(padding, padding, DensityUtils.dpToPx(10), padding)
            background = GradientDrawable().apply {
                setColor(0xCC8E44AD.toInt())
                cornerRadius = DensityUtils.dpToPx(20).toFloat()
            }
            setOnClickListener {
                // The uid is read from the notification shown at tap time; with no notification
                // yet or a null uid, the tap is ignored.
                val uid = curNotification?.uid ?: return@setOnClickListener
                actionClickListener?.invoke(uid)
            }
        }
        val avatarSize = DensityUtils.dpToPx(32)
        avatarView = AppCompatImageView(context)
        wishLayout.addView(avatarView, LinearLayout.LayoutParams(avatarSize, avatarSize))
        htmlView = AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            // At most two lines, so longer HTML is cut there, and the pill grows to a second row
            // only when the text needs it.
            maxLines = 2
        }
        wishLayout.addView(htmlView, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply { marginStart = DensityUtils.dpToPx(6) })
        val iconSize = DensityUtils.dpToPx(30)
        iconView = AppCompatImageView(context)
        wishLayout.addView(iconView, LinearLayout.LayoutParams(iconSize, iconSize).apply {
            marginStart = DensityUtils.dpToPx(6)
        })
        addView(wishLayout, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START
        ))
        // Empty until the first notification is bound; it keeps its size for the layer's placing.
        wishLayout.visibility = INVISIBLE
        animTarget = wishLayout
    }

    override fun onAnimStart(animation: Animator, isIn: Boolean) {
        super.onAnimStart(animation, isIn)
        if (isIn) {
            // Binding only on the in-animation keeps the leaving notification's content until it
            // is gone.
            bindContent()
        }
    }

    private fun bindContent() {
        // Before any notification is set, nothing is bound and the pill stays invisible.
        val notification = curNotification ?: return
        val avatar = ImageLoadHelper.getInstance().avatarUrlOrDefault(notification.avatar)
        ImageLoader.Builder(context).asAvatar().build().loadImage(avatar, avatarView)
        // A new getter is made for each bind, tied to htmlView and a 20dp size, and serves the img
        // tags of this notification's HTML.
        val imageGetter = HtmlImageGetter(context, htmlView, DensityUtils.dpToPx(20))
        // A null html becomes empty text; the trailing null passes no tag handler.
        htmlView.text = HtmlCompat.fromHtml(
            notification.html ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter, null
        )
        // The gift icon loads from iconUrl through ImageLoader2, while the avatar uses
        // ImageLoader's avatar setup.
        ImageLoader2.loadImage(context, notification.iconUrl, iconView)
        // The first bind makes the pill visible, and it stays visible for later notifications.
        wishLayout.visibility = VISIBLE
    }

    fun setOnActionClickListener(listener: ((uid: Long) -> Unit)?) {
        actionClickListener = listener
    }

    fun showWish(notification: LiveNotification) {
        // A pinned notification gets the same true flag as the current user's own, so either one
        // is passed to showNotification the same way.
        val mine = UserManager.getInstance().user?.uid == notification.uid
        showNotification(notification, mine || notification.isTop)
    }
}
