/*
 * Shows a room notification banner whose layout depends on the notification's action string. When
 * the base class starts the entrance animation, bindContent shows one of five layout groups and
 * hides the rest, fills that group's text view with HTML, and loads its images. When the entrance
 * animation ends, the same text view takes focus. The htmlTv getter, updateVisibility and
 * bindContent each match action strings separately, so all three must stay in step for text and
 * images to land in the visible group. binding is only assigned in initViews, so every other
 * member needs that call first.
 */
package com.lorbevia.mangostar.ui.widget.notifyview

import android.animation.Animator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.text.HtmlCompat

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.data.im.payload.live.LiveNotification
import com.lorbevia.mangostar.data.model.manager.UserManager
import com.lorbevia.mangostar.databinding.SuperGiftNotifyBinding
import com.lorbevia.mangostar.loadImageDefault
import com.lorbevia.mangostar.loader.image.ImageLoader2
import com.lorbevia.mangostar.ui.widget.live.BaseRoomNotificationView
import com.lorbevia.mangostar.util.DensityUtils
import com.lorbevia.mangostar.util.HtmlImageGetter

class SuperGiftNotifyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseRoomNotificationView<LiveNotification>(context, attrs, defStyleAttr) {

    private lateinit var binding: SuperGiftNotifyBinding

    /**
     * Recomputed on each read from curNotification, which must be non-null or the !! throws. Any
     * action not listed, including unknown ones, maps to text5, the same fallback group that
     * updateVisibility shows in its else branch.
     */
    private val htmlTv: TextView
        get() = when (curNotification!!.action) {

            "sweet" -> binding.text1
            "RANDBOX" -> binding.text2
            "guard_golden", "guard_silver",
            "guard_super" -> binding.text3
            "screenOfWish" -> binding.text4
            else -> binding.text5
        }

