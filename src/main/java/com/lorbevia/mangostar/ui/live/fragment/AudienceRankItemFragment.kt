/*
 * Loads and shows one period's gift-receiving ranking for a given user. The top three entries go
 * into a header view and the rest into a paged list. The base list fragment calls updatePage,
 * which asks GiftViewModel for one page; showRankResult fills the header and list on the first
 * page and appends on later pages. The view models are set in initData and must exist before the
 * first load or any follow tap. A tap on an avatar opens that user's profile. A tap on follow
 * sends a follow request, marks the entry as followed, redraws its row and logs an analytics event
 * for the current period.
 */
package com.lorbevia.mangostar.ui.live.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.analytics.AnalyticsManager
import com.lorbevia.mangostar.analytics.UiEvent
import com.lorbevia.mangostar.data.model.GiftRank
import com.lorbevia.mangostar.data.model.RankPeriod
import com.lorbevia.mangostar.network.api.request.ApiResult
import com.lorbevia.mangostar.ui.base.vb.BaseVBListFragment
import com.lorbevia.mangostar.ui.live.adapter.AudienceRankAdapter
import com.lorbevia.mangostar.ui.live.adapter.AudienceRankAdapter.ContributionViewHolder
import com.lorbevia.mangostar.ui.me.info.activity.UserInfoActivity
import com.lorbevia.mangostar.ui.rank.widget.RankTopHeaderView
import com.lorbevia.mangostar.ui.widget.NetErrorView
import com.lorbevia.mangostar.util.ToastUtils
import com.lorbevia.mangostar.vm.GiftViewModel
import com.lorbevia.mangostar.vm.RelationViewModel

class AudienceRankItemFragment : BaseVBListFragment<GiftRank, ContributionViewHolder>() {

    var userId = 0L
    /**
     * Sent with every rank request; when it is null, reportFollowEvent logs nothing.
     */
    var rankPeriod: RankPeriod? = null

    /**
     * Built once on first use, so createAdapter always hands back the same adapter, and the click
     * listener is attached only once.
     */
    private val rankAdapter: AudienceRankAdapter by lazy {
        AudienceRankAdapter().apply {
            setOnItemChildClickListener { adapter, view, position ->
                val rank = getItem(position) ?: return@setOnItemChildClickListener
                if (view.id == R.id.img_avatar) {
                    openUserProfile(rank)
                } else if (view.id == R.id.tv_follow) {
                    followUser(rank, position)
                    // Logged as soon as the tap happens, before the follow result arrives, so it
                    // is recorded whatever the outcome.
                    reportFollowEvent()
                }
            }
        }
    }

    private fun reportFollowEvent() {
        when (rankPeriod) {
            RankPeriod.DAILY -> AnalyticsManager.getInstance().trackEvent(UiEvent.RANK_PFT_DAY_FOLLOW)
            RankPeriod.WEEKLY -> AnalyticsManager.getInstance().trackEvent(UiEvent.RANK_PFT_WEEK_FOLLOW)
            RankPeriod.MONTHLY -> AnalyticsManager.getInstance().trackEvent(UiEvent.RANK_PFT_MONTH_FOLLOW)
            else -> Unit
        }
    }

    /**
     * Assigned only in showRankResult, on the first successful first-page load. Within that call
     * it is assigned before setHeaderRanks reads it.
     */
    private lateinit var headerView: RankTopHeaderView

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        (netErrorView as? NetErrorView)?.setImage(0)
    }

    /**
     * Both are assigned in initData; loadRank and followUser use them.
     */
    private lateinit var giftViewModel: GiftViewModel
    private lateinit var relationViewModel: RelationViewModel

    override fun createAdapter(): BaseQuickAdapter<GiftRank, ContributionViewHolder> {
        return rankAdapter
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(requireContext())
    }

    /**
     * init is true for the first page or a refresh, and false for load-more.
     */
    override fun updatePage(init: Boolean) {
        super.updatePage(init)

        loadRank(init)
    }

    private fun loadRank(init: Boolean) {
        val region = "Indonesia"
        // The offset is page * pageSize; for example, page 2 with a page size of 20 asks for
        // entries starting at 40. The region is a fixed string.
        giftViewModel.loadReceivedGiftRanks(region, userId, rankPeriod, page * pageSize, pageSize)
            .observe(this) { result: ApiResult<List<GiftRank>> ->
                showRankResult(result, init)
            }
    }

    private fun showRankResult(result: ApiResult<List<GiftRank>>, init: Boolean) {
        if (result.isSuccess()) {
            val data = result.data
            if (init) {
                // The header is added only once; later refreshes reuse it and only replace its
                // ranks.
                if (rankAdapter.headerLayoutCount == 0) {
                    headerView = RankTopHeaderView(requireContext(), showUserInfo = true)
                    headerView.relationViewModel = relationViewModel
                    headerView.lifecycleOwner = this
                    rankAdapter.addHeaderView(headerView)
                }

                // The first three ranks are shown in the header, the rest in the list
                if (data.size > 3) {
                    // With 10 entries, indices 0–2 go to the header and the list receives the 7
                    // entries at indices 3–9.
                    setHeaderRanks(data.subList(0, 3))
                    setListData(
                        data.subList(3, data.size), true, true,
                        ""
                    )
                } else {
                    // With three or fewer entries, all of them go to the header and the list is
                    // set to null.
                    setHeaderRanks(data)
                    setListData(null, true, true, "")
                }
            } else {
                // Later pages are passed whole to the list; the header does not change.
                setListData(data, false, true, "")
            }
        } else {
            // Passes init and the server message through, so the base class can tell a failed
            // first load from a failed load-more.
            setListData(null, init, false, result.message)
        }
    }

    private fun followUser(rank: GiftRank, position: Int) {
        val user = rank.user
        // Always sends true, so this path only follows and never unfollows.
        relationViewModel.updateFollow(true, user.uid)
            .observe(this) { result: ApiResult<*> ->
                if (result.isSuccess()) {
                    // If the entry has no relation, nothing changes on screen, but the toast below
                    // still shows.
                    rank.relation?.let {
                        it.follow = true
                        // Skips the redraw when the position is -1.
                        if (position != -1) {
                            rankAdapter.refreshNotifyItemChanged(position)
                        }
                    }
                }

                // Shown for both success and failure, using the result's message.
                ToastUtils.showShortToast(result.message)
            }
    }

    private fun openUserProfile(rank: GiftRank) {
        val user = rank.user
        startActivity(UserInfoActivity.newIntent(requireContext(), user.uid))
    }

    private fun setHeaderRanks(firstRanks: List<GiftRank>) {
        headerView.setRanks(firstRanks)
    }

    override fun createEmptyView(): View {
        // Inflated without a parent, so its layout params are set here: full width and wrapped
        // height.
        val emptyView = LayoutInflater.from(requireContext())
            .inflate(R.layout.view_group_rank_empty, null)
        emptyView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        return emptyView
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        giftViewModel = ViewModelProviders.of(this).get(GiftViewModel::class.java)
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel::class.java)

        // Turns on pull-to-refresh and load-more, which drive updatePage with init set to true and
        // false respectively.
        setRefreshEnabled(true)
        setLoadMoreEnabled(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    /**
     * Empties the view cache each time the view is destroyed.
     */
    override fun clearViews() {
        viewCache.clear()
    }
}
