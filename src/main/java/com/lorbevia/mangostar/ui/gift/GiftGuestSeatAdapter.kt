/*
 * Shows party guests as selectable seat icons for gift sending and mirrors their checked state
 * into the view model. setSeatData rebuilds the list from seat data. It keeps each returning
 * user's earlier selection, or reads it from audioViewModel.giftSelectedMap for new users, and
 * applies the result through a diff. The diff's payload tells convertPayloads whether to rebind
 * only the checked look or only the label. Selection methods flip isSelected on the listed
 * GuestLiveUser objects, post SELECT_CHANGED, then rewrite giftSelectedMap; some also call
 * updateSelectState to report a mode code to SelectionListener. While audioViewModel is null, host
 * detection and map syncing are skipped.
 */
package com.lorbevia.mangostar.ui.gift

import android.view.View
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.diff.BaseQuickDiffCallback
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.data.im.payload.guestlive.GuestLiveUser
import com.lorbevia.mangostar.data.model.PartySeat
import com.lorbevia.mangostar.databinding.ItemGiftGuestSeatBinding
import com.lorbevia.mangostar.loadImageDefault
import com.lorbevia.mangostar.vm.AudioViewModel

class GiftGuestSeatAdapter : BaseQuickAdapter<GuestLiveUser, GiftGuestSeatAdapter.GuestSeatViewHolder>(R.layout.item_gift_guest_seat) {
    companion object {
        private const val SELECT_CHANGED = 1
        private const val POSITION_CHANGED = 2
    }

    var audioViewModel: AudioViewModel? = null
    var selectionListener: SelectionListener? = null
    /**
     * Seat indices that put a non-host user in the battle group; every other position counts as
     * the solo group.
     */
    private var fixedSeats = arrayOf(1, 2, 5, 6)
    /**
     * Sorts each user into a group. The host goes by battleJoin (1 is battle, 2 is solo, anything
     * else is neither); other users go by fixedSeats. It reports 2 when the checked users are
     * exactly the whole battle group, 3 when they are exactly the whole solo group, otherwise 0.
     * Example: users at positions 1, 2 and 3 with 1 and 2 checked gives battle 2/2 and
     * checkedCount 2, so state 2. An empty list gives isAllSelected true and state 0.
     */
    private fun updateSelectState() {
        val listener = selectionListener ?: return

        var checkedCount = 0
        var battleGuestCount = 0
        var battleGuestChecked = 0
        var soloGuestCount = 0
        var soloGuestChecked = 0

        for (user in data) {
            if (user.isSelected) checkedCount++

            if (audioViewModel != null && user.uid == audioViewModel!!.hostUid) {
                val liveEntryData = audioViewModel!!.liveEntryData.value
                val battleJoin = liveEntryData?.liveFull?.liveDetail?.partyDetail?.battleJoin
                if (battleJoin == 1) {
                    battleGuestCount++
                    if (user.isSelected) battleGuestChecked++
                } else if (battleJoin == 2) {
                    soloGuestCount++
                    if (user.isSelected) soloGuestChecked++
                }
            } else {
                // 普通用户
                if (user.position in fixedSeats) {
                    battleGuestCount++
                    if (user.isSelected) battleGuestChecked++
                } else {
                    soloGuestCount++
                    if (user.isSelected) soloGuestChecked++
                }
            }
        }

        val isAllSelected = checkedCount == data.size
        val isBattleSelected = battleGuestChecked > 0 && battleGuestChecked == battleGuestCount && battleGuestChecked == checkedCount
        val isSoloSelected = soloGuestChecked > 0 && soloGuestChecked == soloGuestCount && soloGuestChecked == checkedCount

        val selectionState = when {
            isBattleSelected -> 2
            isSoloSelected -> 3
            else -> 0
        }

        listener.onSelectionChanged(isAllSelected, selectionState)
    }

