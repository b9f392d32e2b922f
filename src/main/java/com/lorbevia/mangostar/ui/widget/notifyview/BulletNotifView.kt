/*
 * Builds a rounded pill of avatar and one-line text on top of BaseRoomNotificationView and leaves
 * queueing to it. initViews creates the views and sets animTarget. showBullet passes each chat to
 * showNotification with a flag telling whether the current user sent it. onAnimStart fills the
 * pill when an in-animation starts. The click listener reads curNotification at tap time, so it
 * reports whichever chat is on screen.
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
import com.lorbevia.mangostar.data.im.payload.BulletChat
import com.lorbevia.mangostar.data.model.manager.UserManager
import com.lorbevia.mangostar.loader.image.ImageLoader
import com.lorbevia.mangostar.ui.widget.live.BaseRoomNotificationView
import com.lorbevia.mangostar.util.DensityUtils
import com.lorbevia.mangostar.util.ImageLoadHelper

/**
 * Bullet (trumpet) messages across the room: the sender's avatar and the message's HTML slide
 * through one after another, the current user's own first. A tap reports the sender's uid.
 */
class BulletNotifView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseRoomNotificationView<BulletChat>(context, attrs, defStyleAttr) {

    private lateinit var bulletLayout: LinearLayout
    private lateinit var avatarView: AppCompatImageView
    private lateinit var textView: AppCompatTextView
    /**
     * Null means taps on the pill do nothing.
     */
    private var actionClickListener: ((uid: Long) -> Unit)? = null

    override fun initViews() {
        super.initViews()
        bulletLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            val padding = DensityUtils.dpToPx(4)
            setPadding(padding, padding, DensityUtils.dpToPx(14), padding)
            background = GradientDrawable().apply {
                setColor(0x99000000.toInt())
                cornerRadius = DensityUtils.dpToPx(18).toFloat()
            }
            setOnClickListener {
                // Before any chat is bound, or for a chat without a user, there is no uid and the
                // tap is ignored.
                val uid = curNotification?.user?.uid ?: return@setOnClickListener
                actionClickListener?.invoke(uid)
            }
        }
        val avatarSize = DensityUtils.dpToPx(28)
        avatarView = AppCompatImageView(context)
        bulletLayout.addView(avatarView, LinearLayout.LayoutParams(avatarSize, avatarSize))
        textView = AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            // A single line keeps every pill one row tall, whatever the length of the message.
            isSingleLine = true
        }
        bulletLayout.addView(textView, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply { marginStart = DensityUtils.dpToPx(6) })
        addView(bulletLayout, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START
        ))
        // Empty until the first notification is bound; it keeps its size for the layer's placing.
        bulletLayout.visibility = INVISIBLE
        animTarget = bulletLayout
    }

    override fun onAnimStart(animation: Animator, isIn: Boolean) {
        super.onAnimStart(animation, isIn)
        if (isIn) {
            // Content is bound only when an in-animation starts, so an outgoing chat keeps its
            // text while it leaves and the next one appears with its own.
            bindContent()
        }
    }

    private fun bindContent() {
        // With nothing bound yet, the pill is left as it was.
        val chat = curNotification ?: return
        // A chat with no user passes a null avatar to avatarUrlOrDefault.
        val avatar = ImageLoadHelper.getInstance().avatarUrlOrDefault(chat.user?.avatar)
        ImageLoader.Builder(context).asAvatar().build().loadImage(avatar, avatarView)
        // A null html is shown as empty text.
        textView.text = HtmlCompat.fromHtml(chat.html ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
        // The first bind turns the pill from INVISIBLE to VISIBLE; later binds leave it visible.
        bulletLayout.visibility = VISIBLE
    }

    fun setOnActionClickListener(listener: ((uid: Long) -> Unit)?) {
        actionClickListener = listener
    }

    fun showBullet(chat: BulletChat) {
        // Compares uids; the result goes to showNotification as its second argument.
        val mine = UserManager.getInstance().user?.uid == chat.user?.uid
        showNotification(chat, mine)
    }
}
