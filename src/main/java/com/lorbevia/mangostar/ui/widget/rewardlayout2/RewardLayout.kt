/*
 * Shows incoming reward items in a fixed column of reusable child views, with one queue for the
 * signed-in user's own items and one for everyone else's. addGift queues an item and starts a
 * coroutine that ticks every 100 ms. Each tick, handled on the Main thread, either places the next
 * own item first, or dismisses slots whose stay time has passed and then places the next other
 * item first. A placement reuses a slot already showing the same user and gift, else an idle slot,
 * else the slot refreshed longest ago. A slot's enabled flag marks it as in use, and its tag holds
 * the item it shows.
 */
package com.lorbevia.mangostar.ui.widget.rewardlayout2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import androidx.annotation.MainThread
import androidx.appcompat.widget.LinearLayoutCompat
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.data.model.manager.UserManager
import com.lorbevia.mangostar.toPixels
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * 打赏面板
 */
class RewardLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayoutCompat(context, attrs) {

    /**
     * Receives the bind, replace, dismiss and idle callbacks; every call on it is skipped while it
     * is null.
     */
    private var adapter: RewardAdapter<RewardItem>? = null
    private val basket by lazy { LinkedBlockingQueue<RewardItem>() }
    /**
     * Holds items whose userId equals currentUid; showNextOwnGift drains it first on every second
     * tick.
     */
    private val ownBasket by lazy { LinkedBlockingQueue<RewardItem>() }
    /**
     * Read once at construction; it decides which queue addGift uses.
     */
    private var currentUid: Long = 0
    private var job: Job? = null
    private var itemCount = 3
    /**
     * Time of the last placement; it stays 0 until the first one, which keeps checkIdleTimeout
     * from firing before any item is shown.
     */
    private var lastTickMillis: Long = 0
    private var itemLayoutRes = 0
    /**
     * While set, addGift drops items; only resume clears it.
     */
    private val paused = AtomicBoolean(false)

    init {
        orientation = VERTICAL
        val ta = context.obtainStyledAttributes(attrs, R.styleable.RewardLayout)
        // The attribute at index 1 sets the slot count and the one at index 0 sets the slot
        // layout, with 3 slots by default.
        itemCount = ta.getInteger(1, 3)
        itemLayoutRes = ta.getResourceId(0, 0)
        ta.recycle()
        if (!isInEditMode) {
            loadCurrentUser()
            inflateSlots()
        }
    }

    fun getAdapter() = adapter

    fun setAdapter(adapter: RewardAdapter<RewardItem>?) {
        this.adapter = adapter
    }

    /**
     * Stops ticking and empties both queues and all slots; the ticker restarts only on the first
     * addGift after resume.
     */
    fun pause() {
        paused.set(true)
        cancelJob()
        reset()
    }

    /**
     * Queued items stay in their queues and are shown once a later addGift starts a new ticker.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelJob()
        adapter?.onIdle()
    }

    /**
     * Stacks children at a fixed pitch of ITEM_HEIGHT from the top, each at its measured size,
     * ignoring the given bounds; for example, child 2 starts at 2 * ITEM_HEIGHT.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)
            val w = child.measuredWidth
            val h = child.measuredHeight
            val y = i * ITEM_HEIGHT
            child.layout(0, y, w, y + h)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val height = measuredHeight
        // Shrinks the height to match the ITEM_HEIGHT row pitch. For example, with 300 px
        // measured, 3 slots and an ITEM_HEIGHT of 60 px, the result is 300 - (100 - 60) * 2 = 220.
        val newHeight = height - (height / itemCount - ITEM_HEIGHT) * (itemCount - 1)
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), newHeight)
    }

    @MainThread
    fun <T : RewardItem> addGift(gift: T) {
        if (paused.get()) return
        try {
            // Items from the signed-in user go to their own queue; put on these unbounded queues
            // does not wait for space.
            if (gift.userId() == currentUid) {
                ownBasket.put(gift)
            } else {
                basket.put(gift)
            }
            // Starts the ticker if none is running, so the item is taken on a coming tick.
            ensureJob()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does the same as pause, then also calls the adapter's release after its stop.
     */
    fun release() {
        paused.set(true)
        cancelJob()
        reset()
        adapter?.release()
    }