    /**
     * Rebuilt from scratch, so unchecked or departed users drop out; the map keys are uid and the
     * values are seat position.
     */
    private fun saveSelectedMap() {
        val vm = audioViewModel ?: return

        // 先清空旧数据
        vm.giftSelectedMap.clear()

        // 将当前选中的用户存入 Map
        for (user in data) {
            if (user.isSelected) {
                vm.giftSelectedMap[user.uid] = user.position
            }
        }
    }

    /**
     * The host shows the badge instead of a seat number.
     */
    private fun bindPosition(holder: GuestSeatViewHolder, user: GuestLiveUser) {
        holder.binding.labelText.isVisible = !user.isHost
        holder.binding.badgeImage.isVisible = user.isHost
        holder.binding.labelText.text = user.position.toString()
    }

    private fun bindSelected(holder: GuestSeatViewHolder, user: GuestLiveUser) {
        holder.binding.seatLayout.isSelected = user.isSelected
        holder.binding.labelText.isSelected = user.isSelected
        holder.binding.badgeImage.isSelected = user.isSelected
    }

    override fun convert(helper: GuestSeatViewHolder, item: GuestLiveUser) {
        helper.binding.iconImage.loadImageDefault(mContext, item.avatar)
        bindPosition(helper, item)
        bindSelected(helper, item)

    }

    /**
     * Only the first payload is read; each payload posted here is SELECT_CHANGED or
     * POSITION_CHANGED.
     */
    override fun convertPayloads(helper: GuestSeatViewHolder, item: GuestLiveUser, payloads: List<Any?>) {
        when (payloads[0]) {
            SELECT_CHANGED -> bindSelected(helper, item)
            POSITION_CHANGED -> bindPosition(helper, item)
        }
    }

    /**
     * Returns true for an empty list.
     */
    fun isAllSelected(): Boolean {
        for (user in data) {
            if (!user.isSelected) return false
        }
        return true
    }
    /**
     * The selection state is recomputed after the new list is applied, so the listener sees the
     * refreshed seats.
     */
    fun updateSeats(seats: List<PartySeat>?) {
        setSeatData(seats)
        updateSelectState()
    }

    /**
     * position is an index into data; an out-of-range index throws.
     */
    fun toggleSelected(position: Int) {
        val user = data[position]
        user.isSelected = !user.isSelected

        notifyItemChanged(position, SELECT_CHANGED)

        updateSelectState()

        saveSelectedMap()
    }

    /**
     * Only rows whose state actually changes are notified; SelectionListener is not called by this
     * method.
     */
    fun selectAll(isSelected: Boolean) {
        for (i in data.indices) {
            if (data[i].isSelected != isSelected) {
                data[i].isSelected = isSelected
                notifyItemChanged(i, SELECT_CHANGED)
            }
        }

        saveSelectedMap()
    }

    /**
     * Selects the host only when battleJoin is 2 and other users only off fixedSeats, which is the
     * set updateSelectState reports as state 3.
     */
    fun selectByBattleMode() {
        for (i in data.indices) {
            val user = data[i]
            val shouldSelect: Boolean

            if (audioViewModel != null && user.uid == audioViewModel!!.hostUid) {
                // 房主：根据 battleJoin 判断
                val liveEntryData = audioViewModel!!.liveEntryData.value
                val battleJoin = liveEntryData?.liveFull?.liveDetail?.partyDetail?.battleJoin
                shouldSelect = battleJoin == 2
            } else {
                // 普通用户：不在固定座位上 (1,2,5,6) 才选中
                shouldSelect = user.position !in fixedSeats
            }

            if (user.isSelected != shouldSelect) {
                user.isSelected = shouldSelect
                notifyItemChanged(i, SELECT_CHANGED) // ⚡ 标记勾选改变
            }
        }

        saveSelectedMap()
    }

