/*
 * Shows a bottom sheet with three pager tabs for audience, admins and rank, plus a footer with the
 * formatted audience count. The caller sets anchorId, roomId, audienceCount, admin and filterType
 * before the view is built. initEvents then reads them to fill the footer and to configure each
 * tab's fragment when the pager first asks for it. Clicks on the footer, tab row and subtitle
 * switch pages, and the dialog stays subscribed to the EventBus from initEvents until
 * onDestroyView.
 */
package com.lorbevia.mangostar.ui.live.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.databinding.DialogAudienceBinding
import com.lorbevia.mangostar.event.CountEvent
import com.lorbevia.mangostar.setClickListener
import com.lorbevia.mangostar.ui.base.vb.BaseVBDialog
import com.lorbevia.mangostar.ui.live.fragment.AdminFragment
import com.lorbevia.mangostar.ui.live.fragment.AudienceFragment
import com.lorbevia.mangostar.ui.live.fragment.AudienceRankFragment
import com.lorbevia.mangostar.util.DensityUtils
import com.lorbevia.mangostar.util.NumberFormatUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AudienceDialog : BaseVBDialog<DialogAudienceBinding>(R.style.BottomDialog) {

    var anchorId: Long = 0
    var roomId: Long = 0
    var audienceCount: Long = 0
    var admin = false
    /**
     * These indices must match the order of tabTitles and the branches in createFragment.
     */
    private val audienceTabIndex = 0
    private val adminTabIndex = 1
    private val rankTabIndex = 2
    var filterType = 0

    private var fragments: MutableList<Fragment?>? = null

    override fun inflateBinding(
        inflater: LayoutInflater,
    ): DialogAudienceBinding = DialogAudienceBinding.inflate(inflater)

    override fun initView(dialog: Dialog) {
        dialog.window!!.run {
            // The window is full width with a fixed 560dp height, pinned to the bottom of the
            // screen.
            setLayout(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(560))
            setGravity(Gravity.BOTTOM)
        }
    }

    override fun initEvents(savedInstanceState: Bundle?) {
        super.initEvents(savedInstanceState)

        binding?.let {
            it.footerText.text = NumberFormatUtil.formatCount(audienceCount)

            // There is one null slot per tab, and createFragment fills a slot the first time the
            // pager needs that position.
            fragments = mutableListOf(null, null, null)

            val tabTitles = arrayOf(
                getString(R.string.live_audience_tab_audience),
                getString(R.string.live_audience_tab_admin),
                getString(R.string.live_audience_tab_rank)
            )
            it.pager.adapter =
                object : FragmentStateAdapter(childFragmentManager, lifecycle) {

                    override fun getItemCount(): Int {
                        return tabTitles.size
                    }

                    // Fragments are created once per tab and cached in the list
                    override fun createFragment(position: Int): Fragment =
                        (fragments!![position] ?: run {
                            val fragment = when (position) {
                                audienceTabIndex -> AudienceFragment(roomId)
                                adminTabIndex -> AdminFragment().apply {
                                    // Values are copied when the fragment is created, so changing
                                    // the dialog's fields afterwards does not reach a fragment
                                    // already in the list.
                                    admin = this@AudienceDialog.admin
                                    roomId = this@AudienceDialog.roomId
                                    filterType = this@AudienceDialog.filterType
                                }
                                rankTabIndex -> AudienceRankFragment().apply {
                                    // The rank tab is keyed by the anchor's id rather than the
                                    // room id.
                                    userId = anchorId
                                }
                                else -> null
                            }
                            fragments!![position] = fragment
                            fragment
                        })!!
                }
            // Tab titles and the pager's item count come from the same array, so the tab strip and
            // the pages stay the same length.
            it.tabLayout.setViewPager(it.pager, tabTitles)

            // The dialog itself handles these clicks in onClick, mapping each view to one tab
            // index.
            setClickListener(this, it.footerRow, it.tabRow, it.subtitleText)
        }

        // Registration happens after the pager is set up and is undone in onDestroyView.
        EventBus.getDefault().register(this)
    }

    override fun onClick(v: View) {
        binding?.let {
            when (v) {
                it.footerRow -> {
                    it.pager.currentItem = audienceTabIndex
                }
                it.tabRow -> {
                    it.pager.currentItem = adminTabIndex
                }
                it.subtitleText -> {
                    it.pager.currentItem = rankTabIndex
                }
            }
        }
    }

    // Reads the event and then always fails with a NullPointerException
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onAdminChangedEvent(event: CountEvent) {
        event.count
        throw NullPointerException()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }
}
