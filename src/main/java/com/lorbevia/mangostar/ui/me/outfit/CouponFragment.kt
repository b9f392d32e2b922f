/*
 * Shows the user's coupons under two tabs, available and unavailable, fed by ShopViewModel and
 * drawn by CouponAdapter. loadCoupons fetches the data and classifyCoupons splits it into two
 * backing lists. updateList, or the radio-group listener when the tab changes, then gives the
 * adapter the list for the checked tab, or the shared empty view when that list is empty.
 * Pull-to-refresh and the empty view's refresh both rerun loadCoupons. binding and viewModel are
 * lateinit, so restoreState and initViews have to run before initListeners starts the first load.
 */
package com.lorbevia.mangostar.ui.me.outfit

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.data.model.Coupon
import com.lorbevia.mangostar.data.model.LiveRouterFrom
import com.lorbevia.mangostar.databinding.FragmentCouponBinding
import com.lorbevia.mangostar.ui.base.LazyFragment
import com.lorbevia.mangostar.ui.widget.EmptyView
import com.lorbevia.mangostar.util.LiveRouter
import com.lorbevia.mangostar.util.ToastUtils
import com.lorbevia.mangostar.vm.AnchorViewModel
import com.lorbevia.mangostar.vm.ShopViewModel

class CouponFragment : LazyFragment() {

	companion object Factory {
		fun newInstance(): CouponFragment {
			val args = Bundle()
			val fragment = CouponFragment()
			fragment.arguments = args
			return fragment
		}
	}

	lateinit var binding: FragmentCouponBinding
	lateinit var viewModel: ShopViewModel
	lateinit var anchorViewModel: AnchorViewModel
	private var adapter: CouponAdapter? = null
	private var emptyView: EmptyView? = null
	private val validCoupons = mutableListOf<Coupon>()
	private val unavailableCoupons = mutableListOf<Coupon>()
	override fun getLayoutId() = R.layout.fragment_coupon

	override fun restoreState(savedInstanceState: Bundle?) {
		viewModel = ViewModelProvider(this).get(ShopViewModel::class.java)
		anchorViewModel = ViewModelProvider(this).get(AnchorViewModel::class.java)
	}

	override fun initViews(view: View) {
		binding = FragmentCouponBinding.bind(view)
		binding.refreshLayout.setOnRefreshListener { loadCoupons() }
		// This has the same branching as updateList and runs only when the user switches tabs. It
		// shows whatever the lists hold at that moment.
		binding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
			if (checkedId == binding.rbAvailable.id) {
				adapter?.run {
					if (validCoupons.isEmpty()) {
						setEmptyView(emptyView)
						// Passing null clears the rows, so the adapter shows the empty view set
						// just above.
						setNewData(null)
					} else setNewData(validCoupons)
				}
			} else if (checkedId == binding.rbUnavailable.id) {
				adapter?.run {
					if (unavailableCoupons.isEmpty()) {
						setEmptyView(emptyView)
						setNewData(null)
					} else setNewData(unavailableCoupons)
				}
			}
		}

		binding.recyclerView.layoutManager = LinearLayoutManager(context)
		adapter = CouponAdapter()
		adapter?.bindToRecyclerView(binding.recyclerView)
		// Any child click at any position starts the anchor lookup. Which coupon was tapped is not
		// passed on.
		adapter?.setOnItemChildClickListener { _, _, _ ->
			observeAnchor()
		}
		// This one EmptyView is reused by both tabs whenever the checked list is empty.
		emptyView = EmptyView(context)
		emptyView?.run {
			layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
			setGravity(Gravity.CENTER)
			adapter?.setEmptyView(this)
			setOnRefreshListener { loadCoupons() }
		}
	}

	override fun initListeners() {
		loadCoupons()
	}

	private fun loadCoupons() {
		// The spinner is switched on here and switched off when the observer receives a result,
		// whether it succeeded or failed.
		binding.refreshLayout.isRefreshing = true
		// Each call adds a new observer on couponResult() with this fragment as the lifecycle
		// owner.
		viewModel.couponResult().observe(this, Observer { result ->
			binding.refreshLayout.isRefreshing = false
			if (result.isSuccess) {
				val couponMine = result.data
				// A null result skips classification. The lists and the shown tab keep
				// their previous contents.
				if (couponMine != null) {
					classifyCoupons(couponMine.couponList)
				}
			} else
				showToast(result.message)
		})
	}

	/**
	 * Both lists are rebuilt from scratch. For example, with three coupons, one in use, one ending
	 * tomorrow and one that ended yesterday, available gets one and unavailable gets two.
	 */
	fun classifyCoupons(data: List<Coupon>) {
		unavailableCoupons.clear()
		validCoupons.clear()
		data.forEach { coupon ->
			when {
				coupon.isUsing -> unavailableCoupons.add(coupon)
				// This uses the same rule as CouponAdapter, so a coupon's tab matches the look of
				// its row.
				coupon.endTime > System.currentTimeMillis() -> validCoupons.add(coupon)
				else -> unavailableCoupons.add(coupon)
			}
		}
		updateList()
	}

	/**
	 * If neither radio button is checked, neither branch runs and the adapter keeps its current
	 * data.
	 */
	private fun updateList() {
		if (binding.radioGroup.checkedRadioButtonId == binding.rbAvailable.id) {
			adapter?.run {
				if (validCoupons.isEmpty()) {
					setEmptyView(emptyView)
					setNewData(null)
				} else setNewData(validCoupons)
			}
		} else if (binding.radioGroup.checkedRadioButtonId == binding.rbUnavailable.id) {
			adapter?.run {
				if (unavailableCoupons.isEmpty()) {
					setEmptyView(emptyView)
					setNewData(null)
				} else setNewData(unavailableCoupons)
			}
		}
	}

	/**
	 * Only a successful result with non-null data enters a room, tagged with
	 * LiveRouterFrom.entry_coupon. A failure shows its message as a short toast.
	 */
	private fun observeAnchor() {
		anchorViewModel.anchorResult().observe(this, Observer { result ->
			if (result.isSuccess) {
				result.data?.run {
					LiveRouter.enterRoom(requireContext(), this, LiveRouterFrom.entry_coupon)
				}
			} else ToastUtils.showShortToast(context, result.message)
		})
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}
}
