/*
 * Draws one party-room seat: the avatar or a lock/unlock background, a head frame, admin, mute and
 * PK badges, an offline state, and emoji animations. Callers bind a PartySeat through bindSeat and
 * the other seat methods, most of which are gated by isSeatOccupied. The svga1 player is shared by
 * the offline waiting animation and emojis. playEmoji makes this view svga1's callback, and
 * onFinished then either shows the emoji's result image and posts hideEmoji, or hides the player.
 * When dismissOnEnd is set, the end of an emoji posts an AvatarStateEvent on the default EventBus.
 */
package com.lorbevia.mangostar.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.opensource.svgaplayer.SVGACallback
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.data.im.payload.live.LiveEmoji
import com.lorbevia.mangostar.data.model.PartySeat
import com.lorbevia.mangostar.data.model.PartySeatType
import com.lorbevia.mangostar.databinding.ViewPartySeatBinding
import com.lorbevia.mangostar.event.AvatarStateEvent
import com.lorbevia.mangostar.loadSvga
import com.lorbevia.mangostar.loader.image.ImageLoader2
import com.lorbevia.mangostar.releaseSvga
import com.lorbevia.mangostar.util.ImageLoadHelper
import org.greenrobot.eventbus.EventBus

class PartyAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), SVGACallback {

    /**
     * Inflating with this as parent attaches the seat layout directly into this ConstraintLayout.
     */
    private val binding = ViewPartySeatBinding.inflate(LayoutInflater.from(context), this)
    private var emoji: LiveEmoji? = null
    private var dismissOnEnd: Boolean = false
    /**
     * Kept as a single instance so removeCallbacks in playEmoji and onDetachedFromWindow can
     * cancel the exact runnable that onFinished posted.
     */
    private val hideEmoji = Runnable { hideEmojiAfterDelay() }

    fun resetViews() {
        binding.image2.setImageDrawable(null)
        binding.svga2.releaseSvga()
        binding.svga2.visibility = GONE

        // Detaches this view as svga1's callback before release, so later playback events no
        // longer reach onFinished.
        binding.svga1.callback = null
        binding.svga1.releaseSvga()
        binding.svga1.visibility = GONE

        binding.image3.visibility = GONE
        binding.image1.visibility = GONE
        binding.image5.visibility = GONE
        binding.image4.visibility = GONE
    }

    fun bindSeat(seat: PartySeat) {
        // A locked seat counts as empty even with a user on it, so it shows the lock background
        // instead of an avatar.
        if (!isSeatOccupied(seat)) {
            resetViews()
            binding.image2.setBackgroundResource(if (seat.isLock) R.drawable.ic_mg_seat_lock else R.drawable.ic_mg_seat_unlock)
        } else {
            binding.image2.background = null
            // The non-null assertion holds because isSeatOccupied has already checked that user is
            // not null.
            ImageLoadHelper.getInstance().loadAvatar(context, seat.user!!.avatar, binding.image2)
            val avatarUrl = seat.user!!.headbox
            if (avatarUrl.isNullOrEmpty()) {
                binding.svga2.releaseSvga()
                return
            }
            binding.svga2.visibility = VISIBLE
            // A head frame URL containing ".svga" anywhere is played as an animation, and any
            // other URL is loaded as a plain image into the same view.
            if (avatarUrl.contains(".svga")) {
                binding.svga2.loadSvga(avatarUrl.toString())
            } else {
                ImageLoader2.loadImage(context, avatarUrl, binding.svga2)
            }
        }
    }

    fun isSeatOccupied(seat: PartySeat): Boolean {
        return seat.user != null && !seat.isLock
    }

    /**
     * Returns the applied pkType, or 0 when the badge is hidden (no user, a guest seat, not in PK,
     * or pkType 0). Type 1 shows the right icon and 2 the left.
     */
    fun updatePkIcon(seat: PartySeat, pkType: Int): Int {
        if (seat.user == null || seat.type == PartySeatType.GUEST_SEAT || !seat.isPk || pkType == 0) {
            binding.image5.visibility = GONE
            return 0
        }
        binding.image5.visibility = VISIBLE
        when (pkType) {
            1 -> {
                binding.image5.setImageResource(R.drawable.live_party_pk_right)
            }
            2 -> {
                binding.image5.setImageResource(R.drawable.live_party_pk_left)
            }
        }
        return pkType
    }

    fun setAdmin(seat: PartySeat) {
        binding.image1.visibility = if (isSeatOccupied(seat) && seat.user?.isAdmin ==true) VISIBLE else GONE
    }

