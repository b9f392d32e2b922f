/*
 * Hosts a vertical ViewPager2 of anchor covers and moves a single reused UserLiveFragment onto
 * whichever page the scroll settles on. initView reads the starting anchor and observes
 * LiveSlideManager's anchor list, which is appended to the adapter as new pages. The binding is
 * inflated in initListener, and the adapter is then seeded with the starting anchor. When
 * scrolling settles on a new page, the fragment is removed, the entry request runs through
 * LiveViewModel, and on success the fragment is put into that page's container; if the room has
 * ended, the pager moves one more page in the same direction instead. Entry results for the
 * current anchor may trigger loading the next page of anchors.
 */
package com.lorbevia.mangostar.ui.live.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.data.model.Anchor
import com.lorbevia.mangostar.data.model.LiveEntryData
import com.lorbevia.mangostar.data.model.LiveRouterFrom
import com.lorbevia.mangostar.data.model.manager.LiveSlideManager
import com.lorbevia.mangostar.data.model.manager.RoomStateManager
import com.lorbevia.mangostar.databinding.ActivityLive2Binding
import com.lorbevia.mangostar.network.api.request.ApiResult
import com.lorbevia.mangostar.network.api.request.ResultCode
import com.lorbevia.mangostar.ui.base.vb.BaseVBActivity
import com.lorbevia.mangostar.ui.live.fragment.live.UserLiveFragment
import com.lorbevia.mangostar.util.FragmentUtils
import com.lorbevia.mangostar.util.LiveRouter
import com.lorbevia.mangostar.util.ToastUtils
import com.lorbevia.mangostar.vm.LiveViewModel

/**
 * 直播间 Activity - ViewPager2 滑动式框架
 */
class LivePlayActivity2 : BaseVBActivity<ActivityLive2Binding>() {

    /**
     * Holds the anchor of the settled page. It is replaced on each page change and in onNewIntent.
     * initView leaves it unset if neither the saved state nor the intent has one.
     */
    private lateinit var anchor: Anchor
    private var liveFrom: LiveRouterFrom? = null
    private lateinit var entryData: LiveEntryData
    private val coverAdapter: CoverAdapter by lazy { CoverAdapter() }
    /**
     * -1 means no page has settled yet, so position 0 also counts as a new page.
     */
    private var currentPosition: Int = -1
    // 已处理过的分页页码
    private var page: Int = -1
    /**
     * Records the direction of the last settle, which tells switchToNextPage which way to skip.
     * For example, moving from page 2 to page 3 gives true, and moving from 3 to 1 gives false.
     */
    private var isForward: Boolean = true
    private lateinit var liveViewModel: LiveViewModel
    private var userLiveFragment: UserLiveFragment? =null

    private fun getLiveId(): Long = anchor.live.liveId

    /**
     * Returns null because the binding is created in initListener instead.
     */
    override fun inflateBinding(): ActivityLive2Binding? {
        return null
    }

    override fun initView(savedInstanceState: Bundle?) {
        liveViewModel = ViewModelProviders.of(this).get(LiveViewModel::class.java)
        // Saved state is checked before the intent. If neither holds an anchor, the method returns
        // before liveFrom and the list observer are set up.
        anchor = savedInstanceState?.getParcelable<Anchor>("anchor")
            ?: intent.getParcelableExtra<Anchor>("anchor")
                    ?: return
        liveFrom = (savedInstanceState?.getSerializable("live_from")
            ?: intent.getSerializableExtra("live_from")) as LiveRouterFrom?
        LiveSlideManager.getInstance().page = page
        LiveSlideManager.getInstance().anchorLiveData.observe(this) {
            handleAnchorList(it)
        }
    }

