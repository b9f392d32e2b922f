package com.lorbevia.mangostar.ui.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.core.util.Consumer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.widget.EmptyView;
import com.lorbevia.mangostar.ui.widget.NetErrorView;

import java.util.List;

/**
 * Paging, refresh, empty view and error view of a list screen. A refresh (swipe, the error view's
 * retry or reload()) asks the screen's loader for page 0 (true), a load-more for the next page
 * (false); the loader reads getPageIndex() and hands the answer to onLoaded. An empty first page
 * shows the empty view; a failed first page shows the error view while the list is empty, else
 * its message through the screen's toast; a failed next page is asked for again next time.
 */
public class ListPager<T> {

    private final BaseQuickAdapter<T, ?> adapter;
    private final SwipeRefreshLayout refreshLayout;
    private final Consumer<Boolean> loader;
    private final Consumer<String> toast;
    private final EmptyView emptyView;
    private final NetErrorView errorView;
    private int pageIndex;
    private int pageBeforeReload;

    public ListPager(Context context, RecyclerView recyclerView, SwipeRefreshLayout refreshLayout,
                     BaseQuickAdapter<T, ?> adapter, Consumer<Boolean> loader, Consumer<String> toast) {
        this.adapter = adapter;
        this.refreshLayout = refreshLayout;
        this.loader = loader;
        this.toast = toast;
        emptyView = new EmptyView(context);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setRefreshVisible(false);
        errorView = new NetErrorView(context);
        errorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        errorView.setOnRefreshListener(v -> reload());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        refreshLayout.setOnRefreshListener(this::reload);
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void reload() {
        pageBeforeReload = pageIndex;
        pageIndex = 0;
        loader.accept(true);
    }

    private void loadNextPage() {
        pageIndex++;
        loader.accept(false);
    }

    public void showEmptyView() {
        adapter.setEmptyView(emptyView);
    }

    public void onLoaded(boolean refresh, ApiResult<?> result, List<T> items) {
        refreshLayout.setRefreshing(false);
        if (result.isSuccess()) {
            if (refresh) {
                if (items == null || items.isEmpty()) {
                    adapter.setNewData(null);
                    adapter.setEmptyView(emptyView);
                } else {
                    adapter.setNewData(items);
                    adapter.disableLoadMoreIfNotFullPage();
                }
            } else if (items == null || items.isEmpty()) {
                adapter.loadMoreEnd();
            } else {
                adapter.addData(items);
                adapter.loadMoreComplete();
            }
        } else if (refresh) {
            pageIndex = pageBeforeReload;
            if (adapter.getData().isEmpty()) {
                adapter.setEmptyView(errorView);
            } else if (!TextUtils.isEmpty(result.getMessage())) {
                toast.accept(result.getMessage());
            }
        } else {
            pageIndex--;
            adapter.loadMoreFail();
        }
    }
}
