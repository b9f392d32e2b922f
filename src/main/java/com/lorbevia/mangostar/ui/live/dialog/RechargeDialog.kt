/*
 * Shows a bottom-anchored recharge sheet with the user's jewel balance, charge banners, a
 * countdown title and the options that can be bought, and starts a payment for the chosen one. It
 * runs in one of two modes, chosen once from ChannelUtil.isBillingEnabled(). Billing mode fills a
 * three-column grid with store products and buys through BillingViewModel. Channel mode shows
 * charge methods as ViewPager2 tabs and opens the order URL in WebViewActivity. Both modes fetch
 * an advertising id, create an order through WalletViewModel and then hand off. A successful
 * result arrives as an OwnershipEvent or a web view result, and either one dismisses the dialog.
 */
package com.lorbevia.mangostar.ui.live.dialog

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.android.billingclient.api.ProductDetails
import com.lorbevia.mangostar.MangoStarApplication
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.data.model.Account
import com.lorbevia.mangostar.data.model.Banner
import com.lorbevia.mangostar.data.model.BillingRecharge
import com.lorbevia.mangostar.data.model.ChargeList
import com.lorbevia.mangostar.data.model.ChargeMethod
import com.lorbevia.mangostar.data.model.ChargeOrderInfo
import com.lorbevia.mangostar.data.model.manager.UserManager
import com.lorbevia.mangostar.databinding.DialogRechargeBinding
import com.lorbevia.mangostar.databinding.ViewstubLoadingBinding
import com.lorbevia.mangostar.event.MutedEvent
import com.lorbevia.mangostar.event.OwnershipEvent
import com.lorbevia.mangostar.network.api.request.ApiResult
import com.lorbevia.mangostar.loader.BannerLoader
import com.lorbevia.mangostar.ui.PageRouter
import com.lorbevia.mangostar.ui.base.BaseDialog
import com.lorbevia.mangostar.ui.js.JsResponse
import com.lorbevia.mangostar.ui.me.wallet.activity.WalletActivity
import com.lorbevia.mangostar.ui.me.wallet.adapter.BillingRechargeAdapter
import com.lorbevia.mangostar.ui.me.wallet.fragment.ChannelFragment
import com.lorbevia.mangostar.ui.webview.WebViewActivity
import com.lorbevia.mangostar.util.AppExecutors
import com.lorbevia.mangostar.util.ChannelUtil
import com.lorbevia.mangostar.util.CountdownUtil
import com.lorbevia.mangostar.util.ToastUtils
import com.lorbevia.mangostar.vm.BillingViewModel
import com.lorbevia.mangostar.vm.BillingViewModelFactory
import com.lorbevia.mangostar.vm.MiscViewModel
import com.lorbevia.mangostar.vm.UserViewModel
import com.lorbevia.mangostar.vm.WalletViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Lifecycle order matters here: onCreate sets up view models and the result launcher, onCreateView
 * registers with EventBus and wires the views, and onViewCreated sizes the window and starts the
 * loaders.
 */
class RechargeDialog : BaseDialog() {

    private lateinit var walletViewModel: WalletViewModel
    private lateinit var userViewModel: UserViewModel
    private lateinit var billingViewModel: BillingViewModel
    private lateinit var miscViewmodel: MiscViewModel

    /**
     * Set in loadArguments, which runs before setupViews, onChargeListLoaded, onConfirmClicked and
     * updateConfirmButton read it, so the mode is fixed for the dialog's life.
     */
    private var useBillingPay = false
    private var chargeClosed = false

    // 充值的时候是否需要背景变暗
    private var dimBackground = false

    /**
     * Stays 0 unless the dialog was built with newInstanceWithUid; it is passed to PageRouter
     * along with banner URLs.
     */
    private var anchorUid = 0L

    lateinit var binding: DialogRechargeBinding
    lateinit var loadingBinding: ViewstubLoadingBinding

