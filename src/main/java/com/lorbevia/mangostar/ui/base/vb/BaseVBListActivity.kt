package com.lorbevia.mangostar.ui.base.vb

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorbevia.mangostar.databinding.ActivityBaseListBinding
import com.lorbevia.mangostar.ui.widget.EmptyView
import com.lorbevia.mangostar.ui.widget.NetErrorView

/**
 * A generic list activity that handles refresh and load-more using a View Binding layout.
 *
 * Implementations should provide an adapter and a layout manager.
 */
abstract class BaseVBListActivity<T, K : BaseViewHolder?> :
    BaseVBActivity<ActivityBaseListBinding>() {

    private var adapter: BaseQuickAdapter<T, K>? = null
    private var emptyView: View? = null
    private var errorView: View? = null

    private var loadMoreEnabled = false
    private var refreshEnabled = false

    /**
     * Enable or disable load-more. Call before initListener runs.
     */
    protected fun setLoadMoreEnabled(enabled: Boolean) {
        loadMoreEnabled = enabled
    }

    /**
     * Enable or disable swipe refresh. Call before initListener runs.
     */
    protected fun setRefreshEnabled(enabled: Boolean) {
        refreshEnabled = enabled
    }

    /**
     * 当前页数
     */
    private var pageIndex = 0

    /**
     * The page index set by the latest loadPage call.
     */
    protected fun currentPageIndex(): Int = pageIndex


    override fun initView(savedInstanceState: Bundle?) {
        // The adapter is created in initView, so it already exists when initListener binds it.
        this.adapter = createAdapter()
    }

    override fun initListener(savedInstanceState: Bundle?) {
        // The layout manager is set before the adapter is bound to the RecyclerView.
        binding?.recyclerView?.layoutManager = createLayoutManager()

        binding?.recyclerView?.setHasFixedSize(true)

        adapter?.let {
            it.bindToRecyclerView(binding?.recyclerView)

            // Enable load-more if needed
            if (loadMoreEnabled) {
                it.setEnableLoadMore(true)
                it.setOnLoadMoreListener({ this.loadMore() })
            }
        }

        // Configure swipe refresh behavior
        binding?.swipeRefreshLayout?.setEnabled(refreshEnabled)
        if (refreshEnabled) {
            binding?.swipeRefreshLayout?.setOnRefreshListener(this::refresh)
        }


        // Subclasses can override the factories to supply custom empty or error layouts.
        emptyView = createEmptyView()
        errorView = createErrorView()
    }

    override fun loadData() {
        // The first load is treated as a refresh, so it starts at page 0.
        loadPage(true)
    }

    override fun inflateBinding(): ActivityBaseListBinding {
        return ActivityBaseListBinding.inflate(layoutInflater)
    }

    /**
     * Load more items. Default calls loadPage(false).
     */
    private fun loadMore() {
        loadPage(false)
    }

    /**
     * Refresh the list. Default calls loadPage(true).
     */
    private fun refresh() {
        loadPage(true)
    }

    /**
     * Create the adapter for the RecyclerView.
     *
     * @return BaseQuickAdapter adapter instance
     */
    abstract fun createAdapter(): BaseQuickAdapter<T, K>?

    /**
     * Provide a layout manager for the RecyclerView.
     *
     * @return RecyclerView.LayoutManager instance
     */
    abstract fun createLayoutManager(): RecyclerView.LayoutManager?

    /**
     * Create views used for empty/error states. Override if you need custom layouts.
     */
    protected open fun createEmptyView(): View {
        val view: EmptyView = EmptyView(this)
        // -1 is MATCH_PARENT for both width and height.
        view.setLayoutParams(ViewGroup.LayoutParams(-1, -1))
        return view
    }

    protected open fun createErrorView(): View {
        val view: NetErrorView = NetErrorView(this)
        view.setLayoutParams(ViewGroup.LayoutParams(-1, -1))
        return view
    }

    /**
     * Load page data. By default updates the page index.
     *
     * @param isSwipeToRefresh true to refresh (swipe), false to load more
     */
    @CallSuper
    protected open fun loadPage(isSwipeToRefresh: Boolean) {
        // reset the page index on refresh, otherwise advance it
        if (isSwipeToRefresh) {
            // A refresh resets the page to 0 and each load-more adds one, e.g. two load-mores
            // after a refresh give page 2. Overrides must call super to keep pageIndex current.
            pageIndex = 0
        } else {
            pageIndex++
        }
    }

}
