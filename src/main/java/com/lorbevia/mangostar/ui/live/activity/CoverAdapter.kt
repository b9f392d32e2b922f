/*
 * Shows one anchor's cover image per page, and gives the image's parent container a view id so
 * that a live fragment can be placed into that container by id.
 */
package com.lorbevia.mangostar.ui.live.activity

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.data.model.Anchor
import com.lorbevia.mangostar.loadImageFitted
import com.lorbevia.mangostar.util.ImageLoadHelper

class CoverAdapter : BaseQuickAdapter<Anchor, BaseViewHolder>(R.layout.item_live_cover) {
    override fun convert(helper: BaseViewHolder, item: Anchor) {
        val iv = helper.getView<ImageView>(R.id.iv_cover)

        val parent = iv.parent as ViewGroup
        // 为容器生成 id，供直播 Fragment 替换使用
        if (parent.id == View.NO_ID) {
            parent.id = View.generateViewId()
        }
        val coverUrl =
            ImageLoadHelper.getInstance().coverUrlOrDefault(item.live?.cover ?: "")
        iv.loadImageFitted(
            mContext,
            coverUrl,
            R.drawable.bg_live_cover_default,
            R.drawable.bg_live_cover_default
        )
    }
}
