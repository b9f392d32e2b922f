/*
 * Keeps a RecyclerView of party seats in sync with live-room state by changing the PartySeat
 * objects in curSeatAdapter.data in place and notifying only the changed positions, usually with
 * an Int or emoji payload rather than a full rebind. applySeatMode sizes the seat list and binds a
 * fresh adapter and layout manager from SeatAdapterHelper. The update methods (users, mute/lock,
 * income, pk, online, emoji) then find seats by position or uid in that same list. getGiftItems
 * turns matching seats into window coordinates for gift drawing. Only some methods check
 * isAdapterReady first; the others read curSeatAdapter unguarded.
 */
package com.lorbevia.mangostar.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.data.im.payload.guestlive.GuestLiveUser
import com.lorbevia.mangostar.data.im.payload.live.LiveEmoji
import com.lorbevia.mangostar.data.model.AudioSeat
import com.lorbevia.mangostar.data.model.PartySeat
import com.lorbevia.mangostar.data.model.PartySeatType
import com.lorbevia.mangostar.data.model.SeatModeEnum
import com.lorbevia.mangostar.data.model.manager.UserManager
import com.lorbevia.mangostar.ui.audio.adapter.SeatAdapterHelper
import com.lorbevia.mangostar.ui.widget.seatview.MultiGiftView

import io.agora.rtc2.IRtcEngineEventHandler

/**
 * Audio party seat view. Seat state changes (user, mute/lock, income, pk)
 * are applied as payload item updates to avoid a full refresh.
 */
class AudioSeatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Assigned only outside edit mode, so in the layout preview any method that touches it throws.
     */
    private lateinit var seatRv: RecyclerView
    private lateinit var seatAdapterHelper: SeatAdapterHelper

    /**
     * Read by getSeatDataList to size the list; applySeatMode compares against it to skip
     * redundant rebinds.
     */
    var seatMode = SeatModeEnum.SEAT_NINE
        private set
    var seatItemClickListener: ((PartySeat, Int) -> Unit)? = null
    /**
     * When true, updateSeatStates keeps the local user's seat muted whatever the server says;
     * clearSeats resets it.
     */
    var localMute: Boolean = false

    init {
        clipChildren = false
        val inflate = LayoutInflater.from(context).inflate(R.layout.layout_seat_container, this, true)
        // The layout editor cannot resolve UserManager or the helper, so only inflation happens
        // there.
        if (!isInEditMode) {
            seatRv = inflate.findViewById(R.id.seat_rv)!!
            seatAdapterHelper = SeatAdapterHelper(context, UserManager.getInstance().user.uid)
        }
    }

    /**
     * Compares the seat's current user with the incoming one and posts one payload notification
     * per changed aspect, so one position may get several notifications.
     */
    private fun updateSeat(position: Int, seat: PartySeat, newUser: GuestLiveUser?) {
        val localUser = seat.user
        if (localUser == null && newUser == null) {
            return
        } else if (localUser == null || newUser == null) {
            seat.isOffline = false
            seat.isVolumeShow = false
            seat.setUser(newUser)
            seat.isMute = false
            seatAdapterHelper.curSeatAdapter.notifyItemChanged(position)
            return
        }

        // Counts as the same occupant only if uid, avatar and headbox all match; any difference
        // redraws the identity part.
        val isSameUser = localUser.uid == newUser.uid && localUser.avatar == newUser.avatar && localUser.headbox == newUser.headbox
        val isAdminChange = localUser.isAdmin != newUser.isAdmin
        val isNameChange = localUser.username != newUser.username
        // During pk the income payload is always sent, even if income is unchanged.
        val isIncomeChange = localUser.income != newUser.income || seat.isPk
        // The new user object replaces the old one, so the running pk income is copied over or it
        // would be lost.
        newUser.pkIncome = localUser.pkIncome
        seat.setUser(newUser)

        if (!isSameUser) {
            seatAdapterHelper.curSeatAdapter.notifyItemChanged(position, 4)
        }
        if (isAdminChange) {
            seatAdapterHelper.curSeatAdapter.notifyItemChanged(position, 8)
        }
        if (isNameChange) {
            seatAdapterHelper.curSeatAdapter.notifyItemChanged(position, 3)
        }
        if (isIncomeChange) {
            seatAdapterHelper.curSeatAdapter.notifyItemChanged(position, 5)
        }
    }

    fun updateVolume(speakers: Array<IRtcEngineEventHandler.AudioVolumeInfo>?) {
        seatAdapterHelper.onAudioVolumeChanged(speakers)
    }

    fun getSeatView(index: Int): View? = seatAdapterHelper.getAvatarView(index)

    /**
     * Coordinates are relative to the window. Example: a 180×180 avatar at (300, 600) gives x 330,
     * y 630, range 120.
     */
    fun getGiftItems(participant: Collection<Long>): List<MultiGiftView.DrawInfo> {
        // One array is reused for every getLocationInWindow call.
        val location = intArrayOf(0, 0)
        val giftItems = mutableListOf<MultiGiftView.DrawInfo>()
        for ((index, value) in seatAdapterHelper.curSeatAdapter.data.withIndex()) {
            val user = value.user ?: continue
            if (!participant.contains(user.uid)) continue
            val view = getSeatView(index) ?: continue
            view.getLocationInWindow(location)
            val x = location[0] + view.width / 6
            val y = location[1] + view.height / 6
            // A view not yet laid out has width 0, so range falls back to 200.
            val range = if (view.width * 2 / 3 <= 0) 200 else view.width * 2 / 3
            giftItems.add(MultiGiftView.DrawInfo(x, y, range))
        }
        return giftItems
    }

    /**
     * Returns the first seat holding targetUid, or -1 if none holds it or no adapter exists.
     */
    fun findSeatIndex(targetUid: Long): Int {
        if (!isAdapterReady()) return -1
        for ((index, seatInfo) in seatAdapterHelper.curSeatAdapter.data.withIndex()) {
            val user = seatInfo.user ?: continue
            if (user.uid == targetUid) return index
        }
        return -1
    }

    fun isAdapterReady(): Boolean = seatAdapterHelper.hasAdapter()

    fun applySeatMode(model: Int, creator: GuestLiveUser? = null) {
        // An unknown mode value leaves everything unchanged.
        val newSeatMode = SeatModeEnum.values().firstOrNull { it.seatMode == model } ?: return
        // clearSeats nulls the layout manager, so applying the same mode after a clear still
        // rebinds.
        if (seatMode == newSeatMode && seatRv.layoutManager != null) return
        seatMode = newSeatMode
        // Reuses the current adapter's seats, trimmed or padded to the new mode, so occupants keep
        // their positions.
        val list = getSeatDataList()
        if (creator != null) {
            // Index 0 always exists because the list holds seatMode + 1 entries.
            val hostSeat = list[0]
            hostSeat.type = PartySeatType.HOST_SEAT
            creator.isHost = true
            hostSeat.user = creator
        }

        val adapter = seatAdapterHelper.resetAdapter(seatMode.seatMode, list)
        val layoutManager = seatAdapterHelper.getSeatLayoutManager(seatMode.seatMode)
        seatRv.layoutManager = layoutManager
        adapter.setOnItemChildClickListener(this)

        // If bindToRecyclerView throws, the adapter is attached directly instead.
        try {
            adapter.bindToRecyclerView(seatRv)
        } catch (e: Exception) {
            seatRv.adapter = adapter
        }
    }

    // Host seat plus the seats of the current mode; pads with empty seats or trims as needed.
    fun getSeatDataList(): List<PartySeat> {
        val list = if (isAdapterReady()) seatAdapterHelper.curSeatAdapter.data else mutableListOf()
        // A seatMode value of n gives n + 1 entries, for example 8 gives 9 with the host at index
        // 0.
        val maxSize = seatMode.seatMode + 1
        val listSize = list.size
        return when {
            // subList is a view over the adapter's data, not a copy.
            listSize > maxSize -> list.subList(0, maxSize)
            list.size < maxSize -> {
                val count = maxSize - list.size
                // When an adapter exists, padding appends to its own data list in place.
                for (i in 0 until count) list.add(PartySeat())
                list
            }
            else -> list
        }
    }

    /**
     * Keys are seat positions; empty seats map to null.
     */
    fun getSeatDataMap(): Map<Int, GuestLiveUser?> {
        val userList = seatAdapterHelper.curSeatAdapter.data
        val hashMap = mutableMapOf<Int, GuestLiveUser?>()
        for ((position, value) in userList.withIndex()) {
            hashMap[position] = value.user
        }
        return hashMap
    }

    /**
     * Only seats that are both muted and occupied are included; LinkedHashMap keeps position
     * order.
     */
    fun getSeatShutMap(): LinkedHashMap<Int, Long?> {
        val hashMap = LinkedHashMap<Int, Long?>()
        if (isAdapterReady()) {
            for ((position, seat) in seatAdapterHelper.curSeatAdapter.data.withIndex()) {
                if (seat.isMute && seat.user != null) hashMap[position] = seat.user?.uid
            }
        }
        return hashMap
    }

    fun clearSeats() {
        localMute = false
        if (isAdapterReady()) {
            // Emptying the data and detaching both adapter and layout manager makes
            // isAdapterReady-guarded calls no-ops until applySeatMode runs again.
            seatAdapterHelper.curSeatAdapter.setNewData(null)
            seatRv.layoutManager = null
            seatRv.adapter = null
        }
    }

    /**
     * Only seats whose pkIncome was non-zero are zeroed and redrawn with payload 5.
     */
    fun resetPkIncome() {
        for ((index, value) in seatAdapterHelper.curSeatAdapter.data.withIndex()) {
            if (value.user == null) continue
            if (value.user.pkIncome != 0L) {
                value.user.pkIncome = 0L
                seatAdapterHelper.curSeatAdapter.notifyItemChanged(index, 5)
            }
        }
    }

    fun setUserOnline(isOnline: Boolean, targetUid: Long) {
        if (!isAdapterReady()) return
        for ((index, partySeat) in seatAdapterHelper.curSeatAdapter.data.withIndex()) {
            val guestLiveUser = partySeat.user ?: continue
            if (guestLiveUser.uid != targetUid) continue
            // True only when the stored state differs. For example, isOffline false with isOnline
            // false gives false xor true, which is true, so the seat is marked offline.
            if (partySeat.isOffline xor !isOnline) {
                partySeat.isOffline = !isOnline
                seatAdapterHelper.curSeatAdapter.notifyItemChanged(index, 9)
            }
            // Stops at the first seat holding the uid, whether or not it changed.
            break
        }
    }

    fun showEmoji(liveEmoji: LiveEmoji, targetUid: Long) {
        for ((index, value) in seatAdapterHelper.curSeatAdapter.data.withIndex()) {
            val user = value.user ?: continue
            if (user.uid == targetUid) {
                // The LiveEmoji object itself is the payload, so the adapter tells it apart from
                // the Int payloads.
                seatAdapterHelper.curSeatAdapter.notifyItemChanged(index, liveEmoji)
                break
            }
        }
    }

    fun updateIncome(income: Long, targetUid: Long, isAdd: Boolean) {
        for ((index, value) in seatAdapterHelper.curSeatAdapter.data.withIndex()) {
            val curUser = value.user ?: continue
            if (curUser.uid == targetUid) {
                value.user.income = income
                // Income is always stored; without isAdd it appears only at the next rebind or
                // income payload.
                if (isAdd) seatAdapterHelper.curSeatAdapter.notifyItemChanged(index, 5)
                break
            }
        }
    }

    fun updatePkIncome(income: Long, targetUid: Long) {
        for (value in seatAdapterHelper.curSeatAdapter.data) {
            val curUser = value.user ?: continue
            if (curUser.uid == targetUid) {
                // Stored without notifying; shown when a later payload 5 or a rebind draws the
                // seat.
                value.user.pkIncome = income
                break
            }
        }
    }

    fun updateSeatStates(seats: List<AudioSeat>?) {
        if (seats == null) return
        for ((position, partySeat) in seatAdapterHelper.curSeatAdapter.data.withIndex()) {
            // Seats with no AudioSeat at their position are left untouched.
            val target = seats.firstOrNull { it.position == position } ?: continue
            // The local user's seat also stays muted while muted locally.
            val isMuteChange = when (partySeat.user?.uid) {
                UserManager.getInstance().user?.uid -> target.isMute || localMute
                else -> target.isMute
            }
            if (partySeat.isMute != isMuteChange) {
                partySeat.isMute = isMuteChange
                seatAdapterHelper.curSeatAdapter.notifyItemChanged(position, 6)
            }
            // The server's shut flag drives the seat lock and reuses payload 4.
            if (partySeat.isLock != target.isShut) {
                partySeat.isLock = target.isShut
                seatAdapterHelper.curSeatAdapter.notifyItemChanged(position, 4)
            }
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        // Forwards the clicked seat and its adapter position.
        seatItemClickListener?.invoke(adapter.getItem(position) as PartySeat, position)
    }

    fun updateSeatUsers(staff: List<GuestLiveUser>?, anchorId: Long, includeOwner: Boolean) {
        if (staff == null) return
        // Without includeOwner the host seat at index 0 is skipped.
        val startPosition = if (includeOwner) 0 else 1
        val data = seatAdapterHelper.curSeatAdapter.data
        for (index in startPosition until data.size) {
            val curSeat = data[index]
            // A position with no staff member passes null, which empties the seat through
            // updateSeat.
            val user = staff.firstOrNull { it.position == index }
            // The anchor's seat is marked as host before the user is compared.
            if (user != null && user.uid == anchorId) {
                curSeat.type = PartySeatType.HOST_SEAT
                user.isHost = true
            }
            updateSeat(index, curSeat, user)
        }
    }

    fun setHostPkPosition(position: Int) {
        // Delegates to the helper.
        seatAdapterHelper.setActiveSeat(position)
    }

    fun setPkState(isPk: Boolean) {
        for ((index, partySeat) in seatAdapterHelper.curSeatAdapter.data.withIndex()) {
            // Every seat gets the flag and a payload 7 notification, even if the flag did not
            // change.
            partySeat.isPk = isPk
            seatAdapterHelper.curSeatAdapter.notifyItemChanged(index, 7)
        }
    }
}
