/*
 * Shows fan club rankings in three swipeable tabs, one FansRankFragment per period. It also has a
 * back button and a link to a web page that describes fan clubs. The layout comes from a view
 * binding set in initViews, not from getLayoutId. newIntent builds the launch intent with no
 * extras.
 */
package com.lorbevia.mangostar.ui.fansclub.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.data.model.manager.BaseUrlManager
import com.lorbevia.mangostar.databinding.ActivityFansClubRankBinding
import com.lorbevia.mangostar.ui.base.BaseActivity
import com.lorbevia.mangostar.ui.fansclub.fragment.FansRankFragment
import com.lorbevia.mangostar.ui.webview.WebViewActivity

class FansClubRankActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, FansClubRankActivity::class.java)
    }

    private lateinit var binding: ActivityFansClubRankBinding
    private var clubId: Long = 0

    /**
     * Returns 0 because the content view is set from the binding in initContentView.
     */
    override fun getLayoutId(): Int = 0

    fun getBinding(): ActivityFansClubRankBinding = binding

    fun setBinding(binding: ActivityFansClubRankBinding) {
        this.binding = binding
    }

    private fun initContentView(bundle: Bundle?) {
        setBinding(ActivityFansClubRankBinding.inflate(LayoutInflater.from(this), null, false))
        setContentView(getBinding().root)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        initContentView(savedInstanceState)
        // The tab titles and fragments are in the same order: index 0 is last week, 1 is this
        // week, 2 is all time.
        val tabs = arrayOf(getString(R.string.fans_rank_week), getString(R.string.fans_rank_this_week), getString(R.string.fans_rank_all))
        val fragments = listOf(FansRankFragment.newInstance(clubId, "last_week"), FansRankFragment.newInstance(clubId, "this_week"), FansRankFragment.newInstance(clubId, "all"))
        // Returns the prebuilt fragment for each position instead of creating a new one on each
        // call.
        val adapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
            override fun createFragment(position: Int): Fragment = fragments[position]
            override fun getItemCount(): Int = fragments.size
        }
        getBinding().viewPager.adapter = adapter
        getBinding().tabLayout.setViewPager(getBinding().viewPager, tabs)
        // Opens on index 1, the "this_week" ranking, with no scroll animation. This must come
        // after the adapter is set so that the page exists.
        getBinding().viewPager.setCurrentItem(1, false)
        getBinding().backView.setOnClickListener(this::onBackClick)
        getBinding().descriptionView.setOnClickListener(this::onDescriptionClick)
    }

    override fun initListeners() {}

    override fun loadData() {}

    private fun onBackClick(view: View) = finish()

    private fun onDescriptionClick(view: View) {
        // Appends the description page path to the H5 base URL from BaseUrlManager and opens the
        // result in WebViewActivity.
        startActivity(WebViewActivity.newIntent(this, BaseUrlManager.getH5BaseUrl() + "/modules/fan/fansClubDescription.html"))
    }
}
