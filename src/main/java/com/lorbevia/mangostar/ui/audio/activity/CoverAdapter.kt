/*
 * ViewPager2 page adapter that shows each anchor's party background as a cover image. Each bound
 * page's cover parent gets a generated view id if it has none, so the host activity can use it as
 * a fragment container. updatePartyBg changes one anchor's background and refreshes only that page
 * through a payload instead of a full rebind.
 */
package com.lorbevia.mangostar.ui.audio.activity

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.data.model.Anchor
import com.lorbevia.mangostar.util.ImageLoadHelper

internal class CoverAdapter : BaseQuickAdapter<Anchor, BaseViewHolder>(R.layout.layout_item_cover) {

    /**
     * Marker payload that tells convertPayloads to reload only the cover image.
     */
    private val partyBgPayload = 1

    override fun convert(helper: BaseViewHolder, item: Anchor) {
        val coverImageView = helper.getView<ImageView>(R.id.cover_image_view)
        val parent = coverImageView.parent as ViewGroup
        // Fragment transactions need a real container id, so one is generated once and kept on the
        // recycled view.
        if (parent.id == View.NO_ID) {
            parent.id = View.generateViewId()
        }
        bindCover(helper, item)
    }

    override fun convertPayloads(helper: BaseViewHolder, item: Anchor, payloads: List<Any?>) {
        super.convertPayloads(helper, item, payloads)
        if (payloads[0] == partyBgPayload) {
            bindCover(helper, item)
        }
    }

    private fun bindCover(helper: BaseViewHolder, item: Anchor) {
        ImageLoadHelper.getInstance().loadPartyBg(
            mContext,
            item.live?.partyBg,
            helper.getView<ImageView>(R.id.cover_image_view)
        )
    }

    /**
     * The model is changed first so later full binds show the same url; the payload limits the
     * refresh to the cover.
     */
    fun updatePartyBg(position: Int, url: String?) {
        data[position].live.partyBg = url
        notifyItemChanged(position, partyBgPayload)
    }

}
