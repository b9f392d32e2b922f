/*
 * Shows followed live anchors in a two-column grid, paged through the inherited view model. When
 * the first page is empty, it switches to a recommendation list under a banner header. A refresh
 * or load-more goes through requestAnchors to handleAnchorResult, and an empty refresh chains to
 * loadAnchors and handleInitialResult. emptyState remembers which list is on screen, and
 * onItemClick maps it to the number passed to enterLiveRoom. Both requests pass false as their
 * last argument, where FollowAudioFragment passes true.
 */
package com.lorbevia.mangostar.ui.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.home.adapter.LiveAdapter;
import com.lorbevia.mangostar.util.ClickGuard;

import java.util.List;

public class FollowLiveFragment extends BaseLiveFragment {
    private View headerView;
    /**
     * Set only in handleAnchorResult, so it stays 1 while the recommendation fallback is showing.
     */
    private int emptyState; //0 检测到有数据，1 无数据
    @Override
    protected void loadData(final boolean isRefresh) {
        requestAnchors(isRefresh);
    }

    private void requestAnchors(final boolean isRefresh) {
        // isRefresh is captured for the callback; the page index and size come from the inherited
        // mPage and mPageSize.
        mViewModel.getFollowAnchors(mPage, mPageSize,false).observe(this, (ApiResult<List<Anchor>> result) -> {
            handleAnchorResult(isRefresh, result);
        });
    }

    private void loadAnchors(){
        // The fallback always asks for page 0 with 10 items.
        mViewModel.getRecommendAnchors(0, 10, false).observe(this, result -> {
            handleInitialResult(result);
        });
    }

    private void handleAnchorResult(boolean isRefresh, ApiResult<List<Anchor>> result) {
        // The spinner stops before any branch, so an error or load-more result also ends a
        // pull-to-refresh.
        mRefreshSl.setRefreshing(false);
        if (result.isSuccess()) {
            List<Anchor> list = result.getData();
            if (isRefresh) {
                if (list != null && !list.isEmpty()) {
                    emptyState = 0;
                    // Clears the banner that a previous fallback may have added before the real
                    // list replaces the data.
                    mAdapter.removeHeaderView(headerView);
                    mAdapter.setNewData(list);
                    // A short first page turns load-more off, so it isn't triggered right away.
                    mAdapter.disableLoadMoreIfNotFullPage();
                } else {
                    emptyState = 1;
                    // An empty or null first page falls back to recommendations instead of the
                    // empty view.
                    loadAnchors();
                }
            } else {
                if (list != null && !list.isEmpty()) {
                    emptyState = 0;
                    // Anchors already in the adapter are removed from the new page before it is
                    // appended, so overlapping pages don't duplicate items.
                    removeDuplicates(mAdapter.getData(), list);
                    mAdapter.addData(list);
                    mAdapter.loadMoreComplete();
                } else {
                    // An empty load-more page ends paging and leaves emptyState as it was.
                    mAdapter.loadMoreEnd();
                }
            }
        } else {
            showLoadError(isRefresh, result.getMessage());
        }
    }



    public static FollowLiveFragment newInstance() {
        return new FollowLiveFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new LiveAdapter();
    }


    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(mContext, 2);
    }

    @Override
    protected List<Anchor> getAnchorList() {
        return mAdapter.getData();
    }

    @Override
    protected void onItemClick(View view, int position) {
        if (ClickGuard.isFastDoubleClick(view)) {
            return;
        }
        final Anchor anchor = (Anchor) mAdapter.getItem(position);
        if (anchor == null) {
            return;
        }
        // emptyState 0 passes 12 and emptyState 1 passes 14; the audio list passes 13 in the first
        // case.
        enterLiveRoom(position, emptyState == 0? 12 : (emptyState == 1 ? 14 : 12));
        AnalyticsManager.getInstance().trackEvent(UiEvent.ENTRY_ROOM_FOLLOW);
    }

    private View createHeaderView() {
        return headerView = LayoutInflater.from(mContext).inflate(R.layout.item_audioroom_no_data_header, null);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        headerView  = createHeaderView();
    }

    private void handleInitialResult(ApiResult result) {
        if (result.isSuccess()) {
            final List<Anchor> data = (List<Anchor>) result.getData();
            if (data != null && !data.isEmpty()){
                // The header is added only when none is present, so a second empty refresh doesn't
                // add another one.
                if (mAdapter.getHeaderLayoutCount() == 0) {
                    mAdapter.addHeaderView(headerView);
                }
                mAdapter.setNewData(data);
                mAdapter.loadMoreEnd();
            } else {
                // With no recommendations either, the banner goes and the inherited mEmptyView is
                // shown over an empty list.
                mAdapter.removeHeaderView(headerView);
                mAdapter.setEmptyView(mEmptyView);
                mAdapter.setNewData(null);
            }
        } else {
            // Errors are reported as refresh errors, because this request only follows an empty
            // refresh.
            showLoadError(true, result.getMessage());
        }
    }

}