    /**
     * Mirrors WalletViewModel.selectedChannel and gates the confirm button in channel mode.
     */
    private var selectedChannel: ChargeMethod? = null
    /**
     * Set by tapping the grid and gates the confirm button in billing mode; null means nothing is
     * picked.
     */
    private var selectedRecharge: BillingRecharge? = null
    /**
     * Registered in onCreate because registerForActivityResult must be called before the fragment
     * is started; it opens WebViewActivity and receives its result.
     */
    private var resultLauncher: ActivityResultLauncher<Intent>? = null
    lateinit var billingAdapter: BillingRechargeAdapter
    /**
     * Null until startCountDown creates it; showBanners only messages it after that point.
     */
    private var handler: Handler? = null

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onConsumePurchaseEvent(event: OwnershipEvent) {
        // An event with a null ownership is ignored.
        when (event.ownership ?: return) {
            OwnershipEvent.Ownership.COMPETED -> {
                // This is the same success sequence that onPaymentResult runs for a closed web
                // payment: post the event, show a toast, then dismiss.
                EventBus.getDefault().post(MutedEvent(false, true))
                ToastUtils.showShortToast(context, R.string.text_game_recharge_success)
                dismissAllowingStateLoss()
            }
            // Here only a toast is shown and the dialog stays open.
            OwnershipEvent.Ownership.OWNED -> {
                ToastUtils.showShortToast(context, R.string.text_has_not_consume_purchase)
            }
            else -> {
                // ignore
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full-screen style without a frame; onViewCreated then narrows the window to wrap content
        // at the bottom.
        setStyle(STYLE_NO_FRAME, R.style.full_screen_dialog)
        // Must run before onCreateView, since setupViews reads useBillingPay and the view models
        // set here.
        loadArguments()
        registerActivityResult()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogRechargeBinding.inflate(inflater, null, false)
        // Registered here and unregistered in onDestroyView, so event subscriptions last exactly
        // as long as the view.
        EventBus.getDefault().register(this)
        setupViews()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // Clears the activity-scoped selection so the next screen that shares WalletViewModel does
        // not inherit a stale channel.
        walletViewModel.selectChannel(null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onRechargeEvent(event: MutedEvent) {
        // Only muted events close the dialog; other MutedEvents are ignored.
        if (event.isMuted) {
            dismissAllowingStateLoss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.apply {
            // Dims to 0.5 only when the dialog was created with newInstanceWithAlpha(true);
            // otherwise the background is not dimmed.
            attributes.dimAmount = if (dimBackground) 0.5f else 0f
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
        // Shows the loading view before any data observer starts, so onChargeListLoaded can hide
        // it.
        inflateLoadingView()
        // Besides creating the countdown handler, this starts observing the charge list, so the
        // handler exists before any list or banner callback runs.
        startCountDown()
        observeUserViewModel()
        observeMiscViewModel()
    }

    fun setupViews() {
        // Sets the initial visibility for the mode; onChargeListLoaded sets it again once data
        // arrives.
        if (useBillingPay) {
            binding.coinRecyclerView.visibility = View.VISIBLE
        } else {
            binding.tabLayout.visibility = View.VISIBLE
        }
        binding.closeImage.setOnClickListener { onCloseClicked(it) }
        binding.confirmText.setOnClickListener { onConfirmClicked(it) }
        binding.balanceText.setOnClickListener { onWalletClicked(it) }
        // Switching tabs clears the selected channel, which disables the confirm button until
        // something on the new tab is chosen.
        binding.tabViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                walletViewModel.selectChannel(null)
            }
        })
        setupRechargeGrid()
    }

    private fun observeMiscViewModel() {
        miscViewmodel.chargeBanners.observe(this) {
            onBannersLoaded(it)
        }
    }

    private fun onBannersLoaded(a: ApiResult<List<Banner>>) {
        // Failed results and results without data are dropped without any message.
        if (a.isSuccess) {
            a.data?.let { showBanners(it) }
        }
    }

    private fun observeWalletViewModel() {
        walletViewModel.chargeList.observe(this) {
            onChargeListLoaded(it)
        }
    }

    private fun onChargeListLoaded(a: ApiResult<ChargeList>) {
        if (a.isSuccess) {
            // Only a successful result hides the loading view; a failed one leaves it showing.
            binding.dealerViewStub.visibility = View.GONE
            binding.otherText.visibility = View.VISIBLE

            val chargeList = a.data
            val channelGroupList = chargeList?.chargeMethodList
            // A missing list or method list shows otherText instead of options.
            if (chargeList != null && channelGroupList != null) {
                binding.dealerViewStub.visibility = View.GONE
                // 所有支付渠道
                binding.otherText.visibility =
                    if (channelGroupList.isEmpty()) {
                        View.VISIBLE
                    } else {
                        // Mutates the list in place before either branch, so later index 0 refers
                        // to the first method that has catalogs.
                        removeEmptyChannels(channelGroupList)
                        if (useBillingPay) {
                            loadBillingProducts(channelGroupList)
                            binding.coinRecyclerView.visibility = View.VISIBLE
                        } else {
                            handleChannel(channelGroupList)
                            binding.tabLayout.visibility = View.VISIBLE
                        }
                        // The if-expression yields otherText's visibility: it is shown only when
                        // the server returned no methods.
                        View.GONE
                    }
            } else {
                binding.otherText.visibility = View.VISIBLE
            }
        }
    }

    private fun observeUserViewModel() {
        userViewModel.account.observe(this) {
            onAccountLoaded(it)
        }
    }

    private fun onAccountLoaded(a: ApiResult<Account>) {
        if (a.isSuccess) {
            a.data?.let {
                // The account's jewel count is shown as the balance.
                binding.priceText.text = it.jewel.toString()
            }
        }
    }

    private fun showBanners(banners: List<Banner>) {
        // With an empty list, the bottom layout and banner view are left as they were.
        if (banners.isEmpty()) {
            return
        }
        binding.bottomLayout.visibility = View.VISIBLE
        binding.bannerBanner.apply {
            setAdapter(BannerLoader(requireContext()))
            setOnBannerListener { _, position ->
                onBannerClicked(banners, position)
            }

            // Only image URLs go to the banner view, so click positions index back into the same
            // banners list in the same order.
            setDatas(banners.map { it.imgUrl })

            start()
        }

        // Message 0 is sent to the countdown handler only for users flagged isFirstCharge.
        UserManager.getInstance().user?.let {
            if (it.isFirstCharge) {
                binding.bottomLayout.visibility = View.VISIBLE
                handler?.sendEmptyMessage(0)
            }
        }
    }

    private fun onBannerClicked(banners: List<Banner>, position: Int) {
        val url = banners[position].mangoUrl
        PageRouter.openUrlWithId(this, url, anchorUid)
    }

    private fun loadBillingProducts(chargeMethodList: List<ChargeMethod>) {
        val productIds = mutableListOf<String>()
        // Only the first method's catalogs are queried; their catalog codes serve as store product
        // ids, and the results come back through the skuDetails observer into onProductsLoaded.
        chargeMethodList[0].catalogs?.forEach {
            productIds.add(it.catalogCode)
        }
        billingViewModel.querySkuDetails(productIds)
    }

    private fun handleChannel(chargeMethodList: List<ChargeMethod>) {
        val titles = mutableListOf<String>()
        val fragments = mutableListOf<Fragment>()
        var i = 0
        for (item in chargeMethodList) {
            // Only the first two methods become tabs. For example, with 4 methods, tabs exist for
            // indexes 0 and 1, and the balance text appears, leading to WalletActivity.
            if (i == 0 || i == 1) {
                titles.add(item.name)
                fragments.add(ChannelFragment.newInstance(item))
            }
            i++
        }
        binding.balanceText.visibility =
            if (chargeMethodList.size > 2) View.VISIBLE else View.GONE
        // Fragments are built up front and returned by position, hosted in childFragmentManager
        // under the dialog's lifecycle.
        val tabAdapter = object : FragmentStateAdapter(childFragmentManager, lifecycle) {
            override fun getItemCount(): Int {
                return fragments.size
            }

            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }
        }
        binding.tabViewPager.adapter = tabAdapter
        // The titles array runs parallel to fragments, so tab labels match pages by index.
        binding.tabSlidingLayout.setViewPager(binding.tabViewPager, titles.toTypedArray())
    }

    fun loadArguments() {
        arguments?.also {
            // Missing keys give the defaults; newInstance() yields anchorUid 0 and no dimming.
            anchorUid = it.getLong("anchor_uid", 0)
            dimBackground = it.getBoolean("dialog_alpha", false)
        }
        // Activity-scoped, so any other fragment of the same activity that requests
        // WalletViewModel shares its selectedChannel and charge list.
        walletViewModel = ViewModelProvider(requireActivity())[WalletViewModel::class.java]
        walletViewModel.selectedChannel
            .observe(this) {
                onChannelSelected(it)
            }

        userViewModel = ViewModelProvider(requireActivity())[UserViewModel::class.java]

        // The factory needs the activity, and the activity scope lets the billing instance outlive
        // this dialog.
        billingViewModel = ViewModelProvider(
            requireActivity(), BillingViewModelFactory(requireActivity())
        )[BillingViewModel::class.java]
        billingViewModel.skuDetails.observe(this) {
            onProductsLoaded(it)
        }

        // Scoped to the dialog itself, so banner data is dropped when the dialog is destroyed.
        miscViewmodel = ViewModelProvider(this)[MiscViewModel::class.java]

        useBillingPay = ChannelUtil.isBillingEnabled()
    }

    private fun registerActivityResult() {
        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultCallback<ActivityResult> {
                onPaymentResult(it)
            })
    }

    private fun onPaymentResult(result: ActivityResult) {
        // Success requires RESULT_OK plus a "response" extra whose type is "chargeClose()"; any
        // other result leaves the dialog open.
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.apply {
                val response = getParcelableExtra<JsResponse>("response")
                response?.let {
                    if (it.type == "chargeClose()") {
                        chargeClosed = true
                        EventBus.getDefault().post(MutedEvent(false, true))
                        ToastUtils.showShortToast(context, R.string.text_game_recharge_success)
                        dismissAllowingStateLoss()
                    }
                }
            }
        }
    }