    private fun handleAnchorList(anchors: List<Anchor>?) {
        // A source of 0 causes every list to be ignored, and page is not updated either.
        if (LiveSlideManager.getInstance().source == 0) {
            return
        }
        page = LiveSlideManager.getInstance().page
        anchors ?: return
        if (anchors.isEmpty()) {
            return
        }
        // While only the starting anchor is shown, just that anchor is removed from the received
        // list. Otherwise LiveRouter.removeRecentAnchors filters it against all shown anchors. The
        // list is cast to MutableList, so remove edits the received list itself.
        if (coverAdapter.data.size == 1) {
            (anchors as MutableList<Anchor>).remove(anchor)
        } else {
            LiveRouter.removeRecentAnchors(coverAdapter.data, anchors as MutableList<Anchor>)
        }
        coverAdapter.addData(anchors)
    }

    private fun loadMoreIfNeeded() {
        // More anchors are requested only when the last handled page equals the manager's page.
        // For example, if page 2 was handled and the manager is still at 2, loadmore runs.
        if (page == LiveSlideManager.getInstance().page) {
            LiveSlideManager.getInstance().loadmore()
        }
    }

    override fun loadData() {

    }

    override fun initListener(savedInstanceState: Bundle?) {
        // The binding is inflated straight into the content view, and it must exist before
        // setupViewPager reads binding.viewPager.
        binding = ActivityLive2Binding.inflate(layoutInflater, findViewById<ViewGroup>(android.R.id.content))
        setupViewPager()
    }

    override fun onClick(view: View?) {
    }

    private fun getViewAtPosition(position: Int): View? {
        // ViewPager2's first child is its internal RecyclerView. The method returns null when the
        // page at that position is not laid out.
        val recyclerView = binding?.viewPager?.getChildAt(0) as RecyclerView?
        return recyclerView?.layoutManager?.findViewByPosition(position)
    }