    /**
     * Selects the host only when battleJoin is 1 and other users only on fixedSeats, which is the
     * set updateSelectState reports as state 2.
     */
    fun selectByJoinMode() {
        for (i in data.indices) {
            val user = data[i]
            val shouldSelect: Boolean

            if (audioViewModel != null && user.uid == audioViewModel!!.hostUid) {
                // 房主：根据 battleJoin 判断
                val liveEntryData = audioViewModel!!.liveEntryData.value
                val battleJoin = liveEntryData?.liveFull?.liveDetail?.partyDetail?.battleJoin
                shouldSelect = battleJoin == 1
            } else {
                // 普通用户：在固定座位上 (1,2,5,6) 才选中
                shouldSelect = user.position in fixedSeats
            }

            if (user.isSelected != shouldSelect) {
                user.isSelected = shouldSelect
                notifyItemChanged(i, SELECT_CHANGED) // ⚡ 标记勾选改变
            }
        }

        saveSelectedMap()
    }

    /**
     * Single selection: every other user is unchecked, and a uid not in the list clears all
     * selections.
     */
    fun selectByUid(uid: Long) {
        for (i in data.indices) {
            val user = data[i]
            val shouldSelect = user.uid == uid
            if (user.isSelected != shouldSelect) {
                user.isSelected = shouldSelect
                notifyItemChanged(i, SELECT_CHANGED) // ⚡ 标记勾选改变
            }
        }
        updateSelectState()

        saveSelectedMap()
    }

    /**
     * position is the index in seats, and empty seats still advance it. Example: seats [A, empty,
     * B] give A position 0 and B position 2. Selection is carried over by matching uid against the
     * current list, so it survives reordering.
     */
    fun setSeatData(seats: List<PartySeat>?) {
        val safeSeats = seats ?: emptyList()

        val newUsers = ArrayList<GuestLiveUser>()
        for (i in safeSeats.indices) {
            val seat = safeSeats[i]
            val guestLiveUser = seat.user
            if (guestLiveUser != null) {
                guestLiveUser.position = i

                val oldUser = getData().find { it.uid == guestLiveUser.uid }
                if (oldUser != null) {
                    guestLiveUser.isSelected = oldUser.isSelected
                } else {
                    guestLiveUser.isSelected = audioViewModel?.giftSelectedMap?.containsKey(guestLiveUser.uid) ?: false
                }
                newUsers.add(guestLiveUser)
            }
        }
        if (newUsers.isEmpty()) {
            // No occupied seats clears the list entirely instead of diffing against an empty list.
            setNewData(null)
        } else {
            // The diff compares newUsers against the current data and dispatches per-row payloads.
            setNewDiffData(Diff(newUsers))
        }
    }

    fun hasUid(uid: Long): Boolean {
        for (user in data) {
            if (user.uid == uid) {
                return true
            }
        }
        return false
    }
    /**
     * Rows match by uid, and contents compare only selection and position, so an avatar change
     * alone does not rebind a row. When both selection and position differ, the payload is
     * SELECT_CHANGED.
     */
    class Diff(users: List<GuestLiveUser>) : BaseQuickDiffCallback<GuestLiveUser>(users) {
        override fun areItemsTheSame(oldItem: GuestLiveUser, newItem: GuestLiveUser): Boolean {
            return oldItem.uid == newItem.uid
        }

        override fun areContentsTheSame(oldItem: GuestLiveUser, newItem: GuestLiveUser): Boolean {
            return oldItem.isSelected == newItem.isSelected &&
                    oldItem.position == newItem.position
        }

        override fun getChangePayload(oldItem: GuestLiveUser, newItem: GuestLiveUser): Any? {
            val selectChanged = oldItem.isSelected != newItem.isSelected
            return if (selectChanged) SELECT_CHANGED else POSITION_CHANGED
        }
    }

    class GuestSeatViewHolder(view: View) : BaseViewHolder(view) {
        /**
         * The binding is created once per holder and reused on every bind.
         */
        val binding = ItemGiftGuestSeatBinding.bind(view)
    }

    interface SelectionListener {
        /**
         * selectionState is 0, 2 or 3, as computed in updateSelectState.
         */
        fun onSelectionChanged(isAllSelected: Boolean, selectionState: Int)
    }
}