    private fun setupRechargeGrid() {
        // Three products per row.
        binding.coinRecyclerView.layoutManager = GridLayoutManager(context, 3)
        billingAdapter = BillingRechargeAdapter()
        billingAdapter.bindToRecyclerView(binding.coinRecyclerView)
        billingAdapter.setOnItemClickListener { adapter, _, position ->
            for (i in 0 until adapter.data.size) {
                val recharge = adapter.data[i] as BillingRecharge
                if (i == position) {
                    if (recharge.isSelect) {
                        recharge.isSelect = false
                        // 表示取消了当前选中的充值单位
                        selectedRecharge = null
                    } else {
                        recharge.isSelect = true
                        selectedRecharge = recharge
                    }
                } else {
                    recharge.isSelect = false
                }
                adapter.notifyItemChanged(i)
                // Runs on each pass of the loop; only the state after the last pass matters.
                updateConfirmButton()
            }
        }
    }

    private fun inflateLoadingView() {
        // A ViewStub can be inflated only once; it happens once per created view, and later
        // setVisibility calls on the stub apply to the inflated view.
        binding.dealerViewStub.inflate().let {
            loadingBinding = ViewstubLoadingBinding.bind(it)
            loadingBinding
        }
        binding.dealerViewStub.visibility = View.VISIBLE
    }

