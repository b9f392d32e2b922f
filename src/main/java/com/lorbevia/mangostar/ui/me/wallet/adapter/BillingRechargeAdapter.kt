/*
 * Binds each BillingRecharge entry into a recharge row: the product description as the amount, the
 * billing price string as the price, and the selected state. A first-charge badge is shown or
 * hidden from the current user.
 */
package com.lorbevia.mangostar.ui.me.wallet.adapter

import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.data.model.BillingRecharge
import com.lorbevia.mangostar.data.model.manager.UserManager
import com.lorbevia.mangostar.databinding.ItemRechargeBillingBinding
import android.view.View
import java.util.Locale

class BillingRechargeAdapter :
    BaseQuickAdapter<BillingRecharge, BillingRechargeAdapter.ViewHolder>(R.layout.item_recharge_billing) {
    class ViewHolder(view: View) : BaseViewHolder(view) {
        val binding: ItemRechargeBillingBinding = ItemRechargeBillingBinding.bind(view)
    }

    override fun convert(helper: ViewHolder, item: BillingRecharge) {
        // Formatting with Locale.ENGLISH keeps the output of the futura_format pattern the same on
        // every device locale.
        helper.binding.tvAmount.text = String.format(
            Locale.ENGLISH,
            mContext.getString(R.string.futura_format),
            item.sku.description
        )
        // formattedPrice is null when the product has no one-time purchase offer, and the price
        // text is then empty.
        helper.binding.tvPrice.text = item.sku.oneTimePurchaseOfferDetails?.formattedPrice
        // The selected look comes only from item.isSelect, so changing the selection needs the
        // item flag updated and the row rebound.
        helper.binding.itemContainer.isSelected = item.isSelect
        val user = UserManager.getInstance().user
        user?.let {
            // The badge depends on the user, not on the item, so every row shows the same value;
            // when UserManager has no user the badge keeps whatever state the recycled view had.
            helper.binding.firstChargeBadge.isVisible = user.isFirstCharge
        }
    }
}
