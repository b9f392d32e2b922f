/*
 * A vertically swiping live-room viewer in which a ViewPager2 shows one cover page per anchor from
 * CoverAdapter. When a swipe settles on a new page, the activity removes the shared
 * AudioFragment2, switches `anchor` to that page's item and requests entry for its room. A
 * successful entry for the current anchor puts the fragment into the settled page's view, and a
 * closed room jumps to the next page instead. Further anchors arrive through LiveSlideManager's
 * anchorLiveData and are filtered before being appended. Paging is locked while the party state is
 * PARTYING, and onNewIntent resets everything to a one-page list.
 */
package com.lorbevia.mangostar.ui.audio.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.Gson
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.data.model.Anchor
import com.lorbevia.mangostar.data.model.LiveEntryData
import com.lorbevia.mangostar.data.model.LiveRouterFrom
import com.lorbevia.mangostar.data.model.PartyRequestState
import com.lorbevia.mangostar.data.model.manager.LiveSlideManager
import com.lorbevia.mangostar.data.model.manager.RoomStateManager
import com.lorbevia.mangostar.databinding.ActivityAudioPlay2Binding
import com.lorbevia.mangostar.network.api.request.ApiResult
import com.lorbevia.mangostar.network.api.request.ResultCode
import com.lorbevia.mangostar.ui.audio.fragment.AudioFragment2
import com.lorbevia.mangostar.ui.base.vb.BaseVBActivity
import com.lorbevia.mangostar.util.FragmentUtils
import com.lorbevia.mangostar.util.LiveRouter
import com.lorbevia.mangostar.util.ToastUtils
import com.lorbevia.mangostar.vm.AudioViewModel
import com.lorbevia.mangostar.vm.LiveViewModel

/**
 * 滑动直播
 */
