/*
 * Shows a bottom-sheet dialog for a live room's wish list, built from four panels that are
 * inflated lazily from view stubs: host settings, fan view, gift setting and record history.
 * switchTab inflates a panel the first time it is needed, wires its adapters and click listeners,
 * then shows only that panel. currentTab decides what refresh does: the record panel reloads paged
 * history, and every other panel observes the host or fan list again. Data arrives as LiveData
 * from WishListViewModel, while EventBus brings wish-config updates in and sends gift selections
 * and wish success out. setHost and setRoomId should be called before the dialog is set up,
 * because initEvents and observeWishes read isHost and roomId.
 */
package com.lorbevia.mangostar.ui.live.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.data.model.Gift
import com.lorbevia.mangostar.data.model.Wish
import com.lorbevia.mangostar.data.model.WishConfig
import com.lorbevia.mangostar.data.model.WishConfigBean
import com.lorbevia.mangostar.data.model.WishList
import com.lorbevia.mangostar.data.model.manager.BaseUrlManager
import com.lorbevia.mangostar.databinding.DialogWishBinding
import com.lorbevia.mangostar.databinding.ViewstubWishGiftSettingBinding
import com.lorbevia.mangostar.databinding.ViewstubWishListFanBinding
import com.lorbevia.mangostar.databinding.ViewstubWishListRecordBinding
import com.lorbevia.mangostar.databinding.ViewstubWishListSettingBinding
import com.lorbevia.mangostar.event.GiftSelectedEvent
import com.lorbevia.mangostar.event.WishConfigEvent
import com.lorbevia.mangostar.network.api.request.ApiResult
import com.lorbevia.mangostar.ui.PageRouter
import com.lorbevia.mangostar.ui.base.vb.BaseVBDialog
import com.lorbevia.mangostar.ui.live.adapter.RatingAdapter
import com.lorbevia.mangostar.ui.live.adapter.WishListAdapter
import com.lorbevia.mangostar.ui.live.adapter.WishListFanAdapter
import com.lorbevia.mangostar.ui.live.adapter.WishProgressAdapter
import com.lorbevia.mangostar.ui.live.adapter.WishRecordAdapter
import com.lorbevia.mangostar.ui.webview.WebViewDialog
import com.lorbevia.mangostar.ui.widget.ConfirmDialog
import com.lorbevia.mangostar.ui.widget.EmptyView
import com.lorbevia.mangostar.ui.widget.NetErrorView
import com.lorbevia.mangostar.util.ToastUtils
import com.lorbevia.mangostar.vm.WishListViewModel
import com.lorbevia.mangostar.loadImageResized
import com.lorbevia.mangostar.setClickListener
import com.lorbevia.mangostar.setClickListenerIfPresent
import com.lorbevia.mangostar.toPixels
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own View.OnClickListener, so clickable views from every panel reach the single
 * onClick, which tells them apart by comparing against each binding's views.
 */
class RoomWishDialog : BaseVBDialog<DialogWishBinding>(R.style.BottomLightDialog), View.OnClickListener {


    override fun inflateBinding(inflater: LayoutInflater): DialogWishBinding {
        return DialogWishBinding.inflate(inflater)
    }


    /**
     * Picks the first tab, the list that observeWishes requests, and the isHost parameter appended
     * to the rules page URL.
     */
    private var isHost = false
    /**
     * Sent only with the fan list and record requests; the host list request takes no room id.
     */
    private var roomId = 0L

    /**
     * Tab indices compared in switchTab; each panel's binding stays null until its stub is
     * inflated, so every use goes through a null-safe call.
     */
    private var settingTab = 0
    private var settingBinding: ViewstubWishListSettingBinding? = null
    private val fanTab = 1
    private var fanBinding: ViewstubWishListFanBinding? = null
    private val giftTab = 2
    private var giftSettingBinding: ViewstubWishGiftSettingBinding? = null
    private val recordTab = 3
    private var recordBinding: ViewstubWishListRecordBinding? = null