    fun reset() {
        ownBasket.clear()
        basket.clear()
        // Slots keep their tags but are disabled, so findMatchingView and findIdleSlot treat them
        // as free.
        clearSlots()
        adapter?.stop()
    }

    /**
     * Only clears the flag; nothing restarts until the next addGift.
     */
    fun resume() {
        paused.set(false)
    }

    private fun cancelJob() {
        // The job reference is kept after cancelling, so ensureJob can see isCancelled and launch
        // a new one.
        if (job?.isCancelled == false) job?.cancel()
    }

    private fun inflateSlots() {
        val inflater = LayoutInflater.from(context)
        // Every slot starts disabled and hidden; the enabled flag is the in-use marker for the
        // rest of the class.
        repeat(itemCount) {
            val view = inflater.inflate(itemLayoutRes, null)
            view.isEnabled = false
            view.visibility = View.INVISIBLE
            addView(
                view,
                ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }
    }

    private fun loadCurrentUser() {
        currentUid = UserManager.getInstance().getUser().uid
    }

    private fun ensureJob() {
        if (job == null || job?.isCancelled == true) {
            job =
                CoroutineScope(Dispatchers.Main).launch {
                    tickFlow().flowOn(Dispatchers.Default).collect(StateCollector(this@RewardLayout))
                }
        }
    }

    /**
     * 触发定时
     */
    private fun tickFlow(): Flow<Boolean> = flow<Boolean> {
        // Adds 100 per pass and reports true when the count reaches 200, then restarts it, so the
        // emitted values are false, true, false, true, one every 100 ms.
        var ticks = 0
        while (true) {
            ticks += TICK_MILLIS
            val showOwn = ticks >= TICK_MILLIS * 2
            if (showOwn) ticks = 0
            emit(showOwn)
            delay(TICK_MILLIS.toLong())
        }
    }

    private fun placeGift(data: RewardItem) {
        // Every placement resets the idle timer.
        lastTickMillis = System.currentTimeMillis()
        // An enabled slot with the same user and gift is updated in place instead of taking
        // another slot.
        var slot = findMatchingView(data)
        if (slot == null) {
            val idx = findIdleSlot()
            if (idx == -1) {
                // No idle slot: reuse the one shown the longest ago
                val count = childCount
                // Finds the child with the smallest lastRefreshTime, and the lower index wins on
                // ties; for example, times 500, 300, 300 pick index 1. All children are enabled
                // here, so each has a tag.
                var target = 0
                var oldest: View? = null
                for (i in 0 until count) {
                    val child = getChildAt(i)
                    if (oldest != null) {
                        val tag = child.tag as RewardItem
                        val best = oldest.tag as RewardItem
                        if (best.lastRefreshTime() <= tag.lastRefreshTime()) continue
                    }
                    oldest = child
                    target = i
                }
                val victim = oldest as View
                // Detaching the listener first stops the old dismiss animation's end callback from
                // hiding the slot after it is rebound.
                victim.animation?.apply {
                    setAnimationListener(null)
                    victim.clearAnimation()
                }
                victim.visibility = INVISIBLE
                data.setChannelIndex(target)
                slot = victim
            } else {
                val idle = getChildAt(idx)
                // A slot whose dismiss animation is still running already counts as idle, so its
                // animation is dropped the same way.
                idle.animation?.apply {
                    setAnimationListener(null)
                    idle.clearAnimation()
                }
                slot = idle
                data.setChannelIndex(idx)
            }
            bindGift(slot!!, data)
        } else {
            // Keeps the slot's channel and refreshes the time, which restarts the stay countdown,
            // so repeated gifts hold their slot.
            val prev = slot.tag as RewardItem
            data.setChannelIndex(prev.channelIndex())
            adapter?.onReplace(slot, prev, data, data.channelIndex())
            data.setLastRefreshTime(System.currentTimeMillis())
            slot.tag = data
        }
    }

    private fun clearSlots() {
        val count = childCount
        for (i in 0 until count) {
            getChildAt(i).apply {
                clearAnimation()
                isEnabled = false
                visibility = INVISIBLE
            }
        }

    }

    private fun bindGift(view: View, data: RewardItem) {
        // The tag is set before onBind and the time before onBound, so the adapter finds the item
        // on the view; onBound gets the channel set by placeGift.
        view.tag = data
        adapter?.onBind(view, data)
        data.setLastRefreshTime(System.currentTimeMillis())
        view.isEnabled = true
        view.visibility = VISIBLE
        adapter?.onBound(view, data, data.channelIndex())
    }

    private fun showNextGift() {
        try {
            val data =
                when {
                    // Other users' items come first here, and take is only reached after the
                    // emptiness check.
                    basket.isNotEmpty() -> basket.take()
                    ownBasket.isNotEmpty() -> ownBasket.take()
                    else -> null
                }
            data?.let { placeGift(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showNextOwnGift() {
        try {
            val data =
                when {
                    // Uses the reverse order of showNextGift and runs on every second tick.
                    ownBasket.isNotEmpty() -> ownBasket.take()
                    basket.isNotEmpty() -> basket.take()
                    else -> null
                }
            data?.let { placeGift(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun dismissGift(view: View?, data: RewardItem?, position: Int) {
        view?.apply {
            // Disabled at once, so the slot counts as idle and no longer matches while its exit
            // animation runs. With no animation from the adapter, the slot stays visible but
            // disabled.
            isEnabled = false
            adapter?.onDismissStart(this)
            val set = adapter?.createAnimation(this, data, position) ?: return@apply
            set.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    visibility = INVISIBLE
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            startAnimation(set)
        }
    }

    private fun checkIdleTimeout() {
        val now = System.currentTimeMillis()
        // Fires once 10 s pass without a placement, and resetting lastTickMillis restarts the
        // count for the next run. The cancel takes effect at the ticker's next suspension, and a
        // later addGift starts a new ticker.
        if (lastTickMillis != 0L && now - lastTickMillis >= TIMEOUT_MILLIS) {
            lastTickMillis = now
            cancelJob()
            adapter?.onIdle()
        }
    }

    private fun findMatchingView(data: RewardItem): View?{
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)
            val payload = child.tag as RewardItem?
            if (payload != null && data.userId() == payload.userId() && data.giftId() == payload.giftId()) {
                // Slots that are being dismissed or cleared keep their tag, so the enabled check
                // stops them from being refreshed.
                if (child.isEnabled) return child
            }
        }
        return null
    }

    private fun findIdleSlot(): Int {
        if (SEARCH_FROM_END) {
            // SEARCH_FROM_END makes idle slots fill from the last child upward.
            for (i in childCount - 1 downTo 0) if (!getChildAt(i).isEnabled) return i
        } else {
            for (i in 0 until childCount) if (!getChildAt(i).isEnabled) return i
        }
        return -1
    }

    private fun dismissExpired() {
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)
            val tag = child?.tag as RewardItem? ?: continue
            if (child.isEnabled) {
                // For example, a stayTime of 3000 with a last refresh at 10000 expires on the
                // first tick at or after 13000; this check runs only on ticks that do not favour
                // own items.
                if (System.currentTimeMillis() - tag.lastRefreshTime() >= tag.stayTime()) {
                    val index = i
                    // The posted identity check skips the dismiss if the slot was given another
                    // item before the runnable ran.
                    child.post { if (child.tag === tag) dismissGift(child, tag, index) }
                }
            }
        }
    }

    private inner class StateCollector(private val layout: RewardLayout) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            handleState(value)
        }

        /**
         * True places an own item first; false dismisses expired slots and then places another
         * user's item first. Both branches then check the idle timeout.
         */
        private fun handleState(showOwn: Boolean) {
            if (showOwn) layout.showNextOwnGift()
            else {
                layout.dismissExpired()
                layout.showNextGift()
            }
            layout.checkIdleTimeout()
        }
    }

    companion object {
        /**
         * Row pitch used by onLayout and onMeasure.
         */
        private val ITEM_HEIGHT = 60.toPixels()
    }

}

/**
 * Length of one tick; own-first placement happens on every second tick.
 */
private const val TICK_MILLIS = 100
/**
 * Time without a placement after which the ticker stops and the adapter gets onIdle.
 */
private const val TIMEOUT_MILLIS = 10_000L
private const val SEARCH_FROM_END = true
