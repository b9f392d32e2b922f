/*
 * Shows a two-sided PK scoreboard with start, cancel and confirm buttons, scores, levels, a split
 * progress bar and a per-second countdown. showStandby and showActive choose the visible button,
 * and startCountdown switches to the confirm state and starts CountdownHandler on the main looper.
 * The handler reads its seconds from setPkTime, so that must be called before startCountdown, or
 * the first tick stops the loop at once. bindBoard pushes scores and levels from a PartyPkBoard,
 * and button clicks are forwarded to onActionListener.
 */
package com.lorbevia.mangostar.ui.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.util.LayoutDirection
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.data.im.payload.audio.PartyPkBoard
import com.lorbevia.mangostar.databinding.PartyPkBoardBinding
import com.lorbevia.mangostar.util.TimeUtils
import java.lang.ref.WeakReference
import java.util.Locale

class PartyPkBoardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Smallest share either side of the progress bar may show, so a losing side keeps a visible
     * sliver.
     */
    var defProgress = 0.08f
    var binding = PartyPkBoardBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Created in init by createHandler before any countdown method can use it.
     */
    lateinit var handler: CountdownHandler
    var onActionListener: ActionListener? = null
    /** Set by the party room before showActive or showStandby. */
    var isHost = false

    init {
        // Fixed left-to-right so the left and right sides do not swap in right-to-left locales.
        this.layoutDirection = LayoutDirection.LTR
        createHandler()
        initViews()
    }

    fun showStandby() {
        binding.startButton.visibility = View.GONE
        binding.cancelButton.visibility = View.VISIBLE
        binding.confirmButton.visibility = View.GONE
        resetViews()
    }

    fun showActive() {
        binding.startButton.visibility = View.VISIBLE
        binding.cancelButton.visibility = View.GONE
        binding.confirmButton.visibility = View.GONE
        resetViews()
    }

    private fun resetViews() {
        binding.leftLevelIcon.visibility = View.GONE
        binding.rightLevelIcon.visibility = View.GONE
        binding.progressBar.setProgress(0.5f)
        binding.progressBar.setSwordAnimating(false)
        binding.leftScore.text = context.getString(R.string.live_party_pk_def_score)
        binding.rightScore.text = context.getString(R.string.live_party_pk_def_score)
        setLevels(1, 1)
    }

    fun createHandler() {
        handler = CountdownHandler(Looper.getMainLooper(), this)
    }

    fun initViews() {
        binding.startButton.setOnClickListener{ notifyStart() }
        binding.cancelButton.setOnClickListener{ notifyCancel() }
        binding.confirmButton.setOnClickListener{ notifyConfirm() }
        binding.leftLevel.text = String.format(context.getString(R.string.level_format), 1)
        binding.rightLevel.text = String.format(context.getString(R.string.level_format), 1)
    }

    private fun notifyStart() {
        this.onActionListener?.onStart()
    }

    private fun notifyCancel() {
        this.onActionListener?.onCancel()
    }

    private fun notifyConfirm() {
        this.onActionListener?.onConfirm()
    }

    private fun setLevels(leftCount: Int, rightCount: Int) {
        binding.leftLevel.text = String.format(context.getString(R.string.level_format), leftCount)
        binding.rightLevel.text = String.format(context.getString(R.string.level_format), rightCount)
        // Only a count of 0 hides an icon; any other value shows one, with getLevelIcon choosing
        // the drawable.
        if (leftCount == 0) {
            binding.leftLevelIcon.visibility = View.GONE
        } else {
            binding.leftLevelIcon.visibility = View.VISIBLE
            binding.leftLevelIcon.setImageResource(getLevelIcon(leftCount))
        }
        if (rightCount == 0) {
            binding.rightLevelIcon.visibility = View.GONE
        } else {
            binding.rightLevelIcon.visibility = View.VISIBLE
            binding.rightLevelIcon.setImageResource(getLevelIcon(rightCount))
        }
    }

    /**
     * 等级图标
     */
    private fun getLevelIcon(level: Int): Int {
        // Levels outside 1–3, including negatives, map to 0.
        return when (level) {
            1 -> R.drawable.party_pk_level_1
            2 -> R.drawable.party_pk_level_2
            3 -> R.drawable.party_pk_level_3
            else -> 0
        }
    }

    private fun setScores(leftCount: Long, rightCount: Long) {
        val totalCount = leftCount + rightCount
        binding.leftScore.text = "$leftCount"
        binding.rightScore.text = "$rightCount"
        // With no points on either side the bar is split evenly instead of dividing by zero.
        if (totalCount == 0L) {
            binding.progressBar.setProgress(0.5f)
        } else {
            // The share is rounded to one decimal, with Locale.ENGLISH so the text uses a dot and
            // parses back, e.g. 2 vs 1 gives 2/3 → "0.7" → 0.7.
            val progress = String.format(Locale.ENGLISH, "%.1f", leftCount.toFloat() / totalCount).toFloat()
            // Clamped to [0.08, 0.92]: 3 vs 97 gives 0.03 → "0.0" → 0.08, and 97 vs 3 gives 1.0 →
            // 0.92.
            val safeProgress = if (progress <= defProgress) {
                defProgress
            } else if (progress >= 1 - defProgress) {
                1 - defProgress
            } else {
                progress
            }
            binding.progressBar.setProgress(safeProgress)
        }
    }

    fun startCountdown() {
        binding.startButton.visibility = View.GONE
        binding.cancelButton.visibility = View.GONE
        binding.confirmButton.visibility = View.VISIBLE
        binding.leftLevelIcon.visibility = View.VISIBLE
        binding.rightLevelIcon.visibility = View.VISIBLE

        binding.leftScore.text = "0"
        binding.rightScore.text = "0"
        // Removing pending ticks first keeps a single chain, since two chains would count down two
        // seconds per second.
        stopCountdown()
        handler.sendEmptyMessage(0)

        binding.progressBar.setSwordAnimating(true)
    }

    fun setCountDownTime(text: String) {
        binding.countdown.text = text
    }

    fun setPkTime(seconds: Long) {
        handler.setRemainingSeconds(seconds)
    }

    fun stopCountdown() {
        handler.removeMessages(0)
    }

    fun bindBoard(partyPkBoard: PartyPkBoard?) {
        // Any missing score or level aborts, but the scores are already applied when only a level
        // is missing.
        val leftScore = partyPkBoard?.leftData?.score ?: return
        setScores(leftScore, partyPkBoard.rightData?.score ?: return)
        setLevels(partyPkBoard.leftData?.level ?: return, partyPkBoard.rightData?.level ?: return)
    }

    /**
     * Returns the board to the hidden standby state with no countdown running.
     */
    fun dismiss() {
        stopCountdown()
        visibility = View.GONE
        showStandby()
    }

    fun setHost(ihost: Boolean?) {
    }

    interface ActionListener {
        fun onStart()
        fun onCancel()
        fun onConfirm()
    }

    class CountdownHandler(looper: Looper, boardView: PartyPkBoardView) : Handler(looper) {
        /**
         * The weak reference keeps queued ticks from holding the view alive. The ticks still
         * continue until pkTime runs out.
         */
        private val boardRef = WeakReference(boardView)
        private var pkTime: Long = 0L

        fun setRemainingSeconds(pkTime: Long) {
            this.pkTime = pkTime
        }

        override fun handleMessage(msg: Message) {
            // Each tick shows pkTime and then decrements it, e.g. 3 shows 3, 2 and 1. At 0 no new
            // message is sent, so the last shown value stays.
            if (msg.what == 0 && pkTime > 0L) {
                val boardView = boardRef.get()
                if (boardView != null) {
                    val countDownTime = TimeUtils.formatMinSec(pkTime)
                    boardView.setCountDownTime(countDownTime)
                }
                pkTime--
                sendEmptyMessageDelayed(0, 1000L)
            }
        }
    }
}