    private fun onChannelSelected(method: ChargeMethod?) {
        selectedChannel = method
        updateConfirmButton()
    }

    private fun onProductsLoaded(products: List<ProductDetails>) {
        // Each ProductDetails is wrapped and the grid's data is replaced wholesale.
        val rechargeList = mutableListOf<BillingRecharge>()
        products.forEach {
            rechargeList.add(BillingRecharge(it))
        }
        billingAdapter.setNewData(rechargeList)
    }

    private fun onConfirmClicked(v: View) {
        if (useBillingPay) {
            selectedRecharge?.let {
                purchaseRecharge(it)
            }
        } else {
            // In channel mode, a payment is started for each catalog of the selected channel whose
            // isSelect is true.
            selectedChannel?.catalogs?.forEach {
                if (it.isSelect) {
                    startChannelPayment(it.catalogCode)
                }
            }
        }
    }

    private fun onWalletClicked(v: View) {
        // Clears the shared selection before leaving, so the wallet screen starts with no channel
        // chosen.
        walletViewModel.selectChannel(null)
        startActivity(WalletActivity.newIntent(context, false))
        dismissAllowingStateLoss()
    }

    private fun onCloseClicked(v: View) {
        dismissAllowingStateLoss()
    }

    private fun updateConfirmButton() {
        if (useBillingPay) {
            binding.confirmText.isEnabled = selectedRecharge != null
        } else {
            binding.confirmText.isEnabled = selectedChannel != null
        }
    }

