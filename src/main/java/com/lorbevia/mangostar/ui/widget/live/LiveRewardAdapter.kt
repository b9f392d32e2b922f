/*
 * Runs the gift-reward rows of a live stream, with each row slot identified by its position.
 * onBind fills in the avatar, name, level badge, icon and count. onBound plays a fade-out
 * animation and, when it ends, binds the multiplier display and pulses the count. onReplace
 * rebinds a slot that already shows a gift and animates its count. Animators and sound stream ids
 * are cached in maps keyed by position, and a one-stream SoundPool plays a single sound for counts
 * of 100 or more; stop cancels both, while release also frees the pool.
 */
package com.lorbevia.mangostar.ui.widget.live

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Color
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.text.TextPaint
import android.util.ArrayMap
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.lorbevia.mangostar.MangoStarApplication
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.data.im.payload.live.LiveGift
import com.lorbevia.mangostar.data.model.manager.UserManager
import com.lorbevia.mangostar.data.repository.SoundSettingRepo
import com.lorbevia.mangostar.loadImage
import com.lorbevia.mangostar.loader.image.ImageLoader2
import com.lorbevia.mangostar.ui.widget.AvatarView2
import com.lorbevia.mangostar.ui.widget.NumberTextView
import com.lorbevia.mangostar.ui.widget.rewardlayout2.RewardAdapter
import com.lorbevia.mangostar.ui.widget.rewardlayout2.RewardItem
import com.lorbevia.mangostar.util.DensityUtils
import com.lorbevia.mangostar.util.FontProvider
import com.lorbevia.mangostar.util.LogUtil

/**
 * The listener is used only by the level-badge click handler, which reports the tapped sender's
 * user id.
 */
class LiveRewardAdapter(private val listener: LiveVideoHost?) : RewardAdapter<LiveGift>{

    /**
     * Created once in init and set to null by releaseSoundPool; after that, playSound does nothing
     * because of its null check.
     */
    private var soundPool: SoundPool? = null
    /**
     * Maps a slot position to the stream id returned by SoundPool.play, so that one slot's sound
     * can be stopped on its own.
     */
    private var soundIds: HashMap<Int, Int>? = null
    /**
     * -1 means no sample is loaded yet; otherwise it holds the sample id returned by
     * SoundPool.load.
     */
    private var loadedSoundId: Int = -1

    /**
     * Caches keyed by position, so each slot reuses its animator instead of allocating a new one
     * per event; onIdle empties them.
     */
    private val scaleAnimators by lazy { ArrayMap<Int, ObjectAnimator>() }
    private val pulseAnimators by lazy { ArrayMap<Int, ObjectAnimator>() }
    private val setAnimators by lazy { ArrayMap<Int, AnimationSet>() }
    private val fadeAnimations by lazy { ArrayMap<Int, Animation>() }
    /**
     * One paint is shared by every slot, so bindTimesSvga resets its text size on each call before
     * using it.
     */
    private val textPaint by lazy {
        TextPaint().apply {
            color = Color.WHITE
            typeface = FontProvider.primaryFont
        }
    }

    init {
        initSoundPool()
    }

    private fun stopAllSounds() {
        LogUtil.debug("RewardAdapter", "stopSoundPool")
        // Stops every recorded stream and then forgets them all, so a later stopSound for any
        // position finds nothing.
        soundIds?.values?.forEach {
            soundPool?.stop(it)
        }
        soundIds?.clear()
    }

    private fun stopSound(position: Int) {
        LogUtil.debug("RewardAdapter", "playSoundPool stopSoundPool=$position")
        // Removing the entry before stopping it means a second call for the same position does
        // nothing.
        soundIds?.remove(position)?.let {
            soundPool?.stop(it)
        }
    }

