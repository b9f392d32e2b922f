/*
 * Binds store items that sell a special ID into list rows: the jewel price, an item-level child
 * click on the row container, and the name as text drawn over a background image in the item's own
 * text color.
 */
package com.lorbevia.mangostar.ui.me.store

import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.data.model.StoreItem
import com.lorbevia.mangostar.databinding.ItemSpecialIdBinding
import com.lorbevia.mangostar.loader.image.ImageLoader

class SpecialIdAdapter : BaseQuickAdapter<StoreItem, SpecialIdAdapter.ViewHolder>(R.layout.item_special_id) {
    class ViewHolder(view: View) : BaseViewHolder(view) {
        val binding: ItemSpecialIdBinding = ItemSpecialIdBinding.bind(view)
    }

    override fun convert(helper: ViewHolder, item: StoreItem) {
        // The price shown is the jewel amount only; other price fields on the item are not used
        // here.
        helper.binding.tvPrice.text = item.price.jewel.toString()
        // Registers the container as a child-click view, so the host receives taps through the
        // adapter's item-child click listener rather than a plain item click.
        helper.addOnClickListener(R.id.fl_container)
        ImageLoader.Builder(mContext).build().loadBackground(item.specialBgUrl, helper.binding.tvSpecialId)
        helper.binding.tvSpecialId.text = item.name
        // specialColor must be a string Color.parseColor accepts, such as "#FF8800"; any other
        // value makes parseColor throw while the row is being bound.
        helper.binding.tvSpecialId.setTextColor(Color.parseColor(item.specialColor))
    }
}