    fun setMute(seat: PartySeat) {
        binding.image4.visibility = if (isSeatOccupied(seat) && seat.isMute) VISIBLE else GONE
    }

    /**
     * 更新在線狀態
     */
    fun bindOfflineState(seat: PartySeat) {
        // An empty seat returns before any change, so the offline visuals from an earlier user
        // stay as they were.
        if (seat.user == null) {
            return
        }
        binding.svga1.callback = null
        // The waiting animation is cleared for host seats, which never get it, and for online
        // users.
        if (seat.type == PartySeatType.HOST_SEAT || !seat.isOffline) {
            binding.svga1.releaseSvga()
            binding.svga1.visibility = GONE
            binding.image3.visibility = GONE
        }
        // 離線顯示半透明效果
        if (seat.type == PartySeatType.HOST_SEAT) {
            if (seat.isOffline) {
                binding.image2.alpha = 0.45f
            } else {
                binding.image2.alpha = 1f
            }
        } else {
            // 在座位上離線
            if (seat.isOffline) {
                binding.svga1.loops = -1
                binding.image3.visibility = VISIBLE
                binding.svga1.visibility = VISIBLE
                binding.svga1.loadSvga("svga/waiting.svga")
            }
        }
    }

    fun playEmoji(seat: PartySeat, emoji: LiveEmoji, dismissOnEnd: Boolean) {
        // svga1 is released even when the method then returns early, so an empty or offline seat
        // loses whatever was playing.
        binding.svga1.releaseSvga()
        if (!isSeatOccupied(seat) || seat.isOffline) {
            return
        }
        // Cancels a hide still pending from an earlier emoji, which would otherwise hide this new
        // one.
        removeCallbacks(hideEmoji)
        this.emoji = emoji
        this.dismissOnEnd = dismissOnEnd
        binding.svga1.visibility = VISIBLE
        // A single loop with this view as callback makes onFinished run once when the animation
        // ends.
        binding.svga1.loops = 1
        binding.svga1.callback = this
        // The result image is preloaded because onFinished shows it right after the animation for
        // type-2 emojis.
        ImageLoader2.preload(context ,emoji.resultImg)
        binding.svga1.loadSvga(emoji.gifImg)
    }

    override fun onRepeat() {
    }

    override fun onFinished() {
        // Returns when no emoji is recorded, such as after hideEmojiAfterDelay has cleared it.
        val emoji = emoji ?: return
        binding.svga1.releaseSvga()
        if (emoji.emoticonType == 2) {
            ImageLoader2.loadImage(context, emoji.resultImg, binding.svga1)
            // The result image stays for 2 * 1000 = 2000 ms before hideEmojiAfterDelay hides it.
            postDelayed(hideEmoji, 2 * 1000)
        } else if (dismissOnEnd) {
            this.emoji = null
            binding.svga1.visibility = GONE
            EventBus.getDefault().post(AvatarStateEvent(true, false))
        }
    }

    private fun hideEmojiAfterDelay() {
        // 避免view回收后仍執行到，調用報錯
        if (!isAttachedToWindow) {
            return
        }
        emoji = null
        binding.svga1.visibility = GONE
        // Type-2 emojis post the event here, after the delay, instead of in onFinished.
        if (dismissOnEnd) {
            EventBus.getDefault().post(AvatarStateEvent(true, false))
        }
    }

    override fun onStep(msgId: Int, progress: Double) {

    }

    override fun onPause() {
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Replays the SVGA path recorded in loadingTag for each player that is still visible when
        // the view is attached again.
        if (binding.svga1.visibility == VISIBLE && !binding.svga1.loadingTag.isNullOrEmpty()) {
            binding.svga1.loadSvga(binding.svga1.loadingTag.toString())
        }
        if (binding.svga2.visibility == VISIBLE && !binding.svga2.loadingTag.isNullOrEmpty()) {
            binding.svga2.loadSvga(binding.svga2.loadingTag.toString())
        }
    }

    override fun onDetachedFromWindow() {
        // Clearing the tags means onAttachedToWindow reloads only a path set after this detach.
        binding.svga1.loadingTag = null
        binding.svga2.loadingTag = null
        // This runs before super, while the view's handler is still available. It drops only the
        // pending hideEmojiAfterDelay posted by onFinished().
        removeCallbacks(hideEmoji)
        super.onDetachedFromWindow()
    }

    // 以寬度為準，保持正方形
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's height spec is ignored entirely.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
