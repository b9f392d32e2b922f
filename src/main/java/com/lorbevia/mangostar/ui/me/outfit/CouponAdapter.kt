/*
 * Fills each item_coupon row from a Coupon and picks one of three looks: in use, still valid or
 * expired. A coupon with isUsing set is shown as used whatever its end time. Otherwise endTime is
 * compared with the current clock. Each branch sets every view it toggles (visibility, background,
 * alpha and tvPeriod's enabled state), so a recycled row keeps nothing from the coupon it showed
 * before. Taps on tvUse go to whatever child-click listener the owner sets.
 */
package com.lorbevia.mangostar.ui.me.outfit

import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.data.model.Coupon
import com.lorbevia.mangostar.databinding.ItemCouponBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CouponAdapter : BaseQuickAdapter<Coupon, CouponAdapter.ViewHolder>(R.layout.item_coupon) {

	override fun convert(helper: ViewHolder, item: Coupon) {
		val binding = helper.binding
		binding.tvDiscount.text = String.format(Locale.ENGLISH, mContext.getString(R.string.futura_format), item.discount.toString())
		binding.tvName.text = item.name
		binding.tvRemark.text = item.remark
		// Registering tvUse makes its taps reach the adapter's item-child click listener instead
		// of being handled here.
		helper.addOnClickListener(binding.tvUse.id)
		// SimpleDateFormat uses the device's default time zone. With the zone at UTC, an endTime
		// of 0 prints as 1970-01-01.
		val format = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
		val formatTime = format.format(Date(item.endTime))
		binding.tvPeriod.text = String.format(mContext.getString(R.string.coupon_period_format), formatTime)
		if (item.isUsing) {
			binding.tvUse.visibility = View.GONE
			binding.tvUsedTime.visibility = View.VISIBLE
			binding.tvExpired.visibility = View.GONE
			binding.ivBg.setImageResource(R.drawable.bg_radio_coupon_occupied)
			binding.tvDiscountLabel.alpha = 0.4f
			binding.tvDiscount.alpha = 0.4f
			binding.tvPeriod.isEnabled = false
			// In the used state, the use time is put into coupon_expired_format and the whole text
			// is struck through.
			val usedTime = format.format(Date(item.useTime))
			val end = String.format(mContext.getString(R.string.coupon_expired_format), usedTime)
			val spannableString = SpannableString(end)
			spannableString.setSpan(StrikethroughSpan(), 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
			binding.tvUsedTime.text = spannableString

		} else {
			// The comparison is strict, so a coupon whose endTime equals the current millisecond
			// already counts as expired.
			if (item.endTime > System.currentTimeMillis()) {
				binding.tvUse.visibility = View.VISIBLE
				binding.tvUsedTime.visibility = View.GONE
				binding.tvExpired.visibility = View.GONE
				binding.ivBg.setImageResource(R.drawable.bg_radio_coupon)
				binding.tvDiscountLabel.alpha = 1f
				binding.tvDiscount.alpha = 1f
				binding.tvPeriod.isEnabled = true
			} else {
				binding.tvUse.visibility = View.GONE
				binding.tvUsedTime.visibility = View.GONE
				binding.tvExpired.visibility = View.VISIBLE
				binding.ivBg.setImageResource(R.drawable.bg_radio_coupon_disable)
				binding.tvDiscountLabel.alpha = 0.4f
				binding.tvDiscount.alpha = 0.4f
				binding.tvPeriod.isEnabled = false
				val end = mContext.getString(R.string.coupon_expired)
				val spannableString = SpannableString(end)
				spannableString.setSpan(StrikethroughSpan(), 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
				binding.tvExpired.text = spannableString
			}
		}
	}

	/**
	 * The binding is created once per holder, so convert reuses the same view references each time
	 * the row is recycled.
	 */
	class ViewHolder(view: View) : BaseViewHolder(view) {
		val binding = ItemCouponBinding.bind(view)
	}
}
