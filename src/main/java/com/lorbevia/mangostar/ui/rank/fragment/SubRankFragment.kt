/*
 * Shows a rank page with three swipeable pages for the daily, weekly and monthly periods, kept in
 * step with a row of radio buttons. initView wires a paging adapter that builds and caches a
 * BaseRankFragment for each period, and two listeners map between the checked button id and the
 * page index in both directions. The country, the lock flag and the tag are read from this
 * fragment's fields when a page is first built. initData subscribes to the default EventBus so
 * country changes can arrive, and onDestroyView unsubscribes.
 */
package com.lorbevia.mangostar.ui.rank.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.data.model.RankCountryChangedEvent
import com.lorbevia.mangostar.data.model.RankPeriod
import com.lorbevia.mangostar.databinding.FragmentSubRankBinding
import com.lorbevia.mangostar.ui.base.vb.BaseVBFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SubRankFragment : BaseVBFragment<FragmentSubRankBinding>() {

    /**
     * Updated from RankCountryChangedEvent unless countryLocked is true, and handed to each page
     * when that page is built.
     */
    var country = ""
    var countryLocked: Boolean = false

    /**
     * Only this class can set this; it is passed to each page as its country filter.
     */
    var rankTag: String? = null
        private set

    override fun inflateBinding(inflater: LayoutInflater): FragmentSubRankBinding {
        return FragmentSubRankBinding.inflate(inflater)
    }

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        // Pages are created on first request and cached here
        val subRankFragments = mutableListOf<Fragment?>(null, null, null)
        val adapter = object : FragmentStateAdapter(childFragmentManager, lifecycle) {
            override fun getItemCount(): Int {
                return subRankFragments.size
            }

            // The pager calls this when it needs a page. A cached fragment is returned as is;
            // otherwise a new one is set up for the period at that index and stored in the slot.
            override fun createFragment(position: Int): Fragment {
                subRankFragments[position]?.let {
                    return it
                }
                return when (position) {
                    0 -> {
                        val fragment = BaseRankFragment()
                        fragment.setPeriod(RankPeriod.DAILY)
                        fragment.setCountry(country)
                        fragment.setContribution(countryLocked)
                        fragment.setCountryFilter(rankTag)
                        fragment
                    }

                    1 -> {
                        val fragment = BaseRankFragment()
                        fragment.setPeriod(RankPeriod.WEEKLY)
                        fragment.setCountry(country)
                        fragment.setContribution(countryLocked)
                        fragment.setCountryFilter(rankTag)
                        fragment
                    }

                    2 -> {
                        val fragment = BaseRankFragment()
                        fragment.setPeriod(RankPeriod.MONTHLY)
                        fragment.setCountry(country)
                        fragment.setContribution(countryLocked)
                        fragment.setCountryFilter(rankTag)
                        fragment
                    }

                    else -> {
                        null
                    }
                }.also {
                    subRankFragments[position] = it
                }!!
            }
        }
        binding?.subVp?.adapter = adapter
        // Maps the checked button to a page: weekly gives 1, monthly gives 2, and any other id,
        // including daily, gives 0.
        binding?.subRankRgroup?.setOnCheckedChangeListener { _, checkedId ->
            val position = when (checkedId) {
                R.id.button_weekly -> 1
                R.id.button_monthly -> 2
                else -> 0
            }
            // A swipe checks the matching button, which calls back here; this guard keeps that
            // from setting the page the pager is already on.
            if (binding?.subVp?.currentItem != position) {
                binding?.subVp?.currentItem = position
            }
        }

        binding?.subVp?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Inverse of the button listener: page 1 checks the weekly button. Indexes outside
                // 0 to 2 map to 0.
                val checkedId = when (position) {
                    0 -> {
                        R.id.button_daily
                    }

                    1 -> {
                        R.id.button_weekly
                    }

                    2 -> {
                        R.id.button_monthly
                    }

                    else -> {
                        0
                    }
                }
                binding?.subRankRgroup?.check(checkedId)
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Registers this fragment for onRankCountryChanged. It is unregistered in onDestroyView,
        // so the two calls bracket the view's life.
        EventBus.getDefault().register(this)
    }

    override fun lazyLoad() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(v: View?) {

    }

    /**
     * MAIN_ORDERED delivers the event on the main thread through a queue. A locked country ignores
     * events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onRankCountryChanged(event: RankCountryChangedEvent) {
        if (!countryLocked) {
            country = event.country
        }
    }
}
