/*
 * Builds and drives a room's seat grid: resetAdapter picks an adapter class and row layout for the
 * seat mode, and getSeatLayoutManager supplies the matching grid. Both adapter classes forward
 * full binds to bindSeatItem and partial binds to bindSeatPayloads, so every row drawing rule
 * lives here. Voice activity enters through onAudioVolumeChanged, which flips each seat's
 * isVolumeShow and requests payload 2 so only the speaking animation is redrawn. resetAdapter must
 * run before onAudioVolumeChanged or getAvatarView, since both read curSeatAdapter; hasAdapter
 * tells whether it has.
 */
package com.lorbevia.mangostar.ui.audio.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.data.im.payload.live.LiveEmoji
import com.lorbevia.mangostar.data.model.PartySeat
import com.lorbevia.mangostar.data.model.PartySeatType
import com.lorbevia.mangostar.data.model.SeatModeEnum
import com.lorbevia.mangostar.ui.widget.PartyAvatarView
import com.lorbevia.mangostar.util.NumberFormatUtil
import io.agora.rtc2.IRtcEngineEventHandler

/**
 * userUid is the local user; it decides which seat takes the local volume report and which emoji
 * plays as the user's own.
 */
class SeatAdapterHelper(ctx: Context, private var userUid: Long) {
    private val context: Context = ctx
    /**
     * Set only by resetAdapter; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var curSeatAdapter: BaseQuickAdapter<PartySeat, BaseViewHolder>
        private set
    /**
     * Holds the mode of the adapter last built; bindSeatName also reads it to number empty seats.
     */
    private var seatMode: Int = -1
    /**
     * Passed to updatePkIcon; a change shows on the next full bind or payload 7.
     */
    private var activeSeat = 0


    private fun bindAdmin(holder: BaseViewHolder, seat: PartySeat) {
        holder.getView<PartyAvatarView>(R.id.av_avatar).setAdmin(seat)
    }

    private fun bindAvatar(holder: BaseViewHolder, seat: PartySeat) {
        holder.getView<PartyAvatarView>(R.id.av_avatar).bindSeat(seat)
    }

    private fun bindAvatarState(holder: BaseViewHolder, seat: PartySeat) {
        holder.getView<PartyAvatarView>(R.id.av_avatar).bindOfflineState(seat)
    }

    private fun bindAvatarAndVolume(holder: BaseViewHolder, seat: PartySeat) {
        bindAvatarState(holder, seat)
        bindVolumeAnimation(holder, seat)
    }

    private fun bindEmoji(holder: BaseViewHolder, seat: PartySeat, emoji: LiveEmoji) {
        holder.getView<PartyAvatarView>(R.id.av_avatar).playEmoji(seat, emoji, seat.user?.uid == userUid)
    }

    private fun bindSeatBackground(holder: BaseViewHolder, seat: PartySeat) {
        val av = holder.getView<PartyAvatarView>(R.id.av_avatar)
        val tv = holder.getView<TextView>(R.id.tv_seat)
        // updatePkIcon returns a code: 1 and 2 select the two gradient backgrounds of the name
        // label, any other value removes it.
        when (av.updatePkIcon(seat, activeSeat)) {
            1 -> {
                tv.setBackgroundResource(R.drawable.shape_bg_ff45a15d_to_ff045cf2)
            }
            2 -> {
                tv.setBackgroundResource(R.drawable.shape_bg_ffff5839_to_fffc1100)
            }
            else -> {
                tv.background = null
            }
        }
    }

    private fun bindMute(holder: BaseViewHolder, seat: PartySeat) {
        holder.getView<PartyAvatarView>(R.id.av_avatar).setMute(seat)
    }

    private fun bindSeatName(holder: BaseViewHolder, seat: PartySeat) {
        val tv = holder.getView<TextView>(R.id.tv_seat)
        if (seat.user != null) {
            tv.text = seat.user?.username
        } else {
            // Empty seats show a number from their adapter position. In nine-seat mode position 0
            // fills the whole first row (see getSeatLayoutManager), so the raw position numbers
            // the remaining seats from 1; other modes add 1, so position 0 shows 1.
            val pos = holder.adapterPosition
            val text = if (seatMode == SeatModeEnum.SEAT_NINE.seatMode) pos else pos + 1
            tv.text = text.toString()
        }
    }

    private fun bindSeatStatus(holder: BaseViewHolder, seat: PartySeat) {
        bindSeatBackground(holder, seat)
        bindIncome(holder, seat)
    }

