/*
 * Binds report rows for a list. Each row shows a localized message and a check icon that reflects
 * the report's isSelected flag. findSelectedReport returns the first report in the adapter's data
 * marked selected, or null when none is.
 */
package com.lorbevia.mangostar.ui.live.adapter

import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.data.model.Report
import com.lorbevia.mangostar.data.repository.I18nRepo
import com.lorbevia.mangostar.databinding.ItemReportBinding

class ReportAdapter : BaseQuickAdapter<Report, ReportAdapter.ReportViewHolder>(R.layout.item_report) {

    override fun convert(helper: ReportViewHolder, item: Report) {
        val view = helper.binding

        val message = I18nRepo.getInstance().getResource(item.message)
        // When the lookup result is empty, the row falls back to the report's messageI18n text.
        if (TextUtils.isEmpty(message)) {
            view.messageText.text = item.messageI18n
        } else {
            view.messageText.text = message
        }

        view.checkIcon.isSelected = item.isSelected
    }

    fun findSelectedReport(): Report? {
        // This is a linear scan, so if several reports are selected, the earliest in list order
        // wins.
        data.forEach {
            if (it.isSelected) {
                return it
            }
        }
        return null
    }

    class ReportViewHolder(view: View) : BaseViewHolder(view) {

        val binding = ItemReportBinding.bind(view)
    }
}
