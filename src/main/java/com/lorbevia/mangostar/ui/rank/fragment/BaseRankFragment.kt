/*
 * Shows one paged gift ranking list, either a contribution list of gifts sent or a list of gifts
 * received, for a country, an optional target id and a period. The setters must run before data
 * loads: initData creates the view models, and each refresh or load-more goes through updatePage
 * to fetchRanks and then handleRankResult. On refresh, handleRankResult puts the first three ranks
 * into a header view and the rest into the adapter. Row taps open a live room or a profile, or
 * follow the user and log an analytics event chosen by period. The fragment registers with
 * EventBus in initData, and country-change events reload the list until onDestroyView unregisters
 * it.
 */
package com.lorbevia.mangostar.ui.rank.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.analytics.AnalyticsManager
import com.lorbevia.mangostar.analytics.UiEvent
import com.lorbevia.mangostar.data.model.GiftRank
import com.lorbevia.mangostar.data.model.LiveRouterFrom
import com.lorbevia.mangostar.data.model.RankCountryChangedEvent
import com.lorbevia.mangostar.data.model.RankPeriod
import com.lorbevia.mangostar.data.model.manager.ActivityManager
import com.lorbevia.mangostar.network.api.request.ApiResult
import com.lorbevia.mangostar.ui.PageRouter
import com.lorbevia.mangostar.ui.base.vb.BaseVBListFragment
import com.lorbevia.mangostar.ui.live.activity.LivePushActivity2
import com.lorbevia.mangostar.ui.me.info.activity.UserInfoActivity
import com.lorbevia.mangostar.ui.rank.adapter.RankAdapter
import com.lorbevia.mangostar.ui.rank.widget.RankTopHeaderView
import com.lorbevia.mangostar.ui.widget.NetErrorView
import com.lorbevia.mangostar.util.ToastUtils
import com.lorbevia.mangostar.vm.GiftViewModel
import com.lorbevia.mangostar.vm.RelationViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BaseRankFragment : BaseVBListFragment<GiftRank, BaseViewHolder>() {
    private lateinit var giftViewModel: GiftViewModel
    private lateinit var relationViewModel: RelationViewModel

    /**
     * Created once, on the first refresh result when the adapter has no header yet; it holds the
     * top three ranks.
     */
    private var headerView: RankTopHeaderView? = null

    private var country: String? = null
    /**
     * 0 means no target, and fetchRanks then sends null instead of the id.
     */
    private var tid: Long = 0
    /**
     * Must be set before onSaveInstanceState runs, because that method dereferences it with !!.
     */
    private var period: RankPeriod? = null
    private var showTopHeader = false
    private var rankContribution = false

    /**
     * 用于过滤的国家
     */
    private var countryFilter: String? = null

    /**
     * Built on first access and reading isContribution and isShowTopHeader at that moment, so
     * later calls to setContribution do not reach an adapter that already exists.
     */
    private val adapterLazy: kotlin.Lazy<RankAdapter> = lazy {
        val adapter = RankAdapter(isContribution, isShowTopHeader)
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position) ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.cl_user -> {
                    // Enters the room only when LivePushActivity2 is not running and the rank has
                    // a live entry; in any other case the tap opens the user's profile.
                    if (!ActivityManager.getInstance()
                            .isRunning(LivePushActivity2::class.java.name)
                        && item.live != null
                    ) {
                        //进入直播间
                        enterLive(item)
                    } else {
                        openUserInfo(item)
                    }
                }

                R.id.tv_follow -> {
                    //关注点击
                    followRankUser(item, position)
                    //上报关注事件
                    reportFollowEvent()
                }
            }
        }
        adapter
    }

    val isContribution: Boolean
        get() = rankContribution

    val isShowTopHeader: Boolean
        get() = showTopHeader

    private fun getRankAdapter(): RankAdapter {
        return adapterLazy.value
    }


    /**
     * Picks the follow event from period and list type; for example, WEEKLY on a contribution list
     * logs RANK_CTB_WEEK_FOLLOW. A null period logs nothing.
     */
    private fun reportFollowEvent() {
        when (period) {
            RankPeriod.DAILY -> {
                AnalyticsManager.getInstance().trackEvent(
                    if (rankContribution) {
                        UiEvent.RANK_CTB_DAY_FOLLOW
                    } else {
                        UiEvent.RANK_PFT_DAY_FOLLOW
                    }
                )
            }

            RankPeriod.WEEKLY -> {
                AnalyticsManager.getInstance().trackEvent(
                    if (rankContribution) {
                        UiEvent.RANK_CTB_WEEK_FOLLOW
                    } else {
                        UiEvent.RANK_PFT_WEEK_FOLLOW
                    }
                )
            }

            RankPeriod.MONTHLY -> {
                AnalyticsManager.getInstance().trackEvent(
                    if (rankContribution) {
                        UiEvent.RANK_CTB_MONTH_FOLLOW
                    } else {
                        UiEvent.RANK_PFT_MONTH_FOLLOW
                    }
                )
            }

            else -> {
            }
        }
    }

    /**
     * Requests one page at offset page * pageSize; for example, page 2 with pageSize 20 asks for
     * 20 items starting at 40. Only the received-rank request carries countryFilter. Each call
     * observes a new LiveData with this fragment as owner.
     */
    private fun fetchRanks(refresh: Boolean) {
        val targetId: Long? = if (tid != 0L) tid else null
        if (rankContribution) {
            giftViewModel
                .loadSentGiftRanks(
                    country,
                    targetId,
                    period,
                    page * pageSize,
                    pageSize
                )
                .observe(
                    this
                ) { response: ApiResult<List<GiftRank>> -> this.handleRankResult(refresh, response) }
        } else {
            giftViewModel
                .loadReceivedGiftRanksWithExtra(
                    country,
                    targetId,
                    period,
                    page * pageSize,
                    pageSize,
                    countryFilter
                )
                .observe(
                    this
                ) { response: ApiResult<List<GiftRank>> -> this.handleRankResult(refresh, response) }
        }
    }

    override fun createAdapter(): BaseQuickAdapter<GiftRank, BaseViewHolder> {
        // Returns the lazy instance, so the base list and this fragment's click and refresh code
        // share a single adapter.
        return getRankAdapter()
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(requireContext())
    }

    override fun updatePage(refresh: Boolean) {
        // The base handling runs first, and fetchRanks then reads page as it stands after that.
        super.updatePage(refresh)
        fetchRanks(refresh)
    }

    override fun createEmptyView(): View {
        // Inflating with a null parent drops the root's XML layout params, so they are set
        // explicitly to full width and wrapped height.
        val view = LayoutInflater.from(requireContext())
            .inflate(R.layout.layout_list_empty_view, null)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return view
    }


    /**
     * Always sends a follow request, never an unfollow. The response message is shown as a toast
     * whether the request succeeds or fails.
     */
    private fun followRankUser(rank: GiftRank, position: Int) {
        val user = rank.user
        relationViewModel.updateFollow(true, user.uid)
            .observe(
                this
            ) { response: ApiResult<*> ->
                if (response.isSuccess()) {
                    val relation = rank.relation
                    // A successful follow on a rank without a relation object leaves the row
                    // unchanged on screen.
                    if (relation != null) {
                        relation.setFollow(true)
                        getRankAdapter().refreshNotifyItemChanged(position)
                    }
                }
                ToastUtils.showShortToast(response.message)
            }
    }


    private fun handleRankResult(refresh: Boolean, response: ApiResult<List<GiftRank>>) {
        // Adds the header only on the first refresh result, so later refreshes reuse the same
        // header view.
        if (refresh && getRankAdapter().headerLayoutCount == 0) {
            headerView = RankTopHeaderView(requireContext(), showUserInfo = showTopHeader)
            headerView?.lifecycleOwner = this
            headerView?.relationViewModel = relationViewModel
            getRankAdapter().addHeaderView(headerView!!)
        }
        if (response.isSuccess()) {
            var list = response.data
            // Null data is treated as an empty page, so the list still updates and the header is
            // cleared.
            if (list == null) {
                list = ArrayList()
            }
            if (refresh) {
                // With 10 results, the header gets items 0–2 and the list gets the remaining 7.
                // With exactly 3 or fewer results, all of them go to the header and the list
                // receives null.
                if (list.size > 3) {
                    headerView?.setRanks(list.subList(0, 3))
                    setListData(list.subList(3, list.size), true, true, "")
                } else {
                    headerView?.setRanks(list)
                    setListData(null, true, true, "")
                }
            } else {
                // A load-more page is passed whole, since the header only takes the top three of
                // the first page.
                setListData(list, false, true, "")
            }
        } else {
            // On failure no data is passed, the refresh flag is kept, and the server message goes
            // along for display.
            setListData(
                null,
                refresh,
                false,
                response.message
            )
        }
    }

    private fun enterLive(rank: GiftRank) {
        val anchor = rank.user
        // Does nothing if the rank has no user.
        anchor?.let {
            PageRouter.openAnchorRoomOrOwn(
                requireContext(),
                this,
                anchor.uid,
                LiveRouterFrom.entry_rank
            )
        }
    }

    private fun openUserInfo(rank: GiftRank) {
        val user = rank.user
        startActivity(UserInfoActivity.newIntent(requireContext(), user.uid))
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        val headerLayout = netErrorView as? NetErrorView
        // Applied only when the base's error view is a NetErrorView.
        headerLayout?.setImage(0)
    }

    /**
     * Only stores the filter and does not reload; compare onRankCountryChanged, which also
     * refreshes.
     */
    fun setCountryFilter(country: String?) {
        this.countryFilter = country
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in initData, so events stop once the view is gone.
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread, so refresh always runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onRankCountryChanged(event: RankCountryChangedEvent) {
        this.countryFilter = event.country
        refresh()
    }

    /**
     * The keys must match those read in initData; countryFilter and showTopHeader are not saved.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("country", country)
        outState.putLong("tid", tid)
        outState.putBoolean("rank_contribution", rankContribution)
        outState.putString("rank_period", period!!.name)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        EventBus.getDefault().register(this)
        // Restores the values written by onSaveInstanceState; after a restore, countryFilter
        // starts out null.
        if (savedInstanceState != null) {
            country = savedInstanceState.getString("country")
            tid = savedInstanceState.getLong("tid")
            rankContribution = savedInstanceState.getBoolean("rank_contribution")
            period = RankPeriod.valueOf(savedInstanceState.getString("rank_period")!!)
        }
        // The view models are scoped to this fragment, so each rank page gets its own instances.
        giftViewModel = ViewModelProviders.of(this).get(GiftViewModel::class.java)
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel::class.java)
        setRefreshEnabled(true)
        setLoadMoreEnabled(true)
    }

    fun setCountry(country: String?) {
        this.country = country
    }

    /**
     * Affects fetchRanks immediately, but the adapter keeps the flag it read when it was created.
     */
    fun setContribution(contribution: Boolean) {
        rankContribution = contribution
    }

    fun setPeriod(period: RankPeriod?) {
        this.period = period
    }
}
