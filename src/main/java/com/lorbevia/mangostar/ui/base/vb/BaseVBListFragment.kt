/*
 * Base fragment for a paged list in a swipe-to-refresh RecyclerView; a subclass supplies the
 * adapter and layout manager and fetches data by overriding updatePage. Pull-to-refresh,
 * load-more, the first lazy load, refresh() and the retry buttons of the empty and error views all
 * lead into updatePage, which keeps the page counter. The subclass hands each result back through
 * setListData, which fills or appends rows, settles the refresh and load-more indicators, and
 * swaps in the empty or network-error view.
 */
package com.lorbevia.mangostar.ui.base.vb

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorbevia.mangostar.databinding.FragmentBaseListBinding
import com.lorbevia.mangostar.ui.widget.EmptyView
import com.lorbevia.mangostar.ui.widget.NetErrorView
import com.lorbevia.mangostar.util.ToastUtils

abstract class BaseVBListFragment<T, K : BaseViewHolder> : BaseVBFragment<FragmentBaseListBinding>() {

    abstract fun createAdapter(): BaseQuickAdapter<T, K>
    abstract fun createLayoutManager(): RecyclerView.LayoutManager
    private var adapter: BaseQuickAdapter<T, K>? = null
    private var emptyView: View? = null
    var netErrorView: View? = null
        private set

    private var loadMoreEnabled = false
    private var refreshEnabled = false

    /**
     * Zero-based page counter, changed only by updatePage and by setListData's rollback;
     * subclasses read it to build their request.
     */
    protected var page = 0
        private set
    /**
     * A response shorter than this counts as the last page, e.g. 20 items keep load-more open
     * while 13 end it.
     */
    protected val pageSize = 20

    private var showEndOnLoadMore = true
    /**
     * When true, lazyLoad shows the refresh spinner before the first request.
     */
    private var refreshing = true
    private var clipToPadding = false
    private var headerAndEmpty = true

    override fun initData(savedInstanceState: Bundle?) {
        adapter = createAdapter()
    }

    /**
     * Both listeners are attached only if their flag is already true, so setLoadMoreEnabled and
     * setRefreshEnabled have no effect once this has run.
     */
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        binding?.recyclerView?.run {
            clipToPadding = this@BaseVBListFragment.clipToPadding
            layoutManager = createLayoutManager()
            setHasFixedSize(true)
        }

        if (adapter != null) {
            adapter!!.setHeaderAndEmpty(headerAndEmpty)
            adapter!!.bindToRecyclerView(binding?.recyclerView)
            if (loadMoreEnabled) adapter!!.setOnLoadMoreListener { loadMoreFromCallback() }
        }

        binding?.refreshLayout?.apply {
            isEnabled = refreshEnabled
            if (refreshEnabled) setOnRefreshListener { refreshFromCallback() }
        }

        emptyView = createEmptyView()
        netErrorView = createNetErrorView()
    }

    override fun lazyLoad() {
        binding?.refreshLayout?.isRefreshing = refreshing
        updatePage(true)
    }

    /**
     * Subclasses override this to request the new page and should call super before reading page;
     * reset goes to 0, otherwise page grows by one, e.g. 0, 1, 2 on successive load-more
     * callbacks.
     */
    @CallSuper
    protected open fun updatePage(reset: Boolean) {
        if (reset) page = 0 else page++
    }

    private fun loadMoreFromCallback() {
        updatePage(false)
    }

    private fun refreshFromCallback() {
        updatePage(true)
    }

    /**
     * Goes through lazyLoad, so a manual refresh shows the spinner and restarts from page 0 like
     * the first load.
     */
    fun refresh(scroll2Top: Boolean = true) {
        if (scroll2Top) {
            binding?.recyclerView?.scrollToPosition(0)
        }
        lazyLoad()
    }

    protected fun setLoadMoreEnabled(enabled: Boolean) {
        loadMoreEnabled = enabled
    }

    protected fun setRefreshEnabled(enabled: Boolean) {
        refreshEnabled = enabled
    }

    /**
     * isRefresh chooses between replacing the rows and appending a load-more result; on failure a
     * non-empty errorMessage is shown as a toast.
     */
    protected fun setListData(
        list: List<T>?, isRefresh: Boolean,
        isSuccess: Boolean, errorMessage: String?
    ) {
        if (adapter == null) {
            return
        }
        if (isRefresh) {
            binding?.refreshLayout?.isRefreshing = false
            if (isSuccess) {
                adapter!!.setNewData(list)
                // A null or empty first page shows the empty view in place of rows.
                if (list.isNullOrEmpty()) {
                    adapter!!.setEmptyView(emptyView)
                }
                if ((list?.size ?: 0) < pageSize) {
                    adapter!!.loadMoreEnd(showEndOnLoadMore)
                }
            } else {
                // A failed refresh clears the rows and shows the network-error view, whose retry
                // button reloads from page 0.
                adapter!!.setNewData(null)
                adapter!!.disableLoadMoreIfNotFullPage()
                adapter!!.setEmptyView(netErrorView)
                if (!errorMessage.isNullOrEmpty()) ToastUtils.showShortToast(errorMessage)
            }
        } else {
            if (isSuccess) {
                list?.run { adapter!!.addData(this) }
                // A full page of 20 lets the next scroll load again; a shorter or null list marks
                // the end.
                if (list != null && list.size >= pageSize) {
                    adapter!!.loadMoreComplete()
                } else {
                    adapter!!.loadMoreEnd(showEndOnLoadMore)
                }
            } else {
                // Undoes the increment from updatePage so the next load-more asks for the same
                // page, e.g. failing on page 3 drops back to 2 and the retry goes to 3 again.
                page--
                adapter!!.loadMoreFail()
                if (!errorMessage.isNullOrEmpty()) ToastUtils.showShortToast(errorMessage)
            }
        }
    }

    private fun emptyRetryClick(view: View) {
        updatePage(true)
    }

    private fun netErrorRetryClick(view: View) {
        updatePage(true)
    }

    /**
     * Override to supply another empty view; the default one's retry button reloads from page 0.
     */
    protected open fun createEmptyView(): View {
        val emptyView = EmptyView(requireContext())
        emptyView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        emptyView.setOnRefreshListener { view: View -> emptyRetryClick(view) }
        return emptyView
    }

    protected open fun createNetErrorView(): View {
        val netErrorView = NetErrorView(requireContext())
        netErrorView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        netErrorView.setOnRefreshListener { view: View -> netErrorRetryClick(view) }
        return netErrorView
    }

    override fun inflateBinding(inflater: LayoutInflater): FragmentBaseListBinding {
        return FragmentBaseListBinding.inflate(inflater)
    }


    override fun onClick(view: View) {}

    override fun onDestroyView() {
        super.onDestroyView()

        clearViews()
    }

    override fun clearViews() {
        viewCache.clear()
    }

    val viewCache: MutableMap<Int, View> = LinkedHashMap()
}
