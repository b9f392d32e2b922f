/*
 * Shows a user's audience ranking as a pager with three pages (daily, weekly, monthly), each an
 * AudienceRankItemFragment, switched by a row of radio tabs. initView builds an adapter that
 * creates each page the first time its position is asked for and keeps it, copying this fragment's
 * userId and the page's period into it. The tabs and the pager drive each other in both
 * directions: checking a tab moves the pager, and settling on a page checks the matching tab.
 */
package com.lorbevia.mangostar.ui.live.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.data.model.RankPeriod
import com.lorbevia.mangostar.databinding.FragmentAudienceRankBinding
import com.lorbevia.mangostar.ui.base.vb.BaseVBFragment

class AudienceRankFragment : BaseVBFragment<FragmentAudienceRankBinding>() {

    /**
     * Read only when a page is first created, so a later change does not reach pages that already
     * exist; stays 0 unless the host sets it.
     */
    var userId = 0L

    override fun onClick(v: View?) {

    }

    override fun inflateBinding(inflater: LayoutInflater): FragmentAudienceRankBinding {
        return FragmentAudienceRankBinding.inflate(inflater)
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // One slot per period; the list's size of three is also the adapter's item count.
        val fragments = arrayListOf<Fragment?>(null, null, null)
        val adapter = object : FragmentStateAdapter(childFragmentManager, lifecycle) {
            override fun createFragment(position: Int): Fragment {
                var fragment = fragments[position]
                if (fragment == null) {
                    // Position 0 maps to DAILY, 1 to WEEKLY and 2 to MONTHLY.
                    fragment = when (position) {
                        0 -> AudienceRankItemFragment().apply {
                            this.userId = this@AudienceRankFragment.userId
                            this.rankPeriod = RankPeriod.DAILY
                        }
                        1 -> AudienceRankItemFragment().apply {
                            this.userId = this@AudienceRankFragment.userId
                            this.rankPeriod = RankPeriod.WEEKLY
                        }
                        2 -> AudienceRankItemFragment().apply {
                            this.userId = this@AudienceRankFragment.userId
                            this.rankPeriod = RankPeriod.MONTHLY
                        }
                        else -> null
                    }

                    // Caching means a second request for the same position returns the same
                    // instance.
                    fragments[position] = fragment
                }

                return fragment!!
            }

            override fun getItemCount(): Int {
                return fragments.size
            }
        }

        binding?.pager?.adapter = adapter
        // Maps the checked button to a page; any other id falls back to page 0.
        binding?.rgTab?.setOnCheckedChangeListener { group, checkedId ->
            val page = when (checkedId) {
                R.id.rb_day -> 0
                R.id.rb_week -> 1
                R.id.rb_month -> 2
                else -> 0
            }

            binding?.pager?.run {
                // Without this check the two listeners would keep feeding each other:
                // setCurrentItem fires onPageSelected, which checks a tab, which calls back here;
                // once the page already matches, the chain stops.
                if (currentItem != page) {
                    setCurrentItem(page)
                }
            }
        }
        binding?.pager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val checkedId = when (position) {
                    0 -> R.id.rb_day
                    1 -> R.id.rb_week
                    2 -> R.id.rb_month
                    else -> 0
                }

                // RadioGroup.check returns early when the id is already checked, so a page change
                // started from a tab does not fire the tab listener a second time.
                binding?.rgTab?.check(checkedId)
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun lazyLoad() {

    }

    /**
     * Emptied each time the view is destroyed.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun clearViews() {
        viewCache.clear()
    }
}
