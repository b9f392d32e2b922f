/*
 * Shows followed anchors in a two-column grid, paged through the inherited view model, and falls
 * back to a recommendation list under a header when the first page comes back empty. loadData
 * sends each refresh or load-more to requestAnchors, whose result goes to handleAnchorResult. An
 * empty refresh calls loadAnchors instead, whose result goes to handleInitialResult. emptyState
 * records which of the two lists is on screen, and onItemClick turns it into the number passed to
 * enterLiveRoom. Both requests pass true as their last argument, where FollowLiveFragment passes
 * false; apart from that and the adapter, the two classes share one flow.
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
import com.lorbevia.mangostar.ui.home.adapter.AudioLiveAdapter;
import com.lorbevia.mangostar.util.ClickGuard;

import java.util.List;

public class FollowAudioFragment extends BaseLiveFragment {
    private View headerView;
    /**
     * Written only by handleAnchorResult, so it stays 1 while recommendations are on screen,
     * because handleInitialResult never changes it.
     */
    private int emptyState; //0 检测到有数据，1 无数据
    @Override
    protected void loadData(final boolean isRefresh) {
        requestAnchors(isRefresh);
    }

    private void requestAnchors(final boolean isRefresh) {
        // Paging uses the inherited mPage and mPageSize, and isRefresh is captured so the callback
        // knows whether to replace the list or append to it.
        mViewModel.getFollowAnchors(mPage, mPageSize, true).observe(this, (ApiResult<List<Anchor>> result) -> {
            handleAnchorResult(isRefresh, result);
        });
    }

    private void loadAnchors(){
        // Recommendations always ask for page 0 with 10 items and are shown as one finished page.
        mViewModel.getRecommendAnchors(0, 10, true).observe(this, result -> {
            handleInitialResult(result);
        });
    }

    private void handleAnchorResult(boolean isRefresh, ApiResult<List<Anchor>> result) {
        // The refresh spinner is stopped for every outcome, including load-more results and
        // errors.
        mRefreshSl.setRefreshing(false);
        if (result.isSuccess()) {
            List<Anchor> list = result.getData();
            if (isRefresh) {
                if (list != null && !list.isEmpty()) {
                    emptyState = 0;
                    // Removing the header drops the banner left by an earlier recommendation
                    // fallback before the followed anchors replace it.
                    mAdapter.removeHeaderView(headerView);
                    mAdapter.setNewData(list);
                    // If the first page doesn't fill the grid, load-more is switched off so it
                    // doesn't fire at once.
                    mAdapter.disableLoadMoreIfNotFullPage();
                } else {
                    emptyState = 1;
                    // An empty or null first page switches to recommendations instead of showing
                    // the empty view straight away.
                    loadAnchors();
                }
            } else {
                if (list != null && !list.isEmpty()) {
                    emptyState = 0;
                    // Anchors already in the adapter are taken out of the new page before
                    // appending, so overlap between pages isn't shown twice.
                    removeDuplicates(mAdapter.getData(), list);
                    mAdapter.addData(list);
                    mAdapter.loadMoreComplete();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        } else {
            showLoadError(isRefresh, result.getMessage());
        }
    }


    public static FollowAudioFragment newInstance() {
        Bundle bundle = new Bundle();
        FollowAudioFragment fragment = new FollowAudioFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new AudioLiveAdapter();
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
        // emptyState 0 passes 13 and emptyState 1 passes 14; any other value would also give 13.
        enterLiveRoom(position,emptyState == 0 ? 13 : (emptyState ==1? 14 : 13));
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
                // The header is added only when none is present, so repeated empty refreshes don't
                // stack banners.
                if (mAdapter.getHeaderLayoutCount() == 0) {
                    mAdapter.addHeaderView(headerView);
                }
                mAdapter.setNewData(data);
                // loadMoreEnd marks the recommendation list as complete, so no further page is
                // requested from it.
                mAdapter.loadMoreEnd();
            } else {
                // With no recommendations either, the banner is dropped and the inherited
                // mEmptyView is shown over an empty list.
                mAdapter.removeHeaderView(headerView);
                mAdapter.setEmptyView(mEmptyView);
                mAdapter.setNewData(null);
            }
        } else {
            // Failures are reported as refresh errors, because this request only runs after an
            // empty refresh.
            showLoadError(true, result.getMessage());
        }
    }
}