    private fun setupViewPager() {
        binding?.viewPager?.let { vp ->
            vp.offscreenPageLimit = 1
            vp.orientation = ViewPager2.ORIENTATION_VERTICAL
            vp.adapter = coverAdapter
            // The starting anchor becomes page 0 before any anchor list arrives.
            coverAdapter.addData(anchor)
            vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {

                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int,
                ) {
                    // This acts only once scrolling has fully settled (offset 0) on a page
                    // different from the last one, so partial swipes do not reload.
                    if (currentPosition != position && positionOffset == 0f) {
                        isForward = currentPosition < position
                        currentPosition = position
                        // The fragment is removed before the anchor changes, so it leaves the old
                        // page's container before the next entry result arrives.
                        removeLiveFragment()
                        anchor = coverAdapter.data[position]
                        observeLiveEntry()
                    }
                }
            })
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        userLiveFragment?.releaseViews()
        LiveSlideManager.getInstance().reset()
    }

    private fun observeLiveEntry() {
        val liveId = getLiveId()
        liveViewModel.entryLiveFrom(liveId, liveFrom).observe(this) { result ->
            handleEntryResult(result)
        }
    }

    /**
     * 处理直播间进入结果
     */
    private fun handleEntryResult(result: ApiResult<LiveEntryData>) {
        if (result.isSuccess()) {
            entryData = result.data
            // Results for an anchor that is no longer current do not show the fragment, but
            // loadMoreIfNeeded still runs.
            if (entryData.liveFull.live.liveId == getLiveId()) {
                // A stopTime above 0 means the room has ended. If the pager cannot move further in
                // the last direction, the ended room's fragment is shown anyway.
                if (entryData.liveFull.liveDetail.stopTime > 0L) {
                    // 直播已结束，尝试滑动
                    val canSwitch = switchToNextPage()
                    if (canSwitch) {
                        return
                    }
                }
                showLiveFragment(result)
            }
            loadMoreIfNeeded()
        } else if (result.code == ResultCode.F_LIVE_NOT_CLOSED) {
            ToastUtils.showShortToast(R.string.error_live_not_close)
        } else if (result.code == ResultCode.F_UNKNOWN) {
            ToastUtils.showShortToast(result.message)
        } else {
            // For other failures, the message is shown only when the returned lid matches the
            // current live.
            val entryData = result.data
            if (entryData != null) {
                if (getLiveId() == entryData.lid) {
                    ToastUtils.showShortToast(result.message)
                    loadMoreIfNeeded()
                }
            }
        }
    }

    /**
     * 尝试切换到下一个可用的直播间
     */
    private fun switchToNextPage(): Boolean {
        // Returns true only after changing currentItem; the settle that follows runs the entry
        // request for that page. For example, moving forward at position 4 of 5 items returns
        // false.
        val vp = binding?.viewPager ?: return false
        return if (isForward) {
            if (currentPosition < coverAdapter.data.size - 1) {
                vp.currentItem = currentPosition + 1
                true
            } else {
                false
            }
        } else {
            if (currentPosition > 0) {
                vp.currentItem = currentPosition - 1
                true
            } else {
                false
            }
        }
    }

    private fun showLiveFragment(result: ApiResult<LiveEntryData>) {
        // Without a laid-out page view, nothing is shown. The same fragment instance is reused and
        // replaced into the container id set by CoverAdapter.
        val vpItem = getViewAtPosition(currentPosition) ?: return
        if (userLiveFragment == null) {
            userLiveFragment = UserLiveFragment()
        }
        val f = userLiveFragment!!
        f.setAnchorAndEntry(anchor, result)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(vpItem.id, f, FRAGMENT_NAME)
        transaction.commitAllowingStateLoss()
    }

    private fun removeLiveFragment() {
        val f = userLiveFragment ?: return
        // Skips fragments that are not attached or are already being removed.
        if (f.isRemoving || !f.isAdded) {
            return
        }
        supportFragmentManager.beginTransaction().remove(f).commitAllowingStateLoss()

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Ignores intents without an anchor, intents for the same live, and intents that arrive
        // while a guest live is running.
        val newAnchor = intent.getParcelableExtra<Parcelable>("anchor") as? Anchor ?: return
        if (newAnchor.live.liveId == anchor.live.liveId) {
            return
        }
        if (RoomStateManager.getInstance().isInGuestLive()) {
            return
        }
        removeLiveFragment()
        anchor = newAnchor
        liveFrom = intent.getSerializableExtra("live_from") as? LiveRouterFrom
        // Setting currentPosition to 0 directly means the next settle at 0 is not treated as a
        // change, so observeLiveEntry is called here explicitly.
        currentPosition = 0
        page = -1
        LiveSlideManager.getInstance().reset()
        coverAdapter.setNewData(mutableListOf(anchor))
        observeLiveEntry()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, since the saved bundle is handed to the base class there.
        FragmentUtils.clearSavedFragments(savedInstanceState)
        super.onCreate(savedInstanceState)
    }


    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("anchor", anchor)
        outState.putSerializable("live_from", liveFrom)
        super.onSaveInstanceState(outState)
    }

    override fun onBackPressed() {
        val f = userLiveFragment
        // While the fragment is attached, back is passed to the fragment's onHeaderClick instead
        // of closing the activity.
        if (f != null && !f.isRemoving && f.isAdded) {
            f.onHeaderClick()
        } else {
            super.onBackPressed()
        }
    }

    fun getLiveFrom(): LiveRouterFrom? = liveFrom

    fun setInputEnabled(enable: Boolean) {
        // Turns swiping between live rooms on or off.
        binding?.viewPager?.isUserInputEnabled = enable
    }


    companion object {
        private const val FRAGMENT_NAME = "liveFragment2"
        fun start(
            ctx: Context,
            anchor: Anchor,
            from: LiveRouterFrom?,
            bundle: Bundle?
        ) {
            val intent = Intent(ctx, LivePlayActivity2::class.java)
            intent.putExtra("anchor", anchor)
            intent.putExtra("live_from", from)
            if (bundle != null) {
                // These extras are added after anchor and live_from, so a bundle holding the same
                // keys overwrites them.
                intent.putExtras(bundle)
            }
            ctx.startActivity(intent)
        }
    }
}