    /**
     * Collects first and removes afterwards, since removing while iterating would throw
     * ConcurrentModificationException. For example, [A with 2 catalogs, B with null, C with none]
     * becomes [A].
     */
    fun removeEmptyChannels(methods: MutableList<ChargeMethod>) {
        val group = mutableListOf<ChargeMethod>()
        methods.forEach {
            if (it.catalogs.isNullOrEmpty()) {
                group.add(it)
            }
        }
        group.forEach {
            methods.remove(it)
        }
    }

    private fun purchaseRecharge(billingRecharge: BillingRecharge) {
        // The order is created inside runOnMain because LiveData.observe must be called on the
        // main thread.
        MangoStarApplication.getInstance().requestAdvertisingId {
            AppExecutors.getInstance().runOnMain {
                createPurchaseOrder(billingRecharge, it)
            }
        }
    }

    private fun createPurchaseOrder(recharge: BillingRecharge, token: String) {
        // The product id is sent as the order code and the advertising id as the token; each tap
        // observes a new LiveData for the dialog's lifetime.
        walletViewModel.createOrder(recharge.sku.productId, token)
            .observe(this) {
                onPurchaseOrderResult(recharge, it)
            }
    }

    private fun onPurchaseOrderResult(recharge: BillingRecharge, a: ApiResult<ChargeOrderInfo>) {
        if (a.isSuccess) {
            val order = a.data
            order?.let {
                // The server transactionId is passed into the purchase flow; its outcome returns
                // as an OwnershipEvent.
                billingViewModel.purchase(requireActivity(), it.transactionId, recharge.sku)
            }
        } else {
            // On failure, the server message is shown as a long toast.
            ToastUtils.showLongToast(context, a.message)
        }
    }

    fun startChannelPayment(channelCode: String) {
        MangoStarApplication.getInstance().requestAdvertisingId {
            AppExecutors.getInstance().runOnMain {
                createChannelOrder(channelCode, it)
            }
        }
    }

    private fun createChannelOrder(channel: String, token: String) {
        // The catalog code is sent as the order code for channel payments.
        walletViewModel.createOrder(channel, token).observe(this) {
            onChannelOrderResult(it)
        }
    }

    private fun onChannelOrderResult(a: ApiResult<ChargeOrderInfo>) {
        if (a.isSuccess) {
            val orderInfo = a.data
            orderInfo?.let {
                // Opens the order URL through resultLauncher, so closing the page comes back to
                // onPaymentResult.
                resultLauncher?.launch(WebViewActivity.newIntent(context, it.url))
            }
        } else {
            ToastUtils.showLongToast(context, a.message)
        }
    }

    fun startCountDown() {
        // New users count down to their registration expiry, everyone else to the end of today.
        val countTime = when (CountdownUtil.getInstance().isNewUser) {
            true -> CountdownUtil.getInstance().registerExpiryMillis()
            else -> CountdownUtil.getInstance().endOfTodayMillis()
        }
        // Called from onViewCreated on the main thread, so myLooper() is non-null there.
        handler = CountdownUtil.CountdownHandler(Looper.myLooper()!!, binding.titleText, countTime)
        observeWalletViewModel()
    }

    companion object {

        /**
         * No arguments, so anchorUid is 0 and the background is not dimmed.
         */
        fun newInstance(): RechargeDialog {
            val bundle = Bundle()
            return RechargeDialog().apply {
                arguments = bundle
            }
        }

        /**
         * Banner clicks will carry this uid to PageRouter.
         */
        fun newInstanceWithUid(uid: Long): RechargeDialog {
            val bundle = Bundle()
            bundle.putLong("anchor_uid", uid)
            return RechargeDialog().apply {
                arguments = bundle
            }
        }

        /**
         * Passing true dims the background to 0.5 behind the sheet.
         */
        fun newInstanceWithAlpha(isDimBg: Boolean): RechargeDialog {
            val bundle = Bundle()
            bundle.putBoolean("dialog_alpha", isDimBg)
            return RechargeDialog().apply {
                arguments = bundle
            }
        }
    }
}