    private fun bindIncome(holder: BaseViewHolder, seat: PartySeat) {
        val tvIncome: TextView = holder.getView(R.id.tv_income)
        val tvPkIncome: TextView = holder.getView(R.id.tv_pk_income)
        val user = seat.user
        if (user == null) {
            tvIncome.visibility = View.INVISIBLE
            tvPkIncome.visibility = View.INVISIBLE
        } else {
            if (seat.isPk) {
                tvIncome.visibility = View.INVISIBLE
                tvPkIncome.visibility = View.VISIBLE
                tvPkIncome.text = NumberFormatUtil.formatCount(user.pkIncome)
            } else {
                tvIncome.visibility = View.VISIBLE
                tvPkIncome.visibility = View.INVISIBLE
                tvIncome.text = NumberFormatUtil.formatCount(user.income)
            }
        }
    }

    private fun bindVolumeAnimation(holder: BaseViewHolder, seat: PartySeat) {
        val svg = holder.getView<SVGAImageView>(R.id.svg_voice)
        if (seat.user != null && !seat.isOffline && seat.isVolumeShow) {
            // Decoding starts only when nothing plays or no drawable is set, so repeated payload-2
            // updates for a seat already animating do not restart it. isEnabled is the signal
            // SvgaVideoCallback checks when decoding ends.
            if (!seat.isVolumeShow || !svg.isAnimating() || svg.drawable == null) {
                svg.isEnabled = true
                SVGAParser.shareParser().decodeFromAssets("svga/voice_volume.svga", SvgaVideoCallback(svg))
            }
        } else {
            // Clearing the flag keeps isVolumeShow in step with the view, so the next loud report
            // flips it and sends a redraw; disabling the view stops a decode still in flight from
            // starting the animation.
            seat.isVolumeShow = false
            svg.isEnabled = false
            if (svg.drawable != null) {
                svg.stopAnimation()
            }
        }
    }

    fun onAudioVolumeChanged(infos: Array<IRtcEngineEventHandler.AudioVolumeInfo>?) {
        infos ?: return
        // A single entry with uid 0 carries the local user's volume
        if (infos.size == 1 && infos[0].uid == 0) {
            // The local report counts as speaking above 30, while remote ones count from 30 up, so
            // a volume of exactly 30 hides the local indicator but shows a remote one.
            val show = infos[0].volume > 30
            curSeatAdapter.data.forEachIndexed { index, seat ->
                val u = seat.user
                if (u != null && u.uid == userUid) {
                    if (seat.isVolumeShow != show) {
                        seat.isVolumeShow = show
                        curSeatAdapter.notifyItemChanged(index, 2)
                    }
                    // forEachIndexed is inline, so this return leaves onAudioVolumeChanged itself
                    // once the local user's seat is handled. If no seat holds the local user,
                    // control falls through to the loop below.
                    return
                }
            }
        }
        // The local user's seat is skipped here, and a seated user missing from infos counts as
        // volume 0. Payload 2 goes out only when the flag changes, limiting redraws to seats that
        // started or stopped speaking.
        curSeatAdapter.data.forEachIndexed { index, seat ->
            val user = seat.user
            if (user != null && user.uid != userUid) {
                val show = (infos.find { it.uid.toLong() == user.uid }?.volume ?: 0) >= 30
                if (show) {
                    if (!seat.isVolumeShow) {
                        seat.isVolumeShow = true
                        curSeatAdapter.notifyItemChanged(index, 2)
                    }
                } else if (seat.isVolumeShow) {
                    seat.isVolumeShow = false
                    curSeatAdapter.notifyItemChanged(index, 2)
                }
            }
        }
    }

    fun bindSeatItem(helper: BaseViewHolder, item: PartySeat) {
        bindAvatar(helper, item)
        bindSeatName(helper, item)
        bindSeatStatus(helper, item)
        bindAdmin(helper, item)
        bindMute(helper, item)
        bindAvatarAndVolume(helper, item)
        // Registers the avatar as a child click target, so taps reach the adapter's child click
        // listener.
        helper.addOnClickListener(R.id.av_avatar)
    }

    fun bindSeatPayloads(helper: BaseViewHolder, item: PartySeat, payloads: MutableList<Any>) {
        // Only the first payload is read; if several updates were merged into one bind, the rest
        // are ignored. A type or code not listed leaves the row as it is.
        when (val payload = payloads[0]) {
            is LiveEmoji -> bindEmoji(helper, item, payload)
            is Int -> {
                // Payload codes passed with notifyItemChanged
                when (payload) {
                    4 -> bindAvatar(helper, item)
                    8 -> bindAdmin(helper, item)
                    3 -> bindSeatName(helper, item)
                    5 -> bindIncome(helper, item)
                    6 -> bindMute(helper, item)
                    7 -> bindSeatStatus(helper, item)
                    9 -> bindAvatarAndVolume(helper, item)
                    2 -> bindVolumeAnimation(helper, item)
                    1 -> {
                        bindAvatar(helper, item)
                        bindAdmin(helper, item)
                        bindSeatName(helper, item)
                        bindIncome(helper, item)
                    }
                }
            }
        }
    }

