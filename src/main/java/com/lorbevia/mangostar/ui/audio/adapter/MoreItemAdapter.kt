/*
 * Turns each MoreItem into one tile of a menu grid, with an icon and a localized title chosen by
 * the item's type. BaseQuickAdapter inflates item_more_item for every row and passes each recycled
 * holder to convert, which first clears shared state and then fills the views for the matching
 * type. Two tiles read extra state: the mute tile shows the current mute setting from
 * SoundSettingRepo, and the message tile shows a badge while it has messages. Each holder creates
 * its binding once in ViewHolder and reuses it on every rebind.
 */
package com.lorbevia.mangostar.ui.audio.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.data.model.MoreItem
import com.lorbevia.mangostar.data.model.MoreItemType
import com.lorbevia.mangostar.data.repository.SoundSettingRepo
import com.lorbevia.mangostar.databinding.ItemMoreItemBinding

/**
 * The list passed in becomes the adapter's data; one row layout serves all types, so only the
 * icon, title, badge and icon selection change per item.
 */
class MoreItemAdapter(data: List<MoreItem>) : BaseQuickAdapter<MoreItem, MoreItemAdapter.ViewHolder>(R.layout.item_more_item, data) {

    override fun convert(helper: ViewHolder, item: MoreItem) {
        // Holders are recycled, so the badge is hidden before every bind; otherwise a tile reusing
        // a message row's view could keep its badge. Only the MORE_MSG branch turns it back on.
        helper.binding.badge.visibility = View.GONE
        // item.type is an Int compared with enum ordinals, so reordering MoreItemType changes
        // which icon and title each stored type gets. A type matching no branch leaves the icon
        // and title as the view already had them.
        when (item.type) {
            MoreItemType.MORE_MUSIC.ordinal -> {
                helper.binding.ivIcon.setImageResource(R.drawable.ic_more_music)
                helper.binding.tvTitle.text = mContext.getString(R.string.close_music)
            }
            MoreItemType.MORE_BG.ordinal -> {
                helper.binding.ivIcon.setImageResource(R.drawable.ic_more_bg)
                helper.binding.tvTitle.text = mContext.getString(R.string.change_bg)
            }
            MoreItemType.MORE_SOUND.ordinal -> {
                helper.binding.ivIcon.setImageResource(R.drawable.ic_more_sound)
                helper.binding.tvTitle.text = mContext.getString(R.string.change_sound)
            }
            MoreItemType.MORE_REFRESH.ordinal -> {
                helper.binding.ivIcon.setImageResource(R.drawable.ic_more_refresh)
                helper.binding.tvTitle.text = mContext.getString(R.string.music_refresh)
            }
            MoreItemType.MORE_SHARE.ordinal -> {
                helper.binding.ivIcon.setImageResource(R.drawable.ic_more_share)
                helper.binding.tvTitle.text = mContext.getString(R.string.share)
            }
            MoreItemType.MORE_MUTE.ordinal -> {
                helper.binding.ivIcon.setImageResource(R.drawable.ic_more_mute)
                helper.binding.tvTitle.text = mContext.getString(R.string.lb_mute)
                // The mute state is read once at bind time; a later change to soundMute shows only
                // after this item is bound again, for example through notifyItemChanged.
                helper.binding.ivIcon.isSelected = SoundSettingRepo.getInstance().soundMute
            }
            MoreItemType.MORE_SEAT_MODE.ordinal -> {
                helper.binding.ivIcon.setImageResource(R.drawable.ic_more_seat_mode)
                helper.binding.tvTitle.text = mContext.getString(R.string.lb_seat_number)
            }
            MoreItemType.MORE_STORE.ordinal -> {
                helper.binding.ivIcon.setImageResource(R.drawable.ic_more_store)
                helper.binding.tvTitle.text = mContext.getString(R.string.lb_store)
            }
            MoreItemType.MORE_MSG.ordinal -> {
                helper.binding.ivIcon.setImageResource(R.drawable.ic_more_msg)
                helper.binding.tvTitle.text = mContext.getString(R.string.lb_message)
                // Only a positive count shows the badge; 0 or a negative messageNum keeps it
                // hidden.
                helper.binding.badge.visibility = if (item.messageNum > 0) View.VISIBLE else View.GONE
            }
            MoreItemType.MORE_MINIMIZE.ordinal -> {
                helper.binding.ivIcon.setImageResource(R.drawable.ic_more_minimize)
                helper.binding.tvTitle.text = mContext.getString(R.string.lb_minimize)
            }
            MoreItemType.MORE_BEAUTY.ordinal -> {
                helper.binding.ivIcon.setImageResource(R.drawable.ic_more_beauty)
                helper.binding.tvTitle.text = mContext.getString(R.string.lb_beauty)
            }
            MoreItemType.MORE_EFFECT.ordinal -> {
                helper.binding.ivIcon.setImageResource(R.drawable.ic_more_effect)
                helper.binding.tvTitle.text = mContext.getString(R.string.lb_effects)
            }
            MoreItemType.MORE_FLIP.ordinal -> {
                helper.binding.ivIcon.setImageResource(R.drawable.ic_more_flip)
                helper.binding.tvTitle.text = mContext.getString(R.string.lb_flip)
            }
            MoreItemType.MORE_MIRROR.ordinal -> {
                helper.binding.ivIcon.setImageResource(R.drawable.ic_more_mirror)
                helper.binding.tvTitle.text = mContext.getString(R.string.lb_mirror)
            }
            MoreItemType.MORE_STICKER.ordinal -> {
                helper.binding.ivIcon.setImageResource(R.drawable.ic_more_sticker)
                helper.binding.tvTitle.text = mContext.getString(R.string.lb_sticker)
            }
            MoreItemType.MORE_WISH.ordinal -> {
                helper.binding.ivIcon.setImageResource(R.drawable.ic_more_wish)
                helper.binding.tvTitle.text = mContext.getString(R.string.lb_wish)
            }
        }
    }

    class ViewHolder(view: View) : BaseViewHolder(view) {
        /**
         * Bound once when the holder is created, so convert reaches the views without repeated
         * lookups.
         */
        val binding: ItemMoreItemBinding = ItemMoreItemBinding.bind(view)
    }
}
