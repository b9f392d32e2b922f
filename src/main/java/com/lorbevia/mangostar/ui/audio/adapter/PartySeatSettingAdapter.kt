/*
 * Shows the seat-count options as a list, each row with a picture of the seat mode, a numbered
 * label and a selection marker. convert fills one row per PartySeatSetting, and DiffCallBack
 * compares a new list against the current one by seat number and selection.
 */
package com.lorbevia.mangostar.ui.audio.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.diff.BaseQuickDiffCallback
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.data.model.PartySeatSetting
import com.lorbevia.mangostar.data.model.SeatModeEnum
import com.lorbevia.mangostar.databinding.ItemSeatSettingBinding

class PartySeatSettingAdapter(list: List<PartySeatSetting>) : BaseQuickAdapter<PartySeatSetting, PartySeatSettingAdapter.ViewHolder>(R.layout.item_seat_setting, list) {

    override fun convert(helper: ViewHolder, item: PartySeatSetting) {
        // Only the four known seatNum values map to a picture; any other value gets 0, which names
        // no drawable.
        val seatResId = when (item.seatNum) {
            SeatModeEnum.SEAT_TWO.seatMode -> R.drawable.ic_seat_setting_two
            SeatModeEnum.SEAT_NINE.seatMode -> R.drawable.ic_seat_setting_nine
            SeatModeEnum.SEAT_TWELVE.seatMode -> R.drawable.ic_seat_setting_twelve
            SeatModeEnum.SEAT_FIFTEEN.seatMode -> R.drawable.ic_seat_setting_fifteen
            else -> 0
        }
        helper.binding.ivSeatMode.setImageResource(seatResId)

        // The label shows seatNum plus one, so a seatNum of 8 is formatted as 9.
        helper.binding.tvSeatMode.text = String.format(mContext.getString(R.string.seat_mode_format), item.seatNum + 1)

        helper.binding.selectedIndicator.isSelected = item.selected
    }

    class ViewHolder(view: View) : BaseViewHolder(view) {
        val binding: ItemSeatSettingBinding = ItemSeatSettingBinding.bind(view)
    }

    /**
     * Rows are matched by seatNum and count as changed only when selected differs, so a change to
     * any other field is not redrawn by a diff update.
     */
    class DiffCallBack(latest: List<PartySeatSetting>) : BaseQuickDiffCallback<PartySeatSetting>(latest) {
        override fun areItemsTheSame(oldItem: PartySeatSetting, newItem: PartySeatSetting): Boolean {
            return oldItem.seatNum == newItem.seatNum
        }

        override fun areContentsTheSame(oldItem: PartySeatSetting, newItem: PartySeatSetting): Boolean {
            return oldItem.selected == newItem.selected
        }
    }
}