    fun getAvatarView(position: Int): View? {
        // Can be null, for example when the row at that position has no attached view.
        return curSeatAdapter.getViewByPosition(position, R.id.av_avatar)
    }

    fun resetAdapter(newSeatMode: Int, data: List<PartySeat>): BaseQuickAdapter<PartySeat, BaseViewHolder> {
        // A new adapter is built only when the mode changes or none exists yet; otherwise the
        // existing one is returned and data is ignored, so a caller keeping the same mode must
        // update the data another way.
        if (seatMode != newSeatMode || !hasAdapter()) {
            seatMode = newSeatMode
            // Two, twelve and fifteen seats share DefaultSeatAdapter with different row layouts;
            // every other mode, nine included, gets NineSeatAdapter.
            curSeatAdapter = when (newSeatMode) {
                SeatModeEnum.SEAT_TWO.seatMode -> DefaultSeatAdapter(data, R.layout.item_seat_grid, this)
                SeatModeEnum.SEAT_TWELVE.seatMode -> DefaultSeatAdapter(data, R.layout.item_seat_card, this)
                SeatModeEnum.SEAT_FIFTEEN.seatMode -> DefaultSeatAdapter(data, R.layout.item_seat_card_small, this)
                else -> NineSeatAdapter(data, this)
            }
        }
        return curSeatAdapter
    }

    fun getSeatLayoutManager(newSeatMode: Int): RecyclerView.LayoutManager {
        return when {
            newSeatMode == SeatModeEnum.SEAT_TWO.seatMode -> {
                GridLayoutManager(context, 2)
            }
            newSeatMode == SeatModeEnum.SEAT_TWELVE.seatMode -> {
                GridLayoutManager(context, 4)
            }
            newSeatMode == SeatModeEnum.SEAT_FIFTEEN.seatMode -> {
                GridLayoutManager(context, 5)
            }
            else -> GridLayoutManager(context, 4).apply {
                // Must match the NineSeatAdapter branch of resetAdapter: position 0 spans all 4
                // columns, so nine seats lay out as one full row and two rows of four.
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return if (position == 0) 4 else 1
                    }
                }
            }
        }
    }

    fun hasAdapter(): Boolean{
        return ::curSeatAdapter.isInitialized
    }

    fun setActiveSeat(seatIndex: Int) {
        activeSeat = seatIndex
    }

    /**
     * Starts the animation only if the view is still enabled, since bindVolumeAnimation disables
     * it when a seat stops speaking before decoding ends.
     */
    private class SvgaVideoCallback(private val view: SVGAImageView) : SVGAParser.ParseCompletion {
        override fun onError() {

        }

        override fun onComplete(videoItem: SVGAVideoEntity) {
            if(view.isEnabled) {
                view.setVideoItem(videoItem)
                view.startAnimation()
            }

        }
    }

    class DefaultSeatAdapter(data: List<PartySeat>, layoutResId: Int, private val seatHelper: SeatAdapterHelper) : BaseQuickAdapter<PartySeat, BaseViewHolder>(layoutResId, data) {

        override fun convert(helper: BaseViewHolder, item: PartySeat) {
            seatHelper.bindSeatItem(helper, item)
        }

        override fun convertPayloads(helper: BaseViewHolder, item: PartySeat, payloads: MutableList<Any>) {
            seatHelper.bindSeatPayloads(helper, item, payloads)
        }
    }

    /**
     * Chooses item_seat_host or item_seat_guest by each seat's item type, which must equal a
     * PartySeatType ordinal; binding then uses the same helper methods as DefaultSeatAdapter.
     */
    class NineSeatAdapter(data: List<PartySeat>, private val seatHelper: SeatAdapterHelper) : BaseMultiItemQuickAdapter<PartySeat, BaseViewHolder>(data) {

        init {
            addItemType(PartySeatType.HOST_SEAT.ordinal, R.layout.item_seat_host)
            addItemType(PartySeatType.GUEST_SEAT.ordinal, R.layout.item_seat_guest)
        }

        override fun convert(helper: BaseViewHolder, item: PartySeat) {
            seatHelper.bindSeatItem(helper, item)
        }

        override fun convertPayloads(helper: BaseViewHolder, item: PartySeat, payloads: MutableList<Any>) {
            seatHelper.bindSeatPayloads(helper, item, payloads)
        }
    }
}