class AudioPlayActivity2 : BaseVBActivity<ActivityAudioPlay2Binding>(),
    LiveIdSource {

    /**
     * Anchor whose room is shown now; it is replaced when a swipe settles or a new intent arrives,
     * and it is saved in onSaveInstanceState.
     */
    private lateinit var anchor: Anchor
    private var routerFrom: LiveRouterFrom? = null

    private lateinit var liveViewModel: LiveViewModel
    private lateinit var audioViewModel: AudioViewModel

    /**
     * One fragment instance reused across pages: removed before each page switch and added again
     * into the new page's view by showAudioFragment.
     */
    private var audioFragment: AudioFragment2? = null

    // 是否向前翻页
    private var forward: Boolean = false

    // 上次的页面坐标
    private var pagePosition = -1

    /**
     * LiveSlideManager page last recorded by onAnchorListChanged; loadMoreAnchors asks for more
     * only while this equals the manager's current page.
     */
    private var slidePage = -1

    private val coverAdapter by lazy { CoverAdapter() }

    /**
     * Falls back to 0 when the anchor has no live, unlike anchorLiveId below, which reads live
     * directly.
     */
    override val liveId2: Long
        get() = anchor.live?.liveId ?: 0

    /**
     * Acts only while the fragment is attached and not already leaving; commitAllowingStateLoss
     * lets this run from scroll callbacks even after state has been saved.
     */
    private fun removeAudioFragment() {
        audioFragment?.takeIf { it.isAdded && !it.isRemoving }
            ?.run {
                supportFragmentManager.beginTransaction().remove(this)
                    .commitAllowingStateLoss()
            }
    }

    /**
     * Every settled page calls this again, so several observations can be alive at once; results
     * are matched to the current anchor by live id before anything is shown.
     */
    private fun observeLiveEntry() {
        liveViewModel.entryLiveFrom(anchorLiveId, routerFrom)
            .observe(this) { result ->
                if (result.isSuccess) {
                    // A result for a room the user has already swiped past is not shown, but
                    // loadMoreAnchors still runs for it.
                    if (result.data.liveFull.live.liveId == anchorLiveId) {
                        if (result.data.liveFull.liveDetail.stopTime > 0) {
                            // 如果此直播间已经关闭,移动到下一个直播间
                            if (moveToNextCover()) return@observe
                        }
                        showAudioFragment(result)
                    }
                    loadMoreAnchors()
                } else if (result.code == ResultCode.F_LIVE_NOT_CLOSED) {
                    ToastUtils.showShortToast(R.string.msg_American_live_not_closed)
                } else if (result.code == ResultCode.F_UNKNOWN) {
                    ToastUtils.showShortToast(result.message)
                } else if (result.data?.lid == anchorLiveId) {
                    ToastUtils.showShortToast(result.message)
                    loadMoreAnchors()
                }
            }
    }

    /**
     * ViewPager2 keeps its pages in a RecyclerView that is its first child; the page view is
     * looked up by adapter position and is null if that page is not laid out.
     */
    private fun findItemView(position: Int): View? {
        return binding!!.viewPager.getChildAt(0)
            .let { it as RecyclerView? }
            ?.layoutManager
            ?.findViewByPosition(position)
    }

    private val anchorLiveId: Long
        get() = anchor.live.liveId

    /**
     * The adapter starts with only the current anchor; more pages come from onAnchorListChanged.
     */
    private fun setupViewPager() {
        binding?.viewPager?.run {
            this.offscreenPageLimit = 1
            this.orientation = ViewPager2.ORIENTATION_VERTICAL
            this.adapter = coverAdapter
            coverAdapter.addData(anchor)
            this.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    // pagePosition starts at -1, so the first settled position, page 0 included,
                    // triggers loading; later callbacks for the same page are ignored.
                    if (pagePosition == position) return
                    // 滑动到最后
                    if (positionOffset == 0f) {
                        forward = pagePosition < position
                        pagePosition = position
                        removeAudioFragment()
                        // Must change before observeLiveEntry, which reads anchorLiveId.
                        anchor = coverAdapter.data[position]
                        observeLiveEntry()
                    }
                }

                override fun onPageSelected(position: Int) {

                }
            })
        }
    }

    /**
     * Saved state wins over the intent for both extras; without any anchor the method returns
     * before the router source and slide observation are set up.
     */
    override fun initView(savedInstanceState: Bundle?) {
        liveViewModel = ViewModelProviders.of(this)[LiveViewModel::class.java]
        audioViewModel = ViewModelProviders.of(this)[AudioViewModel::class.java]
        audioViewModel.partyRequestState.observe(this) { onPartyStateChanged(it) }
        audioViewModel.partyBg.observe(this) { updatePartyBg(it) }
        // 1.获取 Anchor
        anchor = savedInstanceState?.getParcelable<Anchor>("anchor")
            ?: intent.getParcelableExtra<Anchor>("anchor") ?: return
        // 2.获取 LiveRouterFrom
        routerFrom = (savedInstanceState?.getSerializable("from")
            ?: intent.getSerializableExtra("from")) as LiveRouterFrom?
        // 3.监听 LiveSlideManager 同步数据
        LiveSlideManager.getInstance().page = slidePage
        // The cast to a mutable list is needed because onAnchorListChanged removes items from the
        // delivered list in place.
        LiveSlideManager.getInstance().anchorLiveData.observe(this) { onAnchorListChanged(it as MutableList<Anchor>?) }
    }

    private fun onPartyStateChanged(state: PartyRequestState?) {
        // 派对中不支持翻页
        setPagingEnabled(state != PartyRequestState.PARTYING)
    }

    /**
     * Lists are ignored while the manager's source is 0.
     */
    private fun onAnchorListChanged(list: MutableList<Anchor>?) {
        if (LiveSlideManager.getInstance().source == 0) {
            return
        }
        slidePage = LiveSlideManager.getInstance().page
        if (list.isNullOrEmpty()) return
        // With a single page, only the shown anchor is dropped (by Anchor equality); with more
        // pages, removeRecentAnchors prunes against the adapter's data and removeSelfAnchors
        // prunes the rest.
        if (coverAdapter.data.size == 1) {
            list.remove(anchor)
        } else {
            // 仅当多页时需要去重
            LiveRouter.removeRecentAnchors(coverAdapter.data, list)
            LiveRouter.removeSelfAnchors(list)
        }
        coverAdapter.addData(list)
    }

    override fun loadData() {

    }

    override fun onClick(v: View?) {}

    override fun inflateBinding(): ActivityAudioPlay2Binding? {
        return null
    }

    /**
     * The binding is inflated here because inflateBinding returns null; setupViewPager then needs
     * both the binding and the anchor set in initView.
     */
    override fun initListener(savedInstanceState: Bundle?) {
        binding = ActivityAudioPlay2Binding.inflate(layoutInflater, findViewById(android.R.id.content))
        setupViewPager()
    }

    private fun loadMoreAnchors() {
        if (slidePage == LiveSlideManager.getInstance().page) {
            LiveSlideManager.getInstance().loadmore()
        }
    }

    /**
     * Returns true after advancing one page; returns false on the last page so the caller shows
     * the closed room.
     */
    private fun moveToNextCover(): Boolean {
        binding!!.run {
            val position = viewPager.currentItem
            if (position < coverAdapter.data.size - 1) {
                viewPager.setCurrentItem(position + 1)
                return true
            }
        }
        return false
    }

    private fun showAudioFragment(result: ApiResult<LiveEntryData>) {
        binding!!.run {
            // Returns silently if the current page is not laid out yet; the page's view id is used
            // as the fragment container, and CoverAdapter generates an id for the cover image's
            // parent.
            val itemView = findItemView(viewPager.currentItem) ?: return
            val fragment = audioFragment ?: AudioFragment2().also {
                audioFragment = it
            }
            fragment.setEntryResponse(anchor, result)
            supportFragmentManager.beginTransaction()
                .replace(itemView.id, fragment, "liveFragment2")
                .commitAllowingStateLoss()
        }
    }



    /**
     * Only the current page's cover is updated.
     */
    private fun updatePartyBg(url: String?) {
        coverAdapter.run {
            updatePartyBg(binding!!.viewPager.currentItem, url)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // New intents for the same room, or any new intent while RoomStateManager reports a guest
        // live, are ignored.
        val anchor = intent.getParcelableExtra<Parcelable>("anchor") as? Anchor ?: return
        if (anchor.live.liveId == anchorLiveId)
            return
        if (RoomStateManager.getInstance().isInGuestLive)
            return
        removeAudioFragment()
        this.anchor = anchor
        routerFrom = intent.getSerializableExtra("from") as? LiveRouterFrom
        // Setting pagePosition to 0 keeps the scroll callback for the new page 0 from loading it a
        // second time, since observeLiveEntry is called directly below.
        pagePosition = 0
        slidePage = -1
        LiveSlideManager.getInstance().reset()
        coverAdapter.setNewData(mutableListOf(this.anchor))
        observeLiveEntry()
    }

    /**
     * The attached fragment handles back first; the activity's default runs only when no fragment
     * is attached.
     */
    override fun onBackPressed() {
        audioFragment?.takeIf { it.isAdded && !it.isRemoving }
            ?.run { handleBackPress() }
            ?: super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, where the fragment manager would restore saved fragments.
        FragmentUtils.clearSavedFragments(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.run {
            // Uses the same keys that initView reads on recreation.
            putParcelable("anchor", anchor)
            putSerializable("from", routerFrom)
            super.onSaveInstanceState(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        audioFragment?.releaseResources()
        // Clears the shared slide state so a later viewer starts fresh.
        LiveSlideManager.getInstance().reset()
    }

    /**
     * 设置是否可以翻页
     */
    fun setPagingEnabled(enabled: Boolean) {
        binding?.viewPager?.isUserInputEnabled = enabled
    }

    fun getAnchorJson(): String {
        return Gson().toJson(anchor)
    }

    fun getRouterFrom(): LiveRouterFrom? = routerFrom


    // ****************************************** 伴生对象 ****************************************

    companion object AudioPlayLauncher {

        /**
         * Extra bundle entries are copied after anchor and from, so a bundle holding the same keys
         * overrides them.
         */
        fun start(ctx: Context, anchor: Anchor, from: LiveRouterFrom?, bundle: Bundle?) {
            val intent = Intent(ctx, AudioPlayActivity2::class.java).apply {
                putExtra("anchor", anchor)
                putExtra("from", from)
                if (bundle != null) {
                    putExtras(bundle)
                }
            }
            ctx.startActivity(intent)
        }
    }

}