    private var emptyView: EmptyView? = null
    private var netErrorView: NetErrorView? = null
    private var progressAdapter: WishProgressAdapter? = null
    private var wishListAdapter: WishListAdapter? = null
    private var recordAdapter: WishRecordAdapter? = null

    private var ratingAdapter: RatingAdapter? = null
    private var fanAdapter: WishListFanAdapter? = null
    private lateinit var wishViewModel: WishListViewModel
    /**
     * Zero-based record page; the request offset is pageIndex * pageSize, so pageIndex 2 with
     * pageSize 15 asks for offset 30.
     */
    private var pageIndex = 0
    /**
     * Replaced in initEvents by the tab that fits the role; refresh reads it to choose between
     * paged records and the wish lists.
     */
    private var currentTab = fanTab
    private var pageSize = 15


    override fun initView(dialog: Dialog) {
        val window = dialog.window
        // The window spans the full width at a fixed height of 520.toPixels() and sits at the
        // bottom of the screen.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, 520.toPixels())
        window?.setGravity(Gravity.BOTTOM)
    }


    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        wishViewModel = ViewModelProviders.of(this).get(WishListViewModel::class.java)
        // Any refresh signal from the view model reloads whichever tab is current, through the
        // same path as pull-to-refresh.
        wishViewModel.refreshSignal().observe(this) {
            refresh()
        }
    }

    fun setHost(host: Boolean) {
        isHost = host
    }

    fun setRoomId(roomId: Long) {
        this.roomId = roomId
    }

    override fun initEvents(savedInstanceState: Bundle?) {
        super.initEvents(savedInstanceState)
        binding?.refreshLayout?.setOnRefreshListener { refresh() }

        // Hosts start on the setting panel and fans on the fan panel; this call also performs the
        // first stub inflation.
        switchTab(if (isHost) settingTab else fanTab)

        // Needed for onWishEvent to receive WishConfigEvent; it is balanced by the unregister in
        // onDestroyView.
        EventBus.getDefault().register(this)

    }


    /**
     * MAIN_ORDERED delivers each event on the main thread, queued after the post returns, so the
     * handler can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onWishEvent(event: WishConfigEvent) {
        when (event.name) {
            "wish_event_number" -> {
                // Replaces the config bean chosen in bindGiftSetting, so a later submitWish sends
                // this bean's confId and gid.
                wishConfigBean = event.config

                val number = wishConfigBean!!.number

                // If the gift panel has not been inflated yet, the null-safe calls skip the text
                // update, but the bean is still stored.
                giftSettingBinding?.textFirst?.text = number.toString()
                giftSettingBinding?.textSecond?.text = String.format(Locale.ENGLISH, "+%d", wishConfigBean!!.awardBeans)
            }

            "wish_event_refresh" -> refresh()
        }
    }


    override fun initListeners() {
        super.initListeners()
        observeWishes()
    }


    private fun switchTab(index: Int) {
        currentTab = index

        // A ViewStub can only be inflated once, so each branch inflates and wires its panel only
        // while its binding is still null.
        if (index == fanTab) {
            if (fanBinding == null) {
                val view = binding?.fanStub?.inflate()
                fanBinding = ViewstubWishListFanBinding.bind(view!!)
                fanBinding?.recyclerView?.layoutManager = LinearLayoutManager(requireContext())
                val adapter = WishListFanAdapter().apply {
                    onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
                        onWishItemClick(adapter, view, position)
                    }
                }
                this.fanAdapter = adapter
                // bindToRecyclerView attaches the adapter to the list, which the load-more and
                // empty-view calls used later rely on.
                adapter.bindToRecyclerView(fanBinding!!.recyclerView)
                setClickListener(this, fanBinding?.imageView, fanBinding?.layoutList)
            }
        } else if (index == settingTab) {
            if (settingBinding == null) {
                val view = binding?.settingStub?.inflate()
                settingBinding = ViewstubWishListSettingBinding.bind(view!!)
                settingBinding?.recyclerFirst?.layoutManager = LinearLayoutManager(requireContext())
                val adapter = WishProgressAdapter().apply {
                    onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
                        onWishCancelClick(adapter, view, position)
                    }
                }
                this.progressAdapter = adapter
                adapter.bindToRecyclerView(settingBinding!!.recyclerFirst)

                settingBinding?.recyclerSecond?.layoutManager = LinearLayoutManager(requireContext())
                val listAdapter = WishListAdapter().apply {
                    onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
                        onWishConfigClick(adapter, view, position)
                    }
                }
                this.wishListAdapter = listAdapter
                listAdapter.bindToRecyclerView(settingBinding!!.recyclerSecond)

                setClickListener(this, settingBinding?.imageView, settingBinding?.textSecond)
            }
        } else if (index == recordTab) {
            if (recordBinding == null) {
                val view = binding?.recordStub?.inflate()
                recordBinding = ViewstubWishListRecordBinding.bind(view!!)
                recordBinding?.recyclerView?.layoutManager = LinearLayoutManager(requireContext())
                val adapter = WishRecordAdapter()
                this.recordAdapter = adapter
                adapter.bindToRecyclerView(recordBinding!!.recyclerView)
                // Paging only exists on the record panel; reaching the end of the list calls
                // loadNextPage.
                adapter.setOnLoadMoreListener({
                    loadNextPage()
                }, recordBinding!!.recyclerView)
                setClickListener(this, recordBinding!!.imageView)
            }
        } else if (index == giftTab) {
            if (giftSettingBinding == null) {
                val view = binding?.giftSettingStub?.inflate()
                giftSettingBinding = ViewstubWishGiftSettingBinding.bind(view!!)
                giftSettingBinding?.recyclerView?.layoutManager = LinearLayoutManager(requireContext())
                val adapter = RatingAdapter()
                this.ratingAdapter = adapter
                adapter.bindToRecyclerView(giftSettingBinding!!.recyclerView)
                // The submit view textThird is enabled, and drawn at full opacity, only while the
                // number text is non-empty; otherwise it is disabled and dimmed to 0.5.
                giftSettingBinding!!.textFirst.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        giftSettingBinding!!.textFirst.text.toString().also {
                            giftSettingBinding!!.textThird.isEnabled = (it.isNotEmpty())
                            giftSettingBinding!!.textThird.alpha = (if (it.isNotEmpty()) 1.0f else 0.5f)
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                })
                setClickListener(this, giftSettingBinding?.textThird, giftSettingBinding?.imageFirst, giftSettingBinding?.textFirst)
            }

            // Runs on every switch to the gift tab, not only on first inflation, so picking
            // another config from the host list refreshes the panel.
            bindGiftSetting()
        }

        // Pull-to-refresh is turned off on the gift panel and on for the three list panels.
        binding?.refreshLayout?.isEnabled = (index != giftTab)

        // The shared header image shows only on the setting and fan panels.
        binding?.imageView?.visibility = if (index == settingTab || index == fanTab) View.VISIBLE else View.GONE

        // Panels never inflated have null bindings and are skipped, so only the requested panel
        // ends up visible.
        fanBinding?.root?.visibility = if (index == fanTab) View.VISIBLE else View.GONE
        settingBinding?.root?.visibility = if (index == settingTab) View.VISIBLE else View.GONE
        recordBinding?.root?.visibility = if (index == recordTab) View.VISIBLE else View.GONE
        giftSettingBinding?.root?.visibility = if (index == giftTab) View.VISIBLE else View.GONE
    }

    private fun observeWishes() {
        if (isHost) {
            // refresh calls this again to reload the list; the host result goes to
            // onWishListLoaded, which writes into the setting panel.
            wishViewModel.hostWishList().observe(this) {
                onWishListLoaded(it)
            }
        } else {
            wishViewModel.fanWishList(roomId).observe(this) {
                // Stops the spinner before checking the result, so a failed request also ends the
                // refresh animation.
                binding?.refreshLayout?.isRefreshing = (false)
                if (it.isSuccess()) {
                    fanAdapter?.setNewData(it.data)
                } else {
                    ToastUtils.showShortToast(it.message)
                }
            }
        }

    }


    private fun loadNextPage() {
        // Moves to the next page before the request; handleRecordResult steps it back on failure,
        // so a retry asks for the same page.
        pageIndex++
        loadWishes(false)
    }

    private fun refresh() {
        binding?.refreshLayout?.isRefreshing = (true)
        if (currentTab == recordTab) {
            // A refresh on the record tab restarts at page 0, and handleRecordResult then replaces
            // the rows instead of appending them.
            pageIndex = 0
            loadWishes(true)
        } else {
            observeWishes()
        }
    }

    private fun loadWishes(refresh: Boolean) {
        wishViewModel.wishRecords(pageSize, pageIndex * pageSize, roomId).observe(this) {
            handleRecordResult(it, refresh)
        }
    }


    private var wishConfig: WishConfig? = null
    private var wishConfigBean: WishConfigBean? = null


    private fun onWishConfigClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Remembers the tapped config so bindGiftSetting, which runs inside the following
        // switchTab, can fill the gift panel from it.
        this.wishConfig = adapter.data[position] as WishConfig
        switchTab(giftTab)
    }

    private fun bindGiftSetting() {
        // Returns until a config has been chosen and the gift panel has been inflated.
        if (this.wishConfig == null || this.giftSettingBinding == null)
            return


        val config = this.wishConfig!!
        val giftSetting = this.giftSettingBinding!!

        giftSetting.imageSecond.loadImageResized(requireContext(), config.giftUrl, R.drawable.place_holder, R.drawable.place_holder)

        // With rarity 3 the list holds three entries, each equal to 3, so the rating adapter shows
        // three rows; a rarity of 0 or less hides the list.
        if (config.rarity > 0) {
            giftSetting.recyclerView.visibility = View.VISIBLE
            // one star per rarity level
            val list = mutableListOf<Int>()
            var i = 0
            while (i < config.rarity) {
                list.add(config.rarity)
                i++
            }
            this.ratingAdapter!!.setNewData(list)
        } else {
            giftSetting.recyclerView.visibility = View.GONE
        }

        // The first conf becomes the default selection; a later "wish_event_number" event can
        // replace it.
        wishConfigBean = config.confs[0]

        wishConfigBean?.let { bean ->
            giftSetting.textFirst.text = bean.number.toString()
            giftSetting.textSecond.text = String.format(Locale.ENGLISH, "+%d", bean.awardBeans)
        } ?: let {
            giftSetting.textFirst.text = ""
            giftSetting.textSecond.text = "+0"
        }

    }


    private fun submitWish() {
        // Sends nothing when no config bean has been chosen.
        wishConfigBean ?: return
        showLoading()
        wishViewModel.addWish(wishConfigBean!!.confId, wishConfigBean!!.gid).observe(this) {
            cancelLoading()
            if (it.isSuccess()) {
                // On success, listeners are told that a wish was added, and the dialog returns to
                // the setting panel and reloads it.
                EventBus.getDefault().post(WishConfigEvent("wish_event_wish_success"))
                switchTab(settingTab)
                refresh()
            } else {
                ToastUtils.showShortToast(it.message)
            }
        }
    }


    /**
     * Handles four cases. For example, a first page of 15 rows replaces the list, and a later
     * empty page ends load-more.
     */
    private fun handleRecordResult(response: ApiResult<List<Wish>>, refresh: Boolean) {
        binding?.refreshLayout?.isRefreshing = (false)
        if (response.isSuccess()) {
            val list = response.data
            if (refresh) {
                // An empty first page shows the lazily built empty view, and setNewData(null)
                // clears any old rows.
                if (list.isNullOrEmpty()) {
                    ensureEmptyView()
                    recordAdapter?.setEmptyView(emptyView)
                    recordAdapter?.setNewData(null)
                } else {
                    recordAdapter?.setNewData(list)
                    // Turns load-more off when the first page does not fill the list, so a short
                    // history does not trigger more paging.
                    recordAdapter?.disableLoadMoreIfNotFullPage()
                }
            } else {
                if (list.isNullOrEmpty()) {
                    recordAdapter?.loadMoreEnd()
                } else {
                    recordAdapter?.addData(list)
                    recordAdapter?.loadMoreComplete()
                }
            }
        } else {
            if (refresh) {
                // A failed refresh shows the network error view only when no rows are on screen;
                // otherwise the old rows stay.
                if (recordAdapter?.data?.isEmpty() == true) {
                    ensureNetErrorView()
                    recordAdapter?.setEmptyView(netErrorView)
                }
            } else {
                // Undoes the increment made in loadNextPage, and loadMoreFail leaves load-more
                // ready to retry the same page.
                pageIndex--
                recordAdapter?.loadMoreFail()
            }
        }
    }

    /**
     * Builds the view once and reuses it; its retry action runs refresh, which on the record tab
     * starts again from page 0.
     */
    private fun ensureEmptyView() {
        if (emptyView != null)
            return

        emptyView = EmptyView(requireContext())
        emptyView?.apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            gravity = Gravity.CENTER
            setOnRefreshListener { refresh() }
        }
    }

    private fun ensureNetErrorView() {
        if (netErrorView != null)
            return

        netErrorView = NetErrorView(requireContext())
        netErrorView?.apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            gravity = Gravity.CENTER
            setOnRefreshListener { refresh() }
        }
    }


    /**
     * Shows the header layout and the progress list only when there are wishes in progress;
     * otherwise hides both.
     */
    private fun showWishings(list: List<Wish>?) {

        if (list.isNullOrEmpty()) {
            settingBinding!!.layout.visibility = View.GONE
            settingBinding!!.recyclerFirst.visibility = View.GONE
        } else {
            settingBinding!!.layout.visibility = View.VISIBLE
            settingBinding!!.recyclerFirst.visibility = View.VISIBLE
            progressAdapter!!.setNewData(list)
        }
    }

    /**
     * Only the host observer calls this, and the host always starts on the setting panel, so
     * settingBinding is inflated by then.
     */
    private fun onWishListLoaded(response: ApiResult<WishList>) {
        binding?.refreshLayout?.isRefreshing = (false)
        if (response.isSuccess()) {
            val wishList = response.data
            settingBinding!!.run {
                // completeToday is shown as text, and a null list or value leaves the field empty.
                textFirst.text = wishList?.completeToday?.toString()
                wishListAdapter!!.setNewData(wishList?.wishConfs)
                //check wish progress
                showWishings(wishList?.wishings)
            }
        } else {
            ToastUtils.showShortToast(response.message)
        }
    }

    override fun onClick(v: View) {
        // The record panel reloads only when it holds no rows, so moving back and forth keeps the
        // pages already loaded.
        if (v == settingBinding?.imageView || v == fanBinding?.imageView) {
            switchTab(recordTab)
            val list = recordAdapter?.data
            if (list?.isEmpty() == true)
                refresh()
        } else if (v == settingBinding?.textSecond || v == fanBinding?.layoutList) {
            // isHost is appended after appendH5Params, so the rules page sees the viewer's role
            // along with the other added parameters.
            val url = PageRouter.appendH5Params("${BaseUrlManager.getH5BaseUrl()}/modules/wish/index.html?width=375&height=520") + "&isHost=$isHost"
            WebViewDialog.newInstance(url, false).show(childFragmentManager, "wish_list_rule_dialog")
        } else if (v == recordBinding?.imageView) {
            // The back control on the record panel returns each role to its own starting panel.
            switchTab(if (isHost) settingTab else fanTab)
        } else if (v == giftSettingBinding?.textThird) {
            submitWish()
        } else if (v == giftSettingBinding?.imageFirst) {
            // Returns to the host setting panel without submitting a wish.
            switchTab(settingTab)
        } else if (v == giftSettingBinding?.textFirst) {
            // Opens the number picker for the config currently shown on the gift panel.
            WishNumberDialog.newInstance(wishConfig).show(childFragmentManager, "wish_gift_number_dialog")
        }
    }


    private fun onWishItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val wish = adapter.data[position] as Wish
        // Wishes whose origin is 2 go through the diamond-price confirmation; every other origin
        // first checks whether the gift can come from the bag.
        if (wish.origin == 2)
            showDiamondConfirm(wish)
        else
            requestWishGift(wish)
    }


    //获取礼物按钮，需要先检查礼物是否从背包获取
    private fun requestWishGift(wish: Wish) {
        // A successful check leads to the bag confirmation, and a failure shows the server's
        // message with a possible jump link.
        wishViewModel.prepareSendGift(wish.gid).observe(this) {
            if (it.isSuccess()) {
                //满足条件可以从背包直接取
                showBagConfirm(wish)
            } else {
                //不满足，则跳转补充
                showPrepareFailure(it)
            }
        }
    }

    /**
     * Confirming posts a GiftSelectedEvent for one bag gift; the dialog itself sends nothing to
     * the server.
     */
    private fun showBagConfirm(wish: Wish) {
        val confirmDialog = ConfirmDialog()
        confirmDialog.setMessage(String.format(getString(R.string.wish_send_gift_bag_format), wish.giftName))
        confirmDialog.setCancelClickListener { confirmDialog.dismissAllowingStateLoss() }
        confirmDialog.setOkClickListener {
            val gift = Gift()
            gift.gid = (wish.gid)
            gift.iconUrl = (wish.giftUrl)
            gift.count = 1
            gift.isBag = true
            EventBus.getDefault().post(GiftSelectedEvent(gift))
            confirmDialog.dismissAllowingStateLoss()
        }
        confirmDialog.show(childFragmentManager, "wish_send_gift_from_bag_confirm_dialog")
    }


    /**
     * OK dismisses the dialog only when the response holds a non-empty jumpUrl, opened through
     * PageRouter; otherwise the dialog stays open.
     */
    private fun showPrepareFailure(response: ApiResult<Map<String, String>>) {
        val prepareFailureDialog = ConfirmDialog.newInstance(true)
        prepareFailureDialog.setMessage(response.message)
        prepareFailureDialog.setCancelClickListener { prepareFailureDialog.dismissAllowingStateLoss() }
        prepareFailureDialog.setOkClickListener {
            val dataMap = response.data
            dataMap?.let {
                var url = it["jumpUrl"]
                if (!url.isNullOrEmpty()) {
                    PageRouter.openUrl(this@RoomWishDialog, url)
                    prepareFailureDialog.dismissAllowingStateLoss()
                }
            }
        }
        prepareFailureDialog.show(childFragmentManager, "send_prepare_dialog")
    }

    /**
     * Same as the bag path, but the message shows the gift's price and name, and the posted gift
     * has isBag set to false.
     */
    private fun showDiamondConfirm(wish: Wish) {
        val giftConfirmDialog = ConfirmDialog.newInstance(true)
        giftConfirmDialog.setMessage(String.format(getString(R.string.wish_send_gift_diamond_format),
            wish.giftPrice,
            wish.giftName))
        giftConfirmDialog.setOkClickListener {
            val gift = Gift()
            gift.gid = (wish.gid)
            gift.iconUrl = (wish.giftUrl)
            gift.count = (1)
            gift.isBag = (false)
            EventBus.getDefault().post(GiftSelectedEvent(gift))
            giftConfirmDialog.dismissAllowingStateLoss()
        }
        giftConfirmDialog.setCancelClickListener { giftConfirmDialog.dismissAllowingStateLoss() }
        giftConfirmDialog.show(childFragmentManager, "wish_send_gift_by_diamond_confirm_dialog")

    }


    //处理愿望提前取消
    private fun onWishCancelClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Casts the tapped row to a Wish and hands it to WishCancelDialog, which shows it as a
        // child dialog.
        val wish = adapter.data[position] as Wish
        showCancelDialog(wish)
    }

    private fun showCancelDialog(wish: Wish) {
        val dialog = WishCancelDialog.newInstance(wish)
        dialog.show(childFragmentManager, "wish_cancel_dialog")
    }

    /**
     * Unregisters from EventBus to balance initEvents, and releases the progress and fan adapters.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        progressAdapter?.release()
        fanAdapter?.release()
    }
}