    /**
     * Each step is guarded, so repeated calls keep the existing pool, sample and map rather than
     * creating them again.
     */
    private fun initSoundPool() {
        if (soundPool == null) {
            val attributes = AudioAttributes.Builder()
                .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                .build()
            soundPool = SoundPool.Builder()
                .setMaxStreams(1)
                .setAudioAttributes(attributes)
                .build()
        }
        if (loadedSoundId < 0) {
            // Loads the sample once; SoundPool loads asynchronously, so this call returns an id
            // before the audio is ready.
            loadedSoundId = soundPool!!.load(MangoStarApplication.getInstance(), R.raw.big_dragon, 1)
        }
        if (soundIds == null) {
            soundIds = HashMap<Int, Int>()
        }
    }

    private fun playSound(position: Int) {
        val am = MangoStarApplication.getInstance().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC).toFloat()
        // Plays at the user's current music volume as a fraction, for example 5 of a maximum 15
        // gives 0.33 on both channels.
        val currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC) / maxVolume
        soundPool?.let {
            // Uses priority 1, no loop and normal rate; with only one allowed stream, a new play
            // competes with any sound already playing.
            val soundId = it.play(loadedSoundId, currentVolume, currentVolume, 1, 0, 1f)
            // The non-null assertion relies on initSoundPool having created the map;
            // releaseSoundPool clears it but never sets it to null.
            soundIds!![position] = soundId
            LogUtil.debug("RewardAdapter", "playSoundPool position=$position")
        }
    }

    /**
     * loadedSoundId is left unchanged here, so it still refers to a pool that no longer exists.
     */
    private fun releaseSoundPool() {
        soundIds?.clear()
        soundPool?.let { pool ->
            pool.release()
        }
        soundPool = null
    }

    private fun pulseView(view: View, position: Int) {
        val textView: TextView = view.findViewById(R.id.tvGiftCount)!!

        // The pulse animator is stored in scaleAnimators, which is the map cancelled and cleared
        // with the others.
        var pulseAnimator = scaleAnimators[position]
        if (pulseAnimator == null) {
            pulseAnimator = ObjectAnimator()
            // Scales the count to 1.5 times its size and back to normal over 300 ms.
            val scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.5f, 1f)
            val scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.5f, 1f)
            pulseAnimator.setDuration(300).setValues(scaleX, scaleY)
            scaleAnimators[position] = pulseAnimator
        }

        // The target is reassigned on each call because the view shown at a position can change
        // between calls.
        pulseAnimator.target = textView
        if (!pulseAnimator.isRunning) {
            pulseAnimator.start()
        } else {
            // Rewinding a running pulse restarts it from the beginning instead of starting a
            // second, overlapping run.
            pulseAnimator.currentPlayTime = 0
        }
    }

    private fun bindGift(view: View, gift: LiveGift, position: Int, isReplace: Boolean) {
        val svgaImageView: SVGAImageView = view.findViewById(R.id.giftSvgaView)!!
        val textView: TextView = view.findViewById(R.id.tvTimes)!!

        val user = UserManager.getInstance().getUser()
        // Marks gifts sent by the logged-in user; if no user is logged in, isSelf is false.
        val isSelf = user != null && gift.userId() == user.uid

        val loopCount = gift.getTimes()
        // A fresh bind stops any running multiplier animation; a replace leaves it running so
        // bindTimesSvga can restart it in place.
        if (!isReplace) {
            if (svgaImageView.isAnimating()) {
                svgaImageView.stopAnimation()
            }
        }

        if (!(isSelf || isReplace) || loopCount < 100) {
            stopSound(position)
        }

        // Counts from 1 to 99 are shown as plain text. Higher counts hide the text and show a
        // multiplier animation chosen by range, for example 620 uses times_500.
        if (loopCount <= 0) {
            textView.visibility = View.INVISIBLE
        } else if (loopCount in 1..99) {
            textView.visibility = View.VISIBLE
            textView.text = loopCount.toString()
        } else if (loopCount in 100..499) {
            textView.visibility = View.INVISIBLE
            bindTimesSvga(svgaImageView,"svga/times_100.svga", 9, loopCount)
        } else if (loopCount in 500..999) {
            textView.visibility = View.INVISIBLE
            bindTimesSvga(svgaImageView,"svga/times_500.svga", 9, loopCount)
        } else {
            textView.visibility = View.INVISIBLE
            bindTimesSvga(svgaImageView,"svga/times_1000.svga", 9, loopCount)
        }

        // The sound plays only when this setting returns false.
        if (!SoundSettingRepo.getInstance().getLuckyTimes()) {
            if (loopCount >= 100)
                playSound(position)
        }

    }

    /**
     * The view's tag records which asset is loaded, so the asset is reloaded only when the URL
     * changes.
     */
    private fun bindTimesSvga(
        svgaImageView: SVGAImageView,
        url: String,
        textSp: Int,
        times: Int
    ) {
        textPaint.textSize = DensityUtils.spToPx(textSp).toFloat()
        // A different asset is already loaded, so it is stopped and cleared before the new one is
        // shown.
        if (svgaImageView.getDrawable() != null) {
            if (svgaImageView.tag != url) {
                if (svgaImageView.isAnimating()) {
                    svgaImageView.stopAnimation()
                }
                svgaImageView.clear()
            }
        }
        // Same asset: only the text drawn in the "NUM" slot is changed, and the animation is
        // replayed from frame 0.
        if (svgaImageView.tag == url) {
            val tagDrawable = svgaImageView.drawable as? SVGADrawable
            val dynamicItem = tagDrawable?.getDynamicItem()
            dynamicItem?.setDynamicText(times.toString(), textPaint, "NUM")
            svgaImageView.stepToFrame(0,  true)
            return
        }
        // The tag is set before the asynchronous load so that a later call with the same URL takes
        // the reuse path.
        svgaImageView.tag = url
        val dynamicItem: SVGADynamicEntity = SVGADynamicEntity()
        dynamicItem.setDynamicText(times.toString(), textPaint, "NUM")
        ImageLoader2.loadSvgaAsset(
            url,
            svgaImageView,
            dynamicItem
        )
    }

    private fun cancelAllAnimations() {
        cancelAnimationsIn(scaleAnimators)
        cancelAnimationsIn(fadeAnimations)
        cancelAnimationsIn(setAnimators)
        cancelAnimationsIn(pulseAnimators)
    }

    private fun cancelAnimationsIn(map: Map<*, *>) {
        val animators = map.values
        for (animator in animators) {
            // Removing listeners before cancelling stops end callbacks, such as the re-bind in
            // onBound, from running for a cancelled animation.
            if (animator is Animator) {
                if (animator.isRunning || animator.isStarted) {
                    animator.removeAllListeners()
                    animator.cancel()
                }
            }
            // Any single cached value is either an Animator or an Animation, so only one of these
            // two branches applies.
            if (animator is Animation) {
                if (animator.hasStarted()) {
                    animator.setAnimationListener(null)
                    animator.cancel()
                }
            }
        }
    }

    override fun onReplace(
        view: View,
        oldGift: LiveGift,
        newGift: LiveGift,
        position: Int
    ) {
        val textView: NumberTextView = view.findViewById(R.id.tvGiftCount)!!

        // Binds first so the multiplier and sound reflect the new gift, then counts up from the
        // old loop count to the new one.
        bindGift(view, newGift, position, true)
        textView.animateTo(oldGift.getLoopCount(), newGift.getLoopCount())
        pulseView(view, position)
    }

    override fun onDismissStart(view: View) {
        view.clearAnimation()
        val avatarView: AvatarView2? = view.findViewById(R.id.avatarView)
        val giftImage: SVGAImageView? = view.findViewById(R.id.giftSvgaView)
        avatarView?.clearAvatar()
        giftImage?.let {
            // Clearing the tag makes the next bindTimesSvga on this recycled view load its asset
            // again instead of reusing the cleared drawable.
            it.tag = null
            if (it.isAnimating()) {
                it.stopAnimation()
            }
            it.clear()
        }
    }

    /**
     * The caches are emptied without cancelling anything; the next use of a position creates fresh
     * animations.
     */
    override fun onIdle() {
        scaleAnimators.clear()
        pulseAnimators.clear()

        setAnimators.clear()
        fadeAnimations.clear()
    }

    override fun onBound(view: View, gift: LiveGift, position: Int) {
        var fadeAnimation = fadeAnimations[position]
        if (fadeAnimation == null) {
            fadeAnimation = AnimationUtils.loadAnimation(MangoStarApplication.getInstance(), R.anim.reward_fade_out)
            fadeAnimations[position] = fadeAnimation
        }
        // The listener is replaced on each call so the cached animation ends with the current view
        // and gift.
        fadeAnimation!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                // An empty cache means onIdle has run since the fade started, so the end-of-fade
                // bind is skipped.
                if (fadeAnimations.isEmpty()) {
                    return
                }
                bindGift(view, gift, position, false)
                pulseView(view, position)
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        })
        view.startAnimation(fadeAnimation)
    }

    override fun onBind(view: View, gift: LiveGift) {
        val ivLevel: ImageView = view.findViewById(R.id.iv_gift_current_level)!!
        val tvContent: AppCompatTextView = view.findViewById(R.id.tvContent)!!
        val ivUser: AvatarView2 = view.findViewById(R.id.avatarView)!!
        val giftImageView: AppCompatImageView = view.findViewById(R.id.giftImageView)!!
        val textView: NumberTextView = view.findViewById(R.id.tvGiftCount)!!

        // The click listener is attached only once for each recycled view.
        if (!ivLevel.hasOnClickListeners()) {
            ivLevel?.setOnClickListener(RewardClickListener(view, this@LiveRewardAdapter))
        }

        // Selects the badge: lv6 when getRGift() is non-null, otherwise lv5 for style 1 and lv4
        // for any other style.
        if (gift.getRGift() == null) {
            if (gift.getStyle() == 1) ivLevel?.setImageResource(R.drawable.bg_reward_lv5)
            else ivLevel?.setImageResource(R.drawable.bg_reward_lv4)
        } else ivLevel?.setImageResource(R.drawable.bg_reward_lv6)

        ivUser.updateAvatar(gift.getUser().getAvatar(), gift.getUser().getHeadwear())

        tvContent.setText(gift.getUser().getName())
        textView.setText(gift.getLoopCount().toString())

        //礼物icon
        giftImageView.loadImage(giftImageView.context, gift.getIconUrl())
    }

    /**
     * Unlike stop, this also frees the SoundPool, so no sound plays afterwards.
     */
    override fun release() {
        cancelAllAnimations()
        releaseSoundPool()
    }

    /**
     * The slide-out set is loaded once for each position and the same instance is returned on
     * later calls.
     */
    override fun createAnimation(view: View, gift: LiveGift?, position: Int): AnimationSet {
        var animation: AnimationSet? = setAnimators[position]
        if (animation == null) {
            animation = AnimationUtils.loadAnimation(MangoStarApplication.getInstance(), R.anim.reward_slide_out) as AnimationSet
            setAnimators[position] = animation
        }
        return animation
    }

    /**
     * Cancels animations and stops streams but keeps the SoundPool, so sounds can still play
     * afterwards.
     */
    override fun stop() {
        cancelAllAnimations()
        stopAllSounds()
    }

    private class RewardClickListener(private val targetView: View, private val adapter: LiveRewardAdapter) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Reads the row's tag as the RewardItem shown in it; nothing happens when the tag is
            // unset.
            val tag = targetView.tag
            if (tag != null) {
                val rewardTag = tag as RewardItem
                val userId = rewardTag.userId()
                // Reports the sender's user id as a Long, with -1 as the first argument.
                adapter.listener?.onGuestChanged(-1, userId.toLong())
            }
        }
    }
}