    private fun bindContent() {
        val textView = htmlTv
        // Inline images in the HTML are loaded through this getter at a 24dp size and drawn into
        // the chosen text view.
        val imageGetter = HtmlImageGetter(context, textView, DensityUtils.dpToPx(24))
        val html = HtmlCompat.fromHtml(
            curNotification!!.html,
            HtmlCompat.FROM_HTML_MODE_LEGACY,
            imageGetter,
            null
        )

        // Runs before the text is set, so exactly one layout group is visible when the HTML and
        // images arrive.
        updateVisibility(curNotification!!.action)

        textView.text = html
        when (curNotification!!.action) {
            "sweet" -> {
                loadAvatar(curNotification!!.avatar, binding.image1)
                loadIcon(curNotification!!.iconUrl, binding.image2)
            }
            "RANDBOX" -> {
                loadAvatar(curNotification!!.avatar, binding.image3)
                loadIcon(curNotification!!.iconUrl, binding.image4)
            }
            "screenOfWish" -> {
                loadAvatar(curNotification!!.avatar, binding.image7)
                loadIcon(curNotification!!.iconUrl, binding.image8)
            }
            "guard_golden",
            "guard_silver",
            "guard_super" -> {
                loadAvatar(curNotification!!.avatar, binding.image5)
                // Both start at 0, but the inner when covers exactly the three actions of the
                // outer branch, so each one gets a real icon and background.
                var iconRes = 0
                var bgRes = 0
                when (curNotification!!.action) {
                    "guard_golden" -> {
                        iconRes = R.drawable.ic_guard_golden
                        bgRes = R.drawable.bg_guard_golden
                    }
                    "guard_silver" -> {
                        iconRes = R.drawable.ic_guard_silver
                        bgRes = R.drawable.bg_guard_silver
                    }
                    "guard_super" -> {
                        iconRes = R.drawable.ic_guard_super
                        bgRes = R.drawable.bg_guard_super
                    }
                }
                // Guard notifications take their icon and background from bundled drawables rather
                // than from iconUrl or bgUrl.
                binding.image6.setImageResource(iconRes)
                binding.layout3.setBackgroundResource(bgRes)
            }
            else -> {
                loadAvatar(curNotification!!.avatar, binding.image9)
                loadIcon(curNotification!!.iconUrl, binding.image10)
                // Only the fallback group loads bgUrl. The load is asynchronous, so layout5's
                // background changes when the bitmap is ready. bg_super_gift_notify is passed for
                // both drawable arguments.
                ImageLoader2.loadBitmap(
                    context, curNotification!!.bgUrl,
                    R.drawable.bg_super_gift_notify, R.drawable.bg_super_gift_notify,
                    object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            binding.layout5.setBackgroundDrawable(
                                BitmapDrawable(resource)
                            )
                        }
                    }
                )
            }
        }
    }

    /**
     * Each branch leaves exactly one group visible: sweet shows layout1, RANDBOX layout2, the
     * guard actions layout3, screenOfWish layout4, and any other action layout5.
     */
    private fun updateVisibility(action: String) {
        when (action) {
            "screenOfWish" -> {
                binding.layout2.visibility = View.GONE
                binding.layout5.visibility = View.GONE
                binding.layout1.visibility = View.GONE
                binding.layout4.visibility = View.VISIBLE
                binding.layout3.visibility = View.GONE
            }
            "guard_golden",
            "guard_silver",
            "guard_super" -> {
                binding.layout2.visibility = View.GONE
                binding.layout5.visibility = View.GONE
                binding.layout1.visibility = View.GONE
                binding.layout4.visibility = View.GONE
                binding.layout3.visibility = View.VISIBLE
            }
            "sweet" -> {
                binding.layout2.visibility = View.GONE
                binding.layout5.visibility = View.GONE
                binding.layout1.visibility = View.VISIBLE
                binding.layout4.visibility = View.GONE
                binding.layout3.visibility = View.GONE
            }
            "RANDBOX" -> {
                binding.layout2.visibility = View.VISIBLE
                binding.layout5.visibility = View.GONE
                binding.layout1.visibility = View.GONE
                binding.layout4.visibility = View.GONE
                binding.layout3.visibility = View.GONE
            }
            else -> {
                binding.layout2.visibility = View.GONE
                binding.layout5.visibility = View.VISIBLE
                binding.layout1.visibility = View.GONE
                binding.layout4.visibility = View.GONE
                binding.layout3.visibility = View.GONE
            }
        }
    }

    /**
     * A null imageView is skipped, so no load is attempted.
     */
    private fun loadAvatar(avatar: String?, imageView: AppCompatImageView?) {
        if (imageView != null) imageView.loadImageDefault(context, avatar)
    }

    private fun loadIcon(iconUrl: String?, imageView: AppCompatImageView?) {
        ImageLoader2.loadImage(context, iconUrl, imageView)
    }

    override fun initViews() {
        super.initViews()
        // Inflated with attachToParent true, so the layout becomes this view's child.
        binding = SuperGiftNotifyBinding.inflate(LayoutInflater.from(context), this, true)
        // The base class animates animTarget, so the entrance and exit animations move the
        // inflated root.
        animTarget = binding.root
    }

    override fun onAnimEnd(animation: Animator, isIn: Boolean) {
        super.onAnimEnd(animation, isIn)
        // Focus is requested only after the entrance animation (isIn true), never after the exit
        // animation.
        if (isIn) {
            htmlTv.requestFocus()
        }
    }

    override fun onAnimStart(animation: Animator, isIn: Boolean) {
        super.onAnimStart(animation, isIn)
        // Content is bound when the entrance animation starts, so the banner is filled as it
        // appears. The exit animation does not rebind it.
        if (isIn) {
            bindContent()
        }
    }

    fun show(notification: LiveNotification) {
        // mine is true when the logged-in user's uid equals the notification's uid. For example,
        // user uid 42 and notification uid 42 give true. With no user, a null is compared against
        // notification.uid.
        val mine = (UserManager.getInstance().user?.uid) == notification.uid
        // The second argument is true when the notification belongs to the current user or is
        // marked isTop.
        showNotification(notification, mine || notification.isTop)
    }
}
