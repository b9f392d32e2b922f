/*
 * Binds each ChargeMethod.ChargeCatalog entry into a recharge channel row: amount, numeric price,
 * currency code, selected state and a first-charge badge. It mirrors the Play billing row adapter,
 * but its price and currency come as raw values from the catalog entry instead of a pre-formatted
 * price string.
 */
package com.lorbevia.mangostar.ui.me.wallet.adapter

import android.view.View
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.data.model.ChargeMethod
import com.lorbevia.mangostar.data.model.manager.UserManager
import com.lorbevia.mangostar.databinding.ItemRechargeChannelBinding
import java.util.Locale

class ChannelRechargeAdapter :
    BaseQuickAdapter<ChargeMethod.ChargeCatalog, ChannelRechargeAdapter.ViewHolder>(R.layout.item_recharge_channel) {
    class ViewHolder(view: View) : BaseViewHolder(view) {
        val binding: ItemRechargeChannelBinding = ItemRechargeChannelBinding.bind(view)
    }

    override fun convert(helper: ViewHolder, item: ChargeMethod.ChargeCatalog) {
        // Locale.ENGLISH fixes the formatting of the amount string; amount is converted with
        // toString before formatting, so the pattern receives text.
        helper.binding.tvAmount.text = String.format(
            Locale.ENGLISH,
            mContext.getString(R.string.futura_format),
            item.amount.toString()
        )
        // The price is printed with plain toString, so no currency symbol or grouping is added;
        // the currency code goes in its own view next to it.
        helper.binding.tvPrice.text = item.price.toString()
        helper.binding.tvCurrency.text = item.currency
        helper.binding.itemContainer.isSelected = item.isSelect

        val user = UserManager.getInstance().user
        user?.let {
            // The badge is set only when a user exists; otherwise a recycled row keeps its
            // previous badge visibility.
            helper.binding.firstChargeBadge.isVisible = user.isFirstCharge
        }
    }
}
